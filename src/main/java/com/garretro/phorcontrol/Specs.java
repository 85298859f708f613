package com.garretro.phorcontrol;

import android.os.Handler;

import java.util.Locale;

/**
 * Class Specs
 * 
 * Container for all specs, vars and functions around BOXES-specifications
 * 
 * Request and interprete Specs
 * 
 * At List File, keep self updating data available
 *
 */
public class Specs {
	public int devType;
	Device device;

	// ----------- class attributes , describe Name, infoCommand, set value, etc

	public class Attribute {
		String sVal;
		int iVal;
		boolean bVal;
		int actuality;

		public static final int Obsolete = 0, Wait4Reply = 1, Recent = 2, TYPE_INT = 0,
				TYPE_STRING = 1;
		/**
		 * These indexes must match the order of the attributes array built in the constructor.
		 */
		public static final int Version = 0, Separation = 1, Filterset = 6, Unknown = -1;
		String getInfoCmd;

		Attribute(String infoCmd) {
			getInfoCmd = infoCmd;
			actuality = -1;
		}
	}

	// Attributes Array
	Attribute attributes[];

	public class DevType {
		public static final int SHOW_VISUS = (1 << 0); // Bit0
		public static final int ALL = (0x1fe); // Bit1-8

		public static final int PHD = (1 << 1);
		public static final int MIK = (1 << 3);
		public static final int MIN = (1 << 2);
		public static final int SKO = (1 << 4);
		public static final int BOX = (1 << 5);
		public static final int MES = (1 << 6);
		public static final int M3D = (1 << 7);
		public static final int P3N = (1 << 8);
	}

	class VERSION {
		public static final int No = 0;
		int HI; // e.g. 3. 2
		int LO; // e.g. .021
	};

	class SEPARATION {
		public static final int No = 1, RG = 0, Mirror = 2, Pol = 1;
	};

	class FILTER {
		public static final int No = 6;
	};

	public class LICS {
		public static final int No = 1;
	};

	class CD {
		public static final int No = 5;
	};

	class CFG {
		public static final int No = 4;
	};

	class CV {
		public static final int No = 3;
	};

	class CVA {
		public static final int No = 2;
	};

	// Constructor
	Specs(Device _device) {
		device = _device;

		// create and initialize array
		if (attributes == null)
			attributes = new Attribute[] { new Attribute("?"), // Version
					new Attribute("?s"), // Separaterung
					new Attribute("CVA"), // Sehtest
					new Attribute("CV?"), // Current Visus
					new Attribute("CFG"), // Ringkonfiguration
					new Attribute("CD"), // Betriebsart
					new Attribute("?f") // filter set
			};

		// Set PC - time as Code for the BOX
		device.send(String.format(Locale.US, "=D%d", System.currentTimeMillis())); 

		// Modifice CVA by MAC_ADDRESS dependent visus
		String vis = device.myActivity.fo.loadStringMacDependentFromBofFile("visus");
		if (vis == null)
			vis = new String("00500063008001000125016002000250032004000500063008001000");
		else if (vis.isEmpty())
			vis = new String("00500063008001000125016002000250032004000500063008001000");
		String SupVis = "";
		// The visus list is read in groups of four digits; the first digit becomes the integer
		// part and the next three the fraction, so "0050" becomes "0.050". The default list gives
		// 14 values, and trailing characters that do not fill a group are dropped.
		for (int i = 0; i < (vis.length() / 4); i++) {
			SupVis += vis.substring(i * 4, (i * 4) + 1) + "." + vis.substring((i * 4) + 1, (i * 4) + 4);
		}
		// This replaces the CVA entry built above, so the query becomes "CVA" followed by the
		// joined values, e.g. "CVA0.0500.063…".
		attributes[CVA.No] = new Attribute("CVA" + SupVis);

		// Recover saved settings
		String defaultCmd = device.io.loadStringFromFile("default"
				+ device.mac.replaceAll(":", "") + ".bof");
		if (defaultCmd == null) { // read failed
			defaultCmd = new String("");
			// Marking CFG as Recent keeps the empty command out of the next query. A loaded
			// command keeps actuality -1 and is sent.
			attributes[CFG.No].actuality = 2; // not sent
		}
		attributes[CFG.No].getInfoCmd = defaultCmd;

		askDeviceAttributes(); // get infos from device

	}

	// Question Handling: ask again after timeout
	Runnable timeOutCheck = new Runnable() {
		@Override
		public void run() {
			askDeviceAttributes(); // check again
		}
	};

	// Answer Interpretor
	void interpreteDeviceInfo(String rec) {

	}

	// return all questions not asked yet

	String give_it_to_me() {
		String give_it_to_me = new String();
		for (Attribute attr : attributes) {

			// Initial (-1) and Obsolete attributes are asked for. An attribute is asked again on
			// every retry until its actuality reaches Wait4Reply or Recent.
			if (attr.actuality < Attribute.Wait4Reply) {

				give_it_to_me += attr.getInfoCmd + "\r\n";
			}
		}
		return give_it_to_me;
	}

	// ask for details with an String and check back after 10s
	int askDeviceAttributes() {

		// A retry is scheduled only when send reports success, and the retry calls this method
		// again, so asking repeats every 10 s while sending succeeds. Handler() binds to the
		// calling thread's Looper, so this must run on a thread that has one.
		if (device.send(give_it_to_me())) // new questions generated ??
			new Handler().postDelayed(timeOutCheck, 10000); // check
															// after

		return 0;
	}

	// Base Version checklist : VERSION SEPARATION FILTER LICS
	// update version
	void setVersion(int h, int l) {
		// The version is packed as h*1000+l, e.g. 3 and 21 give 3021. l must stay within 0..999
		// for getVersion to split it back.
		attributes[Attribute.Version].iVal = h * 1000 + l;
		attributes[Attribute.Version].actuality = Attribute.Recent;
	}

	void setSeparation(int s) {
		attributes[Attribute.Separation].iVal = s;
		attributes[Attribute.Separation].actuality = Attribute.Recent;
	}

	VERSION getVersion() {
		VERSION v = new Specs.VERSION();
		// This reverses setVersion: 3021 gives HI 3 and LO 21.
		v.HI = attributes[Attribute.Version].iVal / 1000;
		v.LO = attributes[Attribute.Version].iVal % 1000;
		return v;
	}

}
