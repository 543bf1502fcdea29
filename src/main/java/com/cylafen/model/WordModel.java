/*
 * Base of a dictionary word: id, both language texts and synonym, with subclasses parsing the
 * target text.
 */
package com.cylafen.model;

public abstract class WordModel {
    public int id;
    public String langFrom;
    public String langTo;
    public String synonym;

    public abstract void parseLangTo(String langTo);
}
