/*
 * Shows the session's name-sign companies as a popup list and turns a tap into this screen's
 * result. onCreate inflates the layout, sizes the window, reads the current company id from the
 * starting Intent, wires the Cancel button and row taps, then fills the list from a copy of the
 * session list. CompanyListAdapter reads _CompanyID to mark the current row. A row tap hands the
 * adapter's company to setResult, which packs the result Intent and finishes. Cancel finishes with
 * RESULT_CANCELED and no data.
 */
package com.TorneLix.AffiliatePad;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.TorneLix.AffiliatePad.DriverNet.NameSignCompany;

import java.util.ArrayList;

/**
 * Picks the name-sign company (logo method 2) from General.nameSignCompany. NameSignActivity
 * starts it for a result with "CompanyId" (int) and "CompanyName"; the current company is shown
 * highlighted. On RESULT_OK it returns "CompanyId" as a String (NameSignActivity parses it) and
 * "CompanyName".
 */
public class NameSignCompanyListActivity extends PopupActivity {

	// extra keys, shared with NameSignActivity
	private static final String CompanyIdKey = "CompanyId";
	private static final String CompanyNameKey = "CompanyName";

	TextView txvHeading, txvNoCompanies;
	ListView lstvCompanies;
	Button btnCancel;
	/**
	 * Id of the company now on the sign. onCreate sets it from the Intent, and
	 * CompanyListAdapter.getView compares each row against it to pick the highlighted one.
	 */
	int _CompanyID = NameSignCompany.Default.CompanyID;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			// The theme must be set and the title feature requested before setContentView.
			if (!General.isTablet(this))
				super.setTheme(R.style.MyTheme);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.namesign_company_list);
			super.onCreate(savedInstanceState);
			SetHeightWidth();

			txvHeading = (TextView) findViewById(R.id.txvHeading);
			txvNoCompanies = (TextView) findViewById(R.id.txvNoCompanies);
			lstvCompanies = (ListView) findViewById(R.id.lstvCompanies);
			btnCancel = (Button) findViewById(R.id.btnCancel);

			// Without the extra, the default company's id is kept, so that company's row is
			// highlighted if it is in the list.
			_CompanyID = getIntent().getIntExtra(CompanyIdKey, NameSignCompany.Default.CompanyID);

			attachEvents();
			BindData();
		} catch (Exception e) {
			General.SendError(e);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Resizes the popup window for the new configuration, as onCreate did.
		SetHeightWidth();
	}

	public void SetHeightWidth() {
		try {
			General.setDialogPopupLayout(this, getWindow());
		} catch (Exception e) {
			General.SendError(e);
		}
	}

	private void attachEvents() {
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onClickCancel(v);
			}
		});
		lstvCompanies.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					// The company comes from the adapter's own copy, so the position matches the
					// row that was drawn even if the session list changed meanwhile.
					NameSignCompany company = (NameSignCompany) lstvCompanies.getAdapter().getItem(position);
					setResult(company);
				} catch (Exception e) {
					General.SendError(e);
					General.ShowMessage(NameSignCompanyListActivity.this, "Error", e.getMessage());
				}
			}
		});
	}

	/**
	 * Lists a copy of General.nameSignCompany, so a change to the session list while this screen
	 * is open does not change the rows under the adapter.
	 */
	private void BindData() {
		try {
			ArrayList<NameSignCompany> companies = new ArrayList<NameSignCompany>();
			if (General.nameSignCompany != null) {
				companies.addAll(General.nameSignCompany);
			}
			lstvCompanies.setAdapter(new CompanyListAdapter(companies, this));
			lstvCompanies.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			// With a null or empty session list the adapter has zero rows, and the empty-list
			// message shows in their place.
			txvNoCompanies.setVisibility(companies.isEmpty() ? View.VISIBLE : View.GONE);
		} catch (Exception e) {
			General.SendError(e);
			General.ShowMessage(this, "Error", e.getMessage());
		}
	}

	private void setResult(NameSignCompany company) {
		Intent data = new Intent();
		data.putExtra(CompanyIdKey, String.valueOf(company.CompanyId));
		// A null name is returned as an empty string rather than left out. Every "anyType{}" is
		// removed, as in the row text.
		data.putExtra(CompanyNameKey, company.CompanyName == null ? "" : company.CompanyName.replace("anyType{}", ""));
		setResult(RESULT_OK, data);
		finish();
	}

	public void onClickCancel(View v) {
		// No data Intent is set, so the caller gets only the cancel code.
		setResult(RESULT_CANCELED);
		finish();
	}

	private class CompanyListAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private ArrayList<NameSignCompany> Companies;

		public CompanyListAdapter(ArrayList<NameSignCompany> results, Context context) {
			Companies = results;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Guards against a null list, though BindData always passes a new, non-null one.
			return Companies != null ? Companies.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return Companies.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			try {
				if (convertView == null) {
					// A recycled row is reused as it is; simple_list_item_1 is inflated only when
					// Android supplies no row to reuse.
					convertView = mInflater.inflate(R.layout.simple_list_item_1, parent, false);
				}
				TextView txvName = (TextView) convertView.findViewById(android.R.id.text1);
				NameSignCompany company = Companies.get(position);
				txvName.setText(company.CompanyName == null ? "" : company.CompanyName.replace("anyType{}", ""));

				// The company now on the sign is shown bold in the header colour.
				if (company.CompanyId == _CompanyID) {
					// Both branches set typeface and colour because a recycled view may still
					// carry the bold blue style of the row it last showed.
					txvName.setTypeface(null, Typeface.BOLD);
					txvName.setTextColor(getResources().getColor(R.color.color_blue_ios));
				} else {
					txvName.setTypeface(null, Typeface.NORMAL);
					txvName.setTextColor(getResources().getColor(R.color.color_black));
				}
			} catch (Exception e) {
				General.SendError(e);
			}
			return convertView;
		}
	}
}
