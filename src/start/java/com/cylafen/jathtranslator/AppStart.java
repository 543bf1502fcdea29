package com.cylafen.jathtranslator;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import services.ServicesStandIn;

/**
 * Starts the app under Robolectric, its host here, as a device would: the application from the
 * manifest, the launcher activity through its launcher intent, the sdcard mounted, the media
 * player knowing the speech URLs, and the online services reached through the stand-in. It prints
 * the rows the list shows and saves the screen as target/start-screen.png. Not a test: run it
 * with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp")
public class AppStart {

	@Test
	public void start() throws Exception {
		// With no http.proxyPort property, 0 is passed; the port actually in use is printed from
		// getPort.
		ServicesStandIn standIn = ServicesStandIn.startAsProxy(Integer.getInteger("http.proxyPort", 0));
		System.out.println("stand-in services on port " + standIn.getPort());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Every source reports a 1000 ms duration and no preparation delay, so speech can prepare
		// and play.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));

		// through the launcher intent, awaiting the install thread
		MainActivity activity = AppHost.startMain();
		ListView list = activity.lvSearch;
		// One second of simulated time lets delayed posts on the paused main looper run before the
		// adapter is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			System.out.println(text(row, R.id.tvLangFrom) + "  " + text(row, R.id.tvRomaj) + "  "
					+ text(row, R.id.tvLangTo));
		}

		View decor = activity.getWindow().getDecorView();
		// The view's size comes from layout under the w411dp-h731dp qualifiers; NATIVE graphics
		// mode makes the draw produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and the target folder must exist for the
		// stream to open.
		File png = new File("target/start-screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen saved to " + png.getAbsolutePath());
		standIn.stop();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
