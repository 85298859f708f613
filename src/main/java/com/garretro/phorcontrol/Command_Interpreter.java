/*
 * Decodes text messages received from the device and routes them by their first character, and for
 * 'C' and '?' also by the second, to handler methods. Handlers usually store the raw reply in a
 * device.specs attribute with actuality 2, update views and state held by MainActivity, or answer
 * through myActivity.send. After dispatch, any message containing "version" in any letter case is
 * also passed to the version handler, and the activity is notified with code 11122. Handlers that
 * read device need an instance built with the Device constructor, because the MainActivity
 * constructor leaves device null.
 */
package com.garretro.phorcontrol;

import android.bluetooth.BluetoothAdapter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.View;
import android.widget.ImageView;

public class Command_Interpreter
{
	MainActivity myActivity;
	Device device;

	Command_Interpreter(MainActivity ma)
	{
		myActivity = ma;
	}

	Command_Interpreter(Device dev)
	{
		device = dev;
		myActivity = dev.myActivity;
	}

	/**
	 * Result codes returned by onRec and the handlers; onRec ignores the handlers' own results and
	 * returns LENGTH only from its own checks in the 'C' branch.
	 */
	public static final class ERROR
	{
		public static final int UNKNOWN = -1;
		public static final int NONE = 0;
		public static final int LENGTH = 1;
		public static final int NULL_PTR = 2;
	}

	final int onRec(String rec)
	{
		if(myActivity.myVAS != null)
			myActivity.myVAS.extraInfo = "";
		// A null message returns NULL_PTR at once. An empty message skips dispatch but still gets
		// the version check and the notification.
		if(rec == null)
			return ERROR.NULL_PTR;

		if(rec != null)
		{
			if(rec.length() >= 1)
			{
				switch(rec.charAt(0))
				{
					case 0x1B:	   
						onRec_TestInfo(rec);
					break;

					case '!':		   
							onRec_Ausrufezeichen(rec);
					break;

					// A 'U' message loses its first seven characters and the rest is handled as
					// test info; a message shorter than seven characters is passed on whole.
					case'U':
						if(rec.length() >= 7)
							rec = new String(rec.substring(7));

						onRec_TestInfo(rec);
						break;

					case 'C':	//Configuration Communication
						// Returning here also skips the version check and the 11122 notification
						// below.
						if(rec.length() < 2)
						{
							return ERROR.LENGTH;
						}

						switch(rec.charAt(1))
						{

							case 'D':				onRec_CD(rec);
								break;
							case 'V':				if(rec.length() < 3)
									return ERROR.LENGTH;

								if(rec.charAt(2) == 'A')
									onRec_init_CVA(rec);
								else
								{
									onRec_init_CV(rec);
								}
								break;
							// Any other 'C' subcommand is configuration text, fed to a CfgDevice2
							// that is created on first use and then kept in device.cfg.
							default: device.specs.attributes[4].actuality = 2;
								if(device.cfg == null)
									device.cfg = new CfgDevice2(device);
								device.cfg.receivString(rec);
								break;
						} //device CFG
						break;

					case '?':				onRec_Questionmark(rec);
					break;
					case 'E':	   
						onRec_Error(rec);
					break;

					case 'O':			   
						onRec_StandByInfo(rec);
					break;
					case ')':										   
						onRec_Bracket(rec);
					break;
					case '#':						onRec_DistanceInfo(rec);
					break;
					default:
					break;
				}
			}
			// Checked for every message, including ones already handled by the switch above.
			if(rec.toLowerCase().contains("version"))
			{
				onRec_VersionInfo(rec);
			}
			myActivity.call(11122);
			return ERROR.NONE;
		}
		return ERROR.NULL_PTR;
	}

	final int onRec_Error(String rec)
	{
		String str = "Fehler";
		if(rec.length() >= 2)
		{
			// "E1" or "E01" both parse to 1. Numbers other than 1 and 2 keep the default text. A
			// tail that is not a plain integer makes parseInt throw out of this method.
			int errNo = Integer.parseInt(rec.substring(1));
			switch(errNo)
			{
				case 1: str = myActivity.getString(R.string.err_001_3m); break;
				case 2: str = myActivity.getString(R.string.err_001_sep); break;
				default:
					break;
			}

			myActivity.toast(str);
			return ERROR.NONE;
		}
		return ERROR.LENGTH;
	}

