/*
 * Groups integer code constants into nested abstract holder classes, and turns those codes into
 * display text. Most getType and getStatus methods map a code to a label and return "" for codes
 * they do not list. Some labels come from localized resources through the shared session.
 * getStatusDesc first tries provider-configured dispatch descriptions from DispatchCodes, then
 * falls back to a label chosen by reservation status. It therefore needs session, its
 * providerSettings and DispatchCodes to be populated before it is called.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import static com.TorneLix.AffiliatePad.General.DispatchCodes;
import static com.TorneLix.AffiliatePad.General.SendError;
import static com.TorneLix.AffiliatePad.General.session;

import com.TorneLix.AffiliatePad.R;

/**
 * Only nested constant holders live here; the outer class has no state of its own.
 */
public abstract class Variables  {
	 	
	/**
	 * Codes are plain ints compared by value, so renumbering any constant changes the meaning of
	 * every value already stored or exchanged with that number.
	 */
	public static abstract class PricingFlowMethod
	{
		public static final int Default = 0;
		public static final int NoPricingNoSignature= 1;
		public static final int TollsParking= 2;
		public static final int AllExtras= 3;
		public static final int MiscPaidByDriver= 4;
		public static final int TollsParkingAndMiscPaidByDriver= 5;
		public static final int SubmitTollsParkingWT= 6;
	}
	
	public static abstract class GratuityHandlingMethod
	{
		public static final int Default = 0;
		public static final int Dont_Show_Gratuity= 1;
		public static final int Show_Gratuity_Cannot_Edit= 2;
		public static final int Show_Gratuity_Can_Edit= 3;
	}
	
	public static abstract class RideOverDropoffLocationOption
	{
		public static final int Prompt_For_Zip_Or_City_State = 0;
		public static final int Prompt_For_Full_Address = 1;
	}
	
	public static abstract class RideOverDeviceLocationOption
	{
		public static final int Default = 0;
		public static final int Send_Device_Location_In_SetRideCompleteInput = 1;
	}
	
	public static abstract class ComplianceSectionOption
	{
		public static final int HIDDEN = 0;
		public static final int TOP = 1;
		public static final int BOTTOM = 2;
	}
	
	public static abstract class LocationsNavigateOption
	{
		public static final int HIDDEN = 0;
		public static final int ABOVE_LOCATION = 1;
		public static final int BELOW_LOCATION = 2;
	}
	
	public static abstract class AccountCodeNameDisplayOption
	{
		public static final int USE_HideAccountOnJobs = 0;
		public static final int DO_NOT_SHOW = 1;
		public static final int SHOW_BOTH = 2;
		public static final int SHOW_CODE_ONLY = 3;
		public static final int SHOW_NAME_ONLY = 4;
	}
	
	/**
	 * Failures are negative and success is 999, so a caller cannot treat any non-zero value as
	 * success.
	 */
	public static abstract class MethodResultBase {
		public static abstract class ResultCode
		{
			public static final int GenericFailure = -999;
			public static final int DriverOrPinIsIncorrect = -1;
			public static final int RequestedDriverMessageNotFound = -2;
			public static final int RequestedJobNotFound = -3;
			public static final int Success = 999;
			
			/**
			 * Any code not listed, including 0, yields "" rather than throwing.
			 */
			public static String getType(int g){
				switch(g){
				case Success:
					return "Success";
				case RequestedJobNotFound:
					return "Requested Job not found";
				case RequestedDriverMessageNotFound:
					return "Requested Driver Message not found";
				case DriverOrPinIsIncorrect:
					return "Driver# or Pin# is incorrect";
				case GenericFailure:
					return "Generic Failure";
				}
				return "";
			}
		}
	}

	public static abstract class LocationsDisplayOption
	{
		public static final int AFTER_DROPOFF = 0;
		public static final int BETWEEN_PU_DO = 1;
		
	}

	public static abstract class JobLocation
	{
		public static abstract class Type
		{
			public static final int StreetAddress = 0;
			public static final int Airport = 1;
			public static final int Landmark = 2;
			public static final int AsDirected = 3;   
			/**
			 * Unlisted codes fall to default and return "", so callers must handle an empty label.
			 */
			public static String getType(int g)
			{
				switch(g)
				{
					case StreetAddress:
						return "StreetAddress";
					case Airport:
						return "Airport";
					case Landmark:
						return "Landmark";
					case AsDirected:
						return "AsDirected";
					default:
						return "";
				}
			}
		}
	}	
	
	public static abstract class Job
	{
		public static abstract class CreditCardType{
			public static final int Unknown = 0;
			public static final int Amex = 1;
			public static final int DinersClub = 2;
			public static final int Discover = 3;
			public static final int MasterCard = 4;
			public static final int VISA = 5;
			
