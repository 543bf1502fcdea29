/*
 * Fixes the dictionary sides as "ja" and "th" and maps either code to the opposite one.
 */
package com.cylafen.jathtranslator;

public class Languages {
	public enum Language {
		LANG_FROM("ja"), LANG_TO("th");

		private final String shortName;

		Language(String shortName) {
			this.shortName = shortName;
		}

		public String getShortName() {
			return shortName;
		}
	}

	/**
	 * The short name of the other side of the dictionary.
	 */
	public static String getOtherShortName(String shortName) {
		// Any other code, null included, gives "ja": "th" and "en" both map to "ja".
		if (Language.LANG_FROM.getShortName().equals(shortName))
			return Language.LANG_TO.getShortName();
		return Language.LANG_FROM.getShortName();
	}
}