	final int onRec_Bracket(String rec)
	{
		// The isFunctionOn check only guards against null; the point is recorded whatever the
		// flags hold.
		if(myActivity.myVAS == null)
			return ERROR.NULL_PTR;
		
		if(myActivity.myVAS.myFunctions == null)
			return ERROR.NULL_PTR;
		
		if(myActivity.myVAS.myFunctions.isFunctionOn == null)
			return ERROR.NULL_PTR;
		
		if(rec.length() < 5)
			return ERROR.LENGTH;

		// Two two-digit fields follow the bracket: ")1205" yields x = 12 and y = 5.
		int x = Common.atoi(rec.substring(1,3));
		int y = Common.atoi(rec.substring(3,5));
		myActivity.myVAS.touchRecorder.add(new Point(x,y));
		myActivity.myVAS.ZeigeTest();

		return ERROR.NONE;
	}

	final int onRec_CD(String rec)
	{
		device.specs.attributes[5].actuality = 2;
		// Exactly six characters, "CD" plus four digits, is a distance: "CD0123" sets dist to 123
		// and notifies with 461. Any other length is configuration text for device.cfg.
		if(rec.length() == 6)
		{
			if(myActivity.distview == null)
			{
				return ERROR.NULL_PTR;
			}
			String s = rec.substring(2,6);
			myActivity.distview.dist = Integer.parseInt(s);

			myActivity.call(461);
		}
		else
		{
			if(device.cfg == null)
			{
				device.cfg = new CfgDevice2(device);
			}
			device.cfg.receivString(rec);
		}

						return ERROR.NONE;
	}



	final int onRec_DistanceInfo(String rec)
	{
		if(myActivity == null || myActivity.myVAS == null)
			return ERROR.NULL_PTR;

		if(myActivity.myVAS.myFunctions == null)
			return ERROR.NULL_PTR;

		// The flag is set before the length check, so even a lone "#" marks function 6 as on.
		myActivity.myVAS.myFunctions.isFunctionOn[6] = true;
		if(rec.length() < 2)
			return ERROR.LENGTH;
		else
		{
			// A two-character line carries the distance as a character code shifted down by 3,
			// e.g. '0' (48) gives 45. Results from 30 to 91 count as a distance and end processing
			// here.
			if(rec.length() == 2)
			{
				myActivity.distview.abst = rec.charAt(1) - 3;
				if(29 < myActivity.distview.abst && myActivity.distview.abst < 92)
				{
					myActivity.call(687688);
					return ERROR.NONE;
				}
			}
			// Reached for every longer message and for two-character ones whose value falls
			// outside that range.
			if(myActivity.distance != null)
				myActivity.distance.interprete(rec);
			// An 'o' second character turns the flag off again and hides the distance view.
			if(		rec.charAt(1) == 'o'	   //state auf Stand By setzen und fadeOut
				&&	myActivity.distview != null
				&& myActivity != null
				&& myActivity.myVAS != null
				&& myActivity.myVAS.myFunctions != null)
			{
				myActivity.myVAS.myFunctions.isFunctionOn[6] = false;
				myActivity.distview.show(false);
			}

			if(rec.charAt(1) == 'V' && rec.length() >= 5)
			{
				// Three digits after 'V' are scaled down by ten with integer division: "#V123"
				// gives 12.
				myActivity.distview.dist = Integer.parseInt(rec.substring(2,5))/10;
			}

			return ERROR.NONE;
		}
	}

	final int onRec_Questionmark(String rec)
	{
		if(rec.length() >= 2)
		{
			switch(rec.charAt(1))
			{
				case 't':				onRec_t(rec);
					break;
				case 'f':				onRec_init_filters(rec);
					break;
				default: break;
			}

			return ERROR.NONE;
		}
		return ERROR.LENGTH;
	}

