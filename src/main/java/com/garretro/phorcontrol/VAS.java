/*
 * Keeps the settings reported by the connected device and turns them into the picture shown in the
 * activity's image view. Incoming telegrams arrive as char arrays. UpdateGlobal parses the global
 * settings into this object and into myStd: function bits, grid size, mask, position, descriptions
 * and optional extra text. UpdateTestList fills the activity's list of special test numbers and
 * notifies the handler. ZeigeTest then builds a bitmap the size of the view, layers the
 * background, the special test (drawSpecial with mySpc) or the standard grid (myStd), and
 * overlays, then sets the bitmap on the view. The drawing helpers share TestAusgabeCanvas and
 * screen, so they only work inside a ZeigeTest pass after both are set.
 */
package com.garretro.phorcontrol;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.garretro.phorcontrol.define.DEF;
import com.garretro.phorcontrol.tests.Draw;

import java.util.LinkedList;

/*
 * general Class to handle image and amblyoscope behavior
 * 
 * standards are handled in the Standards Class
 * all special images are handled in the Specials Class
 * 
 */


public class VAS {
	//raw-values of phorcontrol actors
	public char type, typeExtra;		//letter type
	/**
	 * Grid position taken from the settings telegram; UpdateGlobal accepts only the digits 0 to 9
	 * and otherwise keeps the old value.
	 */
	public int PosX, PosY;					//VAS position
	/**
	 * Bit set tested against RgFunction (red/green background) and RlFunction (left/right markers,
	 * inverted hand picture); for example a value of 3 switches both on.
	 */
	public int Function;						// active functions / RG or Red Left ...
	public int raster;							// rasterType
	public LinkedList<Point> touchRecorder = new LinkedList<Point>();

	String versionInfo = new String("unknown");
	int versionNoHigh = -1, versionNoLow = 0; // big version, small version / example "5.12"
	/**
	 * Compared with the STM_STATE_* constants; only STM_STATE_MIT_AUFSATZ makes ZeigeTest draw the
	 * pofilter_state label.
	 */
	int stm_state = STM_STATE_UNBEKANNT;
	/**
	 * milliContrast_OFF is all bits set, which as an int is -1.
	 */
	public int milliContrast = milliContrast_OFF;

	public LinkedList<ActField> activeFields=null;
	public int activeFieldsTest = -1;
	public int devType = 0;

	boolean SWITCH_DEMO_MODE = false;
	
	public Functions myFunctions=null;

	/**
	 * Parsed by updateVisusKeys, one VisusIndex per four-digit group.
	 */
	LinkedList<VisusIndex> myVisusIndex = null;							// entered kv Index
	/**
	 * When null, isVisusIndexSupported treats every index as supported.
	 */
	LinkedList<VisusIndex> myVisusIndexSupported = null;	// actual Supported liste
	boolean showFunctionBar = false;

	public final DEF myDefs = new DEF();		// Definition Handler

	public MainActivity myActivity;
	public Specials mySpc;
	public Standards myStd;
	public boolean isVersionLight = true;
	
	public Handler mHandler;

	boolean  wait_for_specials = true  ;				// waiting for the specials list
	public boolean  wait_for_description = true;				// waiting for the description of symbol / test
	/**
	 * While true, drawStereoRlLight sends "?" and makes drawSpecial end before the visus and
	 * left/right overlays.
	 */
	boolean  wait_for_version = true   ;				// waiting for the vas version
	boolean  wait_for_CVA = true  ;				// waiting for CVA
	boolean  wait_for_CVD = true   ;				// waiting for CVD

	int connection_state = CONNECTION_STATE_CONNECTED;
	
	boolean WaitForSpecialList = false;
	
	/* left eye closed */
	public static final int AUGE_L_GESCHLOSSEN =0x0008;	
	/* right eye closed */
	public static final int AUGE_R_GESCHLOSSEN =0x0004;	
	
	public boolean MenueIsSchown = false ;				// menu is showing
	public String MenueStrg = null ;
	/**
	 * UpdateGlobal accepts only 0 to 3 here.
	 */
	public int Mask = 2 ;									// output LR Joint
	public double visus = 0.0f ;							// linked visus-value
	
	String AllSpecialsList = null;							// alle von der Amblyo gemeldeten Specials als String
	
	public static final int CONNECTION_STATE_CONNECTED=0;
	public static final int CONNECTION_STATE_DISCONNECTED=1;
	public static final int CONNECTION_STATE_CONNECTING=2;
	public static final int CONNECTION_STATE_DISCONNECTING=3;
	
	/**
	 * Upper bounds for Rows and Cols as decoded from the settings telegram; out-of-range values
	 * are ignored, not clamped.
	 */
	static final int MAX_LINES = 20;
	static final int MAX_COLS = 20;
	
	public boolean WaitForAllSpecialsList_ToShowChoosenButtons = false;

	public static final int STM_STATE_UNBEKANNT		= 0x0000;	
	public static final int STM_STATE_OHNE_AUFSATZ 		= 0x0001;	
	public static final int STM_STATE_MIT_AUFSATZ 		= 0x0002;	
	
