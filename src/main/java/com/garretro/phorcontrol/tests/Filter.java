/*
 * Holds one integer constant, CONTRAST, with value 0.
 */
package com.garretro.phorcontrol.tests;

public class Filter
{
	public static final int CONTRAST = 0;
}
