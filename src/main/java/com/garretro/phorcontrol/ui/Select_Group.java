/*
 * Implements the toolbar button that chooses the optotype group. Its image follows the current
 * state, and a long press opens a popup for picking a group. The constructor sets a default image
 * and command and builds that popup once. The popup shows the three fixed pairs of choices as
 * rows, then one more row with whatever is in possible_Standards. setState swaps the button image
 * to match a state character, and a plain click is not handled here.
 */
package com.garretro.phorcontrol.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.garretro.phorcontrol.R;

import java.util.LinkedList;

class Select_Group extends Select_ {

    /**
     * Each inner array becomes one horizontal row in the popup, so the popup shows three rows of
     * two commands each.
     */
    private Select_Command[][] always_aviable_Standards = new Select_Command[][]{
        {new Select_Command(ui, R.drawable.c, "G01", null),
         new Select_Command(ui, R.drawable.e, "G02", null)},
        {new Select_Command(ui, R.drawable.zahlen123, "G03", null),
                new Select_Command(ui, R.drawable.abc, "G04", null)},
        {new Select_Command(ui, R.drawable.haus, "G05", null),
                new Select_Command(ui, R.drawable.haus_b, "G06", null) }
    };
    /**
     * Entries are read only when the popup content is built, so items added later appear only
     * after refresh() runs.
     */
    public LinkedList<Select_Command> possible_Standards = new LinkedList<Select_Command>();

    private char verhalten = '-';

	/**
	 * Starts at 0, which matches no STATE constant, so the first setState with any of those
	 * constants counts as a change.
	 */
	private int state = 0;

    /**
     * Each state is a character code held as an int, which setState compares against in its
     * switch.
     */
    public static final class STATE {
        public static final int SNELLEN = 'e';
        public static final int LANDOLT = 'c';
        public static final int CHARACTERS = 'A';
        public static final int DIGITS = '1';
        public static final int CHILDS = 'g';
        public static final int CHILDS2 = 'b';
    };

	public Select_Group(UI _ui) {
		super(_ui);
		setImage(R.drawable.all);
		cmd[0] = "K123";
        // Built here, after setImage and cmd, so the popup exists before any long press can show
        // it.
        dia = new Dialog_Select_Standard(ui.myActivity);
	}

    Dialog_Select_Standard dia;

    private class Dialog_Select_Standard extends Dialog {

        /**
         * Adds each command to a new row and then calls its init(), so init runs once the command
         * already has a parent.
         */
        private ViewGroup getDialogView()
        {
            LinearLayout vll;
            vll = new LinearLayout(ui.myActivity);
            vll.setOrientation(LinearLayout.VERTICAL);
            vll.setBackgroundColor(0x50505050);
            LinearLayout ll;
            for (Select_Command[] y: always_aviable_Standards) {
                ll = new LinearLayout(ui.myActivity);
                ll.setOrientation(LinearLayout.HORIZONTAL);
                for (Select_Command x: y) {
                    ll.addView(x);
                    x.init();
                }
                vll.addView(ll);
            }
            ll = new LinearLayout(ui.myActivity);
            for (Select_Command x: possible_Standards) {
                ll.addView(x);
                x.init();
            }
            vll.addView(ll);
            return vll;
        }

        /**
         * Swaps the whole popup content for a freshly built view tree.
         */
        public void refresh() {
            setContentView(getDialogView());
        }

        public Dialog_Select_Standard (Context context) {
            super(context);

            setCanceledOnTouchOutside(true);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            WindowManager.LayoutParams wmlp = getWindow().getAttributes();
            wmlp.gravity = Gravity.TOP | Gravity.LEFT;
            // Anchors the popup from the top-left corner; for a 1000x600 screen, x = 200 and y =
            // (int) 203.99996 = 203.
            wmlp.x = (int) (ui.size.x * 0.2F);
            wmlp.y = (int) (ui.size.y * 0.33999994F);
            refresh();
		}
	}

    @Override
    boolean longClick () {
        // Returns true in both cases, so the long press is always reported as handled.
        if (dia != null) {
            dia.show();
        }
        return true;
    }

    @Override
    boolean click () {
        return false;
    }

	@Override
	boolean setState(int _state) {
		// Returns false only when the new state equals the current one; any other value, known or
		// not, is stored and returns true.
		if (state == _state)
			return false;
		state = _state;
		switch (state) {
		case STATE.SNELLEN:
			ImageRes = R.drawable.e;
			break;
		case STATE.LANDOLT:
			ImageRes = R.drawable.c;
			break;
		case STATE.CHARACTERS:
			ImageRes = R.drawable.abc;
			break;
		case STATE.DIGITS:
			ImageRes = R.drawable.zahlen123;
			break;
		case STATE.CHILDS:
			ImageRes = R.drawable.haus;
			break;
		case STATE.CHILDS2:
			ImageRes = R.drawable.haus_b;
			break;
		// An unknown state leaves ImageRes unchanged, so the button keeps showing its previous
		// image.
		default:
			break;
		}
		setImage(ImageRes);
		return true;
	}

}
