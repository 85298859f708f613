/*
 * Shows a phoria test: a bar with an arrowhead drawn beside seven numbered colored circles,
 * vertically for ids 41000 and 5037 and horizontally for 40900. Tapping a circle's band stores its
 * offset from the middle (-3 to +3) per test id in results, the next show draws the bar at that
 * offset, and getTitle turns the value into prism diopters with a direction label; -5 marks an
 * unanswered test.
 */
package com.garretro.phorcontrol.tests;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.graphics.Rect;

import com.garretro.phorcontrol.MainActivity;

public class T_Meso_Phorie extends T_LEER {
	private static final int RECT_No = 7;
	private Rect[] touchRect;
	int [] results;
	int[] colors = {
			Color.rgb( 53,  94,  212 ),
			Color.rgb( 43,  131,  170 ),
			Color.rgb( 32,  168, 128 ),
			Color.rgb( 22,  205, 86 ),
			Color.rgb( 90,  143, 84 ),
			Color.rgb( 158,  81,  81 ),
			Color.rgb( 226,  19,  78 )
	};

	@Override
	public T___Features show(Canvas c, String cmd) {

		currentID = getId(cmd);

		myActivity.shownT = this;

		// -5 also remains for an id missing from TIDs, such as 5037; the bar is then drawn gray in
		// the middle position.
		int ph = -5;
		for (int j = 0; j < TIDs.length; j ++) {
			if (TIDs[j] == currentID) {
				ph = results[j];
			}
		}
		int color = Color.BLACK;
		if (ph == -5) {
			ph = 0;
			color = Color.LTGRAY;
		}
		int w = c.getWidth();
		int h = c.getHeight();
		int radius = w / 30 + 1;
		int laenge = h / 4;
		int breite = (w / 50 + 2);
		p.setStyle(Style.FILL);
		p.setColor(color);

		final int ANZ = 7;
		touchRect = new Rect[ANZ];

		Paint pTxt = new Paint();
		pTxt.setStyle(Style.FILL);
		pTxt.setStrokeWidth(w / 100 + 1);
		pTxt.setTextSize(w / 15);

		pTxt.setTextAlign(Paint.Align.CENTER);
		Paint fillCric = new Paint();
		fillCric.setStyle(Style.FILL);
		int offset, shiftEH, circ_x, circ_y;

		switch (currentID) {
			case 41000:
			case 5037:
				offset = - w / 10;
				shiftEH = h / 8;
				// The bar moves ph steps of an eighth of the height, so ph -3 puts it level with
				// the top circle.
				c.drawRect(w / 2 + offset - laenge / 2 - 1, ph * shiftEH + h / 2 - breite / 2,
						w / 2 + offset + laenge / 2 + 1, ph * shiftEH + h / 2 + breite / 2, p);
				p.setStyle(Style.STROKE);
				p.setStrokeWidth(0);
				// Lines that shorten with distance from the bar's axis form a triangle pointing
				// right, its tip breite pixels past the bar's end.
				for (int i = 0; i < breite * 2; i ++) {
					c.drawLine(w / 2 + offset + laenge / 2 + (breite - i), ph * shiftEH + h / 2 + i / 2,
							w / 2 + offset + laenge / 2 - breite, ph * shiftEH + h / 2 + i / 2, p);
					c.drawLine(w / 2 + offset + laenge / 2 + (breite - i), ph * shiftEH + h / 2 - i / 2,
							w / 2 + offset + laenge / 2 - breite, ph * shiftEH + h / 2 - i / 2, p);
				}
				p.setColor(Color.BLACK);
				p.setStyle(Style.STROKE);
				p.setStrokeWidth(w / 90 + 1);
				Rect signBounds = new Rect();
				p.getTextBounds("1", 0, 1, signBounds);

				for (int i = 0; i < ANZ; i ++) {
					circ_x = w / 2 + offset + laenge ;
					circ_y = h / 2 + (i - (ANZ - 1) / 2) * shiftEH;
					// Colors and labels run in reverse so the top circle reads 7 while its index 0
					// still maps to offset -3 in onTouched.
					fillCric.setColor(colors[(ANZ - 1) - i]);
					c.drawCircle(circ_x, circ_y, radius - 1, fillCric);
					c.drawCircle(circ_x, circ_y, radius, p);
					// Bands span the full width and one step of height, so a tap anywhere level
					// with a circle selects it.
					touchRect[i] = new Rect(1, circ_y - shiftEH / 2, w, circ_y + shiftEH / 2);
					c.drawText(String.format("%01d", ANZ - i), w / 2 + laenge * 5 / 4,
							circ_y + signBounds.height() * 2 / 3, pTxt);
				}
				break;
			case 40900: //horizontal
				offset = - h / 10;
				shiftEH = w / 8;
				c.drawRect(ph * shiftEH + w / 2 - breite / 2, h / 2 + offset - laenge / 2 - 1,
						ph * shiftEH + w / 2 + breite / 2, h / 2 + offset +  laenge / 2 + 1, p);
				p.setStyle(Style.STROKE);
				p.setStrokeWidth(0);
				for (int i = 0; i < breite * 2; i ++) {
					c.drawLine(ph * shiftEH + w / 2 + i / 2, h / 2 + offset + laenge / 2 + (breite - i),
							ph * shiftEH + w / 2 + i / 2, h / 2 + offset + laenge / 2 - breite, p);
					c.drawLine(ph * shiftEH + w / 2 - i / 2, h / 2 + offset + laenge / 2 + (breite - i),
							ph * shiftEH + w / 2 - i / 2, h / 2 + offset + laenge / 2 - breite, p);
				}
				p.setColor(Color.BLACK);
				p.setStyle(Style.STROKE);
				p.setStrokeWidth(w / 90 + 1);
				for (int i = 0; i < ANZ; i ++) {
					// Circles run left to right, labeled 1 to 7, with full-height bands one step
					// wide.
					circ_x = w / 2 + (i - (ANZ - 1) / 2) * shiftEH;
					circ_y = h / 2 + offset + laenge;
					fillCric.setColor(colors[i]);
					c.drawCircle(circ_x, circ_y, radius - 1, fillCric);
					c.drawCircle(circ_x, circ_y, radius, p);
					touchRect[i] = new Rect(circ_x - shiftEH / 2, 1, circ_x + shiftEH / 2, h - 1);
					c.drawText(String.format("%01d", i + 1), circ_x, h / 2 + laenge * 5 / 4, pTxt);
				}
				break;
		}
		return null;
	}

