/*
 * Draws one numbered test or special screen onto a canvas for VAS. draw resets per-draw flags,
 * sets center and calls show, which scans myActivity.myT for a test that lists the ID. show stops
 * a different test that is still shown, starts and draws the match, and copies the returned
 * features into fields. An ID that no test lists falls back to showDrawable, which stretches a
 * bitmap from DEF.allSpecials over the canvas. draw then overlays the recorded touch path and
 * stores the ID in the static lastShownSpecial. draw and getSmallerSide need myScreen, which only
 * the three-argument constructor sets.
 */
package com.garretro.phorcontrol;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.garretro.phorcontrol.define.DEF;
import com.garretro.phorcontrol.tests.T___Features;

import java.util.Iterator;

public class Specials {
	public static final int NoFilter = 0;
	public static final int RgFilter = 1;
	public static final int RlFilter = 2;
	
	public static final int RL_STATE_SHOW_BOTH_R = 0;
	public static final int RL_STATE_SHOW_BOTH_L = 1;
	public static final int RL_STATE_SHOW_ONLY_L = 2;
	public static final int RL_STATE_SHOW_ONLY_R = 3;
	public static final int FB_STATE_SHOW_BOTH_FRONT = 4;
	public static final int FB_STATE_SHOW_BOTH_BACK = 5;
	public static final int FB_STATE_SHOW_ONLY_BACK = 7;
	public static final int FB_STATE_SHOW_ONLY_FRONT = 6;
	public static int lastShownSpecial = 0;
	public int stereoState = 0;
	public int Filter = 0;
	public Standards innerStd;
	public int depthState = 0;
	public String Description;

	VAS myVAS;
	Point center=null;
	Paint paint = new Paint();
	int bg=Color.WHITE;
	boolean rgBG=false;
	boolean isStereo=false;
	public boolean isLight=true;
	boolean isDeep=false;
	boolean isVisus=false;
	boolean testUsesAlwaysRedGreen=false;
	int myRaster=0;
	public int milVis = 0;
	public int rasterWidth=3;
	Point myScreen;

	Canvas gC;
	T___Features features;

	public Specials(VAS vas) {
		super();
		myVAS=vas;
	}
	
	Specials(VAS vas,Point Screen,boolean _isLight) {
		super();
		myVAS=vas;
		isLight=_isLight;
		myScreen = new Point(Screen.x,Screen.y);
		myVAS.myActivity.myScreen = new Point(Screen.x,Screen.y);
		// myRaster is the smaller screen side divided by 150, plus 5, so a 1080 by 1920 screen
		// gives 7 + 5 = 12.
		myRaster = (Screen.x < Screen.y ? Screen.x : Screen.y) / 150 +5;
	}
	

	/**
	 * Row idx of DEF.allSpecials holds the drawable resource in column 1, where 0 means none. The
	 * bitmap is stretched to fill the whole canvas without keeping its aspect ratio. The local
	 * bitmap bg hides the int field bg. Returns true only when something was drawn.
	 */
	boolean showDrawable(Canvas c,int TID) {
		boolean ret = false;
		paint = new Paint();

		int idx = DEF.getTestIdx(TID);
        if (idx != -1) {
        	int res = DEF.allSpecials[idx][1];
	        if (res!=0) {
		        Bitmap bg = BitmapFactory.decodeResource(myVAS.myActivity.getResources(), res);
		        if (bg!=null) {
			        c.drawBitmap(bg,new Rect(0,0,bg.getWidth(),bg.getHeight()),
			        		new Rect(0,0,c.getWidth(),c.getHeight()),paint);
			        ret=true;
		        }
	        }
		}
		return ret;
	}

	boolean show(Canvas c,int TID) {
		long time = System.currentTimeMillis();
		for (int i=0; i< myVAS.myActivity.myT.length ; i++) {
			for(int j=0; j<myVAS.myActivity.myT[i].getIDs().length; j++) {
				if (myVAS.myActivity.myT[i].getIDs()[j]==TID) {
					Log.i("boolean show(Canvas c,int TID)", "find time ----->" + (System.currentTimeMillis() - time) + "ms");

					// A shown test with the same ID is not stopped before Start is called again.
					if (myVAS.myActivity.shownT != null && myVAS.myActivity.shownT.getID()!= TID  )
				        myVAS.myActivity.shownT.Stop();

					/* Usual Test Handling */
					myVAS.myActivity.myT[i].Start(TID);
					// vRL is -1 under the RL filter and 1 otherwise. The filter is read from
					// myVAS.mySpc, not from this object.
					myVAS.myActivity.myT[i].vRL = (myVAS.mySpc.Filter == RlFilter) ? -1 : 1;
					features = myVAS.myActivity.myT[i].show(c,myVAS.myActivity.sequences.lastTest);
					// When show returns no features, every copied field keeps its earlier value
					// and shownT is not updated, yet true is still returned.
					if (features != null) {
						isStereo = features.isStereo;
						rgBG = features.rgBG;
						testUsesAlwaysRedGreen = features.testUsesAlwaysRedGreen;
						isVisus = features.isVisus;
						isDeep = features.isDeep;
						bg = features.bgColor;
						innerStd = features.innerStd;
						if (features.extraInfo != null) {
							myVAS.extraInfo = features.extraInfo;
						}
						myVAS.myActivity.shownT = myVAS.myActivity.myT[i];
					}
					return true; 
					// TID found ----->|
				}
			}
		}
		/* special test Handling */
		
		showDrawable(c,TID);
		// Returns false here even if showDrawable drew, which signals that no listed test matched.
		return false;
	}
	
