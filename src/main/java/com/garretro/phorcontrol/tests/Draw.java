/*
 * Static drawing helpers for test screens on an Android Canvas: dimension and side labels, check
 * and cross marks, hatched rhombi and rectangles, filled triangles, plain or disc backgrounds and
 * a contrast readout. Most sizes scale from getSmallerSide, the shorter canvas edge, so figures
 * keep their proportions across screens. The hatching helpers space their lines shorter / 150 + 5
 * pixels apart. RastRhombus moves the Point it is given, while pattRect and pattRectInvert swap a
 * Rect's top and bottom while they work and swap them back before returning.
 */
package com.garretro.phorcontrol.tests;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import com.garretro.phorcontrol.Common;
import com.garretro.phorcontrol.VAS;


public final class Draw {
	// "Verzeichnis" fuer die Dimensionen
	public static final int DIM_2D = 2;
	public static final int DIM_3D = 3;
	/**
	 * DIM_3d is a separate value, -1, from DIM_3D and makes D draw a lowercase "3d" label.
	 */
	public static final int DIM_3d = -1;

	public static final double O_RADIUS_RATIO = 0.4;
	
	// Parameter aus Export
	private static float margin_horizontal = 0.10f;
	private static float margin_vertical = 0.10f;
	private static float rlstrokewidth = 2;
	private static float rltextdiv = 6f;	//Skalierungsfaktor fuer Textgroesse
	
	static void D(Canvas c, int dimension) {
		Paint p = new Paint();
		p.setColor(Color.rgb(255, 120, 0));
		// One unit is a fifteenth of the shorter side; for example, a 600-pixel short side gives
		// EH_ = 40, text size 200 and a baseline at x 80, y 240.
		int EH_ = Draw.getSmallerSide(c) / 15;	// Einheit fuer Positionierung
		String str = "";
		// A dimension other than the three constants leaves str empty, so nothing visible is
		// drawn.
		switch(dimension)
		{
		case DIM_2D:
			str = "2D";
			p.setColor(Color.GREEN);
		break;
		case DIM_3D:
			str = "3D";
			p.setColor(Color.rgb(255, 120, 0));
		break;
		case DIM_3d:
			str = "3d";
			p.setColor(Color.rgb(255, 120, 0));
		break;
		}
		p.setStyle(Paint.Style.FILL_AND_STROKE);
		p.setStrokeWidth(EH_ / 15 + 1);
		p.setAlpha(200);
		p.setTextSize(EH_ * 5);
		c.drawText(str, EH_ * 2, Draw.getSmallerSide(c) * 6 / 15, p);
	}
	
	/**
	 * Draws "R" centred at 90% of the width and height, near the bottom-right corner; L draws its
	 * mirror image at 10% of the width. Text size is the shorter side / 6 + 1, for example 101 for
	 * a 600-pixel short side.
	 */
	static void R(Canvas c){
		Paint p = new Paint();
		int w = c.getWidth();
		int h = c.getHeight();
		
		// Parameter aus Export
		p.setStrokeWidth(rlstrokewidth);
		p.setTextSize((w<h?w:h) / rltextdiv + 1);
		
		p.setStyle(Paint.Style.FILL_AND_STROKE);
		p.setTextAlign(Paint.Align.CENTER);		
		c.drawText("R", (1-margin_horizontal)*w, (1-margin_vertical)*h, p);
	}
	
	static void L(Canvas c){
		Paint p = new Paint();
		int w = c.getWidth();
		int h = c.getHeight();
		
		p.setStrokeWidth(rlstrokewidth);
		p.setTextSize((w<h?w:h) / rltextdiv + 1);
		
		p.setStyle(Paint.Style.FILL_AND_STROKE);
		p.setTextAlign(Paint.Align.CENTER);
		c.drawText("L", margin_horizontal*w, (1-margin_vertical)*h, p);
	}
	
	/**
	 * Draws a line of the given length from (x, y) at angle alpha, in degrees counterclockwise
	 * from the positive x axis. The sine term is subtracted because canvas y grows downward, so
	 * alpha 90 points straight up.
	 */
	static boolean LinePolar (Canvas c, float x, float y, int alpha, float length, Paint p){
		c.drawLine(x, 
				y, 
				(float) (x +  Math.cos(alpha*Math.PI/180.0) * length), 
				(float) (y -  Math.sin(alpha*Math.PI/180.0) * length), p);
		return true;
	}

