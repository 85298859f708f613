/*
 * Base for two-state toggle buttons drawn as a FrameLayout background: each tap flips state
 * between CLICK and LONGCLICK, shows res[state] and then asks the subclass hook whether to send
 * the click command. A long press sends its command unless the subclass hook handles it.
 */
package com.garretro.phorcontrol.ui;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garretro.phorcontrol.R;

//filterselect
abstract class Filter_ extends FrameLayout {
	public static final int CLICK = 0;
	public static final int LONGCLICK = 1;
	UI ui;
	private final float relationSizeFilter2Button = 0.6f;
	ImageView imageview;
	int ImageRes;
	String[] cmd = new String[2];
	Dialog[] dlg = new Dialog[2];
	int res[] = {R.drawable.filter_empty, R.drawable.filter_open};
	int state = 0;
	
	public Filter_(UI _ui)
	{
		super(_ui.myActivity);
		ui = _ui;
		imageview = new ImageView(ui.myActivity);
	}
	public Filter_(UI _ui, String _cmd_click, String _cmd_longclick, Dialog _dlg_click, Dialog _dlg_longclick)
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

                // Zustand umschalten
                switch(state) {
	                case CLICK:

	                	state = LONGCLICK;
	                	setBackgroundResource(res[state]);
	                	break;
	                case LONGCLICK:

	                	state = CLICK;
	                	setBackgroundResource(res[state]);
	                	break;
                }
        		// The flip happens before click(), so subclasses read the new state; here a true
        		// result, not false as in Select_, lets cmd[CLICK] be sent.
        		boolean rVal = click();

        		if(rVal && cmd[CLICK]!=null)
        			ui.myActivity.send(cmd[CLICK]);
            }
        });        

        setOnLongClickListener( new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
        		if(!longClick() && cmd[LONGCLICK]!=null)
        			ui.myActivity.send(cmd[LONGCLICK]);
        		// Returning false leaves the long press unconsumed, so Android also delivers a
        		// click when the finger lifts, which toggles state as well.
        		return false;
            }
        });
        setSize();
        setBackgroundResource(R.drawable.filter_empty);
	}
	
	abstract boolean setState(int newState);
	/**
	 * Needs existing layout params, so the view must already be in a parent; with a size of 600 by
	 * 1000 it becomes 72 wide and 66 high.
	 */
	void setSize()
	{
		ViewGroup.LayoutParams params = getLayoutParams();
		params.height = (int)(0.066f*ui.size.y);
		params.width  = (int)((ui.size.x*relationSizeFilter2Button)/5);
		
        setLayoutParams(params);
	}
	abstract boolean longClick();
	abstract boolean click();
}
