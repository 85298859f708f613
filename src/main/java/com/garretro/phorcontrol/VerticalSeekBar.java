/*
 * Stands a SeekBar upright by swapping width and height in measuring and sizing, turning the
 * canvas a quarter turn before the usual drawing, and computing progress from touch height itself.
 */
package com.garretro.phorcontrol;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar that stands upright: 0 at the bottom, max at the top.
 */
public class VerticalSeekBar extends SeekBar
{
	public VerticalSeekBar(Context context)
	{
		super(context);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		// Swapping the sizes makes the superclass lay out its track along the view's height.
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected synchronized void onDraw(Canvas c)
	{
		// Turning by -90 degrees and then shifting by -height puts the start of the track at the
		// bottom edge.
		c.rotate(-90);
		c.translate(-getHeight(), 0);
		super.onDraw(c);
	}

	// a progress set from code moves the thumb too
	@Override
	public synchronized void setProgress(int progress)
	{
		super.setProgress(progress);
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			// Height is inverted into progress. With max 100 and height 400, a touch at y 100
			// gives 100 - 25 = 75; the bottom gives 0 and the top gives 100.
			setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
			break;
		}
		return true;
	}
}
