/*
 * Declares parsing a word's target-language text and its synonym into strings.
 */
package com.cylafen.model;

public interface IModelParser {
    String parse(String langTo);

    String parseSynonym(String langTo);
}
