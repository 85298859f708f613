/*
 * Draws reading-text charts: black text from the command's description on a white page, scaled to
 * fill the canvas. Tabs separate the lines, and a line of MAX_LENGTH characters or more is split
 * near its middle at a blank, with the second half indented by four spaces. Text after "@W" is
 * drawn on its own at the bottom left, red and enlarged. Returns the shared features object with
 * isVisus set, or null when the command has no usable description.
 */
package com.garretro.phorcontrol.tests;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.garretro.phorcontrol.MainActivity;

public class T_Lesetext 	extends T_LEER  
{
	
	@Override
	public void init(MainActivity ma) {
		TIDs  =  new int[] { 
				21905,
				21805,
				21705,
				21605,
				21505,
				21405,
				21305,
				21205,	
				21105,
				21005,
		};
		myActivity = ma;
	}	

	
	@Override
	public int[] getIDs()
	{
		return TIDs;	
	}
	
	
	@Override
	public T___Features show(Canvas c, String cmd) 
	{
		final int		MAX_LENGTH	 = 117;
		final int    	MAX_LINES = 20;
		Paint p = new Paint();
		int No = currentID;
		int maxWidth = 0;
		int halbe;
		int i,pos;
		int nrLines;

		int start = cmd.indexOf('@');
		T___Features feat = null;
		Point center = new Point(c.getWidth()/2, c.getHeight()/2);
		features.bgColor = Draw.fillBg(c, Color.WHITE);
		// Same test as getDescription: at least two characters must follow '@'.
		if(start != -1 && cmd.length() > start+2)
		{
			String Description = new String(cmd.substring(start));
			features.isVisus = true;
			if(Description.length()>=6)
			{
				// Description still starts with the '@', so the six skipped characters are the '@'
				// and the five after it; "@12345Hello" leaves "Hello".
				String text = Description.substring(6, Description.length());
				
				// text after "@W" is drawn large and red at the bottom left
				String showOnTheLeft;
				int atW = text.indexOf("@W");
				if(atW != -1) {
					 showOnTheLeft = text.substring(atW+2);
					 p.setColor(Color.RED);
					 float remTextSize =  p.getTextSize();
					 p.setTextSize((float) (2.5 * remTextSize ));
					 c.drawText(showOnTheLeft, (float) (0.05 * center.x), (float) (1.9 * center.y), p);
					 text = text.substring(0,  atW);
					 // The size is restored so that the lines below are measured at the paint's
					 // default size; the final scale is applied to those measurements.
					 p.setTextSize(remTextSize );
				}
				
				
				
				// Replacing one '?' with one apostrophe keeps the length, so the loop index stays
				// valid; "Paul?s" becomes "Paul's".
				if(No == 20105) // '?' after s/l is replaced by an apostrophe
				{
					for(i=1; i<text.length(); i++) {
						if( text.charAt(i)=='?' && (text.charAt(i-1)=='s' || text.charAt(i-1)=='l' || text.charAt(i-1)=='S' || text.charAt(i-1)=='L'))
						{
							String tmpStr = String.format("%s%s%s", text.substring(0, i),"'",text.substring(i+1,text.length()));
							text=tmpStr;
						}
					}
				}	
		
				p.setColor(Color.BLACK);
				p.setStyle(Paint.Style.FILL);
				p.setTextAlign(Paint.Align.LEFT);
				Rect bounds = new Rect();
				String line[]= new String[MAX_LINES + 1];	
				for(i=0, pos=0, nrLines = 0, maxWidth = 0; -1 != pos && nrLines < 20; nrLines++)
				{
					pos = text.indexOf('\t');
					line[nrLines] = text.substring(
							0, 
							(pos != -1) ? pos : text.length()
					);
					if(line[nrLines].length() < MAX_LENGTH ) 
					{	
						p.getTextBounds(line[nrLines], 0, line[nrLines].length(), bounds);
						if(maxWidth < bounds.right-bounds.left)
							maxWidth = bounds.right-bounds.left;
						
						// When pos is -1, pos + 1 is 0 and text stays whole, but the loop
						// condition stops there anyway.
						if(text.length() >= pos + 1)
							text = text.substring(pos+1);
					}
					else
					{
						// too long: split near the middle at a blank
						halbe = line[nrLines].length()/2+6;
						// Each pass checks one place right of halbe and then one place left of
						// where the pass began, so the search drifts left by one per pass: from 50
						// it checks 51, 49, 50, 48, and so on; after ten passes without a blank
						// the split falls at 40.
						if(line[nrLines].charAt(halbe)!=' ')
							for(i=0; i<10; i++) 
								if(		line[nrLines].charAt(++halbe)==' '
										|| line[nrLines].charAt(halbe-=2)==' ')
									break;
						
						// text still begins with the current line here, so cutting text at halbe
						// matches cutting the line.
						line[nrLines] = text.substring(0,  halbe);
						line[nrLines+1] = "    " + text.substring(halbe, ((pos != -1) ? pos : text.length()));
						
						p.getTextBounds(line[nrLines], 0, line[nrLines].length(), bounds);
						if(	maxWidth < bounds.right - bounds.left)
							maxWidth = bounds.right - bounds.left;
						
						p.getTextBounds(line[nrLines+1], 0, line[nrLines+1].length(), bounds);
						if(	maxWidth < bounds.right - bounds.left)
							maxWidth = bounds.right - bounds.left;

						if(text.length() >= pos + 1)
							text = text.substring(pos+1);
						// Counts the indented second half as a line of its own.
						nrLines++;
						
					}
				}
													
				// determine minimum width or height
				float scale = (float) (0.9 * c.getWidth()) / maxWidth;
				// Allows two line heights per line within 80% of the height, using the last
				// measured bounds; the smaller scale wins, e.g. 0.9*1000/200 = 4.5 against
				// 480/(5*2*10) = 4.8 gives 4.5.
				float hscale = (float) (0.8*c.getHeight()) / (nrLines* 2 * Math.abs(bounds.top- bounds.bottom));
				if(hscale < scale)
					scale = hscale;
	
				p.setTextSize(12*scale);
				p.getTextBounds(line[0], 0, line[0].length(), bounds);
				// The height of the first line at the final size sets the spacing: lines sit
				// 2*maxHeight apart, and the first baseline is (nrLines - 1.5)*maxHeight above the
				// centre.
				int maxHeight = Math.abs(bounds.bottom- bounds.top);
	
				for(i=0; i<nrLines;  i++)
					c.drawText(line[i], 
							 (int) (center.x - maxWidth* scale / 2 - 0.03*scale*maxWidth), 
							 (int) (center.y - ((float)nrLines-1.5) * maxHeight + (i)*maxHeight*2), 
							 p
					);

				feat = features;
			}	
		}
		return feat;
	}


	@Override
	public String getTitle(String cmd) 
	{
		return "Lesetext";
	}
	

	
}