	/**
	 * Each function definition is looked up by its character anywhere in the text. A hit marks it
	 * supported, and the character after it, if present, sets the active state: '1' on, anything
	 * else off. With "?fR0", a function whose character is 'R' is found at index 2, and index 3
	 * holds '0', so it becomes inactive. Functions that are not found keep their earlier flags.
	 */
	final int onRec_init_filters(String rec)
	{
		device.specs.attributes[6].actuality = 2;
		device.specs.attributes[6].sVal = rec;
		if(	myActivity.myVAS == null
				|| myActivity.myVAS.myDefs == null)
			return ERROR.NULL_PTR;

		for(int functionIndex = 0;functionIndex < myActivity.myVAS.myDefs.myFunction.length;functionIndex++)
		{
			int res = rec.indexOf(myActivity.myVAS.myDefs.myFunction[functionIndex].Character); 
			if(-1 != res)
			{
				myActivity.myVAS.myDefs.myFunction[functionIndex].isSupported = true;
				// Only function index 6 also makes the distance button visible.
				if(functionIndex == 6)
				{
					myActivity.customize.DISTBTN.setVisibility(View.VISIBLE);
				}
				res += 1; // the state flag follows the function character
				if(res < rec.length())
				{
					if(rec.charAt(res) == '1')
						myActivity.myVAS.myDefs.myFunction[functionIndex].isActive = true;
					else
						myActivity.myVAS.myDefs.myFunction[functionIndex].isActive = false;
				}
			}
		}

		myActivity.call(460);
		return ERROR.NONE;
	}

