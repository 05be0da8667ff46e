package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the StartApp ad service, which is not rebuilt here: it loads and shows no ad.
 * Only the members that FlashActivity calls.
 */
public class StartAppAd {

	public StartAppAd(Context context) {
	}

	public void loadAd() {
	}

	public static void showSlider(Activity activity) {
	}

	public void onBackPressed() {
	}
}
