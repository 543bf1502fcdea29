/*
 * Shows one dictionary entry and fetches online translations, a dictionary entry and example
 * sentences for it. The entry comes either from wordService by the intent's id or, when there is
 * no id, from an online search word that is wrapped in a bare JaThWordModel. onCreate inflates
 * three result panels into layoutOnlineTranslate and tags them with the fixed ids 9001 to 9003.
 * Each AsyncTask later finds its panel by that id, shows a progress bar, fetches on a worker
 * thread and writes the result into the panel. A panel counts as loaded once its content view
 * holds text or items, and tapping an unloaded panel starts a new fetch instead of toggling it.
 */
package com.cylafen.jathtranslator;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cylafen.common.CommonFunction;
import com.cylafen.common.Translate;
import com.cylafen.components.LinearLayoutForListView;
import com.cylafen.holder.ExampleSentenceAdapter;
import com.cylafen.holder.ExampleSentencePanelHolder;
import com.cylafen.holder.TranslatePanelViewHolder;
import com.cylafen.model.Dict;
import com.cylafen.model.ExampleSentence;
import com.cylafen.model.ExampleService;
import com.cylafen.model.JaThWordModel;
import com.cylafen.model.Sentence;
import com.cylafen.model.TranslateResult;
import com.cylafen.service.MSTranslate;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_show)
public class DetailActivity extends BaseActivity  {
    /**
     * View ids given to the three inflated panels in addOnLineTranslatePanel; every later panel
     * lookup calls layoutOnlineTranslate.findViewById with these values, so they must differ from
     * each other and from ids already in that layout.
     */
    public static int ID_GOOGLE_CONTROL = 9001;
    public static int ID_MS_CONTROL = 9002;
    public static int ID_GOOGLE_EXAMPLE_SENTENCE = 9003;
    private static String EXAMPLE_COMPLETE="example_complete";
    private static String EXAMPLE_ERROR="example_error";
    private static String K_EXAMPLE="k_example";
    /**
     * Sentinel for the visible argument of toggleVisible that means flip the current state; -1
     * does not clash with View.VISIBLE (0), INVISIBLE (4) or GONE (8).
     */
    static int VIEW_TOGGLE=-1;
    int indexExample=0;
    Handler exampleHandler;
    List<ExampleSentence> exampleList;
    int configShowExample=1;
    @InjectView(R.id.ivExpand)ImageView ivExpand;
    @InjectView(R.id.ivCollapse)ImageView ivCollapse;
    @InjectView(R.id.layoutOnlineTranslate)LinearLayout layoutOnlineTranslate;
    @InjectView(R.id.svContainer)ScrollView svContainer;
    @InjectView(R.id.btnBack)ImageButton btnBack;
	@InjectView(R.id.layoutLangTo)RelativeLayout layoutLangTo;
	@InjectView(R.id.tvLangFrom)TextView tvLangFrom;
    @InjectView(R.id.tvLangTo)TextView tvLangTo;
    @InjectView(R.id.tvSynonym)TextView tvSynonym;
    @InjectView(R.id.tvCollapse)TextView tvCollpase;
    @InjectView(R.id.tvExpand)TextView tvExpand;
    @InjectView(R.id.btnSound)ImageButton btnSound;
    @InjectView(R.id.btnSoundTo)ImageButton btnSoundTo;
    @InjectView(R.id.progressSound)ProgressBar progressSound;