	/**
	 * Fills a diamond with diag parallel hairlines, each rising to the right at 45 degrees and
	 * each shifted one pixel along the other diagonal, for i from -diag/2 up to diag/2 - 1.
	 */
	static void Rhombus(Canvas c, Point center, int diag, int color){
		Paint p = new Paint();
		p.setColor(color);
		for(int i = -diag/2; i < diag/2; i++){
			c.drawLine(center.x - diag/2 + i, center.y + diag/2 + i,
					   center.x + diag/2 + i, center.y - diag/2 + i, p);
		}
	}
	
	/*
	 * liefert die kleinere Dimension (Breite oder Höhe)
	 * 
	 * TODO Eventuell auf die Dialoge ummünzen?
	 */
	static int getSmallerSide(Canvas c)
	{
		return (c.getWidth() < c.getHeight() ? c.getWidth() : c.getHeight());
	}

	/*
	 * Rhombus mit schrägen Linien.
	 */
	static void RastRhombus(Canvas c, Point center, int diag, int color){
		// A negative diag flips the hatch vertically; from here on only its magnitude is used as
		// the size.
		int vorzeichen = diag < 0 ? -1 : 1;
		diag *= vorzeichen;
		
		Paint p = new Paint();
		// Line spacing and stroke grow with the screen: a 600-pixel short side gives raster 9 and
		// stroke 3.
		int raster = getSmallerSide(c)/150 + 5;
		p.setStrokeWidth(getSmallerSide(c)/300 + 1);
		p.setColor(color);
		p.setAlpha(255);

		// This changes the caller's Point in place, so after the call that same object has moved
		// by half the diagonal.
		center.x -= diag/2;
		center.y -= diag/2 * vorzeichen;
		
		int i = 0;	// muss so deklariert sein (statt direkt in der folgenden for-Schleife) damit die Startposition uebergreifen gemerkt werden kann!
		// Advances i, in fewer than raster steps, to the first value where i - x - y * sign is a
		// multiple of raster, so that lines fall on positions fixed to the canvas rather than to
		// this rhombus.
		for(; (i-center.x-center.y*vorzeichen) % raster != 0; i++);
		for(; i < diag; i+=raster)
		{
			c.drawLine(center.x - diag/2 + i, center.y + (diag/2+i)*vorzeichen, 
					   center.x + diag/2 + i, center.y - (diag/2-i)*vorzeichen, p);
		}
	}
	
	/**
	 * Draws a green check mark near point, with arms scaled from s = shorter side / 8 * 3 / 4; for
	 * example, s is 56 for a 600-pixel short side.
	 */
	static void io(Canvas c, Point point) {
		Paint p = new Paint();
		p.setStyle(Paint.Style.STROKE);
		int dim = getSmallerSide(c);
		p.setStrokeWidth(getSmallerSide(c)/100 + 1);

		dim /= 8;
		int s = dim*3/4;
		
	    p.setColor(Color.GREEN);
		c.drawLine((float)(point.x-s*6/15), (float)(point.y-s*5/15), (float)(point.x-s*4/15), (float)(point.y+s/3), p);
		c.drawLine((float)(point.x+s), (float)(point.y-s/2), (float)(point.x-s/3), (float)(point.y+s/3), p);
	}
	

	/**
	 * Draws a red X whose arms reach s pixels from point in each direction, with s computed as in
	 * io.
	 */
	static void x(Canvas c, Point point) {
		Paint p = new Paint();
		p.setStyle(Paint.Style.STROKE);
		int dim = getSmallerSide(c);
		p.setStrokeWidth(getSmallerSide(c)/100 + 1);

		dim /= 8;
		int s = dim*3/4;
		
	    p.setColor(Color.RED);
		c.drawLine(point.x-s, point.y-s, point.x+s, point.y+s, p);
		c.drawLine(point.x-s, point.y+s, point.x+s, point.y-s, p);
	}
	
