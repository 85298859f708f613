/*
 * Supplies the pictures and name lookups for the rows of the sequence table. The static tables map
 * row parameters to string resource ids. getMesoDrawable_obsolet composes a scaled base bitmap and
 * optional overlays onto a new bitmap, and getStreetDrawable reuses it with fixed arguments. The
 * activity given to the constructor provides the Resources that every decode needs.
 */
package com.garretro.phorcontrol;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class Docu {
	
    /**
     * Provides the Resources for every decode and for the returned drawable.
     */
    MainActivity myActivity ;

	final static int TYP_MESO = 0 ;
	final static int TYP_STREET = 1 ;
	final static int TYP_ALLGEM = 2 ;
	
	
	static int zeit[] = {12,2,3,4,6,8,9,10 };
	int zeichenposition = 0 ;

	/**
	 * Indexed [visus][szart][zeile], 2 x 2 x 9, because EdtSeqTable.getItem derives visus and
	 * szart from the command id and zeile from the digit at position 7; every entry names the same
	 * string.
	 */
	public static int [][][] streetNameRes = {
		   {  	
			   {	R.string.names_rg,
				   	R.string.names_rg,
				   	R.string.names_rg,
				   	R.string.names_rg,
				   	R.string.names_rg,
				   	R.string.names_rg,
				   	R.string.names_rg,
				   	R.string.names_rg,
				   	R.string.names_rg    },
			   	  
			   {	R.string.names_rg,
				   	R.string.names_rg,
				   	R.string.names_rg,
				   	R.string.names_rg,
				   	R.string.names_rg,
				   	R.string.names_rg,
				   	R.string.names_rg,
				   	R.string.names_rg,
				   	R.string.names_rg    }},
		   {  	
			   {	R.string.names_rg,
				   	R.string.names_rg,
				   	R.string.names_rg,
				   	R.string.names_rg,
				   	R.string.names_rg,
				   	R.string.names_rg,
				   	R.string.names_rg,
				   	R.string.names_rg,
				   	R.string.names_rg    },
			   	  
			   {	R.string.names_rg,
				   	R.string.names_rg,
				   	R.string.names_rg,
				   	R.string.names_rg,
				   	R.string.names_rg,
		   		   	R.string.names_rg,
				   	R.string.names_rg,
				   	R.string.names_rg,
				   	R.string.names_rg    }}
		};		
	
	/**
	 * Indexed [xMask][ctr], 8 rows of 10: EdtSeqTable.getItem takes xMask from the digit at
	 * position 6 and ctr from the digit at position 7 of a 40000 command.
	 */
	public static int [][] mesoNameRes = {
			{	R.string.names_rg,
			   	R.string.names_rg,
			   	R.string.names_rg,
			   	R.string.names_rg,
			   	R.string.names_rg,
			   	R.string.names_rg,
			   	R.string.names_rg,
			   	R.string.names_rg,
			   	R.string.names_rg,
			   	R.string.names_rg },
			{	R.string.names_rg,
			   	R.string.names_rg,
			   	R.string.names_rg,
			   	R.string.names_rg,
			   	R.string.names_rg,
			   	R.string.names_rg,
			   	R.string.names_rg,
			   	R.string.names_rg,
			   	R.string.names_rg,
			   	R.string.names_rg },
			{	R.string.names_rg,
			   	R.string.names_rg,
			   	R.string.names_rg,
			   	R.string.names_rg,
			   	R.string.names_rg,
			   	R.string.names_rg,
			   	R.string.names_rg,
			   	R.string.names_rg,
			   	R.string.names_rg,
			   	R.string.names_rg },
			{	R.string.names_rg,
			   	R.string.names_rg,
			   	R.string.names_rg,
			   	R.string.names_rg,
			   	R.string.names_rg,
			   	R.string.names_rg,
			   	R.string.names_rg,
			   	R.string.names_rg,
			   	R.string.names_rg,
			   	R.string.names_rg },
			{	R.string.names_rg,
			   	R.string.names_rg,
			   	R.string.names_rg,
			   	R.string.names_rg,
			   	R.string.names_rg,
			   	R.string.names_rg,
			   	R.string.names_rg,
			   	R.string.names_rg,
			   	R.string.names_rg,
			   	R.string.names_rg },
			{	R.string.names_rg,
			   	R.string.names_rg,
			   	R.string.names_rg,
			   	R.string.names_rg,
			   	R.string.names_rg,
			   	R.string.names_rg,
			   	R.string.names_rg,
			   	R.string.names_rg,
			   	R.string.names_rg,
			   	R.string.names_rg },
			{	R.string.names_rg,
			   	R.string.names_rg,
			   	R.string.names_rg,
			   	R.string.names_rg,
			   	R.string.names_rg,
			   	R.string.names_rg,
			   	R.string.names_rg,
			   	R.string.names_rg,
			   	R.string.names_rg,
			   	R.string.names_rg },
			{	R.string.names_rg,
			   	R.string.names_rg,
			   	R.string.names_rg,
			   	R.string.names_rg,
			   	R.string.names_rg,
			   	R.string.names_rg,
		   		R.string.names_rg,
			   	R.string.names_rg,
			   	R.string.names_rg,
			   	R.string.names_rg }            };

	
	/**
	 * Creates a bitmap of 5/11 the source size and scales the whole source into its top-left 6/9;
	 * a 1100 x 880 source gives a 500 x 400 bitmap with a 333 x 266 drawn area. The overlays reuse
	 * the same rectangles, so they are stretched as if they were sized like the base. Every call
	 * decodes anew and returns a new drawable.
	 */
	public Drawable getMesoDrawable_obsolet(int cntrst,
								   boolean blend)   {

		Bitmap  mBitmap = BitmapFactory.decodeResource(myActivity.getResources(), R.drawable.m40000);

		int w = mBitmap.getWidth() * 5 /11 ;
		int h = mBitmap.getHeight() *5 /11 ;

		Bitmap bmOverlay = Bitmap.createBitmap(w, h, mBitmap.getConfig());
		Canvas canvas = new Canvas(bmOverlay);
		Rect src = new Rect( 0,0,mBitmap.getWidth(), mBitmap.getHeight()) ;

		Rect dest_rect = new Rect(0,0,w*6/9,h*6/9) ;
		canvas.drawBitmap(mBitmap, src, dest_rect, null);

		// The blend image is drawn first, then the zero-contrast image on top of it.
		if (blend)  canvas.drawBitmap( BitmapFactory.decodeResource(myActivity.getResources(),R.drawable.m4), src, dest_rect, null) ;
		if (cntrst == 0) canvas.drawBitmap( BitmapFactory.decodeResource(myActivity.getResources(),R.drawable.m00), src, dest_rect, null);


		return new BitmapDrawable(myActivity.getResources(), bmOverlay);

}


	/**
	 * Ignores all three arguments, so every street row shows the zero-contrast, unblended picture.
	 */
	Drawable getStreetDrawable(int Visus, int satz, int zeile) {
			 Drawable mBitmap = getMesoDrawable_obsolet(0, false);
		return mBitmap;
	}


	// Constructor
	Docu(MainActivity ma)   {
		this.myActivity = ma;
	}
}
