/*
 * Fetches a translation over HTTP from the Google Translate web endpoint and returns the raw
 * response text without parsing it. The three-argument translate delegates to the four-argument
 * overload, which calls translateNewAPI and turns any exception it throws into a null result.
 * translateNewAPI builds the request URL from a format template, opens the connection with short
 * timeouts and reads the body through the inherited toString, passing the task along.
 */
package com.cylafen.common;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

/**This is a simple helper class for the google translate API.
 */


public class Translate extends TranslateBase implements ITranslate {
	
	private static final String TEXT_VAR = "&q=";
	private static final String TEXT_VAR_NEW_API = "&text=";
	private static final String URL_STRING = "http://ajax.googleapis.com/ajax/services/language/translate?v=1.0&langpair=";
	private static final String URL_LANGUAGE = "http://translate.google.com/translate_a/l?client=at&cb=1&alpha=1";
	
	private static final String URL_TRANSLATE = "http://translate.google.com/translate_a/t?client=at&v=2.0&sl=";
	private static final String URL_SUGGESTION = "http://clients1.google.com/complete/search?client=android-translate";
	private static final String GT_PAGE = "http://translate.google.com/translate_a/t?client=at&sl=%s&tl=%s&pc=0&oc=1&text=%s";
	
	private static final String GT_PAGE2 = "http://translate.google.com/translate_a/t?client=t&hl=en&sl=%s&tl=%s&text=%s&multires=1&srcrom=1&prev=btn&ssel=0&tsel=0&sc=1";

	@Override
	public String translate(String phrase, String fromLang, String toLang) throws Exception {
		return translate(phrase, fromLang, toLang, null);
	}
	
	/**
	 * The result is null when translateNewAPI throws (empty phrase, bad URL, failed connection
	 * setup), but an empty string when only reading the body fails, since that failure is caught
	 * inside translateNewAPI.
	 */
	public String translate(String phrase, String fromLang, String toLang, AsyncTask listener) {
		String translation = null;
		try{
			translation = translateNewAPI(phrase, fromLang, toLang, listener);
		} catch(Exception ex){
		}
		return translation;
	}
	
	private static String translateNewAPI(String phrase, String fromLang, String toLang, AsyncTask task) throws Exception {
		// TextUtils.isEmpty covers both null and "", so neither reaches the network.
		if (TextUtils.isEmpty(phrase)) {
			throw new IllegalArgumentException("No translation for empty string");
		}
		
		// The three %s placeholders are filled in order: source language, target language, then
		// the phrase; Uri.encode percent-escapes spaces and non-ASCII text so it fits in the query
		// string.
		String urlString = String.format(GT_PAGE2, fromLang, toLang, Uri.encode(phrase));
		HttpURLConnection uc = (HttpURLConnection) (new URL(urlString)
				.openConnection());
		// Both limits are 3000 ms; a timeout is thrown from getInputStream or a read and caught
		// below, which leaves result as "".
		uc.setConnectTimeout(3000);
		uc.setReadTimeout(3000);

		// The request carries a fixed desktop-browser User-Agent instead of the platform default.
		uc.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 6.1; en-GB; rv:1.9.2.13) Gecko/20101203 Firefox/3.6.13 (.NET CLR 3.5.30729)");

		String result = "";
		InputStream is = null;
		try {
			is = uc.getInputStream();
			result = toString(is, task);
		} catch (Exception e){
			e.printStackTrace();
		} finally {
			if (is != null)
				is.close();
			// The error stream is closed as well, so the connection is released whether the
			// request succeeded or failed; getErrorStream gives null when there is no error body.
			if (uc.getErrorStream() != null) {
				uc.getErrorStream().close();
			}
		}
		
		return result;
		
	}
	
	private static String retrieveTranslation(String phrase, String fromLang, String toLang, AsyncTask task) throws Exception{
		try{
			StringBuilder urlStr = new StringBuilder();
			urlStr.append(URL_STRING).append(fromLang).append("%7C").append(toLang);
			urlStr.append(TEXT_VAR).append(URLEncoder.encode(phrase, "UTF-8"));
		
			String url = urlStr.toString();
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(3000);
			connection.setReadTimeout(3000);
			connection.setDoInput(true);
			connection.setDoOutput(true);
			try{
				InputStream is = connection.getInputStream();
				String dataStr = toString(is, task);
				JSONObject json = new JSONObject(dataStr);
				json = (JSONObject) json.get("responseData");
				return json.getString("translatedText");
			}finally{
				connection.getInputStream().close();
				if (connection.getErrorStream() != null)
					connection.getErrorStream().close();
			}
		} catch(Exception ex) {
			throw ex;
		}
	}
}
