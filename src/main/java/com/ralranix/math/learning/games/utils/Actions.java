/*
 * Launches the store-review, pro-download and share intents. giveUsReview and shareApp branch on
 * NumbersOS.VERSION and NumbersConfig.VERSION to choose between the Android market link and a BB10
 * App World link with the free or paid content id.
 */
package com.ralranix.math.learning.games.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ralranix.math.learning.games.config.NumbersConfig;
import com.ralranix.math.learning.games.config.NumbersOS;

public class Actions 
{
	
	
	
	
	private static final String APP_PNAME_PAID="com.ralranix.math.learning.games";
   
	private static final String BB10_LEARN123_FREE_ID="46922897";

	 private static final String BB10_LEARN123_PAID_ID="46922899";
	public static void giveUsReview(Context context)
	{
		// On Android the market URI is used whatever NumbersConfig.VERSION holds. On BB10 with a
		// NumbersConfig.VERSION other than 0 or 1, no branch matches and no activity starts.
		if(NumbersOS.VERSION== NumbersOS.ANDROID_VERSION)
		context.startActivity(new Intent(
				Intent.ACTION_VIEW,Uri.parse("market://details?id="+ APP_PNAME_PAID)));
		else if(NumbersOS.VERSION== NumbersOS.BB10_VERSION && NumbersConfig.VERSION==1)
		{
			context.startActivity(new Intent(
					Intent.ACTION_VIEW,Uri.parse("http://appworld.blackberry.com/webstore/content/"+ BB10_LEARN123_FREE_ID)));
		}
		else if(NumbersOS.VERSION== NumbersOS.BB10_VERSION && NumbersConfig.VERSION==0)
		{
			context.startActivity(new Intent(
					Intent.ACTION_VIEW,Uri.parse("http://appworld.blackberry.com/webstore/content/"+ BB10_LEARN123_PAID_ID)));
		}
	}

	public static void downloadProVersion(Context context)
	{
		// Always opens the paid App World page, without checking the platform.
		context.startActivity(new Intent(
				Intent.ACTION_VIEW,Uri.parse("http://appworld.blackberry.com/webstore/content/"+ BB10_LEARN123_PAID_ID)));
		
	}
	public static void shareApp(Context context)
	{
		Intent sharingIntent = new Intent(Intent.ACTION_SEND); 
		sharingIntent.setType("text/plain");
		// Each branch below appends its link right after this Play Store link, so on Android the
		// text holds that link twice.
		String shareBody ="\nVisit the links from your device.\n\n" +
				"Kids Learn 123 (https://play.google.com/store/apps/details?id=com.ralranix.math.learning.games)";
		if(NumbersOS.VERSION== NumbersOS.ANDROID_VERSION)
			shareBody+="(https://play.google.com/store/apps/details?id=com.ralranix.math.learning.games)";
		else if(NumbersOS.VERSION== NumbersOS.BB10_VERSION && NumbersConfig.VERSION==1)
		{
			shareBody+="(http://appworld.blackberry.com/webstore/content/"+ BB10_LEARN123_FREE_ID +")";
		}
		else if(NumbersOS.VERSION== NumbersOS.BB10_VERSION && NumbersConfig.VERSION==0)
		{
			shareBody+="(http://appworld.blackberry.com/webstore/content/"+ BB10_LEARN123_PAID_ID +")";
		}
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, " I recommend 'Kids Learn 123'");
		sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
		// createChooser makes the system show an app picker titled "Share App" instead of sending
		// to a default app.
		context.startActivity(Intent.createChooser(sharingIntent, "Share App"));
	}
}
