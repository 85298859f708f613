/*
 * Draws a cross-hatch fixation pattern. It is either one large pattern on a white disc or, for ID
 * 4006, two smaller ones over a desk picture with Draw's L, R and D overlays. The Canvas version
 * of show reads two 3D function flags to set D; the Device.State version draws on the device TV
 * canvas with D fixed at 2. The test ID is taken from currentID as it stands, and cmd is not read.
 * drawCross and drawBG draw with the shared field p and leave its colour and style changed.
 */
package com.garretro.phorcontrol.tests;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.garretro.phorcontrol.Device;
import com.garretro.phorcontrol.MainActivity;
import com.garretro.phorcontrol.R;

public class T_Kreuzmuster extends T_LEER {

  /** draw a cross around the given center */
  void drawCross(Canvas c, Point center, final int radius) {
    p.setColor(Color.BLACK);
    p.setStyle(Paint.Style.STROKE);
    final int strichentfernung = radius / 10;
    p.setStrokeWidth(strichentfernung / 5 + 1);

    for (int v = 0; v < 2; v++)
      for (int i = 0; i < 5; i++)
        c.drawLine(center.x - (v == 1 ? 8 : i - 2) * strichentfernung, center.y
            - (v == 0 ? 8 : i - 2) * strichentfernung, center.x
            - (v == 1 ? -8 : i - 2) * strichentfernung, center.y
            - (v == 0 ? -8 : i - 2) * strichentfernung, p);
  }

  /** display a realistic background picture */
  void drawBG(Canvas c) {
    final Bitmap bg =
        BitmapFactory.decodeResource(myActivity.getResources(),
        R.drawable.desk);
    if (bg != null) c.drawBitmap(bg, new Rect(0, 0, bg.getWidth(),
        bg.getHeight()), new Rect(0, 0, c.getWidth(), c.getHeight()), p);
  }

  @Override public void show(Device.State state) {
    Canvas c = myActivity.device.tv.c;
    Draw.fillBg(c, Color.WHITE);

    int DIM = 2;
    // The radius is 40% of the smaller side, e.g. 1080 gives 432.
    int radius = (int) (getSmallerSide(c) / 2.5);
    final Point center = new Point(c.getWidth() / 2, c.getHeight() / 2);

    if (currentID == 4006/* BG Realistic */) {
      drawBG(c);
      // The two half-size crosses sit width/7 to the left and right of the centre.
      drawCross(c, new Point(center.x + c.getWidth() / 7, center.y), radius / 2);
      drawCross(c, new Point(center.x - c.getWidth() / 7, center.y), radius / 2);
      Draw.L(c);
      Draw.R(c);
      Draw.D(c, DIM);

    } else {
      p = new Paint();

      if (currentID == 4104) {
        p.setColor(Color.BLACK);
        p.setStyle(Paint.Style.FILL);
        p.setAlpha(255);
        // ID 4104 fills the canvas black to 1 px from the edges, which leaves the white disc on
        // black.
        c.drawRect(1, 1, c.getWidth() - 2, c.getHeight() - 2, p);
      }

      p.setColor(Color.WHITE);
      p.setStyle(Paint.Style.FILL);
      p.setAlpha(255);
      c.drawCircle(center.x, center.y, radius, p);

      drawCross(c, center, radius);

    }
  }

  @Override public T___Features show(Canvas c, final String cmd) {
    Draw.fillBg(c, Color.WHITE);
    
    final boolean is3D = myActivity.myVAS.myFunctions.isFunctionOn[5];
    final boolean is3d = myActivity.myVAS.myFunctions.isFunctionOn[4];
    
    int DIM = 2;
    // Either 3D function flag, 4 or 5, sets D to -1; otherwise it stays 2, as in the Device.State
    // version.
    if (is3D) {
      DIM = -1;
    } else if (is3d) {
      DIM = -1;
    }

    int radius = (int) (getSmallerSide(c) / 2.5);
    final Point center = new Point(c.getWidth() / 2, c.getHeight() / 2);

    if (currentID == 4006/* BG Realistic */) {
      drawBG(c);
      drawCross(c, new Point(center.x + c.getWidth() / 7, center.y), radius / 2);
      drawCross(c, new Point(center.x - c.getWidth() / 7, center.y), radius / 2);
      Draw.L(c);
      Draw.R(c);
      Draw.D(c, DIM);
      return this.features;
    } else {
      p = new Paint();

      if (currentID == 4104) {
        p.setColor(Color.BLACK);
        p.setStyle(Paint.Style.FILL);
        p.setAlpha(255);
        c.drawRect(1, 1, c.getWidth() - 2, c.getHeight() - 2, p);
      }

      p.setColor(Color.WHITE);
      p.setStyle(Paint.Style.FILL);
      p.setAlpha(255);
      c.drawCircle(center.x, center.y, radius, p);

      drawCross(c, center, radius);

      return this.features;
    }
  }

  @Override public void init(MainActivity ma) {
    myActivity = ma;
    TIDs = new int[] { 4004, 4006, 4104 };
  }

  @Override public String getTitle(String cmd) {
    return "Kreuzmuster";
  }

}
