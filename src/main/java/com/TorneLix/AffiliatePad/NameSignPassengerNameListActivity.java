/*
 * Lets the driver pick a passenger name for a name sign from the driver's current jobs and returns
 * the choice to the calling activity as its result. On each start a background task fetches the
 * jobs over SOAP into passengers. The list adapter is then built over that same list and sorted by
 * name or by reservation status, chosen through the tabs or the options menu via iSelectedType.
 * Tapping a row, or one of its two name-sign buttons, ends the activity through the private
 * setResult. Jobs with a name sign override first fetch their job detail in the background to get
 * the override company.
 */
package com.TorneLix.AffiliatePad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.TorneLix.AffiliatePad.DriverNet.GetRidePricingDetailResult;
import com.TorneLix.AffiliatePad.DriverNet.JobSummary;
import com.TorneLix.AffiliatePad.DriverNet.JobSummaryListResult;
import com.TorneLix.AffiliatePad.DriverNet.NameSignCompany;
import com.TorneLix.AffiliatePad.DriverNet.Variables;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

@SuppressWarnings({"deprecation", "unchecked"})
public class NameSignPassengerNameListActivity extends PopupActivity {

    TextView txvHeading;
    TabHost tabHost;
    ListView lstvPassengers;
    private ArrayList<JobSummary> passengers;
    Button btnCancel;
    // Current sort key, read by the comparator in SortNBind each time it runs; it starts as
    // ByName, so the first load is sorted by passenger name.
    int iSelectedType = PassengerSelectType.ByName;

    // Sort keys held in iSelectedType; they are compared by value with ==, so each needs a
    // distinct number.
    public static abstract class PassengerSelectType {
        public static int ByName = 1;
        public static int ByStatus = 2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // The theme has to be set before any views are inflated, so it comes before
            // setContentView; tablets skip it.
            if (!General.isTablet(this))
                super.setTheme(R.style.MyTheme);
            // requestWindowFeature must run before setContentView adds content, otherwise Android
            // throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.namesignpassengernamelistfromjobs);
            super.onCreate(savedInstanceState);
            SetHeightWidth();
            txvHeading = (TextView) findViewById(R.id.txvHeading);
            txvHeading.setText(getString(R.string.title_namesign_select_pax_name));
            btnCancel = (Button) findViewById(R.id.btnCancel);
            lstvPassengers = (ListView) findViewById(R.id.lstvPassengers);
            lstvPassengers.setItemsCanFocus(false);
            tabHost = (TabHost) findViewById(R.id.tabHost);
            // Tabs, the cancel button and row clicks are wired only after every view above has
            // been looked up.
            attachEvents();
        } catch (Exception e) {
            General.SendError(e);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not only on create, so returning to this screen reloads the jobs;
        // the thread pool executor lets it run beside other AsyncTasks instead of queuing behind
        // them.
        new AsyncProcessPassengers().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the popup size because the window dimensions change with orientation.
        SetHeightWidth();
    }

