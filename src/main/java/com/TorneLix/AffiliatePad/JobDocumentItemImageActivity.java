/*
 * Shows one document image full-screen in a WebView with pinch zoom, under an overlay bar holding
 * a Close and a Hide button. onStart takes the portrait and landscape images from the shared
 * session and picks one by the current orientation. It re-encodes that image as PNG, loads it
 * inline as a data URI inside a small HTML page, and then tints both buttons from the images'
 * color strings. Hiding the buttons removes them until a double tap, which the GestureDetector
 * picks up from touches on the WebView and on the activity itself.
 */
package com.TorneLix.AffiliatePad;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.TorneLix.AffiliatePad.DriverNet.JobDocumentDetailImage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class JobDocumentItemImageActivity extends Activity{
	RelativeLayout rlDocumentButtons = null;
	WebView ivDocumentItemImage = null;
	JobDocumentDetailImage landscapeImage = null;
	JobDocumentDetailImage portraitImage = null;
	Button btnClose = null;
	Button btnHideButtons = null;
	GestureDetector gestureDetector;

	@Override
	public void onCreate(Bundle savedInstanceState){

		try{
			// The no-title feature has to be requested before setContentView adds content, or the
			// window rejects the request.
			requestWindowFeature(Window.FEATURE_NO_TITLE);

			setContentView(R.layout.job_document_item_image);
			super.onCreate(savedInstanceState);						
			rlDocumentButtons = (RelativeLayout)findViewById(R.id.rlDocumentButtons);
			ivDocumentItemImage = (WebView) findViewById(R.id.ivDocumentItemImage);
			btnClose = (Button)findViewById(R.id.btnClose);
			btnHideButtons = (Button)findViewById(R.id.btnHideButtons);
			
			// Raises the button bar above the WebView in z-order so the buttons stay tappable over
			// the image.
			rlDocumentButtons.bringToFront();
			ivDocumentItemImage.getSettings().setBuiltInZoomControls(true);
			ivDocumentItemImage.getSettings().setDisplayZoomControls(false);	
			// Overview mode together with a wide viewport makes the page open zoomed out, so the
			// whole image fits the screen.
			ivDocumentItemImage.getSettings().setLoadWithOverviewMode(true);
			ivDocumentItemImage.getSettings().setUseWideViewPort(true);
			
			// WebView touches are fed to the detector so a double tap can restore the buttons. The
			// listener's onDown returns false, so ordinary touches return false here and the
			// WebView still scrolls and zooms. The detector is created just below, and no touch
			// can arrive before onCreate ends.
			ivDocumentItemImage.setOnTouchListener(new View.OnTouchListener(){
				@Override
				public boolean onTouch(View view, MotionEvent event) {					
					return gestureDetector.onTouchEvent(event);
				}

			});

			gestureDetector = new GestureDetector(getApplicationContext(), new GestureListener());
			

			attachEvents();
		}
		catch(Exception ex){
			General.SendError(ex);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);

		// Keeps the button bar on top after a configuration change; the image chosen in onStart is
		// not swapped here.
		rlDocumentButtons.bringToFront();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event){
		// Touches that reach the activity, instead of being consumed by a view, also go to the
		// detector.
		return gestureDetector.onTouchEvent(event);		
	}

	@Override
	protected void onStart(){
		super.onStart();
		String encodedHtml = "";
		try{	
			// Both images are read from the shared session. If either is null, the branch or the
			// color checks below throw, and the catch reports the error.
			portraitImage = General.session.PortraitDocumentImage;
			landscapeImage = General.session.LandscapeDocumentImage;
			
			if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			{
				// Decoding and then compressing to PNG at quality 100 makes the image/png data URI
				// match whatever format the stored bytes had. If the bytes are not a decodable
				// image, decodeBase64 yields null and compress throws into the catch.
				Bitmap bitmap = decodeBase64(landscapeImage.imageBytes);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();  
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos); 
				byte[] b = baos.toByteArray();
				String s = "<html><body><img src='{IMAGE_PLACEHOLDER}' /></body></html>";
				encodedHtml = s.replace("{IMAGE_PLACEHOLDER}", "data:image/png;base64,"+ Base64_GW.encodeBytes(b, 0));
			}
			else
			{
				Bitmap bitmap = decodeBase64(portraitImage.imageBytes);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();  
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos); 
				byte[] b = baos.toByteArray();
				String s = "<html><body><img src='{IMAGE_PLACEHOLDER}' /></body></html>";
				encodedHtml = s.replace("{IMAGE_PLACEHOLDER}", "data:image/png;base64,"+ Base64_GW.encodeBytes(b, 0));
			}

			// The image is embedded inline, so the asset base URL only affects relative references
			// in the page.
			ivDocumentItemImage.loadDataWithBaseURL("file:///android_asset/", encodedHtml, "text/html", "utf-8", "");
			
			// The portrait color is applied first and the landscape color second. When both are
			// set, the landscape color is the one left on the buttons, whatever the orientation.
			if(portraitImage.buttonColor != null && !portraitImage.buttonColor.equals(""))
				parseButtonColor(portraitImage.buttonColor);
			
			if(landscapeImage.buttonColor != null && !landscapeImage.buttonColor.equals(""))
				parseButtonColor(landscapeImage.buttonColor);
			
		}
		catch(Exception ex){
			General.SendError(ex);
		}

	}
	
	/**
	 * Expects "BBBBBB,o;TTTTTT,o": an RGB hex background and an RGB hex text color, each with a
	 * fractional opacity. For "FF0000,0.5;FFFFFF,1", the background opacity 50 gives 50*255/100 =
	 * 127 = "7F", so the buttons get #7FFF0000, while the text opacity 100 takes the plain
	 * #FFFFFF. A missing ';' or ',' part throws an index exception to the caller's catch.
	 */
	private void parseButtonColor(String buttonColor) {
		String colorSplit = buttonColor; 
		String backgroundColor = colorSplit.split(";")[0].split(",")[0];
		// Multiplying by 100 and truncating turns a fraction such as 0.5 into the whole percent
		// 50; the value is not clamped.
		int backgroundOpacity = Double.valueOf(Double.parseDouble(colorSplit.split(";")[0].split(",")[1]) * 100).intValue();	
		String buttonTextColor = colorSplit.split(";")[1].split(",")[0];
		int buttonTextOpacity = Double.valueOf(Double.parseDouble(colorSplit.split(";")[1].split(",")[1]) * 100).intValue();
		
		/*an opacity of 100 does not fit as an alpha prefix, so the plain color code is used*/
		if (backgroundOpacity == 100 ){
			btnClose.setBackgroundColor(Color.parseColor("#"+backgroundColor));
			btnHideButtons.setBackgroundColor(Color.parseColor("#"+backgroundColor));
		}else{
			btnClose.setBackgroundColor(Color.parseColor("#"+String.format("%02X", backgroundOpacity * 255 / 100) + backgroundColor));
			btnHideButtons.setBackgroundColor(Color.parseColor("#"+String.format("%02X", backgroundOpacity * 255 / 100) + backgroundColor));
		}
		
		if (buttonTextOpacity == 100 ){
			btnClose.setTextColor(Color.parseColor("#"+buttonTextColor));
			btnHideButtons.setTextColor(Color.parseColor("#"+buttonTextColor));
		}else{
			btnClose.setTextColor(Color.parseColor("#"+String.format("%02X", buttonTextOpacity * 255 / 100) + buttonTextColor));
			btnHideButtons.setTextColor(Color.parseColor("#"+String.format("%02X", buttonTextOpacity * 255 / 100) + buttonTextColor));
		}
	}

	/**
	 * Turns Base64 text into a Bitmap. The result is null rather than an exception when the
	 * decoded bytes are not an image BitmapFactory can read.
	 */
	public static Bitmap decodeBase64(String input) throws IOException {

		byte[] decodedByte = Base64_GW.decode(input, 0);
		return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length); 

	}

	@Override
	protected void onStop(){
		super.onStop();
	}

	private void attachEvents(){
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		btnHideButtons.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The buttons are set to GONE, and only GestureListener's double tap makes them
				// visible again, which is what the toast tells the user.
				btnClose.setVisibility(View.GONE);
				btnHideButtons.setVisibility(View.GONE);
				General.ShowToastLong(getApplicationContext(), "Double-tap anywhere on image when done.");
				
			}
		});
	}

	/**
	 * Because onDown returns false, single touches are left to the WebView; the detector still
	 * tracks the touch sequence internally and reports double taps.
	 */
	private class GestureListener extends GestureDetector.SimpleOnGestureListener{
		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}
		
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			btnClose.setVisibility(View.VISIBLE);
			btnHideButtons.setVisibility(View.VISIBLE);
			return true;			
		}
	}
}
