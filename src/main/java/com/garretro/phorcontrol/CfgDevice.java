/*
 * Builds a scrollable settings dialog for a connected display device and keeps it in step with the
 * device's text protocol. Each setting is a Parameter that holds the cached value and the
 * TextViews of its row. A click on a row opens a small picker dialog that sends a command through
 * myActivity.send. receivString parses the reply strings that start with 'C' and rewrites both the
 * cached value and the visible text. show() must follow construction because it requests the data
 * that fills the rows already built. The same class also checks for app and image updates over the
 * internet, and opens CfgColorCalibration editors that stream live colour previews to the device.
 */
package com.garretro.phorcontrol;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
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

/**
 * Fields below are shared state between the dialog builders, the click listeners and receivString.
 * receivString fills them from replies, and the listeners read them to preselect pickers or to
 * build outgoing commands.
 */
@SuppressLint("NewApi")
public class CfgDevice
{
	// ======================================================================================================
	// ======================================================================================================

	public final static int TELL_GARNIX = 0;
	/**
	 * Codes 1 to 6 arrive as the hex value of an 'H' entry; receivString then dismisses any old
	 * dialogs and opens a dialog naming the kind of update matched by each code.
	 */
	public final static int TELL_UPDATE_SEARCH_APK = 1;	//im I faehig update apk durchzufuehren?
	public final static int TELL_UPDATE_SEARCH_CFG = 2;	//im I faehig update cfg durchzufuehren?
	public final static int TELL_UPDATE_SEARCH_LOGO = 3;	//im I faehig update logo durchzufuehren?
	public final static int TELL_UPDATE_SEARCH_BG = 4;	//im I faehig update background durchzufuehren?
	public final static int TELL_UPDATE_SEARCH_FILM = 5;	//im I faehig update film durchzufuehren?
	public final static int TELL_UPDATE_SEARCH_ANIM = 6;	//im I faehig update animation durchzufuehren?

	/**
	 * Progress codes are the search code plus 10, so they span 11 to 16. The 'H' handler tests
	 * this whole range and then reads blank-separated percentages that follow the code.
	 */
	public final static int TELL_UPDATE_PROGRESS_APK = 10+TELL_UPDATE_SEARCH_APK;	//%-Fertigstellung update apk
	public final static int TELL_UPDATE_PROGRESS_CFG = 10+TELL_UPDATE_SEARCH_CFG;	//%-Fertigstellung update cfg
	public final static int TELL_UPDATE_PROGRESS_LOGO = 10+TELL_UPDATE_SEARCH_LOGO;	//%-Fertigstellung update logo
	public final static int TELL_UPDATE_PROGRESS_BG = 10+TELL_UPDATE_SEARCH_BG;	//%-Fertigstellung update bg
	public final static int TELL_UPDATE_PROGRESS_FILM = 10+TELL_UPDATE_SEARCH_FILM;	//%-Fertigstellung update film
	public final static int TELL_UPDATE_PROGRESS_ANIM = 10+TELL_UPDATE_SEARCH_ANIM;	//%-Fertigstellung update ani

	// ======================================================================================================
	// ======================================================================================================
	ViewGroup.LayoutParams	dlgLayoutParams = null;
	/**
	 * One ProgressDialog slot is shared by the image download, the app download, 'U2' progress
	 * entries and 'H' progress entries. It is reset to null after each dismiss, so the next
	 * progress message creates a fresh dialog.
	 */
	ProgressDialog			progress = null;
	/**
	 * Holds the dialog opened by an 'H' search report; every 'H' finish or search report dismisses
	 * it and clears the reference before a new one may be shown.
	 */
	AlertDialog				alertDialog = null;
	/**
	 * Set while clickUpdateCheck is running so that a second click does not start another check.
	 * It is cleared on each exit path of that check and by a 'U0' reply.
	 */
	boolean					bUpdateCheckActive = false;

	/**
	 * Separation modes travel as two-digit numbers in the "SX" reply and the "CSX" command. In
	 * clickScreenSize they are also used directly as radio button IDs.
	 */
	public final static int SEP_RG = 0;	// color separation
	public final static int SEP_RET_GL = 1;	// line separation
	public final static int SEP_RET_GR = 2;
	public final static int SEP_SBS_OL = 3;	// side by side
	public final static int SEP_SBS_OR = 4;
	public final static int SEP_DISP2L = 5;
	public final static int SEP_DISP2R = 6;

	/**
	 * Both stay -1 until an "SX" entry arrives; clickScreenSize offers the separation choice only
	 * after theSepUsed has been set.
	 */
	int				theSepLic = -1;
	int				theSepUsed = -1;

	/**
	 * Parallel arrays filled by a 'B' reply, with one test ID and one modification date per entry.
	 * While they are null, createImageUpdateList returns 0 without probing anything.
	 */
	int[]			deviceImageTestID = null;
	long[]			deviceImageDate = null;
	/**
	 * Set by an 'I' entry. When true, clickUpdateCheck asks the device with "CU0"; otherwise the
	 * app fetches the version file itself.
	 */
	boolean			bDevHasInternet = false;
	/**
	 * Working copies that the colour rows and calibration dialogs read. Index 0 to 2 hold the
	 * right-eye hue, saturation and value, and index 3 to 5 hold the left eye. hslBiBal carries a
	 * seventh background value, and fotoAdjust holds three values in hundredths.
	 */
	int[]			hslFilter = new int[6];
	int[]			hslBiBal = new int[7];
	int[]			hslColor = new int[6];
	int[]			fotoAdjust = new int[3];
	/**
	 * Frame state from a "CM" entry. mkhRahmenGröße stays -1 until a reply carries a size, and
	 * while it is -1 the calibration dialog shows no size slider. A size of 0 turns
	 * mkhRahmenZeigen off.
	 */
	boolean			mkhRahmenZeigen;
	int				mkhRahmenfarbe;
	int				mkhRahmenGröße;

	// ======================================================================================================
	Point 			devicePixelSize = new Point(1920, 1080);
	/**
	 * Diagonal in inches. An "SS" entry replaces it with its millimetre value divided by 25.4, and
	 * clickDistance uses it with devicePixelSize to derive the pixel pitch.
	 */
	double			screenSize = 24;	// 24" Monitor

	// ======================================================================================================
	MainActivity	myActivity;
	/**
	 * Built once in the constructor. Every Parameter row is attached to this dialog's view tree,
	 * so receivString can update the rows through their tvWert references.
	 */
	Dialog 			dlgMain;
	LinearLayout	llMain;

	/**
	 * Each Parameter keeps an int and a string form of one setting plus the TextViews of its row.
	 * Rows are read-only when built with a null listener.
	 */
	Parameter		spiegeln;
	Parameter		distance;
	Parameter		screensaverTyp;
	Parameter		screensaverZeit;
	Parameter		dunkelZeit;
	Parameter		standbyZeit;
	Parameter		standardAnzeige;
	Parameter		randomMode;
	Parameter		whiteBreak;
	Parameter		farbenRG;
	Parameter		farbenBiBal;
	Parameter		farbenSonst;
	Parameter		fotoanpassung;
	Parameter		rahmenMKH;
	Parameter		infoSize;
	Parameter		infoMAC;
	Parameter		infoSN;
	Parameter		infoSW;

