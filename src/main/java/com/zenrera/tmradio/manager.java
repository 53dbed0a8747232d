/*
 * Runs one shared MediaPlayer through static state: MU is the item the user last picked, current
 * is the one being loaded or played, and STATE is its phase. play_pause either toggles pause on
 * the current item or starts a worker thread whose run releases any old player, then prepares and
 * starts the new URL. Every state change calls update, which sets the player screen's button and
 * refreshes the lists; update(ImageView, item) applies the same icon rules to list rows.
 */
package com.zenrera.tmradio;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.widget.ImageView;

public class manager implements Runnable{
	public static MediaPlayer mediaPlayer;
	public static boolean interrupt = false;
	public static M3U_Item MU;
	private static M3U_Item current;
	public static PlayerActivity playerActivity;
	public static final int NOTINIT = 0;
	public static final int LOADING = 1;
	public static final int PAUSED = 2;
	public static final int STARTED = 3;
	public static int STATE = NOTINIT;
	public static void interrupt(){
		if(mediaPlayer!=null){
			if(mediaPlayer.isPlaying()){
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer = null;		
			// The flag makes the next play_pause start a fresh load instead of resuming, and it
			// lets run see that a stop arrived while it was loading.
			interrupt =true;
			STATE = NOTINIT;
			update(MU);
		}
	}
	@Override
	public void run() {
		// One run at a time: a quick second tap waits here, then releases the player of the first.
		synchronized(manager.class){
			if(mediaPlayer!=null){
				try{interrupt();}catch(Exception ex){ex.printStackTrace();}
			}
			STATE = LOADING;
			// current is taken from MU when loading starts, so picking another item afterwards
			// leaves MU different from current, and the next play_pause loads the new item instead
			// of pausing.
			current = MU;
			update(MU);
			interrupt = false;
			try {
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setDataSource(MU.url.trim());
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				// prepare blocks until the stream is ready, which is why run executes on its own
				// thread.
				mediaPlayer.prepare();
				mediaPlayer.start();
				STATE = STARTED;
				update(MU);
				if(interrupt){
					interrupt();
					STATE = NOTINIT;
				}else{
					interrupt = false;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				// A stream that fails to load is released as stop releases it, and shows play again.
				interrupt();
			}
		}
	}
	public static void play_pause(){
		// Toggling applies only when a player exists, no stop was requested, and the selected item
		// is the loaded one; otherwise a new load thread starts. Example: station A is playing,
		// the user picks B and taps play; MU is B and current is A, so B is loaded.
		if(mediaPlayer!=null&&!interrupt&&MU.equals(current)){	
			if(mediaPlayer.isPlaying()){
				mediaPlayer.pause();
				STATE = PAUSED;
				update(MU);
			}else{
				mediaPlayer.start();
				STATE = STARTED;
				update(MU);
			}						
		}else{
			new Thread(new manager()).start();
		}
	}	
	public static void update(M3U_Item MI) {
		if (playerActivity != null) {
			// Only the loaded item gets a state-specific icon: NOTINIT and PAUSED show play,
			// LOADING shows loading, and STARTED shows pause. Every other item shows play.
			if (MI.equals(current)) {
				try {
					switch(STATE){
					case NOTINIT :playerActivity.setim(R.mipmap.play);break;
					case LOADING :playerActivity.setim(R.mipmap.loading);break;
					case PAUSED :playerActivity.setim(R.mipmap.play);break;
					case STARTED :playerActivity.setim(R.mipmap.pause);break;					
					}
				} catch (Throwable th) {
					th.printStackTrace();
				}
			}else{			
				playerActivity.setim(R.mipmap.play);
			}
		}
		MainActivity.MA.notifyDataSetChanged();
	}
	 public static void update(ImageView Ib,M3U_Item MI) {
		 if(Ib!=null){
			 if(MI.equals(current)){
				 try {
					 switch(STATE){
						 case NOTINIT :Ib.setImageResource(R.mipmap.play);break;
						 case LOADING :Ib.setImageResource(R.mipmap.loading);break;
						 case PAUSED :Ib.setImageResource(R.mipmap.play);break;
						 case STARTED :Ib.setImageResource(R.mipmap.pause);break;					
					 }
				 } catch (Throwable th) {
					 th.printStackTrace();
				 }
			 }else{			
				 Ib.setImageResource(R.mipmap.play);

		 }
		 }
	}
	
}
