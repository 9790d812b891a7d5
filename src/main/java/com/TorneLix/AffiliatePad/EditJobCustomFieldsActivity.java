/*
 * A popup Android screen where a driver edits a job's custom fields and sends only the changed
 * values. onCreate reads the field list and reservation number from the intent extras and
 * snapshots each field's value by index. It then starts a background task that fetches SOAP pick
 * lists for fields with PickListOption 1, and the list adapter is attached only when that task
 * finishes. The adapter writes edits straight into the shared JobCustomField objects. save()
 * compares those objects with the snapshot, and the result listener closes the screen on success.
 */
package com.TorneLix.AffiliatePad;

import android.content.Context;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.TorneLix.AffiliatePad.DriverNet.GetJobCustomFieldPickListInput;
import com.TorneLix.AffiliatePad.DriverNet.GetJobCustomFieldPickListResult;
import com.TorneLix.AffiliatePad.DriverNet.JobCustomField;
import com.TorneLix.AffiliatePad.DriverNet.JobCustomFieldPickListItem;
import com.TorneLix.AffiliatePad.DriverNet.JobCustomFieldUpdateItem;
import com.TorneLix.AffiliatePad.DriverNet.MethodResultBase;
import com.TorneLix.AffiliatePad.DriverNet.UpdateJobCustomFieldsInput;
import com.TorneLix.AffiliatePad.DriverNet.UpdateJobCustomFieldsResult;

