/*
 * Holds one translation response: the source transliteration plus related words, sentences and
 * dictionary entries.
 */
package com.cylafen.model;

import java.util.ArrayList;

public class TranslateResult {
    public String src_translit;

    public ArrayList<String> relationWords;
    public ArrayList<Sentence> sentences;
    public ArrayList<Dict> dicts;

    /**
     * The lists start empty so callers can add items without null checks.
     */
    public TranslateResult() {
        relationWords = new ArrayList<String>();
        sentences = new ArrayList<Sentence>();
        dicts = new ArrayList<Dict>();
    }
}
