package com.a.b;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the rate dialog of an obfuscated rate-this-app library that no registry serves,
 * written from its calls in FlashActivity. It asks the user to rate the app: Rate opens the app's
 * market page and records that the user rated (see c), Later dismisses it.
 *
 * Builder b.a, one role each:
 * a(boolean) back cancels the dialog; b(boolean) a touch outside cancels it;
 * a(int) title text colour; b(int) title background; c(int) dialog background;
 * d(int) message text colour; e(int) button text colour.
 */
public class b extends DialogFragment {

	public static class a {

		private final Bundle args = new Bundle();
		private boolean cancelable = true;

		public a(Context context) {
		}

		public a a(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		public a b(boolean cancelOnTouchOutside) {
			args.putBoolean("outside", cancelOnTouchOutside);
			return this;
		}

		public a a(int color) {
			args.putInt("title", color);
			return this;
		}

		public a b(int color) {
			args.putInt("titleBackground", color);
			return this;
		}

		public a c(int color) {
			args.putInt("background", color);
			return this;
		}

		public a d(int color) {
			args.putInt("message", color);
			return this;
		}

		public a e(int color) {
			args.putInt("button", color);
			return this;
		}

		public b a() {
			b dialog = new b();
			dialog.setArguments(args);
			dialog.setCancelable(cancelable);
			return dialog;
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Activity activity = getActivity();
		Bundle args = getArguments();
		TextView title = new TextView(activity);
		title.setText("Rate this app");
		title.setTextSize(20);
		title.setPadding(32, 32, 32, 32);
		title.setTextColor(args.getInt("title"));
		title.setBackgroundColor(args.getInt("titleBackground"));
		TextView message = new TextView(activity);
		message.setText("If you enjoy this app, please take a moment to rate it.");
		message.setPadding(32, 32, 32, 32);
		message.setTextColor(args.getInt("message"));
		AlertDialog dialog = new AlertDialog.Builder(activity).setCustomTitle(title).setView(message)
				.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						c.b(activity);
						activity.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + activity.getPackageName())));
					}
				})
				.setNegativeButton("Later", null).create();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(args.getInt("background")));
		dialog.setCanceledOnTouchOutside(args.getBoolean("outside"));
		return dialog;
	}

	@Override
	public void onStart() {
		super.onStart();
		AlertDialog dialog = (AlertDialog) getDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getArguments().getInt("button"));
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getArguments().getInt("button"));
	}
}
