/*
 * Runs the configuration overlay in which test buttons are moved between per-category rows of
 * unselected tests and the row of selected tests, which are kept in the ordered lists
 * `tMngr.selected` and `tMngr.unselected[category]`. The first click of
 * `ibtn_TEST_ObnClickListener` builds a scrollable panel of category rows on top of the image
 * frame and attaches drag and long-click listeners. A long click starts a drag, and
 * `MyDragListener` handles the drop by moving the view and updating the matching list at the same
 * index, so list order mirrors view order, then saves. A second click tears the panel down, sends
 * a command, saves and refreshes the test list. `generateViewId` supplies free view ids for
 * everything the panel creates.
 */
package com.garretro.phorcontrol;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garretro.phorcontrol.define.DEF;

import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.LinkedList;

public class CfgSpecials
{
	/**
	 * Static, so it is shared by every instance; `generateViewId` continues the search from here
	 * and never goes back to lower ids.
	 */
	static int LastGivenID = 1;
	/**
	 * Decides whether the next click on the test button opens or closes the overlay.
	 */
	boolean cfgIsShown;
	/**
	 * Category rows indexed by category number; an entry stays null when that category is not
	 * shown.
	 */
	LinearLayout[] hll;
	Dialog infoDialog;
	LinearLayout ll;
	MainActivity myActivity;
	int[] llCatIds;
	int[] svCatIds;
	int svViewID = 1;
	int[] tvCatIds;
	int vllViewID = 1;
	int hllViewID = 1;
	int flViewId = 1;

	CfgSpecials(final MainActivity ma)
	{
		this.myActivity = ma;
	}

	/**
	 * Holds the id of the category row built last.
	 */
	int ChooseButtonsViewID = 0;
	ImageButton cfgButtonView = null;
	/**
	 * The value `getTestOfSequence` looks up in `DEF.mkhListe`; `setSequences` sets it to 1 for
	 * true and 0 for false.
	 */
	int lastMKH = 0;
	boolean SWITCH_DEMO_MODE = false;

	void setSequences(boolean b)
	{
		if (!b)
			this.lastMKH = 0;
		else
			this.lastMKH = 1;
	}

	TextView testInfoTextView = null;
	ImageButton[] imgBtnAr = null;

	/**
	 * Restores a view's visibility by posting to the view's queue, so it runs after the current
	 * drag event finishes; the constructor does all the work.
	 */
	class EndRunnable
	{
		View v;

		EndRunnable(View _v)
		{
			this.v = _v;
			this.v.post(new Runnable()
			{
				public void run()
				{
					EndRunnable.this.v.setVisibility(View.VISIBLE);
					
				}
			});
		}
	}

