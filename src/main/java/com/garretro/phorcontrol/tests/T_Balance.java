/*
 * Draws a balance test from the command text after '@'. The first token sets how many characters
 * each row holds, and every space starts another row. Rows are centred, characters shrink from
 * left to right, and colours follow the light-version flag, vRL and row index. Outside the light
 * version, a patterned white bar is drawn for each row except the middle one of three.
 */
package com.garretro.phorcontrol.tests;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.garretro.phorcontrol.MainActivity;

/** &gt;Balancen&lt;*/
public class T_Balance extends T_LEER
{
	@Override 
	public int[] getIDs()
	{return TIDs;}	
	@Override
	public T___Features show(Canvas c, String cmd) // T_Balance
	{
		Paint p= new Paint();
		
		//---Vorbereitung
	    int No= currentID;
		int start= cmd.indexOf('@');
		//Eingabe pruefen
		if( !( (start!=-1) && (0< cmd.length()-(start+2)) ))
			return null;
		String Description= new String(cmd.substring(start));
		Point center = new Point(c.getWidth()/2, c.getHeight()/2);
		//      ___ ___ ___ ___ ___ ___ 
		// .w  |___|___|___|___|___|___| ... 
		// .h  |___|___|___|___|___|___| 
		//     |___|___|___|___|___|___| 
		int w= 0;
		int h= 0;
		int Filter=  myActivity.myVAS.mySpc.Filter;
		Point myScreen= new Point(c.getWidth(),c.getHeight());
		boolean isLight= myActivity.myVAS.isVersionLight;
		//**Hintergrund***************************
		int clrBG= Color.WHITE;
		if(isLight)
		    clrBG= Color.BLACK;
		Draw.fillBg(c, clrBG );
		//****************************************
		
		if(Description== null)
			return features;
		if(Description != "")
		   {   //Analyse der Eingabezeichenfolge
			   int i;
			   // The scan stops at the first space or after six characters, and the count includes
			   // the '@', so w is the row length: "@ABC DEF" gives i=4, w=3 and t=2 rows.
			   for(i=0; (i< 6) && (i< Description.length()) && (Description.charAt(i) != ' '); i++);
			   w= i-1;
			   h= 2;
			   //Klassifizierung nach 3er Typ
			   if(No==3237)
				   h++;
			   int	t= 1;
			   for(i=0; i<Description.length();i++)
				   if(Description.charAt(i) == ' ')
					  t++;
			   // Fewer than (w+1)*t characters leaves only the background.
			   if( Description.length()< ((w+1)*t))
		           return features;
			   
			 //Zeichnen
			   p.setColor(Color.BLACK);
			   
			   p.setTextAlign(Paint.Align.CENTER);
			   // Cells are a (w+2)th of the width and a fifth of the height; the text height is
			   // the smaller of the two divided by 1.1.
			   int delta_w= myScreen.x/(w+2);
			   int delta_h= myScreen.y/5;
			   int textH= (int)(((delta_w < delta_h)? delta_w : delta_h)/1.1);
			   int px;
			   int py;
			   int yPosBasis;
			   for(int ti= 0; ti< t; ti++)
			   {
			     yPosBasis= myScreen.y/2 - (int)((float)t*delta_h/2.0f);
			     for(int wi= 0; wi< w; wi++)
			     {
			    	 int textWeite;
			    	 if(isLight)
			    	 {
			    	   // In the light version the first row is red and the last green when vRL is
			    	   // 1, swapped otherwise; a middle row of three is light grey.
			    	   if(ti==0) p.setColor(vRL==1?Color.RED:Color.GREEN);
			    	   if(t==ti+1) p.setColor(vRL==1?Color.GREEN:Color.RED); 
			    	   if( (t==3) && (ti==1)) p.setColor(Color.LTGRAY);
			    	 }	 
			    	 else
			    	 {
				    	   if( (t==3) && (ti==1)) p.setColor(Color.DKGRAY);
				    	   if( (t==3) && (ti==2)) p.setColor(Color.BLACK);
			    	 }
			    	 
			    	 // Size falls linearly toward half size: w=4 gives 100, 87.5, 75 and 62.5
			    	 // percent.
			    	 textWeite= (int)(textH*(1.0- 0.5*wi/w));
			    	 p.setTextSize(textWeite);
			    	 px= center.x-(delta_w*w/2) + wi*delta_w + delta_w/2;
			    	 py= (int)(delta_h* (ti + 0.7)) + yPosBasis +(textWeite-textH)/4;  
			    	 // Each row spans w+1 characters with '@' or a space first, so row 1 of "@ABC
			    	 // DEF" reads indices 5 to 7.
			    	 String anzeige= String.format("%c", Description.charAt(ti*w +wi + ti+1));
			    	 c.drawText(anzeige,px,py,p);
			     }
			     if( !isLight && !( (t==3) && (ti==1)) ) // ---flacher Balken  
			    	 Draw.pattRect(c, new Rect(1
			    			                  ,yPosBasis+ ((((ti==t-1) ^ (Filter==2))?1:0)+ti)*delta_h
			    			                  ,myScreen.x-2  
			    			                  ,yPosBasis+ ((((ti==t-1) ^ (Filter==2))?0:1)+ti)*delta_h
			    			                  )
			  		            ,Color.WHITE);
			   }
			   features.isStereo= true;
		   }
		return features;
	}

	@Override
	public String getTitle(String cmd) 
	{
		return "Balance";
	}

	@Override
	public void init(MainActivity ma) // T_Balance
	{
		myActivity= ma;
		TIDs= new int[]{3037, 3237}; // T_Balance
	}

};
