/*
 * A placeholder test that sets no IDs, draws nothing and returns null from show and getTitle; Stop
 * only defers to the parent.
 */
package com.garretro.phorcontrol.tests;

import android.graphics.Canvas;

import com.garretro.phorcontrol.MainActivity;

/** &gt;DUMMY<; */
public class T_DUMMY extends T_LEER
{
	@Override
	public T___Features show(Canvas c, String cmd) 
	{
		return null;
	}

	@Override
	public void init(MainActivity ma) 
	{
	}

	@Override
	public String getTitle(String cmd) 
	{
		return null;
	}

	@Override
	public boolean Stop() 
	{
		return super.Stop();
	}

};