	private static final int IS_FUNCTION_RG 						= 0x0000;	
	public static final int NoFunction = 0;
	public static final int RgFunction = 0x0001;
	public static final int RlFunction = 0x0002;
	private final static int RL_STATE_SHOW_ONLY_L = 2;
	private final static int RL_STATE_SHOW_ONLY_R = 3;

	/**
	 * Results of compareVersion, read from the caller's point of view: "newer" means the given
	 * version is above the stored one.
	 */
	public static final int VersionIsNow = 0;
	public static final int VersionIsNewer = 1;
	public static final int VersionIsOlder = -1;
	public static final int VersionIsUnknown = -2;
	
	public static final int milliContrast_OFF = 0xffffffff;	

	/**
	 * Sent through call() after UpdateTestList has decoded a complete list.
	 */
	public static final int MESSAGE_TEST_LIST_IS_UPDATED = 0x00c9;	
	public static final int MESSAGE_UPDATE_LAYOUT = 11122;	
	
	
	public static final int MESSAGE_RECEIVED_CV = 0x01c7;
	public static final int MESSAGE_RECEIVED_CVA = 0x01c8;
	public static final int MESSAGE_RECEIVED_SPECIALS = 0x01c9;
	public static final int MESSAGE_RECEIVED_DESCRIPTION = 0x01cb;
	public static final int MESSAGE_RECEIVED_VERSION = 0x01ca;
	public static final int MESSAGE_RECEIVED_FUNCTIONS = 0x01cc;
	public static final int MESSAGE_RECEIVED_CD = 0x01cd;
	public static final int MESSAGE_RECEIVED_CFG = 0x01ce;

	Dialog ChooseButtonsDialog ; 
	int ChooseButtonsViewID = 0;
	View touchedView = null;
	public int[] FavTests = null;
	public int FavTests_Count = 0;
	public int[] ButtonViewIDs = null;

   	public String Type = new String(); ;
	public String extraInfo = null;
	
	/**
	 * Left and top margin that centres the standard grid; recomputed on each ZeigeTest pass.
	 */
	int[] ScreenOffset ;
	public int rasterWidth=3;
	private int stereoState=0;
	/**
	 * Recreated on every ZeigeTest pass at the current view size, so drawing from an earlier pass
	 * is never reused.
	 */
	private Bitmap TestAusgabeBmp;
	public Canvas TestAusgabeCanvas;

	String[] Vis;
	public EdtSeqTable edtSeqTbl;
	
	/**
	 * Parallel to myDefs.myFunction; slot 0 records whether ZeigeTest drew the red/green
	 * background.
	 */
	boolean[] isFunctionOn=new boolean[myDefs.myFunction.length];


	
	/*
	 *  Sends a message to the MainActivity-Handler
	 */
	void call(int msgID){
		// mHandler must already be set, which the constructor does; the message carries only its
		// id in what.
		Message msg = mHandler.obtainMessage();	
		msg.what = msgID;
		mHandler.sendMessage(msg);	
	}

	
	public VAS(MainActivity act, Handler _mHandler ){
		// Java already initialises the array to false; this loop only makes the starting state
		// explicit.
		for (int i = 0; i < myDefs.myFunction.length; i++) isFunctionOn[i] = false; 
		myActivity=act;
		mHandler=_mHandler;
		// The view may not be laid out yet, so this size can be zero; ZeigeTest builds a new
		// Specials with the real size on every pass.
		mySpc = new Specials(this,new Point(((ImageView) myActivity.findViewById(R.id.imageView1)).getWidth(), ((ImageView) myActivity.findViewById(R.id.imageView1)).getHeight()),isVersionLight);
		myStd = new Standards(this);
		String s = myActivity.fo.loadStringMacDependentFromBofFile("visus");
		// A null string gives the default list from myDefs.defaultDirectVal.
		myVisusIndex = updateVisusKeys(s);
		screen = new int[2];
		screen[0] = ((ImageView) myActivity.findViewById(R.id.imageView1)).getWidth();
		screen[1] = ((ImageView) myActivity.findViewById(R.id.imageView1)).getHeight();
		
		// TestAusgabeCanvas is still null here; showFunctionBar builds a new Functions with the
		// current canvas each time it draws.
		myFunctions = new Functions(TestAusgabeCanvas, myDefs, screen, isFunctionOn);
			
	}
	
	int   compareVersion ( int h, int l ) {
		int rv;
		
		// A given high part of -1 means the version is not known and wins over any comparison.
		// With 5.12 stored, compareVersion(5, 3) gives VersionIsOlder and compareVersion(6, 0)
		// gives VersionIsNewer.
		if ( h == -1 ) rv = VersionIsUnknown;
		else if ( h > versionNoHigh ) rv = VersionIsNewer;
		else if ( h < versionNoHigh ) rv = VersionIsOlder;
		else {	// same big version
			if ( l > versionNoLow ) rv = VersionIsNewer;
			else if ( l < versionNoLow ) rv = VersionIsOlder;
			else rv = VersionIsNow;
		}	// same big version
		return rv;
	}

