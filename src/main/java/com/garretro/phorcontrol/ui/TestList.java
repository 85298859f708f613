/*
 * Implements a horizontally scrolling strip of Test views held in one inner horizontal
 * LinearLayout. addTest appends or inserts a single test, and setTests replaces the whole list.
 * The constructor gives the strip and the inner row their layout params. init then overwrites the
 * size of both to full screen width and 11% of screen height, so ui.size must be known before init
 * runs.
 */
package com.garretro.phorcontrol.ui;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.garretro.phorcontrol.Test;

import java.util.LinkedList;

public class TestList extends HorizontalScrollView {

	UI ui;
	LinearLayout ll;
	
	public void addTest (Test t, int pos) {
		// Passing -1 appends the test at the end, and any other value is the insert index handed
		// to addView.
		if (pos == -1)
			ll.addView(t);
		else
			ll.addView(t,pos);
	}
	
	public TestList(UI _ui) {
		super(_ui.myActivity);
		ui = _ui;

        this.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(ll = new LinearLayout(ui.myActivity),new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,1.0F));
        ll.setOrientation(LinearLayout.HORIZONTAL);
        
	}
	
	public void setTests(LinkedList<Test> llTest) {
		// Clears the old tests first, so the strip ends up holding exactly the given list, in its
		// order.
		ll.removeAllViews();
        for (Test t: llTest) {
            ll.addView(t);
        }
	}
	

	void init() {
		setSize();
        setBackgroundColor(0x2F0000FF);
        set_llSize();
        ll.setBackgroundColor(0x2F0000FF);
	}

	private void set_llSize() {
        ViewGroup.LayoutParams params = ll.getLayoutParams();
        // Takes 11% of screen height, cut down to an int, so a 600 px tall screen gives 66 px.
        params.height = (int) (ui.size.y * 0.11F);
        params.width = ui.size.x;
        ll.setLayoutParams(params);
    }

    private void setSize() {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = (int) (ui.size.y * 0.11F);
        params.width = ui.size.x;
        setLayoutParams(params);
    }
}
