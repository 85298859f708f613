/*
 * Draws three filter-dependent test images for IDs 6085, 6185 and 6287 with a stroke-style paint.
 * show reads the filter setting from the activity and the ID from currentID, fills the background,
 * and draws a circle outline and a cross sized from the canvas's smaller side. It records the
 * result in the shared features object it returns.
 */
package com.garretro.phorcontrol.tests;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.garretro.phorcontrol.MainActivity;

public class T_Schober extends T_LEER {
	
	@Override
	public void init(MainActivity myV) {
		myActivity = myV;
		TIDs =       new int[]   {6085, 6185, 6287, };
	}
	
	
	
	//////// SPECIAL FUNCTIONS ///////////////////////////////////////
	
	@Override
	public String getTitle(String cmd) {return null;}
	
	
	@Override
	public T___Features show(Canvas canvas, String cmd) {		
		features.isStereo = true;

		
		// Komponenten der Darstellung
		Point center = new Point(canvas.getWidth()/2,canvas.getHeight()/2);
		int smallerSide = getSmallerSide(canvas);
		int EH = smallerSide/6;
		int radius = smallerSide/3;
		int W;
		// Filter 2 gives a red ring and a green cross; any other value gives a green ring and a
		// red cross.
		int Filter=myActivity.myVAS.mySpc.Filter;
		p.setStyle(Paint.Style.STROKE );
		
		//Eigentliche Darstellung //
		switch(currentID) {
		case 6085: //Maddox Dot
		case 6185:{
			features.testUsesAlwaysRedGreen = true;
			// Line width grows with the radius and is at least 1: radius 300 gives 0.02*300+1 = 7.
			W = (int)(0.02*radius)+1;
			p.setStrokeWidth(W);		
			boolean colE = true; //relevant für Änderungen der Farbe		
			features.isLight = colE;
			features.bgColor = Draw.fillBg(canvas,Color.BLACK); //macht schwarzer Hintergrund als Bg zurück
			// Rand	
			p.setColor(Filter==2?Color.RED:Color.GREEN);
			canvas.drawCircle(center.x, center.y, radius, p); //outline
			// Symbol
			p.setColor(Filter==2?Color.GREEN:Color.RED);
			canvas.drawLine(center.x+EH, center.y, center.x-EH,center.y, p);
			canvas.drawLine(center.x, center.y+EH, center.x,center.y-EH, p); 
			break;
			}
		case 6287:{ //Punktlinie --------------------------------------------------
			features.testUsesAlwaysRedGreen = false; //Filterglas richtet nur etwas aus
			W = (int)(0.04*radius)+1;
			p.setStrokeWidth(W);		
			boolean colE = false; //relevant für Änderungen der Farbe		
			features.isLight = colE;
			features.bgColor = Draw.fillBg(canvas,Color.WHITE); //macht weißer Hintergrund als Bg zurück
			// Rand
			p.setColor(Color.DKGRAY);
			canvas.drawCircle(center.x, center.y, radius, p); //outline			
			// The ring's bounding box and the two cross bars go to Draw.pattRect with opposite
			// flags, so Filter decides which of them receives true.
			Draw.pattRect(canvas,new Rect(center.x-radius-W,center.y-radius-W,center.x+radius+W,center.y+radius+W),features.bgColor,Filter!=2);
			canvas.drawLine(center.x+EH, center.y, center.x-EH,center.y, p);
			Draw.pattRect(canvas,new Rect(center.x-EH,center.y-W,center.x+EH,center.y+W),features.bgColor,Filter==2);
			canvas.drawLine(center.x, center.y+EH, center.x,center.y-EH, p); 
			Draw.pattRect(canvas,new Rect(center.x-W,center.y-EH,center.x+W,center.y+EH),features.bgColor,Filter==2);		
			break;
			}
		default:	
		}return features;}
}
