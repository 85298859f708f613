/*
 * Base for the grid buttons in Ctrl: a tap or long press first asks the subclass hook, and only
 * when the hook returns false and a command exists is that command sent through the activity. init
 * wires the listeners and sizes the button; setImage must come first, since init reapplies
 * ImageRes.
 */
package com.garretro.phorcontrol.ui;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

abstract class Select_ extends ImageButton {
	public static final int CLICK = 0;
	public static final int LONGCLICK = 1;
	UI ui;
	int ImageRes; // wird über setImage gesetzt
	String[] cmd = new String[2];
	Dialog[] dlg = new Dialog[2];
	
	public Select_(UI _ui)
	{
		super(_ui.myActivity);
		ui = _ui;
	}
	public Select_(UI _ui, String _cmd_click, String _cmd_longclick, Dialog _dlg_click, Dialog _dlg_longclick)
	{
		super(_ui.myActivity);
		ui = _ui;

		cmd[0] = _cmd_click;
		cmd[1] = _cmd_longclick;
		dlg[0] = _dlg_click;
		dlg[1] = _dlg_longclick;
	}
	
	void init()
	{
        setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
            	
        		boolean rVal = click();
        		
        		if(rVal || cmd[CLICK]==null) return;
        		
        		ui.myActivity.send(cmd[CLICK]);
            }
        });        

        setOnLongClickListener( new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
        		if(!longClick() && cmd[LONGCLICK]!=null)
        			ui.myActivity.send(cmd[LONGCLICK]);
        		// Consuming the long press stops a click from also firing on release.
        		return true;
            }
        });
        
        setScaleType(ImageView.ScaleType.FIT_CENTER);
        
        setSize();
        setImageResource(ImageRes);
	}
	abstract boolean click();
	abstract boolean longClick();
	/**
	 * setState
	 * Änderung des Zustandes
	 */
	abstract boolean setState(int newState);
	/**
	 * setImage (Resource)
	 * Bild des Buttons
	 */
	boolean setImage(int ImageID)
	{
        setPadding(0,0,0,0);		
		this.ImageRes = ImageID;
		setImageResource(ImageID);
		return false;
	}
	/**
	 * Requires layout params, which Ctrl provides by adding the button to a TableRow before init;
	 * five buttons fill the width, and four rows take 44 % of the height.
	 */
	void setSize()
	{
		ViewGroup.LayoutParams params = getLayoutParams();
		params.height = (int)(ui.size.y*0.11f);
		params.width  = ui.size.x/5;
		
        setLayoutParams(params);
	}
}
