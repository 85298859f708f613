/*
 * Decides whether the cell at (x, y) is visible under the mask mode held in state, comparing
 * against pos in single-cell, row and column modes.
 */
package com.garretro.phorcontrol.tests;

import android.graphics.Point;

final class Mask
{
	Point pos;
	/**
	 * Starts as STATE.NOT_DEFINED; pos must be set before Single, Row or Col is used.
	 */
	int state = -1;	// TODO auf private z.b. ueber Get / Set Methoden umstellen
	static final class STATE{
		static final int NOT_DEFINED = -1;
		// fuer Tests relevante Werte
		static final int All = 0;
		static final int Single = 1;
		static final int Row = 2;
		static final int Col = 3;
		static final int Off = 4;
	}
	
	boolean isOptoVisible(int x, int y)
	{
		boolean result = true;
		// All, Off, NOT_DEFINED and any unknown value leave result true.
		switch(state)
		{
			case STATE.All:
			break;
			case STATE.Single:
			result = (y == pos.y && x == pos.x);
			break;
			case STATE.Row:
			result = (y == pos.y);
			break;
			case STATE.Col:
			result = (x == pos.x);
			break;
		}
		return result;
	}

}