			/**
			 * The literal case 0 is the same value as Unknown and returns "Unknown". Every other
			 * unlisted code returns "".
			 */
			public static String getType(int g){
				switch(g){
				case Amex:
					return "Amex";
				case DinersClub:
					return "DinersClub";
				case Discover:
					return "Discover";
				case MasterCard:
					return "MasterCard";
				case VISA:
					return "VISA";
				case 0:
					return "Unknown";
				}
				return "";
			}
		}

		/**
		 * Values are spaced numerically rather than declared in order. For example, Callout (125)
		 * sorts between OnLocation (120) and PassengerOnBoard (130), so compare codes by value,
		 * not by declaration position.
		 */
		public static abstract class DispatchStatus
		{
			public static final int DispatchedAwaitingDriverAck=100;
			public static final int DriverRejected=108;
			public static final int Timeout=109;
			public static final int DriverAcknowledged=110;
			public static final int DriverAcknowledgedAwaitingDriverETA=112;
			public static final int OnLocation=120;
			public static final int PassengerOnBoard=130;
			public static final int Callout=125;
			public static final int StopBegin=140;
			public static final int StopEnd=150;
			public static final int EnRoute=160;
			public static final int NearDropoff=170;
			public static final int Completed=180;
			public static final int Receipted=190;
			public static final int Circling=200;
			
			/**
			 * Each branch compares against a literal that equals the matching constant, so
			 * changing a constant above does not update this mapping. Unmatched codes give "".
			 */
			public static String getStatus(int g)
			{
				if (g==100){
					return "Dispatched Awaiting Driver Ack";
				}else if (g==108){
					return "Rejected";
				}else if (g==109){
					return "Timeout No Ack";
				}else if (g==110){
					return "Accepted";
				}else if (g==112){
					return "Accepted, Awaiting ETA";
				}else if (g==120){
					return "On Location";
				}else if (g==125){
					return "Callout";
				}else if (g==130){
					return "Pax On Board";
				}else if (g==140){
					return "Stop Begin";
				}else if (g==150){
					return "Stop End";
				}else if (g==160){
					return "En Route";
				}else if (g==170){
					return "Near Dropoff";
				}else if (g==180){
					return "Completed";
				}else if (g==190){
					return "Receipted";
				}else if (g==200){
					return "Circling";
				}else{
					return "";
				}
			}

			/**
			 * Builds the driver-facing status text. A custom description for dispatchStatus wins
			 * if one is found; otherwise the text is chosen by resStatus, and only statuses 20 and
			 * 30 use the dispatch label from getStatus.
			 */
			public static String getStatusDesc(int resStatus, int dispatchStatus, int locationDistanceInMetres){  
				String desc = "";
				// The custom lookup runs only when the provider flag is set and the third argument
				// is not 4. The loop stops at the first config whose dispatchStatus matches, so a
				// later duplicate entry is never used.
				if (session.providerSettings.HasCustomDispatchStatusConfigs && locationDistanceInMetres != 4){
					for (DispatchStatusConfig dispatchStatusConfig : DispatchCodes) {
						if (dispatchStatusConfig.dispatchStatus== dispatchStatus) {
							desc = dispatchStatusConfig.longDescription;
							break;
						}
					}
				}
				// desc stays empty when the lookup was skipped or found no match, and also when
				// the matching config's description is itself empty.
				if (desc.isEmpty())
				{
					// Example: resStatus 20 with dispatchStatus 130 returns "Pax On Board". With
					// resStatus 30 and an unlisted dispatch code, the result is "".
					if (resStatus == 20 || resStatus == 30) return getStatus(dispatchStatus);
					else if (resStatus == 12 || resStatus == 13 || resStatus == 16) return Job.ResStatus.getType(12);
					else if (resStatus == 110 || resStatus == 120 || resStatus == 130) return session.getResources().getString(R.string.Global_ResStatus_Assigned);
					else if (resStatus == 11 || resStatus == 200) return Job.ResStatus.getType(200);
					else if (resStatus == 10 || resStatus == 14|| resStatus == 15 || resStatus == 40 || resStatus == 50) return session.getResources().getString(R.string.Global_ResStatus_NotDispatched);
					else if (resStatus == 210) return Job.ResStatus.getType(resStatus);
					else if (resStatus == 220) return Job.ResStatus.getType(resStatus);
					else if (resStatus == Job.ResStatus.Scheduled)
					{
						// Any exception while reading the provider text, such as missing settings
						// objects, is reported through SendError. A localized scheduled-time
						// string is then shown instead.
						try
						{
							return session.providerSettings.jobDetailSettings.resStatusDriverScheduledText;
						} 
						catch (Exception e) 
						{
							SendError(e);
							return session.getResources().getString(R.string.FlightInfo_Text_TimeIsScheduledTime);
						}
					} 
					else if (resStatus == Job.ResStatus.Confirmed)
					{
						// Same pattern as the scheduled case, with a fixed "Confirmed" fallback
						// when reading the settings fails.
						try
						{
							return session.providerSettings.jobDetailSettings.resStatusDriverConfirmedText;
						} 
						catch (Exception e) 
						{
							SendError(e);
							return "Confirmed";
						}
					} 
					else if (resStatus == Job.ResStatus.Declined)
					{
						// Same pattern again, with a fixed "Declined" fallback.
						try
						{
							return session.providerSettings.jobDetailSettings.resStatusDriverDeclinedText;
						} 
						catch (Exception e) 
						{
							SendError(e);
							return "Declined";
						}
					}
					else return "Other";
				} else{
					return desc;
				}
				
			}  //end getStatusDesc
		}
		
