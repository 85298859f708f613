/*
 * Draws a semicircular angle scale on white with its origin below the center. Full ticks fall
 * every 30° from 0° to 180° and shorter ticks at the 15° midpoints. Number labels sit outside the
 * 30°–150° ticks, and "90" marks both ends of the baseline. init registers test ID 4404, which
 * getIDs returns.
 */
package com.garretro.phorcontrol.tests;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.garretro.phorcontrol.MainActivity;

public class T_SnellStrahl extends T_LEER 
{

	@Override
	public int[] getIDs() {
		return TIDs;
	}




	@Override
	public String getTitle(String cmd) {
		return "SnellStrahl";
	}

	@Override
	public void init(MainActivity ma) 
	{
		myActivity = ma;
		TIDs = new int[] { 4404   };

	}

	@Override
	public T___Features show(Canvas c, String cmd) 
	{
		Paint p = new Paint();
		
		int currentID = this.currentID;
		
		// cmd must not be null, because indexOf is called on it.
		cmd.indexOf('@');
		Point center = new Point(c.getWidth() / 2, c.getHeight() / 2);
		Draw.fillBg(c, Color.WHITE);
		
			// Full ticks span r0 = r2/9 to r2, and half ticks span r1 = r2/2 to r2.
			int r2 = Draw.getSmallerSide(c)*2/5; //aussenradius
			int r1 = r2/2;
			int r0 = r2/9;
			// The origin sits a quarter of the shorter side below the center, so the upward
			// semicircle fits.
			Point p0 = new Point (center.x,center.y+Draw.getSmallerSide(c)/4);
		
			p.setColor(Color.BLACK);
			p.setStyle(Paint.Style.STROKE);
			p.setAlpha(255);
			
			
			float strokewidth=p.getStrokeWidth();
			int txtSize=0;
			for (int phi=0;phi<=180;phi+=30)
			{
				// y is subtracted because canvas y grows downward, so phi = 90 draws straight up.
				double arg=phi/180.0*Math.PI;

				String txt2Draw="";
				p.setTextAlign(Paint.Align.CENTER);
				txtSize=Draw.getSmallerSide(c)/15;
				p.setTextSize(txtSize);

				
				// phi = 0 and 180 get no label here; they are labeled "90" after the loop.
				switch (phi)
				{
				case 90:
					txt2Draw="18";
					break;
				case 30:
					txt2Draw="60";
					break;
				case 150:
					txt2Draw="12";
					break;
				case 60:
					txt2Draw="30";
					break;
				case 120:
					txt2Draw="15";
					break;
				}
				p.setStrokeWidth(strokewidth);
				if (!txt2Draw.equals(""))
				{
					p.setStyle(Paint.Style.FILL_AND_STROKE);
					// Labels sit txtSize beyond r2 and are shifted down by half the text size.
					c.drawText(txt2Draw, p0.x +(int)((r2+txtSize)*Math.cos(arg)), p0.y -(int)((r2+txtSize)*Math.sin(arg))+ txtSize*2/4, p);
					p.setStyle(Paint.Style.STROKE);
				}
				
				//ganze Striche
				p.setStrokeWidth(getSmallerSide(c)/150+2);
				c.drawLine(p0.x +(int)(r0*Math.cos(arg)), (int)(p0.y -r0*Math.sin(arg)), p0.x +(int)(r2*Math.cos(arg)), (int)(p0.y - r2*Math.sin(arg)), p);
			}
			
			//reduzierte Stricharlängen
			for (int phi=15;phi<=180;phi+=30)
			{
				double arg=phi/180.0*Math.PI;
				c.drawLine(p0.x +(int)(r1*Math.cos(arg)), (int)(p0.y -r1*Math.sin(arg)), p0.x +(int)(r2*Math.cos(arg)), (int)(p0.y - r2*Math.sin(arg)), p);
			}
			
			
				p.setStrokeWidth(strokewidth);
				p.setStyle(Paint.Style.FILL_AND_STROKE);
				c.drawText("90", p0.x+r2-txtSize/2,p0.y+txtSize, p);
				c.drawText("90", p0.x-r2+txtSize/2,p0.y+txtSize, p);
			
		return features;
	}
}
