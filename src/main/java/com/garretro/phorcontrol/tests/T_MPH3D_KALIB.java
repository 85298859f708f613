/*
 * Draws a stereo calibration figure: in each quadrant, two arms along the sides of a square of
 * half-side EH around the centre, plus an optional grey centre circle and blue text from after
 * "@W". currentID selects which arm is cut short: 0.2*EH short of the axis for 8037 and 8237, the
 * vertical arm for 8437 and 8637, otherwise it reaches the axis. Together with Filter from
 * myActivity.myVAS.mySpc it also sets each quadrant's colour or pattern. In light mode the lines
 * are red or green on black; otherwise they are black with white-patterned boxes on white.
 */
package com.garretro.phorcontrol.tests;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.garretro.phorcontrol.MainActivity;

public class T_MPH3D_KALIB 	extends T_LEER {

	@Override
	public T___Features show (Canvas c, String cmd)
	{
		features.isStereo = true;
		
		boolean isLight = myActivity.myVAS.mySpc.isLight;

		features.bgColor = Draw.fillBg(c, isLight ? Color.BLACK : Color.WHITE);
		p.setColor(Color.BLACK);
		p.setStyle(Paint.Style.STROKE);
		int smallerSide = getSmallerSide(c);
		int Filter = myActivity.myVAS.mySpc.Filter;

		// Center axys and draw
		Point center 	= new Point(c.getWidth() / 2, c.getHeight() / 2);
		p.setStrokeWidth(smallerSide / 40);
		// One third of the smaller side plus a small margin; a 900 px side gives 300 + 12 = 312.
		int EH = smallerSide / 3 + (smallerSide/80 + 1);
		for (int v1 = -1; v1 <= 1; v1 = v1 + 2)
			for (int v2 = -1; v2 <= 1; v2 = v2 + 2)
				for (int ex = 0; ex <= 1; ex++) {
					// s is +1 exactly when one side of the XOR holds: Filter == 2, or the
					// ID-dependent quadrant test on v1 or v2.
					int s = (Filter == 2) ^ ((currentID == 8437 || currentID == 8637) && (v1 == 1) || (currentID == 8037 || currentID == 8237) && (v2 == 1)) ? 1 : -1;
					if(isLight)
						p.setColor((s  == ((currentID == 8437 || currentID == 8537 || currentID == 8737 || currentID == 8637) ? 1 : -1) * (v1*v2)) ? Color.RED : Color.GREEN);
					c.drawLine(
							center.x - v1 * EH,
							center.y - v2 * EH,
							center.x - v1 * EH * ((ex==1)?1:(((currentID == 8037 || currentID == 8237)) ? (float).2: (float)0.0)),
							center.y - v2 * EH * ((ex!=1)?1:(((currentID == 8437 || currentID == 8637)) ? (float).2: (float)0.0)),
							p);
					if (!isLight)
						if(currentID==8637 || currentID== 8437)
							Draw.pattRect(c, new Rect((center.x -	(EH + smallerSide/80 + 1)*v1), 	center.y -	( (s+1)/2) * v2*(EH + smallerSide/80 + 1),
																	center.x, 										center.y -	( (1-s)/2 ) * v2 * (EH + smallerSide/80 + 1)),
									Color.WHITE);											
						else
							Draw.pattRectInvert(c, new Rect((center.x -	(EH + smallerSide/80 + 1)*v1), 	center.y -	( (s+1)/2) * v2*(EH + smallerSide/80 + 1),
																	center.x, 										center.y -	( (1-s)/2 ) * v2 * (EH + smallerSide/80 + 1)),
								Color.WHITE);											
				}	
		// No circle for 8237 or 8637; the radius is a thirtieth of the larger side.
		if(currentID != 8237 && currentID!=8637) {
			p.setColor(Color.GRAY);
			c.drawCircle(
					center.x ,
					center.y,
					(c.getWidth() > c.getHeight() ? c.getWidth() : c.getHeight() )/30 ,
					p
					);
		}
		
		
		// see, if to show text
		p = new Paint();
		int idx = cmd.indexOf("@W");
		p.setTextSize(2 * p.getTextSize());
		// "@W" at index 0 is not taken as text, since idx must be above 0.
		if(idx > 0) 
			features.extraInfo = new String(cmd.substring(idx+2));
		else
			features.extraInfo = null;	
		p.setColor(Color.BLUE);
		if(features.extraInfo!=null)
			c.drawText(features.extraInfo, c.getWidth() /20, c.getHeight() * 1 / 10, p);
		
		
		
			
        return features; 
	}


	@Override
	public void init(MainActivity ma) {
		 myActivity =  ma;
		 TIDs = new int[] {
				 100,
		 };
	}


	@Override
	public String getTitle(String cmd) {	
    	return "Haken";
	}

	
	
}
