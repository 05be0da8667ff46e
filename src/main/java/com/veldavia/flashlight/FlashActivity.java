/*
 * Runs a full-screen flashlight screen that drives the camera's torch mode through the legacy
 * Camera API and can make it blink through a StrobeTask thread. Lifecycle callbacks open the
 * shared static camera in onStart, switch the torch on in onResume and release the camera in
 * onStop. The switch button goes through turnOn and turnOff, which play a click, repaint the
 * screen and record the state under "onoff". The seek bar reads that key and, only while it says
 * "on", sets strobe durations and starts or wakes the strobe thread. That thread calls startTorch
 * and stopTorch, which change the flash and torchOn but touch no views or preferences.
 */
package com.veldavia.flashlight;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.os.Vibrator;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.PopupMenu.OnMenuItemClickListener;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Toast;

import com.a.b.b;
import com.a.b.c;
import com.veldavia.feedback.FeedBack;
import com.jupitersoftlab.flashlight.R;
import com.startapp.android.publish.StartAppAd;

import java.util.List;

/**
 * Also serves as the click listener for the sound, no-sound, settings and switch buttons, told
 * apart by view id in onClick.
 */
public class FlashActivity extends Activity implements OnClickListener{

	/**
	 * Set only on the flash-supported path of onCreate; StrobeTask reads it through getAppContext
	 * to open its preferences.
	 */
	public static Context appContext;
	/**
	 * camera is held from openCamera until onStop releases it, and cameraProbe only briefly inside
	 * hasFlashSupport; being static, both outlive any one instance of the activity.
	 */
	public static Camera camera,cameraProbe; 

	ImageButton switchButton,soundButton,noSoundButton,settingButton;
	MediaPlayer mediaPlayer;
	StrobeTask strobeTask; 
	Thread blinkThread;
	Camera.Parameters cameraParams;
	/**
	 * soundPrefs first points at the "sound_check" file, but onCreate reassigns it to the prefName
	 * file, so the "tone" and "onoff" keys both live there.
	 */
	SharedPreferences soundPrefs,shortcutPrefs;
	/**
	 * Limits the seek bar's warning dialog to one showing per activity instance.
	 */
	private boolean warningShown=false;
	RelativeLayout rootLayout;
	SeekBar timeBar;
	private boolean hasFlash;
	StartAppAd startAppAd;
	/**
	 * Tracks whether the flash was last put in torch mode; written by both the main thread and the
	 * strobe thread, and checked by each switching method to skip a call that would change
	 * nothing.
	 */
	private boolean torchOn;
	private boolean flashBlocked=false;
	private boolean autoStartDone=false;
	int counter=0;
	boolean shortcutAdded=false;
	String prefName="SP";

	/**
	 * Built while the activity is created, so it posts to the main thread; StrobeTask posts to it
	 * when its loop ends.
	 */
	public final Handler handler = new Handler();

	public final Runnable emptyTask = new Runnable() {
		@Override
		public void run() {
		}
	};

