/*
 * Draws a Cowen test: the canvas is split into a red left half and a green right half, with four
 * black double rings at the quarter points. For each ring a patterned rectangle is drawn, red in
 * the left column and green in the right, and its x edges depend on Filter.
 */
package com.garretro.phorcontrol.tests;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.graphics.Rect;

import com.garretro.phorcontrol.MainActivity;

/** &gt;Cowentest&lt;  */
public class T_Cowen extends T_LEER
{
	@Override
	public T___Features show(Canvas c, String cmd) // T_Cowen
	{
		//----Hintergrundfarbe setzen
		Draw.fillBg(c, Color.WHITE);
		features.rgBG=true;
		
		p= new Paint();
		Point myScreen= new Point(c.getWidth(),c.getHeight());
		Point center = new Point(c.getWidth()/2, c.getHeight()/2);
		//Bildgenerierung
		p.setStyle(Style.FILL);
		p.setColor(Color.RED);
		c.drawRect(1,1,(myScreen.x-2)/2, myScreen.y-2, p);
		p.setColor(Color.GREEN);
		c.drawRect((myScreen.x-2)/2, 1, myScreen.x-2, myScreen.y-2, p);
		int EH=0;
		if(myScreen.x< myScreen.y)
			EH= myScreen.x;
		else
			EH= myScreen.y;
		//Doppelringe
		p.setStyle(Style.STROKE);
		p.setColor(Color.BLACK);
		int vx,vy;
		for(vy=-1; vy<=1; vy+=2)
			for(vx=-1; vx<=1; vx+=2)
		   {
		     for(int i=0; i<2; i++)
		     {
			   // The inner ring has radius EH/15 and width EH/40, and the outer ring doubles both;
			   // ring centres lie EH/4 from the centre on each axis.
			   p.setStrokeWidth((EH/40)*(i+1));
			   c.drawCircle(center.x+(vx)*EH/4,center.y+(vy)*EH/4
					       ,(EH/15)*(i+1), p);
		     }
		   }
		//in Farbe
		for(vy=-1; vy<=1; vy+=2)
			for(vx=-1; vx<=1; vx+=2)
			{
			  int x1,x2,y1,y2;
			  int w= (myActivity.myVAS.mySpc.Filter == 2)?0:2;
			  // Both branches add one, so w ends as 1 when Filter is 2 and 3 otherwise. x1 is then
			  // (w+vx)/4 of the width: Filter 1 with vx=-1 gives half the width.
			  if(w==0) w+=1;else w+=1;
			  x1= (int)(((w+vx)/4f)* myScreen.x);
			  y1= ((vy+1)/2)* myScreen.y;
			  w= (myActivity.myVAS.mySpc.Filter == 2)?2:0;
			  if(w==0) w+=1;else w+=1;
			  x2= (int)(((w+vx)/4f)* myScreen.x);
			  y2= (int)(0.5f * myScreen.y);
			  Draw.pattRect(c, new Rect(x2,y1,x1,y2)  
					           ,(vx==-1)? Color.RED : Color.GREEN); 
			}
		features.isStereo= true;
	
		return features;
	}

	
	@Override
	public void init(MainActivity ma) 
	{
		myActivity= ma;
		TIDs= new int[]{2436}; // T_Cowen
	}

	@Override
	public String getTitle(String cmd) 
	{
		return "Cowen";
	}


};
