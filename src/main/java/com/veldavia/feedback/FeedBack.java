package com.veldavia.feedback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.jupitersoftlab.flashlight.R;

/**
 * Feedback screen opened from the settings menu. Send hands the typed text to a mail app the user
 * picks, and closes the screen.
 */
public class FeedBack extends Activity implements OnClickListener{

	EditText feedbackText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		feedbackText = findViewById(R.id.feedback_text);
		findViewById(R.id.send).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("message/rfc822");
		send.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " " + getString(R.string.feed_back));
		send.putExtra(Intent.EXTRA_TEXT, feedbackText.getText().toString());
		startActivity(Intent.createChooser(send, getString(R.string.send)));
		finish();
	}
}
