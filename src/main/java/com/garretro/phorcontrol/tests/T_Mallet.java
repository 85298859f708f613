/*
 * Draws a stereo test inside a disc of radius 0.4 times the smaller side: a filled centre
 * rectangle, an X of two axis lines, two circles and two bars. For ID 2937 the rectangle is tall,
 * the circles sit above and below the centre, and the bars lie horizontally to the left and right;
 * any other ID turns this by a quarter. In light mode the bars are red or green, chosen by ID,
 * side and the filter; otherwise they are black with a white pattern.
 */
package com.garretro.phorcontrol.tests;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.garretro.phorcontrol.MainActivity;

public class T_Mallet extends T_LEER		
{
	private static final double O_RADIUS_RATIO = 0.4;
	
	@Override
	public T___Features show(Canvas c, String cmd) 
	{
		Draw.fillBg(c, Color.WHITE);
		// vRL is -1 when Filter is 2; it flips which bar is red in light mode.
		vRL =  (myActivity.myVAS.mySpc.Filter == 2) ? -1 : 1;
		boolean isLight = myActivity.myVAS.mySpc.isLight;
		int No = currentID;
		Point center = new Point(c.getWidth() / 2, c.getHeight() / 2);	
		// A 1000 px smaller side gives r = 400 and, below, a bar width v of 33.
		int r = (int) (O_RADIUS_RATIO * getSmallerSide(c));
		if (isLight)
			features.bgColor = Draw.oBg(c, Color.BLACK, Color.WHITE, r);			
		else
			features.bgColor = Draw.oBg(c, Color.WHITE, Color.BLACK, r);			
		features.isStereo = true;				
		int v1;
		double d1,  d2, 
			d3 = 0.8, d4 = 0.3;			// some pos parameters
		int v = getSmallerSide(c) / 30;		// some width parameters
		double L = 0.65;				// scale of the inner figure


		// Swapping d1 and d2 decides whether the rectangle and circles run vertically (2937) or
		// horizontally.
		if (No == 2937) 	{ d1 = d4; d2 = d3; }
		else             	{ d1 = d3; d2 = d4; }
			
		// inner rectangle
		if (isLight) p.setColor(Color.WHITE); else p.setColor(Color.BLACK);
		p.setStyle( Paint.Style.FILL);
		c.drawRect(
				(int) (c.getWidth() / 2 - d1 * r), 
				(int) (c.getHeight() / 2 - d2 * r),
				(int) (c.getWidth() / 2 + d1 * r), 
				(int) (c.getHeight() / 2 + d2 * r),
				p);
				
		for (v1 = -1; v1 < 2; v1+=2) 
			{
			if (isLight) p.setColor(Color.BLACK); else p.setColor(Color.WHITE);
			p.setStyle( Paint.Style.STROKE);
			p.setStrokeWidth(getSmallerSide(c) / 100 + 1);
			// k = r*0.3*0.65; for v1 = 1 and v1 = -1 the two lines form the diagonals of an X
			// through the centre.
			c.drawLine(
					center.x + (int) (r * d4 * L), center.y + ( (int) (r * d4 * L) ) * v1, 	// v1 left and right
					center.x - (int) (r * d4 * L), center.y - ( (int) (r * d4 * L) ) * v1,		// v1 left and right
					p
					); // axis
			if (No == 2937)
				c.drawCircle(
						c.getWidth() / 2,
						(int) (c.getHeight() / 2 + ((v1) * 0.9 * d2 * L * r)),
						(int) (d1 * L * r),
						p
						); // around axis
			else c.drawCircle(
					(int) (c.getWidth() / 2 + ((v1) * 0.9 * d1 * L * r)),
					c.getHeight() / 2,
					(int) ( d2 * L * r ),
					p
					);
			// draw the line
			p.setStyle( Paint.Style.FILL);
			// Red when exactly one of these holds: the ID is 2937, or vRL*v1 is 1.
			if(isLight) 		p.setColor(((No==2937)^(vRL*v1==1))? Color.RED:Color.GREEN);
			else 		p.setColor(Color.BLACK);
			p.setAlpha(255);
			Rect re;

			// Each bar runs from 0.8r out from the centre in to 0.3r + v/2, with thickness v.
			if (No == 2937){re = new Rect((int) (center.x - v1 * d3 * r), center.y + vRL * v / 2, (int) (center.x - v1 * (d4 * r + v / 2)), center.y - vRL * v / 2);}
			else {re = new Rect(center.x - vRL * v / 2, (int) (c.getHeight() / 2 - v1 * d3 * r), center.x + vRL * v / 2, (int) (center.y - v1 * (d4 * r + v / 2)));}
			c.drawRect(re, p);
			if(!isLight) Draw.pattRect(c, re, Color.WHITE);					
		}
	return features;
}

	
	@Override
	public void init(MainActivity ma) {
		 myActivity =  ma;
		 TIDs = new int[] {
				 2837,		// 0
				 2937,		// 1
		 };
	} 	
	
	@Override
	public String getTitle(String cmd) {
    	return "Mallet";
	}

}
