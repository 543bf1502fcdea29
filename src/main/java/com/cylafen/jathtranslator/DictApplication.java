/*
 * Saves and reads the user's chosen language under the CONFIG_LANG key of the default shared
 * preferences, falling back to the LANG_FROM short name.
 */
package com.cylafen.jathtranslator;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class DictApplication extends Application {
	final static String CONFIG_LANG = "CONFIG_LANG";
	protected void saveLangToConfig(String lang) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);

		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(CONFIG_LANG, lang);
		// commit writes synchronously, so getConfigLang sees the new value right away.
		editor.commit();
	}

	public String getConfigLang() {

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		return prefs.getString(CONFIG_LANG, Languages.Language.LANG_FROM.getShortName());
	}
}
