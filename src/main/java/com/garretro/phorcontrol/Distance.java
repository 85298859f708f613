/*
 * Builds a settings dialog for a distance function and draws a 450 by 250 chart of contrast
 * against distance. Two seek bars set the tolerance width and the slope. Each change redraws the
 * chart, and releasing a bar sends a setting command through the activity. A fade-out checkbox
 * sends its state, while a dioptre checkbox is saved to a file and pushed to the activity's
 * distance view. Once the dialog opens, three queries are posted, and interprete() puts the
 * replies back into the controls and redraws.
 */
package com.garretro.phorcontrol;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class Distance {
	private static final boolean IFDEF_USE_PARABOLIC = true;

	MainActivity myActivity 		= null;

	Dialog	ControlDialog 	= null;

	int		mkhGrey 		= 0;
	SeekBar sb_tol,sb_slo;
	TextView tv_tol,tv_slo;
	private ImageView dlgIV;
	
	Distance(MainActivity ma) { 
		myActivity = ma;
	}
	
	int toleranz = 5;
	int sensitiv = 5;
	int slope 	 = 6;
	
	/**
	 * Maps data values, 0..70 on x and 0..130 on y, onto the 450 by 250 bitmap inside a 90 by 50
	 * pixel margin, and draws axes and curves.
	 */
	class DIA {
		static final int PFEIL_LAENGE  	= 12;
		static final int PFEIL_BREITE  	= 3;
		static final int HEIGHT 			= 250;
		static final int WIDTH 			= 450;
		
		int MAX_SLPOPE 		= 10;
		int REDUCE_BY  		= 100;
		
		static final int MAX_X 			= 70;
		static final int MAX_Y 			= 130;
		
		Point Rand 		= new Point(90,50);
		Paint p			= new Paint();

		int AchsenStrichLaenge =(int)( Rand.y / 10 + 1 );
		
		/**
		 * Pixel rows grow downward, so value 0 maps to row 200 and 130 to row 50. Negative values
		 * fall below the axis, e.g. -30 gives 234.
		 */
		int y( float y ) {//Die Funktion y() nimmt wie abgemacht eine reelle Zahl y und .... 
			return  Rand.y 
					+ ( HEIGHT - (Rand.y*2) ) 	//Hoehe ohne Rand
					- (int)( ( HEIGHT - (Rand.y*2) )
					//Teilt durch die maximale Hoehe * den Wert, den y annehmen soll
					* y / (float)MAX_Y + 0.5);	//Der Rest +0.5
		}
		
		/**
		 * Example: x(40) = 90 + (int)(270*40/70 + 0.5) = 244, while x(0) = 90 and x(70) = 360.
		 */
		int x( float x ) {
			return Rand.x 					//Ab dem Rand beginnen
					+ (int)((WIDTH - Rand.x*2)	//Dann, die Breite ohne Rand
					* x/*Eingabewert*/ / (float)MAX_X	//Geteilt durch die maximale Breite
					+ 0.5);							//Und auf eine ganze Zahl runden
		}
		
		
		void drawYAchsis( Canvas c ) {
			//Y 
			c.drawLine( dia.x(0f), dia.y(0f),dia.x(0), dia.y((float)MAX_Y), p );
			//Pfeil
			c.drawLine( dia.x(0f), dia.y((float) MAX_Y),
						dia.x(0) +  PFEIL_BREITE,dia.y((float)MAX_Y) + PFEIL_LAENGE, p );
			c.drawLine( dia.x(0f), dia.y((float) MAX_Y),
					dia.x(0) -  PFEIL_BREITE+1,dia.y((float)MAX_Y) + PFEIL_LAENGE,  p );
			
			//Skala von Y
			for( int i = 0; i < MAX_Y; i += 50 ) {
				c.drawLine(x(  0),y( i+0),x(0) - AchsenStrichLaenge,y( i+0), p );
			}

		}
		
		void drawXAchsis( Canvas c ) {
			// The literals 250 and 450 equal HEIGHT and WIDTH, so the axis runs along row 200 from
			// column 90 to 360. Ticks follow every 10 units from 0 to 60.
			c.drawLine( Rand.x, 250-Rand.y, 450-Rand.x, 250-Rand.y, p);
			//Pfeil
			c.drawLine(WIDTH-Rand.x, HEIGHT-Rand.y,WIDTH-Rand.x-PFEIL_LAENGE ,HEIGHT-Rand.y-PFEIL_BREITE, p );
			c.drawLine(WIDTH-Rand.x, HEIGHT-Rand.y,WIDTH-Rand.x-PFEIL_LAENGE ,HEIGHT-Rand.y+PFEIL_BREITE+1, p );
			
			//Skala von X
			for( int i = 0; i < MAX_X; i += 10 ) {
				c.drawLine(x(i+0),y(0f),x(i+0),y(0f)+AchsenStrichLaenge, p );	
			}

		}

		
		/**
		 * Draws a quadratic from (x0,y0) to (x1,y1) one pixel column at a time, in either
		 * direction. Squaring the progress b makes the curve leave y0 flat and drop steeply near
		 * x1. Drawing stops at the first column outside x(0)..x(MAX_X). Example: pos 40, toleranz
		 * 5 and slope 6 run from x 45 to about 46.43, which is columns 264 to 269.
		 */
		void drawPara01( Canvas c, float x0, float y0, float x1, float y1, Paint p) {
			Point rem = new Point ( x(x0),y(y0) );

			if( x1 > x0 ) {
 				for ( int a = x(x0); a <= x(x1); a++ ) {
					double b = (double)( a - x(x0) ) / (double)(x(x1) - x(x0) );
					b = b * b;
					int t = (int)( ( y1 - y0 ) * b);
					if( a >= x(0) && a  <= x(MAX_X) ) {
						c.drawLine(rem.x, rem.y, a, y(t + y0),p);
						rem.set(a, y (t + y0) );
					} else {
						break;
					}
				}
			} else {
				for ( int a = x(x0); a >= x(x1); a-- ) {
					double b = (double)( a - x( x0) ) / (double)(x( x1) - x( x0) );
					b = b * b;
					int t = (int)( ( y1 - y0 ) * b);
					if( a >= x(0) && a  <= x(MAX_X) ) {
						c.drawLine(rem.x, rem.y, a, y(t + y0),p);
						rem.set(a, y (t + y0) );
					} else {
						break;
					}
				}
			}
		}
	} 
	
	DIA dia = new DIA();
	
	/**
	 * Draws the whole chart into a fresh bitmap on each call. Until startControlDialog has created
	 * dlgIV, the drawing is dropped.
	 */
	public void updateDistControlView() {
		Bitmap bmp = Bitmap.createBitmap( 450, 250, Bitmap.Config.ARGB_8888);
		Canvas can = new Canvas( bmp );
		Paint p = new Paint();

		int pos = 40;
		if(myActivity.distview != null) {
			pos = myActivity.distview.dist;
		}
	
		p.setColor(Color.BLUE);
		p.setStrokeWidth(2f);
		//Die Blaue Linie
		can.drawLine(dia.x( pos - toleranz ), dia.y(100f), dia.x( toleranz + pos), dia.y(100f), p);

		//Der Paramospagraph, wenn er gezeichnet werden muss
		float m = ( (float) dia.REDUCE_BY / (slope + 1) ) / 10f;
		dia.drawPara01( can, toleranz + pos, 100, (float) pos + toleranz + m , 0f, p );
		dia.drawPara01( can, pos - toleranz, 100, (float) pos - toleranz - m , 0f, p );
		
		//Links
		float x0 = (float)pos-toleranz - m ;
		if( x0 >= 0 ) can.drawLine( dia.x( 0f ), dia.y( 0f ), dia.x( x0 ),dia.y( 0f ), p);
		
		
		//Rechts
		x0 = pos+toleranz + m ;
		if( x0 <= dia.MAX_X ) can.drawLine( dia.x( dia.MAX_X ), dia.y( 0f ), dia.x( x0 ),dia.y( 0f ), p);
		 
		//Hainstreifen
		p.setStrokeWidth(1f);
		// For each pixel row from value 90 down to -10, the inner loop finds the first whole value
		// whose row is at or above that pixel. Alpha 210 - 2t then gives 30 at 90 and 230 at -10,
		// so the lower rows are whitened more.
		for( int y = 0+dia.y(90f); y < (0 + dia.y(-10f) ); y++ )
		{
			int t = -10;
			while( y < (0 + dia.y(t) )) t++;
			int alpha = 210-t*2;	//Maximale Transparenz
			if(alpha < 0 ) alpha = 0;
			if(alpha > 255) alpha = 255;
			p.setColor(Color.argb(alpha, 255, 255, 255));//Haintransparent (=whitetransparent)
			can.drawLine(dia.x(-5), y, dia.x(75f), y, p);
		}
		
		//Rotstreifen
		for( int x = 0+dia.x( 0f ); x < (0 + dia.x( 30f ) ); x++ )
		{
			int t = 0;
			while( x > (0 + dia.x( t ) )) t++;
			int alpha = 150-t*8;	//Maximale Transparenz
			if(alpha < 0 ) alpha = 0;
			if(alpha > 255) alpha = 255;
			p.setColor(Color.argb(alpha, 230, 0, 0));//Rötlich
			can.drawLine( x + 2, dia.y(1f) , x + 2, dia.y(110f), p);
		}
		
		dia.drawYAchsis(can);
		dia.drawXAchsis(can);
		
		p.setColor( Color.GRAY );
		can.drawLine(dia.x( (float) pos ), dia.y(0f),dia.x( (float) pos ), dia.y(100f) - dia.AchsenStrichLaenge, p);
		
			
		// Dashes 5 units long, one every 10, for i = 0 to 100, giving 11 per tolerance border.
		for( int i = 0; i < dia.AchsenStrichLaenge + 100; i += 10 ) {
			can.drawLine(dia.x( toleranz + pos ), dia.y(i),dia.x( toleranz + pos), dia.y(i+5), p);
			can.drawLine(dia.x( pos - toleranz ), dia.y(i),dia.x( pos - toleranz ), dia.y(i+5), p);
		}
		
		p.setColor(Color.BLACK);
		p.setTextAlign(Paint.Align.CENTER);
		p.setTextSize( (float)(1.5 * p.getTextSize()));
		int y0 = dia.y(-30f);
		can.drawText(String.format( "%02d",pos), dia.x(pos), y0, p);
		can.drawText("20", dia.x(20f),y0, p);
		can.drawText(String.format("%s [cm]",myActivity.getString(R.string.dist_distance) ), dia.x(dia.MAX_X), y0, p); 
		// save and restore keep the -90 degree rotation to the vertical axis label only.
		can.save();
		can.rotate( -90, dia.x(-5f), dia.y(65f) );
		can.drawText( String.format( "~ %s", myActivity.getString(R.string.dist_contrast) ), dia.x(-5f), dia.y(65f), p);
		can.restore();
		
		
		if ( dlgIV != null ) dlgIV.setImageBitmap(bmp);
	}

	SeekBar.OnSeekBarChangeListener oTolSbCL,oSloSbCL;
	CheckBox cbFadeOut;
	
	/**
	 * The seek bars, labels, fade-out box and chart view are created only here, so interprete()
	 * needs this method to have run first.
	 */
	void startControlDialog() {
		ControlDialog = new Dialog(myActivity);
		ControlDialog.setTitle( R.string.dist_title );
		LinearLayout ll = new LinearLayout(myActivity);
		ll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		ll.setOrientation(LinearLayout.VERTICAL);
		
		tv_tol = new TextView(myActivity);
		tv_tol.setText(String.format("%s: -", myActivity.getString(R.string.dist_width)) );
		sb_tol = new SeekBar(myActivity);
		
		tv_slo= new TextView(myActivity);
		tv_slo.setText(String.format("%s: -", myActivity.getString(R.string.dist_step)) );
		sb_slo = new SeekBar(myActivity);
		
		// Progress is set before the listeners are attached, so no callback fires. toleranz and
		// slope keep their field values until a drag or a device reply changes them.
		sb_slo.setMax(5);
		sb_tol.setMax(10);
		
		sb_slo.setProgress(3); 
		sb_tol.setProgress(3);
		
		oTolSbCL = new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) { 
				// The value is sent as one character offset from '0', so 0..9 become '0'..'9' and
				// 10 becomes ':'.
				myActivity.send(String.format("#sT%c",toleranz+48)); 
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) { }
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				toleranz = progress;
				updateDistControlView();
				tv_tol.setText(String.format("%s: \t%01d ", myActivity.getString(R.string.dist_width), progress));
			}
		}; 
		sb_tol.setOnSeekBarChangeListener( oTolSbCL );
				
		oSloSbCL = new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				myActivity.send(String.format("#sS%c",slope+48));
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {  }
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) { 
				slope = progress;
				updateDistControlView();
				// The label shows progress plus one, so 0..5 appear as 1..6.
				tv_slo.setText( String.format("%s: \t%01d ", myActivity.getString(R.string.dist_step), progress+1) );
			}
		};
		sb_slo.setOnSeekBarChangeListener( oSloSbCL );

		dlgIV = new ImageView(myActivity);		
		dlgIV.setImageBitmap(Bitmap.createBitmap( 100, 50, Bitmap.Config.ALPHA_8));
		ll.addView(dlgIV);

		ll.addView( tv_tol );
		ll.addView( sb_tol );
		ll.addView( tv_slo );
		ll.addView( sb_slo );
		
		
		CheckBox cbDpt = new CheckBox(myActivity);
		cbDpt.setText( myActivity.getString( R.string.txt_dist_dpt ) );
		// The saved choice is applied before the listener is attached, so restoring it does not
		// rewrite the file.
		String val = myActivity.fo.loadStringFromFile("cbDpt.bof"); 
		if( val != null ) {
			cbDpt.setChecked( val.equals("true")?true:false );
		}
		cbDpt.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				myActivity.fo.saveStringToFile("cbDpt.bof",isChecked==true?"true":"false");
				if( myActivity.distview != null ) myActivity.distview.bDpt = isChecked;
			} 
		});
		ll.addView( cbDpt );
		
		cbFadeOut = new CheckBox(myActivity);
		cbFadeOut.setText( myActivity.getString( R.string.txt_dist_fadeout ) );
		// This listener also runs when interprete() changes the box's state from a reply, and it
		// then sends that state back.
		cbFadeOut.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				myActivity.send( isChecked?"#sA1":"#sA0" );	
			}
		});
		ll.addView( cbFadeOut );
		
		  
		ControlDialog.setContentView(ll);
		ControlDialog.show();
		
		// All three queries share the 100 ms delay and run on the activity's handler in the order
		// posted: tolerance, then slope, then fade-out.
		myActivity.mHandler.postDelayed( new Runnable() { 
			@Override
			public void run() { 
				myActivity.send("#gT");
			}
		}, 100);
		myActivity.mHandler.postDelayed( new Runnable() { 
			@Override 
			public void run() { 
				myActivity.send("#gS");
			}
		}, 100);
		myActivity.mHandler.postDelayed( new Runnable() { 
			@Override 
			public void run() { 
				myActivity.send("#gA");
			}
		}, 100);
	}
	
	/**
	 * Handles messages longer than two characters that start with '#', and the second character
	 * picks the setting. Any such message redraws the chart at the end.
	 */
	synchronized void interprete( String str ) {
		if ( str.length() > 2 ) {
			switch( str.charAt(0) ) {
				case '#':
					switch( str.charAt(1) ) {
						case 'A':
							if( str.length() >= 3 ) {
								switch( str.charAt(2) ) {
									case '0':
										cbFadeOut.setChecked( false );
										break;
									case '1':
										cbFadeOut.setChecked( true );
										break;
								}
							}
							break;
						case 'S':{
							// Digits are read from index 3 on, so the third character is skipped.
							// A non-numeric tail throws NumberFormatException out of this method.
							final int x = Integer.valueOf( str.substring(3) );
							// setProgress with the current value fires no callback, so the label
							// is set here directly. Otherwise the seek bar listener updates slope,
							// the label and the chart.
							if( x == sb_slo.getProgress() ) {
								tv_slo.setText( String.format("%s: \t%01d ",
										myActivity.getString(R.string.dist_step), x+1) );
							}
							else sb_slo.setProgress( x );
							break;}
						case 'T':{
							final int x = Integer.valueOf( str.substring(3) );
							// Same handling as for slope, but the label shows the raw width.
							if (x == sb_tol.getProgress()) {
								tv_tol.setText( String.format("%s: \t%01d ",
										myActivity.getString(R.string.dist_width), x) );
							}
							else sb_tol.setProgress( x );
							break;}
					}
					updateDistControlView();
					break;
			}
		}
	}
}
