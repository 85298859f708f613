/*
 * Stand-in for the test display device at the far end of the app's Bluetooth link (stubs/, not
 * the app). It keeps what it shows as state and answers each line of the app from that state:
 * version, tests, visus lists, functions, distance, settings, the description (ESC 'S') of what
 * it shows, and files sent by the SOH frames of Bluetooth.sendFile.
 */
package com.garretro.stubs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class DisplayDevice {
	/** Where the device's lines and frames go. */
	public interface Link {
		void line(String line);

		void frame(byte[] frame);
	}

	static final char ESC = 27, SOH = 1;
	static final int BLOCK = 224;
	static final String FUNCTIONS = "RCOXYZDI";
	static final int[] STEPS = { 50, 63, 80, 100, 125, 160, 200, 250, 320, 400, 500, 630, 800, 1000, 1250, 1600, 2000 };

	public final String name, mac;
	final File folder;
	Link link;
	final Random random = new Random();

	// what the device holds: test number -> state a (licensed), b (demo), c (not available)
	final Map<Integer, Character> tests = new LinkedHashMap<>();
	final Map<Integer, Character> optotypes = new LinkedHashMap<>();

	// what it shows
	boolean on = true, menu = false;
	int test = 0; // a test's number, or 0 for the optotypes
	String testCommand = "";
	char group = 'c'; // c Landolt, e Snellen, g child, b child B, 0 numbers, A letters
	int visus = 400, mask = 0; // mask 0 all, 1 single, 2 row, 3 column
	String[] signs = new String[0];
	List<Integer> visusKeys = new ArrayList<>();
	final boolean[] function = new boolean[FUNCTIONS.length()];
	int contrast = 1000, measured = 60, distanceValue = 500, tolerance = 3, slope = 2, fade = 0;

	// settings of the C line
	int distance = 550, mirror = 0, randomise = 1, whiteBreak = 0, saverType = 0, saverTime = 10,
			darkTime = 20, standby = 60, screenSize = 600, sepUsed = 1, sepLicensed = 3;
	String defaultDisplay = "2204000000000", filterRG = "000255255120255255",
			colourBB = "000255255120255255128", colourOther = "000255255060255255", mkh = "255060",
			photo = "100100100", patient = "", identity = "";
	final int width = 1920, height = 1080;

	// file transfer
	ByteArrayOutputStream incoming;
	int incomingSize, incomingId, incomingParam;
	String incomingEnding = "";
	byte[] outgoing;
	int outgoingId, outgoingParam, outgoingBlock;

	public DisplayDevice(String name, String mac, File tests, File folder) throws IOException {
		this.name = name;
		this.mac = mac;
		this.folder = folder;
		for (String l : Files.readAllLines(tests.toPath())) {
			String[] w = l.trim().split("\\s+");
			if (w.length == 3 && w[0].equals("test"))
				this.tests.put(Integer.parseInt(w[2]), w[1].charAt(0));
			if (w.length == 3 && w[0].equals("optotype"))
				optotypes.put(Integer.parseInt(w[2]), w[1].charAt(0));
		}
		for (int s : STEPS)
			if (s >= 100 && s <= 1250)
				visusKeys.add(s);
		function[FUNCTIONS.indexOf('D')] = true;
		newSigns();
	}

	public void attach(Link link) {
		this.link = link;
		incoming = null;
		outgoing = null;
	}

	void send(String line) {
		if (link != null)
			link.line(line);
	}

	static String visus(int milli) {
		return String.format(Locale.US, "%d.%03d", milli / 1000, milli % 1000);
	}

	/** One line of the app (without CR LF). */
	public void receive(String line) {
		if (line.isEmpty())
			return;
		if (line.equals("?"))
			send(name + " Version 2.10");
		else if (line.equals("?s")) {
			StringBuilder s = new StringBuilder("?s");
			tests.forEach((no, state) -> s.append(state).append(String.format("%05d", no)));
			send(s.toString());
			StringBuilder c = new StringBuilder("?c");
			optotypes.forEach((no, state) -> c.append(state).append(String.format("%02d", no)));
			send(c.toString());
		} else if (line.startsWith("CVA")) {
			if (!line.equals("CVA?")) {
				visusKeys.clear();
				for (int i = 3; i + 5 <= line.length(); i += 5)
					visusKeys.add(Integer.parseInt(line.substring(i, i + 1) + line.substring(i + 2, i + 5)));
			}
			StringBuilder s = new StringBuilder("CVA");
			for (int v : visusKeys)
				s.append(visus(v));
			send(s.toString());
		} else if (line.equals("CV?")) {
			StringBuilder s = new StringBuilder("CV");
			for (int v : STEPS)
				s.append(visus(v));
			send(s.toString());
		} else if (line.equals("?f")) {
			StringBuilder s = new StringBuilder("?f");
			for (int i = 0; i < FUNCTIONS.length(); i++)
				s.append(FUNCTIONS.charAt(i)).append(function[i] ? '1' : '0');
			send(s.toString());
		} else if (line.equals("CD"))
			send(String.format("CD%04d", distance));
		else if (line.equals("??"))
			describe();
		else if (line.startsWith("!"))
			identity += line; // the app's answers "!A<MAC>", "!N<name>", "!V01"
		else if (line.startsWith("pI"))
			patient = line.substring(2);
		else if (line.startsWith("#"))
			distanceCommand(line);
		else if (line.startsWith("C"))
			setting(line);
		else if (line.equals("F1"))
			send(settings()); // the photo adjustment asks for its values
		else if (line.equals("O0") || line.equals("O1")) {
			on = line.equals("O1");
			send(line);
		} else if (!on)
			return;
		else if (line.startsWith("S") && line.length() >= 14 && line.charAt(8) == 's') {
			int no = Integer.parseInt(line.substring(9, 14));
			Character state = tests.get(no);
			if (state != null && state != 'c') {
				test = no;
				testCommand = line;
			}
			describe();
		} else if (line.matches("G0[1-6]")) {
			group = "gec0Ab".charAt(line.charAt(2) - '1');
			showOptotypes();
		} else if (line.matches("c1[6-9]")) {
			group = 'c';
			showOptotypes();
		} else if (line.startsWith("V") && line.length() >= 6) {
			visus = Integer.parseInt(line.substring(1, 2) + line.substring(3, 6));
			showOptotypes();
		} else if (line.matches("M[1-4]")) {
			mask = "1203".charAt(line.charAt(1) - '1') - '0';
			showOptotypes();
		} else if (line.startsWith("K"))
			key(Integer.parseInt(line.substring(1)));
		else if (line.matches("R[01]"))
			function(0, line.charAt(1) == '1');
		else if (line.equals("FC+") || line.equals("FC-")) {
			contrast = Math.max(10, Math.min(1000, contrast + (line.charAt(2) == '+' ? 100 : -100)));
			describe();
		} else if (line.matches("F[A-Z][01]") && FUNCTIONS.indexOf(line.charAt(1)) >= 0)
			function(FUNCTIONS.indexOf(line.charAt(1)), line.charAt(2) == '1');
	}

	void function(int i, boolean state) {
		function[i] = state;
		if (FUNCTIONS.charAt(i) == 'D')
			send(state ? "#" + (char) (measured + 3) : "#o");
		describe();
	}

	void key(int k) {
		if (k == 33)
			menu = !menu;
		else if (k == 48) {
			if (menu)
				menu = false;
			else {
				on = false;
				send("O0");
				return;
			}
		} else if (menu) {
			// keys move within the device's own menu
		} else if (test != 0 && (k == 26 || k == 28 || k == 92 || k == 90))
			nextTest(k == 28 || k == 90 ? 1 : -1);
		else if (k == 26 || k == 92 || k == 28 || k == 90) {
			int i = visusKeys.indexOf(visus);
			if (i < 0)
				i = 0;
			i = Math.max(0, Math.min(visusKeys.size() - 1, i + (k == 28 || k == 90 ? 1 : -1)));
			if (!visusKeys.isEmpty())
				visus = visusKeys.get(i);
			test = 0;
			newSigns();
		} else if (k == 23 || k == 87 || k == 31 || k == 95) {
			String order = "gecb0A";
			group = order.charAt((order.indexOf(group) + (k == 31 || k == 95 ? 1 : 5)) % 6);
			test = 0;
			newSigns();
		} else
			newSigns();
		describe();
	}

	void nextTest(int step) {
		List<Integer> shown = new ArrayList<>();
		tests.forEach((no, state) -> {
			if (state != 'c')
				shown.add(no);
		});
		int i = (shown.indexOf(test) + step + shown.size()) % shown.size();
		test = shown.get(i);
		testCommand = String.format("S0011000s%05d", test);
	}

	void showOptotypes() {
		test = 0;
		newSigns();
		describe();
	}

	void newSigns() {
		signs = new String[15];
		String[] landolt = { "12", "02", "03", "04", "06", "08", "09", "10" };
		for (int i = 0; i < signs.length; i++)
			switch (group) {
			case 'c':
				signs[i] = "c" + landolt[random.nextInt(landolt.length)];
				break;
			case 'e':
				signs[i] = "e" + "NESW".charAt(random.nextInt(4));
				break;
			case 'g':
				signs[i] = "g0" + (1 + random.nextInt(4));
				break;
			case 'b':
				signs[i] = "gB" + (1 + random.nextInt(4));
				break;
			case '0':
				signs[i] = "" + (char) ('0' + random.nextInt(10));
				break;
			default:
				signs[i] = "" + "ABDEFHKLNPRTUVZ".charAt(random.nextInt(15));
			}
	}

	/** The description of what the device shows, ESC 'S' with its cells and tags. */
	public String description() {
		int functionBits = (function[0] ? 1 : 0);
		String tags = "";
		for (int i = 3; i <= 5; i++)
			if (function[i])
				tags += "^D" + (i - 2);
		if (function[2])
			tags += "^O1";
		if (function[1])
			tags += String.format("^C%06d", contrast);
		if (menu)
			return ESC + String.format("S%c%c11%d00m", '0' + functionBits, function[7] ? '1' : '0', mask) + tags;
		if (test != 0)
			return ESC + testCommand + tags;
		int cols = mask == 0 || mask == 2 ? 5 : 1, rows = mask == 0 || mask == 3 ? 3 : 1;
		StringBuilder s = new StringBuilder();
		s.append(ESC).append(String.format("S%c%c%d%d%d00", '0' + functionBits, function[7] ? '1' : '0', cols, rows, mask));
		for (int i = 0; i < cols * rows; i++)
			s.append(signs[i]).append(visus(visus));
		return s + tags;
	}

	void describe() {
		if (on)
			send(description());
	}

	void distanceCommand(String line) {
		if (line.startsWith("#sV"))
			distanceValue = Integer.parseInt(line.substring(3));
		else if (line.startsWith("#sT"))
			tolerance = line.charAt(3) - '0';
		else if (line.startsWith("#sS"))
			slope = line.charAt(3) - '0';
		else if (line.startsWith("#sA"))
			fade = line.charAt(3) - '0';
		else if (line.equals("#gV"))
			send(String.format("#V%03d", distanceValue));
		else if (line.equals("#gT"))
			send("#T=" + tolerance);
		else if (line.equals("#gS"))
			send("#S=" + slope);
		else if (line.equals("#gA"))
			send("#A" + fade);
	}

	/** The C line of the settings, as CfgDevice reads it. */
	public String settings() {
		return String.format(Locale.US, "CD%04dM%dR%dW%dI0P%04d%04dF%sSS%04dSX%02d%02dST%03dSZ%03dSA%03dSO%03d"
				+ "A%sCF%sCB%sCC%sCM%sNBPBX%06dNM%sv02.10", distance, mirror, randomise, whiteBreak, width, height,
				photo, screenSize, sepUsed, sepLicensed, saverType, saverTime, darkTime, standby, defaultDisplay,
				filterRG, colourBB, colourOther, mkh, Math.abs(mac.hashCode()) % 1000000, mac);
	}

	void setting(String line) {
		String v = line.length() > 3 ? line.substring(3) : "";
		if (line.equals("C?")) {
			send(settings());
			return;
		}
		if (line.equals("CB")) {
			StringBuilder s = new StringBuilder("CB");
			File[] files = folder.listFiles();
			if (files != null)
				for (File f : files)
					s.append(f.getName().replaceAll("\\D", "")).append(':').append(f.lastModified()).append(';');
			send(s.toString());
			return;
		}
		if (line.startsWith("CU")) {
			send("CU00"); // no update waiting on the device itself
			return;
		}
		if (line.startsWith("CST"))
			saverType = Integer.parseInt(v);
		else if (line.startsWith("CSZ"))
			saverTime = Integer.parseInt(v);
		else if (line.startsWith("CSA"))
			darkTime = Integer.parseInt(v);
		else if (line.startsWith("CSO"))
			standby = Integer.parseInt(v);
		else if (line.startsWith("CSS"))
			screenSize = Integer.parseInt(v);
		else if (line.startsWith("CSX")) {
			sepUsed = Integer.parseInt(v) / 100;
			sepLicensed = Integer.parseInt(v) % 100;
		} else if (line.startsWith("CD"))
			distance = Integer.parseInt(line.substring(2));
		else if (line.startsWith("CM"))
			mirror = Integer.parseInt(line.substring(2));
		else if (line.startsWith("CR"))
			randomise = Integer.parseInt(line.substring(2));
		else if (line.startsWith("CW"))
			whiteBreak = Integer.parseInt(line.substring(2));
		else if (line.equals("CA1"))
			defaultDisplay = test != 0 ? String.format("2S%05d000000", test)
					: String.format("2%d%04d%d000000", "gec0Ab".indexOf(group), visus, mask);
		else if (line.startsWith("CA2"))
			defaultDisplay = line.substring(2);
		else if (line.startsWith("CF2"))
			photo = v;
		else if (line.matches("CC[1-4]2\\d+")) {
			v = line.substring(4);
			switch (line.charAt(2)) {
			case '1':
				filterRG = v;
				break;
			case '2':
				colourBB = v;
				break;
			case '3':
				colourOther = v;
				break;
			default:
				mkh = v;
			}
		} else if (line.matches("CC[0-9]1.+") || line.startsWith("CF1") || line.equals("CC01"))
			return; // a preview while the calibration runs, or its cancel
		send(settings());
	}

	/** One SOH frame of the app. */
	public void frame(byte[] f) throws IOException {
		if (f.length < 6)
			return; // an error frame of the app
		char cmd = (char) f[3];
		byte id = f[4], param = f[5];
		if (cmd == '1') { // want to send
			String head = new String(f, 6, f.length - 6, StandardCharsets.US_ASCII);
			incomingSize = Integer.parseInt(head.substring(0, 8), 16);
			incomingEnding = head.length() >= 27 ? head.substring(24, 27) : "bin";
			incomingId = id;
			incomingParam = param;
			incoming = new ByteArrayOutputStream();
			link.frame(frame('3', id, param, new byte[0]));
		} else if (cmd == '4' && incoming != null) { // data pack
			int index = Integer.parseInt(new String(f, 6, 6, StandardCharsets.US_ASCII), 16);
			int count = Integer.parseInt(new String(f, 12, 6, StandardCharsets.US_ASCII), 16);
			incoming.write(f, 18, f.length - 18);
			if (index + 1 < count)
				link.frame(frame('5', id, param, new byte[0]));
			else {
				folder.mkdirs();
				File file = new File(folder, String.format("%03d_%03d.%s", incomingId, incomingParam & 0xff, incomingEnding));
				Files.write(file.toPath(), incoming.toByteArray());
				System.out.println("device: kept " + file + " (" + incoming.size() + " of " + incomingSize + " bytes)");
				incoming = null;
			}
		} else if (cmd == '3' || cmd == '5') { // ok to send, data pack ok
			if (outgoing != null)
				sendBlock();
		} else if (cmd == '7') { // cancel
			incoming = null;
			outgoing = null;
		}
	}

	/** Sends a file to the app: want to send, then a data pack for each ok. */
	public void sendFile(int id, int param, File file) throws IOException {
		outgoing = Files.readAllBytes(file.toPath());
		outgoingId = id;
		outgoingParam = param;
		outgoingBlock = 0;
		String name = file.getName();
		String head = String.format(Locale.US, "%08x%016x%s", outgoing.length, file.lastModified(),
				name.substring(name.length() - 3).toLowerCase(Locale.US));
		link.frame(frame('1', (byte) id, (byte) param, head.getBytes(StandardCharsets.US_ASCII)));
	}

	void sendBlock() {
		int count = (outgoing.length + BLOCK - 1) / BLOCK;
		int from = outgoingBlock * BLOCK, n = Math.min(BLOCK, outgoing.length - from);
		byte[] data = new byte[12 + n];
		System.arraycopy(String.format("%06x%06x", outgoingBlock, count).getBytes(StandardCharsets.US_ASCII), 0, data, 0, 12);
		System.arraycopy(outgoing, from, data, 12, n);
		link.frame(frame('4', (byte) outgoingId, (byte) outgoingParam, data));
		if (++outgoingBlock == count)
			outgoing = null;
	}

	static byte[] frame(char cmd, byte id, byte param, byte[] data) {
		byte[] f = new byte[6 + data.length];
		String len = String.format("%02x", data.length + 3);
		f[0] = SOH;
		f[1] = (byte) len.charAt(0);
		f[2] = (byte) len.charAt(1);
		f[3] = (byte) cmd;
		f[4] = id;
		f[5] = param;
		System.arraycopy(data, 0, f, 6, data.length);
		return f;
	}
}
