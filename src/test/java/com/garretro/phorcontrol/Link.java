package com.garretro.phorcontrol;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Looper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.time.Duration;
import java.util.UUID;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

/** The far end of Robolectric's Bluetooth link, for the tests: a paired device's socket. */
class Link {
	static final String MAC = "00:11:22:33:44:55";
	static final String STANDARD = "\u001bS0053000c030.400c020.400c060.400c020.400c020.400c090.400c040.400c100.400"
			+ "c120.400c020.400c100.400c100.400c020.400c040.400c080.400";
	final String name;
	final BluetoothDevice device;
	final StringBuilder received = new StringBuilder();
	String shows = STANDARD;

	Link(String name) {
		this.name = name;
		device = ShadowBluetoothDevice.newInstance(MAC);
		shadowOf(device).setName(name);
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		shadowOf(adapter).setBondedDevices(Collections.singleton(device));
	}

	/** Starts the app on the device last connected and answers its handshake. */
	MainActivity start() throws Exception {
		last();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle(activity);
		return activity;
	}

	/** Answers the app until its query chain has ended and nothing more comes. */
	void settle(MainActivity activity) throws Exception {
		for (int quiet = 0; quiet < 3;) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			quiet = activity.t.current == -1 ? quiet + 1 : 0;
			for (String line = pollLine(); line != null; line = pollLine())
				answer(line);
		}
	}

	/** What the device answers to the handshake's queries. */
	void answer(String line) throws IOException {
		if (line.equals("?"))
			reply(name + " Version 2.10");
		else if (line.equals("?s")) {
			reply("?sa01004a05037a11037a12037a09084a02837a40000a40500");
			reply("?ca16");
		} else if (line.startsWith("CVA"))
			reply("CVA0.1000.2000.4000.800");
		else if (line.equals("CV?"))
			reply("CV0.1000.2000.4000.8001.0001.250");
		else if (line.equals("?f"))
			reply("?fR0C0D0");
		else if (line.equals("CD"))
			reply("CD0500");
		else if (line.equals("??"))
			reply(shows);
	}

	/** A whole line that the app has sent, or null when there is none. */
	String pollLine() throws Exception {
		InputStream sink = shadowOf(socket()).getOutputStreamSink();
		for (int i = 0; i < 20 && received.indexOf("\r\n") < 0; i++) {
			Thread.sleep(2);
			while (sink.available() > 0)
				received.append((char) sink.read());
		}
		int end = received.indexOf("\r\n");
		if (end < 0)
			return null;
		String line = received.substring(0, end);
		received.delete(0, end + 2);
		return line;
	}

	/** The next SOH frame that the app sends, running the main looper meanwhile. */
	byte[] nextFrame() throws Exception {
		InputStream sink = shadowOf(socket()).getOutputStreamSink();
		for (int i = 0; i < 1000 && sink.available() < 3; i++) {
			Thread.sleep(5);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
		}
		while (sink.available() > 0 && sink.read() != 1)
			;
		byte[] length = new byte[2];
		sink.read(length);
		int size = Integer.parseInt(new String(length), 16);
		byte[] frame = new byte[3 + size];
		frame[0] = 1;
		frame[1] = length[0];
		frame[2] = length[1];
		for (int n = 3; n < frame.length;)
			n += sink.read(frame, n, frame.length - n);
		return frame;
	}

	/** Sends an SOH frame to the app in one piece. */
	void frame(char cmd, int id, int param, byte[] data) throws IOException {
		byte[] f = new byte[6 + data.length];
		byte[] length = String.format("%02x", data.length + 3).getBytes();
		f[0] = 1;
		f[1] = length[0];
		f[2] = length[1];
		f[3] = (byte) cmd;
		f[4] = (byte) id;
		f[5] = (byte) param;
		System.arraycopy(data, 0, f, 6, data.length);
		OutputStream feeder = shadowOf(socket()).getInputStreamFeeder();
		feeder.write(f);
		feeder.flush();
	}

	/** Lets the app read a line of the device and handle it. */
	void feed(String line) throws Exception {
		reply(line);
		for (int i = 0; i < 10; i++) {
			Thread.sleep(5);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Makes the device the last connected one, as a former start would have. */
	Link last() throws IOException {
		Context context = RuntimeEnvironment.getApplication();
		try (FileOutputStream out = context.openFileOutput("last_connection.file", Context.MODE_PRIVATE)) {
			out.write(MAC.getBytes());
		}
		return this;
	}

	BluetoothSocket socket() throws IOException {
		// Robolectric hands the same socket to every connect
		return device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
	}

	/** Runs the main looper until the app has sent a whole line, and gives it without CR LF. */
	String nextLine() throws Exception {
		InputStream sink = shadowOf(socket()).getOutputStreamSink();
		for (int i = 0; i < 2000; i++) {
			int end = received.indexOf("\r\n");
			if (end >= 0) {
				String line = received.substring(0, end);
				received.delete(0, end + 2);
				if (!line.isEmpty()) // commands written with their own CR LF
					return line;
				continue;
			}
			shadowOf(Looper.getMainLooper()).idle();
			while (sink.available() > 0)
				received.append((char) sink.read());
			Thread.sleep(5);
		}
		return null;
	}

	void reply(String line) throws IOException {
		OutputStream feeder = shadowOf(socket()).getInputStreamFeeder();
		feeder.write((line + "\r").getBytes());
		feeder.flush(); // wakes the app's reading thread
	}
}
