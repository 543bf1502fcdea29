/*
 * Wraps the Robolectric steps the tests repeat: setUp readies a clean device, startMain launches
 * the main screen and waits for its list, and the other helpers start screens, type, drain the
 * main looper and read rows. Call setUp before startMain, since the waits assume AsyncTasks run
 * inline.
 */
package com.cylafen.jathtranslator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.cylafen.common.DeviceFiles;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Does the host's part for the tests, as the start does: sdcard, launcher intent, waiting. */
class AppHost {

	/** Mounts the sdcard, with no database on it yet, and runs the app's AsyncTasks inside execute(). */
	static void setUp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Each AsyncTask's background work finishes inside execute(), leaving only its posts for
		// idle() to run.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		DeviceFiles.removeDataBase();
	}

	static MainActivity startMain() throws InterruptedException {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.cylafen.jathtranslator");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		// the install thread fills the list when the database is ready
		idle();
		// Up to 200 polls of 20 ms, about four seconds; it returns even if the adapter is still
		// null.
		for (int i = 0; i < 200 && activity.lvSearch.getAdapter() == null; i++) {
			Thread.sleep(20);
			idle();
		}
		return activity;
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static void idle() {
		// Runs only tasks already due on the paused main looper; the clock does not move.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void type(MainActivity activity, String text) {
		activity.edtSearch.setText(text);
		idle();
	}

	/** The first line of each row the list shows. */
	static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		// Rows come from the adapter, not from laid-out children, so rows off screen count too.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tvLangFrom)).getText().toString());
		}
		return rows;
	}
}