	/**
	 * One instance is attached to each test button, and one shared instance serves the frame, the
	 * selected row's scroll view and the waste view. The state fields belong to each instance:
	 * DRAG_ENTERED and DRAG_LOCATION set them, and DROP reads them.
	 */
	class MyDragListener
			implements View.OnDragListener
	{
		Drawable enterShapeRight = myActivity.getResources().getDrawable(
				R.drawable.drop_target_right);
		Drawable enterShapeLeft = myActivity.getResources().getDrawable(
				R.drawable.drop_target_left);
		Drawable normalShape = null;
		
		View enter;
		DragEvent locEvent;
		View locView;

		/**
		 * Set while hovering over a selected test: true when the pointer is on its left half, so a
		 * drop inserts before it; false inserts after it.
		 */
		Boolean isLeft = false;
		boolean isEntered = false;
		boolean isVisibling = false;
		boolean dragging = false;
		@SuppressLint({"CutPasteId", "NewApi"})
		public boolean onDrag(View v, DragEvent event)
		{
			switch (event.getAction()) {
			// Every listener receives DRAG_STARTED, so the `indexOfChild` check keeps the waste
			// view from being added more than once when a category-6 test is dragged.
			case DragEvent.ACTION_DRAG_STARTED:
				dragging = true;
				LinearLayout ll = (LinearLayout) myActivity.findViewById(R.id.pull_down_frame);
				Test vi =  (Test) event.getLocalState();
				if (vi.Category == 6 && ll != null && ll.indexOfChild(wasteView)==-1)
					ll.addView(wasteView,0);
				break;
			case DragEvent.ACTION_DROP:
				dragging = false;
				if (isEntered && normalShape != null)
					v.setBackgroundDrawable(normalShape);
				Test view = (Test) event.getLocalState();
				ViewGroup oldOwner = (ViewGroup) view.getParent();

				// A category-6 test dropped on the waste view, the pull-down frame or a child of
				// either is handed to `seq.delSeq`, and none of the list bookkeeping below runs.
				if (view.Category == 6
						&&
						(	v.getId() == wasteView.getId() || 
							v.getId() == R.id.pull_down_frame ||
							((View)v.getParent()).getId() == wasteView.getId() ||
							((View)v.getParent()).getId() == R.id.pull_down_frame ))
				{
					myActivity.tMngr.seq.delSeq(view);
					break;
				}

				if (null == oldOwner)
				{
					break;
				}
				else
				{
					int pos = -1;
					// A drop on the selected row itself or its scroll view leaves `pos` at -1, so
					// the test is appended at the end.
					switch (v.getId())
					{
					case (R.id.ll_specials):
					case (R.id.horizontalScrollView1):
						break;
					default:
						// Otherwise the target is a button: inside the selected row its index
						// becomes `pos`, and anywhere else the dragged test goes back to its
						// category row.
						ViewGroup vg = (ViewGroup) v.getParent();
						if (vg.getId() == R.id.ll_specials)
						{
							// dropped onto a selected test: remember its position
							for (pos = 0; pos < vg.getChildCount(); ++pos)
								if (vg.getChildAt(pos) == v)
									break;
							break;
						}

						LinkedList<Test> unsel = myActivity.tMngr.unselected[view.Category];

						int idxOfViewSelected = myActivity.tMngr.selected.indexOf(view);
						// Dragging an unselected test onto another unselected one changes nothing
						// but its visibility.
						if (idxOfViewSelected == -1)
						{
							((View) event.getLocalState()).setVisibility(View.VISIBLE);
							return true;
						}
						oldOwner.removeView(view);
						
						myActivity.tMngr.selected.remove(idxOfViewSelected);

						// Finds the first entry with a larger `No`, keeping the list sorted and
						// placing equal numbers after existing ones. Example: Nos 3, 7, 9 and
						// view.No 8 give j = 2, so the list becomes 3, 7, 8, 9.
						int j = 0;
						for (j = 0; (j < unsel.size())
								&& (view.No >= ((Test) unsel.get(j)).No); ++j)
							;

						unsel.add(j, view);
					
						// The row view is ordered by the same rule, so it matches the list.
						for (j = 0; (j < CfgSpecials.this.hll[((Test) view).Category].getChildCount())
								&& (((Test) view).No >= ((Test)CfgSpecials.this.hll[((Test) view).Category].getChildAt(j)).No); ++j)
							;
						CfgSpecials.this.hll[((Test) view).Category].addView(view, j);
					
						myActivity.tMngr.save();
						((View) event.getLocalState()).setVisibility(View.VISIBLE);
						return true;
					}

					// Both indices are read before any removal; exactly one of them is expected to
					// be valid.
					int idxOfView = myActivity.tMngr.unselected[view.Category]
							.indexOf(view);
					int idxOfViewSelected = myActivity.tMngr.selected
							.indexOf(view);
				
					oldOwner.removeView(view);
					// Example: selected A, B, C, D with B (index 1) dropped on the right half of D
					// (pos 3) gives 3 + 1 - 1 = 3, so after B is removed the order is A, C, D, B.
					// The -1 covers the shift caused by removing a view that sat before the
					// target.
					if (pos == -1)
						((ViewGroup) myActivity.findViewById(R.id.ll_specials)).addView(view);
					else
						((ViewGroup) myActivity.findViewById(R.id.ll_specials)).addView(view,
								pos + (!isLeft ? 1 : 0)
								- (idxOfViewSelected < pos && idxOfViewSelected != -1 ? 1 : 0));
					if (idxOfView != -1)
						myActivity.tMngr.unselected[view.Category]
								.remove(idxOfView);
					else
						myActivity.tMngr.selected
								.remove(idxOfViewSelected);
					// Inserts at the same index as the view, so list order and row order stay
					// equal.
					if (pos == -1)
						myActivity.tMngr.selected.add(view);
					else
						myActivity.tMngr.selected.add(pos + (!isLeft ? 1 : 0)
								- (idxOfViewSelected < pos && idxOfViewSelected != -1 ? 1 : 0), view);
					
					myActivity.tMngr.save();
				}
				((View) event.getLocalState()).setVisibility(View.VISIBLE);
				
				break;
			// For a selected test, saves its current background so EXITED and DROP can restore it
			// after the side highlight changes it.
			case DragEvent.ACTION_DRAG_ENTERED:
				if (myActivity.tMngr.selected.contains(v))
				{
					ViewGroup vg = (ViewGroup) ((Test) v).getParent();
					int count = vg.getChildCount();
					for (int i = 0; i < count; ++i)
						if (vg.getChildAt(i) == v)
							{
								normalShape = v.getBackground(); 
								isEntered = true;
					
							}
				}
				testInfoTextView.setText(R.string.txt_favs);
				break;
			case DragEvent.ACTION_DRAG_EXITED:
				dragging = false;
				if (myActivity.tMngr.selected.contains(v))
				{
					ViewGroup vg = (ViewGroup) ((Test) v).getParent();
					int count = vg.getChildCount();
					for (int i = 0; i < count; ++i)
						if (vg.getChildAt(i) == v)
							if (normalShape != null)
							{
								v.setBackgroundDrawable(normalShape);
					
							}
				}
				break;
			case DragEvent.ACTION_DRAG_ENDED:
				// The waste view is taken out again. After a failed drag EndRunnable restores the
				// dragged view's visibility.
				if ((LinearLayout) myActivity.findViewById(R.id.pull_down_frame) != null
						&& wasteView != null)
					((LinearLayout) myActivity.findViewById(R.id.pull_down_frame)).removeView(wasteView);
				// The result is what the DROP handler returned, and this listener always returns
				// true, so false means the drop landed where no listener handled it.
				if (!event.getResult())
					new EndRunnable((View) event.getLocalState());
				break;
			// Only a selected test that was entered shows a left or right highlight and scrolls
			// the selected row near a screen edge.
			case DragEvent.ACTION_DRAG_LOCATION:
			
				
				if (isEntered && myActivity.tMngr.selected.contains(v))
				{
					
					ViewGroup vg2 = (ViewGroup) ((Test) v).getParent();
					int count = vg2.getChildCount();
					for (int i = 0; i < count; ++i)
						if (vg2.getChildAt(i) == v)
						{
							HorizontalScrollView hsv = (HorizontalScrollView) myActivity.findViewById(R.id.horizontalScrollView1);
					
							int scrX = hsv.getScrollX();
							float vx = v.getX();
							float dx = event.getX();
						
							// Pointer position relative to the visible part of the scroll view:
							// the view's left edge plus the pointer offset, minus the scroll
							// amount.
							float x = vx+dx-scrX;
						
							Display display = myActivity.getWindowManager().getDefaultDisplay();
							Point size = new Point();
							display.getSize(size);
							int width = size.x;
						
							float w = v.getWidth();
							
							if (dx > (w / 2.0F))
							{
								this.isLeft = false;
								v.setBackgroundDrawable(enterShapeRight);
							}
							else
							{
								this.isLeft = true;
								v.setBackgroundDrawable(enterShapeLeft);
							}
							// Example with width 1080: x = 1060 scrolls right by 50. The second
							// branch is true when x < 30, and x = 10 scrolls by 10 - 60 = -50.
							if (width - x < 30)
							{
								hsv.smoothScrollBy((int)((width - x))+30, 0);
								
							}
							else
							if ((width -x) > (width - 30))
							{
								int a = -30-(int)(30-x); 
								hsv.smoothScrollBy(a, 0);
								locView = v;
								locEvent = event;
							}	
						}
				}
				break;

			default:
			}
			return true;
		}

	}

