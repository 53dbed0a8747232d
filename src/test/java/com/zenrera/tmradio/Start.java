package com.zenrera.tmradio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import playlistserver.PlaylistServer;

/**
 * The start: launches MainActivity with Robolectric as the host, as its users start it, and prints
 * what each screen shows. Unless tmradio.server is given, it starts the playlist server stand-in
 * from stubs/ and points tmradio.server at it. Run by `mvn -q test -Dtest=Start`.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	/** The device's stand-in: ShadowMediaPlayer opens any stream the playlists name. */
	static void device() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
	}

	/** Starts the playlist server stand-in on a free port and returns its address. */
	static String serve() throws Exception {
		return "http://127.0.0.1:" + PlaylistServer.start(0).getAddress().getPort() + "/";
	}

	@Test
	public void run() throws Exception {
		if (System.getProperty("tmradio.server") == null) {
			System.setProperty("tmradio.server", serve());
		}
		device();
		Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
		String shown = show(screen);
		System.out.println(shown);
		for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; Thread.sleep(50)) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(screen).getNextStartedActivity();
			if (next != null) {
				screen = open(next);
			}
			String now = show(screen);
			if (!now.equals(shown)) {
				System.out.println(shown = now);
			}
		}
	}

	/** Opens the activity an intent names, as Android would. */
	static Activity open(Intent intent) throws Exception {
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
	}

	/** The screen's name, its texts, and the rows of its list. */
	static String show(Activity screen) {
		StringBuilder out = new StringBuilder("== " + screen.getClass().getSimpleName());
		texts(screen.getWindow().getDecorView(), out);
		if (screen instanceof ListActivity) {
			android.widget.ListAdapter rows = ((ListActivity) screen).getListAdapter();
			for (int i = 0; i < rows.getCount(); i++) {
				out.append("\n  ").append(row((M3U_Item) rows.getItem(i)));
			}
		}
		return out.toString();
	}

	/** A list row as the screen names it, a folder marked with a slash. */
	static String row(M3U_Item item) {
		return item.isdirectory ? item.name + "/" : item.name;
	}

	private static void texts(View view, StringBuilder out) {
		if (view instanceof TextView && ((TextView) view).length() > 0) {
			out.append("\n  [").append(((TextView) view).getText()).append("]");
		}
		if (view instanceof ViewGroup && !(view instanceof android.widget.ListView)) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
