/*
 * Draws a bichrome balance pattern on black: four coloured rhombi around the centre, green left
 * and top, red right and bottom. Each is labelled with a digit and overlaid with a black raster
 * rhombus, and ID 2236 adds a white circle. vRL is -1 when Filter is 2 and +1 otherwise; it sets
 * the sign of the raster size.
 */
package com.garretro.phorcontrol.tests;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Point;

import com.garretro.phorcontrol.MainActivity;

/** &gt;Bichrombalance to view&lt;*/
public class T_BiBal extends T_LEER
{
	Paint p;
	public T___Features features= new T___Features();
	@Override
	public String getTitle(String cmd) 
	{
		return "Bichrome Banance";
	}

	@Override
	public void init(MainActivity ma) 
	{
		myActivity= ma;
		features.bgColor= Color.BLACK;
		
		TIDs = new int[]{2036, 2236};
	}

	@Override
	public T___Features show(Canvas c, String cmd)  // T_BiBal
	{
		//---Vorbereitung
		int vRL;
		if(myActivity.myVAS.mySpc.Filter==2)
		   vRL=-1; 
		else
		vRL=+1;
		p= new Paint();
		Point center = new Point(c.getWidth()/2, c.getHeight()/2);
		//**Hintergrund***************************
		features.bgColor= Draw.fillBg(c, Color.BLACK);
		//****************************************
		//Kreis5
		p.setColor(Color.LTGRAY);
		p.setStyle(Style.STROKE);
	    p.setStrokeWidth(Draw.getSmallerSide(c)/50+1); //Breite
	    p.setColor(Color.WHITE);
	    if(currentID==2236)
	      c.drawCircle(center.x,center.y
			           ,(int)(0.4*Draw.getSmallerSide(c)), p);
	    //Rhomben
	    p= new Paint();
	    p.setColor(Color.RED);
	    p.setStyle(Style.STROKE);
	    p.setAlpha(255);
		// L, a seventh of the shorter side, is the rhombus size; xD, a sixth, is each rhombus's
		// offset from the centre.
		int L= Draw.getSmallerSide(c)/7; //Rhomben Seitenlaenge
		features.isStereo= true;
		
		p.setColor(Color.BLACK);
		p.setTextAlign(Paint.Align.CENTER);
		float txt_w= Draw.getSmallerSide(c)/6;
		p.setTextSize(txt_w);
		int xD= Draw.getSmallerSide(c)/6;
		Point R;
		for(int v=-1; v<2; v+=2) 
		{
			//2 seitliche Rhomben
			R= new Point(center.x +v*xD, center.y); //hor
			Draw.Rhombus(c, R, L, (v==-1)?Color.GREEN:Color.RED); 	
			p.setStyle(Style.FILL_AND_STROKE);
			// The baseline is lowered by a third of the text size so the digit sits centred in the
			// rhombus.
			c.drawText((v==-1)?"3":"5", R.x, R.y+txt_w/3, p);
			// The side pair uses vRL*L and the upper and lower pair -vRL*L, so the two pairs
			// always differ in sign.
			Draw.RastRhombus(c, new Point(R), (vRL)*L, Color.BLACK); 
			//2 Rhomben oben und unten
			R= new Point(center.x, center.y+v*xD); //ver
			Draw.Rhombus(c, R, L, (v==-1)?Color.GREEN:Color.RED); 	
			p.setStyle(Style.FILL_AND_STROKE);				
			c.drawText(v==-1?"9":"6", R.x, R.y+txt_w/3, p);
			Draw.RastRhombus(c, new Point(R), -(vRL)*L, Color.BLACK); 
		}
		return features;
	}

}
