/*
 * Defines integer codes 0 to 54 for ride fields, covering account, card, passenger, pickup,
 * dropoff, flight, vehicle, stop and document items. GetString turns a code into a human-readable
 * label. The codes are plain int constants, so callers can pass any int. GetString's switch has a
 * case for every constant, gives code 0 the label "Unknown", and returns an empty string for any
 * value it does not list.
 */
package com.TorneLix.AffiliatePad.DriverNet;

/**
 * The constants are compile-time ints used as switch labels, so two constants with the same value
 * would stop GetString from compiling. A new code therefore needs a fresh number and its own case.
 */
public class DriverNetRideWatchListField {
    /**
     * Code 0 has a real label, "Unknown". Codes outside the range get an empty string instead.
     */
    public static final int Unknown = 0;
    public static final int Account_No = 1;
    public static final int Credit_Card_No = 2;
    public static final int Credit_Card_Type = 3;
    public static final int Credit_Card_Exp_Date = 4;
    public static final int Dropoff_Directions = 5;
    public static final int Pickup_Directions = 6;
    public static final int Special_Instructions = 7;
    public static final int Dropoff_Cross_Streets = 8;
    public static final int Dropoff_Address_Line2 = 9;
    public static final int Dropoff_On_Point = 10;
    public static final int Dropoff_City = 11;
    public static final int Dropoff_Zone_Code = 12;
    public static final int Dropoff_Zone_Description = 13;
    public static final int Dropoff_Airline = 14;
    public static final int Dropoff_Flight_Time = 15;
    public static final int Dropoff_Flight_Destination = 16;
    public static final int Dropoff_Flight_No = 17;
    public static final int Dropoff_Landmark = 18;
    public static final int Dropoff_Type = 19;
    /**
     * This is a separate code from Dropoff_Type (19), yet GetString gives both the label "Dropoff
     * - Type", so a label cannot be mapped back to a single code.
     */
    public static final int Dropoff_Type_Yes_Dupe = 20;
    public static final int Dropoff_State = 21;
    public static final int Dropoff_Street_Name = 22;
    public static final int Dropoff_Street_No = 23;
    public static final int Dropoff_Postal_Code = 24;
    public static final int Extra_Passengers = 25;
    public static final int Extra_Services = 26;
    public static final int Flat_Rate = 27;
    public static final int Number_Of_Passengers = 28;
    public static final int Number_Of_Stops = 29;
    public static final int Passenger_First_Name = 30;
    public static final int Passenger_Last_Name = 31;
    public static final int Payment_Method = 32;
    public static final int Pickup_Cross_Streets = 33;
    public static final int Pickup_Address_Line2 = 34;
    public static final int Pickup_On_Point = 35;
    public static final int Pickup_City = 36;
    public static final int Pickup_Zone_Code = 37;
    public static final int Pickup_Zone_Description = 38;
    public static final int Pickup_Airline = 39;
    public static final int Pickup_Flight_Time = 40;
    public static final int Pickup_Flight_No = 41;
    /**
     * Pickup has Flight_Origin where dropoff has Flight_Destination. Here the flight number (41)
     * comes before it, whereas on the dropoff side the destination (16) comes before the number
     * (17).
     */
    public static final int Pickup_Flight_Origin = 42;
    public static final int Pickup_Landmark = 43;
    public static final int Pickup_Type = 44;
    /**
     * Same as the dropoff pair: Pickup_Type (44) and this code (45) both read "Pickup - Type".
     */
    public static final int Pickup_Type_Yes_Dupe = 45;
    public static final int Pickup_State = 46;
    public static final int Pickup_Street_Name = 47;
    public static final int Pickup_Street_No = 48;
    public static final int Pickup_Postal_Code = 49;
    /**
     * Has no dropoff counterpart, and its label "Pickup Date/Time" has no dash.
     */
    public static final int Pickup_Date_Time = 50;
    public static final int Vehicle_Type = 51;
    public static final int Stops = 52;
    /**
     * The document codes are labelled without a prefix: 53 reads "Name Sign" and 54 reads
     * "Itinerary".
     */
    public static final int Documents_NameSign = 53;
    public static final int Documents_Itinerary = 54;
    
