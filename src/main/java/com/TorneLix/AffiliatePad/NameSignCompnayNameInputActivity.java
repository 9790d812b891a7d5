/*
 * Shows a one-field popup where the driver edits the name-sign company name and returns it.
 * onCreate sizes the window, looks up the views, wires Cancel, Done and the keyboard's Done key,
 * prefills the field from the Intent, then hands a view above the heading to General.setupUI. Done
 * and the keyboard action share onClickDone, which hides the keyboard and returns the trimmed
 * text. Cancel hides the keyboard and returns RESULT_CANCELED.
 */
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
 * Edits the company name of the name sign (logo method 0). NameSignActivity starts it for a
 * result with "CompanyId" (int) and "CompanyName" (empty when the sign shows the provider's
 * name), and reads "NameSignCompanyName" back on RESULT_OK. A blank name makes NameSignActivity
 * fall back to the provider's name.
 */
public class NameSignCompnayNameInputActivity extends PopupActivity {

	// extra keys, shared with NameSignActivity
	private static final String CompanyNameKey = "CompanyName";
	/**
	 * The result goes back under this key, not under CompanyName, which is only read on the way
	 * in.
	 */
	private static final String NameSignCompanyNameKey = "NameSignCompanyName";

	TextView txvHeading;
	EditText txeCompanyName;
	Button btnCancel, btnDone;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			// The theme must be set and the title feature requested before setContentView.
			if (!General.isTablet(this))
				super.setTheme(R.style.MyTheme);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.namesign_company_name_input);
			super.onCreate(savedInstanceState);
			SetHeightWidth();

			FindAllControls();
			attachEvents();
			ShowData();

			// Runs after FindAllControls, since txvHeading is null until then and the parent chain
			// would throw.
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
		txeCompanyName = (EditText) findViewById(R.id.txeCompanyName);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnDone = (Button) findViewById(R.id.btnDone);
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
		txeCompanyName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the Done action saves. Returning false for any other action lets the editor
				// handle it as usual.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					onClickDone(v);
					return true;
				}
				return false;
			}
		});
	}

	private void ShowData() {
		try {
			String companyName = getIntent().getStringExtra(CompanyNameKey);
			if (companyName != null) {
				companyName = companyName.replace("anyType{}", "");
				txeCompanyName.setText(companyName);
				// Puts the cursor after the text so typing appends; a nine-character name, for
				// example, leaves the cursor at 9.
				txeCompanyName.setSelection(companyName.length());
			}
		} catch (Exception e) {
			General.SendError(e);
		}
	}

	public void onClickDone(View v) {
		try {
			General.HideKeyboard(this, this);
			Intent data = new Intent();
			// Spaces at both ends are cut, so "  Blue Cars " returns "Blue Cars" and a field of
			// only spaces returns an empty string.
			data.putExtra(NameSignCompanyNameKey, txeCompanyName.getText().toString().trim());
			setResult(RESULT_OK, data);
			finish();
		} catch (Exception e) {
			General.SendError(e);
			// On failure the screen stays open with the error shown, and no result is set.
			General.ShowMessage(this, "Error", e.getMessage());
		}
	}

	public void onClickCancel(View v) {
		try {
			General.HideKeyboard(this, this);
		} catch (Exception e) {
			General.SendError(e);
		}
		// This sits outside the try, so the screen still cancels and closes when hiding the
		// keyboard fails.
		setResult(RESULT_CANCELED);
		finish();
	}
}
