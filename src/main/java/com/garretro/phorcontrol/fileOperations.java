/*
 * Reads and writes strings in the app's private file storage through the owning MainActivity,
 * optionally appending the last device MAC to the file name. saveStringToFile reports failure by
 * returning true; readFile returns every line joined by CR LF, and loadStringFromFile returns only
 * the first line.
 */
package com.garretro.phorcontrol;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class fileOperations {
	
	MainActivity myActivity;
	
	/**
	 * The Context must be a MainActivity, or this cast throws ClassCastException.
	 */
	fileOperations(Context Myc)
	{
		myActivity = (MainActivity) (Myc);
	}

	
	// Builds "<last MAC without colons>.bof", used as a per-device file name suffix
	String getMacDependentString(){
		String tmp = new String();
		tmp+=myActivity.LastMac;
		
		
		// For "00:11:22:33:44:55" this yields "001122334455.bof"; a null LastMac gives "null.bof",
		// because string concatenation writes null as text.
		tmp = tmp.replaceAll(":", "");
		return (new String(tmp)+".bof");
		
	}


	boolean saveStringMacDependentToBofFile(String str, String myConfigList) 
	{
		return saveStringToFile( str+getMacDependentString(), myConfigList);
	}
	
	
	/**
	 * Returns true on failure and false on success; MODE_PRIVATE replaces any earlier content of
	 * the file.
	 */
	public boolean saveStringToFile(String str, String myConfigList) 
	{

		Log.i("SAVE-SPECIALS-STRING:", str+"  <<  "+myConfigList);

		boolean err=false; 
		FileOutputStream fos = null;
		try {
			fos = myActivity.openFileOutput(str, myActivity.MODE_PRIVATE);
		    fos.write(myConfigList.getBytes());
		    fos.close();
		  } catch (Exception e) {
		    e.printStackTrace();
		    err=true;
		    if (fos != null) {
		    	try {
		    		fos.close();
		    	} catch (IOException e2) {
		    	}
		    }
		  }
		return err;
		
	}
	
	String readFile(String filename)
	{
		String resultstring="";

		try {
			InputStream instream = myActivity.openFileInput(filename);

			if (instream != null) {
				InputStreamReader inputreader = new InputStreamReader(instream);
				BufferedReader buffreader = new BufferedReader(inputreader);
				String line="";
				do {

					try {
						line = buffreader.readLine();
					} catch (IOException e) {
						e.printStackTrace();
						line = null;
					}
					if(line != null)
					{
						// A separator goes only after non-empty text, so the file "a\nb\n" reads
						// as "a\r\nb", while a blank first line adds no separator before the next
						// line.
						if(!resultstring.equals("")){
							resultstring+=String.format("%c%c", 13, 10);
				        }
				        resultstring+=new String(line);
					}
				} while (line != null);
			}
			try {
				instream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (FileNotFoundException e) {
		}               

		// Empty when the file is missing or has no text.
		return resultstring; 
	}

	String loadStringMacDependentFromBofFile(String str)
	{
		return (loadStringFromFile( str+getMacDependentString()));
	}
 
	/**
	 * Returns only the first line, or null when the file is missing or empty.
	 */
	public String loadStringFromFile(String str)
	{

		String tmp=null;
		try {
		    InputStream instream = myActivity.openFileInput(str);
		    if (instream != null) {
		    	InputStreamReader inputreader = new InputStreamReader(instream);
		    	BufferedReader buffreader = new BufferedReader(inputreader);
		    	try {
		    		tmp = buffreader.readLine();
		    	} catch (IOException e) {
		    		e.printStackTrace();
		    	}
		    	
		    }
		    try {
		    	instream.close();
		    } catch (IOException e) {
		    	e.printStackTrace();
		    }
		} catch (FileNotFoundException e) {
		}               
		return (tmp);
	}
	
	
	
}
