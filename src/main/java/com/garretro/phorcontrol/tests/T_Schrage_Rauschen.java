/*
 * Draws a noise-test target on light gray: five concentric circles, dashed spokes every 30°, π
 * labels every 90°, dark translucent masks picked by a quadrant digit, and a blue frequency label
 * at the bottom right. The command's description supplies both numbers. init registers the single
 * ID 19304, and show returns the inherited features object.
 */
package com.garretro.phorcontrol.tests;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.garretro.phorcontrol.MainActivity;

public class T_Schrage_Rauschen extends T_LEER {

	
	
		@Override
		public T___Features show(Canvas c, String cmd) 
		{
			Paint p = new Paint();
			// EH is a tenth of the shorter side and scales the stroke widths and mask offsets.
			int EH = getSmallerSide(c)/10;
			Point center = new Point(c.getWidth()/2,c.getHeight()/2);
			int freq=0;
			int quadrant = 0;
			String Description = getDescription(cmd);
			// A description such as 12503 gives freq 1250 and quadrant 3, and fewer than four
			// characters leaves both at 0. charAt(4)−48 turns an ASCII digit into its value. A
			// non-numeric prefix makes Integer.valueOf throw NumberFormatException.
			if ((Description!=null) && (Description.length()>=4) )
				{
					freq=Integer.valueOf(Description.substring(0,4));
					// Quadrant folgt als fuenftes Zeichen
					if (Description.length()>4)
						quadrant = Description.charAt(4)-48;
				}
				
			
			Draw.fillBg(c,Color.LTGRAY);
			p.setColor(Color.BLACK);
			p.setStyle(Paint.Style.STROKE);
			p.setStrokeWidth(EH/20+1);
			
			
			
			//kleinen Kreis ausmalen
			int rad =  getSmallerSide(c)/20;
			// rad is a twentieth of the shorter side, so the outer circle's radius 9·rad spans
			// 0.45 of that side.
			c.drawCircle(center.x, center.y, rad, p);
			c.drawCircle(center.x, center.y, rad*3, p);
			c.drawCircle(center.x, center.y, rad*5, p);
			c.drawCircle(center.x, center.y, rad*7, p);
			c.drawCircle(center.x, center.y, rad*9, p);

			
			
			p.setStrokeWidth(EH/40+1);
			for (int phi=0;phi<360;phi+=30)  //Speichen
			{
				// Dashes run from (i−0.2)·rad to (i+0.2)·rad for i = 1..8. x uses sin and y uses
				// cos, so phi = 0 points straight down.
				for (int i=1;i<9;i++)
					c.drawLine((int)(center.x+rad* (i-0.2)*Math.sin(phi*Math.PI/180)), (int)(center.y+rad* (i-0.2)*Math.cos(phi*Math.PI/180)), (int)(center.x+rad* (0.2+i)*Math.sin(phi*Math.PI/180)), (int)(center.y+rad* (0.2+i)*Math.cos(phi*Math.PI/180)), p);
			}
			
			
				p.setStyle(Paint.Style.FILL);
				p.setTextSize(getSmallerSide(c)/10+3);
				p.setTextAlign(Paint.Align.CENTER);
				String pi = "\u03C0";

				for (int phi=0;phi<360;phi+=90)
				{
					// Labels sit at 9.5·rad, just outside the outer circle.
					c.drawText(pi, (int)(center.x+rad* 9.5*Math.sin(phi*Math.PI/180)), (int)(center.y+rad* 9.5*Math.cos(phi*Math.PI/180)), p);
				}

			
				p.setColor(Color.argb(150, 0, 0, 0));
				p.setStyle(Paint.Style.FILL);
				// Case 0 darkens the borders around a central box. Cases 1 to 4 each darken two
				// rectangles, and any other value draws no mask.
				switch (quadrant)
				{
				case 0:
					c.drawRect(1,1,2*center.x*1/4,center.y*4-2,p);
					c.drawRect(center.x*2-2,1,2*center.x*3/4,center.y*4-2,p);
					c.drawRect(center.x*1/2,1,center.x*3/2,center.y*2/4,p);
					c.drawRect(center.x*1/2,center.y*3/2,center.x*3/2,center.y*4-2,p);
					break;
				case 1:
					c.drawRect(1, 1, center.x-EH/2, center.y*2-2, p);
					c.drawRect(center.x-EH/2, center.y*2-2, 2*center.x-2, center.y+EH/2, p);
					break;
				case 2:
					c.drawRect(center.x*2-2, 1, center.x+EH/2,  center.y*2-2, p);   //grau
					c.drawRect(center.x+EH/2, center.y*2-2, 1, center.y+EH/2, p);   //grau
					break;
				case 3:
					c.drawRect(center.x*2-2, 1, center.x+EH/2,  center.y*2-2, p);   //grau
					c.drawRect(center.x+EH/2, 1, 1, center.y-EH/2, p);   //grau 
					break;
				case 4:
					c.drawRect(1, 1, center.x-EH/2, center.y*2-2, p);
					c.drawRect(center.x-EH/2, 1, center.x*2-2, center.y-EH/2, p);
					break;
				}

				
			//////Hz
			p.setStyle(Paint.Style.FILL);
			p.setColor(Color.BLUE);
			p.setTextAlign(Paint.Align.RIGHT);
			p.setTextSize(getSmallerSide(c)/10+5);
			Rect teilflaeche=new Rect();
			String text=freq+" Hz";
			// Bounds come from the first three characters, which always exist since text ends in "
			// Hz". The baseline is raised by that height above the bottom edge.
			p.getTextBounds(text, 0, 3, teilflaeche);
			c.drawText(text, center.x*2 ,center.y*2+teilflaeche.top-teilflaeche.bottom ,p);

			return features;
		}

		@Override
		public String getTitle(String cmd) 
		{
			return "Rauschen";
		}

		@Override
		public void init(MainActivity ma) 
		{
			myActivity=ma;
			TIDs = new int[] {19304};
		}
	}
