/*
 * Shows an Ishihara colour plate picked by test ID. On devType 64, a touch marks the answer as
 * correct or not. show draws the plate listed in DEF.allSpecials and builds two touch boxes.
 * onTouched maps a tap in a box to a result stored per test ID, and getTitle adds that result to
 * the title. results runs parallel to TIDs, so both must keep the same order and length.
 */
package com.garretro.phorcontrol.tests;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.garretro.phorcontrol.MainActivity;
import com.garretro.phorcontrol.R;
import com.garretro.phorcontrol.define.DEF;

public class T_Ishihara extends T_LEER {

  private static final int RECT_OK = 0;
  private static final int RECT_No = 1;
  /**
   * Built by show only on devType 64; onTouched reads it, so it needs such a show first.
   */
  private Rect[] touchRect;
  /**
   * Answer per test ID, at the same index as TIDs: 0 none, 2 correct, 4 not correct. The values
   * last as long as this object.
   */
  int[] results;

  @Override public void init(MainActivity ma) {
    TIDs = new int[] {
        17000, 17004, 17005, 17100, 17104, 17105, 17200, 17204, 17205, 17300,
        17304, 17305, 17400, 17404, 17405, 17500, 17504, 17505, 17600, 17604,
        17605, 17700, 17704, 17705
    };
    myActivity = ma;
    results = new int[TIDs.length];
  }

  @Override public T___Features show(Canvas c, String cmd) {
    this.currentID = getId(cmd);
    String Description = getDescription(cmd);
    final Point center = new Point(c.getWidth() / 2, c.getHeight() / 2);

    // look up the image resource of this special
    this.features.bgColor = Draw.fillBg(c, Color.WHITE);
    int resID = 0;
    // Rows pair a test ID in column 0 with its drawable in column 1. The first match wins; with no
    // match resID stays 0 and null is returned.
    for (int i = 0; i < DEF.allSpecials.length; i++) {
      if (DEF.allSpecials[i][0] == this.currentID) {
        resID = DEF.allSpecials[i][1];
        break;
      }
    }
    if (resID == 0) return null;

    Bitmap bmp = BitmapFactory.decodeResource(myActivity.getResources(), resID);
    Point offset = new Point(0, 0);
    // The plate is stretched to the canvas less 1/30 of width and height on each side, ignoring
    // its aspect ratio.
    c.drawBitmap(bmp, new Rect(0, 0, bmp.getWidth(), bmp.getHeight()), new Rect(
        offset.x + c.getWidth() / 30, offset.y + c.getHeight() / 30,
        c.getWidth() - offset.x - c.getWidth() / 30, c.getHeight() - offset.y
            - c.getHeight() / 30), p);

    if (myActivity.myVAS.devType == 64) {
      // The boxes are squares of side smallerSide/8. E.g. 800 gives side 100; box 0 is centred 250
      // px right of and below the centre, box 1 250 px straight below it.
      int smallerSize = myActivity.myVAS.mySpc.getSmallerSide(), size = smallerSize / 8;
      touchRect = new Rect[2];
      Point pOn = new Point(center.x + size * 5 / 2, center.y + size * 5 / 2);
      Point pOff =
          new Point(center.x, center.y + size * 5 / 2);
      touchRect[0] =
          new Rect(pOn.x - size / 2, pOn.y - size / 2, pOn.x + size / 2,
              pOn.y + size / 2);
      touchRect[1] =
          new Rect(pOff.x - size / 2, pOff.y - size / 2, pOff.x + size / 2,
              pOff.y + size / 2);

      final int inversStrokeWidth = 100;
      int resultPos = TIDs.length;
      // Searches TIDs backwards for the current ID; with no match resultPos stops at 0.
      while (resultPos > 0) {
        resultPos--;
        if (TIDs[resultPos] == currentID) break; // resultPos in results[] gefunden
      }
      p.setStrokeWidth(Draw.getSmallerSide(c) / inversStrokeWidth + 1);
      // Box 0 is outlined green and gets a green check mark; box 1 is outlined red and gets a red
      // cross. The stroke is about 1% of the smaller side.
      for (int pos = 0; pos <= 1; pos++) {
        p.setStyle(Paint.Style.STROKE);
        p.setColor(pos == 1 ? Color.RED : Color.GREEN);
        p.setStrokeWidth(smallerSize / inversStrokeWidth + 1);
        if (pos >= 0)
          c.drawRect(touchRect[pos], p);
        // The mark half-size s is 3/4 of the box side, so the cross reaches past the box edges.
        int s = 3 * size / 4;
        Point po =
            new Point((touchRect[pos].left + touchRect[pos].right) / 2,
                (touchRect[pos].bottom + touchRect[pos].top) / 2);
        // draw check mark
        if (pos >= 0 ? pos == 0 : results[resultPos] == 2) {
          p.setColor(Color.GREEN);
          c.drawLine(po.x - 6 * s / 15, po.y - 5 * s / 15, po.x - 4 * s / 15, po.y+ s/3, p);
          c.drawLine(po.x + s , po.y - s / 2, po.x - s / 3, po.y + s / 3, p);
        }
        // draw cross
          if (pos >= 0 ? pos == 1 : results[resultPos] == 4) {
          p.setColor(Color.RED);
          c.drawLine(po.x - s, po.y - s, po.x + s, po.y + s, p);
          c.drawLine(po.x - s, po.y + s, po.x + s, po.y - s, p);
        }
      }
    }

    return this.features;
  }

  @Override public int onTouched(Point p) {
    // The hit test includes the box edges. A hit stores 2 for box 0 or 4 for box 1 against the
    // current ID and returns 5; a miss or an unlisted ID returns 0.
    for (int i = 0; i <= 1; i++) {
      if (p.x >= touchRect[i].left && p.x <= touchRect[i].right
          && p.y >= touchRect[i].top && p.y <= touchRect[i].bottom) {
        for (int j = 0; j < TIDs.length; j++)
          if (currentID == TIDs[j]) {
            results[j] = i == 0 ? 2 : 4;
            return 5;
          }

      }
    }
    return 0;
  }

  @Override public String getTitle(String cmd) {
    String rStr = "Ishihara";
    if (results != null) {
      int id = getId(cmd);
      int pos = 0;
      Resources res = myActivity.getResources();
      // Adds the localized verdict after a blank line once a result is stored for this ID; with
      // none, the title stays "Ishihara".
      for (; pos < TIDs.length; pos++)
        if (TIDs[pos] == id) {
          if (results[pos] == 2) rStr +=
              "\n\n" + res.getString(R.string.correct);
          if (results[pos] == 4) rStr +=
              "\n\n" + res.getString(R.string.not_correct);
          break;
        }
    }
    return rStr;
  }

}
