package com.TorneLix.AffiliatePad;

import android.app.Dialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import com.TorneLix.AffiliatePad.DriverNet.GeoCoordinate;
import com.TorneLix.AffiliatePad.DriverNet.Job;
import com.TorneLix.AffiliatePad.DriverNet.MethodResultBase;
import com.TorneLix.AffiliatePad.DriverNet.ProviderSettings;
import com.TorneLix.AffiliatePad.DriverNet.ScheduledRideConfirmedInput;
import com.TorneLix.AffiliatePad.DriverNet.ScheduledRideConfirmedResult;
import com.TorneLix.AffiliatePad.DriverNet.ScheduledRideDeclinedInput;
import com.TorneLix.AffiliatePad.DriverNet.ScheduledRideDeclinedResult;
import com.TorneLix.AffiliatePad.DriverNet.SubmitDriverFeedbackInput;
import com.TorneLix.AffiliatePad.DriverNet.SubmitDriverFeedbackResult;
import com.TorneLix.AffiliatePad.DriverNet.UpdateJobStatusInput;
import com.TorneLix.AffiliatePad.DriverNet.UpdateJobStatusResult;
import java.util.Date;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * The background tasks below read job, iJobType and providerSettings, so these must be set before
 * any task starts. A missing value surfaces as an exception that the task catches and reports.
 */
public class JobDetailActivity extends BottomMenuActivity {

	String sFullSizeImageByteString = "";
	Dialog dialogCovidSurvey;

	/**
	 * Sends the health survey answer and the stored image bytes as driver feedback for the current
	 * job, then refreshes the job on success.
	 */
	private class AsyncProcessSubmitCovidSurvey extends AsyncTask<String, Long, Void> {

		MyCustomProgressBar dialog = null;
		SoapObject sendMessage;

		@Override
		protected void onPreExecute() {
			try {
				dialog = General.showProgressDialog(JobDetailActivity.this, "Submitting survey, Please wait...");
			} catch (Exception e) {
				General.SendError(e);
			}
		}

		@Override
		protected Void doInBackground(String... params) {
			// This is reset so that onPostExecute reads null as "request failed or threw".
			sendMessage = null;
			try {
				SubmitDriverFeedbackInput sdfi = new SubmitDriverFeedbackInput();
				sdfi.DriverId = General.session.driverAuthInput.DriverId;
				sdfi.DriverPin = General.session.driverAuthInput.DriverPin;
				sdfi.feedbackText = params[0];
				sdfi.feedbackId = providerSettings.healthSurveySettings.feedbackId;
				sdfi.jobResNo = job.ResNo;
				sdfi.imageBytes = sFullSizeImageByteString;
				PropertyInfo parameterSubmitFeedbackInput = new PropertyInfo();
				parameterSubmitFeedbackInput.type = SubmitDriverFeedbackInput.class;
				parameterSubmitFeedbackInput.name = "submitDriverFeedbackInput";
				parameterSubmitFeedbackInput.setNamespace("http://www.tornelix.com/DriverNet");
				parameterSubmitFeedbackInput.setValue(sdfi);
				sendMessage = General.CreateSoapRequest(JobDetailActivity.this, "http://www.tornelix.com/DriverNet",
						General.session.getDriverNetServerURL(), "SubmitDriverFeedback", "SubmitDriverFeedbackResult",
						SubmitDriverFeedbackResult.class, false, false, false, parameterSubmitFeedbackInput);
			} catch (Exception ex) {
				General.SendError(ex);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				// The progress dialog is closed before any message or toast appears.
				if (dialog != null) {
					if (dialog.isShowing()) dialog.dismiss();
				}
				if (sendMessage == null) {
					General.ShowMessage(JobDetailActivity.this, "Error in sending survey", "Please try sending again.");
				} else {
					int iResult = Integer.parseInt(sendMessage.getProperty("ResultCode").toString());
					if (iResult == 999) {
						General.ShowToastLong(JobDetailActivity.this, "Survey sent successfully.");
						// The survey dialog closes only on success, so after a failure the driver
						// can resend from it.
						dialogCovidSurvey.dismiss();

						// Refresh job status
						new AsyncProcessRefreshJobDetail().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					} else {
						// A blank ResultDescription falls back to the generic retry text.
						General.ShowMessage(JobDetailActivity.this, "Error in sending survey", sendMessage != null && !sendMessage.getProperty("ResultDescription").toString().isEmpty() ? sendMessage.getProperty("ResultDescription").toString() : "Please try sending again.");
					}
				}
			} catch (Exception e) {
				General.SendError(e);
			}
		}