	boolean isVisusIndexSupported ( VisusIndex vi ) {
		boolean rv=false;
		if ( myVisusIndexSupported != null ) {
			for ( VisusIndex viSu: myVisusIndexSupported ) {
				// Matches by the numeric value only; ButtonId plays no part.
				if ( viSu.mVis == vi.mVis ) {
					rv = true;
					break;
				}
			}
		}
		else rv = true;
		return rv;
	}
	
	LinkedList<VisusIndex> updateVisusKeys (String str) {
		int i;
		LinkedList<VisusIndex> vi = new LinkedList<VisusIndex>();
		
		if ( str != null ) {
			// Dots are removed first, so "0010.0050" and "00100050" both give the values 10 and
			// 50.
			if ( str.contains(".") ) {
				String tmpstr = new String ( str );
				str = "";
				for ( i=0; i<tmpstr.length(); i++ ) {
					if ( tmpstr.charAt(i) != '.') str += tmpstr.charAt(i);				
				}							// for (i=0; i<tmpstr.length(); i++ )
			}
			// Integer division drops a trailing group shorter than four digits; a group that is
			// not numeric makes parseInt throw.
			for ( i=0; i<str.length()/4; i++) {
				
				vi.add(new VisusIndex(Integer.parseInt(str.substring(i*4,(i+1)*4))));
			}
		}
		else {
			for ( i=0; i<myDefs.defaultDirectVal.length; i++ ) vi.add(new VisusIndex(myDefs.defaultDirectVal[i]));						
		}
		
		// Runs before the caller stores the returned list; during construction myVisusIndex is
		// still null at this point.
		if (  myActivity.customize != null  ) myActivity.customize.updateVisus();
		return vi;
	}																		// LinkedList<VisusIndex> updateVisusKeys (String str) 
	
	/**********  instant specials list **********/	
	public boolean UpdateTestList (char[] c) {
		int i,k;
		boolean rv = false;
		// The list holds a fixed 200 entries and is cleared first, so slots past the received
		// count read as 0.
		if ( myActivity.cfgSpecials.SonderTests == null ) myActivity.cfgSpecials.SonderTests = new int [200];
		
		for ( i=0; i<200; i++ ) myActivity.cfgSpecials.SonderTests[i] = 0;
		// Entries start at index 3 and are five digits each, spaced six apart. For
		// "XYZ12345,67890\r" the loop stores 12345 and 67890 and stops at '\r'.
		for ( k=3, i=0; k<c.length && c[k] != '\r' && i<200; k+=6,i+=1 ) {
			// If the last entry is cut short, the method returns true without notifying the
			// handler; the entries already decoded stay in the list.
			if ( c.length < k + 5) {
				rv = true;
				return rv;
			}
			// Each char becomes its distance from '0'; the code does not check that it is a digit.
			for ( int ii=0; ii<5; ii++ )  myActivity.cfgSpecials.SonderTests[i] = myActivity.cfgSpecials.SonderTests[i] * 10 + (c[k+ii] - '0');
			
		}
		call(MESSAGE_TEST_LIST_IS_UPDATED);
				
		return rv;
	}					// boolean UpdateTestList ( char[] c )
	
	boolean Update ( ) {
		return false;
	}
	
	/**********  parse the global settings telegram **********/
	public boolean UpdateGlobal(char[] InMsg) {
		/* two leading esc bytes signal a re-initialised communication:
		 * remove the first one by moving the following bytes up by 1
		 */

		if(0x1b == InMsg[0] && 0x1b == InMsg[1] ) {
			// Shifting drops the first escape so that the header check below sees the same layout
			// either way.
			for (int i = 1; i < InMsg.length; i++) InMsg[i-1] = InMsg[i]; 
		}
		
		if( 0x1b == InMsg[0] && 0x53  == InMsg[1] ) {
			int tmpInt;
			// One character per value, read as a hexadecimal digit in upper case: '0'..'9' give
			// 0..9 and 'A' onwards give 10 and up, so 'C' gives 12.
			tmpInt = (InMsg[2] - 0x30);
			if (tmpInt > 9)	tmpInt = (tmpInt + 0x30 - 0x41 + 10);
			Function =  tmpInt;
			
			tmpInt = (InMsg[4] - 0x30);
			// The letter conversion runs before the range check, so 'A' (raw 17) becomes 10
			// columns; a rejected byte keeps the previous column count.
			if (tmpInt > 9)	tmpInt = (tmpInt + 0x30 - 0x41 + 10);
			if (1 <= tmpInt && tmpInt <= MAX_COLS) { // valid value
				myStd.Cols = (tmpInt);
			}

			tmpInt = (InMsg[5] - 0x30);
			if (tmpInt > 9)	tmpInt = (tmpInt + 0x30 - 0x41 + 10);
			if (1 <= tmpInt && tmpInt <= MAX_LINES) {
				myStd.Rows = tmpInt;
			}

			// Unlike the columns and rows, these three values are plain digits with no letter
			// conversion.
			tmpInt = (InMsg[6] - 0x30);
			if (tmpInt >= 0 && tmpInt <= 3)
				Mask = tmpInt;

			tmpInt = (InMsg[7] - 0x30);
			if (tmpInt >= 0 && tmpInt <= 9)
				PosX = tmpInt;

			tmpInt = (InMsg[8] - 0x30);
			if (tmpInt >= 0 && tmpInt <= 9)
				PosY = tmpInt;

			myStd.Description=null; // Description loeschen
			// Replaced, not reused, so the array size always matches the Cols and Rows decoded
			// above; myStd.UpdateDescriptionArray fills it and reports how many bytes it used.
			myStd.Description = new String[myStd.Cols * myStd.Rows];
			int offset = myStd.UpdateDescriptionArray(InMsg);
			// A true result tells the caller the telegram could not be used; extraInfo is left
			// unchanged.
			if (offset == -1) // mindestens ein empfangsfehler passiert
				return true;
			
			// The optional extra text follows the description block. With an offset of 5, a 0x40
			// at index 14 and a 0x57 at index 15 make the text start at index 16. It runs to the
			// first zero char or to the end of the array.
			int extrainfoindex=9+offset;

				// The pre-increment runs only when the 0x40 test has passed, so afterwards the
				// index points at the expected 0x57.
				if( InMsg.length>extrainfoindex && InMsg[extrainfoindex] == 0x40 && InMsg.length>++extrainfoindex ) {
					if(InMsg[extrainfoindex] == 0x57){
						extraInfo = new String(); 
						int ende;
						for (ende = 0; extrainfoindex + 1 + ende < InMsg.length; ende++) {
							if (InMsg[extrainfoindex + 1 + ende] == 0) break;
						}																						// for (ende=0; extrainfoindex+1+ende<InMsg.length; ende++)
						
						extraInfo = String.copyValueOf(InMsg, extrainfoindex+1, ende);
					}
				}
		}																			// if( 0x1b == InMsg[0] && 0x53 == InMsg[1] )
		
		
		return false;
	}																				 // boolean UpdateGlobal(char[] InMsg)

