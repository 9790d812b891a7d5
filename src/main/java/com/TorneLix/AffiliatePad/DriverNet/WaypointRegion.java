/*
 * Holds one named region as a serializable data object: its id, title, description, fill and
 * stroke colours, a selection order and an ordered list of boundary coordinates. Property holds
 * the field names as string keys.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.io.Serializable;
import java.util.ArrayList;

public class WaypointRegion implements Serializable {
	private static final long serialVersionUID = -4608513926504791893L;
	public int waypointId =0;
	public String waypointTitle ="";
	public String waypointDescription ="";
	public String fillColor ="";
	public String strokeColor ="";
	public int selectionOrder=0;
	/**
	 * Starts as an empty list rather than null, so callers can append coordinates without checking
	 * first.
	 */
	public ArrayList<GeoCoordinate> coordinates=new ArrayList<GeoCoordinate>();
    
    /**
     * Each key string matches its field's name exactly, so renaming a field requires updating its
     * key.
     */
    public static class Property  {
    	 public static final  String waypointId ="waypointId";
    	 public static final  String waypointTitle ="waypointTitle";
    	 public static final  String waypointDescription ="waypointDescription";
    	 public static final  String fillColor ="fillColor";
    	 public static final  String strokeColor ="strokeColor";
    	 public static final  String selectionOrder ="selectionOrder";
    	 public static final  String coordinates ="coordinates";
     }
    
}
