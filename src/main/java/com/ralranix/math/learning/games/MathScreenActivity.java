/*
 * Shows the math operation menu. onCreate repeats the home screen's connectivity check into
 * GlobalClass.isOnline, plays the select_math_operation sound, and gives the add and subtract
 * buttons a bundled font. Both buttons start one shared shake animation after recording the choice
 * in activityFlag. The animation's end listener then opens SubtractActivity or AddActivity based
 * on that flag. Back releases the player and returns to HomeScreenActivity.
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

public class MathScreenActivity extends Activity
{
	WebView adwebview;
	Button btnAdd,btnSubtract;
	MediaPlayer mp;
	Animation shakeAnimation;
	Typeface tf;
	boolean connected = false;
	ConnectivityManager connectivityManager;
	/**
	 * True for subtract, false for add. Both buttons drive the same Animation, so the last tap
	 * before the shake ends decides which screen opens.
	 */
	boolean activityFlag;
	static Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE) ;
		setContentView(R.layout.math_screen);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		try
		{
			// Same rule as the home screen: only a connected Wi-Fi or mobile network sets
			// connected.
			connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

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
		// The MediaPlayer made with new is released and replaced right away by MediaPlayer.create.
		// create can return null, which makes start() throw.
		mp=new MediaPlayer();
		mp.release();
		mp=MediaPlayer.create(getBaseContext(),R.raw.select_math_operation);
		mp.start();
		shakeAnimation = AnimationUtils.loadAnimation(this,R.anim.btnshake_anim);
		btnAdd=(Button)findViewById(R.id.btnAdd);
		btnSubtract=(Button)findViewById(R.id.btnSubtract);
		// The font is loaded from the assets folder, and createFromAsset throws if the file is
		// missing.
		tf=Typeface.createFromAsset(getAssets(),"fonts/ITCKRIST.TTF");
		btnAdd.setTypeface(tf,Typeface.BOLD);
		btnSubtract.setTypeface(tf,Typeface.BOLD);
		btnAdd.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// The choice is stored before the shake starts, so the end listener reads it when
				// the shake finishes.
				activityFlag=false;
				btnAdd.startAnimation(shakeAnimation);
			}
		});
		
		btnSubtract.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				activityFlag=true;
				btnSubtract.startAnimation(shakeAnimation);
			}
		});
		
		// Open the chosen operation once the shake has finished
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
					intent=new Intent(MathScreenActivity.this,SubtractActivity.class);
				}
				else{
					intent=new Intent(MathScreenActivity.this,AddActivity.class);
				}
				startActivity(intent);
			}
		});		
	}
	/**
	 * super.onBackPressed already finishes this activity. The explicit home launch with
	 * FLAG_ACTIVITY_CLEAR_TOP then brings back an existing HomeScreenActivity and closes what sits
	 * above it.
	 */
	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
		if(mp!=null)
		{
			mp.release();
		}
		Intent homeIntent=new Intent(getApplicationContext(),HomeScreenActivity.class);
		homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(homeIntent);
		finish();
	}

	/**
	 * Releases the player again on destroy, covering exits other than Back.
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
