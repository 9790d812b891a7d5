package com.TorneLix.AffiliatePad;

/**
 * Receives touch down and touch up events from a view.
 */
public interface TouchCallback {
	/**
	 * finger touched the screen
	 */
	public void onTouchDown();

	/**
	 * finger lifted from screen
	 */
	public void onTouchUp();
}