	final Handler idleHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);

		// Window features must be requested before setContentView, which would otherwise throw.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.torch);

		// The package manager's answer is kept as the fallback for hasFlashSupport when the camera
		// can't be opened, and it gates the automatic turnOn in onResume.
		hasFlash = getApplicationContext().getPackageManager()
				.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);


		startAppAd=new StartAppAd(this);
		startAppAd.loadAd();
		StartAppAd.showSlider(this);

		Log.d("flash", hasFlashSupport()+""); /* to check flashSupport or not*/
		// All view, preference and camera wiring happens only on this branch, so on the other
		// branch those fields stay null.
		if(hasFlashSupport())
		{
			appContext = getApplicationContext();

			//Time bar............
			timeBar=findViewById(R.id.timebar);

			rootLayout = findViewById(R.id.rel);

			// Sound Enable/disable buttons
			soundButton = findViewById(R.id.sound);
			noSoundButton = findViewById(R.id.nosound);
			soundButton.setColorFilter(Color.argb(155, 155, 155, 155));
			noSoundButton.setColorFilter(Color.RED);
			soundButton.setOnClickListener(this);
			noSoundButton.setOnClickListener(this);
			soundPrefs = getSharedPreferences("sound_check",MODE_PRIVATE);

			// settingMenu
			settingButton = findViewById(R.id.my_setting);
			settingButton.setOnClickListener(this);     

			// Turninig On/off button....
			switchButton = findViewById(R.id.btnSwitch);
			switchButton.setOnClickListener(this);

			// Call shortcut
			shortcutPrefs = getSharedPreferences("shortcut",MODE_PRIVATE);
			// Defaults to true, so the shortcut is created on first launch; createShortcut then
			// stores false and later launches skip it.
			boolean hasShortcutAdded = shortcutPrefs.getBoolean("PREF_KEY_SHORTCUT_ADDED", true); 
			if(hasShortcutAdded) 
			{
				createShortcut();
			} 

			// Every creation starts with "onoff" at "off", so the seek bar only warns until a
			// turnOn succeeds; onResume calls turnOn right after.
			soundPrefs=getSharedPreferences(prefName,MODE_PRIVATE);
			SharedPreferences.Editor editor=soundPrefs.edit();
			editor.putString("onoff", "off");
			editor.commit();

			// The camera must be open before the first turnOn in onResume; the later openCamera in
			// onStart does nothing while the camera is held.
			openCamera();
			updateBackground();
			timeBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {


				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {


				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
					// "onoff" is "on" only between a successful turnOn and the next successful
					// turnOff.
					if(soundPrefs.getString("onoff", "on").equals("on"))	   
					{					
						// The one shared StrobeTask is handed this activity each time, so its
						// startTorch and stopTorch calls reach the current screen.
						strobeTask= StrobeTask.getInstance();
						strobeTask.activity = FlashActivity.this;
						Log.d("progress",progress+"");
						// Progress 0 keeps the light on for 60000 ms per cycle with no off phase,
						// so the strobe behaves like a steady torch. It lights the torch at once,
						// even in the off phase of a running strobe.
						if(progress==0){
							strobeTask.onDuration=60000;
							strobeTask.offDuration=0;
							StrobeTask.stopRequested = true;
							StrobeTask.stopRequested = false;
							startTorch();
						}

						else if(progress==1){
							// For 1 to 9 both phases last 100*(10-progress) ms: progress 1 gives
							// 900 ms on and 900 ms off, progress 9 gives 100 and 100.
							strobeTask.onDuration=100*(10-progress);
							strobeTask.offDuration=100 *(10-progress);
							StrobeTask.stopRequested = true;
							StrobeTask.stopRequested = false;	

						}
						else if(progress==2){
							strobeTask.onDuration=100*(10-progress);
							strobeTask.offDuration=100 *(10-progress);
							StrobeTask.stopRequested = true;
							StrobeTask.stopRequested = false;	

						}
						else if(progress==3){
							strobeTask.onDuration=100*(10-progress);
							strobeTask.offDuration=100 *(10-progress);
							StrobeTask.stopRequested = true;
							StrobeTask.stopRequested = false;	

						}
						else if(progress==4){
							strobeTask.onDuration=100*(10-progress);
							strobeTask.offDuration=100 *(10-progress);
							StrobeTask.stopRequested = true;
							StrobeTask.stopRequested = false;	

						}
						else if(progress==5){
							strobeTask.onDuration=100*(10-progress);
							strobeTask.offDuration=100 *(10-progress);
							StrobeTask.stopRequested = true;
							StrobeTask.stopRequested = false;	

						}
						else if(progress==6){
							strobeTask.onDuration=100*(10-progress);
							strobeTask.offDuration=100 *(10-progress);
							StrobeTask.stopRequested = true;
							StrobeTask.stopRequested = false;	

						}

						else if(progress==7){
							strobeTask.onDuration=100*(10-progress);
							strobeTask.offDuration=100 *(10-progress);
							StrobeTask.stopRequested = true;
							StrobeTask.stopRequested = false;	

						}

						else if(progress==8){
							strobeTask.onDuration=100*(10-progress);
							strobeTask.offDuration=100 *(10-progress);
							StrobeTask.stopRequested = true;
							StrobeTask.stopRequested = false;	

						}

						else if(progress==9){
							strobeTask.onDuration=100*(10-progress);
							strobeTask.offDuration=100 *(10-progress);
							StrobeTask.stopRequested = true;
							StrobeTask.stopRequested = false;	

						}
						else if(progress==10){
							// At 10 the formula would give 0 ms, so 100 ms is set instead, the
							// same speed as progress 9.
							strobeTask.onDuration=100;
							strobeTask.offDuration=100;
							StrobeTask.stopRequested = true;
							StrobeTask.stopRequested = false;	

						}
						// A progress outside 0 to 10 matches no branch and leaves the previous
						// durations in place.
						Log.d("delay and delayoff", strobeTask.onDuration+" "+strobeTask.offDuration);
						// One strobe thread runs at a time. For a blinking speed a running one is
						// woken from its sleep, so it takes the new durations at once. Progress 0
						// lit the torch above and lets it sleep on.
						if(blinkThread == null || !blinkThread.isAlive()) {
							blinkThread = new Thread(strobeTask);
							blinkThread.start();
						} else if(progress > 0) {
							blinkThread.interrupt();
						}
					}
					else        
					{			   
						if(!warningShown)
						{
							AlertDialog alertDialog = new AlertDialog.Builder(FlashActivity.this).create();
							alertDialog.setTitle("Warning!");
							alertDialog.setIcon(R.drawable.ic_launcher);
							alertDialog.setMessage(getString(R.string.turn_on_flash_));
							alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {

									warningShown=true;
								}
							});
							alertDialog.show();
							warningShown=true;	
						}			   
					}						
				}
			});
		}
		else //When flash light is not supported
		{
			// Cleared so onResume skips turnOn, which needs soundPrefs and the views that are
			// bound only on the other branch.
			hasFlash = false;
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle("Oops!");
			alertDialog.setIcon(R.drawable.ic_launcher);
			alertDialog.setMessage(getString(R.string.sorry_your_device_doesn_t_support_flash_light_));
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					dialog.cancel();

					rootLayout = findViewById(R.id.rel);
					rootLayout.setBackgroundColor(Color.WHITE);
				}
			});
			alertDialog.show();

		}
	}

	/**
	 * Opens the camera only when none is held and caches its parameters, which every switching
	 * method requires to be non-null; if opening fails camera stays null and those methods skip
	 * their work.
	 */
	private void openCamera() {
		if(camera == null) {
			try {
				camera = Camera.open();
				cameraParams = camera.getParameters();
			} catch (RuntimeException e) {
				Log.e("Camera Error. Failed to Open. Error: ", e.getMessage());
			}
		}
	}

	/**
	 * Plays the click when "tone" is "sound" (also the default), then sets torch mode and starts
	 * the preview. The click plays before the camera call, so it sounds even when switching fails;
	 * on failure torchOn stays false and "onoff" is not written, so the seek bar keeps warning.
	 */
	private void turnOn() {
		if(!torchOn && camera != null && cameraParams != null) {

			// sound 
			String tone_pref = soundPrefs.getString("tone", "sound");
			if (tone_pref.equals("sound"))
			{
				playToneSound();
			}
			else if(tone_pref.equals("nosound"))
			{
			}


			try {
				cameraParams = camera.getParameters(); 
				cameraParams.setFlashMode(Parameters.FLASH_MODE_TORCH);
				camera.setParameters(cameraParams);
				camera.startPreview();   
			} catch (Exception ex) {    
				ex.printStackTrace();
				torchOn = false;
				return;
			}
			torchOn = true;
			updateBackground();	
			SharedPreferences.Editor editor=soundPrefs.edit();
			editor.putString("onoff", "on");
			editor.commit();
			// Clears a stop left by an earlier turnOff, so a strobe thread started afterwards
			// keeps looping.
			StrobeTask.stopRequested=false;
		}
	}

	/**
	 * Mirrors turnOn; on success it also sets stopRequested, so a running strobe loop leaves after
	 * its current cycle. A failed camera call keeps torchOn true and the stored state unchanged.
	 */
	private void turnOff() {
		if(torchOn && camera != null && cameraParams != null) {

			// sound
			String tone_pref = soundPrefs.getString("tone", "sound");
			if (tone_pref.equals("sound"))
			{
				playToneSound();
			}
			else if(tone_pref.equals("nosound"))
			{
			}

			try {
				cameraParams = camera.getParameters();
				cameraParams.setFlashMode(Parameters.FLASH_MODE_OFF);
				camera.setParameters(cameraParams);
				camera.stopPreview();
			} catch (Exception ex) { 
				ex.printStackTrace();
				torchOn = true;
				return;
			}
			torchOn = false;
			updateBackground();
			SharedPreferences.Editor editor=soundPrefs.edit();
			editor.putString("onoff", "off");
			editor.commit();
			StrobeTask.stopRequested=true;
		}
	}	    

	/**
	 * A new player is created for each click and released in its completion callback; both
	 * branches load the same raw sound.
	 */
	private void playToneSound() {
		if (torchOn)
		{
			mediaPlayer = MediaPlayer.create(FlashActivity.this, R.raw.switch_sound);
		}
		else
		{
			mediaPlayer = MediaPlayer.create(FlashActivity.this,R.raw.switch_sound);
		}

		mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {							
				mp.release();
			}
		});							
		mediaPlayer.start();
	}	

	/**
	 * Touches views, and is called only from onCreate, turnOn and turnOff, all on the main thread.
	 */
	private void updateBackground() {
		if (torchOn)
		{

			switchButton.setBackgroundResource(R.drawable.botton_on);
			rootLayout.setBackgroundResource(R.drawable.bg_on);
		}
		else 
		{
			switchButton.setBackgroundResource(R.drawable.button_off);
			rootLayout.setBackgroundResource(R.drawable.bg_off);  
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The strobe thread must not outlive the screen, or it would blink the next screen's camera.
		StrobeTask.stopRequested=true;
		if(blinkThread != null) {
			blinkThread.interrupt();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Lights the torch each time the screen comes to the front, including returns from the
		// screens the menu opens; onStart has reopened the camera just before.
		if(hasFlash){
			turnOn();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Releasing lets other apps use the camera; torchOn is reset to match, and the next
		// onStart reopens it and replaces cameraParams.
		if(camera != null){
			camera.release();
			camera=null;
			torchOn=false;
		}
	}

	/**
	 * Switch-on for the strobe thread: no click, no repaint, no preference write. If the parameter
	 * calls throw, startPreview is retried and torchOn is still set to true.
	 */
	public void startTorch() {
		if(!torchOn && camera != null && cameraParams != null) 
		{

			try{  
				cameraParams = camera.getParameters();
				cameraParams.setFlashMode(Parameters.FLASH_MODE_TORCH);
				camera.setParameters(cameraParams);
				camera.startPreview(); 
			}
			catch (Exception ex)
			{
				camera.startPreview(); 
			}
			torchOn=true;
		}
	}

	/**
	 * Switch-off counterpart of startTorch, with the same guard; torchOn becomes false even when
	 * the parameter calls throw.
	 */
	public void stopTorch() {
		if(torchOn && camera != null && cameraParams != null)
		{
			try{
				cameraParams = camera.getParameters();
				cameraParams.setFlashMode(Parameters.FLASH_MODE_OFF);
				camera.setParameters(cameraParams);
				camera.stopPreview();
			}
			catch (Exception e)
			{ 
				camera.stopPreview();
			}
			torchOn=false;
		}
	}


	@SuppressLint("ShowToast")
	@Override
	public void onClick(View view) {
		switch (view.getId()) {	
		case R.id.sound:{
			AlphaAnimation alphaAnim = new AlphaAnimation(1,0.1f);
			view.startAnimation(alphaAnim);

			// Written to the same file as "onoff"; turnOn and turnOff read it on every switch.
			SharedPreferences.Editor editor = soundPrefs.edit();
			editor.putString("tone", "sound"); 
			editor.commit();

			Toast.makeText(getApplicationContext(), R.string.switch_sound_is_enabled_,Toast.LENGTH_SHORT).show();
		}
		break;
		case R.id.nosound:{
			AlphaAnimation alphaAnim = new AlphaAnimation(1,0.1f);
			view.startAnimation(alphaAnim);

			SharedPreferences.Editor editor = soundPrefs.edit();
			editor.putString("tone", "nosound"); 
			editor.commit();
			Toast.makeText(getApplicationContext(), R.string.switch_sound_is_disabled_,Toast.LENGTH_SHORT).show();        	        	 
		}
		break;
		case R.id.my_setting:{              
			showMenu();
		}
		break;
		case R.id.btnSwitch:{
			// Gives a 100 ms vibration and a fade animation as feedback for each press.
			Vibrator vibrator = ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE));
			AlphaAnimation alphaAnim = new AlphaAnimation(1,0.1f);
			view.startAnimation(alphaAnim);  
			vibrator.vibrate(100); 
			// If progress was above 0, this fires onProgressChanged before the switch below, while
			// "onoff" still holds the previous state, so a strobe in its off phase is lit again first.
			timeBar.setProgress(0);

			// After the step above, a strobing torch counts as on, so this press switches it off.
			if(torchOn) {
				turnOff();

			} else {
				turnOn();

			}
		}
		break;                        
		default:
			break;
		}
	}    

	void showMenu(){         	
		// The popup is anchored to the settings button; each handled item returns true, and any
		// other id returns false so the event is left unhandled.
		PopupMenu popMenu = new PopupMenu(this,settingButton);
		popMenu.getMenuInflater().inflate(R.menu.menubar_time, popMenu.getMenu());
		AlphaAnimation alphaAnim = new AlphaAnimation(1,0.1f);
		settingButton.startAnimation(alphaAnim);
		popMenu.setOnMenuItemClickListener(new OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {

				switch (item.getItemId()) {
				case R.id.Feed_back:
					closeOptionsMenu();
					Intent intent=new Intent(FlashActivity.this,FeedBack.class);
					startActivity(intent);
					overridePendingTransition(R.anim.righttoleft, R.anim.stable);
					return true;
					//tell_friend
				case R.id.tell_friend:  
					closeOptionsMenu();
					try {
						// Offers a plain-text message with the store link through a chooser; an
						// exception while starting it is caught and ignored.
						Intent share = new Intent(Intent.ACTION_SEND);
						share.setType("text/plain");    
						share.putExtra(Intent.EXTRA_SUBJECT, "Flash Light: Android app");
						String shareBody ="\n\n" + " Hi,"+
								"\n"+"Currently I am using this very good app so I recommend you this application"+"\n"+"\n";

						share.putExtra(Intent.EXTRA_TEXT,shareBody +
								"https://play.google.com/store/apps/details?id=com.jupitersoftlab.flashlight&hl=en"+"\n"+"\n");

						startActivity(Intent.createChooser(share, "Shared via..."));
						FlashActivity.this.overridePendingTransition(R.anim.righttoleft,R.anim.stable);
					} catch (Exception e) {
					}
					return true; 			 
					//About US
				case R.id.About_us:  
					closeOptionsMenu(); 
					Intent intent1 = new Intent(FlashActivity.this,AboutActivity.class);
					startActivity(intent1);
					overridePendingTransition(R.anim.righttoleft,R.anim.stable);
					return true; 
				case R.id.rate:  
				{
					// The rate item shows the same dialog that onStart and the back dialog can
					// show.
					showRateDialog();
					FlashActivity.this.overridePendingTransition(R.anim.lefttoright,R.anim.stable);
				}
				return true;           
				default:	
					return false;						
				}
			}
		});
		popMenu.show();	
		overridePendingTransition(R.anim.righttoleft, R.anim.stable);
	}   

	public static Context getAppContext() {
		return appContext;
	}

	public void showRateDialog(){       
		// The object the chain returns is shown through the fragment manager under the tag
		// "dialog".
		new b.a(this).a(true).b(false).a(Color.BLACK).b(Color.rgb(255, 135, 4)).c(Color.WHITE)
		.d(Color.BLACK).e(Color.DKGRAY).a().show(getFragmentManager(), "dialog");	  
	}

	@Override
	protected void onStart() {
		super.onStart();	  
		// Reopens the camera that the previous onStop released; on the first start onCreate
		// already opened it, so nothing happens.
		openCamera();

		c.a(this);
		if (c.a(this, 1, 3)) 
		{
			showRateDialog();
		}	  

	} 

	//the method is used to create a shortcut on the desktop

	protected void createShortcut() 
	{  
		Log.d("hello alex","i am running");
		// Sends the launcher's install-shortcut broadcast for a home-screen icon whose target
		// opens a store details page; "duplicate" set to false asks the launcher not to add a
		// second copy.
		Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcutIntent.putExtra("duplicate", false);
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,getString(R.string.dekh));
		Parcelable icon = Intent.ShortcutIconResource.fromContext(getApplicationContext(),R.drawable.dekh);   
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.jupitersoftlab.dekhbhai")));     	
		sendBroadcast(shortcutIntent);

		SharedPreferences.Editor editor = shortcutPrefs.edit();		
		shortcutAdded=false;   				        				 
		editor.putBoolean("PREF_KEY_SHORTCUT_ADDED",shortcutAdded); 
		editor.commit(); 
	}

	@Override
	public void onBackPressed() {
		// Replaces the default back action: super is never called, so the screen closes only
		// through the dialog's button3. button1 just dismisses, and button2 opens the rate dialog.
		final Dialog dialog =  new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.onback);

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		dialog.getWindow().setAttributes(lp);

		dialog.show();
		Button buttonOk=dialog.findViewById(R.id.button3);
		Button buttonCancel=dialog.findViewById(R.id.button1);
		Button review=dialog.findViewById(R.id.button2);

		buttonOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				dialog.dismiss();
				FlashActivity.this.finish();			
			}
		});

		buttonCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		review.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				dialog.dismiss();
				showRateDialog();
			}
		});    
		// The ad object hears of every back press, whichever dialog button is chosen later.
		startAppAd.onBackPressed(); 
	}
	//we are checking the Camera supports flash or not

	public boolean hasFlashSupport(){
		// Opens a camera and releases it at once, so openCamera can take it afterwards. Returns
		// false when there is no camera, no current flash mode, or no supported modes. When another
		// app holds the camera, the flash feature that the package manager reports decides.
		if(!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) 
		{
			// device has no camera
			Log.e("err", "Device has no camera!");
			return false;
		}
		else
		{
			try {
				cameraProbe = Camera.open();
			} catch (RuntimeException e) {
				return hasFlash;
			}
			// The parameters are read before the release, because a released camera can't be
			// queried.
			Parameters deviceParameters=cameraProbe.getParameters();
			cameraProbe.release();

			// getFlashMode returns null when the camera has no flash setting at all.
			if(deviceParameters.getFlashMode()==null)
			{
				return false;
			}
			else 
			{
				List<String> flashModes = deviceParameters.getSupportedFlashModes();

				if(flashModes == null) {
					return false;

				}
				else
				{
					if(flashModes.isEmpty()) {
						return false;				
					}
					else
					{
						// A list holding only "off" means the flash can't light: ["off"] gives
						// false, while ["off", "torch"] gives true.
						if(flashModes.size() == 1 && flashModes.get(0).equals(Parameters.FLASH_MODE_OFF)) {
							return false;						
						}
						else {
							return true;							
						}
					}
				}
			}
		}			
	}
}
