/*
 * Draws a ray wheel centred on the canvas. The background is white; for 4304 a black rectangle
 * covers it except for a thin white edge. On top comes a white disc of radius smaller side / 2.5
 * with 24 black rays spaced 15 degrees apart. init registers the two ids, and getTitle returns a
 * fixed name.
 */
package com.garretro.phorcontrol.tests;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.garretro.phorcontrol.MainActivity;

/**
 * Radiating rays on a white disc: 4204 on white, 4304 the same on black.
 */
public class T_Strahlenkranz extends T_LEER {

  @Override public T___Features show(Canvas c, String cmd) {
    Draw.fillBg(c, Color.WHITE);
    int radius = (int) (getSmallerSide(c) / 2.5);
    final Point center = new Point(c.getWidth() / 2, c.getHeight() / 2);
    p = new Paint();

    // The rectangle leaves 1 px of white at the left and top and 2 px at the right and bottom.
    if (currentID == 4304) {
      p.setColor(Color.BLACK);
      p.setStyle(Paint.Style.FILL);
      c.drawRect(1, 1, c.getWidth() - 2, c.getHeight() - 2, p);
    }

    p.setColor(Color.WHITE);
    p.setStyle(Paint.Style.FILL);
    c.drawCircle(center.x, center.y, radius, p);

    // long rays every 30 degrees from the centre, short ones between them from half the radius
    p.setColor(Color.BLACK);
    p.setStyle(Paint.Style.STROKE);
    // Integer division: a smaller side of 900 gives 6 + 2 = 8 px.
    p.setStrokeWidth(getSmallerSide(c) / 150 + 2);
    // For radius 400 these are 44, 200 and 380; every ray ends at r2.
    int r0 = radius / 9, r1 = radius / 2, r2 = radius * 95 / 100;
    for (int phi = 0; phi < 360; phi += 15) {
      int r = phi % 30 == 0 ? r0 : r1;
      double arg = phi / 180.0 * Math.PI;
      // The sine is subtracted because canvas y grows downward, so angles run counter-clockwise
      // from the right.
      c.drawLine(center.x + (int) (r * Math.cos(arg)), center.y - (int) (r * Math.sin(arg)),
          center.x + (int) (r2 * Math.cos(arg)), center.y - (int) (r2 * Math.sin(arg)), p);
    }
    return this.features;
  }

  @Override public void init(MainActivity ma) {
    myActivity = ma;
    TIDs = new int[] { 4204, 4304 };
  }

  @Override public String getTitle(String cmd) {
    return "Strahlenkranz";
  }

}
