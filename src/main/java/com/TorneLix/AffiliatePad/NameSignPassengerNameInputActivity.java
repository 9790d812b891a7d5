package com.TorneLix.AffiliatePad;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Edits the passenger name of the name sign. NameSignActivity starts it for a result with the
 * current names in "NameSignFirstName" and "NameSignLastName", and reads the same two extras
 * back on RESULT_OK. A typed name returns no "PassengerNameSignInfo" bundle, so the sign keeps
 * its company. A name picked from the current jobs (NameSignPassengerNameListActivity) is handed
 * back exactly as that list returned it, company bundle included.
 */
public class NameSignPassengerNameInputActivity extends PopupActivity {

	// request code for startActivityForResult
	private static final int Select_PassengerName = 1;

	// extra keys, shared with NameSignActivity and NameSignPassengerNameListActivity
	private static final String NameSignFirstNameKey = "NameSignFirstName";
	private static final String NameSignLastNameKey = "NameSignLastName";

	TextView txvHeading;
	EditText txeFirstName, txeLastName;
	Button btnCancel, btnDone, btnSelectFromJobs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			// The theme must be set and the title feature requested before setContentView.
			// Tablets keep the default theme and are sized as a popup.
			if (!General.isTablet(this))
				super.setTheme(R.style.MyTheme);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.namesign_passenger_name_input);
			super.onCreate(savedInstanceState);
			SetHeightWidth();

			FindAllControls();
			attachEvents();
			ShowData();

			// Three parents up from the heading is the layout root: a touch outside the fields
			// hides the keyboard.
			General.setupUI((View) txvHeading.getParent().getParent().getParent(), this);
		} catch (Exception e) {
			General.SendError(e);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		SetHeightWidth();
	}

	public void SetHeightWidth() {
		try {
			General.setDialogPopupLayout(this, getWindow());
		} catch (Exception e) {
			General.SendError(e);
		}
	}

	private void FindAllControls() {
		txvHeading = (TextView) findViewById(R.id.txvHeading);
		txeFirstName = (EditText) findViewById(R.id.txeFirstName);
		txeLastName = (EditText) findViewById(R.id.txeLastName);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnDone = (Button) findViewById(R.id.btnDone);
		btnSelectFromJobs = (Button) findViewById(R.id.btnSelectFromJobs);
	}

	private void attachEvents() {
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onClickCancel(v);
			}
		});
		btnDone.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onClickDone(v);
			}
		});
		btnSelectFromJobs.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onClickSelectFromJobs(v);
			}
		});
		// The keyboard's Done key on the last name saves like the Done button.
		txeLastName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					onClickDone(v);
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * Fills the fields from the names NameSignActivity sent. A missing extra leaves its field
	 * empty.
	 */
	private void ShowData() {
		try {
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				String firstName = extras.getString(NameSignFirstNameKey);
				String lastName = extras.getString(NameSignLastNameKey);
				txeFirstName.setText(firstName == null ? "" : firstName);
				txeLastName.setText(lastName == null ? "" : lastName);
			}
		} catch (Exception e) {
			General.SendError(e);
		}
	}

	public void onClickDone(View v) {
		try {
			General.HideKeyboard(this, this);
			Intent data = new Intent();
			data.putExtra(NameSignFirstNameKey, txeFirstName.getText().toString().trim());
			data.putExtra(NameSignLastNameKey, txeLastName.getText().toString().trim());
			setResult(RESULT_OK, data);
			finish();
		} catch (Exception e) {
			General.SendError(e);
			General.ShowMessage(this, "Error", e.getMessage());
		}
	}

	public void onClickCancel(View v) {
		try {
			General.HideKeyboard(this, this);
		} catch (Exception e) {
			General.SendError(e);
		}
		setResult(RESULT_CANCELED);
		finish();
	}

	public void onClickSelectFromJobs(View v) {
		try {
			General.HideKeyboard(this, this);
			Intent intent = new Intent(this, NameSignPassengerNameListActivity.class);
			startActivityForResult(intent, Select_PassengerName);
		} catch (Exception e) {
			General.SendError(e);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// A picked passenger goes straight back to NameSignActivity with the list's own
			// Intent (names and the "PassengerNameSignInfo" company bundle). A cancelled list
			// leaves this screen open for typing.
			if (requestCode == Select_PassengerName && resultCode == RESULT_OK && data != null) {
				setResult(RESULT_OK, data);
				finish();
			}
		} catch (Exception e) {
			General.SendError(e);
		}
	}
}
