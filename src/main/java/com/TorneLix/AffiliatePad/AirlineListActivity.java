/*
 * Shows a popup list of airlines so the user can pick a flight's airline code, and returns that
 * choice to the calling activity. onCreate wires the controls and starts AsyncProcessAirlineData.
 * The task fetches the list from the DriverNet service when the provider settings ask for it, or
 * else fills it from the bundled airlines XML through FillAirline. Either way the list is held in
 * General.session.Airlines, sorted by name and bound to AirlineListAdapter. The code passed in as
 * FlightAirlineCode is pre-filled into the text field and highlighted in the list. A row click,
 * Done and Cancel all end in setResult(String, String), which sets the result and finishes.
 */
package com.TorneLix.AffiliatePad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.XmlResourceParser;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.TorneLix.AffiliatePad.DriverNet.Airline;
import com.TorneLix.AffiliatePad.DriverNet.GetAirlinesListInput;
import com.TorneLix.AffiliatePad.DriverNet.GetAirlinesListResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AirlineListActivity extends Activity {

	TextView txvHeading;
	ListView lstvAirlines;

	Button btnCancel, btnDone;
	EditText txeAirlineCodeValue;

	/**
	 * Incoming airline code, trimmed; the adapter compares each row against it to choose the
	 * highlight colour.
	 */
	String sCode = "";
	/**
	 * Set on the first key event in the code field, so that drawing rows no longer clears what the
	 * user typed.
	 */
	boolean blIsCodeEntered = false;
	int iViewTop = 0;
	int iViewRight = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			
			if (!General.isTablet(this))
				super.setTheme(R.style.MyTheme);

			requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Removes the dimming behind the popup so the screen underneath stays fully visible.
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);			
			setContentView(R.layout.airlinelist);
			super.onCreate(savedInstanceState);

			txvHeading = (TextView) findViewById(R.id.txvHeading);
			btnDone = (Button) findViewById(R.id.btnDone);
			btnCancel = (Button) findViewById(R.id.btnCancel);
			txeAirlineCodeValue = (EditText) findViewById(R.id.txeAirlineCodeValue);
			lstvAirlines = (ListView) findViewById(R.id.lstvAirlines);
			lstvAirlines.setItemsCanFocus(false);

			txvHeading.setText(getString(R.string.title_flight_check_airline_select));

			attachEvents();
			
			// Loading starts only after attachEvents, so the row click listener is already in
			// place when the adapter is attached in onPostExecute.
			new AsyncProcessAirlineData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
						
			// Gives initial focus to Done rather than the code field.
			btnDone.requestFocus();
			
			// Passes the ancestor three levels above the heading to General.setupUI, so the layout
			// nesting around txvHeading must stay as it is.
			View vwInflateView = (View) txvHeading.getParent().getParent().getParent();
			General.setupUI(vwInflateView, this);

		} catch (Exception ex) {
			General.SendError(ex);
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		// Only tablets reposition the popup after a configuration change; phones keep the theme's
		// layout.
		if(General.isTablet(this))			
			SetHeightWidth();
	}

	public void SetHeightWidth() {
		try {
			// Positions the popup from the stored iViewTop and iViewRight offsets.
			General.setPopupListLayoutPopupLocationFlightInfo(this, this.getWindow(), iViewTop, iViewRight);
		} catch (Exception e) {
			General.SendError(e);
		}
	}

	private void attachEvents() {
		try {

			// handle done button click
			btnDone.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Done returns whatever code was typed, with an empty name; an empty field
					// therefore counts as a cancel.
					setResult(txeAirlineCodeValue.getText().toString(), "");
				}
			});

			// handle cancel button click
			btnCancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					setResult("", "");
				}
			});

			// handle airline value click event
			lstvAirlines.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> a, View v, int position, long id) {
					try {	
							// return airline value
							AirlineListAdapter adapter = (AirlineListAdapter) lstvAirlines.getAdapter();
							Airline ds = (Airline) adapter.getItem(position);

							// Returns both the IATA code and the display name of the tapped row.
							setResult(ds.airlineCodeIATA, ds.airlineName);
						
					} catch (Exception ex) {
						General.SendError(ex);
						General.ShowMessage(AirlineListActivity.this, "Error", ex.getMessage());
					}
				}
			});

			// remember that the user typed an airline code
			txeAirlineCodeValue.setOnKeyListener(new View.OnKeyListener() {
				
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					blIsCodeEntered = true;
					// Returning false leaves the key to the EditText, so typing still works while
					// the flag is recorded.
					return false;
				}
			});

		} catch (Exception ex) {
			General.SendError(ex);
			General.ShowMessage(this, "Error", ex.getMessage());
		}
	}

	private void setResult(String sAirlineCodeToReturn, String sAirlineNameToReturn) {
		try {
			// An empty code means no choice, so the caller gets RESULT_CANCELED with no extras.
			// Otherwise it gets RESULT_OK with the FlightAirlineCode and FlightAirlineName extras.
			// The popup finishes in both cases.
			if (sAirlineCodeToReturn.length() == 0)
				setResult(RESULT_CANCELED);
			else {
				Intent intent = new Intent();
				intent.putExtra("FlightAirlineCode", sAirlineCodeToReturn);
				intent.putExtra("FlightAirlineName", sAirlineNameToReturn);

				setResult(RESULT_OK, intent);
			}

			finish();

		} catch (Exception ex) {
			General.SendError(ex);
			General.ShowMessage(this, "Error", ex.getMessage());
		}
	}

	private class AsyncProcessAirlineData extends AsyncTask<String, Long, Void> {
		MyCustomProgressBar dialog = null;

		@Override
		protected void onPreExecute() {
			try {
				dialog = General.showProgressDialog(AirlineListActivity.this, "Loading airline list. Please wait...");
			} catch (Exception e) {
				General.SendError(e);
			}
			
			try {
				Bundle bundle = getIntent().getExtras();
				// Reads the caller's code and pre-fills the field; if the extra is missing the
				// exception is reported and sCode stays empty, so no row is highlighted.
				sCode = bundle.getString("FlightAirlineCode").trim();
				txeAirlineCodeValue.setText(sCode);				
			} catch (Exception e) {
				General.SendError(e);
			}	
		}

		@Override
		protected Void doInBackground(String... params) {
			try {
				
				// The server list is used only when the provider settings enable
				// ProviderSpecifiedAirlines; otherwise the bundled XML list is used.
				if(General.session.providerSettings.flightInfoWebServiceInfo.ProviderSpecifiedAirlines)
				{
				
					SoapObject sendMessage = null;
					try {
				
						GetAirlinesListInput input = new GetAirlinesListInput();
						input.DriverId = General.session.driverAuthInput.DriverId;
						input.DriverPin = General.session.driverAuthInput.DriverPin;
			
						PropertyInfo pi = new PropertyInfo();
						pi.setType(GetAirlinesListInput.class);
						pi.setName("getAirlinesListInput");
						pi.setValue(input);
			
						sendMessage = General.CreateSoapRequest(AirlineListActivity.this, "http://www.vendor.example/DriverNet",
								General.session.getDriverNetServerURL(), "GetAirlinesList", "GetAirlinesListResult",
								GetAirlinesListResult.class, false, false, false, pi);
			
					} catch (Exception ex) {
						General.SendError(ex);
						sendMessage = null;
					}
				
					// When the request step left sendMessage null, this line throws and the outer
					// catch falls back to FillAirline.
					SoapObject airlinesList = (SoapObject) sendMessage.getProperty("airlinesList");
											
					int iCount = airlinesList.getPropertyCount();
					
					// A non-empty server list replaces the session list; an empty one falls back
					// to FillAirline, which keeps any list already in the session.
					if(iCount > 0)
					{
						
						ArrayList<Airline> lstAirlines = new ArrayList<Airline>();
						
						for (int iCounter = 0; iCounter < iCount; iCounter++) {
							SoapObject soapAirlineItem = (SoapObject) airlinesList.getProperty(iCounter);
							
							String airlineCode = soapAirlineItem.getProperty("airlineCodeIATA").toString();
							String airlineName = soapAirlineItem.getProperty("airlineName").toString();
							
							Airline airline = CreateAirline(airlineCode,airlineName);		
							
							lstAirlines.add(airline);
						}
						// Stored in the session, so other screens and later openings of this popup
						// see the same list.
						General.session.Airlines = lstAirlines;
					}
					else
					{
						FillAirline();
					}
				}
				else
				{
					FillAirline();
				}
				
			} catch (Exception ex) {				

				FillAirline();
				General.SendError(ex);				
			}
			
			// Sorts the shared session list in place by airline name, ignoring case, so both the
			// server list and the XML list appear alphabetically.
			Collections.sort(General.session.Airlines, new Comparator() {
				@Override
				public int compare(Object lhs, Object rhs) {

					Airline c1 = (Airline) lhs;
					Airline c2 = (Airline) rhs;

					return c1.airlineName.compareToIgnoreCase(c2.airlineName);
				}
			});
			
			return null;
		}

		@Override
		protected void onProgressUpdate(Long... progress) {
		}

		@Override
		protected void onPostExecute(Void unused) {
			try {
				// Binding runs on the UI thread after the list is ready; the progress dialog is
				// dismissed afterwards whether or not binding succeeded.
				BindAirlines();
			} catch (Exception e) {
				General.SendError(e);
			}

			if (dialog != null) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		}
	}

	/**
	 * Caches a row's two text views in the row's tag, so a recycled row skips findViewById.
	 */
	static class ViewHolder {

		TextView txvAirlineCode;
		TextView txvAirlineName;
	}

	private class AirlineListAdapter extends BaseAdapter {
		private ArrayList<Airline> airlines;
		private LayoutInflater mInflater;
                              
		public AirlineListAdapter(ArrayList<Airline> results, Context context) {
			airlines = results;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return airlines.size();
		}

		@Override
		public Object getItem(int position) {
			return airlines.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView when the list hands one back. Only a new row is inflated and tagged
		 * with a ViewHolder; a reused row gets its holder back from the tag.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			
			getViewTypeCount();

			try {
				if (convertView == null) {

					convertView = mInflater.inflate(R.layout.airlinelistview, null);

					holder = new ViewHolder();
					holder.txvAirlineCode = (TextView) convertView.findViewById(R.id.txvAirlineCode);
					holder.txvAirlineName = (TextView) convertView.findViewById(R.id.txvAirlineName);
					convertView.setTag(holder);
					
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				Airline airline = airlines.get(position);

				holder.txvAirlineCode.setText(airline.airlineCodeIATA);
				holder.txvAirlineName.setText(airline.airlineName);
				
				String code = holder.txvAirlineCode.getText().toString().trim();

				// Both branches set a colour, so a recycled row that was highlighted before is
				// reset when it shows a different airline.
				if (sCode.equalsIgnoreCase(code)) {
					holder.txvAirlineCode.setTextColor(General.Resources.getColor(R.color.color_orange));
					//reset entry code on initial load
					if(!blIsCodeEntered)
						txeAirlineCodeValue.setText("");
				}
				else
					holder.txvAirlineCode.setTextColor(General.Resources.getColor(R.color.color_silver_blue));
				
			} catch (Exception ex) {
				General.SendError(ex);
				General.ShowMessage(AirlineListActivity.this, "Error", ex.getMessage());
			}

			return convertView;
		}
	}

	private void FillAirline() {
		try {				

			// Parses the XML only when the session has no list yet, so a list loaded earlier, from
			// the server or the file, is kept.
			if (General.session.Airlines == null) {

				General.session.Airlines = new ArrayList<Airline>();

				int eventType = 0;
				XmlResourceParser xmlDoc = getBaseContext().getResources().getXml(R.xml.airlines);

				try {						
					// Steps past the start of the document before the loop reads the current event
					// type.
					xmlDoc.next();
				} catch (XmlPullParserException e) {
				} catch (IOException e) {
				}
				
				try {
					eventType = xmlDoc.getEventType();
				} catch (XmlPullParserException e1) { }

				String code = "";
				String name = "";

				while (eventType != XmlPullParser.END_DOCUMENT) {

					if (eventType == XmlPullParser.START_DOCUMENT) {
					} else if (eventType == XmlPullParser.START_TAG) {

						String tagName = xmlDoc.getName();

						// Each airlinecode or airlinename tag overwrites the pending value;
						// nextText reads the element's text and moves to its end tag.
						if (tagName.equalsIgnoreCase("airlinecode")) {
							try {
								code = xmlDoc.nextText();
							} catch (Exception e) {}
						} else if(tagName.equalsIgnoreCase("airlinename")) {
							try {
								name= xmlDoc.nextText();
							} catch (Exception e) {}
						}

					} else if (eventType == XmlPullParser.END_TAG) {

						// The closing airline tag adds an entry from the latest code and name. An
						// entry missing one of these tags reuses the value from the entry before
						// it.
						if (xmlDoc.getName().equalsIgnoreCase("airline")) {
							General.session.Airlines.add(CreateAirline(code, name));
						}
					} 
					
					try {
						eventType = xmlDoc.next();
					} catch (XmlPullParserException e) {
					} catch (IOException e) {
					}
				}
				xmlDoc.close();
			}
		} catch (Exception ex) {
			General.SendError(ex);
			General.ShowMessage(AirlineListActivity.this, "Error", ex.getMessage());
		}
	}

	private void BindAirlines() {
		try {
			// The adapter wraps the session list itself, so the rows show the list as sorted in
			// doInBackground.
			lstvAirlines.setAdapter(new AirlineListAdapter(General.session.Airlines, AirlineListActivity.this));
			lstvAirlines.setItemsCanFocus(false);
			lstvAirlines.setChoiceMode(android.widget.AbsListView.CHOICE_MODE_SINGLE);
		} catch (Exception e) {
			General.SendError(e);
		}
	}
	
	private Airline CreateAirline(String code,String name)
	{
		Airline airline = new Airline();
		airline.airlineCodeIATA = code;
		airline.airlineName = name;
		
		return airline;
	}	
	
	
}
