/*
 * Draws, on white, either two rows of short vertical bars (IDs 13237, 13337) or five rows of
 * symbols (IDs 13037, 13137). Each row holds five copies at column offsets -2..2. Digits from
 * getDescription(cmd) pick one column per row to draw black, with the rest grey, and vRL inverts
 * that choice. Blue labels sit at the right edge, and every size derives from EH, a seventh of the
 * shorter side.
 */
package com.garretro.phorcontrol.tests;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Point;
import android.graphics.Rect;

import com.garretro.phorcontrol.MainActivity;

public class T_DX extends T_LEER {

    @Override
    public T___Features show(Canvas c, String cmd) 
    {
        Point center   = new Point(c.getWidth()/2, c.getHeight()/2);
        String Description	= getDescription(cmd);
        
        features.bgColor = Draw.fillBg(c, Color.WHITE);
        switch(currentID)
        {
    		case   13237:
    		case   13337:	
    		
	    		if (Description.length() >= 2)
	    		{
	                // EO adds a quarter of EH as spacing, so columns lie rEH apart; a 700 px side
	                // gives EH 100, EO 25, rEH 125.
	                int EH = (int)(getSmallerSide(c)/7.0f);
		    		int EO = (int)(0.25*EH);
		    		int rEH = EH + EO;
		    		for (int lr = -2; lr <= 2; lr++) 
		    	    {
		    	        p.setStyle(Paint.Style.STROKE);
		    	        p.setStrokeWidth((int)(2+EH*0.1));				
		    	        // Here == and != bind tighter than ^, so a digit '1'..'5' (char minus 48)
		    	        // marks column lr = digit-3 black. When vRL is not 1, the XOR inverts
		    	        // this, and that column goes grey while the others go black.
		    	        if(Description.charAt(0)-48 == lr+3 ^ vRL != 1)
		    			 {
		    				 p.setColor(Color.BLACK);
		    			 }
		    	        else
		    	        {
		    				 p.setColor(Color.LTGRAY);
		    			 }				
		    	        // rEH*-3/2 and rEH*-1/2 use integer division, e.g. -187 and -62 for rEH
		    	        // 125, which centres the top row one rEH above the middle.
		    	        c.drawLine(center.x + rEH*lr, center.y + rEH*-3/2, center.x + rEH*lr, center.y + rEH*-1/2, p);			
		    	        
		    	         p.setColor(Description.charAt(1)-48 == lr+3 ^ vRL != 1 ? Color.BLACK : Color.LTGRAY);
		    	        c.drawLine(center.x + rEH*lr, center.y + rEH*1/2, center.x + rEH*lr, center.y + rEH*3/2, p);			
		    		}
		    		
	                p.setTextSize(EH * 0.8f);
	                Rect bounds = new Rect();
	                p.getTextBounds("test", 0, 3, bounds); // _-up.. height is independent from text length
	                
	                p.setStyle(Paint.Style.FILL);		    		
	                p.setTextAlign(Align.RIGHT);
	                p.setColor(Color.BLUE);
	    			
		    		// If "@W" is absent, indexOf gives -1 and the label starts at index 1.
		    		String str = new String(Description.substring(Description.indexOf("@W")+2));
		    		// Text before the first space labels the top row and the rest, space included,
		    		// labels the bottom; without a space the bottom label is empty.
		    		int stelle = str.indexOf(' ');
		    		if (stelle < 0) stelle = str.length();
		    		c.drawText(str.substring(0, stelle),
	               			   center.x *19/10,
	               			   center.y + rEH*-1+bounds.height()/2,
	               			   p);
	    			c.drawText(str.substring(stelle),
	               			   center.x *19/10,
	               			   center.y + rEH*1+bounds.height()/2,
	               			   p);
	    		}
	    		break;
	    		
    		case  13037:
    		case  13137:
    		
	    		// Characters 0 to 4 drive, from top to bottom, the cross, the square, the
	    		// triangle, the circle and the vertical bar.
	    		if (Description.length() >= 5)
	    		{		    		
		            int EH = (int)(getSmallerSide(c)/7.0f);
		    		int EO = (int)(0.25*EH);
		    		int rEH = EH + EO;
		    		for (int lr = -2; lr <= 2; lr++) 
		    	    {
		    	        p.setStyle(Paint.Style.STROKE);
		    	        p.setStrokeWidth((int)(2+EH*0.1f));			    	        
		    	        p.setColor(Description.charAt(0)-48 == lr+3 ^ vRL != 1 ? Color.BLACK : Color.GRAY);
		    	        c.drawLine(center.x+ rEH*lr +EH/2, center.y + rEH*-2, center.x+ rEH*lr -EH/2, center.y + rEH*-2, p);			    	        
		    	        c.drawLine(center.x+ rEH*lr    , center.y + rEH*-2 +EH/2, center.x+ rEH*lr    , center.y + rEH*-2 -EH/2, p);
		    	        
		    	        p.setColor(Description.charAt(1)-48 == lr+3 ^ vRL != 1 ? Color.BLACK : Color.GRAY);
		    	        c.drawRect(center.x+ rEH*lr +EH/2, center.y + rEH*-1 +EH/2, center.x+ rEH*lr -EH/2, center.y + rEH*-1 -EH/2, p);
		    	        
		    	        p.setColor(Description.charAt(3)-48 == lr+3 ^ vRL != 1 ? Color.BLACK : Color.GRAY);
		    	        c.drawCircle(center.x+ rEH*lr, center.y + rEH*1, EH/2, p);
		    	        
		    	        p.setColor(Description.charAt(4)-48 == lr+3 ^ vRL != 1 ? Color.BLACK : Color.GRAY);
		    	        c.drawLine(center.x+ rEH*lr, center.y + rEH*2 -EH/2, center.x+ rEH*lr, center.y + rEH*2 +EH/2, p);
		    	        
		    	        //Triangle
		    	        p.setStrokeWidth(1);
		    	        p.setColor(Description.charAt(2)-48 == lr+3 ^ vRL != 1 ? Color.BLACK : Color.GRAY);
		    	        // Width 1 and FILL_AND_STROKE remain on the shared Paint, which is why
		    	        // each pass first resets style and width.
		    	        p.setStyle(Paint.Style.FILL_AND_STROKE);
		    	        Draw.TriangleEquilateral(c, new Point(center.x+ rEH*lr, center.y -EH/8), Math.PI/2, (int)(EH*2.2), p);
		    		}
		    		
		    		// Label qd[i+2] sits beside row i, right-aligned at 96.5% of the width.
		    		String[] qd = { "240\"","180\"","120\"","60\"","30\"" };
		            p.setTextAlign(Align.RIGHT);
		            p.setStyle(Paint.Style.FILL);
		            p.setColor(Color.BLUE);
		            p.setTextSize(EH * 0.6f);
		    		for (int i = -2; i < 3; i++) 
		    		{
		                Rect bounds = new Rect();
		                p.getTextBounds(qd[i+2], 0, qd[i+2].length(), bounds); // _-up.. height is independent from text length
		                c.drawText(qd[i+2],
		               			   (int)(center.x*2-center.x*0.07),
		               			   center.y + rEH*i+bounds.height()/2,
		               			   p);
					}
	    		}
    			break;
    	}
    	
        return features;
    }
    
    @Override
	public void init(MainActivity ma)
	{
    	myActivity = ma;
		TIDs = new int[] { 13037, 13137, 13237, 13337 };
	}

    @Override
    public String getTitle(String cmd)
    {
    	return "D 5/10";
    }
}
