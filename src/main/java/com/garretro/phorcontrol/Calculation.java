/*
 * Converts a polar radius and angle in degrees to an integer Point, truncating toward zero.
 */
package com.garretro.phorcontrol;

import android.graphics.Point;

public class Calculation
{
	
	Point getPolarPoint(float r, float phi)
	{
		double PI=3.141592653589793;
		double a;
		
		a=phi*PI/180;
		
		return new Point((int)(r*Math.cos(a)),(int)(r*Math.sin(a)));
	}
}
