package com.TorneLix.AffiliatePad.BrahmaServer;

public abstract class Variables {

	public abstract static class MethodResultBase{
		public abstract static class ResultCode{
			public static final Integer ProviderNotfound = -1;
			public static final Integer GenericFailure = -999;
			public static final Integer Success = 999;

			// Method for getting what one means by each of the result codes
			public static String getType(Integer resultCode){
				// Unboxing resultCode means null throws NullPointerException. Any code other than
				// -1, -999 or 999 returns an empty string.
				switch (resultCode) {
				case -1:
					return "Provider not found";				
				case -999:
					return "Generic Failure";
				case 999:
					return "Success";
				default:
					return "";
				}
			}
		}
	}
}