	/**********  show globals in one string **********/
	boolean ZeigeTest(char[] Msg) {
		// The parse result is ignored; the picture is rebuilt even after a failed parse.
		UpdateGlobal(Msg);
		ZeigeTest();
		return false;
	}

	/**********  show globals in one string **********/
	boolean ZeigeTest(String Msg) {
		char[] c = new char[Msg.length()];
		for(int i=0;i<Msg.length();i++) c[i] = Msg.charAt(i);
		return ZeigeTest(c);
	}

	/**********  analyse global arays and draw it in bitmap **********/
	public boolean ZeigeTest() {
		// Reset so that the info key check below sees 0 unless drawSpecial decodes a test number.
		SpecTestNo=0;
		
		if (myActivity.findViewById(R.id.imageView1) == null) return true;
		screen = new int[2];
		screen[0] = ((ImageView) myActivity
				.findViewById(R.id.imageView1)).getWidth();
		screen[1] = ((ImageView) myActivity
				.findViewById(R.id.imageView1)).getHeight();
		// Returning true reports that nothing was drawn because the view has no size yet.
		if (screen[0] <= 0 || screen[1] <= 0)
			return true;

		mySpc = new Specials(this, new Point(screen[0], screen[1]),isVersionLight);
		ScreenOffset = new int[2];
		ScreenOffset[0] = 0; // if drawing is on left border
		ScreenOffset[1] = 0; // if drawing is on top border
		// The sign of the result tells which axis gets the margin. For a 1000x600 view with 5
		// columns and -50, the size becomes 50 and the left margin (1000 - 11*50)/2 = 225.
		int zg_size = myStd.getSignSize(screen);

		// a negative sign size means the offset is horizontal
		if (zg_size < 0) {
			zg_size *= -1;

			ScreenOffset[0] = (screen[0] - (myStd.Cols * 2 + 1) * zg_size) / 2;
		} else
			ScreenOffset[1] = (screen[1] - (myStd.Rows * 2 + 1) * zg_size) / 2;

		// Layers go onto the new bitmap in order: menu, red/green background, test, demo text,
		// function bar, info key, device name, filter label. Each later layer covers the earlier
		// ones.
		TestAusgabeBmp = Bitmap.createBitmap(screen[0], screen[1],Bitmap.Config.ARGB_8888);
		TestAusgabeCanvas = new Canvas(TestAusgabeBmp);

		if (MenueIsSchown)
			drawMenu(); // show VAS Setting Menu

		isFunctionOn[0]=drawRGBackGround ((Function & RgFunction) != 0); // if red green enbale,draw it now
		// Stays '-' unless the drawing code below sets another letter.
		type = '-';						// if Standard or Test wrong reconized draw minus sign

		if (myStd.Description!=null && myStd.Description.length > 0 && myStd.Description[0] != null	&& myStd.Description[0].length() > 0) {
			// A first description that starts with 's' marks a special test with its number in the
			// next five characters; anything else is drawn as a standard grid.
			if (myStd.Description[0].charAt(0) == 's') {
				// A true result from either draw call leaves the view showing its previous bitmap.
				if(drawSpecial()) return true; // abort drawing
				if ( myActivity.diaDescription != null && myActivity.diaDescription.hasDescription(SpecTestNo) ) showInfoKey();
			} else {
				if(myStd.drawStandard(zg_size)) return true;
			}
		}
		if (myActivity.SWITCH_DEMO_MODE)drawDemo();
		if ( showFunctionBar ) showFunctionBar();
		if (  myActivity.diaDescription != null && myActivity.diaDescription.hasDescription(SpecTestNo) ) showInfoKey();
		
		// The device name is shown only when exactly two devices are paired and one is connected.
		if ( myActivity.mBluetoothModul.getPairedCount() > 1 && myActivity.mBluetoothModul.getPairedCount() < 3 && myActivity.mBluetoothModul.getDeviceName() != null ) {
			Paint pTr = new Paint(); // normal Paint
			pTr.setColor(Color.argb(100, 100, 100, 100));
			pTr.setTextAlign(Paint.Align.CENTER);
			pTr.setTextSize(TestAusgabeCanvas.getWidth() / 25);
			TestAusgabeCanvas.drawText(myActivity.mBluetoothModul.getDeviceName(), TestAusgabeCanvas.getWidth()/2, TestAusgabeCanvas.getHeight()*99/100, pTr);
		}
			
		if ( stm_state == STM_STATE_MIT_AUFSATZ ) {
			String	str = new String(myActivity.getString(R.string.pofilter_state));
			Paint p;
			
			p = new Paint(); // normal Paint
			p.setColor(Color.argb(120, 50, 50, 70));
			p.setTextAlign(Paint.Align.CENTER);
			p.setTextSize(TestAusgabeCanvas.getWidth() / 25);
			Rect r = new Rect();
			p.getTextBounds(str, 0, str.length(), r);
			int R = 4;
			Paint pBg = new Paint(); // normal Paint
			pBg.setColor(Color.argb(110, 255, 255, 255));
			// The translucent box surrounds the text, which sits two text heights above the 99%
			// line. It reaches one text height above the baseline and R pixels below it.
			TestAusgabeCanvas.drawRoundRect(new RectF(TestAusgabeCanvas.getWidth()/2 - r.width()/2 - R, TestAusgabeCanvas.getHeight()*99/100 - r.height()*2 - r.height() - R, TestAusgabeCanvas.getWidth()/2 + r.width()/2 + R, TestAusgabeCanvas.getHeight()*99/100 - r.height()*2 + R), 4, 4, pBg);
			TestAusgabeCanvas.drawText(str, TestAusgabeCanvas.getWidth()/2, TestAusgabeCanvas.getHeight()*99/100 - r.height()*2, p);
		}																						// if ( stm_state == STM_STATE_MIT_AUFSATZ )
			
		// Only a bitmap with a size and a config reaches the view.
		if(TestAusgabeBmp!=null && TestAusgabeBmp.getConfig()!=null && TestAusgabeBmp.getHeight()>0 && TestAusgabeBmp.getWidth()>0){
			((ImageView) myActivity.findViewById(R.id.imageView1)).setImageBitmap(TestAusgabeBmp);
		}
		
		return false;
	}		//	boolean ZeigeTest()
    
