/*
 * ImageButton counterpart of Filter_ without the toggle: a tap sends cmd[CLICK] only when click()
 * returns false, and a long press sends cmd[LONGCLICK] when longClick() returns false, both
 * through the activity's send. setImage must be called before init, which reapplies ImageRes.
 */
package com.garretro.phorcontrol.ui;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

//filterselect
abstract class Filter_2 extends ImageButton {
	public static final int CLICK = 0;
	public static final int LONGCLICK = 1;
	UI ui;
	private final float relationSizeFilter2Button = 0.6f;

	int ImageRes; // wird über setImage gesetzt
	String[] cmd = new String[2];
	Dialog[] dlg = new Dialog[2];
	
	public Filter_2(UI _ui)
	{
		super(_ui.myActivity);
		ui = _ui;
	}
	public Filter_2(UI _ui, String _cmd_click, String _cmd_longclick, Dialog _dlg_click, Dialog _dlg_longclick)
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
        		// Because the long press is not consumed, lifting the finger afterwards also runs
        		// the click listener.
        		return false;
            }
        });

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
	 * Same sizing as Filter_: 60 % of the width split over five buttons, and 6.6 % of the height;
	 * the layout params must already exist.
	 */
	void setSize()
	{
		ViewGroup.LayoutParams params = getLayoutParams();
		params.height = (int)(0.066f*ui.size.y);
		params.width  = (int)((ui.size.x*relationSizeFilter2Button)/5);
		
        setLayoutParams(params);
	}
}
