/*
 * Builds and drives a settings screen for one connected device: a scrollable dialog of labelled
 * rows, each opening a small editor whose OK button turns the choice into a command string for
 * myActivity.send. Device replies go through receivString, which parses key letters and digits
 * into the shared Parameter fields and rewrites their row text, so editors and replies meet in the
 * same state. show() opens the dialog and requests the current settings and image test results.
 * Update checks run through the device or the phone's own connection. The nested calibration
 * editor sends preview commands while sliders move and a save command on OK.
 */
package com.garretro.phorcontrol;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.garretro.phorcontrol.define.MESSAGE;

import java.util.LinkedList;
import java.util.Locale;
import java.util.Queue;

@SuppressLint("NewApi")
public class CfgDevice2 {
	/**
	 * Separation mode codes. They arrive as two-digit fields in an "SX" reply and serve directly
	 * as RadioButton ids in the screen-size editor, so getCheckedRadioButtonId yields the code.
	 * They go back to the device as used * 100 + licensed, so used 0 with licensed 1 is sent as
	 * "CSX0001".
	 */
	public static final int SEP_RG = 0;
	public static final int SEP_RET_GL = 1;
	public static final int SEP_RET_GR = 2;
	public static final int SEP_SBS_OL = 3;
	public static final int SEP_SBS_OR = 4;
	public static final int SEP_DISP2L = 5;
	public static final int SEP_DISP2R = 6;

	public static final int TELL_GARNIX = 0;
	public static final int TELL_UPDATE_SEARCH_APK = 1;
	public static final int TELL_UPDATE_SEARCH_CFG = 2;
	public static final int TELL_UPDATE_SEARCH_LOGO = 3;
	public static final int TELL_UPDATE_SEARCH_BG = 4;
	public static final int TELL_UPDATE_SEARCH_FILM = 5;
	public static final int TELL_UPDATE_SEARCH_ANIM = 6;
	public static final int TELL_UPDATE_PROGRESS_APK = 11;
	public static final int TELL_UPDATE_PROGRESS_CFG = 12;
	public static final int TELL_UPDATE_PROGRESS_LOGO = 13;
	public static final int TELL_UPDATE_PROGRESS_BG = 14;
	public static final int TELL_UPDATE_PROGRESS_FILM = 15;
	public static final int TELL_UPDATE_PROGRESS_ANIM = 16;

	/**
	 * device supplies specs.devType and the test manager. devType selects which rows, picker
	 * ranges and download folders apply throughout, and every command leaves through
	 * myActivity.send.
	 */
	Device device;
	MainActivity myActivity;
	Resources Res;

	Dialog dlgMain;
	LinearLayout llMain;

	ViewGroup.LayoutParams dlgLayoutParams = null;
	/**
	 * Shared by the package download, the image download and device-reported progress in the 'H'
	 * and 'U2' replies. Null means no progress dialog is tracked, and the reply handlers dismiss
	 * and null it once progress reaches 100.
	 */
	ProgressDialog progress = null;
	/**
	 * Search notice shown for 'H' codes 1 to 6. Every 'H' code from 0 to 6 dismisses the previous
	 * one first, so at most one is open.
	 */
	AlertDialog alertDialog = null;
	/**
	 * Re-entry guard for clickUpdateCheck. It is cleared when a phone-side check ends, in the
	 * answer buttons, or by a 'U0' reply after the device was asked to check.
	 */
	boolean bUpdateCheckActive = false;
	/**
	 * Both stay -1 until an 'SX' reply arrives. The screen-size editor offers separation choices
	 * only after that, and theSepLic decides which line mode the second button carries.
	 */
	int theSepLic = -1, theSepUsed = -1;
	/**
	 * Parallel arrays filled by a 'B' reply: entry k pairs a test id with its device-side date.
	 * They stay null until then, and createImageUpdateList returns 0 while deviceImageTestID is
	 * null.
	 */
	int[] deviceImageTestID = null;
	long[] deviceImageDate = null;
	/**
	 * Set from an 'I' reply (1 means true). When true, the update check is handed to the device
	 * with "CU0" instead of downloading version info on the phone.
	 */
	boolean bDevHasInternet = false;

	/**
	 * Each Parameter is both the cached value (intWert, strWert) and the row built by GetView.
	 * receivString writes tvWert directly, so rows refresh without rebuilding the dialog.
	 */
	Parameter spiegeln;
	Parameter distance;
	Parameter screensaverTyp;
	Parameter screensaverZeit;
	Parameter dunkelZeit;
	Parameter standbyZeit;
	Parameter standardAnzeige;
	Parameter randomMode;
	Parameter whiteBreak;

	Parameter farbenRG;
	/**
	 * Six calibration values indexed RH, RS, RV, LH, LS, LV as in CfgColorCalibration, read as
	 * three-character fields from a 'C' key with sub-letter 'F'. The row text shows indices 0, 2,
	 * 3 and 5.
	 */
	int[] hslFilter = new int[6];
	Parameter farbenBiBal;
	/**
	 * Same layout as hslFilter plus a seventh value at index BG (6), filled by the 'C' key with
	 * sub-letter 'B'.
	 */
	int[] hslBiBal = new int[7];
	Parameter farbenSonst;
	/**
	 * Same six-value layout, filled by the 'C' key with sub-letter 'C'.
	 */
	int[] hslColor = new int[6];
	Parameter fotoanpassung;
	/**
	 * Three values from an 'F' reply, each in hundredths, so 100 shows as 1.00. clickFotoAdjust
	 * rewrites index 2 from a hundredths gamma into a slider position before opening the editor.
	 */
	int[] fotoAdjust = new int[3];
	Parameter rahmenMKH;
	/**
	 * mkhRahmenGröße is -1 until a 'CM' reply carries a size. While it is -1, the calibration
	 * editor has no size slider and save skips the value. A reported size of 0 means the frame is
	 * hidden and clears mkhRahmenZeigen.
	 */
	int mkhRahmenfarbe, mkhRahmenGröße;
	boolean mkhRahmenZeigen;

	Parameter infoSize;
	Parameter infoMAC;
	Parameter infoSN;
	Parameter infoSW;

	/**
	 * Defaults apply until a 'P' reply arrives. The size is used for the acuity range estimate in
	 * clickDistance and as the resolution folder in image URLs.
	 */
	Point devicePixelSize = new Point(1920, 1080);
	/**
	 * Screen diagonal in inches, set from an "SS" reply given in millimetres and kept unrounded,
	 * unlike infoSize.
	 */
	double screenSize = 24;
	
	/**
	 * Order matters: every Parameter and its seeded values must exist before
	 * getMainDialogContentView runs at the end. That method reads them to build the rows and
	 * stores the text views that later replies update.
	 */
	public CfgDevice2(Device _device) {
		device = _device;
		myActivity = device.myActivity;
		Res = myActivity.getResources();
		dlgMain = new Dialog(device.myActivity);
		llMain = new LinearLayout(device.myActivity);

		Display display = ((WindowManager) myActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		myActivity
			.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);

		// A tap outside closes the settings dialog; dlgMain is kept, so show() can open it again.
		dlgMain.setCanceledOnTouchOutside(true);
		spiegeln = new Parameter();
		distance = new Parameter();
		screensaverTyp = new Parameter();
		screensaverZeit = new Parameter();
		dunkelZeit = new Parameter();
		standbyZeit = new Parameter();
		standardAnzeige = new Parameter();
		// Placeholder text for the default-display row until an 'A2' reply replaces it.
		standardAnzeige.strWert = Res.getString(R.string.group_landolt) + ", 0.63";
		randomMode = new Parameter();
		// 1 matches picker entry 1 in clickRandomMode and value 1 in the 'R' reply mapping, so the
		// seeded number and text agree.
		randomMode.intWert = 1;
		randomMode.strWert = Res.getString(R.string.ds_randomize_onOK);
		whiteBreak = new Parameter();
		whiteBreak.intWert = 0;
		whiteBreak.strWert = "    " + Res.getString(R.string.off);

		farbenRG = new Parameter();
		farbenBiBal = new Parameter();
		farbenSonst = new Parameter();

		fotoanpassung = new Parameter();
		rahmenMKH = new Parameter();
		infoSize = new Parameter();
		infoMAC = new Parameter();
		infoSN = new Parameter();
		infoSW = new Parameter();
		// -1 marks that no frame size has been reported; clickColorMKH passes it on and the MKH
		// editor checks it.
		mkhRahmenGröße = -1;

		// Demo mode fills fixed sample values so every row has content without a connected device.
		// CheckVersion returns true in this mode, so the sample software version is never
		// compared.
		if (myActivity.SWITCH_DEMO_MODE) {
			spiegeln.intWert = 0;
			distance.intWert = 450;
			
			this.screensaverTyp.intWert = 1;
			this.screensaverZeit.intWert = 6;
			this.dunkelZeit.intWert = 30;
			this.standbyZeit.intWert = 30;

			// The texts use the same hue and value selection that receivString formats from
			// indices 0, 2, 3 and 5, so they match the arrays set below.
			farbenRG.strWert = "332\u00b0 140;  152\u00b0120";
			hslFilter[0] = 332;
			hslFilter[1] = 255;
			hslFilter[2] = 140;
			hslFilter[3] = 152;
			hslFilter[4] = 255;
			hslFilter[5] = 120;
			farbenSonst.strWert = "0\u00b0 255; 120\u00b0 255";
			hslColor[0] = 0;
			hslColor[1] = 255;
			hslColor[2] = 255;
			hslColor[3] = 120;
			hslColor[4] = 255;
			hslColor[5] = 255;
			rahmenMKH.intWert = 255;

			infoSize.intWert = 0;
			infoMAC.strWert = "AA:BB:CC:12:34:56";
			infoSN.intWert = 123456;
			infoSW.strWert = "0.0";
		}

		this.dlgLayoutParams = new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT
		);