	/**
	 * The FrameLayout holding `imageView1`; the overlay is added as its second child and removed
	 * again on close.
	 */
	FrameLayout fl = null;
	

	/**
	 * Tests with RegState 'c' or 'd' open this dialog instead of dragging. `devType` 32 selects
	 * the mail-shop text, and when `myVAS` is null the text view stays empty. The window is placed
	 * using offsets of 225.
	 */
	void showBtnInfoDialog(final View view)
	{
		
		this.infoDialog = new Dialog(myActivity);
		TextView tv = new TextView(myActivity);
		if (myActivity.myVAS!= null)
			if (myActivity.myVAS.devType != 32)
				tv.setText(R.string.no_license);
			else
				tv.setText(R.string.no_license_mailshop);
		LinearLayout ll = new LinearLayout(myActivity);
		ll.addView(tv);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.y = 225;
		params.x = 225;
		params.gravity = 83;

		this.infoDialog.getWindow().setAttributes(params);

		this.infoDialog.setContentView(ll);

		this.infoDialog.setCanceledOnTouchOutside(true);
		this.infoDialog.show();
	}

	private final class MyOnLongClickListener
			implements View.OnLongClickListener
	{
		@SuppressLint("NewApi")
		public boolean onLongClick(View view)
		{

			Test test = (Test) view;
			
			// 'c' and 'd' are the states that cannot be dragged.
			if ((((Test) view).RegState == 'c') || (((Test) view).RegState == 'd'))
			{

				showBtnInfoDialog(view);

			}
			else
			{
				// `startDrag` needs ClipData; the test itself travels as local state, which
				// `MyDragListener` casts to `Test`. The original is hidden until a drop or
				// `EndRunnable` makes it visible.
				ClipData data = ClipData.newPlainText("", "");
				View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
				view.startDrag(data, shadowBuilder, view, 0);
				view.setVisibility(View.INVISIBLE);

			}
			return true;
		}
	}

