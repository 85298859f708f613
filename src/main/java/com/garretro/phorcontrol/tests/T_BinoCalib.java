/*
 * Shows an internal setting test on white, with any text after "@W" written in red at two and a
 * half times the default size near the lower left. A command without '@', with fewer than two
 * characters after it, or whose part from '@' is under six characters returns null. The background
 * is filled before these checks.
 */
package com.garretro.phorcontrol.tests;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.garretro.phorcontrol.MainActivity;

/** &gt;Interner Einstelltest&lt;*/
public class T_BinoCalib extends T_LEER
{
	@Override 
	public int[] getIDs()
	{return TIDs;}	
	@Override
	public T___Features show(Canvas c, String cmd) // T_BinoCalib
	{
		Paint p= new Paint();
		
		//---Vorbereitung
	    int No= currentID;
		int start= cmd.indexOf('@');
		Point center = new Point(c.getWidth()/2, c.getHeight()/2);
		
		//**Hintergrund***************************
		features.bgColor= Draw.fillBg(c, Color.WHITE);
		//****************************************
		//Eingabe pruefen
		if( !( (start!=-1) && (0< cmd.length()-(start+2)) ))
			return null;
		String Description= new String(cmd.substring(start));
		this.features.isVisus= true;

		if(Description.length() < 6) 
			return null;
		String txt= new String(cmd);
			
		int idx= txt.indexOf("@W");
		if(idx != -1)
		{ 
			String showOnTheLeft= txt.substring(idx+2); 
			//Zusatztext links unten
			p.setColor(Color.RED);
			float oldSiZe= p.getTextSize();
			p.setTextSize((float)(2.5*oldSiZe));
			// Half the canvas is center, so the text sits 5% of the width in and 95% of the height
			// down.
			c.drawText(showOnTheLeft, (float)(0.05*center.x), (float)(1.9*center.y), p);
			String rest= txt.substring(0,idx);	
			p.setTextSize(oldSiZe);
		}
		
		return features;
	}

	@Override
	public String getTitle(String cmd) 
	{
		return "interner Einstell-Test";
	}

	@Override
	public void init(MainActivity ma) // T_BinoCalib
	{
		TIDs= new int[]{101}; // T_BinoCalib
		myActivity= ma;
	}

};
