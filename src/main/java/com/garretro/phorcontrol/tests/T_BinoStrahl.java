/*
 * Draws a binocular ray-fan test on white: two fans of lines at 30-degree steps from points one
 * unit above and below the centre, each with one shorter line, plus two rows of the same digits.
 * Top and bottom parts get red or green by vRL, swapped between them. All sizes scale with EH, an
 * eighth of the shorter canvas side.
 */
package com.garretro.phorcontrol.tests;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.graphics.Rect;

import com.garretro.phorcontrol.MainActivity;

/** &gt;Binocular Strahl&lt; */
public class T_BinoStrahl extends T_LEER
{

	@Override
	public T___Features show(Canvas c, String cmd) // T_BinoStrahl
	{
		//**Hintergrund***************************
		Draw.fillBg(c, Color.WHITE);
		//****************************************
		Point center = new Point(c.getWidth()/2, c.getHeight()/2);
		
		features.isStereo=true;
		float EH= getSmallerSide(c) *1/8; //Einheitslaenge 
		p.setStrokeWidth(EH/20 +1); // Liniendicke
		String txt; txt= "8 5 6     3 0 9";
		//Strahlenfaecher
		p.setColor(vRL==1?Color.RED:Color.GREEN);
		//oben
		for(int alp= 0; alp<= 180; alp+= 30)
			Draw.LinePolar(c,center.x, center.y-EH, alp, 2*EH, p);
		Draw.LinePolar(c, center.x, center.y-EH, 270, 3*EH/4, p);
		//unten
		p.setColor(vRL==1?Color.GREEN:Color.RED);
		for(int alp= 180; alp<= 360; alp+=30)
			Draw.LinePolar(c, center.x, center.y+EH, alp, 2*EH, p);
		Draw.LinePolar(c, center.x, center.y+EH, 90, 3*EH/4, p);
		//Ziffern
		p.setStyle(Style.FILL);
		p.setTextSize(2*EH/3);
		p.setTextAlign(Align.CENTER);
		Rect r= new Rect();
		// Bounds of all 15 characters give the text height h; the rows' baselines sit at centre
		// plus h/2, minus and plus h.
		p.getTextBounds(txt, 0, 15, r);
		int yKorr= (r.height()/2);
		p.setColor(vRL==1?Color.RED:Color.GREEN);
		c.drawText(txt, center.x, center.y +yKorr -r.height(), p);
		p.setColor(vRL==1?Color.GREEN:Color.RED);
		c.drawText(txt, center.x, center.y +yKorr +r.height(), p);
		//Fixationslinie
		p.setStyle(Style.FILL_AND_STROKE);
		Draw.pattRect(c, new Rect(1, center.y, 1, 1), Color.argb(100, 100, 100, 100));
		Draw.pattRect(c, new Rect(1,center.y,0,c.getHeight()-1), Color.argb(100, 100, 100, 100));
	
		return features;
	}

	@Override
	public void init(MainActivity ma) 
	{
		myActivity= ma;
		TIDs= new int[]{4737}; // T_BinoStrahl
	}

	@Override
	public String getTitle(String cmd) 
	{
		return "BinoStrahl";
	}

};
