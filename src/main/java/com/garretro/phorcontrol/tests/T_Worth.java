/*
 * Draws a red-green fusion chart on black: a grey disc below centre, a red rhombus above it and a
 * green cross to each side. All parts are scaled from the canvas's shorter side. The chart is
 * flagged as stereo, light and always red-green through the shared features object, and init
 * registers the single test ID 9084.
 */
package com.garretro.phorcontrol.tests;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.garretro.phorcontrol.MainActivity;

public class T_Worth extends T_LEER{
	@Override
	public T___Features show(Canvas canvas, String cmd) {
		
		features.testUsesAlwaysRedGreen=true;
		features.isStereo=true;
		features.isLight=true;
		
		Point center=new Point(canvas.getWidth()/2,canvas.getHeight()/2);
		int EH=getSmallerSide(canvas);
		
		features.bgColor=Draw.fillBg(canvas, Color.BLACK);
			
		p.setStyle(Paint.Style.FILL);
		p.setColor(Color.GRAY);
		
		
		//unten grauer kreis 
		canvas.drawCircle(center.x, center.y+(EH*1/4), EH/10 , p);
			
		
		//oben roter Rhombus
		Point eyePoint=new Point(center.x, center.y-(int)(0.25*EH));
		Draw.Rhombus(canvas, eyePoint, EH/10, Color.RED);
				
		p.setColor(Color.GREEN);
		
		//linkes grünes
	    Point gleftPoint=new Point(center.x-(int)(0.25*EH),(int)(0.5*canvas.getHeight()));
	    
	    	    
	    // Each cross is a horizontal and a vertical bar, EH/5 long and EH/20 thick; with EH=800
	    // the arms are 160 px by 40 px, centred 200 px left or right of centre.
	    canvas.drawRect(gleftPoint.x+(EH)/10, gleftPoint.y+EH/40, gleftPoint.x -(EH/10), gleftPoint.y-EH/40, p);
	    canvas.drawRect(gleftPoint.x+EH/40, gleftPoint.y+(EH)/10, gleftPoint.x -EH/40,  gleftPoint.y-EH/10, p);
	    
	    //rechtes grünes
	    Point grightPoint=new Point(center.x+(int)(0.25*EH),  (int)(0.5*canvas.getHeight()));
	    
	    canvas.drawRect(grightPoint.x+EH /10,grightPoint.y+EH/40,  grightPoint.x-EH/10, grightPoint.y-EH/40, p);
	    canvas.drawRect(grightPoint.x+EH/40, grightPoint.y+EH/10,grightPoint.x-EH/40,grightPoint.y-EH/10, p);	
	   
	   return features;	
	}
	
	@Override
	public void init(MainActivity ma){
		myActivity=ma;
		int[]Tid={9084};
		TIDs=Tid;
	}

	@Override
	public String getTitle(String cmd) {
		return "Worth";
	}
}
