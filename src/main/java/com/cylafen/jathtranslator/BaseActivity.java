/*
 * Gives activities built on it shared translation plumbing: the configured language, a word
 * service bound to a database helper, two parsers that turn translation JSON into TranslateResult
 * objects, text-to-speech URL builders and background audio playback. The language always comes
 * from DictApplication's preferences through getConfigLang, so that application class must be the
 * one in use. initWordService has to run before wordService is touched, as the field stays null
 * until then. SpeechTask works on the activity's mediaPlayer and soundMessageHandler fields rather
 * than its own.
 */
package com.cylafen.jathtranslator;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.cylafen.common.DBHelper;
import com.cylafen.model.Dict;
import com.cylafen.model.IModelParser;
import com.cylafen.model.JaThWordService;
import com.cylafen.model.JapaneseThaiModelParser;
import com.cylafen.model.Sentence;
import com.cylafen.model.TranslateResult;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import roboguice.activity.RoboActivity;

public class BaseActivity extends RoboActivity {
	public int I_LOCAL = 0;
	public int I_BING = 1;
	public int I_GOOGLE = 2;
	public int I_FAV = 3;
	public int I_WORDREF = 4;
	public int I_NULL = -1;

	static final int ITEM_TXT_LENGTH = 50;
	public static String GOOGLE_API_URL = "http://translate.google.com/translate_tts?ie=UTF-8&&tl=%s&&q=%s";
	public static String SEARCH_DICT_COMPLETE = "SEARCH_DICT_COMPLETE";
	public static String WORD_TABLE_NAME = "words";
	public static String WORD_TABLE_NAME_2 = "words";
	
	
	JaThWordService wordService;
	/**
	 * Starts as the LANG_FROM short name and is replaced by the saved language when
	 * initWordService runs.
	 */
	public String CURRENT_LANG = Languages.Language.LANG_FROM.getShortName();
	public IModelParser modelParser = new JapaneseThaiModelParser();

	static String PROGRESS_START = "PROGRESS_START";
	static String PROGRESS_END = "PROGRESS_END";
	static String UPDATE_UI = "UPDATE_UI";
	static String SEARCH_COMPLETE = "SEARCH_COMPLETE";
	static String SEARCH_UNCOMPLETE = "SEARCH_UNCOMPLETE";
	static String DB_INSTALL_COMLETE = "DB_INSTALL_COMPLETE";
	static String DETAIL_MODEL_ID = "DETAIL_MODEL_ID";
	static String ONLINE_SEARCH_WORD = "ONLINE_SEARCH_WORD";
	static String SOUND_DOWNLOAD_COMPLETE = "SOUND_DOWNLOAD_COMPLETE";
	static String SOUND_DOWNLOAD_ERROR = "SOUND_DOWNLOAD_ERROR";
	public Handler soundMessageHandler;
	
	public MediaPlayer mediaPlayer;
	
	

	static final String FROM = "from";
	static final String TO = "to";
	
	
	/**
	 * Only VISIBLE and GONE are acted on; any other value, such as INVISIBLE, leaves the bar as it
	 * was. Indeterminate mode is turned on together with showing, so the bar animates without a
	 * progress value.
	 */
	public void toggleProgressBar(ProgressBar pb, int visible) {
		if (visible == View.VISIBLE){
			pb.setIndeterminate(true);
			pb.setVisibility(visible);
		} else if (visible == View.GONE){
			pb.setIndeterminate(false);
			pb.setVisibility(visible);
		}
	}

	static final String JSON_STRING = "json-string";
	static final String LAST_SEARCH = "last_search";
	static final String CONFIG_LANG = "CONFIG_LANG";
	
	
	/**
	 * Because DictApplication falls back to the LANG_FROM short name, this is true when no
	 * language has been saved yet.
	 */
	protected boolean configLangIsLangFrom(){
		return getConfigLang().equals(Languages.Language.LANG_FROM.getShortName());
	}
	
	static final int MINITEM_SHOWONLINESEARCH = 5;

	
	
