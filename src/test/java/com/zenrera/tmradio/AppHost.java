package com.zenrera.tmradio;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Test helpers: the app's static state made new, the stand-in started once, screens followed. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {
	static String server;
	/** What an app thread died of, if one did: on a device that ends the app. */
	static Throwable crash;

	@Before
	public void fresh() throws Exception {
		if (server == null) {
			server = Start.serve();
		}
		System.setProperty("tmradio.server", server);
		MainActivity.MA = null;
		MainActivity.lastmessage = "";
		MainActivity.StationsAdapter = MainActivity.PlaylistAdapter = null;
		manager.mediaPlayer = null;
		manager.MU = null;
		manager.playerActivity = null;
		manager.STATE = manager.NOTINIT;
		Start.device();
		crash = null;
		Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> crash = ex);
	}

	@After
	public void noThreadDied() {
		waitFor(() -> !appThreads());
		assertNull(crash);
	}

	/** Starts the app and waits for both playlists; returns the station list it opens. */
	static stations launch() {
		Activity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> MainActivity.StationsList.MU.size() > 0 && MainActivity.PlaylistList.MU.size() > 0 && !appThreads());
		Intent first = shadowOf(splash).getNextStartedActivity();
		assertTrue(first.getComponent().getClassName().endsWith(".stations"));
		shadowOf(splash).getNextStartedActivity(); // each playlist, once in, opens the station list
		return Robolectric.buildActivity(stations.class, first).setup().get();
	}

	/** Opens the activity that was started last, as Android would. */
	static Activity follow(Activity from) throws Exception {
		return Start.open(shadowOf(from).getNextStartedActivity());
	}

	/** Whether a download or playback thread of the app is still running. */
	static boolean appThreads() {
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				if (frame.getClassName().equals(M3U_Parser.class.getName()) || frame.getClassName().equals(manager.class.getName())) {
					return true;
				}
			}
		}
		return false;
	}

	/** Lets the app's threads run until done holds, then the main looper take what they posted. */
	static void waitFor(BooleanSupplier done) {
		for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; ) {
			boolean now = done.getAsBoolean();
			shadowOf(Looper.getMainLooper()).idle();
			if (now) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException ex) {
				throw new AssertionError(ex);
			}
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	static int image(View view) {
		return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
	}

	/** The names a list shows, folders marked with a slash. */
	static List<String> names(List<M3U_Item> items) {
		List<String> out = new ArrayList<>();
		for (M3U_Item item : items) {
			out.add(Start.row(item));
		}
		return out;
	}
}