	/**********  special test, get description and analyse test number  **********/
	int SpecTestNo = 0;
	public boolean drawSpecial() {
		long time;
		Log.i("VAS->drawSpecial", "start"); // debug

		Paint p = new Paint();
		p.setAlpha(100);
		p.setTextSize(100);
		p.setColor(Color.BLACK);

		SpecTestNo = 0;
		for (int i = 1; i < 6; i++) {
			// Characters 1 to 5 of the first description hold the number, so "s14037..." gives
			// 14037. The first description must have at least six characters.
			SpecTestNo = (SpecTestNo * 10 + (myStd.Description[0].charAt(i) - 0x30));
		}
		Bitmap bmp = null;
		Paint myPaint = new Paint();
	
		((ImageView) myActivity.findViewById(R.id.imageView1)).setBackgroundColor(Color.WHITE);
		Log.i("VAS->drawSpecial", "switch"); // debug
		switch (SpecTestNo) {
		case 14037: // TestNumberHand
			mySpc.draw(SpecTestNo, TestAusgabeCanvas, Function);
			Bitmap bMap = null;
			int width, height;
			double ratio;
			if (SpecTestNo == 14037)
				bMap = BitmapFactory.decodeResource(myActivity.getResources(),R.drawable.hand2).copy(Bitmap.Config.ARGB_8888, true);

			if (SpecTestNo == 17005)
				bMap = BitmapFactory.decodeResource(myActivity.getResources(), R.drawable.ishihara_symbol).copy(Bitmap.Config.ARGB_8888, true);

			width = bMap.getWidth();
			height = bMap.getHeight();
			ratio = (double)height / (double)width;

			Rect dstRct;
			// Compares aspect ratios without dividing. For a 1000x600 view and a 400x400 picture,
			// 400000 > 240000, so the picture is fitted to the height and centred with its left
			// edge at 500 - 300 = 200.
			boolean cutted = (screen[0] * bMap.getHeight() > screen[1]* bMap.getWidth());
			if (cutted)
				dstRct = new Rect((int) (screen[0] / 2 - (((double) screen[1] / ratio) / 2)), 0,
						(int) (screen[0] / 2 + (((double) screen[1] / ratio) / 2)), screen[1]);
			else
				dstRct = new Rect(0, (int) (screen[1] / 2 - (((double) screen[0] * ratio) / 2)), screen[0],
						(int) (screen[1] / 2 + (((double) screen[0] * ratio) / 2)));
			// With the left/right function the unused side bars are filled black. The picture is
			// turned into black pixels whose alpha is the inverse of the original alpha. isDeep is
			// set, which stops drawSpecial from adding the left/right arrows later.
			if ((Function & RlFunction) != 0) {
				myPaint.setStyle(Paint.Style.FILL);
				myPaint.setColor(Color.BLACK);
				myPaint.setAlpha(255);
				if (!cutted) {
					TestAusgabeCanvas.drawRect(0, 0, screen[0] - 1, dstRct.top, myPaint);
					TestAusgabeCanvas.drawRect(0, dstRct.bottom, screen[0] - 1, screen[1] - 1, myPaint);
				} else {
					TestAusgabeCanvas.drawRect(0, 0, dstRct.left, screen[1] - 1, myPaint);
					TestAusgabeCanvas.drawRect(dstRct.right, 0, screen[0] - 1, screen[1] - 1, myPaint);
				}
				for (int y = 0; y < height; y++) {
					for (int x = 0; x < width; x++) {
						bMap.setPixel(x, y,
								Color.argb(255 - Color.alpha(bMap.getPixel(x, y)), 0, 0, 0));
					}
				}
				mySpc.isDeep = true;
			}
			p.setColor(Color.BLACK);
			p.setAlpha(255);
			TestAusgabeCanvas.drawBitmap(bMap, new Rect(0, 0, bMap.getWidth() - 1,bMap.getHeight() - 1), dstRct, p);
			break;
		default:
			boolean rVal;
			String desc= myStd.Description[0].toString();
			time = System.currentTimeMillis();
			Log.i("VAS->drawSpecial->call(drawTest)","start");
			
			// A true result means mySpc drew the test completely; on false the fallbacks below
			// run.
			rVal = mySpc.draw(SpecTestNo, TestAusgabeCanvas, Function, desc);
			
			time = System.currentTimeMillis() - time;
			Log.i("VAS->drawSpecial->call(drawTest)", "return" + (rVal?"(true)":"(false)") + " Time " + time + "ms"); // debug
			if(!rVal) {
				// The description may carry extra text after "@W"; it replaces any extraInfo left
				// from the settings telegram.
				int ErsterOrdner = desc.indexOf('@');
				if(ErsterOrdner != -1){
					int j=ErsterOrdner+1;
					if (desc.length() > (j + 1) && desc.charAt(j) == 'W'){
						extraInfo = new String();
						extraInfo=desc.substring(j+1);
					}
				}
				if (extraInfo != null) {
					Paint p2 = new Paint();
					p2.setStyle(Paint.Style.FILL);
					p2.setColor(Color.RED);
					p2.setTextAlign(Paint.Align.LEFT);
					int s = 0;
					if (screen[0] < screen[1])
						s = screen[0];
					else
						s = screen[1];
					// Text size is a tenth of the smaller view side plus one, drawn near the
					// bottom-left corner.
					p2.setTextSize(s / 10 + 1);
					TestAusgabeCanvas.drawText(extraInfo, s / 50 + 2,screen[1] - screen[1] / 20, p2);
				}
				Test test = myActivity.tMngr.getTest(SpecTestNo);
				if (test == null)
					break;

				// A test without a decodable resource falls back to printing the description from
				// index 6 on, at the middle of the screen.
				bmp = BitmapFactory.decodeResource(myActivity.getResources(), test.ResID);
				if (bmp == null)
					TestAusgabeCanvas.drawText(myStd.Description[0].substring(6), screen[0] / 2 - 50, screen[1] / 2 + 20, p);
			}
			break;
		}	// switch (SpecTestNo)

		Log.i("VAS->drawSpecial", "bmp!=null"); // debug
		if (bmp != null) { // wenn ich ein gueltiges bild bekommen habe
			// setzte hohe
			Point offset = new Point(0, 0);
			int[] SonderTest = new int[2];
			SonderTest[0] = bmp.getWidth();
			SonderTest[1] = bmp.getHeight();
			float scale;

			// Aspect ratios are compared in thousandths. A 300x600 picture (2000) on a 1000x600
			// view (600) is fitted to the height with scale 1.0 and left offset (1000 - 300)/2 =
			// 350.
			if (SonderTest[1] * 1000 / SonderTest[0] >= screen[1] * 1000 / screen[0]) {
				scale = (float) screen[1] / (float) SonderTest[1];
				offset.x = (screen[0] - (int) (SonderTest[0] * scale)) / 2;
			} else {
				scale = (float) screen[0] / (float) SonderTest[0];
				offset.y = (screen[1] - (int) (SonderTest[1] * scale)) / 2;
			}
			// draw sonder
			TestAusgabeCanvas.drawBitmap(bmp, new Rect(0, 0, bmp.getWidth(),bmp.getHeight()), new Rect(offset.x + screen[0] / 30, offset.y + screen[1] / 30, screen[0] - offset.x - screen[0] / 30,screen[1] - offset.y - screen[1] / 30), p);
		}
		
		if (myActivity.cfgSpecials.lastMKH!=0)drawMkhSymbol();
		myActivity.customize.setCtrLayout(SpecTestNo);
		
		// A true result means the version is still unknown and "?" was sent, so this pass skips
		// the arrows and the visus drawing.
		if (mySpc.isStereo && drawStereoRlLight())
			return false;
		
		if (((Function & RlFunction)!=0) && !mySpc.isStereo && !mySpc.isDeep)drawStereoRl();
		if( mySpc != null && mySpc.isVisus) {
			// The visus is drawn at the size of the smaller view side.
			myStd.drawVisus (0, screen[0]<screen[1]?screen[0]:screen[1] );	
		}		// if( mySpc != null && mySpc.isVisus)
		Log.i("VAS->drawSpecial", "end"); // debug
		return false;
	}

