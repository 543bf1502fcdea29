/*
 * Checks the detail screen's online panels and speech against ServicesStandIn, which answers the
 * app's HTTP calls as a proxy. setUp gives a clean sdcard, starts the services and makes every
 * media source report a 1000 ms duration; tearDown stops them and clears the http.proxy properties
 * so they do not outlive the test. Helpers find each panel by its id inside layoutOnlineTranslate
 * and its inner views by ids the panels share, such as tvContent, layoutTitle and layoutContent. A
 * panel's lookup runs when it is first unfolded, except for the translations and the Microsoft
 * dictionary, which are fetched when the screen opens.
 */
package com.cylafen.jathtranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.cylafen.components.LinearLayoutForListView;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import services.ServicesStandIn;

@RunWith(RobolectricTestRunner.class)
public class OnlineLookupTest {
	/**
	 * Started fresh in each setUp; a test may stop it early to cut the app off from the services,
	 * and tearDown stops it again.
	 */
	private ServicesStandIn standIn;

	@Before
	public void setUp() throws Exception {
		AppHost.setUp();
		standIn = ServicesStandIn.startAsProxy(0);
		// No preparation delay lets each player prepare at once and finish after one second of
		// looper time.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	@After
	public void tearDown() {
		standIn.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** Searches the word on the main screen and taps the first row. */
	private static DetailActivity openWord(String search) throws Exception {
		MainActivity main = AppHost.startMain();
		AppHost.type(main, search);
		ListView list = main.lvSearch;
		// Taps row 0 of the filtered list, so the search text must put the wanted word first.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// The intent recorded by the tap starts the detail screen directly.
		return AppHost.start(DetailActivity.class, shadowOf(main).getNextStartedActivity());
	}

	private static View panel(DetailActivity detail, int id) {
		return detail.layoutOnlineTranslate.findViewById(id);
	}

	private static String text(View panel, int id) {
		return ((TextView) panel.findViewById(id)).getText().toString();
	}

	/**
	 * layoutContent is the folding part of a panel: VISIBLE when unfolded and GONE when folded.
	 */
	private static int contentVisibility(DetailActivity detail, int id) {
		return panel(detail, id).findViewById(R.id.layoutContent).getVisibility();
	}

	/**
	 * A tap toggles the panel and may start its lookup; idling delivers the fetched answer before
	 * the test reads it.
	 */
	private static void tapTitle(DetailActivity detail, int id) {
		panel(detail, id).findViewById(R.id.layoutTitle).performClick();
		AppHost.idle();
	}

	/**
	 * The bar is offered for 桜, and its button opens the detail screen on the typed word with no
	 * dictionary meaning, so layoutLangTo is GONE. Both translations and the Microsoft dictionary
	 * arrive without any tap, while the example panel keeps no adapter.
	 */
	@Test
	public void searchOnlineOpensTypedWordAndStartsAllLookups() throws Exception {
		MainActivity main = AppHost.startMain();
		AppHost.type(main, "桜");
		assertEquals(View.VISIBLE, main.layoutSearchOnline.getVisibility());
		main.btnSearchOnline.performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		DetailActivity detail = AppHost.start(DetailActivity.class, intent);
		AppHost.idle();

		assertEquals("桜", detail.tvLangFrom.getText().toString());
		assertEquals(View.GONE, detail.layoutLangTo.getVisibility());
		assertEquals("ดอกซากุระ", text(panel(detail, DetailActivity.ID_GOOGLE_CONTROL), R.id.tvContent));
		assertEquals("ดอกซากุระ", text(panel(detail, DetailActivity.ID_MS_CONTROL), R.id.tvContent));
		WebView web = (WebView) panel(detail, DetailActivity.ID_MS_CONTROL).findViewById(R.id.wvDictionary);
		assertEquals(View.VISIBLE, web.getVisibility());
		// getLastLoadDataWithBaseURL gives the HTML the app built from the dictionary answer: the
		// translation in a bold italic span and the part of speech in an italic one.
		String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("<span style=\"color:#2D2D2D;font-style:italic;font-weight:800;\">ดอกซากุระ</span>"));
		assertTrue(html, html.contains("<span style=\"color:#48486E;font-style:italic;\">noun</span>"));
		// the examples wait for their panel to be tapped
		assertNull(((LinearLayoutForListView) panel(detail, DetailActivity.ID_GOOGLE_EXAMPLE_SENTENCE)
				.findViewById(R.id.lvExampleSentences)).getAdapter());
	}

	/**
	 * The first tap unfolds the panel and shows กิน; tvDictionary gives the part of speech, then
	 * each term followed by its back translation, with a blank line between terms: verb, กิน and
	 * 食べる, รับประทาน and 食べる. Two more taps fold the panel and unfold it again.
	 */
	@Test
	public void googlePanelShowsTranslationAndDictionaryAndFolds() throws Exception {
		DetailActivity detail = openWord("たべる");
		tapTitle(detail, DetailActivity.ID_GOOGLE_CONTROL);
		View google = panel(detail, DetailActivity.ID_GOOGLE_CONTROL);
		assertEquals("กิน", text(google, R.id.tvContent));
		assertEquals("verb\nกิน\n食べる\n\nรับประทาน\n食べる", text(google, R.id.tvDictionary).trim());
		assertEquals(View.VISIBLE, contentVisibility(detail, DetailActivity.ID_GOOGLE_CONTROL));

		tapTitle(detail, DetailActivity.ID_GOOGLE_CONTROL);
		assertEquals(View.GONE, contentVisibility(detail, DetailActivity.ID_GOOGLE_CONTROL));
		tapTitle(detail, DetailActivity.ID_GOOGLE_CONTROL);
		assertEquals(View.VISIBLE, contentVisibility(detail, DetailActivity.ID_GOOGLE_CONTROL));
	}

	/**
	 * One tap on the Microsoft title fetches and shows สุนัข for the word that いぬ finds.
	 */
	@Test
	public void microsoftPanelShowsTranslation() throws Exception {
		DetailActivity detail = openWord("いぬ");
		tapTitle(detail, DetailActivity.ID_MS_CONTROL);
		assertEquals("สุนัข", text(panel(detail, DetailActivity.ID_MS_CONTROL), R.id.tvContent));
		assertEquals(View.VISIBLE, contentVisibility(detail, DetailActivity.ID_MS_CONTROL));
	}

	/**
	 * The examples load on the first tap: two rows, each holding the sentence and its Thai
	 * translation.
	 */
	@Test
	public void examplePanelListsSentencesWithTranslations() throws Exception {
		DetailActivity detail = openWord("ねこ");
		tapTitle(detail, DetailActivity.ID_GOOGLE_EXAMPLE_SENTENCE);
		ViewGroup rows = (ViewGroup) panel(detail, DetailActivity.ID_GOOGLE_EXAMPLE_SENTENCE).findViewById(R.id.lvExampleSentences);
		assertEquals(2, rows.getChildCount());
		// The compared text is what Html.fromHtml produced, so any marks in the sentence are not
		// part of it.
		assertEquals("猫が好きです。", text(rows.getChildAt(0), R.id.tvExampleFrom));
		assertEquals("ฉันชอบแมว", text(rows.getChildAt(0), R.id.tvExampleTo));
		assertEquals("แมวไม่ชอบน้ำ", text(rows.getChildAt(1), R.id.tvExampleTo));
		assertEquals(View.VISIBLE, contentVisibility(detail, DetailActivity.ID_GOOGLE_EXAMPLE_SENTENCE));
	}

	/**
	 * tvExpand unfolds all three panels and fetches what they lack, as the Microsoft content แมว
	 * shows; tvCollpase folds them all, and ivExpand unfolds them again with no idling needed.
	 */
	@Test
	public void expandAllFetchesEveryPanelAndCollapseAllHidesThem() throws Exception {
		DetailActivity detail = openWord("ねこ");
		int[] panels = { DetailActivity.ID_GOOGLE_CONTROL, DetailActivity.ID_MS_CONTROL,
				DetailActivity.ID_GOOGLE_EXAMPLE_SENTENCE };
		detail.tvExpand.performClick();
		AppHost.idle();
		for (int id : panels)
			assertEquals(View.VISIBLE, contentVisibility(detail, id));
		assertEquals("แมว", text(panel(detail, DetailActivity.ID_MS_CONTROL), R.id.tvContent));

		detail.tvCollpase.performClick();
		for (int id : panels)
			assertEquals(View.GONE, contentVisibility(detail, id));
		detail.ivExpand.performClick();
		for (int id : panels)
			assertEquals(View.VISIBLE, contentVisibility(detail, id));
	}

	/**
	 * Each sound button builds a Google speech URL with tl set to the language code and q to the
	 * percent-encoded text: btnSound speaks the Japanese side, while btnSoundTo and the Google
	 * panel's sound button speak the Thai side.
	 */
	@Test
	public void soundButtonsPlayTheSpeechUrl() throws Exception {
		DetailActivity detail = openWord("ねこ");
		detail.btnSound.performClick();
		AppHost.idle();
		assertEquals(DataSource.toDataSource("http://translate.google.com/translate_tts?ie=UTF-8&&tl=ja&&q=%E3%81%AD%E3%81%93"),
				shadowOf(detail.mediaPlayer).getDataSource());
		assertTrue(detail.mediaPlayer.isPlaying());
		// The progress bar is hidden again once playback has started.
		assertEquals(View.GONE, detail.progressSound.getVisibility());

		MediaPlayer first = detail.mediaPlayer;
		detail.btnSoundTo.performClick();
		AppHost.idle();
		// Each press creates a new MediaPlayer rather than reusing the last one.
		assertNotSame(first, detail.mediaPlayer);
		assertEquals(DataSource.toDataSource("http://translate.google.com/translate_tts?ie=UTF-8&&tl=th&&q=%E0%B9%81%E0%B8%A1%E0%B8%A7"),
				shadowOf(detail.mediaPlayer).getDataSource());

		MediaPlayer second = detail.mediaPlayer;
		tapTitle(detail, DetailActivity.ID_GOOGLE_CONTROL);
		panel(detail, DetailActivity.ID_GOOGLE_CONTROL).findViewById(R.id.btnSoundOnline).performClick();
		AppHost.idle();
		assertNotSame(second, detail.mediaPlayer);
		assertEquals(DataSource.toDataSource("http://translate.google.com/translate_tts?ie=UTF-8&&tl=th&&q=%E0%B9%81%E0%B8%A1%E0%B8%A7"),
				shadowOf(detail.mediaPlayer).getDataSource());
		assertTrue(detail.mediaPlayer.isPlaying());
		// each player is released when its speech has been played
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		for (MediaPlayer player : new MediaPlayer[] { first, second, detail.mediaPlayer })
			assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}

	/**
	 * Id 9999 matches no entry, so there is no text to look up: tapping panels and expanding all
	 * fetch nothing, leaving the Microsoft content empty and the example list without an adapter.
	 */
	@Test
	public void panelsOfAnEntryMissingFromTheDictionaryFetchNothing() throws Exception {
		AppHost.startMain();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class);
		DetailActivity detail = AppHost.start(DetailActivity.class, intent.putExtra(BaseActivity.DETAIL_MODEL_ID, 9999));
		tapTitle(detail, DetailActivity.ID_MS_CONTROL);
		tapTitle(detail, DetailActivity.ID_GOOGLE_EXAMPLE_SENTENCE);
		detail.tvExpand.performClick();
		AppHost.idle();
		assertEquals("", text(panel(detail, DetailActivity.ID_MS_CONTROL), R.id.tvContent));
		assertNull(((LinearLayoutForListView) panel(detail, DetailActivity.ID_GOOGLE_EXAMPLE_SENTENCE)
				.findViewById(R.id.lvExampleSentences)).getAdapter());
	}

