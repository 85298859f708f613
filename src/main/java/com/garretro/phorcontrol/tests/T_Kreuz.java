/*
 * Draws a stereo cross test: four bars around a square gap at the screen centre, plus an optional
 * centre dot and any text after "@W". In the light version the bars are red or green on black, and
 * the colours swap when Filter is 2. Otherwise the bars are black on white and patterned with
 * white.
 */
package com.garretro.phorcontrol.tests;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.garretro.phorcontrol.MainActivity;

public class T_Kreuz extends T_LEER{

  @Override public void init(MainActivity ma) {
    myActivity = ma;
    TIDs = new int[] { 5037, 5237, 5337, 5137 };
  }

  @Override public T___Features show(Canvas c, String cmd) {
    Paint p = new Paint();
    // vRL flips which arm pair is red and which is green when Filter is 2, and mirrors the arm
    // edges.
    int vRL =
        myActivity.myVAS.mySpc.Filter == 2 ? -1 : 1;

    final Point center = new Point(myActivity.myScreen.x / 2, myActivity.myScreen.y / 2);
    this.features.isStereo = true;
    boolean isLight = myActivity.myVAS.isVersionLight;
    this.features.bgColor = Draw.fillBg(c, isLight ? Color.BLACK : Color.WHITE);
    p.setStyle(Paint.Style.FILL);
    p.setColor(Color.BLACK);
    p.setAlpha(255);
    // Bar thickness w is 1/30 of the smaller side, and each arm is 1/6 of it long, ending w/2 from
    // the centre. E.g. 900 gives bars 30 thick and 150 long, starting 15 px out.
    int w = myActivity.myVAS.mySpc.getSmallerSide() / 30;
    // vz of 1 puts the vertical arm above the centre and the horizontal arm to its left; -1 puts
    // them below and to the right.
    for (int vz = -1; vz < 2; vz += 2) {
      if (isLight) p.setColor(vRL == 1 ? Color.RED : Color.GREEN);
      Rect r =
          new Rect(center.x - vz * vRL * w / 2, center.y - (w / 2 + myActivity.myVAS.mySpc.getSmallerSide()
              / 6)
              * vz, center.x + vz * vRL * w / 2, center.y - vz * w / 2);
      c.drawRect(r, p);
      if (!isLight) Draw.pattRect(c, r, Color.WHITE);

      if (isLight) p.setColor(vRL != 1 ? Color.RED : Color.GREEN);
      r =
          new Rect(center.x - (w / 2 + myActivity.myVAS.mySpc.getSmallerSide()
              / 6) * vz, center.y + vz * vRL * w / 2, center.x - vz * w / 2,
              center.y - vz * vRL * w / 2);
      c.drawRect(r, p);
      if (!isLight) Draw.pattRect(c, r, Color.WHITE);
    }
    p = new Paint();
    int idx = cmd.indexOf("@W");
    p.setTextSize(p.getTextSize() * 2.0f);

    currentID = getId(cmd);
    // IDs 5237 and 5337 fill the centre gap with a default-paint dot as wide as a bar.
    if (currentID == 5237 | currentID == 5337) c
    .drawCircle(center.x, center.y, w / 2, new Paint());

    // idx must be above 0, so an "@W" at the very start is ignored.
    if(idx>0){
    	this.features.extraInfo = new String(cmd.substring(idx + 2)); // skip @W
    }else{
    	this.features.extraInfo = null;
    }

    p.setColor(Color.BLUE);
    if (this.features.extraInfo != null)
    	c.drawText(this.features.extraInfo, c.getWidth() / 20, c.getHeight() * 1 / 10, p);
    return this.features;
  }

  @Override public String getTitle(String cmd) {
    return "Kreuz-Test";
  }

}
