/*
 * Runs the overlay that lets the user move Test views between per-category strips of unselected
 * tests and the selected test list, by long-click drag and drop. The first call to show() builds
 * the overlay and installs drag listeners; the next call removes it, saves the lists and refreshes
 * the test list. MyOnLongClickListener starts each drag, passing the dragged Test as local state,
 * and MyDragListener reads it back to reorder, add, remove or delete tests. Every drop edits the
 * on-screen strips and the tMngr lists (selected, unselected[category]) together and then saves.
 * Shared state includes cfgIsShown, hll, testInfoTextView and wasteView.
 */
package com.garretro.phorcontrol.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ClipData;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.View;
import android.view.View.DragShadowBuilder;
import android.view.View.OnDragListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garretro.phorcontrol.Device;
import com.garretro.phorcontrol.MainActivity;
import com.garretro.phorcontrol.R;
import com.garretro.phorcontrol.Test;
import com.garretro.phorcontrol.define.DEF;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * handles test selection
 */
public class UI_Specials {

	int svViewID = 1;
	int vllViewID = 1;
	int hllViewID = 1;
	int flViewId = 1;
	static int LastGivenID = 1;

	Device device;
	MainActivity myActivity;
	UI ui;
	Resources Res;

	TestList testlist;
	
	int ChooseButtonsViewID = 0;
	ImageButton cfgButtonView = null;
	/**
	 * Table cell where the waste bin is placed while a category-6 test is dragged; it is taken off
	 * again at drag end.
	 */
	Point waste_pos = new Point(1, 1);
	int[] llCatIds;
	int[] svCatIds;
	int[] tvCatIds;
	LinearLayout[] hll;
	LinearLayout ll;
	Dialog infoDialog;

	/**
	 * Current entry used by getTestOfSequence; setSequences sets it to 0 or 1.
	 */
	int lastMKH = 0;
	boolean SWITCH_DEMO_MODE = false;

	void setSequences(boolean b) {
		if (b == false)
			lastMKH = 0;
		else
			lastMKH = 1;
	}

	TextView testInfoTextView = null;
	ImageButton[] imgBtnAr = null;
	View touchedView = null;

	
	public int SonderTests_Count = 0;
	public int[] SonderTests = null;
	public String tmpCommand = new String();

	/**
	 * Needs dev.myActivity, its ui and ui.ctrl to exist already, since all are dereferenced here.
	 */
	UI_Specials(Device dev) {
		device = dev;
		myActivity = dev.myActivity;
		ui = myActivity.ui;
		Res = myActivity.getResources();
		testlist = ui.ctrl.testlist;
	}

	public String getCommand(int no) {
		return device.tMngr.getTest(no).getCommand();
	}

	/**
	 * Only SeqNo 15000 is handled. The method finds lastMKH in DEF.mkhListe and returns the entry
	 * offset places away, wrapping at both ends. If lastMKH is not in the list it returns the
	 * first entry, and any other SeqNo returns 0.
	 */
	int getTestOfSequence(int SeqNo, int offset) {
		int i = 0;
		int[] tests = null;

		switch (SeqNo) {

		case 15000:
			tests = DEF.mkhListe;
			break;
		}
		if (tests != null) {
			for (int k = 0; k < DEF.mkhListe.length; k++) {
				if (DEF.mkhListe[k] == lastMKH) {
					// Java's % keeps the sign of a negative left side, so length is added and % is
					// taken again. Example with length 4, k=1, offset=-3: -2 % 4 = -2, plus 4 is
					// 2, and 2 % 4 = 2.
					int idx = ((offset + k) % DEF.mkhListe.length + DEF.mkhListe.length)
							% DEF.mkhListe.length;
					return DEF.mkhListe[idx];
				}
			}
			return DEF.mkhListe[0];
		}
		return i;
	}

	/**
	 * Refills the layout with the selected tests whose RegState is 'a' or 'b', and makes each test
	 * its own long-click listener. Returns false in every case.
	 */
	public boolean ShowChoosenButtons(LinearLayout layout) {
		ll = layout;
		ll.removeAllViews();
		for (Test t : device.tMngr.selected) {
			if (t.RegState == 'a' || t.RegState == 'b') {
				ll.addView(t);
				t.setOnLongClickListener(t);
			}
		}
		return false;
	}

