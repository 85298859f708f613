/*
 * Draws a black ring test on white. show needs a command with '@' followed by at least two more
 * characters, marks the result as a visus test and draws a thick outer circle. It adds a thinner
 * inner circle for every ID except 4505.
 */
package com.garretro.phorcontrol.tests;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Point;

import com.garretro.phorcontrol.MainActivity;

/** &gt;Astigmatismustest&lt; */
public class T_Asti extends T_LEER
{

	@Override
	public T___Features show(Canvas c, String cmd) // T_Asti
	{
		Paint p= new Paint();
		//---Vorbereitung
		int No= currentID;
		int idx= cmd.indexOf('@');
		Point center = new Point(c.getWidth()/2, c.getHeight()/2);
		// E.g. "A@1" fails (length 3 is not above 1+2) and returns null, while "A@12" passes.
		if( (idx==-1) || (cmd.length() <= idx+2) )
		   return null;
		features.isVisus= true;
		
		//**Bildausgabe***************************
		Draw.fillBg(c, Color.WHITE);
		p.setColor(Color.BLACK);
		p.setStyle(Style.STROKE);
		// Stroke width grows with screen size, and the +1 keeps it at least one pixel on small
		// canvases.
		p.setStrokeWidth(Draw.getSmallerSide(c)/20+1);
		c.drawCircle(center.x,center.y
				,Draw.getSmallerSide(c)/10, p);
		
		if(No != 4505)
		{
			
			p.setStrokeWidth(Draw.getSmallerSide(c)/40+1); //Breite
			c.drawCircle(center.x,center.y
					,Draw.getSmallerSide(c)/30, p);
		}
		//****************************************
				
		return features;
	}

	@Override
	public String getTitle(String cmd) 
	{
		return "Asti";
	}

	@Override
	public void init(MainActivity ma) // T_Asti
	{
		myActivity = ma;
		TIDs= new int[]{4505,4605}; // T_Asti
	}

};