    public void SetHeightWidth() {
        try {
            General.setDialogPopupLayout(this, getWindow());
        } catch (Exception e) {
            General.SendError(e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.xml.namesignselectpassengermenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each menu item goes through the same handlers as the tabs and the cancel button; every
        // item, known or not, is reported as handled.
        switch (item.getItemId()) {
            case R.id.mnuNameSignSelectPsgByName:
                onClickByName(null);
                break;
            case R.id.mnuNameSignSelectPsgByStatus:
                onClickByStatus(null);
                break;
            case R.id.mnuNameSignSelectPsgCancel:
                onClickCancel(null);
                break;
            default:
                break;
        }
        return true;
    }

    public void onClickByStatus(View v) {
        // Sorts the already loaded list in place; no new fetch is made.
        iSelectedType = PassengerSelectType.ByStatus;
        SortNBind();
    }

    public void onClickByName(View v) {
        iSelectedType = PassengerSelectType.ByName;
        SortNBind();
    }

    public void onClickCancel(View v) {
        // Cancel still goes through setResult, so the caller gets empty names and a null
        // NameSignCompany along with RESULT_CANCELED, and the activity finishes.
        setResult("", "", null, RESULT_CANCELED);
    }

    private void attachEvents() {
        try {
            if (tabHost != null) {
                // setup() is required before adding tabs to a TabHost that is looked up by id
                // rather than hosted by a TabActivity.
                tabHost.setup();
                // The tab tag and its label use the same string, which is what onTabChanged
                // compares tabId against.
                TabHost.TabSpec spec = tabHost.newTabSpec(getString(R.string.title_namesign_pax_by_name));
                spec.setContent(R.id.tabByName);
                spec.setIndicator(getString(R.string.title_namesign_pax_by_name));
                TabHost.TabSpec spec2 = tabHost.newTabSpec(getString(R.string.title_namesign_pax_by_status));
                spec2.setIndicator(getString(R.string.title_namesign_pax_by_status));
                spec2.setContent(R.id.tabByStatus);
                tabHost.addTab(spec);
                tabHost.addTab(spec2);
                // Styling is reapplied here and after every tab change because setTabColor paints
                // the current tab once and does not follow later selections on its own.
                setTabColor(this, tabHost);
                final NameSignPassengerNameListActivity activity = this;
                tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
                    @Override
                    public void onTabChanged(String tabId) {
                        if (tabId.equals(getString(R.string.title_namesign_pax_by_name))) {
                            onClickByName(null);
                        } else if (tabId.equals(getString(R.string.title_namesign_pax_by_status))) {
                            onClickByStatus(null);
                        }
                        setTabColor(activity, tabHost);
                    }
                });
            }

            if (btnCancel != null) {
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickCancel(v);
                    }
                });
            }

            lstvPassengers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // The adapter is the PassengerListAdapter set in BindData, so position
                        // indexes the passengers list in its current sort order.
                        PassengerListAdapter psgLstAdpt = (PassengerListAdapter) lstvPassengers.getAdapter();
                        JobSummary job = (JobSummary) psgLstAdpt.getItem(position);
                        NameSignCompany nameSignCompany = new NameSignCompany();
                        // Jobs with a name sign override need the company from the job detail,
                        // which is fetched off the UI thread before returning. Other jobs return
                        // the passenger's names at once with an empty NameSignCompany.
                        if (job.HasNameSignOverride) {
                            new AsyncProcessGetCurrentJobsAndSetResult().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, job);
                        } else {
                            setResult(job.PassengerFirstName, job.PassengerLastName, nameSignCompany, RESULT_OK);
                        }
                    } catch (Exception e) {
                        General.SendError(e);
                        General.ShowMessage(NameSignPassengerNameListActivity.this, "Error", e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            General.SendError(e);
            General.ShowMessage(this, "Error", e.getMessage());
        }
    }

    @SuppressWarnings("deprecation")
    public static void setTabColor(Activity context, TabHost tabhost) {
        try {
            for (int i = 0; i < tabhost.getTabWidget().getChildCount(); i++) {
                // setBackground exists only from API 16, so older devices use the deprecated
                // setBackgroundDrawable.
                if (General.SDK >= 16)
                    tabhost.getTabWidget().getChildAt(i).setBackground(General.Resources.getDrawable(R.drawable.activity_bgcolor_white_shaded)); //unselected
                else
                    tabhost.getTabWidget().getChildAt(i).setBackgroundDrawable(General.Resources.getDrawable(R.drawable.activity_bgcolor_white_shaded)); //unselected
                TextView tv = (TextView) tabhost.getTabWidget().getChildAt(i).findViewById(android.R.id.title); //Unselected Tabs
                tv.setTextColor(Color.parseColor("#575757"));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, Integer.parseInt(context.getString(R.integer.text_view_size_tabs_flight_check)));
                // Any exception from setAllCaps is swallowed so styling goes on to the remaining
                // tabs.
                try {
                    tv.setAllCaps(false);
                } catch (Exception ex) {
                }
            }
            if (General.SDK >= 16)
                tabhost.getTabWidget().getChildAt(tabhost.getCurrentTab()).setBackground(General.Resources.getDrawable(R.color.color_skyblue)); //selected
            else
                tabhost.getTabWidget().getChildAt(tabhost.getCurrentTab()).setBackgroundDrawable(General.Resources.getDrawable(R.color.color_skyblue)); //selected
            TextView tv = (TextView) tabhost.getTabWidget().getChildAt(tabhost.getCurrentTab()).findViewById(android.R.id.title); //for Selected Tab
            tv.setTextColor(General.Resources.getColor(android.R.color.white));
        } catch (Exception e) {
            General.SendError(e);
        }
    }

    // Builds the result intent for the caller. The names go in as plain extras, and the
    // NameSignCompany is serialized into a nested Bundle stored under PassengerNameSignInfo, which
    // the caller unwraps with the same keys. finish() follows right away, so every path that calls
    // this closes the activity.
    private void setResult(String firstname, String lastname, NameSignCompany ns, int iRetValue) {
        try {
            Intent data = new Intent();
            Bundle b = new Bundle();
            b.putSerializable("NameSignCompany", ns);
            data.putExtra("NameSignFirstName", firstname);
            data.putExtra("NameSignLastName", lastname);
            data.putExtra("PassengerNameSignInfo", b);
            setResult(iRetValue, data);
            finish();
        } catch (Exception e) {
            General.SendError(e);
            General.ShowMessage(this, "Error", e.getMessage());
        }
    }


    // Runs on the AsyncProcessPassengers background thread and turns each child of the
    // JobSummaries property into a JobSummary. The finally block assigns passengers even when the
    // request or parsing fails, so afterwards it is never null: it holds every job parsed before
    // the failure, or nothing.
    private void fillJobs() {
        ArrayList<JobSummary> list = new ArrayList<>();
        try {
            String URL = General.session.getDriverNetServerURL();
            // Calls GetCurrentJobs on the session's DriverNet server URL, sending only the
            // driver's authentication property.
            SoapObject so = General.CreateSoapRequest(this, "http://www.service.example/DriverNet", URL,
                    "GetCurrentJobs", "JobSummaryListResult",
                    JobSummaryListResult.class, false, false, false,
                    new PropertyInfo[]{General.session.getDriverAuthInputPropertyInfo()});
            try {
                // A failure part way through keeps the jobs already added to list.
                SoapObject r = (SoapObject) so.getProperty("JobSummaries");
                int iCount = r.getPropertyCount();
                for (int i = 0; i < iCount; i++) {
                    SoapObject q = (SoapObject) r.getProperty(i);
                    list.add(General.CreateJob(q));
                }
            } catch (Exception e) {
                General.SendError(e);
                General.ShowMessage(this, "Error", e.getMessage());
            }
        } catch (Exception e) {
            General.SendError(e);
            General.ShowMessage(this, "Error", e.getMessage());
        } finally {
            passengers = list;
        }
    }

    private class AsyncProcessPassengers extends AsyncTask<String, Long, Void> {
        MyCustomProgressBar dialog = null;

        @Override
        protected void onPreExecute() {
            try {
                // Shown on the UI thread before the fetch starts and dismissed in onPostExecute.
                dialog = General.showProgressDialog(NameSignPassengerNameListActivity.this, "Loading Passenger names. Please wait...");
            } catch (Exception e) {
                General.SendError(e);
            }
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                // Only fetching happens here; binding waits for onPostExecute, because views may
                // only be touched on the UI thread.
                fillJobs();
            } catch (Exception e) {
                General.SendError(e);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Long... values) {
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                BindData();
                // Sorting right after BindData creates the adapter shows the list in the selected
                // order.
                SortNBind();
            } catch (Exception e) {
                General.SendError(e);
            } finally {
                // Dismissing in finally closes the dialog even when binding or sorting throws.
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }
        }
    }

    private void BindData() {
        try {
            // The adapter keeps the same list object as passengers, so SortNBind can sort that
            // list in place and only notify the adapter instead of building a new one.
            lstvPassengers.setAdapter(new PassengerListAdapter(passengers, NameSignPassengerNameListActivity.this));
            lstvPassengers.setItemsCanFocus(false);
            lstvPassengers.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        } catch (Exception e) {
            General.SendError(e);
            General.ShowMessage(this, "Error", e.getMessage());
        }
    }

    private void SortNBind() {
        try {
            // Collections.sort is stable, so rows that compare equal keep their previous order:
            // sorting by status after sorting by name leaves names alphabetical within each
            // status.
            Collections.sort(passengers, new Comparator<JobSummary>() {
                @Override
                public int compare(JobSummary job1, JobSummary job2) {
                    // Names compare as first name, space, last name, ignoring case, so "anna
                    // Smith" comes before "Bob Adams".
                    if (iSelectedType == PassengerSelectType.ByName)
                        return (job1.PassengerFirstName + " " + job1.PassengerLastName).compareToIgnoreCase(job2.PassengerFirstName + " " + job2.PassengerLastName);
                    else if (iSelectedType == PassengerSelectType.ByStatus) {
                        // Lower ResStatus values come first; equal statuses fall through to 0.
                        int res1 = job1.ResStatus;
                        int res2 = job2.ResStatus;
                        if (res1 > res2)
                            return 1;
                        else if (res1 < res2)
                            return -1;
                    }
                    // Also returned for any other iSelectedType value, which leaves the order
                    // unchanged.
                    return 0;
                }
            });
            ((PassengerListAdapter) lstvPassengers.getAdapter()).notifyDataSetChanged();
        } catch (Exception e) {
            General.SendError(e);
        }
    }

    private class PassengerListAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private ArrayList<JobSummary> Passengers;

        public PassengerListAdapter(ArrayList<JobSummary> results, Context context) {
            Passengers = results;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list shows as an empty list rather than failing.
            return Passengers != null ? Passengers.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return Passengers.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they refer only to the current sort order.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            int type = getViewTypeCount();
            final ViewHolder holder;
            try {
                // Rows are inflated once and then recycled, with their views kept in a ViewHolder
                // in the tag so findViewById runs only on inflation.
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.namesignpassengernamelistview, null);
                    holder = new ViewHolder();
                    holder.txvName = (TextView) convertView.findViewById(R.id.txvName);
                    holder.txvStatusColor = (TextView) convertView.findViewById(R.id.txvStatusColor);
                    holder.txvDetail = (TextView) convertView.findViewById(R.id.txvDetail);
                    holder.llNameSignTextFieldButtons = (LinearLayout) convertView.findViewById(R.id.llNameSignTextFieldButtons);
                    holder.btnNameSignTextField = (Button) convertView.findViewById(R.id.btnNameSignTextField);
                    holder.btnPassengerNameField = (Button) convertView.findViewById(R.id.btnPassengerNameField);

                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                final JobSummary jobSummary = Passengers.get(position);
                int resStatus = jobSummary.ResStatus;
                int iDispatchStatus = jobSummary.DispatchStatus;

                // Click listeners are replaced on every bind, so a recycled row's buttons act on
                // the job now shown in it, not on the one it was first made for.
                holder.btnPassengerNameField.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NameSignCompany nsc = new NameSignCompany();
                        setResult(jobSummary.PassengerFirstName, jobSummary.PassengerLastName, nsc, RESULT_OK);
                    }
                });

                // Returns the name sign text instead of the passenger's name, split at the first
                // space: "John Smith Jr" gives first name John and last name "Smith Jr". Text
                // without a space yields one element, so index 1 throws, and the whole text is
                // returned as the first name with an empty last name.
                holder.btnNameSignTextField.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NameSignCompany nsc = new NameSignCompany();
                        try {
                            String[] sFname_Lname = jobSummary.NameSignText.split(" ", 2);
                            setResult(sFname_Lname[0], sFname_Lname[1], nsc, RESULT_OK);
                        } catch (Exception e) {
                            General.SendError(e);
                            setResult(jobSummary.NameSignText, "", nsc, RESULT_OK);//Fail Safe
                        }
                    }
                });

                String passengerName = jobSummary.PassengerLastName + ", " + jobSummary.PassengerFirstName;
                String pickupDate = General.dayFormat().format(jobSummary.PickupDateTimeScheduled) + " at " + General.formatTime(jobSummary.PickupDateTimeScheduled);
                // Detail reads as reservation number, status description, then pickup day and
                // time, joined by " - ".
                String detail = jobSummary.ResNo + " - " + Variables.Job.DispatchStatus.getStatusDesc(resStatus, iDispatchStatus, 1) + " - " + pickupDate;

                holder.txvName.setText(passengerName);
                holder.txvDetail.setText(detail);

                // Setup Color
                if (General.SDK < 16)
                    holder.txvStatusColor.setBackgroundDrawable(General.GetColor(resStatus));
                else
                    holder.txvStatusColor.setBackground(General.GetColor(resStatus));

                // Without name sign text the row shows the passenger name, and tapping the row
                // picks it. With text the name label is hidden and two buttons offer either the
                // sign text or the passenger name.
                if (jobSummary.NameSignText == null || jobSummary.NameSignText.isEmpty()) {
                    holder.txvName.setVisibility(View.VISIBLE);
                    holder.llNameSignTextFieldButtons.setVisibility(View.GONE);
                } else {
                    holder.txvName.setVisibility(View.GONE);
                    holder.llNameSignTextFieldButtons.setVisibility(View.VISIBLE);
                    try {
                        String[] sFname_Lname = jobSummary.NameSignText.split(" ", 2);
                        // Shown last name first like the passenger name, so "John Smith" appears
                        // as "Smith, John"; text without a space falls into the catch and is shown
                        // unchanged.
                        holder.btnNameSignTextField.setText(sFname_Lname[1] + ", " + sFname_Lname[0]);
                    } catch (Exception e) {
                        holder.btnNameSignTextField.setText(jobSummary.NameSignText);
                        General.SendError(e);
                    }
                    holder.btnPassengerNameField.setText(passengerName);
                }
            } catch (Exception e) {
                General.SendError(e);
                e.getMessage();
                General.ShowMessage(NameSignPassengerNameListActivity.this, "Error", e.getMessage());
            }
            return convertView;
        }
    }

    static class ViewHolder {
        TextView txvName;
        TextView txvStatusColor;
        TextView txvDetail;
        LinearLayout llNameSignTextFieldButtons;
        Button btnNameSignTextField;
        Button btnPassengerNameField;
    }


    // Fetches the detail of a job with a name sign override and returns the passenger's names with
    // the override company; onItemClick starts it with the tapped JobSummary as its single
    // parameter.
    private class AsyncProcessGetCurrentJobsAndSetResult extends AsyncTask<JobSummary, Long, Void> {
        String sError = "";
        JobSummary jobSummary;
        GetRidePricingDetailResult job;
        NameSignCompany company;

        @Override
        protected void onPreExecute() {
            // Defaults set on the UI thread so onPostExecute still has objects to use when the
            // background work fails.
            company = new NameSignCompany();
            jobSummary = new JobSummary();
            job = new GetRidePricingDetailResult();
        }

        @Override
        protected Void doInBackground(JobSummary... job1) {
            try {
                jobSummary = job1[0];
                // The shared job cache in General.myCurrentJobs is filled only when it is null or
                // empty; if GetJobs returns null the old value is kept.
                if (General.myCurrentJobs == null || General.myCurrentJobs.size() == 0) {
                    General.myCurrentJobs = (General.GetJobs(NameSignPassengerNameListActivity.this, 1) != null) ? General.GetJobs(NameSignPassengerNameListActivity.this, 1) : General.myCurrentJobs;
                }
                // The detail is looked up by the reservation number, reservation type and job
                // number of the tapped row.
                job = General.GetJobDetail(NameSignPassengerNameListActivity.this, jobSummary.ResNo, jobSummary.ResType, jobSummary.JobNo);
                try {
                    // If reading the override fails, company stays the empty NameSignCompany from
                    // onPreExecute.
                    if (jobSummary.HasNameSignOverride)
                        company = job.JobDetail.NameSignOverride;
                } catch (Exception e) {
                    General.SendError(e);
                }
            } catch (Exception e) {
                General.SendError(e);
                sError = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Long... values) {
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                // Always returns RESULT_OK with the tapped passenger's names, whether or not the
                // detail fetch worked; after a failure the company is the empty default.
                setResult(jobSummary.PassengerFirstName, jobSummary.PassengerLastName, company, RESULT_OK);
            } catch (Exception e) {
                General.SendError(e);
            }
        }
    }
}
