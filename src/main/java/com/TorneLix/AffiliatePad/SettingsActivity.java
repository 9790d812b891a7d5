/*
 * Runs a settings screen whose top list opens one of three panels: notification sounds, navigation
 * app choice and an accessibility zoom slider. onCreate binds the views, builds the notification
 * tone list from a RingtoneManager cursor, wires the listeners and fills the adapters; onStart
 * then restores the chosen navigation row, the help button and the zoom value. Choices are passed
 * to General.SaveToDevice under keys such as "NavigationOption", "Settings",
 * "SettingsConnectionError" and "JobDetailZoomFactor", and read back with General.GetFromDevice.
 * Opening a panel sets General.session.blIsInSettingsSecondScreen to true; the back handlers and
 * lifecycle methods reset it to false. Panel visibility goes into the instance state bundle so the
 * open panel can be shown again after the activity is recreated.
 */
package com.TorneLix.AffiliatePad;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Views are bound once in FindAllControls. Any view the inflated layout lacks stays null, which is
 * why the panel methods test for null before choosing between animated and unanimated switching.
 */
public class SettingsActivity extends BottomMenuActivity  {

	// Local Variables
	RelativeLayout rlReleaseBar;
	
	//Controls for Screen 1
	ToggleButton chkApplicationSound;
	/**
	 * Top-level list. Its rows 0, 1 and 2 open the sounds, navigation and accessibility panels.
	 */
	ListView lstvSettings;
	/**
	 * Holds a single SoundListAdapter row for the connection error tone; both the picker result
	 * and the dialog OK button update that row's title.
	 */
	ListView lstvSettingsSounds;
	/**
	 * Two rows, Google at index 0 and Waze at index 1; the clicked index is what gets stored as
	 * "NavigationOption".
	 */
	ListView lstvNavigationOptions;

	//Controls for Screen 2
	Button btnBack;
	TextView txvHeading;
	Button btnHelp;
	RelativeLayout rlResultScreen;
	/**
	 * Panel holding the top list. While it is visible the back handlers do nothing.
	 */
	RelativeLayout rlParamScreen;
	RelativeLayout rlNavigationScreen;
	RelativeLayout rlAccessibilityScreen;
	/**
	 * Shown and hidden by a long press on rlReleaseBar.
	 */
	RelativeLayout rlSettingsDriverInfo;
	Button btnNavigationBack ;
	Button btnAccessibilityBack ;
	
	Button btnSendLog;
	
	//Text view 
	 TextView tvJobDetailZoomExample, tvJobDetailZoomValue;
	
	//Seekbar
	 SeekBar sbJobDetailZoomSeekBar;
	
	// Ringtone Selection
	ArrayList<ListDataItem> notificationSound = null;
 	/**
 	 * Opened in getNotificationSounds and closed only in onDestroy, so it stays open for the whole
 	 * life of the activity.
 	 */
 	Cursor alarmsCursor = null;	
	/**
	 * Stored URI text of the row whose dialog is open; compared case-insensitively with each tone
	 * URI to preselect a row.
	 */
	String sSelectUri = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			// setTheme only affects views inflated after it, so it has to run before
			// setContentView.
			if (!General.isTablet(this))
				setTheme(R.style.MyTheme);

			setContentView(R.layout.settings);
			super.onCreate(savedInstanceState);
			// The activity starts on the top list, so the second-screen flag is cleared.
			General.session.blIsInSettingsSecondScreen = false;

			FindAllControls();

			// Built once and reused by every sound dialog; null when the ringtone cursor is empty.
			notificationSound = getNotificationSounds();

