/*
 * Draws a stereo red/green chart on black: red on the left of the centre, green on the right. Each
 * side has a thin horizontal bar from near the centre outward and two blocks, one above and one
 * below. Each block shows a black digit and two small circles nearer the centre. A pattern
 * rectangle from Draw.pattRect is then laid over the block's x range. features.isStereo is set on
 * every call.
 */
package com.garretro.phorcontrol.tests;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.garretro.phorcontrol.MainActivity;

public class T_PolaRG extends T_LEER {

    @Override
	public T___Features show(Canvas c, String cmd) {
        this.p = new Paint();
		int centerX = c.getWidth() / 2, centerY = c.getHeight() / 2, EH;
		Point center = new Point(centerX, centerY);
		features.isStereo = true;
		Draw.fillBg(c, Color.BLACK);
		// EH is one fifth of the smaller side; for 500 px, EH = 100, each block is 200 px wide and
		// runs from 50 to 150 px above or below the centre.
		EH = getSmallerSide(c) / 5;

        this.p.setTextAlign(Paint.Align.CENTER);
        this.p.setTextSize(EH * 3 / 4);
        this.p.setStrokeWidth(EH / 15 + 1);

		for (int vx = -1; vx < 2; vx += 2) {

			p.setStyle(Paint.Style.FILL);
			p.setColor(vx == -1 ? Color.RED : Color.GREEN);
			c.drawRect(center.x + (int) (vx * 2 * EH * 0.1), center.y + (int) (EH * 0.07), center.x + (int) (vx * 2 * EH * 0.9), center.y - (int) (EH * 0.07), p);

			for (int vy = -1; vy < 2; vy += 2) {

				p.setColor(vx == -1 ? Color.RED : Color.GREEN);
				p.setStyle(Paint.Style.FILL);
				c.drawRect(center.x + vx * 2 * EH, center.y + (int) (vy * 1.5 * EH), center.x, center.y + (int) (vy * 0.5 * EH), p);

                this.p.setColor(Color.BLACK);
                // The digits are 6 top-left, 9 top-right, 8 bottom-left and 3 bottom-right. The
                // baseline is moved down a third of the text size so each digit sits near the
                // block's middle.
                c.drawText(vy == -1 ? (vx == -1 ? "6" : "9") : (vx == -1 ? "8" : "3"), center.x + (int) (vx * 1.5 * EH), center.y + vy * 1 * EH + (EH * 3 / 4) / 3, this.p);

                this.p.setStyle(Paint.Style.STROKE);
                for (int i = 1; i < 3; i++)
                    c.drawCircle(center.x + vx * EH / 2, center.y + vy * EH, i * EH / 7, this.p);

				// The rectangle spans the block between the centre line and 2·EH outward; vRL·vx
				// decides whether the outer edge goes into left or right.
				Rect r = new Rect(center.x + (vRL * (vx) == -1 ? 0 : vx * 2 * EH), center.y + (int) (vy * 1.5 * EH), center.x + (vRL * (vx) == -1 ? vx * 2 * EH : 0), center.y + (int) (vy * 0.5 * EH));
				Draw.pattRect(c, r, Color.BLACK);
			}
		}
		return (features);
	}

	@Override
	public void init(MainActivity ma) {
		myActivity = ma;
		TIDs = new int[] { 2637 };
	}

    @Override
    public String getTitle(String cmd) {
        return ("polarisierender Rot/Grün-Abgleich");
    }

}
