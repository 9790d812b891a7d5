/*
 * Background task that removes cached name-sign images for companies no longer listed. It reads
 * the stored image list, in which entries are separated by "!" and each begins with a company id
 * before "#". It deletes both image kinds (2 and 1) for every id absent from
 * General.nameSignCompanyIDs. It then rewrites the list file with only the entries that were kept.
 * Failures go to General.SendError.
 */
package com.TorneLix.AffiliatePad;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

public class AsyncProcessDeleteNameSignImagesNotInuse extends
		AsyncTask<String, Long, Void> {

	@Override
	protected Void doInBackground(String... params) {

		try {
			
			deleteNameSignImages();

		} catch (Exception ex) {
			
			General.SendError(ex);
			 
		}

		return null;
	}

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected void onPostExecute(Void result) {

		
	}

	@Override
	protected void onProgressUpdate(Long... values) {

	}
	
	public void deleteNameSignImages()
	{
		try{
			//read nameSignImagesWithUrl 
			
			String sImageWithUrls = General.GetNameSignImagesWithURL();
			
			// The saved list begins with "!", so the first element is empty and the length check
			// skips it; "!12#a#b!15#c#d" splits into "", "12#a#b" and "15#c#d".
			String[] aImages = sImageWithUrls.split("!");
			
			for(int i=0; i<aImages.length ; i++)
			{
				if(aImages[i].length() > 0)
				{
					String[] aNameSignImage = aImages[i].split("#");
					
					// Wrapping the id in "!" keeps id 1 from matching inside 12, which needs every
					// id in nameSignCompanyIDs to be enclosed by "!".
					if(! General.nameSignCompanyIDs.contains("!"+aNameSignImage[0]+"!"))
					{
						// A non-numeric id throws NumberFormatException, which jumps to the outer
						// catch before the file is rewritten.
						General.DeleteImage(Integer.parseInt(aNameSignImage[0]),2);
						General.DeleteImage(Integer.parseInt(aNameSignImage[0]),1);
						
						// Blanking the entry marks it for exclusion in the rebuild loop below.
						aImages[i] = "";
					}
					
				}
			}
			
			String biImagesNew = "";
			
			//rebuild the list without the removed entries
			for(int i=0; i<aImages.length ; i++)
			{
				if(aImages[i].length() > 0)
				{
					// The rebuilt string keeps the leading-"!" shape that is read above, for
					// example "!15#c#d".
					biImagesNew = biImagesNew + "!" + aImages[i];
				}
			}
			
			//put url info in a file
			
			
				try {

					new File(General.sPath).mkdirs();

				} catch (Exception ex)

				{
					General.SendError(ex);
				}

				File file = new File(General.sPath + "/"
						+ General._NameSignImagesFileName);

				file.createNewFile();
				
				FileOutputStream fos;

				// Opening the stream truncates the existing file, so it ends up holding only the
				// rebuilt list; createNewFile does nothing when the file already exists.
				fos = new FileOutputStream(file);
			
				OutputStreamWriter myOutWriter = new OutputStreamWriter(
						fos);

				myOutWriter.append( biImagesNew);

				myOutWriter.close();

				fos.close();
			
			
		}
		catch(Exception ex)
		{
			General.SendError(ex);
		}
		
	}
	
}
