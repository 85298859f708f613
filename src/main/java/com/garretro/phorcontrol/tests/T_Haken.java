/*
 * Draws a stereo test of four L-shaped hooks, one at each outer corner of a square around the
 * centre, by looping over quadrant signs v and v2 and the two arms ex. In light mode each arm is
 * coloured red or green; otherwise each quadrant also gets a white pattern rectangle. The ID
 * decides which arm is shortened, which quadrants flip side and whether a grey centre dot is
 * drawn. Text after "@W" is shown in blue.
 */
package com.garretro.phorcontrol.tests;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.garretro.phorcontrol.MainActivity;

public class T_Haken extends T_LEER {

    @Override
    public T___Features show(Canvas c, String cmd) 
    {
        features.isStereo = true;
    		
		boolean isLight = myActivity.myVAS.mySpc.isLight;
		
		features.bgColor = Draw.fillBg(c, isLight ? Color.BLACK : Color.WHITE);
		
        p.setColor(Color.BLACK);
        p.setStyle(Paint.Style.STROKE);
        
        int smallerSide = getSmallerSide(c);
        
		int	Filter = myActivity.myVAS.mySpc.Filter;
        
        Point center = new Point(c.getWidth()/2, c.getHeight()/2);
        int Hspace= smallerSide/40;
        p.setStrokeWidth(Hspace);
        int gap = Hspace/2+1;
        // An 800 px side gives a stroke of 20, a gap of 11 and a triEdge of 277.
        int triEdge = smallerSide/3 + gap;

        for (int v = -1; v <= 1; v+=2) 
        {
	    	for (int v2 = -1; v2 <= 1; v2+=2) 
	        {
				for (int ex = 0; ex <= 1; ex++) 
		        {
					boolean flip = ((currentID==8437 || currentID==8637) && v==1)
							|| ((currentID==8037 || currentID==8237) && v2==1);
					// side (+1/-1) selects which half of the quadrant gets the pattern
					int side = ((Filter==2) ^ flip) ? 1 : -1;

	    		    if (isLight)
	    		    {
	    		    	p.setColor(-side == ((currentID!=8437 && currentID!=8537 && currentID!=8737 && currentID!=8637) ? 1 : -1)*(v*v2) ? Color.RED : Color.GREEN);
	    		    }

	    		    // Each arm starts at the quadrant corner: ex 1 runs vertically and ex 0
	    		    // horizontally toward the centre axis. The shortened arm stops at 0.2 of
	    		    // triEdge; the other reaches the axis.
	    		    c.drawLine(	center.x - v * triEdge,
	    		    		center.y - v2* triEdge,
	    		    		center.x - (ex==1 ? 1.0f : (float)((currentID==8037 || currentID==8237) ? 0.2 : 0.0)) * (v * triEdge),
	    		    		center.y - (ex!=1 ? 1.0f : (float)((currentID==8437 || currentID==8637) ? 0.2 : 0.0)) * (v2 * triEdge),
	    		    		p);

	    		    if (!isLight)
	    		    {
	    		    	if (currentID!=8637 && currentID!=8437) {
	    		    		// With side 1 the far edge center.y - v2*(triEdge+gap) is the top and
	    		    		// center.y the bottom; with side -1 the two swap. IDs 8437 and 8637
	    		    		// use pattRect, the others pattRectInvert.
	    		    		Draw.pattRectInvert(c,
	    		    				new Rect( center.x - (triEdge+gap) * v,
	    		    						center.y - (side+1)/2 * v2 * (triEdge+gap),
	    		    						center.x,
	    		    						center.y - (1-side)/2 * v2 * (triEdge+gap)),
	    		    				Color.WHITE);
	    		    	} else {
	    		    		Draw.pattRect(c,
	    		    				new Rect( center.x - (triEdge+gap) * v,
	    		    						center.y - (side+1)/2 * v2 * (triEdge+gap),
	    		    						center.x,
	    		    						center.y - (1-side)/2 * v2 * (triEdge+gap)),
	    		    				Color.WHITE);
	    		    	}
	    		    }
		        }			
			}
        }

        if (currentID != 8237 && currentID != 8637) {
        	p.setColor(Color.GRAY);
        	c.drawCircle(center.x, center.y,
                       (c.getWidth() > c.getHeight() ? c.getWidth() : c.getHeight())/30,
                       p);
        }

        // A fresh Paint drops the stroke settings, and the text is drawn at twice its default
        // size.
        p = new Paint();
        int idx = cmd.indexOf("@W");
        p.setTextSize(p.getTextSize()*2); 
        // idx must exceed 0, so "@W" at the very start of cmd yields no text.
        if (idx > 0)
        {
	        features.extraInfo = new String(cmd.substring(idx + 2));
        }
        else
        {
        	features.extraInfo = null;
        }
        p.setColor(Color.BLUE);
		if (features.extraInfo != null)
          c.drawText(features.extraInfo, c.getWidth()/20, c.getHeight()*1/10, p);
        
        return features;
    }
    
	@Override
	public void init(MainActivity ma)
	{
		myActivity = ma;
		TIDs = new int[] { 8237, 8637, 8037, 8437 };
	}
	
	@Override
    public String getTitle(String cmd)
    {
    	return "Haken";
    }
}
