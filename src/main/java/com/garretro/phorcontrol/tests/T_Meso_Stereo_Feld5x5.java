/*
 * Draws a 5×5 grid of rings on black and asks the user to tap the odd ring in each row, then
 * reports how many rows are done and correct. In each row, the odd ring sits in the column given
 * by aktiv. It is drawn as a grey ring with a white copy offset left and down. show rebuilds the
 * touchRect hit areas on every call, and onTouched reads them, so show must have run before the
 * first touch. Each entry of results is 0 for an untested row, or the tapped column times 256 plus
 * 2 for a right tap or 4 for a wrong one. show and getTitle both decode this value.
 */
package com.garretro.phorcontrol.tests;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.garretro.phorcontrol.MainActivity;
import com.garretro.phorcontrol.R;

public class T_Meso_Stereo_Feld5x5 extends T_LEER {

	/**
	 * For each row, gives the 1-based column of the odd ring; the code compares it with x + 1.
	 */
	int aktiv[] = { 4, 1, 3, 5, 2 };

	private static final int RECT_OK = 25;
	private static final int RECT_No = 26;
	private Rect   touchRect[];
	int            results[];

    @Override
	public void init(MainActivity ma) {
		TIDs = new int[] { 41200 };
		myActivity = ma;
		results = new int[5];
	}

	@Override
	public T___Features show(Canvas c, String cmd) {
		currentID = getId(cmd);
		String mydescription = getDescription(cmd);
		Point center = new Point(c.getWidth() / 2, c.getHeight() / 2);

		Draw.fillBg(c, Color.BLACK);
		int n = Draw.getSmallerSide(c);
		int r = n / 8;
		// The radius and spacing come from the smaller canvas side; for n = 600, r = 75 and step =
		// 100, so ring centres lie up to 200 px from the canvas centre.
		int step = n / 6;
		touchRect = new Rect[25];

		p.setStyle(Paint.Style.STROKE);
		for (int y = 0; y < 5; y++) {
			for (int x = 0; x < 5; x++) {
				p.setColor(Color.LTGRAY);
				p.setStrokeWidth(r / 8 + 1);
				int delta = 0;
				if (x == aktiv[y] - 1) {
					p.setStrokeWidth(r / 7 + 1);
					p.setColor(Color.GRAY);
					c.drawCircle(c.getWidth() / 2 + (x - 2) * step, c.getHeight() / 2 + (y - 2) * step, r / 2, p);
					p.setColor(Color.WHITE);
					// The white copy is shifted by half the stroke width plus one; for r = 75 the
					// stroke is 11 and delta is 6, so the copy is 6 px left and 3 px lower than
					// the grey ring.
					delta = ((int)p.getStrokeWidth())/2+1;
				}
				// Each hit area is a step-sized square centred on its ring, so neighbouring
				// squares share edges; onTouched scans row by row, so the upper or left cell takes
				// a tap on a shared border.
				touchRect[y * 5 + x] = new Rect( c.getWidth() / 2 + (x - 2) * step - step / 2, c.getHeight() / 2 + (y - 2) * step - step / 2, c.getWidth() / 2 + (x - 2) * step + step / 2, c.getHeight() / 2 + (y - 2) * step + step / 2);
				if (results[y] != 0) {
					// Dividing by 256 drops the low code (2 or 4) and leaves the column that was
					// tapped in this row.
					if (results[y] / 256 == x) {
						if (x == aktiv[y] - 1) {
							Draw.io(c, new Point(c.getWidth() / 2 + (x - 2) * step, c.getHeight() / 2 + (y - 2) * step));
						} else {
							Draw.x(c, new Point(c.getWidth() / 2 + (x - 2) * step, c.getHeight() / 2 + (y - 2) * step));
						}
					}
				}
				c.drawCircle(-delta+c.getWidth() / 2 + (x - 2) * step, delta/2+c.getHeight() / 2 + (y - 2) * step, r / 2, p);
			}
		}

		return (features);
	}

	@Override
	public int onTouched(Point z) {
		for (int y = 0; y < 5; y++) {
			for (int x = 0; x < 5; x++) {
				Rect r = touchRect[y * 5 + x];
				if (z.x >= r.left && z.x <= r.right && z.y >= r.top && z.y <= r.bottom) {
					// For example, tapping column x = 2 in a row whose aktiv is 3 stores 2 + 512 =
					// 514. A hit returns 3 and a miss returns 0.
					results[y] = aktiv[y]==(x+1) ? (2 + 0x100 * x) : (4 + 0x100 * x) ;
					return (3);
				}
			}
		}

		return (0);
	}

	@Override
	public String getTitle(String cmd) {
		Resources res = myActivity.getResources();
		String rStr = res.getString(R.string.title_t_5x5) + ":\n";
		if (results != null) {
			int cntTested = 0, cntCorrect = 0;
			for (int i = 0; i < 5; i++) {
				if (results[i] != 0)
					cntTested++;
				// Bit 2 marks a right tap; a wrong tap stores 4, so it never counts here.
				if ((results[i] & 2) != 0)
					cntCorrect++;
			}
			rStr += "\n" + res.getString(R.string.state) + String.format(": %d ", cntTested) + res.getString(R.string.of) + String.format(" %d ", 5) + res.getString(R.string.done) + ". " + String.format("%d ", cntCorrect) + res.getString(R.string.correct);
		}
		return (rStr);
	}
}
