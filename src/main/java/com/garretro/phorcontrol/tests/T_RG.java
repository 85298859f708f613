/*
 * Draws a red/green test: the left half is red, the right half green, with a black line between
 * them. Any description parsed from cmd is split at its first two spaces into three words, drawn
 * on three rows across the width. 'o' and '-' are drawn as rounded outlined shapes with a filled
 * inner shape; any other character is drawn as text.
 */
package com.garretro.phorcontrol.tests;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;

import com.garretro.phorcontrol.MainActivity;

public class T_RG extends T_LEER {

    @Override
	public T___Features show(Canvas c, String cmd) {
		p = new Paint();
		Point center = new Point(c.getWidth() / 2, c.getHeight() / 2);
		String Description=getDescription(cmd);
        Paint p;
		p = this.p;

		p.setAlpha(255);

        //Rectangle for red background
		p.setColor(Color.RED);
        // The two rectangles both include column center.x − 1, and the black line drawn next
        // covers that column.
        c.drawRect(0, 0, center.x - 1, c.getHeight() - 1, p);

        //Rectangle for green background
		p.setColor(Color.GREEN);
        c.drawRect(center.x - 1, 0, c.getWidth() - 1, c.getHeight() - 1, p);

        //center marking line
        p.setColor(Color.BLACK);
        p.setStrokeWidth(getSmallerSide(c) / 50 + 1);
        c.drawLine(center.x - 1, 0, center.x - 1, c.getHeight() - 1, p);

		if (Description != null) {
            //get the marks that separate the individual words
            int tmp0 = Description.indexOf(' ', 0);
			// The third word runs from after the second space to the end, so it keeps any further
			// spaces.
			int tmp1 = Description.indexOf(' ', tmp0 + 1);
			int tmpEnde = Description.length();
            // Text with fewer than two spaces is replaced by a placeholder that does have two, so
            // the substring calls below get valid indices.
            if (tmp0 == -1 || tmp1 == -1 || tmpEnde == 0) {
				Description = "?????? ?-? ????";
				tmp0 = Description.indexOf(' ', 0);
				tmp1 = Description.indexOf(' ', tmp0 + 1);
				tmpEnde = Description.length();
			}

			String yz[] = new String[3];

            yz[0] = Description.substring(0, tmp0);
			yz[1] = Description.substring(tmp0 + 1, tmp1);
			yz[2] = Description.substring(tmp1 + 1, tmpEnde);

			int txtSize = getSmallerSide(c) / 5;
            this.p.setTextSize(txtSize);
            this.p.setTextAlign(Paint.Align.CENTER);

            for (int i = 0; i < 3; i++)
				for (int x = 0; x < yz[i].length(); x++) {
					for (int vx = -1; vx < 2; vx++) {
						{
                            // This runs once per word, with vy = i − 1, so the three words sit
                            // 0.7·center.y above the centre, on it, and the same distance below.
                            for (int vy = -1 + i; vy < 0 + i; vy++) {
								// Each character sits in the middle of one of L equal slots across
								// the width. For example, with L = 3 and center.x = 500, the x
								// positions are 167, 500 and 833.
								Point o = new Point(center.x + (int) (((-(float) yz[i].length() + 1.0f) / 2.0f + x) * center.x / yz[i].length() * 2.0f), center.y + (int) (0.7 * vy * center.y));
								//draw ovals for 'o' and '-', the character otherwise
								switch (yz[i].charAt(x)) {
								case 'o':
								case '-':

									p.setStyle(Paint.Style.STROKE);
                                    p.setStrokeWidth(getSmallerSide(c) / 40 + 1);
                                    int d = getSmallerSide(c) / 8;
                                    // For a smaller side of 800, d = 100. 'o' gets half-width 50,
                                    // which makes the rounded shape a circle; '-' with L = 3 gets
                                    // half-width 133, a wide pill shape.
                                    int s = yz[i].charAt(x) == 'o' ? d / 2 : getSmallerSide(c) / 2 / yz[i].length();

                                    RectF rF = new RectF(o.x - s, o.y - d / 2, o.x + s, o.y + d / 2);
                                    c.drawRoundRect(rF, d / 2, d / 2, p);

                                    p.setStyle(Paint.Style.FILL);

                                    // The filled inner shape is inset by d/4 on every side of the
                                    // outline.
                                    RectF rF1 = new RectF(o.x - s + d / 4, o.y - d / 4, o.x + s - d / 4, o.y + d / 4);
                                    c.drawRoundRect(rF1, d / 4, d / 4, p);
                                    break;
                                default:
                                    //draw the character
                                    p.setStyle(Paint.Style.FILL);
                                    // The baseline is moved down by a third of the text size so
                                    // the glyph sits near the row's centre.
                                    c.drawText(String.format("%c", yz[i].charAt(x)), center.x + ((-(float) yz[i].length() + 1.0f) / 2.0f + x) * center.x / yz[i].length() * 2.0f, center.y + (int) (0.7 * vy * center.y) + txtSize / 3, p);
                                    break;
                                }
                            }
						}

					}
                }
        }


		return (features);
	}

    @Override
    public String getTitle(String cmd) {
        return ("Rot/Gr\u00fcn-Test");
    }

    @Override
	public void init(MainActivity ma) {
		myActivity = ma;
		TIDs = new int[] { 1004 };
	}
}
