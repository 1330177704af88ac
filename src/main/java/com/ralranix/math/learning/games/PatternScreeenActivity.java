/*
 * Shows the pattern mode menu and is built like the math menu. onCreate refreshes
 * GlobalClass.isOnline from the active Wi-Fi or mobile network, plays the select_pattern_mode
 * sound, and styles the dots and sequence buttons. Either button starts a shared shake animation.
 * Its end listener opens SequenceActivity or ConnectDotsActivity depending on activityFlag, which
 * the tapped button sets. Back and destroy both release the player.
 */
package com.ralranix.math.learning.games;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;

public class PatternScreeenActivity extends Activity
{
	WebView adwebview;
	Button btnDots,btnSequences;
	MediaPlayer mp;
	Animation shakeAnimation;
	Typeface tf;
	boolean connected = false;
	ConnectivityManager connectivityManager;
	/**
	 * True after the sequence button, false after the dots button. Because there is a single
	 * Animation instance, the latest tap wins.
	 */
	boolean activityFlag;
	static Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE) ;
		setContentView(R.layout.pattern_screen);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		try
		{
			connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

			// A null active network, a type other than Wi-Fi or mobile, or an exception all leave
			// connected false.
			if (networkInfo != null && networkInfo.isAvailable()
					&& networkInfo.isConnected()) 
			{
				if ((networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
						&& networkInfo.isConnectedOrConnecting()) 
				{
					connected = true;
				}
				if ((networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
						&& networkInfo.isConnectedOrConnecting()) 
				{
					connected = true;
				}
			}
		}
		catch (Exception e) 
		{
			System.out.println("CheckConnectivity Exception: " + e.getMessage());
			Log.v("Internet Connection Not Present", e.toString());
		}

		Log.i("Network Connection:-", String.valueOf(connected));

		if (connected) 
		{
			GlobalClass.isOnline = true;
		}
		else
		{
			GlobalClass.isOnline = false;
		}
		// The player created with new is released and replaced by create. create returns null if
		// the sound cannot be prepared.
		mp=new MediaPlayer();
		mp.release();
		mp=MediaPlayer.create(getBaseContext(),R.raw.select_pattern_mode);
		mp.start();
		shakeAnimation = AnimationUtils.loadAnimation(this,R.anim.btnshake_anim);
		btnDots=(Button)findViewById(R.id.btnDots);
		btnSequences=(Button)findViewById(R.id.btnSequence);
		// Both buttons get the bundled font in bold, and a missing asset makes createFromAsset
		// throw.
		tf=Typeface.createFromAsset(getAssets(),"fonts/ITCKRIST.TTF");
		btnDots.setTypeface(tf,Typeface.BOLD);
		btnSequences.setTypeface(tf,Typeface.BOLD);
		btnDots.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				activityFlag=false;
				btnDots.startAnimation(shakeAnimation);
			}
		});
		
		btnSequences.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				activityFlag=true;
				btnSequences.startAnimation(shakeAnimation);
			}
		});
		
		// Open the chosen pattern mode once the shake has finished
		shakeAnimation.setAnimationListener(new AnimationListener() 
		{
			@Override
			public void onAnimationStart(Animation animation) 
			{}
			@Override
			public void onAnimationRepeat(Animation animation) 
			{}
			@Override
			public void onAnimationEnd(Animation animation)
			{
				Intent intent;
				if(activityFlag){
					// The intents here are built from the application context, while the math menu
					// uses the activity itself.
					intent = new Intent(getApplicationContext(),SequenceActivity.class);

				}
				else{
					intent = new Intent(getApplicationContext(),ConnectDotsActivity.class);
				}
				startActivity(intent);
			}
		});		
	
}
	/**
	 * Unlike MathScreenActivity, Back here only releases the player. super.onBackPressed finishes
	 * the activity and returns to whatever is beneath it in the stack, with no explicit home
	 * launch.
	 */
	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
		if(mp!=null)
		{
			mp.release();
		}
	}

	/**
	 * Releases the player on destroy as well, for exits that skip onBackPressed.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if(mp!=null)
		{
			mp.release();
		}
	}
}
