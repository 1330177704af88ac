/*
 * Shows the find-the-smallest exercise full-screen in landscape, plays a spoken prompt once on
 * entry, loads a banner ad, and on Back returns to the exercise menu. The player held in mp links
 * the three methods: onCreate creates it, and onBackPressed and onDestroy release it.
 */
package com.ralranix.math.learning.games;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Exercise_FindMinimumActivity extends Activity {
	Exercise_Min_View exercise_min_View;
	MediaPlayer mp = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try{
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.exercise_find_minimum);
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			exercise_min_View=(Exercise_Min_View)findViewById(R.id.minView_exercise);

			// A throwaway player is made and released at once. mp is then replaced by create(),
			// which returns null if it cannot load the prompt, so start() throws into the catch
			// below.
			mp = new MediaPlayer();
			mp.release();
			mp = MediaPlayer.create(getBaseContext(),R.raw.findsmallest);
			mp.start(); 
		}
		catch(Exception ex){
			Log.e("Exercise_FindMinimum","Exercise_FindMinimum - onCreate "+ex.getMessage());
			// mp is null when create could not load the prompt.
			if (mp != null) {
				mp.reset();
				mp.release();
			}
		}

		// The ad is loaded outside the try, so it is requested even when the layout or sound step
		// failed.
		AdView adView = (AdView) this.findViewById(R.id.adView);
		// The emulator is registered as a test device, so it receives test ads.
		AdRequest adRequestBanner = new AdRequest.Builder()
		.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)        
		.build();
		adView.loadAd(adRequestBanner);
		
	}

	@Override
	public void onBackPressed(){
		// super finishes this screen. The view reference and prompt player are then dropped, and
		// the menu is brought forward. With CLEAR_TOP, an existing menu instance comes to the top
		// and the activities above it are cleared.
		super.onBackPressed();
		exercise_min_View=null;
		if(mp!=null)
			mp.release();
		System.gc();
		Intent menuIntent = new Intent(Exercise_FindMinimumActivity.this, ExerciseMenuScreenActivity.class);
		menuIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(menuIntent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mp!=null)
			mp.release();
	}
}