	/**
	 * The text depends on whether devType is 32. If device is null the TextView stays empty. The
	 * dialog sits 225 px from the bottom-left corner and closes when touched outside.
	 */
	void showBtnInfoDialog(View view) {
		infoDialog = new Dialog(myActivity);

		TextView tv = new TextView(myActivity);
		if (device != null){
			if(device.specs.devType != 32)
				tv.setText(R.string.no_license);
			else
				tv.setText(R.string.no_license_mailshop);
		}

		LinearLayout ll = new LinearLayout(myActivity);
		ll.addView(tv);

		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.y = 225;
		params.x = 225;
		params.gravity = Gravity.BOTTOM | Gravity.LEFT;

		infoDialog.getWindow().setAttributes(params);
		infoDialog.setContentView(ll);
		infoDialog.setCanceledOnTouchOutside(true);
		infoDialog.show();
	}

	/**
	 * A BitmapDrawable returns its own bitmap. Any other drawable is drawn into a new ARGB_8888
	 * bitmap of its intrinsic size.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {

		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}

		int width = drawable.getIntrinsicWidth();
		// Intrinsic sizes are -1 when a drawable has none, and createBitmap rejects sizes below 1,
		// so both are clamped to 1.
		width = width > 0 ? width : 1;
		int height = drawable.getIntrinsicHeight();
		height = height > 0 ? height : 1;

		Bitmap bitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * Toggle read by show(): false builds the overlay, true tears it down.
	 */
	boolean cfgIsShown;
	/**
	 * Picks the teardown branch in show(); since it is set to true, the menu frame layout is
	 * cleared.
	 */
	private boolean IFDEF_TRANSPARENCY = true;
	FrameLayout fl = null;