import java.util.ArrayList;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class EditJobCustomFieldsActivity extends PopupActivity {

	private ListView lvJobCustomFields;

	private TextView txvCancel;
	private TextView txvSave;
	public ArrayList<JobCustomField> listJobCustomFields;
	/**
	 * Parallel to listJobCustomFields: entry i holds field i's value at open time, and save()
	 * matches the two lists by position.
	 */
	public ArrayList<String> listOriginalJobCustomFieldsValues;
	String sResNo;
	Bundle bundle = null;
	/**
	 * Rebuilt from scratch on every save tap, so a failed or repeated send never carries stale
	 * entries.
	 */
	ArrayList<JobCustomFieldUpdateItem> listUpdatedItems;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			// MyTheme is applied only on phones, and it must be set before setContentView to
			// affect the inflated layout.
			if ((General.isTablet(this) == true)
					|| (General.isTabletAndLandscape(this) == true)) {
				// do nothing
			} else {
				this.setTheme(R.style.MyTheme);
			}
			setContentView(R.layout.editjobcustomfields);
			super.onCreate(savedInstanceState);

			// Touches outside the popup window do not finish the activity; only Cancel, or a
			// successful save, closes it.
			this.setFinishOnTouchOutside(false);

			SetHeightWidth();

			bundle = this.getIntent().getExtras();
			// The list comes from the intent extras. The fields' current values are kept below by
			// index so save() can send only what changed.
			listJobCustomFields = (ArrayList<JobCustomField>) this.bundle
					.get("ListJobCustomFields");
			listOriginalJobCustomFieldsValues = new ArrayList<String>();
			for (JobCustomField jcf : listJobCustomFields)
				listOriginalJobCustomFieldsValues.add(jcf.FieldValue);
			sResNo = (String) this.bundle.getString("SubmitETAResNo");

			// Started before the views are looked up. onPostExecute runs on the main thread only
			// after onCreate returns, so lvJobCustomFields is already assigned when the adapter is
			// set.
			loadPickListItems();

			this.txvCancel = (TextView) findViewById(R.id.txvCancel);
			this.txvSave = (TextView) findViewById(R.id.txvSave);
			lvJobCustomFields = (ListView) findViewById(R.id.lvJobCustomFields);

			attachEvents();
		} catch (Exception e) {
			General.SendError(e);
		}
	}

	private void loadPickListItems() {
		AsyncProcessGetJobCustomFieldPickList asyncGetListPickList = new AsyncProcessGetJobCustomFieldPickList();
		// Runs on the thread pool rather than the default serial queue, so it does not wait behind
		// other AsyncTasks; the empty argument array is ignored by doInBackground.
		asyncGetListPickList.executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Errors while resizing on rotation are swallowed, leaving the previous window size in
		// place.
		try {
			SetHeightWidth();
		} catch (Exception e) {

		}
	}

	/**
	 * Landscape tablets get a fixed-width window sized by the dimension resource, with height
	 * wrapping its content; every other case fills the screen.
	 */
	public void SetHeightWidth() {
		if (General.isTabletAndLandscape(this) == true) {
			this.getWindow().setLayout(
					this.getResources().getDimensionPixelSize(
							R.dimen.landscape_popup_window_width),
					LayoutParams.WRAP_CONTENT);
		} else {
			this.getWindow().setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
		}
	}

	public void attachEvents() {
		try {

			txvCancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});

			txvSave.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					save();
				}
			});

		} catch (Exception e) {
			General.SendError(e);
			General.ShowMessage(this, "Error", e.getMessage());
		}
	}

	/**
	 * Walks the adapter's rows in order. A row with EditOption 2 and an empty value shows a
	 * message and aborts the whole save, even if earlier rows changed. A row whose value differs
	 * from its snapshot becomes an update item. Example: original "A" edited to "B" sends
	 * InternalId with "B". If nothing changed, the request is still sent with an empty list.
	 */
	private void save() {
		listUpdatedItems = new ArrayList<JobCustomFieldUpdateItem>();
		JobCustomFieldsListAdapter adapter = (JobCustomFieldsListAdapter) lvJobCustomFields
				.getAdapter();
		for (int i = 0; i < adapter.Items.size(); i++) {
			JobCustomField jcf = adapter.Items.get(i);
			// Index i is valid only because the adapter wraps listJobCustomFields itself, in the
			// same order the snapshot was taken.
			String originalFieldValue = listOriginalJobCustomFieldsValues.get(i);
			if ((jcf.EditOption == 2) && (jcf.FieldValue.isEmpty())) {
				General.ShowMessage(
						this,
						getResources().getString(
								R.string.JobDetail_Label_EditJobCustomFields),
						"Please fill in a value for " + jcf.DisplayName + ".");
				return;
			} else if (!jcf.FieldValue.equals(originalFieldValue)) {
				JobCustomFieldUpdateItem jcfui = new JobCustomFieldUpdateItem();
				jcfui.FieldValue = jcf.FieldValue;
				jcfui.InternalId = jcf.InternalId;
				listUpdatedItems.add(jcfui);
			}
		}
		saveCustomFields();
	}

	// called from save()
	private void saveCustomFields() {
		// Credentials come from the shared session; the reply arrives later through
		// listenerApiUpdateJobCustomFieldsInput.
		UpdateJobCustomFieldsInput sagInput = new UpdateJobCustomFieldsInput();
		sagInput.DriverId = General.session.driverAuthInput.DriverId;
		sagInput.DriverPin = General.session.driverAuthInput.DriverPin;

		sagInput.UpdateItems = listUpdatedItems;
		sagInput.JobResNo = this.sResNo;

		General.submitUpdateJobCustomFieldsInput(this,
				listenerApiUpdateJobCustomFieldsInput, sagInput);
	}

	// Called after API call processed
	private General.ListenerAPI listenerApiUpdateJobCustomFieldsInput = new General.ListenerAPI() {
		public void onComplete(MethodResultBase methodResultBase) {
			// Result codes 999 and 998 both count as success. Any other code keeps the screen open
			// with the edits intact so the user can tap Save again.
			if ((methodResultBase.ResultCode == 999)
					|| (methodResultBase.ResultCode == 998)) {
				UpdateJobCustomFieldsResult sagResult = (UpdateJobCustomFieldsResult) methodResultBase;
				General.ShowToastLong(EditJobCustomFieldsActivity.this,
						"Updates sent successfully.");
				finish();
			} else {
				General.ShowMessage(EditJobCustomFieldsActivity.this,
						"Error updating fields",
						"Please try sending again.");

			}
		}
	};

	/**
	 * Holds a reference to the activity's field list, not a copy, so text and spinner edits land
	 * in the same objects save() reads.
	 */
	private class JobCustomFieldsListAdapter extends BaseAdapter {
		private ArrayList<JobCustomField> Items;
		private LayoutInflater mInflater;

		public JobCustomFieldsListAdapter(ArrayList<JobCustomField> Items,
				Context c) {
			super();
			this.Items = Items;
			mInflater = LayoutInflater.from(c);
		}

		public ArrayList<JobCustomField> getItems() {
			return Items;
		}

		/**
		 * A null list yields zero rows.
		 */
		public int getCount() {
			if (Items != null) {
				return Items.size();
			} else
				return 0;
		}

		public Object getItem(int position) {
			return Items.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Takes the text of the dimension resource up to its last '.' as the base size, so a value
		 * rendered as "16.0sp" gives 16. A stored JobDetailZoomFactor of 1.5 would then make 24. A
		 * missing factor means 1. The result goes to setTextSize, which treats it as sp.
		 */
		private void setPaymentListZoomTextSize(
				final JobCustomFieldViewHolder holder) {
			double defaultTextSize = Double.valueOf(getResources().getString(
					R.dimen.text_view_size_1).substring(0,
					getResources().getString(R.dimen.text_view_size_1).lastIndexOf(
							'.')));
			double zoomFactor = 0;
			if (!General.GetFromDevice("JobDetailZoomFactor").isEmpty()) {
				zoomFactor = Double.valueOf(General
						.GetFromDevice("JobDetailZoomFactor"));
			} else {
				zoomFactor = 1;
			}

			defaultTextSize = defaultTextSize * zoomFactor;

			final float txvParameterTextSize = (float) defaultTextSize;
			holder.txvTitle.setTextSize(txvParameterTextSize);

			holder.etValue.setTextSize(txvParameterTextSize);

		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			super.getViewTypeCount();
			try {

				// reuse views
				JobCustomFieldViewHolder holder = null;
				// A new row view is inflated only when there is none to recycle. The zoom sizing
				// is applied just then, because recycled views keep their text size.
				if (convertView == null) {
					convertView = mInflater.inflate(
							R.layout.jobdetails_editjobcustomfields_item, null);
					holder = new JobCustomFieldViewHolder();
					holder.txvTitle = (TextView) convertView
							.findViewById(R.id.txvTitle);

					holder.etValue = (EditText) convertView
							.findViewById(R.id.etValue);

					holder.spinnerValue = (Spinner) convertView
							.findViewById(R.id.spinnerValue);

					convertView.setTag(holder);

					try {
						setPaymentListZoomTextSize(holder);
					} catch (Exception e) {
						General.SendError(e);
					}

				} else {
					holder = (JobCustomFieldViewHolder) convertView.getTag();
				}
				JobCustomField jcf = Items.get(position);
				holder.txvTitle.setText(jcf.DisplayName);
				holder.etValue.setVisibility(View.GONE);
				holder.spinnerValue.setVisibility(View.GONE);

				if (jcf.PickListOption == 0) {
					holder.etValue.setVisibility(View.VISIBLE);
					// A recycled row still carries the watcher bound to its old position. Removing
					// it before setText stops this row's text from being written into the previous
					// row's field.
					if (holder.textWatcher != null)
						holder.etValue.removeTextChangedListener(holder.textWatcher);
					holder.etValue.setText(jcf.FieldValue);
					holder.textWatcher = new TextWatcher() {

						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {

						}

						@Override
						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {

						}

						@Override
						public void afterTextChanged(Editable s) {
							// Writes on every keystroke into the field at the position captured
							// when the row was bound.
							Items.get(position).FieldValue = s.toString();
						}
					};
					holder.etValue.addTextChangedListener(holder.textWatcher);
				} else {
					// Rows with a pick list show a spinner of ItemValue strings, in the order the
					// server returned them.
					ArrayList<String> arrayPickListItems = new ArrayList<String>();
					for (JobCustomFieldPickListItem pli : jcf.pickListItems) {
						arrayPickListItems.add(pli.ItemValue);
					}

					ArrayAdapter<String> adapter = new ArrayAdapter<String>(
							EditJobCustomFieldsActivity.this,
							R.layout.jobdetails_jobcustomfields_spinner_item,
							arrayPickListItems);
					holder.spinnerValue.setAdapter(adapter);
					holder.spinnerValue.setVisibility(View.VISIBLE);
					// Restores the flagged choice; if more than one item is flagged, the last one
					// wins.
					for (int i = 0; i < Items.get(position).pickListItems
							.size(); i++) {
						JobCustomFieldPickListItem pli = Items.get(position).pickListItems
								.get(i);
						if (pli.isSelected == true) {
							holder.spinnerValue.setSelection(i);
						}
					}
					holder.spinnerValue
							.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
								@Override
								public void onItemSelected(
										AdapterView<?> parentView,
										View selectedItemView, int selectedPosition,
										long id) {
									// Keeps FieldValue and the isSelected flags in step, so a
									// recycled row restores the same choice when it is bound
									// again.
									Items.get(position).FieldValue = arrayPickListItems.get(selectedPosition);
									for(JobCustomFieldPickListItem pli : Items.get(position).pickListItems)
										pli.isSelected = false;
									Items.get(position).pickListItems.get(selectedPosition).isSelected = true;
								}

								@Override
								public void onNothingSelected(
										AdapterView<?> parentView) {
								}

							});

				}

			} catch (Exception e) {
				General.SendError(e);
			}
			return convertView;
		}
	}

	/**
	 * Cached in each row view's tag so getView skips repeated findViewById calls. textWatcher is
	 * kept so it can be detached on reuse.
	 */
	static class JobCustomFieldViewHolder {
		TextView txvTitle;
		EditText etValue;
		Spinner spinnerValue;
		TextWatcher textWatcher;
	}

	private class AsyncProcessGetJobCustomFieldPickList extends
			AsyncTask<String, Long, Void> {
		MyCustomProgressBar dialog = null;
		SoapObject result;

		protected void onPreExecute() {
			try {
				dialog = General.showProgressDialog(
						EditJobCustomFieldsActivity.this, "Loading items, Please wait...");
			} catch (Exception e) {
				General.SendError(e);
			}
		}

		@Override
		protected Void doInBackground(String... stringId) {
			try {
				// Only PickListOption 1 fields are fetched, one blocking SOAP request each, in
				// list order. The results are stored on the shared field objects before any
				// adapter exists.
				for (JobCustomField jcf : listJobCustomFields) {
					if (jcf.PickListOption == 1) {
						GetJobCustomFieldPickListInput GetJobCustomFieldPickListInput = new GetJobCustomFieldPickListInput();

						GetJobCustomFieldPickListInput.DriverId = General.session.driverAuthInput.DriverId;
						GetJobCustomFieldPickListInput.DriverPin = General.session.driverAuthInput.DriverPin;
						GetJobCustomFieldPickListInput.JobResNo = sResNo;
						GetJobCustomFieldPickListInput.JobCustomFieldInternalId = jcf.InternalId;
						// Prepare objects required for the SOAP client
						PropertyInfo driverAuthInputInfo = new PropertyInfo();
						driverAuthInputInfo.type = GetJobCustomFieldPickListInput.class;
						driverAuthInputInfo.name = "getJobCustomFieldPickListInput"; // complex
																						// type's
																						// name
						driverAuthInputInfo
								.setNamespace("http://www.tornelix.com/DriverNet"); // must
																							// match
																							// the
																							// application's
																							// namespace
						driverAuthInputInfo.setValue(GetJobCustomFieldPickListInput);
						// Call web service method
						result = General.CreateSoapRequest(
								EditJobCustomFieldsActivity.this,
								"http://www.tornelix.com/DriverNet",
								General.session.getDriverNetServerURL(),
								"GetJobCustomFieldPickList",
								"GetJobCustomFieldPickListResult",
								GetJobCustomFieldPickListResult.class, false,
								false, false, driverAuthInputInfo);

						// Each child of PickListItems becomes one item. An item is preselected
						// when its ItemValue, not its ItemKey, equals the field's current value.
						SoapObject lstPickListItems = (SoapObject) result
								.getProperty("PickListItems");
						int iCount = lstPickListItems.getPropertyCount();
						jcf.pickListItems = new ArrayList<JobCustomFieldPickListItem>();
						for (int y = 0; y < iCount; y++) {
							SoapObject objPickListItem = (SoapObject) lstPickListItems
									.getProperty(y);
							JobCustomFieldPickListItem pli = new JobCustomFieldPickListItem();
							pli.ItemValue = (String) objPickListItem
									.getProperty("ItemValue").toString();
							pli.ItemKey = (String) objPickListItem
									.getProperty("ItemKey").toString();
							if (jcf.FieldValue.equals(pli.ItemValue))
								pli.isSelected = true;
							else
								pli.isSelected = false;
							jcf.pickListItems.add(pli);
						}
					}
				}

			} catch (Exception e) {
				General.SendError(e);
				result = null;
			}
			return null;
		}

		// Once the results have come (doInBackground over), display them in the
		// adapter
		protected void onPostExecute(Void unused) {
			try {
				if ((dialog != null) && dialog.isShowing())
					dialog.dismiss();
				
				// The adapter is built on the same list the snapshot came from, which keeps
				// save()'s positional comparison aligned.
				lvJobCustomFields.setAdapter(new JobCustomFieldsListAdapter(
						listJobCustomFields, EditJobCustomFieldsActivity.this));
			} catch (Exception e) {
				General.SendError(e);
			}
		}

		/**
		 * Nothing calls publishProgress, so this never receives updates.
		 */
		protected void onProgressUpdate(Long... items) {

		}
	}
}
