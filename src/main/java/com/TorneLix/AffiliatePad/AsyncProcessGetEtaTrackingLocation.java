/*
 * Background task for ETA tracking. It asks the DriverNet server, over SOAP
 * GetEtaTrackingLocation, which location the driver should be tracked against. It classifies the
 * answer into a result code and, at a throttled rate, measures road distance and time from the
 * device's current location to that point. It then reports everything back with
 * ReportLocationEtaTracking. Credentials, server URL, current location, provider settings and the
 * last measurement time come from General.session. The fields dDistance and iSeconds carry the
 * metrics from the helper into the report.
 */
package com.TorneLix.AffiliatePad;

import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;

import com.TorneLix.AffiliatePad.BrahmaServer.Variables;
import com.TorneLix.AffiliatePad.DriverNet.DrivingMetrics;
import com.TorneLix.AffiliatePad.DriverNet.GetEtaTrackingLocationInput;
import com.TorneLix.AffiliatePad.DriverNet.GetEtaTrackingLocationResult;
import com.TorneLix.AffiliatePad.DriverNet.JobLocation;
import com.TorneLix.AffiliatePad.DriverNet.ReportLocationEtaTrackingInput;
import com.TorneLix.AffiliatePad.DriverNet.ReportLocationEtaTrackingResult;

