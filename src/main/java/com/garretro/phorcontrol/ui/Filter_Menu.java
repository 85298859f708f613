/*
 * Menu button that, when toggled on, fills the test view's menu frame with a column of entries for
 * connecting, device configuration, favourite tests, about and return. Opening and closing run
 * through the inherited toggle: a tap flips state, then click() shows or clears the entries to
 * match. The about entry swaps the frame's content for the about menu, whose return entry brings
 * this menu back.
 */
package com.garretro.phorcontrol.ui;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.garretro.phorcontrol.Bluetooth;
import com.garretro.phorcontrol.CfgDevice2;
import com.garretro.phorcontrol.R;

public class Filter_Menu extends Filter_ {
    private LinearLayout ll_Entries;
    private Menu_Entry cfgDevEntry;
    Filter_Menu_About menu_about;
		
	public Filter_Menu(UI _ui)
	{
		super(_ui);
		res[CLICK] =  R.drawable.filter_menu;
		res[LONGCLICK] = R.drawable.filter_menu;
		setBackgroundResource(R.drawable.filter_menu);
		
		ll_Entries = new LinearLayout(ui.myActivity);
		ll_Entries.setOrientation(LinearLayout.VERTICAL);
		ll_Entries.setGravity(Gravity.CENTER); 
		ll_Entries.addView( new Menu_Entry(ui, R.string.ui_connect){
			@Override
			boolean onclick()
			{ui.myActivity.openDialog_DeviceList(); return false;}
		});		
		ll_Entries.addView( cfgDevEntry=new Menu_Entry(ui, R.string.ui_config_dev){
			@Override
			boolean onclick()
			{
				if(ui.myActivity.device.cfg==null)
					ui.myActivity.device.cfg = new CfgDevice2(ui.myActivity.device);
				// The device config object is created on first use and reused on later clicks.
				ui.myActivity.device.cfg.show(); return false;
			}
		});
		// cfgDevEntry keeps referring to the device-config entry above. show()
		// enables and colours that one.
		ll_Entries.addView( new Menu_Entry(ui, R.string.ui_config_favtest){
			@Override
			boolean onclick() { 
				// A new UI_Specials is built on each click, and the activity's flag is set before
				// it is shown.
				UI_Specials ui_sp = new UI_Specials(ui.myActivity.device);
				ui.myActivity.specialsIsShown = true;
				ui_sp.show(); 
				return false;
			}
		});
		ll_Entries.addView( new Menu_Entry(ui, R.string.ui_config_tab){
			@Override
			boolean onclick()
			{ 
				return false;
			}
		});
		ll_Entries.addView( new Menu_Entry(ui, R.string.ui_about){
			@Override
			boolean onclick()
			{menu_about.show(true); return false;}
		});
		// The about entry reads this field only when clicked, which is after the constructor has
		// set it.
		menu_about = new Filter_Menu_About(ui);
		// Leerzeile
		ll_Entries.addView( new LinearLayout(ui.myActivity));
		
		Menu_Entry me= new Menu_Entry(ui, R.string.ui_return){
			@Override
			boolean onclick()
			{show(false); return false;}
		};
		ll_Entries.addView(me);
	}
	void show(boolean b)
	{
		ui.testView.fl_menu.removeAllViews();
		if(b) ui.testView.fl_menu.addView(ll_Entries);
		// Keeping state in step means the next tap after closing through the return entry opens
		// the menu again.
		state = b?1:0;
		if(b){
			// Without a Bluetooth module the config entry is greyed out and cannot be clicked.
			if(ui.myActivity.mBluetoothModul==null)
				cfgDevEntry.setEnabled(false);
			else{
				cfgDevEntry.setEnabled(true);
				// The entry is green only when the module is connected, and red for any other value.
				if(ui.myActivity.mBluetoothModul.getState()==Bluetooth.BTSTATE_CONNECTED)
					cfgDevEntry.setTextColor(Color.GREEN);
				else
					cfgDevEntry.setTextColor(Color.RED);
			}
		}
	}
    @Override
	void init()
	{
    	super.init();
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
