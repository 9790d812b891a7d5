/*
 * Shows a full-screen name sign for the selected job: the passenger's first and last name, a
 * company name or logo, and company colors or a background image, with buttons to edit each part
 * before the sign is shown. onCreate finds the views and fills the names from the session's
 * selected job. Values stored on the device for the current provider then override them, the text
 * is fitted to the screen, and display mode is restored. The editing screens report back through
 * onActivityResult, which stores the new values and then redraws or reloads. The provider's
 * NameSignLogoMethod (0, 1 or 2) decides which controls show and where colors and backgrounds come
 * from; background images are fetched off the UI thread and cached as files per company and
 * orientation.
 */
package com.TorneLix.AffiliatePad;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.TorneLix.AffiliatePad.DriverNet.Job;
import com.TorneLix.AffiliatePad.DriverNet.NameSignCompany;
import com.TorneLix.AffiliatePad.DriverNet.ProviderSettings;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.net.URL;

public class NameSignActivity extends BottomMenuActivity   
{   
	/**
	 * Holds the dialog id that is passed to showDialog and matched in onCreateDialog for the logo
	 * chooser, plus a label string.
	 */
	public class ContextMenuItems
	{
		public static final int ChangeLogo= 1;
		public static final String CloseNameSign = "Close Name Sign";
	}

	// request codes for startActivityForResult
	private static final int Change_CompanyName = 1;
	private static final int Change_PassengerName = 2;
	private static final int SELECT_PICTURE = 3;

	// keys of values stored on the device
	private static final String NameSignDisplayKey = "NameSignDisplay";
	/**
	 * NameSignDisplayKey is the one key here stored without the provider code, so display mode is
	 * shared by all providers; every other key is always read and written with the code appended.
	 */
	private static final String NameSignLogoTypeKey = "NameSignLogoType";
	private static final String NameSignLogoUriKey = "NameSignLogoUri";
	private static final String CompanyIdKey = "CompanyId";
	private static final String CompanyNameKey = "CompanyName";
	private static final String NameSignFirstNameKey = "NameSignFirstName";
	private static final String NameSignLastNameKey = "NameSignLastName";
	
	/**
	 * The editing buttons are hidden in display mode, while btnReverseColors and btnCloseNameSign
	 * start hidden and appear only there.
	 */
	Button btnChangeCompanyName,btnChangeLogo,btnChangePassengerName,btnDisplayNameSign,btnCloseNameSign;
	Button btnReverseColors;
	RelativeLayout rlBottomBar;
	RelativeLayout rlMainBar;

	ProgressBar prgbJobRefresh;
	
	/**
	 * Read from the session once, when this activity instance is created; its NameSignLogoMethod
	 * is compared with 0, 1 and 2 throughout to choose controls, colors and background source.
	 */
	ProviderSettings providerSettings=General.session.getProviderSettings();  
 	/**
 	 * Company name on the sign; it is filled from the device store or the company editor and
 	 * passed back to that editor when editing.
 	 */
 	String sCName="";
    TextView txvCompanyNameSign,txvFirstNameSign,txvLastNameSign;
    ImageView imgvLogo; 
    /**
     * Selected company id, used to look up company colors and cached background files; -1 takes
     * its own path that applies that company's colors without any background image.
     */
    int _CompanyID;

    /**
     * True while the sign is shown as white text on black; flipped by onClickReverseColors.
     */
    boolean isReversed=false;
    // sample text used to measure the average character width
    final String text10 = "OOOOOOOOOO";