	@Override
	public int onTouched(Point p) {

		for (int i = 0; i < RECT_No; i ++) {
			if (p.x >= touchRect[i].left && p.x <= touchRect[i].right &&
					p.y >= touchRect[i].top && p.y <= touchRect[i].bottom) {
				for (int j = 0; j < TIDs.length; j ++) {
					if (TIDs[j] == currentID) {
						// Stores the band's offset from the middle: band 0 gives -3, band 3 gives
						// 0, band 6 gives +3; 3 is returned only when the current id is in TIDs.
						results[j] = i - (RECT_No - 1) / 2;
						return 3;
					}
				}

			}
		}
		return 0;
	}

	@Override
	public void init(MainActivity myActivity) {
		TIDs = new int[]{
				40900, //horizontal
				41000, //vertikal
				};
		// One slot per id in TIDs order, so index 0 is horizontal and 1 vertical as getTitle
		// assumes.
		results = new int[TIDs.length];
		for (int i = 0; i < TIDs.length; i ++) {
			results[i] = -5;
		}

		this.myActivity = myActivity;
	}

	@Override
	public String getTitle(String cmd) {

		String rVal = "Phorie test:\n";

		boolean horizontal = getId(cmd) == 40900;
		rVal += horizontal ? "horizontal" : "vertical";

		if (results != null) {
			int res;
			if (horizontal) {
				res = results[0];
			} else {
				res = results[1];
			}
			if (res == -5) {
				rVal += "---";
			} else {
				rVal += ": ";
				rVal += String.format(" %01d prism diopters ", res);
				// Negative values read eso or hyper and positive ones exo or hypo; horizontal -2
				// yields "horizontal:  -2 prism diopters (esophorie)".
				if (res == 0) {
					rVal += "(normal)";
				} else {
					if (horizontal) {
						rVal += res < 0 ? "(esophorie)" : "(exophorie)";
					} else {
						rVal += res < 0 ? "(hyperphorie)" : "(hypophorie)";
					}
				}
			}
		}

		return rVal;
	}
}
