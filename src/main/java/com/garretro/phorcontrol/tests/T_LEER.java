/*
 * Base for the test-image classes: a subclass's init sets myActivity and the TIDs list, and its
 * show(Canvas, String) paints one image for a command string. show(String) wraps that by making a
 * bitmap the size of the activity's imageView1, drawing into it and displaying it, then records
 * this object as the activity's shownT and the command as lastShown, so show() can redraw it
 * later. Command strings carry a five-digit test ID after the first lowercase 's' and an optional
 * description after '@'; getId, getDescription, getDrawable and getControlItem read these.
 * Start(int) and Stop() set and clear currentID, which subclasses read while drawing.
 */
package com.garretro.phorcontrol.tests;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garretro.phorcontrol.Common;
import com.garretro.phorcontrol.Device;
import com.garretro.phorcontrol.MainActivity;
import com.garretro.phorcontrol.R;
import com.garretro.phorcontrol.define.DEF;

public abstract class T_LEER  implements T{

	public static final  int CONTROL_ITEM_COLOR_NOT = Color.rgb(110, 110, 110);
	public static final int CONTROL_ITEM_COLOR_ACTIVE = Color.rgb(140, 140, 140);
	
	MainActivity myActivity;
	Device.State state;
	public int vRL;
	/**
	 * Holds a single 0 until a subclass's init replaces it; getStartCmd reads only element 0.
	 */
	int[] TIDs = new int[1];
	public int[][] CtrField;
	public String atInfo = "";
	Paint p = new Paint();
	public T___Features features = new T___Features();
	int currentID;
	public Device.State dev_state;

	
	String lastShown = null;	// remember the last command passed to show()

	public T___Features show()
	{
		// Returns null until show(String) has run at least once.
		return (lastShown != null) ? show(lastShown) : null;
	}
	
	
	@Override
	public void show(Device.State _state) {
		dev_state = _state;
		// Draws the state's description onto the canvas reached through myActivity.device.tv, not
		// onto imageView1, so lastShown and shownT stay as they were.
		show(myActivity.device.tv.c, dev_state.description);        
	} 	

	
	@Override
	public T___Features show(String cmd) 
	{
		ImageView iv = (ImageView) myActivity.findViewById(R.id.imageView1);
		// Both sizes must be above zero, because Bitmap.createBitmap throws
		// IllegalArgumentException otherwise, for example before the view has been laid out.
		int w = iv.getWidth();
		int	h = iv.getHeight();
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		T___Features feat = show(canvas, cmd);
		iv.setImageBitmap(bmp);
		myActivity.shownT = this;
		lastShown = cmd;
		return feat;
	}
	
	
	@SuppressLint("DefaultLocale")
	@Override
	public String getStartCmd() 	
	{
		// For TIDs[0] = 21905 this gives "S0011000s21905"; getId finds the ID again because
		// indexOf('s') is case-sensitive and skips the leading 'S'.
		return String.format("S0011000s%05d", TIDs[0]);
	}
	
	
	
	int getSmallerSide(Canvas c)
	{
		return Draw.getSmallerSide(c);
	}
	
	@Override
	public Drawable getDrawable(String cmd) {
		int idRes = R.drawable.x;
		BitmapDrawable d = null;
		if(myActivity != null)
		{
			// An ID of 0, or one that DEF.getTestIdx does not know, falls back to R.drawable.x.
			int TID = getId(cmd);
			if(TID==0)
				idRes = R.drawable.x;
			else
			{
				int idx = DEF.getTestIdx(TID);
				if(idx >= 0)
					idRes = DEF.allSpecials[idx][1];
				else
					idRes = R.drawable.x;
			}
			if(idRes != -1 && idRes != 0)
			{
				Bitmap mBitmap = BitmapFactory.decodeResource(myActivity.getResources(), idRes);
				// The overlay is 5/11 of the source and the image fills only its top-left 6/9; a
				// 110x110 source gives a 50x50 overlay with the picture in 33x33, and the rest is
				// left undrawn.
				int w = mBitmap.getWidth() *  5 / 11;	
				int h = mBitmap.getHeight() *  5 / 11; 
				Bitmap  bmOverlay = Bitmap.createBitmap(w, h, mBitmap.getConfig());
				Canvas canvas = new Canvas(bmOverlay);
				Rect src = new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
				Rect dest  = new Rect(0, 0, w * 6 / 9, h * 6 / 9);
				canvas.drawBitmap(mBitmap, src, dest, null);
				d = new BitmapDrawable(myActivity.getResources(), bmOverlay);
			}
		}
		return d;
	}
	
	public static String getDescription(String cmd)
	{
		String Description = null;
		int start = cmd.indexOf('@');
		// Needs at least two characters after '@': "x@ab" yields "ab", while "x@a" yields null.
		if(start != -1 && cmd.length() > start+2)
			Description = new String(cmd.substring(start+1));
		return Description;			
	}

	  
	@Override
	public int[] getIDs() {
		return TIDs;
	}	
	
	
	public String getProtocol(int POTOCOL_TYPE)
	{	
		return null;
	}	
	
	@Override
	public int onTouched(Point p) {
		return 0;	
	}
	
	
	public boolean Start(Device.State _state) {
		return true;	
	}
	
	
	@Override
	public boolean Start(int ID) {
		// Subclasses read currentID while drawing; Stop sets it back to 0.
		currentID = ID;
		return true;
	}
	
	@Override
	public int getID() {
		return currentID;
	}
 	
	

	@Override
	public boolean Stop() {
		currentID = 0;
		return false;
	}
	
	
	
	//	=============== Support
	

	@Override
	public boolean CanStart() {
		return false;
	}	
	
	
	@Override
	public ScrollView getControlView()	
	{
		return null;
	}
	


	@Override
	abstract public void init(MainActivity ma);	
	
	
	public int getId(String cmd)
	{
		int idx = cmd.indexOf('s');
		// Takes exactly the five characters after the first 's'; with no 's', idx is -1 and the
		// digits are read from the start, and fewer than five characters make substring throw
		// StringIndexOutOfBoundsException.
		return(Common.atoi(cmd.substring(idx+1, idx+1+5)));
	}	
	
	
	abstract public String getTitle(String cmd);
		
	
	@Override
	public LinearLayout getControlItem(String cmd)
	{
		
        LinearLayout ll = new LinearLayout(myActivity);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        
        int startID = cmd.indexOf('s') + 1;
    	Common.atoi(cmd.substring(startID, startID+5)); // nur dummy fuer test, ob gueltige ID
        
        ImageView imgView = new ImageView(myActivity);
        imgView.setImageDrawable(getDrawable(cmd));
        ll.addView(imgView);
        
        TextView tv = new TextView(myActivity);
        tv.setTextSize(Common.getRefDimVal() * 0.6f);
       	tv.setText(getTitle(cmd));
        ll.addView(tv);
        
    	return ll; 
        
	}	
	
	
	@Override
	public boolean interprete(String cmd) {
		// default behaviour: just draw the next item.
		show(cmd);
		// Always reports the command as handled after redrawing.
		return true;
	}



	@Override
	public abstract T___Features show(Canvas c, String cmd);

	
}
