/*
 * Represents the reply to a feedback submission as a MethodResultBase and names its two elements,
 * ResultCode and ResultDescription.
 */
package com.TorneLix.AffiliatePad.DriverNet;

public class SubmitDriverFeedbackResult extends MethodResultBase
{
	public static class Property
	{
		public static final String ResultCode = "ResultCode";
		public static final String ResultDescription = "ResultDescription";
	}
}