	/**
	 * Stopping the services after the screen opens makes every later request fail; both
	 * translations stay empty, and the Microsoft and example panels stay folded even after
	 * tvExpand.
	 */
	@Test
	public void unreachableServiceLeavesPanelsEmpty() throws Exception {
		DetailActivity detail = openWord("ねこ");
		standIn.stop();
		detail.tvExpand.performClick();
		AppHost.idle();
		assertEquals("", text(panel(detail, DetailActivity.ID_GOOGLE_CONTROL), R.id.tvContent));
		assertEquals("", text(panel(detail, DetailActivity.ID_MS_CONTROL), R.id.tvContent));
		assertEquals(View.GONE, contentVisibility(detail, DetailActivity.ID_MS_CONTROL));
		assertEquals(View.GONE, contentVisibility(detail, DetailActivity.ID_GOOGLE_EXAMPLE_SENTENCE));
	}

	/**
	 * No examples come back for the word that あお finds, so the tap shows the no_example toast and
	 * the panel stays folded.
	 */
	@Test
	public void wordWithoutExamplesShowsNoExampleMessage() throws Exception {
		DetailActivity detail = openWord("あお");
		tapTitle(detail, DetailActivity.ID_GOOGLE_EXAMPLE_SENTENCE);
		assertEquals(detail.getString(R.string.no_example), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, contentVisibility(detail, DetailActivity.ID_GOOGLE_EXAMPLE_SENTENCE));
	}

	/**
	 * With no media info for any source, the speech URL cannot be played: the app toasts
	 * play_sound_error, hides the progress bar and releases the player to END.
	 */
	@Test
	public void failingSoundSourceShowsPlaySoundError() throws Exception {
		DetailActivity detail = openWord("ねこ");
		ShadowMediaPlayer.setMediaInfoProvider(source -> null);
		detail.btnSound.performClick();
		AppHost.idle();
		assertEquals(detail.getString(R.string.play_sound_error), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, detail.progressSound.getVisibility());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(detail.mediaPlayer).getState());
	}
}