	/*
	 * Gleich wie unten, aber mit Vorzeichen zum Polung umschalten!
	 */
	public static void pattRect(Canvas c, Rect r, int bgColor, boolean rlSwitch) {
		// rlSwitch true mirrors the hatch direction through pattRectInvert; false hatches the same
		// way as the three-argument pattRect.
		if(rlSwitch)
			pattRectInvert(c, r, bgColor);
		else
			pattRect(c, r, bgColor);
	}
	
	/*
	 * Füllt ein Rect schräg.
	 */
	public static void pattRect(Canvas c, Rect r, int bgColor) {
		int s0 = c.getWidth();
		int s1 = c.getHeight();
		int shorter = (s0 < s1 ? s0 : s1);

		int raster = shorter/150 + 5;
		
		Paint p = new Paint();
		p.setStrokeWidth(getSmallerSide(c)/300 + 1);
		p.setColor(bgColor);
		p.setAlpha(255);
		
		// top und bottom werden fuer die Berechnung vertauscht und am Ende zurueckgetauscht
		int temp = r.top;
		r.top = r.bottom;
		r.bottom = temp;

		// With top and bottom swapped, dy is usually negative, so vzy is -1. For example, Rect(0,
		// 0, 100, 50) gives dx 100, dy -50 and stop 150; i = 20 draws from (20, 50) to (0, 30),
		// and i = 120 draws from (100, 30) to (70, 0).
		int dx = r.right - r.left;
		int dy = r.bottom - r.top;
		int stop = Math.abs(dx) + Math.abs(dy);
		
		// Richtungen
		int vzx=(int)Math.signum(dx);
		int vzy=(int)Math.signum(dy);

		// The start offset is the left edge modulo raster, or -right when left is not less than
		// right.
		int i = (r.left < r.right ? r.left : -r.right) % raster;
		// Each line starts on the original bottom edge, moving to the right edge once i passes the
		// width, and ends on the left edge, moving to the original top edge once i passes the
		// height; stop = width + height reaches the far corner.
		for(; i < stop; i+=raster)
		{
			c.drawLine((i < Math.abs(dx) ? r.left+i*vzx : r.right)
					  , (i < Math.abs(dx) ? r.top : r.top+(i-dx*vzx)*vzy)
					  , (i < Math.abs(dy) ? r.left : r.left+(i-dy*vzy)*vzx)
					  , (i < Math.abs(dy) ? r.top+i*vzy : r.bottom), p);
		}
		// Restores the caller's top and bottom.
		temp = r.top;
		r.top = r.bottom;
		r.bottom = temp;

	}

	/**
	 * Swaps top and bottom before delegating, which cancels pattRect's own swap and mirrors the
	 * hatch vertically, then restores the Rect.
	 */
	static void pattRectInvert(Canvas c, Rect r, int color) {
		int temp = r.top;
		r.top = r.bottom;
		r.bottom = temp;

		pattRect(c, r, color);
		
		temp = r.top;
		r.top = r.bottom;
		r.bottom = temp;
	}
	
	/**
	 * Paints the whole canvas in color at full opacity and returns the given color.
	 */
	public static int fillBg(Canvas c, int color)
	{
		Paint p = new Paint();
		p.setStyle(Paint.Style.FILL);
		p.setColor(color);
		p.setAlpha(255);
		c.drawRect(0, 0, c.getWidth()-1, c.getHeight()-1, p);
		return color;
	}
	
	/**
	 * Fills the canvas with outerColor, then draws an opaque innerColor disc of the given radius
	 * at the canvas centre; returns outerColor.
	 */
	static int oBg(Canvas c, int innerColor, int outerColor, int radius)
	{
		fillBg(c, outerColor);
		
		Paint p = new Paint();
		p.setStyle(Paint.Style.FILL);
		p.setColor(innerColor);
		p.setAlpha(255);
		c.drawCircle(c.getWidth()/2, c.getHeight()/2, radius, p);
		return outerColor;
	}

