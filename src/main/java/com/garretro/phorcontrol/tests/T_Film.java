/*
 * Draws one of three bitmap resources, chosen by currentID through ResOfTID, scaled to half the
 * canvas height and centred on white. It can also draw a red caption taken from the description.
 * The bitmap is cached in bg with lastID and is decoded again only when it is missing or the ID
 * has changed.
 */
package com.garretro.phorcontrol.tests;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Point;
import android.graphics.Rect;

import com.garretro.phorcontrol.MainActivity;
import com.garretro.phorcontrol.R;

public class T_Film extends T_LEER {

	/**
	 * Each row pairs a test ID with the drawable resource shown for it.
	 */
	int[][] ResOfTID =
    {
        { 51000, R.drawable.btn_speed_50  },
        { 51100, R.drawable.btn_speed_70  },
        { 51200, R.drawable.btn_speed_100 }
    };
    Bitmap bg	= null;
    int lastID	= -1;

    @Override
    public T___Features show(Canvas c, String cmd) 
    {
        String Description = getDescription(cmd);
        String stopsig	= "\'";
        int textSize 	= getSmallerSide(c)/ 10 + 1;
        int posAt		= 0;
        
        if (bg == null ||  lastID != currentID)
        {
		    for (int[] ts : ResOfTID)
		    {
		    	if (ts[0] == currentID)
		        {
		    		bg = BitmapFactory.decodeResource(myActivity.getResources(), ts[1]);
		        	break;
		        }
		    }
        }
	    lastID = currentID;
	    
	    // If no resource was found, bg stays null and nothing is drawn, not even the background.
	    if (bg == null)
	    	return features;
	    
	    features.bgColor = Draw.fillBg(c, Color.WHITE);
	    Point bgCenter   = new Point(c.getWidth()/2, c.getHeight()/2);
	    p = new Paint();
	    int bgh = c.getHeight()/2;
	    // The width keeps the bitmap's aspect ratio; e.g. a 200x100 bitmap on an 800 px tall
	    // canvas is drawn 800x400.
	    int bgw = bg.getWidth()*bgh / bg.getHeight();
	    int bgx = (c.getWidth()- bgw)/2;
	    int bgy = (c.getHeight()- bgh)/2;
	    c.drawBitmap( bg,
	    		new Rect(0,0,bg.getWidth(), bg.getHeight()),
			    new Rect(bgx,bgy,bgx + bgw,bgy + bgh),
			    p);

        // Text
        if (posAt != -1 && Description.length() > 1)
        {
	        switch(Description.charAt(posAt))
	        {
	        	case 'W':
	        		if(Description.length() > 3)
	        		{
	        			// The caption form is W, apostrophe, text, apostrophe. For "W'abc'" the
	        			// closing quote is found at index 5 and "abc" (index 2 up to 5) is drawn
	        			// in red at the lower left; without a closing quote nothing is drawn.
	        			if (Description.charAt(++posAt)== stopsig.charAt(0))
	        			{
	        				int posStopSign = -1;
	        				for (int i = posAt + 1; i <  Description.length(); i++)
	        				{
	        					if (Description.charAt(i)== stopsig.charAt(0))
	        					{
	        						posStopSign = i;
	        						break;
	        					}
	        				}
	        				if (posStopSign == -1)
	        					break;
	        				
	        				Paint p = new Paint();
	        				p.setStyle(Paint.Style.FILL);
	        				p.setColor(Color.RED);
		                    p.setTextAlign(Align.LEFT);
		                    p.setTextSize(textSize);
		                    c.drawText(Description.substring(2, posStopSign),
		                    		getSmallerSide(c)/50 +2,
	               			   c.getHeight()-c.getHeight()/20,
	               			   p);

		        	        posAt = posStopSign+1;
	        			}
	        			else
	        			{
							// Any other character after W passes the description from index 1 to
							// the activity and returns without drawing text.
							myActivity.myVAS.extraInfo = new String();
					        myActivity.myVAS.extraInfo = Description.substring(posAt); 
					        return features;
	        			}
	        		}
	        		break;
	        }
        }
        return features;
    }
    
	@Override
	public void init(MainActivity ma)
	{
		myActivity = ma;
		TIDs = new int[] { 51000, 51100, 51200 };
	}
	
	@Override
    public String getTitle(String cmd)
    {
    	return "Film";
    }
}