    /**
     * An empty body keeps the back key from closing the name sign.
     */
    @Override
	public void onBackPressed() {
		 
	}
    /**
     * The order matters: views must be found before anything uses them, FillData sets the job's
     * names, ShowDataFromMemory lets stored per-provider values override them, and SetSize runs
     * last because it sizes text from the length of the text now shown.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
      
    	try
        {    	            	      
    		 setContentView(R.layout.namesign);
    		 super.onCreate(savedInstanceState);
    		 
             FindAllControls();	                                                
             attachEvents();
             FillData();
             ShowDataFromMemory();   
             SetSize();  
             try{
	        	// If display mode was on when the screen was last used, the sign is shown at once;
	        	// a missing or unreadable value reads as false, since parseBoolean gives false for
	        	// anything but "true".
	        	boolean display = Boolean.parseBoolean(General.GetFromDevice(NameSignDisplayKey));
	        	if(display)
	        		onClickDisplayNameSign(btnDisplayNameSign);
             }
             catch (Exception error){
 				General.SendError(error);
 			}
        }
        catch(Exception ex)
        {
              General.SendError(ex);
        }
    }

    /**
     * Re-fits the text and reapplies the background when a configuration change such as rotation
     * reaches this activity; cached background files are chosen by orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SetSize();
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
   
	@Override
	protected void onResume()
	{
		 super.onResume();
	}	
	
		
	/**
	 * Handles the three editing screens, and each branch acts only on RESULT_OK, so a cancelled
	 * edit changes nothing.
	 */
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
		super.onActivityResult(requestCode, resultCode, data);
		// A gallery pick becomes the logo at once, and its URI is stored so that
		// ShowDataFromMemory can load it again as logo type 2.
		if (resultCode == RESULT_OK && requestCode == SELECT_PICTURE)
        {		   
            try
            {	
            // Get the Uri of the selected file 
	            Uri uri = data.getData();	           
	            imgvLogo.setImageURI(uri);
	            // The keys carry the provider code, so each provider keeps its own logo and names.
	            // Logo type 2 means a device image whose URI is stored beside it.
	            General.SaveToDevice(NameSignLogoTypeKey + General.session.getProviderCode(), String.valueOf(2));
	            General.SaveToDevice(NameSignLogoUriKey + General.session.getProviderCode(), uri.toString()); 	            	  
	            SetSize(); 
	           
            }
            catch(Exception ex)
            {
            	General.SendError(ex); 
            }
           
        }
		else if(resultCode == RESULT_OK && requestCode == Change_CompanyName)
		{
		   try
           {            	 
			   Bundle resultData = data.getExtras();  
			   

			   // With method 0 the company name is free text, and a blank entry falls back to the
			   // provider name.
			   if(providerSettings.NameSignLogoMethod==0)
			   {				   
				   sCName = resultData.getString("NameSignCompanyName").trim();				   
				   if(sCName.length() ==0)
				   {
					   sCName=General.session.getProviderName();
				   }
			   }
			   
			   else if(2==providerSettings.NameSignLogoMethod)
			   {
				   // With method 2 the list screen returns an id and a name; the id is stored
				   // before the branch below so that a reloaded screen reads it back.
				   _CompanyID = Integer.parseInt(resultData.getString("CompanyId"));	
				   sCName = resultData.getString("CompanyName"); 
				   General.SaveToDevice(CompanyIdKey + General.session.getProviderCode(), String.valueOf(_CompanyID)); 
				   					
				   // For -1 only that company's colors apply and the screen is rebuilt; any other
				   // id hides the company text, shows a cached image if there is one, and starts
				   // the download task, which reloads the screen once it succeeds.
				   if(-1==_CompanyID)
			   	   {
					    txvCompanyNameSign.setVisibility(View.VISIBLE);
						SetColor(General.GetNameSignCompany(_CompanyID)); 
						reload();
					}
					else
					{
						txvCompanyNameSign.setVisibility(View.INVISIBLE);
						ShowBackgroundImage();
						new AsyncProcessDownloadImages(NameSignActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}				 				    								
			   }	
			   
			   // Runs after either method, even after reload in the -1 case, because reload only
			   // schedules the restart. Literal "anyType{}" text is removed from the name shown,
			   // but the name is stored as received.
			   txvCompanyNameSign.setText(sCName.replace("anyType{}", ""));
			   General.SaveToDevice(CompanyNameKey + General.session.getProviderCode(), sCName);
			   SetSize(); 
            }
            catch(Exception ex)
            {
            	General.SendError(ex); 
            }
			
			
		}
		else if(resultCode == RESULT_OK && requestCode == Change_PassengerName)
		{
			// Stays 0 unless a company came back along with the names; in that case the background
			// download updates the screen and no reload is done.
			int boolLoadImage=0;
		   try
           {
			   Bundle resultData = data.getExtras();
			   // The company travels in a nested bundle. If that bundle or its NameSignCompany is
			   // missing, the inner catch reports it, the names are still saved and the screen
			   // reloads.
			   Bundle extra = data.getBundleExtra("PassengerNameSignInfo");
			   
			   String firstName = resultData.getString("NameSignFirstName").trim();
			   String lastName = resultData.getString("NameSignLastName").trim(); 
			   
			   SetNameText(firstName, lastName);
			   try
			   {
				   NameSignCompany nameSignCompany=(NameSignCompany)extra.getSerializable("NameSignCompany");
				   Log.e("NameSignCompany", nameSignCompany.CompanyName);
				   txvCompanyNameSign.setText(nameSignCompany.CompanyName);
				   // A company not yet known is inserted first in the shared list, which is the
				   // entry ShowBackgroundImage uses for method 1.
				   if(General.GetNameSignCompany(nameSignCompany.CompanyId)==null)
				   {
					   General.nameSignCompany.add(0,nameSignCompany);	
				   }			   				   
			   	   
				   _CompanyID=nameSignCompany.CompanyId;
				   
				   SetColor(nameSignCompany);	
				   new AsyncProcessDownloadCompanyBackgroundImage().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,nameSignCompany.LandscapeImageUrl); 
				   boolLoadImage=1;
			   }
			   catch (Exception e)
			   {
				   General.SendError(e);				    
			   }
			   			   
			   General.SaveToDevice(NameSignFirstNameKey + General.session.getProviderCode(), firstName);				
			   General.SaveToDevice(NameSignLastNameKey + General.session.getProviderCode(), lastName);	
			   SetSize();
			   			   
			   if(boolLoadImage==0)
			   {
				 reload();
			   }
            }
            catch(Exception ex)
            {
            	General.SendError(ex); 
            }
			
		}
    }
	
   /**
    * Builds the sign from the session's selected job: names come from NameSignText, or from the
    * passenger fields when it is empty, and a NameSignOverride company, if present, sets the
    * company text, colors and background. If the job can't be read, the errors are reported and
    * nothing is shown or stored.
    */
   private void SetNameSignPassengerAndCompanyData()  		
   { 
 	   Job job = null;
 	   NameSignCompany nameSignCompany = null;	 	   	 
    	try
    	{
    		job=General.session.SelectedJobDetail.JobDetail;
    		
    		try
    		{
    			if(job.NameSignOverride!=null)
    			{
    				nameSignCompany =job.NameSignOverride;
    			}
    			
    		} 
			catch (Exception error){
				 
				General.SendError(error);
				nameSignCompany =null;
			} 				
    	}
    	catch (Exception error){
    		
			General.SendError(error);
		}

    	try
    	{
			String firstName,lastName;
			if(job.NameSignText.isEmpty())
			{
 			
	    		firstName =job.PassengerFirstName;
	 			lastName =job.PassengerLastName;	 			
			}
			else
			{
				try
				{
					// Example: "John/Smith" gives John and Smith, while "John" or "John/" splits
					// into one element, so index 1 throws and the catch keeps the whole text as
					// the first name with an empty last name.
					firstName =job.NameSignText.split("/")[0];
	    			lastName =job.NameSignText.split("/")[1];
				}
				catch (Exception error){
					 
					General.SendError(error);
					firstName =job.NameSignText;
	    			lastName = "";
				}								  
			}
			SetNameText(firstName, lastName); 
			
	     	// A company with no name shows the provider name but still supplies the id, colors and
	     	// background image.
	     	if(nameSignCompany !=null)
	     	{
		     	try
		     	{
		     		if(nameSignCompany.CompanyName!=null)
		     		{
		     			Log.e("NameSignCompany", nameSignCompany.CompanyName);
			     		txvCompanyNameSign.setText(nameSignCompany.CompanyName);
			     		// An override not yet in the shared company list goes in at index 0, which
			     		// makes it the company ShowBackgroundImage uses for method 1.
			     		if(General.GetNameSignCompany(nameSignCompany.CompanyId)==null)
			     		   General.nameSignCompany.add(0,nameSignCompany);
		     		}
		     		else
		     		{
		     			txvCompanyNameSign.setText(General.session.getProviderName());
		     		}
					 
		     		_CompanyID=nameSignCompany.CompanyId;
					
					SetColor(nameSignCompany);	
					new AsyncProcessDownloadCompanyBackgroundImage().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,nameSignCompany.LandscapeImageUrl);				   			 
		     	}
				catch (Exception error){
					 
					General.SendError(error);
				}
	     	}
			
			// Stored here so that the ShowDataFromMemory call that follows in onCreate reads back
			// these job names rather than older ones.
			General.SaveToDevice(NameSignFirstNameKey + General.session.getProviderCode(), firstName);				
			General.SaveToDevice(NameSignLastNameKey + General.session.getProviderCode(), lastName);	     			
    	}
    	catch (Exception error){
    		
			General.SendError(error);
		}   	      	     
     } 
 	
    /**
     * Connects to the URL, decodes the whole response body as a bitmap and wraps it with the app
     * resources; the stream and the connection are closed even if decoding throws. In this class
     * it is called only from doInBackground, off the UI thread.
     */
    public static Drawable drawableFromUrl(String url) throws IOException {	 
       Bitmap x;

       HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
       try {
           connection.connect();
           InputStream input = connection.getInputStream();
           try {
               x = BitmapFactory.decodeStream(input);
           } finally {
               input.close();
           }
       } finally {
           connection.disconnect();
       }
       return new BitmapDrawable(General.Resources, x);
    }

	/**
	 * Fetches one company background image straight from its URL, without the file cache, and sets
	 * it behind the sign on the UI thread.
	 */
	private class AsyncProcessDownloadCompanyBackgroundImage extends AsyncTask<String, Long, Drawable> {
		
		Drawable drawable =null;

		protected void onPreExecute() 
		{ 
		}
	  
	  protected Drawable doInBackground(String... urls) {	       
		  String url=urls[0];
	      try {
	    	  drawable = drawableFromUrl(url);	    	   
	      } catch (Exception e) {
	          General.SendError(e); 
	      }
	      return drawable;
	  }
	
	  protected void onProgressUpdate(Long... progress) {
	  }
	
	  protected void onPostExecute(Drawable result) {
		   
		  try
	      {
			  // A failed download leaves the background as it was and brings the company text
			  // back, so the sign still names the company.
			  if(result==null)
			  {
				  txvCompanyNameSign.setVisibility(View.VISIBLE);
				  return; 
			  }			  
				  
			  // setBackground needs API 16, so older devices use setBackgroundDrawable.
			  if(General.SDK < 16)
				{	
				  rlMainBar.setBackgroundDrawable(result);
				}
			  	else
			  	{
			  		rlMainBar.setBackground(result);
			  	}
			  
			  txvCompanyNameSign.setVisibility(View.INVISIBLE);
			 
	      }
	      catch(Exception e)
	      {
	    	   General.SendError(e);
	      }
      
	  }
	}
	
	/**
	 * Shows the passenger name on two lines and writes the pair back into the selected job as
	 * "first/last", so later reads of NameSignText see the edit.
	 */
	private void SetNameText(String firstName, String lastName)
	{
		txvLastNameSign.setVisibility(View.VISIBLE);
		txvFirstNameSign.setVisibility(View.VISIBLE);
		// Written before the placeholder and cleanup below, so the job keeps exactly the values
		// passed in.
		General.session.SelectedJobDetail.JobDetail.NameSignText=firstName+"/"+lastName;
		// The placeholder words appear only for the first empty name in a session; the flag is
		// then cleared, so later empty names stay blank.
		if(firstName.trim().isEmpty() && lastName.trim().isEmpty() && General.session.isNameSignFirstRun)
		{
			General.session.isNameSignFirstRun = false;
			firstName = "First Name";
			lastName = "Last Name";
		}
		firstName=firstName.replace("anyType{}", "");
		lastName=lastName.replace("anyType{}", "");
		try {
   			// A combined value in the first name with no last name is split for display, so
   			// "John/Smith" becomes "John/" and "Smith"; with nothing after the slash, the index
   			// lookup throws and the text is left as it was.
   			if(!firstName.isEmpty() && firstName.contains("/") && lastName.trim().isEmpty()){
   				String[] name =firstName.split("/");
   				
   				firstName=name[0]+"/";
   		    	lastName =name[1];
   			}
   		} catch (Exception error){
   			General.SendError(error);
   		} 
		// A part that is empty after cleanup is set to GONE so the other line takes its room; when
		// both parts are empty the views are only cleared and stay VISIBLE from the top of the
		// method.
		if (firstName.length() > 0 || lastName.length() > 0) {
			txvFirstNameSign.setText(firstName);
			txvLastNameSign.setText(lastName); 
			 
			if (firstName == null || firstName.length() == 0) {
				txvFirstNameSign.setVisibility(View.GONE);
			} else {
				txvFirstNameSign.setVisibility(View.VISIBLE);
			}
			if (lastName == null || lastName.length() == 0) {
				txvLastNameSign.setVisibility(View.GONE);
			} else {
				txvLastNameSign.setVisibility(View.VISIBLE);
			}
		}
		else {
			txvFirstNameSign.setText("");
			txvLastNameSign.setText(""); 
		}
	}
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
	    // Below API 7 a first back press is also passed to onBackPressed before the normal key
	    // handling.
	    if (General.SDK < 7 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) 
	    {
	    	onBackPressed();
	    } 	    
		return super.onKeyDown(keyCode, event);
	}
	
	   /**
	    * Builds the logo chooser, whose item positions must match the change_logo_options array.
	    * The choices store the logo type that ShowDataFromMemory reads: 1 for the app logo, 0 for
	    * none, and 2 once a gallery image comes back in onActivityResult.
	    */
	   @Override
	    protected Dialog onCreateDialog(int id) 
	    {
	    	Dialog dialog;
	        switch(id) 
	        {
	        	
	        case ContextMenuItems.ChangeLogo:
	            try
	            {	           	                 
	                AlertDialog.Builder builder = General.createAlertDialog(NameSignActivity.this);
	                builder.setTitle("Change Logo");
	                builder.setItems(R.array.change_logo_options, new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int item) {
	                    	switch(item){
	                    	case 0: // select from gallery
	                    		Intent target = new Intent();
	                    		target.setType("image/*");
	                    		target.setAction(Intent.ACTION_GET_CONTENT);
	                    		Intent intent = Intent.createChooser(target, "Select Logo");
	                    		// The picked image returns to onActivityResult under
	                    		// SELECT_PICTURE.
	                    		startActivityForResult(intent, SELECT_PICTURE);
	                    		break;
	                    	case 1: // use the app logo
	                    		imgvLogo.setImageDrawable(General.Resources.getDrawable(R.drawable.icoapplogo));
	                    		General.SaveToDevice(NameSignLogoTypeKey + General.session.getProviderCode(), String.valueOf(1) );
	                    		General.SaveToDevice(NameSignLogoUriKey + General.session.getProviderCode(), ""); 	            	  
	                    		
	                    		break;
	                    	case 2: // clear logo, remove
	                    		// Type 0 falls into the default branch of ShowDataFromMemory,
	                    		// which clears the logo.
	                    		imgvLogo.setImageBitmap(null);
	                    		General.SaveToDevice(NameSignLogoTypeKey + General.session.getProviderCode(), String.valueOf(0));
	                    		General.SaveToDevice(NameSignLogoUriKey + General.session.getProviderCode(), ""); 	            	  
	                    	}
	                    }
	                });
	                AlertDialog alert = builder.create();
	                dialog=alert;
	            	
	            }
	            catch (Exception ex)
	            {
	                General.SendError(ex);
	                dialog=null;
	            }
	        	
	        	break;
	      
	        
	        default:
	            dialog = null;
	        }
	        return dialog;
	    }
	   
	   /**
	    * Finds every view the other methods use; they all assume these fields are set, which is
	    * why onCreate calls this first.
	    */
	   private void FindAllControls()
	   {
		   try 
		   {
				imgvLogo= (ImageView) findViewById(R.id.imgvLogo);  
				txvCompanyNameSign= (TextView) findViewById(R.id.txvCompanyNameSign);  
				txvFirstNameSign= (TextView) findViewById(R.id.txvFirstNameSign); 
				txvLastNameSign= (TextView) findViewById(R.id.txvLastNameSign);
				btnChangeCompanyName= (Button) findViewById(R.id.btnChangeCompanyName);
				btnChangeLogo= (Button) findViewById(R.id.btnChangeLogo);
				btnChangePassengerName= (Button) findViewById(R.id.btnChangePassengerName);
				btnDisplayNameSign= (Button) findViewById(R.id.btnDisplayNameSign);
				btnCloseNameSign= (Button) findViewById(R.id.btnCloseNameSign);
				btnReverseColors= (Button) findViewById(R.id.btnReverseColors);
				   				
				rlBottomBar= (RelativeLayout) findViewById(R.id.rlBottomBar); 
				
				prgbJobRefresh= (ProgressBar) findViewById(R.id.prgbJobRefresh);
				rlMainBar  = (RelativeLayout) findViewById(R.id.rlMainBar);
				  
				// The reverse-colors and close buttons belong to display mode, so they start
				// hidden.
				btnReverseColors.setVisibility(View.GONE);		
				btnCloseNameSign.setVisibility(View.GONE);
				      
		   } 
		   catch (Exception e) 
		   {
				General.SendError(e);
			}
	   }
	   
	   /**
	    * Routes each button to its public handler; onCreate also calls onClickDisplayNameSign
	    * directly to restore display mode.
	    */
	   private void attachEvents()
		{
		    btnChangeLogo.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					onClickChangeLogo(v);					 
				 
				}
		    });
		    btnChangeCompanyName.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					onClickChangeCompanyName(v);					 
				 
				}
		    });
		    btnChangePassengerName.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					onClickChangePassengerName(v);					 
				 
				}
		    });
		    btnDisplayNameSign.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					onClickDisplayNameSign(v);					 
				 
				}
		    });
		    btnReverseColors.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					onClickReverseColors(v);					 
				 
				}
		    });
		    btnCloseNameSign.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					onClickCloseNameSign(v);					 
				 
				}
		    });
		}
	   
		public void onClickChangeLogo(View view) 
	 	{	 		    	 	  
			showDialog(ContextMenuItems.ChangeLogo);     		
	 	}
		/**
		 * Opens the company editor that matches NameSignLogoMethod: a text input for 0 or a
		 * company list for 2. For method 1, ShowDataFromMemory hides this button.
		 */
		public void onClickChangeCompanyName(View view) 
	 	{
	 		try
			{
	 			Intent passengerNameInputIntent=null;
	 			if(providerSettings.NameSignLogoMethod==0)
				{
			  	  passengerNameInputIntent= new Intent(this,NameSignCompnayNameInputActivity.class);
			  	  passengerNameInputIntent.putExtra("CompanyId", _CompanyID);
			  	  
			  	  // When the current name is only the provider default, the input starts empty,
			  	  // and an empty reply restores the default in onActivityResult.
			  	  if(!sCName.equalsIgnoreCase(General.session.getProviderName()))
			  	  {
			  		  passengerNameInputIntent.putExtra("CompanyName", sCName);
			  	  }
			  	  else
			  	  {
			  		  passengerNameInputIntent.putExtra("CompanyName", "");
			  	  }
				}
				else if(2==providerSettings.NameSignLogoMethod)
				{
					  passengerNameInputIntent= new Intent(this,NameSignCompanyListActivity.class);
	 				  passengerNameInputIntent.putExtra("CompanyId", _CompanyID);
	 				  passengerNameInputIntent.putExtra("CompanyName", sCName);
				}
	 			
	 			startActivityForResult(passengerNameInputIntent, Change_CompanyName); 
	 			
			}
	 		catch(Exception ex)
	 		{
	 			General.SendError(ex);
	 		}
	 	}
		/**
		 * Prefills the editor with the names as displayed, so placeholder words or a trailing
		 * slash added by SetNameText are passed along too.
		 */
		public void onClickChangePassengerName(View view) 
	 	{
			try
			{
				Intent passengerNameInputIntent= new Intent(this,NameSignPassengerNameInputActivity.class);
				String firstName=txvFirstNameSign.getText().toString();
				String lastName=txvLastNameSign.getText().toString();
				passengerNameInputIntent.putExtra("NameSignFirstName", firstName);
				passengerNameInputIntent.putExtra("NameSignLastName", lastName);
				startActivityForResult(passengerNameInputIntent, Change_PassengerName); 
			}
			catch(Exception ex)
			{
				General.SendError(ex);
			}
	 		
	 	}
		/**
		 * Switches to display mode: it stores the flag, fades out the editing buttons and the
		 * bottom bar, shows the reverse and close buttons, and resizes the text for the larger
		 * space.
		 */
		public void onClickDisplayNameSign(View view) 
	 	{	  
			try
			{
				General.SaveToDevice(NameSignDisplayKey, String.valueOf(true));
				try
				{
					if(2==providerSettings.NameSignLogoMethod)
					{
						btnChangeCompanyName.startAnimation(AnimationUtils.loadAnimation(btnChangeCompanyName.getContext(), android.R.anim.fade_out));
						btnChangeCompanyName.setVisibility(View.GONE);
					}
					else
					{
						btnChangeCompanyName.setVisibility(View.GONE);
					}
				}
 				catch (Exception e){
 					 
     				General.SendError(e);
     			}
				try
				{
					
					if(0==providerSettings.NameSignLogoMethod)
					{
						btnChangeLogo.startAnimation(AnimationUtils.loadAnimation(btnChangeLogo.getContext(), android.R.anim.fade_out));
						btnChangeLogo.setVisibility(View.GONE);
					}
					else
					{
						btnChangeLogo.setVisibility(View.GONE);
					}
				}
 				catch (Exception e){
 					 
     				General.SendError(e);
     			}
				
			    btnReverseColors.setVisibility(View.VISIBLE);
			    // Labelled to hide the background, matching the state in which display mode
			    // starts.
			    btnReverseColors.setText(this.getString(R.string.text_button_hide_background));
			    btnChangePassengerName.startAnimation(AnimationUtils.loadAnimation(btnChangePassengerName.getContext(), android.R.anim.fade_out));
				btnChangePassengerName.setVisibility(View.GONE);
				btnDisplayNameSign.startAnimation(AnimationUtils.loadAnimation(btnChangeCompanyName.getContext(), android.R.anim.fade_out));
				btnDisplayNameSign.setVisibility(View.GONE);
				btnCloseNameSign.startAnimation(AnimationUtils.loadAnimation(btnChangeCompanyName.getContext(), android.R.anim.fade_in));
				btnCloseNameSign.setVisibility(View.VISIBLE);
				// Called after the close button is visible, so that SetSize picks the larger
				// display-mode height.
				this.SetSize();
				
			}
			catch (Exception e){
				 
				General.SendError(e);
			}
			// Outside the try, so the bar is hidden even if a step above failed.
			rlBottomBar.startAnimation(AnimationUtils.loadAnimation(rlBottomBar.getContext(), android.R.anim.fade_out));
 			rlBottomBar.setVisibility(View.GONE);
	 	}
		/**
		 * Leaves display mode by storing false and restarting, so that onCreate rebuilds the
		 * editing layout; if that fails, the bottom bar is at least shown again.
		 */
		public void onClickCloseNameSign(View view)
		{
			try
			{
				General.SaveToDevice(NameSignDisplayKey, String.valueOf(false));
				reload();
			}catch (Exception e) {
				General.SendError(e);
				rlBottomBar.startAnimation(AnimationUtils.loadAnimation(rlBottomBar.getContext(), android.R.anim.fade_in));
				rlBottomBar.setVisibility(View.VISIBLE); 
			}
			
		}
		/**
		 * Switches between white text on black and the method's normal look, which
		 * ShowBackgroundImage repaints.
		 */
		public void onClickReverseColors(View view)
		{
			try {
				boolean temp = isReversed;
				if(isReversed)
				{
					btnReverseColors.setText(this.getString(R.string.text_button_hide_background));
					ShowBackgroundImage();
				}
				else
				{
					btnReverseColors.setText(this.getString(R.string.text_show_background));
					rlMainBar.setBackgroundColor(General.Resources.getColor(R.color.color_black));
					txvCompanyNameSign.setTextColor(General.Resources.getColor(R.color.color_white));
					txvFirstNameSign.setTextColor(General.Resources.getColor(R.color.color_white));
					txvLastNameSign.setTextColor(General.Resources.getColor(R.color.color_white));
					
				}
				
				// XOR with true negates, so the flag flips on each tap.
				temp = temp^true;
				isReversed = temp;
			} catch (Exception e) {
				// errors are ignored here
			}
			
			
		}
		/**
		 * Restores the current provider's stored company id, logo, company name and passenger
		 * names, then shows or hides controls by NameSignLogoMethod. Each read has its own guard,
		 * so one missing value doesn't stop the others.
		 */
		private void ShowDataFromMemory()
		{  	
			try
			{						
				String temp=General.GetFromDevice(CompanyIdKey + General.session.getProviderCode()); 							
				// If nothing valid is stored, the parse throws and _CompanyID keeps its earlier
				// value, which is 0 unless FillData set it from the job's override.
				_CompanyID = Integer.parseInt(temp);
			}
			catch(Exception ex){}

			try
			{
				if(providerSettings.NameSignLogoMethod==0)
				{
					int type;
					try
					{
						type = Integer.parseInt(General.GetFromDevice(NameSignLogoTypeKey + General.session.getProviderCode()));
					}
					catch(Exception ex)
					{
						General.SendError(ex);
						// A missing or unreadable type is treated as 1.
						type = 1;
					}
					
					// Type 1 keeps the layout's logo and 2 loads the stored URI. Any other value,
					// including 0 from the clear option, removes the logo.
					switch(type)
					{
					case 1: // app logo
						break;
					case 2: // logo from the device
						String sLogoUri = General.GetFromDevice(NameSignLogoUriKey + General.session.getProviderCode());
						try
						{
							// The stored text is parsed back into a URI through Intent.getIntent
							// and its data part; a malformed value is reported and the logo is
							// left unchanged.
							final Intent data = Intent.getIntent(sLogoUri);
							Uri uri = data.getData();	 
							imgvLogo.setImageURI(uri);
						} catch (URISyntaxException error) {
							General.SendError(error);
						}
						break;
					default:
						imgvLogo.setImageBitmap(null);
					}
					
				}
				
			}
			catch(Exception ex){}

			try{
				sCName=General.GetFromDevice(CompanyNameKey + General.session.getProviderCode());
			}
			catch (Exception error){
				
				General.SendError(error);
			}

			try{
				// A blank stored name keeps the provider name that FillData set.
				if(sCName.length()>0)
				{
					txvCompanyNameSign.setText(sCName);
				}
				String firstName;
				try{
					firstName =General.GetFromDevice(NameSignFirstNameKey + General.session.getProviderCode());
				} catch (Exception error){
					General.SendError(error);
					firstName = "";
				}
				String lastName;
				try{
					lastName =General.GetFromDevice(NameSignLastNameKey + General.session.getProviderCode());
				} catch (Exception error){
					General.SendError(error);
					lastName = "";
				}

				SetNameText(firstName,lastName);
				// Method 2 hides the logo, its button and the company text; method 1 hides all
				// company controls; method 0 removes any background drawable, so that
				// ShowBackgroundImage's transparent color shows later.
				if(providerSettings.NameSignLogoMethod==2)
				{
					imgvLogo.setVisibility(View.GONE);
					btnChangeLogo.setVisibility(View.GONE);
					
					if(-1==_CompanyID)
					{
						txvCompanyNameSign.setVisibility(View.GONE);
					}
					else	
					{
						txvCompanyNameSign.setVisibility(View.GONE);
					}
				}
				else if(providerSettings.NameSignLogoMethod==1)
				{
					btnChangeCompanyName.setVisibility(View.GONE);
					txvCompanyNameSign.setVisibility(View.GONE);
					imgvLogo.setVisibility(View.GONE);
					btnChangeLogo.setVisibility(View.GONE);
				}
				else if(providerSettings.NameSignLogoMethod==0)
				{
					int sdk =General.SDK;
					if(sdk < 16){	
						rlMainBar.setBackgroundDrawable(null);
					}else{
						rlMainBar.setBackground(null);
					}
				}
										
			}
			catch(Exception ex)
			{
				General.SendError(ex);
			}
	 		 	
		}
		
		/**
		 * Fills the sign from the job, then sets the company text to the provider name, replacing
		 * any name the override gave; ShowDataFromMemory may replace it again.
		 */
		private void FillData()
	    {
	        
	        try 
		 	  {
	 		     	SetNameSignPassengerAndCompanyData(); 
		 	  } 
		 	  catch (Exception ex) 
		 	  {
		 		 General.SendError(ex);
		 	  }
	        
	        try
			{	         	
	        	txvCompanyNameSign.setText(General.session.getProviderName());		    
			} 
			catch (Exception ex) 
			{
				General.SendError(ex);
			} 
	      
	    }
		
		/**
		 * Restarts this activity with its own intent and no transition animations, so that
		 * onCreate rebuilds everything from stored values; finish and startActivity only schedule
		 * this, so the caller's code after reload still runs.
		 */
		public void reload() 
		{
			try {
			    Intent intent = getIntent();
			    overridePendingTransition(0, 0);
			    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			    finish();

			    overridePendingTransition(0, 0);
			    startActivity(intent);
			} catch (Exception e) {
				General.SendError(e);
			}

		}
	
	/**
	 * Fits the three text views to the screen and reapplies the background, allowing the names
	 * twice the base height and the company line the base height once. Example: a 1920-pixel-high
	 * screen gives a base of 320 and names up to 640 pixels, or 349 and 698 in display mode.
	 */
	private void SetSize()
	{
		try
		{
			int screenHeight=General.GetScreenHeight(this);
		    int screenWidth=General.GetScreenWidth(this);  
		    
		    int tempSize=(screenHeight / 6); 
		    if(btnCloseNameSign.getVisibility() == View.VISIBLE)
			    tempSize = (int) (screenHeight / 5.5);
		    
			// Each view's own paint is adjusted and the new size is applied in pixels, since unit
			// 0 is TypedValue.COMPLEX_UNIT_PX.
			txvFirstNameSign.setTextSize(0, adjustTextSize(txvFirstNameSign.getPaint(), txvFirstNameSign.getText().toString().length(), screenWidth , (int)(2 * tempSize)).getTextSize());
			txvLastNameSign.setTextSize(0, adjustTextSize(txvLastNameSign.getPaint(), txvLastNameSign.getText().toString().length(), screenWidth , (int)(2 * tempSize)).getTextSize()); 
 			txvCompanyNameSign.setTextSize(0, adjustTextSize(txvCompanyNameSign.getPaint(), txvCompanyNameSign.getText().toString().length(), screenWidth , (int)(tempSize)).getTextSize());
		    
		    ShowBackgroundImage();
		}
		catch (Exception error){
			 
			General.SendError(error);
		}
		
	}

	/**
	 * Paints the sign by NameSignLogoMethod: 0 gives a transparent background with white text, 2
	 * gives the selected company's colors plus its cached background or a download, and 1 does the
	 * same for the first company in the shared list. Any other value changes nothing. It runs on
	 * every SetSize call.
	 */
	void ShowBackgroundImage()
	{
		
		Drawable drawble;
		int sdk;
		try
		{						
			int type = providerSettings.NameSignLogoMethod;
			
			switch(type)
			{
			case 0:
				rlMainBar.setBackgroundColor(General.Resources.getColor(R.color.color_transparent));
				txvCompanyNameSign.setTextColor(General.Resources.getColor(R.color.color_white));
				txvFirstNameSign.setTextColor(General.Resources.getColor(R.color.color_white));
				txvLastNameSign.setTextColor(General.Resources.getColor(R.color.color_white));
				
				break;
				
			case 2:
				
				// -1 has no image, so any background drawable is cleared before its colors apply.
				if(-1==_CompanyID)
			   	{
					sdk =General.SDK;
					if(sdk < 16){	
						rlMainBar.setBackgroundDrawable(null);
					}else{
						rlMainBar.setBackground(null);
					}
					
					SetColor(General.GetNameSignCompany(-1));
			   	}
			   	else
			   	{				   		
			   		// SetColor runs first so that its background color shows until the image is in
			   		// place.
			   		SetColor(General.GetNameSignCompany(_CompanyID));
			   		
			   		drawble = GetCompnayBackgroundImage();
					 
					if(drawble != null)
					{
						sdk =General.SDK;
						
						if(sdk < 16){	
							rlMainBar.setBackgroundDrawable(drawble);
						}else{
							rlMainBar.setBackground(drawble);
						}
						txvCompanyNameSign.setVisibility(View.INVISIBLE);
					}
					else
					{
						// With no cached file for this orientation, the image is downloaded
						// directly and applied when ready; this path doesn't fill the file cache.
						new AsyncProcessDownloadCompanyBackgroundImage().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,General.GetNameSignCompany(_CompanyID).LandscapeImageUrl);				   			 
					}
					
				}
				
				break;
			case 1:
				
				   	// Uses the first entry of the shared list; an empty list throws, and the catch
				   	// below reports it.
				   	SetColor(General.nameSignCompany.get(0));
			   		
			   		drawble = GetCompnayBackgroundImage();
					 
					if(drawble != null)
					{
 						
						sdk =General.SDK;
						
						if(sdk < 16){	
							rlMainBar.setBackgroundDrawable(drawble);
						}else{
							rlMainBar.setBackground(drawble);
						}
					}
					else
					{
						new AsyncProcessDownloadCompanyBackgroundImage().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,General.nameSignCompany.get(0).LandscapeImageUrl);				   			 
			
					}
					
				
				break;
			}
		}
		catch (Exception error)
		{
			 
			General.SendError(error);
			
		}
	}
	
	/**
	 * Looks for _CompanyID's cached background at the current orientation in General.sPath, trying
	 * png, then jpg, then jpeg, and returns null if none loads; the file names come from the same
	 * GetImageName used when saving.
	 */
	private Drawable GetCompnayBackgroundImage()
	{
	    Drawable drawable = null;	  
		try
		{	
	    	drawable = Drawable.createFromPath(General.sPath + "/" + General.GetImageName(_CompanyID, General.GetOrientation(this), "png"));
	        if(drawable == null)
	        {
		    	drawable = Drawable.createFromPath(General.sPath + "/" + General.GetImageName(_CompanyID, General.GetOrientation(this), "jpg"));
		    	if(drawable == null)
		    	{
			    	drawable = Drawable.createFromPath(General.sPath + "/" + General.GetImageName(_CompanyID, General.GetOrientation(this), "jpeg"));	        	
		    	}	    		        	
		    }
	    }
	    catch(Exception error)
	    {
	    	
			General.SendError(error);
	    }
		
		return drawable;   
	}
	
	
	
	
	/**
	 * Finds a text size at which fontLenth characters span screenWidth, using the average width of
	 * the letter O, then shrinks it if the line height exceeds max. The size is set on the given
	 * paint, and that same paint is returned.
	 */
	public Paint adjustTextSize(Paint paint, int fontLenth, int screenWidth , int max){
		try
		{
			// Texts longer than five characters are measured as two shorter, which makes their
			// type a little larger; for example, 8 characters are sized as 6.
			if(fontLenth > 5)
				fontLenth = fontLenth -2;
			
			float fontLenthfloat=fontLenth;
			// Example: if ten O's measure 150 pixels at size 20, one character is 15 wide and 6
			// characters are 90; a 1080-pixel width gives a factor of 12 and a size of 240.
			float widthbang=paint.measureText(text10) * fontLenthfloat / text10.length(); //easy way to compute width
			float widthTarget= screenWidth/widthbang; //parent width
			 
			 paint.setTextSize ((int) (widthTarget * paint.getTextSize()));//set text size
			 // The second pass measures again at the new size, because text width doesn't scale
			 // exactly with size, and truncates the result to whole pixels.
			 widthbang=paint.measureText(text10) * fontLenthfloat / text10.length(); 
		     widthTarget= screenWidth/widthbang; //parent width
		     float newTextSize = (int) (widthTarget * paint.getTextSize());
			 paint.setTextSize (newTextSize); //rest text size by specified value

			 Paint.FontMetricsInt textFontMetrics = paint.getFontMetricsInt();	
			 float textHeight = (float) (textFontMetrics.descent - textFontMetrics.ascent);
			 float maxHeight = max;
			 if(textHeight > maxHeight)
			 {
				 paint.setTextSize((int) (newTextSize * (maxHeight / textHeight)));//shrink to fit the height
			 }
		}
		catch (Exception e)
		{ 
			General.SendError(e);
		}	
		return paint;		
	}
	/**
	 * Applies a company's colors to the background, company text, passenger text and buttons. The
	 * stored values are hex digits without the "#", so "1A2B3C" becomes "#1A2B3C". Each part has
	 * its own try, so an empty or unparsable value, or a null company, falls back to a white
	 * background, black text or the button default without affecting the other parts.
	 */
	void SetColor(NameSignCompany nameSignCompany)
	{		
		try
		 {
		 	try 
		 	{
		 		String backCl="";
			      
	            if(nameSignCompany.BackgroundColor != null && nameSignCompany.BackgroundColor.length() != 0)
	    		   backCl=nameSignCompany.BackgroundColor;
	
	            if(backCl != null && backCl.length() != 0)
	            {
	            	rlMainBar.setBackgroundColor(Color.parseColor("#" + backCl));
	            }
	            else
	            {
	            	rlMainBar.setBackgroundColor(General.Resources.getColor(R.color.color_white));
	            }		           
		 	} catch (Exception ex) {
		 		rlMainBar.setBackgroundColor(General.Resources.getColor(R.color.color_white));
		 		General.SendError(ex);
		 	}

		 	try 
		 	{
		 		String companyNameCl="";
			      
	            if(nameSignCompany.CompanyTextColor != null && nameSignCompany.CompanyTextColor.length() != 0)
	    		   companyNameCl=nameSignCompany.CompanyTextColor;
	
	            if(companyNameCl != null && companyNameCl.length() != 0)
	            {
	            	txvCompanyNameSign.setTextColor(Color.parseColor("#" + companyNameCl));
	            }
	            else
	            {
	            	txvCompanyNameSign.setTextColor(General.Resources.getColor(R.color.color_black));
	            }		           
		 	} catch (Exception ex) {
		 		txvCompanyNameSign.setTextColor(General.Resources.getColor(R.color.color_black));
		 		General.SendError(ex);
		 	}
		 	
		 	try 
		 	{
		 		String passengerCl="";
			      
	            if(nameSignCompany.PassengerTextColor != null && nameSignCompany.PassengerTextColor.length() != 0)
	    		   passengerCl=nameSignCompany.PassengerTextColor;
	
	            if(passengerCl != null && passengerCl.length() != 0)
	            {
	            	txvFirstNameSign.setTextColor(Color.parseColor("#" + passengerCl));
	            	txvLastNameSign.setTextColor(Color.parseColor("#" + passengerCl));
	            }
	            else
	            {
	            	txvFirstNameSign.setTextColor(General.Resources.getColor(R.color.color_black));
	            	txvLastNameSign.setTextColor(General.Resources.getColor(R.color.color_black));
	            }		           
		 	} catch (Exception ex) {
		 		txvFirstNameSign.setTextColor(General.Resources.getColor(R.color.color_black));
		 		txvLastNameSign.setTextColor(General.Resources.getColor(R.color.color_black));
		 		General.SendError(ex);
		 	}
		 	
		 	try
		 	{		  		 		
		 		String buttonTextColor="";
			      
	            if(nameSignCompany.ButtonTextColor != null && nameSignCompany.ButtonTextColor.length() != 0)
	    		   buttonTextColor=nameSignCompany.ButtonTextColor;
	
	            if(buttonTextColor != null && buttonTextColor.length() != 0)
	            {
	            	btnChangeCompanyName.setTextColor(Color.parseColor("#" + buttonTextColor));
	            	btnChangeLogo.setTextColor(Color.parseColor("#" + buttonTextColor));
	            	btnChangePassengerName.setTextColor(Color.parseColor("#" + buttonTextColor));
	            	btnCloseNameSign.setTextColor(Color.parseColor("#" + buttonTextColor));
	            	btnDisplayNameSign.setTextColor(Color.parseColor("#" + buttonTextColor));
	            	btnReverseColors.setTextColor(Color.parseColor("#" + buttonTextColor));
	            }
	            else
	            {
	            	// If this fallback lookup fails as well, the catch below sets the buttons to
	            	// gray.
	            	btnChangeCompanyName.setTextColor(General.Resources.getColor(R.drawable.namesign_button_press));
	            	btnChangeLogo.setTextColor(General.Resources.getColor(R.drawable.namesign_button_press));
	            	btnChangePassengerName.setTextColor(General.Resources.getColor(R.drawable.namesign_button_press));
	            	btnCloseNameSign.setTextColor(General.Resources.getColor(R.drawable.namesign_button_press));
	            	btnDisplayNameSign.setTextColor(General.Resources.getColor(R.drawable.namesign_button_press));
	            	btnReverseColors.setTextColor(General.Resources.getColor(R.drawable.namesign_button_press));
	            }
		 	}
		 	catch(Exception error)
		 	{		 			
		 		General.SendError(error);
		 		
		 		btnChangeCompanyName.setTextColor(General.Resources.getColor(R.color.color_gray));
            	btnChangeLogo.setTextColor(General.Resources.getColor(R.color.color_gray));
            	btnChangePassengerName.setTextColor(General.Resources.getColor(R.color.color_gray));
            	btnCloseNameSign.setTextColor(General.Resources.getColor(R.color.color_gray));
            	btnDisplayNameSign.setTextColor(General.Resources.getColor(R.color.color_gray));
            	btnReverseColors.setTextColor(General.Resources.getColor(R.color.color_gray));
		 	}
	
			
		}
		catch(Exception ex)
		{
			General.SendError(ex);
			rlMainBar.setBackgroundColor(General.Resources.getColor(R.color.color_white));
		}
	}

	/**
	 * Downloads the selected company's landscape and portrait images into the file cache when
	 * General.ExistNameSignImages reports none for that URL, records the URLs, then reloads so
	 * that ShowBackgroundImage finds the files. The company is looked up on the UI thread in
	 * onPreExecute, and a failure shows a toast instead of reloading.
	 */
	private class AsyncProcessDownloadImages extends AsyncTask<String, Long, Void> {
		Context context;
		String sError = "";
		NameSignCompany company = null;
		public AsyncProcessDownloadImages(Context context) {	
			this.context = context;
		}
	 
		  protected void onPreExecute() 
		  { 
			  try
		      {
				 prgbJobRefresh.setVisibility(View.VISIBLE);
				 company = General.GetNameSignCompany(_CompanyID);
		      }
		      catch(Exception e)
		      {
		    	  General.SendError(e); 
		      }
			  
		  }
	  
	    @Override
	  protected Void doInBackground(String... params) {	       
		  
	    	try
         	{
	    		
	    		String imageName;
	 			boolean isSave = false;
	 			
	 			// orientation 2 = landscape
		    	if(!General.ExistNameSignImages(company.CompanyId, company.LandscapeImageUrl,2))
	        	{
		    		General.DeleteImage(company.CompanyId, 2);
		    		
		    		// The extension comes from the URL's last four characters: ".png" and ".jpg"
		    		// lose the dot, while "jpeg" stays whole. The same value names the file,
		    		// matching the png, jpg and jpeg lookup in GetCompnayBackgroundImage.
		    		imageName = company.LandscapeImageUrl.substring(company.LandscapeImageUrl.length()-4);
		    		if(imageName.contains("."))
		    			imageName = imageName.substring(1);
		    		
		    		Bitmap bmp = General.downloadFile(company.LandscapeImageUrl);
	 			
	 				General.saveImage(context, bmp, General.sPath, General.GetImageName(company.CompanyId, 2, imageName), imageName);
	 				
	 				isSave = true;
	        	 }
		    	// orientation 1 = portrait
		    	if(!General.ExistNameSignImages(company.CompanyId, company.PortraitImageUrl,1))
         		{
		    		General.DeleteImage(company.CompanyId, 1);
		    		
		    		imageName = company.PortraitImageUrl.substring(company.PortraitImageUrl.length()-4);
		    		if(imageName.contains("."))
		    			imageName = imageName.substring(1);
		    		
	 				Bitmap bmp = General.downloadFile(company.PortraitImageUrl);
	 			
	 				General.saveImage(NameSignActivity.this, bmp, General.sPath, General.GetImageName(company.CompanyId, 1, imageName), imageName);
	 				
	 				isSave = true;
         		 }  
		    	
		    	// The URLs are recorded only when at least one image was downloaded.
		    	if(isSave)
		    	{
		    		General.SaveNameSignImagesWithURL(company.CompanyId, company.LandscapeImageUrl,company.PortraitImageUrl );
		    	}
         		
         	} catch (Exception error) {
         		General.SendError(error);
         		// Keeps a message for onPostExecute, using the exception's text when getMessage is
         		// null.
         		sError = error.getMessage() != null ? error.getMessage() : error.toString();
         	}
	    	
	      return null;
	  }
	
	  protected void onProgressUpdate(Long... progress) {
	  }
	
	  @Override
	  protected void onPostExecute(Void result) {
		   
		  try
	      {
			  prgbJobRefresh.setVisibility(View.GONE);
			  if (sError.length() > 0) 
			  {
				  General.ShowToastLong(btnChangeCompanyName.getContext(), "Image load failed:" + sError);
			  }
			  else
			  {
				  reload();				  
			  }
			  
			 
	      }
	      catch(Exception e)
	      {
	    	   General.SendError(e);
	      }
      
	  }
	}
	
}
