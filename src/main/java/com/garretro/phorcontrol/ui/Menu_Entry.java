/*
 * Text button for the menus: subclasses supply onclick, which every tap calls with its result
 * unused, and setEnabled also switches the text between green and grey.
 */
package com.garretro.phorcontrol.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

abstract class Menu_Entry extends Button {
	private UI ui;
	private int TextColor =0xff00ff00, TextColorDisabled = 0xffcccccc;
	
	Menu_Entry(UI _ui, int Res){
		super(_ui.myActivity);
		ui = _ui;
		setText(Res);
		start();
	}
	Menu_Entry(UI _ui, String text){
		super(_ui.myActivity);
		ui = _ui;
		setText(text);
		start();
	}
	void start(){
		
		setTextColor(TextColor);
		// Text size scales with screen height, so 1000 gives 15 after integer division; the width
		// is half the screen.
		this.setTextSize(ui.size.y*3/200);

		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.width = ui.size.x/2;

		setLayoutParams(lp);
	    
	    setOnClickListener(new View.OnClickListener() {
	        @Override public void onClick(View v) {
	        	onclick();
	        }});
	}
	@Override
	public void setEnabled(boolean enabled)
	{
		setTextColor(enabled?TextColor:TextColorDisabled);
		super.setEnabled(enabled);
	}
	abstract boolean onclick();
}
