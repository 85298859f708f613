/*
 * Draws a white bar centred on a black canvas and writes the first five characters of the
 * description across it, one per cell, either stacked or side by side.
 */
package com.garretro.phorcontrol.tests;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.garretro.phorcontrol.MainActivity;

public class T_von_Graefe extends T_LEER {

	public T_von_Graefe() {
		super();
	}

	/**
	 * Zeichnet den Test
	 */
    @Override
    public T___Features show(Canvas canvas, String cmd) {
        // Hintergrund
    	features.bgColor = Draw.fillBg(canvas,0xff000000);
    	
		int smallSide = getSmallerSide(canvas);
		// ID 16105 gives the wide bar with the characters in a row; 16005, the other ID in TIDs,
		// gives the tall column.
		boolean vertical = currentID==16105;

		p.setStyle(Paint.Style.FILL_AND_STROKE);
		int LineWidth = smallSide/70+1;
		p.setStrokeWidth(LineWidth);
		p.setColor(Color.WHITE);
		
		String Description = getDescription(cmd);
 		int MiddleX = canvas.getWidth()/2;
 		int MiddleY = canvas.getHeight()/2;
 		Point center = new Point(MiddleX,MiddleY);
 		int halfWidth = vertical?smallSide*5/12:smallSide/8;
 		int halfHeight = vertical?smallSide/8:smallSide*5/12;
 		canvas.drawRect(center.x-halfWidth, center.y-halfHeight, center.x+halfWidth, center.y+halfHeight, p);

       	p.setColor(Color.BLACK);
       	p.setTextAlign(Paint.Align.CENTER);
       	p.setTextSize(smallSide/7);
       	// Description needs at least five characters or charAt throws; with smallSide 840 the
       	// characters sit at offsets -240, -120, 0, 120 and 240 from the centre.
       	for(int i=0; i<5; i++)
       		canvas.drawText(String.format("%c",Description.charAt(i)),
       				center.x+(vertical?smallSide*(i-2)/7:0),
       				center.y+smallSide/20+(vertical?0:smallSide*(i-2)/7),
       				p);
        	
        return features;
    }

    /**
     * init
     */
    @Override
    public void init(MainActivity _myActivity) {
 		myActivity = _myActivity;
 		
		TIDs = new int[]{16005,16105};
	}
    
	// Gibt den Titel des Tests zurück
    @Override
    public String getTitle(String cmd) {
    	return "von Graefe";
    }
}
