/*
 * Shows the player screen for manager.MU: the item's name, a play/pause button whose icon manager
 * sets through setim, and a seek bar that sets the music stream volume as a 0–100 percentage.
 * onCreate registers the activity as manager.playerActivity so that manager's state changes reach
 * this screen, and it needs manager.MU to be set before it starts. The footer buttons switch
 * between the stations, player and playlist screens.
 */
package com.zenrera.tmradio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

public class PlayerActivity extends Activity {
	private TextView songName;
    private SeekBar seekbar; 
	private static AudioManager audio;
	private static int maxvolume;
	private static int volume;    
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.playeractivity);
		((ImageView)findViewById(R.id.stationsbutton)).setImageResource(R.mipmap.radio);
		((ImageView)findViewById(R.id.currentbutton)).setImageResource(R.mipmap.play_footer_active);
		((ImageView)findViewById(R.id.playlistbutton)).setImageResource(R.mipmap.playlist);
		songName = findViewById(R.id.name);
		songName.setText(manager.MU.name);
		seekbar = findViewById(R.id.volume);
		seekbar.setMax(100);
        audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        maxvolume = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Scales the device volume to the 0–100 bar with integer division; for example, volume 7
		// of max 15 gives 7*100/15 = 46.
		seekbar.setProgress(volume*100/maxvolume);
		manager.playerActivity = this;
		manager.update(manager.MU);
		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
				// Maps the bar back to device steps, rounding down; progress 46 with max 15 gives
				// 46*15/100 = 6.
				audio.setStreamVolume(AudioManager.STREAM_MUSIC, (volume = progress)*maxvolume/100, 0);
			}
		});

	}
	public void playpause(View view){
		try{
			// Any exception from play_pause is ignored, so a toggle that throws leaves the screen
			// as it was.
			manager.play_pause();
		}catch(Exception ex){}
	}
	public void stop(View view){
		// interrupt acts only when a player exists, but the icon is reset to play either way.
		manager.interrupt();
		((ImageView)findViewById(R.id.media_play)).setImageResource(R.mipmap.play);
	}

	public void clicked(View v) {
		switch(v.getId()){
			case R.id.stationsbutton:{
					Intent IN = new Intent(PlayerActivity.this, stations.class);
					// FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing instance
					// of the target in this task, so the screens don't keep stacking.
					IN.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(IN);
					break;
				}
			case R.id.currentbutton:{
					Intent IN = new Intent(PlayerActivity.this, PlayerActivity.class);
					IN.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(IN);
					break;
				}
			case R.id.playlistbutton:{
					Intent IN = new Intent(PlayerActivity.this, musics.class);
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


	public void setim(final int resbutton) {
		// manager calls this from its worker thread, so the icon change is posted to the UI
		// thread; it also redraws the stations list so that the row icons follow the new state.
		runOnUiThread(new Runnable() {
				@Override
				public void run() {
        			ImageView myImageView = findViewById(R.id.media_play);            
					myImageView.setImageResource(resbutton);
					MainActivity.StationsAdapter.notifyDataSetChanged();
				
				}
		});
	 }

}
