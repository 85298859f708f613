/*
 * Draws a distance gauge into an off-screen bitmap, shows it as this image view's content, and
 * adds or removes the view in a frame from the activity. update(int) takes a reading in
 * millimetres and compares it with the target dist in centimetres. A row of bars lights up on the
 * side of the deviation and as far as it reaches, coloured by tolerance bands. A text line shows
 * the reading, with an optional dioptre suffix whose flag is read from saved files when the view
 * is built.
 */
package com.garretro.phorcontrol;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;

//-------------------------------------------------------------------------------------------------
class DistView extends ImageView {
	
	static final int MIN		= 300;
	static final int MAX		= 900;
	
	public static final int MSG_SHOW_DIS = 687688;

	MainActivity myActivity = null;

	Bitmap bmp 		= null;
	int old_h		= 0;
	int old_w  		= 0;
	boolean isUpdating = false;
	int abst;
	
	boolean bDpt	= false;

	Rect rect;
	
	Canvas cvs;

	public DistView(MainActivity context) {
		super(context);
		myActivity = context;
		// Both files set bDpt. When bDpt.bof exists, its value overrides the one read from
		// cbDpt.bof.
		String tmpDpt = myActivity.fo.loadStringFromFile("cbDpt.bof"); 
		if( tmpDpt != null ) {
			bDpt = tmpDpt.equals("true")?true:false;
		}
		
		frame = (FrameLayout) myActivity.findViewById(R.id.testFrame);	
		
		String val = myActivity.fo.loadStringFromFile("bDpt.bof");
		if (val != null) {
			bDpt = val.equals("true");
		}
	}
	
    /**
     * Both bounds are exclusive, so exactly 300 or 900 counts as out of range, which matches the
     * "< MIN" and "> MAX" labels in update(int).
     */
    boolean isInRange() {
    	return current<MAX && current>MIN;
    }
	
	/**
	 * redraw the view with the last received distance (abst*10), only while connected
	 */
	void update() {
		if( myActivity.mBluetoothModul != null &&
				myActivity.mBluetoothModul.getState() == Bluetooth.BTSTATE_CONNECTED) {
			// abst is treated as centimetres and scaled to the millimetres that update(int)
			// expects.
			update(abst * 10);
		}
	}
	
	int 	dist 	= 40;	//cm
	boolean isActive = false;
	
