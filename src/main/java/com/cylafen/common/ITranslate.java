/*
 * Declares translating a phrase between two language codes, where any exception may be thrown.
 */
package com.cylafen.common;

public interface ITranslate {
	String translate(String phrase, String fromLang, String toLang) throws Exception;
}
