/*
 * Shows one bitmap per test ID: show reads the ID from the command, looks it up in column 0 of
 * DEF.allSpecials and, on a match, stretches the resource named in column 1 over the white canvas
 * with a margin of a thirtieth of each side. Returns null when no row matches.
 */
package com.garretro.phorcontrol.tests;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;

import com.garretro.phorcontrol.MainActivity;
import com.garretro.phorcontrol.define.DEF;

public class T_Matsubara	extends T_LEER 
{
	@Override
	public void init(MainActivity ma) {
		 TIDs = new int[] {
				17900,		
				17901,		
				17902,		
				17903,		
				17904,		
				17905,		
				17906,		
				17907,		
				17908,		
				17909,		
		 };
	    myActivity =  ma;
	}

	@Override
	public T___Features show(Canvas c, String cmd) 
	{		
		// Takes the ID from the command itself, overriding any value set by Start.
		currentID = getId(cmd);
		String Description = getDescription(cmd);
		
		Point center = new Point(c.getWidth() / 2, c.getHeight() / 2);
		features.bgColor = Draw.fillBg(c, Color.WHITE);
		
		int i;
		int resID = 0;
		// Stops at the first row whose ID matches.
		for(i=0; i< DEF.allSpecials.length; i++)
		{
			if(DEF.allSpecials[i][0] == currentID)
			{
				resID = DEF.allSpecials[i][1];
				break;
			}
		}
		T___Features feat = null;
		if( resID != 0 )
		{
			Bitmap bmp = BitmapFactory.decodeResource(myActivity.getResources(), resID);
			Point offset = new Point(0,0);
			Rect src = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
			// A 900x600 canvas gives a target of (30, 20) to (870, 580); the bitmap is stretched
			// to fit, without keeping its aspect ratio.
			Rect dest = new Rect(
								offset.x +  c.getWidth()/30, 
								offset.y +  c.getHeight()/30, 
								(int)(c.getWidth()	- offset.x -  c.getWidth()/30), 
								(int)(c.getHeight() - offset.y -  c.getHeight()/30)
							);
			c.drawBitmap(bmp, src, dest, p);
			feat = features;
		}
        return feat;
	}

	@Override
	public  String getTitle(String cmd) {
		return "Matsubara";
	}

}
