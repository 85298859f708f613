/*
 * Draws a full-screen picture test: show picks a drawable resource by currentID, stretches it over
 * the whole canvas and writes any text after "@W" in yellow near the lower left. It loads the
 * picture through the activity stored by init.
 */
package com.garretro.phorcontrol.tests;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.garretro.phorcontrol.MainActivity;
import com.garretro.phorcontrol.R;

/** &gt;Abdecktest &lt; */
public class T_ActB extends T_LEER
{
	@Override
	public void init(MainActivity ma) 
	{
		TIDs= new int[]{10105,10205,10305,10405,10605,10705,10805,10905,10204,10304,10404}; // T_ActB
		myActivity = ma;
	}

	@Override
	public T___Features show(Canvas c, String cmd) // T_ActB
	{
		//---Vorbereitung
		Bitmap bg = null;
		int res=0;
		Point center = new Point(c.getWidth()/2, c.getHeight()/2);
		int No= currentID;
		p= new Paint();
		switch(No)
		{
		   case 10105: res= R.drawable.s10105_blend_dunkel; break;
		   case 10205: res= R.drawable.s10205_blend_gell; break;
		   case 10305: break;
		   case 10405: break;
		   case 10605: res= R.drawable.s10605_maddox_hor; break;
		   case 10705: break;
		   case 10805: res= R.drawable.s10805_maddox_ver; break;
		   case 10905: break;
		   case 10204: res= R.drawable.s10204_rgb_rot_gelb_gruen; break;
		   case 10304: res= R.drawable.s10304_rgb_rot_gruen_blau; break;
		   case 10404: break;
		   default:
		} 
		// Cases that set no resource leave res at 0 and bg null, so show returns null without
		// drawing.
		if(res != 0)
		   bg= BitmapFactory.decodeResource(myActivity.getResources(),res);
		if(bg == null)
			return null;
		
		//**Bildausgabe***********
		c.drawBitmap(bg
					,new Rect(0,0,bg.getWidth(),bg.getHeight())
					,new Rect(0,0,c.getWidth(),c.getHeight())
					,p);
		// Text height is a seventh of the shorter canvas side.
		p.setTextSize(Draw.getSmallerSide(c)/7);
		int idx;
		idx= cmd.indexOf("@W");
		// idx > 0 skips a command that begins with "@W": "A@Wxy" shows "xy", but "@Wxy" shows
		// nothing.
		if(idx >0)
			features.extraInfo= new String(cmd.substring(idx+2));
		else
		    features.extraInfo= null;
		p.setColor(Color.YELLOW);
		if(features.extraInfo != null)
			c.drawText(features.extraInfo, c.getWidth()/20 , c.getHeight()*9/10, p);

		return features;
	}

	@Override
	public String getTitle(String cmd) 
	{
		return cmd;
	}

};