	void drawMenu() {
		Log.i("VAS->drawSymbol", "start"); // debug
		Paint p = new Paint();
		p.setAlpha(100);
		p.setColor(Color.BLACK);
		// Menu anzeigen
		if (MenueStrg != null) {
			p.setTextSize(100);
			// A replacement character at index 3 is turned into 'ü', and anything after it is
			// dropped. MenueStrg needs at least four characters.
			if (MenueStrg.charAt(3) == new String("\ufffd").charAt(0)) {
				String str = MenueStrg.substring(0, 3);
				MenueStrg = str + new String("\u00fc");
			}
			TestAusgabeCanvas.drawText(MenueStrg, screen[0] / 2 - 100, screen[1] / 2 + 20, p);
			// While the menu is shown, the grid size is zeroed until the next settings telegram
			// sets it again.
			myStd.Rows = myStd.Cols = 0;
		}
		Log.i("VAS->drawSymbol", "end"); // debug

	}																	// void drawMenu()
	
	/*
	 * return true is red & green was draw else false
	 */
	boolean drawRGBackGround( boolean RGon ) {
		boolean bFlag=false;
		Paint myPaint;
		if (RGon) {
			myPaint = new Paint();
			myPaint.setColor(Color.RED);
			myPaint.setStyle(Paint.Style.FILL);
			myPaint.setAlpha(255);
			// Red covers the left half inside a 1 pixel frame; the green call gives the middle as
			// its right edge and the right edge as its left edge.
			TestAusgabeCanvas.drawRect(1, 1, (screen[0] - 2) / 2, screen[1] - 2,myPaint);
			myPaint.setColor(Color.GREEN);
			myPaint.setAlpha(255);
			TestAusgabeCanvas.drawRect(screen[0] - 2, 1, (screen[0] - 2) / 2,screen[1] - 2, myPaint);
			bFlag=true;
		}
		return bFlag;
	}
	