		// Demo mode uses a fixed title. Otherwise the title joins the name derived from devType
		// with the Bluetooth module's device name.
		if (myActivity.SWITCH_DEMO_MODE) {
			dlgMain.setTitle(Res.getString(R.string.action_device_cfg));
		} else {
			dlgMain.setTitle(getDeviceName(false)
				+ "  (" + myActivity.mBluetoothModul.getDeviceName() + ")"
			);
		}
		// The content is built once; afterwards only the row texts change.
		dlgMain.setContentView(getMainDialogContentView(), this.dlgLayoutParams);
	}

	/**
	 * Reads decimal digits after trimming and stops at the first non-digit, returning what it has
	 * so far. Null, empty or a leading non-digit give 0, and signs are not read. "450 cm" yields
	 * 450. Very long digit runs exceed int range and wrap as Java int arithmetic does.
	 */
	int atoi(String string) {
		int rslt = 0;
		if (string != null) {
			String s = string.trim();
			for (int i = 0; i < s.length(); i++) {
				char c = s.charAt(i);
				if (c < '0' || c > '9')
					return rslt;
				rslt *= 10;
				rslt += (c - '0');
			}
		}
		return rslt;
	}

	/**
	 * Long counterpart of atoi, used for image dates: "12345;" yields 12345. Unlike atoi it has no
	 * null check, so the argument must not be null.
	 */
	long atol(String string) {
		long rslt = 0;
		String s = string.trim();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c < '0' || c > '9')
				break;
			rslt *= 10;
			rslt += (c - '0');
		}
		return rslt;
	}

	/**
	 * Leading number of a version text: "1.27" gives 1.
	 */
	int getMainVersion(String version) {
		return atoi(version);
	}

	/**
	 * Parses the digits after the first '.' or ','. "1.27" gives 27 and "1,5" gives 5, so
	 * subversions compare as whole numbers, not as decimals.
	 */
	int getSubVersion(String version) {
		int i = 0;
		while (i < version.length() && version.charAt(i) != '.' && version.charAt(i) != ',')
			i++;
		String sub = version.substring(i + 1);
		return atoi(sub);
	}

	/**
	 * Maps each known devType code (powers of two from 2 to 256) to a fixed display name; any
	 * other code returns an empty string at once. With ohneBlanks, code 256 gets a separate name
	 * and all spaces are removed. createImageUpdateList uses that form as a URL path segment.
	 */
	String getDeviceName(boolean ohneBlanks) {
		String rslt;

		switch (device.specs.devType) {
			case 2:
				rslt = "Polaphor HD";
				break;
			case 4:
				rslt = "Miniphor";
				break;
			case 8:
				rslt = "Mikrophor";
				break;
			case 16:
				rslt = "PolaSkop 3D";
				break;
			case 32:
				rslt = "Polaphor Box";
				break;
			case 64:
				rslt = "Binophor";
				break;
			case 128:
				rslt = "Miniphor 3D";
				break;
			case 256:
				rslt = "Miniphor 3D";
				if (ohneBlanks)
					rslt = "MiniphorDAO";
				break;
			default:
				return "";
		}
		// Removes one space per pass until indexOf finds none, so names with several spaces lose
		// all of them.
		if (ohneBlanks) {
			int blankPos = rslt.indexOf(' ');
			while (blankPos >= 0) {
				rslt = rslt.substring(0, blankPos) + rslt.substring(blankPos + 1);
				blankPos = rslt.indexOf(' ');
			}
		}
		return rslt;
	}

	/**
	 * Plain notice whose single OK button only closes it.
	 */
	void Hinweis(String title, String text) {
		new AlertDialog.Builder(myActivity)
			.setTitle(title)
			.setMessage(text)
			.setPositiveButton(R.string.ok, null)
			.show();
	}

	/**
	 * The do/while(false) works as a breakable block: each break means the requirement is met and
	 * falls through to return true, while the paths inside return false. Installed "1.27" against
	 * 1.24 passes because the main parts match and 27 >= 24. "1.9" against 1.24 fails and, with
	 * bHinweis, shows the update notice.
	 */
	boolean CheckVersion(int requiredVersionMain, int requiredVersionSub, boolean bHinweis) {
		do {
			if (myActivity.SWITCH_DEMO_MODE) break;
			// A null version (no 'v' reply yet) skips the comparison and ends in the notice and
			// false.
			if (infoSW.strWert != null) {
				int ofsPkt = infoSW.strWert.indexOf('.');
				if (ofsPkt < 0)
					ofsPkt = infoSW.strWert.indexOf(',');
				// A version with neither separator returns false without a notice.
				if (ofsPkt < 0)
					return false;
				int installedVersionMain = Integer.valueOf(infoSW.strWert.substring(0, ofsPkt));
				int installedVersionSub = Integer.valueOf(infoSW.strWert.substring(ofsPkt + 1));
				if (installedVersionMain > requiredVersionMain)
					break;
				if (installedVersionMain == requiredVersionMain && installedVersionSub >= requiredVersionSub)
					break;
			}
			if (bHinweis)
				Hinweis(Res.getString(R.string.update_required0), Res.getString(R.string.update_required1));
			return false;
		}
		while (false);
		return true;
	}

	String EinAus(boolean bEin) {
		return (bEin ? Res.getString(R.string.on) : Res.getString(R.string.off));
	}

	/**
	 * The dialog opens first; the requested values arrive later through receivString and overwrite
	 * the row texts.
	 */
	public void show() {
		dlgMain.show();
		myActivity.send("C?");
		// Bildtestergebnisse anfordern...
		myActivity.send("CB");
	}

	/**
	 * Mirror editor: OK sends "CM1" or "CM0". spiegeln itself is not changed here; its value and
	 * row text change only when an 'M' reply is parsed.
	 */
	View.OnClickListener clickSpiegel = new View.OnClickListener() {
		public void onClick(View v) {
			final LinearLayout ll = new LinearLayout(myActivity);
			ll.setOrientation(LinearLayout.VERTICAL);
			final Switch sw = new Switch(myActivity);
			sw.setChecked(spiegeln.intWert == 1);
			sw.setText(Res.getString(R.string.ls_mirror2));
			ll.addView(sw);

			new AlertDialog.Builder(myActivity)
				.setTitle(Res.getString(R.string.ls_mirror))
				.setView(ll)
				.setPositiveButton(Res.getString(R.string.ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						myActivity.send(String.format("CM%d\r\n", sw.isChecked() ? 1 : 0));
					}
				})
				.setNegativeButton(Res.getString(R.string.cancel), null)
				.show();
		}
	};

	/**
	 * Distance editor: builds the selectable distances for the device type and preselects the
	 * nearest one at or above the current distance. The choice is sent as "CD" plus four digits.
	 */
	View.OnClickListener clickDistance = new View.OnClickListener() {
		public void onClick(View v) {
			final LinearLayout ll = new LinearLayout(myActivity);
			ll.setOrientation(LinearLayout.VERTICAL);
			final NumberPicker pick = new NumberPicker(myActivity);
			int[] werte;
			String[] vals;
			int i, num;

			switch (myActivity.device.specs.devType) {
				// Types 2, 16 and 32: 101 values from 200 to 1200 cm in steps of 10.
				case 2:
				case 16:
				case 32:
					num = 101;
					werte = new int[num];
					werte[0] = 200;
					for (i = 1; i < num; i++)
						werte[i] = werte[i - 1] + 10;
					break;
				// Types 4, 8, 128 and 256: indices 0 to 40 hold 20 to 60 cm in steps of 1. Index
				// 50 is set to 300, and the loop below walks back to give 75 to 300 in steps of 25
				// at indices 41 to 50. The array has 57 slots so type 4 can append six more.
				case 4:
				case 8:
				case 128:
				case 256:
					num = 51;
					werte = new int[57];
					werte[0] = 20;
					for (i = 1; i < num; i++)
						werte[i] = werte[i - 1] + 1;
					werte[50] = 300;
					for (i = num - 2; i > 40; i--)
						werte[i] = werte[i + 1] - 25;
					// Type 4 only: indices 51 to 56 become 350 to 600 cm in steps of 50, and num
					// grows to 57 so the picker shows them.
					if (device.specs.devType == 4) {
						for (i = num; i < 57; i++)
							werte[i] = werte[i - 1] + 50;
						// Insgesamt 6 Werte mehr, die nur bei Miniphor angezeigt werden
						num += 6;
					}
					break;
				default:
					// Any other type: 41 values from 300 to 700 cm in steps of 10.
					num = 41;
					werte = new int[num];
					werte[0] = 300;
					for (i = 1; i < num; i++)
						werte[i] = werte[i - 1] + 10;
			}
			pick.setMinValue(0);
			pick.setMaxValue(num - 1);

			vals = new String[num];
			for (i = 0; i < num; i++)
				vals[i] = String.format("%d cm", werte[i]);

			pick.setWrapSelectorWheel(false); // so the numbers can't cycle
			pick.setDisplayedValues(vals);

			// Finds the first entry not below the current distance, stopping at the last index. In
			// the default table a distance of 450 stops at index 15, and a distance past the end
			// selects the last entry.
			for (i = 0; distance.intWert > werte[i] && i < num - 1; i++)
				;
			pick.setValue(i);
			ll.addView(pick);

			new AlertDialog.Builder(myActivity)
				.setTitle(Res.getString(R.string.ls_distance))
				.setView(ll)
				.setPositiveButton(Res.getString(R.string.ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The value is read back from the label, so atoi parses "450 cm" to 450.
						String[] werte = pick.getDisplayedValues();
						distance.intWert = atoi(werte[pick.getValue()]);
						// Four digits, zero padded: 450 cm becomes "CD0450".
						device.myActivity.send(String.format("CD%04d\r\n", distance.intWert));
						// Type 2 only: estimates which acuity values the screen can show at this
						// distance and reports the bounds if the range is narrower than the full
						// list. With 24 inches, 1920x1080 and 200 cm, the smallest value stays at
						// index 0 (0.05) and the largest drops to index 13 (1.0), so the notice
						// appears.
						if( device.specs.devType == 2 ) {
							int millivisusListi[] = new int[] {50,63,80,100,125,160,200,250,320,400,500,630,800,1000,1250,1600,2000};
							String visusList[] = new String[] {"0.05","0.063","0.08","0.1","0.125","0.16","0.2","0.25","0.32","0.4","0.5","0.63","0.8","1.0","1.25","1.6","2.0"};
							// Ermittle Wertebereich für sinnvolle Anzeigen:
							// Ermittle maximal erkennbare Landolt  (Strichbreite 1 Pixel)
							// Faktor 10 um in 0,1-sel umzurechnen

							// Voraussetzungen:
							// Abstand (dist) ist bekannt  in cm
							// Bildschirmdiagonale (diag) bekannt  in inch
							// Auflösung des Bildschirms(res) bekannt  in Pixel
							int theDistance = distance.intWert*10; // Faktor 10 um in mm umzurechnen

							double theDiagonale1 = 25.4 * screenSize;
							// Pixel pitch in mm is the diagonal in mm over the diagonal in pixels;
							// 609.6 / 2202.9 gives about 0.277 for 24 inches at 1920x1080.
							double thePitch = theDiagonale1 / Math.sqrt(devicePixelSize.x*devicePixelSize.x+devicePixelSize.y*devicePixelSize.y); // Pixelgröße in mm
							
							double deg30 = Math.PI / 360;   //! 30 arc Min in rad
							
							// Pixels covered by 30 arcmin at the viewing distance, reserved at
							// each edge. At 2000 mm that is 2000 * tan(0.5 deg) / 0.277, about 63.
							int randPx = (int)(theDistance*Math.tan(deg30) / thePitch);
							double sizeMm = (Math.min(devicePixelSize.y, devicePixelSize.x) - 2 * randPx) / 5.0 * thePitch; //! Fünftel der nutzbaren Bildhöhe in mm

							// Full angle in degrees subtended by sizeMm: twice atan of half the
							// size over the distance. (1080 - 126) / 5 * 0.277 is about 52.8 mm,
							// which is 1.51 degrees at 2000 mm.
							double w = 360 * Math.atan(sizeMm/(2*theDistance)) / Math.PI;
							
							int milliVisusMin = (int)(1/(w*60) * 1000);  // Formel ohne Theorie, nur mit 1.0 = 5 arcmin
							int i=0;
							// Smallest list entry not below the computed minimum. With 1.51
							// degrees, 1000 / 90.7 gives 11, so index 0 is kept.
							while (milliVisusMin > millivisusListi[i]){
								i++;
							}
							int visusMinI=i;
							
							// Two pixels, the finest detail the screen can draw, give the upper
							// bound.
							sizeMm = (2*thePitch); // Größe von 2 Pixeln in Millimeter
							w = 360 * Math.atan(sizeMm/(2*theDistance)) / Math.PI;
							
							// Rounds to tenths first, then scales to thousandths. Two pixels at
							// 2000 mm span about 0.95 arcmin, and 10 / 0.95 rounds to 11, giving
							// 1100.
							int milliVisusMax = (int)Math.round(10.0/(w*60))*100;
							
							i=millivisusListi.length-1;
							// Largest list entry not above that maximum; 1100 stops at 1000, which
							// is index 13.
							while (milliVisusMax < millivisusListi[i]){
								i--;
							}
							int visusMaxI=i;
							
							// The notice appears only when either bound lies inside the list, with
							// {min} and {max} replaced by the matching labels.
							if((visusMinI > 0 )||(visusMaxI < millivisusListi.length-1)){
								String s = Res.getString(R.string.ls_distance_visus);
								s = s.replace("{min}", visusList[visusMinI]);
								s = s.replace("{max}", visusList[visusMaxI]);
								Hinweis(null,s);
							}
							
						}

					}
				})
				.setNegativeButton(Res.getString(R.string.cancel), null)
				.show();
		}
	};

	/**
	 * Screensaver type editor. It always offers none and logo; photo and slideshow depend on the
	 * registration state of tests 22100 and 22200, or on demo mode. The type is sent as "CST" plus
	 * three digits.
	 */
	View.OnClickListener clickScreensaver = new View.OnClickListener() {
		public void onClick(View v) {
			final LinearLayout ll = new LinearLayout(myActivity);
			ll.setOrientation(LinearLayout.VERTICAL);
			final NumberPicker pick = new NumberPicker(myActivity);

			String[] resVal = {Res.getString(R.string.ds_scrs_none),
				Res.getString(R.string.ds_scrs_Logo),
				Res.getString(R.string.ds_scrs_Foto),
				Res.getString(R.string.ds_scrs_Slide)};

			int num = 4;
			if (device.tMngr.getTest(22100).RegState > 'b' && !myActivity.SWITCH_DEMO_MODE)
				num--;
			if (device.tMngr.getTest(22200).RegState > 'c' && !myActivity.SWITCH_DEMO_MODE)
				num--;

			String[] vals = new String[num];

			int i, valCount;
			vals[0] = resVal[0];
			vals[1] = resVal[1];
			valCount = 2;
			// Entries are appended in fixed order, so a hidden photo option shifts the slideshow
			// to picker position 2.
			if (device.tMngr.getTest(22100).RegState <= 'b' || myActivity.SWITCH_DEMO_MODE) {
				vals[valCount] = resVal[2];
				valCount++;
			}
			if (device.tMngr.getTest(22200).RegState <= 'b' || myActivity.SWITCH_DEMO_MODE) {
				vals[valCount] = resVal[3];
				valCount++;
			}
			pick.setMinValue(0);
			pick.setMaxValue(valCount - 1);
			pick.setWrapSelectorWheel(false);
			pick.setDisplayedValues(vals);
			// Preselection compares label text because positions shift when options are hidden:
			// with the photo option hidden, type 3 sits at picker index 2.
			int selected = 0;
			for (i = 0; i < valCount; i++) {
				if (resVal[screensaverTyp.intWert].equals(vals[i]))
					selected = i;
			}
			pick.setValue(selected);
			ll.addView(pick);

			new AlertDialog.Builder(myActivity)
				.setTitle(Res.getString(R.string.ds_bildschirmschoner))
				.setView(ll)
				.setPositiveButton(Res.getString(R.string.ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The chosen label is mapped back to type 0 to 3 by text for the same
						// reason; type 3 goes out as "CST003".
						String s = pick.getDisplayedValues()[pick.getValue()];
						if (s.equals(Res.getString(R.string.ds_scrs_none)))
							screensaverTyp.intWert = 0;
						else if (s.equals(Res.getString(R.string.ds_scrs_Logo)))
							screensaverTyp.intWert = 1;
						else if (s.equals(Res.getString(R.string.ds_scrs_Foto)))
							screensaverTyp.intWert = 2;
						else if (s.equals(Res.getString(R.string.ds_scrs_Slide)))
							screensaverTyp.intWert = 3;
						myActivity.send(String.format("CST%03d\r\n", screensaverTyp.intWert));
					}
				})
				.setNegativeButton(Res.getString(R.string.cancel), null)
				.show();
		}
	};

	/**
	 * Screensaver delay editor: 15 entries, never plus 2 to 28 minutes in steps of 2, sent as
	 * "CSZ" plus three digits.
	 */
	View.OnClickListener clickScreensaverZeit = new View.OnClickListener() {
		public void onClick(View v) {
			final LinearLayout ll = new LinearLayout(myActivity);
			ll.setOrientation(LinearLayout.VERTICAL);
			final NumberPicker pick = new NumberPicker(myActivity);
			int num = 15;
			String[] vals;
			int i, idx;

			pick.setMinValue(0);
			pick.setMaxValue(num - 1);

			vals = new String[num];

			vals[0] = Res.getString(R.string.never);
			for (i = 1; i < num; i++) {
				vals[i] = String.format("%d %s", i * 2, Res.getString(R.string.ds_minutes));
			}

			pick.setWrapSelectorWheel(false); // so the numbers can't cycle
			pick.setDisplayedValues(vals);
			// The index is minutes / 2, so odd values round down (7 minutes preselects 6). Zero or
			// out-of-range values leave the picker at never.
			idx = (screensaverZeit.intWert / 2);
			if (idx > 0 && idx < num)
				pick.setValue(idx);
			ll.addView(pick);

			new AlertDialog.Builder(myActivity)
				.setTitle(Res.getString(R.string.ds_bildschirmschoner))
				.setView(ll)
				.setPositiveButton(Res.getString(R.string.ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Stores index * 2 and the matching text; the row text itself changes when
						// the device answers with an "SZ" reply. 10 minutes goes out as "CSZ010".
						screensaverZeit.intWert = pick.getValue() * 2;
						screensaverZeit.strWert = pick.getValue() == 0 ? Res.getString(R.string.never) :
							String.format("%d %s", pick.getValue() * 2, Res.getString(R.string.ds_minutes));
						myActivity.send(String.format("CSZ%03d\r\n", screensaverZeit.intWert));
					}
				})
				.setNegativeButton(Res.getString(R.string.cancel), null)
				.show();
		}
	};

	/**
	 * Dark time editor: 18 entries, never plus 5 to 85 minutes in steps of 5, sent as "CSA" plus
	 * three digits. The current value preselects by minutes / 5, so 30 gives index 6.
	 */
	View.OnClickListener clickdunkelZeit = new View.OnClickListener() {
		public void onClick(View v) {
			final LinearLayout ll = new LinearLayout(myActivity);
			ll.setOrientation(LinearLayout.VERTICAL);
			final NumberPicker pick = new NumberPicker(myActivity);
			int num = 18;
			String[] vals;
			int i, idx;

			pick.setMinValue(0);
			pick.setMaxValue(num - 1);

			vals = new String[num];

			vals[0] = Res.getString(R.string.never);
			for (i = 1; i < num; i++)
				vals[i] = String.format("%d %s", i * 5, Res.getString(R.string.ds_minutes));

			pick.setWrapSelectorWheel(false); // so the numbers can't cycle
			pick.setDisplayedValues(vals);
			idx = (dunkelZeit.intWert / 5);
			if (idx > 0 && idx < num)
				pick.setValue(idx);
			ll.addView(pick);

			new AlertDialog.Builder(myActivity)
				.setTitle(Res.getString(R.string.ds_dunkelzeit))
				.setView(ll)
				.setPositiveButton(Res.getString(R.string.ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dunkelZeit.intWert = pick.getValue() * 5;
						dunkelZeit.strWert = pick.getValue() == 0 ? Res.getString(R.string.never) :
							String.format("%d %s", pick.getValue() * 5, Res.getString(R.string.ds_minutes));
						myActivity.send(String.format("CSA%03d\r\n", dunkelZeit.intWert));
					}
				})
				.setNegativeButton(Res.getString(R.string.cancel), null)
				.show();
		}
	};

	/**
	 * Standby editor: 37 entries, never plus 5 to 180 minutes in steps of 5, sent as "CSO" plus
	 * three digits.
	 */
	View.OnClickListener clickstandbyZeit = new View.OnClickListener() {
		public void onClick(View v) {
			final LinearLayout ll = new LinearLayout(myActivity);
			ll.setOrientation(LinearLayout.VERTICAL);
			final NumberPicker pick = new NumberPicker(myActivity);
			int num = 37;
			String[] vals;
			int i, idx;

			pick.setMinValue(0);
			pick.setMaxValue(num - 1);

			vals = new String[num];

			vals[0] = Res.getString(R.string.never);
			for (i = 1; i < num; i++)
				vals[i] = String.format("%d %s", i * 5, Res.getString(R.string.ds_minutes));

			pick.setWrapSelectorWheel(false); // so the numbers can't cycle
			pick.setDisplayedValues(vals);
			idx = (standbyZeit.intWert / 5);
			if (idx > 0 && idx < num)
				pick.setValue(idx);
			ll.addView(pick);

			new AlertDialog.Builder(myActivity)
				.setTitle(Res.getString(R.string.ds_standbyzeit))
				.setView(ll)
				.setPositiveButton(Res.getString(R.string.ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The firmware check runs on OK, not when the editor opens. Below 1.24 the
						// choice is discarded after the notice.
						if (CheckVersion(1, 24, true)) {
							standbyZeit.intWert = pick.getValue() * 5;
							standbyZeit.strWert = pick.getValue() == 0 ? Res.getString(R.string.never) :
								String.format("%d %s", pick.getValue() * 5, Res.getString(R.string.ds_minutes));
							myActivity.send(String.format("CSO%03d\r\n", standbyZeit.intWert));
						}
					}
				})
				.setNegativeButton(Res.getString(R.string.cancel), null)
				.show();
		}
	};

	/**
	 * Requires firmware 1.9 or later and sends "CA1" after confirmation. The row text changes only
	 * when an 'A2' reply is parsed.
	 */
	View.OnClickListener clickStandardAnzeige = new View.OnClickListener() {
		public void onClick(View v) {
			if (CheckVersion(1, 9, true)) {
				final LinearLayout ll = new LinearLayout(myActivity);
				ll.setOrientation(LinearLayout.VERTICAL);
				TextView tv = new TextView(myActivity);
				tv.setText("\n" + Res.getString(R.string.ds_default_set) + "\n");
				ll.addView(tv);
				new AlertDialog.Builder(myActivity)
					.setTitle(R.string.ds_default)
					.setView(ll)
					.setPositiveButton(Res.getString(R.string.ok), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							myActivity.send("CA1");
						}
					})
					.setNegativeButton(Res.getString(R.string.cancel), null)
					.show();
			}
		}
	};

	/**
	 * Random mode editor for firmware 1.33 or later. Picker positions 0 to 2 are the values sent
	 * as "CR" plus one digit, and they match the 'R' reply mapping.
	 */
	View.OnClickListener clickRandomMode = new View.OnClickListener() {
		public void onClick(View v) {
			if (CheckVersion(1, 33, true)) {
				final LinearLayout ll = new LinearLayout(myActivity);
				ll.setOrientation(LinearLayout.VERTICAL);
				final NumberPicker pick = new NumberPicker(myActivity);
				String[] resVal = {
					Res.getString(R.string.ds_randomize_never),
					Res.getString(R.string.ds_randomize_onOK),
					Res.getString(R.string.ds_randomize_always)
				};

				pick.setMinValue(0);
				pick.setMaxValue(2);

				pick.setWrapSelectorWheel(false); // so the numbers can't cycle
				pick.setDisplayedValues(resVal);
				pick.setValue(randomMode.intWert);
				ll.addView(pick);

				new AlertDialog.Builder(myActivity)
					.setTitle(Res.getString(R.string.ds_randomize))
					.setView(ll)
					.setPositiveButton(Res.getString(R.string.ok), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							randomMode.intWert = pick.getValue();
							myActivity.send(String.format("CR%d\r\n", randomMode.intWert));
						}
					})
					.setNegativeButton(Res.getString(R.string.cancel), null)
					.show();
			}
		}
	};

	/**
	 * White break switch for firmware 1.33 or later: OK sends "CW1" or "CW0". whiteBreak changes
	 * only when a 'W' reply is parsed.
	 */
	View.OnClickListener clickWhitebreak = new View.OnClickListener() {
		public void onClick(View v) {
			if (CheckVersion(1, 33, true)) {
				final LinearLayout ll = new LinearLayout(myActivity);
				ll.setOrientation(LinearLayout.VERTICAL);
				final Switch sw = new Switch(myActivity);
				sw.setChecked(whiteBreak.intWert == 1);
				sw.setText(Res.getString(R.string.ds_whitebreak2));
				ll.addView(sw);

				new AlertDialog.Builder(myActivity)
					.setTitle(Res.getString(R.string.ds_whitebreak))
					.setView(ll)
					.setPositiveButton(Res.getString(R.string.ok), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							myActivity.send(String.format("CW%d\r\n", sw.isChecked() ? 1 : 0));
						}
					})
					.setNegativeButton(Res.getString(R.string.cancel), null)
					.show();
			}
		}
	};

	/**
	 * Each color editor first sends "CC" with its type and phase 1, the same prefix refresh() uses
	 * for previews. It then opens CfgColorCalibration on a copy of the stored values. The editor's
	 * OK sends "C?" after saving, so these fields refresh from the device's answer.
	 */
	View.OnClickListener clickColorFilter = new View.OnClickListener() {
		public void onClick(View v) {
			if (CheckVersion(1, 8, true)) {
				myActivity.send("CC11");
				new CfgColorCalibration(CfgColorCalibration.TYPE_RG, hslFilter);
			}
		}
	};

	/**
	 * Same pattern with type 2 and the seven-value array.
	 */
	View.OnClickListener clickColorBibal = new View.OnClickListener() {
		public void onClick(View v) {
			if (CheckVersion(1, 8, true)) {
				myActivity.send("CC21");
				new CfgColorCalibration(CfgColorCalibration.TYPE_BB, hslBiBal);
			}
		}
	};

	View.OnClickListener clickColorColor = new View.OnClickListener() {
		public void onClick(View v) {
			if (CheckVersion(1, 8, true)) {
				myActivity.send("CC31");
				new CfgColorCalibration(CfgColorCalibration.TYPE_SONST, hslColor);
			}
		}
	};

	/**
	 * Photo adjust for firmware 1.8 or later. It sends "F1", the prefix refresh() uses for photo
	 * previews, then converts the stored gamma into a slider position before opening the editor.
	 */
	View.OnClickListener clickFotoAdjust = new View.OnClickListener() {
		public void onClick(View v) {
			if (CheckVersion(1, 8, true)) {
				myActivity.send("F1");
				// Stored gamma is in hundredths. The loop finds the smallest position p with
				// 10^((p - 100) / 100) >= gamma: gamma 1.00 gives 100, and gamma 2.00 gives 131
				// because position 130 yields about 1.995. fotoAdjust[2] now holds a position, not
				// a gamma, until the next 'F' reply.
				double gamma = (fotoAdjust[2]) / 100.0;
				fotoAdjust[2] = 0;
				while (Math.pow(10, (fotoAdjust[2] - 100) / 100.0) < gamma)
					fotoAdjust[2]++;
				new CfgColorCalibration(CfgColorCalibration.TYPE_HKG, fotoAdjust);
			}
		}
	};

	/**
	 * Frame editor: passes colour and size as a two-value array, where a size of -1 tells the
	 * editor no size is known. Unlike the other editors it sends no opening command.
	 */
	View.OnClickListener clickColorMKH = new View.OnClickListener() {
		public void onClick(View v) {
			if (CheckVersion(1, 8, true)) {
				int[] ha = {mkhRahmenfarbe, mkhRahmenGröße};
				new CfgColorCalibration(CfgColorCalibration.TYPE_MKH, ha);
			}
		}
	};

	/**
	 * Long-click editor for screen size; receivString attaches it when the serial number has a
	 * fixed prefix. It requires firmware 1.15, and returning false when the check fails leaves the
	 * long click unconsumed.
	 */
	View.OnLongClickListener clickScreenSize = new View.OnLongClickListener() {
		public boolean onLongClick(View v) {
			if (!CheckVersion(1, 15, true))
				return false;
			final LinearLayout ll = new LinearLayout(myActivity);
			ll.setOrientation(LinearLayout.VERTICAL);
			final NumberPicker pick = new NumberPicker(myActivity);
			int num = 76;
			String[] vals;
			int i, idx;

			pick.setMinValue(5);	// keine Werte unter 5"
			pick.setMaxValue(80);

			vals = new String[num];

			// Label i describes i + 5 inches, matching picker values 5 to 80 (76 entries), so 24
			// shows as 24" (60cm).
			for (i = 0; i < num; i++)
				vals[i] = String.format("%d\" (%dcm)", i + 5, (int) (((i + 5) * 2.54)));
			pick.setWrapSelectorWheel(false); // so the numbers can't cycle
			pick.setDisplayedValues(vals);
			// Values outside 1 to 80 leave the picker where it starts.
			idx = infoSize.intWert;
			if (idx > 0 && idx < 81)
				pick.setValue(idx);
			ll.addView(pick);

			final RadioGroup group;
			// Separation choices appear only after an 'SX' reply, when the licensed mode is a line
			// mode and the device type is 2, 16 or 32.
			if (theSepUsed != -1 && (theSepLic == SEP_RET_GL || theSepLic == SEP_RET_GR)
				&& (myActivity.device.specs.devType == 16 || myActivity.device.specs.devType == 32
				|| myActivity.device.specs.devType == 2)) {
				TextView tvTrennung = new TextView(myActivity);
				tvTrennung.setText(Res.getString(R.string.dis_separation) + ":");
				ll.addView(tvTrennung);

				group = new RadioGroup(myActivity);

				RadioButton rbRG = new RadioButton(myActivity);
				// Button ids are the SEP codes, so getCheckedRadioButtonId on OK yields the code
				// to send without a lookup.
				rbRG.setId(SEP_RG);
				rbRG.setText(Res.getString(R.string.dis_rg));
				group.addView(rbRG);

				RadioButton rbZeilen = new RadioButton(myActivity);
				// The line button carries whichever line mode is licensed, so a reported used mode
				// of either kind can match it.
				rbZeilen.setId(theSepLic == SEP_RET_GL ? SEP_RET_GL : SEP_RET_GR);
				rbZeilen.setText(Res.getString(R.string.dis_lines));
				group.addView(rbZeilen);

				RadioButton rbÜber = new RadioButton(myActivity);
				rbÜber.setId(theSepLic == SEP_SBS_OR ? SEP_SBS_OR : SEP_SBS_OL);
				rbÜber.setText(Res.getString(R.string.dis_over));
				rbÜber.setEnabled(theSepLic == SEP_SBS_OR || theSepLic == SEP_SBS_OL);
				group.addView(rbÜber);

				// Checks the button matching the reported used mode; an unknown code leaves none
				// checked.
				switch (theSepUsed) {
					case SEP_RG:
						rbRG.toggle();
						break;
					case SEP_RET_GL:
					case SEP_RET_GR:
						rbZeilen.toggle();
						break;
					case SEP_SBS_OL:
					case SEP_SBS_OR:
						rbÜber.toggle();
						break;
				}

				ll.addView(group);
			} else
				group = null;

			new AlertDialog.Builder(myActivity)
				.setTitle(Res.getString(R.string.di_size))
				.setView(ll)
				.setPositiveButton(Res.getString(R.string.ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						infoSize.intWert = pick.getValue();

						// Inches become truncated millimetres: 24 gives 609, sent as "CSS0609". An
						// 'SS' reply of 609 reads back as 23.98 and rounds to 24.
						myActivity.send(String.format(Locale.US, "CSS%04d\r\n", (int) (infoSize.intWert * 25.4)));
						if (group != null) {
							theSepUsed = group.getCheckedRadioButtonId();
							// Sent as used * 100 + licensed in four digits, the inverse of the
							// 'SX' parse.
							myActivity.send(String.format(Locale.US, "CSX%04d\r\n",
								theSepUsed * 100 + theSepLic));
						}
					}
				})
				.setNegativeButton(Res.getString(R.string.cancel), null)
				.show();
			return true;
		}
	};

	/**
	 * Update check. While a Bluetooth file transfer runs, it only brings back that transfer's
	 * progress dialog. Otherwise only one check runs at a time, under bUpdateCheckActive. The
	 * check is handed to the device when the device has its own connection; if not, the phone
	 * downloads version info, compares it with infoSW and offers the package download.
	 */
	View.OnClickListener clickUpdateCheck = new View.OnClickListener() {
		public void onClick(View v) {
			if (myActivity.mBluetoothModul.isFiletransferActive()) {
				myActivity.mBluetoothModul.showHiddenProgressdialog();
				return;
			}

			if (bUpdateCheckActive)
				return;
			bUpdateCheckActive = true;
			if (myActivity.SWITCH_DEMO_MODE) {
				Hinweis(Res.getString(R.string.di_update_title), Res.getString(R.string.update_unavailable));
				bUpdateCheckActive = false;
				return;
			}

			// The flag stays set here; the device's 'U0' reply clears it.
			if (bDevHasInternet) {
				myActivity.send("CU0");
				return;
			}

			if (infoSW == null) {
				bUpdateCheckActive = false;
				return;
			}

			// A phone-side check needs an active, connected network; otherwise a notice ends it.
			ConnectivityManager cm = (ConnectivityManager) myActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
			String fn;

			if (activeNetwork != null && activeNetwork.isConnected()) {
				int inetVersionMain, inetVersionSub, installedMain, installedSub;
				installedMain = getMainVersion(infoSW.strWert);
				installedSub = getSubVersion(infoSW.strWert);
				// Firmware 1.10 or later reads one version file name and older firmware another;
				// each device type group has its own folder.
				if (installedMain > 1 || (installedMain == 1 && installedSub >= 10)) {
					switch (myActivity.device.specs.devType) {
						case 2:
						case 32:
							fn = "http://downloads.vendor.example/PolaphorBox/Update/Version.info";
							break;
						case 16:
							fn = "http://downloads.vendor.example/PolaSkop3D/Update/Version.info";
							break;
						default:
							fn = "http://downloads.vendor.example/Miniphor/Update/Version.info";
							break;
					}
				} else {
					switch (myActivity.device.specs.devType) {
						case 2:
						case 32:
							fn = "http://downloads.vendor.example/PolaphorBox/Update/Version.inf";
							break;
						case 16:
							fn = "http://downloads.vendor.example/PolaSkop3D/Update/Version.inf";
							break;
						default:
							fn = "http://downloads.vendor.example/Miniphor/Update/Version.inf";
							break;
					}
				}
				// Waits until the download reports it is no longer running before reading the
				// buffer. A null or empty buffer means the version could not be checked.
				InternetDownload dl = new InternetDownload(fn);
				dl.start();
				while (dl.IsRunning())
					;
				byte[] infoBuffer = dl.GetBuffer();
				if (infoBuffer == null) {
					Hinweis(Res.getString(R.string.di_update_title), Res.getString(R.string.update_uncheckable));
					bUpdateCheckActive = false;
					return;
				}
				if (infoBuffer.length == 0) {
					Hinweis(Res.getString(R.string.di_update_title), Res.getString(R.string.update_uncheckable));
					bUpdateCheckActive = false;
					return;
				}
				int i;
				// Each byte is widened to one char, so the text reads correctly only for ASCII
				// content.
				char[] charbuf = new char[infoBuffer.length];
				for (i = 0; i < infoBuffer.length; i++)
					charbuf[i] = (char) infoBuffer[i];
				String sInternetVersion = String.valueOf(charbuf);

				// Only the leading number and the digits after the first separator are used, so
				// "1.30" gives main 1 and sub 30.
				inetVersionMain = getMainVersion(sInternetVersion);
				inetVersionSub = getSubVersion(sInternetVersion);

				// Newer online means a higher main version, or an equal main version and a higher
				// sub version. Installed 1.27 with online 1.30 sets bAktuell; online 1.27 does
				// not.
				boolean bAktuell = false;
				if (inetVersionMain > installedMain)
					bAktuell = true;
				else if (inetVersionMain == installedMain && inetVersionSub > installedSub)
					bAktuell = true;

				if (!bAktuell) {
					Hinweis(Res.getString(R.string.di_update_title),
						Res.getString(R.string.update_unavailable)
							+ Res.getString(R.string.update_noMediaChecked)
					);
					bUpdateCheckActive = false;
					return;
				}
				// Installed versions below 1.27 (main 0, or main 1 with a sub version under 27)
				// only get a notice with both versions and the manual-update text. Newer installed
				// versions are offered the download.
				if (installedMain <= 1 && (installedMain != 1 || installedSub < 27)) {
					String s = String.format(Locale.US, "%s: %s\n%s: %s\n\n%s",
						Res.getString(R.string.update_actv), infoSW.strWert,
						Res.getString(R.string.update_availv), sInternetVersion,
						Res.getString(R.string.update_manual));
					Hinweis(Res.getString(R.string.di_update_title), s);
					bUpdateCheckActive = false;
				} else {
					String sf;
					sf = String.format(Locale.US, "%s\n\n%s: %s\n%s:%s",
						Res.getString(R.string.update_available),
						Res.getString(R.string.update_actv), infoSW.strWert,
						Res.getString(R.string.update_availv), sInternetVersion);
					new AlertDialog.Builder(myActivity)
						.setTitle(Res.getString(R.string.di_update_title))
						.setMessage(sf)
						.setPositiveButton(Res.getString(R.string.yes), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								String fn;
								switch (myActivity.device.specs.devType) {
									case 2:
									case 32:
										fn = "http://downloads.vendor.example/PolaphorBox/Update/Polaphor.apk";
										break;
									case 16:
										fn = "http://downloads.vendor.example/PolaSkop3D/Update/PolaSkop3D.apk";
										break;
									default:
										fn = "http://downloads.vendor.example/Miniphor/Update/Miniphor.apk";
										break;
								}
								// Downloads the package for the device type to the name that
								// getTransferFilename(100, 0) returns. Completion is reported to
								// myActivity.mHandler as DOWNLOAD_COMPLETE with
								// PARAM_DOWNLOAD_APK.
								final InternetDownload apkLoad = new InternetDownload(fn,
									myActivity.mBluetoothModul.getTransferFilename((byte) 100, (byte) 0)
								);
								progress = new ProgressDialog(myActivity);
								progress.setMax(100);
								progress.setProgress(0);
								progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
								progress.setCancelable(false);
								progress.setTitle("Download");
								progress.setIndeterminate(false);
								progress.setCanceledOnTouchOutside(false);
								// Cancel dismisses the dialog, cancels the download and releases
								// the guard.
								progress.setButton(DialogInterface.BUTTON_NEUTRAL, Res.getString(R.string.cancel), new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										progress.dismiss();
										apkLoad.cancel();
										bUpdateCheckActive = false;
									}
								});
								progress.show();
								// The download object gets the dialog before start so it can
								// report progress into it.
								apkLoad.progressDialog = progress;
								apkLoad.msgHandler = myActivity.mHandler;
								apkLoad.msg2Send = MESSAGE.DOWNLOAD_COMPLETE;
								apkLoad.msgParam = MESSAGE.PARAM_DOWNLOAD_APK;
								apkLoad.start();
								// The guard is released once the download starts, not when it
								// finishes.
								bUpdateCheckActive = false;
							}
						})
						.setNegativeButton(Res.getString(R.string.no), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								bUpdateCheckActive = false;
							}
						})
						.show();
				}
			} else {
				Hinweis(Res.getString(R.string.di_update_title), Res.getString(R.string.di_update_nointernet));
				bUpdateCheckActive = false;
			}
		}
	};

	/**
	 * Maps a test id to the base name of its image file. Ten picture families each occupy a block
	 * starting at a thousand, from 25000 to 34000, with suffixes up to 832 (932 for the last).
	 * Single ids map to their own names, 22300 picks one of two names depending on whether the
	 * default locale language is German, and unknown ids give an empty string.
	 */
	private String getImageBaseFilename(int testID) {
		String rslt = "";
		if (testID >= 25000 && testID <= 25832)
			rslt = "easter";
		else if (testID >= 26000 && testID <= 26832)
			rslt = "mountain";
		else if (testID >= 27000 && testID <= 27832)
			rslt = "girl_rock";
		else if (testID >= 28000 && testID <= 28832)
			rslt = "caribbean_beach";
		else if (testID >= 29000 && testID <= 29832)
			rslt = "summer";
		else if (testID >= 30000 && testID <= 30832)
			rslt = "cuba";
		else if (testID >= 31000 && testID <= 31832)
			rslt = "hotel";
		else if (testID >= 32000 && testID <= 32832)
			rslt = "meer";
		else if (testID >= 33000 && testID <= 33832)
			rslt = "saulen";
		else if (testID >= 34000 && testID <= 34932)
			rslt = "lake_green";
		else if (testID == 22000)
			rslt = "logo";
		else if (testID == 22100)	// 2D Foto
			rslt = "foto";
		else if (testID == 22200)
			rslt = "slide";

		else if (testID == 22132)	// 3D Foto
			rslt = "foto";
		else if (testID == 22400 || testID == 22432)
			rslt = "foto1";
		else if (testID == 22500 || testID == 22532)
			rslt = "foto2";
		else if (testID == 22600 || testID == 22632)
			rslt = "foto3";
		else if (testID == 22700 || testID == 22732)
			rslt = "foto4";

		else if (testID == 22300) {
			if (Locale.getDefault().getLanguage().equalsIgnoreCase("de"))
				rslt = "auge_de";
			else
				rslt = "auge_xx";
		} else if (testID == 35000)
			rslt = "desk";

		return rslt;
	}

	/**
	 * Index paired with the base name: 0 to 9 for the ten picture blocks, 1 to 4 for the extra
	 * photo ids 22400 to 22732, and 0 for everything else. It becomes the second number of a
	 * transfer and of the cache file name.
	 */
	private byte getIID(int testID) {
		byte rslt = 0;
		if (testID >= 25000 && testID <= 25832)
			rslt = 0;
		else if (testID >= 26000 && testID <= 26832)
			rslt = 1;
		else if (testID >= 27000 && testID <= 27832)
			rslt = 2;
		else if (testID >= 28000 && testID <= 28832)
			rslt = 3;
		else if (testID >= 29000 && testID <= 29832)
			rslt = 4;
		else if (testID >= 30000 && testID <= 30832)
			rslt = 5;
		else if (testID >= 31000 && testID <= 31832)
			rslt = 6;
		else if (testID >= 32000 && testID <= 32832)
			rslt = 7;
		else if (testID >= 33000 && testID <= 33832)
			rslt = 8;
		else if (testID >= 34000 && testID <= 34932)
			rslt = 9;

		else if (testID == 22400 || testID == 22432)
			rslt = 1;
		else if (testID == 22500 || testID == 22532)
			rslt = 2;
		else if (testID == 22600 || testID == 22632)
			rslt = 3;
		else if (testID == 22700 || testID == 22732)
			rslt = 4;
		else if (testID == 35000)
			rslt = 0;

		return rslt;
	}

	/**
	 * Three parallel queues: entry k of each describes one pending download (URL, file id, image
	 * id). createImageUpdateList fills them together, and they must be drained in the same order.
	 */
	private Queue<String> imageUpdateUrl;
	private Queue<Byte> imageUpdateFID;
	private Queue<Byte> imageUpdateIID;
	/**
	 * Builds the download queues and returns how many files are newer than what the device
	 * reports. It needs a prior 'B' reply; without one it returns 0 and leaves the queues
	 * untouched. Each check creates an InternetDownload and compares its getLastModified() with
	 * the device date at the same index.
	 */
	private int createImageUpdateList() {
		int i;
		if (deviceImageTestID == null)
			return 0;

		imageUpdateUrl = new LinkedList<String>();
		imageUpdateFID = new LinkedList<Byte>();
		imageUpdateIID = new LinkedList<Byte>();

		// Klassische Testbilder...
		String baseUrl = String.format(Locale.US, "http://downloads.vendor.example/Sehzeichen/%dx%d/",
			devicePixelSize.x, devicePixelSize.y);
		// Suffix variants tried for each picture. The loop starts at index 1, so index 1 (also
		// empty) is the base file, and the index becomes the file id sent with it.
		String ext[] = {"", "", "_l", "_r", "_rl", "_2_l", "_2_r", "_2_rl", "_4o", "_4o_l", "_4o_r", "_4o_rl", "_4o_2_l", "_4o_2_r", "_4o_2_rl"};
		for (i = 0; i < deviceImageTestID.length; i++) {
			String baseFilename = getImageBaseFilename(deviceImageTestID[i]);
			for (int e = 1; e < ext.length; e++) {
				String checkUrl = baseUrl + baseFilename + ext[e] + ".pg3";
				InternetDownload dl = new InternetDownload(checkUrl);
				// A file is queued when the server date is later than the device date. If even the
				// base file (e == 1) is not newer, the other variants of that test are skipped.
				if (dl.getLastModified() > deviceImageDate[i]) {
					// Packe Bild auf die Liste, wenn noch nicht enthalten
					if (!imageUpdateUrl.contains(checkUrl)) {
						// Several test ids in one block share a base name, so each URL is kept
						// only once.
						imageUpdateUrl.add(checkUrl);
						imageUpdateFID.add((byte) e);
						imageUpdateIID.add((byte) getIID(deviceImageTestID[i]));
					}
				} else if (e == 1)
					break;
			}
		}
		// Spezielle URLs, die nicht zum Schema passen...
		String deviceName = getDeviceName(true);
		// Per-device files are addressed by the space-free device name and the serial number from
		// the 'NB' reply. Each matching test id has a fixed file id (21, 22 or 23) and image id,
		// and these entries have no duplicate check.
		String deviceSn = infoSN.strWert;
		baseUrl = String.format(Locale.US, "http://downloads.vendor.example/%s", deviceName);
		for (i = 0; i < deviceImageTestID.length; i++) {
			String checkUrl = "";
			byte foundID = -1, foundParam = -1;
			switch (deviceImageTestID[i]) {
				case 22000:
					checkUrl = String.format(Locale.US, "%s/Logo/%s.logo", baseUrl, deviceSn);
					foundID = 21;
					foundParam = 0;
					break;
				case 22100:
					checkUrl = String.format(Locale.US, "%s/Logo/%s.foto", baseUrl, deviceSn);
					foundID = 22;
					foundParam = 0;
					break;
				case 22132:
					checkUrl = String.format(Locale.US, "%s/Logo/%s.foto3D", baseUrl, deviceSn);
					foundID = 23;
					foundParam = 0;
					break;
				case 22400:
					checkUrl = String.format(Locale.US, "%s/Logo/%s.foto2", baseUrl, deviceSn);
					foundID = 22;
					foundParam = 1;
					break;
				case 22432:
					checkUrl = String.format(Locale.US, "%s/Logo/%s.foto3D2", baseUrl, deviceSn);
					foundID = 23;
					foundParam = 1;
					break;
				case 22500:
					checkUrl = String.format(Locale.US, "%s/Logo/%s.foto3", baseUrl, deviceSn);
					foundID = 22;
					foundParam = 2;
					break;
				case 22532:
					checkUrl = String.format(Locale.US, "%s/Logo/%s.foto3D3", baseUrl, deviceSn);
					foundID = 23;
					foundParam = 2;
					break;
				case 22600:
					checkUrl = String.format(Locale.US, "%s/Logo/%s.foto4", baseUrl, deviceSn);
					foundID = 22;
					foundParam = 3;
					break;
				case 22632:
					checkUrl = String.format(Locale.US, "%s/Logo/%s.foto3D4", baseUrl, deviceSn);
					foundID = 23;
					foundParam = 3;
					break;
				case 22700:
					checkUrl = String.format(Locale.US, "%s/Logo/%s.foto5", baseUrl, deviceSn);
					foundID = 22;
					foundParam = 4;
					break;
				case 22732:
					checkUrl = String.format(Locale.US, "%s/Logo/%s.foto3D5", baseUrl, deviceSn);
					foundID = 23;
					foundParam = 4;
					break;
			}
			// foundID stays -1 for test ids without a per-device file, so nothing is checked for
			// them.
			if (foundID > -1) {
				InternetDownload dl = new InternetDownload(checkUrl);
				if (dl.getLastModified() > deviceImageDate[i]) {
					imageUpdateUrl.add(checkUrl);
					imageUpdateFID.add(foundID);
					imageUpdateIID.add(foundParam);
				}
			}
		}
		// Only med.pg3 has a transfer ID (26, parameter 3); the other files keep foundID -1 and
		// are not queued.
		baseUrl = String.format(Locale.US, "http://downloads.vendor.example/Sehzeichen/%dx%d",
			devicePixelSize.x, devicePixelSize.y);
		for (i = 0; i < deviceImageTestID.length; i++) {
			String checkUrl = "";
			byte foundID = -1, foundParam = -1;
			switch (deviceImageTestID[i]) {
				case 10105:
					checkUrl = String.format(Locale.US, "%s/ARBlend1.pg3", baseUrl);
					break;
				case 10205:
					checkUrl = String.format(Locale.US, "%s/ARBlend2.pg3", baseUrl);
					break;
				case 10305:
					checkUrl = String.format(Locale.US, "%s/ARBlend3.pg3", baseUrl);
					break;
				case 10405:
					checkUrl = String.format(Locale.US, "%s/ARBlend4.pg3", baseUrl);
					break;
				case 10605:
					checkUrl = String.format(Locale.US, "%s/ARMadHor1.pg3", baseUrl);
					break;
				case 10705:
					checkUrl = String.format(Locale.US, "%s/ARMadHor2.pg3", baseUrl);
					break;
				case 10805:
					checkUrl = String.format(Locale.US, "%s/ARMadVer1.pg3", baseUrl);
					break;
				case 10905:
					checkUrl = String.format(Locale.US, "%s/ARMadVer2.pg3", baseUrl);
					break;

				case 50000:
					checkUrl = String.format(Locale.US, "%s/note.pg3", baseUrl);
					break;
				case 50100:
					checkUrl = String.format(Locale.US, "%s/map.pg3", baseUrl);
					break;
				case 50200:
					checkUrl = String.format(Locale.US, "%s/med.pg3", baseUrl);
					foundID = 26;
					foundParam = 3;
					break;
			}
			if (foundID > -1) {
				InternetDownload dl = new InternetDownload(checkUrl);
				if (dl.getLastModified() > deviceImageDate[i]) {
					imageUpdateUrl.add(checkUrl);
					imageUpdateFID.add(foundID);
					imageUpdateIID.add(foundParam);
				}
			}
		}
		return imageUpdateUrl.size();
	}

	/*  Abfragen, ob Bilder ersetzt werden sollen...
	 *  ... dann komplette Liste downloaden, nachdem diese vorerst
	 *  in einer Linked List abgespeichert wird.
	 */
	private boolean imageUpdate() {
		// Returns true when there is at least one newer file and the question dialog has been
		// shown, not whether the user agreed.
		boolean rslt = false;
		// The count is captured here and used again in the confirmation, so the queues must not be
		// rebuilt while the questions are open.
		final int num = createImageUpdateList();
		do {
			if (num <= 0)
				break;

			String msg = Res.getString(R.string.update_images_available);
			msg = msg.replace("[num]", String.format(Locale.US, "%d", num));
			rslt = true;
			new AlertDialog.Builder(myActivity)
				.setTitle(R.string.di_update_title)
				.setMessage(msg)
				// Yes-Button
				.setPositiveButton(R.string.yes,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							new AlertDialog.Builder(myActivity)
								.setTitle(R.string.di_update_title)
								.setMessage(R.string.update_warning)
								.setPositiveButton(R.string.yes,
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											int i;
											// Drains the id queues into arrays in queue order, so
											// file k keeps its pairing with URL k, which stays in
											// imageUpdateUrl for the downloader.
											int[] iFID = new int[num];
											int[] iIID = new int[num];
											for (i = 0; i < num; i++) {
												iFID[i] = imageUpdateFID.poll();
												iIID[i] = imageUpdateIID.poll();
											}
											// Destination k is "DL<fileId>_<imageId>.jpg" in the
											// cache directory; file id 3 with image id 1 gives
											// DL3_1.jpg.
											Queue<String> queueDfn = new LinkedList<String>();
											for (i = 0; i < num; i++) {
												queueDfn.add(String.format(Locale.US, "%s/DL%d_%d.jpg",
													myActivity.getCacheDir(), iFID[i], iIID[i]));
											}
											progress = new ProgressDialog(myActivity);
											// The downloader takes both queues and the progress
											// dialog. Completion reaches myActivity.mHandler as
											// DOWNLOAD_COMPLETE with PARAM_DOWNLOAD_IMAGES.
											final InternetDownload dl = new InternetDownload(
												imageUpdateUrl, queueDfn, progress
											);
											progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
											progress.setCancelable( false );
											progress.setMax(100);
											progress.setTitle("Download");
											progress.setIndeterminate(false);
											progress.setCanceledOnTouchOutside(false);
											progress.setButton(DialogInterface.BUTTON_NEUTRAL, Res.getString(R.string.cancel),
												new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int which) {
														dl.cancel();
														progress.dismiss();
													}
												}
											);
											progress.show();
											dl.msgHandler = myActivity.mHandler;
											dl.msg2Send = MESSAGE.DOWNLOAD_COMPLETE;
											dl.msgParam = MESSAGE.PARAM_DOWNLOAD_IMAGES;
											dl.start();
										}
									})
								.setNegativeButton(R.string.no, null)
								.show();
						}
					})
				// No-Button
				.setNegativeButton(R.string.no, null)
				.show();
		} while( false );
		return rslt;
	}

	/**
	 * Builds the settings list once: section headers and a row per Parameter, with some rows only
	 * for certain device types or outside demo mode. Each row keeps its value text view in the
	 * Parameter so receivString can update it later.
	 */
	private View getMainDialogContentView() {

		llMain = new LinearLayout(myActivity);
		llMain.setOrientation(LinearLayout.VERTICAL);

		TextView tvLS = new TextView(myActivity);
		tvLS.setText("\n" + Res.getString(R.string.local_settings));
		tvLS.setTypeface(null, Typeface.BOLD);
		llMain.addView(tvLS);
		llMain.addView(distance.GetView(Res.getString(R.string.ls_distance),
			String.format("%d cm", distance.intWert), clickDistance));
		int type = myActivity.device.specs.devType;
		// The mirror row is hidden for types 4, 8 and 128.
		if ((type != 8 && type != 4) && type != 128)
			llMain.addView(spiegeln.GetView(Res.getString(R.string.ls_mirror),
				EinAus(spiegeln.intWert == 1), clickSpiegel));

		TextView tvDS = new TextView(myActivity);
		tvDS.setText("\n" + Res.getString(R.string.display_settings));
		tvDS.setTypeface(null, Typeface.BOLD);
		llMain.addView(tvDS);
		// Screensaver values above 2 all show the slideshow label, as in the 'ST' reply.
		int resID;
		if (screensaverTyp.intWert == 0)
			resID = R.string.ds_scrs_none;
		else if (screensaverTyp.intWert == 1)
			resID = R.string.ds_scrs_Logo;
		else if (screensaverTyp.intWert == 2)
			resID = R.string.ds_scrs_Foto;
		else
			resID = R.string.ds_scrs_Slide;
		llMain.addView(screensaverTyp.GetView(Res.getString(R.string.ds_bildschirmschoner),
			Res.getString(resID), clickScreensaver));
		llMain.addView(screensaverZeit.GetView(Res.getString(R.string.ds_aktivierzeit),
			String.format("%d %s", screensaverZeit.intWert, Res.getString(R.string.ds_minutes)), clickScreensaverZeit));
		llMain.addView(dunkelZeit.GetView(Res.getString(R.string.ds_dunkelzeit),
			String.format("%d %s", dunkelZeit.intWert, Res.getString(R.string.ds_minutes)), clickdunkelZeit));
		// The standby row appears only for types 4, 8 and 128, the same types that lack the mirror
		// row.
		if( type == 4 || type == 8 || type == 128 )
			llMain.addView(standbyZeit.GetView(Res.getString(R.string.ds_standbyzeit),
				String.format("%d %s", standbyZeit.intWert, Res.getString(R.string.ds_minutes)), clickstandbyZeit));
		llMain.addView(standardAnzeige.GetView(
			Res.getString(R.string.ds_default), standardAnzeige.strWert, clickStandardAnzeige));
		llMain.addView(randomMode.GetView(
			Res.getString(R.string.ds_randomize), randomMode.strWert, clickRandomMode));
		// The white break row appears only for types 16 and 256.
		if (type == 16 || type == 256)
			llMain.addView(whiteBreak.GetView(
				Res.getString(R.string.ds_whitebreak), EinAus(whiteBreak.intWert == 1), clickWhitebreak));

		// The whole color section is left out when this activity flag is set.
		if (!myActivity.HEINAMANN_WOLLENHAUPT) {
			TextView tvColors = new TextView(myActivity);
			tvColors.setText("\n" + Res.getString(R.string.ds_colors));
			tvColors.setTypeface(null, Typeface.BOLD);
			llMain.addView(tvColors);
			llMain.addView(farbenRG.GetView(
				Res.getString(R.string.ds_color_rg), farbenRG.strWert, clickColorFilter));
			boolean bBibal;
			// The balance row appears when attributes[1].iVal is nonzero and demo mode is off;
			// bBibal holds the opposite condition.
			bBibal = (myActivity.device.specs.attributes[1].iVal == 0);
			if (!bBibal && !myActivity.SWITCH_DEMO_MODE)
				llMain.addView(farbenBiBal.GetView(
					Res.getString(R.string.ds_color_bb), farbenBiBal.strWert, clickColorBibal));
			llMain.addView(farbenSonst.GetView(
				Res.getString(R.string.ds_color_sonst), farbenSonst.strWert, clickColorColor));
			// The photo adjust row appears only for types 16 and 32 outside demo mode.
			if ((type == 32 || type == 16) && !myActivity.SWITCH_DEMO_MODE)
				llMain.addView(fotoanpassung.GetView(
					Res.getString(R.string.ds_foto_adjust), fotoanpassung.strWert, clickFotoAdjust));
			llMain.addView(rahmenMKH.GetView(
				Res.getString(R.string.ds_color_mkh), String.format("%d", rahmenMKH.intWert), clickColorMKH));
		}
		TextView tvDI = new TextView(myActivity);
		tvDI.setText("\n" + Res.getString(R.string.devinfo));
		tvDI.setTypeface(null, Typeface.BOLD);
		llMain.addView(tvDI);
		// Information rows get no click listener; the size row may later receive a long-click
		// editor from the 'NB' reply.
		llMain.addView(infoSN.GetView(Res.getString(R.string.di_sn), String.format("%d", infoSN.intWert), null));

		llMain.addView(infoSize.GetView(
			Res.getString(R.string.di_size), String.format("%d\"", infoSize.intWert), null));
		llMain.addView(infoMAC.GetView(Res.getString(R.string.di_bt_mac), infoMAC.strWert, null));
		// Starts from intWert; the 'v' reply later writes the version text into the row.
		llMain.addView(infoSW.GetView(Res.getString(R.string.di_sw_version), String.format("%d", infoSW.intWert), null));

		Button btnUpdateCheck = new Button(myActivity);
		btnUpdateCheck.setText(Res.getString(R.string.di_update_check));
		btnUpdateCheck.setOnClickListener(clickUpdateCheck);
		llMain.addView(btnUpdateCheck);

		// Wrapped in a ScrollView so the list scrolls when it is taller than the dialog.
		ScrollView sv = new ScrollView(myActivity);
		sv.addView(llMain);

		return sv;
	}

	/**
	 * Parses up to len hexadecimal digits, or the whole string when len is not positive, in upper
	 * or lower case, and stops at the first other char. ("000B 45", 4) gives 11, and ("0B 4", 4)
	 * stops at the blank with 11. s must hold at least len chars.
	 */
	int intFromHexString(String s, int len) {
		int rslt = 0;
		int i, maxlen;
		if (len > 0)
			maxlen = len;
		else
			maxlen = s.length();
		for (i = 0; i < maxlen; i++) {
			char c = s.charAt(i);
			if ((c >= '0' && c <= '9') || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F')) {
				rslt *= 16;
				// Subtracting 'a' - 10 maps 'a' to 10 and 'f' to 15; the 'A' branch does the same
				// for upper case.
				if (c >= 'a')
					c -= 'a' - 10;
				else if (c >= 'A')
					c -= 'A' - 10;
				else
					c -= '0';
				rslt += c;
			} else
				break;
		}
		return rslt;
	}

	/**
	 * Parses one device reply. Only strings starting with 'C' are read, and "CV" replies are
	 * skipped. From index 1 the loop reads a key letter and any decimal digits after it into wert.
	 * Keys whose payload is not plain digits read fixed positions from start and move i
	 * themselves. Each key updates its Parameter and, where the row exists, its text.
	 */
	public void receivString( String str ) {
		int start, i, resID;
		String t;

		do {
			if (str.charAt(0) != 'C')
				break;
			if (str.length() >= 2 && str.charAt(1) == 'V')
				break;
			i = 1;
			// The loop stops one char before the end, so a trailing single char is never read as a
			// key.
			while (i < str.length() - 1) {
				start = i;
				char name = str.charAt(start);
				i++;
				int wert = 0;

				// The default payload is consecutive digits, so "CR2" gives key 'R' with wert 2
				// and "CD0450" gives 450.
				while (i < str.length() && str.charAt(i) >= '0' && str.charAt(i) <= '9') {
					wert = wert * 10 + (str.charAt(i) - '0');
					i++;
				}

				switch (name) {
					// 0 means never, 1 on OK and anything larger always, the same order as the
					// picker in clickRandomMode.
					case 'R':
						randomMode.intWert = wert;
						if (randomMode.tvWert != null) {
							if (wert == 0)
								resID = R.string.ds_randomize_never;
							else if (wert == 1)
								resID = R.string.ds_randomize_onOK;
							else
								resID = R.string.ds_randomize_always;
							randomMode.tvWert.setText("    " + Res.getString(resID));
						}
						break;
					// Update status from the device. The whole rest of the string belongs to it,
					// so i jumps to the end. Four hex digits follow the key: 0 to 6 open or close
					// a search notice, and 0x0B to 0x10 report progress.
					case 'H':
						i = str.length();
						if (str.length() >= 5) {
							wert = intFromHexString(str.substring(2), 4);
							// Search phase: closes any open search and progress dialogs. Code 0
							// only closes them; 1 to 6 also show a search notice naming the part.
							if (wert == 0 || (wert >= 1 && wert <= 6)) {
								if (alertDialog != null) {
									alertDialog.dismiss();
								}
								alertDialog = null;
								if (progress != null)
									progress.dismiss();
								progress = null;
								resID = 0;
								switch (wert) {
									case 1:
										resID = R.string.update_apk;
										break;
									case 2:
										resID = R.string.update_cfg;
										break;
									case 3:
										resID = R.string.update_logo;
										break;
									case 4:
										resID = R.string.update_BG;
										break;
									case 5:
										resID = R.string.update_movie;
										break;
									case 6:
										resID = R.string.update_anim;
										break;

								}
								if (resID != 0) {
									final LinearLayout ll = new LinearLayout(myActivity);
									ll.setOrientation(LinearLayout.VERTICAL);
									TextView tv = new TextView(myActivity);
									String txt = Res.getString(R.string.update_header_search) + " (";
									txt += Res.getString(resID) + ")";
									ll.addView(tv);
									tv.setText(txt);
									if (alertDialog == null)
										alertDialog = new AlertDialog.Builder(myActivity).create();
									alertDialog.setTitle(Res.getString(R.string.di_update_title));
									alertDialog.setView(ll);
									alertDialog.show();
								}
							} else if (wert >= 11 && wert <= 16) {
								// Update in progress...
								// Parameter: Fortschritt, zwei Zählerwerte, Zweitfortschritt
								int numBlanks = 0;
								// Each blank starts one parameter. "CH000F 45 1 3 20" has four
								// blanks and gives progress 45, item 1 of 3 and secondary progress
								// 20.
								for (int j = start; j < str.length(); j++) {
									if (str.charAt(j) == ' ')
										numBlanks++;
								}
								// numBlanks ist die Anzahl der Leerstellen, demnach die Anzahl
								// der Messages-Parameter
								int[] vals = new int[numBlanks];
								int valsFound = 0;
								for (int j = start; j < str.length(); j++) {
									if (str.charAt(j) == ' ') {
										// atoi trims the leading blank and stops at the next one,
										// so each parameter is read on its own.
										vals[valsFound] = atoi(str.substring(j));
										valsFound++;
									}
								}
								// The progress dialog is created on the first report and reused by
								// later ones until progress reaches 100.
								if (progress == null) {
									progress = new ProgressDialog(myActivity);
									progress.setMax(100);
									progress.setProgress(0);
									progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
									progress.setTitle(Res.getString(R.string.update_download_title));
									progress.setIndeterminate(false);
									progress.setCanceledOnTouchOutside(false);
								}
								String txt = Res.getString(R.string.update_header_download);
								resID = 0;
								if (wert == 0x0B)
									resID = R.string.update_apk;
								else if (wert == 0x0C)
									resID = R.string.update_cfg;
								else if (wert == 0x0D)
									resID = R.string.update_logo;
								else if (wert == 0x0E)
									resID = R.string.update_BG;
								else if (wert == 0x0F)
									resID = R.string.update_movie;
								else if (wert == 0x10)
									resID = R.string.update_anim;

								// [what] is replaced by the part name; code 0x0F also shows the
								// two counters.
								txt = txt.replace("[what]", (resID == 0 ? "" : Res.getString(resID)));
								if (wert == 0x0F) {
									progress.setSecondaryProgress(vals[3]);
									txt += String.format(Locale.US, " (%d / %d)", vals[1], vals[2]);
								}
								progress.setMessage(txt);
								progress.show();
								// Progress and secondary progress come from the first and fourth
								// parameters, so every progress report needs at least four.
								progress.setProgress(vals[0]);
								progress.setSecondaryProgress(vals[3]);
								if (vals[0] >= 100) {
									progress.dismiss();
									progress = null;
								}
							}
						}
						break;
					// 1 means on; any other value means off.
					case 'M':
						spiegeln.intWert = wert;
						if (spiegeln.tvWert != null)
							spiegeln.tvWert.setText("    " + EinAus(wert == 1));
						break;
					case 'D': // Abstand
						distance.intWert = wert;
						if (distance.tvWert != null)
							distance.tvWert.setText(String.format("    %d cm", distance.intWert));
						break;
					case 'P': // Auflösung
						// Width and height are packed as width * 10000 + height: "CP19201080"
						// gives 1920 x 1080.
						devicePixelSize.x = wert / 10000;
						devicePixelSize.y = wert % 10000;
						break;
					case 'S': // Screen...
						// Screen size in millimetres: four digits when the fourth is a digit,
						// otherwise three. "CSS0609" gives 609 / 25.4 = 23.98 inches, shown as 24
						// after adding 0.5 and truncating.
						if (str.charAt(start + 1) == 'S') {    // Screensize
							if (str.charAt(start + 5) >= '0' && str.charAt(start + 5) <= '9') {
								t = str.substring(start + 2, start+6);
								screenSize = Integer.valueOf( t );
								screenSize = screenSize / 25.4;
								i = start + 5;
							} else {
								t = str.substring(start + 2, start+5);
								screenSize = Integer.valueOf( t );
								screenSize = screenSize / 25.4;
								i = start + 4;
							}
							infoSize.intWert = (int) (screenSize+0.5);
							if (infoSize.tvWert != null)
								infoSize.tvWert.setText(String.format("    %d\"", infoSize.intWert));
						} else if (str.charAt(start + 1) == 'X') {
							// Two two-digit fields, the used mode then the licensed mode:
							// "CSX0001" gives used 0 and licensed 1.
							theSepUsed = (str.charAt(start + 2) - '0') * 10 + str.charAt(start + 3) - '0';
							theSepLic = (str.charAt(start + 4) - '0') * 10 + str.charAt(start + 5) - '0';
							i = start + 5;
						} else if (str.charAt(start + 1) == 'T') {
							// Three-digit type; values above 2 show the slideshow label.
							screensaverTyp.intWert = Integer.valueOf(str.substring(start + 2, start + 5));
							if (screensaverTyp.tvWert != null) {
								int scrsResId;
								if (screensaverTyp.intWert == 0)
									scrsResId = R.string.ds_scrs_none;
								else if (screensaverTyp.intWert == 1)
									scrsResId = R.string.ds_scrs_Logo;
								else if (screensaverTyp.intWert == 2)
									scrsResId = R.string.ds_scrs_Foto;
								else
									scrsResId = R.string.ds_scrs_Slide;
								screensaverTyp.tvWert.setText(String.format(Locale.US, "    %s", Res.getString(scrsResId)));
							}
							i = start + 5;
						} else if (str.charAt(start + 1) == 'Z') {
							// Three-digit minutes, with 0 shown as never. "SA" and "SO" below
							// follow the same pattern for dark time and standby.
							screensaverZeit.intWert = Integer.valueOf(str.substring(start + 2, start + 5));
							screensaverZeit.strWert = screensaverZeit.intWert == 0 ? Res.getString(R.string.never) :
								String.format("%d %s", screensaverZeit.intWert, Res.getString(R.string.ds_minutes));
							if (screensaverZeit.tvWert != null)
								screensaverZeit.tvWert.setText("    " + screensaverZeit.strWert);
							i = start + 5;
						} else if (str.charAt(start + 1) == 'A') {
							dunkelZeit.intWert = Integer.valueOf(str.substring(start + 2, start + 5));
							dunkelZeit.strWert = dunkelZeit.intWert == 0 ? Res.getString(R.string.never) :
								String.format("%d %s", dunkelZeit.intWert, Res.getString(R.string.ds_minutes));
							if (dunkelZeit.tvWert != null)
								dunkelZeit.tvWert.setText("    " + dunkelZeit.strWert);
							i = start + 5;
						} else if (str.charAt(start + 1) == 'O') {
							standbyZeit.intWert = Integer.valueOf(str.substring(start + 2, start + 5));
							standbyZeit.strWert = standbyZeit.intWert == 0 ? Res.getString(R.string.never) :
								String.format("%d %s", standbyZeit.intWert, Res.getString(R.string.ds_minutes));
							if (standbyZeit.tvWert != null)
								standbyZeit.tvWert.setText("    " + standbyZeit.strWert);
							i = start + 5;
						}
						break;
					case 'v': { // Firmware Version
						// A leading '0' after the key is skipped, so "Cv01.09" yields "1.09";
						// otherwise five chars are taken, as in "Cv12.05".
						if (str.charAt(start + 1) == '0') {
							infoSW.strWert = str.substring(start + 2, start + 6);
						} else
							infoSW.strWert = str.substring(start + 1, start + 6);
						// A zero right after the point is dropped, so "1.09" becomes "1.9" and
						// "12.05" becomes "12.5"; CheckVersion then reads sub version 9 or 5.
						int p = infoSW.strWert.indexOf('.');
						if (infoSW.strWert.charAt(p + 1) == '0')
							infoSW.strWert = infoSW.strWert.substring(0, p + 1) + infoSW.strWert.substring(p + 2);
						if (infoSW.tvWert != null)
							infoSW.tvWert.setText("    " + infoSW.strWert);
						i = start + 6;
						break;
					}
					case 'N': {    // Seriennummer, MAC...
						// Serial number: nine chars after "NB".
						if (str.charAt(start + 1) == 'B') { // Seriennummer
							infoSN.strWert = str.substring(start + 2, start + 11);
							if (infoSN.tvWert != null)
								infoSN.tvWert.setText("    " + infoSN.strWert);
							// Serials with this fixed prefix get the long-click screen-size editor
							// on the size row.
							if (infoSN.strWert.startsWith("PBX"))
								infoSize.tvWert.setOnLongClickListener(clickScreenSize);
							i = start + 11;
							break;
						}
						if (str.charAt(start + 1) == 'M') { // MAC...
							// MAC address: seventeen chars after "NM".
							infoMAC.strWert = str.substring(start + 2, start + 19);
							if (infoMAC.tvWert != null)
								infoMAC.tvWert.setText("    " + infoMAC.strWert);
							i = start + 19;
							break;
						}
						break;
					}
					case 'F': {    // Foto-Anpassung
						// Three three-digit fields right after the key. The digit scan above has
						// already moved i past all nine, so i needs no change. "CF100100100" shows
						// 1.00 1.00 1.00.
						for (int j = 0; j < 3; j++)
							fotoAdjust[j] = Integer.valueOf(str.substring(start + 1 + j * 3, start + 1 + j * 3 + 3));
						fotoanpassung.strWert = String.format(Locale.US, "    %4.2f %4.2f %4.2f",
							fotoAdjust[0] / 100.0, fotoAdjust[1] / 100.0, fotoAdjust[2] / 100.0);
						if (fotoanpassung.tvWert != null)
							fotoanpassung.tvWert.setText(fotoanpassung.strWert);
						break;
					}
					case 'B': {    // Bildtests: Test-ID und Datum, jeweils mit ';' abgeschlossen
						// Image test list: the rest of the string holds entries of the form
						// "id:date;", counted by ';'. "CB22000:12345;26100:678;" gives ids 22000
						// and 26100 with dates 12345 and 678. The method returns afterwards, so
						// nothing after this key is parsed.
						int numImages = 0;
						for (int j = 2; j < str.length(); j++) {
							if (str.charAt(j) == ';')
								numImages++;
						}
						deviceImageTestID = new int[numImages];
						deviceImageDate = new long[numImages];
						int pos = 2;
						for (int k = 0; k < deviceImageTestID.length; k++) {
							int j = pos;
							while (str.charAt(j) != ':')
								j++;
							// atoi stops at the ':' and atol at the ';', so each substring can run
							// to the end of the string.
							deviceImageTestID[k] = atoi(str.substring(pos, j));
							deviceImageDate[k] = atol(str.substring(j + 1));
							while (str.charAt(pos) != ';')
								pos++;
							pos++;
						}
						return;
					}
					case 'C': {    // Farbprofile
						int j;
						// Color profiles: a sub-letter picks the target, and three-char fields
						// follow it. i is start + 1 here because no digits followed the key.
						if (str.charAt(start + 1) == 'F') {
							for (j = 0; j < 6; j++)
								hslFilter[j] = myActivity.String2UInt(str, j * 3 + i + 1, j * 3 + i + 4);
							// The row shows hue and value of each side (indices 0, 2, 3, 5);
							// saturation is stored but not shown.
							farbenRG.strWert = String.format(Locale.US, "    %d\u00b0 %d;  %d\u00b0 %d",
								hslFilter[0], hslFilter[2], hslFilter[3], hslFilter[5]);
							if (farbenRG.tvWert != null)
								farbenRG.tvWert.setText(farbenRG.strWert);
							i = start + 20;
						}
						if (str.charAt(start + 1) == 'B') {
							for (j = 0; j < 7; j++)
								hslBiBal[j] = myActivity.String2UInt(str, j * 3 + i + 1, j * 3 + i + 4);
							farbenBiBal.strWert = String.format(Locale.US, "    %d\u00b0 %d;  %d\u00b0 %d;  %d",
								hslBiBal[0], hslBiBal[2], hslBiBal[3], hslBiBal[5], hslBiBal[6]);
							if (farbenBiBal.tvWert != null)
								farbenBiBal.tvWert.setText(farbenBiBal.strWert);
							i = start + 23;
						}
						if (str.charAt(start + 1) == 'C') {
							for (j = 0; j < 6; j++)
								hslColor[j] = myActivity.String2UInt(str, j * 3 + i + 1, j * 3 + i + 4);
							farbenSonst.strWert = String.format(Locale.US, "    %d\u00b0 %d;  %d\u00b0 %d",
								hslColor[0], hslColor[2], hslColor[3], hslColor[5]);
							if (farbenSonst.tvWert != null)
								farbenSonst.tvWert.setText(farbenSonst.strWert);
							i = start + 20;
						}
						if (str.charAt(start + 1) == 'M') {
							// Three-digit colour taken modulo 256, so 300 becomes 44. An optional
							// second three-digit field is the frame size: 0 hides the frame, and
							// any other value is shown with the colour. "CCM127320" gives colour
							// 127 and size 320.
							rahmenMKH.intWert = ((str.charAt(start + 2) - '0') * 100 + (str.charAt(start + 3) - '0') * 10 + (str.charAt(start + 4) - '0') * 1) % 256;
							rahmenMKH.strWert = String.format(Locale.US, "    %d", rahmenMKH.intWert);
							mkhRahmenfarbe = rahmenMKH.intWert;
							mkhRahmenZeigen = true;

							if (str.length() > start + 4) {
								if (str.length() > start + 5 && str.charAt(start + 5) >= '0' && str.charAt(start + 5) <= '9') {
									mkhRahmenGröße = (str.charAt(start + 5) - '0') * 100 + (str.charAt(start + 6) - '0') * 10 + (str.charAt(start + 7) - '0') * 1;
									if (mkhRahmenGröße == 0) {
										rahmenMKH.strWert = "    -";
										mkhRahmenZeigen = false;
									} else
										rahmenMKH.strWert = String.format(Locale.US, "    %d (%d mm @ 5,5m)", mkhRahmenfarbe, mkhRahmenGröße);
									if (rahmenMKH.tvWert != null)
										rahmenMKH.tvWert.setText(rahmenMKH.strWert);
									i = start + 7;
								} else {
									if (rahmenMKH.tvWert != null)
										rahmenMKH.tvWert.setText(rahmenMKH.strWert);
									i = start + 4;
								}
							}
						}
						break;
					}
					case 'A': {    // Standard (Default)
						i = start + 1;
						// Only "A2" replies are handled. An 'S' after it marks a screensaver
						// default with a five-char label. Otherwise a group digit, a four-digit
						// acuity in thousandths, a mask digit and six ignored chars follow.
						if (str.charAt(start + 1) == '2') {
							if (str.charAt(start + 2) == 'S') {    // Screensaver
								standardAnzeige.strWert = "    " + "S-" + str.substring(start + 3, start + 3 + 5);
								i = start + 2 + 12;
							} else {
								int[] maskRes = new int[4];
								maskRes[0] = R.string.mask_none;
								maskRes[1] = R.string.mask_single;
								maskRes[2] = R.string.mask_line;
								maskRes[3] = R.string.mask_col;
								int iGruppe, iVisus, iMaske;
								String strGruppe, strVisus, strMaske;
								i = start + 2;
								// The group digit indexes the table below; 0 and 5 both give the
								// child group.
								iGruppe = str.charAt(i) - '0';
								i++;
								strGruppe = Res.getString(
									new int[]{R.string.group_child, R.string.group_snellen, R.string.group_landolt,
										R.string.group_number, R.string.group_letter, R.string.group_child}[iGruppe]);
								// Four digits in thousandths: "0630" gives 0.630.
								iVisus = atoi(str.substring(i, i + 4));
								i += 4;
								strVisus = String.format(Locale.US, "%5.3f", (float) iVisus / 1000.0);
								iMaske = str.charAt(i) - '0';
								i++;
								strMaske = Res.getString(maskRes[iMaske]);
								// Betr. Paramater ignorieren
								i++;
								i++;
								i++;
								i++;
								i++;
								i++;
								// Werte sind:
								// Gruppe 0 = Kinder, 1 = Snellen, 2 = Landolt, 3 = Zahlen, 4 = Buchstaben
								// Visus (0.1 wird zu 100)
								// Maske 0= keine, 1 = einzelwert, 2 = +Einfärbelinie, 3 = +bef. Spalte
								standardAnzeige.strWert = "    " + strGruppe + " " + strVisus + " " + strMaske;
							}
							if (standardAnzeige.tvWert != null)
								standardAnzeige.tvWert.setText(standardAnzeige.strWert);
							// The consumed payload, prefixed "CA2", is written to a file named
							// "default" plus the last MAC address with colons removed, plus
							// ".bof".
							String strToSave = "CA2" + str.substring(start + 2, i);
							String fileName = "default" + myActivity.LastMac + ".bof";
							fileName = new String(fileName.replaceAll(":", ""));
							myActivity.fo.saveStringToFile(fileName, strToSave);
						}
						break;
					}
					case 'I': {    // Internet (online-update angeboten)
						// 1 means the device has its own connection; see clickUpdateCheck.
						bDevHasInternet = (wert == 1);
						break;
					}
					case 'U': {    // Update …..
						// 'U0' answers "CU0" and clears the guard. A first digit of 1 or more
						// starts a bit mask in which each set bit (1, 2, 4, 8, 16) adds the
						// matching part name, so "CU05" lists the parts for bits 1 and 4. Yes
						// sends "CU1".
						if (str.charAt(start + 1) == '0') {    // Versionstext
							bUpdateCheckActive = false;
							if (str.charAt(start + 2) >= '1') {
								final LinearLayout ll = new LinearLayout(myActivity);
								ll.setOrientation(LinearLayout.VERTICAL);
								TextView tv = new TextView(myActivity);
								t = Res.getString(R.string.update_header) + "\r\n";
								ll.addView(tv);
								wert = atoi(str.substring(start + 2));
								if ((wert & 0x01) > 0)
									t += Res.getString(R.string.update_apk) + "\r\n";
								if ((wert & 0x02) > 0)
									t += Res.getString(R.string.update_cfg) + "\r\n";
								if ((wert & 0x04) > 0)
									t += Res.getString(R.string.update_logo) + "\r\n";
								if ((wert & 0x08) > 0)
									t += Res.getString(R.string.update_movie) + "\r\n";
								if ((wert & 0x10) > 0)
									t += Res.getString(R.string.update_anim) + "\r\n";
								t += Res.getString(R.string.update_footer);
								tv.setText(t);
								new AlertDialog.Builder(myActivity)
									.setTitle(Res.getString(R.string.di_update_title))
									.setView(ll)
									.setPositiveButton(Res.getString(R.string.yes), new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											myActivity.send("CU1\r\n");
										}
									})
									.setNegativeButton(Res.getString(R.string.no), null)
									.show();
							} else
								Hinweis(Res.getString(R.string.di_update_title), Res.getString(R.string.update_unavailable));
							i = start + 4; // "CU01"
						} else if (str.charAt(start + 1) == '1') {
							// When the second digit is 2, a third digit of 0 shows the success
							// toast and any other digit the error toast; "CU120" shows success.
							if (str.charAt(start + 2) == '2') {
								if (str.charAt(start + 3) == '0') {
									Toast.makeText(myActivity, R.string.update_cfg_ok, Toast.LENGTH_LONG).show();
								} else {
									Toast.makeText(myActivity, R.string.update_cfg_error, Toast.LENGTH_LONG).show();
								}
							}
							i = start + 4;
						} else if (str.charAt(start + 1) == '2') {
							// 'U2' carries a percentage: "CU245" gives 45, and the dialog closes
							// at exactly 100.
							if (progress == null) {
								progress = new ProgressDialog(myActivity);
								progress.setMax(100);
								progress.setProgress(0);
								progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
								progress.setTitle("Download");
								progress.setIndeterminate(false);
								progress.setCanceledOnTouchOutside(false);
								progress.show();
							}
							int val = Integer.valueOf(str.substring(start + 2));
							progress.setProgress(val);
							if (val == 100) {
								progress.dismiss();
								progress = null;
							}
						}
						break;
					} // update...
					case 'W': {   // Whitebreak
						whiteBreak.intWert = wert;
						if (whiteBreak.tvWert != null)
							whiteBreak.tvWert.setText("    " + EinAus(wert == 1));
						break;
					}
				}
			}
		} while( false );
	}

	/**
	 * One settings row, holding the value and two text views. The class extends LinearLayout, but
	 * the row that GetView returns is the separate ll.
	 */
	class Parameter extends LinearLayout {
		LinearLayout ll = new LinearLayout(myActivity);
		TextView tvName = new TextView(myActivity);
		TextView tvWert = new TextView(myActivity);
		int intWert = 0;
		String strWert = null;
		int min, max, step;

		public Parameter() {
			super(myActivity);
		}

		/**
		 * Builds the row: the name at 1.2 times and the value at 0.9 times the default text size,
		 * both calling the same listener when one is given. It adds the same child views each
		 * time, so it must be called only once per Parameter.
		 */
		View GetView(String Name, String Wert, final View.OnClickListener listener) {
			ll.setOrientation(VERTICAL);
			tvName.setText("  " + Name);
			float ts = tvName.getTextSize();
			tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, 1.2f * ts);
			if (listener != null)
				tvName.setOnClickListener(new View.OnClickListener() {
					public void onClick(final View v) {
						listener.onClick(v);
					}
				});
			ll.addView(tvName);

			tvWert.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.9f * ts);
			tvWert.setText("    " + Wert);
			if (listener != null)
				tvWert.setOnClickListener(new View.OnClickListener() {
					public void onClick(final View v) {
						listener.onClick(v);
					}
				});

			ll.addView(tvWert);
			return ll;
		}

	}

	/**
	 * Calibration editor opened by the color and photo rows. It edits a copy of the given array in
	 * hsv and sends a preview through refresh() on every slider change. On OK it sends the values
	 * with save() followed by "C?". Defaults resets the values and saves them; Cancel sends
	 * "CC01".
	 */
	public class CfgColorCalibration {
		public static final int TYPE_NOT_SET = 0;
		public static final int TYPE_RG = 1;
		public static final int TYPE_BB = 2;
		public static final int TYPE_SONST = 3;
		public static final int TYPE_MKH = 4;
		public static final int TYPE_HKG = 5;

		public static final int RIGHT = 0;
		public static final int LEFT = 1;

		public static final int H_MAX = 359;
		public static final int V_MAX = 255;

		public static final int X1 = 0;
		public static final int X2 = 1;
		public static final int X3 = 2;

		/**
		 * Indices into hsv for right hue, saturation and value and left hue, saturation and value.
		 * For the photo type, indices 0 to 2 are its three slider values instead.
		 */
		public static final int RH = 0;
		public static final int RS = 1;
		public static final int RV = 2;
		public static final int LH = 3;
		public static final int LS = 4;
		public static final int LV = 5;

		/**
		 * Default text size captured while building a layout; labels built afterwards scale from
		 * it.
		 */
		float ts;
		final float scale = 1.0f;
		final float scaleEye = 1.5f * scale;
		final float scaleName = 1.2f;
		final float scaleWert = 0.9f;

		/**
		 * Hue offsets for right and left. Hue is kept between SHIFT and SHIFT + 359, and hue
		 * slider position 0 corresponds to SHIFT. Right hue 10 is held as 370, at slider position
		 * (370 + 360 - 180) % 360 = 190.
		 */
		final public int SHIFT[] = {180, 300};

		/**
		 * Index of the background value in the seven-value balance array.
		 */
		public final int BG = 6;
		public final int BG_MAX = 255;

		/**
		 * Replaced by a copy in the constructor, so edits never touch the caller's array.
		 */
		int[] hsv = new int[9];
		public int type = TYPE_NOT_SET;
		TextView[] txtViews = new TextView[9];
		TextView[] val = new TextView[2];
		TextView[] hue = new TextView[2];
		SeekBar[] sbh = new SeekBar[2];
		VerticalSeekBar[] vsbl = new VerticalSeekBar[2];
		/**
		 * One slider and one text view per hsv index for single-value layouts. sbbgMinVal holds
		 * each slider's minimum, since slider progress is value minus minimum.
		 */
		SeekBar[] sbbg = new SeekBar[9];
		int[] sbbgMinVal = new int[9];

		public CfgColorCalibration(int _type, int RL_HSV[]) {
			type = _type;
			hsv = new int[RL_HSV.length];
			for (int i = 0; i < RL_HSV.length; i++)
				hsv[i] = RL_HSV[i];
			// Balance and filter hues below their shift are moved up by 360 so they lie in the
			// shifted window. The text shows them modulo 360, and save sends the shifted number.
			if ( type == TYPE_RG || type == TYPE_BB ) {
				if( hsv[RH] < SHIFT[0] )
					hsv[RH] += 360;
				if( hsv[LH] < SHIFT[1] )
					hsv[LH] += 360;
			}

			int titleID = 0;
			switch (type) {
				case TYPE_RG:
					titleID = R.string.ds_color_rg;
					break;
				case TYPE_BB:
					titleID = R.string.ds_color_bb;
					break;
				case TYPE_SONST:
					titleID = R.string.ds_color_sonst;
					break;
				case TYPE_HKG:
					titleID = R.string.ds_foto_adjust;
					break;
				case TYPE_MKH:
					titleID = R.string.ds_color_mkh;
					break;
			}

			LinearLayout ll = new LinearLayout(myActivity);
			ll.setOrientation(LinearLayout.VERTICAL);
			ll.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
			));

			// DialogBox-Layout:
			switch (type) {
				// Eye-based types get a right and a left block; balance adds the background slider
				// at index BG.
				case TYPE_RG:
				case TYPE_BB:
				case TYPE_SONST:
					ll.addView(getLinearLayoutEye('R'));
					ll.addView(getSpaceView(2));
					ll.addView(getLinearLayoutEye('L'));
					ll.addView(getSpaceView(2));
					if (type == TYPE_BB) {
						ll.addView(getSingleValueLayout(BG, 0, BG_MAX, R.string.cc_bg));
						ll.addView(getSpaceView(2));
					}
					break;
				case TYPE_MKH:
					// The frame on/off switch appears only for firmware 1.24 or later, checked
					// without a notice.
					if (CheckVersion(1, 24, false)) {
						ll.addView(getOnOffLayout(TYPE_MKH));
						ll.addView(getSpaceView(2));
					}
					// The MKH colour uses index 0 with range 0 to 255.
					ll.addView(getSingleValueLayout(0, 0, 255, R.string.cc_bg));
					ll.addView(getSpaceView(2));

					// The size slider (index 1, 270 to 350) exists only when a size was reported;
					// both sliders are greyed while the frame is hidden.
					if (mkhRahmenGröße != -1) {
						ll.addView(getSingleValueLayout(1, 270, 350, R.string.cc_framesize));
						ll.addView(getSpaceView(2));
						sbbg[0].setEnabled(mkhRahmenZeigen);
						if (sbbg[1] != null)
							sbbg[1].setEnabled(mkhRahmenZeigen);
					}
					break;
				case TYPE_HKG:
					ll.addView(getSingleValueLayout(0, 0, 200, R.string.cc_foto_b));
					ll.addView(getSpaceView(2));
					ll.addView(getSingleValueLayout(1, 0, 200, R.string.cc_foto_c));
					ll.addView(getSpaceView(2));
					ll.addView(getSingleValueLayout(2, 0, 200, R.string.cc_foto_g));
					ll.addView(getSpaceView(2));
					break;
			}
			// Moves the sliders to the current values. A SeekBar whose position changes fires its
			// listener, which runs refresh() and sends a preview, so opening the editor already
			// previews the stored values.
			refreshSeekBars();

			ScrollView sv = new ScrollView(myActivity);
			sv.addView(ll);

			// Dialogbox bauen...
			new AlertDialog.Builder(myActivity)
				.setTitle(titleID)
				.setView(sv)
				.setPositiveButton(Res.getString(R.string.ok), new DialogInterface.OnClickListener() {
					// save() sends the final values; "C?" then asks the device for its settings so
					// the main rows show what it stored.
					public void onClick(DialogInterface dialog, int which) {
						save();
						myActivity.send("C?");
					}
				})
				.setNeutralButton(Res.getString(R.string.defaults), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Defaults: hue 0 and 120 with saturation 255, and values 140 and 120 for
						// the filter type or 255 otherwise. A seventh value gets 50, photo values
						// become 100, and the frame gets colour 127 plus size 320 when a size
						// exists. The defaults are saved at once, without a preview.
						switch (type) {
							case TYPE_RG:
							case TYPE_BB:
							case TYPE_SONST:
								hsv[0] = 0;
								hsv[1] = 255;
								hsv[2] = (type == TYPE_RG ? 140 : 255);
								hsv[3] = 120;
								hsv[4] = 255;
								hsv[5] = (type == TYPE_RG ? 120 : 255);
								if (hsv.length > 6)
									hsv[6] = 50;
								break;
							case TYPE_HKG:
								hsv[0] = 100;
								hsv[1] = 100;
								hsv[2] = 100;
								break;
							case TYPE_MKH:
								mkhRahmenZeigen = true;
								hsv[0] = 127;
								if (hsv[1] != -1)
									hsv[1] = 320;
								break;
						}
						save();
						myActivity.send("C?");
					}
				})
				.setNegativeButton(Res.getString(R.string.cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Cancel only sends "CC01"; the values stored on the phone are unchanged.
						myActivity.send("CC01");
					}
				})
				.show();
		}



		/**
		 * Sends the final values: "CC" + type + "2" followed by each value as three digits, or
		 * "CF2" for photo values. Frame colour 127 and size 320 give "CC4127320".
		 */
		void save() {
			String sndStrg;
			if (type == TYPE_HKG) {
				sndStrg = "CF2";
				// Photo gamma is turned back from slider position into hundredths: position 131
				// gives 10^0.31 = 2.04, sent as 204. Position 200 gives 10, capped at 9.99 (999)
				// to stay within three digits. hsv[2] keeps the converted value afterwards.
				double gamma = Math.pow(10, ((hsv[2]) - 100) / 100.0);
				if (gamma > 9.98)
					gamma = 9.99;
				hsv[2] = (int) (gamma * 100);
			} else
				sndStrg = String.format("CC%01d2", type);
			// Frame values skip an unknown size (-1) and send 000 as the size while the frame is
			// hidden.
			if( type == TYPE_MKH ) {
				for( int i = 0; i < hsv.length; i++ ) {
					if( hsv[i] != -1 ) {
						sndStrg += String.format("%03d", (!mkhRahmenZeigen && i == 1 ? 0 : hsv[i]));
					}
				}
			} else {
				for (int i = 0; i < hsv.length; i++)
					sndStrg += String.format("%03d", hsv[i]);
			}
			myActivity.send(sndStrg);
		}

		/**
		 * Preview: sends the current values with phase 1, either "CC" + type + "1" or "CF1" with
		 * gamma converted as in save but without changing hsv. It then updates the value labels.
		 */
		void refresh() {
			double gamma = 0;

			String sndStrg;
			if (type == TYPE_HKG) {
				sndStrg = "CF1";
				gamma = Math.pow(10, ((hsv[2]) - 100) / 100.0);
				if (gamma > 9.98)
					gamma = 9.99;
				sndStrg += String.format("%03d", hsv[RH]);
				sndStrg += String.format("%03d", hsv[RS]);
				sndStrg += String.format("%03d", (int) (gamma * 100));
			} else {
				sndStrg = String.format("CC%01d1", type);
				if( type == TYPE_MKH ) {
					for( int i = 0; i < hsv.length; i++ ) {
						if( hsv[i] != -1 ) {
							sndStrg += String.format("%03d", hsv[i]);
						}
					}
				} else {
					for (int i = 0; i < hsv.length; i++)
						sndStrg += String.format("%03d", hsv[i]);
				}
			}
			myActivity.send(sndStrg);
			// Balance updates only its background label here. Photo shows the first two values in
			// hundredths and the gamma itself. Other types fill every label that exists.
			if (type == TYPE_BB)
				txtViews[BG].setText(String.format("%03d", hsv[BG]));
			else if (type == TYPE_HKG) {
				for (int i = 0; i < 3; i++)
					txtViews[i].setText(String.format("%4.2f", hsv[i] / 100.0));
				txtViews[2].setText(String.format("%4.2f", gamma));
			} else {
				for (int i = 0; i < 9; i++) {
					if (txtViews[i] != null)
						txtViews[i].setText(String.format("%03d", hsv[i]));
				}
			}
			// Eye layouts show hue modulo 360, so a stored 370 reads 010.
			if (type != TYPE_MKH && type != TYPE_HKG) {
				hue[0].setText(String.format("%03d \u00b0", hsv[RH] % 360));
				hue[1].setText(String.format("%03d \u00b0", hsv[LH] % 360));
				val[0].setText(String.format("%03d", hsv[RV]));
				val[1].setText(String.format("%03d", hsv[LV]));
			}
		}

		/**
		 * Pushes hsv into the slider positions. Buttons change hsv and call this; a moved slider
		 * then fires its listener, which writes the value back and calls refresh(), so button
		 * previews also go through the listeners.
		 */
		void refreshSeekBars() {
			if (type == TYPE_BB || type == TYPE_SONST || type == TYPE_RG) {
				// 360 is added before subtracting the shift so the result stays non-negative:
				// right hue 539 gives position 359.
				if (sbh[0] != null)
					sbh[0].setProgress((hsv[RH] + 360 - SHIFT[RIGHT]) % 360);
				if (sbh[1] != null)
					sbh[1].setProgress((hsv[LH] + 360 - SHIFT[LEFT]) % 360);
				if (vsbl[0] != null)
					vsbl[0].setProgress(hsv[RV]);
				if (vsbl[1] != null)
					vsbl[1].setProgress(hsv[LV]);
			}
			for (int i = 0; i < 9; i++) {
				if (sbbg[i] != null && hsv.length >= i)
					sbbg[i].setProgress(hsv[i] - sbbgMinVal[i]);
			}
		}

		/**
		 * Empty line whose height follows the scaled text size, used as vertical spacing.
		 */
		TextView getSpaceView(float scale) {
			TextView spaceView = new TextView(myActivity);
			spaceView.setText(" ");
			float ts1 = spaceView.getTextSize();
			spaceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * ts1);
			return spaceView;
		}

		/**
		 * Width spacer made of scale blanks at the default text size.
		 */
		TextView getHorizontalSpaceView(int scale) {
			String t = new String();
			TextView spaceView = new TextView(myActivity);
			float ts1 = spaceView.getTextSize();
			spaceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ts1);
			for (int i = 0; i < scale; i++)
				t += " ";
			spaceView.setText(t);
			return spaceView;
		}

		/**
		 * Builds one eye block for c ('R' for right, anything else for left). It holds a title, a
		 * hue label with -/+ buttons and a 0 to 359 hue slider, a vertical 0 to 255 value slider,
		 * and +/- buttons around the value label. The side decides which hsv indices and which
		 * label and slider slots are used.
		 */
		LinearLayout getLinearLayoutEye(final char c) {
			LinearLayout hll = new LinearLayout(myActivity);
			hll.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
			hll.setPadding(10, 10, 10, 10);
			hll.setOrientation(LinearLayout.HORIZONTAL);

			LinearLayout inner_vll = new LinearLayout(myActivity);
			inner_vll.setLayoutParams(new LinearLayout.LayoutParams(
				0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.8f));
			inner_vll.setOrientation(LinearLayout.VERTICAL);
			LinearLayout titleLL = new LinearLayout(myActivity);
			titleLL.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			titleLL.setOrientation(LinearLayout.HORIZONTAL);
			TextView eye = new TextView(myActivity);
			ts = eye.getTextSize();
			eye.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleEye * ts);
			// The right block is titled red, the other green.
			eye.setText(c == 'R' ? R.string.cc_red : R.string.cc_green);

			FrameLayout fl = new FrameLayout(myActivity);
			fl.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			TextView tvl = new TextView(myActivity);
			tvl.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleName * ts);
			tvl.setText(String.format("  %s", Res.getText(R.string.cc_l)));
			tvl.setGravity(Gravity.RIGHT);
			fl.addView(tvl);

			titleLL.addView(eye);
			titleLL.addView(fl);
			inner_vll.addView(titleLL);
			inner_vll.addView(getSpaceView(3.5f));

			TextView tvh = new TextView(myActivity);
			tvh.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleName * ts);
			tvh.setText(String.format("  %s", Res.getText(R.string.cc_h)));

			inner_vll.addView(tvh);
			inner_vll.addView(getSpaceView(1));

			LinearLayout inner_hue_vll = new LinearLayout(myActivity);
			inner_hue_vll.setOrientation(LinearLayout.HORIZONTAL);

			Button dec = new Button(myActivity);
			dec.setText("-");
			dec.setOnClickListener(c == 'R' ?
				new View.OnClickListener() {
					public void onClick(View arg0) {
						// Hue steps wrap inside the shifted window: decreasing at SHIFT jumps to
						// SHIFT + 359, and increasing past SHIFT + 359 returns to SHIFT.
						if (hsv[RH] > SHIFT[RIGHT])
							hsv[RH]--;
						else
							hsv[RH] = SHIFT[RIGHT] + 359;
						refreshSeekBars();
					}
				}
				:
				new View.OnClickListener() {
					public void onClick(View arg0) {
						if (hsv[LH] > SHIFT[LEFT])
							hsv[LH]--;
						else
							hsv[LH] = SHIFT[LEFT] + 359;
						refreshSeekBars();
					}
				});


			// Holding a button repeats its click; releasing stops the repeat.
			dec.setOnLongClickListener(new RepeatOnLongClickListener());
			dec.setOnTouchListener(new ReleaseButtonListener());
			inner_hue_vll.addView(dec);

			LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT,
				1.00f);
			ll.gravity = Gravity.CENTER_HORIZONTAL;
			FrameLayout huefl = new FrameLayout(myActivity);
			huefl.setLayoutParams(ll);
			hue[c == 'R' ? RIGHT : LEFT] = new TextView(myActivity);
			hue[c == 'R' ? RIGHT : LEFT].setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleName * ts);
			hue[c == 'R' ? RIGHT : LEFT].setGravity(Gravity.CENTER);
			hue[c == 'R' ? RIGHT : LEFT].setText(String.format("        %03d        ", hsv[c == 'R' ? RH : LH]));
			huefl.addView(hue[c == 'R' ? RIGHT : LEFT]);
			inner_hue_vll.addView(huefl);

			Button inc = new Button(myActivity);
			inc.setText("+");
			inc.setOnClickListener(c == 'R' ?
				new View.OnClickListener() {
					public void onClick(View arg0) {
						if (hsv[RH] < SHIFT[RIGHT] + 359)
							hsv[RH]++;
						else
							hsv[RH] = SHIFT[RIGHT];
						refreshSeekBars();
					}
				} : new View.OnClickListener() {
					public void onClick(View arg0) {
						if (hsv[LH] < SHIFT[LEFT] + 359)
							hsv[LH]++;
						else
							hsv[LH] = SHIFT[LEFT];
						refreshSeekBars();
					}
				}
			);

			inc.setOnLongClickListener(new RepeatOnLongClickListener());
			inc.setOnTouchListener(new ReleaseButtonListener());

			inner_hue_vll.addView(inc);
			inner_hue_vll.addView(getHorizontalSpaceView(10));
			inner_vll.addView(inner_hue_vll);

			LinearLayout horSliderLL = new LinearLayout(myActivity);
			sbh[c == 'R' ? RIGHT : LEFT] = new SeekBar(myActivity);
			sbh[c == 'R' ? RIGHT : LEFT].setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				1
			));
			sbh[c == 'R' ? RIGHT : LEFT].setMax(359);
			sbh[c == 'R' ? RIGHT : LEFT].setOnSeekBarChangeListener(c == 'R' ?
				new SeekBar.OnSeekBarChangeListener() {
					public void onProgressChanged(SeekBar seekBar, int progresValue,
												  boolean fromUser) {
						// Turns slider position back into hue in the shifted window: position 190
						// on the right gives 370.
						hsv[RH] = (progresValue % 360) + SHIFT[RIGHT];
						refresh();
					}

					public void onStartTrackingTouch(SeekBar arg0) {
					}

					public void onStopTrackingTouch(SeekBar arg0) {
					}
				}
				:
				new SeekBar.OnSeekBarChangeListener() {
					public void onProgressChanged(SeekBar seekBar, int progresValue,
												  boolean fromUser) {
						hsv[LH] = (progresValue % 360) + SHIFT[LEFT];
						refresh();
					}

					public void onStartTrackingTouch(SeekBar arg0) {
					}

					public void onStopTrackingTouch(SeekBar arg0) {
					}
				});
			horSliderLL.addView(sbh[c == 'R' ? RIGHT : LEFT]);
			horSliderLL.addView(getHorizontalSpaceView(10));
			inner_vll.addView(horSliderLL);

			hll.addView(inner_vll);

			// Vertical slider for the eye's value, 0 to 255, written straight to RV or LV.
			vsbl[c == 'R' ? RIGHT : LEFT] = new VerticalSeekBar(myActivity);
			vsbl[c == 'R' ? RIGHT : LEFT].setMax(255);
			vsbl[c == 'R' ? RIGHT : LEFT].setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT
			));
			vsbl[c == 'R' ? RIGHT : LEFT].setOnSeekBarChangeListener(c == 'R' ?
				new SeekBar.OnSeekBarChangeListener() {
					public void onProgressChanged(SeekBar seekBar, int progresValue,
												  boolean fromUser) {
						hsv[RV] = progresValue;
						refresh();
					}

					public void onStartTrackingTouch(SeekBar arg0) {

					}

					public void onStopTrackingTouch(SeekBar arg0) {
					}
				}
				:
				new SeekBar.OnSeekBarChangeListener() {
					public void onProgressChanged(SeekBar seekBar, int progresValue,
												  boolean fromUser) {
						hsv[LV] = progresValue;
						refresh();
					}

					public void onStartTrackingTouch(SeekBar arg0) {

					}

					public void onStopTrackingTouch(SeekBar arg0) {
					}
				});
			hll.addView(vsbl[c == 'R' ? RIGHT : LEFT]);

			LinearLayout verticalButtonsLL = new LinearLayout(myActivity);
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT
			);
			llp.gravity = Gravity.CENTER_VERTICAL;
			verticalButtonsLL.setLayoutParams(llp);
			verticalButtonsLL.setOrientation(LinearLayout.VERTICAL);
			Button plus = new Button(myActivity);
			plus.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
			));
			plus.setText("+");
			plus.setOnClickListener(c == 'R' ?
				new View.OnClickListener() {
					public void onClick(View arg0) {
						// Value buttons clamp at 0 and 255 instead of wrapping.
						if (hsv[RV] < 255)
							hsv[RV]++;
						refreshSeekBars();
					}
				} : new View.OnClickListener() {
					public void onClick(View arg0) {
						if (hsv[LV] < 255)
							hsv[LV]++;
						refreshSeekBars();
					}
				});
			plus.setOnLongClickListener(new RepeatOnLongClickListener());
			plus.setOnTouchListener(new ReleaseButtonListener());
			verticalButtonsLL.addView(plus);

			FrameLayout fl1 = new FrameLayout(myActivity);
			LinearLayout.LayoutParams ll1 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT,
				10
			);
			ll1.gravity = Gravity.CENTER_VERTICAL;
			fl1.setLayoutParams(ll1);
			fl1.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT,
				1
			));
			val[c == 'R' ? 0 : 1] = new TextView(myActivity);
			val[c == 'R' ? 0 : 1].setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleName * ts);
			val[c == 'R' ? 0 : 1].setText(String.format("%03d \u00b0", hsv[c == 'R' ? RV : LV]));
			val[c == 'R' ? 0 : 1].setGravity(Gravity.CENTER);
			fl1.addView(val[c == 'R' ? 0 : 1]);
			verticalButtonsLL.addView(fl1);

			Button minus = new Button(myActivity);
			minus.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
			));
			minus.setText("-");
			minus.setOnClickListener(c == 'R' ?
				new View.OnClickListener() {
					public void onClick(View arg0) {
						if (hsv[RV] > 0)
							hsv[RV]--;
						refreshSeekBars();
					}
				} : new View.OnClickListener() {
					public void onClick(View arg0) {
						if (hsv[LV] > 0)
							hsv[LV]--;
						refreshSeekBars();
					}
				});


			minus.setOnLongClickListener(new RepeatOnLongClickListener());
			minus.setOnTouchListener(new ReleaseButtonListener());
			verticalButtonsLL.addView(minus);
			hll.addView(verticalButtonsLL);

			return hll;

		}// Ende: LinearLayout getLinearLayoutEye(final char c)

		/**
		 * Builds the on/off switch. Only TYPE_MKH configures it; any other type returns a plain
		 * switch with no action.
		 */
		LinearLayout getOnOffLayout(int type) {
			LinearLayout ll = new LinearLayout(myActivity);
			ll.setOrientation(LinearLayout.VERTICAL);
			ll.setPadding(10, 10, 10, 10);
			Switch sw = new Switch( myActivity );

			switch( type ) {
				case TYPE_MKH:
					sw.setChecked( mkhRahmenZeigen );
					sw.setText( Res.getString(R.string.cc_showframe) );
					sw.setOnClickListener(
						new View.OnClickListener() {
							public void onClick(View arg0) {
								// Toggling flips mkhRahmenZeigen, greys or enables the sliders and
								// sends a preview at once, with 000 as the size while hidden.
								// Switching on with a stored size of 0 restores 320 and refreshes,
								// which sends a second preview with that size.
								mkhRahmenZeigen = !mkhRahmenZeigen;
								sbbg[0].setEnabled(mkhRahmenZeigen);
								if( sbbg[1] != null )
									sbbg[1].setEnabled(mkhRahmenZeigen);
								String sndStrg = String.format("CC%01d1", TYPE_MKH);
								for( int i = 0; i < hsv.length; ++i ) {
									if( hsv[i] != -1)
										sndStrg += String.format("%03d", (!mkhRahmenZeigen && i == 1 ? 0 : hsv[i]));
								}
								myActivity.send(sndStrg);
								if(mkhRahmenZeigen && hsv[1] == 0 && sbbg[1] != null) {
									hsv[1] = 320;
									refreshSeekBars();
								}
							}
						}
					);
					break;
			}
			ll.addView( sw );
			return ll;
		}

		/**
		 * Builds a label, -/+ buttons around a value text, and a slider for hsv[hsvPos] between
		 * MIN and MAX. The slider holds value minus MIN, so the frame size slider has max 80 and
		 * shows 320 at position 50.
		 */
		LinearLayout getSingleValueLayout(final int hsvPos, final int MIN, final int MAX, final int res) {
			LinearLayout rll = new LinearLayout(myActivity);
			rll.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
			));
			rll.setOrientation(LinearLayout.VERTICAL);
			rll.setPadding(10, 10, 10, 10);

			TextView txtBg = new TextView(myActivity);
			ts = txtBg.getTextSize();
			txtBg.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleName * ts);
			txtBg.setText(res);
			rll.addView(txtBg);

			rll.addView(getSpaceView(1.5f));

			LinearLayout inner_bg_hll = new LinearLayout(myActivity);
			inner_bg_hll.setOrientation(LinearLayout.HORIZONTAL);

			Button dec = new Button(myActivity);
			dec.setText("-");
			// The buttons clamp at MIN and MAX, then leave the preview to the slider listener
			// through refreshSeekBars.
			View.OnClickListener decOkl = new View.OnClickListener() {
				int pos = hsvPos;

				public void onClick(View arg0) {
					if (hsv[pos] > MIN)
						hsv[pos]--;
					refreshSeekBars();
				}
			};
			dec.setOnClickListener(decOkl);
			dec.setOnLongClickListener(new RepeatOnLongClickListener());
			dec.setOnTouchListener(new ReleaseButtonListener());
			inner_bg_hll.addView(dec);

			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				1
			);
			llp.gravity = Gravity.CENTER;
			FrameLayout huefl = new FrameLayout(myActivity);
			huefl.setLayoutParams(llp);
			txtViews[hsvPos] = new TextView(myActivity);
			txtViews[hsvPos].setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleName * ts);
			txtViews[hsvPos].setGravity(Gravity.CENTER);
			txtViews[hsvPos].setText(String.format(" %03d        ", hsv[hsvPos]));
			huefl.addView(txtViews[hsvPos]);
			inner_bg_hll.addView(huefl);

			Button inc = new Button(myActivity);
			inc.setText("+");
			View.OnClickListener incOkl = new View.OnClickListener() {
				int pos = hsvPos, max = MAX;

				public void onClick(View arg0) {
					if (hsv[pos] < max)
						hsv[pos]++;
					refreshSeekBars();
				}
			};
			inc.setOnClickListener(incOkl);
			inc.setOnLongClickListener(new RepeatOnLongClickListener());
			inc.setOnTouchListener(new ReleaseButtonListener());
			inner_bg_hll.addView(inc);
			rll.addView(inner_bg_hll);

			LinearLayout hll = new LinearLayout(myActivity);
			hll.setOrientation(LinearLayout.HORIZONTAL);

			sbbg[hsvPos] = new SeekBar(myActivity);
			sbbg[hsvPos].setLayoutParams(new LinearLayout.LayoutParams(
				1000,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				1
			));
			sbbg[hsvPos].setMax(MAX - MIN);
			sbbgMinVal[hsvPos] = MIN;
			sbbg[hsvPos].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				int pos = hsvPos;

				public void onProgressChanged(SeekBar seekBar, int progresValue,
											  boolean fromUser) {
					// Turns the position back into a value as MIN + position, then sends a
					// preview.
					hsv[pos] = MIN + progresValue;
					refresh();
				}

				public void onStartTrackingTouch(SeekBar arg0) {
				}

				public void onStopTrackingTouch(SeekBar arg0) {
				}
			});

			hll.addView(sbbg[hsvPos]);
			rll.addView(hll);
			return rll;
		}

		/**
		 * The view being repeated by a long press; null stops the repeat loop. Only one view is
		 * tracked, so a new long press replaces the previous target.
		 */
		View longClickedView = null;

		/**
		 * Clears the repeat target when the finger lifts or the gesture is cancelled. It returns
		 * false so the button still handles the touch normally.
		 */
		class ReleaseButtonListener implements View.OnTouchListener {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						longClickedView = null;
						break;
				}
				return false;
			}
		}

		/**
		 * Repeat delay in ms and the factor that shrinks it, shared by every repeating button in
		 * this editor.
		 */
		int time;
		float factor;
		/**
		 * Starts repeating clicks on a long press. The runnable clicks the view and posts itself
		 * again on myActivity.mHandler. The first repeat comes after 200 ms and later ones every
		 * 100 ms, since halving stops once time is no longer above 100.
		 */
		class RepeatOnLongClickListener implements View.OnLongClickListener {
			public boolean onLongClick(View v) {
				time = 200;
				factor = 0.5f;
				longClickedView = v;
				new Runnable() {
					public void run() {
						if (longClickedView != null) {
							longClickedView.callOnClick();
							myActivity.mHandler.postDelayed(this, time);
							if (time > 100)
								time = (int) (factor * time);
						}
					}
				}.run();
				// Returns false, leaving the long click unconsumed.
				return false;
			}
		} // Long Click Listener

	} // CfgColorCalibration
}
