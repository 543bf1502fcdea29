/*
 * Fills the Microsoft Translator AJAX URL templates with the language codes and the URI-encoded
 * text, then fetches them through one request helper. translate unwraps the JSON string it gets
 * back, while getDictionary leaves the script call for the caller to read. Every request opens its
 * own connection and disconnects it in finally, even when reading fails.
 */
package com.cylafen.service;

import android.net.Uri;
import android.os.AsyncTask;

import com.cylafen.common.TranslateBase;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONTokener;

/**
 * Client of the Microsoft Translator services: the translation of a text, and the dictionary
 * lookup whose answer is a script call, onDictComplete(decodeURIComponent("...")).
 */
public class MSTranslate extends TranslateBase {

	private static final String MS_TRANSLATE_URL = "http://api.microsofttranslator.com/V2/Ajax.svc/Translate?from=%s&to=%s&text=%s";
	private static final String MS_DICTIONARY_URL = "http://api.microsofttranslator.com/V2/Ajax.svc/GetDictionary?from=%s&to=%s&text=%s&oncomplete=onDictComplete";

	/**
	 * The service answers with a JSON string, which is returned unquoted.
	 */
	public String translate(String text, String from, String to, AsyncTask task) throws Exception {
		// Only the text is encoded; from and to go into the query as given.
		String result = request(String.format(MS_TRANSLATE_URL, from, to, Uri.encode(text)), task);
		// On a quoted answer nextValue gives the bare String, so the answer "\"สุนัข\"" becomes
		// สุนัข.
		return new JSONTokener(result).nextValue().toString();
	}

	/**
	 * Returns the dictionary service's answer as it is sent.
	 */
	public String getDictionary(String text, String from, String to, AsyncTask task) throws Exception {
		return request(String.format(MS_DICTIONARY_URL, from, to, Uri.encode(text)), task);
	}

	private static String request(String urlString, AsyncTask task) throws Exception {
		HttpURLConnection uc = (HttpURLConnection) new URL(urlString).openConnection();
		// Both connect and read give up after 3000 ms.
		uc.setConnectTimeout(3000);
		uc.setReadTimeout(3000);
		try {
			// getInputStream throws when the connection fails or the status is an error, and the
			// finally block still disconnects.
			InputStream is = uc.getInputStream();
			// Passing the task lets a cancelled AsyncTask cut the read short, and the partial text
			// is returned.
			return toString(is, task);
		} finally {
			uc.disconnect();
		}
	}
}
