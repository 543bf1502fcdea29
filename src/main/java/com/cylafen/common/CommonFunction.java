/*
 * Decides whether a language pair has English on exactly one side; English on both sides or on
 * neither gives false.
 */
package com.cylafen.common;

public class CommonFunction {
	private static final String ENGLISH = "en";

	/**
	 * Microsoft's dictionary lookup pairs English with another language.
	 */
	public static boolean isGetMSExample(String from, String to) {
		return ENGLISH.equals(from) != ENGLISH.equals(to);
	}
}