	public String tmpCommand = new String();

	public String getCommand(int no)
	{
		return myActivity.tMngr.getTest(no).getCommand();
	}

	/**
	 * Only SeqNo 15000 is handled; any other number returns 0. It returns the entry `offset` steps
	 * from `lastMKH` in `DEF.mkhListe`, wrapping both ways. Example with length 4, `lastMKH` at
	 * index 0 and offset -1: ((-1 % 4) + 4) % 4 = 3. When `lastMKH` is not in the list, it returns
	 * the first entry.
	 */
	int getTestOfSequence(int SeqNo, int offset)
	{
		int[] tests = null;
		switch (SeqNo) {
		case 15000:
			tests = DEF.mkhListe;
			break;
		default:
			break;
		}
		if (tests != null) {
			for (int i = 0; i < DEF.mkhListe.length; ++i) {
				if (DEF.mkhListe[i] == this.lastMKH) {
					int idx = ((offset + i) % DEF.mkhListe.length + DEF.mkhListe.length) % DEF.mkhListe.length; 
					return DEF.mkhListe[idx];
				}
			}
			return DEF.mkhListe[0];
		}
		return 0;
	}

	public int SonderTests_Count = 0;
	public int[] SonderTests = null;
	
	
 
	
	/**
	 * Refills the given layout from `selected`, showing only RegState 'a' or 'b', with each test
	 * as its own long-click listener; always returns false.
	 */
	@SuppressLint("NewApi")
	public boolean ShowChoosenButtons(LinearLayout ll2)
	{
		ll = ll2;
		ll.removeAllViews();

		for (Iterator<Test> itrTest = myActivity.tMngr.selected.iterator(); itrTest
				.hasNext();)
		{
			Test t = (Test) itrTest.next();
			if ((t.RegState == 'a') || (t.RegState == 'b'))
			{
				ll.addView(t);
				t.setOnLongClickListener(t);

			}
		}
		return false;
	}

