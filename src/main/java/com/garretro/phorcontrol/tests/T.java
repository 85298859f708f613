/*
 * Contract for a test screen that can be checked, started and stopped, drawn on a Canvas or by
 * draw mode, fed touches and text commands, and asked for its IDs, start command, control views
 * and drawables.
 */
package com.garretro.phorcontrol.tests;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.garretro.phorcontrol.Device;
import com.garretro.phorcontrol.MainActivity;

public interface T
{
	/**
	 * Grey levels for the three states: active is the lightest at 220 and done the darkest at 180.
	 */
	int color_inactive = Color.rgb(200, 200, 200);
	int color_active = Color.rgb(220, 220, 220);	
	int color_done = Color.rgb(180, 180, 180);

	boolean CanStart();
	boolean Start(int screenPositionY);
	boolean Stop();
	
	void init(MainActivity myActivity);
	
	T___Features show(Canvas c, String drawMode);
	T___Features show(String drawMode);
	void show(Device.State devState);
	int onTouched(Point p);
	int getID();
	int[] getIDs();
	String getStartCmd();
	boolean interprete(String command);
	ScrollView getControlView();
	LinearLayout getControlItem(String string);
	Drawable getDrawable(String string);
	
	// Konstanten fuer die Dialog Anwendung
	public final int TOUCH_CHANGED_NOTHING = 0x00;		// Touch Event hat keine Änderung an einem Objekt vorgenommen.
	/**
	 * The touch constants are distinct bits, 0, 1, 2 and 4, so an int result such as onTouched's
	 * can combine several by bitwise OR; 0 means nothing changed.
	 */
	public final int TOUCH_CHANGED_RESULTS = 0x01;
	public final int TOUCH_NEEDS_REFRESH = 0x02;
	public final int TOUCH_FINISHED_RESULTS = 0x04;
	
	// fuer Dialog Ergebnis Anzeige
	public final int RESULT_NOT_CHECKED_YET = 0x001;
	/**
	 * The result states are distinct bits as well, so each can be tested with a mask.
	 */
	public final int RESULT_IDENTIFIED = 0x002;
	public final int RESULT_NOT_IDENTIFIED = 0x004;
	
}
