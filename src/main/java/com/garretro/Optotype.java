package com.garretro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Makes the optotype bitmaps: Landolt rings, Snellen E and signs from the fonts in res/raw. Each is
 * size x size with the sign centred; the *Alpha methods give an alpha mask that the caller colours
 * with its Paint.
 */
public class Optotype
{
	Context context;
	HashMap<String, Typeface> fonts = new HashMap<String, Typeface>();

	public Optotype(Context context, boolean inverted)
	{
		this.context = context;
	}

	/** A black ring of outer diameter size, stroke and gap size/5, its gap toward the clock hour. */
	public Bitmap Landolt(int clockDirection, int size)
	{
		size = Math.max(size, 1);
		Bitmap bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bmp);
		float stroke = size / 5f, mid = size / 2f;
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(Color.BLACK);
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(stroke);
		c.drawCircle(mid, mid, mid - stroke / 2, p);
		// the nearest multiple of 45 degrees to the hour's angle, clockwise from 12
		c.rotate(Math.round(clockDirection % 12 * 30 / 45f) * 45, mid, mid);
		Paint gap = new Paint();
		gap.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		c.drawRect(mid - stroke / 2, 0, mid + stroke / 2, mid, gap);
		return bmp;
	}

	public Bitmap LandoltAlpha(int clockDirection, int size)
	{
		return Landolt(clockDirection, size).extractAlpha();
	}

	/** A Snellen E of 5 x 5 units, its prongs toward 'N', 'E', 'S' or 'W'. */
	public Bitmap SnellenAlpha(char direction, int size)
	{
		size = Math.max(size, 1);
		Bitmap bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bmp);
		float u = size / 5f, mid = size / 2f;
		int turn = "ESWN".indexOf(Character.toUpperCase(direction));
		c.rotate(Math.max(turn, 0) * 90, mid, mid);
		Paint p = new Paint();
		p.setColor(Color.BLACK);
		c.drawRect(0, 0, u, size, p);
		for (int bar = 0; bar < 5; bar += 2)
			c.drawRect(0, bar * u, size, (bar + 1) * u, p);
		return bmp.extractAlpha();
	}

	/** The sign's text in the font of the set, as high as size allows. */
	public Bitmap SignAlpha(String set, String sign, int size)
	{
		size = Math.max(size, 1);
		Bitmap bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Typeface font = font(set);
		if (font != null && sign != null && sign.length() > 0)
		{
			Canvas c = new Canvas(bmp);
			Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
			p.setColor(Color.BLACK);
			p.setTypeface(font);
			p.setTextSize(size);
			Rect r = new Rect();
			p.getTextBounds(sign, 0, sign.length(), r);
			if (r.width() > 0 && r.height() > 0)
			{
				float scale = Math.min((float) size / r.width(), (float) size / r.height());
				c.translate(size / 2f, size / 2f);
				c.scale(scale, scale);
				c.drawText(sign, -r.exactCenterX(), -r.exactCenterY(), p);
			}
		}
		return bmp.extractAlpha();
	}

	/** scale is relative to a sign of 200 px. */
	public Bitmap SignAlpha(String set, String sign, double scale)
	{
		return SignAlpha(set, sign, (int) Math.round(200 * scale));
	}

	/** The font of a set, copied once from its raw resource; null when there is none. */
	Typeface font(String set)
	{
		if (fonts.containsKey(set))
			return fonts.get(set);
		Typeface font = null;
		int id = context.getResources().getIdentifier(set, "raw", context.getPackageName());
		if (id != 0)
		{
			File file = new File(context.getCacheDir(), set + ".ttf");
			try (InputStream in = context.getResources().openRawResource(id);
					FileOutputStream out = new FileOutputStream(file))
			{
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0;)
					out.write(buffer, 0, n);
				out.close();
				font = Typeface.createFromFile(file);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		fonts.put(set, font);
		return font;
	}
}
