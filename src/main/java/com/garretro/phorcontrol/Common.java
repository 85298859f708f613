/*
 * Shared static helpers: a reference size based on the screen width, digit and number parsing,
 * version parts, unique view ids and one-pixel divider lines. The activity and the screen size are
 * static fields, so every caller sees the values that were assigned last.
 */
package com.garretro.phorcontrol;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;

import java.util.concurrent.atomic.AtomicInteger;

/*
 * Allgemeine Definitionen, die alle Klassen kennen duerfen 
 */
public class Common
{
	public static final int CheckVersionLower = -1;
	public static final int CheckVersionEqual = 0;
	public static final int VersionHigher = 1;

	static MainActivity myActivity;
	static int width;
	static int height;

	Common(MainActivity ma)
	{
		myActivity = ma;
	}

	/**
	 * One twentieth of the stored width: 1080 gives 54.0, and an unset width gives 0.
	 */
	public static float getRefDimVal()
	{ return (float)width / 20.0f; }

	/**
	 * Returns the digit at a zero-based position counted from the right, ignoring the sign:
	 * getDigit(4567, 2) builds z = 100 and gives (4567 % 1000) / 100 = 5.
	 */
	public static int getDigit(int zahl, int dezimalstelle)
	{
		if(zahl < 0) zahl = -zahl;
		int z = 10; for(int j = 0;j < dezimalstelle;j++) z *= 10; z /= 10;
		return (zahl % (z*10)) / z;
	}

	/**
	 * Reads an optional minus and then leading digits, stopping at the first other character:
	 * "-12a" gives -12, while null, "" and "abc" give 0. There is no overflow check.
	 */
	public static int atoi(String string)
	{
		if(string == null) return 0;
		if(string.length() == 0) return 0;
		
		int rslt = 0;
		boolean bMinus = (string.charAt(0)=='-')?true:false;

		for(int i = (bMinus)?1:0;i < string.length();i++)
		{
			final char c = string.charAt(i);
			if(c < '0' || c > '9') break;
			rslt = rslt * 10 + (c - '0');
		}
		if(bMinus) rslt = -rslt;
		return rslt;
	}

	int getMainVersion(String version)
	{
		return atoi(version);
	}

	/**
	 * Returns the number after the first '.' or ',': "3.14" gives 14. Without a separator,
	 * substring starts past the end and throws.
	 */
	int getSubVersion(String version)
	{
		int i;
		for(i = 0;i<version.length();i++)
		{
			if(version.charAt(i) == '.' || version.charAt(i) == ',') break;
		}
		String sub = version.substring(i + 1);
		return atoi(sub);
	}

	/**
	 * Generate a value suitable for use in {@link View#setId(int)}. This value will not collide with ID values generated at build time by aapt for R.id.
	 *
	 * @return a generated ID value
	 */
	public static int generateViewId()
	{
		// Compare-and-set loop: if another thread changed the counter in between, it reads the
		// counter again. Ids run from 1 to 0xFFFFFF and then restart at 1.
		for (;;)
		{
			final int result = sNextGeneratedId.get();
			int newValue = result + 1;
			if (newValue > 0x00FFFFFF)
				newValue = 1; // Roll over to 1, not 0.

			if (sNextGeneratedId.compareAndSet(result, newValue))
			{
				return result;
			}
		}
	}

	private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

	/**
	 * Appends a full-width, one-pixel dark grey line to the group.
	 */
	public static void divider2(ViewGroup vg, Context con)
	{
		View v = new View(con);
		v.setLayoutParams(
			new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
		v.setBackgroundColor(Color.rgb(51, 51, 51));
		vg.addView(v);
	}
	public static void divider3(ViewGroup vg)
	{
		View v = new View(vg.getContext());
		v.setLayoutParams(
			new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
		v.setBackgroundColor(Color.rgb(51, 51, 51));
		vg.addView(v);
	}

}
