/*
 * Blinks the flash on a background thread: each loop lights the torch through the activity, sleeps
 * onDuration ms, turns it off and sleeps offDuration ms. FlashActivity's seek bar writes the
 * durations and the activity field, and interrupts the thread to cut a sleep short.
 */
package com.veldavia.flashlight;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Singleton run by the strobe thread. It alternates startTorch and stopTorch until
 * stopRequested is true, then exits after its current cycle, or at once if interrupted.
 */
public class StrobeTask implements Runnable
{
	private static StrobeTask instance = null;
	public static volatile boolean stopRequested = false;
	public volatile FlashActivity activity;
	public volatile boolean running = false;
	/**
	 * These 9000 ms defaults apply only until the seek bar writes its first value.
	 */
	public volatile int onDuration = 9000;
	public volatile int offDuration = 9000;
	String prefKey="SP";
	public volatile String status = "";
	
	protected StrobeTask() {
	}
	
	/**
	 * Creates the single shared instance on first use; the seek bar calls this on the main thread.
	 */
	public static StrobeTask getInstance() {
		if(instance == null) {
			instance = new StrobeTask();	 
		}
		return instance;
	}
	
	@Override
	public void run() 
	{
	    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(FlashActivity.getAppContext());
	    String P = prefs.getString(prefKey, "On");
	    
	    while(!stopRequested)
	    {
	       try 
	       {
	    	   activity.startTorch();
	           // Each sleep reads the duration afresh, so a new speed takes effect once an
	           // interrupt ends the current sleep.
	           Thread.sleep(onDuration);
	           activity.stopTorch();
	           Thread.sleep(offDuration);
	       } 
	       catch (InterruptedException exception) 
	       {
	    	   
	       }
	       catch(RuntimeException e){
	    	   e.printStackTrace();
	       }
	    }
	    activity.handler.post(activity.emptyTask); 
	}
}
