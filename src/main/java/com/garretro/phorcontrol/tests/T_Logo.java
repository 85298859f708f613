/*
 * Test with ID 0 that draws nothing: show returns a new, empty features object without touching
 * the canvas, and getTitle returns null.
 */
package com.garretro.phorcontrol.tests;

import android.graphics.Canvas;

import com.garretro.phorcontrol.MainActivity;

public class T_Logo 	extends T_LEER
{


    @Override
    public boolean Stop() {
        return super.Stop();
    }


    @Override
	public void init(MainActivity ma) {
        myActivity =  ma;
        TIDs = new int[]{0};
    }



	@Override
	public T___Features show(Canvas c, String cmd) {
		T___Features features = new T___Features();
		return features;
	}

	@Override
	public String getTitle(String cmd) {
		return null;
	}


}
