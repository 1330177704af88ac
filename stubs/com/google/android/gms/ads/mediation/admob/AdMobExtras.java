/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: the extras that the app
 * hands to its interstitial request.
 */
package com.google.android.gms.ads.mediation.admob;

import android.os.Bundle;

public class AdMobExtras {

	public AdMobExtras(Bundle extras) {
	}
}
