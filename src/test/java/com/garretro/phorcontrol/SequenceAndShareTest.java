/*
 * Covers recorded and played sequences, photos shared into ShareFoto and ShareMultiple, a logo
 * file arriving from the device, and the Preferences screen. File traffic with the device uses SOH
 * frames: byte 3 is the command ('1' want to send, '3' ok, '4' data pack, '5' pack ok), byte 4 the
 * id and byte 5 a parameter, with data in blocks of 224 bytes. receiveFile plays the device's side
 * of that handshake when the app sends, and the logo test plays the device sending to the app.
 */
package com.garretro.phorcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.garretro.stubs.MediaStoreStandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SequenceAndShareTest {

	@Test
	public void recordedSequenceIsSavedPerDevice() throws Exception {
		Link link = new Link("Polaphor HD");
		MainActivity activity = link.start();
		shadowOf(activity).clickMenuItem(R.id.action_specials);
		// Takes the last group-6 entry of type 2 as the one that starts a sequence. If there is
		// none, add stays null and the click throws NullPointerException.
		com.garretro.phorcontrol.Test add = null;
		for (com.garretro.phorcontrol.Test t : activity.tMngr.unselected[6])
			if (t.type == 2)
				add = t;
		add.performClick();
		Dialog first = ShadowDialog.getLatestDialog();
		first.cancel(); // back closes the name dialog, and a new sequence can be started again
		shadowOf(Looper.getMainLooper()).idle();
		add.performClick();
		// The second click must build a new dialog rather than reuse the cancelled one.
		assertNotSame(first, ShadowDialog.getLatestDialog());
		MainActivityTest.click(activity.getString(R.string.recording_start));
		// Each recorded step is the description fed just before a recView click.
		link.feed("\u001bS0011000s05037");
		activity.sequences.recView.performClick();
		link.feed("\u001bS0011000s11037");
		activity.sequences.recView.performClick();
		link.feed("\u001bS0011000c020.400");
		activity.sequences.recView.performClick();
		// An optotype step is kept not as its description but as the command lines that rebuild
		// it, each ended by CR LF.
		assertEquals("G03\r\nR0\r\nV0.400\r\nM3\r\n", activity.sequences.seq.seqCommand.getLast());
		activity.sequences.endView.performClick();
		// Ending the sequence saves it into the same per-device sel file as the favourites, with
		// its steps joined by commas.
		String saved = activity.fo.readFile("sel" + Link.MAC.replace(":", ""));
		assertTrue(saved, saved.contains("S0011000s05037,S0011000s11037"));
	}

	@Test
	public void playedSequenceStepsThroughItsTestsAndExports() throws Exception {
		Link link = new Link("Polaphor HD");
		MainActivity activity = link.start();
		com.garretro.phorcontrol.Test mkh = null;
		for (com.garretro.phorcontrol.Test t : activity.tMngr.unselected[6])
			if (t.Name.equals("MKH"))
				mkh = t;
		// Clicking MKH plays the sequence and sends its first step at once. The play bar's
		// children at positions 0, 1 and 2 are previous, export (on long click) and next.
		mkh.performClick();
		assertEquals("S0011000s05037", link.nextLine());
		LinearLayout bar = (LinearLayout) activity.tMngr.seq.playLayout.getChildAt(0);
		bar.getChildAt(2).performClick(); // next
		assertEquals("S0011000s11037", link.nextLine());
		bar.getChildAt(0).performClick(); // previous
		assertEquals("S0011000s05037", link.nextLine());
		bar.getChildAt(1).performLongClick(); // export
		// The export must appear as test_daten.txt in the public Downloads folder.
		File export = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "test_daten.txt");
		assertTrue(export.exists());
	}

	/** A picture in the phone's gallery. */
	static Uri picture(String name) throws Exception {
		// Writes a 64×48 JPEG into the cache folder and returns the Uri that MediaStoreStandIn.add
		// gives for its path.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xff3366cc);
		try (FileOutputStream out = new FileOutputStream(file)) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return MediaStoreStandIn.add(file.getAbsolutePath());
	}

	/** Takes the app's file by the SOH frames until it is complete, and gives its id. */
	static int receiveFile(Link link) throws Exception {
		// The app's first frame must be a want-to-send, whose data from byte 6 begins with the
		// size as 8 hex digits.
		byte[] want = link.nextFrame();
		assertEquals('1', want[3]);
		// Rounds the size up to 224-byte packs; 450 bytes gives (450 + 223) / 224 = 3.
		int size = Integer.parseInt(new String(want, 6, 8), 16), blocks = (size + 223) / 224;
		// Answers ok, then takes one '4' pack per block.
		link.frame('3', want[4], want[5], new byte[0]);
		for (int i = 0; i < blocks; i++) {
			byte[] pack = link.nextFrame();
			assertEquals('4', pack[3]);
			// Every pack but the last is acknowledged with '5', as in DisplayDevice.frame.
			if (i + 1 < blocks)
				link.frame('5', want[4], want[5], new byte[0]);
		}
		// The id is a signed byte, so ids above 127 would come back negative.
		return want[4];
	}

	@Test
	public void sharedPhotoIsSentToTheDeviceAndKept() throws Exception {
		Link link = new Link("Polaphor HD").last();
		// The provider is registered under "media" before the intent is built, so the Uris that
		// picture returns can be read.
		Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
		Intent send = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, picture("a.jpg")).setType("image/*");
		ActivityController<ShareFoto> screen = Robolectric.buildActivity(ShareFoto.class, send).setup();
		Activity share = screen.get();
		assertEquals("C?", link.nextLine());
		link.feed("CD0550P08000480");
		View foto = MainActivityTest.find(share.getWindow().getDecorView(), "foto");
		foto.performClick();
		// The photo has to go to the device with id 22.
		assertEquals(22, receiveFile(link));
		// Polls up to 100 × 20 ms of looper time for the share screen to finish after the
		// transfer.
		for (int i = 0; i < 100 && !share.isFinishing(); i++)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		assertTrue(share.isFinishing());
		// The sent photo is kept in the files folder under the name 00022_000.
		assertTrue(new File(share.getFilesDir(), "00022_000").exists());
		assertEquals(MainActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
		// After finishing, MainActivity is started; pausing and resuming the finished screen must
		// not throw.
		screen.pause().resume(); // the user leaves the screen and comes back
	}

	@Test
	public void severalPhotosAreSentAsPhotos() throws Exception {
		Link link = new Link("Polaphor HD").last();
		Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
		ArrayList<Uri> pictures = new ArrayList<>();
		pictures.add(picture("a.jpg"));
		pictures.add(picture("b.jpg"));
		Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, pictures)
				.setType("image/*");
		// Two pictures arrive in ACTION_SEND_MULTIPLE. Pressing foto starts an id-22 transfer, and
		// only one file's handshake is walked here.
		Activity share = Robolectric.buildActivity(ShareMultiple.class, send).setup().get();
		assertEquals("C?", link.nextLine());
		link.feed("CD0550P08000480");
		MainActivityTest.find(share.getWindow().getDecorView(), "foto").performClick();
		assertEquals(22, receiveFile(link));
	}

	@Test
	public void logoSentByTheDeviceIsStoredInDownloads() throws Exception {
		Link link = new Link("Polaphor HD");
		link.start();
		// Holds byte values 0..255 and then 0..43, so any changed or lost byte shows up.
		byte[] logo = new byte[300];
		for (int i = 0; i < logo.length; i++)
			logo[i] = (byte) i;
		// The head is the size as 8 hex digits, a time as 16 hex digits and a 3-letter ending; the
		// app must answer ok ('3').
		link.frame('1', 21, 0, String.format("%08x%016x%s", logo.length, 0L, "jpg").getBytes());
		assertEquals('3', link.nextFrame()[3]);
		// 300 bytes make two packs of 224 and 76 bytes, each led by block index and count as 6 hex
		// digits apiece. Only the first pack gets a '5'; the last one is not acknowledged.
		for (int block = 0; block < 2; block++) {
			byte[] data = new byte[12 + Math.min(224, logo.length - block * 224)];
			System.arraycopy(String.format("%06x%06x", block, 2).getBytes(), 0, data, 0, 12);
			System.arraycopy(logo, block * 224, data, 12, data.length - 12);
			link.frame('4', 21, 0, data);
			if (block == 0)
				assertEquals('5', link.nextFrame()[3]);
		}
		File stored = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Logo.jpg");
		// Waits up to 1 s of real time for Logo.jpg to reach the full 300 bytes before comparing.
		for (int i = 0; i < 100 && stored.length() < logo.length; i++)
			Thread.sleep(10);
		assertTrue(java.util.Arrays.equals(logo, Files.readAllBytes(stored.toPath())));
	}

	@Test
	public void settingsScreenShowsItsHeaders() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Preferences.class);
		// Preferences must be declared so that it resolves, and it must list exactly one header,
		// titled local_settings.
		assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
		Preferences settings = Robolectric.buildActivity(Preferences.class, intent).setup().get();
		assertEquals(1, settings.getListAdapter().getCount());
		assertEquals(settings.getString(R.string.local_settings),
				((android.preference.PreferenceActivity.Header) settings.getListAdapter().getItem(0)).getTitle(settings.getResources()).toString());
	}
}