		/**
		 * Voucher is 0, so an uninitialized int field reads as Voucher.
		 */
		public static abstract class PaymentMethod
		{
			public static final int Voucher=0;
			public static final int CreditCard=1;
			public static final int Cash=2;
			public static final int Bill=3;
			public static final int Check=4;
			public static final int FrequentRider=5;
			public static final int Complimentary=6;
			public static final int CorporateID=7;
			public static final int Other=8; 	
			public static String getType(int g)
			{
				switch(g)
				{
					case Voucher:
						return "Voucher";
					case CreditCard:
						return "CreditCard";
					case Cash:
						return "Cash";
					case Bill:
						return "Bill";
					case Check:
						return "Check";
					case FrequentRider:
						return "FrequentRider";
					case Complimentary:
						return "Complimentary";
					case CorporateID:
						return "CorporateID";
					case Other:
						return "Other";
					default:
						return "";
				}
			}
		}

		/**
		 * Codes are not contiguous: 10–16, 20–50, 110–130, 200–220 and 300–320. A range check
		 * would need to respect these groups.
		 */
		public static abstract class ResStatus
		{
			public static final int Unassigned=10;
			public static final int CanceledAwaitingDispatchAck=11;
			public static final int AdvanceDispatched=12;
			public static final int AdvanceDispatchedWaitingAck=13;
			public static final int WillCall=14;
			public static final int CreditHold=15;
			public static final int AdvanceDispatchedList=16;
			public static final int VehicleAssigned=110;
			public static final int DriverAssigned=120;
			public static final int DriverVehicleAssigned=130;
			public static final int Dispatched=20;
			public static final int RideInProgress=30;
			public static final int FarmInReview=40;
			public static final int FarmInDeclined=50;
			public static final int Scheduled=300;
			public static final int Confirmed=310;
			public static final int Declined=320;

			public static final int Canceled=200;
			public static final int NoShow=210;
			public static final int Completed=220;				
			
			/**
			 * Cases 12–16 use literals equal to the constants. Status 12, Canceled, NoShow,
			 * Completed and Scheduled read localized strings through session, so this method needs
			 * a live session for those codes.
			 */
			public static String getType(int g)
			{
				switch(g)
				{
					case 16:
						return "Adv Dispatch List";
					case 15:
						return "Credit Hold";
					case 14:
						return "Will Call";
					case 13:
						return "Adv, Awaiting Dispatch Ack";
					case 12:
						return session.getResources().getString(R.string.Global_ResStatus_AdvanceDispatched);
					case Unassigned: 
						return "Unassigned";
					case CanceledAwaitingDispatchAck: 
						return "Canceled, Awaiting Dispatch Ack";
					case VehicleAssigned: 
						return "Vehicle Assigned";
					case DriverAssigned: 
						return "Driver Assigned";
					case DriverVehicleAssigned:
						return "Driver+Vehicle Assigned";
					case Dispatched:
						return "Dispatched";
					case RideInProgress:
						return "Ride In Progress";
					case FarmInReview:
						return "Farm In Review";
					case FarmInDeclined:
						return "Farm In Declined";
					case Canceled:
						return session.getResources().getString(R.string.Global_ResStatus_Canceled);
					case NoShow:
						return session.getResources().getString(R.string.Global_ResStatus_NoShow);
					case Completed:
						return session.getResources().getString(R.string.Global_ResStatus_Completed);
					case Scheduled:
						return session.getResources().getString(R.string.Global_ResStatus_Scheduled);
					case Declined:
						return "Declined";
					case Confirmed:
						return "Confirmed";
					default:
						return "";
				}
			}
		}

		
	}

}
