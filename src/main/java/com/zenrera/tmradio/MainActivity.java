package com.zenrera.tmradio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class MainActivity extends Activity
{
 
	/**
	 * The first instance is kept statically because parser and player threads reach the UI through
	 * it.
	 */
	public static MainActivity MA;
	public static ListAdapter  PlaylistAdapter;
	public static ListAdapter  StationsAdapter;
	public static M3U_Parser  PlaylistList;
	public static M3U_Parser  StationsList;
	public static String lastmessage = new String();
	/** The playlist server's address: the tmradio.server setting. */
	public static String server() {
		return System.getProperty("tmradio.server", "http://203.0.113.10/");
	}
	public void updatemessage(final String message) {
		lastmessage = message;
		// Parser threads call this, so the text is set on the UI thread.
		runOnUiThread(new Runnable() {
				@Override
				public void run() {
					TextView t = findViewById(R.id.message);
					t.setText(message);
				}
		});
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		if(lastmessage.length()>0){
			TextView t = findViewById(R.id.message);
			t.setText(lastmessage);
		}
		// Only the first launch starts both downloads. Later launches, once an item is selected,
		// close the splash and open the player.
		if(MA == null){
			MA = this;
			try {
				PlaylistList = new M3U_Parser(server()+"music.m3u");
				StationsList = new M3U_Parser(server()+"stations.m3u");	
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}else if(manager.MU!=null){
			finish();
			Intent IN = new Intent(MainActivity.this, PlayerActivity.class);
			IN.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(IN);
		}

    }    
	public void notifyDataSetChanged(){
		// Adapters must be notified on the UI thread; parser and player threads call this too.
		runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(PlaylistAdapter!=null){
						PlaylistAdapter.notifyDataSetChanged();
					}
					if(StationsAdapter!=null){
						StationsAdapter.notifyDataSetChanged();
					}				
				}
		});	
	
	}
    
}
