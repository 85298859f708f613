/*
 * Draws stereo depth targets on white, choosing the figure by currentID and flagging the shared
 * features as deep. IDs 15037 and 15237 draw a gray dot between two vertical bars colored by vRL.
 * IDs 15337 and 15437 draw a dot with bar pairs whose width and shade swap with vRL. The 12xxx IDs
 * draw a dot, two equilateral triangles colored by the filter setting, and a blue number. init
 * must run first, since it sets myActivity and the nine IDs.
 */
package com.garretro.phorcontrol.tests;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.garretro.phorcontrol.Common;
import com.garretro.phorcontrol.MainActivity;

public class T_Stereo extends T_LEER 
{

	@Override
	public T___Features show(Canvas c, String cmd)
	{
		p = new Paint();
		features.isDeep = true;
		
		// fillBg's return value is stored as the features' background color.
		features.bgColor = Draw.fillBg(c,Color.WHITE);
		int smallerSide = getSmallerSide(c);
		p.setStrokeWidth(smallerSide/30+1);
		Point center = new Point(c.getWidth()/2,c.getHeight()/2);
		int EH = getSmallerSide(c)/10;
		p.setStyle(Paint.Style.FILL_AND_STROKE);
		
		switch (currentID)
		{
		case 15037:
		case 15237:
			//Feedback
			{int vz = vRL;
			p.setColor(Color.GRAY);
			c.drawCircle(center.x, center.y, EH/4, p);

				for (int vz2=-1;vz2<2;vz2+=2)
				{
					// For 15237 both bars follow vRL. For 15037 they take opposite states: vRL = 1
					// makes the upper bar light gray and the lower one black.
					vz = (currentID==15237 ? vRL : -vz2*vRL);
					p.setColor( (vz == -1)?Color.BLACK:Color.LTGRAY);
					c.drawLine(center.x, center.y+vz2*1*EH,   center.x, center.y+vz2*3*EH, p);
				}
			break;}
		case 15337:
		case 15437:   
        {int vz = vRL;
            
			p.setColor( (vz == -1)?Color.BLACK:Color.LTGRAY);
			c.drawCircle(center.x, center.y, EH/4, p);
			
			//Hasendraht
			{
				int E=EH*2;
				// When vz == -1, the upper bar is thick (1.2) and black and the lower one 1.0 and
				// gray. Otherwise they are 0.9 light gray and 1.1 dark gray.
				double t = (vz==-1)?1.2:0.9;
				p.setStrokeWidth((int) (smallerSide/30*t)+1);
				p.setColor((vz == -1)?Color.BLACK:Color.LTGRAY);
				c.drawLine(center.x, center.y-E-(int)(EH*t), center.x, center.y-E+(int)(EH*t), p);

				t = (vz==-1)?1.0:1.1;
				p.setStrokeWidth((int) (smallerSide/30*t)+1);
				p.setColor((vz == -1)?Color.GRAY:Color.DKGRAY);
				c.drawLine(center.x, center.y+E-(int)(EH*t), center.x, center.y+E+(int)(EH*t), p);
			}
			//Zaun
			{
				// The fence bars at ±2·EH horizontally reverse that emphasis, so vz == -1 makes
				// the left bar thin and light.
				int E=EH*4;
				double t = (vz==-1)?0.9:1.2;
				p.setStrokeWidth((int) (smallerSide/30*t)+1);
				p.setColor((vz == -1)?Color.LTGRAY:Color.BLACK);
				c.drawLine(center.x+E*-1/2, center.y-(int)(EH*t), center.x+E*-1/2, center.y+(int)(EH*t), p);

				t = (vz==-1)?1.1:1.0;
				p.setStrokeWidth((int) (smallerSide/30*t)+1);
				p.setColor((vz == -1)?Color.DKGRAY:Color.GRAY);
				c.drawLine(center.x+E*1/2, center.y-(int)(EH*t), center.x+E*1/2, center.y+(int)(EH*t), p);
			}
			break;}
		case 12037:
		case 12237:
		case 12337:
		case 12437:
		case 12637:
			{
			// Filter 2 draws the dot black and the triangles gray; any other value swaps those
			// colors.
			int Filter = myActivity.myVAS.mySpc.Filter;
			p.setColor(Filter ==2 ? Color.BLACK : Color.GRAY);
			p.setStyle(Paint.Style.FILL); 
			int base = smallerSide / 3;
			// IDs from 12437 on shrink the dot and pull the triangles in by 0.7. They also add
			// lines across the dot: five for 12437 and three for 12637.
			double reduceFactor = (currentID>=12437) ? 0.7: 1.0;
			c.drawCircle(center.x, center.y, (int)(base*reduceFactor)/4*5/6, p);
			
			if (currentID >= 12437)
			{
				p.setStrokeWidth(smallerSide/200+1);
				for (int i=(currentID==12437) ? -2: -1;i<((currentID==12437) ? 3 : 2);i++)  
					c.drawLine(center.x+i*base/16, center.y+base/4, center.x+i*base/16, center.y-base/4, p); 
			}
			
			p.setColor(Filter ==2 ?  Color.GRAY: Color.BLACK);
			for (int v = -1; v < 2; v+=2)
				{
					// v = −1 and 1 place the triangles a quarter of the shorter side (times
					// reduceFactor) above and below the center, with angles −π/2 and π/2.
					Draw.TriangleEquilateral(c, new Point(center.x, center.y-(int)(v*reduceFactor*smallerSide/4)), Math.PI*v/2, base, p);
				}
			p.setColor(Color.BLUE);
			p.setTextAlign(Paint.Align.CENTER);
			p.setTextSize(smallerSide/10);
			
			// An odd currentID/200 gives "11": 12237/200 = 61 gives "11", and 12037/200 = 60 gives
			// "20".
			String s=   (currentID/200 % 2 == 1) ? "11" : "20";
			// A number after '@' in cmd, parsed with Common.atoi, replaces the default label.
			int posAt = cmd.indexOf('@');
			if (-1 != posAt)
				{
				String a = cmd.substring(posAt+1);
				int zahl = Common.atoi(a);
				
				s = String.format("%d", zahl);
				}
					
			
			// The label's x is computed from the canvas height, not its width.
			c.drawText(s, c.getHeight()-smallerSide/10 , c.getHeight()-smallerSide/30, p);
			
			break;
			}
			
		}
		return features;
	}
	




	@Override
	public void init(MainActivity ma) {
		myActivity = ma;
		TIDs = new int[] { 15037,15237,15337,15437 , 12037, 12237, 12337, 12437, 12637 };
	}
		
	@Override
	public String getTitle(String cmd) {
		return "Stereo";
	}
}
