/*
 * Builds the main screen layout. At the top is a horizontal scroll view holding two TestView pages
 * side by side, and below it is the Ctrl panel. The constructor reads the display size into size,
 * which the child views use for their own sizing, and switches the window to full screen. Because
 * testView is reassigned, the field ends up pointing at the second page. Only the first page is
 * initialised in the constructor, and init() later initialises the second page and ctrl.
 * interprete takes a received status string and updates activity and device state and some
 * activity widgets from it.
 */
package com.garretro.phorcontrol.ui;

import android.graphics.Point;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garretro.phorcontrol.MainActivity;
import com.garretro.phorcontrol.R;

public class UI extends LinearLayout {
    public TestView testView;
    public Ctrl ctrl;
    HorizontalScrollView sv;
    static LinearLayout.LayoutParams lpFull = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    public MainActivity myActivity;
    private FrameLayout fl;
    Point size;
    public int btnStyle = 0;
    /**
     * Computed as 0.55 * height / height, so it comes out as 0.55 for any nonzero screen height.
     */
    double F;

    /**
     * Looks up the platform's status bar height resource and returns 0 when the resource id is not
     * found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen",
                "android");

        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public UI(MainActivity context) {
        super(context);
        myActivity = context;

        setOrientation(LinearLayout.VERTICAL);

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


        Display display = myActivity.getWindowManager().getDefaultDisplay();
        size = new Point();
        display.getSize(size);

        myActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        F = (0.55f * size.y) / (size.y);

        sv = new HorizontalScrollView(myActivity);
        this.addView(sv);

        LinearLayout llMain = new LinearLayout(myActivity);
        llMain.setOrientation(LinearLayout.HORIZONTAL);
        sv.addView(llMain);

        // Calls init on the first page right away, because the field is about to be pointed at the
        // second page.
        llMain.addView(testView = new TestView(this));
        testView.init();
        testView.setBackgroundColor(0xFFFFFFFF);

        llMain.addView(testView = new TestView(this));

        // snap the scroll position to whole pages when the touch ends
        sv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // Rounds to the nearest whole page. With width 1000, scrollX 1400 gives
                    // (1400+500)/1000 = 1 and snaps to 1000, while scrollX 1600 snaps to 2000.
                    int pos = ((sv.getScrollX() + size.x / 2) / size.x) * size.x;
                    sv.smoothScrollTo(pos, 0);
                    // Consumes the up or cancel event, so the scroll view does not run its own
                    // fling after the snap.
                    return true;
                }
                return false;
            }
        });

        addView(ctrl = new Ctrl(this));
    }

    void init() {
        testView.init();
        ctrl.init();

    }

    public void onResume() {
        init();
    }

    void onPause() {

    }

    private void setSvSize() {
        ViewGroup.LayoutParams params = sv.getLayoutParams();
        params.height = (int) (size.y * 0.45F);
        params.width = size.x*2;
        sv.setLayoutParams(params);
    }


    /**
     * Records rec as the last test and as the device description, then reads fixed character
     * positions. rec needs at least 10 characters, or charAt throws
     * StringIndexOutOfBoundsException. Always returns 0.
     */
    public final int interprete(String rec) {

        myActivity.sequences.lastTest = rec;
        myActivity.device.state.description = rec;
        int i = 0;

        int s0, s1;
        if (myActivity.findViewById(R.id.imageView1) != null) {
            s0 = (((ImageView) myActivity.findViewById(R.id.imageView1))).getWidth();
            s1 = (((ImageView) myActivity.findViewById(R.id.imageView1))).getHeight();

            if (s0 < s1) {
                s1 = s0;
            }
            // Takes the smaller side of imageView1, so a 600x450 view gives 450 / 150 + 5 = 8.
            myActivity.myVAS.raster = s1 / 150 + 5;
        }

        if (rec.charAt(9) == 'm') { // 'm' at index 9: menu is open
            myActivity.device.state.menu_open = true;
            // Reads the mask number from the digit at index 6, so '3' gives 3.
            myActivity.myVAS.Mask = (int) rec.charAt(6) - (int) '0';

            if (myActivity.customize != null)
                myActivity.customize.setImageButtonImageRelativeToTextSize(R.id.imageButton6, R.drawable.x, 1.0F);
            ((ImageButton) myActivity.findViewById(R.id.imageButton1)).setImageDrawable(myActivity.getResources().getDrawable(R.drawable.menu));
            ((ImageButton) myActivity.findViewById(R.id.imageButton_Mask)).setImageDrawable(null);


        	if (myActivity.customize != null)
        	{
        		if (myActivity.customize.visus != null)
        			((Button)myActivity.findViewById(R.id.imageButton_Visus)).setText(myActivity.customize.visus);
        		else
        			((Button)myActivity.findViewById(R.id.imageButton_Visus)).setText("");
        	}
        	
        } else {
            myActivity.device.state.menu_open = false;
		}

        return i;
    }
}
