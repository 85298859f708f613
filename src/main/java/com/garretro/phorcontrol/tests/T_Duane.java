/*
 * Draws on black a white bar 2*EH+2 wide spanning the height, then a black bar 2*(EH/4)+2 wide
 * over its middle, leaving two white stripes. EH is a tenth of the shorter side, so 1000 px gives
 * stripes from 101 to 26 px on either side of center.
 */
package com.garretro.phorcontrol.tests;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.garretro.phorcontrol.MainActivity;

public class T_Duane extends T_LEER {

    @Override
    public T___Features show(Canvas c, String cmd) 
    {
        p = new Paint();
                
        Draw.fillBg(c, Color.BLACK);
        
        Point center      = new Point(c.getWidth()/2, c.getHeight()/2);		
        int smallerSide = getSmallerSide(c);
        int	EH = smallerSide/10;
        
        p.setColor(Color.WHITE);
        c.drawRect(center.x - EH -1, 1, center.x + EH +1, c.getHeight()-2, p);
        
        p.setColor(Color.BLACK);
        c.drawRect(center.x - EH/4 -1, 1, center.x + EH/4 +1, c.getHeight()-2, p);
                
        return features;
    }
    
	@Override
	public void init(MainActivity ma)
	{
		myActivity = ma;
		TIDs = new int[] { 4504 };
	}
	
	@Override
    public String getTitle(String cmd)
    {
    	return "Duane";
    }
}
