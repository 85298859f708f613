/*
 * Draws random-dot test screens. For ID 14037 it fills the canvas mid-grey. For ID 14237 it marks
 * the screen as deep, fills it white or black depending on vRL, and draws five horizontal grey
 * lines and a grey disc left of the centre. The fill colour is returned in features.bgColor.
 */
package com.garretro.phorcontrol.tests;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;

import com.garretro.phorcontrol.MainActivity;

public class T_RandomDot extends T_LEER {

    @Override
	public T___Features show(Canvas c, String cmd) {
		switch (currentID) {
		case 14037:
			features.bgColor = Draw.fillBg(c, 0xff000000 | 0x00888888);
			break;
		case 14237: {
			int basecolor;

			int n = getSmallerSide(c);
			basecolor = vRL != -1 ? 255 : 0;
			Point center = new Point(c.getWidth() / 2, c.getHeight() / 2);

			features.isDeep = true;

			features.bgColor = Draw.fillBg(c, Color.argb(0xff, basecolor, basecolor, basecolor));

			p.setStrokeWidth(n / 2 / 8);
			for (int ahelp = 1; ahelp <= 5; ahelp++) {
				// ahelp from 1 to 5 gives the grey levels 35, 71, 107, 143 and 179.
				basecolor = ahelp * 0x24 - 1;
				p.setColor(Color.argb(0xff, basecolor, basecolor, basecolor));
				// The third line is on the centre row. The others are spaced n/8 apart, and the
				// sign of vRL decides whether brightness rises upward or downward.
				c.drawLine(center.x - n / 2 * 1 / 5, center.y - vRL * (ahelp - 3) * n / 2 / 4, center.x + n / 2 * 4 / 5, center.y - vRL * (ahelp - 3) * n / 2 / 4, p);
			}

			// With vRL = 1 the disc grey is 39; with vRL = −1 it is 5·40 − 1 = 199.
			basecolor = (3 - vRL * 2) * 0x28 - 1;
			p.setColor(Color.argb(0xff, basecolor, basecolor, basecolor));
			c.drawCircle(center.x - n * 3 / 10, center.y, n / 10, p);

			break;
		}
		}
		return (features);
	}

	@Override
	public void init(MainActivity ma) {
		myActivity = ma;
		TIDs = new int[] { 14037, 14237 };
	}

    @Override
    public String getTitle(String cmd) {
        return ("Random Dot");
    }

}
