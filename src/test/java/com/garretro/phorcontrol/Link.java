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
import java.util.Collections;
import java.util.UUID;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

/** The far end of Robolectric's Bluetooth link, for the tests: a paired device's socket. */
class Link {
	static final String MAC = "00:11:22:33:44:55";
	final BluetoothDevice device;
	final StringBuilder received = new StringBuilder();

	Link(String name) {
		device = ShadowBluetoothDevice.newInstance(MAC);
		shadowOf(device).setName(name);
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		shadowOf(adapter).setBondedDevices(Collections.singleton(device));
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
				return line;
			}
			shadowOf(Looper.getMainLooper()).idle();
			while (sink.available() > 0)
				received.append((char) sink.read());
			Thread.sleep(5);
		}
		return null;
	}

	void reply(String line) throws IOException {
		shadowOf(socket()).getInputStreamFeeder().write((line + "\r").getBytes());
	}
}
