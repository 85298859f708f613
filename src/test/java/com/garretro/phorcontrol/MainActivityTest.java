/*
 * Runs the activity under Robolectric and checks behaviour from the user's side: the device list
 * on first start, connecting to a device and saving it, autostart on boot, the hold-to-open menu,
 * favourite long clicks, a drawn Amsler chart and the Landolt gap. Helpers start the activity with
 * its looper idled, find views in the topmost shown dialog, and enter demo mode through the device
 * list's button.
 */
package com.garretro.phorcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garretro.phorcontrol.tests.T_Amsler;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Idling after setup runs work the activity posted, such as showing the device list.
	 */
	static MainActivity start() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** Clicks the button with this text, or the image button with this drawable, in the dialog on top. */
	static void click(String text) {
		View v = find(text);
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The view in the dialog on top whose text is the given one. */
	static View find(String text) {
		// The last dialog in shown order that is still showing counts as the top one; a dialog
		// must be showing.
		Dialog top = null;
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing())
				top = d;
		return find(top.getWindow().getDecorView(), text);
	}

	static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim()))
			return v;
		// Matches an ImageView whose drawable was created from a resource with this entry name.
		if (v instanceof ImageView && ((ImageView) v).getDrawable() != null
				&& shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() > 0 && text.equals(v.getResources()
						.getResourceEntryName(shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId())))
			return v;
		// A matching list item is clicked at once with performItemClick, so finding a list entry
		// also selects it.
		if (v instanceof ListView) {
			ListView lv = (ListView) v;
			for (int i = 0; i < lv.getCount(); i++)
				if (text.equals(lv.getItemAtPosition(i).toString())) {
					lv.performItemClick(null, i, i);
					return lv;
				}
		}
		// Depth first: the first match in child order wins.
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	/**
	 * Depends on the device list being shown at start and on the demo button being enabled.
	 */
	static MainActivity startDemo() {
		MainActivity activity = start();
		((Button) find("Demo")).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void firstStartOpensTheDeviceList() {
		MainActivity activity = start();
		assertTrue(activity.findViewById(R.id.imageView1) instanceof ImageView);
		Dialog shown = ShadowDialog.getLatestDialog();
		assertTrue(shown instanceof Dialog_DeviceList);
		assertTrue(shown.isShowing());
	}

	@Test
	public void choosingAPairedDeviceConnectsAndSavesIt() throws Exception {
		Link link = new Link("Polaphor HD");
		MainActivity activity = start();
		find("Polaphor HD (" + Link.MAC + ")"); // clicks the entry
		assertEquals("?", link.nextLine());
		// The chosen device's MAC must be saved as the last connection.
		assertEquals(Link.MAC, activity.LoadLastMacAddress());
	}

	@Test
	public void firstConnectionAfterAPauseBuildsItsTestView() throws Exception {
		Link link = new Link("Polaphor HD");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// Pausing and resuming before the first connect checks that the version reply still sets
		// the device type.
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		find("Polaphor HD (" + Link.MAC + ")"); // clicks the entry
		assertEquals("?", link.nextLine());
		link.feed("Polaphor HD Version 2.10");
		assertEquals(2, controller.get().myVAS.devType);
	}

	@Test
	public void bootStartsTheAppUnlessAutostartIsOff() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName());
		app.sendBroadcast(boot);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// A '0' in the autostart file must stop the boot broadcast from starting the activity.
		try (FileOutputStream out = app.openFileOutput("Autostart.txt", Context.MODE_PRIVATE)) {
			out.write('0');
		}
		app.sendBroadcast(boot);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void holdingTheImageOpensTheMenuAndItsItemsWork() throws InterruptedException {
		MainActivity activity = startDemo();
		View image = activity.findViewById(R.id.imageView1);
		long t = SystemClock.uptimeMillis();
		image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		Thread.sleep(1100); // the app times the hold by the wall clock
		image.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, 100, 100, 0));
		assertTrue(ShadowDialog.getLatestDialog() instanceof DialogSelectMenu);
		// Finding the "Info" list item clicks it, which should open the info dialog.
		find("Info");
		assertTrue(ShadowDialog.getLatestDialog() instanceof CfgInfo);
	}

	@Test
	public void longClickOnAFavouriteShowsTheTest() {
		MainActivity activity = startDemo();
		LinearLayout favourites = activity.findViewById(R.id.ll_specials);
		com.garretro.phorcontrol.Test first = (com.garretro.phorcontrol.Test) favourites.getChildAt(0);
		first.performLongClick();
		Dialog shown = ShadowDialog.getLatestDialog();
		assertTrue(shown instanceof DiaLongClickSpec);
		assertTrue(shown.isShowing());
		// Uses the same format as showDialog and is trimmed, because find compares trimmed text.
		assertTrue(find(shown.getWindow().getDecorView(), String.format("%05d %s", first.No, first.Name).trim()) != null);
	}

	@Test
	public void amslerChartIsDrawnByItsTest() {
		MainActivity activity = startDemo();
		activity.simulateBtReceiving("\u001bS0011000s18305");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.shownT instanceof T_Amsler);
		ImageView image = activity.findViewById(R.id.imageView1);
		Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
		// A non-black centre shows that the chart's picture was drawn over the black background.
		assertNotEquals(Color.BLACK, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
	}

	@Test
	public void landoltGapPointsToTheHour() {
		MainActivity activity = start();
		// Hour 3 gives 90 / 45 = 2, so the canvas turns 90 degrees and the gap rectangle moves
		// from the top to the right, over x 50 to 100 and y 40 to 60. The 20 px stroke covers
		// distances 30 to 50 from the centre, so the other three probes fall on opaque ring.
		Bitmap ring = activity.myOptotype.Landolt(3, 100);
		assertEquals(0, Color.alpha(ring.getPixel(95, 50)));
		assertEquals(255, Color.alpha(ring.getPixel(5, 50)));
		assertEquals(255, Color.alpha(ring.getPixel(50, 5)));
		assertEquals(255, Color.alpha(ring.getPixel(50, 95)));
	}
}
