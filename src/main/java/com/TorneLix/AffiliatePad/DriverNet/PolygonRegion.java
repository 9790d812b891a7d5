/*
 * Describes a map region: its type, name, fill and stroke colour strings, selection order, book-in
 * code, its vertices as Google Maps LatLng points, and its position in a list. The fields are
 * public and also wrapped by getter and setter pairs, so either path reads and writes the same
 * state. The constructor sets every String to "", every int to 0 and the vertex array to null.
 * Property holds the element names, where the vertex list is called "coordinates".
 */
package com.TorneLix.AffiliatePad.DriverNet;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

public class PolygonRegion implements Serializable
{
	private static final long serialVersionUID = -3974779541247323438L;
	
	public static class Property
	{
		public final static String IndexInList = "indexInList";
		
		public final static String RegionType = "regionType";
		public final static String RegionName = "regionName";	
		public final static String FillColor = "fillColor";
		public final static String StrokeColor = "strokeColor";
		public final static String SelectionOrder = "selectionOrder";
		public final static String BookInCode = "bookInCode";
		
		public final static String GeoCoordinateList = "coordinates";
	}
	
	public int indexInList;
	
	public int regionType; 
	public String regionName;		
	public String fillColor;
	public String strokeColor;
	public int selectionOrder;
	public String bookInCode;
	
	public LatLng[] geoCoordinateList;

	public void setFillColor(int FillColor) {
		
	}
	
	public PolygonRegion()
	{
		setRegionName("");
		// The String literal selects the String overload of setFillColor, which stores the value
		// in fillColor.
		setFillColor("");
		setStrokeColor("");
		setRegionType(0);
		setSelectionOrder(0);
		setBookInCode("");
		// With no vertices the array is null, so code reading getGeoCoordinateList must handle
		// null before iterating.
		setGeoCoordinateList(null);
		setIndexInList(0);
	}

	public void setIndexInList(int indexInList)
	{
		this.indexInList = indexInList;
	}
	
	public int getIndexInList()
	{
		return indexInList;
	}
	
	public int getRegionType() {
		return regionType;
	}

	public void setRegionType(int regionType) {
		this.regionType = regionType;
	}	
	
	public String getRegionName() {
		return regionName;
	}

	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}

	public String getFillColor() {
		return fillColor;
	}

	public void setFillColor(String fillColor) {
		this.fillColor = fillColor;
	}

	public String getStrokeColor() {
		return strokeColor;
	}

	public void setStrokeColor(String strokeColor) {
		this.strokeColor = strokeColor;
	}

	public int getSelectionOrder() {
		return selectionOrder;
	}

	public void setSelectionOrder(int selectionOrder) {
		this.selectionOrder = selectionOrder;
	}

	public String getBookInCode() {
		return bookInCode;
	}

	public void setBookInCode(String bookInCode) {
		this.bookInCode = bookInCode;
	}	

	/**
	 * Returns the stored array itself, not a copy, so changes a caller makes to its elements
	 * change this region.
	 */
	public LatLng[] getGeoCoordinateList() {
		return geoCoordinateList;
	}

	public void setGeoCoordinateList(LatLng[] geoCoordinateList) {
		this.geoCoordinateList = geoCoordinateList;
	}		
}
