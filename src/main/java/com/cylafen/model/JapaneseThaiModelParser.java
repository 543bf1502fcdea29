/*
 * Splits a translation of the form "[synonym]text" into its two parts. A newline followed by five
 * spaces is collapsed to one space.
 */
package com.cylafen.model;

public class JapaneseThaiModelParser implements IModelParser {

    @Override
    public String parse(String langTo) {
        String retVal = "";
        if (langTo.contains("[")) {
            int leftIdx = langTo.indexOf("[");
            int rightIdx = langTo.indexOf("]");

            // Keeps everything after the first "]", so "[a] b\n     c" gives " b c".
            retVal = langTo.substring(rightIdx + 1, langTo.length()).replace("\n     ", " ");
        } else {
            retVal = langTo.replace("\n     ", " ");
        }
        return retVal;
    }

    @Override
    public String parseSynonym(String langTo) {
        String retVal = "";
        if (langTo.contains("[")) {
            int leftIdx = langTo.indexOf("[");
            int rightIdx = langTo.indexOf("]");

            // Returns the trimmed text between the first "[" and "]"; with no "[", it returns an
            // empty string.
            retVal = langTo.substring(leftIdx + 1, rightIdx).trim();
        }
        return retVal;
    }
}