	void show() {

		if (!cfgIsShown) {
			cfgIsShown = true;
			
			ScrollView vsv = new ScrollView(myActivity);
			vsv.setBackgroundColor(Color.argb(210, 30, 30, 30));

			LinearLayout vll = new LinearLayout(myActivity);
			vll.setOrientation(LinearLayout.VERTICAL);
			vll.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			// All ten slots are filled because the style loop below touches every index and would
			// throw on a null entry.
			TextView[] tvCat = new TextView[10];
			tvCatIds = new int[10];
			tvCat[5] = new TextView(myActivity);
			tvCat[5].setText(Res.getString(R.string.txt_cat_opto)
					+ ":");
			tvCat[1] = new TextView(myActivity);
			tvCat[1].setText(Res.getString(R.string.txt_cat_bino)
					+ ":");
			tvCat[9] = new TextView(myActivity);
			tvCat[9].setText(Res.getString(R.string.txt_cat_none)
					+ ":");
			tvCat[2] = new TextView(myActivity);
			tvCat[2].setText(Res.getString(R.string.txt_cat_phor)
					+ ":");
			tvCat[0] = new TextView(myActivity);
			tvCat[0].setText(Res.getString(R.string.txt_cat_read)
					+ ":");
			tvCat[3] = new TextView(myActivity);
			tvCat[3].setText(Res.getString(R.string.txt_cat_scre)
					+ ":");
			tvCat[4] = new TextView(myActivity);
			tvCat[4].setText(Res.getString(R.string.txt_cat_self)
					+ ":");
			tvCat[6] = new TextView(myActivity);
			tvCat[6].setText(Res.getString(R.string.txt_cat_seq)
					+ ":");
			tvCat[7] = new TextView(myActivity);
			tvCat[7].setText(Res.getString(R.string.txt_cat_colr)
					+ ":");
			tvCat[8] = new TextView(myActivity);
			tvCat[8].setText(Res.getString(R.string.txt_cat_3d)
					+ ":");

			// style of the category captions
			for (int i = 0; i < 10; i++) {
				tvCat[i].setTextColor(Color.WHITE);
				tvCat[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
			}

			testInfoTextView = new TextView(myActivity);
			testInfoTextView.setText(R.string.txt_favs);
			testInfoTextView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			HorizontalScrollView[] sv;
			sv = new HorizontalScrollView[11];
			vll.addView(testInfoTextView);
			llCatIds = new int[10];
			svCatIds = new int[10];

			hll = new LinearLayout[10];

			// A category gets a caption and a strip only when its AV mask shares a bit with
			// devType, and category 5 never does. Otherwise hll[cSv] stays null.
			for (int cSv = 0; cSv < 10; cSv++) {
				if ((DEF.CAT.AV[cSv] & device.specs.devType) != 0
						&& cSv != 5) {
					sv[cSv] = new HorizontalScrollView(myActivity);
					hll[cSv] = new LinearLayout(myActivity);
					hll[cSv].setOrientation(LinearLayout.HORIZONTAL);

					// Tests of type 2 get no long-click listener, so they cannot be dragged out.
					// The background is green for RegState 'a' and red otherwise.
					for (Test t : device.tMngr.unselected[cSv]) {
						t.setOnDragListener(new MyDragListener());
						if(t.type!=2)
							t.setOnLongClickListener(new MyOnLongClickListener());
						if(t.RegState != 'a')
							t.setBackgroundColor(Color.argb(50, 255,0, 0));
						else
							t.setBackgroundColor(Color.argb(50, 0, 255, 0));

						// Tests in state 'd' are not shown. The others are detached first because
						// a View with a parent cannot be added to another group.
						if (t.RegState != 'd') {
							ViewGroup vg = (ViewGroup) t.getParent();
							if(vg != null)
								vg.removeView(t);
							hll[cSv].addView(t);
						}
					}

					sv[cSv].addView(hll[cSv]);
					vll.addView(tvCat[cSv]);
					vll.addView(sv[cSv]);
				}
			}

			// Selected tests get listeners too, so they can be reordered in the list or dragged
			// back to their category.
			for (Test t : device.tMngr.selected) {
				t.setOnDragListener(new MyDragListener());
				t.setOnLongClickListener(new MyOnLongClickListener());
			}

			vsv.addView(vll);

			// A single listener is shared by the menu frame, the test list and the waste bin, so
			// drops on any of them reach the same onDrag.
			fl = myActivity.ui.testView.fl_menu;
			fl.removeAllViews();
			// Container for the animations is the menu-layout
			MyDragListener modl = new MyDragListener();
			fl.setOnDragListener(modl);
			fl.addView(vsv);
			device.myActivity.ui.ctrl.testlist.setOnDragListener(modl);
			// The waste bin is created once and reused, but its listener is replaced on every
			// show().
			if (wasteView == null) {
				wasteView = new ImageView(myActivity);
				wasteView.setImageDrawable(Res.getDrawable(R.drawable.muell));
				wasteView.setLayoutParams(device.tMngr.lp);
			}
			wasteView.setOnDragListener(modl);
		} else {
			// Removes all children of fl.
			if (IFDEF_TRANSPARENCY) {
				// remove menu-pager from the layout
				if (fl != null)
					fl.removeAllViews();
				// Teardown: the overlay is cleared and "??" is sent unless in demo mode.
				cfgIsShown = false;
				if (SWITCH_DEMO_MODE == false)
					myActivity.send("??");
				// remove longclicklistener
				for (Test t : device.tMngr.selected)
					t.setOnLongClickListener(null);
				// The lists are saved before the test list is rebuilt from the selected tests.
				device.tMngr.save();
				device.tMngr.updateTestList(device.tMngr.selected);

			} else {
				((FrameLayout) (myActivity.findViewById(flViewId)))
						.removeViewAt(0);
				ImageView iv = new ImageView(myActivity);
				iv.setId(R.id.imageView1);
				((FrameLayout) (myActivity.findViewById(flViewId))).addView(iv);

				cfgIsShown = false;
				if (SWITCH_DEMO_MODE == false)
					device.send("??");
				device.tMngr.save();
			}
		}
	}

	ImageView wasteView = null;

	/**
	 * Posting to the view's queue defers the visibility change until after the current drag-event
	 * dispatch.
	 */
	class EndRunnable {
		View v;

		EndRunnable(View view) {
			v = view;
			v.post(new Runnable() {
				@Override
				public void run() {
					v.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	class MyDragListener implements OnDragListener {
		Drawable normalShape;
		Drawable enterShapeRight = Res
				.getDrawable(R.drawable.drop_target_right);
		Drawable enterShapeLeft = Res.getDrawable(R.drawable.drop_target_left);
		Boolean isLeft = false;
		boolean isEntered = false;
		boolean isVisibling = false;

		MyDragListener() {
			normalShape = null;
		}

		@SuppressLint({ "CutPasteId", "NewApi" })
		@Override
		public boolean onDrag(View v, DragEvent event) {
			switch (event.getAction()) {
			case DragEvent.ACTION_DRAG_STARTED:

				// The local state is the Test passed to startDrag by MyOnLongClickListener.
				// STARTED reaches every listener, and for category 6 each one places the waste
				// bin.
				Test vi = (Test) event.getLocalState();
				if (vi.Category == 6)
					ui.ctrl.setViewToTable(wasteView, waste_pos.x, waste_pos.y);
				break;
			case DragEvent.ACTION_DRAG_ENTERED:
				// Only selected tests record their current background and arm isEntered, which
				// location tracking requires.
				if (device.tMngr.selected.contains(v)) {
					ViewGroup vg = ((ViewGroup) ((Test) v).getParent());
					int count = vg.getChildCount();
					for (int i = 0; i < count; i++) {
						if (vg.getChildAt(i) == v) {
							normalShape = v.getBackground();
							isEntered = true;
						}
					}
				}
				testInfoTextView.setText(R.string.txt_favs);
				break;
			case DragEvent.ACTION_DRAG_EXITED:
				if (device.tMngr.selected.contains(v)) {
					ViewGroup vg = ((ViewGroup) ((Test) v).getParent());
					int count = vg.getChildCount();
					for (int i = 0; i < count; i++) {
						if (vg.getChildAt(i) == v) {
							if (normalShape != null)
								v.setBackgroundDrawable(normalShape);
						}
					}
				}
				break;
			// x is the pointer's position in the visible area of the test list: the pointer within
			// v, plus v's offset in its strip, minus the scroll. The half of v under the pointer
			// picks the highlight and isLeft.
			case DragEvent.ACTION_DRAG_LOCATION:
				if (isEntered && device.tMngr.selected.contains(v)) {
					ViewGroup vg = ((ViewGroup) ((Test) v).getParent());
					int count = vg.getChildCount();
					for (int i = 0; i < count; i++) {
						if (vg.getChildAt(i) == v) {
							HorizontalScrollView hsv = ui.ctrl.testlist;
							int scrX = hsv.getScrollX();
							float vx = v.getX();
							float dx = event.getX();
							float x = dx + vx - scrX;
							int width = ui.size.y;
							float w = v.getWidth();

							if (dx > (w / 2.0f)) {
								v.setBackgroundDrawable(enterShapeRight);
								isLeft = false;
							} else {
								v.setBackgroundDrawable(enterShapeLeft);
								isLeft = true;
							}
							// Near the right edge (width 800, x 780) the list scrolls right by 20
							// + 30 = 50. Near the left edge (x 10) it scrolls by -30 - 20 = -50.
							if ((width - x) < 30.0f) {
								hsv.smoothScrollBy(
										((int) (width - x) + 30), 0);
								break;// for
							} else if ((width - x) > (width - 30)) {
								hsv.smoothScrollBy(
										(-30 - (int) (30.0f - x)), 0);
								locView = v;
								locEvent = event;
								break;
							}
						}
					}
				}
				break;
			case DragEvent.ACTION_DROP:
				if (isEntered && normalShape != null)
					v.setBackgroundDrawable(normalShape);
				Test view = ((Test) event.getLocalState());
				ViewGroup oldOwner = (ViewGroup) view.getParent();

				// Category-6 tests dropped on the waste bin, on ui.ctrl or on one of its direct
				// children are deleted through seq.delSeq and not moved.
				if ((view.Category == 6)
						&& ((v == wasteView || v == ui.ctrl || v.getParent() == ui.ctrl))) {
					device.tMngr.seq.delSeq(view);
					break;
				}

				// A dragged view with no parent has nothing to move from.
				if (oldOwner == null)
					break;

				// pos remains -1 unless the drop target is a test inside the list strip.
				int pos = -1;
				View vv = v;
				ViewGroup vg = (ViewGroup) vv.getParent();
				// view dragged inside testlist: a test in the list sits in its strip, testlist.ll.
				// pos starts at -1, so ++pos scans from index 0 and ends at vv's index.
				if (vg == testlist.ll)
					while (++pos < vg.getChildCount()) {
						if (vg.getChildAt(pos) == vv)
							break;
					}
				// test dropped on the test list or on a test in it
				if (v == testlist || v == testlist.getParent() || vg == testlist.ll) {
					int idxOfView;
					idxOfView = device.tMngr.unselected[view.Category]
							.indexOf(view);
					int idxOfViewSelected;
					idxOfViewSelected = device.tMngr.selected.indexOf(view);

					oldOwner.removeView(view);
					if (pos == -1)
						testlist.addTest(view, -1);
					else
						testlist.addTest(view, pos
								+ (isLeft ? 0 : 1)
								- ((idxOfViewSelected < pos && idxOfViewSelected != -1) ? 1
										: 0));
					// The test leaves whichever list held it: its category's unselected list or
					// the selected list.
					if (idxOfView != -1)
						device.tMngr.unselected[view.Category].remove(idxOfView);
					else
						device.tMngr.selected.remove(idxOfViewSelected);
					// The same index used for the strip is used here, so the selected list keeps
					// the order shown on screen.
					if (pos == -1)
						device.tMngr.selected.add(view);
					else
						device.tMngr.selected.add(pos
								+ (isLeft ? 0 : 1)
								- ((idxOfViewSelected < pos && idxOfViewSelected != -1) ? 1
										: 0), view);
					device.tMngr.save();
					((View) event.getLocalState()).setVisibility(View.VISIBLE);// show
				} else {// test ended on class-buttons - remove from testlist
					int count;
					LinkedList<Test> unsel;
					unsel = device.tMngr.unselected[view.Category];

					int idxOfViewSelected;
					idxOfViewSelected = device.tMngr.selected.indexOf(view);
					if (idxOfViewSelected == -1) {
						// view was not selected, nothing to remove
						((View) event.getLocalState())
								.setVisibility(View.VISIBLE);
						break;
					}

					oldOwner.removeView(view);
					device.tMngr.selected.remove(idxOfViewSelected);

					int i;
					for (i = 0; i < unsel.size(); i++)
						if (view.No < unsel.get(i).No)
							break;
					unsel.add(i, view);

					count = hll[view.Category].getChildCount();
					for (i = 0; i < count; i++)
						if (view.No < ((Test) hll[view.Category]
								.getChildAt(i)).No)
							break;
					hll[view.Category].addView(view, i);
					device.tMngr.save();
					((View) event.getLocalState()).setVisibility(View.VISIBLE);
				}
				break;
			case DragEvent.ACTION_DRAG_ENDED:
				// The waste bin is taken off the table. After an unsuccessful drop the dragged
				// view, hidden when the drag started, is shown again.
				if (ui.ctrl != null && wasteView != null)
					ui.ctrl.removeViewFromTable(waste_pos.x, waste_pos.y);
				if (!event.getResult())
					new EndRunnable((View) event.getLocalState());
				break;
			default:
				break;
			}
			return true;
		}

		View locView;
		DragEvent locEvent;
	}

	/**
	 * Tests in state 'c' or 'd' open the license dialog instead of dragging. Other tests start a
	 * drag with empty clip data, since onDrag reads the Test from the local state. The original is
	 * hidden until a drop or DRAG_ENDED shows it again.
	 */
	private final class MyOnLongClickListener implements
			OnLongClickListener {
		@SuppressLint("NewApi")
		@Override
		public boolean onLongClick(View view) {
			if (((Test) view).RegState == 'c' || ((Test) view).RegState == 'd')
				showBtnInfoDialog(view);
			else {
				ClipData data = ClipData.newPlainText("", "");
				DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
						view);
				view.startDrag(data, shadowBuilder, view, 0);
				view.setVisibility(View.INVISIBLE);
			}
			return true;
		}
	}
}
