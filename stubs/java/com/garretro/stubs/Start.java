/*
 * The start (stubs/, not the app): the phone's part. Runs MainActivity under Robolectric with
 * native graphics, the display device stand-in paired, and plays the user's actions from a script
 * file, one a line. The phone is on Wi-Fi unless -Dwifi=false. It prints each line that crosses the Bluetooth link, each toast and each
 * dialog's title, and runs the main looper in real time. It is no test: `mvn test` does not run it.
 *
 *   mvn -q test -Dtest=Start -Dscript=stubs/example.script [-Ddevice="Polaphor HD"] [-Ddevices=2] [-Dfirst=true]
 */
package com.garretro.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garretro.phorcontrol.MainActivity;
import com.garretro.phorcontrol.ShareFoto;
import com.garretro.phorcontrol.ShareMultiple;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PairedDeviceShadow.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	/** A paired display device and the socket of its current connection. */
	static class Paired implements DisplayDevice.Link {
		DisplayDevice device;
		BluetoothSocket socket;
		ByteArrayOutputStream pending = new ByteArrayOutputStream();

		public void line(String line) {
			System.out.println("dev> " + printable(line));
			write((line + "\r").getBytes(StandardCharsets.UTF_8));
		}

		public void frame(byte[] frame) {
			System.out.println("dev> [frame " + (char) frame[3] + " id " + frame[4] + "]");
			try {
				// a frame must reach the app in one read of its own
				while (socket.getInputStream().available() > 0)
					Thread.sleep(5);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			write(frame);
		}

		void write(byte[] bytes) {
			try {
				OutputStream out = shadowOf(socket).getInputStreamFeeder();
				out.write(bytes);
				out.flush();
			} catch (Exception e) {
				System.out.println("dev: not connected (" + e.getMessage() + ")");
			}
		}

		/** Hands the app's whole lines and frames to the device. */
		void poll() throws Exception {
			if (socket == null)
				return;
			InputStream in = shadowOf(socket).getOutputStreamSink();
			while (in.available() > 0)
				pending.write(in.read());
			byte[] b = pending.toByteArray();
			int used = 0;
			while (used < b.length) {
				if (b[used] == 1) {
					if (b.length - used < 3)
						break;
					int size = 3 + Integer.parseInt(new String(b, used + 1, 2, StandardCharsets.US_ASCII), 16);
					if (b.length - used < size)
						break;
					byte[] f = new byte[size];
					System.arraycopy(b, used, f, 0, size);
					System.out.println("app> [frame " + (char) f[3] + " id " + f[4] + "]");
					device.frame(f);
					used += size;
				} else {
					int end = used;
					while (end < b.length && b[end] != '\r' && b[end] != '\n')
						end++;
					if (end == b.length)
						break;
					String line = new String(b, used, end - used, StandardCharsets.UTF_8);
					used = end + 1;
					if (!line.isEmpty()) {
						System.out.println("app> " + printable(line));
						device.receive(line);
					}
				}
			}
			pending = new ByteArrayOutputStream();
			pending.write(b, used, b.length - used);
		}
	}

	static final Map<String, Paired> paired = new LinkedHashMap<>();
	static Paired connected;

	static void connecting(String mac, BluetoothSocket socket) {
		Paired p = paired.get(mac);
		if (p != null) {
			p.socket = socket;
			p.pending = new ByteArrayOutputStream();
			p.device.attach(p);
			connected = p;
		}
	}

	static String printable(String s) {
		return s.replace("\u001b", "\\e");
	}

	MainActivity main;
	ActivityController<MainActivity> mainController;
	Activity current;
	Process server;
	int toasts = 0;
	Set<Dialog> dialogs = new HashSet<>();
	long realTime;

	@Test
	public void run() throws Exception {
		List<String> script = Files.readAllLines(new File(System.getProperty("script")).toPath());
		int count = Integer.parseInt(System.getProperty("devices", "1"));
		String name = System.getProperty("device", "Polaphor HD");
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		shadowOf(adapter).setAddress("02:00:00:00:00:01"); // the phone's own
		adapter.setName("Phone");
		Set<BluetoothDevice> bonded = new HashSet<>();
		for (int i = 1; i <= count; i++) {
			String mac = String.format("00:11:22:33:44:%02d", i);
			Paired p = new Paired();
			p.device = new DisplayDevice(i == 1 ? name : name + " " + i, mac, new File("stubs/device-tests.txt"),
					new File("target/device-files/" + mac.replace(":", "")));
			BluetoothDevice d = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
			shadowOf(d).setName(p.device.name);
			bonded.add(d);
			paired.put(mac, p);
		}
		shadowOf(adapter).setBondedDevices(bonded);
		if (!Boolean.getBoolean("first"))
			try (FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput("last_connection.file",
					Context.MODE_PRIVATE)) {
				out.write(paired.keySet().iterator().next().getBytes());
			}
		String all = String.join("\n", script);
		if (all.contains("action_info") || all.contains("action_device_cfg"))
			server = new ProcessBuilder("python3", "-m", "http.server", "80", "--bind", "127.0.0.1", "--directory",
					"stubs/www").redirectErrorStream(true).redirectOutput(new File("target/update-server.log")).start();
		Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
		if (!"false".equals(System.getProperty("wifi"))) {
			NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
					ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
			ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
			shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
			shadowOf(cm).setActiveNetworkInfo(wifi);
		}
		try {
			realTime = System.currentTimeMillis();
			mainController = Robolectric.buildActivity(MainActivity.class).setup();
			current = main = mainController.get();
			for (String line : script) {
				if (line.isBlank() || line.startsWith("#"))
					continue;
				System.out.println("> " + line);
				String[] verb = line.trim().split(" ", 2);
				step(verb[0], verb.length > 1 ? verb[1] : "");
				run(50);
			}
		} finally {
			if (server != null)
				server.destroy();
		}
	}

	/** Runs the main looper and the link in real time for ms. */
	void run(long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		do {
			for (Paired p : paired.values())
				p.poll();
			Thread.sleep(5);
			// the clock follows the wall clock in small steps, so that the device's answers
			// come in before the app's later timeouts
			long step = Math.min(System.currentTimeMillis() - realTime, 20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
			realTime += step;
			report();
		} while (System.currentTimeMillis() < end);
	}

	void report() {
		int shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size();
		if (toasts < shown)
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		toasts = shown;
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (!d.isShowing())
				dialogs.remove(d);
			else if (dialogs.add(d))
				System.out.println("dialog: " + shadowOf(d).getTitle());
		if (current != main && current.isFinishing()) {
			current = main; // the share screen hands back to the app
			mainController.resume();
		}
	}

	View view(String id) {
		int res = current.getResources().getIdentifier(id, "id", current.getPackageName());
		return current.findViewById(res);
	}

	Dialog top() {
		Dialog top = null;
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && owner(d.getContext()) == current)
				top = d;
		return top;
	}

	/** The activity that a dialog belongs to. */
	static Context owner(Context c) {
		while (!(c instanceof Activity) && c instanceof ContextWrapper)
			c = ((ContextWrapper) c).getBaseContext();
		return c;
	}

	View window() {
		Dialog d = top();
		return d != null ? d.getWindow().getDecorView() : current.getWindow().getDecorView();
	}

	void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Each event takes the current time as both its down time and its event time. On a device,
		// an ACTION_UP's getDownTime is the time of its ACTION_DOWN, so after "hold" the release
		// reports a down time equal to the release itself.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	void step(String verb, String arg) throws Exception {
		String[] a = arg.split(" ");
		View image = main.findViewById(com.garretro.phorcontrol.R.id.imageView1);
		switch (verb) {
		case "tap":
			view(arg).performClick();
			break;
		case "longtap":
			view(arg).performLongClick();
			break;
		case "touch":
			touch(image, MotionEvent.ACTION_DOWN, Float.parseFloat(a[0]), Float.parseFloat(a[1]));
			touch(image, MotionEvent.ACTION_UP, Float.parseFloat(a[0]), Float.parseFloat(a[1]));
			break;
		case "hold":
			touch(image, MotionEvent.ACTION_DOWN, Float.parseFloat(a[0]), Float.parseFloat(a[1]));
			run(Long.parseLong(a[2]));
			touch(image, MotionEvent.ACTION_UP, Float.parseFloat(a[0]), Float.parseFloat(a[1]));
			break;
		// A real finger sends ACTION_MOVE events between press and release; this swipe sends none,
		// so the view sees only the two end points.
		case "swipe":
			touch(image, MotionEvent.ACTION_DOWN, Float.parseFloat(a[0]), Float.parseFloat(a[1]));
			touch(image, MotionEvent.ACTION_UP, Float.parseFloat(a[2]), Float.parseFloat(a[3]));
			break;
		case "menu":
			shadowOf(main).clickMenuItem(main.getResources().getIdentifier(arg, "id", main.getPackageName()));
			break;
		case "key":
			Dialog d = top();
			// The verb's argument is ignored: "key" always presses and releases the back key, on
			// the top dialog if there is one.
			for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
				KeyEvent k = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
				if (d != null)
					d.dispatchKeyEvent(k);
				else
					current.dispatchKeyEvent(k);
			}
			break;
		case "dialog":
			if (!click(window(), arg))
				System.out.println("no \"" + arg + "\" on the screen");
			break;
		case "text":
			View focus = top() != null ? top().getCurrentFocus() : current.getCurrentFocus();
			if (!(focus instanceof EditText))
				focus = find(window(), EditText.class);
			if (focus != null)
				((EditText) focus).append(arg);
			break;
		case "device":
			if (connected != null && arg.startsWith("file "))
				connected.device.sendFile(Integer.parseInt(a[1]), 0, new File(a[2]));
			else if (connected != null)
				connected.line(arg.replace("\\e", "\u001b"));
			break;
		case "wait":
			run(Long.parseLong(arg));
			break;
		case "shot":
			shot(arg);
			break;
		case "drag":
			drag(Float.parseFloat(a[0]), Float.parseFloat(a[1]), Float.parseFloat(a[2]), Float.parseFloat(a[3]));
			break;
		case "share":
			share(a);
			break;
		case "boot":
			shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
			RuntimeEnvironment.getApplication().sendBroadcast(
					new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(main.getPackageName()));
			shadowOf(Looper.getMainLooper()).idle();
			Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (started != null)
				System.out.println("started: " + started.getComponent().getClassName());
			break;
		default:
			System.out.println("unknown: " + verb);
		}
	}

	View find(View v, Class<?> kind) {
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

	/** Clicks the button, text or list entry with that text. */
	boolean click(View v, String text) {
		if (v.getVisibility() != View.VISIBLE)
			return false;
		if (v instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) v;
			for (int i = 0; i < list.getCount(); i++)
				if (text.equals(String.valueOf(list.getItemAtPosition(i)))) {
					list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, list.getItemIdAtPosition(i));
					return true;
				}
		}
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())
				|| v instanceof ImageView && text.equals(drawableName(((ImageView) v).getDrawable()))
				|| v instanceof com.garretro.phorcontrol.Test && text.equals(((com.garretro.phorcontrol.Test) v).Name)) {
			for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null)
				if (c.isClickable()) {
					c.performClick();
					return true;
				}
			return v.performClick();
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (click(((ViewGroup) v).getChildAt(i), text))
					return true;
		return false;
	}

	/** The deepest shown view at a point of the window. */
	View at(View v, float x, float y) {
		int[] p = new int[2];
		v.getLocationInWindow(p);
		if (v.getVisibility() != View.VISIBLE || x < p[0] || y < p[1] || x >= p[0] + v.getWidth() || y >= p[1] + v.getHeight())
			return null;
		if (v instanceof ViewGroup)
			for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
				View found = at(((ViewGroup) v).getChildAt(i), x, y);
				if (found != null)
					return found;
			}
		return v;
	}

	View.OnDragListener dragListener(View v) throws Exception {
		Field info = View.class.getDeclaredField("mListenerInfo");
		info.setAccessible(true);
		Object listeners = info.get(v);
		if (listeners == null)
			return null;
		Field drag = listeners.getClass().getDeclaredField("mOnDragListener");
		drag.setAccessible(true);
		return (View.OnDragListener) drag.get(listeners);
	}

	void listeners(View v, List<View> found) throws Exception {
		if (dragListener(v) != null)
			found.add(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				listeners(((ViewGroup) v).getChildAt(i), found);
	}

	void dragEvent(View v, int action, Object state, float x, float y) throws Exception {
		dragListener(v).onDrag(v, DragEventBuilder.newBuilder().setAction(action).setLocalState(state).setX(x).setY(y).build());
	}

	/** A long press on the view at the first point, carried to the second and dropped there. */
	void drag(float x1, float y1, float x2, float y2) throws Exception {
		View root = current.getWindow().getDecorView();
		View from = at(root, x1, y1);
		while (from != null && !from.isLongClickable())
			from = from.getParent() instanceof View ? (View) from.getParent() : null;
		if (from == null) {
			System.out.println("nothing to drag there");
			return;
		}
		from.performLongClick();
		List<View> targets = new ArrayList<>();
		listeners(root, targets);
		// On a device, ACTION_DRAG_STARTED comes from the system after the app calls
		// startDragAndDrop. Here it is sent by hand to every view with a drag listener, whatever
		// the long click did. The local state is the pressed view rather than what the app passed,
		// and no ACTION_DRAG_ENTERED, ACTION_DRAG_LOCATION or ACTION_DRAG_EXITED events are sent.
		for (View v : targets)
			dragEvent(v, DragEvent.ACTION_DRAG_STARTED, from, x2, y2);
		run(200);
		View to = at(root, x2, y2);
		while (to != null && dragListener(to) == null)
			to = to.getParent() instanceof View ? (View) to.getParent() : null;
		if (to != null)
			dragEvent(to, DragEvent.ACTION_DROP, from, x2, y2);
		for (View v : targets)
			dragEvent(v, DragEvent.ACTION_DRAG_ENDED, from, x2, y2);
	}

	/** The name of the drawable resource that an image shows, the word on its placeholder. */
	String drawableName(Drawable d) {
		int id = d == null ? 0 : shadowOf(d).getCreatedFromResId();
		return id <= 0 ? null : current.getResources().getResourceEntryName(id);
	}

	/** The screen with any dialog on top, as a PNG. */
	void shot(String file) throws Exception {
		View screen = current.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		screen.draw(c);
		Dialog d = top();
		if (d != null) {
			View w = d.getWindow().getDecorView();
			if (w.getWidth() > 0) {
				c.drawColor(Color.argb(100, 0, 0, 0));
				c.translate((b.getWidth() - w.getWidth()) / 2f, (b.getHeight() - w.getHeight()) / 2f);
				w.draw(c);
			}
		}
		try (FileOutputStream out = new FileOutputStream(file)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("shot: " + file);
	}

	/** Starts ShareFoto or ShareMultiple with the pictures, as a gallery would. */
	void share(String[] images) {
		Intent intent;
		if (images.length == 1) {
			intent = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM,
					MediaStoreStandIn.add(new File(images[0]).getAbsolutePath()));
		} else {
			ArrayList<Uri> uris = new ArrayList<>();
			for (String image : images)
				uris.add(MediaStoreStandIn.add(new File(image).getAbsolutePath()));
			intent = new Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		}
		intent.setType("image/*");
		// MainActivity is only paused here and later resumed by report(). Android also stops an
		// activity that an opaque activity covers, then restarts and starts it on return; onStop,
		// onRestart and onStart do not run on it here.
		mainController.pause();
		Class<? extends Activity> screen = images.length == 1 ? ShareFoto.class : ShareMultiple.class;
		// The screen class is picked from the number of pictures and built directly, with no
		// intent resolution or chooser as on a phone.
		current = Robolectric.buildActivity(screen, intent).setup().get();
	}
}
