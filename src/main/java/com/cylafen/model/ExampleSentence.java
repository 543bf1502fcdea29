/*
 * Holds an example sentence with its translation and the host and URL strings.
 */
package com.cylafen.model;

public class ExampleSentence {
    public String sentence;
    public String host;
    public String url;
    public String translate;
}
