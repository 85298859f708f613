/*
 * Draws one of seven Amsler charts. init lists the ids. show fills the canvas black, looks up the
 * picture resource paired with currentID in DEF.allSpecials, and scales it into a centred square
 * whose side is getSmallerSide. getTitle takes the chart number from the id's hundreds digit.
 */
package com.garretro.phorcontrol.tests;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.garretro.phorcontrol.MainActivity;
import com.garretro.phorcontrol.define.DEF;

/**
 * Amsler charts 1 to 7 (tests 18105 to 18705): the chart's picture, a centred square on black.
 */
public class T_Amsler extends T_LEER {

  @Override public void init(MainActivity ma) {
    myActivity = ma;
    TIDs = new int[] { 18105, 18205, 18305, 18405, 18505, 18605, 18705 };
  }

  @Override public T___Features show(Canvas c, String cmd) {
    this.features.bgColor = Draw.fillBg(c, Color.BLACK);
    int resID = 0;
    for (int i = 0; i < DEF.allSpecials.length; i++) {
      if (DEF.allSpecials[i][0] == this.currentID) {
        resID = DEF.allSpecials[i][1];
        break;
      }
    }
    // If currentID has no entry, only the black background is drawn.
    if (resID == 0) return this.features;

    Bitmap bmp = BitmapFactory.decodeResource(myActivity.getResources(), resID);
    int side = getSmallerSide(c);
    // If side is 1080 on a 1920 x 1080 canvas, the square starts at left 420, top 0.
    int left = (c.getWidth() - side) / 2, top = (c.getHeight() - side) / 2;
    c.drawBitmap(bmp, new Rect(0, 0, bmp.getWidth(), bmp.getHeight()),
        new Rect(left, top, left + side, top + side), p);
    return this.features;
  }

  @Override public String getTitle(String cmd) {
    // 18305 / 100 is 183, and 183 % 10 is 3, which gives "Amsler 3".
    return "Amsler " + (getId(cmd) / 100 % 10);
  }

}
