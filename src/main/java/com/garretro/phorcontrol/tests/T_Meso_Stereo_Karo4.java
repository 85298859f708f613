/*
 * Shows one page of a diamond test: a rotated rounded square with four ring markers above, left
 * of, right of and below the centre. The marker at aktiv[page] is drawn dark grey, with a white
 * copy offset from it. The page number is the digit six characters after the first 'S' in cmd;
 * show and getTitle both parse it this way. onTouched stores an answer for the page that show last
 * set. winkel gives the value printed in the title for each page and sets the size of results, so
 * aktiv, winkel and results all need one entry per page.
 */
package com.garretro.phorcontrol.tests;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import com.garretro.phorcontrol.MainActivity;
import com.garretro.phorcontrol.R;

public class T_Meso_Stereo_Karo4 extends T_LEER {

	/**
	 * Marker index order: 0 up, 1 left, 2 right, 3 down. onTouched uses the same indices in its
	 * result codes.
	 */
	int[][] shiftArray = { { 0, -1 }, { -1, 0 }, { +1, 0 }, { 0, +1 } };
    int aktiv[] = { 0, 2,1,3,1,0 };
    int winkel[] = { 800, 600, 400, 200, 100, 50 };

    Point center;
    private static final int RECT_OK = 25;
    private static final int RECT_No = 26;
    private Rect   touchRect[];
    int            results[];
    int            page;

    @Override
    public void init(MainActivity ma) {
        TIDs = new int[]{41100};
        myActivity = ma;
        results = new int[winkel.length];
    }

    @Override
    public T___Features show(Canvas c, String cmd) {
        currentID = getId(cmd);
        int idx_S = cmd.indexOf('S');
        // For example, if 'S' is at index 4 and the character at index 10 is '3', page is 3. The
        // digit must be 0 to 5 to index aktiv, winkel and results.
        page = cmd.charAt(idx_S + 6) - '0';
        String mydescription = getDescription(cmd);
        center = new Point(c.getWidth() / 2, c.getHeight() / 2);

        Draw.fillBg(c, Color.BLACK);
        int n = Draw.getSmallerSide(c);
        int r = n / 8;
        int step = n / 4;
        center = new Point(c.getWidth() / 2, c.getHeight() / 2);

        touchRect = new Rect[4];

		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(r / 6 + 1);
        p.setColor(Color.WHITE);
        c.save();
        c.translate(c.getWidth() / 2, c.getHeight() / 2);
        // Rotating the canvas by 45° about its centre turns the square of half-side step into a
        // diamond. restore then puts the transform back for the markers.
        c.rotate(45);
        c.drawRoundRect( new RectF(-step,-step, step, step), step/4, step/4, p);
        c.restore();

        // The markers sit 3/5 of a step from the centre; for n = 800, step = 200 and the offset is
        // 120 px.
        int yOff = step*3/5;
        for (int p = 0; p < 4; p++) {
            int xx = center.x + yOff*shiftArray[p][0];
            int yy = center.y + yOff*shiftArray[p][1];
            Point z = new Point(xx, yy);
            this.p.setColor(Color.LTGRAY);
            if (aktiv[page] == p) this.p.setColor(Color.DKGRAY);
            touchRect[p] = new Rect(xx, yy, xx, yy);
            this.p.setStyle(Paint.Style.STROKE);
            this.p.setStrokeWidth(r / 5 + 1);
            c.drawCircle(xx, yy, r / 2, this.p);
            this.p.setStrokeWidth(r / 6 + 1);
            this.p.setStyle(Paint.Style.FILL);
            c.drawCircle(xx, yy, r / 4, this.p);

            if(aktiv[page] == p) {
                // aktiv

                int[] extrashift = new int[]{ -n/70 -1,n/100 +1};
                // The highlighted marker gets a white copy moved left by n/70 + 1 and down by
                // n/100 + 1; for n = 700, that is 11 px left and 8 px down.
                this.p.setColor(Color.WHITE);
                this.p.setStyle(Paint.Style.STROKE);
                this.p.setStrokeWidth(r / 5 + 1);
                c.drawCircle(extrashift[0]+xx, extrashift[1]+yy, r / 2, this.p);
                this.p.setStrokeWidth(r / 6 + 1);
                this.p.setStyle(Paint.Style.FILL);
                c.drawCircle(extrashift[0]+xx, extrashift[1]+yy, r / 4, this.p);

            }




            if (results != null) {
                if (results[page] != 0) {
                    // results[page] / 256 is the tapped marker index. The check or cross is drawn
                    // only on that marker, and which one depends on whether it matches
                    // aktiv[page].
                    if ((results[page] / 256) == p) {
                        if ((results[page] / 256) == aktiv[page]) {
                            Draw.io(c, z);
                        } else {
                            Draw.x(c, z);
                        }
                    }
                }
            }
        }
        // Past the loop, p again names the Paint field, so the centre dot keeps the FILL style and
        // colour left by the last marker.
        c.drawCircle( c.getWidth()/2, c.getHeight()/2,  r/4, p);

        return (features);
    }

    @Override
    public int onTouched(Point z) {
        int returncode=0;
        // center is null until show has run; a touch before that returns 0 and records nothing.
        if (center != null) {
            int x = z.x - center.x;
            int y = z.y - center.y;

            // The plane around the centre is split into four triangles along the diagonals. A tap
            // on a diagonal or on the centre matches none of them and returns 0. For example, a
            // tap at offset (10, 50) falls in the lower triangle and selects marker 3.
            if( y > 0 & Math.abs(x) < y) {
                // For example, if aktiv[page] is 3 this stores 2 + 3·256 = 770, and otherwise 772.
                results[page] = (aktiv[page] == 3 ? 2 : 4) + 0x100 * 3; // untenrum angeschaut
                returncode = 0x3;
            } else if( -y > 0 & Math.abs(x) < -y) {
                results[page] = (aktiv[page] == 0 ? 2 : 4) + 0x100 * 0; // obenrum angeschaut
                returncode = 0x3;
            } else if( x > 0 & Math.abs(y) < x) {
                results[page] = (aktiv[page] == 2 ? 2 : 4) + 0x100 * 2; // rechtsrum angeschaut
                returncode = 0x3;
            } else if( -x > 0 & Math.abs(y) < -x) {
                results[page] = (aktiv[page] == 1 ? 2 : 4) + 0x100 * 1; // linksrum angeschaut
                returncode = 0x3;
            }
        }

        return returncode;
    }

    @Override
    public String getTitle(String cmd) {
        Resources res = myActivity.getResources();
        String rStr = res.getString(R.string.title_t_karo);
        int idx_S = cmd.indexOf('S');
        int pag = cmd.charAt(idx_S + 6) - '0';
        int id = getId(cmd);
        // For example, page 2 appends " (400") :" to the title.
        rStr += String.format(" (%d\") :\n", winkel[pag]);
        if (results != null) {
            // Only one of the two bits can be set, because onTouched stores either 2 or 4 plus a
            // multiple of 256.
            if ((results[pag] & 2) != 0)
                rStr += "\n" + res.getString(R.string.correct) + ".";
            if ((results[pag] & 4) != 0)
                rStr += "\n" + res.getString(R.string.not_correct) + ".";
        }
        return (rStr);
    }

}