	/**
	 * Expects an object with a "sentences" array whose elements all carry trans, orig, translit
	 * and src_translit; a missing key throws JSONException to the caller. "dict" is read only when
	 * "sentences" exists. join quotes each string, so the quotes are stripped: terms ["a","b"]
	 * become "a" and "b" on separate lines.
	 */
	public static TranslateResult convertJsonStringToTranslateResult(String result)
			throws JSONException {
		JSONObject jsonObject = new JSONObject(result);
		TranslateResult translateResult = new TranslateResult();
		if (jsonObject.has("sentences")) {
			JSONArray jsonSentences = jsonObject.getJSONArray("sentences");
			for (int i = 0; i < jsonSentences.length(); i++) {
				JSONObject o = jsonSentences.getJSONObject(i);
				Sentence s = new Sentence(o.getString("trans"), o
						.getString("orig"), o.getString("translit"), o
						.getString("src_translit"));
				translateResult.sentences.add(s);
			}
			if (jsonObject.has("dict")) {
				JSONArray jsonDict = jsonObject.getJSONArray("dict");
				for (int i = 0; i < jsonDict.length(); i++) {
					JSONObject o = jsonDict.getJSONObject(i);
					Dict dict = new Dict();
					dict.pos = o.getString("pos");
					dict.terms = o.getJSONArray("terms").join("\n");
					dict.terms = dict.terms.replace("\"", "");
					translateResult.dicts.add(dict);
				}
			}
		}
		return translateResult;
	}
	
