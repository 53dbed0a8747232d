/*
 * Checks rules beneath the user actions: how an empty playlist is reported, how the folder view
 * picks one level from item paths, and that play_pause on another item builds a new player. The
 * folder test only builds MainActivity, without setup, so MA is set.
 */
package com.zenrera.tmradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.util.DataSource;

/** The rules the user actions rest on, where UserActionsTest doesn't reach them. */
public class RulesTest extends AppHost {
	@Test
	public void emptyPlaylistShowsNetworkError() throws Exception {
		launch();
		// A playlist with no entries fails when its first element is read, so the test waits for
		// the message before reading the view.
		new M3U_Parser(server + "empty.m3u");
		waitFor(() -> MainActivity.lastmessage.length() > 0 && !appThreads());
		assertEquals("возникла проблема с сетью: Index 0 out of bounds for length 0",
				((TextView) MainActivity.MA.findViewById(R.id.message)).getText().toString());
	}

	@Test
	public void folderListsOwnItemsAndEachSubfolderOnce() {
		MainActivity.MA = Robolectric.buildActivity(MainActivity.class).get();
		List<M3U_Item> shown = new ArrayList<>();
		dirparser folders = new dirparser(shown);
		for (String data : new String[] { "/Rock/A", "/Rock/Live/B", "/Rock/Live/Deep/C", "/RockX/D", "/E" }) {
			folders.addItem(new M3U_Item(data, ""));
		}
		// With path "/Rock/", "/RockX/D" and "/E" fall outside, "A" shows directly, and "Live"
		// appears once though two items lie under it.
		folders.path = "/Rock/";
		folders.refresh();
		assertEquals(List.of("A", "Live/"), names(shown));
	}

	@Test
	public void playPauseLoadsAnotherItemAfresh() {
		launch();
		manager.MU = MainActivity.StationsList.MU.get(0);
		manager.play_pause();
		waitFor(() -> manager.STATE == manager.STARTED && !appThreads());
		MediaPlayer first = manager.mediaPlayer;
		manager.MU = MainActivity.StationsList.MU.get(1);
		manager.play_pause();
		waitFor(() -> manager.mediaPlayer != first && manager.STATE == manager.STARTED && !appThreads());
		assertEquals(DataSource.toDataSource(manager.MU.url), shadowOf(manager.mediaPlayer).getDataSource());
		assertFalse(first.isPlaying());
	}
}