		@Override
		protected void onProgressUpdate(Long... values) {

		}

	}

	/**
	 * Sends a canned no-show message for the current job.
	 */
	private class AsyncProcessSendNoShow extends AsyncTask<String, Long, Void> {

		MyCustomProgressBar dialog = null;
		SoapObject sendMessage;

		@Override
		protected void onPreExecute() {
			try {
				dialog = General.showProgressDialog(JobDetailActivity.this, "Updating Job, Please wait...");
			} catch (Exception e) {
				General.SendError(e);
			}
		}

		@Override
		protected Void doInBackground(String... params) {
			// This is reset so that onPostExecute reads null as "request failed or threw".
			sendMessage = null;
			try {
				PropertyInfo jobResNo = new PropertyInfo();
				jobResNo.type = String.class;
				jobResNo.name = "jobResNo";
				jobResNo.setValue(job.ResNo);
				PropertyInfo cannedMessageCode = new PropertyInfo();
				cannedMessageCode.type = String.class;
				cannedMessageCode.name = "cannedMessageCode";
				cannedMessageCode.setValue(101);
				PropertyInfo extraInput = new PropertyInfo();
				extraInput.type = String.class;
				extraInput.name = "extraInput";
				extraInput.setValue("");
				sendMessage = General.CreateSoapRequest(JobDetailActivity.this, "http://www.tornelix.com/DriverNet",
						General.session.getDriverNetServerURL(), "SubmitCannedMessage", "MethodResultBase", MethodResultBase.class, false, false, false,
						General.session.getDriverAuthInputPropertyInfo(), jobResNo, cannedMessageCode, extraInput);
			} catch (Exception ex) {
				General.SendError(ex);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				if (sendMessage == null) {
					General.ShowMessage(JobDetailActivity.this, "Error in sending Message", "Please send message again.");
				} else {
					int iResult = Integer.parseInt(sendMessage.getProperty("ResultCode").toString());
					if (iResult == 999) {
						General.ShowToastLong(btnActions.getContext(), "No Show message sent.");
					} else {
						General.ShowMessage(JobDetailActivity.this, "Error in sending Message", "Message could not be sent, Please try again.");
					}
				}
			} catch (Exception e) {
				General.SendError(e);
			}
			// Dismissal sits outside the try, so the progress dialog closes even if result
			// handling throws.
			if (dialog != null) {
				if (dialog.isShowing()) dialog.dismiss();
			}

		}

		@Override
		protected void onProgressUpdate(Long... values) {

		}

	}

	/**
	 * Declines the scheduled ride offer. On success it reloads the job and hides the
	 * confirm/decline buttons.
	 */
	private class AsyncProcessScheduledRideDeclined extends AsyncTask<String, Long, Void> {

		/**
		 * This stays -999 whenever the request never completes, and onPostExecute acts only on
		 * 999.
		 */
		int iResultCode = -999;
		String sError = "";
		MyCustomProgressBar dialog = null;

		@Override
		protected void onPreExecute() {
			try {
				dialog = General.showProgressDialog(JobDetailActivity.this, "Updating Job, Please wait...");
			} catch (Exception e) {
				General.SendError(e);
			}
		}

