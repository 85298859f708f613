/*
 * Draws a white disc with black dots on it: one at the centre, six on an inner ring and twelve on
 * an outer ring. For ID 7104 the canvas is first filled black. show builds a new Paint on each
 * call and takes its sizes from the smaller canvas side.
 */
package com.garretro.phorcontrol.tests;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.garretro.phorcontrol.MainActivity;

public class T_Point extends T_LEER {

    @Override
	public T___Features show(Canvas c, String cmd) {
		p = new Paint();
		Point center = new Point(c.getWidth() / 2, c.getHeight() / 2);
        Paint p = this.p;

		// currentID is not set in this class; only ID 7104 gets the black fill, inset one pixel
		// from the canvas edges.
		if (currentID == 7104) {
			p.setColor(Color.BLACK);
			p.setStyle(Paint.Style.FILL);
			p.setAlpha(255);
			c.drawRect(1, 1, c.getWidth() - 2, c.getHeight() - 2, p);
		}

		p.setColor(Color.WHITE);
		p.setStyle(Paint.Style.FILL);
		p.setAlpha(255);
        // For a smaller side of 1000, the radius is 400, the dot radius is 32, and the rings lie
        // at 100 and 200 px.
        int radius = (int) (getSmallerSide(c) / 2.5);
		c.drawCircle(center.x, center.y, radius, p);

		p.setColor(Color.BLACK);
		p.setStyle(Paint.Style.FILL);
		p.setAlpha(255);
		int phi;

        int RadiusPunt = (int)(radius*0.08);
        float RadiusPunteRingInnen = (float)(radius*0.25);
        float RadiusPunteRingAussen = (float)(radius*0.5);


        //mitte
		c.drawCircle(center.x, center.y, RadiusPunt, p);

        //number of dots of the inner ring
        int Anzpunkte = 6;

        //inner ring, steps of 60°
        for (phi = 0 - 90; phi < 270; phi += (360 / Anzpunkte)) {
			// phi starts at -90°, and since the canvas y axis points down, the first inner dot is
			// straight above the centre; six 60° steps run up to 210°.
			double Bogenmass = (1.0 * phi / 180) * Math.PI;
			c.drawCircle((float) (center.x + Math.cos(Bogenmass) * RadiusPunteRingInnen), (float) (center.y + Math.sin(Bogenmass) * RadiusPunteRingInnen), RadiusPunt, p);
		}

        //number of dots of the outer ring
        Anzpunkte = 12;

        //outer ring, steps of 30°
        for (phi = 0 - 45; phi < 315; phi += (360 / Anzpunkte)) {
			// The outer ring starts at -45° and steps by 30°, so its twelve dots fall between the
			// inner ones and are not aligned with them.
			double Bogenmass = (1.0 * phi / 180) * Math.PI;
			c.drawCircle((float) (center.x + Math.cos(Bogenmass) * RadiusPunteRingAussen), (float) (center.y + Math.sin(Bogenmass) * RadiusPunteRingAussen), RadiusPunt, p);
		}

		return (features);
	}

	@Override
	public void init(MainActivity ma) {
		TIDs = new int[] { 7004, 7104 };
	}

    @Override
    public String getTitle(String cmd) {
        return ("RES:Points");
    }

}
