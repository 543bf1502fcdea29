/*
 * Holds one translated sentence: its translation, the original text and the transliteration of
 * each, all set at once by the constructor.
 */
package com.cylafen.model;

public class Sentence {
    public String trans;
    public String orig;
    public String translit;
    public String src_translit;

    public Sentence(String trans, String orig, String translit, String src_translit) {
        this.trans = trans;
        this.orig = orig;
        this.translit = translit;
        this.src_translit = src_translit;
    }
}
