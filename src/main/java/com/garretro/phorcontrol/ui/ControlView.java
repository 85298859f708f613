/*
 * Builds a vertical layout with a TestList on top and a lower horizontal row whose left column
 * holds a Select_Group; init must run after construction, once ui.size is known, to set the final
 * pixel sizes and initialise the list.
 */
package com.garretro.phorcontrol.ui;

import android.view.ViewGroup;
import android.widget.LinearLayout;

//die Hauptsteuerung
class ControlView extends LinearLayout {
    UI ui;
	TestList sv;
	private LinearLayout ll_horizontal_lower; // beinhaltet ll_vertical_left
	private LinearLayout ll_vertical_left;

	public Select_Group select_standard;
		
	public ControlView(UI _ui) {
		super(_ui.myActivity);
		ui = _ui;
		
    	setOrientation(LinearLayout.VERTICAL);
    	LayoutParams layparam = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,1);
    	setLayoutParams(layparam);

    	addView(sv = new TestList(ui));
		
		ll_horizontal_lower = new LinearLayout(ui.myActivity);
		ll_horizontal_lower.setOrientation(LinearLayout.HORIZONTAL);
		layparam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		ll_horizontal_lower.setLayoutParams(layparam);
		addView(ll_horizontal_lower);
		// nur zum Test:
		ll_horizontal_lower.setBackgroundColor(0xff00ffff);
		
	  	ll_vertical_left = new LinearLayout(ui.myActivity);
	  	ll_vertical_left.setOrientation(LinearLayout.VERTICAL);
	  	layparam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
	  	ll_vertical_left.setLayoutParams(layparam);
		ll_horizontal_lower.addView(ll_vertical_left);
	  	
		ll_vertical_left.addView(select_standard = new Select_Group(_ui));
	}
	
    void init()
    {
    	setSize();
    	setBackgroundColor(0xffff0000);
    	sv.init();
		set_ll_vertical_left_Size ();
    }

    /**
     * Relies on the layout params set in the constructor; with ui.size.y 1000 the view gets 550
     * pixels of height and the full width.
     */
    private void setSize()
    {
    	ViewGroup.LayoutParams params = getLayoutParams();
		params.height = (int)((float)ui.size.y*0.55f);
		params.width  = ui.size.x;
        setLayoutParams(params);
    }

    /**
     * For a size of 600 by 1000 the left column becomes 440 high and 120 wide, which is 44 % of
     * the height and 20 % of the width.
     */
    private void set_ll_vertical_left_Size()
    {
    	ViewGroup.LayoutParams params = ll_vertical_left.getLayoutParams();
		params.height = (int)((float)ui.size.y*0.88f/2);
		params.width  = (int)((float)ui.size.x*0.4f/2);

		ll_vertical_left.setBackgroundColor(0xffffaaaa);
		
		ll_vertical_left.setLayoutParams(params);
    }
 }
