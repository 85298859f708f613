package com.garretro.phorcontrol.ui;

import android.graphics.Point;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.garretro.phorcontrol.MainActivity;

/**
 * Sets up a second root layout that, unlike UI, builds no child views. Its constructor reads the
 * display size, switches the window to full screen and computes F. init and onResume pass on to
 * testView and ctrl, so both have to be assigned before onResume runs.
 */
public class UI2 extends LinearLayout {
    TestView testView;
    Ctrl ctrl;
    ControlView ctrlView;
    static LinearLayout.LayoutParams lpFull = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    MainActivity myActivity;
    private FrameLayout fl;
    Point size;
    double F;

    /**
     * Returns the platform status bar height in pixels, or 0 when that resource is not found.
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

    public UI2(MainActivity context) {
        super(context);
        myActivity = context;

        setOrientation(LinearLayout.VERTICAL);

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Display display = myActivity.getWindowManager().getDefaultDisplay();
        size = new Point();
        display.getSize(size);

        myActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The height cancels out, so F is 0.55 for any nonzero screen height.
        F = (0.55f * size.y) / (size.y);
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
}