	void drawContrast(Canvas c) {
		if (myVAS.milliContrast != -1) {
			Paint paint = new Paint();
			paint.setColor(myVAS.myActivity.getResources().getColor(android.R.color.holo_blue_light));
			paint.setStrokeWidth(3.0f);
			paint.setStyle(Paint.Style.STROKE);
			// Replaces the 3.0 width set above with screen width / 400 + 1, so a width of 1080
			// gives 3.
			paint.setStrokeWidth(myVAS.screen[0] / 400 + 1);
			
			int hoehe = myVAS.screen[1] / 8;
			int breite = myVAS.screen[0] * 2/3;
			int abstand = 4;
			paint.setTextSize(Common.getRefDimVal());
			Point pos = new Point(myVAS.screen[0]/2 - breite/2 + ( breite / myVAS.myDefs.myFunction.length) * 7/2,(hoehe-abstand)/2+abstand);
			// Outlines the left half circle (starting at 90 degrees, sweep 180); the next arc
			// fills the right half.
			c.drawArc(new RectF(pos.x - hoehe/3,pos.y - hoehe/3,pos.x+hoehe/3,pos.y+hoehe/3), 90, 180, true, paint);
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			c.drawArc(new RectF(pos.x - hoehe/3,pos.y - hoehe/3,pos.x+hoehe/3,pos.y+hoehe/3), 270, 180, false, paint);
			Rect textBounds = new Rect();
			paint.getTextBounds("0.00%", 0, "0.00%".length(), textBounds);
			paint.setTextAlign(Paint.Align.CENTER);
			String strCon="";
			// milliContrast is in thousandths of a percent. 1250 gives 1 with remainder 250, which
			// is formatted as 250 and stripped to 25, so the text is 1.25 %. 5 gives 0.005 %, and
			// 2000 gives 2 % with no decimal part.
			strCon+=String.format("%d",myVAS.milliContrast / 1000);
			int komma=myVAS.milliContrast%1000;
			if (komma!=0) {
				strCon+="." + String.format("%03d",komma).replaceAll("0+$","");
			}
			strCon+=" %";
			c.drawText(strCon, pos.x, pos.y + textBounds.height()*3, paint);
		}
	}
	
	String cT2stand(String _Description) {
		Description=_Description;
		String ret=new String();
		if (Description.indexOf('@')==-1) {
			ret=null;
		} else {
			ret=Description.substring(Description.indexOf('@'),Description.length());
		} 
		return ret;
	}
	public int getSmallerSide() {
		return myScreen.x < myScreen.y ? myScreen.x : myScreen.y;
	}

	boolean draw(int No,Canvas c,int _Filter,String _Description) {
		int atPos=_Description.indexOf('@');
		if (-1!=atPos) {
			Description=_Description.substring(atPos+1,_Description.length());
		} else {
			Description="";
		}
		Filter=_Filter;
		return draw(No,c);
	}
	
	boolean draw(int No,Canvas c,int _Filter) {
		Filter=_Filter;
		return draw(No,c);
	}
	
	/**
	 * These two flags are reset first because show overwrites them only when a test returns
	 * features.
	 */
	boolean draw(int No,Canvas c) {
		testUsesAlwaysRedGreen=false;
		isStereo=false;
		paint = new Paint();

		center = new Point(myScreen.x/2,myScreen.y/2);
		show(c,No);
		
		// Touch points are stored as percentages of the screen. With center.x 540, x = 50 maps to
		// 50 * 1080 / 100 = 540. A line needs at least two points.
		if (myVAS.touchRecorder!=null && myVAS.touchRecorder.size()>1) {
			Iterator<Point> itr=myVAS.touchRecorder.iterator();
			Point old=null;
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(2.0f);
			paint.setColor(Color.RED);
			while (itr.hasNext()) {
				Point point=itr.next();
				if (null==old) {
					old=point;
				} else {
					c.drawLine((old.x*center.x*2)/100,(old.y*center.y*2)/100, 
							(point.x*center.x*2)/100,(point.y*center.y*2)/100 ,paint);
					old=point;
				}
			}
		}
		lastShownSpecial=No;
		return true;
	}

}
