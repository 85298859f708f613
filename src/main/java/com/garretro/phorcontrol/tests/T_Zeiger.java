/*
 * Draws a disc with a small centre ring and up to four spokes, each capped by three short ticks
 * near the rim, on white or black from the shared light setting. The test ID selects the spokes:
 * 11037 keeps the vertical pair, 11137 the horizontal pair and 11237 all four. In light mode spoke
 * and ticks take opposite red/green colours by vRL. In dark mode patterned rectangles, normal or
 * inverted by vRL, cover ticks and spoke.
 */
package com.garretro.phorcontrol.tests;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.garretro.phorcontrol.MainActivity;

public class T_Zeiger extends T_LEER{
	

	@Override
	public T___Features show(Canvas canvas, String cmd) {
	
		features.isStereo=true;

		boolean isLight=(myActivity.myVAS.mySpc.isLight);
		
		int DELTA_X=canvas.getWidth()/2;
		int DELTA_Y=canvas.getHeight()/2;
		Point center=new Point(DELTA_X,DELTA_Y);
		
		
		features.bgColor=Draw.fillBg(canvas, isLight? Color.WHITE : Color.BLACK);
		
		p.setStyle(Paint.Style.FILL);
		p.setAlpha(255);	
        p.setColor(isLight? Color.BLACK : Color.WHITE);
		
        p.setStyle(Paint.Style.FILL);
    		p.setAlpha(255);	
		// With a shorter side of 1000 the disc radius is 400, and the centre ring has radius 26
		// and a 21 px stroke.
		int dia=(int) (getSmallerSide(canvas)/2.5)  ;
        canvas.drawCircle(center.x , center.y, dia, p);
		
		p.setColor(isLight? Color.GRAY : Color.BLACK);
		p.setStyle(Paint.Style.FILL);
		p.setAlpha(255);	
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(dia/20+1);
		canvas.drawCircle(center.x,center.y,dia/15,p);
		
		
        int No=currentID;
        
		int offset=0;		
		// With offset 90 the angles run 90 to 360, so the horizontal spokes fall on 180 and 360.
		if (No==11137)	offset=90;
		
		for (int deggrad=0+offset;deggrad<(360+offset);deggrad+=90) {
			// The empty branches skip a spoke: 11037 drops 0 and 180, 11137 drops 90 and 270.
			if (No==11037 && (deggrad%180)==0) {					
			} else
			if (No==11137 && (deggrad%180)==90) {
			} else {
				p.setStyle(Paint.Style.STROKE);
				p.setStrokeWidth(dia/20+1);
				
				if (isLight){
					p.setColor(vRL==1 ? Color.RED : Color.GREEN);					
				}
				double phi=((double)deggrad)/(180D)*(Math.PI);
	
				canvas.drawLine(
						(float) (center.x+(float)Math.cos(phi)*dia*0.7)	, (float) (center.y+(float)Math.sin(phi)*dia*0.7), 
						(float) (center.x+(float)Math.cos(phi)*dia*0.1)	, (float) (center.y+(float)Math.sin(phi)*dia*0.1), p);
				
				if (isLight){
					p.setColor(vRL==1 ? Color.GREEN : Color.RED);					
				}
				int wid=0;
				// Ticks at deggrad-7, deggrad and deggrad+7 run from 0.80 to 0.95 of the radius;
				// the spoke itself spans 0.1 to 0.7.
				for (int ddeg=-7;ddeg<=7;ddeg+=7){
					p.setStyle(Paint.Style.STROKE);
					wid=dia/40+2;
					p.setStrokeWidth(wid);
					
					phi=(((double)deggrad)+((double)ddeg))/(180D)*(Math.PI);
					
					canvas.drawLine(
							(float) (center.x+(float)Math.cos(phi)*dia*0.95)	, (float) (center.y+(float)Math.sin(phi)*dia*0.95), 
							(float) (center.x+(float)Math.cos(phi)*dia*0.80)	, (float) (center.y+(float)Math.sin(phi)*dia*0.80), p);
				}
				
				// The tick cover spans ±10° between 0.75 and 0.99 of the radius; at 90 and 270 the
				// two angles are swapped before forming opposite corners.
				double phiStart=(((double)deggrad)-10)/(180D)*(Math.PI);
				double phiEnde =(((double)deggrad)+10)/(180D)*(Math.PI);
				
				if ((deggrad % 180)>0){
					double phiTmp=phiStart;
					phiStart=phiEnde;phiEnde=phiTmp;
				}
				
				if (!isLight){
					if (vRL==1) {
							
						Draw.pattRect(canvas, new Rect(
								(int) (center.x+(float)Math.cos(phiStart)*dia*0.99)		, (int) (center.y+(float)Math.sin(phiStart)*dia*0.99),
								(int) (center.x+(float)Math.cos(phiEnde)*dia*0.75) , (int) (center.y+(float)Math.sin(phiEnde)*dia*0.75))
								, Color.WHITE);
						// phi still holds the last tick angle, deggrad+7°; horizontal spokes take
						// x from phi and a ±wid band in y, vertical ones the reverse.
						Draw.pattRect(canvas, new Rect(
								(int) (center.x+((deggrad % 180)==0?((float)Math.cos(phi)*dia*0.1):(deggrad<(180+offset)?-wid:wid) ))	,(int) (center.y+((deggrad % 180)>0?((float)Math.sin(phi)*dia*0.1):(deggrad<(180+offset)?-wid:wid)))
								,(int) (center.x+((deggrad % 180)==0?((float)Math.cos(phi)*dia*0.7):(deggrad<(180+offset)?wid:-wid)))	,(int) (center.y+((deggrad % 180)>0?((float)Math.sin(phi)*dia*0.7):(deggrad<(180+offset)?wid:-wid)))
						)  ,Color.WHITE);
					}
					else{
						Draw.pattRectInvert(canvas, new Rect(
								(int) (center.x+(float)Math.cos(phiStart)*dia*0.99)		, (int) (center.y+(float)Math.sin(phiStart)*dia*0.99),
								(int) (center.x+(float)Math.cos(phiEnde)*dia*0.75) , (int) (center.y+(float)Math.sin(phiEnde)*dia*0.75))
								, Color.WHITE);
						
						Draw.pattRectInvert(canvas, new Rect(
								(int) (center.x+((deggrad % 180)==0?((float)Math.cos(phi)*dia*0.1):(deggrad<180?-wid:wid) ))	,(int) (center.y+((deggrad % 180)>0?((float)Math.sin(phi)*dia*0.1):(deggrad<180?-wid:wid)))
								,(int) (center.x+((deggrad % 180)==0?((float)Math.cos(phi)*dia*0.7):(deggrad<180?wid:-wid)))	,(int) (center.y+((deggrad % 180)>0?((float)Math.sin(phi)*dia*0.7):(deggrad<180?wid:-wid)))
						)  ,Color.WHITE);
					}
	
				}
				
			}
		 }

		return features;		
	}

	@Override
	public void init(MainActivity ma) {
		myActivity=ma;
		int[] ids={11037,11137,11237};
		TIDs=ids;
	}

	@Override
	public String getTitle(String cmd) {
		return "Zeiger";
	}


}
