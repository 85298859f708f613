/*
 * Draws a framed three-row acuity chart over a background chosen by the test ID. The optotypes and
 * per-row values are read from the command's description string. Two ring targets with patterned
 * bands and a 3D/2D badge follow, the badge taken from the activity's function switches. While
 * parsing, the first description character is written back as the acuity type on myActivity.myVAS.
 * getTitle echoes the command.
 */
package com.garretro.phorcontrol.tests;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.graphics.Rect;

import com.garretro.phorcontrol.MainActivity;
import com.garretro.phorcontrol.R;


public class T_ZFZA extends T_LEER {

	@Override
	public void init(MainActivity ma){
		// show keys on ID/1000, so 3437 and 30832 to 33832 match no background case and stay plain
		// white, while 24832 gets the gradient.
		int[] tIDs={3437,34832,29832,25832,27832,28832,26832,31832,30832,33832,32832,35832,24832};
		TIDs=tIDs;
		myActivity=ma;
	}

	@Override
	public T___Features show(Canvas canvas, String cmd) {
		 							
		String Description=getDescription(cmd);	
		features.bgColor=Draw.fillBg(canvas, Color.WHITE);
		
		Point center=new Point(canvas.getWidth()/2,canvas.getHeight()/2);
		
		int No=currentID;
		
 		p=new Paint();
	    int RAND_WEIß=0;
		
			RAND_WEIß=canvas.getWidth()/7;
		
		
		int EH=Draw.getSmallerSide(canvas)*4/26;
		
		
		Bitmap bg=null;
		
		boolean is4o = false;
		boolean is3D = false;
		boolean is3d = false;
		boolean is2d = false;
		
		
			// Each flag stays false unless the whole chain down to isFunctionOn exists; indexes 2
			// to 5 choose the 4o bitmap variant and the badge.
			if ((myActivity.myVAS!=null) && (myActivity.myVAS.myFunctions!=null) && (myActivity.myVAS.myFunctions.isFunctionOn!=null)) {
				is3D = myActivity.myVAS.myFunctions.isFunctionOn[5];
				is3d = myActivity.myVAS.myFunctions.isFunctionOn[4];
				is2d = myActivity.myVAS.myFunctions.isFunctionOn[3];
				is4o = myActivity.myVAS.myFunctions.isFunctionOn[2];
			}
		
				
		// 25832 / 1000 = 25 picks the easter picture, for example; every case but 35 switches to
		// the 4o variant when that flag is on.
		switch(No/1000){
			case 25:
				if (is4o) 	{bg=BitmapFactory.decodeResource(myActivity.getResources(), R.drawable.big3d_easter4o);} else 
				{bg=BitmapFactory.decodeResource(myActivity.getResources(), R.drawable.big3d_easter);}
				break;
			case 26:
				if (is4o)	{bg=BitmapFactory.decodeResource(myActivity.getResources(), R.drawable.big3d_see4o);	} else
				bg=BitmapFactory.decodeResource(myActivity.getResources(), R.drawable.big3d_see);
				break;
			case 27:		
				if (is4o) 	{bg=BitmapFactory.decodeResource(myActivity.getResources(), R.drawable.big3d_girl4o);} else 
				{bg=BitmapFactory.decodeResource(myActivity.getResources(), R.drawable.big3d_girl);}
				break;
			case 28:
				if (is4o)	{bg=BitmapFactory.decodeResource(myActivity.getResources(), R.drawable.big3d_beach4o);	} else
				bg=BitmapFactory.decodeResource(myActivity.getResources(), R.drawable.big3d_beach);
				break;
			case 29:
				if (is4o) 	{bg=BitmapFactory.decodeResource(myActivity.getResources(), R.drawable.big3d_golf4o);} else
				bg=BitmapFactory.decodeResource(myActivity.getResources(), R.drawable.big3d_golf);
				break;
			case 34:
				if (is4o)	{ bg=BitmapFactory.decodeResource(myActivity.getResources(), R.drawable.big3d_welt4o);} else
				bg=BitmapFactory.decodeResource(myActivity.getResources(), R.drawable.big3d_welt);
				break;
			case 35:
				bg=BitmapFactory.decodeResource(myActivity.getResources(), R.drawable.desk);
				break;
						
			
		}
			if (bg!=null){
				canvas.drawBitmap(bg, new Rect(0,0,bg.getWidth(),bg.getHeight()),new Rect(0,0,canvas.getWidth(),canvas.getHeight()), p);
			}
		
		if ((No/1000)==24){ //Farbverlauf
			Paint p_col=new Paint();
	    	
			int farbe=0;
			// Green rises and blue falls with y: at height 1000 and y=500 both are 127; the loop
			// stops before the last row.
			for (int y=0;y<(canvas.getHeight()-1);y++){
				farbe=(y*255)/(canvas.getHeight());
				p_col.setColor(Color.rgb(0,farbe,(canvas.getHeight()*255-y*255)/canvas.getHeight()));
				canvas.drawLine(1, y, canvas.getWidth()-1, y, p_col);		    			
			}		
		
		}
		
		
		
	    
	    // Alpha 150 veils the background inside a border of width/7 at the sides and half that at
	    // top and bottom; the opaque panel after it is inset by a further 6 %.
	    p.setColor(Color.argb(150, 255, 255, 255));
	    canvas.drawRect(RAND_WEIß, (int)(RAND_WEIß/2), canvas.getWidth()-RAND_WEIß, canvas.getHeight()-(int)(RAND_WEIß/2), p);
	    
	    p.setColor(Color.argb(255, 255, 255, 255));
	    canvas.drawRect(RAND_WEIß*1.06f, RAND_WEIß/2*1.06f, canvas.getWidth()-RAND_WEIß*1.06f, canvas.getHeight()-RAND_WEIß/2*1.06f, p);
	    
		
		// Opaque white blocks sit 3 px from the bottom corners, 3/5 of the border wide and one
		// border high.
		final int X_RAND=RAND_WEIß*3/5;
		final int Y_RAND=RAND_WEIß;
		canvas.drawRect((int)(canvas.getWidth()-3-X_RAND),(int)(canvas.getHeight()-3-Y_RAND), canvas.getWidth()-3, canvas.getHeight()-3, p);
		canvas.drawRect(X_RAND+3,(int)(canvas.getHeight()-3-Y_RAND), 3, canvas.getHeight()-3, p);
	    
		
		features.isStereo=true;
		int visusDescStart=-1;
		
		p.setColor(Color.BLACK);
		int txt=EH;
		
		// The digit 18 places after the last '@' names the highlighted row, so the string must
		// reach at least that far.
		if ((Description!=null) && (Description.length()>16) && (Description.length()>Description.lastIndexOf('@')+19)){
			
			
			visusDescStart=Description.lastIndexOf('@');
			visusDescStart=visusDescStart+1;
			// Subtracting 48 turns an ASCII digit into its value, so '2' highlights the middle
			// row.
			int activeline=Description.charAt(visusDescStart+18)-48;
			
			int di=-1;  
			// di walks the optotype codes from the start of the string; the extra di++ per row
			// skips one separator, which matches the letter index z*5+x+z.
			for (int z=0;z<3;z++){
				di++;					
				p.setTextAlign(Align.CENTER);
				p.setColor((z==1)? (Color.GRAY) : Color.BLACK);
				p.setTextSize(txt);
				
				for (int x=0;x<5;x++){
					
					char c=Description.charAt(di);
					
					if (!Description.contains("0.000")){
						// Runs for every cell, so the type ends as the first character, changed to
						// 'b' for 'g' followed by 'B', unless the description contains 0.000.
						myActivity.myVAS.type=Description.charAt(0);	
					
						if ((myActivity.myVAS.type=='g') && (Description.charAt(1)=='B')) myActivity.myVAS.type='b';
						
					}
						
					String text;
					
					// Letters and digits use one code character; 'c' and 'g' take two more and 'e'
					// one more, while any other character draws nothing and leaves di unchanged.
					if( ((c>='A') && (c<='Z')) || ((c>='0') &&(c<='9'))) {
						text=String.format("%c", Description.charAt(z*5+x+z));
						canvas.drawText(text, center.x+(int)((x-2.5)*EH), center.y+((z-1)*EH)+txt/3 , p);
						di++;					
					} else if (c=='c')  {
						int dir=Integer.valueOf(Description.substring(di+1, di+3));	
						canvas.drawBitmap(myActivity.myVAS.myActivity.myOptotype.LandoltAlpha(dir,EH/2), center.x+((x-3)*EH)+EH/4, center.y+((z-1)*EH)-EH/4, p);
						di+=3;						
					} else if (c=='e')  {
						char dir=Description.charAt(di+1);	
						canvas.drawBitmap(myActivity.myVAS.myActivity.myOptotype.SnellenAlpha(dir,EH/2), center.x+((x-3)*EH)+EH/4, center.y+((z-1)*EH)-EH/4, p);
						di+=2;
						
					} else if (c=='g')  {
						String type="child";
						String dir=Description.substring(di+1, di+3);	
						canvas.drawBitmap(myActivity.myVAS.myActivity.myOptotype.SignAlpha(type, dir,EH/2), center.x+((x-3)*EH)+EH/4, center.y+((z-1)*EH)-EH/4, p);
						di+=3;
						
					}
					
					
					
				}
				
				
				p.setTextAlign(Align.LEFT);
				
				
				p.setColor(activeline==(z+1)?Color.BLUE:Color.CYAN);
				p.setTextSize(txt/2);
				
				// Each row's value is five characters at a six-character stride after the '@'.
				String tmpString=Description.substring(visusDescStart+z*6, visusDescStart+z*6+5);
				
				
				// Trims trailing zeros but keeps one after the point: 0.500 becomes 0.5 and 1.000
				// becomes 1.0.
				for (int i=tmpString.length()-1;i>0;i--){ //0: no string ending with .
					if (tmpString.charAt(i)=='.') break;
					if ((tmpString.charAt(i)!='0')) break; //keine 0: fertig
					if (i>0){
						if (tmpString.charAt(i-1)=='.') break;//kannfür 0. gelten
					}
					tmpString=new String(tmpString.substring(0,i));					
				}						
					
				canvas.drawText(tmpString, center.x+EH*2,	center.y+((z-1)*EH)+txt/6, p);	
				
			}
		}				
						
        ///////////////////////////////////////////////////////////////				
		// circs
		
		for (int vy=-1;vy<2;vy=vy+2){
			// Two stroked rings of radius EH/5 and 2EH/5, the outer with doubled stroke, centred
			// EH/2 left of centre and 2EH above or below it.
			for (int i=1;i<=2;i++){
				
				p.setStyle(Paint.Style.STROKE);
				p.setColor(Color.BLACK);
				p.setStrokeWidth((EH/15+1)*i);
				
				int ypos=center.y+(2*vy*EH);
				int rr=EH/5*i;
				int xpos=center.x-EH/2;
				canvas.drawCircle(xpos, ypos, rr, p);
			}
			
			// Patterns the band from EH/2 to 5EH/2 off centre on the same side as the rings.
			Draw.pattRectInvert(canvas, new Rect(center.x-(EH*3), center.y+vy*EH/2, center.x+EH*2 , center.y+vy*EH*5/2 ), Color.WHITE);
			
		}

		///////////////////////////////////////////////////////////////	
		
		
		
		int EH_=getSmallerSide(canvas)/15;
		// The badge shows 3D ahead of 3d when both are on, and 2D only when neither 3D switch is.
		if(is3D || is3d || is2d){
			if (is3D||is3d){
				p.setStyle(Style.FILL_AND_STROKE);
				p.setStrokeWidth((EH_/15)+1);
				p.setColor(Color.rgb(255,120,0));
				p.setAlpha(150);
				p.setTextSize(4*EH_);
				canvas.drawText((is3D?"3D":"3d"), 1.5f*EH_, 5*EH_, p);
			}else{
				p.setStyle(Style.FILL_AND_STROKE);
				p.setStrokeWidth((EH_/15)+1);
				p.setColor(Color.GREEN);
				p.setAlpha(150);
				p.setTextSize(4*EH_);
				canvas.drawText("2D", 1.5f*EH_, 5*EH_, p);
			}
			
		}
		
				
		
		return features;
	}

	@Override
	public String getTitle(String cmd) {
		return cmd;
	}

}