	//draw the bitmap
	int current=0;
	void update(int ABSTAND ) { 
		if(myActivity != null && myActivity.myVAS != null && myActivity.myVAS.isFunctionOn != null) 
			if(!myActivity.myVAS.isFunctionOn[6] ) return;
		// Deviation in whole centimetres, positive when the reading is farther than the target;
		// e.g. ABSTAND 550 with dist 40 gives 55 - 40 = 15.
		int variation = ABSTAND/10 - dist;
		current = ABSTAND;
		// current is stored before the re-entry guard, so a reading that arrives during a draw
		// still reaches isInRange().
		if( isUpdating == true ) return;
		Log.d("Update Dist", "start");
		isUpdating = true;

		final int toleranz_gruen = 10;
		final int toleranz_gelb = 20;

		int w,h,abstand;
	    w = this.getWidth();
	    h = this.getHeight();
	    
	    if( bmp == null || h != old_h ||  w != old_w ) {
	    	bmp = Bitmap.createBitmap(w,h, Bitmap.Config.ARGB_8888); 
	    	//the canvas has to draw into the new bitmap
	    	cvs = new Canvas(bmp);
	    	old_h = h;
	    	old_w = w;
	    }
	    if( cvs == null ) cvs = new Canvas(bmp);
	    
	    //set the bg as transparent
	    cvs.drawColor(0, PorterDuff.Mode.CLEAR);
	    abstand = getHeight()/40;
	    
	    double vEH = getHeight() /  20;//Einheit
	    double hEH = getWidth() / 200;
	    
	    Point center = new Point( getWidth()/2, getHeight() - (int)vEH );
		
	    Paint p = new Paint();

	    p.setColor( Color.argb(200, 200, 200, 200));
	    
	    rect = new Rect( center.x + center.x/2 , getHeight() - abstand/2, center.x - center.x/2, getHeight() - abstand-(int)(4*vEH)); //Hauptrechteck
	    cvs.drawRect( rect, p );
		
	    p.setStrokeWidth( getWidth()/100 + 1);
	    final double SENSITIVITY = 2.5;
	    
	    // Sixteen bars, for x = -40 to 35. A bar lights when x+2.5 has the deviation's sign and
	    // stays below 2.5 times its size. Example: variation 15 gives a limit of 37.5, so bars 0
	    // to 30 light: 0 and 5 are green, 10 and 15 orange (over 10), and 20 to 30 red (over 20).
	    for ( int x = -40; x < 40; x+=5 ) {
	    	p.setColor( Color.argb(50, 50, 50, 200));
	    	if( Math.abs(x+SENSITIVITY) < Math.abs(variation * SENSITIVITY ) && 
	    			Math.signum(x+SENSITIVITY) == Math.signum(variation * SENSITIVITY ) ) {
				p.setColor( Color.GREEN );
				if ( Math.abs( x+SENSITIVITY ) > toleranz_gruen ) p.setColor(Color.argb(255, 255, 165, 0));//Orange
				if ( Math.abs( x+SENSITIVITY ) > toleranz_gelb ) 	p.setColor( Color.RED );
	    	}
	  		cvs.drawRect(
		    				new Rect (
		    						center.x + (int)((x+1) * hEH),getHeight() - (int)vEH - abstand,
		    						center.x + (int)((x+4) * hEH),getHeight() - 1 - abstand),p);
	    }
 
	    p.setColor( Color.BLACK );
	    String str = new StringBuilder( String.valueOf( current/10 ) ).append(" (").
	    		append( String.valueOf( dist) ).append(")").append(" cm").toString();
	    // Range labels replace the reading. The dioptre suffix is 1000 divided by millimetres,
	    // e.g. 500 gives 2.0 dpt.
	    if( current >= MAX ) str = "> MAX";
	    else if ( current <= MIN ) str = "< MIN";
	    else if ( current != 0 && bDpt == true) str = new String( new StringBuilder(str).append(
	    		String.format(" | %.1f dpt", 1000f / current )).toString());
		p.setTextAlign( Paint.Align.CENTER);
	    p.setStrokeWidth( 1 );
	    p.setStyle( Paint.Style.FILL_AND_STROKE);
	    p.setTextSize( (int)(1.1 * vEH) );
		Rect bounds = new Rect();
		p.getTextBounds(str, 0, str.length()-1, bounds);

	    cvs.drawText(str, center.x,  getHeight() - abstand - 1 - (int)(2 * vEH), p);
	   
	    // The marker sits 40 hEH units toward the deviation's side. It is "-" on the right when
	    // the reading is farther than the target and "+" on the left when closer, using the same
	    // 10/20 colour bands.
	    if( variation != 0 ) {
		    	p.setColor( Color.GREEN );
		    	if ( Math.abs( variation ) > toleranz_gruen ) p.setColor(Color.argb(255, 255, 165, 0));//Orange
		    	if ( Math.abs( variation ) > toleranz_gelb ) 	p.setColor( Color.RED );
		    	if( Math.signum(variation) == 1 ) 
				{
		    		str = "-";
				}
				else
				{
					str = "+";
				}
		    	cvs.drawText(str, center.x 
		    			+ (int)(Math.signum( variation ) * hEH * 40 ) , getHeight() - abstand - 1 - (int)(2 * vEH), p);
		    }
       
	    setImageBitmap( bmp );
	    isUpdating = false;
    }

    
    FrameLayout frame;
    /**
     * bb is -1 before the first call, 1 once shown and 0 once hidden, so repeated show(true) calls
     * do not add the view again.
     */
    int bb = -1;
    
	// show/hide this view in the frame
    void show( boolean b ) {
    	if( b ) {
    		if( bb != 1 ) {
		    	// The view is added only when the frame holds exactly one child.
		    	if( frame.getChildCount() == 1 ) frame.addView(this);
		    	bb = 1;
		    }
	    } 
	    else {
	    	bb = 0;
	    	frame.removeView( this );
	    }
    }
}
//-------------------------------------------------------------------------------------------------