	void drawMkhSymbol(){
		int s;
		if (screen[0] < screen[1])
			s = screen[0];
		else
			s = screen[1];
		Paint p = new Paint();
		p.setTextSize(s / 10);
		p.setStyle(Paint.Style.FILL);
		p.setTextAlign(Paint.Align.RIGHT);
		p.setColor(Color.BLUE);
		// The label is placed at the top right, with its size a tenth of the smaller view side.
		TestAusgabeCanvas.drawText("MKH", screen[0] - s / 20, s / 10, p);
	}															// void drawMkhSymbol()

	
	boolean drawStereoRlLight() {
		boolean bFlag=false;
		Paint myPaint;
		int rand;
		int s;

		myPaint = new Paint();
		if (wait_for_version) {
			// Asks the device again; returning true tells drawSpecial to stop this pass.
			myActivity.send("?");
			bFlag=true;
		} else {
			if (myActivity.t.waiting[1] == true)
				myActivity.send("?");

			if (screen[0] < screen[1])	s = screen[0];	else s = screen[1];
			myPaint.setTextSize(s / 6);
			myPaint.setTextAlign(Paint.Align.CENTER);
			// For a 600 pixel smaller side the letters are 100 high and rand is (int)(100*0.4) =
			// 40. The "L" is drawn at x 40 and the "R" at width - 40, both at height - 10.
			rand = (int)(s / 6 * 0.4);
				// At its initial 0 this field lets both letters be drawn; the two RL_STATE values
				// would each hide one side.
				if (stereoState!=RL_STATE_SHOW_ONLY_R){
				if (isVersionLight || mySpc.testUsesAlwaysRedGreen  ){
					myPaint.setColor(Color.GREEN);
				}
				else {
					// The letter takes the inverse of the test background, so a white background
					// gives black letters.
					myPaint.setColor(Color.argb(255, 255 - Color.red(mySpc.bg), 255 - Color.green(mySpc.bg),	255 - Color.blue(mySpc.bg)));
				}
				TestAusgabeCanvas.drawText("L", rand, screen[1] - rand / 4, myPaint);
				// if its not light , draw it
				if (isVersionLight==false)
					Draw.pattRect(TestAusgabeCanvas, new Rect(rand - s / 6 / 4,screen[1] - rand / 4, rand + s / 6 / 4, screen[1] - (int) (0.75 * (s / 6)) - rand / 4), mySpc.rgBG ? Color.RED : mySpc.bg);
			}

			if (stereoState!=RL_STATE_SHOW_ONLY_L){
				if (isVersionLight || mySpc.testUsesAlwaysRedGreen  ){
					myPaint.setColor(Color.RED);
				}
			else {
					myPaint.setColor(Color.argb(255, 255 - Color.red(mySpc.bg), 255 - Color.green(mySpc.bg),	255 - Color.blue(mySpc.bg)));
				}
			TestAusgabeCanvas.drawText("R", screen[0] - rand, screen[1] - rand / 4, myPaint);
			if (isVersionLight==false)
				Draw.pattRect(TestAusgabeCanvas, new Rect(screen[0] - (rand - s / 6 / 4), screen[1] - rand / 4, screen[0] - (rand + s / 6 / 4),screen[1] - (int) (0.75 * (s / 6)) - rand), mySpc.rgBG ? Color.GREEN : mySpc.bg);
			}
			bFlag=false;
		}
		return bFlag;
	}		// boolean drawStereoRlLight()
	
