/*
 * Secondary menu reached from the main menu: show(true) puts a single return entry in the test
 * view's menu frame, and that entry reopens the main menu in the same frame; show(false) only
 * clears the frame.
 */
package com.garretro.phorcontrol.ui;

import android.view.Gravity;
import android.widget.LinearLayout;

import com.garretro.phorcontrol.R;

public class Filter_Menu_About extends Filter_ {
    private LinearLayout ll_Entries;
		
	public Filter_Menu_About(UI _ui)
	{
		super(_ui);
		res[CLICK] =  R.drawable.filter_menu;
		res[LONGCLICK] = R.drawable.filter_menu;
		setBackgroundResource(R.drawable.filter_menu);
		
		ll_Entries = new LinearLayout(ui.myActivity);
		ll_Entries.setOrientation(LinearLayout.VERTICAL);
		ll_Entries.setGravity(Gravity.CENTER); 
		ll_Entries.addView( new Menu_Entry(ui, R.string.ui_return){
			@Override
			boolean onclick()
			{ui.testView.menu_main.show(true); return false;}
		});
	}
	void show(boolean b)
	{
		ui.testView.fl_menu.removeAllViews();
		if(b) ui.testView.fl_menu.addView(ll_Entries);
	}
    @Override
	void init()
	{
    	super.init();
    	// Replaces the empty-filter background that super.init sets.
    	setBackgroundResource(res[CLICK]);
	}
	
	@Override
	boolean setState(int newState) {
		return false;
	}
	
	@Override
	boolean click() {
		show(state==1?true:false);
        return false;
	}

	@Override
	boolean longClick() {
		return false;
	}

}
