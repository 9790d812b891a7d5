package com.TorneLix.AffiliatePad.DriverNet;

/**
 * Request to decline a scheduled ride; it carries the same properties as the confirmation.
 */
public class ScheduledRideDeclinedInput extends ScheduledRideConfirmedInput {

	private static final long serialVersionUID = -4890273610915527620L;
}
