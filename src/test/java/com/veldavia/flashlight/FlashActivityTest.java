/*
 * Tests for FlashActivity, FeedBack and AboutActivity run under Robolectric on a faked device.
 * setUp reports a camera with flash and gives media info for the switch tone. Each test starts the
 * flashlight through launch(), which keeps the controller so tearDown can end the activity.
 * Helpers read state through shadows: whether the torch is lit, which drawable a view uses, and
 * which shortcut broadcasts were sent. Tests click views, move the seek bar or step the lifecycle,
 * then check the camera, drawables, started intents, dialogs and toasts. The strobe test uses real
 * threads and waits, while the rate test moves the clock.
 */
package com.veldavia.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.a.b.b;
import com.jupitersoftlab.flashlight.R;
import com.veldavia.feedback.FeedBack;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class FlashActivityTest {

	/**
	 * The test application, whose package manager and broadcast list the checks read.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Set by launch() and read by tearDown. A test that ends the activity itself sets it to null
	 * so tearDown does not destroy the activity a second time.
	 */
	private ActivityController<FlashActivity> controller;

	/** The device: a camera with flash, and an answer for the switch tone's media. */
	@Before
	public void setUp() {
		// Both features start as present; the no-flash test turns both off again after this.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		// Camera id 0 with default info, so the activity has a camera to open.
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		// Every data source gets a 100 ms clip with no preparation delay, so the switch tone's
		// player can be built and played.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(100, 0));
	}

	@After
	public void tearDown() {
		if (controller != null) {
			// The controller takes lifecycle steps in order, so pause and stop come before
			// destroy.
			controller.pause().stop().destroy();
		}
	}

	private FlashActivity launch() {
		// setup() runs create, start, resume and makes the window visible, so the torch is already
		// handled when this returns.
		controller = Robolectric.buildActivity(FlashActivity.class).setup();
		return controller.get();
	}

	private static boolean torchLit() {
		// Torch flash mode on its own is not enough; the preview must be running too, because the
		// strobe toggles the preview.
		return Camera.Parameters.FLASH_MODE_TORCH.equals(FlashActivity.camera.getParameters().getFlashMode())
				&& shadowOf(FlashActivity.camera).isPreviewing();
	}

	private static int background(View view) {
		// Gives the resource id the background was inflated from, so it can be compared with
		// R.drawable constants.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	private static void idle() {
		// Runs every task queued on the main looper, such as posted dialog and fragment work.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private int shortcutBroadcasts() {
		int count = 0;
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			// Counts only install-shortcut broadcasts and ignores any others the app sends.
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(intent.getAction())) {
				count++;
			}
		}
		return count;
	}

	private b rateDialog(FlashActivity activity) {
		// Fragment transactions commit through the main looper, so it is drained first. The result
		// is null while no rate dialog has been added.
		idle();
		return (b) activity.getFragmentManager().findFragmentByTag("dialog");
	}

	@Test
	public void launchOpensFullScreenWithTheTorchLitAndAddsTheShortcutOnce() {
		FlashActivity activity = launch();
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue(torchLit());
		assertEquals(R.drawable.bg_on, background(activity.rootLayout));
		// The first launch sends exactly one shortcut broadcast.
		assertEquals(1, shortcutBroadcasts());

		controller.pause().stop().destroy();
		launch();
		// The broadcast list still holds the first launch's intent, so a count of 1 means the
		// second launch sent none.
		assertEquals(1, shortcutBroadcasts());
	}

	@Test
	public void deviceWithoutFlashShowsOopsAndOkTurnsTheScreenWhite() {
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, false);
		FlashActivity activity = launch();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Oops!", shadowOf(dialog).getTitle());

		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// The OK button gives the root a plain ColorDrawable instead of a drawable resource.
		assertEquals(Color.WHITE, ((ColorDrawable) activity.findViewById(R.id.rel).getBackground()).getColor());
	}

	@Test
	public void switchTurnsTheTorchOffAndOnWithVibrationToneAndBackground() {
		FlashActivity activity = launch();
		View switchButton = activity.findViewById(R.id.btnSwitch);
		// Kept so the press below can be shown to build a new tone player.
		MediaPlayer launchTone = activity.mediaPlayer;

		switchButton.performClick();
		assertFalse(torchLit());
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, FlashActivity.camera.getParameters().getFlashMode());
		// A switch press vibrates for 100 ms.
		assertEquals(100, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
		assertNotSame(launchTone, activity.mediaPlayer);
		assertTrue(activity.mediaPlayer.isPlaying());
		assertEquals(R.drawable.bg_off, background(activity.rootLayout));
		assertEquals(R.drawable.button_off, background(switchButton));

		switchButton.performClick();
		assertTrue(torchLit());
		assertEquals(R.drawable.bg_on, background(activity.rootLayout));
		assertEquals(R.drawable.botton_on, background(switchButton));
	}

	@Test
	public void soundButtonsSilenceAndRestoreTheSwitchTone() {
		FlashActivity activity = launch();
		activity.findViewById(R.id.nosound).performClick();
		assertEquals(activity.getString(R.string.switch_sound_is_disabled_), ShadowToast.getTextOfLatestToast());
		MediaPlayer before = activity.mediaPlayer;
		activity.findViewById(R.id.btnSwitch).performClick();
		// With sound off, the press leaves the old player in place and builds no new one.
		assertSame(before, activity.mediaPlayer);

		activity.findViewById(R.id.sound).performClick();
		assertEquals(activity.getString(R.string.switch_sound_is_enabled_), ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.btnSwitch).performClick();
		assertNotSame(before, activity.mediaPlayer);
		assertTrue(activity.mediaPlayer.isPlaying());
	}

	@Test
	public void seekBarBlinksTheLitTorchUntilTheSwitchOrLeavingStopsIt() throws Exception {
		FlashActivity activity = launch();
		activity.timeBar.setProgress(3);
		// Progress 3 starts the strobe thread; moving to 9 must reuse it rather than start a
		// second one.
		Thread strobe = activity.blinkThread;
		activity.timeBar.setProgress(9);
		assertSame(strobe, activity.blinkThread);
		assertEquals(100, StrobeTask.getInstance().onDuration);
		assertEquals(100, StrobeTask.getInstance().offDuration);

		// Each change of the preview state is one turn of the strobe.
		List<Boolean> turns = new ArrayList<>();
		// A 10-second limit shared by both polling loops, so a stalled strobe fails the test
		// instead of hanging it.
		long deadline = System.nanoTime() + 10_000_000_000L;
		while (turns.size() < 3 && System.nanoTime() < deadline) {
			boolean previewing = shadowOf(FlashActivity.camera).isPreviewing();
			// Only changes are recorded, so the list holds alternating states, on, off, on, for
			// three turns.
			if (turns.isEmpty() || turns.get(turns.size() - 1) != previewing) {
				turns.add(previewing);
			}
			Thread.sleep(5);
		}
		assertEquals(List.of(true, false, true), turns);

		// A press in the middle of an off phase still turns the torch off.
		activity.timeBar.setProgress(1);
		// Waits for an off phase, then 100 ms more, so the press lands inside that phase and not
		// at its edge.
		while (shadowOf(FlashActivity.camera).isPreviewing() && System.nanoTime() < deadline) {
			Thread.sleep(5);
		}
		Thread.sleep(100);
		activity.findViewById(R.id.btnSwitch).performClick();
		assertFalse(torchLit());
		assertEquals(R.drawable.bg_off, background(activity.rootLayout));

		activity.findViewById(R.id.btnSwitch).performClick();
		activity.timeBar.setProgress(5);
		// Leaving the screen while the strobe runs must end its thread; the join waits up to 5 s
		// for that.
		controller.pause().stop().destroy();
		controller = null;
		activity.blinkThread.join(5000);
		assertFalse(activity.blinkThread.isAlive());
	}

	@Test
	public void seekBarWarnsOnceWhileTheTorchIsOff() {
		FlashActivity activity = launch();
		activity.findViewById(R.id.btnSwitch).performClick();
		activity.timeBar.setProgress(3);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.turn_on_flash_), shadowOf(dialog).getMessage());
		// With the torch off, moving the bar starts no thread and shows the warning instead.
		assertNull(activity.blinkThread);

		activity.timeBar.setProgress(5);
		// The second move shows no new alert, so the latest one is still the first.
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void settingsMenuOpensFeedbackShareAboutAndRate() {
		FlashActivity activity = launch();
		activity.findViewById(R.id.my_setting).performClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		// The listener is called directly with each item instead of opening and tapping the menu.
		PopupMenu.OnMenuItemClickListener listener = shadowOf(popup).getOnMenuItemClickListener();

		listener.onMenuItemClick(popup.getMenu().findItem(R.id.Feed_back));
		// getNextStartedActivity removes the intent it returns, so each call below sees the next
		// one started.
		assertEquals(FeedBack.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		listener.onMenuItemClick(popup.getMenu().findItem(R.id.tell_friend));
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared text carries the store link for the app's package id.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.jupitersoftlab.flashlight"));

		listener.onMenuItemClick(popup.getMenu().findItem(R.id.About_us));
		assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		listener.onMenuItemClick(popup.getMenu().findItem(R.id.rate));
		assertTrue(rateDialog(activity).getDialog().isShowing());
	}

	@Test
	public void feedbackSendsTheTypedTextAndAboutShowsItsText() {
		FeedBack feedBack = Robolectric.buildActivity(FeedBack.class).setup().get();
		((EditText) feedBack.findViewById(R.id.feedback_text)).setText("Brighter, please");
		feedBack.findViewById(R.id.send).performClick();
		Intent chooser = shadowOf(feedBack).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("Brighter, please", send.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(feedBack.isFinishing());

		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		// The layout root is the content's first child; its second child holds the about text.
		ViewGroup content = (ViewGroup) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(about.getString(R.string.about_text), ((TextView) content.getChildAt(1)).getText().toString());
	}

	/** Instrumenting the rate library lets it read the device's clock, which the test moves on. */
	@Test
	@Config(instrumentedPackages = "com.a.b")
	public void ratePromptShowsAfterThreeStartsOverADayUntilRated() {
		FlashActivity activity = launch();
		// Two restarts plus the launch give three starts, but the clock has not moved, so the day
		// condition is not met and no prompt appears.
		controller.pause().stop().restart().resume();
		controller.pause().stop().restart().resume();
		assertNull(rateDialog(activity));

		// One day later, the next start meets both conditions and the rate dialog is added.
		ShadowSystemClock.advanceBy(Duration.ofDays(1));
		controller.pause().stop().restart().resume();
		b dialog = rateDialog(activity);
		((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.jupitersoftlab.flashlight", market.getDataString());

		controller.pause().stop().restart().resume();
		// With the rated flag set, c.a returns false, so later starts show no prompt.
		assertNull(rateDialog(activity));
	}

	@Test
	public void backConfirmsBeforeLeaving() {
		FlashActivity activity = launch();
		activity.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// button1 only closes the exit dialog and the activity stays.
		dialog.findViewById(R.id.button1).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
		// button2 shows the rate dialog instead of leaving.
		assertTrue(rateDialog(activity).getDialog().isShowing());

		activity.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.button3).performClick();
		// button3 finishes the activity.
		assertTrue(activity.isFinishing());
	}

	/** Another app holds the camera until the test lets it go. */
	@Implements(Camera.class)
	public static class ShadowBusyCamera extends ShadowCamera {
		/**
		 * Starts true, so the camera is held at launch; the test sets it false to release it. It
		 * is static because the static open() reads it.
		 */
		static boolean busy = true;

		@Implementation
		protected static Camera open() {
			if (busy) {
				// Fails in the same way as opening a camera that is held elsewhere.
				throw new RuntimeException("Fail to connect to camera service");
			}
			return ShadowCamera.open();
		}
	}

	@Test
	@Config(shadows = ShadowBusyCamera.class)
	public void busyCameraLeavesTheTorchOffUntilTheScreenComesBack() {
		FlashActivity activity = launch();
		// A busy camera brings no Oops alert, unlike a device without flash, and the screen shows
		// the off background.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(R.drawable.bg_off, background(activity.rootLayout));

		ShadowBusyCamera.busy = false;
		// Coming back after the release opens the camera again, which lights the torch.
		controller.pause().stop().restart().resume();
		assertTrue(torchLit());
	}

	@Test
	public void comingBackLightsTheTorchAgain() {
		FlashActivity activity = launch();
		// A plain pause and return must light the torch again and restore the on background.
		controller.pause().stop().restart().resume();
		assertTrue(torchLit());
		assertEquals(R.drawable.bg_on, background(activity.rootLayout));
	}
}