	/**
	 * Reads the nested-array response shape: root[0][0] is the first sentence as [trans, orig,
	 * translit, src_translit], and only that one sentence is taken. A malformed root is caught and
	 * logged below, so an empty result comes back rather than an exception.
	 */
	public static TranslateResult convertJsonStringToTranslateResultV2(String result)
			throws JSONException {
		TranslateResult translateResult = new TranslateResult();
		JSONArray jsonArray = null;
		JSONArray sentence;
		JSONArray sentenceArray;
		
		try {

			jsonArray = new JSONArray(result);
			sentence = jsonArray.getJSONArray(0);
			sentenceArray = sentence.getJSONArray(0);
			Sentence s = new Sentence(sentenceArray.getString(0), sentenceArray.getString(1), sentenceArray.getString(2), sentenceArray.getString(3));
			translateResult.sentences.add(s);
			// The dictionary section is root[1]; failures here are caught locally so the sentence
			// already added is kept.
			try{
				JSONArray dictionary = jsonArray.getJSONArray(1);
				if(dictionary != null){
					for(int i = 0; i < dictionary.length(); i++){
						JSONArray arr = dictionary.getJSONArray(i);
						Dict dict = new Dict();
						// The part of speech is wrapped in an HTML strong tag, so consumers render
						// these fields as HTML.
						dict.pos = String.format("<strong>%s</strong>", arr.getString(0));//arr[0]
						JSONArray termArray = arr.getJSONArray(1);
						// With a third element, each item [word, [translations]] is matched
						// case-insensitively to the term at the same index and replaces it: term
						// "Dog" with item ["dog", ["a","b"]] becomes a bold "dog", a line break,
						// then grey "a, b".
						if(arr.length() >= 3){
							JSONArray termTranslateArray = arr.getJSONArray(2);
							for(int k = 0; k < termTranslateArray.length(); k++){
								JSONArray termTranslateItem = (JSONArray) termTranslateArray.get(k);
								// The index check and the two-element check keep short or
								// mismatched arrays from throwing.
								if(k < termArray.length() && termTranslateItem.length() >= 2){
									if(termArray.getString(k).toLowerCase().equals(termTranslateItem.getString(0).toLowerCase())){
										String trans = termTranslateItem.getJSONArray(1).join(", ");
										String term_line = String.format("<strong>%s</strong><br /><font color='#666666'>%s</font>", termArray.getString(k).toLowerCase(), trans);
										termArray.put(k, term_line);
									}
								}
							}
							
						}

						// Terms are separated by blank lines. join quotes each string and
						// backslash-escapes characters such as "/", so removing quotes and
						// backslashes turns "<\/strong>" back into plain HTML.
						dict.terms = termArray.join("<br /><br />");
						dict.terms = dict.terms.replace("\"", "");
						dict.terms = dict.terms.replace("\\", "");
						
						translateResult.dicts.add(dict);
					}
					
				}
				
			}
			catch (Exception ex){
				ex.printStackTrace();
			}

			//add word suggest
			try{
				// Related words sit at root[5][0][2]; each entry's first element is the word.
				// Words equal to the first sentence's translation, ignoring case, are skipped and
				// the rest stored lowercase. This section has its own catch so a failure keeps the
				// sentence and dictionary entries.
				if(jsonArray.length() >= 6){
					JSONArray relateWordsRegion = jsonArray.getJSONArray(5);
					JSONArray tempArray = relateWordsRegion.getJSONArray(0);


					if(tempArray.length() >= 3){
						JSONArray relateWords = tempArray.getJSONArray(2);
						for(int j = 0; j < relateWords.length(); j++){
							JSONArray relateWord = relateWords.getJSONArray(j);



							if(!relateWord.getString(0).toLowerCase().equals(translateResult.sentences.get(0).trans.toLowerCase())){ 
								translateResult.relationWords.add(relateWord.getString(0).toLowerCase());
							}
						}
					}
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return translateResult;

	}
	
	

	
	
	/**
	 * Both table names hold "words", so either branch opens the same table, each time with a new
	 * DBHelper and the shared modelParser.
	 */
	public void initWordService() {
		CURRENT_LANG = getConfigLang();
		if (CURRENT_LANG.equals(Languages.Language.LANG_FROM.getShortName()))
			wordService = new JaThWordService(this, WORD_TABLE_NAME, new DBHelper(this),
				modelParser);
		else 
			wordService = new JaThWordService(this, WORD_TABLE_NAME_2, new DBHelper(this),
					modelParser);
	}

	
	
	public void setLastSearch(String str) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);

		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(LAST_SEARCH, str);
		// commit writes the preference synchronously on the calling thread.
		editor.commit();
	}


	private static final int CANCELLED = 3;
	private static final int SUCCESS = 4;

	/**
	 * Fills the text-to-speech URL with the configured language and the UTF-8 URL-encoded text,
	 * where spaces become "+"; getPlayToUrl differs only in using the other language from
	 * Languages.getOtherShortName.
	 */
	public String getPlayUrl(String text) throws Exception {
		return String.format(GOOGLE_API_URL, getConfigLang(), URLEncoder.encode(
				text, "UTF-8"));
	}
	
	
	public String getPlayToUrl(String text) throws Exception {
		return String.format(GOOGLE_API_URL, Languages.getOtherShortName(getConfigLang()), URLEncoder.encode(
				text, "UTF-8"));
	}
	
   protected String getConfigLang(){
	   // The cast throws ClassCastException unless the application object is a DictApplication.
	   DictApplication app = (DictApplication)getApplicationContext();
	   return app.getConfigLang();
   }
	
   public boolean isTablet(){
	   // Masks out the screen-size bits; the size constants rise in order, so both large and
	   // extra-large screens count as tablets.
	   return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >=  Configuration.SCREENLAYOUT_SIZE_LARGE;
   }
   

	
	public void initAdLayout(){
		 // The layout must contain R.id.adLayout; otherwise findViewById returns null and addView
		 // throws.
		 RelativeLayout adLayout = (RelativeLayout)findViewById(R.id.adLayout);
		 String MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID";
		 AdView adView = new AdView(this, AdSize.SMART_BANNER, MY_AD_UNIT_ID);
		 adLayout.addView(adView);
		 AdRequest adRequest = new AdRequest();
		 adView.loadAd(adRequest);
	   
	}
	
	/**
	 * params[0] is the audio URL. soundMessageHandler must be set before execute(), because both
	 * success and failure are posted to it with a string in msg.obj. Each run replaces the shared
	 * mediaPlayer field; a player is released when it has played or has failed.
	 */
	class SpeechTask extends AsyncTask<String, String, String> {


		@Override
		protected String doInBackground(String... params) {
			mediaPlayer = new MediaPlayer();
			try {
				
				mediaPlayer.setDataSource(params[0]);
				// prepare is synchronous, so this background thread blocks while the audio at the
				// URL is fetched and buffered.
				mediaPlayer.prepare();
				mediaPlayer
						.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
							@Override
							public void onPrepared(MediaPlayer mediaplayer) {
								if (isCancelled())
									return;

							}
						});
				// The completion listener releases the player once playback finishes.
				mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mediaplayer) {
						mediaplayer.release();
					}
				});
				mediaPlayer.start();
				// The string constant in msg.obj is how the handler tells success from failure.
				Message msg = Message.obtain();
				msg.obj = SOUND_DOWNLOAD_COMPLETE;
				soundMessageHandler.sendMessage(msg);
			} catch (Exception e) {
				// Any failure in setting the source, preparing or starting lands here; the player
				// is released and the error constant is posted.
				mediaPlayer.release();
				Message msg = Message.obtain();
				msg.obj = SOUND_DOWNLOAD_ERROR;
				soundMessageHandler.sendMessage(msg);
			}
			// The return value is always null; the outcome reaches the UI only through
			// soundMessageHandler.
			return null;
		}
		

	}

}
