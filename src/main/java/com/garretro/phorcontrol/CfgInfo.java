/*
 * Builds the Info dialog in its constructor: a vertical layout with the app name, a version text
 * formed as versionName.versionCode, the Bluetooth connection status, an update button that calls
 * InternetUpdate on the activity, and a horizontal progress bar that starts invisible.
 */
package com.garretro.phorcontrol;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

//show Info screen
public class CfgInfo extends Dialog
{
	MainActivity
		myActivity;
	ProgressBar
		progrBar;
	Button
		updateBtn;
	
	CfgInfo(MainActivity mA)
	{
		super(mA);
		myActivity=mA;
		
		String 
			currentVersion= new String();
			
		PackageInfo pInfo = new PackageInfo();
		
		try
		{
			pInfo = myActivity.getPackageManager().getPackageInfo(myActivity.getPackageName(), 0);
			// If the package lookup fails, the constructor returns before setContentView, so the
			// dialog has no content.
			if(pInfo==null)	return;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return ;
		}
		currentVersion = pInfo.versionName +"."+ pInfo.versionCode;
		

		// Status stays " not connected" when myVAS is null or the module reports a state other
		// than 1, 3 or 5.
		String connectState=" not connected";
		
		
		if(myActivity.myVAS!=null)
		{
			if(myActivity.mBluetoothModul!=null)
			{
				switch(myActivity.mBluetoothModul.getState())
				{
					case 1: connectState = "not connected"; break;
					case 3: connectState = "connecting to "+myActivity.mBluetoothModul.getDeviceName(); break;
					case 5: connectState = "connected to "+myActivity.mBluetoothModul.getDeviceName(); break;
					default: break;
				}
			}
			else connectState=" no Bluetoothmodul available";
		}
		
				
		ViewGroup.LayoutParams lp=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		LinearLayout ll=new LinearLayout(myActivity);
		ll.setLayoutParams(lp);
		ll.setOrientation(LinearLayout.VERTICAL);
		this.setTitle("Info");
		TextView tv=new TextView(myActivity);
		tv.setText(
				myActivity.getResources().getString(R.string.app_name)+" Version "+currentVersion+ "\n\n"+
				"Status: "+connectState+"\n\n"	);
		ll.addView(tv);
		
		
		updateBtn = new Button(myActivity);
		updateBtn.setText(R.string.txt_update);
		updateBtn.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				myActivity.InternetUpdate();	
			}
		});
		ll.addView(updateBtn);
		// Passing the horizontal style attribute as the default style gives a bar rather than the
		// default spinner.
		progrBar = new ProgressBar(myActivity, null, android.R.attr.progressBarStyleHorizontal);
		progrBar.setVisibility(ProgressBar.INVISIBLE);
		ll.addView(progrBar);
		setContentView(ll);
	}
}
