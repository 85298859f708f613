/*
 * Implements a visus toolbar button with a fixed image and command. Like the mask button, its
 * click, long-click and setState handlers do nothing and return false.
 */
package com.garretro.phorcontrol.ui;

import android.widget.TextView;

import com.garretro.phorcontrol.R;

class Select_Visus extends Select_ {

	public Select_Visus(UI _ui) {
		super (_ui);
        setImage(R.drawable.btn_dev_0);
        cmd[0] = "K123";
        TextView info = new TextView(ui.myActivity);
	}

    @Override
    boolean longClick() {
        return false;
    }

    @Override
    boolean click() {
        return false;
    }

	@Override
	boolean setState(int state) {
		return false;
	}

}
