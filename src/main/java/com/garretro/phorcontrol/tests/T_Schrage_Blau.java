/*
 * Computes colors of fixed luminance h that shift between a yellow extreme (equal red and green,
 * n) and a blue extreme (b) as a position dx runs from 0 to 1. The blue weight c = 0.114 keeps c·b
 * + (1−c)·n equal to h. getSchrageColor derives h from a vertical position dy and passes it to
 * getNowackColor. getNowackColor2 and getNowackColor11 are variants that stretch dx and dim a
 * channel when it overshoots. ratio maps a blue value to the ratio b/n, and the formula for b
 * inverts it. The title, init and show hooks return null or do nothing.
 */
package com.garretro.phorcontrol.tests;

import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Log;

import com.garretro.phorcontrol.MainActivity;

public class T_Schrage_Blau extends T_LEER 
{
	static final int H_MAX     = 80;
	static final int H_MIN     = 40;
	static final int  H_START   = 50;
	static final int INCREMENT = 10;

	/**
	 * Static, so every instance shares one table set, built when the class initializes.
	 */
	static DynamicData dd= new DynamicData(); 
	static
	class DynamicData
	{
		int[][] isoChromaticNowack;
		/**
		 * Allocates two 5×100 tables and sets entries [i][0..4] of each row to -1 (invalid); the
		 * other entries keep Java's default 0.
		 */
		DynamicData()
		{
			isoChromaticNowack = new int[5][100];
			deleteIsoChromNo();
			isoChromV = new int[5][100];
			deleteIsoChromV();
		}
		void deleteIsoChromNo()
		{
			for (int i=0;i<5;i++)
				for (int j=0;j<5;j++)
				{
					isoChromaticNowack[i][j] = -1; // ungültig
				}
		}
		void deleteIsoChromV()
		{
			for (int i=0;i<5;i++)
				for (int j=0;j<5;j++)
				{
					isoChromV[i][j] = -1; // ungültig
				}
		}
		int isoChromV[][];
	}
	
	int  SchrageNowackWhiteValues[] = new int[5];
	
	
	/**
	 * Returns b/n for blue value b at luminance h, since h/b − c equals (1−c)·n/b. For b = 0 and h
	 * > 0, h/b is infinite and the result is 0.
	 */
	double ratio(double b,double c,double h)
	{
		double v;
		v =( 1-c)/(h/b-c);
		return v;
	}
	
	
	/**
	 * Ignores both arguments and returns white.
	 */
	int getSimonsenColor(double dx, double h)
	{
		int result=Color.WHITE;
		
		return result;
	}

	int getSchrageColor(double dx, double dy)
	{
		// dy = 0.5 gives h = 0.85, and dy = 0 or 1 gives h = 0.70.
		double abs_dy =  2*Math.abs(dy-0.5);  //0 => center  1 => Rand
		double helligkeitsBreite = 0.15;
		double helligkeitsMittel = 0.70;
		double h =  helligkeitsMittel +  helligkeitsBreite* (1-abs_dy);
		return getNowackColor(dx, h);
	}

	/**
	 * First maps dx so that its middle third covers 0 to 1, so dx = 0 becomes −0.25 and dx = 1
	 * becomes 1.25. Then b is interpolated linearly between bmin and bmax.
	 */
	int getNowackColor2(double dx, double h)
	{
		int result;
		if (dx== -1) 
		{
			result=Color.BLACK;
		} 
		else
		{
		//TEST////////////second strategie: 
			dx = (dx-0.5)*3/2+0.5;  //fuer Schiebereglerbereich = 1/3 in der mitte

		///END Test
			Log.e("getNowackColor2",String.format("dx=%f",dx));

		double ZG=1;

			double ZB=1; 

			// The parabola keeps 0, 0.5 and 1 fixed and flattens near the middle, so 0.25 becomes
			// 0.375.
			if ((dx>=0) && (dx<=1))
				dx =((dx<0.5 ? -1 : 1) * Math.pow( 2*dx-1, 2)+1)/2; //parabel  x zwischen 0 & 1

				else
				{
					if (dx<0) 
					{
						// Undershoot dims blue, so −0.25 gives ZG = 0.75. Overshoot above 1 dims
						// red and green through ZB in the same way.
						ZG+=dx;
						dx = 0;
					}
					if (dx>1) 
					{
						ZB-=(dx-1);
						dx = 1;
					} 
				}
			Log.e("getNowackColor2",String.format("dx=%f",dx));
	       
			double c=0.114;
			double nmin  =1+(h-1)/(1-c);
			double nmax  =h/(1-c);
			
			// bmin is the blue value when n = 1 and bmax the value when n = 0, both solved from h
			// = c·b + (1−c)·n.
			double bmin  =1+(h-1)/c;
			double bmax  =h/c;

			if (bmin<0) bmin=0;
			if (bmax>1) bmax=1;
			
			// Makes the range symmetric about h: h = 0.7 gives 0.4 to 1, and h = 0.3 gives 0 to
			// 0.6.
			if ((bmin==0) && (h<0.5))  bmax=2*h;
			if ((bmax==1) && (h>=0.5)) bmin=1-2*(1-h);
			
			
			
			double spanne=bmax-bmin;
			
			double b_sym;

			b_sym = (bmax-bmin)*dx + bmin;
			
			double v=ratio(b_sym,c,h);
			Log.e("getNowackColor2",String.format("spanne=%f    %f=ratio(bSym)  bmin  = %f )  v = %f",spanne, ratio(b_sym,c,h), bmin,v));

			// Inverting the ratio brings b back to b_sym unless b_sym was clamped.
			double b = h/ ((1-c)/v + c);
			if (b>1) b=1;  // !SICHERHEIT!
			
			double n = (h-c*b)/(1-c);
			if (n>1) n=1; // !SICHERHEIT!
			
			result=Color.argb(255,(int)(ZB*n*255),(int)(ZB*n*255),(int)(ZG*b*255));
	
		}

		return result;
	}
	
	
	