import java.util.Date;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class AsyncProcessGetEtaTrackingLocation extends
		AsyncTask<String, Long, Void> {

	String sError 			= "";
	
	Context context;
	
	GetEtaTrackingLocationResult result;
	
	 /**
	  * dDistance and iSeconds stay 0 unless getDistanceAndDurationFromGoogle runs during this
	  * execution, so a skipped lookup reports zero metrics.
	  */
	 double dDistance 	= 0;
	
	 int iSeconds 	= 0;
	
	public AsyncProcessGetEtaTrackingLocation(Context _context)
	{
		
		context = _context;
	}
	@Override
	protected Void doInBackground(String... params) {

		try {
			
			GetEtaTrackingLocationInput input = new GetEtaTrackingLocationInput();

			input.DriverId = General.session.getDriverAuthInput().DriverId;

			input.DriverPin = General.session.getDriverAuthInput().DriverPin;

			PropertyInfo pi = new PropertyInfo();
			pi.type = GetEtaTrackingLocationInput.class;
			pi.name = "getEtaTrackingLocationInput";
			pi.namespace = "http://www.tornelix.com/DriverNet";
			pi.setValue(input);

			SoapObject soapObject = General.CreateSoapRequest(context,
					"http://www.tornelix.com/DriverNet",
					General.session.getDriverNetServerURL(), 
					"GetEtaTrackingLocation",
					"GetEtaTrackingLocationResult",
					GetEtaTrackingLocationResult.class, 
					true, 
					true,
					false, 
					pi);
			
			result = new GetEtaTrackingLocationResult();
			
			// With a null response the result keeps whatever ResultCode
			// GetEtaTrackingLocationResult starts with.
			if(soapObject != null)
			{
				result.ResultCode = Integer.parseInt(soapObject
						.getProperty("ResultCode").toString());
				result.ResultDescription = soapObject.getProperty("ResultDescription")
						.toString();
			}

		// Only a successful lookup leads to a report; any other code ends the task without a
		// second call.
		if(result.ResultCode ==  Variables.MethodResultBase.ResultCode.Success.intValue()){
					
			ReportLocationEtaTrackingInput inputRep = new ReportLocationEtaTrackingInput();
					
			// A missing or non-numeric trackingType throws into the outer catch, and no report is
			// sent.
			result.trackingType = Integer.parseInt(soapObject.getProperty("trackingType").toString());
			
			JobLocation location = new JobLocation();
			SoapObject soapLocation = null;
		
			// A missing property or one that is not a SoapObject is treated the same as no
			// location.
			try{soapLocation =  (SoapObject) soapObject.getProperty("location");}
			catch(Exception ex)
			{
				soapLocation = null;
			}
			
			if(soapLocation == null) location = null;
			else {
				
				try{
					// Parsing errors are swallowed, so the location may be partly filled and is
					// then judged by the coordinate checks below.
					General.getJobLocationInfo(location,soapLocation);
				}
				catch(Exception ex)
				{
					
				}
				
			}
			
			result.location = location;
			
			try{if(soapObject.hasProperty("trackingReference")) result.trackingReference = soapObject.getProperty("trackingReference").toString();
			}
			catch(Exception ex)
			{
				General.SendError(ex);
			}
			
			
					    // The checks run in order, so a response with a (0,0) coordinate is
					    // reported as -2 even if location services are also off.
					    if(result.location == null)
					    {	
					    	inputRep.resultCode = -1; //no location found in response or null returned
					    }
					    else if(result.location.Coordinate == null ||(result.location.Coordinate.Latitude == 0 && result.location.Coordinate.Longitude == 0) )
						{
					    	inputRep.resultCode = -2; //location found but latitude longitute is wrong
					    }
					    else if (! General.IsLocationServicesEnabled(context)) 
					     {
					    	inputRep.resultCode = -3; //location services disabled
					     }
						else{
							
								// With the default of 300 seconds kept when the settings path
								// throws, the interval becomes trackingFrequencySeconds minus 5
								// with a floor of 60; a frequency of 30 gives 25 and then 60, and
								// 120 gives 115.
								int iDistanceMatrixRate = 5*60;
								
								try{
																		
									iDistanceMatrixRate = General.session.providerSettings.locationEtaTrackingSettings.trackingFrequencySeconds - 5 ;
									
								}catch(Exception ex)
								{
									General.SendError(ex);
								}
								
								if(iDistanceMatrixRate < 60)
								{
									iDistanceMatrixRate = 60;
								}
								
								long iDistanceMatrixLastRunTime = 0;
							
								try{
							
									// If dateLastDistanceMatrixRun is null, the caught exception
									// leaves the elapsed time at 0, which never exceeds the rate
									// of at least 60, so no lookup runs.
									iDistanceMatrixLastRunTime = ((new Date()).getTime() - General.session.dateLastDistanceMatrixRun.getTime())/1000;//seconds
								
								}catch(Exception ex)
								{
									General.SendError(ex);
								}
								
								if(iDistanceMatrixLastRunTime > iDistanceMatrixRate)
								{
								
									// The timestamp is set before the lookup, so a failed lookup
									// still waits a full interval before the next try.
									General.session.dateLastDistanceMatrixRun = new Date(); 
								
					            	getDistanceAndDurationFromGoogle();
					    	
								}
								
					    	// 999 is sent whether or not the lookup ran this time; when it was
					    	// skipped the metrics are 0.
					    	inputRep.resultCode = 999; 
							 
						}
					    
					    inputRep.DriverId = General.session.getDriverAuthInput().DriverId;
					    inputRep.DriverPin = General.session.getDriverAuthInput().DriverPin;
					    inputRep.ProviderCode =  General.session.getDriverAuthInput().ProviderCode;
					    inputRep.resultDescription =  result.ResultDescription;
					    
					    inputRep.trackingType =  result.trackingType;

					    inputRep.trackingReference = result.trackingReference;
					  
					    // The report carries the device's own position alongside the metrics to
					    // the tracked location.
					    inputRep.deviceLocation = General.session.getDeviceLocation();
							
					    DrivingMetrics metricsToTrackingLocation = new DrivingMetrics();
					    metricsToTrackingLocation.distanceMeters = dDistance;
					    metricsToTrackingLocation.durationSeconds = iSeconds ;
					     
					    inputRep.metricsToTrackingLocation = metricsToTrackingLocation;
					    inputRep.deviceIdleEvents = null;
					   
					    PropertyInfo piRE = new PropertyInfo();
						piRE.type = ReportLocationEtaTrackingInput.class;
						piRE.name = "reportLocationEtaTrackingInput";
						piRE.namespace = "http://www.tornelix.com/DriverNet";
						piRE.setValue(inputRep);
				
					 
					SoapObject soapReportEtaObjectResult = General.CreateSoapRequest(
						  										  context,
						  										  "http://www.tornelix.com/DriverNet",
						  										  General.session.getDriverNetServerURL(), 
						  										  "ReportLocationEtaTracking",
						  										  "ReportLocationEtaTrackingResult",
						  										  ReportLocationEtaTrackingResult.class, 
						  										  true, 
						  										  true, 
						  										  false, 
						  										  piRE);
					 
					ReportLocationEtaTrackingResult  reportLocationEtaTrackingResult = new ReportLocationEtaTrackingResult();
			 
					// A null report response makes this line throw into the outer catch, which
					// records the error.
					reportLocationEtaTrackingResult.ResultCode = Integer.parseInt(soapReportEtaObjectResult.getProperty("ResultCode").toString());
					
					reportLocationEtaTrackingResult.ResultDescription = soapReportEtaObjectResult.getProperty("ResultDescription").toString();
					 
					 }
			 
		} catch (Exception ex) {
			
			General.SendError(ex);
			 
			sError = ex.getMessage();
		}

		return null;
	}

	/**
	 * Prefers road distance and duration from the directions helper and falls back to
	 * straight-line meters with 0 seconds when the helper returns null or throws. The
	 * current-location reads sit outside the try, so a null currentLocation throws to
	 * doInBackground's catch and skips the report.
	 */
	private void getDistanceAndDurationFromGoogle() {

		double sLatitude = General.session.currentLocation.getLatitude();
	    double sLongitude = General.session.currentLocation.getLongitude();
		  
	    double dLatitude = 0;
	    double dLongitude = 0;
	    
	    dLatitude = result.location.Coordinate.Latitude;
	    
	    dLongitude = result.location.Coordinate.Longitude;
	    
	     try {
	    
	 	    	General.GoogleDirectionsRouteHelper jsonParser = new General.GoogleDirectionsRouteHelper();
	 	    	
	 	    	General.GoogleDirectionsRouteHelper.RouteInfo routeInfo = jsonParser.getRouteInfo(sLatitude, sLongitude, dLatitude, dLongitude);
	    
	 	    	if(routeInfo != null)
	 	    	{
				
	 	    		dDistance = routeInfo.distanceMeters;
	 	    		iSeconds = routeInfo.durationSeconds;
	 	    	}
				else
				{
					  dDistance  = findStraightLineDistance(result.location);
					  iSeconds = 0;
				}
				   
	     } catch (Exception ex) {
				General.SendError(ex);
				 
				dDistance =  findStraightLineDistance(result.location);
				// straight line distance to the location
				iSeconds = 0;
	      }
		return;
}

	/**
	 * Location.distanceBetween writes the distance in meters to element 0 (the other elements
	 * receive bearings), and the cast truncates it, so 1234.7 becomes 1234. Any failure returns
	 * -1.
	 */
	private double findStraightLineDistance(JobLocation location)
	{
		 
		int distanceMeters = 0;
		 
		try{
			 float[] resultDistance = new float[3];
			
			Location.distanceBetween(General.session.currentLocation.getLatitude(), General.session.currentLocation.getLongitude(),location.Coordinate.Latitude,location.Coordinate.Longitude, resultDistance);
			
			distanceMeters = (int) resultDistance[0];
			
			}
			catch(Exception ex)
			{
				General.SendError(ex);
				 
				distanceMeters = -1;
				 
			}
			
			return distanceMeters;
	}
	
	@Override
	protected void onPreExecute() {

	}

	@Override
	protected void onPostExecute(Void result) {

		
	}

	@Override
	protected void onProgressUpdate(Long... values) {

	}
	
}