		@Override
		protected Void doInBackground(String... params) {
			PropertyInfo tempPI = null;
			SoapObject sendMessage = null;
			try {

				ScheduledRideDeclinedInput srdi = new ScheduledRideDeclinedInput();
				srdi.DriverId = General.session.getDriverAuthInput().DriverId;
				srdi.DriverPin = General.session.getDriverAuthInput().DriverPin;
				GeoCoordinate gpsCoordinate = new GeoCoordinate();
				gpsCoordinate.Latitude = General.myCurrentLocation.getLatitude();
				gpsCoordinate.Longitude = General.myCurrentLocation.getLongitude();
				srdi.deviceLocation = General.session.getDeviceLocation();
				srdi.jobResNo = job.ResNo;

				tempPI = new PropertyInfo();
				tempPI.type = ScheduledRideDeclinedInput.class;
				tempPI.name = "scheduledRideDeclinedInput";
				tempPI.setNamespace("http://www.tornelix.com/DriverNet");
				tempPI.setValue(srdi);

				// The inner catch returns early, so the reply parsing below is never reached when
				// the request itself threw.
				try {
					sendMessage = General.CreateSoapRequest(JobDetailActivity.this, "http://www.tornelix.com/DriverNet", General.session.getDriverNetServerURL(),
							"ScheduledRideDeclined", "ScheduledRideDeclinedResult", ScheduledRideDeclinedResult.class, true,
							true, false, tempPI);
				} catch (Exception ex) {
					General.SendError(ex);
					sError = ex.getMessage();
					return null;
				}
			} catch (Exception e) {
				General.SendError(e);
				sError = e.getMessage();
				return null;
			}
			try {
				String sTempResults = sendMessage.getProperty("ResultCode").toString();
				iResultCode = Integer.parseInt(sTempResults);

				if (iResultCode == 999) {
					General.session.SelectedJobDetail = General.GetJobDetail(JobDetailActivity.this, job.ResNo, iJobType, job.JobNo);
				} else {
					sError = sendMessage.getProperty("ResultDescription").toString();
				}
			} catch (Exception e) {
				General.SendError(e);
				General.SendError(e);
				sError = e.getMessage();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				// A non-empty error always wins, so the buttons are hidden only after a clean 999.
				if (sError.length() > 0) {
					General.ShowMessage(JobDetailActivity.this, "Error", sError);
				} else {
					if (iResultCode == 999) {
						new AsyncProcessRefreshJobDetail().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						// The session job detail was already refreshed in the background, so this
						// redraw shows the post-decline state.
						FillJobOfferDetail();
						llConfirmDeclineButtons.setVisibility(View.GONE);
					}
				}
			} catch (Exception e) {
				General.SendError(e);
				General.ShowMessage(JobDetailActivity.this, "Error", e.getMessage());
			}
			if (dialog != null) {
				if (dialog.isShowing()) dialog.dismiss();
			}
			// The refresh timer restarts in every outcome, including errors.
			StartRefreshTimer();
		}

		@Override
		protected void onProgressUpdate(Long... values) {

		}

	}

	/**
	 * Confirms the scheduled ride offer. On success it reloads the job and hides the
	 * confirm/decline buttons.
	 */
	private class AsyncProcessScheduledRideConfirmed extends AsyncTask<String, Long, Void> {

		/**
		 * This stays -999 whenever the request never completes, and onPostExecute acts only on
		 * 999.
		 */
		int iResultCode = -999;
		String sError = "";
		MyCustomProgressBar dialog = null;

		@Override
		protected void onPreExecute() {
			try {
				dialog = General.showProgressDialog(JobDetailActivity.this, "Updating Job, Please wait...");
			} catch (Exception e) {
				General.SendError(e);
			}
		}

