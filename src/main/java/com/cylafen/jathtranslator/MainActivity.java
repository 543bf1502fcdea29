/*
 * Shows a searchable word list backed by a local database. On creation it installs the database on
 * a worker thread when the check fails, loads all words for the current language direction, and
 * wires the search box, buttons and list. SearchTask queries wordService off the UI thread, posts
 * the found list to the handler's thread, then sends SEARCH_COMPLETE so the handler rebinds the
 * adapter and decides whether to show the online-search panel. DictAdapter reads the shared
 * searchList field on each call, so that field is replaced on the UI thread and followed by
 * setAdapter. The language direction lives in CURRENT_LANG and is persisted in the default
 * SharedPreferences.
 */
package com.cylafen.jathtranslator;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylafen.common.DBHelper;
import com.cylafen.common.IDBHelper;
import com.cylafen.holder.ViewHolder;
import com.cylafen.model.JaThWordModel;
import com.cylafen.model.WordModel;

import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity{

	@InjectView(R.id.btnSearch) ImageButton btnSearch;
	@InjectView(R.id.edtSearch) EditText edtSearch;
	@InjectView(R.id.lvSearch) ListView lvSearch;

	@InjectView(R.id.layoutSearchOnline) RelativeLayout layoutSearchOnline;
	@InjectView(R.id.btnSearchOnline) Button btnSearchOnline;
	@InjectView(R.id.btnClear) ImageButton btnClear;

	@InjectView(R.id.btnSwap) Button btnSwap;

	@InjectView(R.id.progressBar) ProgressBar progressBar;

	ProgressDialog progressInitDialog;

	DictAdapter dictAdapter;
	Handler messageHandler;
	String lastSearch;

	List<JaThWordModel> searchList;

	/**
	 * The keyboard action runs the same search as the search button; returning false leaves the
	 * editor's default action handling in place.
	 */
	TextView.OnEditorActionListener edtSearchOnEditorActionListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

			progressBar.setVisibility(View.VISIBLE);
			SearchTask task = new SearchTask();
			task.execute(v.getText().toString());
			return false;
		}
	};


	/**
	 * The position indexes the same searchList the adapter reads, so the clicked row matches its
	 * model; only the model's id is passed on, under DETAIL_MODEL_ID.
	 */
	AdapterView.OnItemClickListener listViewOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			WordModel wm = searchList.get(position);
			Intent detailIntent = new Intent();
			detailIntent.setClass(MainActivity.this, DetailActivity.class);

			Bundle bundle = new Bundle();
			bundle.putInt(DETAIL_MODEL_ID, wm.id);

			detailIntent.putExtras(bundle);
			startActivity(detailIntent);

		}
	};

	@Override
	public void onResume(){
		// Setting the text fires the TextWatcher added in onCreate, which starts a search when the
		// restored text is non-empty and the database exists.
		edtSearch.setText(getLastSearch());
		CURRENT_LANG = getConfigLang();
		refreshLangText();
		super.onResume();
	}

	/**
	 * Returns an empty string when nothing was saved, and empty text starts no search.
	 */
	private CharSequence getLastSearch() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		return prefs.getString(LAST_SEARCH, "");
	}

	protected void saveLangToConfig(String shortName) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(CONFIG_LANG, shortName);
		editor.commit();

	}

	@Override
	public String getConfigLang(){
		//load preference
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Falls back to the LANG_FROM short name until a swap has saved a choice.
		return prefs.getString(CONFIG_LANG, Languages.Language.LANG_FROM.getShortName());


	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The handler must exist before installDatabase starts a thread that sends
		// DB_INSTALL_COMLETE. That message is handled on the UI thread only after onCreate
		// returns, so wordService is set by then.
		initMessageHandler();
		installDatabase();
		initWordService();

		layoutSearchOnline.setVisibility(View.GONE);

		// While the database is still being installed the check fails and searchList stays null.
		// The list is then filled when DB_INSTALL_COMLETE arrives. Any exception is swallowed and
		// also leaves it null.
		try{
			IDBHelper dbHelper = new DBHelper(MainActivity.this);
			if(dbHelper.checkDataBase()){
				this.searchList = wordService.getAll(CURRENT_LANG);
			}
		}catch (Exception ex){

		}

		// The adapter is created only once a list exists, because getCount dereferences
		// searchList.
		if(searchList != null){
			dictAdapter = new DictAdapter();
			lvSearch.setAdapter(dictAdapter);
		}

		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				progressBar.setVisibility(View.VISIBLE);
				SearchTask task = new SearchTask();
				task.execute(edtSearch.getText().toString());
			}
		});

		lvSearch.setOnItemClickListener(listViewOnItemClickListener);


		edtSearch.setOnEditorActionListener(edtSearchOnEditorActionListener);

		progressBar.setVisibility(View.GONE);

		edtSearch.addTextChangedListener(new TextWatcher(){
			public void afterTextChanged(Editable s) {
			}
			public void beforeTextChanged(CharSequence s, int start,int count, int after) {
			}
			public void onTextChanged(CharSequence s, int start,int before, int count) {
				// Every change that leaves non-empty text starts a new SearchTask with the trimmed
				// text. Clearing the box starts none.
				if(!TextUtils.isEmpty(s.toString())){
					try{
						IDBHelper dbHelper = new DBHelper(MainActivity.this);
						if(dbHelper.checkDataBase()){
							SearchTask task = new SearchTask();
							task.execute(s.toString().trim());
						}
					}catch (Exception ex){

					}

				}
			}
		});

		btnClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				edtSearch.setText("");
				try{
					IDBHelper dbHelper = new DBHelper(MainActivity.this);
					if(dbHelper.checkDataBase()){
						SearchTask task = new SearchTask();
						// With no parameters doInBackground skips the query and sends no message,
						// so the list keeps its contents. onPreExecute still saves the now-empty
						// text as the last search.
						task.execute();
					}
				}catch (Exception ex){

				}


			}
		});

		btnSearchOnline.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, DetailActivity.class);
				// The raw, untrimmed text is passed under ONLINE_SEARCH_WORD.
				intent.putExtra(ONLINE_SEARCH_WORD, edtSearch.getText().toString());

				startActivity(intent);
			}
		});


		btnSwap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips the direction, persists it, rebuilds wordService for the new direction,
				// and reloads the full list before rebinding.
				CURRENT_LANG = Languages.getOtherShortName(CURRENT_LANG);
				saveLangToConfig(CURRENT_LANG);
				refreshLangText();
				initWordService();
				searchList = wordService.getAll(CURRENT_LANG);
				lvSearch.setAdapter(dictAdapter);

			}
		});
		initAdLayout();




	}


	private void refreshLangText(){
		// The button shows lang_from while CURRENT_LANG equals the LANG_FROM short name, and
		// lang_to for any other value.
		if(CURRENT_LANG.equals(Languages.Language.LANG_FROM.getShortName()))
			btnSwap.setText(getString(R.string.lang_from));
		else
			btnSwap.setText(getString(R.string.lang_to));
	}

	private void initMessageHandler() {
		messageHandler = new android.os.Handler(){
			@Override
			public void handleMessage(android.os.Message msg) {
				// Messages are told apart by the string in obj. UPDATE_UI triggers no action.
				if(msg.obj.toString().equals(UPDATE_UI)){

				}else if(msg.obj.toString().equals(SEARCH_COMPLETE)){
					lvSearch.setAdapter(dictAdapter);
					layoutSearchOnline.setVisibility(View.GONE);

					if(searchList == null || searchList.size() == 0){
						layoutSearchOnline.setVisibility(View.VISIBLE);
					}else{
						// A small result set with no exact match still offers online search. For
						// example, for the text " neko " the trimmed "neko" matches a langFrom of
						// "Neko" ignoring case, so the panel stays hidden.
						if(searchList.size() <= MINITEM_SHOWONLINESEARCH){
							boolean isExactMatch = false;
							for(WordModel w : searchList){
								if(w.langFrom.equalsIgnoreCase(edtSearch.getText().toString().trim())){
									isExactMatch = true;
								}
							}
							if(!isExactMatch)
								layoutSearchOnline.setVisibility(View.VISIBLE);
						}
					}


					progressBar.setVisibility(View.GONE);
				}else if(msg.obj.toString().equals(PROGRESS_START)){
					progressBar.setVisibility(View.VISIBLE);
					lvSearch.setClickable(true);

				}else if(msg.obj.toString().equals(PROGRESS_END)){

					progressBar.setVisibility(View.GONE);
					lvSearch.setClickable(true);

				}else if(msg.obj.toString().equals(DB_INSTALL_COMLETE)){
					try{
						searchList = wordService.getAll(CURRENT_LANG);

						dictAdapter = new DictAdapter();
						lvSearch.setAdapter(dictAdapter);
					}catch (Exception ex){

					}

					// progressInitDialog is created only on the install path, which is the only
					// sender of this message.
					progressInitDialog.cancel();

				}
			}
		};
	}



	private void installDatabase() {
		final IDBHelper dbHelper = new DBHelper(MainActivity.this);

		if(!dbHelper.checkDataBase()){
			progressInitDialog = new ProgressDialog(this);
			progressInitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressInitDialog.setTitle(getString(R.string.load));
			progressInitDialog.setMessage(getString(R.string.prepare_data));
			progressInitDialog.setIndeterminate(false);
			progressInitDialog.show();

			Thread t = new Thread() {
				public void run() {

					try {
						// This runs off the UI thread. If it throws, only the stack trace is
						// printed and no completion message is sent.
						dbHelper.createDataBase();

						Message msg = Message.obtain();
						msg.obj = DB_INSTALL_COMLETE;
						messageHandler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			t.start();
		}

	}



	/**
	 * Reads the outer searchList on every call, so replacing that field and calling setAdapter
	 * shows the new results.
	 */
	class DictAdapter extends BaseAdapter{
		LayoutInflater inflater;

		ViewHolder holder;


		@Override
		public int getCount() {
			return searchList.size();
		}

		@Override
		public Object getItem(int position) {
			return searchList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			inflater = LayoutInflater.from(MainActivity.this);
			JaThViewHolder holder = null;
			// Recycled rows reuse the JaThViewHolder stored in the view's tag, so findViewById
			// runs only when a row is first inflated.
			if(convertView == null){
				convertView = inflater.inflate(R.layout.list_item, null);
				holder = new JaThViewHolder();
				holder.tvLangFrom = (TextView)convertView.findViewById(R.id.tvLangFrom);
				holder.tvLangTo = (TextView)convertView.findViewById(R.id.tvLangTo);
				holder.tvRoma = (TextView)convertView.findViewById(R.id.tvRomaj);


				convertView.setTag(holder);
			}else{
				holder = (JaThViewHolder)convertView.getTag();
			}

			try{
				JaThWordModel wordModel = searchList.get(position);

				// In the LANG_FROM direction the left column shows the kanji when it is non-blank,
				// otherwise langFrom. In the other direction the columns swap. The romanised line
				// is always langFrom followed by roma in brackets, e.g. langFrom "a" and roma "b"
				// give "a[b]".
				if(configLangIsLangFrom()){
					if(!TextUtils.isEmpty(wordModel.kanji.trim())){
						holder.tvLangFrom.setText(wordModel.kanji);
						holder.tvRoma.setText(String.format("%s[%s]", wordModel.langFrom, wordModel.roma));
					}else{
						holder.tvLangFrom.setText(wordModel.langFrom);
						holder.tvRoma.setText(String.format("%s[%s]", wordModel.langFrom, wordModel.roma));
					}
					holder.tvLangTo.setText(wordModel.langTo);
				}else{
					if(!TextUtils.isEmpty(wordModel.kanji)){
						holder.tvLangTo.setText(wordModel.kanji);
						holder.tvRoma.setText(String.format("%s[%s]", wordModel.langFrom, wordModel.roma));
					}else{
						holder.tvLangTo.setText(wordModel.langFrom);
						holder.tvRoma.setText(String.format("%s[%s]", wordModel.langFrom, wordModel.roma));
					}
					holder.tvLangFrom.setText(wordModel.langTo);
				}

			}catch (Exception ex){

			}


			return convertView;
		}

	}

	public class JaThViewHolder{
		public TextView tvKanji;
		public TextView tvLangFrom;
		public TextView tvLangTo;
		public TextView tvRoma;
	}


	private class SearchTask extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread and saves the box's current trimmed text, not the task
			// parameter, so onResume can restore it.
			setLastSearch(edtSearch.getText().toString().trim());
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {

			if (params.length > 0 && params[0] != null) {

				// The list is handed to the UI thread just before SEARCH_COMPLETE, so the list view's
				// adapter never changes under it.
				final List<JaThWordModel> found = wordService.search(params[0], CURRENT_LANG);
				// post and sendMessage enqueue on the same handler in order, so this assignment
				// runs before SEARCH_COMPLETE is handled.
				messageHandler.post(new Runnable() {
					@Override
					public void run() {
						searchList = found;
					}
				});

				Message m = Message.obtain();
				m.obj = SEARCH_COMPLETE;
				messageHandler.sendMessage(m);
			}

			// The result is unused because the task defines no onPostExecute.
			return null;
		}
	}


}