	void drawStereoRl(){
		Paint myPaint;
		myPaint = new Paint();
		myPaint.setColor(Color.WHITE);

		myPaint.setColor(Color.GRAY);
		myPaint.setStyle(Paint.Style.STROKE);
		// Runs a single time with f = 1; the stroke width is d times f.
		for (int f=1;f >0 ;f-- ) {	
			// The width is set from d before the increment, so a 600 pixel smaller side draws with
			// stroke 6 while positions use d = 7. That makes korr0 4, korr1 2 and korr2 2.
			int d = (screen[0] < screen[1] ? screen[0] : screen[1]) / 100;
			myPaint.setStrokeWidth(d*f);
			d++;
			int korr0 = (int) (d*0.707);
			int korr2 = (int) (d*0.707/2);
			int korr1 = (int) (d*0.293);
			int rand = 5;

			TestAusgabeCanvas.drawLine((screen[0]) - d*7 ,(screen[1]) - d*7 -korr1,(screen[0]) - d*rand+korr0 ,(screen[1]) - d*rand-korr1+korr0 , myPaint);
			TestAusgabeCanvas.drawLine((screen[0]) - d*7 ,(screen[1]) - d*3+korr1 ,(screen[0]) - d*rand ,(screen[1]) - d*rand+korr1 , myPaint);

			TestAusgabeCanvas.drawLine((screen[0]) - d*15 -korr0 ,(screen[1]) - d*rand-korr1+korr0 ,(screen[0]) - d*13 ,(screen[1]) - d*7 -korr1, myPaint);
			TestAusgabeCanvas.drawLine((screen[0]) - d*15 ,(screen[1]) - d*rand+korr1 ,(screen[0]) - d*13 ,(screen[1]) - d*3+korr1 , myPaint);

			myPaint.setStrokeWidth(d);
			// A horizontal line at height - 5d links the two arrow heads; with d = 7 it runs from
			// width - 107 to width - 33.
			TestAusgabeCanvas.drawLine((screen[0]) - d*15 -korr2 ,(screen[1]) - d*rand ,(screen[0]) - d*rand+korr2 ,(screen[1]) - d*rand , myPaint);
			myPaint.setColor(Color.GRAY);
		}
	}	// void drawStereoRl()
	
	
	void drawDemo() {
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setARGB(150, 200, 200, 200);
		int s=(screen[1] < screen[0]) ? screen[1] : screen[0];
		paint.setTextSize(s / 3);

		Rect bounds = new Rect();
		paint.getTextBounds("DEMO",0,4, bounds);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setStrokeWidth(s / 10+3);

		// Half the measured text height is added to the baseline, which puts the middle of "DEMO"
		// roughly at the middle of the view.
		TestAusgabeCanvas.drawText("DEMO" , screen[0]/2, screen[1]/2 + Math.abs(bounds.top - bounds.bottom)/2, paint);
	}			
	// void drawDemo()
	
	int[] screen;
	
	void showFunctionBar() {
		// A new Functions is built each time because the canvas changes on every ZeigeTest pass.
		myFunctions = new Functions(TestAusgabeCanvas, myDefs, screen, isFunctionOn);
		myFunctions.txtSize = Common.getRefDimVal();
		myFunctions.color = myActivity.getResources().getColor(android.R.color.holo_blue_light);
		myFunctions.showFunctionsBar();
	}																// void showFunctionBar()
	
	void showInfoKey() {
		Paint p=new Paint();
		p.setStyle(Paint.Style.FILL_AND_STROKE);
		p.setColor(myActivity.getResources().getColor(android.R.color.holo_blue_light));
		p.setTextSize((float)(Common.getRefDimVal() * 1.2));
		p.setTextAlign(Paint.Align.CENTER);
		// The key is drawn at a fixed pixel position, not scaled to the view.
		TestAusgabeCanvas.drawText("i", 25, 50, p );
		
	}
	

	/**
	 * Holds one four-digit value from updateVisusKeys; ButtonId stays 0 unless set elsewhere.
	 */
	class VisusIndex {
		int ButtonId=0;
		int mVis=0;
		
		VisusIndex(int kv) { mVis = kv; }
	}		// class VisusIndex
	
	
	public static final boolean IFDEF_DEBUG_VAS = true;
}					// public class VAS
