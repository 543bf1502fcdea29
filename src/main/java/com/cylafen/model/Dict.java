/*
 * Holds one dictionary entry: a part of speech and its terms as text.
 */
package com.cylafen.model;

public class Dict {
    public String pos;
    public String terms;
}