    /**
     * Returns the fixed English label for a code through a single switch. For example,
     * GetString(17) returns "Dropoff - Flight#" and GetString(37) returns "Pickup - Zone Code".
     * Labels for pickup and dropoff parts take the form "Pickup - ..." or "Dropoff - ...", and
     * numbered items end in "#", as in "Account#".
     */
    public static String GetString(int code) {
    	switch (code) {
        case Unknown:
            return "Unknown";
        case Account_No:
            return "Account#";
        case Credit_Card_No:
            return "Credit Card#";
        case Credit_Card_Type:
            return "Credit Card Type";
        case Credit_Card_Exp_Date:
            return "Credit Card Exp Date";
        case Dropoff_Directions:
            return "Dropoff - Directions";
        case Pickup_Directions:
            return "Pickup - Directions";
        case Special_Instructions:
            return "Special Instructions";
        case Dropoff_Cross_Streets:
            return "Dropoff - Cross Streets";
        case Dropoff_Address_Line2:
            return "Dropoff - Address Line 2";
        case Dropoff_On_Point:
            return "Dropoff - On/Point";
        case Dropoff_City:
            return "Dropoff - City";
        case Dropoff_Zone_Code:
            return "Dropoff - Zone Code";
        case Dropoff_Zone_Description:
            return "Dropoff - Zone Description";
        case Dropoff_Airline:
            return "Dropoff - Airline";
        case Dropoff_Flight_Time:
            return "Dropoff - Flight Time";
        case Dropoff_Flight_Destination:
            return "Dropoff - Flight Destination";
        case Dropoff_Flight_No:
            return "Dropoff - Flight#";
        case Dropoff_Landmark:
            return "Dropoff - Landmark";
        case Dropoff_Type:
            return "Dropoff - Type";
        case Dropoff_Type_Yes_Dupe:
            return "Dropoff - Type";
        case Dropoff_State:
            return "Dropoff - State";
        case Dropoff_Street_Name:
            return "Dropoff - Street Name";
        case Dropoff_Street_No:
            return "Dropoff - Street#";
        case Dropoff_Postal_Code:
            return "Dropoff - Postal Code";
        case Extra_Passengers:
            return "Extra Passengers";
        case Extra_Services:
            return "Extra Services";
        case Flat_Rate:
            return "Flat Rate";
        case Number_Of_Passengers:
            return "Number Of Passengers";
        case Number_Of_Stops:
            return "Number Of Stops";
        case Passenger_First_Name:
            return "Passenger First Name";
        case Passenger_Last_Name:
            return "Passenger Last Name";
        case Payment_Method:
            return "Payment Method";
        case Pickup_Cross_Streets:
            return "Pickup - Cross Streets";
        case Pickup_Address_Line2:
            return "Pickup - Address Line 2";
        case Pickup_On_Point:
            return "Pickup - On/Point";
        case Pickup_City:
            return "Pickup - City";
        case Pickup_Zone_Code:
            return "Pickup - Zone Code";
        case Pickup_Zone_Description:
            return "Pickup - Zone Description";
        case Pickup_Airline:
            return "Pickup - Airline";
        case Pickup_Flight_Time:
            return "Pickup - Flight Time";
        case Pickup_Flight_No:
            return "Pickup - Flight#";
        case Pickup_Flight_Origin:
            return "Pickup - Flight Origin";
        case Pickup_Landmark:
            return "Pickup - Landmark";
        case Pickup_Type:
            return "Pickup - Type";
        case Pickup_Type_Yes_Dupe:
            return "Pickup - Type";
        case Pickup_State:
            return "Pickup - State";
        case Pickup_Street_Name:
            return "Pickup - Street Name";
        case Pickup_Street_No:
            return "Pickup - Street#";
        case Pickup_Postal_Code:
            return "Pickup - Postal Code";
        case Pickup_Date_Time:
            return "Pickup Date/Time";
        case Vehicle_Type:
            return "Vehicle Type";
        case Stops:
            return "Stops";
        case Documents_NameSign:
            return "Name Sign";
        case Documents_Itinerary:
            return "Itinerary";
        // Any code outside 0 to 54, such as -1 or 55, lands here and gets an empty label rather
        // than an exception, so callers see a blank string for codes the list lacks.
        default:
            return "";	
    	}
    }
}
