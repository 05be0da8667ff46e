package com.veldavia.flashlight;

import android.app.Activity;
import android.os.Bundle;

import com.jupitersoftlab.flashlight.R;

/**
 * About screen opened from the settings menu: the app's name and a line on what it does.
 */
public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
	}
}
