/*
 * Holds one selectable list entry, with a title and either a code or a URI; every new entry starts
 * unselected.
 */
package com.TorneLix.AffiliatePad;

import android.net.Uri;

public class ListDataItem {
	public String Code;
	public String Title;
	public Uri Uri;
	public boolean selected;
	
	public ListDataItem(String title, Uri uri)
	{
		Title = title;
		Uri = uri;
		selected = false;
	}
	
	public ListDataItem(String code, String title){
		Code = code;
		Title = title;
		selected = false;
		// Only the title "Silent" gets a URI, parsed from that same word; any other title leaves
		// Uri null.
		if(title.equals("Silent"))
			Uri = android.net.Uri.parse("Silent");
	}
}
