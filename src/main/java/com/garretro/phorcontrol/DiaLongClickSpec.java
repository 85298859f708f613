/*
 * Builds its layout once and is refilled for each test: the image is three button heights tall
 * above one text line, and showDialog sets the test's picture, text and title before showing the
 * dialog.
 */
package com.garretro.phorcontrol;

import android.app.Dialog;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shown on a long click of a favourite test button: the test's picture, number and name.
 */
public class DiaLongClickSpec extends Dialog
{
	ImageView image;
	TextView text;

	public DiaLongClickSpec(MainActivity ma)
	{
		super(ma);
		LinearLayout ll = new LinearLayout(ma);
		ll.setOrientation(LinearLayout.VERTICAL);
		image = new ImageView(ma);
		ll.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				ma.getResources().getDimensionPixelSize(R.dimen.button_height) * 3));
		text = new TextView(ma);
		ll.addView(text);
		setContentView(ll);
		setCanceledOnTouchOutside(true);
	}

	public void showDialog(Test t)
	{
		image.setImageResource(t.ResID);
		// The number is padded to five digits, so test 42 named X reads "00042 X".
		text.setText(String.format("%05d %s", t.No, t.Name));
		setTitle(t.Name);
		show();
	}
}
