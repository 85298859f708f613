/*
 * Shows a cross-section image on a white background. It picks the German-labelled drawable when
 * the default language is "de", and the other drawable otherwise. The bitmap is decoded on each
 * call, scaled to the full canvas height with its aspect ratio kept, and centred horizontally. The
 * title is cmd unchanged.
 */
package com.garretro.phorcontrol.tests;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.garretro.phorcontrol.MainActivity;
import com.garretro.phorcontrol.R;

import java.util.Locale;

public class T_Querschnitt extends T_LEER {

    @Override
	public void init(MainActivity ma) {
        TIDs = new int[] { 22300 };
        myActivity = ma;
    }

    @Override
    public T___Features show(Canvas c, String cmd) {
		Draw.fillBg(c, Color.WHITE);
		p = new Paint();
		Bitmap bg;
		if (Locale.getDefault().getLanguage().equalsIgnoreCase("de")) {
			bg = BitmapFactory.decodeResource(myActivity.getResources(), R.drawable.auge_de);
		} else {
			bg = BitmapFactory.decodeResource(myActivity.getResources(), R.drawable.auge_xx);
		}

		// For example, on a 1000×600 canvas a 400×300 bitmap gets dw = 800 and is drawn from x =
		// 100 to x = 900. If dw is wider than the canvas, the left edge goes negative and the
		// sides are cut off.
		int dw = c.getHeight() * bg.getWidth() / bg.getHeight();
		c.drawBitmap(bg, new Rect(0, 0, bg.getWidth(), bg.getHeight()), new Rect((c.getWidth() - dw) / 2, 0, c.getWidth() - (c.getWidth() - dw) / 2, c.getHeight()), p);
		return (features);
    }

    @Override
    public String getTitle(String cmd) {
        return (cmd);
    }

}
