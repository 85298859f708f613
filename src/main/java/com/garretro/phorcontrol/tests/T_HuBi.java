/*
 * Draws a depth test on white: a grey dot at the centre, a vertical bar from 3*EH to EH above it
 * and another from EH to 3*EH below, where EH is a tenth of the shorter side. When vRL is -1 the
 * upper bar is green and the lower red; any other value swaps the colours.
 */
package com.garretro.phorcontrol.tests;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.garretro.phorcontrol.MainActivity;

public class T_HuBi extends T_LEER {    
    
	@Override
    public T___Features show(Canvas c, String cmd) 
    {
		
        features.isDeep = true;	
    
        int vRL = this.vRL;
        features.bgColor = Draw.fillBg(c, Color.WHITE);
     
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(getSmallerSide(c)/30 + 1);
     
        p.setStyle(Paint.Style.FILL_AND_STROKE);
        int EH = getSmallerSide(c)/10;
        Point center = new Point(c.getWidth()/2, c.getHeight()/2);
        
        p.setColor(Color.GRAY);
		c.drawCircle(center.x, center.y ,  EH/4 , p);
   
   
   	 p.setStrokeWidth(getSmallerSide(c)/30 + 1);
   	 
     p.setColor(vRL==-1 ? Color.GREEN : Color.RED);
   	 c.drawLine(center.x  , 
                center.y -EH*2 -EH,  
                center.x   ,
                center.y -EH*2 + EH, p); 
   	
		p.setStrokeWidth(getSmallerSide(c)/30 + 1);
		

     p.setColor(vRL!=-1 ? Color.GREEN : Color.RED);
     c.drawLine(center.x  , 
                center.y +EH*2   -EH,  
                center.x   ,
                center.y +EH*2  + EH, p);  

 		// The flags and colour set on features are not returned; the method yields null.
 		return null;
   
    }
	
	@Override
    public String getTitle(String cmd) 
    {
    	return "HuBi";
    }

	@Override
	public void init(MainActivity ma)
	{
		myActivity = ma;
		TIDs = new int[] { -1 };
	}

}
