package com.garretro.phorcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.time.Duration;

import org.junit.After;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	/**
	 * Stays null until serve runs, which lets tests without downloads pass through stopServer.
	 */
	HttpServer server;

	/** The download server of the app's addresses (pointed here by stubs/hosts), with one file. */
	void serve(String path, String content) throws Exception {
		// The port is fixed, so only one server can be bound at a time; a second create while one
		// runs fails to bind.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext(path, exchange -> {
			// The header length counts chars while getBytes writes bytes, so content must be one
			// byte per char, as the ASCII version strings here are.
			exchange.sendResponseHeaders(200, content.length());
			exchange.getResponseBody().write(content.getBytes());
			exchange.close();
		});
		server.start();
	}

	@After
	public void stopServer() {
		if (server != null)
			server.stop(0);
	}

	/**
	 * Sets both the TYPE_WIFI info and the active info, so the app sees Wi-Fi whichever of the two
	 * it asks for.
	 */
	static void wifi() {
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setActiveNetworkInfo(wifi);
	}

	/**
	 * Only DRAG_STARTED and DROP are dispatched, with no ENTERED or LOCATION, so the target has to
	 * act on the drop alone.
	 */
	static void drop(View on, Test test) {
		for (int action : new int[] { DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DROP })
			on.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action).setLocalState(test).build());
	}

	@org.junit.Test
	public void catalogueMovesTestsIntoTheFavouritesAndDeletesSequences() throws Exception {
		Link link = new Link("Polaphor HD");
		MainActivity activity = link.start();
		shadowOf(activity).clickMenuItem(R.id.action_specials);
		assertTrue(activity.cfgSpecials.cfgIsShown);
		// The later asserts count from this size taken before the drop.
		int favourites = activity.tMngr.selected.size();

		Test test = activity.tMngr.getTest(2837);
		drop(activity.findViewById(R.id.horizontalScrollView1), test);
		assertEquals(favourites + 1, activity.tMngr.selected.size());
		// Favourites are kept in a file named "sel" plus the MAC without colons, and the dropped
		// test shows up in it as s02837.
		assertTrue(activity.fo.readFile("sel" + Link.MAC.replace(":", "")).contains("s02837"));

		Test mkh = null;
		for (Test t : activity.tMngr.unselected[6])
			if (t.Name.equals("MKH"))
				mkh = t;
		// Dropping MKH on the waste view must remove it from unselected group 6 and leave the
		// favourites count unchanged.
		drop(activity.cfgSpecials.wasteView, mkh);
		assertEquals(favourites + 1, activity.tMngr.selected.size());
		assertFalse(activity.tMngr.unselected[6].contains(mkh));

		// Closing the catalogue through the menu item makes the app ask for a fresh description
		// with ??.
		shadowOf(activity).clickMenuItem(R.id.action_specials);
		assertEquals("??", link.nextLine());
	}

	@org.junit.Test
	public void visusKeysAreSavedAndSent() throws Exception {
		Link link = new Link("Polaphor HD");
		MainActivity activity = link.start();
		// Ticking 1.25 and then cancelling still saves the list. After 200 ms the whole key list
		// goes out as CVA with each visus as d.ddd, from 0.100 up to 1.250, and is stored per
		// device without the points, so it ends 10001250.
		shadowOf(activity).clickMenuItem(R.id.action_selectvisuskeys);
		((CheckBox) MainActivityTest.find("1.25")).performClick();
		ShadowDialog.getLatestDialog().cancel();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		String sent = link.nextLine();
		assertTrue(sent, sent.startsWith("CVA0.100") && sent.endsWith("1.0001.250"));
		assertTrue(activity.fo.loadStringMacDependentFromBofFile("visus").endsWith("10001250"));
	}

	@org.junit.Test
	public void customizedMaskIsSavedAndShownAtOnce() throws Exception {
		MainActivity activity = new Link("Polaphor HD").start();
		shadowOf(activity).clickMenuItem(R.id.action_customize);
		MainActivityTest.click("quant1");
		// The mask is stored as its number in msk.bof (quant1 gives "1"). The mask button must
		// show the same drawable at once, which is checked through the resource id it was created
		// from.
		assertEquals("1", activity.fo.loadStringFromFile("msk.bof"));
		ImageButton mask = activity.findViewById(R.id.imageButton_Mask);
		assertEquals(R.drawable.quant1, shadowOf(mask.getDrawable()).getCreatedFromResId());
	}

	@org.junit.Test
	public void distanceButtonOfACustomizeBuiltAfterTheFunctionsOpensTheDistanceDialog() throws Exception {
		Link link = new Link("Miniphor Light");
		MainActivity activity = link.start();
		// ?fD0 reports the distance function as off. Choosing the same device again rebuilds the
		// customize menu after the functions are known, yet its distance button must stay visible
		// and open the Distance control dialog.
		link.feed("?fD0");
		activity.onDialogResult(1, link.device); // the same device chosen again
		link.settle(activity);
		assertEquals(View.VISIBLE, CustomMenu.DISTBTN.getVisibility());
		CustomMenu.DISTBTN.performClick();
		assertEquals("Distance control", shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString());
	}

	@org.junit.Test
	public void deviceSettingsShowTheDevicesLineAndSendChanges() throws Exception {
		Link link = new Link("Polaphor HD");
		MainActivity activity = link.start();
		shadowOf(activity).clickMenuItem(R.id.action_device_cfg);
		// Opening device settings asks for the settings line with C? and then for the device's
		// file list with CB.
		assertEquals("C?", link.nextLine());
		assertEquals("CB", link.nextLine());
		// The CD line is read in fixed-width fields; CD0550 must show as 550 cm.
		link.feed("CD0550M0R1W0I0P19201080v02.10");
		assertNotNull(MainActivityTest.find("550 cm"));
		// Turning mirror on and confirming sends CM1, and the device's next line with M1 must turn
		// the shown value to "on".
		MainActivityTest.click("Mirror display");
		((android.widget.Switch) MainActivityTest.find("Show mirror-inverted (for use with a mirror)")).setChecked(true);
		MainActivityTest.click("OK");
		assertEquals("CM1", link.nextLine());
		link.feed("CD0550M1R1W0I0P19201080v02.10");
		assertNotNull(MainActivityTest.find("on"));

		// Opening the red/green calibration sends CC11. OK may send further CC11 previews before
		// the saving CC12 line, so the loop skips them.
		MainActivityTest.click("Red/green colours");
		assertEquals("CC11", link.nextLine());
		ViewGroup calibration = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertNotNull(find(calibration, VerticalSeekBar.class));
		MainActivityTest.click("OK");
		String saved = link.nextLine();
		while (saved.startsWith("CC11"))
			saved = link.nextLine();
		assertTrue(saved, saved.startsWith("CC12"));
	}

	/**
	 * Depth-first search that returns the first view, v included, that is an instance of kind, or
	 * null when none is.
	 */
	static View find(View v, Class<?> kind) {
		if (kind.isInstance(v))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), kind);
				if (f != null)
					return f;
			}
		return null;
	}

	@org.junit.Test
	public void deviceUpdateSendsTheNewerPackageToTheDevice() throws Exception {
		// The version file answers 2.20, which is newer than the v02.10 the device reports.
		serve("/PolaphorBox/Update/", "2.20");
		// a package whose download breaks off is not sent
		server.createContext("/PolaphorBox/Update/Polaphor.apk", exchange -> {
			// Declares 100 bytes but writes 2 and closes, so the client gets a short body.
			exchange.sendResponseHeaders(200, 100);
			exchange.getResponseBody().write("PK".getBytes());
			exchange.close();
		});
		wifi();
		Link link = new Link("Polaphor HD");
		MainActivity activity = link.start();
		shadowOf(activity).clickMenuItem(R.id.action_device_cfg);
		link.feed("CD0550M0I0v02.10");
		MainActivityTest.click("Check for device update");
		MainActivityTest.click("Yes");
		Dialog download = ShadowDialog.getLatestDialog();
		// Waits up to 4 s of real time (400 × 10 ms) for the download dialog to close, idling the
		// looper so the download thread's posts reach the UI.
		for (int i = 0; i < 400 && download.isShowing(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// No SOH byte (1) may have reached the device, so no frame was started for the broken
		// package.
		InputStream sink = shadowOf(link.socket()).getOutputStreamSink();
		while (sink.available() > 0)
			assertTrue(sink.read() != 1);

		// With this context removed, the longest matching context is /PolaphorBox/Update/, so the
		// package request now gets the complete 4-byte body "2.20".
		server.removeContext("/PolaphorBox/Update/Polaphor.apk");
		MainActivityTest.click("Check for device update");
		MainActivityTest.click("Yes");
		for (int i = 0; i < 400 && sink.available() == 0; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Skips to the first SOH and reads the five bytes after it into frame[1..5], so frame[3]
		// is the command and frame[4] the id, laid out as in DisplayDevice.frame. A want-to-send
		// ('1') with id 100 is expected.
		byte[] frame = new byte[6];
		while (sink.available() > 0 && sink.read() != 1)
			;
		sink.read(frame, 1, 5);
		assertEquals('1', frame[3]); // want to send
		assertEquals(100, frame[4]); // the device's package
	}

	@org.junit.Test
	public void appUpdateNeedsWifiAndComparesTheVersion() throws Exception {
		MainActivity activity = new Link("Polaphor HD").start();
		shadowOf(activity).clickMenuItem(R.id.action_info);
		// Without Wi-Fi the check stops at once with the update_err_inet toast.
		MainActivityTest.click("Check for app update");
		assertEquals(activity.getString(R.string.update_err_inet), ShadowToast.getTextOfLatestToast());

		// With Wi-Fi and a served version of 001, the app must count as current.
		wifi();
		serve("/PhorControl/PhorControl.inf", "001");
		MainActivityTest.click("Check for app update");
		assertEquals("PhorControl is up to date", ShadowToast.getTextOfLatestToast());
	}

	@org.junit.Test
	public void newerAppIsDownloadedButNotInstalledUnsigned() throws Exception {
		wifi();
		// The /PhorControl/ prefix answers every file under it, the version file and the package
		// alike, with the same body. The version then reads as newer, but the download is no
		// installable package.
		serve("/PhorControl/", "002 placeholder");
		MainActivity activity = new Link("Polaphor HD").start();
		shadowOf(activity).clickMenuItem(R.id.action_info);
		MainActivityTest.click("Check for app update");
		// Waits at most 1 s of real time for the download thread, then runs 1 s of looper time.
		// The progress bar must stay visible and no activity may be started.
		for (int i = 0; i < 100 && activity.iDl_File.IsRunning(); i++)
			Thread.sleep(10);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(View.VISIBLE, activity.cfginfo.progrBar.getVisibility());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@org.junit.Test
	public void distanceIsShownAndSetByTapping() throws Exception {
		Link link = new Link("Miniphor Light");
		MainActivity activity = link.start();
		// '#' followed by the distance plus 3 as a character, as DisplayDevice.function sends it,
		// so '?' (63) gives 60 cm.
		link.feed("#?"); // 60 cm
		assertEquals(60, activity.distview.abst);
		activity.distview.show(true);
		activity.distview.update(activity.distview.abst * 10);
		View image = activity.findViewById(R.id.imageView1);
		// The tap sends the view's value times ten (60 × 10 = 600) as #sV600, then reads it back
		// with #gV.
		MainScreenTest.tap(image, activity.distview.rect.centerX(), activity.distview.rect.centerY());
		assertEquals("#sV600", link.nextLine());
		assertEquals("#gV", link.nextLine());
	}
}
