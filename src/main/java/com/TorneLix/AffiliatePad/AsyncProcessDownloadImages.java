/*
 * Background task that takes a company id string in params[0] and makes sure that company's
 * landscape (kind 2) and portrait (kind 1) name-sign images are cached. For each kind, it checks
 * whether the stored image matches the current URL. If it does not, it deletes the old file,
 * downloads the URL and saves it under General.sPath with an extension cut from the URL. When
 * either image had to be fetched, it records the id and both URLs. Errors are reported, and their
 * text is kept in sError.
 */
package com.TorneLix.AffiliatePad;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.TorneLix.AffiliatePad.DriverNet.NameSignCompany;

public class AsyncProcessDownloadImages extends
		AsyncTask<String, Long, Void> {

     String sError 	= "";
     
     NameSignCompany company = null;
     
     Context context;
     
     public AsyncProcessDownloadImages(Context _context)
     	{
    	 context = _context;
     	}
     
	@Override
	protected Void doInBackground(String... params) {

		try { 
			
			// params[0] must parse as an int; a parse failure or a null company throws into the
			// outer catch, so nothing is downloaded.
			company = General.GetNameSignCompany(Integer.parseInt(params[0]));
			
			boolean isFoundCompany = false;
			
			if(General.ExistNameSignImages(company.CompanyId, company.LandscapeImageUrl,  2))
				{
				 isFoundCompany = true;
				}
			else{
				isFoundCompany = false;
				General.DeleteImage(company.CompanyId, 2);
				
				String extension = ".png";
				
				try{
					// Takes the last four characters: ".png" becomes "png" after the dot is
					// removed, and "x.jpeg" gives "jpeg" unchanged; a URL shorter than four
					// characters throws and keeps the ".png" default.
					extension = company.LandscapeImageUrl.substring(company.LandscapeImageUrl.length() - 4);
				}
				catch(Exception ex)
				{
					General.SendError(ex);
				}
				
				if(extension.contains("."))
				{//remove dot	
					extension =  extension.substring(1);
				}

				Bitmap bitmap_a = null;
				bitmap_a = General.downloadFile(company.LandscapeImageUrl);
				General.saveImage(context,bitmap_a, General.sPath,  General.GetImageName(company.CompanyId, 2, extension),extension);
				}
			
			// The empty branch leaves isFoundCompany as the landscape check set it.
			if(General.ExistNameSignImages(company.CompanyId, company.PortraitImageUrl, 1))
			{
				
			}
			else{
				// Clearing the flag forces the URL list to be saved even when the landscape image
				// was already present.
				isFoundCompany = false;
				General.DeleteImage(company.CompanyId, 1);
				
				// This cut has no local catch, so a URL shorter than four characters aborts the
				// task before the save at the end.
				String extension = company.PortraitImageUrl.substring(company.PortraitImageUrl.length() - 4);
				if(extension.contains("."))
				{//remove dot
					extension =  extension.substring(1);
				}
				
				Bitmap bitmap_b = null;
				bitmap_b = General.downloadFile(company.PortraitImageUrl);
				General.saveImage(context,bitmap_b, General.sPath,  General.GetImageName(company.CompanyId, 1, extension),extension);
					
			}
			
			// isFoundCompany ends true only when both images already matched, so the list is
			// rewritten whenever at least one image was fetched.
			if(!isFoundCompany) General.SaveNameSignImagesWithURL(company.CompanyId, company.LandscapeImageUrl, company.PortraitImageUrl);
			

		} catch (Exception ex) {
			
			General.SendError(ex);
			
			// Falls back to toString because some exceptions have a null message.
			sError = ex.getMessage() != null ? ex.getMessage() : ex.toString();
		}

		return null;
	}

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected void onPostExecute(Void result) {

		try{
			sError.length();
		}
		 catch(Exception ex)
		 {
			 General.SendError(ex);
		 }
		
		  
	}

	@Override
	protected void onProgressUpdate(Long... values) {

	}
	
}
