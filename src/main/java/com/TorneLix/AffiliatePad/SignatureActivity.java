/*
 * Hosts a popup screen where the user draws a signature on a SignatureView placed inside a
 * RelativeLayout canvas, and hands the drawing back through static fields on General. onCreate
 * sets the theme and window features, inflates the layout, then finds the controls, wires the
 * click listeners and adds the drawing view. That order matters because attachEvents and
 * AddSignatureView use the fields that FindAllControls fills. Clearing swaps in a fresh view
 * instead of erasing strokes, and the options menu routes to the same handlers as the buttons.
 */
package com.TorneLix.AffiliatePad;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SignatureActivity extends PopupActivity
{
	SignatureView signatureview = null;
	Button btnGoBack = null, btnSubmit = null;
	TextView txvHeading = null;
	RelativeLayout rlSignatureCanvas;
	Button btnClearSignature;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		try
		{
			// Only non-tablets get MyTheme, and it is set before the layout is inflated so the
			// inflated views use it.
			if(!General.isTablet(this))
				super.setTheme(R.style.MyTheme);
			
			// The title feature has to be requested before setContentView, or Android throws. Here
			// such a throw would be caught and reported, leaving the screen only partly built.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setFinishOnTouchOutside(false);
			
			setContentView(R.layout.signature_activity);
			super.onCreate(savedInstanceState);
						
			SetHeightWidth();
			FindAllControls();
			attachEvents();
			
			AddSignatureView();
		}
		catch(Exception ex)
		{
			General.SendError(ex);
		}
	}

	/**
	 * Clears the signature by dropping the current view and every stroke it recorded, then adding
	 * a new empty one. The new view gets a null TouchCallback, so no touch-down or touch-up
	 * notifications are sent.
	 */
	private void AddSignatureView()
	{
		try
		{
			if(signatureview != null)
			{
				rlSignatureCanvas.removeView(signatureview);
			}
			
			signatureview = new SignatureView(rlSignatureCanvas.getContext(), null);
			signatureview.setFocusableInTouchMode(true);
			signatureview.setFocusable(true);
			signatureview.setNestedScrollingEnabled(true);
	        rlSignatureCanvas.addView(signatureview);
		}
		catch(Exception ex)
		{
			General.SendError(ex);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		SetHeightWidth();
	}
	
	/**
	 * Only on tablets is the window sized as a dialog popup with no dimming behind it; phones keep
	 * the theme's layout. It runs again from onConfigurationChanged so that rotation resizes the
	 * popup.
	 */
	public void SetHeightWidth()
	{
		try
		{
			if(General.isTablet(this))
			{
				General.setDialogPopupLayout(this, this.getWindow());
				this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			}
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
		
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		
	}

	/**
	 * Mirrors the two buttons as menu items and reuses the button ids as item ids, which lets
	 * onOptionsItemSelected map them back. The labels are read from the buttons, so
	 * FindAllControls must already have run.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		try
		{
			menu.add(0, R.id.btnGoBack, 0, btnGoBack.getText());
			menu.add(0, R.id.btnSubmit, 0, btnSubmit.getText());
		}
		catch(Exception ex)
		{
			General.SendError(ex);
		}
		
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		try
		{
			switch(item.getItemId())
			{
				case R.id.btnGoBack:
					onClickCancel(btnGoBack);
					break;
				case R.id.btnSubmit:
					onClickSubmit(btnSubmit);
					break;
			}
		}
		catch(Exception ex)
		{
			General.SendError(ex);
		}
		
		return false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only when General.SDK is below 7 is an unrepeated back press turned into onBackPressed;
		// in every case the key is still passed to super.
		if (General.SDK < 7)
		{
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) 
			{ 
				onBackPressed();
	    	}
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	private void FindAllControls()
	{
		try
		{
			txvHeading = (TextView)findViewById(R.id.txvHeading);
			// The heading may not exist in this layout, hence the null check before setting its
			// text.
			if(txvHeading != null)
				txvHeading.setText(getString(R.string.title_job_detail_ride_review_pricing));
			
			btnGoBack = (Button)findViewById(R.id.btnGoBack);
			btnSubmit = (Button)findViewById(R.id.btnSubmit);
			rlSignatureCanvas = (RelativeLayout)findViewById(R.id.rlSignatureCanvas);
			btnClearSignature = (Button)findViewById(R.id.btnClearSignature);
		}
		catch(Exception ex)
		{
			General.SendError(ex);
		}
	}
	
	private void attachEvents()
	{
		btnGoBack.setOnClickListener(new View.OnClickListener() 
    	{
			public void onClick(View v) 
			{
				SignatureActivity.this.onClickCancel(v);
			}
    	});
		
		btnSubmit.setOnClickListener(new View.OnClickListener() 
    	{
			public void onClick(View v) 
			{
				SignatureActivity.this.onClickSubmit(v);
			}
    	});
		
		btnClearSignature.setOnClickListener(new View.OnClickListener() 
    	{
			public void onClick(View v) 
			{
				AddSignatureView();
			}
    	});
	}
	
	public void onClickCancel(View v)
	{
		this.finish();
	}
	
	/**
	 * The strokes and the view itself go to the caller through General's static fields, not
	 * through the intent. The result code RESULT_FIRST_USER is the caller's signal that a
	 * signature was submitted, while cancel finishes with no result set.
	 */
	public void onClickSubmit(View v)
	{
		Intent returnIntent = new Intent(SignatureActivity.this, ServiceAckAndSignatureActivity.class);
		General.listSignaturePoints = signatureview.getStrokes();
		General.SignatureView = signatureview;
		SignatureActivity.this.setResult(Activity.RESULT_FIRST_USER, returnIntent);
		finish();
	}
	
}
