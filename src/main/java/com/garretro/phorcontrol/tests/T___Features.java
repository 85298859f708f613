package com.garretro.phorcontrol.tests;

import android.graphics.Color;

import com.garretro.phorcontrol.Standards;

/**
 * Flags and values a test's show returns; all are off or null by default.
 */
public class T___Features{
	public boolean isVisus=false;//the T shows visus test.
	
	public boolean isDeep=false;//if the T shows something 3D-like
	public boolean isStereo=false;//the T shows on left and right simultaneously.
	public boolean isLight=false;//the background of the T is sometimes light. so it can dazzle, even if it does not mean to...
	
	
	public boolean testUsesAlwaysRedGreen=false;//if the T always uses Red Green, e.g. Worth
	
	/**
	 * The show methods here overwrite it with the value Draw.fillBg returns.
	 */
	public int bgColor=Color.WHITE;
	public String extraInfo=null;
	
	public boolean rgBG=false; //polarizationswahl-für den stereo-ring.

	public boolean supportsContrast=false;
	
	public Standards innerStd=null;
}
