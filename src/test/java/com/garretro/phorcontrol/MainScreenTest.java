/*
 * Drives MainActivity under Robolectric against a device reached through Link. Each test starts
 * the activity for a named device, feeds it device lines (ESC 'S' descriptions, '!', 'E', '?t',
 * 'O' lines, touch points) and reads the lines the app sends back with nextLine or pollLine.
 * Screen checks read the bitmap shown in imageView1 and fields of the activity and of its shown
 * test. Touches go in as raw DOWN/UP pairs, and the main looper is idled after UI actions so that
 * posted work has run before the asserts.
 */
package com.garretro.phorcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garretro.phorcontrol.dia.Dialog_Description;
import com.garretro.phorcontrol.tests.T_Allgemein;
import com.garretro.phorcontrol.tests.T_Meso;
import com.garretro.phorcontrol.tests.T_Street;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/**
	 * Down and up share one point and one timestamp, so the view sees a tap rather than a drag or
	 * a long press. Idling the main looper afterwards runs whatever the tap posted before the
	 * caller asserts.
	 */
	static void tap(View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Assumes imageView1 holds a BitmapDrawable; any other drawable makes the cast throw
	 * ClassCastException and fails the calling test.
	 */
	static Bitmap picture(MainActivity activity) {
		return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imageView1)).getDrawable()).getBitmap();
	}

	@Test
	public void startShowsTheDevicesFavouritesAndPicture() throws Exception {
		// A plain start with no test described must fill ll_specials with at least five favourites
		// and draw a picture that contains pure black.
		MainActivity activity = new Link("Polaphor HD").start();
		assertEquals(-1, activity.t.current);
		assertTrue(((LinearLayout) activity.findViewById(R.id.ll_specials)).getChildCount() >= 5);
		assertEquals("c030.400", activity.myVAS.myStd.Description[0]);
		Bitmap shown = picture(activity);
		// Copies every pixel row by row, with the stride set to the width, so the check can find a
		// pure black pixel anywhere in the picture.
		int[] pixels = new int[shown.getWidth() * shown.getHeight()];
		shown.getPixels(pixels, 0, shown.getWidth(), 0, 0, shown.getWidth(), shown.getHeight());
		assertTrue(Arrays.stream(pixels).anyMatch(p -> p == Color.BLACK)); // the rings
	}

	@Test
	public void demoKeysChangeTheSimulatedPicture() {
		MainActivity activity = MainActivityTest.startDemo();
		assertTrue(activity.SWITCH_DEMO_MODE);
		// The last five characters of the first cell hold its visus as d.ddd ("c030.400" ends in
		// "0.400"), so the left key must change the visus.
		String before = activity.myVAS.myStd.Description[0];
		activity.findViewById(R.id.imageButtonLeft).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		String after = activity.myVAS.myStd.Description[0];
		assertNotEquals(before.substring(before.length() - 5), after.substring(after.length() - 5));
		// the standard chooser opens in demo mode too
		activity.findViewById(R.id.imageButton1).performClick();
		// getLatestDialog returns the most recently created dialog, so this passes only if the
		// click built and showed its dialog without the looper being idled.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void demoWithTwoPairedDevicesDrawsItsPicture() {
		Link link = new Link("Polaphor HD");
		BluetoothDevice other = ShadowBluetoothDevice.newInstance("00:11:22:33:44:66");
		// Two bonded devices are registered before the demo starts, to check that the demo picture
		// is still drawn when the paired list has more than one entry.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new HashSet<>(Arrays.asList(link.device, other)));
		MainActivity activity = MainActivityTest.startDemo();
		assertTrue(activity.SWITCH_DEMO_MODE);
		Bitmap shown = picture(activity);
		int[] pixels = new int[shown.getWidth() * shown.getHeight()];
		shown.getPixels(pixels, 0, shown.getWidth(), 0, 0, shown.getWidth(), shown.getHeight());
		assertTrue(Arrays.stream(pixels).anyMatch(p -> p == Color.BLACK)); // the optotypes
	}

	@Test
	public void swipeSwitchesToTheOtherPairedDevice() throws Exception {
		Link link = new Link("Polaphor HD");
		BluetoothDevice other = ShadowBluetoothDevice.newInstance("00:11:22:33:44:66");
		shadowOf(other).setName("Polaphor HD 2");
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new HashSet<>(Arrays.asList(link.device, other)));
		MainActivity activity = link.start();
		View image = activity.findViewById(R.id.imageView1);
		long t = SystemClock.uptimeMillis();
		// A move from x 100 to x 400 at the same height, with no idle in between, is a horizontal
		// swipe. The app must then send O0 to the current device and take the other bonded
		// device's address as LastMac.
		image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
		image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 400, 300, 0));
		assertEquals("O0", link.nextLine());
		assertEquals("00:11:22:33:44:66", activity.LastMac);
	}

	@Test
	public void descriptionsDrawStandardsSpecialsAndTheMenu() throws Exception {
		Link link = new Link("Polaphor HD");
		MainActivity activity = link.start();
		assertEquals("0.4", ((Button) activity.findViewById(R.id.imageButton_Visus)).getText().toString());
		// The five digits after 's' name the shown test (here 4204), as in the descriptions
		// DisplayDevice builds. The activity must then show the test titled Strahlenkranz.
		link.feed("\u001bS0011000s04204");
		assertEquals("Strahlenkranz", activity.shownT.getTitle(""));
		// the visus keys dialog sets a visus notation; the menu's description has no visus to show
		shadowOf(activity).clickMenuItem(R.id.action_selectvisuskeys);
		ShadowDialog.getLatestDialog().cancel();
		// A description that ends in 'm' instead of a test or cells means the device's own menu,
		// and it must set MenueIsSchown.
		link.feed("\u001bS0011000m");
		assertTrue(activity.myVAS.MenueIsSchown);
	}

	@Test
	public void functionBarTapSendsTheFunctionsCommand() throws Exception {
		Link link = new Link("Polaphor HD");
		MainActivity activity = link.start();
		View image = activity.findViewById(R.id.imageView1);
		tap(image, image.getWidth() / 2, image.getHeight() / 2);
		assertTrue(activity.myVAS.showFunctionBar);
		// The second tap assumes a function bar two thirds of the image wide, centred, with slots
		// width/16 in from its left edge. For an image 600 px wide the bar is 400 px wide and
		// starts at x 100, so the tap lands at x 125.
		int width = image.getWidth() * 2 / 3;
		tap(image, (image.getWidth() - width) / 2 + width / 16, 10); // the first slot, red/green
		// The first slot is red/green, and the tap must switch it on with R1.
		assertEquals("R1", link.nextLine());
	}

	@Test
	public void cornerTapOpensTheTestsDescription() throws Exception {
		Link link = new Link("Polaphor HD");
		MainActivity activity = link.start();
		// Test 2837 must appear as "Mallet test, horizontal", and a tap near the top-left corner
		// at (30, 30) opens its Dialog_Description.
		link.feed("\u001bS0011000s02837");
		tap(activity.findViewById(R.id.imageView1), 30, 30);
		Dialog shown = ShadowDialog.getLatestDialog();
		assertTrue(shown instanceof Dialog_Description);
		assertEquals("Mallet test, horizontal", shadowOf(shown).getTitle().toString());
	}

	/**
	 * Reads the private touchRect array by reflection. kind must be the class that declares the
	 * field, since getDeclaredField does not search superclasses, and index must lie inside the
	 * array or it throws.
	 */
	static Rect rect(Object test, Class<?> kind, int index) throws Exception {
		Field f = kind.getDeclaredField("touchRect");
		f.setAccessible(true);
		return ((Rect[]) f.get(test))[index];
	}

	@Test
	public void touchAnswersOnATableDeviceGoToTheShownTest() throws Exception {
		Link link = new Link("Tisch");
		MainActivity activity = link.start();
		View image = activity.findViewById(R.id.imageView1);
		// On a device named Tisch, test 40000 must come up as T_Meso, and a tap on the centre of
		// its sixth touch rectangle must send K24.
		link.feed("\u001bS0011000s40000");
		assertTrue(activity.shownT instanceof T_Meso);
		Rect ok = rect(activity.shownT, T_Meso.class, 5);
		tap(image, ok.centerX(), ok.centerY());
		assertEquals("K24", link.nextLine());

		link.feed("\u001bS0011000s40500");
		assertTrue(activity.shownT instanceof T_Allgemein);
		ok = rect(activity.shownT, T_Allgemein.class, 5);
		tap(image, ok.centerX(), ok.centerY());
		// The T_Allgemein tap sends nothing that is checked here; instead its answer has to land
		// in the private results array.
		Field results = T_Allgemein.class.getDeclaredField("results");
		results.setAccessible(true);
		assertEquals(2, ((int[][][][]) results.get(activity.shownT))[0][2][0][0]); // both eyes: "seen"

		link.feed("\u001bS8053100s40500"); // right eye, five answers, then the next visus step
		Bitmap before = picture(activity);
		for (int i = 0; i < 5; i++)
			tap(image, ok.centerX(), ok.centerY());
		// Bitmap does not override equals, so this passes whenever the view holds a new bitmap
		// object after the answers.
		assertNotEquals(before, picture(activity)); // each answer is drawn
		// After five answers the app must send the fed description back with its eighth character
		// raised from 0 to 1.
		assertEquals("S8053101s40500", link.nextLine());

		link.feed("\u001bS8041000s40100"); // the street test, answered page by page until it stops
		assertTrue(activity.shownT instanceof T_Street);
		String line = null;
		// Capped at 100 taps, so a street test that never stops fails at the assert instead of
		// looping forever. The loop ends when the app sends O0.
		for (int taps = 0; taps < 100 && !"O0".equals(line); taps++) {
			ok = rect(activity.shownT, T_Street.class, 10);
			tap(image, ok.centerX(), ok.centerY());
			line = link.pollLine();
			// Each S line the app sends is fed back as the device's description, which moves the
			// test on to its next page.
			if (line != null && line.startsWith("S"))
				link.feed("\u001b" + line); // the device shows the next page
		}
		assertEquals("O0", line);
	}

	@Test
	public void touchTraceIsDrawnInRed() throws Exception {
		Link link = new Link("Polaphor HD");
		MainActivity activity = link.start();
		link.feed("\u001bS0011000s04004");
		link.feed(")1010");
		link.feed(")9090");
		Bitmap shown = picture(activity);
		int x = shown.getWidth() / 2, y = shown.getHeight() / 2;
		boolean red = false;
		// Samples seven pixels on the picture's diagonal through its centre (d from -3 to 3, with
		// y scaled by height/width). One pure red pixel among them is enough, so a line drawn a
		// pixel off still passes.
		for (int d = -3; d <= 3; d++)
			red |= shown.getPixel(x + d, y + d * shown.getHeight() / shown.getWidth()) == Color.RED;
		assertTrue(red);
	}

	@Test
	public void buttonsAndKeysSendTheirCommands() throws Exception {
		Link link = new Link("Polaphor HD");
		MainActivity activity = link.start();
		activity.findViewById(R.id.imageButtonRight).performClick();
		assertEquals("K28", link.nextLine());
		activity.findViewById(R.id.imageButton6).performClick();
		assertEquals("K48", link.nextLine());
		// The visus is sent with three decimals (0.8 gives V0.800). The button text follows only
		// after the device's description reports the new visus; mask quant4 sends M2 and group e
		// sends G02.
		activity.findViewById(R.id.imageButton_Visus).performClick();
		MainActivityTest.click("0.8");
		assertEquals("V0.800", link.nextLine());
		link.feed("\u001bS0011100c030.800");
		assertEquals("0.8", ((Button) activity.findViewById(R.id.imageButton_Visus)).getText().toString());
		activity.findViewById(R.id.imageButton_Mask).performClick();
		MainActivityTest.click("quant4");
		assertEquals("M2", link.nextLine());
		activity.findViewById(R.id.imageButton1).performClick();
		MainActivityTest.click("e");
		assertEquals("G02", link.nextLine());
	}

	@Test
	public void favouriteTapSendsTheTest() throws Exception {
		Link link = new Link("Polaphor HD");
		MainActivity activity = link.start();
		((LinearLayout) activity.findViewById(R.id.ll_specials)).getChildAt(0).performClick();
		// matches lets any character stand second; the rest must be the favourite's command for
		// test 01004.
		String sent = link.nextLine();
		assertTrue(sent, sent.matches("S.011000s01004"));
	}

	@Test
	public void backClosesTheDevicesMenuTheCatalogueOrTheApp() throws Exception {
		Link link = new Link("Polaphor HD");
		MainActivity activity = link.start();
		link.feed("\u001bS0011000m");
		// While the device's menu is shown, back sends K48 to close it. After 200 ms of looper
		// time the app asks with ?? for a fresh description, which Link.STANDARD answers.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("K48", link.nextLine());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals("??", link.nextLine());
		link.feed(Link.STANDARD);

		// With the catalogue open, back only has to close it; no line sent here is checked.
		shadowOf(activity).clickMenuItem(R.id.action_specials);
		assertTrue(activity.cfgSpecials.cfgIsShown);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(activity.cfgSpecials.cfgIsShown);

		// With neither menu nor catalogue open, two complete down/up back presses must finish the
		// activity; only the state after both is asserted.
		for (int i = 0; i < 2; i++) {
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		}
		assertTrue(activity.isFinishing());
	}

	@Test
	public void deviceMessagesAreAnswered() throws Exception {
		Link link = new Link("Polaphor HD");
		// The adapter address is set before start so that the !A answer carries it.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setAddress("02:00:00:00:00:01");
		MainActivity activity = link.start();
		// !A is answered with the phone's Bluetooth address and !V with 01.
		link.feed("!A");
		assertEquals("!A02:00:00:00:00:01", link.nextLine());
		link.feed("!V");
		assertEquals("!V01", link.nextLine());
		// E1 shows the err_001_3m toast, and ?t with a five-digit number renames that test (1004
		// here).
		link.feed("E1");
		assertEquals(activity.getString(R.string.err_001_3m), ShadowToast.getTextOfLatestToast());
		link.feed("?t01004Red green");
		assertEquals("Red green", activity.tMngr.getTest(1004).Name);
		// O0 must blank the picture, with its centre pixel pure black.
		link.feed("O0");
		Bitmap shown = picture(activity);
		assertEquals(Color.BLACK, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
		// O1 makes the app ask first for CD and then for a description with ??.
		link.feed("O1");
		assertEquals("CD", link.nextLine());
		assertEquals("??", link.nextLine());
	}
}