	// ======================================================================================================
	public CfgDevice(MainActivity mA)
	{
		// The activity reference must be set first, because every view and every Parameter below
		// uses it as its Context.
		myActivity = mA;
		dlgMain = new Dialog(myActivity);
		llMain = new LinearLayout(myActivity);
		Display display = ((WindowManager) myActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		WindowManager wm = (WindowManager) myActivity.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();

		// Fills dm from the default display of the window service.
		display.getMetrics(dm);
		dlgMain.setCanceledOnTouchOutside(true);

		// All Parameters must exist before getMainDialogContentView runs, since that method
		// formats each row from their current values.
		spiegeln = new Parameter();
		distance = new Parameter();
		screensaverTyp = new Parameter();
		screensaverZeit = new Parameter();
		dunkelZeit = new Parameter();
		standbyZeit = new Parameter();
		standardAnzeige = new Parameter();
		// Initial text for the default-display row, shown until an 'A2' entry replaces it.
		standardAnzeige.strWert = myActivity.getResources().getString(R.string.group_landolt) + ", 0.63";
		randomMode = new Parameter();
		randomMode.intWert = 1;
		randomMode.strWert = myActivity.getResources().getString(R.string.ds_randomize_onOK);
		whiteBreak = new Parameter();
		whiteBreak.intWert = 0;
		whiteBreak.strWert = "    " + myActivity.getResources().getString(R.string.off);
		farbenRG = new Parameter();
		farbenBiBal = new Parameter();
		farbenSonst = new Parameter();
		fotoanpassung = new Parameter();
		rahmenMKH = new Parameter();
		infoSize = new Parameter();
		infoMAC = new Parameter();
		infoSN = new Parameter();
		infoSW = new Parameter();

		mkhRahmenGröße = -1;

		// In demo mode the rows start from these fixed values instead of waiting for replies from
		// receivString. The colour strings follow the same "hue° value" layout that receivString
		// formats.
		if(myActivity.SWITCH_DEMO_MODE)
		{
			spiegeln.intWert = 0;
			distance.intWert = 450;
			screensaverTyp.intWert = 1;
			screensaverZeit.intWert = 6;
			dunkelZeit.intWert = 30;
			standbyZeit.intWert = 30;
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
			infoMAC.strWert = "BL:OC:K1:23:45:67";
			infoSN.intWert = 123456;
			infoSW.strWert = "0.0";
		}

		// The content view is stretched to fill the dialog in both directions.
		dlgLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Outside demo mode the title joins the name for devType with the name reported by
		// mBluetoothModul.
		if(myActivity.SWITCH_DEMO_MODE)
			dlgMain.setTitle(myActivity.getResources().getString(R.string.action_device_cfg));
		else
			dlgMain.setTitle(getDeviceName(false) + "  (" + myActivity.mBluetoothModul.getDeviceName() + ")");
		// The content is built last so that the demo values and defaults set above appear in the
		// row texts.
		dlgMain.setContentView(getMainDialogContentView(),dlgLayoutParams);
	}

	// ======================================================================================================
	int atoi(String s)
	{
		int rslt = 0;

		if(s!=null)
		{
			s = s.trim();
			for(int i=0; i<s.length(); i++)
			{
				char c = s.charAt(i);
				if(c<'0' || c>'9')
					break;
				rslt = 10*rslt + (int)(c-'0');
			}
		}
		return rslt;
	}

	/**
	 * Works like atoi but returns a long for the image dates from a 'B' reply. The caller must
	 * pass a non-null string, because trim is called on it directly.
	 */
	long atol(String s)
	{
		long rslt = 0;

		s = s.trim();
		for(int i=0; i<s.length(); i++)
		{
			char c = s.charAt(i);
			if(c<'0' || c>'9')
				break;
			rslt = 10*rslt + (int)(c-'0');
		}
		return rslt;
	}

	/**
	 * The main version is the digits before the separator, so "1.24" gives 1.
	 */
	int getMainVersion(String version)
	{
		return atoi(version);
	}

	/**
	 * Skips ahead to the first '.' or ',' and parses the digits after it. For example, "1.24"
	 * gives 24 and "1,05" gives 5, because atoi drops leading zeros.
	 */
	int getSubVersion(String version)
	{
		int i = 0;

		while(i<version.length() && version.charAt(i)!='.' && version.charAt(i)!=',')
			i++;
		String sub = version.substring(i+1);
		return atoi(sub);
	}

	/**
	 * Maps the devType bit value to a display name, and any unknown type returns "". With
	 * ohneBlanks set, every blank is removed so the name can serve as a download folder name, and
	 * type 256 then gets its own joined name instead of the shared one.
	 */
	String getDeviceName(boolean ohneBlanks)
	{
		String	s;
		switch(myActivity.myVAS.devType)
		{
			case 2:
				s = "Polaphor HD";
				break;
			case 4:
				s = "Miniphor";
				break;
			case 8:
				s = "Mikrophor";
				break;
			case 16:
				s = "PolaSkop 3D";
				break;
			case 32:
				s = "Polaphor Box";
				break;
			case 64:
				s = "Binophor";
				break;
			case 128:
				s = "Miniphor 3D";
				break;
			case 256:
				if(ohneBlanks)
					s = "MiniphorDAO";
				else
					s = "Miniphor 3D";
				break;
			default:
				return "";
		}

		// Removes one blank per pass until indexOf finds none, so names with several blanks lose
		// all of them.
		if(ohneBlanks)
		{
			int i = s.indexOf(' ');
			while(i>=0)
			{
				s = s.substring(0,i)+s.substring(i+1);
				i = s.indexOf(' ');
			}
		}
		return s;
	}

	/**
	 * Plain information dialog. The OK button has no listener, so it only closes the dialog.
	 */
	void Hinweis(String title, String text)
	{
		new AlertDialog.Builder(myActivity)
			.setTitle(title)
			.setMessage(text)
			.setPositiveButton(R.string.ok, null)
			.show();
	}

	// ======================================================================================================
	boolean CheckVersion(int requiredVersionMain, int requiredVersionSub, boolean bHinweis)
	{
		boolean	result = true;

		if(!myActivity.SWITCH_DEMO_MODE)
		{
			if(infoSW.strWert!=null)
			{
				int ofsPkt = infoSW.strWert.indexOf('.');	// Punkt ?
				if(ofsPkt < 0)	ofsPkt = infoSW.strWert.indexOf(',');	//oder Komma ?
				if(ofsPkt < 0)
					return false;	//Format darf nicht sein ...

				int installedVersionMain = Integer.valueOf(infoSW.strWert.substring(0,ofsPkt));
				int installedVersionSub = Integer.valueOf(infoSW.strWert.substring(ofsPkt+1));

				// A higher main version wins outright; with equal main versions, the sub version
				// decides.
				if(installedVersionMain>requiredVersionMain || (installedVersionMain==requiredVersionMain && installedVersionSub>=requiredVersionSub))
					return result;
			}
			if(bHinweis)
				Hinweis(myActivity.getResources().getString(R.string.update_required0),
						myActivity.getResources().getString(R.string.update_required1));
			result = false;
		}
		return result;
	}

	String EinAus(boolean bEin)
	{
		// Returns the localized on or off label used in switch-like rows.
		return bEin?myActivity.getResources().getString(R.string.on):myActivity.getResources().getString(R.string.off);
	}

	/**
	 * Shows the dialog before requesting data. The "C?" and "CB" replies then arrive in
	 * receivString and update the rows that are already visible.
	 */
	public void show()
	{
		dlgMain.show();
		myActivity.send("C?");	// device-parameter empfangen
		myActivity.send("CB");	// gespeicherte clips empfangen
	}

	/**
	 * Maps a test ID to the base name of its image file. Each ID range from x000 to x832 (up to
	 * 34932 for the last range) shares one image, and a few single IDs map to photo or logo names.
	 * ID 22300 picks its name by the default locale language. An unmatched ID yields "".
	 */
	private String getImageBaseFilename(int testID)
	{
	String rslt = "";

		if(testID>=25000 && testID<=25832)
			rslt = "easter";
		else if(testID>=26000 && testID<=26832)
			rslt = "mountain";
		else if(testID>=27000 && testID<=27832)
			rslt = "girl_rock";
		else if(testID>=28000 && testID<=28832)
			rslt = "caribbean_beach";
		else if(testID>=29000 && testID<=29832)
			rslt = "summer";
		else if(testID>=30000 && testID<=30832)
			rslt = "cuba";
		else if(testID>=31000 && testID<=31832)
			rslt = "hotel";
		else if(testID>=32000 && testID<=32832)
			rslt = "meer";
		else if(testID>=33000 && testID<=33832)
			rslt = "saulen";
		else if(testID>=34000 && testID<=34932)
			rslt = "lake_green";
		else if(testID==22000)
			rslt = "logo";
		else if(testID==22100)
			rslt = "foto";
		else if(testID==22200)
			rslt = "slide";
		else if(testID==22132)
			rslt = "foto";
		else if(testID==22400 || testID==22432)
			rslt = "foto1";
		else if(testID==22500 || testID==22532)
			rslt = "foto2";
		else if(testID==22600 || testID==22632)
			rslt = "foto3";
		else if(testID==22700 || testID==22732)
			rslt = "foto4";
		else if(testID==22300)
		{
			if(Locale.getDefault().getLanguage().equalsIgnoreCase("de"))
				rslt = "auge_de";
			else
				rslt = "auge_xx";
		}
		else if(testID==35000)
			rslt = "desk";
		return rslt;
	}

	/**
	 * Gives the image slot sent with a download: 0 to 9 for the ten image ranges, 1 to 4 for the
	 * extra photo IDs, and 0 for everything else.
	 */
	private byte getIID(int testID)
	{
	byte rslt = 0;

		if(testID>=25000 && testID<=25832)
			rslt = 0;
		else if(testID>=26000 && testID<=26832)
			rslt = 1;
		else if(testID>=27000 && testID<=27832)
			rslt = 2;
		else if(testID>=28000 && testID<=28832)
			rslt = 3;
		else if(testID>=29000 && testID<=29832)
			rslt = 4;
		else if(testID>=30000 && testID<=30832)
			rslt = 5;
		else if(testID>=31000 && testID<=31832)
			rslt = 6;
		else if(testID>=32000 && testID<=32832)
			rslt = 7;
		else if(testID>=33000 && testID<=33832)
			rslt = 8;
		else if(testID>=34000 && testID<=34932)
			rslt = 9;
		else if(testID==22400 || testID==22432)
			rslt = 1;
		else if(testID==22500 || testID==22532)
			rslt = 2;
		else if(testID==22600 || testID==22632)
			rslt = 3;
		else if(testID==22700 || testID==22732)
			rslt = 4;
		return rslt;
	}

	/**
	 * Three queues kept in lock-step, where entry n of each describes the same download.
	 * createImageUpdateList fills them and the confirmation handler in imageUpdate drains them in
	 * the same order.
	 */
	private Queue<String>	imageUpdateUrl;
	private Queue<Byte>		imageUpdateFID;	// picID
	private Queue<Byte>		imageUpdateIID;	// image parameter

	/**
	 * Builds the download list for images whose server copy is newer than the date the device
	 * reported. It runs three passes over deviceImageTestID: resolution-specific image variants,
	 * serial-specific logos and photos, and demo animation files. Each candidate URL gets an
	 * InternetDownload whose getLastModified is compared with deviceImageDate at the same index.
	 * It returns the number of queued URLs, or 0 when no 'B' list has arrived yet.
	 */
	private int createImageUpdateList()
	{
		if(deviceImageTestID != null)
		{
			imageUpdateUrl = new LinkedList<String>();
			imageUpdateFID = new LinkedList<Byte>();
			imageUpdateIID = new LinkedList<Byte>();

			//get list of all images
			String	baseUrl = String.format(Locale.US, "http://downloads.vendor.example/Sehzeichen/%dx%d/", devicePixelSize.x, devicePixelSize.y);
			// The suffix index e becomes the picture ID, so the order of this array matters. The
			// loop starts at 1, so index 0 is never probed and picture IDs begin at 1 with the
			// plain file name. For example, test ID 26000 with e = 3 queues the "_l" variant with
			// FID 3 and IID 1.
			String ext[] = {"", "", "_l", "_r", "_rl", "_2_l", "_2_r", "_2_rl", "_4o", "_4o_l", "_4o_r", "_4o_rl", "_4o_2_l", "_4o_2_r", "_4o_2_rl"};

			for(int i=0; i<deviceImageTestID.length; i++)
			{
			int e;

				// mein image vorhanden?
				String baseFilename = getImageBaseFilename(deviceImageTestID[i]);
				for(e=1; e<ext.length; e++)
				{
				String	checkUrl = baseUrl + baseFilename + ext[e] + ".pg3";
				InternetDownload dl = new InternetDownload(checkUrl);

					// Only files strictly newer than the device's stored date are queued; equal
					// dates count as up to date.
					if(dl.getLastModified() > deviceImageDate[i])
					{
						//image gefunden
						if(!imageUpdateUrl.contains(checkUrl)) // several test IDs can share the same image file
						{
							imageUpdateUrl.add(checkUrl);
							imageUpdateFID.add((byte)e);
							imageUpdateIID.add(getIID(deviceImageTestID[i]));
						}
					}
					else
					{
						if(e==1)
							break;	// wenn der alte Landolt nichts taugt, dann kann's der Rest auch nicht sein
					}
				}
			}

			// COVER LOGOS
			String	deviceName = getDeviceName(true);
			String	deviceSn = infoSN.strWert;
			baseUrl = String.format(Locale.US, "http://downloads.vendor.example/%s",deviceName);
			for(int i=0; i<deviceImageTestID.length; i++)
			{
			String	checkUrl;
			byte	foundID = -1;
			byte	foundParam = -1;

				// Picture ID 21 is the logo, 22 a 2D photo slot and 23 a 3D photo slot. The
				// parameter 0 to 4 picks the slot, and IDs ending in 32 select the 3D variant of
				// the same slot.
				switch(deviceImageTestID[i])
				{
					case 22000:
						// Logo
						foundID = 21;	foundParam = 0;
						checkUrl = String.format(Locale.US, "%s/Logo/%s.logo", baseUrl, deviceSn);
						break;
					case 22100:
						foundID = 22;	foundParam = 0;
						checkUrl = String.format(Locale.US, "%s/Logo/%s.foto", baseUrl, deviceSn);	// Foto
						break;
					case 22132:
						foundID = 23;	foundParam = 0;
						checkUrl = String.format(Locale.US, "%s/Logo/%s.foto3D", baseUrl, deviceSn);	// Foto3D
						break;
					case 22400:
						foundID = 22;	foundParam = 1;
						checkUrl = String.format(Locale.US, "%s/Logo/%s.foto2", baseUrl, deviceSn);	// Foto2
						break;
					case 22432:
						foundID = 23;	foundParam = 1;
						checkUrl = String.format(Locale.US, "%s/Logo/%s.foto3D2", baseUrl, deviceSn);	// Foto3D2
						break;
					case 22500:
						foundID = 22;	foundParam = 2;
						checkUrl = String.format(Locale.US, "%s/Logo/%s.foto3", baseUrl, deviceSn);	// Foto3
						break;
					case 22532:
						foundID = 23;	foundParam = 2;
						checkUrl = String.format(Locale.US, "%s/Logo/%s.foto3D3", baseUrl, deviceSn);	// Foto3D3
						break;
					case 22600:
						foundID = 22;	foundParam = 3;
						checkUrl = String.format(Locale.US, "%s/Logo/%s.foto4", baseUrl, deviceSn);	// Foto4
						break;
					case 22632:
						foundID = 23;	foundParam = 3;
						checkUrl = String.format(Locale.US, "%s/Logo/%s.foto3D4", baseUrl, deviceSn);	// Foto3D4
						break;
					case 22700:
						foundID = 22;	foundParam = 4;
						checkUrl = String.format(Locale.US, "%s/Logo/%s.foto5", baseUrl, deviceSn);	// Foto5
						break;
					case 22732:
						foundID = 23;	foundParam = 4;
						checkUrl = String.format(Locale.US, "%s/Logo/%s.foto3D5", baseUrl, deviceSn);	// Foto3D5
						break;
					default:
						checkUrl = "";
				}

				// IDs without a case keep foundID at -1 and are not probed. Unlike the first pass,
				// this pass does not skip URLs that are already queued.
				if(foundID>-1)
				{
					InternetDownload dl = new InternetDownload(checkUrl);

					if(dl.getLastModified() > deviceImageDate[i])
					{
						//image gefunden
						imageUpdateUrl.add(checkUrl);
						imageUpdateFID.add((byte)foundID);	// picID
						imageUpdateIID.add((byte)foundParam);	// image parameter
					}
				}
			}

			// Demo ARMotion. Only med.pg3 has a transfer ID (26, parameter 3); the other files keep
			// foundID -1 and are not queued.
			baseUrl = String.format(Locale.US, "http://downloads.vendor.example/Sehzeichen/%dx%d",devicePixelSize.x, devicePixelSize.y);
			for(int i=0; i<deviceImageTestID.length; i++)
			{
			String	checkUrl = "";
			byte	foundID = -1;
			byte	foundParam = -1;

				switch(deviceImageTestID[i])
				{
					// Demo Armotion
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
						foundID = 26;	foundParam = 3;
						checkUrl = String.format(Locale.US, "%s/med.pg3", baseUrl);
						break;
					default:
						break;
				}

				if(foundID>-1)
				{
					InternetDownload dl = new InternetDownload(checkUrl);

					if(dl.getLastModified() > deviceImageDate[i])
					{
						//image gefunden
						imageUpdateUrl.add(checkUrl);
						imageUpdateFID.add((byte)foundID);	// picID
						imageUpdateIID.add((byte)foundParam);	// image parameter
					}
				}
			}
			// The count covers all three passes, and it is the size that imageUpdate uses to drain
			// the two byte queues.
			return imageUpdateUrl.size();
		}
		return 0;
	}

	/**
	 * Builds the update list, which blocks while every candidate is probed, and then asks twice
	 * before downloading. On the second yes, the picture and slot IDs are polled into arrays,
	 * cache file names are built, and one InternetDownload fetches every URL into them. Completion
	 * is reported to mHandler as DOWNLOAD_COMPLETE with PARAM_DOWNLOAD_IMAGES. The return value is
	 * true when there was something to offer, not when the download has finished.
	 */
	private boolean imageUpdate()
	{
	boolean rslt = false;
	int	num = createImageUpdateList();

		if(num>0)
		{
			String msg = myActivity.getResources().getString(R.string.update_images_available);
			// Replaces the "[num]" placeholder of the localized text with the count.
			msg = msg.replace("[num]", String.format(Locale.US, "%d",num));
			rslt = true;
			new AlertDialog.Builder(myActivity)
				.setTitle(R.string.di_update_title)
				.setMessage(msg)
				.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						new AlertDialog.Builder(myActivity)
							.setTitle(R.string.di_update_title)
							.setMessage(R.string.update_warning)
							.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which)
								{
								// num is captured from the enclosing method. Because the queues
								// were filled together, polling num entries takes exactly the
								// entries that belong to the queued URLs.
								int[]			iFID = new int[num];
								int[]			iIID = new int[num];
								Queue<String>	queueDfn = new LinkedList<String>();

									for(int i=0; i<num; i++)
									{
										iFID[i] = imageUpdateFID.poll();
										iIID[i] = imageUpdateIID.poll();
									}

									for(int i=0; i<num; i++)
									{
										// Each target is named from its picture ID and slot inside
										// the cache directory; for example, FID 22 with IID 1
										// becomes DL22_1.jpg there.
										queueDfn.add(String.format(Locale.US, "%s/DL%d_%d.jpg", myActivity.getCacheDir(), iFID[i], iIID[i]));
									}

									progress = new ProgressDialog(myActivity);
									// The URL queue is handed over whole, so its order must match
									// queueDfn, which was built in the same poll order.
									InternetDownload dl = new InternetDownload(imageUpdateUrl, queueDfn, progress);

									// Style 1 is the horizontal bar style. The dialog cannot be
									// dismissed by the back key or by touching outside, so the
									// only way out is the Cancel button or the end of the
									// download.
									progress.setProgressStyle(1);
									progress.setCancelable(false);
									progress.setMax(100);
									progress.setTitle("Download");
									progress.setIndeterminate(false);
									progress.setCanceledOnTouchOutside(false);
									// Cancel stops the download first and then closes the dialog.
									progress.setButton(ProgressDialog.BUTTON_NEUTRAL, myActivity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											dl.cancel();
											progress.dismiss();
										}
									});
									progress.show();
									// The handler fields are set before start() so the download
									// sees them when it finishes.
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
				.setNegativeButton(R.string.no, null)
				.show();
		}
		return rslt;
	}

	/**
	 * Builds the vertical list of sections (local settings, display settings, colours, device
	 * info) and then the update button, all inside a ScrollView. Which rows appear depends on
	 * devType and on the activity flags. Each Parameter's GetView attaches that Parameter's own
	 * views, so this method must run only once per set of Parameters.
	 */
	private View getMainDialogContentView()
	{
		llMain = new LinearLayout(myActivity);
		llMain.setOrientation(LinearLayout.VERTICAL);

		TextView tvLS = new TextView(myActivity);
		tvLS.setText("\n" + myActivity.getResources().getString(R.string.local_settings));
		tvLS.setTypeface(null, Typeface.BOLD);
		llMain.addView(tvLS);

		llMain.addView(distance.GetView(myActivity.getResources().getString(R.string.ls_distance), String.format("%d cm", distance.intWert), clickDistance));

		int	type = myActivity.myVAS.devType;
		// The mirror row is left out for device types 8, 4 and 128.
		if((type != 8) && (type != 4) && (type != 128))
			llMain.addView(spiegeln.GetView(myActivity.getResources().getString(R.string.ls_mirror), EinAus(spiegeln.intWert==1), clickSpiegel));

		TextView tvDS = new TextView(myActivity);
		tvDS.setText("\n" + myActivity.getResources().getString(R.string.display_settings));
		tvDS.setTypeface(null, Typeface.BOLD);
		llMain.addView(tvDS);

		int resID;
		// Screensaver type 0 to 2 each have their own label, and any other value shows the slide
		// label.
		if(screensaverTyp.intWert == 0)	resID = R.string.ds_scrs_none;
		else if(screensaverTyp.intWert == 1)	resID = R.string.ds_scrs_Logo;
		else if(screensaverTyp.intWert == 2)	resID = R.string.ds_scrs_Foto;
		else 	resID = R.string.ds_scrs_Slide;

		llMain.addView(screensaverTyp.GetView(myActivity.getResources().getString(R.string.ds_bildschirmschoner), myActivity.getResources().getString(resID), clickScreensaver));
		llMain.addView(screensaverZeit.GetView(myActivity.getResources().getString(R.string.ds_aktivierzeit),
												String.format("%d %s", screensaverZeit.intWert, myActivity.getResources().getString(R.string.ds_minutes)), clickScreensaverZeit));
		llMain.addView(dunkelZeit.GetView(myActivity.getResources().getString(R.string.ds_dunkelzeit), String.format("%d %s", dunkelZeit.intWert, myActivity.getResources().getString(R.string.ds_minutes)), clickdunkelZeit));

		// The standby row exists only for types 4, 8 and 128, the same types that clickDistance
		// gives the short-range distance list.
		if((type == 4) || (type == 8) || (type == 128))
			llMain.addView(standbyZeit.GetView(myActivity.getResources().getString(R.string.ds_standbyzeit), String.format("%d %s", standbyZeit.intWert, myActivity.getResources().getString(R.string.ds_minutes)), clickstandbyZeit));
		llMain.addView(standardAnzeige.GetView(myActivity.getResources().getString(R.string.ds_default), standardAnzeige.strWert, clickStandardAnzeige));
		llMain.addView(randomMode.GetView(myActivity.getResources().getString(R.string.ds_randomize), randomMode.strWert, clickRandomMode));

		// The white-break row is shown only for types 16 and 256.
		if((type == 16) || (type == 256))
			llMain.addView(whiteBreak.GetView(myActivity.getResources().getString(R.string.ds_whitebreak), EinAus(whiteBreak.intWert==1), clickWhitebreak));

		// The whole colour section is skipped when this activity flag is set.
		if(!myActivity.HEINAMANN_WOLLENHAUPT)
		{
			TextView tvColors = new TextView(myActivity);
			tvColors.setText("\n" + myActivity.getResources().getString(R.string.ds_colors));
			tvColors.setTypeface(null, Typeface.BOLD);
			llMain.addView(tvColors);

			llMain.addView(farbenRG.GetView(myActivity.getResources().getString(R.string.ds_color_rg), farbenRG.strWert, clickColorFilter));
			boolean isLight = myActivity.myVAS.isVersionLight;
			// The bibal row needs a non-light version and is hidden in demo mode.
			if(!isLight)
				if(!myActivity.SWITCH_DEMO_MODE)
					llMain.addView(farbenBiBal.GetView(myActivity.getResources().getString(R.string.ds_color_bb), farbenBiBal.strWert, clickColorBibal));
			llMain.addView(farbenSonst.GetView(myActivity.getResources().getString(R.string.ds_color_sonst), farbenSonst.strWert, clickColorColor));
			// The photo-adjust row appears only for types 32 and 16 outside demo mode.
			if((type == 32) || (type == 16))
				if(!myActivity.SWITCH_DEMO_MODE)
					llMain.addView(fotoanpassung.GetView(myActivity.getResources().getString(R.string.ds_foto_adjust), fotoanpassung.strWert, clickFotoAdjust));
			llMain.addView(rahmenMKH.GetView(myActivity.getResources().getString(R.string.ds_color_mkh), String.format("%d", rahmenMKH.intWert), clickColorMKH));
		}

		TextView tvDI = new TextView(myActivity);
		tvDI.setText("\n" + myActivity.getResources().getString(R.string.devinfo));
		tvDI.setTypeface(null, Typeface.BOLD);
		llMain.addView(tvDI);

		// The device-info rows get no listener and cannot be clicked. A serial starting with "PBX"
		// later adds a long-click listener to the size row in receivString.
		llMain.addView(infoSN.GetView(myActivity.getResources().getString(R.string.di_sn), String.format("%d", infoSN.intWert), null));
		llMain.addView(infoSize.GetView(myActivity.getResources().getString(R.string.di_size), String.format("%d\"", infoSize.intWert), null));
		llMain.addView(infoMAC.GetView(myActivity.getResources().getString(R.string.di_bt_mac), infoMAC.strWert, null));
		llMain.addView(infoSW.GetView(myActivity.getResources().getString(R.string.di_sw_version), String.format("%d", infoSW.intWert), null));

		Button	btnUpdateCheck = new Button(myActivity);
		btnUpdateCheck.setText(myActivity.getResources().getString(R.string.di_update_check));
		btnUpdateCheck.setOnClickListener(clickUpdateCheck);
		llMain.addView(btnUpdateCheck);

		ScrollView	sv = new ScrollView(myActivity);
		sv.addView(llMain);
		return sv;
	}

	/**
	 * Parses up to len hex digits, or the whole string when len <= 0, and stops at the first
	 * non-hex character. Both letter cases are accepted. For example, "000B" with len 4 gives 11.
	 * The string must hold at least maxlen characters, since charAt is called for each position.
	 */
	int intFromHexString(String s, int len)
	{
		int rslt = 0;
		int maxlen;

		if(len>0)
			maxlen = len;
		else
			maxlen = s.length();

		for(int i=0; i<maxlen; i++)
		{
			char c = s.charAt(i);
			if((c<'0' || c>'9') && (c<'a' || c>'f') && (c<'A' || c>'F'))
				break;
			// Lowercase letters are tested first because they sort above uppercase, and digits
			// fall through to the last branch.
			rslt = 16*rslt + (c>='a' ? (int)(c-'a'+10) : (c>='A' ? (int)(c-'A'+10) : (int)(c-'0')));
		}
		return rslt;
	}

	// ======================================================================================================
	public void	receivString(String str)
	{
		if((str.charAt(0)=='C') && !(str.length()>=2 && str.charAt(1)=='V'))	//nur beachten, wenn nicht Version ...
		{
			int i = 1;

			// The bound length-1 means a single trailing character is never taken as an entry
			// letter.
			while(i<str.length()-1)
			{
				int		i0 = i;		// start of the current entry
				char	name = str.charAt(i0);
				int		wert = 0;

				// For entries whose second character is a letter, such as "CF" or "SS", this loop
				// stops at once, wert stays 0 and i points at that letter.
				i++;
				while((i<str.length()) && (str.charAt(i)>='0') && (str.charAt(i)<='9'))
					wert = wert*10 + (int)(str.charAt(i++)-'0');
				switch(name)
				{
					// Only "A2" carries data. The 12 characters after it are either 'S' plus a
					// 5-character code, or a group digit, a 4-digit visus in thousandths, a mask
					// digit, three option digits, one skipped character and two more option
					// digits. Both forms leave i at the end of those 12 characters. For example,
					// visus "0630" is shown as 0.630.
					case 'A':	// default display
						i = i0+1;
						if(str.charAt(i)=='2')
						{
							i++;
							if(str.charAt(i)=='S')
							{
								standardAnzeige.strWert = "    S-" + str.substring(i+1, i+6);
								i += 12;
							}
							else
							{
							int[]	maskRes = {R.string.mask_none, R.string.mask_single, R.string.mask_line, R.string.mask_col};
							int[]	groupRes = {R.string.group_child, R.string.group_snellen, R.string.group_landolt, R.string.group_number, R.string.group_letter, R.string.group_child};

								int iGruppe = str.charAt(i++)-'0';
								String strGruppe = myActivity.getResources().getString(groupRes[iGruppe]);
								int iVisus = atoi(str.substring(i, i+4));
								i += 4;
								String strVisus = String.format(Locale.US, "%5.3f", (float)iVisus/1000.0);
								int iMaske = str.charAt(i++)-'0';
								String strMaske = myActivity.getResources().getString(maskRes[iMaske]);

								// further options, not shown
								int opt1 = str.charAt(i++)-'0';
								int opt2 = str.charAt(i++)-'0';
								int opt3 = str.charAt(i++)-'0';
								i++;
								int opt4 = str.charAt(i++)-'0';
								int opt5 = str.charAt(i++)-'0';

								standardAnzeige.strWert = "    " + strGruppe + " " + strVisus + " " + strMaske;
							}
							if(standardAnzeige.tvWert!=null)
								standardAnzeige.tvWert.setText(standardAnzeige.strWert);

							// store the default display per device
							String strToSave = "CA2" + str.substring(i0+2, i);
							String fileName = ("default" + myActivity.LastMac + ".bof").replaceAll(":", "");
							myActivity.fo.saveStringToFile(fileName, strToSave);
						}
						break;
					case 'M':	// spiegelung
						// The mirror flag is the number directly after 'M'; 1 shows as on, any
						// other value as off.
						spiegeln.intWert = wert;

						if(spiegeln.tvWert!=null)
							spiegeln.tvWert.setText("    " + EinAus(spiegeln.intWert==1));
						break;
					case 'C':	// color settings
						// The second character selects the block. 'F' is the filter with 6 values,
						// 'B' is bibal with 7 values, 'C' is the other colours with 6 values, and
						// 'M' is the frame. Each value has 3 digits starting at i0+2, because i
						// still sits on the letter. That puts the end at i0+20 for 6 values and at
						// i0+23 for 7. The text shows only hue and value for each eye.
						if(str.charAt(i0+1)=='F')
						{
							for(int j=0; j<6; j++)
								hslFilter[j] = myActivity.String2UInt(str, j*3+i+1 ,j*3+i+4);

							farbenRG.strWert = String.format(Locale.US,  "    %d\u00b0 %d;  %d\u00b0 %d", hslFilter[0], hslFilter[2], hslFilter[3], hslFilter[5]);
							if(farbenRG.tvWert!=null)
								farbenRG.tvWert.setText(farbenRG.strWert);
							i = i0 + 20;
						}
						if(str.charAt(i0+1)=='B')
						{
							for(int j=0; j<7; j++)
								hslBiBal[j] = myActivity.String2UInt(str, j*3+i+1 ,j*3+i+4);

							farbenBiBal.strWert = String.format(Locale.US,  "    %d\u00b0 %d;  %d\u00b0 %d;  %d", hslBiBal[0], hslBiBal[2], hslBiBal[3], hslBiBal[5], hslBiBal[6]);
							if(farbenBiBal.tvWert!=null)
								farbenBiBal.tvWert.setText(farbenBiBal.strWert);
							i = i0 + 23;
						}
						if(str.charAt(i0+1)=='C')
						{
							for(int j=0; j<6; j++)
								hslColor[j] = myActivity.String2UInt(str, j*3+i+1 ,j*3+i+4);

							farbenSonst.strWert = String.format(Locale.US,  "    %d\u00b0 %d;  %d\u00b0 %d", hslColor[0], hslColor[2], hslColor[3], hslColor[5]);
							if(farbenSonst.tvWert!=null)
								farbenSonst.tvWert.setText(farbenSonst.strWert);
							i = i0 + 20;
						}
						if(str.charAt(i0+1)=='M')
						{
							// The frame colour is three digits reduced modulo 256, so "300"
							// becomes 44.
							rahmenMKH.intWert = ((str.charAt(i0+2)-'0')*100 + (str.charAt(i0+3)-'0')*10 + (str.charAt(i0+4)-'0')*1) % 256;
							rahmenMKH.strWert = String.format(Locale.US,  "    %d",rahmenMKH.intWert);
							mkhRahmenfarbe = rahmenMKH.intWert;

							// dickere (breitere) Frames
							mkhRahmenZeigen = true;
							// An optional 3-digit frame size may follow the colour. For example,
							// "CM128320" gives colour 128 and size 320, and size 000 hides the
							// frame and shows "-".
							if(str.length()>i0+4)
							{
								if(str.length()>i0+5 && str.charAt(i0+5)>='0' && str.charAt(i0+5)<='9')
								{
									mkhRahmenGröße = (str.charAt(i0+5)-'0')*100 + (str.charAt(i0+6)-'0')*10 + (str.charAt(i0+7)-'0') ;
									if(mkhRahmenGröße == 0)
									{
										mkhRahmenZeigen = false;
										rahmenMKH.strWert = "    -";
									}
									else
										rahmenMKH.strWert = String.format(Locale.US,  "    %d (%d mm @ 5,5m)", mkhRahmenfarbe, mkhRahmenGröße);

									if(rahmenMKH.tvWert!=null)
										rahmenMKH.tvWert.setText(rahmenMKH.strWert);

									i = i0 + 7;
								}
								else
								{
									if(rahmenMKH.tvWert!=null)
										rahmenMKH.tvWert.setText(rahmenMKH.strWert);
									i = i0 + 4;
								}
							}
						}
						break;
					case 'F':
						// Three 3-digit values in hundredths, so "100100100" shows 1.00 1.00 1.00.
						// i needs no reset here because the digit loop already consumed all nine
						// digits.
						for(int j=0; j<3; j++)
							fotoAdjust[j] = Integer.valueOf(str.substring(i0+1+j*3,i0+1+j*3+3));

						fotoanpassung.strWert = String.format(Locale.US,  "    %4.2f %4.2f %4.2f", (double)fotoAdjust[0]/100, (double)fotoAdjust[1]/100, (double)fotoAdjust[2]/100);
						if(fotoanpassung.tvWert!=null)
							fotoanpassung.tvWert.setText(fotoanpassung.strWert);
						break;
					case 'D':
						distance.intWert = wert;
						if(distance.tvWert!=null)
							distance.tvWert.setText(String.format("    %d cm", distance.intWert));
						break;
					case 'R':
						// 0 shows the never label, 1 the on-OK label, and any other value the
						// always label. The text is only rewritten when the row view exists.
						randomMode.intWert = wert;
						if(randomMode.tvWert!=null)
						{
						int resID;
								if(wert==0)	resID = R.string.ds_randomize_never;
						else	if(wert==1)	resID = R.string.ds_randomize_onOK;
						else				resID = R.string.ds_randomize_always;
							randomMode.tvWert.setText("    " + myActivity.getResources().getString(resID));
						}
						break;
					case 'W':
						whiteBreak.intWert = wert;
						if(whiteBreak.tvWert!=null)
							whiteBreak.tvWert.setText("    " + EinAus(wert == 1));
						break;
					case 'S':	//Subbefehle
						// "SS" is the screen size in millimetres, with 4 digits when the fifth
						// payload character is a digit and 3 otherwise. For example, "SS0610"
						// gives 610 / 25.4 = 24.02, which rounds to 24 inches.
						if(str.charAt(i0+1)=='S')	//Screen-Size in mm
						{
							if(str.charAt(i0+5)>='0' && str.charAt(i0+5)<='9')
							{
								screenSize = (double)(Integer.valueOf(str.substring(i0+2, i0+6))) / 25.4;
								i = i0 + 5;
							}
							else
							{
								screenSize = (double)(Integer.valueOf(str.substring(i0+2, i0+5))) / 25.4;
								i = i0 + 4;
							}
							infoSize.intWert = (int)(screenSize+0.5);
							if(infoSize.tvWert!=null)
								infoSize.tvWert.setText(String.format("    %d\"", infoSize.intWert));
						}
						else if(str.charAt(i0+1)=='X')	// separation: used and licensed mode
						{
							// "SX" carries two 2-digit numbers: the used mode first and then the
							// licensed one. For example, "SX0102" gives used 1 and licensed 2.
							theSepUsed = (str.charAt(i0+2)-'0')*10 + (str.charAt(i0+3)-'0');
							theSepLic = (str.charAt(i0+4)-'0')*10 + (str.charAt(i0+5)-'0');
							i = i0 + 5;
						}
						else if(str.charAt(i0+1)=='T')	//ScreenSaver-Type
						{
							// "ST", "SZ", "SA" and "SO" each carry one 3-digit number. For the
							// time values, 0 is shown as never.
							screensaverTyp.intWert = Integer.valueOf(str.substring(i0+2, i0+5));
							if(screensaverTyp.tvWert!=null)
								screensaverTyp.tvWert.setText(String.format(Locale.US,  "    %s", myActivity.getResources().getString(
											(screensaverTyp.intWert == 0)?R.string.ds_scrs_none:
													(screensaverTyp.intWert == 1)?R.string.ds_scrs_Logo:
															(screensaverTyp.intWert == 2)?R.string.ds_scrs_Foto:R.string.ds_scrs_Slide)));
							i = i0 + 5;
						}
						else if(str.charAt(i0+1)=='Z')	//ScreenSaver-Time
						{
							screensaverZeit.intWert = Integer.valueOf(str.substring(i0+2, i0+5));

							screensaverZeit.strWert = (screensaverZeit.intWert == 0)?
									myActivity.getResources().getString(R.string.never):String.format("%d %s", screensaverZeit.intWert, myActivity.getResources().getString(R.string.ds_minutes));
							if(screensaverZeit.tvWert!=null)
								screensaverZeit.tvWert.setText("    " + screensaverZeit.strWert);
							i = i0 + 5;
						}
						else if(str.charAt(i0+1)=='A')	//Dunkelzeit
						{
							dunkelZeit.intWert = Integer.valueOf(str.substring(i0+2, i0+5));

							dunkelZeit.strWert = (dunkelZeit.intWert == 0)?
									myActivity.getResources().getString(R.string.never):String.format("%d %s", dunkelZeit.intWert, myActivity.getResources().getString(R.string.ds_minutes));
							if(dunkelZeit.tvWert!=null)
								dunkelZeit.tvWert.setText("    " + dunkelZeit.strWert);
							i = i0 + 5;
						}
						else if(str.charAt(i0+1)=='O')	//Standby
						{
							standbyZeit.intWert = Integer.valueOf(str.substring(i0+2, i0+5));
							standbyZeit.strWert = (standbyZeit.intWert == 0)?
									myActivity.getResources().getString(R.string.never):String.format("%d %s", standbyZeit.intWert, myActivity.getResources().getString(R.string.ds_minutes));
							if(standbyZeit.tvWert!=null)
								standbyZeit.tvWert.setText("    " + standbyZeit.strWert);
							i = i0 + 5;
						}
						break;
					// The 'B' list is read from index 2 of the whole string, so it must be the
					// first entry, as in "CB22000:123;25000:456;". The arrays are sized by
					// counting ';', so every entry, including the last one, must end with a
					// semicolon.
					case 'B':
					{
						// Update list append
						int i2 = 0;
						for(int j=2; j<str.length(); j++)
						{
							if(str.charAt(j) == ';')
								i2++;
						}
						deviceImageTestID = new int[i2];
						deviceImageDate = new long[i2];

						i2 = 2;
						for(int j=0; j<deviceImageTestID.length; j++)
						{
						int k;

							// Finds the ':' between ID and date. atol of the rest then stops at
							// the next ';', and the scan below moves just past that ';'.
							for(k=i2; str.charAt(k)!=':';	k++);
							deviceImageTestID[j] = atoi(str.substring(i2,k));
							deviceImageDate[j] = atol(str.substring(k+1));
							while(str.charAt(i2) != ';')	i2++;
							i2++;
						}
						// Returns instead of breaking, so nothing after the list is parsed as
						// further entries.
						return;
					}

					case 'N':
						if(str.charAt(i0+1)=='B')
						{
							// "NB" is a 9-character serial and "NM" a 17-character MAC. A serial
							// starting with "PBX" makes the size row long-clickable, which opens
							// clickScreenSize.
							infoSN.strWert = str.substring(i0+2, i0+11);
							if(infoSN.tvWert!=null)
								infoSN.tvWert.setText("    " + infoSN.strWert);
							if(infoSN.strWert.startsWith("PBX"))
								infoSize.tvWert.setOnLongClickListener(clickScreenSize);	//wer Zugriff braucht fuer Trennwert und Größe ...
							i = i0 + 11;
						}
						else if(str.charAt(i0+1)=='M')
						{
							infoMAC.strWert = str.substring(i0+2, i0+19);
							if(infoMAC.tvWert!=null)
								infoMAC.tvWert.setText("    " + infoMAC.strWert);
							i = i0 + 19;
						}
						break;
					case 'v':
					{
						// Takes the five characters after 'v', dropping a leading '0', so "v01.24"
						// gives "1.24" and "v10.12" gives "10.12".
						if(str.charAt(i0+1)=='0')
							infoSW.strWert = str.substring(i0+2, i0+6);
						else
							infoSW.strWert = str.substring(i0+1, i0+6);

						// strip a leading zero of the sub version: 1.05 -> 1.5
						int pos = infoSW.strWert.indexOf('.');
						if(infoSW.strWert.charAt(pos+1) == '0')
							infoSW.strWert = infoSW.strWert.substring(0,pos+1) + infoSW.strWert.substring(pos+2);

						if(infoSW.tvWert!=null)
							infoSW.tvWert.setText("    " + infoSW.strWert);
						i = i0 + 6;
						break;
					}
					case 'P':
						{
						// The resolution is packed as x * 10000 + y, so 19201080 gives 1920 ×
						// 1080.
						int snsX = wert / 10000;		// native display resolution
						int snsY = wert % 10000;
						devicePixelSize.x = snsX;
						devicePixelSize.y = snsY;
						}
						break;

					case 'I':
						// Only the value 1 counts as having internet; any other value clears the
						// flag.
						bDevHasInternet = (wert == 1);
						break;

					case 'U':		// update requests
						// "U0" answers the "CU0" check. A third character of '1' or higher means
						// the rest is a bit mask: 1 app, 2 configuration, 4 logo, 8 movie and 16
						// animation. For example, "U05" lists the app and the logo. Yes sends
						// "CU1"; otherwise the unavailable hint is shown.
						if(str.charAt(i0+1)=='0')
						{
							bUpdateCheckActive = false;
							if(str.charAt(i0+2)>='1')	// update request ?  (bitcodiert)
							{
								LinearLayout	ll = new LinearLayout(myActivity);
								ll.setOrientation(LinearLayout.VERTICAL);
								TextView		tv = new TextView(myActivity);
								String			txt = myActivity.getResources().getString(R.string.update_header) + "\r\n";

								ll.addView(tv);
								wert = atoi(str.substring(i0+2));

								if((wert&1) > 0)	txt += myActivity.getResources().getString(R.string.update_apk) + "\r\n";
								if((wert&2) > 0)	txt += myActivity.getResources().getString(R.string.update_cfg) + "\r\n";
								if((wert&4) > 0)	txt += myActivity.getResources().getString(R.string.update_logo) + "\r\n";
								if((wert&8) > 0)	txt += myActivity.getResources().getString(R.string.update_movie) + "\r\n";
								if((wert&16) > 0)	txt += myActivity.getResources().getString(R.string.update_anim) + "\r\n";

								txt += myActivity.getResources().getString(R.string.update_footer);
								tv.setText(txt);

								new AlertDialog.Builder(myActivity)
									.setTitle(myActivity.getResources().getString(R.string.di_update_title))
									.setView(ll)
									.setPositiveButton(myActivity.getResources().getString(R.string.yes), new DialogInterface.OnClickListener()
									{
										public void onClick(DialogInterface dialog, int which)
										{
											myActivity.send("CU1\r\n");
										}
									})
									.setNegativeButton(myActivity.getResources().getString(R.string.no), null)
									.show();
							}
							else	//kein update oder alle updates durchgefuehrt lassen ...
							{
								Hinweis(myActivity.getResources().getString(R.string.di_update_title), myActivity.getResources().getString(R.string.update_unavailable));
							}
							i = i0 + 4;
						}
						else if(str.charAt(i0+1)=='1')
						{
							// "U12" reports the configuration result, where a following '0' means
							// success and anything else an error. Other "U1" entries are skipped.
							if(str.charAt(i0+2)=='2')	// update cfg - Ergebnis der Cfg Datei zurückmelden
							{
								if(str.charAt(i0+3)=='0')	//Update OK
									Toast.makeText(myActivity, R.string.update_cfg_ok, Toast.LENGTH_LONG).show();
								else						//Update ERROR
									Toast.makeText(myActivity, R.string.update_cfg_error, Toast.LENGTH_LONG).show();
							}
							i = i0 + 4;
						}
						else if(str.charAt(i0+1)=='2')
						{
							// "U2" carries the download percent as the rest of the string. The
							// dialog is created on the first message and closed at exactly 100.
							if(progress == null)
							{
								progress = new ProgressDialog(myActivity);
								progress.setMax(100);
								progress.setProgress(0);
								progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
								progress.setTitle("Download");
								progress.setIndeterminate(false);
								progress.setCanceledOnTouchOutside(false);
								progress.show();
							}

							int val = Integer.valueOf(str.substring(i0+2));
							progress.setProgress(val);

							if(val==100)
							{
								progress.dismiss();
								progress = null;
							}
						}
						break;

					case 'H':
						// An 'H' entry always consumes the rest of the reply. The hex code is read
						// from the four characters at index 2, so 'H' must be the first entry.
						i = str.length();
						if(str.length()>=5)
						{
							wert = intFromHexString(str.substring(2), 4);
							// Codes 0 to 6 are finish or search reports. They close both dialogs,
							// and codes 1 to 6 then reopen a search dialog naming the update kind;
							// code 0 maps to no resource and leaves nothing open.
							if(wert==0 || (wert>=1 && wert<=6))	//Fertigmeldung ...
							{
								if(alertDialog != null)
									alertDialog.dismiss();
								alertDialog = null;

								if(progress != null)
									progress.dismiss();
								progress = null;

								int resID = 0;
								switch(wert)
								{
									case TELL_UPDATE_SEARCH_APK:	resID = R.string.update_apk;	break;	//im I faehig update apk durchzufuehren?
									case TELL_UPDATE_SEARCH_CFG:	resID = R.string.update_cfg;	break;	//im I faehig update cfg durchzufuehren?
									case TELL_UPDATE_SEARCH_LOGO:		resID = R.string.update_logo;	break;	//im I faehig update logo durchzufuehren?
									case TELL_UPDATE_SEARCH_BG:		resID = R.string.update_BG;		break;	//im I faehig update background durchzufuehren?
									case TELL_UPDATE_SEARCH_FILM:		resID = R.string.update_movie;	break;	//im I faehig update film durchzufuehren?
									case TELL_UPDATE_SEARCH_ANIM:	resID = R.string.update_anim;	break;	//im I faehig update animation durchzufuehren?
								}

								if(resID != 0)
								{
									// Dialog oeffnen
									LinearLayout	ll = new LinearLayout(myActivity);
									ll.setOrientation(LinearLayout.VERTICAL);	//HORIZONTAL ODER VERTICAL

									TextView tv = new TextView(myActivity);
									String txt = myActivity.getResources().getString(R.string.update_header_search) + " (";
									txt += myActivity.getResources().getString(resID) + ")";

									ll.addView(tv);
									tv.setText(txt);

									if(alertDialog == null)
										alertDialog = new AlertDialog.Builder(myActivity).create();
									alertDialog.setTitle(myActivity.getResources().getString(R.string.di_update_title));
									alertDialog.setView(ll);
									alertDialog.show();
								}
								// continue skips the break, but the loop still ends because i
								// already equals the length.
								continue;
							}

							// Progress codes 11 to 16 are followed by blank-separated numbers, and
							// atoi at each blank reads the number after it. vals[0] and vals[3]
							// are read for every code, so at least four numbers must follow. For
							// example, "CH000F 40 2 5 60" is film progress 40 with secondary
							// progress 60 and the note "(2 / 5)".
							if(wert>=TELL_UPDATE_PROGRESS_APK && wert<=TELL_UPDATE_PROGRESS_ANIM)
							{
								// values separated by blanks
								int	numBlanks = 0;
								for(int j=i0; j<str.length(); j++)
								{
									if(str.charAt(j) == ' ')
										numBlanks++;
								}
								int	vals[] = new int[numBlanks];
								int valsFound = 0;
								for(int j=i0; j<str.length(); j++)
								{
									if(str.charAt(j) == ' ')
										vals[valsFound++] = atoi(str.substring(j));
								}

								if(progress == null)
								{
									progress = new ProgressDialog(myActivity);
									progress.setMax(100);
									progress.setProgress(0);
									progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
									progress.setTitle(myActivity.getResources().getString(R.string.update_download_title));	//"Update downloading"
									progress.setIndeterminate(false);
									progress.setCanceledOnTouchOutside(false);
								}

								String txt = myActivity.getResources().getString(R.string.update_header_download);
								int	resID;

								if(wert == TELL_UPDATE_PROGRESS_APK)	resID = R.string.update_apk;
								else if(wert == TELL_UPDATE_PROGRESS_CFG) resID = R.string.update_cfg;
								else if(wert == TELL_UPDATE_PROGRESS_LOGO) resID = R.string.update_logo;
								else if(wert == TELL_UPDATE_PROGRESS_BG)	resID = R.string.update_BG;
								else if(wert == TELL_UPDATE_PROGRESS_FILM) resID = R.string.update_movie;
								else if(wert == TELL_UPDATE_PROGRESS_ANIM) resID = R.string.update_anim;
								else	resID = 0;

								txt =  txt.replace("[what]", resID==0 ? "" : myActivity.getResources().getString(resID));

								if(wert == TELL_UPDATE_PROGRESS_FILM)
								{
									progress.setSecondaryProgress(vals[3]);
									txt += String.format(Locale.US," (%d / %d)", vals[1], vals[2]);
								}

								progress.setMessage(txt);
								// The dialog is shown before the progress is set and is dismissed
								// once the main value reaches 100 or more, which frees the shared
								// slot.
								progress.show();
								progress.setProgress(vals[0]);
								progress.setSecondaryProgress(vals[3]);

								if(vals[0]>=100)
								{
									progress.dismiss();
									progress = null;
								}
							}
						}
						break;
					default:
						break;
				}
			}
		}
	}


	// ======================================================================================================
	// ======================================================================================================
	class Parameter extends LinearLayout
	{
		LinearLayout ll = new LinearLayout(myActivity);
		TextView tvName = new TextView(myActivity);
		TextView tvWert = new TextView(myActivity);
		int intWert = 0;
		String strWert = null;
		int min,max,step;

		public Parameter()
		{
			super(myActivity);
		}
		/**
		 * Sets the name at 1.2 times and the value at 0.9 times the name view's default text size.
		 * Both TextViews forward taps to the same listener, and a null listener leaves the row
		 * inert. The value text gets four leading blanks, which receivString repeats when it
		 * rewrites tvWert.
		 */
		View GetView(String Name, String Wert, final View.OnClickListener listener)
		{
			ll.setOrientation(LinearLayout.VERTICAL);

			tvName.setText("  " + Name);
			float ts = tvName.getTextSize();
			tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, 1.2f*ts);
			if(listener!=null)
				tvName.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v)
					{
						listener.onClick(v);
					}
				});
			ll.addView(tvName);

			tvWert.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.9f*ts);
			tvWert.setText("    " + Wert);
			if(listener!=null)
				tvWert.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v)
					{
						listener.onClick(v);
					}
				});
			ll.addView(tvWert);
			return ll;
		}
	};




	// ======================================================================================================
	// ======================================================================================================
	OnClickListener clickSpiegel = new OnClickListener()
	{
		// Opens a switch set from the cached mirror flag, and OK sends "CM1" or "CM0".
		// spiegeln.intWert is not changed here; only an 'M' entry in receivString updates it.
		public void onClick(View v)
		{
		LinearLayout	ll = new LinearLayout(myActivity);
		ll.setOrientation(LinearLayout.VERTICAL);	//HORIZONTAL ODER VERTICAL

		final Switch sw = new Switch(myActivity);
			sw.setChecked(spiegeln.intWert==1);
			sw.setText(myActivity.getResources().getString(R.string.ls_mirror2));
			ll.addView(sw);

			new AlertDialog.Builder(myActivity)
				.setTitle(myActivity.getResources().getString(R.string.ls_mirror))
				.setView(ll)
				.setPositiveButton(myActivity.getResources().getString(R.string.ok), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						myActivity.send(String.format("CM%d\r\n",(sw.isChecked()==true)?1:0));
					}
				})
				.setNegativeButton(myActivity.getResources().getString(R.string.cancel), null)
				.show();
		}
	};

	// ======================================================================================================
	// ======================================================================================================
	OnClickListener clickDistance = new OnClickListener()
	{
		public void onClick(View v)
		{
		LinearLayout ll = new LinearLayout(myActivity);
		ll.setOrientation(LinearLayout.VERTICAL);

		final NumberPicker pick = new NumberPicker(myActivity);
		int	num;
		int[] werte;

			// Types 2, 16 and 32 offer 200 to 1200 cm in steps of 10 (101 values). Types 4, 8, 128
			// and 256 offer 20 to 60 cm in steps of 1 and then 75 to 300 cm in steps of 25. Type 4
			// alone adds 350 to 600 cm in steps of 50 (57 values). Every other type offers 300 to
			// 700 cm in steps of 10.
			switch(myActivity.myVAS.devType)
			{
				case 2:
				case 16:
				case 32:
					num = 101;
					werte = new int[num];
					werte[0] = 200;
					for(int i=1; i<num; i++)
						werte[i] = werte[i-1]+10;
					break;

				case 4:
				case 8:
				case 128:
				case 256:
					num = 51;
					werte = new int[57];

					werte[0] = 20;
					for(int i=1; i<num; i++)
						werte[i] = werte[i-1]+1;
					// The fine steps first run up to index 50; index 50 is then overwritten with
					// 300 and filled downwards in steps of 25, so index 41 ends at 75 and index 40
					// keeps 60.
					werte[50] = 300;
					for(int i=num-2; i>40; i--)
						werte[i] = werte[i+1]-25;

					if(myActivity.myVAS.devType == 4)
					{
						for(int i=num; i<57; i++)
							werte[i] = werte[i-1]+50;
						num = num + 6;
					}
					break;

				default:
					num = 41;
					werte = new int[num];

					werte[0] = 300;
					for(int i=1; i<num; i++)
						werte[i] = werte[i-1]+10;
					break;
			}

			pick.setMinValue(0);
			pick.setMaxValue(num-1);
			String[] vals = new String[num];
			for(int i=0; i<num; i++)
				vals[i] = String.format("%d cm",werte[i]);
			pick.setWrapSelectorWheel(false);
			pick.setDisplayedValues(vals);
			int i;
			// Preselects the first entry that is at least the current distance, or the last entry
			// if none is. For example, 450 cm on type 2 selects index 25.
			for(i=0; distance.intWert>werte[i] && i<num-1; i++);
			pick.setValue(i);
			ll.addView(pick);

			new AlertDialog.Builder(myActivity)
				.setTitle(myActivity.getResources().getString(R.string.ls_distance))
				.setView(ll)
				.setPositiveButton(myActivity.getResources().getString(R.string.ok), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						String[] werte = pick.getDisplayedValues();

						// atoi reads the number off the displayed text, so "450 cm" gives 450,
						// which is sent as "CD0450".
						distance.intWert = atoi(werte[pick.getValue()]);
						myActivity.send(String.format("CD%04d\r\n",distance.intWert));

						// Type 2 then works out which acuity range the screen covers at this
						// distance. The pixel pitch is 25.4 × inches / diagonal in pixels. The
						// smallest acuity comes from a symbol a fifth of the short side minus a
						// 0.5° border, and the largest from a 2-pixel detail. Both are matched
						// against millivisusListi, which holds the visusList entries in
						// thousandths.
						if(myActivity.myVAS.devType == 2)
						{
						int[]	millivisusListi = {50,63,80,100,125,160,200,250,320,400,500,630,800,1000,1250,1600,2000};
						String[] visusList = {"0.05","0.063","0.08","0.1","0.125","0.16","0.2","0.25","0.32","0.4","0.5","0.63","0.8","1.0","1.25","1.6","2.0"};
						int theDistance = distance.intWert*10;
						double thePitch = 25.4*screenSize/Math.sqrt(devicePixelSize.x*devicePixelSize.x+devicePixelSize.y*devicePixelSize.y);
						int randPx = (int)(theDistance*Math.tan(0.008726646259971648) / thePitch);	// tan(0.5 degrees)

						// For example, at 24", 1920 × 1080 and 200 cm, the pitch is 0.2767 mm and
						// the border is 63 px, so the symbol is (1080 − 126) / 5 × 0.2767 = 52.8
						// mm. That is 1.51°, giving a minimum of 11, so index 0 is "0.05".
						double sizeMm = (Math.min(devicePixelSize.y,devicePixelSize.x) - 2*randPx)/5.0 * thePitch;
						double w = 2*Math.atan(sizeMm/2/theDistance) * 360 / (2*Math.PI);
						int milliVisusMin = (int)(1000.0/(60.0*w));

						int visusMinI;
							for(visusMinI=0; milliVisusMin>millivisusListi[visusMinI]; visusMinI++);

						double sizePx = 2;
						sizeMm = sizePx * thePitch;
						w = 2*Math.atan(sizeMm/2/theDistance) * 360 / (2*Math.PI);
						// Continuing that example, 2 px is 0.0159°, so round(10.51) × 100 = 1100.
						// The downward scan stops at index 13 ("1.0"), which is below the end of
						// the table, so the hint is shown.
						int milliVisusMax = (int)Math.round(10.0/(60.0*w)) * 100;

						int visusMaxI;
							for(visusMaxI=millivisusListi.length-1; milliVisusMax<millivisusListi[visusMaxI]; visusMaxI--);

							if(visusMinI>0 || visusMaxI<millivisusListi.length-1)	//macht nur Sinn, wenn es eine Erweiterung gab ...
							{
								String s = myActivity.getResources().getString(R.string.ls_distance_visus);

								s = s.replace("{min}", visusList[visusMinI]);
								s = s.replace("{max}", visusList[visusMaxI]);

								Hinweis(null,s);
							}
						}
					}
				})
				.setNegativeButton(myActivity.getResources().getString(R.string.cancel), null)
				.show();
		}
	};

	// ======================================================================================================
	// ======================================================================================================
	OnClickListener clickScreensaver = new OnClickListener()
	{
		// The picker always lists none and logo. Photo and slide are added when tests 22100 and
		// 22200 have RegState <= 'b', or in demo mode. The current type is preselected by matching
		// its label text. On OK, the chosen label is mapped back to 0 to 3 and sent as "CST" plus
		// 3 digits.
		public void onClick(View v)
		{
		LinearLayout ll = new LinearLayout(myActivity);
		ll.setOrientation(LinearLayout.VERTICAL);

		final NumberPicker pick = new NumberPicker(myActivity);
		String resVal[] = new String[4];

		resVal[0] = myActivity.getResources().getString(R.string.ds_scrs_none);
		resVal[1] = myActivity.getResources().getString(R.string.ds_scrs_Logo);
		resVal[2] = myActivity.getResources().getString(R.string.ds_scrs_Foto);
		resVal[3] = myActivity.getResources().getString(R.string.ds_scrs_Slide);

		// Number of pickers (depending on the installed licenses)
		int num = 4;
		if(myActivity.tMngr.getTest(22100).RegState>'b' && !myActivity.SWITCH_DEMO_MODE)
			num--;
		if(myActivity.tMngr.getTest(22200).RegState>'c' && !myActivity.SWITCH_DEMO_MODE)
			num--;

		String pickerVal[] = new String[num];
		int pickerIndex = 0;
		pickerVal[0] = resVal[0];	//none
		pickerVal[1] = resVal[1];	//logo
		num = 2;
		if(myActivity.tMngr.getTest(22100).RegState<='b' || myActivity.SWITCH_DEMO_MODE)
			pickerVal[num++] = resVal[2];	//foto
		if(myActivity.tMngr.getTest(22200).RegState<='b' || myActivity.SWITCH_DEMO_MODE)
			pickerVal[num++] = resVal[3];	//slide

		pick.setMinValue(0);
		pick.setMaxValue(num-1);
		pick.setWrapSelectorWheel(false);
		pick.setDisplayedValues(pickerVal);

		// screensaverTyp.intWert must be 0 to 3 because it indexes resVal. If its label is not in
		// the list, the picker stays at index 0.
		for(int i=0; i<num; i++)
			if((resVal[screensaverTyp.intWert]).equals(pickerVal[i]))
				pickerIndex = i;

		pick.setValue(pickerIndex);
		ll.addView(pick);

		new AlertDialog.Builder(myActivity)
			.setTitle(myActivity.getResources().getString(R.string.ds_bildschirmschoner))
			.setView(ll)
			.setPositiveButton(myActivity.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which)
				{
					String s = pick.getDisplayedValues()[pick.getValue()];

					if(s.equals(myActivity.getResources().getString(R.string.ds_scrs_none)))	screensaverTyp.intWert = 0;
					else if(s.equals(myActivity.getResources().getString(R.string.ds_scrs_Logo)))	screensaverTyp.intWert = 1;
					else if(s.equals(myActivity.getResources().getString(R.string.ds_scrs_Foto)))	screensaverTyp.intWert = 2;
					else if(s.equals(myActivity.getResources().getString(R.string.ds_scrs_Slide)))	screensaverTyp.intWert = 3;

					myActivity.send(String.format("CST%03d\r\n",screensaverTyp.intWert));
				}
			})
			.setNegativeButton(myActivity.getResources().getString(R.string.cancel), null)
			.show();
		}
	};

	// ======================================================================================================
	// ======================================================================================================
	OnClickListener clickScreensaverZeit = new OnClickListener()
	{
		// Offers 15 entries: never, then 2 to 28 minutes in steps of 2. The current value divided
		// by 2 is preselected, so 7 minutes selects 6. On OK, 10 minutes is sent as "CSZ010".
		public void onClick(View v)
		{
		LinearLayout ll = new LinearLayout(myActivity);
		ll.setOrientation(LinearLayout.VERTICAL);

		final NumberPicker pick = new NumberPicker(myActivity);
		int num = 15;
		pick.setMinValue(0);
		pick.setMaxValue(num-1);
		String vals[] = new String[num];
		vals[0] = myActivity.getResources().getString(R.string.never);
		for(int i=1; i<num; i++)
			vals[i] = String.format("%d %s", i*2, myActivity.getResources().getString(R.string.ds_minutes));
		pick.setWrapSelectorWheel(false);
		pick.setDisplayedValues(vals);
		int i = screensaverZeit.intWert/2;
		if(i>0 && i<num)
			pick.setValue(i);

		ll.addView(pick);

		new AlertDialog.Builder(myActivity)
			.setTitle(myActivity.getResources().getString(R.string.ds_bildschirmschoner))
			.setView(ll)
			.setPositiveButton(myActivity.getResources().getString(R.string.ok), new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					screensaverZeit.intWert = pick.getValue()*2;
					screensaverZeit.strWert = (pick.getValue()==0)?
							myActivity.getResources().getString(R.string.never):
								(String.format("%d %s", pick.getValue()*2, myActivity.getResources().getString(R.string.ds_minutes)));

					myActivity.send(String.format("CSZ%03d\r\n",screensaverZeit.intWert));
				}
			})
			.setNegativeButton(myActivity.getResources().getString(R.string.cancel), null)
			.show();
		}
	};

	// ======================================================================================================
	// ======================================================================================================
	OnClickListener clickdunkelZeit = new OnClickListener()
	{
		// Offers 18 entries: never, then 5 to 85 minutes in steps of 5. OK sends "CSA" with the
		// minutes as 3 digits, so 30 minutes becomes "CSA030".
		public void onClick(View v)
		{
		LinearLayout ll = new LinearLayout(myActivity);
		ll.setOrientation(LinearLayout.VERTICAL);

		final NumberPicker pick = new NumberPicker(myActivity);
		int num = 18;
		pick.setMinValue(0);
		pick.setMaxValue(num-1);
		String vals[] = new String[num];
		vals[0] = myActivity.getResources().getString(R.string.never);
		for(int i=1; i<num; i++)
			vals[i] = String.format("%d %s",i*5, myActivity.getResources().getString(R.string.ds_minutes));
		pick.setWrapSelectorWheel(false);
		pick.setDisplayedValues(vals);
		int i = dunkelZeit.intWert/5;
		if(i>0 && i<num)
			pick.setValue(i);

		ll.addView(pick);

		new AlertDialog.Builder(myActivity)
			.setTitle(myActivity.getResources().getString(R.string.ds_dunkelzeit))
			.setView(ll)
			.setPositiveButton(myActivity.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dunkelZeit.intWert = pick.getValue()*5;
					dunkelZeit.strWert = (pick.getValue()==0)?
							myActivity.getResources().getString(R.string.never):
								(String.format("%d %s", pick.getValue()*5, myActivity.getResources().getString(R.string.ds_minutes)));

					myActivity.send(String.format("CSA%03d\r\n",dunkelZeit.intWert));
				}
			})
			.setNegativeButton(myActivity.getResources().getString(R.string.cancel), null)
			.show();
		}
	};

	// ======================================================================================================
	// ======================================================================================================
	OnClickListener clickstandbyZeit = new OnClickListener()
	{
		// Offers 37 entries: never, then 5 to 180 minutes. The firmware check runs only when OK is
		// pressed, so an older device still sees the picker but nothing is sent.
		public void onClick(View v)
		{
		LinearLayout ll = new LinearLayout(myActivity);
		ll.setOrientation(LinearLayout.VERTICAL);
		final NumberPicker pick = new NumberPicker(myActivity);
		int num = 37;
		pick.setMinValue(0);
		pick.setMaxValue(num-1);
		String vals[] = new String[num];
		vals[0] = myActivity.getResources().getString(R.string.never);
		for(int i=1; i<num; i++)
			vals[i] = String.format("%d %s", i*5, myActivity.getResources().getString(R.string.ds_minutes));
		pick.setWrapSelectorWheel(false);
		pick.setDisplayedValues(vals);
		int i = standbyZeit.intWert/5;
		if(i>0 && i<num)
			pick.setValue(i);
		ll.addView(pick);
		new AlertDialog.Builder(myActivity)
			.setTitle(myActivity.getResources().getString(R.string.ds_standbyzeit))
			.setView(ll)
			.setPositiveButton(myActivity.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if(CheckVersion(1, 24, true))
					{
						standbyZeit.intWert = pick.getValue()*5;
						standbyZeit.strWert = (pick.getValue()==0)?
								myActivity.getResources().getString(R.string.never):
									(String.format("%d %s", pick.getValue()*5, myActivity.getResources().getString(R.string.ds_minutes)));
						myActivity.send(String.format("CSO%03d\r\n",standbyZeit.intWert));
					}
				}
			})
			.setNegativeButton(myActivity.getResources().getString(R.string.cancel), null)
			.show();
		}
	};

	// ======================================================================================================
	// ======================================================================================================
	OnClickListener clickStandardAnzeige = new OnClickListener()
	{
		// Needs firmware 1.9. OK sends "CA1" with no payload, and the row text changes only when
		// an 'A2' entry later arrives in receivString.
		public void onClick(View v)
		{
			if(CheckVersion(1, 9, true))
			{
				LinearLayout ll = new LinearLayout(myActivity);
				ll.setOrientation(LinearLayout.VERTICAL);
				TextView tv = new TextView(myActivity);
				tv.setText("\n" + myActivity.getResources().getString(R.string.ds_default_set) + "\n");
				ll.addView(tv);
				new AlertDialog.Builder(myActivity)
						.setTitle(R.string.ds_default)
						.setView(ll)
						.setPositiveButton(myActivity.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								myActivity.send("CA1");
							}
						})
						.setNegativeButton(myActivity.getResources().getString(R.string.cancel), null)
						.show();
			}
		}
	};

	// ======================================================================================================
	// ======================================================================================================
	OnClickListener clickRandomMode = new OnClickListener()
	{
		// Needs firmware 1.33. The picker index 0 to 2 is both the cached mode and the digit sent
		// after "CR".
		public void onClick(View v)
		{
			if(CheckVersion(1, 33, true))
			{
				LinearLayout ll = new LinearLayout(myActivity);
				ll.setOrientation(LinearLayout.VERTICAL);
				final NumberPicker pick = new NumberPicker(myActivity);

				String resVal[] = new String[3];
				resVal[0] = myActivity.getResources().getString(R.string.ds_randomize_never);	//never
				resVal[1] = myActivity.getResources().getString(R.string.ds_randomize_onOK);	//ok
				resVal[2] = myActivity.getResources().getString(R.string.ds_randomize_always);	//always

				pick.setMinValue(0);
				pick.setMaxValue(2);
				pick.setWrapSelectorWheel(false);
				pick.setDisplayedValues(resVal);
				pick.setValue(randomMode.intWert);

				ll.addView(pick);

				new AlertDialog.Builder(myActivity)
						.setTitle(myActivity.getResources().getString(R.string.ds_randomize))
						.setView(ll)
						.setPositiveButton(myActivity.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								randomMode.intWert = pick.getValue();
								myActivity.send(String.format("CR%d\r\n", randomMode.intWert));
							}
						})
						.setNegativeButton(myActivity.getResources().getString(R.string.cancel), null)
						.show();
			}
		}
	};

	// ======================================================================================================
	// ======================================================================================================
	OnClickListener clickWhitebreak = new OnClickListener()
	{
		// Needs firmware 1.33. OK sends "CW1" or "CW0", and whiteBreak.intWert changes only
		// through a 'W' entry.
		public void onClick(View v)
		{
			if(CheckVersion(1, 33, true))
			{
				LinearLayout ll = new LinearLayout(myActivity);
				ll.setOrientation(LinearLayout.VERTICAL);
				final Switch sw = new Switch(myActivity);
				sw.setChecked(whiteBreak.intWert == 1);
				sw.setText(myActivity.getResources().getString(R.string.ds_whitebreak2));
				ll.addView(sw);
				new AlertDialog.Builder(myActivity)
						.setTitle(myActivity.getResources().getString(R.string.ds_whitebreak))
						.setView(ll)
						.setPositiveButton(myActivity.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								myActivity.send(String.format("CW%d\r\n", (sw.isChecked() == true) ? 1 : 0));
							}
						})
						.setNegativeButton(myActivity.getResources().getString(R.string.cancel), null)
						.show();
			}
		}
	};

	// ======================================================================================================
	// ======================================================================================================
	OnClickListener clickColorFilter = new View.OnClickListener()
	{
		// Each colour editor first sends "CC" plus its type digit plus 1, then opens
		// CfgColorCalibration on a copy of the matching array. The same pattern with 2 saves, and
		// Cancel sends "CC01".
		public void onClick(View v)
		{
			if(CfgDevice.this.CheckVersion(1, 8, true))
			{
				CfgDevice.this.myActivity.send("CC11");	//request data
				new CfgColorCalibration(CfgColorCalibration.TYPE_RG,hslFilter);
			}
		}
	};

	// ======================================================================================================
	// ======================================================================================================
	OnClickListener clickColorBibal = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			if(CfgDevice.this.CheckVersion(1, 8, true))
			{
				CfgDevice.this.myActivity.send("CC21");	//request data
				new CfgColorCalibration(CfgColorCalibration.TYPE_BB,hslBiBal);
			}
		}
	};

	// ======================================================================================================
	// ======================================================================================================
	OnClickListener clickColorColor = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			if(CfgDevice.this.CheckVersion(1, 8, true))
			{
				CfgDevice.this.myActivity.send("CC31");	//request data
				new CfgColorCalibration(CfgColorCalibration.TYPE_SONST,hslColor);
			}
		}
	};

	// ======================================================================================================
	// ======================================================================================================
	OnClickListener clickFotoAdjust = new View.OnClickListener()
	{
		// Converts the stored gamma in hundredths into the slider position p, the first p where
		// 10^((p − 100) / 100) >= gamma, which is the inverse of save(). For example, gamma 1.00
		// gives p = 100, and gamma 2.00 gives p = 131, because 10^0.30 = 1.995 is still below 2.
		// fotoAdjust[2] is overwritten in place with p.
		public void onClick(View v)
		{
			if(CfgDevice.this.CheckVersion(1, 8, true))
			{
			double gamma;

				CfgDevice.this.myActivity.send("F1");	//request data
				gamma = (double)fotoAdjust[2]/100;
				fotoAdjust[2] = 0;
				while(Math.pow(10,(fotoAdjust[2]-100)/100.0) < gamma)
					fotoAdjust[2]++;
				new CfgColorCalibration(CfgColorCalibration.TYPE_HKG,fotoAdjust);
			}
		}
	};

	// ======================================================================================================
	// ======================================================================================================
	OnClickListener clickColorMKH = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			if(CfgDevice.this.CheckVersion(1, 8, true))
			{
			// Passes colour and size. A size of -1 makes the calibration dialog leave out the size
			// slider.
			int[]	ha = {mkhRahmenfarbe,mkhRahmenGröße};
				new CfgColorCalibration(CfgColorCalibration.TYPE_MKH,ha);
			}
		}
	};

	// ======================================================================================================
	// ======================================================================================================
	OnLongClickListener clickScreenSize = new OnLongClickListener() {
		// Needs firmware 1.15. The picker offers 5 to 80 inches with centimetres shown, and
		// preselects the current size. Separation radio buttons appear only for a licensed line
		// mode on types 16, 32 and 2; their IDs are the SEP codes, so the checked ID is the mode
		// itself. OK sends "CSS" with millimetres, where 24" gives "CSS0609", and "CSX" with used
		// × 100 + licensed.
		public boolean onLongClick(View arg0)
		{
			if(CfgDevice.this.CheckVersion(1, 15, true))
			{
				LinearLayout ll = new LinearLayout(myActivity);
				ll.setOrientation(LinearLayout.VERTICAL);
				final NumberPicker pick = new NumberPicker(myActivity);
				int num = 76;
				pick.setMinValue(5);
				pick.setMaxValue(80);
				String vals[] = new String[num];
				for(int i=0; i<num; i++)
					vals[i] = String.format("%d\" (%dcm)", 5+i,(int)((5+i)*2.54));
				pick.setWrapSelectorWheel(false);
				pick.setDisplayedValues(vals);
				int i = infoSize.intWert;
				if(i>0 && i<81)
					pick.setValue(i);
				ll.addView(pick);

				RadioGroup rgTrennung = null;

				if(theSepUsed!=-1 && (theSepLic==SEP_RET_GL || theSepLic==SEP_RET_GR) && (myActivity.myVAS.devType==16 || myActivity.myVAS.devType==32 || myActivity.myVAS.devType==2))
				{
				TextView	tvTrennung = new TextView(myActivity);

					tvTrennung.setText(myActivity.getResources().getString(R.string.dis_separation)+":");
					ll.addView(tvTrennung);

					rgTrennung = new RadioGroup(myActivity);
					RadioButton rbRG = new RadioButton(myActivity);
					rbRG.setId(SEP_RG);
					rbRG.setText(myActivity.getResources().getString(R.string.dis_rg));
					rgTrennung.addView(rbRG);
					RadioButton rbZeilen = new RadioButton(myActivity);
					// The line and over buttons take the licensed variant's code, so the ID sent
					// back keeps the left or right variant that is licensed. The over button is
					// only enabled when a side-by-side mode is licensed.
					rbZeilen.setId((theSepLic==SEP_RET_GL)?SEP_RET_GL:SEP_RET_GR);
					rbZeilen.setText(myActivity.getResources().getString(R.string.dis_lines));
					rgTrennung.addView(rbZeilen);
					RadioButton rbÜber = new RadioButton(myActivity);
					rbÜber.setId((theSepLic==SEP_SBS_OR)?SEP_SBS_OR:SEP_SBS_OL);
					rbÜber.setText(myActivity.getResources().getString(R.string.dis_over));
					rbÜber.setEnabled((theSepLic==SEP_SBS_OL) || (theSepLic==SEP_SBS_OR));
					rgTrennung.addView(rbÜber);

					switch(theSepUsed)
					{
						case SEP_RG:	rbRG.toggle();		break;
						case SEP_RET_GL:
						case SEP_RET_GR:rbZeilen.toggle();	break;
						case SEP_SBS_OL:
						case SEP_SBS_OR:rbÜber.toggle();	break;
					}

					ll.addView(rgTrennung);
				}

				final RadioGroup group = rgTrennung;

				new AlertDialog.Builder(myActivity)
						.setTitle(myActivity.getResources().getString(R.string.di_size))
						.setView(ll)
						.setPositiveButton(myActivity.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								infoSize.intWert = pick.getValue();
								myActivity.send(String.format(Locale.US, "CSS%04d\r\n", (int) (infoSize.intWert * 25.4)));

								if (group != null) {
									theSepUsed = group.getCheckedRadioButtonId();
									myActivity.send(String.format(Locale.US, "CSX%04d\r\n", theSepUsed * 100 + theSepLic));
								}
							}
						})
						.setNegativeButton(myActivity.getResources().getString(R.string.cancel), null)
						.show();
				// Returning true consumes the long click; when the version check fails, false is
				// returned.
				return true;
			}
			else
				return false;
		}
	};

	// ======================================================================================================
	// ======================================================================================================
	OnClickListener clickUpdateCheck = new View.OnClickListener()
	{
		// When mBluetoothModul reports an active file transfer, only its hidden progress dialog is
		// shown again. Otherwise, one check runs at a time. Demo mode reports no update. A device
		// with internet is asked with "CU0" and answers in receivString. In all other cases the
		// app fetches a version file itself and compares it with infoSW.strWert.
		public void onClick(View v)
		{
		String fn;

			if(CfgDevice.this.myActivity.mBluetoothModul.isFiletransferActive())
				CfgDevice.this.myActivity.mBluetoothModul.showHiddenProgressdialog();
			else if(!CfgDevice.this.bUpdateCheckActive)
			{
				CfgDevice.this.bUpdateCheckActive = true;
				if(CfgDevice.this.myActivity.SWITCH_DEMO_MODE)
				{
					CfgDevice.this.Hinweis(CfgDevice.this.myActivity.getResources().getString(R.string.di_update_title), CfgDevice.this.myActivity.getResources().getString(R.string.update_unavailable));
					CfgDevice.this.bUpdateCheckActive = false;
				}
				else
				{
					if(CfgDevice.this.bDevHasInternet)
					{
						CfgDevice.this.myActivity.send("CU0");
						// --> the answer arrives as CU0... in receivString
					}
					else
					{
						if(CfgDevice.this.infoSW == null)
							CfgDevice.this.bUpdateCheckActive = false;
						else	//update ueber Netz/Internet
						{
						ConnectivityManager		cm = (ConnectivityManager)CfgDevice.this.myActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
						NetworkInfo				activeNetwork = cm.getActiveNetworkInfo();

							if(activeNetwork!=null && activeNetwork.isConnected())
							{
							int installedMain = getMainVersion(CfgDevice.this.infoSW.strWert);
							int installedSub = getSubVersion(CfgDevice.this.infoSW.strWert);

								// Firmware below 1.10 reads the ".inf" file and newer firmware the
								// ".info" file. For example, "1.9" selects ".inf" and "2.0"
								// selects ".info". The folder depends on devType.
								if(installedMain <= 1 && !(installedMain==1 && installedSub>=10))
								{
									switch(CfgDevice.this.myActivity.myVAS.devType)
									{
										default:
											fn = "http://downloads.vendor.example/Miniphor/Update/Version.inf";
											break;
										case 2:
										case 32:
											fn = "http://downloads.vendor.example/PolaphorBox/Update/Version.inf";
											break;
										case 16:
											fn = "http://downloads.vendor.example/PolaSkop3D/Update/Version.inf";
											break;
									}
								}
								else
								{
									switch(CfgDevice.this.myActivity.myVAS.devType)
									{
										default:
											fn = "http://downloads.vendor.example/Miniphor/Update/Version.info";
											break;
										case 2:
										case 32:
											fn = "http://downloads.vendor.example/PolaphorBox/Update/Version.info";
											break;
										case 16:
											fn = "http://downloads.vendor.example/PolaSkop3D/Update/Version.info";
											break;
									}
								}

								InternetDownload dl = new InternetDownload(fn);
								dl.start();
								while(dl.IsRunning());
								byte[] infoBuffer = dl.GetBuffer();

								if(infoBuffer == null)
								{
									CfgDevice.this.Hinweis(CfgDevice.this.myActivity.getResources().getString(R.string.di_update_title),CfgDevice.this.myActivity.getResources().getString(R.string.update_uncheckable));
									CfgDevice.this.bUpdateCheckActive = false;
								}
								else if(infoBuffer.length == 0)
								{
									CfgDevice.this.Hinweis(CfgDevice.this.myActivity.getResources().getString(R.string.di_update_title),CfgDevice.this.myActivity.getResources().getString(R.string.update_uncheckable));
									CfgDevice.this.bUpdateCheckActive = false;
								}
								else
								{
									// Each byte is widened to a char one by one, so the version
									// text is read as single-byte characters such as "1.35".
									char[] charbuf = new char[infoBuffer.length];
									for(int i=0; i<infoBuffer.length; i++)
										charbuf[i] = (char)infoBuffer[i];
									String sInternetVersion = String.valueOf(charbuf);

									int internetMain = getMainVersion(sInternetVersion);
									int internetSub = getSubVersion(sInternetVersion);

									// Only a strictly newer server version counts. For example,
									// installed 1.24 against server 1.35 is newer, and since 1.24
									// is below 1.27 the user is told to update by hand.
									if(internetMain>installedMain || (internetMain==installedMain && internetSub>installedSub))
									{
										if(installedMain <= 1 && !(installedMain==1 && installedSub>=27))
										{
										String s = String.format(Locale.US, "%s: %s\n%s: %s\n\n%s",
												CfgDevice.this.myActivity.getResources().getString(R.string.update_actv), CfgDevice.this.infoSW.strWert,
												CfgDevice.this.myActivity.getResources().getString(R.string.update_availv), sInternetVersion,
												CfgDevice.this.myActivity.getResources().getString(R.string.update_manual));
											CfgDevice.this.Hinweis(CfgDevice.this.myActivity.getResources().getString(R.string.di_update_title),s);
											CfgDevice.this.bUpdateCheckActive = false;
											return;
										}
										else
										{
										String sf = String.format(Locale.US, "%s\n\n%s: %s\n%s:%s",
												CfgDevice.this.myActivity.getResources().getString(R.string.update_available),
												CfgDevice.this.myActivity.getResources().getString(R.string.update_actv), CfgDevice.this.infoSW.strWert,
												CfgDevice.this.myActivity.getResources().getString(R.string.update_availv), sInternetVersion);

											new AlertDialog.Builder(CfgDevice.this.myActivity)
												.setTitle(CfgDevice.this.myActivity.getResources().getString(R.string.di_update_title))
												.setMessage(sf)
												.setPositiveButton(CfgDevice.this.myActivity.getResources().getString(R.string.yes), new DialogInterface.OnClickListener()
												{
													public void onClick(DialogInterface dialog, int id)
													{
													String fn2;

														switch(CfgDevice.this.myActivity.myVAS.devType)
														{
															default:
																fn2 = "http://downloads.vendor.example/Miniphor/Update/Miniphor.apk";
																break;
															case 2:
															case 32:
																fn2 = "http://downloads.vendor.example/PolaphorBox/Update/Polaphor.apk";
																break;
															case 16:
																fn2 = "http://downloads.vendor.example/PolaSkop3D/Update/PolaSkop3D.apk";
																break;
														}

														// The app file is downloaded to the transfer file
														// name that mBluetoothModul gives for IDs 100 and 0.
														// The result is reported to mHandler as
														// DOWNLOAD_COMPLETE with PARAM_DOWNLOAD_APK.
														InternetDownload apkLoad = new InternetDownload(fn2, CfgDevice.this.myActivity.mBluetoothModul.getTransferFilename((byte)100,(byte)0));

														progress = new ProgressDialog(CfgDevice.this.myActivity);
														progress.setMax(100);
														progress.setProgress(0);
														progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
														progress.setCancelable(false);
														progress.setTitle("Download");
														progress.setIndeterminate(false);
														progress.setCanceledOnTouchOutside(false);
														progress.setButton(ProgressDialog.BUTTON_NEUTRAL, CfgDevice.this.myActivity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
															public void onClick(DialogInterface dialog, int which) {
																progress.dismiss();
																apkLoad.cancel();
																bUpdateCheckActive = false;
															}
														});
														progress.show();	//show progressbar

														apkLoad.progressDialog = progress;
														apkLoad.msgHandler = myActivity.mHandler;
														apkLoad.msg2Send = MESSAGE.DOWNLOAD_COMPLETE;
														apkLoad.msgParam = MESSAGE.PARAM_DOWNLOAD_APK;
														apkLoad.start();    //start the update

														// The flag is cleared as soon as the download
														// starts, not when it finishes.
														CfgDevice.this.bUpdateCheckActive = false;
													}
												})
												.setNegativeButton(CfgDevice.this.myActivity.getResources().getString(R.string.no), new DialogInterface.OnClickListener()
												{
													public void onClick(DialogInterface dialog, int id) {
														bUpdateCheckActive = false;
													}
												})
												.show();
											return;
										}
									}

									// Reached when the server version is not newer.
									CfgDevice.this.Hinweis(CfgDevice.this.myActivity.getResources().getString(R.string.di_update_title),
										CfgDevice.this.myActivity.getResources().getString(R.string.update_unavailable) +
												CfgDevice.this.myActivity.getResources().getString(R.string.update_noMediaChecked));
									CfgDevice.this.bUpdateCheckActive = false;
								}
							}
							else
							{
								CfgDevice.this.Hinweis(CfgDevice.this.myActivity.getResources().getString(R.string.di_update_title),CfgDevice.this.myActivity.getResources().getString(R.string.di_update_nointernet));
								CfgDevice.this.bUpdateCheckActive = false;
							}
						}
					}
				}
			}
		}
	};

	// ======================================================================================================
	// ======================================================================================================
	public class CfgColorCalibration
	{
		// calibration type
		public static final int TYPE_NOT_SET	= 0;
		/**
		 * The type number is also the digit after "CC" in the preview and save commands.
		 */
		public static final int TYPE_RG			= 1;
		public static final int TYPE_BB			= 2;
		public static final int TYPE_SONST		= 3;
		public static final int TYPE_MKH		= 4;
		public static final int TYPE_HKG		= 5;

		// indices into hsv
		public static final int RH				= 0;
		public static final int RS				= 1;
		public static final int RV				= 2;
		public static final int LH				= 3;
		public static final int LS				= 4;
		public static final int LV				= 5;
		public final int BG						= 6;
		public final int BG_MAX					= 255;

		// Eye
		public static final int RIGHT			= 0;
		public static final int LEFT			= 1;
		public static final int H_MAX			= 359;
		public static final int V_MAX			= 255;

		// hue offsets (right, left eye); hues are kept in SHIFT..SHIFT+359
		public final int[]		SHIFT			= {180,300};

		/**
		 * time and factor drive RepeatOnLongClickListener. All buttons of one dialog share them.
		 */
		float factor;
		int	time;
		float ts;
		final float scale = 1.0f;
		final float scaleEye = 1.5f * scale;
		final float scaleName = 1.2f * scale;
		final float scaleWert = 0.9f * scale;
		/**
		 * Replaced in the constructor by an array of the caller's length, so 6, 7, 2 or 3 entries.
		 */
		int[]		hsv = new int[9];
		public int	type = TYPE_NOT_SET;
		/**
		 * Value labels of single-value rows, indexed by the hsv position they show; the colour
		 * rows use hue and val instead.
		 */
		TextView[]	txtViews = new TextView[9];

		TextView[]	val = new TextView[2];
		TextView[]	hue = new TextView[2];

		SeekBar[]	sbh = new SeekBar[2];
		VerticalSeekBar[]	vsbl = new VerticalSeekBar[2];
		/**
		 * Seekbars of single-value rows, indexed by hsv position. sbbgMinVal stores each row's MIN
		 * so that progress 0 stands for MIN.
		 */
		SeekBar[]	sbbg = new SeekBar[9];	// 0--> bg
		int[]		sbbgMinVal = new int[9];
		/**
		 * Non-null while a long-pressed button is auto-repeating; ReleaseButtonListener clears it.
		 */
		View		longClickedView = null;

		public CfgColorCalibration(int _type, int RL_HSV[])
		{
			type = _type;

			// The values are copied, so the CfgDevice arrays change only when the device's reply
			// passes through receivString.
			hsv = new int[RL_HSV.length];
			for(int i=0; i<RL_HSV.length; i++)
				hsv[i] = RL_HSV[i];

			// Each eye's hue is kept between SHIFT and SHIFT + 359. For example, a right hue of 0
			// becomes 360 and a left hue of 120 becomes 420, and these shifted values are what
			// gets sent.
			if(type == TYPE_RG || type == TYPE_BB)
			{
				if(hsv[0]<SHIFT[0]) hsv[0] = hsv[0]+360;
				if(hsv[3]<SHIFT[1]) hsv[3] = hsv[3]+360;
			}

			int titleID = 0;
			switch(type)
			{
				case TYPE_RG:titleID = R.string.ds_color_rg;		break;
				case TYPE_BB:titleID = R.string.ds_color_bb;	break;
				case TYPE_SONST:titleID = R.string.ds_color_sonst;	break;
				case TYPE_HKG: titleID = R.string.ds_foto_adjust;	break;
				case TYPE_MKH:titleID = R.string.ds_color_mkh;		break;
			}

			LinearLayout ll = new LinearLayout(myActivity);
			ll.setOrientation(LinearLayout.VERTICAL);	//HORIZONTAL ODER VERTICAL
			ll.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

			switch(type)
			{
				case CfgColorCalibration.TYPE_RG:
				case CfgColorCalibration.TYPE_BB:
				case CfgColorCalibration.TYPE_SONST:
					ll.addView(getLinearLayoutEye('R'));

					ll.addView(getSpaceView(2));
					ll.addView(getLinearLayoutEye('L'));

					ll.addView(getSpaceView(2));
					if(type == CfgColorCalibration.TYPE_BB)
					{
						ll.addView(getSingleValueLayout(BG, 0,BG_MAX,R.string.cc_bg));
						ll.addView(getSpaceView(2));
					}
					break;

				case CfgColorCalibration.TYPE_HKG:
					ll.addView(getSingleValueLayout(0, 0,200,R.string.cc_foto_b));
					ll.addView(getSpaceView(2));
					ll.addView(getSingleValueLayout(1, 0,200,R.string.cc_foto_c));
					ll.addView(getSpaceView(2));
					ll.addView(getSingleValueLayout(2, 0,200,R.string.cc_foto_g));
					ll.addView(getSpaceView(2));
					break;

				case CfgColorCalibration.TYPE_MKH:
					// The show-frame switch needs firmware 1.24, and no hint is shown when it is
					// missing.
					if(CheckVersion(1, 24, false))
					{
						ll.addView(getOnOffLayout(CfgColorCalibration.TYPE_MKH));
						ll.addView(getSpaceView(2));
					}
					ll.addView(getSingleValueLayout(RH, 0,BG_MAX,R.string.cc_bg));
					ll.addView(getSpaceView(2));
					// The size slider runs from 270 to 350 and appears only once a size is known.
					// While the frame is hidden, both the colour slider sbbg[0] and the size
					// slider sbbg[1] are disabled.
					if(mkhRahmenGröße!=-1)
					{
						ll.addView(getSingleValueLayout(RS, 270,350,R.string.cc_framesize));
						ll.addView(getSpaceView(2));
						sbbg[0].setEnabled(mkhRahmenZeigen);
						if(sbbg[1] != null)
							sbbg[1].setEnabled(mkhRahmenZeigen);
					}
					break;
			}

			// Sets the initial slider positions. Any position that changes fires its listener, and
			// so a preview command, while the dialog is still being built.
			refreshSeekBars();

			ScrollView	sv = new ScrollView(myActivity);
			sv.addView(ll);

			new AlertDialog.Builder(myActivity)
				.setTitle(titleID)
				.setView(sv)
				.setPositiveButton(myActivity.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
					// Saves, then rereads all values so the rows in the main dialog show the
					// device's new state.
					public void onClick(DialogInterface dialog, int which) {
						save();
						myActivity.send("C?");
					}
				})
				.setNeutralButton(myActivity.getResources().getString(R.string.defaults), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Writes fixed presets and saves them at once. Colour types get right hue
						// 0 and left hue 120, both with saturation 255; value is 140 and 120 for
						// RG and 255 otherwise, and the bibal background is 50. The frame gets
						// colour 127 and size 320 when a size exists, and photo adjust gets 100
						// for each value.
						switch(type)
						{
							case TYPE_RG:
							case TYPE_BB:
							case TYPE_SONST:
								hsv[RH] = 0;	hsv[RS] = 255;
								hsv[RV] = (type==TYPE_RG)?140:255;
								hsv[LH] = 120;	hsv[LS] = 255;
								hsv[LV] = (type==TYPE_RG)?120:255;
								if(hsv.length>BG)
									hsv[BG] = 50;
								break;
							case TYPE_MKH:
								mkhRahmenZeigen = true;
								hsv[RH] = 127;
								if(hsv[RS]!=-1)
									hsv[RS] = 320;
								break;

							case TYPE_HKG:
								hsv[RH] = 100;
								hsv[RS] = 100;
								hsv[RV] = 100;
								break;
						}

						save();
						myActivity.send("C?");
					}
				})
				.setNegativeButton(myActivity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Cancel sends no saved values; it only sends "CC01".
						myActivity.send("CC01");	//request data
					}
				})
				.show();
		}

		/**
		 * Appends each hsv value as 3 digits after "CC<type>2". Photo adjust uses "CF2" instead,
		 * and its gamma position is converted to hundredths first, capped at 999. For example, p =
		 * 131 gives 2.04, which is sent as 204, and hsv[2] keeps that converted value afterwards.
		 * The frame type skips -1 entries and sends size 0 while the frame is hidden, so colour
		 * 128 with size 320 hidden gives "CC42128000".
		 */
		void save()
		{
		String sndStrg;

			if(type == TYPE_HKG)
			{
				sndStrg = "CF2";
				double gamma = Math.pow(10,(hsv[2]-100)/100.0);
				if(gamma > 9.98)		// Max-Value for 3-Digits and unsigned
					gamma = 9.99;
				hsv[2] = (int)(100 * gamma);
			}
			else
				sndStrg = String.format("CC%01d2", type);

			if(type == TYPE_MKH)
			{
				for(int i=0; i<hsv.length; i++)
				{
					if(hsv[i] != -1)
						sndStrg += String.format("%03d", (!mkhRahmenZeigen && i==1)?0:hsv[i]);
				}
			}
			else
			{
				for(int i=0; i<hsv.length; i++)
					sndStrg += String.format("%03d", hsv[i]);
			}
			myActivity.send(sndStrg);
		}
		/**
		 * Builds the same format as save() with mode 1 as a preview without changing hsv; photo
		 * adjust uses "CF1" with gamma converted only for sending. It then updates the labels:
		 * bibal shows only the background, photo adjust shows decimals, and the other types show
		 * every existing label. For colour types, the hue labels are the stored hue modulo 360, so
		 * 390 shows as "030 °".
		 */
		void refresh()
		{
		double gamma = 0;
		String sndStrg;

			if(type == TYPE_HKG)
			{
				sndStrg = "CF1";
				gamma = Math.pow(10,(hsv[2]-100)/100.0);
				if(gamma > 9.98)		// Max-Value for 3-Digits and unsigned
					gamma = 9.99;
				sndStrg += String.format("%03d", hsv[0]);
				sndStrg += String.format("%03d", hsv[1]);
				sndStrg += String.format("%03d",(int)(100.0*gamma));
			}
			else
			{
				sndStrg = String.format("CC%01d1", type);

				if(type == TYPE_MKH)
				{
					for(int i=0; i<hsv.length; i++)
					{
						if(hsv[i] != -1)
							sndStrg += String.format("%03d", hsv[i]);
					}
				}
				else
				{
					for(int i=0; i<hsv.length; i++)
						sndStrg += String.format("%03d", hsv[i]);
				}
			}

			myActivity.send(sndStrg);
			if(type == TYPE_BB)
				txtViews[BG].setText(String.format("%03d", hsv[BG]));
			else if(type == TYPE_HKG)
			{
				txtViews[0].setText(String.format("%4.2f", (double)hsv[0]/100));
				txtViews[1].setText(String.format("%4.2f", (double)hsv[1]/100));
				txtViews[2].setText(String.format("%4.2f", gamma));
			}
			else
				for(int i=0; i<9; i++)
					if(txtViews[i]!=null)
						txtViews[i].setText(String.format("%03d", hsv[i]));

			if(type != TYPE_MKH && type != TYPE_HKG)
			{
				hue[RIGHT].setText(String.format("%03d \u00b0", hsv[RH]%360));
				hue[LEFT].setText(String.format("%03d \u00b0", hsv[LH]%360));
				val[RIGHT].setText(String.format("%03d", hsv[RV]));
				val[LEFT].setText(String.format("%03d", hsv[LV]));
			}
		}
		/**
		 * Hue progress is (hue + 360 − SHIFT) % 360, so a right hue of 390 shows at 210. A
		 * single-value slider shows value − MIN, so size 320 with MIN 270 sits at 50. Setting a
		 * progress that differs fires the listener, which stores MIN + progress back and sends a
		 * preview.
		 */
		void refreshSeekBars()
		{
			if(type == TYPE_BB || type==TYPE_SONST || type==TYPE_RG)
			{
				if(sbh[RIGHT] != null)	sbh[RIGHT].setProgress((hsv[RH]+360-SHIFT[0])%360);
				if(sbh[LEFT] != null)	sbh[LEFT].setProgress((hsv[LH]+360-SHIFT[1])%360);
				if(vsbl[RIGHT] != null)	vsbl[RIGHT].setProgress(hsv[RV]);
				if(vsbl[LEFT] != null)	vsbl[LEFT].setProgress(hsv[LV]);
			}

			for(int i=0; i<9; i++)
				if(sbbg[i] != null && hsv.length>=i)
					sbbg[i].setProgress(hsv[i]-sbbgMinVal[i]);
		}

		/**
		 * A blank line whose text height is scale times the default, used as vertical spacing.
		 */
		TextView getSpaceView(float scale)
		{
			TextView spaceView = new TextView(myActivity);
			spaceView.setText(" ");
			float ts1 = spaceView.getTextSize();
			spaceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * ts1);
			return spaceView;
		}
		/**
		 * Makes a text of scale blanks at the default size, used as right-hand margin beside
		 * buttons and sliders.
		 */
		TextView getHorizontalSpaceView(int scale)
		{
			String t = new String();
			TextView spaceView = new TextView(myActivity);
			float ts1 = spaceView.getTextSize();
			spaceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ts1);

			for(int i=0; i<scale; i++)
				t = t + " ";
			spaceView.setText(t);

			return spaceView;
		}

		/**
		 * Builds one eye's controls: 'R' uses the right positions and any other character uses the
		 * left ones. The row holds a title, hue -/label/+ buttons that wrap around, a horizontal
		 * hue slider from 0 to 359, a vertical value slider from 0 to 255, and +/- value buttons
		 * clamped to 0 to 255.
		 */
		LinearLayout getLinearLayoutEye(final char c)
		{
			LinearLayout hll = new LinearLayout(myActivity);
			hll.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			hll.setPadding(10, 10, 10, 10);
			hll.setOrientation(LinearLayout.HORIZONTAL);

			//Inner vll
			LinearLayout inner_vll = new LinearLayout(myActivity);
			inner_vll.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, (float)0.80));
			inner_vll.setOrientation(LinearLayout.VERTICAL);

			//inner horizontal layout (title eye)
			LinearLayout titleLL = new LinearLayout(myActivity);
			titleLL.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, (float)1.0));
			titleLL.setOrientation(LinearLayout.HORIZONTAL);
				TextView eye = new TextView(myActivity);
				ts = eye.getTextSize();
				eye.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleEye * ts);
				eye.setText(c == 'R' ? R.string.cc_red : R.string.cc_green);
				FrameLayout fl = new FrameLayout(myActivity);
				fl.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, (float)1.0));
					TextView tvl = new TextView(myActivity);
					tvl.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleName * ts);
					tvl.setText(String.format("  %s", myActivity.getResources().getText(R.string.cc_l)));
					tvl.setGravity(Gravity.RIGHT);
				fl.addView(tvl);
			titleLL.addView(eye);
			titleLL.addView(fl);

			inner_vll.addView(titleLL);

			//Inner Space View setting
			inner_vll.addView(getSpaceView(3.5f));

			//inner horizontal layout (title view (color))
			TextView tvh = new TextView(myActivity);
			tvh.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleName * ts);
			tvh.setText(String.format("  %s", myActivity.getResources().getText(R.string.cc_h)));
			inner_vll.addView(tvh);

			//Inner Space View setting
			inner_vll.addView(getSpaceView(1));

			LinearLayout inner_hue_vll = new LinearLayout(myActivity);
			inner_hue_vll.setOrientation(LinearLayout.HORIZONTAL);
				Button dec = new Button(myActivity);
				dec.setText("-");
				dec.setOnClickListener(c == 'R' ? new View.OnClickListener() {
					@Override
					public void onClick(View view)
					{
						// Stepping below SHIFT wraps to SHIFT + 359, so a right hue at 180 becomes
						// 539. The + button wraps the other way.
						if(hsv[RH] > SHIFT[0])	hsv[RH]--;
						else					hsv[RH] = SHIFT[0]+H_MAX;
						refreshSeekBars();
					}
				} : new View.OnClickListener() {
					@Override
					public void onClick(View view)
					{
						if(hsv[LH] > SHIFT[1])	hsv[LH]--;
						else					hsv[LH] = SHIFT[1]+H_MAX;
						refreshSeekBars();
					}
				});
				dec.setOnLongClickListener(new RepeatOnLongClickListener());
				dec.setOnTouchListener(new ReleaseButtonListener());
			inner_hue_vll.addView(dec);

				LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, (float)1.0);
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
				inc.setOnClickListener(c == 'R' ? new View.OnClickListener() {
					@Override
					public void onClick(View view)
					{
						if(hsv[RH] < (SHIFT[0]+H_MAX))	hsv[RH]++;
						else							hsv[RH] = SHIFT[0];
						refreshSeekBars();
					}
				} : new View.OnClickListener() {
					@Override
					public void onClick(View view)
					{
						if(hsv[LH] < (SHIFT[1]+H_MAX))	hsv[LH]++;
						else							hsv[LH] = SHIFT[1];
						refreshSeekBars();
					}
				});
				inc.setOnLongClickListener(new RepeatOnLongClickListener());
				inc.setOnTouchListener(new ReleaseButtonListener());
			inner_hue_vll.addView(inc);
			inner_hue_vll.addView(getHorizontalSpaceView(10));
			inner_vll.addView(inner_hue_vll);

			//horizontal slider view (color)
			LinearLayout horSliderLL = new LinearLayout(myActivity);
			sbh[c == 'R' ? RIGHT : LEFT] = new SeekBar(myActivity);
			sbh[c == 'R' ? RIGHT : LEFT].setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT, (float)1.0));
			sbh[c == 'R' ? RIGHT : LEFT].setMax(H_MAX);
			sbh[c == 'R' ? RIGHT : LEFT].setOnSeekBarChangeListener(c == 'R' ? new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
					// Adds the eye's SHIFT back onto the slider position, so position 210 on the
					// right stores 390.
					hsv[RH] = (progresValue%(H_MAX+1)) + SHIFT[0];
					refresh();
				}
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {}
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {}
			} : new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
					hsv[LH] = (progresValue%(H_MAX+1)) + SHIFT[1];
					refresh();
				}
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {}
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {}
			});
			horSliderLL.addView(sbh[c == 'R' ? RIGHT : LEFT]);
			horSliderLL.addView(getHorizontalSpaceView(10));
			inner_vll.addView(horSliderLL);

			hll.addView(inner_vll);

			//Vertical slider view (brightness)
			vsbl[c == 'R' ? RIGHT : LEFT] = new VerticalSeekBar(myActivity);
			vsbl[c == 'R' ? RIGHT : LEFT].setMax(V_MAX);
			vsbl[c == 'R' ? RIGHT : LEFT].setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			vsbl[c == 'R' ? RIGHT : LEFT].setOnSeekBarChangeListener(c == 'R' ? new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
					// Value sliders store the progress directly, because their 0 to 255 range
					// matches the stored value.
					hsv[RV] = progresValue;
					refresh();
				}
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {}
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {}
			} : new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
					hsv[LV] = progresValue;
					refresh();
				}
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {}
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {}
			});
			hll.addView(vsbl[c == 'R' ? RIGHT : LEFT]);

			LinearLayout verticalButtonsLL = new LinearLayout(myActivity);
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			llp.gravity = Gravity.CENTER_VERTICAL;
			verticalButtonsLL.setLayoutParams(llp);
			verticalButtonsLL.setOrientation(LinearLayout.VERTICAL);
				Button plus = new Button(myActivity);
				plus.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				plus.setText("+");
				plus.setOnClickListener(c == 'R' ? new View.OnClickListener() {
					@Override
					public void onClick(View view)
					{
						// The +/- value buttons clamp to 0 to 255 and then move the slider, whose
						// listener sends the preview.
						if(hsv[RV] < 255)	hsv[RV]++;
						refreshSeekBars();
					}
				} : new View.OnClickListener() {
					@Override
					public void onClick(View view)
					{
						if(hsv[LV] < 255)	hsv[LV]++;
						refreshSeekBars();
					}
				});
				plus.setOnLongClickListener(new RepeatOnLongClickListener());
				plus.setOnTouchListener(new ReleaseButtonListener());
			verticalButtonsLL.addView(plus);
				FrameLayout fl1 = new FrameLayout(myActivity);
				LinearLayout.LayoutParams ll1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, (float) 10.0);
				ll1.gravity = Gravity.CENTER_VERTICAL;
				fl1.setLayoutParams(ll1);
				fl1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, (float) 1.0));
			val[c == 'R' ? RIGHT : LEFT] = new TextView(myActivity);
			val[c == 'R' ? RIGHT : LEFT].setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleName * ts);
			val[c == 'R' ? RIGHT : LEFT].setText(String.format("%03d \u00b0",hsv[c == 'R' ? RV : LV]));
			val[c == 'R' ? RIGHT : LEFT].setGravity(Gravity.CENTER);
			fl1.addView(val[c == 'R' ? RIGHT : LEFT]);
			verticalButtonsLL.addView(fl1);

				Button minus = new Button(myActivity);
				minus.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				minus.setText("-");
				minus.setOnClickListener(c == 'R' ? new View.OnClickListener() {
					@Override
					public void onClick(View view)
					{
						if(hsv[RV] > 0)	hsv[RV]--;
						refreshSeekBars();
					}
				} : new View.OnClickListener() {
					@Override
					public void onClick(View view)
					{
						if(hsv[LV] > 0)	hsv[LV]--;
						refreshSeekBars();
					}
				});
				minus.setOnLongClickListener(new RepeatOnLongClickListener());
				minus.setOnTouchListener(new ReleaseButtonListener());
			verticalButtonsLL.addView(minus);

			hll.addView(verticalButtonsLL);
			return hll;
		}

		/**
		 * For the frame type, the switch flips mkhRahmenZeigen, enables or disables the sliders,
		 * and sends a preview at once with size 0 while hidden. If the frame is shown again with a
		 * stored size of 0, the size is reset to 320 and the sliders are moved.
		 */
		LinearLayout getOnOffLayout(int type)
		{
		LinearLayout ll;

			ll = new LinearLayout(myActivity);
			ll.setOrientation(LinearLayout.VERTICAL);
			ll.setPadding(10, 10, 10, 10);

			Switch sw = new Switch(myActivity);
			switch(type)
			{
				case TYPE_MKH:
					sw.setChecked(mkhRahmenZeigen);
					sw.setText(myActivity.getResources().getString(R.string.cc_showframe));
					sw.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0)
						{
						String sndStrg;

							mkhRahmenZeigen = !mkhRahmenZeigen;
							// Commando abschicken
							sbbg[0].setEnabled(mkhRahmenZeigen);
							if(sbbg[1] != null)
								sbbg[1].setEnabled(mkhRahmenZeigen);

							sndStrg = String.format("CC%01d1", TYPE_MKH);
							for(int i=0; i<hsv.length; i++)
							{
								if(hsv[i] != -1)
									sndStrg += String.format("%03d", (!mkhRahmenZeigen && i==1)?0:hsv[i]);
							}
							myActivity.send(sndStrg);

							if(mkhRahmenZeigen && hsv[1]==0 && sbbg[1] != null)
							{
								hsv[1] = 320;
								refreshSeekBars();
							}
						}
					});
					break;
			}
			ll.addView(sw);

			return ll;
		}

		/**
		 * Builds a label, -/value/+ buttons clamped to MIN to MAX, and a seekbar of MAX − MIN
		 * steps for one hsv position. For example, frame size has MIN 270 and MAX 350, so 81
		 * positions. The buttons only change hsv and move the seekbar, and its listener then
		 * stores MIN + progress and sends a preview.
		 */
		LinearLayout getSingleValueLayout(final int hsvPos, final int MIN, final int MAX, final int res)
		{
		LinearLayout rll;

			rll = new LinearLayout(myActivity);
			rll.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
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
					OnClickListener decOkl = new OnClickListener() {
						int	pos = hsvPos;
						public void onClick(View view)
						{
							if(hsv[pos] > MIN)	hsv[pos]--;
							refreshSeekBars();
						}
					};
					dec.setOnClickListener(decOkl);
					dec.setOnLongClickListener(new RepeatOnLongClickListener());
					dec.setOnTouchListener(new ReleaseButtonListener());
				inner_bg_hll.addView(dec);

				LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, (float) 1.0);
				llp.gravity = Gravity.CENTER;
				FrameLayout huefl = new FrameLayout(myActivity);
				huefl.setLayoutParams(llp);
				// Registers the label and the seekbar under hsvPos, which refresh() and
				// refreshSeekBars() use to find them.
				txtViews[hsvPos] = new TextView(myActivity);
				txtViews[hsvPos].setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleName * ts);
				txtViews[hsvPos].setGravity(Gravity.CENTER);
				txtViews[hsvPos].setText(String.format(" %03d        ",hsv[hsvPos]));
				huefl.addView(txtViews[hsvPos]);
				inner_bg_hll.addView(huefl);

					Button inc = new Button(myActivity);
					inc.setText("+");
					OnClickListener incOkl = new OnClickListener() {
						int		pos = hsvPos;
						int		max = MAX;
						public void onClick(View view)
						{
							if(hsv[pos] < max)	hsv[pos]++;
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
			sbbg[hsvPos].setLayoutParams(new LinearLayout.LayoutParams(1000,LayoutParams.WRAP_CONTENT, (float) 1.0));
			sbbg[hsvPos].setMax(MAX-MIN);
			sbbgMinVal[hsvPos] = MIN;
			sbbg[hsvPos].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				int	pos = hsvPos;
				public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
					hsv[pos] = MIN + progresValue;
					refresh();
				}
				public void onStartTrackingTouch(SeekBar seekBar) {}
				public void onStopTrackingTouch(SeekBar seekBar) {}
			});
			hll.addView(sbbg[hsvPos]);
			rll.addView(hll);

			return rll;
		}
		/**
		 * Stops the auto-repeat when the finger lifts or the touch is cancelled. It returns false
		 * so normal click and long-click handling still happens.
		 */
		class ReleaseButtonListener implements View.OnTouchListener
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				switch(event.getAction())
				{
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						longClickedView = null;
						break;
				}
				return false;
			}
		}

		/**
		 * Starts auto-repeat for the pressed button. The runnable runs once right away, clicks the
		 * view and reposts itself on mHandler. The first repeat comes after 200 ms and later ones
		 * every 100 ms, because 200 × 0.5 = 100 and 100 is not above 100. Repeating stops once
		 * longClickedView is null; returning false leaves the long click unconsumed.
		 */
		class RepeatOnLongClickListener implements View.OnLongClickListener
		{
			@Override
			public boolean onLongClick(View v)
			{
				time = 200;
				factor = (float) 0.5;
				longClickedView = v;

				new Runnable()
				{
					@Override
					public void run()
					{
						if(longClickedView != null)
						{
							longClickedView.callOnClick();
							myActivity.mHandler.postDelayed(this, time);
							if(time > 100)
							{
								time = (int) (factor * time);
							}
						}
					}
				}.run();
				return false;
			}
		}
	}
}