	final int onRec_VersionInfo(String rec)
	{
		if(myActivity.myVAS != null)
		{
			myActivity.myVAS.versionInfo = new String(rec);
			if(myActivity.getString(R.string.app_name).equals("PolaSkop Control"))
			{
				myActivity.myVAS.versionInfo = new String(myActivity.myVAS.versionInfo.replace("Polaphor Box", "Polaskop"));
			}
		}
		myActivity.call(458);
		String str = rec.toLowerCase();

		// The device type is chosen by keyword in the lowercased text. The first match wins, so a
		// keyword that contains another must be tested before it.
		if(str.contains("miniphor") && str.contains("light"))
		{
			device.specs.devType = 4;
		}
		else
			if(str.contains("mikrophor"))
			{
				device.specs.devType = 8;
			}        
			else
				if(str.contains("mph3d")		// mph3d
					|| (str.contains("miniphor") && !str.contains("light"))
						) //miniphor
				{
					device.specs.devType = 128;
				}        
				else
					if(str.contains("polaskopn") && !str.contains("light"))
					{
						device.specs.devType = 256;
					}        
					else
						if(str.contains("polaphor box"))
						{
							device.specs.devType = 32;
						}
						else
						if(str.contains("polaphor hd"))
						{
							device.specs.devType = 2;
							if(rec.contains("ola"))
								myActivity.HEINAMANN_WOLLENHAUPT = false;
							else
								myActivity.HEINAMANN_WOLLENHAUPT = true;
						}
						else
							if(str.contains("tisch"))
								device.specs.devType = 64;
							else
								if(str.contains("binophor"))
								{
									device.specs.devType = 64;
									if(myActivity.myVAS != null)
										myActivity.myVAS.devType = 4;
								}
								else
								if(str.contains("polaskop"))
								{
									device.specs.devType = 16;
								}
			// The number starts eight characters after "version", skipping the word and one
			// separator, and is clamped to the end of the text. In "Box Version 2.05 Light" the
			// word starts at 4, so the slice begins at 12 with "2.05 Light", and cutting " light"
			// leaves "2.05".
			String strVerNo = rec.substring(Math.min(rec.toLowerCase().indexOf("version")+8, rec.length()));

			int indx = strVerNo.toLowerCase().indexOf(" light");// cut off the " Light" suffix
			if(indx != -1)
				strVerNo = new String(strVerNo.substring(0, indx));

			int punkt = strVerNo.indexOf('.');		   
			if(punkt == -1)
			{
				strVerNo.indexOf(',');
			}

			// The separation mode is 0 whenever "light" appears anywhere in the text, otherwise 1.
			if(rec.toLowerCase().contains("light"))
			{					
				device.specs.setSeparation(0);
			}
			else
				device.specs.setSeparation(1);

		if(device.specs.attributes[0] != null)
		{
			device.specs.attributes[0].actuality = 2;
			device.specs.attributes[0].sVal = rec;
		}

			return ERROR.NONE;
		}
	final int onRec_StandByInfo(String rec)
	{
		if(rec.length() < 2)
			return ERROR.LENGTH;

		// '0' blanks the display by drawing a black rectangle, inset by one pixel, on a new bitmap
		// the size of imageView1. The view must already have a nonzero size, since createBitmap
		// rejects a width or height of 0.
		if(rec.charAt(1) == '0')
		{
			myActivity.call(459);
			if(myActivity.distview != null)
				myActivity.distview.show(false);

			ImageView iv = (ImageView)myActivity.findViewById(R.id.imageView1);

			Bitmap bmp;
			bmp = Bitmap.createBitmap(iv.getWidth(), iv.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(bmp); 

			Paint p = new Paint();
			p.setColor(Color.BLACK);
			p.setStyle(Paint.Style.FILL);
			c.drawRect(1, 1, iv.getWidth() -1, iv.getHeight() -1, p);
			iv.setImageBitmap(bmp);
		}
		// '1' sends two requests back: "CD" only when a distance view exists, then "??".
		if(rec.charAt(1) == '1')
		{
			if(myActivity.distview != null)		 
				myActivity.send("CD");
			myActivity.send("??");
		}
		return ERROR.NONE;
	}
	final int onRec_Ausrufezeichen(String rec)
	{
		if(rec.length() < 2)
			return ERROR.LENGTH;
		// The replies carry the local Bluetooth adapter's address or name behind the same
		// two-character prefix. 'V' always gets the fixed reply "!V01".
		if(rec.charAt(1) == 'A')
		{
			String blAddress = "!A" + BluetoothAdapter.getDefaultAdapter().getAddress();
			myActivity.send(blAddress);
		}
		if(rec.charAt(1) == 'N')
		{
			String blName = "!N" + BluetoothAdapter.getDefaultAdapter().getName();
			myActivity.send(blName);
		}
		if(rec.charAt(1) == 'V')
		{
			myActivity.send("!V01"); //Immerversion 01
		}

		return ERROR.NONE;
	}

	final int onRec_t(String rec)
	{
		int No = 0;
		if(rec.length() >= 7)
		{
			{
				// Five characters at positions 2 to 6 form the test number and the rest is its
				// name: "?t00042Eye" gives 42 and "Eye". Each character adds its code minus '0',
				// without a digit check.
				for(int i = 0;i < 5;i++)
				{
					No = No*10 + (rec.charAt(i + 2) - 0x30);
				}
				myActivity.tMngr.getTest(No).Name = rec.substring(7);
			}
		}
		else
			return ERROR.LENGTH;

		return ERROR.NONE;
	}

	final int onRec_init_CVA(String rec)
	{			// die am Polaphor definierten Visen fuer ein Auge

		myActivity.call(456);
		// The key list after "CVA" is applied only when stateVis is not -1; otherwise the activity
		// gets a second 456 call.
		if(rec.length() > 6)
		{		
			// Visen werden gesetzt
			if(myActivity.customize.stateVis != -1)
			{
				myActivity.myVAS.myVisusIndex = myActivity.myVAS.updateVisusKeys(rec.substring(3, rec.length()));
			}
			else
			{
				myActivity.call(456);
			}
		}
		device.specs.attributes[2].sVal = rec;
		device.specs.attributes[2].actuality = 2;
		return ERROR.NONE;
	}

	final int onRec_init_CV(String rec)
	{
		// The text must be "CV" followed by whole five-character groups: 12 characters (two
		// groups) pass and 11 fail. Plain "CV" passes, but the key update below needs more than
		// three characters.
		if ((rec.length() -2) % 5 != 0)
			return ERROR.LENGTH;

		device.specs.attributes[3].sVal = rec;
		device.specs.attributes[3].actuality = 2;

		myActivity.call(455);
		if(myActivity.customize.stateVis != -1)
		{
			if(rec.length() > 3)
				myActivity.myVAS.myVisusIndexSupported = myActivity.myVAS.updateVisusKeys(rec.substring(2, rec.length()));
		}
		device.specs.attributes[3].sVal = rec;
		device.specs.attributes[3].actuality = 2;

		return ERROR.NONE;
	}

	final int onRec_init_Lics(String rec)
	{
		device.specs.attributes[1].actuality = 2;
		// Replaces any earlier test manager and reloads it on every call.
		myActivity.tMngr = new TestManager(myActivity);
		myActivity.tMngr.load();
		return ERROR.NONE;
	}

	/**
	 * Test info goes straight to the UI's interpreter.
	 */
	private final int onRec_TestInfo(String rec)
	{
		myActivity.ui.interprete(rec);
		return ERROR.NONE;
	}

}
