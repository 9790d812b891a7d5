/*
 * Shows one packet of trips to a driver, either as a pending offer with accept and reject buttons
 * or as an accepted packet with packet-level status buttons, a map button and a list of its trips,
 * each row with its own status buttons. The screen reads General.session.SelectedPacketDetail:
 * FillPacketDetails copies it into the views and BindList wraps its trips in TripListAdapter. A
 * status change goes through AskConfirmationUpdateJobStatus, an optional confirmation dialog, and
 * then an AsyncTask that sends a SOAP request; on success RefreshPacketDetails starts
 * AsyncProcessGetPacketDetails, which reloads the session copy and refills the screen. A repeating
 * timer does the same reload, running from onResume to onPause. The field selectedJob is shared
 * between these steps: null means the packet itself is being updated, and a JobSummary means one
 * trip row is being updated.
 */
package com.TorneLix.AffiliatePad;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.TorneLix.AffiliatePad.DriverNet.AcceptPacketOfferResult;
import com.TorneLix.AffiliatePad.DriverNet.DispatchStatusConfig;
import com.TorneLix.AffiliatePad.DriverNet.GetPacketDetailResult;
import com.TorneLix.AffiliatePad.DriverNet.GetRidePricingDetailResult;
import com.TorneLix.AffiliatePad.DriverNet.JobLocation;
import com.TorneLix.AffiliatePad.DriverNet.JobSummary;
import com.TorneLix.AffiliatePad.DriverNet.PacketDetail;
import com.TorneLix.AffiliatePad.DriverNet.ProviderSettings;
import com.TorneLix.AffiliatePad.DriverNet.RejectPacketOfferResult;
import com.TorneLix.AffiliatePad.DriverNet.StopEndBlackCarInput;
import com.TorneLix.AffiliatePad.DriverNet.UpdateJobStatusInput;
import com.TorneLix.AffiliatePad.DriverNet.UpdateJobStatusResult;
import com.TorneLix.AffiliatePad.DriverNet.UpdatePacketStatusInput;
import com.TorneLix.AffiliatePad.DriverNet.Variables;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class PacketDetailActivity extends BottomMenuActivity
{
	/**
	 * The packet on screen. FillPacketDetails reassigns it from
	 * General.session.SelectedPacketDetail.packetDetail on every fill, so after a reload it points
	 * at the newest copy. Its packetId drives the refresh, accept and reject calls.
	 */
	private PacketDetail packet;
	Button btnDone;
	Button btnMap;
	Button btnUpdateButton1;
	Button btnUpdateButton2;
	Button btnUpdateButton3;
	Button btnUpdateButton4;
	TextView tvHeading;
	TextView tvPacketId;
	TextView tvPacketStatus;
	RelativeLayout llUpdateButtons;

	ListView lstvTrips;
	
	ProviderSettings providerSettings = null;
	
	Button btnAcceptPacket;
	Button btnRejectPacket;
	RelativeLayout rlAcceptRejectButtons;
	
	TextView tvPacketIdValue;
	TextView tvDateValue;
	TextView tvStartTimeValue;
	TextView tvEndTimeValue;
	TextView tvNumOfSegmentsValue;
	TextView tvNumOfPaxValue;
	TextView tvNumOfBagsValue;

	TextView tvEmpty;
	/**
	 * Static, so the last pickup and dropoff map strings built by getFormattedAddress are shared
	 * by every instance of this activity. They hold the pipe-separated text, not the multi-line
	 * display text.
	 */
	static String sPickupAddressForMap;
	static String sDropoffAddressForMap;
	
	RelativeLayout rlTimeout;
	TextView txvTimeout;
	Button btnDown;
	Button btnUp;
	RelativeLayout rlNewJobOfferToast;
	long iStartTimePopup;
	long iProviderDateTimeDifferenceWithLocal;
	long iSecondsSinceJobOfferedPopup;
	/**
	 * ResNo of the trip row tapped most recently, or "" while none is pending.
	 * AsyncProcessGetRidePrice acts on its result only when its own ResNo still equals this value,
	 * so a load started by an earlier tap is ignored.
	 */
	String sLastSelectedResNo = "";
	String sNewJobOfferPopupResNo = "";
	String sNewPacketOfferPopupId = "";
	Date dtNewJobPopupDispatchDateTimeActualGMT;
	/**
	 * CancelPopupTimer cancels timerPopup and ttNewJobOfferPopup and resets blIsPopupLive and
	 * blIsPacketPopupLive to false.
	 */
	Timer timerPopup = null;
	TimerTask ttNewJobOfferPopup = null;
	boolean blIsPopupLive = false;
	boolean isNewPacketOffer = false;
	boolean blIsPacketPopupLive = false;
	
	TextView txvNewJobOfferLabel = null;
	/**
	 * The row-detail load currently in flight. It is kept so that the next row tap can cancel it
	 * before starting a new one.
	 */
	AsyncProcessGetRidePrice asyncProcessGetRidePrice;
	
	/**
	 * Null means no auto-refresh is running. StartRefreshTimer creates a timer only while this is
	 * null, and StopRefreshTimer cancels it and sets it back to null, so calling Start twice never
	 * schedules two timers.
	 */
	Timer tmrRefreshPacketDetail = null;
	int viewTop = 0;
	int viewRight = 0;
	/**
	 * Filled by getLocationInWindow on each update-button tap: [0] is the button's x and [1] its y
	 * within the window. UpdateJobStatus uses them to place the ETA popup on tablets.
	 */
	int[] viewCoordinates = new int[2];
	/**
	 * Null when a packet-level button was tapped, and the row's JobSummary when a trip row button
	 * was tapped. The confirmation dialog's Yes handler uses this to choose between a packet
	 * update and a job update, and the job update tasks read ResNo from it.
	 */
	JobSummary selectedJob = null;
	TextView txvText1;
	/**
	 * The steps run in a fixed order: the window feature before setContentView, the views looked
	 * up before attachEvents wires them, and isNewPacketOffer read from the extras before
	 * attachEvents, because attachEvents decides from that flag whether trip rows can be tapped.
	 */
	@Override
 	public void onCreate(Bundle savedInstanceState) 
  	{
      try
      {
    	  if (General.isTablet(this) || General.isTabletAndLandscape(this)) { } else { this.setTheme(R.style.MyTheme); }
    	  // requestWindowFeature must come before setContentView; Android throws if it is called
    	  // after content has been added.
    	  requestWindowFeature(Window.FEATURE_NO_TITLE);
    	  setContentView(R.layout.packetdetail);
      	  super.onCreate(savedInstanceState);
          
      	  try
      	  {
      		  // Starts the load of custom dispatch statuses only when the provider uses them and
      		  // the session has not loaded them yet. The load runs on the thread pool, so onCreate
      		  // goes on without waiting for it.
      		  if (General.session.getProviderSettings().HasCustomDispatchStatusConfigs && !General.session.customDispatchStatusLoaded)
      			{
      				new General.AsyncProcessLoadCustomerDispatchStatus(this).executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
      				Log.e("General.LoadCustomerDispatchStatus", "Running in onCreate() JobDetailsActivity");
      			}
      	  }
      	  catch (Exception e1) { General.SendError(e1); }
      	  
          // Touching outside the window does not finish the activity; this matters when the window
          // is sized as a popup on a landscape tablet.
          setFinishOnTouchOutside(false);
          providerSettings = General.session.getProviderSettings();
          SetHeightWidth();

		 try
         {
			 // intializeCustomDispatchStatusssConfigs checks HasCustomDispatchStatusConfigs
			 // itself. onResume runs the same guarded call.
			 if (!General.session.customDispatchStatusLoaded)
				 {intializeCustomDispatchStatusssConfigs();}
         }
         catch (Exception e) { General.SendError(e); }

          
          Bundle extras = getIntent().getExtras();
          
          try 
          {
              // Defaults to false. If there are no extras, the call throws, the exception is
              // reported, and the screen opens in detail mode.
              isNewPacketOffer = extras.getBoolean("isNewPacketOffer",false);
  		} catch (Exception e) 
  		{
  			General.SendError(e);
  		}
          
  		FindAllControls();
	      
  		attachEvents();
	      
  		// The background step of AsyncProcessShowData does nothing. The task only shows a progress
  		// dialog and then fills the screen in onPostExecute on the UI thread, after onCreate has
  		// returned.
  		new AsyncProcessShowData().executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
      	
  		// Passes the view three parents above the heading to General.setupUI, so the whole layout
  		// above the heading is covered.
  		General.setupUI((View) tvHeading.getParent().getParent().getParent(), PacketDetailActivity.this);
  		
      }
      catch (Exception e)
      {
          General.SendError(e);
      }
  	}
	/**
	 * Android calls this only when the activity handles configuration changes itself.
	 * SetHeightWidth then resizes the window for the new orientation.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
		SetHeightWidth();
	}
	public void SetHeightWidth() 
	{
		// On a landscape tablet the window has a fixed width taken from a dimension resource and a
		// height that wraps its content. Anywhere else it fills the screen.
		if (General.isTabletAndLandscape(PacketDetailActivity.this)) { getWindow().setLayout(getResources().getDimensionPixelSize(R.dimen.landscape_popup_window_width), android.view.ViewGroup.LayoutParams.WRAP_CONTENT);  } 
	    else { getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT); }
	}
  	@Override
	protected void onStart() 
  	{
      	super.onStart();
      	try
        {
        	// Sets the flag on the first start. If the flag is already set, it only clears the
        	// notification. onPause and disposeMe reset the flag to false.
        	if (!General.session.IsInJobDetailScreen)  {General.session.IsInJobDetailScreen = true;  }
        	else { General.RemoveNotification(this); }
        }
        catch (Exception e) { General.SendError(e); }
        
        try
        {
        	// Runs on every start, so the mode is applied again whenever the activity becomes
        	// visible. Offer mode shows accept and reject and hides Done and Map. Detail mode does
        	// the opposite and overrides the offer title.
        	if (isNewPacketOffer) 
        	{
        		rlAcceptRejectButtons.setVisibility(RelativeLayout.VISIBLE);
        		tvHeading.setText(R.string.title_packet_offer);
        		btnDone.setVisibility(RelativeLayout.GONE);
        		btnMap.setVisibility(RelativeLayout.GONE);
        	}
        	else
        	{
        		rlAcceptRejectButtons.setVisibility(RelativeLayout.GONE);
        		tvHeading.setText(R.string.title_packet_detail);
        		btnDone.setVisibility(RelativeLayout.VISIBLE);
        		btnMap.setVisibility(RelativeLayout.VISIBLE);
        	}
        }
        catch (Exception e) { General.SendError(e); }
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
  		try
    		{
  			General.session.IsInJobDetailScreen = true;
  			// When the app has been signed off, the activity finishes at once and returns before
  			// the refresh timer starts, so no reload is scheduled.
  			if (General.blIsAppSignOff) 
            {
  				finish();
            	return;
            }
  			
  			try
          	{
          		if (!General.session.customDispatchStatusLoaded)
          			{intializeCustomDispatchStatusssConfigs();}
          	}
         	 catch (Exception e1) { General.SendError(e1); }
  			// Paired with StopRefreshTimer in onPause, so the packet is polled only while the
  			// screen is in the foreground.
  			StartRefreshTimer();
	     }
	     catch (Exception ex) 
	     {
	         General.SendError(ex);
	     } 
  	}
  	@Override
  	protected void onPause() 
  	{
  		super.onPause();
  		StopRefreshTimer();
  		General.session.IsInJobDetailScreen = false;
  	}
  	@Override
	protected void onDestroy() 
  	{
  		super.onDestroy();
	    disposeMe();
	}
  	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
  	{
  		// When General.SDK is below 7, the Back key is sent to onBackPressed by hand, and only on
  		// its first press, not on auto-repeats. The key event is then passed on to the base class
  		// in either case.
  		if (General.SDK < 7) 
  		{
  		    switch (keyCode) 
  		    {
	  	        case KeyEvent.KEYCODE_BACK:
	  	            if (event.getRepeatCount() == 0) 
	  	            {
	  	                onBackPressed();
	  	            }
  		    }
  		}
  		return super.onKeyDown(keyCode, event);
  	}
  	@Override
  	public void onBackPressed() 
  	{
  	}
    
    private void FindAllControls()
    {
    	try
        {
    		tvHeading=(TextView) findViewById(R.id.txvHeading); 
        	// The heading starts with the detail title; onStart replaces it with the offer title
        	// when isNewPacketOffer is true.
        	if (tvHeading != null) { tvHeading.setText(R.string.title_packet_detail); }
        	btnDone = (Button)findViewById(R.id.btnDone);
        	
        	tvPacketId = (TextView)findViewById(R.id.tvPacketId);
        	
        	tvPacketStatus = (TextView)findViewById(R.id.tvPacketStatus);
        	llUpdateButtons = (RelativeLayout)findViewById(R.id.llUpdateButtons);
        	rlAcceptRejectButtons = (RelativeLayout)findViewById(R.id.rlAcceptRejectButtons);
        	btnRejectPacket = (Button)findViewById(R.id.btnRejectPacket);
        	btnAcceptPacket = (Button)findViewById(R.id.btnAcceptPacket);
        	
        	tvPacketIdValue = (TextView)findViewById(R.id.tvPacketIdValue);
        	tvDateValue = (TextView)findViewById(R.id.tvDateValue);
        	tvStartTimeValue = (TextView)findViewById(R.id.tvStartTimeValue);
        	tvEndTimeValue = (TextView)findViewById(R.id.tvEndTimeValue);
        	tvNumOfSegmentsValue = (TextView)findViewById(R.id.tvNumOfSegmentsValue);
        	tvNumOfPaxValue = (TextView)findViewById(R.id.tvNumOfPaxValue);
        	tvNumOfBagsValue = (TextView)findViewById(R.id.tvNumOfBagsValue);
          	
        	btnMap = (Button)findViewById(R.id.btnMap);
        	btnUpdateButton1 = (Button)findViewById(R.id.btnUpdateButton1);
        	btnUpdateButton2 = (Button)findViewById(R.id.btnUpdateButton2);
        	btnUpdateButton3 = (Button)findViewById(R.id.btnUpdateButton3);
        	btnUpdateButton4 = (Button)findViewById(R.id.btnUpdateButton4);
        	
        	lstvTrips = (ListView)findViewById(R.id.lstvTrips);
        	tvEmpty = (TextView)findViewById(R.id.tvEmpty);
        	// tvEmpty is shown in place of the list whenever the adapter reports zero rows,
        	// including when the packet has no job summaries.
        	lstvTrips.setEmptyView(tvEmpty);
        	
        	rlTimeout = (RelativeLayout)findViewById(R.id.rlTimeout);
        	rlNewJobOfferToast = (RelativeLayout)findViewById(R.id.rlNewJobOfferToast);
        	btnDown = (Button)findViewById(R.id.btnDown);
        	btnUp = (Button)findViewById(R.id.btnUp);
        	
        	
        	txvTimeout = (TextView)findViewById(R.id.txvTimeout);
        	txvNewJobOfferLabel = (TextView)findViewById(R.id.txvNewJobOfferLabel);

        	txvText1 = (TextView)findViewById(R.id.txvText1);
        }
        catch (Exception e)
        {
            General.SendError(e);
        }
    }

    private void attachEvents()
    {
        try
        {
        	btnDone.setOnClickListener(new View.OnClickListener() 
    	    {
    	        @Override
    	        public void onClick(View v) 
    	        {
    	        	// Done clears the session's new-offer flag before finishing, so the rest of
    	        	// the app no longer treats an offer screen as open.
    	        	General.session.IsInNewJobOfferScreen = false;
    	        	finish(); 
    	        }
    	    });
        	
        	btnMap.setOnClickListener(new View.OnClickListener() 
    	    {
    	        @Override
    	        public void onClick(View v) 
    	        {
    	        	try 
    	        	{
						Intent i = new Intent(PacketDetailActivity.this, PacketOnMapActivity.class);
						Bundle b=new Bundle();
						// Reads the packet from the session at the moment of the tap. If the
						// session has no packet detail, for example while a refresh has cleared
						// it, the exception is reported and the map does not open.
						b.putSerializable("PacketDetail", General.session.SelectedPacketDetail.packetDetail);
						i.putExtras(b);
						startActivity(i);
					} 
    	        	catch (Exception e) { General.SendError(e); }
    	        }
    	    });
    
        	
        	btnDown.setOnClickListener(new View.OnClickListener() 
        	{
        		@Override
        		public void onClick(View v) 
        		{
        			// Each arrow builds new LayoutParams with a single alignment rule, which
        			// replaces the old params completely, so the toast is never pinned to both top
        			// and bottom. Only the arrow pointing the other way stays visible.
        			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        			rlNewJobOfferToast.setLayoutParams(lp);
        			btnDown.setVisibility(Button.INVISIBLE);
        			btnUp.setVisibility(Button.VISIBLE);
        		}
        	});
	
        	btnUp.setOnClickListener(new View.OnClickListener() 
        	{
        		@Override
        		public void onClick(View v) 
        		{
        			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        			rlNewJobOfferToast.setLayoutParams(lp);
        			btnUp.setVisibility(Button.INVISIBLE);
        			btnDown.setVisibility(Button.VISIBLE);
        		}
        	});
        	
        	
        	//Update buttons
        	btnUpdateButton1.setOnClickListener(new View.OnClickListener() 
    	    {
    	        @Override
    	        public void onClick(View v) 
    	        {
    	        	UpdateButtonClick(v);
    	        }
    	    });
        	btnUpdateButton2.setOnClickListener(new View.OnClickListener() 
    	    {
    	        @Override
    	        public void onClick(View v) 
    	        {
    	        	UpdateButtonClick(v);
    	        }
    	    });
        	btnUpdateButton3.setOnClickListener(new View.OnClickListener() 
    	    {
    	        @Override
    	        public void onClick(View v) 
    	        {
    	        	UpdateButtonClick(v);
    	        }
    	    });
        	btnUpdateButton4.setOnClickListener(new View.OnClickListener() 
    	    {
    	        @Override
    	        public void onClick(View v) 
    	        {
    	        	UpdateButtonClick(v);
    	        }
    	    });
        	
        	// Trip rows can be tapped only in detail mode. An offer lists its trips, but they
        	// cannot be opened.
        	if (!isNewPacketOffer)
        	{
        			lstvTrips.setOnItemClickListener(new AdapterView.OnItemClickListener() 
        			{
        				// Child index, within the visible rows, of the row whose spinner is
        				// showing, or -1 when none is. The value lives in this listener instance,
        				// not in the activity.
        				private int iLastSelectedIndex = -1;
        				@SuppressWarnings({ "ConstantConditions" })
        				@Override
        				public void onItemClick(AdapterView<?> adapter, View view, int position, long arg3) 
        				{
        					try 
        					{
        						TripListAdapter lstAdapter = (TripListAdapter)lstvTrips.getAdapter();
        						// Before handling a new tap, the earlier load is cancelled, the
        						// pending ResNo is cleared, and the spinner is hidden on every
        						// child. getChildAt returns null past the last visible child;
        						// those are skipped.
        						if (iLastSelectedIndex >= 0)
	        					{
        							if (asyncProcessGetRidePrice!=null)
        							{asyncProcessGetRidePrice.cancel(true);}
	        						sLastSelectedResNo = "";
	        						int iControlCount = lstAdapter.getCount();
			        				for(int iCount=0;iCount<iControlCount;iCount++)
			        				{
			        					try
			        					{
			        						View v = (View)lstvTrips.getChildAt(iCount);
			        						if (v != null)
			        						{
			        							ProgressBar prBar = (ProgressBar)v.findViewById(R.id.prgbJob);
			        							if (prBar != null) { prBar.setVisibility(View.GONE); }
			        						}
			        					} catch (Exception e) { General.SendError(e); }
			        				}
			        				iLastSelectedIndex = -1;
	        					}
		        				
        						String sSelectedResNo = String.valueOf(((JobSummary)lstAdapter.getItem(position)).ResNo);
        						sLastSelectedResNo = sSelectedResNo;
        						
		        				// getChildAt counts only visible rows, so the adapter position is
		        				// made relative to the first visible one. Example: tapping
		        				// position 7 while row 5 is the first on screen gives child 2.
		        				iLastSelectedIndex = position-lstvTrips.getFirstVisiblePosition();
	    						ProgressBar prBar = (ProgressBar)lstvTrips.getChildAt(iLastSelectedIndex).findViewById(R.id.prgbJob);
	    						if (prBar != null) { prBar.setVisibility(View.VISIBLE); }
        						
        						asyncProcessGetRidePrice = new AsyncProcessGetRidePrice();
        						// Passes the ResNo, the absolute adapter position and reservation
        						// type 1. AsyncProcessGetRidePrice parses them in that order and
        						// later uses the position to hide this row's spinner.
        						asyncProcessGetRidePrice.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, new String[] {sSelectedResNo,String.valueOf(position),String.valueOf(1)});
							} 
	        					catch (Exception e) { General.SendError(e); }
	        				}
	        			});
    		        }
        	else { lstvTrips.setOnItemClickListener(null); }
        	
    		        btnAcceptPacket.setOnClickListener(new View.OnClickListener() 
    			    {
    			        @Override
    			        public void onClick(View v) 
    			        {
    			        	try 
    			        	{
								// Stops General's offer countdown timer as soon as the driver
								// answers, if that timer exists, so it does not run out while the
								// request is being sent.
								if (General.tmrNewJobOfferCountDownFromBackground != null) { General.tmrNewJobOfferCountDownFromBackground.cancel(); }
							} catch (Exception e) { General.SendError(e); }
    			        	
    			        	AcceptNewPacketOffer();
    			        }
    			    });
    	        

    			btnRejectPacket.setOnClickListener(new View.OnClickListener() 
    		    {
    		        @Override
    		        public void onClick(View v) 
    		        {
    		        	try 
    		        	{
							if (General.tmrNewJobOfferCountDownFromBackground != null) { General.tmrNewJobOfferCountDownFromBackground.cancel(); }
						} catch (Exception e) { General.SendError(e); }
    		        	RejectNewPacketOffer();
    		        }
    		    });
  		        
        	
        }
        catch (Exception e)
        {
        	General.SendError(e);
        	General.ShowMessage(this, "Error", e.getMessage());
        }
    }
    protected void RejectNewPacketOffer()
    {
    	// The reject request runs on the thread pool with the current packet's id. Its
    	// onPostExecute finishes this activity whether the request succeeds or fails.
    	new AsyncProcessRejectNewPacketOffer().executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, new String[] {packet.packetId});
    	try 
    	{
			General.tmrNewJobOfferCountDownFromBackground.cancel();
		} catch (Exception e) { General.SendError(e); }
    }
    protected void AcceptNewPacketOffer()
    {
    	// The accept request runs on the thread pool. On success its onPostExecute reopens this
    	// activity in detail mode.
    	new AsyncProcessAcceptNewPacketOffer().executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, new String[] {packet.packetId});
    	try 
    	{
			General.tmrNewJobOfferCountDownFromBackground.cancel();
		} catch (Exception e) { General.SendError(e); }
    }

    private void detachEvents()
    {
        try
        {
        	// Disables and hides the first two packet-level buttons; the third and fourth are left
        	// as they are.
        	btnUpdateButton1.setEnabled(false);
        	btnUpdateButton2.setEnabled(false);
        	btnUpdateButton1.setVisibility(Button.GONE);
        	btnUpdateButton2.setVisibility(Button.GONE);
        }
        catch (Exception e)
        {
            General.SendError(e);
        }
    }
    
    @SuppressLint("NewApi") 
	private void UpdatePacketStatus(int newJobStatus)
    {
    	try
    	{
    		// The auto-refresh is stopped so no timed reload runs while the update is in flight.
    		// AsyncProcessUpdatePacketStatus restarts it in onPostExecute, whether the update
    		// succeeds or fails.
    		StopRefreshTimer();
    		
    		// When location updates are enabled, a location report starts first. Both tasks run on
    		// the thread pool, so the report is not guaranteed to finish before the status update.
    		if (General.session.getProviderSettings().VehicleLocationUpdateFrequency != 0) 
    		   { new AsyncProcessReportDeviceLoation(this).executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, new String[0]); }
    		new AsyncProcessUpdatePacketStatus().executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, new String[] {String.valueOf(newJobStatus)});
    	}
    	catch (Exception e) { General.SendError(e); }
    }
    
    private void RefreshPacketDetails()
    {
		// Reloads the packet by id. AsyncProcessGetPacketDetails clears the session copy, fetches
		// a new one and calls FillPacketDetails when it is done.
		new AsyncProcessGetPacketDetails().executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, new String[] {packet.packetId});
    }
    
    public void SetUpdateButtons(ArrayList<Integer> PacketUpdateButtonStatusCodes)
	  {
		try
		{
			// The i-th status code becomes the i-th button, labelled with its long description.
			// Buttons past the list's size keep whatever visibility they had. With more than four
			// codes, get(4) throws inside the inner try, so the first four stay set and the error
			// is reported. A code with no matching config also stops the loop at that button.
			llUpdateButtons.setVisibility(View.VISIBLE);
			
			DispatchStatusConfig dispatchSetting;
			ArrayList<Button> packetUpdateButtons = new ArrayList<Button>();
			packetUpdateButtons.add(btnUpdateButton1);
			packetUpdateButtons.add(btnUpdateButton2);
			packetUpdateButtons.add(btnUpdateButton3);
			packetUpdateButtons.add(btnUpdateButton4);
			
			try
			{
				for(int i=0; i<PacketUpdateButtonStatusCodes.size(); i++)
				{
					packetUpdateButtons.get(i).setVisibility(View.VISIBLE);
					dispatchSetting = GetPacketDispatchSetting(PacketUpdateButtonStatusCodes.get(i));
					packetUpdateButtons.get(i).setText(dispatchSetting.longDescription);
				}
        	} catch (Exception e) { General.SendError(e); }
		}
		catch (Exception e) { General.SendError(e); }
	  }

    public void UpdateButtonClick(View v)
    {
    	try
    	{
    		v.getLocationInWindow(viewCoordinates);
    		Button button = (Button)v;
			// Packet-level tags are 1-based, so subtracting 1 gives the index into
			// possibleStatusUpdates. Example: the button tagged "2" asks for
			// possibleStatusUpdates.get(1), the second possible status. selectedJob is cleared so
			// the dialog sends a packet update, not a job update.
			int buttonTag = Integer.parseInt(String.valueOf(button.getTag()))-1;
			selectedJob = null;
			AskConfirmationUpdateJobStatus(General.GetDispatchSetting(packet.possibleStatusUpdates.get(buttonTag)));
    	} catch (Exception e) { General.SendError(e); }
    }
    
    private void AskConfirmationUpdateJobStatus (final DispatchStatusConfig config)
	{
		try
		{
			// Status 140 with handling method 1 or 2 does not update anything here. It opens
			// JobDetailStopBeginActivity with request code 83, after a location report when
			// location updates are enabled.
			if (140 == config.dispatchStatus && (1 == config.updateHandlingMethod || 2 == config.updateHandlingMethod))
			{
				Intent i = new Intent(PacketDetailActivity.this, JobDetailStopBeginActivity.class);
				i.putExtra("updateHandlingMethod", config.updateHandlingMethod);
				if (General.session.getProviderSettings().VehicleLocationUpdateFrequency != 0) 
					{ new AsyncProcessReportDeviceLoation(this).executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, new String[0]); }
				startActivityForResult(i, 83);
			}
			else
			{
				// With ConfirmJobStatusUpdates on, the driver must confirm in a dialog; otherwise
				// the packet update is sent at once.
				if (providerSettings.ConfirmJobStatusUpdates)
				{
					try { createAndShowAlertDialog(config); } catch (Exception e) { General.SendError(e); }
				}
				else 
				{UpdatePacketStatus(config.dispatchStatus);}
			}
		}
		catch (Exception e) { General.SendError(e); }
	}
    /**
     * Returns the first entry in General.DispatchCodes whose dispatchStatus equals the argument.
     * It returns null when none matches, or when reading the list throws, after the error is
     * reported.
     */
    public static DispatchStatusConfig GetPacketDispatchSetting(int dispatchStatus)
    {
      try 
      {
    	for (int iCount=0;iCount<General.DispatchCodes.size();iCount++) 
        {
            if (dispatchStatus == (General.DispatchCodes.get(iCount).dispatchStatus) )
            {
				return (General.DispatchCodes.get(iCount));
			}
    	}
	  } catch (Exception e) { General.SendError(e); }
      return null;
    }
    
    private void FillPacketDetails()
    {
    	try
    	{	
    		
    		// Formats dates as two-digit month, two-digit day and four-digit year, separated by
    		// slashes.
    		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
    		
    		// If the session has no packet detail, this throws into the outer catch and no view is
    		// changed, so the screen keeps showing its previous values.
    		packet = General.session.SelectedPacketDetail.packetDetail;
    		
    		try
        	{
        		
        		// A dispatch status of -1 or no possible updates hides the first two buttons.
        		// SetUpdateButtons then shows nothing for an empty list, and a null list throws
        		// inside it and is reported.
        		if (packet.packetDispatchStatus == -1 || packet.possibleStatusUpdates == null || packet.possibleStatusUpdates.size() == 0)
        		{
        			btnUpdateButton1.setVisibility(Button.GONE);
        			btnUpdateButton2.setVisibility(Button.GONE);
        		}
        		tvPacketStatus.setText(Variables.Job.DispatchStatus.getStatusDesc(packet.packetResStatus,packet.packetDispatchStatus,1));
        		
        		SetUpdateButtons(packet.possibleStatusUpdates);
        	} catch (Exception e1) { General.SendError(e1); }
        	
        	
    		try 
    		{
    			// The id goes into both the header and the detail row. Each later field has its
    			// own try, so one bad value blanks only its own view. The date and the start time
    			// both come from startDateTime.
    			tvPacketId.setText(packet.packetId);
        		tvPacketIdValue.setText(packet.packetId);
    			
        		try { if (packet.startDateTime != null) {String ss = sdf.format(packet.startDateTime); tvDateValue.setText(ss);; } } catch (Exception e) { General.SendError(e); }
        		try { if (packet.startDateTime != null) {String ss = General.formatTime(packet.startDateTime); tvStartTimeValue.setText(ss); } } catch (Exception e) { General.SendError(e); }
        		try { if (packet.endDateTime != null) {String ss = General.formatTime(packet.endDateTime); tvEndTimeValue.setText(ss);; } } catch (Exception e) { General.SendError(e); }
        		try { tvNumOfSegmentsValue.setText(String.valueOf(packet.numberOfJobs)); } catch (Exception e) { General.SendError(e); }
        		try { tvNumOfPaxValue.setText(String.valueOf(packet.numberOfPassengers)); } catch (Exception e) { General.SendError(e); }
        		try { tvNumOfBagsValue.setText(String.valueOf(packet.numberOfBags)); } catch (Exception e) { General.SendError(e); }
        		
    		} catch (Exception e1) { General.SendError(e1); }
    		
    		BindList();
    	}
    	catch (Exception e1) { General.SendError(e1); }
    }
    
    /**
     * Casting the background throws unless the view's background is a TransitionDrawable. The
     * transition runs over 4000 ms.
     */
    private void StartAnimation(View v)
    {
    	TransitionDrawable background = (TransitionDrawable) v.getBackground();
        background.setOpacity(5);
        background.startTransition(4000);
    }
    
    private void CancelPopupTimer()
    {
    	try
    	{
    		// Clears both live flags before cancelling anything. Cancelling a Timer discards its
    		// pending tasks, and the toast, timeout text and notification are then cleared as
    		// well.
    		blIsPopupLive = false;
    		blIsPacketPopupLive = false;
    		if (timerPopup != null) { timerPopup.cancel(); }
    		if (ttNewJobOfferPopup != null) { ttNewJobOfferPopup.cancel(); }
    		rlNewJobOfferToast.setVisibility(View.GONE);
    		txvTimeout.setText("");
    		General.RemoveNotification(this);
    	}
    	catch (Exception e) { General.SendError(e); }
    }
    
    // Builds the display address and stores the pipe-separated geocode address for the map
    public String getFormattedAddress(JobLocation location, boolean isPickup, boolean includeRoomNumber)
    {
    	// Builds the multi-line display text by JobLocationType: type 0 street lines, type 2 the
    	// same with the landmark first, type 1 zone, landmark and flight lines. Each optional line
    	// is added only when its text is non-empty and ends with GetNewLineCharacter. Example:
    	// StreetNo "12" and StreetName "Main St" give "12 Main St" plus a newline. If any field is
    	// null, the inner catch keeps the lines built so far. Any other type returns "".
    	String sAddress = "";
    	String sMapAddress = "";
    	try
    	{
    		if (location.JobLocationType == 0)
    		{
    			try
    			{
    				sAddress = ((location.StreetNo + location.StreetName).length() > 0 ? location.StreetNo + " " + location.StreetName + General.GetNewLineCharacter() : "");
    				if (includeRoomNumber) { sAddress += (location.RoomNumber.length() > 0 ? "Suite# " + location.RoomNumber + General.GetNewLineCharacter() : ""); }
    				sAddress += (location.AddressCrossStreets.length() > 0 ? location.AddressCrossStreets + General.GetNewLineCharacter() : "");
    				sAddress += (location.AddressLine2.length() > 0 ? location.AddressLine2 + General.GetNewLineCharacter() : "");
    				sAddress += (location.AddressOnLocation.length() > 0 ? location.AddressOnLocation + General.GetNewLineCharacter() : "");
    				sAddress += ((location.City + location.State + location.ZipCode).length() > 0 ? location.City + ", " + location.State + " " + location.ZipCode + General.GetNewLineCharacter() : "");
    				
    				// The map string joins each non-empty part followed by "|". Example: "12",
    				// "Main St", empty city and state give "12|Main St|". The zip is added only
    				// when MapGeocodeIncludeZip is set.
    				sMapAddress = (location.StreetNo.length() > 0 ? location.StreetNo + "|" : "");
    				sMapAddress += (location.StreetName.length() > 0 ? location.StreetName + "|" : "");
    				sMapAddress += (location.City.length() > 0 ? location.City + "|" : "");
    				sMapAddress += (location.State.length() > 0 ? location.State + "|" : "");
    				if (General.session.providerSettings.MapGeocodeIncludeZip) { sMapAddress += (location.ZipCode.length() > 0 ? location.ZipCode + "|" : ""); }
    			}
    			catch (Exception e) { General.SendError(e); }
    		}
    		else if (location.JobLocationType == 2)
    		{
    			try
    			{
    				sAddress = (location.LandmarkName.length() > 0 ? location.LandmarkName + General.GetNewLineCharacter() : "");
    				sAddress += ((location.StreetNo + location.StreetName).length() > 0 ? location.StreetNo + " " + location.StreetName + General.GetNewLineCharacter() : "");
    				if (includeRoomNumber) { sAddress += (location.RoomNumber.length() > 0 ? "Suite# " + location.RoomNumber + General.GetNewLineCharacter() : ""); }
    				sAddress += (location.AddressCrossStreets.length() > 0 ? location.AddressCrossStreets + General.GetNewLineCharacter() : "");
    				sAddress += (location.AddressLine2.length() > 0 ? location.AddressLine2 + General.GetNewLineCharacter() : "");
    				sAddress += (location.AddressOnLocation.length() > 0 ? location.AddressOnLocation + General.GetNewLineCharacter() : "");
    				sAddress += ((location.City + location.State + location.ZipCode).length() > 0 ? location.City + ", " + location.State + " " + location.ZipCode + General.GetNewLineCharacter() : "");
    				
    				sMapAddress = (location.LandmarkName.length() > 0 ? location.LandmarkName + "|" : "");
    				sMapAddress += (location.StreetNo.length() > 0 ? location.StreetNo + "|" : "");
    				sMapAddress += (location.StreetName.length() > 0 ? location.StreetName + "|" : "");
    				sMapAddress += (location.City.length() > 0 ? location.City + "|" : "");
    				sMapAddress += (location.State.length() > 0 ? location.State + "|" : "");
    				if (General.session.providerSettings.MapGeocodeIncludeZip) { sMapAddress += (location.ZipCode.length() > 0 ? location.ZipCode + "|" : ""); }
    			}
    			catch (Exception e) { General.SendError(e); }
    		}
    		else if (location.JobLocationType == 1)
    		{
    			try
    			{
    				// For type 1 the zone line and the flight line are always added, even when
    				// their fields are empty. The flight time reads "Arriving at" for a pickup and
    				// "Departing at" for a dropoff.
    				sAddress = location.DispatchZoneCode + " - " + location.DispatchZoneDesc + General.GetNewLineCharacter();
    				sAddress += (location.LandmarkName.length() > 0 ? location.LandmarkName + General.GetNewLineCharacter() : "");
    				sAddress += "Flight " + location.FlightAirlinePK + " " + location.FlightNo + General.GetNewLineCharacter();
    				if (location.FlightTime != null) { sAddress += (isPickup ? "Arriving at " : "Departing at ") + General.formatTime(location.FlightTime) + General.GetNewLineCharacter(); }
    				sAddress += (location.AddressOnLocation.length() > 0 ? location.AddressOnLocation + General.GetNewLineCharacter() : "");
    				
    				sMapAddress = (location.DispatchZoneCode.length() > 0 ? location.DispatchZoneCode + "|" : "");
    				sMapAddress += (location.City.length() > 0 ? location.City + "|" : "");
    				sMapAddress += (location.State.length() > 0 ? location.State + "|" : "");
    			}
    			catch (Exception e) { General.SendError(e); }
    		}
    		
    		// After General.FormatString and removal of every "AS DIRECTED", the result goes to
    		// the static pickup field when isPickup is true and to the dropoff field otherwise.
    		// The returned value is the display text, not this map string.
    		String sFormattedMapAddress = General.FormatString(sMapAddress);
    		if (isPickup) { sPickupAddressForMap = sFormattedMapAddress.replace("AS DIRECTED", ""); }
    		else { sDropoffAddressForMap = sFormattedMapAddress.replace("AS DIRECTED", ""); }
    	}
    	catch (Exception e) { General.SendError(e); }
    	return sAddress;
    }
    
    public String getFormattedAddressForMap(JobLocation location)
    {
    	String sAddress = "";
    	try
    	{
    		if (location.JobLocationType == 0)
    		{
    			try
    			{
    				// Unlike getFormattedAddress, the separator here is "| " with a space. The zip
    				// is always last, has no separator and does not depend on
    				// MapGeocodeIncludeZip. Example: "12", "Main St" and zip "00000" give "12|
    				// Main St| 00000". Type 1 never includes a zip.
    				sAddress = (location.StreetNo.length() > 0 ? location.StreetNo + "| " : "");
    				sAddress += (location.StreetName.length() > 0 ? location.StreetName + "| " : "");
    				sAddress += (location.City.length() > 0 ? location.City + "| " : "");
    				sAddress += (location.State.length() > 0 ? location.State + "| " : "");
    				sAddress += (location.ZipCode.length() > 0 ? "" + location.ZipCode : "");
    			}
    			catch (Exception e) { General.SendError(e); }
    		}
    		else if (location.JobLocationType == 2)
    		{
    			try
    			{
    				sAddress = (location.LandmarkName.length() > 0 ? location.LandmarkName + "| " : "");
    				sAddress += (location.StreetNo.length() > 0 ? location.StreetNo + "| " : "");
    				sAddress += (location.StreetName.length() > 0 ? location.StreetName + "| " : "");
    				sAddress += (location.City.length() > 0 ? location.City + "| " : "");
    				sAddress += (location.State.length() > 0 ? location.State + "| " : "");
    				sAddress += (location.ZipCode.length() > 0 ? "" + location.ZipCode : "");
    			}
    			catch (Exception e) { General.SendError(e); }
    		}
    		else if (location.JobLocationType == 1)
    		{
    			try
    			{
    				sAddress = (location.DispatchZoneCode.length() > 0 ? location.DispatchZoneCode + "| " : "");
    				sAddress += (location.City.length() > 0 ? location.City + "| " : "");
    				sAddress += (location.State.length() > 0 ? location.State + "| " : "");
    			}
    			catch (Exception e) { General.SendError(e); }
    		}
    		
    		// Returns the formatted string with "AS DIRECTED" removed. If formatting throws, the
    		// unformatted text built so far is returned instead.
    		return General.FormatString(sAddress).replace("AS DIRECTED", "");
    	}
    	catch (Exception e) { General.SendError(e); }
    	return sAddress;
    }
    
    private void disposeMe()
    {
    	try
    	{
    		// Clears the same flag that onPause clears, so it is false once the activity is
    		// destroyed, even if onPause did not reset it.
    		General.session.IsInJobDetailScreen = false;
    	}
    	catch (Exception e) { General.SendError(e); }
    }
    
    private void intializeCustomDispatchStatusssConfigs()
    {
    	// Starts the load only for providers with custom dispatch statuses; it runs on the thread
    	// pool, so the caller does not wait. It does not check customDispatchStatusLoaded; the
    	// callers do.
    	if (General.session.getProviderSettings().HasCustomDispatchStatusConfigs)
    	{
    		new General.AsyncProcessLoadCustomerDispatchStatus(this).executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    		Log.e("General.LoadCustomerDispatchStatus", "Running in intializeCustomDispatchStatusssConfigs() JobDetailsActivity");
    	}
    }
    
    @SuppressLint("NewApi") 
    private class AsyncProcessUpdatePacketStatus  extends AsyncTask<String, Long, Void>
    {
     int iUpdateCode;
     MyCustomProgressBar dialog = null;
     /**
      * Starts at -999, so if the request throws before a code is read, onPostExecute does not take
      * the success path.
      */
     int iResultCode = -999;
     String sError = "";
     @Override
     protected void onPreExecute() 
     {
   	     try
   	     {
   	    	 dialog = General.showProgressDialog(PacketDetailActivity.this,"Updating Packet, Please wait...");
   	     } catch (Exception e) {General.SendError(e);}
    }
      
    @Override
     protected Void doInBackground(String... ParamArray) 
    {
     try
     {	
    	 iUpdateCode = Integer.parseInt(ParamArray[0]);
    	 UpdatePacketStatusInput updatePacketStatusInput = new UpdatePacketStatusInput();
          
    	 updatePacketStatusInput.packetId = packet.packetId;
    	 updatePacketStatusInput.newPacketDispatchStatus = iUpdateCode;
    	 updatePacketStatusInput.deviceLocation = General.session.getDeviceLocation();
    	 updatePacketStatusInput.DriverId = General.session.driverAuthInput.DriverId;
    	 updatePacketStatusInput.DriverPin = General.session.driverAuthInput.DriverPin;
          
    	 PropertyInfo updatePacketStatusInputPropertyInfo = new PropertyInfo();
    	 updatePacketStatusInputPropertyInfo.type = UpdatePacketStatusInput.class;
    	 updatePacketStatusInputPropertyInfo.name = "updatePacketStatusInput";
    	 updatePacketStatusInputPropertyInfo.setValue(updatePacketStatusInput);
                     
    	 // Sends the auth property info and the packet input to the UpdatePacketStatus SOAP
    	 // method. The reply's ResultCode is read as an integer, and 999 is treated as success.
    	 SoapObject soapUpdatePacketStatusResult = General.CreateSoapRequest(PacketDetailActivity.this, "http://www.dispatchnet.example/DriverNet", General.session.getDriverNetServerURL(), "UpdatePacketStatus", "UpdateJobStatusResult", UpdateJobStatusResult.class, true,true,false, General.session.getDriverAuthInputPropertyInfo(), updatePacketStatusInputPropertyInfo);
                      
    	 iResultCode = Integer.parseInt(soapUpdatePacketStatusResult.getProperty("ResultCode").toString());
                    
    	 if (iResultCode == 999) 
    	 { 
    		 // On success, the background step reloads the packet into the session before
    		 // onPostExecute runs. Any other code keeps the server's ResultDescription as the
    		 // error text.
    		 General.session.SelectedPacketDetail = General.GetPacketDetail(PacketDetailActivity.this, packet.packetId, 0);
    	 } 
    	 else {sError = soapUpdatePacketStatusResult.getProperty("ResultDescription").toString();}
        }
        catch (Exception e) { General.SendError(e);sError = e.getMessage() != null ? e.getMessage() : e.toString(); }
        return null;
    }
    
    @Override
    protected void onPostExecute(Void result) 
    {
    	
    	try
    	{
    	
    		// An error is shown first; only a clean 999 starts RefreshPacketDetails, which fetches
    		// again and refills the screen. The dialog is dismissed outside the try, so it closes
    		// even if showing the message throws.
    		if (sError.length()>0) 
    		{ General.ShowMessage(PacketDetailActivity.this, "Error", sError); } 
    		else if (iResultCode == 999) 
    		{
    			RefreshPacketDetails();
    		}       	
    	}
    	catch (Exception e) 
    	{ 
    		General.SendError(e); 
    		General.ShowMessage(PacketDetailActivity.this, "Error", e.getMessage());
    	}
    	if(dialog != null && dialog.isShowing())
		{dialog.dismiss();}
    	
    	// Restarts the timer stopped in UpdatePacketStatus. Because StartRefreshTimer does nothing
    	// while a timer exists, this cannot create a second one.
    	StartRefreshTimer();
    }

    
    @Override
     protected void onProgressUpdate(Long... values) { // Your progress status can be accepted here using values[0]
     }
  }
    
  /**
   * Gives the screen a progress dialog while it is first filled; doInBackground returns straight
   * away, and all the work happens on the UI thread in onPostExecute.
   */
  private class AsyncProcessShowData  extends AsyncTask<String, Long, Void>
  {
	MyCustomProgressBar dialog = null;
	
	@Override
	 protected void onPreExecute() 
    {
    	try
    	{
    		dialog = General.showProgressDialog(PacketDetailActivity.this,"Loading job detail screen. Please wait...");
    	}
    	catch (Exception e1) 
    	{ 
	    		General.SendError(e1);
    		}
    }
    
    @Override
    protected void onPostExecute(Void result) 
    {
			try
			{
				if(dialog != null && dialog.isShowing())
				{dialog.dismiss();}
				
		    	FillPacketDetails();
		    	BindList();
	    	}
			catch (Exception e) { General.SendError(e); }
    } 

	@Override
	protected Void doInBackground(String... ParamArray) 
	{
	    return null;
	}
    
	@Override
	protected void onProgressUpdate(Long... values) 
	{
   // Your progress status can be accepted here using values[0]
	}
  }

  private class AsyncProcessGetPacketDetails  extends AsyncTask<String, Long, Void>
  {
	String packetId = "";
	String sError = "";
	MyCustomProgressBar dialog = null;
	@Override
	protected void onPreExecute() 
	{
		
		try
    	{
			// Clears the session copy before fetching, so a failed fetch leaves it null and not
			// stale. Any code that reads it during the reload sees null.
			General.session.SelectedPacketDetail = null;
			try
        	{
				dialog = General.showProgressDialog(PacketDetailActivity.this, "Refreshing...");
	    	}
	    	catch (Exception e1) { General.SendError(e1); }
    	}
		catch (Exception ex) { General.SendError(ex); }
    }
     
	@Override
    protected Void doInBackground(String... ParamArray) 
	{
		try
    	{
			packetId = ParamArray[0];
			General.session.SelectedPacketDetail = General.GetPacketDetail(PacketDetailActivity.this,packetId, 0);
	    }
	    catch (Exception e) { General.SendError(e); }
	    return null;
	 }
    
	 @Override
	 protected void onPostExecute(Void result) 
	 {
		try
    	{
			if (sError.length()>0) { General.ShowMessage(PacketDetailActivity.this, "Error", sError); } 
	    	else 
	    	{
		    	if (packetId.equals(sLastSelectedResNo))
		    	{
		        	if (General.session.SelectedPacketDetail == null)
		        	{ General.ShowMessage(PacketDetailActivity.this, "Error", "Error in getting packet detail."); }
		        	else if (General.session.SelectedPacketDetail.ResultCode == 999) 
		        	{
		        		
		        	}
	        		else { General.ShowMessage(PacketDetailActivity.this, "Error", General.session.SelectedPacketDetail.ResultDescription); }
		    	}
	    	}
		    // Refills even when the fetch failed: with a null session copy, FillPacketDetails
		    // throws inside its own catch, and the views keep their old values. The dialog is
		    // dismissed after the fill.
		    FillPacketDetails();
		    if(dialog != null && dialog.isShowing())
        	{dialog.dismiss();}
    	}
		catch (Exception e) { General.SendError(e); General.ShowMessage(PacketDetailActivity.this, "Error", e.getMessage());}
	 }   
    
	 @Override
	 protected void onProgressUpdate(Long... values) { // Your progress status can be accepted here using values[0]
	 }
  }
	
  private void createAndShowAlertDialog (final DispatchStatusConfig config)
  {
  	try
  	{
  		// Builds a yes/no confirmation with the title bar hidden and the third button removed. The
  		// question reads as the update_job_status string, then the status's long description, then
  		// "?".
  		final Dialog dialog = General.createDialog(this, R.layout.customdialogview);
      	dialog.setCanceledOnTouchOutside(false);
      	
      	RelativeLayout rlDialog = (RelativeLayout)dialog.findViewById(R.id.rlTitle);
      	rlDialog.setVisibility(RelativeLayout.GONE);
          TextView tvStatusTitleText = (TextView)dialog.findViewById(R.id.textview_dialog_text);
          tvStatusTitleText.setText(getResources().getString(R.string.update_job_status) +  " " + config.longDescription + "?");
          Button btnConfirmTicket = (Button)dialog.findViewById(R.id.button_dialog_yes);
           
          btnConfirmTicket.setOnClickListener(new View.OnClickListener() 
          {
	        @Override
	        public void onClick(View v) 
	        {   
	        	try
	        	{
	        		// Yes sends the status update (the packet's when no trip row was tapped), then
	        		// closes the dialog. No only closes it, and touches outside do nothing.
	        		if (selectedJob == null) { UpdatePacketStatus(config.dispatchStatus); } else { UpdateJobStatus(config.dispatchStatus,config.updateHandlingMethod); }
	            	if (dialog != null && dialog.isShowing()) {dialog.dismiss();}
	        	}catch (Exception e) { General.SendError(e); }
	        }
	    });
           
           
	    Button btnCancelStatusJob = (Button)dialog.findViewById(R.id.button_dialog_no);
	    btnCancelStatusJob.setOnClickListener(new View.OnClickListener() 
        {
	        @Override
	        public void onClick(View v) 
	        {
	        	try
	        	{
	                if (dialog != null && dialog.isShowing()) {dialog.dismiss();}
	        	}catch (Exception e) { General.SendError(e); }
	        }
	    });
	    Button btnCancelNo = (Button)dialog.findViewById(R.id.button_dialog_cancel);
	    btnCancelNo.setVisibility(Button.GONE);
		dialog.getWindow().setLayout(General.GetScreenWidthSmallPopupConfirm(PacketDetailActivity.this), android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        	
		dialog.show();  
      }
      catch (Exception e) { General.SendError(e); }
  }
  
  private void createAndShowOdometerDialog (final int iDispatchStatus)
  {
  	try
  	{
  		final Dialog dialog = General.createDialog(PacketDetailActivity.this, R.layout.customdialog_odometer);
      	dialog.setCanceledOnTouchOutside(false);
      	
		// An empty reading shows a message and leaves the dialog open. Otherwise the status and
		// the raw text are sent as two parameters. A non-numeric reading fails to parse in the
		// background and is sent as 0.
		final EditText etOdometerReading =  (EditText)dialog.findViewById(R.id.edittext_dialog_text);
		
        Button btnOk = (Button)dialog.findViewById(R.id.button_dialog_ok);
        btnOk.setText(getString(R.string.text_button_submit_continue));
        btnOk.setOnClickListener(new View.OnClickListener()
        {
			public void onClick(View v) 
			{
				if (etOdometerReading.getText().toString().isEmpty())
				{
					General.ShowMessage(PacketDetailActivity.this, getString(R.string.dialog_odometer_title), getString(R.string.dialog_odometer_message));
				}
				else 
				{						
					new PacketDetailActivity.AsyncProcessUpdateJobStatus().executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, new String[] {String.valueOf(iDispatchStatus),etOdometerReading.getText().toString()});
					if (dialog != null && dialog.isShowing()) {dialog.dismiss();}
				}
			}
		});
        
  		dialog.getWindow().setLayout(General.GetScreenWidthSmallPopupConfirm(PacketDetailActivity.this), android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
  		dialog.show(); 
	} catch (Exception e) { General.SendError(e); }
  }

  @SuppressLint({ "NewApi", "ViewHolder" })
private class TripListAdapter extends BaseAdapter
{
	private ArrayList<JobSummary> Jobs;
    private LayoutInflater mInflater;

    public TripListAdapter( ArrayList<JobSummary> jobs,Context context) 
    {
        Jobs = jobs;
        mInflater = LayoutInflater.from(context);
    }

    @Override 
    public int getCount() {
        if (Jobs != null) {return Jobs.size();}
        return 0;
    }

    @Override
    public Object getItem(int position) {return Jobs.get(position);  }

    @Override
    public long getItemId(int position) {return position;  }

    	@SuppressLint({ "NewApi", "InflateParams" }) @Override 
        public View getView(final int iJobPosition, View convertView, ViewGroup parent) 
        {
    		super.getViewTypeCount();
    		try 
    		{
    			// A ViewHolder keeps references to children views to avoid unneccessary calls    			
    			ViewHolder tempHolder = null;
    			// Rows are inflated with no parent, and the holder is kept as the row's tag so a
    			// recycled row skips the findViewById calls.
    			if (convertView == null) 
    			{
    				// Inflate the layout for each list row
    				convertView = mInflater.inflate(R.layout.packet_tripslistview, null);
    				final ViewHolder holder = new ViewHolder();
    				holder.txvResNo=(TextView)convertView.findViewById(R.id.txvResNo);
    				holder.txvPassengerName=(TextView)convertView.findViewById(R.id.txvPassengerName);
    				holder.txvFromAddress=(TextView)convertView.findViewById(R.id.txvFromAddress);
    				holder.txvToAddress=(TextView)convertView.findViewById(R.id.txvToAddress);
    				holder.txvTripTime=(TextView)convertView.findViewById(R.id.txvTripTime);
    				holder.txvResStatus=(TextView)convertView.findViewById(R.id.txvResStatus);

    				holder.btnJobSummaryUpdateButton1=(Button)convertView.findViewById(R.id.btnJobSummaryUpdateButton1);
    				holder.btnJobSummaryUpdateButton2=(Button)convertView.findViewById(R.id.btnJobSummaryUpdateButton2);
    				holder.btnJobSummaryUpdateButton3=(Button)convertView.findViewById(R.id.btnJobSummaryUpdateButton3);
    				holder.btnJobSummaryUpdateButton4=(Button)convertView.findViewById(R.id.btnJobSummaryUpdateButton4);

            		holder.txvPaymentType=(TextView)convertView.findViewById(R.id.txvPaymentType);

    				tempHolder = holder;
    				convertView.setTag(holder);
    			}
    			else 
    			{
	            	// Recycle existing view
    					tempHolder = (ViewHolder)convertView.getTag();
    			}
    			
    			final ViewHolder holder = tempHolder;
    			// A recycled row now shows this position's job, so its buttons must act on it.
    			holder.iJobPosition = iJobPosition;

    			// Listeners are set again on every bind. Each one reads holder.iJobPosition when
    			// clicked, not when created. They are set before SetJobSummaryUpdateButtons
    			// because setOnClickListener makes a view clickable, and setUpdateButtonFortmat's
    			// setClickable(false) must come after it to take effect.
    			holder.btnJobSummaryUpdateButton1.setOnClickListener(new View.OnClickListener() 
				{
			    	 @Override
			         public void onClick(View v) {UpdateButtonClick(v, holder.iJobPosition);}
			    });
			    holder.btnJobSummaryUpdateButton2.setOnClickListener(new View.OnClickListener() 
				{
			    	 @Override
			         public void onClick(View v) {UpdateButtonClick(v, holder.iJobPosition);}
			    });
			    holder.btnJobSummaryUpdateButton3.setOnClickListener(new View.OnClickListener() 
				{
			    	 @Override
			         public void onClick(View v) {UpdateButtonClick(v, holder.iJobPosition);}
			    });
			    holder.btnJobSummaryUpdateButton4.setOnClickListener(new View.OnClickListener() 
				{
			    	 @Override
			         public void onClick(View v) {UpdateButtonClick(v, holder.iJobPosition);}
			    });

			    bindTripItemData(convertView, holder, Jobs, iJobPosition);
			    SetJobSummaryUpdateButtons(holder,Jobs.get(iJobPosition));
			    
			    // The payment label comes from Variables. Method 1 is shown on blue, 2 on green
			    // and anything else on gray.
			    holder.txvPaymentType.setText(Variables.Job.PaymentMethod.getType(Jobs.get(iJobPosition).PaymentMethod));
	            if (Jobs.get(iJobPosition).PaymentMethod == 1) { holder.txvPaymentType.setBackgroundColor(Color.BLUE); }
	            else if (Jobs.get(iJobPosition).PaymentMethod == 2) { holder.txvPaymentType.setBackgroundColor(Color.GREEN); }
	            else { holder.txvPaymentType.setBackgroundColor(Color.GRAY); }
    			} catch (Exception e) {
				General.SendError(e);
				General.ShowMessage(PacketDetailActivity.this, "Error", e.getMessage());
			}
    		return convertView;
    	
    }
    
	// Row tags are 1 to 4, picking the primary, alternate, third or fourth next status of the
	// row's current status. Example: tag 2 on a row whose config has nextDispatchStatusAlternate X
	// asks to confirm status X. An unknown tag or status leaves newDispatchStatus null, and
	// nothing happens. With no config for the current status, the call throws and the error is
	// reported.
	public void UpdateButtonClick(View v, int position)
	{
		try
		{
			v.getLocationInWindow(viewCoordinates);
			Button button = (Button)v;
			int buttonTag = Integer.parseInt(String.valueOf(button.getTag()));
			selectedJob = Jobs.get(position);
			DispatchStatusConfig currentDispatchStatus = General.GetDispatchSetting(selectedJob.DispatchStatus);
			DispatchStatusConfig newDispatchStatus = null;
			
			if (1 == buttonTag) { newDispatchStatus = General.GetDispatchSetting(currentDispatchStatus.nextDispatchStatusPrimary); }
			else if (2 == buttonTag) { newDispatchStatus = General.GetDispatchSetting(currentDispatchStatus.nextDispatchStatusAlternate); }
			else if (3 == buttonTag) { newDispatchStatus = General.GetDispatchSetting(currentDispatchStatus.nextDispatchStatus3rd); }
			else if (4 == buttonTag) { newDispatchStatus = General.GetDispatchSetting(currentDispatchStatus.nextDispatchStatus4th); }

			if (newDispatchStatus != null) { AskConfirmationUpdateJobStatus(newDispatchStatus); }
		}
		catch (Exception e) { General.SendError(e); }
	}
  
    // This method shadows the activity's method of the same name, so row buttons come here. It
    // also passes dispatchStatus to the stop screen, and without confirmation it calls
    // UpdateJobStatus instead of UpdatePacketStatus.
    private void AskConfirmationUpdateJobStatus(final DispatchStatusConfig config)
  	{
  		try
  		{
  			if (140 == config.dispatchStatus && (1 == config.updateHandlingMethod || 2 == config.updateHandlingMethod))
  			{
  				Intent i = new Intent(PacketDetailActivity.this, JobDetailStopBeginActivity.class);
  				i.putExtra("updateHandlingMethod", config.updateHandlingMethod);
  				i.putExtra("dispatchStatus", config.dispatchStatus);
  				if (General.session.getProviderSettings().VehicleLocationUpdateFrequency != 0) 
  				   { new AsyncProcessReportDeviceLoation(PacketDetailActivity.this).executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, new String[0]); }
  				startActivityForResult(i, 83);
  			}
  			else
  			{
  				if (providerSettings.ConfirmJobStatusUpdates)
  				{
  					try { createAndShowAlertDialog(config); } catch (Exception e) { General.SendError(e); }
  				}
  				else 
  				{UpdateJobStatus(config.dispatchStatus,config.updateHandlingMethod);}
  			}
  		}
  		catch (Exception e) { General.SendError(e); }
  	}
}

    private class AsyncProcessUpdateJobStatus  extends AsyncTask<String, Long, Void>
    {
      int iUpdateCode;
      MyCustomProgressBar dialog = null;
      int iResultCode = -999;
      String sError = "";
      @Override
      protected void onPreExecute() 
      {
    	     try
    	     {
    	    	dialog = General.showProgressDialog(PacketDetailActivity.this,"Updating Job, Please wait...");
    	     } catch (Exception e) {General.SendError(e);}
      }
      
      @Override
      protected Void doInBackground(String... ParamArray) 
      {
       try
       {	
    	   int odometerReading = 0;
    	   try 
    	   {
    		   // When only the status was passed, reading the second element throws inside this
    		   // inner try, and the odometer reading stays 0.
    		   String reading = ParamArray[1];
    		   if (reading != null)
    		   {
    			   odometerReading = Integer.parseInt(reading);
    		   }
		   } catch (Exception e) { General.SendError(e); }
    	 iUpdateCode = Integer.parseInt(ParamArray[0]);
    	   SoapObject soapUpdateJobResult = null;
    	   // Version 2 sends one input object that carries the driver credentials and odometer
    	   // reading, and it names no result type. The other path sends ResNo and status as two
    	   // separate properties, with the auth property info and no odometer reading.
    	   if (General.session.providerSettings.UpdateJobStatusVersion == 2)
    	   {
    		   UpdateJobStatusInput updateJobStatusInput = new UpdateJobStatusInput();
 	    	  
    		   updateJobStatusInput.jobResNo = selectedJob.ResNo;
    		   updateJobStatusInput.newJobStatus = iUpdateCode;
    		   updateJobStatusInput.deviceLocation = General.session.getDeviceLocation();
    		   updateJobStatusInput.DriverId = General.session.driverAuthInput.DriverId;
    		   updateJobStatusInput.DriverPin = General.session.driverAuthInput.DriverPin;
    		   updateJobStatusInput.odometerReading = odometerReading;
 	          
    		   PropertyInfo updateJobStatusInputPropertyInfo = new PropertyInfo();
    		   updateJobStatusInputPropertyInfo.type = UpdateJobStatusInput.class;
    		   updateJobStatusInputPropertyInfo.name = "updateJobStatusInput";
    		   updateJobStatusInputPropertyInfo.setValue(updateJobStatusInput);
	   		   
    		   try {General.LogGpsActivity_Brahma(PacketDetailActivity.this,"UpdateJobStatusInput| ResNo="+selectedJob.ResNo + ", NewStatus="+iUpdateCode+", Type=UpdateJobStatus2");} catch (Exception e) { }
    		   
    		   soapUpdateJobResult = General.CreateSoapRequest(PacketDetailActivity.this, "http://www.dispatchnet.example/DriverNet", General.session.getDriverNetServerURL(), "UpdateJobStatus2", "", null, true,true,false, updateJobStatusInputPropertyInfo);
 	    	  
    	   }
    	   else
    	   {
    		   PropertyInfo propertyInfo = new PropertyInfo();
    		   propertyInfo.setType(PropertyInfo.STRING_CLASS);
    		   propertyInfo.setName("jobResNo");
    		   propertyInfo.setValue(selectedJob.ResNo);
             
    		   PropertyInfo propertyInfo2 = new PropertyInfo();
    		   propertyInfo2.setType(PropertyInfo.INTEGER_CLASS);
    		   propertyInfo2.setName("newJobStatus");
    		   propertyInfo2.setValue(iUpdateCode);
             
    		   try {General.LogGpsActivity_Brahma(PacketDetailActivity.this,"UpdateJobStatusInput| ResNo="+selectedJob.ResNo + ", NewStatus="+iUpdateCode+", Type=UpdateJobStatus");} catch (Exception e) { }

    		   soapUpdateJobResult = General.CreateSoapRequest(PacketDetailActivity.this, "http://www.dispatchnet.example/DriverNet", General.session.getDriverNetServerURL(), "UpdateJobStatus", "UpdateJobStatusResult", UpdateJobStatusResult.class, false,false,false, General.session.getDriverAuthInputPropertyInfo(), propertyInfo,propertyInfo2);
    		   
    	   }
                      
    	   // A null reply or a missing ResultCode throws into the catch, which sets sError. On
    	   // 999, the job detail for selectedJob is reloaded into the session.
    	   iResultCode = Integer.parseInt(soapUpdateJobResult.getProperty("ResultCode").toString());
                    
    	   if (iResultCode == 999) { General.session.SelectedJobDetail = General.GetJobDetail(PacketDetailActivity.this, selectedJob.ResNo, selectedJob.ResType, selectedJob.JobNo); } 
    	   else {sError = soapUpdateJobResult.getProperty("ResultDescription").toString();}
          }
          catch (Exception e) { General.SendError(e);sError = e.getMessage() != null ? e.getMessage() : e.toString(); }
          return null;
      }
    
      @Override
      protected void onPostExecute(Void result) 
      {
      	
      	try
      	{
      	
      		if (sError.length()>0) 
      		{ General.ShowMessage(PacketDetailActivity.this, "Error", sError); } 
      		else if (iResultCode == 999) 
      		{
      			// On success the whole packet is reloaded so every row shows its new status. The
      			// refresh timer was not stopped for job updates, so it is not restarted here.
      			RefreshPacketDetails();
      		}       	
      	}
      	catch (Exception e) 
      	{ 
      		General.SendError(e); 
      		General.ShowMessage(PacketDetailActivity.this, "Error", e.getMessage());
      	}
      	if(dialog != null && dialog.isShowing())
		{dialog.dismiss();}
      	
      }

      
      @Override
       protected void onProgressUpdate(Long... values) { // Your progress status can be accepted here using values[0]
       }
    }

  private class AsyncProcessUpdateJobStatusStopEnd  extends AsyncTask<String, Long, Void>
  {
    MyCustomProgressBar dialog = null;
    String sError = "";
    
    @Override
    protected void onPreExecute() 
    {
  	     try
  	     {
  	        dialog = General.showProgressDialog(PacketDetailActivity.this,"Updating Job, Please wait...");
  	     } catch (Exception e) {General.SendError(e);}
    }
    
    @Override
    protected Void doInBackground(String... ParamArray) 
    {
     
    	SoapObject soapResult;
    	try
     {	
    	 StopEndBlackCarInput stopEndBlackCarInput = new StopEndBlackCarInput();
	    	  
    	 stopEndBlackCarInput.DriverId = General.session.getDriverAuthInput().DriverId;
    	 stopEndBlackCarInput.DriverPin = General.session.getDriverAuthInput().DriverPin;
    	 stopEndBlackCarInput.GPSDateTimeUTC = General.GetUTCdatetimeAsDate();
    	 stopEndBlackCarInput.jobResNo = selectedJob.ResNo;
    	 // Without a location fix, heading and speed are sent as -1 and both coordinates as 0.
    	 stopEndBlackCarInput.HeadingDegrees = -1;
    	 stopEndBlackCarInput.SpeedKnots = -1;
    	 stopEndBlackCarInput.LatitudeDegrees = 0;
    	 stopEndBlackCarInput.LongitudeDegrees = 0;
    	 
    	 if (General.session.currentLocation != null)
   		 {
   		    // Heading is set only when the fix has a bearing. Android reports speed in metres per
   		    // second, so it is multiplied by 1.94384449 to get knots. Example: 10 m/s becomes
   		    // about 19.44 knots.
   		    if (General.session.currentLocation.hasBearing()) { stopEndBlackCarInput.HeadingDegrees = General.session.currentLocation.getBearing(); }
   		 	stopEndBlackCarInput.LatitudeDegrees = General.session.currentLocation.getLatitude();
   		 	stopEndBlackCarInput.LatitudeDegrees = General.session.currentLocation.getLatitude();
   		 	stopEndBlackCarInput.LongitudeDegrees = General.session.currentLocation.getLongitude();
   		    if (General.session.currentLocation.hasSpeed()) { stopEndBlackCarInput.SpeedKnots = General.session.currentLocation.getSpeed()*1.94384449; }// m/s to knots
   		 }
	    	  
    	 PropertyInfo stopEndBlackCarInput_pi = new PropertyInfo();
    	 stopEndBlackCarInput_pi.type = StopEndBlackCarInput.class;
    	 stopEndBlackCarInput_pi.name = "stopEndBlackCarInput";
    	 // This input's property info sets the namespace explicitly, and it is sent without the
    	 // separate auth property info.
    	 stopEndBlackCarInput_pi.namespace = "http://www.dispatchnet.example/DriverNet";
    	 stopEndBlackCarInput_pi.setValue(stopEndBlackCarInput);
	   		   
    	 try {General.LogGpsActivity_Brahma(PacketDetailActivity.this,"SubmitStopEndBlackCar| ResNo="+selectedJob.ResNo);} catch (Exception e) { }
	   		   
    	 soapResult = General.CreateSoapRequest(PacketDetailActivity.this, "http://www.dispatchnet.example/DriverNet", General.session.getDriverNetServerURL(), "SubmitStopEndBlackCar", "GetRidePricingDetailResult", GetRidePricingDetailResult.class, true,true,false, stopEndBlackCarInput_pi);
                      
    	// On any code other than 999, the server's description is used if it is not blank once
    	// "anyType{}" and whitespace are stripped. Otherwise a generic message with the code is
    	// used. The task returns early, so the parsing below runs only on success.
    	if (Integer.parseInt(soapResult.getProperty("ResultCode").toString()) != 999) 
    	{ 
    		if (soapResult.getProperty("ResultDescription").toString().replace("anyType{}", "").trim().length() > 0)
    		{
    			sError = soapResult.getProperty("ResultDescription").toString();
    			return null;
    		}
    		sError = "Server Error (" + soapResult.getProperty("ResultCode") + ")\nPlease try again.";
    		return null;
    	} 
    } 
    catch (Exception e) { General.SendError(e); sError = e.getMessage() != null ? e.getMessage() : e.toString(); return null; }
    	
    // Each parse has its own try with an empty catch, so a missing JobDetail or pricing node, or a
    // null SelectedJobDetail, is ignored silently and the refresh still runs.
    try { General.session.SelectedJobDetail.JobDetail = General.ParseJobDetail((SoapObject)soapResult.getProperty("JobDetail")); } catch (Exception e) { }
    try
    {
    	General.session.SelectedJobDetail.ridePricingDetail = General.ParsePricing((SoapObject)soapResult.getProperty("RidePricingDetail"));
    } catch (Exception err1) { }
    return null;
  }
  
    @Override
    protected void onPostExecute(Void result) 
    {
    	try
    	{
    		if (sError.length()>0) { General.ShowMessage(PacketDetailActivity.this, "Error", sError); }
    		else { RefreshPacketDetails(); }
    	}
    	catch (Exception e) { General.SendError(e); }
    	if(dialog != null && dialog.isShowing())
    	{dialog.dismiss();}
    }

    
    @Override
     protected void onProgressUpdate(Long... values) { // Your progress status can be accepted here using values[0]
     }
  }
  
  /**
   * iJobPosition is set on every bind, so a recycled row's buttons act on the job it shows.
   */
  static class ViewHolder 
  {
	  	int iJobPosition;
	  	TextView txvResNo;
	  	TextView txvPassengerName;
	  	TextView txvFromAddress;
	    TextView txvToAddress;
	    TextView txvTripTime;
	    TextView txvResStatus;
	    TextView txvPaymentType;

	    Button btnJobSummaryUpdateButton1;
	    Button btnJobSummaryUpdateButton2;
	    Button btnJobSummaryUpdateButton3;
	    Button btnJobSummaryUpdateButton4;
  } 
  
  /**
   * Loads the full job detail for a tapped row and, when it is still the driver's latest tap and
   * it succeeds, opens JobDetailActivity. Cancelled tasks do not reach onPostExecute, which is why
   * the tap handler hides every spinner itself.
   */
  private class AsyncProcessGetRidePrice  extends AsyncTask<String, Long, Void>
  {
	String CurrentResNo = "";
  	String sError = "";
  	
  	int iSelectedRowNo = -1;
  	@Override
  	protected void onPreExecute() 
  	{
  		try
      	{
  			// Cleared before the load so a failed load leaves null, which onPostExecute reports as
  			// an error.
  			General.session.SelectedJobDetail = null;
  		}
		catch (Exception e) { General.SendError(e); }
      }
       
  	@Override
      protected Void doInBackground(String... ParamArray) 
  	{
  		try
      	{
  			CurrentResNo = ParamArray[0];
  			iSelectedRowNo = Integer.parseInt(ParamArray[1]);
  			int iResType = Integer.parseInt(ParamArray[2]);
  			
  			General.session.SelectedJobDetail = General.GetJobDetail(PacketDetailActivity.this, CurrentResNo, iResType, 0);
  			
	    }
	    catch (Exception e) { General.SendError(e);sError = e.getMessage() != null ? e.getMessage() : e.toString(); }
  		return null;
  	 }
      
  	 @Override
  	 protected void onPostExecute(Void result) 
  	 {
  		try
      	{
      		if (sError.length()>0) { General.ShowMessage(PacketDetailActivity.this, "Error", sError); } 
  	    	else 
  	    	{
  		    	// Only the most recent tap may open a screen or show a message. The spinner below
  		    	// is hidden for any finished load, stale or not, using the absolute row minus the
  		    	// first visible position.
  		    	if (CurrentResNo.equals(sLastSelectedResNo))
  		    	{
  		        	if (General.session.SelectedJobDetail == null)
  		        	{ General.ShowMessage(PacketDetailActivity.this, "Error", "Error in getting job detail."); } 
  		        	else if (General.session.SelectedJobDetail.ResultCode == 999) 
  		        	{
  		        		        try
  				             {
  				            	// JobType 1 is passed so JobDetailActivity opens for the job now
  				            	// in General.session.SelectedJobDetail.
  				            	Intent i = new Intent(PacketDetailActivity.this, JobDetailActivity.class);
  				                i.putExtra("JobType", 1);
  				                startActivity(i);
  				             } catch (Exception e) { General.SendError(e);  }
  		        	}
  	        		else { General.ShowMessage(PacketDetailActivity.this, "Error", General.session.SelectedJobDetail.ResultDescription); }
  		    	}
  	    	}
  			if(iSelectedRowNo > -1)
   		    {
   		    	try
   		    	{
   		    		View v = lstvTrips.getChildAt(iSelectedRowNo - lstvTrips.getFirstVisiblePosition());
   		    		if (v != null) 
   		    		{ ((ProgressBar)v.findViewById(R.id.prgbJob)).setVisibility(View.GONE); }
   		    	} catch (Exception e) { General.SendError(e); }
   		    }
      	}
  		catch (Exception e) { General.SendError(e); General.ShowMessage(PacketDetailActivity.this, "Error", e.getMessage());}
  	 }   
      
  	 @Override
  	protected void onProgressUpdate(Long... values) { // Your progress status can be accepted here using values[0]
      }
  }
  
  private class AsyncProcessRejectNewPacketOffer  extends AsyncTask<String, Long, Void> 
  {
  	String sError;
  	MyCustomProgressBar dialog = null;
  	@Override
  	protected void onPreExecute() 
    {
  		try
    	{
  			// Both offer buttons are disabled while the request runs, so the driver cannot send a
  			// second answer.
  			btnAcceptPacket.setEnabled(false);
  			btnRejectPacket.setEnabled(false);
  			dialog = General.showProgressDialog(PacketDetailActivity.this, "Rejecting the packet offer, Please wait...");
  			sError = "";
    	} catch (Exception e) { }
    }
    
	@Override
	protected Void doInBackground(String... params) 
	{
    	try
    	{
    		String packetID = params[0];
    		RejectPacketOfferResult rejectPacketOfferResult = General.RejectNewPacketOffer(PacketDetailActivity.this, packetID);
    		
    		// On 999 the session's packet is cleared. A -999 gets a fixed message that includes
    		// the packet id; any other code uses the server's description.
    		if (rejectPacketOfferResult.ResultCode == 999) { General.session.SelectedPacketDetail.packetDetail = null; } 
    		else if (-999 == rejectPacketOfferResult.ResultCode) { sError = "Failed to reject packet offer for PacketId#"+" "+packetID+".\nServer error (-999).\nPlease try again."; } 
    		else  { sError = rejectPacketOfferResult.ResultDescription; }
    		
    	}
    	catch (Exception ex) { General.SendError(ex); sError = ex.getMessage() != null ? ex.getMessage() : ex.toString(); }
    	return null;
    } 
    
    @Override
    protected void onPostExecute(Void result) 
    {
    	try
        {
	    	if(dialog != null && dialog.isShowing())
			{dialog.dismiss();}
        } catch (Exception e) { }
    	
    	try
    	{
    		// On failure the buttons are enabled again and the activity still finishes. The
    		// message is shown through General.bma rather than this activity, which has just been
    		// finished.
    		if (sError.length()>0) 
        	{
    			btnAcceptPacket.setEnabled(true);
    			btnRejectPacket.setEnabled(true);
    			finish();
        		General.ShowMessage(General.bma, "Reject Packet Offer", sError);
        	} 
    		else
    		{
    			General.ShowToastLong(PacketDetailActivity.this, "Packet offer rejected.");
    			finish();
    		}
    	}
    	catch (Exception e) { General.SendError(e); }
    	
    	
    }
	
	@Override
	protected void onProgressUpdate(Long... values) { // Your progress status can be accepted here using values[0]
		
	}
  }
  
  private class AsyncProcessAcceptNewPacketOffer  extends AsyncTask<String, Long, Void> 
  {
  	String sError;
  	MyCustomProgressBar dialog = null;
  	@Override
  	protected void onPreExecute() 
    {
  		try
    	{
  			btnAcceptPacket.setEnabled(false);
  			btnRejectPacket.setEnabled(false);
  			dialog = General.showProgressDialog(PacketDetailActivity.this, "Accepting the packet offer, Please wait...");
  			sError = "";
    	} catch (Exception e) { }
    }
    
	@Override
	protected Void doInBackground(String... params) 
	{
    	try
    	{
    		String packetID = params[0];
    		
    		AcceptPacketOfferResult acceptPacketOfferResult = General.AcceptNewPacketOffer(PacketDetailActivity.this, packetID);
    		// Success stores the packet detail returned by the server in the session, where the
    		// reopened screen reads it.
    		if (acceptPacketOfferResult.ResultCode == 999)
    		{
    			General.session.SelectedPacketDetail.packetDetail = acceptPacketOfferResult.packetDetail;
    		} 
    		else if (-999 == acceptPacketOfferResult.ResultCode) { sError = "Failed to accept packet offer for PacketId#"+" "+packetID+".\nServer error (-999).\nPlease try again."; } 
    		else  { sError = acceptPacketOfferResult.ResultDescription; }
    	}
    	catch (Exception ex) { General.SendError(ex); sError = ex.getMessage() != null ? ex.getMessage() : ex.toString(); }
    	return null;
    } 
    
    @Override
    protected void onPostExecute(Void result) 
    {
    	try
        {
	    	if(dialog != null && dialog.isShowing())
			{dialog.dismiss();}
        } catch (Exception e) { }
    	
    	try
    	{
    		if (sError.length()>0) 
        	{
    			btnAcceptPacket.setEnabled(true);
    			btnRejectPacket.setEnabled(true);
    			finish();
        		General.ShowMessage(General.bma, "Accept Packet Offer", sError);
        	} 
    		else
    		{
    			General.ShowToastLong(PacketDetailActivity.this, "Packet offer accepted.");
    			// When the session holds packet detail, this activity finishes and starts again
    			// with isNewPacketOffer false, so the new instance shows the update buttons and
    			// tappable rows. Otherwise "Packet not found." is shown and the activity finishes.
    			GetPacketDetailResult packetDetail = General.session.SelectedPacketDetail;
        		if (packetDetail != null)
        		{
        			finish();
        			Intent i = new Intent(PacketDetailActivity.this, PacketDetailActivity.class);
        			i.putExtra("JobType", 1);
        			i.putExtra("isNewPacketOffer", false);
        			startActivity(i);
                }
        		else { General.ShowMessage(PacketDetailActivity.this, "Packet Detail", "Packet not found."); finish(); }
    		}
    	}
    	catch (Exception e) { General.SendError(e); }
    	
    	
    }
	
	@Override
	protected void onProgressUpdate(Long... values) { // Your progress status can be accepted here using values[0]
		
	}
  }
	protected void StartRefreshTimer() 
	{
		try
		{
			// Runs only when no timer exists and the rate is positive. The first run comes one
			// period after scheduling, then one every period. Example: a rate of 30 gives 30000
			// ms. The timer thread posts to the UI thread because an AsyncTask has to be started
			// from there.
			if (tmrRefreshPacketDetail == null && providerSettings.JobDetailAutoRefreshRateInSeconds > 0)
			{
				tmrRefreshPacketDetail = new java.util.Timer(); 
				tmrRefreshPacketDetail.schedule(new java.util.TimerTask()
				{ 
					@Override
					public void run()
					{
						PacketDetailActivity.this.runOnUiThread(TimerRefreshJobDetail);
					}
				}, 
				providerSettings.JobDetailAutoRefreshRateInSeconds * 1000,
				providerSettings.JobDetailAutoRefreshRateInSeconds * 1000);
			}
		}
		catch (Exception e) { General.SendError(e); }
	}
	protected void StopRefreshTimer() 
	{
		try
		{
			// Cancel and set to null: a cancelled Timer cannot be scheduled again, so the null
			// lets StartRefreshTimer build a new one.
			if (tmrRefreshPacketDetail != null)
			{
				tmrRefreshPacketDetail.cancel();
			}
			
			tmrRefreshPacketDetail = null;
		}
		catch (Exception e) { General.SendError(e); }
	}
	private void BindList() 
	{
		try
		{	
			// A new adapter is built over the packet's current jobSummaries each time.
			// General.setListViewHeightBasedOnChildren runs after setAdapter, so it measures the
			// new rows.
			TripListAdapter adapter = new TripListAdapter(packet.jobSummaries, PacketDetailActivity.this);
			lstvTrips.setAdapter(adapter);
			General.setListViewHeightBasedOnChildren(lstvTrips);
		}
		catch (Exception e) { General.SendError(e); }
	}
	
	private void UpdateJobStatus(int iDispatchStatus, int iUpdateHandlingMethod)
	{
		try
		{
			// When location updates are enabled, a location report starts before any path below,
			// including the ETA and odometer paths.
			if (General.session.getProviderSettings().VehicleLocationUpdateFrequency != 0) 
			   { new AsyncProcessReportDeviceLoation(this).executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, new String[0]); }
			
			// Status 112 opens the ETA screen instead of sending an update. On tablets it is a
			// popup placed below the tapped button and centred on its x. Example: y 400 plus a
			// button height of 60 gives viewTop 460. The height is always taken from
			// btnUpdateButton1.
			if (112 == iDispatchStatus)
			{
				Intent i;
				if (General.isTablet(this))
				{
					i = new Intent(PacketDetailActivity.this, SubmitJobETAExtraActivityPopup.class);
					i.putExtra("viewTop", viewCoordinates[1] + btnUpdateButton1.getHeight());
					i.putExtra("viewRight", viewCoordinates[0] - General.Resources.getDimension(R.dimen.jobdetails_update_eta_popup_window_width) / 2.0F);
				}
				else { i = new Intent(PacketDetailActivity.this, SubmitJobETAExtraActivity.class); }
				// The ETA is for the ride whose row button was tapped.
				i.putExtra("SubmitETAResNo", selectedJob.ResNo);
				startActivity(i);
				return;
			}
			// Status 150 with handling method 1 or 2 goes through the stop-end request, which
			// sends GPS data and parses pricing, and not through the plain update.
			if (150 == iDispatchStatus && (1 == iUpdateHandlingMethod || 2 == iUpdateHandlingMethod))
			{
				new AsyncProcessUpdateJobStatusStopEnd().executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
				return;
			}
			// Status 160 with handling method 1 asks for an odometer reading first. With any other
			// method it is sent at once without a reading.
			if (160 == iDispatchStatus)
			{
				if (iUpdateHandlingMethod == 1)
				{
					createAndShowOdometerDialog(iDispatchStatus);
					return;
				}
				new PacketDetailActivity.AsyncProcessUpdateJobStatus().executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, new String[] {String.valueOf(iDispatchStatus)});
				return;
			}
			new PacketDetailActivity.AsyncProcessUpdateJobStatus().executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, new String[] {String.valueOf(iDispatchStatus)});
		}
		catch (Exception e) { General.SendError(e); }
	}

	protected boolean isRouteDisplayed() 
	{
		return false;
	}
  public void bindTripItemData(View v, ViewHolder holder, ArrayList<JobSummary> JobSummaryList, int position) 
  {
		// Each field is set in its own try, so one bad value leaves only its own view unset. Null
		// name parts become "" and each part is trimmed; for example first " A " and a null last
		// name give "A ". The from and to columns show only the cities.
		JobSummary tripItem = JobSummaryList.get(position);
		
		try
		{ holder.txvResNo.setText(tripItem.ResNo); }
		catch (Exception e) { General.SendError(e); }
		
		try
		{ holder.txvTripTime.setText(General.formatTime(tripItem.PickupDateTimeScheduled)); }
		catch (Exception e) { General.SendError(e); }
		
		try
		{ holder.txvResStatus.setText(Variables.Job.DispatchStatus.getStatusDesc(tripItem.ResStatus,tripItem.DispatchStatus,1)); }
		catch (Exception e) { }
		
		try
		{ holder.txvPassengerName.setText(((tripItem.PassengerFirstName!=null)?tripItem.PassengerFirstName.trim():"")+ " "+((tripItem.PassengerLastName!=null)?tripItem.PassengerLastName.trim():"")); }
		catch (Exception e) { General.SendError(e); }
		
		try
		{ holder.txvFromAddress.setText(tripItem.PickupCity); }
		catch (Exception e) { General.SendError(e); }
		
		try
		{ holder.txvToAddress.setText(tripItem.DropoffCity); }
		catch (Exception e) { General.SendError(e); }
		
	}
  public void SetJobSummaryUpdateButtons(ViewHolder holder, JobSummary jobSummary) 
  {
	  try
	  {
			DispatchStatusConfig dispatchSetting;
			
			// The row's buttons depend on the config of the job's current dispatch status.
			dispatchSetting = General.GetDispatchSetting(jobSummary.DispatchStatus);
			
			try
        	{
        		// With no config, or a reservation status other than 20, 30 or 300, all four
        		// buttons stay hidden and the next-status checks below are skipped.
        		if (null == dispatchSetting || !(20 == (int)jobSummary.ResStatus || 30 == (int)jobSummary.ResStatus 
         		|| 300 == (int)jobSummary.ResStatus)) 
        		{
        			holder.btnJobSummaryUpdateButton1.setVisibility(Button.GONE);
        			holder.btnJobSummaryUpdateButton2.setVisibility(Button.GONE);
        			holder.btnJobSummaryUpdateButton3.setVisibility(Button.GONE);
        			holder.btnJobSummaryUpdateButton4.setVisibility(Button.GONE);
        			return;
        		}
        		
        		// A current status of 180 hides all four buttons.
        		if (180 == dispatchSetting.dispatchStatus)
        		{
        			holder.btnJobSummaryUpdateButton1.setVisibility(Button.GONE);
        			holder.btnJobSummaryUpdateButton2.setVisibility(Button.GONE);
        			holder.btnJobSummaryUpdateButton3.setVisibility(Button.GONE);
        			holder.btnJobSummaryUpdateButton4.setVisibility(Button.GONE);
        			return;
        		}
        		
        		// -1 in a next-status slot means there is no such transition, so that button is
        		// hidden. Any other value shows the button with that status's short label.
        		if ( -1 == dispatchSetting.nextDispatchStatusPrimary ) { holder.btnJobSummaryUpdateButton1.setVisibility(Button.GONE); }
        		else
        		{
        			holder.btnJobSummaryUpdateButton1.setVisibility(Button.VISIBLE);
        			setUpdateButtonFortmat(holder.btnJobSummaryUpdateButton1,dispatchSetting.nextDispatchStatusPrimary);
        		}
        		
        		if ( -1 == dispatchSetting.nextDispatchStatusAlternate ) { holder.btnJobSummaryUpdateButton2.setVisibility(Button.GONE); }
        		else 
        		{
        			holder.btnJobSummaryUpdateButton2.setVisibility(Button.VISIBLE);
        			setUpdateButtonFortmat(holder.btnJobSummaryUpdateButton2,dispatchSetting.nextDispatchStatusAlternate);
        		}
        		
        		if ( -1 == dispatchSetting.nextDispatchStatus3rd ) { holder.btnJobSummaryUpdateButton3.setVisibility(Button.GONE); }
        		else
        		{
        			holder.btnJobSummaryUpdateButton3.setVisibility(Button.VISIBLE);
        			setUpdateButtonFortmat(holder.btnJobSummaryUpdateButton3,dispatchSetting.nextDispatchStatus3rd);
        		}
        		
        		if ( -1 == dispatchSetting.nextDispatchStatus4th ) { holder.btnJobSummaryUpdateButton4.setVisibility(Button.GONE); }
        		else
        		{
        			holder.btnJobSummaryUpdateButton4.setVisibility(Button.VISIBLE);
        			setUpdateButtonFortmat(holder.btnJobSummaryUpdateButton4,dispatchSetting.nextDispatchStatus4th);
        		}
        	} catch (Exception e1) { General.SendError(e1); }
	  }
	  catch (Exception e) { General.SendError(e); }
  }
  private void setUpdateButtonFortmat(Button btnUpdateButton, int iDispatchStatusCode)
	{
	    try { 
	    	// Uses the short description as the label, or the raw code when no config exists.
	    	// Statuses 140, 150 and 180 get a dark blue background and a trailing "...", and are
	    	// made not clickable. Old Android versions use setBackgroundDrawable because
	    	// setBackground is not available there.
	    	DispatchStatusConfig dispatchSetting = General.GetDispatchSetting(iDispatchStatusCode);
	    	if (dispatchSetting == null) { btnUpdateButton.setText(String.valueOf(iDispatchStatusCode)); }
	  	    else { btnUpdateButton.setText(dispatchSetting.shortDescription); }
	    	
	    	if (iDispatchStatusCode == 140 || iDispatchStatusCode == 150 || iDispatchStatusCode == 180)
	    	{
	    		if (General.isOldAndroid()) { btnUpdateButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonbluedark)); } 
	            else { btnUpdateButton.setBackground(getResources().getDrawable(R.drawable.buttonbluedark)); }
	    		String sText = btnUpdateButton.getText().toString(); 
	    		btnUpdateButton.setText(sText + "...");
	    		btnUpdateButton.setClickable(false);
           }
		}
	    catch (Exception e) { General.SendError(e);  }
	}
	
	/**
	 * Run on the UI thread by the refresh timer. Each tick starts a new reload of the current
	 * packet by id.
	 */
	private Runnable TimerRefreshJobDetail = new Runnable() 
 	{
 		public void run() 
 		{
 			new AsyncProcessGetPacketDetails().executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, new String[] {packet.packetId});
 		}
 	};
}
