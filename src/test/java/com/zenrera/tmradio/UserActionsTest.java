/*
 * Drives the app through Robolectric as a user does, against the playlist server AppHost starts:
 * launching, tapping station and playlist rows, the player's buttons, the volume bar and the
 * footer. Most tests begin with launch, which waits until both playlists are parsed and the
 * station list is open. Tests about timing replace ShadowMediaPlayer's media-info provider or
 * create listener to hold loading at a chosen point. Each waits with waitFor until the app's
 * threads end, so what they posted to the main looper has run.
 */
package com.zenrera.tmradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import playlistserver.PlaylistServer;

/** One test for each thing a user does with the app, run as a user runs it. */
public class UserActionsTest extends AppHost {
	/**
	 * Taps a station row by position and id only, with no row view, and returns the player screen
	 * the tap starts.
	 */
	static PlayerActivity openStation(int row) throws Exception {
		stations list = launch();
		list.getListView().performItemClick(null, row, row);
		return (PlayerActivity) follow(list);
	}

	@Test
	public void startLoadsBothPlaylistsAndOpensStations() {
		stations list = launch();
		assertEquals(3, list.getListAdapter().getCount());
		assertFalse(MainActivity.PlaylistList.MU.isEmpty());
	}

	@Test
	public void unreachableServerShowsNetworkErrorAgainOnNewSplash() throws Exception {
		// Starting a server on a free port and stopping it at once leaves a port nothing listens
		// on, so connecting is refused.
		com.sun.net.httpserver.HttpServer stopped = PlaylistServer.start(0);
		stopped.stop(0);
		System.setProperty("tmradio.server", "http://127.0.0.1:" + stopped.getAddress().getPort() + "/");
		Activity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> MainActivity.lastmessage.length() > 0 && !appThreads());
		String shown = ((TextView) splash.findViewById(R.id.message)).getText().toString();
		assertEquals("возникла проблема с сетью: Connection refused", shown);
		// A splash built after the failure must show the same text at once, with no wait.
		Activity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(shown, ((TextView) again.findViewById(R.id.message)).getText().toString());
		assertFalse(again.isFinishing()); // no item is selected, so the player does not open
	}

	@Test
	public void playlistEntriesGetTitleAndServerUrl() {
		launch();
		// Entry 0 keeps its absolute address while entry 1's is resolved against the server with
		// its space escaped as %20; both data values are the title after a slash.
		M3U_Item absolute = MainActivity.StationsList.MU.get(0), relative = MainActivity.StationsList.MU.get(1);
		assertEquals("/Radio One", absolute.data);
		assertEquals("/City FM", relative.data);
		assertEquals("http://127.0.0.1/stream/one", absolute.url);
		assertEquals(server + "stream/city%20fm", relative.url);
	}

	@Test
	public void folderViewListsOneLevel() {
		launch();
		// Only the top level shows: Rock and Jazz each appear once as folders, not their tracks.
		assertEquals(List.of("Intro", "Rock/", "Jazz/"), names(MainActivity.PlaylistList.MU));
	}

	@Test
	public void tappingStationOpensPlayerWithItsName() throws Exception {
		PlayerActivity player = openStation(1);
		assertSame(MainActivity.StationsList.MU.get(1), manager.MU);
		assertEquals("City FM", ((TextView) player.findViewById(R.id.name)).getText().toString());
	}

	@Test
	public void playlistScreenBrowsesFoldersAndOpensTrack() throws Exception {
		stations list = launch();
		list.findViewById(R.id.playlistbutton).performClick();
		musics screen = (musics) follow(list);
		ListView rows = screen.getListView();
		// Row 1 is the Rock folder, so it has no play button; row 0 shows no cover.
		assertEquals(View.INVISIBLE, rows.getChildAt(1).findViewById(R.id.media_play).getVisibility());
		assertEquals(View.INVISIBLE, rows.getChildAt(0).findViewById(R.id.coverimage).getVisibility());
		// The first tap opens Rock, the second opens its Live folder, which holds only Encore.
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		rows.performItemClick(null, 1, 1);
		assertEquals(List.of("Encore"), names(MainActivity.PlaylistList.MU));
		View back = screen.findViewById(R.id.back);
		back.performClick();
		assertEquals(List.of("Night Drive", "Live/", "Morning"), names(MainActivity.PlaylistList.MU));
		// Back from Rock reaches the root, and a further back keeps path at "/".
		back.performClick();
		back.performClick();
		assertEquals("/", MainActivity.PlaylistList.DP.path);
		assertEquals(List.of("Intro", "Rock/", "Jazz/"), names(MainActivity.PlaylistList.MU));
		// Row 0 at the root is the Intro track, so the tap opens the player instead of a folder.
		rows.performItemClick(null, 0, 0);
		PlayerActivity player = (PlayerActivity) follow(screen);
		assertEquals("Intro", ((TextView) player.findViewById(R.id.name)).getText().toString());
	}

	@Test
	public void rowPlayButtonShowsLoadingThenPause() throws Exception {
		// The latch holds the media-info provider, and so the stream's loading, until the test has
		// seen the loading icon.
		CountDownLatch opened = new CountDownLatch(1);
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			try {
				opened.await();
			} catch (InterruptedException ex) {
				throw new AssertionError(ex);
			}
			return new ShadowMediaPlayer.MediaInfo(600000, 0);
		});
		ListView rows = launch().getListView();
		// While row 2's stream is held, only its button shows loading; the other rows keep play.
		rows.getChildAt(2).findViewById(R.id.media_play).performClick();
		waitFor(() -> image(rows.getChildAt(2).findViewById(R.id.media_play)) == R.mipmap.loading);
		assertEquals(R.mipmap.play, image(rows.getChildAt(0).findViewById(R.id.media_play)));
		opened.countDown();
		waitFor(() -> manager.STATE == manager.STARTED && !appThreads());
		assertEquals(R.mipmap.pause, image(rows.getChildAt(2).findViewById(R.id.media_play)));
		assertEquals(R.mipmap.play, image(rows.getChildAt(1).findViewById(R.id.media_play)));
		assertEquals(DataSource.toDataSource(server + "stream/classic"), shadowOf(manager.mediaPlayer).getDataSource());
	}

	@Test
	public void quickTapsOnTwoRowsLeaveOnePlayer() {
		List<MediaPlayer> made = new CopyOnWriteArrayList<>();
		CountDownLatch second = new CountDownLatch(1);
		ShadowMediaPlayer.setCreateListener((player, shadow) -> {
			made.add(player);
			try {
				// the first tap's player is held until the second tap has made one, or for a second
				second.await(made.size() == 1 ? 1 : 0, TimeUnit.SECONDS);
			} catch (InterruptedException ex) {
				throw new AssertionError(ex);
			}
			second.countDown();
		});
		ListView rows = launch().getListView();
		rows.getChildAt(0).findViewById(R.id.media_play).performClick();
		rows.getChildAt(1).findViewById(R.id.media_play).performClick();
		// The first player ends in END, the released state, and only the second is kept and
		// playing.
		waitFor(() -> made.size() == 2 && manager.STATE == manager.STARTED && !appThreads());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(made.get(0)).getState());
		assertSame(made.get(1), manager.mediaPlayer);
		assertTrue(manager.mediaPlayer.isPlaying());
	}

	@Test
	public void playerPlaysPausesResumesAndStops() throws Exception {
		PlayerActivity player = openStation(0);
		View button = player.findViewById(R.id.media_play);
		button.performClick();
		waitFor(() -> manager.STATE == manager.STARTED && !appThreads());
		assertEquals(R.mipmap.pause, image(button));
		button.performClick();
		assertFalse(manager.mediaPlayer.isPlaying());
		assertEquals(R.mipmap.play, image(button));
		button.performClick();
		assertTrue(manager.mediaPlayer.isPlaying());
		assertEquals(R.mipmap.pause, image(button));
		player.findViewById(R.id.stop).performClick();
		assertNull(manager.mediaPlayer);
		assertEquals(R.mipmap.play, image(button));
		// Registering an IOException for the item's URL makes the next load fail, testing the
		// failure path after stop.
		ShadowMediaPlayer.addException(DataSource.toDataSource(manager.MU.url), new IOException("no stream"));
		button.performClick();
		waitFor(() -> !appThreads());
		assertNull(manager.mediaPlayer); // a stream that fails to load leaves no player and shows play
		assertEquals(R.mipmap.play, image(button));
	}

	@Test
	public void seekBarShowsAndSetsMusicVolume() throws Exception {
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		assertEquals(15, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
		SeekBar volume = openStation(0).findViewById(R.id.volume);
		// Volume 6 of 15 reads as 40 on the bar, and 60 on the bar maps back to 9 of 15, both by
		// the same 15-to-100 ratio.
		assertEquals(40, volume.getProgress());
		volume.setProgress(60);
		assertEquals(9, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void footerOpensEachScreenAndMarksCurrent() throws Exception {
		// images[1][b] is button b's marked icon and images[0][b] its plain one; names[b] is the
		// screen button b opens.
		int[] buttons = { R.id.stationsbutton, R.id.currentbutton, R.id.playlistbutton };
		int[][] images = { { R.mipmap.radio, R.mipmap.play_footer, R.mipmap.playlist },
			{ R.mipmap.radio_active, R.mipmap.play_footer_active, R.mipmap.playlist_active } };
		String[] names = { "stations", "PlayerActivity", "musics" };
		Activity screen = launch();
		for (int at = 0; at < 3; at++) {
			Activity[] opened = new Activity[3];
			for (int b = 0; b < 3; b++) {
				assertEquals(images[b == at ? 1 : 0][b], image(screen.findViewById(buttons[b])));
				screen.findViewById(buttons[b]).performClick();
				opened[b] = follow(screen);
				assertEquals(names[b], opened[b].getClass().getSimpleName());
			}
			// Each round moves to the screen the next button opened: stations, then the player,
			// then the playlist screen, each marking its own button.
			screen = opened[(at + 1) % 3];
		}
	}

	@Test
	public void relaunchClosesSplashAndOpensPlayer() throws Exception {
		// After launch an item is selected in manager.MU, so a new splash closes itself and starts
		// the player showing that item.
		launch();
		Activity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(splash.isFinishing());
		PlayerActivity player = (PlayerActivity) follow(splash);
		assertEquals(manager.MU.name, ((TextView) player.findViewById(R.id.name)).getText().toString());
	}
}