		@Override
		protected Void doInBackground(String... params) {
			PropertyInfo tempPI = null;
			SoapObject sendMessage = null;
			try {

				ScheduledRideConfirmedInput srci = new ScheduledRideConfirmedInput();
				srci.DriverId = General.session.getDriverAuthInput().DriverId;
				srci.DriverPin = General.session.getDriverAuthInput().DriverPin;
				srci.deviceLocation = General.session.getDeviceLocation();
				GeoCoordinate gpsCoordinate = new GeoCoordinate();
				gpsCoordinate.Latitude = General.myCurrentLocation.getLatitude();
				gpsCoordinate.Longitude = General.myCurrentLocation.getLongitude();
				srci.jobResNo = job.ResNo;

				tempPI = new PropertyInfo();
				tempPI.type = ScheduledRideConfirmedInput.class;
				tempPI.name = "scheduledRideConfirmedInput";
				tempPI.setNamespace("http://www.tornelix.com/DriverNet");
				tempPI.setValue(srci);

				// The inner catch returns early, so the reply parsing below is never reached when
				// the request itself threw.
				try {
					sendMessage = General.CreateSoapRequest(JobDetailActivity.this, "http://www.tornelix.com/DriverNet", General.session.getDriverNetServerURL(),
							"ScheduledRideConfirmed", "ScheduledRideConfirmedResult", ScheduledRideConfirmedResult.class, true,
							true, false, tempPI);
				} catch (Exception ex) {
					General.SendError(ex);
					sError = ex.getMessage();
					return null;
				}
			} catch (Exception e) {
				General.SendError(e);
				sError = e.getMessage();
				return null;
			}
			try {
				String sTempResults = sendMessage.getProperty("ResultCode").toString();
				iResultCode = Integer.parseInt(sTempResults);

				if (iResultCode == 999) {
					General.session.SelectedJobDetail = General.GetJobDetail(JobDetailActivity.this, job.ResNo, iJobType, job.JobNo);
				} else {
					sError = sendMessage.getProperty("ResultDescription").toString();
				}
			} catch (Exception e) {
				General.SendError(e);
				General.SendError(e);
				sError = e.getMessage();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				// A non-empty error always wins, so the buttons are hidden only after a clean 999.
				if (sError.length() > 0) {
					General.ShowMessage(JobDetailActivity.this, "Error", sError);
				} else {
					if (iResultCode == 999) {
						new AsyncProcessRefreshJobDetail().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						FillJobOfferDetail();
						llConfirmDeclineButtons.setVisibility(View.GONE);
					}
				}
			} catch (Exception e) {
				General.SendError(e);
				General.ShowMessage(JobDetailActivity.this, "Error", e.getMessage());
			}
			if (dialog != null) {
				if (dialog.isShowing()) dialog.dismiss();
			}
			// The refresh timer restarts in every outcome, including errors.
			StartRefreshTimer();
		}

		@Override
		protected void onProgressUpdate(Long... values) {

		}

	}

	Job job;
	Button btnActions;
	int iJobType;
	LinearLayout llConfirmDeclineButtons;
	ProviderSettings providerSettings = null;

	/**
	 * Pushes a new job status for the current job. params[0] must be the numeric status code, and
	 * params[1] is an optional odometer reading.
	 */
	private class AsyncProcessUpdateJobStatus extends AsyncTask<String, Long, Void> {

		/**
		 * Any value other than 999 means no redraw, so an untouched default never counts as
		 * success.
		 */
		int iResultCode = -1;
		String sError = "";
		int iUpdateCode;
		MyCustomProgressBar dialog = null;
		UpdateJobStatusInput jobStatusInput;

		@Override
		protected void onPreExecute() {
			// This is created on the UI thread before the background work starts, so onPostExecute
			// can always print it. On the version 1 path its fields stay unset.
			jobStatusInput = new UpdateJobStatusInput();
			try {
				dialog = General.showProgressDialog(JobDetailActivity.this, "Updating Job, Please wait...");
			} catch (Exception e) {
				General.SendError(e);
			}
		}

