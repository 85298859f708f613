/*
 * Implements a mask toolbar button that shows a fixed image and command. Its click, long-click and
 * setState handlers do nothing and return false.
 */
package com.garretro.phorcontrol.ui;

import android.widget.TextView;

import com.garretro.phorcontrol.R;

class Select_Mask extends Select_ {

	public Select_Mask(UI _ui) {
		super (_ui);
		setImage(R.drawable.quant8);
		cmd[0] = "K123";
		TextView info = new TextView(ui.myActivity);
	}

    @Override
    boolean longClick () {
        return false;
    }

    @Override
    boolean click () {
        return false;
    }

	@Override
	boolean setState(int state) {
		return false;
	}

}
