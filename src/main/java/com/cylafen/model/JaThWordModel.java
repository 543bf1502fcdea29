/*
 * Holds a Japanese-Thai word entry, adding kanji, roma and type to the WordModel fields. It can
 * also split an HTML-marked translation into a synonym and the remaining text.
 */
package com.cylafen.model;

public class JaThWordModel extends WordModel {
    public String kanji;
    public String roma;
    public String type;

    public JaThWordModel() {
        super();
    }

    /**
     * Assigns langTo directly without passing it through parseLangTo.
     */
    public JaThWordModel(int _id, String langFrom, String langTo, String kanji, String roma, String type) {
        this.id = _id;
        this.langFrom = langFrom;
        this.langTo = langTo;
        this.kanji = kanji;
        this.roma = roma;
        this.type = type;
    }

    public String getSynonym() {
        // For example, langFrom "ねこ" and roma "neko" give "ねこ[neko]".
        return String.format("%s[%s]", this.langFrom, this.roma);
    }

    @Override
    public void parseLangTo(String langTo) {
        // text inside the blue font tag is the synonym, the rest is the translation
        int fIdx = -1;
        int lIdx = -1;
        if (langTo.indexOf("<font") != -1) {
            // Assumes both markers follow "<font"; 6 and 7 are the lengths of `blue">` and
            // `</font>`. For example, `<font color="blue">x</font>y` gives synonym "x" and langTo
            // "y".
            fIdx = langTo.indexOf("blue\">");
            lIdx = langTo.indexOf("</font>");

            this.synonym = langTo.substring(fIdx + 6, lIdx);
            this.langTo = langTo.substring(lIdx + 7, langTo.length());
        } else {
            this.langTo = langTo;
        }
    }
}