		@Override
		protected Void doInBackground(String... params) {
			PropertyInfo tempPI = null;
			SoapObject sendMessage = null;
			int odometerReading = 0;
			try {
				// The odometer is optional. If it is missing, null or not numeric, it stays 0 and
				// the status update is still sent.
				try {
					if(params.length > 1) {
						String odo = params[1];
						if(null != odo)
							odometerReading = Integer.parseInt(odo);
					}
				} catch (Exception e) {}
				// A non-numeric status code ends in the outer catch, and the exception message
				// becomes the error shown to the driver.
				iUpdateCode = Integer.parseInt(params[0]);

				// Version 2 sends one UpdateJobStatusInput carrying location, odometer and
				// timestamp. Any other version uses UpdateJobStatus with only auth, reservation
				// number and status, so the odometer is not sent there.
				if(providerSettings.UpdateJobStatusVersion == 2) {
					jobStatusInput.jobResNo = job.ResNo;
					jobStatusInput.newJobStatus = iUpdateCode;
					jobStatusInput.deviceLocation = General.session.getDeviceLocation();
					jobStatusInput.DriverId = General.session.driverAuthInput.DriverId;
					jobStatusInput.DriverPin = General.session.driverAuthInput.DriverPin;
					jobStatusInput.odometerReading = odometerReading;
					jobStatusInput.jobStatusDateTimeUtc = new Date();
					try {
						// Logging sits in its own try so that a logging failure cannot block the
						// status update.
						General.LogGpsActivity_Brahma(JobDetailActivity.this, "UpdateJobStatusInput| ResNo=" + job.ResNo + ", NewStatus=" + iUpdateCode + ", Type=UpdateJobStatus2");
					} catch (Exception ex) {
						//do nothing
					}

					tempPI = new PropertyInfo();
					tempPI.type = UpdateJobStatusInput.class;
					tempPI.name = "updateJobStatusInput";
					tempPI.setValue(jobStatusInput);
					sendMessage = General.CreateSoapRequest(JobDetailActivity.this, "http://www.tornelix.com/DriverNet", General.session.getDriverNetServerURL(),
							"UpdateJobStatus2", "", null, true, true, false, tempPI);

				} else {
					tempPI = new PropertyInfo();
					tempPI.type = PropertyInfo.STRING_CLASS;
					tempPI.name = "jobResNo";
					tempPI.setValue(job.ResNo);

					PropertyInfo newJobStatus = new PropertyInfo();
					newJobStatus.type = PropertyInfo.INTEGER_CLASS;
					newJobStatus.name = "newJobStatus";
					newJobStatus.setValue(iUpdateCode);

					try {
						General.LogGpsActivity_Brahma(JobDetailActivity.this, "UpdateJobStatusInput| ResNo=" + job.ResNo + ", NewStatus=" + iUpdateCode + ", Type=UpdateJobStatus");
					} catch (Exception ex) {
						//do nothing
					}
					sendMessage = General.CreateSoapRequest(JobDetailActivity.this, "http://www.tornelix.com/DriverNet", General.session.getDriverNetServerURL(),
							"UpdateJobStatus", "UpdateJobStatusResult", UpdateJobStatusResult.class, false, false, false,
							General.session.getDriverAuthInputPropertyInfo(), tempPI, newJobStatus);
				}

				String sTempResults = sendMessage.getProperty("ResultCode").toString();
				iResultCode = Integer.parseInt(sTempResults);
				// 999 is the only result code these tasks treat as success. The job detail is
				// reloaded here, off the UI thread, so onPostExecute only has to redraw from the
				// session.
				if (iResultCode == 999) {
					General.session.SelectedJobDetail = General.GetJobDetail(JobDetailActivity.this, job.ResNo, iJobType, job.JobNo);
				} else {
					sError = sendMessage.getProperty("ResultDescription").toString();
					// ksoap2 renders an empty element as "anyType{}", so an empty description is
					// replaced with a readable message.
					if (sError.equals("anyType{}")) {
						sError = "Error updating Job Status. Please try again.";
					}
				}
			} catch (Exception e) {
				General.SendError(e);
				sError = e.getMessage();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				if (sError.length() > 0) {
					General.ShowMessage(JobDetailActivity.this, "Error", sError);
					try {
						// The extra report with the printed input is sent only when the displayed
						// error text still contains "anyType".
						if (sError.contains("anyType"))
							General.SendError(new Exception("JobStatusUpdate Failed - " + jobStatusInput.print()));
					} catch (Exception ex) {
						General.SendError(ex);
					}
				} else {
					if (iResultCode == 999) {
						FillJobOfferDetail();
					}
				}
			} catch (Exception e) {
				General.SendError(e);
				General.ShowMessage(JobDetailActivity.this, "Error", e.getMessage());
			}
			if (dialog != null) {
				if (dialog.isShowing()) dialog.dismiss();
			}
			// The refresh timer restarts whether the update succeeded or failed.
			StartRefreshTimer();
		}

		@Override
		protected void onProgressUpdate(Long... values) {

		}

	}

}
