/*
 * Shows the find-the-largest exercise full-screen in landscape and plays a spoken instruction. It
 * also loads a banner ad tagged for child-directed treatment, with the emulator registered as a
 * test device. Back releases the player and returns to the exercise menu, clearing the activities
 * above it.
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

public class Exercise_FindMaximumActivity extends Activity  {
	Exercise_Max_View exercise_max_View;
	MediaPlayer mp;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try
		{
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.exercise_find_maximum);
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); //set fullscreen mode
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			
			exercise_max_View=(Exercise_Max_View)findViewById(R.id.maxView_exercise);
			
			mp=new MediaPlayer();		
			mp.release();
			mp=MediaPlayer.create(getBaseContext(), R.raw.findlargest);
			mp.start();
			
		}catch(Exception ex)
		{
			// If setup fails, the error is logged and any player is reset and released.
			Log.e("Exercise_FindMaximumActivity", "Exercise_FindMaximumActivity - onCreate "+ex.getMessage());
			if (mp != null) {
				mp.reset();
				mp.release();
			}

		}
		
		// Runs outside the try, so the ad is requested even when setup failed.
		AdView adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequestBanner = new AdRequest.Builder()
		  .tagForChildDirectedTreatment(true)
		    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		   .build();
		adView.loadAd(adRequestBanner);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// Drops the reference to the view before returning to the menu.
		exercise_max_View=null;
		if(mp!=null)
			mp.release();
		System.gc();		
		
		Intent intent = new Intent(Exercise_FindMaximumActivity.this, ExerciseMenuScreenActivity.class);
		  intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		  startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mp!=null)
			mp.release();
	}
}