    /**
     * The entry on screen; it stays null if getById finds nothing, and ExampleSentenceTask and
     * MSDictionaryTask read it from their worker threads.
     */
    JaThWordModel detailWord;
    /**
     * Task references are kept so onDestroy can cancel the ones still running.
     */
    SpeechTask speechTask;
    ExampleSentenceTask exampleSentenceTask;
    TranslateTask translateTask;
    MSTranslateTask msTranslateTask;
    MSDictionaryTask msDictionaryTask;
    @Override
    protected void onDestroy() {
        cancelTask(msDictionaryTask);
        cancelTask(msTranslateTask);
        cancelTask(translateTask);
        cancelTask(exampleSentenceTask);
        super.onDestroy();
    }
    /**
     * True only for an online search word opened without an id; it starts the fetches in onCreate
     * and mutes the no-example toast.
     */
    private boolean isAutoOnlineTranslate = false;
    /**
     * For each panel this either starts a fetch, whose onPostExecute then sets the visibility, or
     * forces the loaded content visible, and then returns the scroll view to the top.
     */
    private View.OnClickListener expandAllOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showGoogleTranslateResult(View.VISIBLE);
            showMicrosoftTranslateResult(View.VISIBLE);
            showGoogleExample(View.VISIBLE);
            svContainer.scrollTo(0,0);
            svContainer.smoothScrollTo(0,0);
        }
    };
    /**
     * Only hides the content areas; a fetch still in flight can make its content visible again
     * when it finishes.
     */
    private View.OnClickListener collapseAllOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            toggleVisible(ID_GOOGLE_CONTROL, View.GONE);
            toggleVisible(ID_MS_CONTROL, View.GONE);
            toggleVisible(ID_GOOGLE_EXAMPLE_SENTENCE, View.GONE);
        }
    };
    private View.OnClickListener getGoogleOnClickListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showGoogleTranslateResult(VIEW_TOGGLE);
        }
    };
    /**
     * Skips null and finished tasks; cancel(true) also interrupts the worker thread if the task is
     * running.
     */
    private void cancelTask(AsyncTask task){
        if(task != null && task.getStatus() != AsyncTask.Status.FINISHED){
            task.cancel(true);
        }
    }
    /**
     * Loaded means the panel's tvContent holds text. Until then the visible argument is ignored
     * and a new TranslateTask is started with the trimmed kanji, or with langFrom when kanji is
     * empty. An empty or failed result leaves the text empty, so the next tap fetches again.
     */
    private void showGoogleTranslateResult(int visible){
        if(!isGetGoogleComplete()) {
            if (detailWord != null) {
                translateTask = new TranslateTask();
                if(!TextUtils.isEmpty(detailWord.kanji)){
                    translateTask.execute(detailWord.kanji.trim());
                }else {
                    translateTask.execute(detailWord.langFrom.trim());
                }
            }
        }else{
            toggleVisible(ID_GOOGLE_CONTROL, visible);
        }
    }
    /**
     * Here loaded means the example list has an adapter with at least one item; see
     * isGetGoogleExampleComplete.
     */
    private void showGoogleExample(int visible){
        if(!isGetGoogleExampleComplete()) {
            if (detailWord != null) {
                exampleSentenceTask=new ExampleSentenceTask();
                exampleSentenceTask.execute();
            }
        }else{
            toggleVisible(ID_GOOGLE_EXAMPLE_SENTENCE, visible);
        }
    }
    /**
     * Same scheme as showGoogleTranslateResult, applied to the ID_MS_CONTROL panel.
     */
    private void showMicrosoftTranslateResult(int visible){
        if(!isGetMicrosoftComplete()) {
            if (detailWord != null) {
                msTranslateTask = new MSTranslateTask();
                if(!TextUtils.isEmpty(detailWord.kanji)){
                    msTranslateTask.execute(detailWord.kanji.trim());
                }else {
                    msTranslateTask.execute(detailWord.langFrom.trim());
                }
            }
        }else{
            toggleVisible(ID_MS_CONTROL, visible);
        }
    }
	@Override  
    public void onCreate(Bundle savedInstanceState) {  
        // With @ContentView the layout and the @InjectView fields are set up during
        // super.onCreate, so no view may be touched before this call.
        super.onCreate(savedInstanceState);
		// An id of 0, the default when the extra is missing, together with a non-empty search word
		// selects the online-only path.
		int id = getIntent().getIntExtra(DETAIL_MODEL_ID,0);
        String onlineSearchWord=getIntent().getStringExtra(ONLINE_SEARCH_WORD);
        progressSound.setVisibility(View.GONE);
        // The placeholder entry has no translation, so its langTo is empty and the translation row
        // is hidden.
        if(!TextUtils.isEmpty(onlineSearchWord) && id==0){
            detailWord=new JaThWordModel();
            detailWord.langFrom=onlineSearchWord;
            detailWord.langTo="";
            isAutoOnlineTranslate = true;
            layoutLangTo.setVisibility(View.GONE);
        }else {
            // initWordService must run before wordService is used.
            initWordService();
            detailWord = wordService.getById(id);
        }
        if(detailWord!=null){
            // The setting chooses which text view shows the entry and which shows its translation.
            // Kanji is shown when it is non-empty; otherwise langFrom is shown, so an entry with
            // empty kanji and langFrom "abc" shows "abc".
            if(configLangIsLangFrom()) {
                if(!TextUtils.isEmpty(detailWord.kanji)) {
                    tvLangFrom.setText(detailWord.kanji);
                }else{
                    tvLangFrom.setText(detailWord.langFrom);
                }
                tvSynonym.setText(detailWord.getSynonym());
                tvLangTo.setText(detailWord.langTo);
            }else{
                if(!TextUtils.isEmpty(detailWord.kanji)) {
                    tvLangTo.setText(detailWord.kanji);
                }else{
                    tvLangTo.setText(detailWord.langFrom);
                }
                tvSynonym.setText(detailWord.getSynonym());
                tvLangFrom.setText(detailWord.langTo);
            }
        }
        tvExpand.setOnClickListener(expandAllOnClickListener);
        ivExpand.setOnClickListener(expandAllOnClickListener);
        ivCollapse.setOnClickListener(collapseAllOnClickListener);
        tvCollpase.setOnClickListener(collapseAllOnClickListener);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The progress bar is shown only after getPlayUrl returns. If building the URL throws, for
        // example because detailWord is null, the exception is printed and no progress appears.
        btnSound.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                try {
                    String url;
                    if(configLangIsLangFrom()) {
                        url = getPlayUrl(detailWord.langFrom);
                    }else{
                        url = getPlayUrl(detailWord.langTo);
                    }
                    progressSound.setVisibility(View.VISIBLE);
                    speechTask = new SpeechTask();
                    speechTask.execute(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Speaks the opposite field from btnSound through getPlayToUrl; any exception here is
        // dropped without output.
        btnSoundTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String url;
                    if(configLangIsLangFrom()) {
                        url = getPlayToUrl(detailWord.langTo);
                    }else{
                        url = getPlayToUrl(detailWord.langFrom);
                    }
                    progressSound.setVisibility(View.VISIBLE);
                    new SpeechTask().execute(url);
                } catch (Exception e) {

                }
            }
        });
        // Must run before any task starts, because every task looks up its panel by id, and a
        // missing panel makes the chained findViewById call throw.
        addOnLineTranslatePanel();
        // The placeholder has no kanji, so langFrom is sent to three fetches, and example
        // sentences wait for a tap. MSDictionaryTask always shows and hides the ID_MS_CONTROL
        // progress bar, and MSTranslateTask does so only when isGetMSExample is false, so the
        // first of them to finish hides the bar for both.
        if (isAutoOnlineTranslate) {
            translateTask = new TranslateTask();
            translateTask.execute(detailWord.langFrom.trim());
            msTranslateTask = new MSTranslateTask();
            msTranslateTask.execute(detailWord.langFrom.trim());
            msDictionaryTask=new MSDictionaryTask();
            msDictionaryTask.execute(detailWord.langFrom.trim());
        }
        initSoundMessageHandler();
        initAdLayout();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates it, which is the main
     * thread in onCreate, so it may change views. msg.obj must be non-null, and any other value
     * leaves the progress bar showing.
     */
    private void initSoundMessageHandler() {
        soundMessageHandler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if(msg.obj.equals(SOUND_DOWNLOAD_COMPLETE)){
                    progressSound.setVisibility(View.GONE);
                }else if(msg.obj.equals(SOUND_DOWNLOAD_ERROR)){
                    progressSound.setVisibility(View.GONE);
                    Toast.makeText(DetailActivity.this,getString(R.string.play_sound_error),Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    /**
     * Fetches a translation from CURRENT_LANG into Languages.getOtherShortName(CURRENT_LANG) and
     * fills the ID_GOOGLE_CONTROL panel.
     */
    private class TranslateTask extends AsyncTask<String,String,String>{
        @Override
		protected void onPreExecute() {
            // Each lookup goes through the panel id first, because all three panels reuse the same
            // child ids such as progressNet.
            ProgressBar pb=(ProgressBar)layoutOnlineTranslate.findViewById(ID_GOOGLE_CONTROL).findViewById(R.id.progressNet);
            toggleProgressBar(pb,View.VISIBLE);
			super.onPreExecute();
		}
		@Override
		protected void onPostExecute(String result) {
            ProgressBar pb=(ProgressBar)layoutOnlineTranslate.findViewById(ID_GOOGLE_CONTROL).findViewById(R.id.progressNet);
            // The progress bar is hidden before parsing, so it goes away even when parsing fails.
            toggleProgressBar(pb,View.GONE);
            TextView tvContent=(TextView)layoutOnlineTranslate.findViewById(ID_GOOGLE_CONTROL).findViewById(R.id.tvContent);
            TextView tvLabelDictionary=(TextView)layoutOnlineTranslate.findViewById(ID_GOOGLE_CONTROL).findViewById(R.id.label_dictionary);
            TextView tvDictionary=(TextView)layoutOnlineTranslate.findViewById(ID_GOOGLE_CONTROL).findViewById(R.id.tvDictionary);
            LinearLayout layoutContent=(LinearLayout)layoutOnlineTranslate.findViewById(ID_GOOGLE_CONTROL).findViewById(R.id.layoutContent);
			// Any exception, for instance from parsing, silently leaves the panel as it was, with
			// tvContent empty so a later tap fetches again.
			try{
                TranslateResult translateResult=convertJsonStringToTranslateResultV2(result);
                // With no sentences the content area keeps its previous visibility. Only the first
                // sentence is shown, trimmed.
                if(translateResult.sentences.size()>0){
                    Sentence sentence=translateResult.sentences.get(0);
                    if(!TextUtils.isEmpty(sentence.trans)){
                        layoutContent.setVisibility(View.VISIBLE);
                        tvContent.setText(sentence.trans.trim());
                    }else{
                        layoutContent.setVisibility(View.GONE);
                    }
                }
                if(translateResult.dicts.size()>0){
                    tvLabelDictionary.setVisibility(View.VISIBLE);
                    tvDictionary.setVisibility(View.VISIBLE);
                    // Two dicts, noun with terms A and verb with terms B, give "noun<br />A<br
                    // />verb<br />B<br />", which renders as four lines. terms goes through its
                    // toString, and trim does not remove the last <br />.
                    StringBuilder sb=new StringBuilder();
                    for(Dict d:translateResult.dicts){
                        sb.append(d.pos).append("<br />");
                        sb.append(d.terms).append("<br />");
                    }
                    String htmlText=sb.toString();
                    tvDictionary.setText(Html.fromHtml(htmlText.trim()));
                }else{
                    tvDictionary.setVisibility(View.GONE);
                    tvLabelDictionary.setVisibility(View.GONE);
                }
			}catch(Exception e){

			}
			super.onPostExecute(result);
		}
		@Override
		protected String doInBackground(String... params) {
            // An exception from translate leaves the empty string. A null from translate triggers
            // the throw, which is caught at once, so null is returned.
            String result="";
            try {
                String text = params[0];
                Translate translator = new Translate();
                result = translator.translate(text, CURRENT_LANG, Languages.getOtherShortName(CURRENT_LANG), this);
                if (result == null)
                    throw new Exception(getString(R.string.translation_failed));
            } catch (Exception ex) {

            }
            return result;
        }
	}
	/**
	 * Fetches a second translation into the ID_MS_CONTROL panel, and returns null when it has no
	 * parameters or the call throws.
	 */
	private class MSTranslateTask extends AsyncTask<String,String,String>{
		@Override
		protected void onPreExecute() {
            // When isGetMSExample is true, this task leaves the shared progress bar alone.
            if(!isGetMSExample()){
                ProgressBar pb=(ProgressBar)layoutOnlineTranslate.findViewById(ID_MS_CONTROL).findViewById(R.id.progressNet);
                toggleProgressBar(pb,View.VISIBLE);
            }
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(String... params) {

            try{
                MSTranslate msTranslate=new MSTranslate();
                if(params!=null && params.length>0){
                    return msTranslate.translate(params[0],CURRENT_LANG,Languages.getOtherShortName(CURRENT_LANG),this);
                }
            }catch(Exception e){

            }
            return null;
        }
		@Override
		protected void onPostExecute(String result) {
            if(!isGetMSExample()){
                ProgressBar pb=(ProgressBar)layoutOnlineTranslate.findViewById(ID_MS_CONTROL).findViewById(R.id.progressNet);
                toggleProgressBar(pb,View.GONE);
            }
            TextView tvContent=(TextView)layoutOnlineTranslate.findViewById(ID_MS_CONTROL).findViewById(R.id.tvContent);
            LinearLayout layoutContent=(LinearLayout)layoutOnlineTranslate.findViewById(ID_MS_CONTROL).findViewById(R.id.layoutContent);
            // An empty result hides the content and clears its text, so isGetMicrosoftComplete
            // stays false and the next tap fetches again.
            if(!TextUtils.isEmpty(result)){
                layoutContent.setVisibility(View.VISIBLE);
                tvContent.setText(result);
            }else{
                layoutContent.setVisibility(View.GONE);
                tvContent.setText("");
            }
		}
	}
	/**
	 * Ignores its parameter and reads detailWord.langFrom directly, then unwraps the response with
	 * decodeExample.
	 */
	private class MSDictionaryTask extends AsyncTask<String,String,String>{
		@Override
		protected String doInBackground(String... params) {
			// If getDictionary throws, the empty string is returned. If it returns null,
			// decodeExample throws and null is returned. If decoding throws, the raw undecoded
			// response is returned.
			String example="";
			try{
				MSTranslate msTranslate=new MSTranslate();
                example=msTranslate.getDictionary(detailWord.langFrom.trim(),CURRENT_LANG,Languages.getOtherShortName(CURRENT_LANG),this);
                example=decodeExample(example);
			}catch(Exception e){
				e.printStackTrace();
			}
			return example;
		}
		@Override
		protected void onPreExecute() {
            ProgressBar pb=(ProgressBar)layoutOnlineTranslate.findViewById(ID_MS_CONTROL).findViewById(R.id.progressNet);
            toggleProgressBar(pb,View.VISIBLE);
			super.onPreExecute();
		}
		@Override
		protected void onPostExecute(String result) {
            ProgressBar pb=(ProgressBar)layoutOnlineTranslate.findViewById(ID_MS_CONTROL).findViewById(R.id.progressNet);
            toggleProgressBar(pb,View.GONE);
            TextView tvDictionary=(TextView)layoutOnlineTranslate.findViewById(ID_MS_CONTROL).findViewById(R.id.tvDictionary);
            TextView tvLabelDictionary=(TextView)layoutOnlineTranslate.findViewById(ID_MS_CONTROL).findViewById(R.id.label_dictionary);
            WebView wv=(WebView)layoutOnlineTranslate.findViewById(ID_MS_CONTROL).findViewById(R.id.wvDictionary);
            // Blank or null results hide the WebView, the dictionary text view and the label
            // together. The success branch never shows tvDictionary.
            if(result!=null && !TextUtils.isEmpty(result.trim())){
                tvLabelDictionary.setVisibility(View.VISIBLE);
                try {
                    wv.setVisibility(View.VISIBLE);
                    wv.getSettings().setDefaultTextEncodingName("UTF-8");
                    // The charset is given with the data as well as in the WebView settings; the
                    // HTML is handed over as it is, so '#' and '%' in it stay text.
                    wv.loadDataWithBaseURL(null, getFormattedHtml(result), "text/html", "UTF-8", null);
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }else{
                wv.setVisibility(View.GONE);
                tvDictionary.setVisibility(View.GONE);
                tvLabelDictionary.setVisibility(View.GONE);
            }
		}
	}
    /**
     * Loads example sentences for the kanji, or for langFrom when kanji is empty, into the
     * ID_GOOGLE_EXAMPLE_SENTENCE panel.
     */
    private class ExampleSentenceTask extends AsyncTask<String,String,List<ExampleSentence>>{
        List<ExampleSentence> exampleList;
        @Override
        protected List<ExampleSentence> doInBackground(String... params) {
            String searchText;
            if(!TextUtils.isEmpty(detailWord.kanji)){
                searchText=detailWord.kanji.trim();
            }else{
                searchText=detailWord.langFrom.trim();
            }
            // The empty fourth argument and the task itself are passed straight through to
            // getExampleAPI.
            return new ExampleService().getExampleAPI(searchText, CURRENT_LANG, Languages.getOtherShortName(CURRENT_LANG), "",this);
        }
        @Override
        protected void onPreExecute() {
            ProgressBar pb=(ProgressBar)layoutOnlineTranslate.findViewById(ID_GOOGLE_EXAMPLE_SENTENCE).findViewById(R.id.progressNet);
            toggleProgressBar(pb,View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(List<ExampleSentence> sampleList) {
            ProgressBar pb=(ProgressBar)layoutOnlineTranslate.findViewById(ID_GOOGLE_EXAMPLE_SENTENCE).findViewById(R.id.progressNet);
            toggleProgressBar(pb, View.GONE);
            LinearLayout layoutContent=(LinearLayout)layoutOnlineTranslate.findViewById(ID_GOOGLE_EXAMPLE_SENTENCE).findViewById(R.id.layoutContent);
            // Sentences go into a LinearLayoutForListView through ExampleSentenceAdapter, using
            // example_item rows with the two given text view ids. A null or empty list hides the
            // area, leaves the adapter unset and so keeps the panel refetchable.
            if(sampleList!=null && sampleList.size()>0) {
                layoutContent.setVisibility(View.VISIBLE);
                ExampleSentenceAdapter adapter=new ExampleSentenceAdapter(sampleList,DetailActivity.this,R.layout.example_item,R.id.tvExampleFrom,R.id.tvExampleTo);
                LinearLayoutForListView lvExamples=(LinearLayoutForListView)layoutOnlineTranslate.findViewById(ID_GOOGLE_EXAMPLE_SENTENCE).findViewById(R.id.lvExampleSentences);
                lvExamples.setAdapter(adapter);
            }else{
                if(!isAutoOnlineTranslate) {
                    Toast.makeText(DetailActivity.this, getString(R.string.no_example), Toast.LENGTH_SHORT).show();
                }
                layoutContent.setVisibility(View.GONE);
            }
            super.onPostExecute(sampleList);
        }
    }
	/**
	 * Builds three panels: two from dict_result_view (the first titled google_translate, the
	 * second ms_trans) and one from example_sentence. They are added in that order. Their holders
	 * are stored as tags, but the tasks find child views by id again and do not read the holders.
	 */
	private void addOnLineTranslatePanel(){
		LayoutInflater inflater = LayoutInflater.from(this);
		// With a null parent, the root layout_ attributes of the inflated XML are ignored, and
		// addView later applies its default layout params.
		View v = inflater.inflate(R.layout.dict_result_view, null);
		TranslatePanelViewHolder holder = new TranslatePanelViewHolder();
		holder.tvTranslateSource = (TextView)v.findViewById(R.id.tvTranslateSource);
		holder.tvContent = (TextView)v.findViewById(R.id.tvContent);
		holder.tvTranslateSource.setText(this.getString(R.string.google_translate));
		holder.layoutTitle=(RelativeLayout)v.findViewById(R.id.layoutTitle);
		holder.btnExpand=(ImageButton)v.findViewById(R.id.btn_expand);
        holder.tvLabelDictionary=(TextView)v.findViewById(R.id.label_dictionary);
        holder.btnExpand.setOnClickListener(getGoogleOnClickListner);
		holder.layoutTitle.setOnClickListener(getGoogleOnClickListner);
        holder.btnSoundOnline = (ImageButton) v.findViewById(R.id.btnSoundOnline);
        // btnSoundOnlineClickListener looks for tvContent in the button's parent, so in
        // dict_result_view that parent must be a RelativeLayout that contains tvContent.
        holder.btnSoundOnline.setOnClickListener(btnSoundOnlineClickListener);
		v.setTag(holder);
		
		View v2 = inflater.inflate(R.layout.dict_result_view, null);
		TranslatePanelViewHolder holder2 = new TranslatePanelViewHolder();
		holder2.tvTranslateSource = (TextView)v2.findViewById(R.id.tvTranslateSource);
		holder2.tvContent = (TextView)v2.findViewById(R.id.tvContent);
		holder2.tvTranslateSource.setText(this.getString(R.string.ms_trans));
		holder2.layoutTitle=(RelativeLayout)v2.findViewById(R.id.layoutTitle);
		holder2.btnExpand=(ImageButton)v2.findViewById(R.id.btn_expand);
		holder2.btnExpand.setOnClickListener(getMSOnClickListener);
        holder2.tvLabelDictionary=(TextView)v2.findViewById(R.id.label_dictionary);
        // Only the second panel starts with its dictionary label hidden; MSDictionaryTask shows it
        // when it has a result.
        holder2.tvLabelDictionary.setVisibility(View.GONE);
		holder2.layoutTitle.setOnClickListener(getMSOnClickListener);
        holder2.wvDictionary=(WebView)v2.findViewById(R.id.wvDictionary);
        holder2.btnSoundOnline = (ImageButton) v2.findViewById(R.id.btnSoundOnline);
        holder2.btnSoundOnline.setOnClickListener(btnSoundOnlineClickListener);
		v2.setTag(holder2);
        
        View v3 = inflater.inflate(R.layout.example_sentence, null);
        ExampleSentencePanelHolder holder3= new ExampleSentencePanelHolder();
        holder3.tvTranslateSource = (TextView)v3.findViewById(R.id.tvTranslateSource);
        holder3.tvTranslateSource.setText(this.getString(R.string.goolge_example));
        holder3.progressNet =(ProgressBar)v3.findViewById(R.id.progressNet);
        holder3.btnExpand=(ImageButton)v3.findViewById(R.id.btn_expand);
        holder3.btnExpand.setOnClickListener(getExampleOnClickListener);
        holder3.layoutTitle=(RelativeLayout)v3.findViewById(R.id.layoutTitle);
        holder3.layoutTitle.setOnClickListener(getExampleOnClickListener);
        v3.setTag(holder3);
        
		// Ids are set before addView so that the findViewById calls in the tasks and the show
		// methods can find the panels.
		v.setId(ID_GOOGLE_CONTROL);
		v2.setId(ID_MS_CONTROL);
		v3.setId(ID_GOOGLE_EXAMPLE_SENTENCE);
		layoutOnlineTranslate.addView(v);
		layoutOnlineTranslate.addView(v2);
		layoutOnlineTranslate.addView(v3);
	}
	// Strips the callback wrapper around the dictionary response and URL-decodes the rest
	private String decodeExample(String example){
		// Every occurrence of the three markers is removed wherever it appears.
		// onDictComplete(decodeURIComponent("a%20b")); becomes a%20b and then decodes to "a b".
		// URLDecoder also turns '+' into a space, and a malformed % sequence throws
		// IllegalArgumentException to the caller.
		example=example.replace("onDictComplete", "").replace("(decodeURIComponent(\"", "").replace("\"));", "");
		String s = null;
		try {
			s = URLDecoder.decode(example,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Returns null only if UTF-8 is unsupported.
		return s;
	}
	private View.OnClickListener getExampleOnClickListener=new View.OnClickListener() {
        public void onClick(View v) {
            showGoogleExample(VIEW_TOGGLE);
        }
    };
	private View.OnClickListener getMSOnClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			showMicrosoftTranslateResult(VIEW_TOGGLE);
		}
	};
    /**
     * Always flips the panel's content area.
     */
    private void toggleVisible(int panelId){
        toggleVisible(panelId,VIEW_TOGGLE);
    }
    /**
     * With VIEW_TOGGLE, VISIBLE becomes GONE and anything else, INVISIBLE included, becomes
     * VISIBLE; any other value is passed to setVisibility unchanged. A missing content area is
     * skipped, but a missing panel makes the first findViewById call throw.
     */
    private void toggleVisible(int panelId,int visible){
        LinearLayout layoutContent=(LinearLayout)layoutOnlineTranslate.findViewById(panelId).findViewById(R.id.layoutContent);
        if(layoutContent!=null) {
            if(visible == VIEW_TOGGLE) {
                if (layoutContent.getVisibility() == View.VISIBLE) {
                    layoutContent.setVisibility(View.GONE);
                } else {
                    layoutContent.setVisibility(View.VISIBLE);
                }
            }else{
                layoutContent.setVisibility(visible);
            }
        }
    }
	/**
	 * TranslateTask sets text only when the first sentence's trans is non-empty, so an empty text
	 * means not loaded.
	 */
	private boolean isGetGoogleComplete(){
		TextView tvContent=(TextView)layoutOnlineTranslate.findViewById(ID_GOOGLE_CONTROL).findViewById(R.id.tvContent);
		return !TextUtils.isEmpty(tvContent.getText());
	}
    /**
     * Any exception, such as a failed lookup, counts as not loaded, so the caller fetches again.
     */
    private boolean isGetGoogleExampleComplete(){
        LinearLayoutForListView lvExample=(LinearLayoutForListView)layoutOnlineTranslate.findViewById(ID_GOOGLE_EXAMPLE_SENTENCE).findViewById(R.id.lvExampleSentences);
        try{
            if(lvExample.getAdapter()!=null && lvExample.getAdapter().getCount()>0){
                return true;
            }else{
                return false;
            }
        }catch(Exception e){
            return false;
        }

    }
	private boolean isGetMicrosoftComplete(){
		TextView tvContent=(TextView)layoutOnlineTranslate.findViewById(ID_MS_CONTROL).findViewById(R.id.tvContent);
		return !TextUtils.isEmpty(tvContent.getText());
	}
	/**
	 * Only the exact attributes class="dictI" and class="dictBI" become inline colour and italic
	 * styles, dictBI also bold. Other quoting, or extra classes inside the attribute, leaves the
	 * markup unchanged.
	 */
	private String getFormattedHtml(String html){
        html=html.replace("class=\"dictI\"","style=\"color:#48486E;font-style:italic;\"")
                    .replace("class=\"dictBI\"","style=\"color:#2D2D2D;font-style:italic;font-weight:800;\"").trim();
        return html;
    }
	/**
	 * The answer decides only whether MSTranslateTask drives the ID_MS_CONTROL progress bar.
	 */
	private boolean isGetMSExample(){
    	return CommonFunction.isGetMSExample(CURRENT_LANG, Languages.getOtherShortName(CURRENT_LANG));    	
    }
    /**
     * Shared by both translation panels; it reads the text shown in the clicked panel and does
     * nothing while that text is empty. The URL is built with getPlayToUrl, as btnSoundTo does.
     */
    private View.OnClickListener btnSoundOnlineClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TextView tvContent=(TextView)((RelativeLayout)v.getParent()).findViewById(R.id.tvContent);
            String text=tvContent.getText().toString();
            if(!TextUtils.isEmpty(text)){
                try {
                    String url = getPlayToUrl(text);
                    progressSound.setVisibility(View.VISIBLE);
                    speechTask = new SpeechTask();
                    speechTask.execute(url);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    };
}
