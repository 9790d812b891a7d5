/*
 * Serializable holder for a driver session. It keeps provider and login identity, the current job,
 * which screens are open, new-job-offer timing, lookup lists and status flags. The copying
 * constructor assigns a fixed subset of fields from an AppSession, so objects and lists are shared
 * with the source rather than cloned. Every field it does not copy keeps its declared initializer.
 * A null source leaves the whole object at its defaults.
 */
package com.TorneLix.AffiliatePad;

import com.TorneLix.AffiliatePad.DriverNet.Airline;
import com.TorneLix.AffiliatePad.DriverNet.Airport;
import com.TorneLix.AffiliatePad.DriverNet.DispatchStatusConfig;
import com.TorneLix.AffiliatePad.DriverNet.DriverAuthInput;
import com.TorneLix.AffiliatePad.DriverNet.GetRidePricingDetailResult;
import com.TorneLix.AffiliatePad.DriverNet.JobSummary;
import com.TorneLix.AffiliatePad.DriverNet.NameSignCompany;
import com.TorneLix.AffiliatePad.DriverNet.ProviderSettings;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * Java serialization requires every non-null field's type, including ProviderSettings,
 * DriverAuthInput and the list element types, to be Serializable too, or writing throws
 * NotSerializableException.
 */
public class AppSessionInMemory implements Serializable{
    /**
     * The fixed serialVersionUID lets streams written earlier still deserialize after compatible
     * edits; changing it makes them fail with InvalidClassException.
     */
    private static final long serialVersionUID = -2577039913425761247L;
 public AppSessionInMemory() {    }
 
 /**
  * Plain reference assignment shares each object with the source, so a later change inside, say,
  * providerSettings or Airports is seen through both sessions.
  */
 public AppSessionInMemory(AppSession appsession) {
  
  // A null source is allowed and yields the same state as the no-argument constructor.
  if(appsession != null){
  
   this.providerName = appsession.providerName;
   this.providerCode = appsession.providerCode;
   this.loginName = appsession.loginName;
   this.loginPassword = appsession.loginPassword;
   this.firstName = appsession.firstName;
   this.lastName = appsession.lastName;
   this.currentJob = appsession.currentJob;
   this.currentResNo = appsession.currentResNo;
   this.DriverNetServerURL = appsession.DriverNetServerURL;
   this.providerSettings = appsession.providerSettings;
   this.driverAuthInput = appsession.driverAuthInput; 
   this.IsInNewJobOfferScreen = appsession.IsInNewJobOfferScreen; 
   this.IsInJobDetailScreen = appsession.IsInJobDetailScreen; 
   this.IsInNewRideScreen = appsession.IsInNewRideScreen; 
   this.NewJobOfferSecondsRemaining = appsession.NewJobOfferSecondsRemaining;
   this.NewJobDispatchDateTimeActualGMT = appsession.NewJobDispatchDateTimeActualGMT; 
   this.GMTDateTimeDifferentWithProvider = appsession.GMTDateTimeDifferentWithProvider;
   this.NewJobOfferResNo = appsession.NewJobOfferResNo;
   this.SelectedJobDetail = appsession.SelectedJobDetail;
   this.iNoOfCurrentJobs = appsession.iNoOfCurrentJobs;
   this.Airports = appsession.Airports;
   this.Airlines = appsession.Airlines; 
   // The fields declared from sPath onward, apart from iNewJobOfferSecondsRemaining, are not
   // copied and keep their initializers.
   this.iNewJobOfferSecondsRemaining = appsession.iNewJobOfferSecondsRemaining;
   
  }
 }
    
    /**
     * Provider name
     */
    public String providerName;
    
    /**
     * Provider code
     */
    public String providerCode;

    /**
     * Login name
     */
    public String loginName;
    
    /**
     * Login password
     */
    public String loginPassword;
    
    
    /**
     * First Name
     */
    public String firstName;
    
    /**
     * Last name
     */
    public String lastName;

    /**
     * Current job type
     */
    public String currentJob;

    
    /**
     * Current reservation number
     */
    public String currentResNo;

    public String DriverNetServerURL;

    public ProviderSettings providerSettings  = null ;
    
    public DriverAuthInput  driverAuthInput = null ;
    
    public boolean IsInNewJobOfferScreen = false;
    
    public boolean IsInJobDetailScreen = false;
    
    public boolean IsInNewRideScreen = false;
    
    public long NewJobOfferSecondsRemaining = 0; 
    
    public Date NewJobDispatchDateTimeActualGMT;
    
    public long GMTDateTimeDifferentWithProvider;
    
    /**
     * Starts as an empty string rather than null, so string calls on it are valid before any offer
     * arrives.
     */
    public String NewJobOfferResNo = "";
    
    public GetRidePricingDetailResult SelectedJobDetail = null ;
    
    public int iNoOfCurrentJobs = 0; 
    
    /**
     * Airports and Airlines stay null unless copied from an AppSession that has them.
     */
    public ArrayList<Airport> Airports;
    
    public ArrayList<Airline> Airlines;
    
    public String sPath;
    
    public long iNewJobOfferSecondsRemaining  = 0;
    
    public ArrayList<DispatchStatusConfig> DispatchCodes  = new ArrayList<DispatchStatusConfig>();
    
    public ArrayList<NameSignCompany> nameSignCompany  = new ArrayList<NameSignCompany>();
    
    public String nameSignCompanyIDs = "" ; 
    
    /**
     * Holds -1 until code elsewhere assigns an index.
     */
    public int nameSignCompanyCutsomtEntryIndex = -1; 
    
    /**
     * Unlike myCurrentJobsRidesChanged, which starts as an empty list, this list is null until
     * assigned.
     */
    public ArrayList<JobSummary> myCurrentJobs;
    
    public ArrayList<JobSummary> myCurrentJobsRidesChanged  = new ArrayList<JobSummary>();
    
    public int myJobsChanged = 0;
    
    public boolean blBlink = false;
    
    public boolean IsLoggedIn = false;
    
    public boolean IsLocationServicesRequired = false;
    
    public boolean IsLocationServicesDisalbeAndShowMessage = false;
    
    /**
     * The only flag that starts true; every other boolean here starts false.
     */
    public boolean blIsAppSignOff = true; 
    
   
}
