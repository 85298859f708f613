/*
 * Implements the test display area. An ImageView shows an offscreen bitmap as wide as the screen
 * and 45% of its height. Drawing through the public Canvas c goes into that bitmap, and draw()
 * hands the bitmap to the image view. Over the image sits a vertical overlay. Its first child is a
 * right-aligned row holding six centred filter buttons and a menu button, and below that is an
 * empty FrameLayout for menus. init sets the view's height to the same 45% as the bitmap and gives
 * it a dark background.
 */
package com.garretro.phorcontrol.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class TestView extends FrameLayout {
    private ImageView imageview;
    private Bitmap bitmap;
    public Canvas c;
    /**
     * Reassigned on each pass of the constructor loop, so it ends up pointing at the last of the
     * six filters.
     */
    private Filter_ filter;
    Filter_Menu menu_main;
    FrameLayout fl_menu;
    public UI ui;


    void init() {
        setSize();
        setBackgroundColor(0xFF101010);
    }

    private void setSize() {
        // Reads the params set in the constructor, so it always has an object to change here.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = (int) (ui.size.y * 0.45F);
        params.width = ui.size.x;
        setLayoutParams(params);
    }

    public void setTestBackgroundColor(int color) {
        Paint p  = new Paint();
        p.setColor(color);
        p.setStyle(Paint.Style.FILL);
        // Uses the image view's current size, so it only covers the area after layout. It leaves a
        // one-pixel edge undrawn, and the change appears once draw() gives the bitmap to the image
        // view.
        c.drawRect(1,1,imageview.getWidth()-1,imageview.getHeight()-1, p);

    }

    public void interprete(String rec) {
    }

    public void draw() {
        imageview.setImageBitmap(bitmap);
    }

    public TestView (UI _ui) {
        super(_ui.myActivity);
        ui = _ui;

        // Matches the 45% height that setSize uses; a 1000x600 screen gives a 1000x270 bitmap.
        bitmap = Bitmap.createBitmap(ui.size.x, (int) (ui.size.y * 0.45F), Bitmap.Config.ARGB_8888);
        c = new Canvas(bitmap);

        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        imageview = new ImageView(ui.myActivity);
        imageview.setLayoutParams(ui.lpFull);
        addView(imageview);



        LinearLayout llTop = new LinearLayout(ui.myActivity);
        llTop.setOrientation(LinearLayout.VERTICAL);
        llTop.setLayoutParams(ui.lpFull);
        // Added after the image view, so this overlay is drawn on top of the bitmap.
        addView(llTop);



        LinearLayout llFilter_outer = new LinearLayout(ui.myActivity);
        llFilter_outer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
        llFilter_outer.setOrientation(LinearLayout.HORIZONTAL);
        llFilter_outer.setGravity(Gravity.RIGHT);
        llTop.addView(llFilter_outer);

        LinearLayout llFilter = new LinearLayout(ui.myActivity);
        llFilter.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
        llFilter.setOrientation(LinearLayout.HORIZONTAL);
        llFilter.setGravity(Gravity.CENTER);
        llFilter_outer.addView(llFilter);

        for (int i=0; i<6; i++) {
            // Each filter is an anonymous subclass whose handlers do nothing and return false.
            filter = new Filter_(ui) {
                @Override
                boolean setState(int state) {
                    return false;
                }

                @Override
                boolean longClick() {
                    return false;
                }

                @Override
                boolean click() {
                    return false;
                }
            };
            llFilter.addView(filter);
            // init and setSize run after addView, so each filter already has layout params from
            // its parent.
            filter.init();
            filter.setSize();
        }

        menu_main = new Filter_Menu(ui);
        llFilter_outer.addView(menu_main);
        menu_main.init();

        fl_menu = new FrameLayout(ui.myActivity);
        llTop.addView(fl_menu);

        menu_main.setSize();
    }
}
