/*
 * Lists the music playlist as folders and tracks from MainActivity.PlaylistList, whose dirparser
 * keeps MU filled with the entries under its path. Tapping a folder appends its name to the path
 * and refreshes the list; tapping a track makes it manager.MU and opens the player, and getBack
 * climbs one level. The adapter is stored in MainActivity.PlaylistAdapter so that refreshes from
 * other threads redraw this list.
 */
package com.zenrera.tmradio;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

public class musics extends ListActivity {
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.musics);
		// PlaylistList must already exist, so this screen relies on the splash screen having
		// started the download.
		MainActivity.PlaylistAdapter = new ListAdapter(musics.this, MainActivity.PlaylistList.MU,R.layout.musics);
		setListAdapter(MainActivity.PlaylistAdapter);
		((ImageView)findViewById(R.id.stationsbutton)).setImageResource(R.mipmap.radio);
		((ImageView)findViewById(R.id.currentbutton)).setImageResource(R.mipmap.play_footer);
		((ImageView)findViewById(R.id.playlistbutton)).setImageResource(R.mipmap.playlist_active);

	}
	 @Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		if (MainActivity.PlaylistList.MU.get(position).isdirectory){
			try {

				// The path grows with a trailing slash, e.g. "/" plus folder "Rock" gives
				// "/Rock/", the prefix form that dirparser.parse compares against.
				MainActivity.PlaylistList.DP.path = MainActivity.PlaylistList.DP.path.concat(MainActivity.PlaylistList.MU.get(position).name.concat("/"));
				MainActivity.PlaylistList.DP.refresh();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}else {
			manager.MU = MainActivity.PlaylistList.MU.get(position);
			Intent IN = new Intent(musics.this, PlayerActivity.class);
			IN.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(IN);
		}
	}
	public void getBack(View w) {
		// A path of two characters or fewer, such as "/", is the top level and is left as is, but
		// the refresh below still runs.
		if (MainActivity.PlaylistList.DP.path.length()>2){
			try {
				// strip the last path segment, keeping the trailing slash
				int sg = MainActivity.PlaylistList.DP.path.length()-2;
				while (MainActivity.PlaylistList.DP.path.charAt(sg)!='/'){
					sg--;
				}

				MainActivity.PlaylistList.DP.path = MainActivity.PlaylistList.DP.path.substring(0, sg)+"/";
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		MainActivity.PlaylistList.DP.refresh();
	}
	public void clicked(View v) {
		switch(v.getId()){
			case R.id.stationsbutton:{
					Intent IN = new Intent(musics.this, stations.class);
					IN.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(IN);
					break;
				}
			case R.id.currentbutton:{
					Intent IN = new Intent(musics.this, PlayerActivity.class);
					IN.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(IN);
					break;
				}
			case R.id.playlistbutton:{
					Intent IN = new Intent(musics.this, musics.class);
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
