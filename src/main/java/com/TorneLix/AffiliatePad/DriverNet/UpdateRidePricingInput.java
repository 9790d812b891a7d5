/*
 * Builds the request for updating a ride's pricing as a ksoap2 KvmSerializable object. It carries
 * reservation and voucher numbers, several charge amounts, the pickup wait time in minutes, a
 * drop-off zip code and driver credentials. The ksoap2 serializer reads getPropertyCount, then
 * calls getPropertyInfo and getProperty for indices 0 to 14, so the three switches must keep the
 * same mapping. The constructor copies DeviceId, DeviceType, ProviderCode and SessionToken from
 * General.session. Of those four, only SessionToken has an index here, at 14.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

import com.TorneLix.AffiliatePad.General;

public class UpdateRidePricingInput extends DriverAuthInput  implements KvmSerializable {

    private static final long serialVersionUID = 872408631609813705L;

    public String ResNo;
    public String VoucherNo;

    /**
     * Charges use the boxed Double type, so an unset amount stays null and getProperty returns
     * null for it.
     */
    public Double BaseCharge;

    public Double TollsBilled;
    public Double StopChgTotal;
    /**
     * Primitive int, unlike the charges, so it defaults to 0 and getProperty(5) returns 0 when
     * unset.
     */
    public int WaitTimeAtPUMinutesActual;
    public Double GratuityBilled;
    public Double ParkingBilled;
    public Double MeetGreetChg;
    public Double MiscChg1PaidByCompany;
    public Double MiscChg1PaidByDriver;

    /**
     * Sent as a string element, index 11, with no parsing in either direction.
     */
    public String DropoffZipCode;

    public UpdateRidePricingInput()
    {
        try {
            // Copies four fields only when both the session and its driverAuthInput exist;
            // otherwise they keep their defaults.
            if ( General.session != null && General.session.driverAuthInput != null) {

                DeviceId    = General.session.driverAuthInput.DeviceId;
                DeviceType  = General.session.driverAuthInput.DeviceType;
                ProviderCode= General.session.driverAuthInput.ProviderCode;
                SessionToken= General.session.driverAuthInput.SessionToken;

            }
        } catch (Exception ex) {
            // Errors are logged and swallowed, so a failed copy never stops the object from being
            // built.
            General.LogError(ex);
        }
    }

    // GET BY INDEX
    // --------------------------------------------------------------------------------------------------------
    @Override
    public Object getProperty(int indx) {
        // Indices 0 to 11 follow the pricing fields in declaration order, and 12 to 14 are
        // DriverId, DriverPin and SessionToken. Any other index returns null, so DeviceType,
        // DeviceId and ProviderCode are not reachable through this method.
        switch (indx) {
            case 0:  return ResNo;
            case 1:  return VoucherNo;
            case 2:  return BaseCharge;
            case 3:  return TollsBilled;
            case 4:  return StopChgTotal;
            case 5:  return WaitTimeAtPUMinutesActual;
            case 6:  return GratuityBilled;
            case 7:  return ParkingBilled;
            case 8:  return MeetGreetChg;
            case 9:  return MiscChg1PaidByCompany;
            case 10:  return MiscChg1PaidByDriver;

            case 11:  return DropoffZipCode;

            case 12:  return DriverId;
            case 13:  return DriverPin;
            case 14:  return SessionToken;
            default: return null;
        }
    }

    @Override
    public int getPropertyCount() {
        // Covers indices 0 to 14; adding an element means raising this count and adding the same
        // case to all three switches.
        return 15;
    }

    @SuppressWarnings("unchecked")  // SUPPRESS THE WARNING ON THIS METHOD
    // SET BY INDEX
    @Override
    public void setProperty(int indx, Object obj) {
        // Charges parse with Double.parseDouble, so setProperty(2, "12.50") sets BaseCharge to
        // 12.5. Case 5 uses Integer.parseInt and rejects "12.5" with NumberFormatException. Every
        // case calls obj.toString(), so a null obj throws NullPointerException.
        switch (indx) {
            case 0:     ResNo = obj.toString();    break;
            case 1:     VoucherNo = obj.toString();  break;
            case 2:     BaseCharge = Double.parseDouble(obj.toString()); break;
            case 3:     TollsBilled = Double.parseDouble(obj.toString()); break;
            case 4:     StopChgTotal = Double.parseDouble(obj.toString()); break;
            case 5:     WaitTimeAtPUMinutesActual = Integer.parseInt(obj.toString()); break;
            case 6:     GratuityBilled = Double.parseDouble(obj.toString()); break;
            case 7:     ParkingBilled = Double.parseDouble(obj.toString()); break;
            case 8:     MeetGreetChg = Double.parseDouble(obj.toString()); break;
            case 9:     MiscChg1PaidByCompany = Double.parseDouble(obj.toString()); break;
            case 10:     MiscChg1PaidByDriver = Double.parseDouble(obj.toString()); break;
            case 11:     DropoffZipCode = obj.toString();  break;
            case 12:     DriverId = obj.toString();  break;
            case 13:     DriverPin = obj.toString();   break;
            case 14:     SessionToken = obj.toString();  break;
        }
    }

    @SuppressWarnings("rawtypes")   // SUPPRESS THE WARNING ON THIS METHOD
    @Override
    public void getPropertyInfo(int indx, Hashtable ht, PropertyInfo info) {
        switch (indx) {
            case 0:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = Property.ResNo;
                break;
            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = Property.VoucherNo;
                break;
            case 2:
                // Double.class for each charge, matching the boxed Double values that getProperty
                // returns for indices 2 to 4 and 6 to 10.
                info.type = Double.class;
                info.name = Property.BaseCharge;
                break;
            case 3:
                info.type = Double.class;
                info.name = Property.TollsBilled;
                break;
            case 4:
                info.type = Double.class;
                info.name = Property.StopChgTotal;
                break;
            case 5:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = Property.WaitTimeAtPUMinutesActual;
                break;
            case 6:
                info.type = Double.class;
                info.name = Property.GratuityBilled;
                break;
            case 7:
                info.type = Double.class;
                info.name = Property.ParkingBilled;
                break;
            case 8:
                info.type = Double.class;
                info.name = Property.MeetGreetChg;
                break;
            case 9:
                info.type = Double.class;
                info.name = Property.MiscChg1PaidByCompany;
                break;

            case 10:
                info.type = Double.class;
                info.name = Property.MiscChg1PaidByDriver;
                break;

            case 11:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = Property.DropoffZipCode;
                break;

            case 12:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = Property.DriverId;
                break;
            case 13:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = Property.DriverPin;
                break;
            case 14:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = Property.SessionToken;
                break;

        }
    }


    /**
     * Element names that getPropertyInfo hands to ksoap2; each string is the SOAP element name
     * sent for its field.
     */
    public static class Property {

        public static final String ResNo = "ResNo";
        public static final String VoucherNo = "VoucherNo";
        public static final String BaseCharge = "BaseCharge";
        public static final String TollsBilled = "TollsBilled";
        public static final String StopChgTotal = "StopChgTotal";
        public static final String WaitTimeAtPUMinutesActual = "WaitTimeAtPUMinutesActual";
        public static final String GratuityBilled = "GratuityBilled";
        public static final String ParkingBilled = "ParkingBilled";
        public static final String MeetGreetChg = "MeetGreetChg";
        public static final String MiscChg1PaidByCompany = "MiscChg1PaidByCompany";
        public static final String MiscChg1PaidByDriver = "MiscChg1PaidByDriver";

        public static final String DropoffZipCode = "DropoffZipCode";


        public static final String DriverId = "DriverId";
        public static final String DriverPin = "DriverPin";

        public static final String DeviceType = "DeviceType";
        public static final String DeviceId = "DeviceId";
        public static final String SessionToken = "SessionToken";
        public static final String ProviderCode = "ProviderCode";
    }
}
