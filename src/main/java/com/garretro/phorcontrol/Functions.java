/*
 * Draws a translucent bar centered at the top of the canvas, with one equal-width slot per defined
 * function. A supported function is drawn as text or, when its name starts with '*', as a small
 * pictogram, in the highlight color when switched on and in white otherwise. An unsupported
 * function leaves its slot empty.
 */
package com.garretro.phorcontrol;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import com.garretro.phorcontrol.define.DEF;

public class Functions {

    DEF myDefs;

    Calculation myCalc = new Calculation();

    int hoehe ;
    int breite ;
    float txtSize ;
    int color ;
	Canvas can;
	public boolean[] isFunctionOn;

    int[]  screen ;


    public Functions(Canvas canvas, DEF _myDefs, int[] screen, boolean [] _isFunctionOn) {

        // With a 1200 x 800 screen the bar is 100 high and 800 wide; without a screen both stay 0.
        this.screen = screen ;
        if (this.screen != null) {
			hoehe = screen[1] / 8;
			breite = screen[0] * 2 / 3;
		}

        isFunctionOn = _isFunctionOn ;

        myDefs = _myDefs;

        can = canvas;

    }


    void showFunctionsBar()  {

		Paint p = new Paint();
		int abstand = 4;

		p.setColor(Color.WHITE);
		p.setAlpha(100);
		can.drawRect(screen [0] / 2 - breite / 2, abstand, screen [0] / 2 + breite / 2, hoehe + abstand , p);

		// Dark gray is laid over the white on the same rectangle, both at alpha 100.
		p.setColor(Color.DKGRAY);
		p.setAlpha(100);
		can.drawRect(screen [0] / 2 - breite / 2, abstand, screen [0] / 2 + breite / 2, hoehe + abstand , p);

		p.setTextSize(txtSize);
		Rect bounds = new Rect();

		for (int i = 0; i < myDefs.myFunction.length; i++) {

			if (myDefs.myFunction[i].isSupported) {
				p.setAlpha(200);
				p.setColor(  isFunctionOn[i] ? color  : Color.WHITE );
				p.getTextBounds(myDefs.myFunction[i].name, 0, myDefs.myFunction[i].name.length(), bounds);

				p.setStrokeWidth( screen[0] /400 +1);
				// Slot centers: with 4 functions and breite 800 starting at x 200, slot 1 is at
				// 200 + 200*3/2 = 500; y is centered between the top margin and hoehe.
				Point pos = new Point(screen[0] / 2 - breite / 2 + breite / myDefs.myFunction.length * (i * 2 + 1) / 2,
						              			 (hoehe - abstand) / 2 +abstand);

				if (myDefs.myFunction[i].name.charAt(0) == '*') {
					int phi ;
					Point polar ;
					if (myDefs.myFunction[i].name.equals("*sun")) {
						 can.drawCircle(pos.x, pos.y, hoehe/6, p);
						// Draws seven rays at phi 0, 51, ... 306 around a circle of radius
						// hoehe/6.
						for ( phi = 0; phi < 350; phi += 51) {
						 polar = myCalc.getPolarPoint( hoehe/3,  phi);
						 can.drawLine(pos.x, pos.y, pos.x + polar.x, pos.y + polar.y, p);
						}
					}

					if (myDefs.myFunction[i].name.equals("*watch")) {

						// Draws a filled face in the function's color, then two dark gray hands.
						can.drawCircle(pos.x, pos.y, hoehe/3, p);
						p.setColor(Color.DKGRAY);
						p.setAlpha(100);
						p.setStrokeWidth(3);
						can.drawLine(pos.x, pos.y, pos.x + myCalc.getPolarPoint( hoehe/4,  -90).x, pos.y + myCalc.getPolarPoint( hoehe/4,  -90).y, p);
						p.setStrokeWidth(2);
						can.drawLine(pos.x, pos.y, pos.x + myCalc.getPolarPoint( hoehe/5,  -45).x, pos.y + myCalc.getPolarPoint( hoehe/5,  -45).y, p);
					}

					if (myDefs.myFunction[i].name.equals("*contrast")) {
						p.setStrokeWidth(3);
						// The left half is outlined and the right half filled; the paint keeps
						// FILL_AND_STROKE for later icons.
						p.setStyle(Paint.Style.STROKE);
						can.drawArc(new RectF(pos.x - hoehe/3, pos.y - hoehe/3, pos.x + hoehe/3, pos.y + hoehe/3),90, 180, true, p);
						p.setStyle(Paint.Style.FILL_AND_STROKE);
						can.drawArc(new RectF(pos.x - hoehe/3, pos.y - hoehe/3, pos.x + hoehe/3, pos.y + hoehe/3),270, 180, false, p);

					}

					if (myDefs.myFunction[i].name.equals("*VIS")) {
						p.getTextBounds("VIS", 0, "VIS".length(), bounds);
						can.drawText("VIS", pos.x - (bounds.right - bounds.left) / 2, pos.y + (bounds.bottom - bounds.top) / 2, p);
						// A diagonal from the lower left to the upper right of the text bounds
						// strikes through "VIS".
						can.drawLine (pos.x - (bounds.right - bounds.left) / 2,
								pos.y + (bounds.bottom - bounds.top) / 2,

								pos.x + (bounds.right - bounds.left) / 2,
								pos.y - (bounds.bottom - bounds.top) / 2, p);


					}

				} else
					                can.drawText(myDefs.myFunction[i].name, pos.x - (bounds.right - bounds.left) / 2, pos.y + (bounds.bottom - bounds.top) / 2, p);
			}
        }

    }




}
