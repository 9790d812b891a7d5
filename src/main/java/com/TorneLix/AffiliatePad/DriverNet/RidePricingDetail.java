/*
 * Holds the priced breakdown of one ride as 30 public fields, with Property giving each field's
 * wire name. ResNo and VoucherNo are strings, the five fields with Minutes in their names are int,
 * and the other 23 are float. The class implements Serializable but not KvmSerializable, so it has
 * no index-based property methods of its own.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.io.Serializable;

public class RidePricingDetail implements Serializable
{
	
	/**
	 * Changing this serialization identity makes earlier serialized instances unreadable.
	 */
	private static final long serialVersionUID = 8081303490794108294L;

	/**
	 * Each constant's value is exactly the name of the matching field below, one constant per
	 * field.
	 */
	public static class Property
	{
        public static final String ResNo = "ResNo";
        public static final String VoucherNo = "VoucherNo";
		public static final String VoucherTotal = "VoucherTotal";
		public static final String FuelSurcharge = "FuelSurcharge";
		public static final String STCCharge = "STCCharge";
		public static final String WorkCompTax = "WorkCompTax";
		public static final String BalanceDue = "BalanceDue";
		public static final String AcctSvcChg = "AcctSvcChg";
		public static final String ParkingBilled = "ParkingBilled";
		public static final String TollsBilled = "TollsBilled";
		public static final String GratuityBilled = "GratuityBilled";
		public static final String GratuityBase = "GratuityBase";
		public static final String GratuityPercent = "GratuityPercent";
		public static final String StopChgTotal = "StopChgTotal";
		public static final String SalesTax = "SalesTax";
        public static final String OtherCharges = "OtherCharges";
        public static final String AccountDiscount = "AccountDiscount";
        public static final String WaitTimeAtPUChg = "WaitTimeAtPUChg";
        public static final String WaitTimeAtStopChg = "WaitTimeAtStopChg";
        public static final String InvoiceTotal = "InvoiceTotal";
        public static final String WaitTimeAtPUMinutesBilled = "WaitTimeAtPUMinutesBilled";
        public static final String WaitTimeAtStopsMinutesActual = "WaitTimeAtStopsMinutesActual";
        public static final String MeetGreetChg = "MeetGreetChg";
        public static final String WaitTimeAtStopsMinutesBilled = "WaitTimeAtStopsMinutesBilled";
        public static final String WaitTimeAtPUMinutesActual = "WaitTimeAtPUMinutesActual";
        public static final String BaseCharge = "BaseCharge";
        public static final String VehicleHourlyRate = "VehicleHourlyRate";
        public static final String HourlyRideMinutesRequested = "HourlyRideMinutesRequested";
        public static final String MiscChg1PaidByCompany = "MiscChg1PaidByCompany";
        public static final String MiscChg1PaidByDriver = "MiscChg1PaidByDriver";
    }
           
    //instance members
	public String ResNo;
	public String VoucherNo;
    /**
     * Float fields default to 0.0 and int fields to 0 until assigned, so an unset charge reads as
     * zero rather than as missing. ResNo and VoucherNo start as null.
     */
    public float VoucherTotal;
    public float FuelSurcharge;
    public float STCCharge;
    public float WorkCompTax;
    public float BalanceDue;
    public float AcctSvcChg;
    public float ParkingBilled;
    public float TollsBilled;
    public float GratuityBilled;
    public float GratuityBase;
    public float GratuityPercent;
    public float StopChgTotal;
    public float SalesTax;
    public float OtherCharges;
    public float AccountDiscount;
    public float WaitTimeAtPUChg;
    public float WaitTimeAtStopChg;
    public float InvoiceTotal;
    public int WaitTimeAtPUMinutesBilled;
    public int WaitTimeAtStopsMinutesActual;
    public float MeetGreetChg;
    public int WaitTimeAtStopsMinutesBilled;
    public int WaitTimeAtPUMinutesActual;
    public float BaseCharge;
    public float VehicleHourlyRate;
    public int HourlyRideMinutesRequested;
    public float MiscChg1PaidByCompany;
    public float MiscChg1PaidByDriver;
    //end instance members
}
