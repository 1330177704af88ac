/*
 * Persists one timestamp in private shared preferences. load reads it into the static LAST_TIME,
 * or 0 if it is absent, and at once writes it back through save.
 */
package com.ralranix.math.learning.games.config;

import android.content.Context;
import android.content.SharedPreferences;

public class Config {

	 public static long LAST_TIME;
	 public static String  GENERAL_CONFIG="kids123";
	 
	 public static void load(Context context) {

         SharedPreferences prefs = context.getSharedPreferences(
        		 GENERAL_CONFIG, Context.MODE_PRIVATE);
     LAST_TIME = prefs.getLong("last_time",0); 
     save(context);
	 }
	 
	 public static void save(Context context){
		 SharedPreferences prefs = context.getSharedPreferences(
				 GENERAL_CONFIG, Context.MODE_PRIVATE);
		 SharedPreferences.Editor edit = prefs.edit();
		 edit.putLong("last_time", LAST_TIME);
		 // commit writes synchronously, so the calling thread blocks until the value is stored.
		 edit.commit();
	 }
}
