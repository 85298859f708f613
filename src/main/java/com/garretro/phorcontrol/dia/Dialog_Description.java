/*
 * Shows a cancelable dialog with a title and a bundled HTML help page chosen by a numeric ID, with
 * an OK button below that closes it. hasDescription says whether an ID is covered, and show(int)
 * builds the layout and displays it, returning false without showing anything for an uncovered ID.
 * Both methods list the same IDs, so a caller can check first and then show.
 */
package com.garretro.phorcontrol.dia;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.garretro.phorcontrol.MainActivity;
import com.garretro.phorcontrol.R;

public class Dialog_Description extends Dialog
{
    MainActivity myActivity;

    public Dialog_Description(Context context) {
        super(context);
        // The cast requires the context to be a MainActivity; any other Context throws a
        // ClassCastException here.
        myActivity = (MainActivity)context;
        // Tapping outside the dialog dismisses it, as well as the OK button.
        setCanceledOnTouchOutside(true);
    }

    public boolean hasDescription(int ID)
    {
        boolean isActive = false;
        // Must list exactly the IDs that show(int) handles; an ID added to one switch and not the
        // other makes the check and the display disagree.
        switch(ID)
        {
            case 2837:
            case 2937:
            case 5037:
            case 5137:
            case 5237:
            case 5337:
            case 6085:
            case 8037:
            case 8137:
            case 8237:
            case 8337:
            case 8437:
            case 8537:
            case 8637:
            case 8737:
            case 11037:
            case 11237:
                isActive = true;
            break;
        }
        return isActive;
    }

    /**
     * Overloads Dialog.show(): it picks the title and asset page by ID, lays out the page above
     * the OK button, then calls the inherited show(). Several IDs share one page; for example,
     * 5037 and 5237 both load the first cross page.
     */
    public boolean show(int ID)
    {
        boolean success = true;

        // The layout is built fresh on each call, so a later call replaces the previous content
        // view.
        LinearLayout outerll = new LinearLayout(myActivity);
        outerll.setOrientation(LinearLayout.VERTICAL);

        WebView wv = new WebView(myActivity);
        switch(ID)
        {
            case 2837:
                setTitle(R.string.info_mallet_h_title);
                wv.loadUrl("file:///android_asset/mallet_horizontal/info_malh.html");
            break;
            case 2937:
                setTitle(R.string.info_mallet_v_title);
                wv.loadUrl("file:///android_asset/mallet_vertikal/info_malv.html");
            break;
            case 5037: case 5237:
                setTitle(R.string.info_cross_title);
                wv.loadUrl("file:///android_asset/kreuz1/info_cross1.html");
            break;
            case 5137: case 5337:
                setTitle(R.string.info_cross2_title);
                wv.loadUrl("file:///android_asset/kreuz2/info_cross2.html");
            break;
            case 6085:
                setTitle(R.string.info_schober_title);
                wv.loadUrl("file:///android_asset/schober/info_schober.html");
            break;
            case 8037: case 8137:
            case 8237: case 8337:
                setTitle(R.string.info_haken_v_title);
                wv.loadUrl("file:///android_asset/haken_vertikal/info_coinv.html");
            break;
            case 8437: case 8537:
            case 8637: case 8737:
                setTitle(R.string.info_haken_h_title);
                wv.loadUrl("file:///android_asset/haken_horizontal/info_coinh.html");
            break;
            case 11037:
                setTitle(R.string.info_zeiger_title);
                wv.loadUrl("file:///android_asset/zeiger/info_zeig.html");
            break;
            case 11237:
                setTitle(R.string.info_dzeiger_title);
                wv.loadUrl("file:///android_asset/doppelzeiger/info_dzeig.html");
            break;
            // Unknown IDs return here before any content view is set, so the dialog is not shown.
            default:
                return false;
        }

        final Button tbOK = new Button(myActivity);
        tbOK.setText("OK");
        tbOK.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Weight 1.0 hands the web view the spare vertical space, which keeps the button at the
        // bottom of the column.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);
        wv.setLayoutParams(param);
        outerll.addView(wv);

        outerll.addView(tbOK);
        setContentView(outerll);

        // success is never set to false, so reaching this point always returns true.
        show();
        return success;
    }
}
