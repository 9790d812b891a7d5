/*
 * Plain Serializable model of a single job, covering the passenger, dispatch times, payment,
 * locations, extra services and passengers, documents and custom fields. Unlike the
 * KvmSerializable classes it has no index methods; Property holds the element name for each field.
 * The constructor gives most fields an empty or false value so they can be read without null
 * checks. JobNo, DispatchStatus, ResStatus, every Date field and Pickup and Dropoff are not set
 * there, so they keep Java defaults: 0 or null. SystemEstimatedEtaMinutes and the two
 * driving-metrics flags have no entry in Property.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class Job implements Serializable {
    
    private static final long serialVersionUID = -2368735484406713548L;

    /**
     * Each string equals its field name, except that SystemEstimatedEtaMinutes,
     * showGoogleDrivingMetics and showAppleDrivingMetrics have no entry.
     */
    public static class Property {

        public static final String JobNo = "JobNo";
        public static final String ResNo = "ResNo";
        public static final String PassengerFirstName = "PassengerFirstName";
        public static final String PassengerLastName = "PassengerLastName";
        public static final String ProfileId = "ProfileId";
        public static final String DispatchStatus = "DispatchStatus";
        public static final String DispatchDateTimeActualGMT = "DispatchDateTimeActualGMT";
        public static final String DispatchDateTimeActualLocal = "DispatchDateTimeActualLocal";
        public static final String PickupDateTimeScheduled = "PickupDateTimeScheduled";
        public static final String JobStartDateTime = "JobStartDateTime";
        public static final String JobEndDateTime = "JobEndDateTime";
        public static final String DropoffDateTimeActual = "DropoffDateTimeActual";
        public static final String DriverEta = "DriverEta";
        public static final String NumOfPassengers = "NumOfPassengers";
        public static final String NumOfStops = "NumOfStops";
        public static final String AccountName = "AccountName";
        public static final String AccountCode = "AccountCode";
        public static final String PaymentMethod = "PaymentMethod";
        public static final String CreditCardType = "CreditCardType";
        public static final String CreditCardCode = "CreditCardCode";
        public static final String CreditCardExpDate = "CreditCardExpDate";
        public static final String CreditCardNumberEnding = "CreditCardNumberEnding";
        public static final String FlatRateRaw = "FlatRateRaw";
        public static final String AccountDriverNotes = "AccountDriverNotes";
        public static final String PassengerDriverNotes = "PassengerDriverNotes";
        public static final String SpecialInstructions = "SpecialInstructions";
        public static final String Pickup = "Pickup";
        public static final String Dropoff = "Dropoff";
        public static final String Stops = "Stops";
        public static final String ExtraServices = "ExtraServices";
        public static final String PricingIsMandatory = "PricingIsMandatory";
        public static final String RideIsPriced = "RideIsPriced";
        public static final String SignatureSubmitted = "SignatureSubmitted";
        public static final String CreditCardSwiped = "CreditCardSwiped";
        public static final String PassengerDisputedCharges = "PassengerDisputedCharges";
        public static final String VehicleType = "VehicleType";
        public static final String ResType = "ResType";
        public static final String EmailAddress = "EmailAddress";
        public static final String ExtraPassengers = "ExtraPassengers";
        public static final String SuppressPricingOnServiceAck = "SuppressPricingOnServiceAck";
        public static final String ChangedFieldIdsList = "ChangedFieldIdsList";
        public static final String PassengerPhoneNumber = "PassengerPhoneNumber";
        public static final String CallerPhoneNumber = "CallerPhoneNumber";
        public static final String VehicleNumber = "VehicleNumber";
        public static final String ResStatus = "ResStatus";
        public static final String DocumentItems = "DocumentItems";
        public static final String JobCustomFields = "JobCustomFields";
        public static final String GratuityHandlingMethod = "GratuityHandlingMethod";
        public static final String isExtraDriver = "isExtraDriver";
        public static final String RunType = "RunType";
        public static final String PaymentMethodCode = "PaymentMethodCode";
        public static final String CurrencySymbol = "CurrencySymbol";
        public static final String CurrencyCode = "CurrencyCode";
        public static final String CellPhoneNumber = "CellPhoneNumber";
        public static final String ShowCollectVoucherFromPassenger = "ShowCollectVoucherFromPassenger";
        public static final String BackofficePaymentMethodCode = "BackofficePaymentMethodCode";
        public static final String NameSignOverride = "NameSignOverride";
        public static final String NameSignText = "NameSignText";
        public static final String healthSurveyCompleted = "healthSurveyCompleted";
        public static final String ServiceAckDisplayOption = "ServiceAckDisplayOption";
    }

    // Constructor
    
    public Job(){
        
        // The constructor never sets JobNo, DispatchStatus, ResStatus, SystemEstimatedEtaMinutes,
        // the Date fields, Pickup, Dropoff or the two driving-metrics flags.
        ResNo = "";
        NumOfPassengers = 0;
        NumOfStops = 0;
        PassengerFirstName = "";
        PassengerLastName = "";
        AccountName = "";
        AccountCode = "";
        // PaymentMethod, CreditCardType, ResType, GratuityHandlingMethod and
        // ServiceAckDisplayOption are numeric codes that start at 0.
        PaymentMethod = 0;
        CreditCardType = 0;
        CreditCardCode = "";
        CreditCardNumberEnding = "";
        FlatRateRaw = 0;
        AccountDriverNotes = "";
        PassengerDriverNotes = "";
        SpecialInstructions = "";
        // Each collection starts as an empty ArrayList, so a new Job can be looped over without
        // null checks.
        Stops = new ArrayList<JobLocation>();
        ExtraServices = new ArrayList<JobExtraService>();
        // These five are boxed Boolean; setting them to false here keeps an unboxing read on a
        // fresh Job from throwing NullPointerException.
        PricingIsMandatory = false;
        RideIsPriced = false;
        SignatureSubmitted = false;
        CreditCardSwiped = false;
        PassengerDisputedCharges = false;
        VehicleType = "";
        ProfileId = "";
        // ResType is a char, so 0 here is the character with code zero and not the digit '0'.
        ResType = 0;
        EmailAddress = "";
        ExtraPassengers = new ArrayList<JobExtraPassenger>();
        SuppressPricingOnServiceAck = false;
        ChangedFieldIdsList = "";
        PassengerPhoneNumber = "";
        CallerPhoneNumber = "";
        VehicleNumber = "";
        DriverEta = "";
        DocumentItems = new ArrayList<JobDocumentItem>();
        JobCustomFields = new ArrayList<JobCustomField>();
        GratuityHandlingMethod = 0;
        isExtraDriver = false;
        RunType = "";
        PaymentMethodCode = "";
        CellPhoneNumber = "";
        ShowCollectVoucherFromPassenger = false;
        BackofficePaymentMethodCode = "";
        // NameSignOverride starts as a new NameSignCompany, so a fresh Job has a non-null override
        // object.
        NameSignOverride = new NameSignCompany();
        NameSignText = "";
        healthSurveyCompleted = false;
        ServiceAckDisplayOption = 0;
        CurrencyCode = "";
        CurrencySymbol = "";
    }
    
    /**
     * Not set by the constructor, so it stays 0 until assigned.
     */
    public int JobNo;
    public String ResNo;
    public int NumOfPassengers;
    public int NumOfStops;
    public String PassengerFirstName;
    public String PassengerLastName;
    public String ProfileId;
    
    /**
     * None of the Date fields are set in the constructor, so each stays null until filled.
     */
    public Date JobStartDateTime; 
    public Date JobEndDateTime;
    public Date DropoffDateTimeActual;
    public Date DispatchDateTimeActualGMT;
    public Date DispatchDateTimeActualLocal;
    public int DispatchStatus;
    public Date PickupDateTimeScheduled;
    /**
     * This field has no Property name and is not set in the constructor, so it stays 0 unless
     * assigned elsewhere.
     */
    public int SystemEstimatedEtaMinutes;
    
    public String AccountName;
    public String AccountCode;
    public int PaymentMethod;
    public int CreditCardType;
    public Date CreditCardExpDate;
    public String CreditCardCode;
    public String CreditCardNumberEnding;
    /**
     * A float; the constructor sets it to 0.
     */
    public float FlatRateRaw;
    public String AccountDriverNotes;
    public String PassengerDriverNotes;
    public Boolean SignatureSubmitted;
    public Boolean CreditCardSwiped;
    public Boolean PassengerDisputedCharges;
    public String SpecialInstructions;
    /**
     * Pickup and Dropoff start null, while Stops starts as an empty list.
     */
    public JobLocation Pickup;
    public JobLocation Dropoff;
    public ArrayList<JobLocation> Stops;
    public ArrayList<JobExtraService> ExtraServices;
    public Boolean PricingIsMandatory;
    public Boolean RideIsPriced;
    public String VehicleType;
    /**
     * A char code that reads as zero until assigned.
     */
    public char ResType;
    public String EmailAddress;
    public ArrayList<JobExtraPassenger> ExtraPassengers;
    public boolean SuppressPricingOnServiceAck;
    public String ChangedFieldIdsList;
    public String PassengerPhoneNumber;
    public String CallerPhoneNumber;
    public String VehicleNumber;
    public int ResStatus;
    public String DriverEta;
    public ArrayList<JobDocumentItem> DocumentItems;
    public ArrayList<JobCustomField> JobCustomFields;
    public int GratuityHandlingMethod;
    /**
     * Neither flag has a Property name or a constructor value, so both start false.
     */
    public boolean showGoogleDrivingMetics;
    public boolean showAppleDrivingMetrics;
    public boolean isExtraDriver;
    public String RunType;
    public String PaymentMethodCode;
    public String CellPhoneNumber;
    public boolean ShowCollectVoucherFromPassenger;
    public String BackofficePaymentMethodCode;
    public NameSignCompany NameSignOverride; //override the name sign company
    public String NameSignText;
    public boolean healthSurveyCompleted;
    /**
     * Set to 0 in the constructor.
     */
    public int ServiceAckDisplayOption;
    public String CurrencyCode;
    public String CurrencySymbol;
}
