/*
 * Shows an animated logo, then after three seconds opens LoginActivity and closes itself. onStart
 * schedules a Timer whose task moves to the UI thread through the shared timerTask. onStop cancels
 * the timer, so leaving the screen early stops the jump to login, and coming back schedules a full
 * new delay. The animation is loaded in onStart and started in onResume, which relies on onStart
 * running first.
 */
package com.TorneLix.AffiliatePad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import java.util.Timer;
import java.util.TimerTask;

public class SplashScreenActivity extends Activity
{
	ImageView ivLogo = null;
	private Animation heartbeatAnimation = null;
	/**
	 * The splash delay, in milliseconds.
	 */
	private final int DELAY_FOR_SPLASH = 3000;
	private Timer timer = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		try
		{
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			
			setContentView(R.layout.splashscreen);
			super.onCreate(savedInstanceState);
			
			ivLogo = (ImageView)findViewById(R.id.ivLogo);
		}
		catch(Exception ex)
		{
			General.SendError(ex);
		}
	}
	
	@Override
	protected void onStart() 
	{
		super.onStart();
		
		ivLogo.setVisibility(View.VISIBLE);
		ivLogo.setImageResource(R.drawable.provider_splash);
		heartbeatAnimation = AnimationUtils.loadAnimation(this, R.anim.show_logo);
		
		try 
		{
			// A fresh TimerTask wrapping the shared task is scheduled on every onStart.
			// If scheduling fails, the catch opens login at once.
			timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					// timerTask is run directly rather than scheduled, because Timer refuses to
					// schedule the same TimerTask twice and this code schedules on every onStart.
					timerTask.run();
				}
			},DELAY_FOR_SPLASH);
		}
		catch(Exception ex)
		{
			General.SendError(ex);
			startActivity(new Intent(this, LoginActivity.class));
	    	finish();
		}
	}
	
	/**
	 * Runs on the Timer's background thread, so starting login and finishing are posted to the UI
	 * thread.
	 */
	private TimerTask timerTask = new TimerTask() {
		
		@Override
		public void run() {
			runOnUiThread(new Runnable() {
			
				@Override
				public void run() 
				{
					startActivity(new Intent(SplashScreenActivity.this, LoginActivity.class));
			    	finish();
				}
			});
			
		}
	};
	
	@Override
	protected void onStop()
	{
		super.onStop();
		if (timer != null)
		{
			timer.cancel();
			timer = null;
		}
	}
	
	@Override
	public void onNewIntent(Intent intent) 
	{
		// Only stores the new intent so that getIntent returns it; nothing else reacts to it.
		this.setIntent(intent);
	}
	
	public void onResume()
	{
		super.onResume();
		ivLogo.startAnimation(heartbeatAnimation);
	}
}
