/*
 * Invisible placeholder that still takes up its grid cell; its hooks return true, so it never
 * sends anything.
 */
package com.garretro.phorcontrol.ui;

import android.view.View;

//platzhalter untere haelfte
class Select_Empty extends Select_ {

	public Select_Empty(UI _ui) {
		super(_ui);
		this.setVisibility(View.INVISIBLE);
	}

	@Override
	boolean setState(int newState) { return true; }

	@Override
	boolean longClick() {return true;}

	@Override
	boolean click() {return true;}

}
