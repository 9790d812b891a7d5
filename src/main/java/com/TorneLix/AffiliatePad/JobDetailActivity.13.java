package com.TorneLix.AffiliatePad;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.TorneLix.AffiliatePad.DriverNet.DeviceLocation;
import com.TorneLix.AffiliatePad.DriverNet.GetJobDocumentDetailInput;
import com.TorneLix.AffiliatePad.DriverNet.GetJobDocumentDetailResult;
import com.TorneLix.AffiliatePad.DriverNet.Job;
import com.TorneLix.AffiliatePad.DriverNet.JobDocumentDetailHtml;
import com.TorneLix.AffiliatePad.DriverNet.JobDocumentDetailImage;
import com.TorneLix.AffiliatePad.DriverNet.ProviderSettings;
import com.TorneLix.AffiliatePad.DriverNet.SetRideCompleteInput2;
import com.TorneLix.AffiliatePad.DriverNet.SetRideCompleteResult;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class JobDetailActivity extends BottomMenuActivity
{
	/**
	 * Reloads the selected job into the session. Leaves the screen when the job is gone or has a
	 * closing status; otherwise refreshes the views and buttons.
	 */
	private class AsyncProcessRefreshJobDetail extends AsyncTask<String, Long, Void>
	{
		String sError = "", sResNo = "";

		@Override
		protected void onPreExecute()
		{
			try
			{
				prgbJobRefresh.setVisibility(View.VISIBLE);
			}
			catch (Exception e)
			{
				General.SendError(e);
			}
		}

		@Override
		protected Void doInBackground(String... params)
		{
			try
			{
				// An explicit ResNo is fetched with job number 0; with no argument the current
				// job's ResNo and JobNo are used.
				if (params.length != 0)
				{
					sResNo = params[0];
					General.session.SelectedJobDetail = General.GetJobDetail(JobDetailActivity.this, sResNo, iJobType, 0);
				}
				else
				{
					sResNo = job.ResNo;
					General.session.SelectedJobDetail = General.GetJobDetail(JobDetailActivity.this, sResNo, iJobType, job.JobNo);
				}
			}
			catch (Exception ex)
			{
				// sError is set only when reporting the first error itself throws. A failed fetch
				// leaves SelectedJobDetail at its previous value.
				try
				{
					General.SendError(ex);
				}
				catch (Exception e)
				{
					General.SendError(e);
					sError = e.getMessage();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			try
			{
				// Stays 0 when the detail or its JobDetail is missing, so none of the status tests
				// below match on their own.
				int iRideStatus = 0;
				try
				{
					iRideStatus = General.session.SelectedJobDetail.JobDetail.ResStatus;
				}
				catch (Exception e)
				{
					General.SendError(e);
				}
				// Job gone, cancelled or completed: leave the detail screen
				if (!General.blIsPricingRide && (sError.length() > 0 || General.session.SelectedJobDetail == null || General.session.SelectedJobDetail.JobDetail.ResNo.isEmpty() || iRideStatus == 10 || iRideStatus == 200 || iRideStatus == 220))
				{
					General.RemoveFromDevice("Affiliate_Job_URL");
					disposeMe();
					sCurrentResNo = "";
					Bundle b = new Bundle();
					b.putString("ResNo", sResNo);
					Intent intentObj = new Intent(JobDetailActivity.this, LoginActivity.class);
					// Of the statuses that close the screen, only 220 is passed on as a completed
					// job; 10, 200 and every other exit report false.
					if (iRideStatus == 220)
					{
						b.putBoolean("AffiliatePad_IsJobCompleted", true);
					}
					else
					{
						b.putBoolean("AffiliatePad_IsJobCompleted", false);
					}
					intentObj.putExtra("AffiliateJobUnassigned_Bundle", b);
					startActivity(intentObj);
					finish();
				}
				else
				{
					FillJobOfferDetail();
					EnableUpdateButtons();
				}
			}
			catch (Exception ex)
			{
				General.SendError(ex);
			}
			finally
			{
				try
				{
					prgbJobRefresh.setVisibility(View.GONE);
				}
				catch (Exception e)
				{
					General.SendError(e);
				}
			}
		}

		@Override
		protected void onProgressUpdate(Long... values)
		{
		}
	}

	/**
	 * Fetches one job document. Type 0 opens the image viewer and any other type opens the HTML
	 * viewer.
	 */
	private class AsyncProcessGetJobDocumentDetail extends AsyncTask<String, Long, Void>
	{
		MyCustomProgressBar dialog = null;
		String sError = "";
		SoapObject soLandImageData = null, soPortImageData = null, soHtmlData=null;

		@Override
		protected void onPreExecute()
		{
			dialog = General.showProgressDialog(JobDetailActivity.this, "Please wait...");
		}

		@Override
		protected Void doInBackground(String... params)
		{
			try
			{
				SoapObject result = General.CreateSoapRequest(JobDetailActivity.this, "http://www.soap-service.example/DriverNet", General.session.getDriverNetServerURL(), "GetJobDocumentDetail", GetJobDocumentDetailResult.class.getName(), GetJobDocumentDetailResult.class, true, true, false, piDocumentItems);

				// 999 is the only success code; any other code takes ResultDescription as the
				// error.
				if (999==Integer.parseInt(result.getProperty("ResultCode").toString()))
				{
					if (inputGetJobDocumentDetail.jobDocumentType == 0)
					{
						try
						{
							soLandImageData = (SoapObject) result.getProperty("landscapeImageData");
						}
						catch (Exception ex)
						{
						}

						try
						{
							soPortImageData = (SoapObject) result.getProperty("portraitImageData");
						}
						catch (Exception ex)
						{
						}

						// Use one orientation's image for the other when only one is sent
						try
						{
							if (soPortImageData != null && soLandImageData == null)
							{
								soLandImageData = soPortImageData;
							}
							else if (soLandImageData != null && soPortImageData == null)
							{
								soPortImageData = soLandImageData;
							}
						}
						catch (Exception ex)
						{
							General.SendError(ex);
						}

					}
					else
					{
						try
						{
							soHtmlData = (SoapObject) result.getProperty("htmlData");
						}
						catch (Exception ex)
						{
						}
					}

					sError = "";
				}
				else
				{
					sError = result.getProperty("ResultDescription").toString();
					// ksoap2 renders an empty element as "anyType{}", so an empty description
					// becomes an empty error here.
					sError = sError.replace("anyType{}", "");
				}
			}
			catch (Exception ex)
			{
				General.SendError(ex);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			try
			{
				if (sError.length() > 0)
				{
					General.ShowMessage(JobDetailActivity.this, "Error", sError);
					return;
				}
				// These objects are built even when no data came back, so the next screen always
				// gets non-null objects with unset fields.
				JobDocumentDetailImage portraitImage = new JobDocumentDetailImage();
				JobDocumentDetailImage landscapeImage = new JobDocumentDetailImage();
				JobDocumentDetailHtml jobDocumentDetailHtml = new JobDocumentDetailHtml();
				
				if(soHtmlData!=null)
				{
					try
					{
						jobDocumentDetailHtml.htmlRaw = String.valueOf(soHtmlData.getProperty("htmlRaw"));
					}
					catch(Exception ex){}
				}
				
				if (soLandImageData != null)
				{
					try
					{
						landscapeImage.imageBytes = String.valueOf(soLandImageData.getProperty("imageBytes"));
					}
					catch(Exception ex){}
					try
					{
							landscapeImage.buttonColor = String.valueOf(soLandImageData.getProperty("buttonColor"));
					}
					catch(Exception ex){}
				}
				if (soPortImageData != null)
				{
					try
					{
						portraitImage.imageBytes = String.valueOf(soPortImageData.getProperty("imageBytes"));
					}
					catch(Exception ex){}
					try
					{
						portraitImage.buttonColor = String.valueOf(soPortImageData.getProperty("buttonColor"));
					}
					catch(Exception ex){}
				}

				// Type 0 hands both images over through the session; every other type sends the
				// HTML and title as intent extras.
				if (inputGetJobDocumentDetail.jobDocumentType == 0)
				{
					General.session.PortraitDocumentImage = portraitImage;
					General.session.LandscapeDocumentImage = landscapeImage;
					
					Intent activityIntent;
					activityIntent = new Intent(JobDetailActivity.this, JobDocumentItemImageActivity.class);
					startActivity(activityIntent);
				}
				else
				{
					Bundle bun = new Bundle();
					bun.putSerializable("documentHtml", jobDocumentDetailHtml);
					bun.putString("title", title);
					
					Intent activityIntent;
					activityIntent = new Intent(JobDetailActivity.this, JobDocumentItemHtmlActivity.class);
					activityIntent.putExtras(bun);
					startActivity(activityIntent);
				}
			}
			catch (Exception ex)
			{
				General.SendError(ex);
				General.ShowMessage(JobDetailActivity.this, "Error", ex.getMessage());
			}
			finally
			{
				try
				{
					if (dialog != null && dialog.isShowing())
					{
						dialog.dismiss();
					}
				}
				catch (Exception ex)
				{
					General.SendError(ex);
				}
			}
		}

		@Override
		protected void onProgressUpdate(Long... values)
		{
		}
	}

	/**
	 * Marks the current job's ride as over on the server, taking an optional final odometer
	 * reading as its argument.
	 */
	private class AsyncProcessRideOver extends AsyncTask<Integer, Long, Void>
	{
		MyCustomProgressBar dialog = null;
		/**
		 * -999 means no result code was parsed, for example when the request threw.
		 */
		int iResultCode = -999;
		String sError = "";

		@Override
		protected void onPreExecute()
		{
			try
			{
				dialog = General.showProgressDialog(JobDetailActivity.this, "Updating Job, Please wait...");
			}
			catch (Exception e)
			{
				General.SendError(e);
			}
		}

		@Override
		protected Void doInBackground(Integer... params)
		{
			int iFinalOdometer = 0;
			try
			{
				// With no argument the ride is closed with an odometer reading of 0.
				if (params != null && params.length > 0)
				{
					iFinalOdometer = params[0];
				}
			}
			catch (Exception ig)
			{
				General.SendError(ig);
			}

			try
			{
				SetRideCompleteInput2 rd = new SetRideCompleteInput2();
				rd.DriverId = General.session.getDriverAuthInput().DriverId;
				rd.DriverPin = General.session.getDriverAuthInput().DriverPin;
				rd.odometerReading = iFinalOdometer;
				rd.DropoffZipCode = "";
				rd.ResNo = job.ResNo;
				
				try
				{
					General.LogGpsActivity_Brahma(JobDetailActivity.this,"SetRideCompleteInput|"+job.ResNo);
				}
				catch(Exception exc){}
				
				// Only option 1 sends the current location; otherwise an empty DeviceLocation is
				// sent, so the field is never null.
				if (providerSettings.jobDetailSettings.rideOverDeviceLocationOption == 1)
				{
					rd.deviceLocation = General.session.getDeviceLocation();
				}
				else
				{
					rd.deviceLocation = new DeviceLocation();
				}

				PropertyInfo pi = new PropertyInfo();
				pi.type = SetRideCompleteInput2.class;
				pi.name = "setRideCompleteInput";
				pi.namespace = "http://www.soap-service.example/DriverNet";
				pi.setValue(rd);

				SoapObject result = General.CreateSoapRequest(JobDetailActivity.this, "http://www.soap-service.example/DriverNet", General.session.getDriverNetServerURL(), "SetRideComplete", "SetRideCompleteResult", SetRideCompleteResult.class, true, true, false, pi);

				SoapObject udata = result;
				iResultCode = Integer.parseInt(udata.getProperty("ResultCode").toString());

				if (iResultCode == 999)
				{
					// Overwrites the session's job detail and pricing with the server's.
					// SelectedJobDetail must already be set; if it isn't, the exception message
					// becomes the error shown.
					General.session.SelectedJobDetail.JobDetail = General.ParseJobDetail((SoapObject) udata.getProperty("JobDetail"));
					General.session.SelectedJobDetail.ridePricingDetail = General.ParsePricing((SoapObject) udata.getProperty("RidePricingDetail"));
				}
				else
				{
					sError = udata.getProperty("ResultDescription").toString();
				}
			}
			catch (Exception e)
			{
				General.SendError(e);
				sError = e.getMessage();
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(Long... values)
		{

		}

		@Override
		protected void onPostExecute(Void result)
		{
			try
			{
				// The dialog is dismissed before any message box so the two never overlap.
				if (dialog != null && dialog.isShowing())
				{
					dialog.dismiss();
				}
				if (sError.length() > 0)
				{
					General.ShowMessage(JobDetailActivity.this, "Error", sError);
				}
				else if (iResultCode == 999)
				{
					// Order matters: clear local state and the stored job URL, run the refresh
					// once on the UI thread, then open LoginActivity.
					disposeMe();
					General.RemoveFromDevice("Affiliate_Job_URL");
					TimerRefreshJobDetail.run();
					JobDetailActivity.this.startActivity(new Intent(JobDetailActivity.this, LoginActivity.class));
				}
				else
				{
					General.ShowMessage(JobDetailActivity.this, "Error", "Ride over not updated.");
				}
			}
			catch (Exception e)
			{
				General.SendError(e);
				General.ShowMessage(JobDetailActivity.this, "Error", e.getMessage());
			}
			// Sits outside the try, so the refresh timer restarts after every outcome, including
			// success.
			StartRefreshTimer();
		}
	}

	/**
	 * Used both as the periodic timer callback and as a direct one-off refresh.
	 */
	private Runnable TimerRefreshJobDetail = new Runnable()
	{
		@Override
		public void run()
		{
			runGetJobDetails();
		}
	};

	int iJobType;
	Job job;

	ProgressBar prgbJobRefresh;

	ProviderSettings providerSettings = null;
	GetJobDocumentDetailInput inputGetJobDocumentDetail = null;
	PropertyInfo piDocumentItems = null;
	String title = "";

	String sCurrentResNo = "";
}
