/*
 * Starts MainActivity in a new task whenever a broadcast is received, unless a file named
 * Autostart.txt in the app's files directory turns this off. checkFile returns false only when
 * that file is non-empty and its first byte is the character '0' or a zero byte. A missing or
 * empty file, or any open, read or close failure, leaves autostart on.
 */
package com.garretro.phorcontrol;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class BootUpReceiver extends BroadcastReceiver
{
	Context context;
	Intent intent;
	
	  private boolean checkFile(Context context)
	    {
	    	String strPath = context.getFilesDir().getAbsolutePath();
		    File file = new File(strPath + "/" + "Autostart.txt");
		    boolean returnvalue = true;
		    
		    if(file.exists()==true && file.length()!=0)
		    {
		    	byte readFile[] = new byte[(int) file.length()];
		        FileInputStream inputStream;
				
		        
		        try
				{
					inputStream = new FileInputStream(file);
				}
				catch (FileNotFoundException e)
				{
					e.printStackTrace();
					return true;
				}
		        
		        try
				{
					inputStream.read(readFile);
				}
				catch (IOException e)
				{
					e.printStackTrace();
					try
					{
						inputStream.close();
					}
					catch (IOException e1)
					{
						e1.printStackTrace();
					}
					return true;
				}
		        
		        try
				{
					inputStream.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
					return true;
				}
		        
		        // Only the first byte is checked; a file holding "0" stops the launch, one holding
		        // "1" does not.
		        if(readFile[0]!='0' && readFile[0] != 0 )	return true;
		        else
		        	return false;
		    	
		    }
		    
	    	return returnvalue;
	    }

	@Override
	public void onReceive(Context context, Intent intent)
	{
		this.context = context;
		this.intent = intent;
		if(checkFile(context))
		{
			Intent start = new Intent(context, MainActivity.class);
			// NEW_TASK is needed because the receiver's context is not an activity.
			start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(start);
		}
	}

}
