/*
 * Exercise menu that lets the child choose between finding the smallest and the largest number. On
 * creation it records in GlobalClass.isOnline whether a Wi-Fi or mobile network is connected and
 * plays a spoken prompt. Each button sets minFlag and starts the shared shake animation, and the
 * animation's end listener reads minFlag to pick the activity to open, so the flag must be set
 * before the animation starts. Back releases the prompt and returns to the home screen.
 */
package com.ralranix.math.learning.games;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;

public class ExerciseMenuScreenActivity extends Activity {
	Animation shakeAnimation;
	Button btnFindMin, btnFindMax;
	boolean minFlag;
	static Context context;
	MediaPlayer mp;
	/**
	 * Stays false unless the active network is Wi-Fi or mobile and connected.
	 */
	boolean connected = false;
	ConnectivityManager connectivityManager;
	WebView adwebview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.exercise_menu_screen);
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN); // set fullscreen
																	// mode
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

			// A failure while checking connectivity is only logged, and the app is then treated as
			// offline.
			try {
				connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetInfo = connectivityManager
						.getActiveNetworkInfo();
				if (activeNetInfo != null) {
					if (activeNetInfo.isAvailable() && activeNetInfo.isConnected()) {

						// Check for network connections
						if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI
								&& activeNetInfo.isConnectedOrConnecting())
							connected = true;
						if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE
								&& activeNetInfo.isConnectedOrConnecting())
							connected = true;
					}
				}

			} catch (Exception e) {
				System.out.println("CheckConnectivity Exception: " + e.getMessage());
				Log.v("Internet Connection Not Present", e.toString());
			}

			Log.i("Network Connection:-", String.valueOf(connected));
			if (connected) {
				GlobalClass.isOnline = true;
			} else {
				GlobalClass.isOnline = false;
			}

			// The first player is released at once and replaced by one loaded with the prompt.
			mp = new MediaPlayer();
			mp.release();
			mp = MediaPlayer.create(getBaseContext(), R.raw.select_exercise);
			mp.start();

			shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.btnshake_anim);
			btnFindMin = (Button) findViewById(R.id.btnFindMin);
			btnFindMax = (Button) findViewById(R.id.btnFindMax);

			Typeface fontFace = Typeface.createFromAsset(getAssets(), "fonts/ITCKRIST.TTF");
			btnFindMin.setTypeface(fontFace);
			btnFindMax.setTypeface(fontFace);

			// Both buttons use one Animation object, so a single end listener serves both choices.
			btnFindMin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						minFlag = true;
						btnFindMin.startAnimation(shakeAnimation);
					} catch (Exception ex) {
						Log.e("ExerciseMenuScreenActivity",
								"ExerciseMenuScreenActivity - btnFindMin "
										+ ex.getMessage());
					}
				}
			});

			btnFindMax.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						minFlag = false;
						btnFindMax.startAnimation(shakeAnimation);
					} catch (Exception ex) {
						Log.e("ExerciseMenuScreenActivity",
								"ExerciseMenuScreenActivity - btnFindMax "
										+ ex.getMessage());
					}
				}
			});

			shakeAnimation.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {
				}

				public void onAnimationRepeat(Animation animation) {
				}

				// Opens the minimum exercise if the last button tapped was Find Min, otherwise the
				// maximum one.
				public void onAnimationEnd(Animation animation) {
					Intent intent = null;
					if (minFlag)
						intent = new Intent(getApplicationContext(),
								Exercise_FindMinimumActivity.class);
					else
						intent = new Intent(getApplicationContext(),
								Exercise_FindMaximumActivity.class);
					startActivity(intent);
				}
			});

		} catch (Exception ex) {
			Log.e("ExerciseMenuScreenActivity",
					"ExerciseMenuScreenActivity - onCreate - shakeAnimation "
							+ ex.getMessage());
		}
		
	}

	/**
	 * After the default back handling, releases the prompt and opens the home screen, clearing the
	 * activities above it.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (mp != null)
			mp.release();
		System.gc();

		Intent intent = new Intent(ExerciseMenuScreenActivity.this,
				HomeScreenActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mp != null)
			mp.release();
	}
}
