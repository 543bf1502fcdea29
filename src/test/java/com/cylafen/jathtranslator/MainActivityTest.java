/*
 * Checks the main screen against the bundled dictionary: first and later starts, searching by
 * typing, by button and by keyboard action, the Thai-first search after a swap, clearing,
 * restoring the last search, the online search bar, opening a word, and the ad banners. Every test
 * begins with a mounted sdcard and no database, so its first startMain installs the data, and
 * later starts in the same test find it present.
 */
package com.cylafen.jathtranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.cylafen.common.DeviceFiles;
import com.cylafen.model.JaThWordModel;
import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() {
		AppHost.setUp();
	}

	/**
	 * The first start shows the load dialog and closes it once the file is on the sdcard; a second
	 * start finds the file and creates no dialog, so progressInitDialog stays null.
	 */
	@Test
	public void firstStartInstallsDatabaseAndLaterStartSkipsTheCopy() throws Exception {
		MainActivity first = AppHost.startMain();
		ProgressDialog dialog = first.progressInitDialog;
		assertEquals(first.getString(R.string.load), shadowOf(dialog).getTitle().toString());
		assertEquals(first.getString(R.string.prepare_data), shadowOf(dialog).getMessage().toString());
		assertFalse(dialog.isShowing());
		assertTrue(DeviceFiles.sdcardDataBase().isFile());
		// Japanese order: by hira
		assertEquals(32, AppHost.rows(first.lvSearch).size());
		assertEquals(Arrays.asList("青", "赤", "ありがとう"), AppHost.rows(first.lvSearch).subList(0, 3));

		MainActivity later = AppHost.startMain();
		assertNull(later.progressInitDialog);
		assertEquals(32, AppHost.rows(later.lvSearch).size());
	}

	/**
	 * searchList is replaced with an empty list before each trigger, so a one-row result again
	 * proves that the button and the IME search action each rerun the search.
	 */
	@Test
	public void typingSearchButtonAndKeyboardActionSearch() throws Exception {
		MainActivity activity = AppHost.startMain();
		AppHost.type(activity, "ねこ");
		assertEquals(Arrays.asList("猫"), AppHost.rows(activity.lvSearch));
		View row = activity.lvSearch.getAdapter().getView(0, null, activity.lvSearch);
		// The reading row joins the kana and its romanization, as in ねこ[neko].
		assertEquals("ねこ[neko]", ((TextView) row.findViewById(R.id.tvRomaj)).getText().toString());
		assertEquals("แมว", ((TextView) row.findViewById(R.id.tvLangTo)).getText().toString());

		activity.searchList = new ArrayList<JaThWordModel>();
		activity.btnSearch.performClick();
		AppHost.idle();
		assertEquals(Arrays.asList("猫"), AppHost.rows(activity.lvSearch));

		activity.searchList = new ArrayList<JaThWordModel>();
		activity.edtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		AppHost.idle();
		assertEquals(Arrays.asList("猫"), AppHost.rows(activity.lvSearch));
	}

	/**
	 * setText without idling leaves the search result unhandled, so the list still shows all 32
	 * words; tapping position 5 must open 大きい, the row on screen, and only idling afterwards
	 * narrows the list to 猫.
	 */
	@Test
	public void rowTappedBeforeTheListRefreshesOpensTheWordShown() throws Exception {
		MainActivity activity = AppHost.startMain();
		// the search has run, but the screen has not yet handled its result
		activity.edtSearch.setText("ねこ");
		assertEquals(32, activity.lvSearch.getAdapter().getCount());
		DetailActivity detail = AppHost.start(DetailActivity.class, openRow(activity, 5));
		assertEquals("大きい", detail.tvLangFrom.getText().toString());
		AppHost.idle();
		assertEquals(Arrays.asList("猫"), AppHost.rows(activity.lvSearch));
	}

	/**
	 * Swapping flips the button label to lang_to and lists rows by their Thai side; the choice is
	 * kept, so a new start still shows lang_to, and opening a row puts Thai in tvLangFrom and
	 * Japanese in tvLangTo.
	 */
	@Test
	public void swapSearchesThaiAndHoldsAfterRestartAndInDetail() throws Exception {
		MainActivity activity = AppHost.startMain();
		activity.btnSwap.performClick();
		assertEquals(activity.getString(R.string.lang_to), activity.btnSwap.getText().toString());
		// ordered by definition, the Thai side first
		assertEquals("กิน", AppHost.rows(activity.lvSearch).get(0));
		AppHost.type(activity, "ดอกไม้");
		// ดอกไม้ also brings ดอกไม้ไฟ, which begins with the typed text.
		assertEquals(Arrays.asList("ดอกไม้", "ดอกไม้ไฟ"), AppHost.rows(activity.lvSearch));

		MainActivity restarted = AppHost.startMain();
		assertEquals(restarted.getString(R.string.lang_to), restarted.btnSwap.getText().toString());

		DetailActivity detail = AppHost.start(DetailActivity.class, openRow(restarted, 0));
		assertEquals("ดอกไม้", detail.tvLangFrom.getText().toString());
		assertEquals("花", detail.tvLangTo.getText().toString());
	}

	/**
	 * Idling after the click lets any work it posted run before the field is read.
	 */
	@Test
	public void clearEmptiesTheField() throws Exception {
		MainActivity activity = AppHost.startMain();
		AppHost.type(activity, "ねこ");
		activity.btnClear.performClick();
		AppHost.idle();
		assertEquals("", activity.edtSearch.getText().toString());
	}

	/**
	 * The typed text outlives the first activity, so the next start restores it and the list is
	 * filtered to 猫 at once.
	 */
	@Test
	public void lastSearchComesBackOnResume() throws Exception {
		AppHost.type(AppHost.startMain(), "ねこ");
		MainActivity again = AppHost.startMain();
		assertEquals("ねこ", again.edtSearch.getText().toString());
		assertEquals(Arrays.asList("猫"), AppHost.rows(again.lvSearch));
	}

	/**
	 * はな gives 4 rows and h gives 6, with the bar hidden both times; hanab narrows the list to 花火
	 * alone and the bar appears. Latin input matches romaji, so h and hanab find words.
	 */
	@Test
	public void onlineBarShowsForFewWordsWithoutTheTypedOne() throws Exception {
		MainActivity activity = AppHost.startMain();
		AppHost.type(activity, "はな");
		assertEquals(4, AppHost.rows(activity.lvSearch).size());
		assertEquals(View.GONE, activity.layoutSearchOnline.getVisibility());
		AppHost.type(activity, "h");
		assertEquals(6, AppHost.rows(activity.lvSearch).size());
		assertEquals(View.GONE, activity.layoutSearchOnline.getVisibility());
		AppHost.type(activity, "hanab");
		assertEquals(Arrays.asList("花火"), AppHost.rows(activity.lvSearch));
		assertEquals(View.VISIBLE, activity.layoutSearchOnline.getVisibility());
	}

	/**
	 * Row 0 is 青: the detail screen shows its kana and romaji synonym and its Thai meaning, and
	 * the back button finishes the activity.
	 */
	@Test
	public void tappingRowOpensWordDetailAndBackClosesIt() throws Exception {
		MainActivity activity = AppHost.startMain();
		DetailActivity detail = AppHost.start(DetailActivity.class, openRow(activity, 0));
		assertEquals("青", detail.tvLangFrom.getText().toString());
		assertEquals("あお[ao]", detail.tvSynonym.getText().toString());
		assertEquals("สีน้ำเงิน", detail.tvLangTo.getText().toString());
		detail.btnBack.performClick();
		assertTrue(detail.isFinishing());
	}

	/**
	 * Each screen must hold the banner as the first child of adLayout.
	 */
	@Test
	public void adBannerIsPlacedOnBothScreens() throws Exception {
		MainActivity activity = AppHost.startMain();
		assertTrue(((ViewGroup) activity.findViewById(R.id.adLayout)).getChildAt(0) instanceof AdView);
		DetailActivity detail = AppHost.start(DetailActivity.class, openRow(activity, 0));
		assertTrue(((ViewGroup) detail.findViewById(R.id.adLayout)).getChildAt(0) instanceof AdView);
	}

	/** Taps a row; gives the intent the app starts. */
	private static Intent openRow(MainActivity activity, int position) {
		ListView list = activity.lvSearch;
		// The item click listener gets a freshly built row view, and the position also serves as
		// the id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		// Nothing is really started: the caller builds the activity from the recorded intent, and
		// getNextStartedActivity removes that intent from the queue.
		return shadowOf(activity).getNextStartedActivity();
	}
}