	/**
	 * Uses the same stretch and dimming as getNowackColor2, but interpolates in ratio space
	 * between bmin and bmax.
	 */
	int getNowackColor11(double dx, double h)
	{
		int result;
		if (dx== -1) 
		{
			result=Color.BLACK;
		} 
		else
		{
		//TEST////////////second strategie: 
			dx = (dx-0.5)*3/2+0.5;  //fuer Schiebereglerbereich = 1/3 in der mitte

		///END Test

		double ZG=1;

			double ZB=1; 

			if ((dx>=0) && (dx<=1))
				dx =((dx<0.5 ? -1 : 1) * Math.pow( 2*dx-1, 2)+1)/2; //parabel  x zwischen 0 & 1

				else
				{
					if (dx<0) 
					{
						ZG+=dx;
						dx = 0;
					}
					if (dx>1) 
					{
						ZB-=(dx-1);
						dx = 1;
					} 
				}
	       
			double c=0.114;
			double nmin  =1+(h-1)/(1-c);
			double nmax  =h/(1-c);
			
			double bmin  =1+(h-1)/c;
			double bmax  =h/c;

			if (bmin<0) bmin=0;
			if (bmax>1) bmax=1;
			
			if ((bmin==0) && (h<0.5))  bmax=2*h;
			if ((bmax==1) && (h>=0.5)) bmin=1-2*(1-h);
			
			
			
			double spanne=ratio(bmax,c,h)-ratio(bmin,c,h);
			
			
			
				double v= ratio(bmin,c,h)+spanne*dx;

				double b = h/ ((1-c)/v + c);
				if (b>1) b=1;  // !SICHERHEIT!
				
				double n = (h-c*b)/(1-c);
				if (n>1) n=1; // !SICHERHEIT!
			
			result=Color.argb(255,(int)(ZB*n*255),(int)(ZB*n*255),(int)(ZG*b*255));
	
		}

		return result;
	}
	
	/**
	 * dx == -1 yields black. Within 0.1465 of either end, the blue channel (near 0) or the red and
	 * green channels (near 1) fade along a parabola to 0.
	 */
	int getNowackColor(double dx, double h)
	{
		int result;
		if (dx== -1) result=Color.BLACK;
		else
		{
			//parabel  x zwischen 0 & 1
			dx =((dx<0.5 ? -1 : 1) * Math.pow( 2*dx-1, 2)+1)/2;

			double c=0.114;
			double nmin  =1+(h-1)/(1-c);
			double nmax  =h/(1-c);
			
			double bmin  =1+(h-1)/c;
			double bmax  =h/c;

			if (bmin<0) bmin=0;
			if (bmax>1) bmax=1;

			if ((bmin==0) && (h<0.5))  bmax=2*h;
			if ((bmax==1) && (h>=0.5)) bmin=1-2*(1-h);
			
			double spanne= ratio(bmax,c,h)-ratio(bmin,c,h);
			// Interpolation runs in ratio space, so dx = 0 gives bmin and dx = 1 gives bmax.
			double v= ratio(bmin,c,h)+spanne*dx;

			double b = h/ ((1-c)/v + c);
			if (b>1) b=1;  // !SICHERHEIT!
			
			double n = (h-c*b)/(1-c);
			if (n>1) n=1; // !SICHERHEIT!
			
			double ZG=1;
			double ZB=1;
			
			
			double rand = 0.1465; //Grenze fuer das mapping auf eine Geerade
			
			if (dx<rand)
			{
				ZG=1.0*(dx/rand);
				ZG=1- Math.pow( 1-ZG, 2);    //PARABEL
			} 

			if (dx>1-rand)
			{
				ZB=(1-dx)*1.0/rand;
				ZB=1- Math.pow( 1-ZB, 2);    
			}

			result=Color.argb(255,(int)(ZB*n*255),(int)(ZB*n*255),(int)(ZG*b*255));
			
		}
		return result;
	}
	
	@Override
	public String getTitle(String cmd) {
		return null;
	}

	@Override
	public void init(MainActivity ma) {
		
	}

	/**
	 * Returns null, so this test supplies no features.
	 */
	@Override
	public T___Features show(Canvas c, String cmd) {
		return null;
	}

}
