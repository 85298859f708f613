/*
 * Draws a visual acuity chart from a compact description string. The optotype codes before the
 * first '@' are split into rows at spaces and laid out on a grid centred on the canvas. Each row
 * gets a label on the right, read from the text after the last '@'. An optional "^D" marker adds a
 * backdrop picture with a 2D/3D label. The cell size EH comes from the canvas and sets every
 * position and size.
 */
package com.garretro.phorcontrol.tests;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.garretro.phorcontrol.MainActivity;
import com.garretro.phorcontrol.R;

import java.util.Iterator;
import java.util.LinkedList;

public class T_IVBS extends T_LEER {
  /**
   * Number of description characters each optotype code takes, its letter included. show picks the
   * Landolt, child-sign and Snellen lengths; every other letter takes BUCHST.
   */
  private final static int OPTOTYPLENGTH_LANDOLT = 3;
  private final static int OPTOTYPLENGTH_ZAHLEN = 1;
  private final static int OPTOTYPLENGTH_BUCHST = 1;
  private final static int OPTOTYPLENGTH_SNELLEN = 2;
  private final static int OPTOTYPLENGTH_KINDER = 3;

  @Override public void init(MainActivity ma) {
    TIDs = new int[] { 3507 };
    myActivity = ma;
  }

  @Override public T___Features show(Canvas c, String cmd) {
    final String Description = getDescription(cmd);
    this.features.bgColor = Draw.fillBg(c, Color.WHITE);
    // Index just past the last '@'. Row labels are read from fixed six-character slots starting
    // here, so a label must not contain '@'.
    final int visusDescStart = Description.lastIndexOf('@') + 1;
    final Point center = new Point(c.getWidth() / 2, c.getHeight() / 2);
    this.currentID = this.currentID;


    p = new Paint();
    this.features.bgColor = Draw.fillBg(c, Color.WHITE);

    int idxD = Description.indexOf("^D");
    // Cell size is 4/26 of the smaller canvas side, e.g. 1040 px gives 160; every step, size and
    // offset below is a fraction of it.
    int EH = Draw.getSmallerSide(c) * 4 / 26;

    // The character after "^D" picks the label: '1' draws a green "2D"; '2' and '3' draw an orange
    // "3D" over a grey or black copy shifted down-right; any other character above '0' draws only
    // the backdrop and panel.
    if (idxD != -1 && Description.charAt(idxD + 2) > '0'){
      Bitmap bg = BitmapFactory.decodeResource(myActivity.getResources(),
      R.drawable.big3d_welt);
      c.drawBitmap(bg, new Rect(0, 0, bg.getWidth(), bg.getHeight()), new Rect(0, 0, c.getWidth(), c.getHeight()), p);
      // Center is White Square
      p.setColor(Color.argb(255, 255, 255, 255));
      final int RAND_WEIß =  c.getWidth()/7;
      // The white panel leaves a band of about 5/28 of the width at top and bottom and 4/35 of the
      // width on the left, and runs to the right edge.
      c.drawRect(RAND_WEIß*4/5, RAND_WEIß*5/4, c.getWidth(), c.getHeight() - RAND_WEIß*5/4 , p);

      p.setTextSize(EH);
      switch (Description.charAt(idxD + 2)) {
      case '1':
      {
        p.setColor(Color.GREEN);
        c.drawText("2D", EH/2, EH*4/2, p);
        break;
      }
      case '2':
      {
        p.setColor(Color.argb(100,50,50,50));
        c.drawText("3D", EH/2, EH*4/2, p);
        p.setColor(Color.rgb(255,92,0));
        c.drawText("3D", EH/2-EH/30, EH*4/2-EH/30, p);
        break;
      }
      case '3':
      {
        p.setColor(Color.argb(255,0,0,0));
        c.drawText("3D", EH/2, EH*4/2, p);
        p.setColor(Color.rgb(255,92,0));
        c.drawText("3D", EH/2-EH/20-1, EH*4/2-EH/20-1, p);
        break;
      }
      default:
        break;

      }
    }

    p.setTextSize(EH);
    LinkedList<String> llZeile = new LinkedList<String> ();
    LinkedList<LinkedList<String>> llTest = new LinkedList<LinkedList<String>> ();

    int idxAlpha = Description.indexOf('@');
    // Without '@' there is no chart part, so nothing more is drawn and null is returned.
    if (idxAlpha == -1) return null; // Error! No Information found :-)

    // pos walks the chart text, sp keeps the longest row that was closed by a space, and zn counts
    // rows. E.g. "c05c10 AB@…" gives rows [c05, c10] and [A, B], sp 2, zn 2.
    int pos=0, sp=0, zn=0;
    while (pos < idxAlpha) {
      int optotypeLength;
      switch (Description.charAt(pos)) {
      case ' ':
        if (llZeile.size() > sp) sp = llZeile.size();
        llTest.add(llZeile);
        llZeile = new LinkedList<String> ();
        pos++;
        zn++;
        continue;
      case 'c':
        optotypeLength = OPTOTYPLENGTH_LANDOLT;
        break;
      case 'g':
        optotypeLength = OPTOTYPLENGTH_KINDER;
        break;
      case 'e':
        optotypeLength = OPTOTYPLENGTH_SNELLEN;
        break;
      default:
        optotypeLength = OPTOTYPLENGTH_BUCHST;
        break;
      }
      llZeile.add(Description.substring(pos, pos+optotypeLength));
      pos += optotypeLength;
    }
    // The last row has no closing space, so it is added after the loop.
    zn++;
    llTest.add(llZeile);

    Iterator<LinkedList<String>> itrT = llTest.iterator();
    int z = 0; // row index
    while (itrT.hasNext()) {
      p.setTextSize(EH);

      Iterator<String> itrZ = itrT.next().iterator();
      int s = 0;
      while (itrZ.hasNext()) {
        final String optotype = itrZ.next();
        p.setColor(Color.BLACK);
        switch (optotype.charAt(0)) {
        case 'c':
        {
          // The two digits after 'c' form a number from 0 to 99, e.g. "c05" gives 5. The bitmap is
          // requested at EH*2/3.
          final Bitmap bmp = myActivity.myOptotype.LandoltAlpha(
              (optotype.charAt(1)-'0')*10 + optotype.charAt(2)-'0', EH*2/3);
          // Bitmap codes use the anchor point of the 'o' rings, moved left and up by EH/3, half
          // the requested EH*2/3 size.
          c.drawBitmap(bmp,
              center.x + (int)((s - sp / 2.0f) * EH) + EH / 4-EH/3,
              center.y + (int)((z - zn / 2.0f) * EH + EH*2/3)-EH/3, p);
          break;
        }
        case 'e':
        {
          final Bitmap bmp = myActivity.myOptotype.SnellenAlpha(optotype.charAt(1), EH*2/3);
          c.drawBitmap(bmp,
              center.x + (int)((s - sp / 2.0f) * EH) + EH / 4-EH/3,
              center.y + (int)((z - zn / 2.0f) * EH + EH*2/3)-EH/3, p);
          break;
        }
        case 'g':
        {
          final Bitmap bmp = myActivity.myOptotype.SignAlpha("child", String.format("%c%c", optotype.charAt(1), optotype.charAt(2)), EH*2/3);
          c.drawBitmap(bmp,
              center.x + (int)((s - sp / 2.0f) * EH) + EH / 4-EH/3,
              center.y + (int)((z - zn / 2.0f) * EH + EH*2/3)-EH/3, p);
          break;
        }
        case 'o':
        {
          // Column s and row z step by EH from the centre, less half of sp and half of zn, so the
          // grid is centred.
          Point pt = new Point(center.x + (int)((s - sp / 2.0f) * EH) + EH / 4,
              center.y + (int)((z - zn / 2.0f) * EH + EH*2/3));
          p.setColor(Color.BLACK);
          // Four stacked discs alternate black and white at 4/10 down to 1/10 of EH, which leaves
          // rings.
          c.drawCircle(pt.x, pt.y, EH*4/10, p);
          p.setColor(Color.WHITE);
          c.drawCircle(pt.x, pt.y, EH*3/10, p);
          p.setColor(Color.BLACK);
          c.drawCircle(pt.x, pt.y, EH*2/10, p);
          p.setColor(Color.WHITE);
          c.drawCircle(pt.x, pt.y, EH*1/10, p);
          break;
        }
        default:
          // Any other code is drawn as its single letter, with the baseline one EH below the row's
          // top.
          c.drawText(String.format("%c", optotype.charAt(0)),
              center.x + (int)((s - sp / 2.0f) * EH), center.y + (int)((z - zn / 2.0f) * EH + EH), p);
          break;
        }
        s++;
      }
      p.setTextAlign(Paint.Align.LEFT);
      p.setColor(Color.BLUE);
      p.setTextSize(EH/2);
      // Row z reads the five characters at slot z*6 after the last '@', so row 1 starts at offset
      // 6.
      String tmpString = Description.substring(z*6+visusDescStart, z*6+visusDescStart+5);
      // E.g. "1.000" becomes "1.0" and "0.630" becomes "0.63". Zeros are cut from the end until a
      // non-zero digit, or the digit right after '.', is reached.
      for (int i=tmpString.length(); i-->0; ) { // strip trailing zeros, keeping one digit after the '.'
        if (tmpString.charAt(i) == '.') break;
        if (tmpString.charAt(i) != '0') break;
        if (i <= 0 || tmpString.charAt(i-1) == '.') break;
        tmpString = new String(tmpString.substring(0, i)); // cut here
      }
      // Labels sit EH in from the right edge. They are placed by row index alone, without zn.
      c.drawText(tmpString, center.x * 2 - EH*1, center.y + (z-1)*EH + EH*2/6, p);
      z++;
    }
    // A value of -1 means no contrast is set; otherwise the contrast overlay from the shared VAS
    // state is drawn on top.
    if (myActivity.myVAS.milliContrast != -1) {
      Draw.DrawContrast(c, myActivity.myVAS);
    }

    return this.features;

  }

  @Override public String getTitle(String cmd) {
    return cmd;
  }

}
