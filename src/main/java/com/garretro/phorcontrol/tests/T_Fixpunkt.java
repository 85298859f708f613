/*
 * Fills the canvas through Draw.oBg with white, black and a size of one fortieth of the shorter
 * side, and keeps the returned colour as background; ID 10004 is the only one it registers.
 */
package com.garretro.phorcontrol.tests;

import android.graphics.Canvas;
import android.graphics.Color;

import com.garretro.phorcontrol.MainActivity;

public class T_Fixpunkt extends T_LEER {

    @Override
    public T___Features show(Canvas c, String cmd) 
    {
    	features.bgColor = Draw.oBg( c,
				     		  Color.WHITE,
				     		  Color.BLACK,
				     		  getSmallerSide(c)/40);
         
        return features;
    }
    
	@Override
	public void init(MainActivity ma)
	{
		myActivity = ma;
		TIDs = new int[] { 10004 };
	}
	
	@Override
    public String getTitle(String cmd)
    {
    	return "Fixpunkt";
    }
}
