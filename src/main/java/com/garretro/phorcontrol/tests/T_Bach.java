/*
 * Passes a bar test's description to the Standards renderer. show stores the description, parses
 * an optional grid size from it, and updates the description array and visus view. It then draws
 * at the computed sign size and resets scaleX to 1.0, so later draws with the same object start
 * unscaled. Text after "@W" goes to the activity as extra info.
 */
package com.garretro.phorcontrol.tests;

import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Log;

import com.garretro.phorcontrol.MainActivity;
import com.garretro.phorcontrol.R;
import com.garretro.phorcontrol.Specials;
import com.garretro.phorcontrol.Standards;

/** &gt;Balkentest &lt;*/
public class T_Bach extends T_LEER{
	@Override
	public T___Features show(Canvas c, String cmd) // T_Bach
	{
		//**Vorbereitung**************************
		Standards Std= myActivity.myVAS.mySpc.innerStd; 
		features.bgColor= Draw.fillBg(c, Color.WHITE);
		Specials.lastShownSpecial= currentID;
		String Description = getDescription(cmd);
		myActivity.myVAS.mySpc.Description= Description;
		if(Description ==null)
    	   return null;
		if(Description.length() ==0) 
			return null;
		String S= String.format("%c%s", 0x1B, Description);
		Log.i("Description:",Description);
		Log.i("INNER CMD:",S);
		if(Std == null) Std= new Standards(myActivity.myVAS);
		if(0x1B == S.toCharArray()[0])
		{
			if('S' == S.toCharArray()[1]) 
			{
				// Index 4 gives columns and index 5 gives rows: '1'..'9' map to 1..9 and 'A'..'Z'
				// to 10..35. A description "Sx0C4" therefore gives 12 columns and 4 rows. Any
				// other character keeps the old value, and the description array is resized to
				// Cols*Rows.
				if(S.length() > 5 && '0' == S.toCharArray()[3])
				{
					int tmpInt;
					tmpInt= S.toCharArray()[4];
					if(('1' <= tmpInt) && (tmpInt <= 'Z'))
						if(tmpInt <= '9') Std.Cols= (tmpInt- '0');
						else Std.Cols= (10+ tmpInt- 'A');
					tmpInt= S.toCharArray()[5];
					if(('1' <= tmpInt) && (tmpInt <= 'Z'))
						if(tmpInt <= '9') Std.Rows= (tmpInt- '0');
						else Std.Rows= (10+ tmpInt- 'A');
					Std.Description=null;
					Std.Description= new String[Std.Cols * Std.Rows];
				}
			}
		}
		//Code-Umwandlung
		int[] screen= new int[]{c.getWidth()*1, c.getHeight()*1};
		int ZG= Std.getSignSize(screen); 
		if(ZG< 0) ZG= -ZG;
		if(0==Std.Rows || 0==Std.Cols) return null;
		// Signs per row set the horizontal squeeze: 11 or more gives 0.7, 9 or 10 gives 0.85, and
		// fewer leaves scaleX unchanged.
		if(Std.Description.length/Std.Rows >= 11)
			Std.scaleX= 0.7;
		else 
			if(Std.Description.length/Std.Rows >= 9)
				Std.scaleX= 0.85;
			
		//W-Anhang abtrennen
		int Wpos= Description.indexOf('@');
		if(	Wpos != -1 
			&& 
			Description.length() > (Wpos+2)
			&&
			Description.charAt(Wpos+1)=='W'
		  )
		{
		  myActivity.myVAS.extraInfo= new String();
		  myActivity.myVAS.extraInfo= new String(Description.substring(Wpos+2));
		}
		Std.UpdateDescriptionArray(S.toCharArray());
		Std.UpdateVisusView(myActivity.myVAS.myActivity.findViewById(R.id.imageButton_Visus)); 
		Std.drawStandard((int)(1.0*ZG));
		Std.scaleX= 1.0;
		
		return features;
	}

	@Override
	public void init(MainActivity ma) // T_Bach
	{
		myActivity= ma;
		TIDs= new int[]{5905,5805}; // T_Bach
	}

	@Override
	public String getTitle(String cmd) 
	{
		return "Bach";
	}

};