			// Listeners are attached before ShowData runs. If the stored sound flag differs from
			// the toggle's layout state, setChecked in ShowData fires the listener, which stores
			// "Settings" again and calls SetDefaultSound.
			attachEvents();
			ShowData();
		} catch (Exception ex) {
			General.SendError(ex);
		}
		// Kept in its own try so that a failure while building the screen does not skip the
		// release info.
		try {

			super.ShowReleaseInfo();
		} catch (Exception ex) {
			General.SendError(ex);
		}
	
	}

    @Override
    protected void onStart()
    {
            super.onStart();            
            General.session.blIsInSettingsSecondScreen = false;
            
            try{
            	// Integer.valueOf throws on an empty or non-numeric value. The catch then stores
            	// "0", so the next start picks Google. The radio marks themselves come from
            	// NavigationItem.selected, which NavigationAdapter sets.
            	int selectedItem = Integer.valueOf(General.GetFromDevice("NavigationOption"));
            	lstvNavigationOptions.setSelection(selectedItem);
            }
            catch(Exception ex){
            	General.SendError(ex);
            	General.SaveToDevice("NavigationOption", "0");
            }
            
            try{
            	// Only the value 1 shows the help button; any other value hides it.
            	if(General.session.LoginHelpOption == 1){
            		btnHelp.setVisibility(View.VISIBLE);
            	}
            	else{
            		btnHelp.setVisibility(View.GONE);
            	}
            }
            catch(Exception ex){
            	General.SendError(ex);
            }
          //Zoom factor seek bar initialization
			try {
				// Runs on every start, so the listener is attached again and the progress is
				// re-read from the stored factor.
				setSeekerBarValues(sbJobDetailZoomSeekBar,tvJobDetailZoomExample,tvJobDetailZoomValue,"JobDetailZoomFactor");
			} catch (Exception ex) {
				General.SendError(ex);
			}
            
    }
    
	@Override
	protected void onDestroy() {
		super.onDestroy();

		try {
			General.session.blIsInSettingsSecondScreen = false;
			// The cursor from getNotificationSounds is closed here; any exception while closing is
			// ignored.
			if (alarmsCursor!=null)
				alarmsCursor.close();
		} catch (Exception ex) {
		}
	}
	@Override
	protected void onStop() { super.onStop(); }
	@Override
	protected void onResume() { super.onResume(); }

	// Handles the result of the ringtone picker
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// A cancelled picker leaves the stored tone unchanged.
		if (!(resultCode == RESULT_OK))
			return;
		
		try { 
			// A null picked URI stands for silence, so both the stored value and the shown title
			// stay "Silent".
			Uri uri = (Uri) data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
			
			String sTitle = "Silent", sUri = "Silent";
			
			if(uri != null) {
				Ringtone ringtone = RingtoneManager.getRingtone(SettingsActivity.this, uri);
	     	 	sUri = uri.toString();
	     	 	// If getRingtone returns null, the exception lands in the catch below, which shows
	     	 	// the fixed text when the exception has no message.
	     	 	sTitle = ringtone.getTitle(SettingsActivity.this);
	     	}
			
			// Set Notification Tone Title Against Actual Value
			SoundListAdapter oAdapter = (SoundListAdapter)lstvSettingsSounds.getAdapter();
			// Only request code 95 maps to the connection error tone. Other codes skip the save
			// but still refresh the list.
			if(requestCode == 95) {
				General.SaveToDevice("SettingsConnectionError", sUri);
				oAdapter.updateList(getString(R.string.settings_connection_error), sTitle);
			}
			
			oAdapter.notifyDataSetChanged();
			
     	} catch(Exception ex) {
     		General.SendError(ex);
     		if (ex.getMessage()==null)
     			General.ShowMessage(this, "Error", "No ringtone availale.");
     		else
     			General.ShowMessage(this, "Error", ex.getMessage());
     	}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Below SDK level 7, a first back press is passed to onBackPressed by hand; the key event
		// still goes on to super afterwards.
		if(General.SDK < 7){
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){ 
				onBackPressed();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

		
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		// Panel visibility is written to the bundle before super stores its own state.
		SaveOnOrientationChange(outState);
	    super.onSaveInstanceState(outState);
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		// Runs after onCreate, so the panel fields are already bound when the saved visibility is
		// applied.
		LoadOnOrientationChange(savedInstanceState);
	    super.onRestoreInstanceState(savedInstanceState);
	}
	
	private void FindAllControls() {
		try {

			// Find Layouts
			lstvSettings=(ListView)findViewById(R.id.lstvSettings);
			lstvSettingsSounds=(ListView)findViewById(R.id.lstvSettingsSounds);
			lstvNavigationOptions=(ListView)findViewById(R.id.lstvNavigationOptions);
			chkApplicationSound=(ToggleButton)findViewById(R.id.chkApplicationSound);
			rlParamScreen=(RelativeLayout)findViewById(R.id.rlParamScreen);
			rlReleaseBar=(RelativeLayout)findViewById(R.id.rlReleaseBar);
			rlSettingsDriverInfo = (RelativeLayout)findViewById(R.id.rlSettingsDriverInfo);
			
			rlResultScreen=(RelativeLayout)findViewById(R.id.rlResultScreen);
			rlNavigationScreen=(RelativeLayout)findViewById(R.id.rlNavigationScreen);
			rlAccessibilityScreen=(RelativeLayout)findViewById(R.id.rlAccessibilityScreen);
			
			
			txvHeading=(TextView)findViewById(R.id.txvHeading);
			txvHeading.setText(getString(R.string.title_settings));
			btnBack = (Button) findViewById(R.id.btnBack);
			btnNavigationBack=(Button) findViewById(R.id.btnNavigationBack);
			btnAccessibilityBack=(Button) findViewById(R.id.btnAccessibilityBack);
			// The back button stays hidden until a panel opens; the Show*View methods make it
			// visible.
			btnBack.setVisibility(View.GONE);

			btnHelp = (Button) findViewById(R.id.btnHelp);
			
			btnSendLog = (Button) findViewById(R.id.btnSendLog);
			// Sends the log through General.SendLoagcatMail with this activity as context.
			btnSendLog.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					General.SendLoagcatMail(SettingsActivity.this);
				}
			});
			
			
			/*Zoom Factor Controlls*/
			tvJobDetailZoomExample=(TextView)findViewById(R.id.tvJobDetailZoomExample);
			sbJobDetailZoomSeekBar = (SeekBar)findViewById(R.id.sbJobDetailZoomSeekBar);
			tvJobDetailZoomValue=(TextView)findViewById(R.id.tvJobDetailZoomValue);
			
		}catch (Exception ex) {
			General.SendError(ex);
		}
	}

	private void attachEvents() {
		
		try {
			// Each back button is optional in the layout, so a listener is attached only when the
			// view exists.
			if (btnBack!=null) {
				btnBack.setOnClickListener(new OnClickListener() { @Override public void onClick(View v) { onBackClick(); } });
			}
			
			
			if (btnNavigationBack!=null) {
				btnNavigationBack.setOnClickListener(new OnClickListener() { @Override public void onClick(View v) { onNavigationBackClick(); } });
			}
			
			if (btnAccessibilityBack!=null) {
				btnAccessibilityBack.setOnClickListener(new OnClickListener() { @Override public void onClick(View v) { onAccessibilityBackClick(); } });
			}
			
			// Show release bar
			rlReleaseBar.setOnLongClickListener(new OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					// Toggles between VISIBLE and INVISIBLE, so the hidden panel keeps its space.
					// Returning false leaves the long press unconsumed.
					int currentstate= rlSettingsDriverInfo.getVisibility();
					if(currentstate == View.VISIBLE){
						rlSettingsDriverInfo.setVisibility(View.INVISIBLE);
					}
					else{
						rlSettingsDriverInfo.setVisibility(View.VISIBLE);
					}
					return false;
				}
			});
			
			// Checkbox/App Sound selection
			chkApplicationSound.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton chkButton, boolean isChecked) {
					// Stores "true" or "false", then fills in the connection tone key if nothing
					// is stored yet.
					General.SaveToDevice("Settings", String.valueOf(isChecked));
					SetDefaultSound();
				}
			});
			
			// List item selection
			lstvSettings.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override public void onItemClick(AdapterView<?> parent, View view, int nSelectedItem, long id) {
					// Positions other than 0, 1 and 2 open nothing.
					if (0 == nSelectedItem) {
						ShowResultView();
					}
					if (1 == nSelectedItem) {
						ShowNavigationView();
					}if (2 == nSelectedItem) {
						ShowAccessibilityView();
					}
				}
			});
						
			lstvNavigationOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override public void onItemClick(AdapterView<?> parent, View view, int nSelectedItem, long id) {
												
					// The index is stored first; setSelected(index, true) then marks that row and
					// clears every other row before the redraw.
					General.SaveToDevice("NavigationOption", String.valueOf(nSelectedItem));
					
					// Select item from list
					NavigationAdapter oAdapter = (NavigationAdapter) lstvNavigationOptions.getAdapter();
					oAdapter.setSelected(nSelectedItem,true);
					oAdapter.notifyDataSetChanged();
									
				
				}
			});
			
			lstvSettingsSounds.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override public void onItemClick(AdapterView<?> parent, View view, int nSelectedItem, long id) {
					// The row is a SoundItem; the clicked view is passed on so the tablet popup
					// can be placed near it.
					SoundItem oSoundItem = (SoundItem)parent.getItemAtPosition(nSelectedItem);
					
					ShowNotificaitonDialog(oSoundItem, view);
				}
			});
			
			if (btnHelp !=null) {
				
				btnHelp.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						
						// A null help URL is passed on as an empty string.
						String sLoginHelpURL = (General.session.LoginHelpUrl != null) ? General.session.LoginHelpUrl : "";
						General.openWebSiteInBrowser(SettingsActivity.this, sLoginHelpURL);
						
					}
				});
				
			}
			
		}catch (Exception ex) {
			General.SendError(ex);
		}
	}
	/* Seek bar functions*/
		private void setSeekerBarValues(SeekBar jobDetailZoomSeekBar, final TextView tvJobDetailZoomExample, final TextView tvJobDetailZoomValue, final String sPrefsKey)
		{
			// The start and stop callbacks are empty; all work happens in onProgressChanged.
			jobDetailZoomSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
				
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					
				}
				
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					
				}
				
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {

					// The dimension is read as text, and only the text before the last '.' is
					// kept, so a value read as "16.0sp" gives 16.
					String ZoomFactor = getResources().getString(R.dimen.settings_accessibility_example_text_size);
					double ZoomFactorVal =Double.valueOf(ZoomFactor.substring(0,ZoomFactor.lastIndexOf('.')));
					
					// Size is base × (1 + progress/100). With a base of 16 and progress 50 this
					// gives 16 + 8 = 24.
					tvJobDetailZoomExample.setTextSize((float)(ZoomFactorVal+(ZoomFactorVal*(progress/100.0))));
					// Progress 0 gives 1.00 and progress 50 gives 1.50; the label shows two
					// decimals.
					double strValue=1+(progress/100.0);
					tvJobDetailZoomValue.setText(String.format("%.2f",strValue));
					tvJobDetailZoomExample.setText("Zoom Factor "+String.format("%.2f",strValue));
					
					// Stored as Double text, for example "1.5", which is the form the setProgress
					// call below parses back.
					General.SaveToDevice(sPrefsKey, String.valueOf(strValue));
					

				}
			});

			
			// Inverse of the save in onProgressChanged: a stored "1.5" gives (1.5-1)*100 = 50, and
			// an empty value gives 0, i.e. factor 1.00. The value is rounded to the nearest step. The listener
			// is attached first, so a changed progress updates both labels.
			jobDetailZoomSeekBar.setProgress((int)Math.round(General.GetFromDevice(sPrefsKey).isEmpty() ? 0.0 : 
				((Double.valueOf(General.GetFromDevice(sPrefsKey))-1)*100.0)));
		
		}
		
	// Get Notification Tone Title by Uri
	private String GetTitle(String Key) {
		// Returns "" when nothing is stored or the lookup fails. It returns "Silent" for the
		// silent marker or an unknown ringtone, and the ringtone's title otherwise. ShowData keeps
		// its "Silent" default when the result is "".
		String sTitle = "";
		try {
			String sUri = General.GetFromDevice(Key);
			if (sUri.length() >0 ) {
				// If Selected item is Silent Returm it do not get ringtone by URI
				if(sUri.equalsIgnoreCase("Silent"))
					return "Silent";

				// Yields null when the URI cannot be resolved; the title then stays "".
				Ringtone ringtone = RingtoneManager.getRingtone(getBaseContext(), Uri.parse(sUri));
				if(ringtone != null){

					sTitle = ringtone.getTitle(this);

					// An unknown ringtone is treated as Silent
					if(sTitle.toUpperCase(Locale.getDefault()).contains("UNKNOWN RINGTONE"))
						sTitle = "Silent";
				}
			}
		} catch (Exception e) {
			General.SendError(e);
		}

		return sTitle;
	}

	// Stores the given value for the key if nothing is stored yet
	private void SetDefaultSound(String sKey, String sValue) {

		try {
			// Only an empty stored value is filled, so an existing tone choice is not overwritten.
			if (General.GetFromDevice(sKey).length () == 0)
				General.SaveToDevice(sKey, sValue);

		} catch (Exception e) {
			General.SendError(e);
		}

	}

	// Set Default Sound
	private void SetDefaultSound() {

		// Sets "Silent" as the default for the single tone key that this screen uses.
		try {

			// Set default sound
			SetDefaultSound("SettingsConnectionError", "Silent");

		} catch (Exception e) {
			General.SendError(e);
		}
	}
	
	private void ShowData() {
		try
        {
			//Screen 1 list data
			String[] sTitleArray=getResources().getStringArray(R.array.settings_param_array);
			
			lstvSettings.setAdapter(new SettingsListAdapter(sTitleArray,SettingsActivity.this));
			lstvSettings.setItemsCanFocus(false);
			lstvSettings.setChoiceMode(ListView.CHOICE_MODE_SINGLE);	
		} catch (Exception ex) {
			General.SendError(ex);
		}

		try
		{
			//Screen2 list data
			try{
				// The order is fixed. Index 0 must be Google and index 1 Waze to match the stored
				// "NavigationOption" index and the package checks in NavigationAdapter.getView.
				ArrayList<NavigationItem> _NavigationItem = new ArrayList<NavigationItem>();
				
				NavigationItem google = new NavigationItem();
				google.Title = "Google";
				google.selected = false;
				
				NavigationItem waze = new NavigationItem();
				waze.Title = "Waze";
				waze.selected = false;
				
				_NavigationItem.add(google);
				_NavigationItem.add(waze);
				
				// The adapter constructor marks the stored choice as selected.
				lstvNavigationOptions.setAdapter(new NavigationAdapter(_NavigationItem, this));
				lstvNavigationOptions.setItemsCanFocus(false);
				lstvNavigationOptions.setChoiceMode(ListView.CHOICE_MODE_SINGLE);	
			
			}
			catch (Exception ex){
				General.SendError(ex);
			}
			
			// Get Sound Setting
			boolean blIsChecked = false;
			try {
				// parseBoolean returns true only for "true" in any case; an empty or missing value
				// gives false.
				blIsChecked = Boolean.parseBoolean(General.GetFromDevice("Settings"));
			} catch (Exception e) {
				General.SendError(e);
			}
			chkApplicationSound.setChecked(blIsChecked);
			
			// Connectivity Error
			SoundItem m_soundItem1 = new SoundItem(getString(R.string.settings_connection_error), "Silent");
			// Stores the default first, so on a first run GetTitle reads "Silent" instead of an
			// empty key.
			SetDefaultSound();
			String sTitle = GetTitle("SettingsConnectionError");
			if (sTitle.length() > 0)
				m_soundItem1.value = sTitle;
						
			// Put Items in List
			ArrayList<SoundItem> oSoundList = new ArrayList<SoundItem>();
			oSoundList.add(m_soundItem1);
			
			
			lstvSettingsSounds.setAdapter(new SoundListAdapter(oSoundList, SettingsActivity.this));
			lstvSettingsSounds.setItemsCanFocus(false);
			lstvSettingsSounds.setChoiceMode(ListView.CHOICE_MODE_SINGLE);	
			
            
		} catch (Exception ex) {

            General.SendError(ex);
        } 
		
	}
	
	/**
	 * Shared by three adapters; each one fills only the views its own row layout has.
	 */
	static class SoundViewHolder {
    	TextView txvTitle;
    	TextView txvItem1;
    	TextView txvItem2;
    	ImageView imgv;
    	RadioButton rbtnOption;
    	CheckedTextView checkedTextView;
    }
    
    /**
     * key is the row label that updateList matches on; value is the tone title shown beneath it.
     */
    private class SoundItem {
    	
    	public String key;
    	public String value;
    	
    	public SoundItem(String sKey, String sValue) {
    		key = sKey;
    		value = sValue;
    	}
    }

	private class SoundListAdapter extends BaseAdapter {
    	ArrayList<SoundItem> Items;
    	private LayoutInflater mInflater;

    	public SoundListAdapter(ArrayList<SoundItem> _Items, Context context) {
    		Items = _Items;
            mInflater = LayoutInflater.from(context);
        }
    	
    	/**
    	 * Changes every row whose key equals sKey, and leaves the list as it is when none matches.
    	 * The caller must call notifyDataSetChanged to redraw.
    	 */
    	public void updateList(String sKey, String sValue) {
    		for(SoundItem items : Items) {
    			if (items.key.equals(sKey))
    				items.value = sValue;
    		}
    	}
    	
		@Override public int getCount() {
			return Items.size();
		}
	
		@Override public Object getItem(int position) {
			return Items.get(position);
		}
	
		@Override public long getItemId(int position) {
			return position;
		}	
		
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        
	    	int type = getViewTypeCount();
	        SoundViewHolder holder = null;
	        try {
		        if (convertView == null) {
		            convertView = mInflater.inflate(R.layout.settingssounditem, null);
		            holder = new SoundViewHolder();
		            holder.txvItem1 = (TextView) convertView.findViewById(R.id.txvItem1);
		            holder.txvItem2 = (TextView) convertView.findViewById(R.id.txvItem2);
		            convertView.setTag(holder);
		        }
		        else {
		            holder = (SoundViewHolder) convertView.getTag();
		        }
		
		        SoundItem oItem = Items.get(position);
		        
		        holder.txvItem1.setText(oItem.key);
		        try {
		        	// Both replacements remove every occurrence, so "Default ringtone (Chime)"
		        	// becomes "Chime". The stripped text is written back into the item.
		        	oItem.value = oItem.value.replace("Default ringtone (", "");
		        	oItem.value = oItem.value.replace(")", "");
		        } catch(Exception ex) {
		        	General.SendError(ex);
		        }
		        holder.txvItem2.setText(oItem.value);
		    }
		    catch(Exception ex) {
		    	General.SendError(ex);
		    }
	        
	        return convertView;
	    }
    }

	static class NavigationViewHolder {
    	 TextView txvAppTitle; 
    	 TextView txvStatus;
    	 Boolean IsRead; 
    	 RadioButton rbRadioButton;
    	 ImageView ivIcon;
    }
    
    /**
     * selected drives the radio mark in getView; setSelected keeps it to one row when it is called
     * with true.
     */
    public class NavigationItem {
    	public String Title;
    	public boolean selected;

    }

	private class NavigationAdapter extends BaseAdapter {
    	private ArrayList<NavigationItem> Items;
        
    	private LayoutInflater mInflater;

    	public NavigationAdapter(ArrayList<NavigationItem> _Items, Context context) {
    		try{
	    		Items = _Items;
	            mInflater = LayoutInflater.from(context);
	    		// Items and mInflater are assigned before this parse. An empty or invalid stored
	    		// index, or one past the list, is only reported and leaves no row selected.
	    		int selectedRad = Integer.valueOf(General.GetFromDevice("NavigationOption"));
	    		Items.get(selectedRad).selected = true;
    		}
    		catch(Exception ex){
    			General.SendError(ex);
    		}
        }

		@Override	public int getCount() {	return Items.size(); }
		@Override	public Object getItem(int position) {	return Items.get(position); }
		@Override	public long getItemId(int position) { return position; }	
		
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        int type = getViewTypeCount();
	        
	        NavigationViewHolder holder = null;
	        try {
	        
		        if (convertView == null) {
		        
		            convertView = mInflater.inflate(R.layout.custom_row_navigation_settings, null);
		            holder = new NavigationViewHolder();
		            holder.txvAppTitle = (TextView) convertView.findViewById(R.id.txvAppTitle);
		            holder.txvStatus = (TextView) convertView.findViewById(R.id.txvStatus);
		            holder.rbRadioButton = (RadioButton) convertView.findViewById(R.id.rbtnOption);
		            holder.ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
		            convertView.setTag(holder);
		        }
		        else {
		        
		            holder = (NavigationViewHolder) convertView.getTag();
		            
		        }
		
		        NavigationItem m_item = Items.get(position);
		        holder.txvAppTitle.setText(m_item.Title);
		       
		       // Row 0 checks for the Google Maps package and row 1 for the Waze package; each row
		       // gets its own icon.
		       if(position == 0){
		    	   
		    	   if(General.isAppInstalled(SettingsActivity.this, "com.google.android.apps.maps")){
		    		   holder.txvStatus.setText("Availble");
		    	   }
		    	   else{
		    		   holder.txvStatus.setText("Not Installed");
		    	   }
		    	   holder.ivIcon.setImageDrawable(getResources().getDrawable(R.drawable.gmaps_icon));
		    	   
		       }
		       if(position == 1){
		    	   
		    	   if(General.isAppInstalled(SettingsActivity.this, "com.waze")){
		    		   holder.txvStatus.setText("Availble");
		    	   }
		    	   else{
		    		   holder.txvStatus.setText("Not Installed");
		    	   }
		    	   holder.ivIcon.setImageDrawable(getResources().getDrawable(R.drawable.waze_icon));
		    	   
		       }
		       
		       // The position tag and the unchecked reset are needed because recycled views would
		       // otherwise keep another row's check state.
		       holder.rbRadioButton.setTag(position);
		       holder.rbRadioButton.setChecked(false);
		       
		     	if (m_item.selected) {
		     		holder.rbRadioButton.setChecked(true);
		     	}
	        }
	        catch (Exception e) {
	        	General.SendError(e);
			}
	        
	        return convertView;
	    }
	    
	    public ArrayList<NavigationItem> getItems() {
	    	return Items;
	    }

		@SuppressWarnings("unused")
		public NavigationItem getSelectedItem() {
	    	for (NavigationItem item : Items) {
	    		if (item.selected)
	    			return item;
	    	}
	    	return null;
	    }
		
		/**
		 * Sets the row at position to type and every other row to !type. With three rows,
		 * setSelected(1, true) gives false, true, false.
		 */
		public void setSelected(int position,boolean type) {
	    	for (int index=0; index < Items.size(); index++) {
	    		if (index == position)
	    			Items.get(index).selected = type;
	    		else
	    			Items.get(index).selected = !type;
	    	}
		}
    }
	
	private class SettingsListAdapter extends BaseAdapter {
    	 private String[] Items;
         
    	 private LayoutInflater mInflater;

    	 public SettingsListAdapter(String[] items, Context context) {
    		Items = items;
            mInflater = LayoutInflater.from(context);
         }

		@Override	public int getCount() {	return Items.length; }
		@Override	public Object getItem(int position) {	return Items[position]; }
		@Override	public long getItemId(int position) { return position; }	
		
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        int type = getViewTypeCount();
	        
	        SoundViewHolder holder = null;
	        try {
	        
		        if (convertView == null) {
		        
		            convertView = mInflater.inflate(R.layout.settingslitsitem, null);
		            holder = new SoundViewHolder();
		            holder.txvItem1 = (TextView) convertView.findViewById(R.id.txvItem1);
		            holder.txvItem2 = (TextView) convertView.findViewById(R.id.txvItem2);
		            holder.imgv = (ImageView) convertView.findViewById(R.id.imgv);
		            convertView.setTag(holder);
		        }
		        else {
		        
		            holder = (SoundViewHolder) convertView.getTag();
		            
		        }
		
		        String s = Items[position];
		        
		        // "Sounds,Tone list" shows "Sounds" in bold. An entry without a comma makes arr[1]
		        // throw, and the catch below reports it.
		        String[] arr = s.split(",");
		        holder.txvItem1.setText(arr[0]);
		        holder.txvItem1.setTypeface(null, Typeface.BOLD);
		        // The subtitle is filled only when the row layout has no image.
		        if (holder.imgv == null)
		        	holder.txvItem2.setText(arr[1]);  // Sub item text
	        }
	        catch (Exception e) {
	        	General.SendError(e);
			}
	        
	        return convertView;
	    }
	    
	}

	/** 
	 * Methods
	 */
		
	private void SaveOnOrientationChange(Bundle outState) {
		try {
			
			// Visibility is stored as an int. getInt returns 0 for a missing key, and 0 equals
			// View.VISIBLE, so the null checks here must match those in LoadOnOrientationChange.
			if (null!=rlResultScreen) outState.putInt("SoundsScreen",rlResultScreen.getVisibility()); else;
			if (null!=rlNavigationScreen) outState.putInt("NavigationScreen",rlNavigationScreen.getVisibility()); else;
			if (null!=rlAccessibilityScreen) outState.putInt("AccessibilityScreen",rlAccessibilityScreen.getVisibility()); else;
		} catch(Exception ex) {
		}
	}
	
	private void LoadOnOrientationChange(Bundle savedInstanceState) {
		try {
			
			// Each panel is restored in its own try, in the order result, navigation,
			// accessibility, so a failure in one does not block the others.
			if (null!=rlResultScreen) {
				if (savedInstanceState.getInt("SoundsScreen")==View.VISIBLE )
					ShowResultView();
			}
		} catch(Exception ex) {
			General.SendError(ex);
		}		
		
		try {			
			
			if (null!=rlNavigationScreen) {
				if (savedInstanceState.getInt("NavigationScreen")==View.VISIBLE)
					ShowNavigationView();
			}
		} catch(Exception ex) {
		}
		
		try {
			
			if (null!=rlAccessibilityScreen) {
				if (savedInstanceState.getInt("AccessibilityScreen")==View.VISIBLE )
					ShowAccessibilityView();
			}
		} catch(Exception ex) {
			General.SendError(ex);
		}
	}

	
	// to get the Notification Sounds
	private ArrayList<ListDataItem> getNotificationSounds() {
		ArrayList<ListDataItem> Ringtones = new ArrayList<ListDataItem>();
	
		try {
			// Limits the cursor to notification tones.
			RingtoneManager oRingtone = new RingtoneManager(this);
			oRingtone.setType(RingtoneManager.TYPE_NOTIFICATION);
		
			// Get Cursor of available ringtones
			if (alarmsCursor == null)
				alarmsCursor = oRingtone.getCursor();
		
			// When the count is non-zero, && skips moveToFirst and the cursor stays before its
			// first row. When it is zero, the method returns null.
			if (alarmsCursor.getCount() == 0 && !alarmsCursor.moveToFirst())
				return null;
			
			// Add Silent Ringtone
			ListDataItem oSilentRingtone = new ListDataItem("Silent", "Silent");
			// Added first, so Silent is row 0, which the dialog falls back to when no stored URI
			// matches.
			Ringtones.add(oSilentRingtone);
			
			// Get Title of each Ringtone
			while (!alarmsCursor.isAfterLast() && alarmsCursor.moveToNext()) {
				int nPosition = alarmsCursor.getPosition();
				
				// Get Full Address of Slected Ringtone
				Uri uri = oRingtone.getRingtoneUri(nPosition);
				
				// Check ringtone availability
				Ringtone oRing = General.getRingtone(SettingsActivity.this, uri);
				
				// Add full address and title in list
				Ringtones.add(new ListDataItem(oRing.getTitle(this), uri));
			}	
		} catch (Exception ex) {
			General.SendError(ex);
		}
		
		return Ringtones;
	}
	
	private void ShowNotificaitonDialog(final SoundItem item, View view) {
		
		try {
			
			String sTitle = "";
			// Only the connection error row sets a heading and reloads sSelectUri; for any other
			// key, the previous sSelectUri stays.
			if(item.key.equals(getString(R.string.settings_connection_error))){
				sTitle = sTitle + "" + getString(R.string.settings_connection_error);
				sSelectUri = General.GetFromDevice("SettingsConnectionError");
			}
			
			final Dialog dialog;
			// Tablets get a sized popup placed against the clicked row; other devices get a
			// full-screen dialog.
			if (General.isTablet(this)) {
				dialog = General.createDialog(this, R.layout.settings_sounds_dialoglistview);
				int []location = new int[2];
				view.getLocationInWindow(location);
				General.setDialogListLayoutPopupLocationWithWidth(this, dialog, (int) getResources().getDimension(R.dimen.sounds_list_popup_window_width), (int) getResources().getDimension(R.dimen.sounds_list_popup_window_height), view);
			}
			else {
				 dialog = General.createFullScreenDialog(this, R.layout.settings_sounds_dialoglistview);	
			}
			
			
			TextView txvHeading = (TextView)  dialog.findViewById(R.id.txvHeading);
			if(txvHeading !=null)
				txvHeading.setText(sTitle);
			
			// Counts the rows before the first match. With 5 rows and no match the count reaches
			// 5, which is reset to 0 (Silent).
			int nSelectedItem = 0;
			for (ListDataItem list : notificationSound) {
				if (list.Uri.toString().equalsIgnoreCase(sSelectUri)) {
					break;
				}
				nSelectedItem = nSelectedItem + 1;
			}				
						
			if (nSelectedItem == notificationSound.size())
				nSelectedItem = 0;
			
			final ListView lstview = (ListView) dialog.findViewById(R.id.lstview);
			// The constructor marks that row on the shared ListDataItem objects, so the marks stay
			// on notificationSound after the dialog closes.
			lstview.setAdapter(new SoundAdapter(notificationSound, nSelectedItem, this));
			lstview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			
			// OK Button
			final Button buttonDialogYes = (Button) dialog.findViewById(R.id.button_dialog_yes);
			buttonDialogYes.setText(getString(R.string.text_button_ok));
			final Dialog odialog = dialog;
			buttonDialogYes.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						SoundListAdapter oAdapter = (SoundListAdapter)lstvSettingsSounds.getAdapter();
						SoundAdapter oSoundAdapter = (SoundAdapter) lstview.getAdapter();						
						ListDataItem oSelectedTone = oSoundAdapter.getSelectedItem();
						String sKey = "";				
						String sSelectKey = "";			
						
						// Connectivity
						if (item.key.equals(getString(R.string.settings_connection_error))) {
							sKey = "SettingsConnectionError";
							sSelectKey = getString(R.string.settings_connection_error);	
						}
						
						// Updating Link so we can read Uri by key
						General.SaveToDevice(sKey, oSelectedTone.Uri.toString());
												
						// Set Notification Tone Title Against Actual Value
						oAdapter.updateList(sSelectKey, oSelectedTone.Title);
						oAdapter.notifyDataSetChanged();
						
						if (odialog != null && odialog.isShowing())
							odialog.dismiss();
					} catch(Exception ex) {
						General.SendError(ex);
						General.ShowMessage(SettingsActivity.this, "Error", ex.getMessage());
					}
				}
			});
			// The OK button is hidden; the item click below calls performClick on it, so one tap
			// saves the tone and closes the dialog.
			buttonDialogYes.setVisibility(View.GONE);

			// Back Button
			Button buttonDialogNo = (Button) dialog.findViewById(R.id.button_dialog_no);
			buttonDialogNo.setText(getString(R.string.text_button_back));
			buttonDialogNo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						 if (odialog != null && odialog.isShowing())
							 odialog.dismiss();
					} catch(Exception e) {
					}
				}
			});
			
			// List Item Click Listener
			lstview.setOnItemClickListener(new AdapterView.OnItemClickListener() {						
				@Override public void onItemClick(AdapterView<?> lstview_parent,View lstview_view, int lstview_position,long lstview_id) {					
					SoundAdapter oAdapter = (SoundAdapter) lstview.getAdapter();

					// Get Clicked Item
					int nIndex = Integer.parseInt(((RadioButton)lstview_view.findViewById(R.id.rbtnOption)).getTag().toString());
					ListDataItem oClickedItem = (ListDataItem) oAdapter.getItem(nIndex);
					
					// Set False previous selected
					oAdapter.setSelected(nIndex,false);
					
					for (ListDataItem oItem : oAdapter.getItems()) {
						// The first row whose title matches, ignoring case, supplies the URI for
						// the preview. Silent is not played.
						if (oClickedItem.Title.equalsIgnoreCase(oItem.Title)) {
							oAdapter.setSelected(nIndex, true);
							if (!oClickedItem.Title.equals("Silent"))
								General.getRingtone(SettingsActivity.this, oItem.Uri).play();
							break;
						}
					}			
					oAdapter.notifyDataSetChanged();
					
					// Click Ok button/yes button
					buttonDialogYes.performClick();
				}
			});

			dialog.show();
		
		} catch(NullPointerException nullEx) {

			General.SendError(nullEx);
		}
	}

	private void ShowResultView() {
		try {
			
			// Without the top list or the result panel, the view switches from navigation to
			// result without animation, if both of those panels exist.
			if (rlParamScreen==null || rlResultScreen==null) {
				if (rlResultScreen!=null && rlNavigationScreen!=null) {
					General.session.blIsInSettingsSecondScreen = true;	
					General.showNextViewNoAnimation(this, rlNavigationScreen, rlResultScreen);
				}
				
				return;
			}
			
			//Screen 1 data
			General.session.blIsInSettingsSecondScreen = true;
			// Animates from the top list to the result panel and shows the shared back button.
			General.showNextView(SettingsActivity.this, rlParamScreen, rlResultScreen);
			btnBack.setVisibility(View.VISIBLE);
		}
		catch(Exception ex) {
			General.SendError(ex);
		}
	}
	
	private void ShowNavigationView() {

		try {
			
			// In a layout without the top list, the panel's own back button is hidden and the view
			// switches from the result panel without animation.
			if (rlParamScreen==null || rlNavigationScreen==null) {
				if (rlResultScreen!=null && rlNavigationScreen!=null) {
					btnNavigationBack.setVisibility(View.GONE);
					General.session.blIsInSettingsSecondScreen = true;	
					General.showNextViewNoAnimation(this, rlResultScreen, rlNavigationScreen);
				}
				
				return;
			}
			
			//Screen 1 data
			General.session.blIsInSettingsSecondScreen = true;
			General.showNextView(SettingsActivity.this, rlParamScreen, rlNavigationScreen);
			btnBack.setVisibility(View.VISIBLE);
				
		}catch(Exception ex) {
			General.SendError(ex);
		}
	}
	
	private void ShowAccessibilityView() {

		try {
			// Same choice as ShowNavigationView, but both branches continue to the navigation
			// panel check below instead of returning.
			if (rlParamScreen==null || rlAccessibilityScreen==null) {
				if (rlResultScreen!=null && rlAccessibilityScreen!=null) {
					btnAccessibilityBack.setVisibility(View.GONE);
					General.session.blIsInSettingsSecondScreen = true;	
					General.showNextViewNoAnimation(this, rlResultScreen, rlAccessibilityScreen);
				}
				
			} else {
			
				//Screen 1 data
				General.session.blIsInSettingsSecondScreen = true;
				General.showNextView(SettingsActivity.this, rlParamScreen, rlAccessibilityScreen);
				btnBack.setVisibility(View.VISIBLE);
			}
			
				// Hides the navigation panel if it is still visible. A null rlNavigationScreen
				// throws here and is reported.
				if(rlNavigationScreen.getVisibility() == View.VISIBLE)
					rlNavigationScreen.setVisibility(View.GONE);
			
		}catch(Exception ex) {
			General.SendError(ex);
		}
	}

	public void onBackClick() {
		
		// Acts only while a sub panel is showing. Any panel other than the result or accessibility
		// panel is closed as the navigation panel.
		if (rlParamScreen != null) {
			if (rlParamScreen.getVisibility() != View.VISIBLE) {
				General.session.blIsInSettingsSecondScreen = false;
				// Assumes rlResultScreen is bound whenever rlParamScreen is.
				int nCurrentVisible = rlResultScreen.getVisibility();
				
				if(nCurrentVisible == View.VISIBLE){
					General.showPreviousView(SettingsActivity.this, rlParamScreen, rlResultScreen);
				}
				else if(rlAccessibilityScreen != null && rlAccessibilityScreen.getVisibility() == View.VISIBLE){
					General.showPreviousView(SettingsActivity.this, rlParamScreen, rlAccessibilityScreen);
				}
				else{
					General.showPreviousView(SettingsActivity.this, rlParamScreen, rlNavigationScreen);
				}
			}
		}
	}
	
	public void onNavigationBackClick() {
		// Returns when the button or the top list is absent.
		if (btnNavigationBack==null || rlParamScreen==null)
			return;
		
		if (rlParamScreen.getVisibility() != View.VISIBLE) {
			// The flag is cleared even when the navigation panel is not the one showing.
			General.session.blIsInSettingsSecondScreen = false;
			if (rlNavigationScreen.getVisibility() == View.VISIBLE){
				General.showPreviousView(SettingsActivity.this, rlParamScreen, rlNavigationScreen);
			}
		}
	}
	
	public void onAccessibilityBackClick() {
		if (btnAccessibilityBack==null || rlParamScreen==null)
			return;
		
		if (rlParamScreen.getVisibility() != View.VISIBLE) {
			// As in onNavigationBackClick, the flag is cleared before the panel is checked.
			General.session.blIsInSettingsSecondScreen = false;
			if (rlAccessibilityScreen.getVisibility() == View.VISIBLE){
				General.showPreviousView(SettingsActivity.this, rlParamScreen, rlAccessibilityScreen);
			}
		}
	}
	
	// Stop calling super method for back button
	@Override
	public void onBackPressed() {}	

	// Sound list
	private class SoundAdapter extends BaseAdapter {
    	/**
    	 * The same list object as notificationSound, so the selection marks set here are seen by
    	 * every dialog that reuses it.
    	 */
    	private ArrayList<ListDataItem> Items;
        
    	private LayoutInflater mInflater;

    	public SoundAdapter(ArrayList<ListDataItem> _Items, int nSelectedIndex, Context context) {
    		Items = _Items;
            mInflater = LayoutInflater.from(context);
            
    		// Marks exactly the row at nSelectedIndex. An index outside the list leaves every row
    		// unmarked.
    		for (int nIndex = 0; nIndex < Items.size(); nIndex++) {
    			ListDataItem item = (ListDataItem) Items.get(nIndex);
    			if (nSelectedIndex == nIndex)
    				item.selected = true;
    			else
    				item.selected = false;
    		}
            
        }

		@Override	public int getCount() {	return Items.size(); }
		@Override	public Object getItem(int position) {	return Items.get(position); }
		@Override	public long getItemId(int position) { return position; }	
		
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        int type = getViewTypeCount();
	        
	        SoundViewHolder holder = null;
	        try {
	        
		        if (convertView == null) {
		        
		            convertView = mInflater.inflate(R.layout.customsingleselectlistview, null);
		            holder = new SoundViewHolder();
		            holder.txvTitle = (TextView) convertView.findViewById(R.id.txvTitle);
		            holder.rbtnOption = (RadioButton) convertView.findViewById(R.id.rbtnOption);
		            convertView.setTag(holder);
		        }
		        else {
		        
		            holder = (SoundViewHolder) convertView.getTag();
		            
		        }
		
		        ListDataItem m_item = (ListDataItem) Items.get(position);
		        holder.txvTitle.setText(m_item.Title);
		       
		       // The position tag is what the dialog's item click reads back; the check is cleared
		       // first because recycled rows keep their old state.
		       holder.rbtnOption.setTag(position);
		       holder.rbtnOption.setChecked(false);
		       
		     	if (m_item.selected) {
		     		holder.rbtnOption.setChecked(true);
		     	}
	        }
	        catch (Exception e) {
	        	General.SendError(e);
			}
	        
	        return convertView;
	    }
	    
	    public ArrayList<ListDataItem> getItems() {
	    	return Items;
	    }

	    /**
	     * Returns null when no row is marked; the OK handler then fails on .Uri, and its catch
	     * shows the error.
	     */
	    public ListDataItem getSelectedItem() {
	    	for (ListDataItem item : Items) {
	    		if (item.selected)
	    			return item;
	    	}
	    	
	    	return null;
	    }
		
		/**
		 * Used with false and then true by the dialog click. With three rows, setSelected(1,
		 * false) marks rows 0 and 2, and the later setSelected(1, true) leaves only row 1.
		 */
		public void setSelected(int position,boolean type) {
	    	for (int index=0; index < Items.size(); index++) {
	    		if (index == position)
	    			Items.get(index).selected = type;
	    		else
	    			Items.get(index).selected = !type;
	    	}
		}
    }
	
	
}