	ImageView wasteView = null;

	/**
	 * Only records the last touched view, and returning false lets other handlers still receive
	 * the event.
	 */
	@TargetApi(11)
	private final class MyTouchListener
			implements View.OnTouchListener
	{
		public boolean onTouch(View view, MotionEvent motionEvent)
		{
			touchedView = view;

			if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
			{}
			else if (motionEvent.getAction() == MotionEvent.ACTION_UP)
			{}

			return false;
		}
	}

	/**
	 * A BitmapDrawable returns its own bitmap. Any other drawable is drawn onto a new bitmap at
	 * its intrinsic size, and non-positive sizes are raised to 1 because `createBitmap` rejects a
	 * width or height of 0.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable)
	{
		Bitmap bitmap;
		if ((drawable instanceof BitmapDrawable))
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		else
		{
			int width = drawable.getIntrinsicWidth();
			width = width > 0 ? width : 1;
			int height = drawable.getIntrinsicHeight();
			height = height > 0 ? height : 1;
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
		}
		return bitmap;
	}

	View touchedView = null;

	/**
	 * Chooses how the overlay is closed: by removing the added children (true) or by replacing the
	 * frame's first child (false).
	 */
	private boolean IFDEF_TRANSPARENCY = true;

	View.OnClickListener ibtn_TEST_ObnClickListener = new View.OnClickListener()
	{
		
		
		public void onClick(View view)
		{

			if (!CfgSpecials.this.cfgIsShown)
			{
				CfgSpecials.this.cfgIsShown = true;
				MyDragListener ddl;
				ScrollView vsv = new ScrollView(myActivity);
				// Semi-transparent dark backdrop so the image underneath stays visible.
				vsv.setBackgroundColor(Color.argb(210, 30, 30, 30));
				LinearLayout vll = new LinearLayout(myActivity);
				vll.setOrientation(LinearLayout.VERTICAL);
				vll.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
				vll.setId(CfgSpecials.this.vllViewID = generateViewId());

				// Headings indexed by category number; each is set explicitly, so all 10 exist
				// before the loop below.
				TextView[] tvCat = new TextView[10];
				tvCatIds = new int[10];

				tvCat[5] = new TextView(myActivity);
				tvCat[5].setText(CfgSpecials.this.myActivity.getResources().getString(
						R.string.txt_cat_opto)
						+ ":");

				tvCat[1] = new TextView(myActivity);
				tvCat[1].setText(CfgSpecials.this.myActivity.getResources().getString(
						R.string.txt_cat_bino)
						+ ":");

				tvCat[9] = new TextView(myActivity);
				tvCat[9].setText(CfgSpecials.this.myActivity.getResources().getString(
						R.string.txt_cat_none)
						+ ":");

				tvCat[2] = new TextView(myActivity);
				tvCat[2].setText(CfgSpecials.this.myActivity.getResources().getString(
						R.string.txt_cat_phor)
						+ ":");

				tvCat[0] = new TextView(myActivity);
				tvCat[0].setText(CfgSpecials.this.myActivity.getResources().getString(
						R.string.txt_cat_read)
						+ ":");

				tvCat[3] = new TextView(myActivity);
				tvCat[3].setText(CfgSpecials.this.myActivity.getResources().getString(
						R.string.txt_cat_scre)
						+ ":");

				tvCat[4] = new TextView(myActivity);
				tvCat[4].setText(CfgSpecials.this.myActivity.getResources().getString(
						R.string.txt_cat_self)
						+ ":");

				tvCat[6] = new TextView(myActivity);
				tvCat[6].setText(CfgSpecials.this.myActivity.getResources().getString(
						R.string.txt_cat_seq)
						+ ":");

				tvCat[7] = new TextView(myActivity);
				tvCat[7].setText(CfgSpecials.this.myActivity.getResources().getString(
						R.string.txt_cat_colr)
						+ ":");

				tvCat[8] = new TextView(myActivity);
				tvCat[8].setText(CfgSpecials.this.myActivity.getResources().getString(
						R.string.txt_cat_3d)
						+ ":");

				for (int i = 0; i < 10; ++i)
				{

					tvCat[i].setId((CfgSpecials.this.tvCatIds[i] = CfgSpecials.this
							.generateViewId()));
					// -1 is opaque white, and unit 1 is density-independent pixels.
					tvCat[i].setTextColor(-1);
					tvCat[i].setTextSize(1, 30.0F);
				}

				HorizontalScrollView[] sv = new HorizontalScrollView[11];
				CfgSpecials.this.testInfoTextView = new TextView(myActivity);
				testInfoTextView.setText(R.string.txt_favs);
				testInfoTextView.setLayoutParams(new LinearLayout.LayoutParams(
						-1, -2));

				vll.addView(testInfoTextView);

				CfgSpecials.this.llCatIds = new int[10];
				CfgSpecials.this.svCatIds = new int[10];
				CfgSpecials.this.hll = new LinearLayout[10];
				for (int cSv = 0; cSv < 10; ++cSv)
				{
					// A row is built only when the category's `AV` mask shares a bit with the
					// device type; category 5 is always skipped.
					if ((DEF.CAT.AV[cSv] & ((MainActivity) myActivity).myVAS.devType) != 0 && cSv != 5)
					{ 
											
						sv[cSv] = new HorizontalScrollView(myActivity);
						sv[cSv].setId((CfgSpecials.this.svCatIds[cSv] = CfgSpecials.this
								.generateViewId()));

						CfgSpecials.this.hll[cSv] = new LinearLayout(myActivity);
						CfgSpecials.this.hll[cSv].setOrientation(LinearLayout.HORIZONTAL);

						CfgSpecials.this.llCatIds[cSv] = CfgSpecials.this.ChooseButtonsViewID = generateViewId();
						CfgSpecials.this.hll[cSv].setId(CfgSpecials.this.ChooseButtonsViewID);
						Iterator<Test> itr = ((MainActivity) myActivity).tMngr.unselected[cSv].iterator();
						while (itr.hasNext())
						{
							Test t = itr.next();
							if (t.No == 25432)
							{
								hier_halten: {}
							}
							// A separate listener per test keeps its enter/highlight state apart;
							// only tests whose type is not 2 can start a drag.
							t.setOnDragListener(new MyDragListener());
							if (t.type != 2)
								t.setOnLongClickListener(new MyOnLongClickListener());
							// A green tint marks RegState 'a'; every other state is tinted red.
							if (t.RegState != 'a')
								t.setBackgroundColor(Color.argb(50, 255, 0, 0));
							else
								t.setBackgroundColor(Color.argb(50, 0, 255, 0));
							// Tests with RegState 'd' stay in the list but not in the row. A view
							// can have only one parent, so it is detached from its old one first.
							if (t.RegState != 'd')
							{	
								ViewGroup vg = (ViewGroup) t.getParent();
								if (vg != null)
									vg.removeView( t );
								CfgSpecials.this.hll[cSv].addView(t);
							}
						}

						sv[cSv].addView(CfgSpecials.this.hll[cSv]);
						vll.addView(tvCat[cSv]);
						vll.addView(sv[cSv]);
					}
				}

				// Selected tests get listeners so they can be reordered or dragged back; closing
				// the overlay removes the long-click part again.
				Iterator<Test> itr = ((MainActivity) myActivity).tMngr.selected.iterator();
				while (itr.hasNext())
				{
					Test t = (Test) itr.next();
					
					t.setOnDragListener(new MyDragListener());
					t.setOnLongClickListener(new MyOnLongClickListener());
					
				}
				vsv.addView(vll);
				CfgSpecials.this.fl = (FrameLayout) myActivity.findViewById(
						R.id.imageView1).getParent();
				// The frame gets a fresh id, which the other close branch uses to find it.
				fl.setId(flViewId = CfgSpecials.this.generateViewId());

				// The shared listener turns drops on empty space in the frame, the selected row or
				// the waste view into appends or deletions.
				ddl = new MyDragListener();
				fl.setOnDragListener(ddl);

				fl.addView(vsv);
				((HorizontalScrollView) myActivity
						.findViewById(R.id.horizontalScrollView1))
						.setOnDragListener(ddl);

				
				// Created once and reused on later openings; it is added only while a category-6
				// test is being dragged.
				if (CfgSpecials.this.wasteView == null)
				{
					CfgSpecials.this.wasteView = new ImageView(myActivity);
					CfgSpecials.this.wasteView.setImageDrawable(myActivity
							.getResources().getDrawable(R.drawable.muell));
					CfgSpecials.this.wasteView.setLayoutParams(((MainActivity) myActivity).tMngr.lp);
					CfgSpecials.this.wasteView.setId(generateViewId());
					
				}

				CfgSpecials.this.wasteView.setOnDragListener(ddl);

			}
			else
			{
				if (IFDEF_TRANSPARENCY)
				{
					// Every child after the first is removed, which takes away the overlay and
					// keeps the original image.
					if ( CfgSpecials.this.fl != null)
						while (fl.getChildCount()>1)
							fl.removeViewAt(1);

					CfgSpecials.this.cfgIsShown = false;
					if (SWITCH_DEMO_MODE)
					{
					}
					else
						CfgSpecials.this.myActivity.send("??");
					// Clearing the long-click listeners stops selected buttons from being dragged
					// outside the overlay.
					for (Iterator<Test> itr = ((MainActivity) myActivity).tMngr.selected
							.iterator(); itr.hasNext();)
						((Test) itr.next()).setOnLongClickListener(null);

					((MainActivity) myActivity).tMngr.save();
					((MainActivity) myActivity)
							.tMngr
							.updateTestList(((MainActivity) myActivity).tMngr.selected);

				}
				else
				{
					((FrameLayout) myActivity.findViewById(flViewId)).removeViewAt(0);
					// Replaces the frame's first child with a new, empty ImageView under the
					// `imageView1` id.
					ImageView iv = new ImageView(myActivity);
					iv.setId(R.id.imageView1);
					((FrameLayout) myActivity.findViewById(flViewId)).addView(iv);
					CfgSpecials.this.cfgIsShown = false;
					if (SWITCH_DEMO_MODE)
					{

					}
					else
						CfgSpecials.this.myActivity.send("??");
					((MainActivity) myActivity).tMngr.save();

				}

			}

		}
	};

	/**
	 * Searches upward from the last id given for one no current view uses, so the first result is
	 * at least 2. It stops below 32768, never wraps, and returns -1 once the range is used up.
	 */
	int generateViewId()
	{
		for (LastGivenID += 1; LastGivenID < 32768; ++LastGivenID) 
			if (myActivity.findViewById(LastGivenID) == null)
				return LastGivenID;
		return -1;
	}

	/**
	 * Returns true when writing failed and false on success. MODE_PRIVATE replaces any earlier
	 * content, and the bytes use the platform's default charset.
	 */
	boolean saveStringToFile(String filename, String string)
	{
		boolean hasError = false;
		FileOutputStream outputStream = null;
		try
		{
			outputStream = myActivity.openFileOutput(filename,
					Context.MODE_PRIVATE);
			outputStream.write(string.getBytes());
			outputStream.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			hasError = true;
			if (outputStream != null)
				try
				{
					outputStream.close();
				}
				catch (Exception ce)
				{
				}
		}
		return hasError;
	}
}
