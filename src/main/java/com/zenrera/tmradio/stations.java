/*
 * Shows the radio stations from MainActivity.StationsList as a flat list; tapping one makes it
 * manager.MU and opens the player, and the footer buttons switch screens. Its adapter is kept in
 * MainActivity.StationsAdapter, which PlayerActivity.setim and MainActivity.notifyDataSetChanged
 * redraw whenever playback state changes.
 */
package com.zenrera.tmradio;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

public class stations extends ListActivity  {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stations);
		// StationsList must already have been created by the splash screen. Its MU may still be
		// filling on the parser thread, and the adapter reads that same list, so rows appear once
		// the download completes and a refresh fires.
		MainActivity.StationsAdapter = new ListAdapter(stations.this, MainActivity.StationsList.MU,R.layout.stations);
		setListAdapter(MainActivity.StationsAdapter);
		((ImageView)findViewById(R.id.stationsbutton)).setImageResource(R.mipmap.radio_active);
		((ImageView)findViewById(R.id.currentbutton)).setImageResource(R.mipmap.play_footer);
		((ImageView)findViewById(R.id.playlistbutton)).setImageResource(R.mipmap.playlist);
	}
	 @Override
       protected void onListItemClick(ListView l, View v, int position, long id) {
         super.onListItemClick (l, v, position, id);
		// Only selects the station; playback starts when a play button is pressed, either in a row
		// or on the player screen.
		manager.MU = MainActivity.StationsList.MU.get(position);
		Intent IN = new Intent(stations.this, PlayerActivity.class);
		IN.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(IN);
       }
	public void clicked(View v) {
		switch(v.getId()){
			case R.id.stationsbutton:{
					Intent IN = new Intent(stations.this, stations.class);
					IN.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(IN);
					break;
				}
			case R.id.currentbutton:{
					Intent IN = new Intent(stations.this, PlayerActivity.class);
					IN.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(IN);
					break;
				}
			case R.id.playlistbutton:{
					Intent IN = new Intent(stations.this, musics.class);
					IN.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(IN);
					break;
				}

		}

	}
		@Override
		public void onBackPressed() {
			super.onBackPressed(); 
		}

}