	/**
	 * dir0 is in radians and gives the direction of the first corner from center; the other
	 * corners follow at +120 and +240 degrees. Corners lie dist = sin(30°) * base / 2 = base / 4
	 * from center, for example 10 pixels for base 40.
	 */
	static void TriangleEquilateral(Canvas c, Point center, double dir0, int base, Paint p)
	{
		double alpha = 1.0471975824055166;	// ca. 60 Grad
		double dist = Math.sin(alpha / 2) * base / 2.0;
		
		// Winkel zu den 3 Eckpunkten ab Centerpunkt
		double dir1 = dir0 + alpha*2;
		double dir2 = dir0 + alpha*4;
		
		// Only STROKE draws a plain outline; any other style fills by drawing nested outlines.
		if(p.getStyle() == Paint.Style.STROKE)
		{
			c.drawLine(center.x + (int)(Math.cos(dir0) * dist), center.y + (int)(Math.sin(dir0) * dist),
					center.x + (int)(Math.cos(dir1) * dist), center.y + (int)(Math.sin(dir1) * dist), p);
			c.drawLine(center.x + (int)(Math.cos(dir1) * dist), center.y + (int)(Math.sin(dir1) * dist),
					center.x + (int)(Math.cos(dir2) * dist), center.y + (int)(Math.sin(dir2) * dist), p);
			c.drawLine(center.x + (int)(Math.cos(dir2) * dist), center.y + (int)(Math.sin(dir2) * dist),
					center.x + (int)(Math.cos(dir0) * dist), center.y + (int)(Math.sin(dir0) * dist), p);		
		}
		else
		{
			// The copy leaves the caller's Paint unchanged, and its STROKE style sends each
			// recursive call into the outline branch, so the recursion goes only one level deep.
			Paint p_tmp = new Paint(p);
			p_tmp.setStyle(Paint.Style.STROKE);
			p_tmp.setStrokeWidth(1);
			
			// Linien entlang...
			for(int i = base; i > 0; i--)
			{
				// Outlines of every size from base down to 1 share the centre, and together they
				// cover the triangle.
				TriangleEquilateral(c, center, dir0, i, p_tmp);
			}
		}
	}

	/**
	 * Draws nothing while milliContrast is -1. Otherwise it draws a circle of radius hoehe / 3
	 * whose left half is outlined as a sector and whose right half is filled, and prints the
	 * contrast as a percentage centred below it.
	 */
	static void DrawContrast(Canvas c, VAS myVAS)
	{
		if(myVAS.milliContrast != -1)
		{
			Paint p = new Paint();
			p.setColor(myVAS.myActivity.getResources().getColor(android.R.color.holo_blue_light));
			p.setStrokeWidth(3);
			p.setStyle(Paint.Style.STROKE);
			
			p.setStrokeWidth(c.getWidth()/400 + 1);
			int hoehe = c.getHeight() / 8;	// Groessenparameter
			int breite = c.getWidth() * 2 / 3;	// Groessenparameter
			int abstand = 4;
			p.setTextSize(Common.getRefDimVal());
			// For a 1200 x 800 canvas, breite is 800 and hoehe is 100, which gives pos = (200 +
			// 171, 48 + 4) = (371, 52).
			Point pos = new Point(c.getWidth()/2 - breite/2 + breite/7 * 3/2, (hoehe - abstand)/2 + abstand);
			c.drawArc(new RectF(pos.x - hoehe/3, 
								pos.y - hoehe/3,
								pos.x + hoehe/3, 
								pos.y + hoehe/3), 90, 180, true, p);
			p.setStyle(Paint.Style.FILL_AND_STROKE);
			c.drawArc(new RectF(pos.x - hoehe/3, 
								pos.y - hoehe/3,
								pos.x + hoehe/3, 
								pos.y + hoehe/3), 270, 180, false, p);

			// Schriftlich
			Rect r = new Rect();
			// The height of the sample "0.00%" at the current text size sets the text baseline
			// three text heights below pos.y.
			p.getTextBounds("0.00%", 0, 5, r);
			p.setTextAlign(Paint.Align.CENTER);
			String strCon = "";
			strCon += String.format("%d", myVAS.milliContrast/1000);
			// milliContrast counts thousandths of a percent: 12500 prints "12.5 %", 3000 prints "3
			// %" and 50 prints "0.05 %".
			int komma = myVAS.milliContrast % 1000;
			if(komma != 0)
			{
				// abschliessende Nullen der Nachkommastellen entfernen
				strCon += "."+String.format("%03d", komma).replaceAll("0+$", "");
			}
			strCon += " %";
			c.drawText(strCon, pos.x, pos.y + r.height() * 3, p);
		}
	}

}
