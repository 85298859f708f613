/*
 * Runs a test grid of two blending states by eight contrast levels, each presenting a row of five
 * ring optotypes whose orientations come from meso. show parses position, blending and contrast
 * from the command, draws the row plus a confirm and a reject box, and unlocks touch. onTouched
 * stores marks in results (1 untested, 2 green check, 4 red cross); a completed answer sends a
 * command and relocks touch until the next show. init resets every mark to 1, Stop discards
 * results, and getTitle and getDrawable summarize one cell.
 */
package com.garretro.phorcontrol.tests;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableRow;

import com.garretro.phorcontrol.MainActivity;
import com.garretro.phorcontrol.R;
import com.garretro.phorcontrol.VAS;

public class T_Meso extends T_LEER {
	/**
	 * Ring orientation per contrast row; columns 0 to 4 serve the unblended and 5 to 9 the blended
	 * state, so contrast 3, blending on, position 1 reads column 6, value 4.
	 */
	public static int[][] meso = {
		{ 2, 6, 8, 10, 12, 6, 4, 8, 12, 2 },
		{ 10, 6, 4, 2, 12, 4, 10, 12, 6, 2 },
		{ 12, 2, 8, 4, 6, 2, 6, 4, 10, 12 },
		{ 6, 2, 8, 12, 4, 10, 4, 12, 2, 6 },
		{ 2, 6, 8, 10, 12, 6, 4, 8, 12, 2 },
		{ 10, 6, 4, 2, 12, 4, 10, 12, 6, 2 },
		{ 12, 2, 8, 4, 6, 2, 6, 4, 10, 12 },
		{ 6, 2, 8, 12, 4, 10, 4, 12, 2, 6 } };

	static final int dir[][][] = {
		{ {1, 4, 5, 7, 0}, {4, 3, 5, 0, 2} },
		{ {7, 4, 3, 1, 0}, {3, 7, 0, 4, 2} },
		{ {0, 1, 5, 3, 4}, {1, 4, 3, 7, 0} },
		{ {4, 1, 5, 0, 3}, {7, 3, 0, 1, 4} },
		{ {1, 4, 5, 7, 0}, {4, 3, 5, 0, 2} },
		{ {7, 4, 3, 1, 0}, {3, 7, 0, 4, 2} },
		{ {0, 1, 5, 3, 4}, {1, 4, 3, 7, 0} },
		{ {4, 1, 5, 0, 3}, {7, 3, 0, 1, 4} } };

	static int zeit[] = { 12, 2, 3, 4, 6, 8, 9, 10 };

	static final int MESO_ANZAHL_KONTRAST = 8;
	static final int MESO_ANZAHL_DARSTELLUNGEN = 5;
	static final int MESO_ANZAHL_BLENDING = 2;

	private static final boolean SET_CONTROL_ITEMS_U_ONLY = true;

	public T___Features features = new T___Features();
	/**
	 * Starts true so touches are ignored before the first show; show clears it and a completed
	 * answer in onTouched sets it again, allowing one answer per drawn frame.
	 */
	boolean touchSperre = true;
	ScrollView controlView;
	private TableRow[][] controlRows;

	int currentID;
	int pos_darstellung;
	int pos_blendung;
	int pos_kontrast;
	int[][][] results;
	/**
	 * Equal to the indices of the confirm and reject rectangles that show places after the five
	 * optotype rectangles.
	 */
	private static final int RECT_OK = 5;
	private static final int RECT_No = 6;
	private Rect[] touchRect;

	final String[] KontrastStrings = {"23:1", "5:1", "2.7:1",
			"2:1", "1.67:1", "1.47:1", "1.25:1", "1.14:1"};


	@Override
	public void init(MainActivity ma) {
		myActivity = ma;
		TIDs = new int[] { 40000 };
		// Allocation happens only when results is null (first use or after Stop); otherwise the
		// array is kept and just reset to 1.
		if (results == null) {
			results = new int[2][MESO_ANZAHL_KONTRAST][MESO_ANZAHL_DARSTELLUNGEN];
		}
		byte Blending, Kontrast;
		for (Blending = 0; Blending < results.length; Blending ++) {
			for (Kontrast = 0; Kontrast < results[Blending].length; Kontrast ++) {
				for (int n = 0; n < results[Blending][Kontrast].length; n ++) {
					results[Blending][Kontrast][n] = 1;
				}
			}
		}
	}

	@Override
	public T___Features show(Canvas c, String cmd) {

		touchSperre = false;

		if (controlRows != null) {
			controlRows[pos_blendung][pos_kontrast].setBackgroundColor(color_inactive);
		}
		// Indices 0 to 4 hold the optotypes, 5 confirm and 6 reject; onTouched hit-tests them in
		// this order.
		touchRect = new Rect[7];
		for (int n = 0; n < touchRect.length; n ++) {
			touchRect[n] = new Rect();
		}
		int inversStrokeWidth = 100;
		int smallerSize = myActivity.myVAS.mySpc.getSmallerSide();
		int optoSize = smallerSize / 8;
		Point center = new Point(myActivity.myScreen.x / 2, myActivity.myScreen.y / 2);
 		VAS myVAS = myActivity.myVAS;
		// One digit encodes position and blending: '7' gives position 7 % 5 = 2 and blending 7 / 5
		// = 1; the next character is the contrast row 0 to 7.
		pos_darstellung = (cmd.charAt(7) - '0') % MESO_ANZAHL_DARSTELLUNGEN;
		pos_blendung = (cmd.charAt(7) - '0') / MESO_ANZAHL_DARSTELLUNGEN;
		pos_kontrast = cmd.charAt(8) - '0';
		Paint p = new Paint();
		p.setStrokeWidth(myActivity.myVAS.mySpc.getSmallerSide() / inversStrokeWidth + 1);
		Point pOn = new Point(), pOff = new Point();
		int size = optoSize;
		pOn.x = center.x + size * 5 / 2;
		pOn.y = center.y + size * 5 / 2;
		pOff.x = center.x;
		pOff.y = center.y + size * 5 / 2;

		touchRect[MESO_ANZAHL_DARSTELLUNGEN].left = pOn.x - size / 2;
		touchRect[MESO_ANZAHL_DARSTELLUNGEN].right = pOn.x + size / 2;
		touchRect[MESO_ANZAHL_DARSTELLUNGEN].top = pOn.y - size / 2;
		touchRect[MESO_ANZAHL_DARSTELLUNGEN].bottom = pOn.y + size / 2;
		touchRect[MESO_ANZAHL_DARSTELLUNGEN + 1].left = pOff.x - size / 2;
		touchRect[MESO_ANZAHL_DARSTELLUNGEN + 1].right = pOff.x + size / 2;
		touchRect[MESO_ANZAHL_DARSTELLUNGEN + 1].top = pOff.y - size / 2;
		touchRect[MESO_ANZAHL_DARSTELLUNGEN + 1].bottom = pOff.y + size / 2;

		for (int pos = 0; pos <= MESO_ANZAHL_DARSTELLUNGEN + 1; pos ++) { // noch Pos für Ok und bad
			if (pos < MESO_ANZAHL_DARSTELLUNGEN) {  // noch keine Symbole für OK, etc
				Point p1 = new Point();
				// Spaces the optotypes a sixth of the screen width apart around center: at width
				// 1200 the step is 200, so positions 0 to 4 land at x 200, 400, 600, 800, 1000.
				p1.x = center.x + ((center.x * 2) / (MESO_ANZAHL_DARSTELLUNGEN + 1)) * (pos - MESO_ANZAHL_DARSTELLUNGEN / 2);
				p1.y = center.y;
				touchRect[pos] = new Rect(p1.x - size / 2, p1.y - size / 2, p1.x + size / 2, p1.y + size / 2);
				int richtung = meso[pos_kontrast][(pos_blendung != 0 ? MESO_ANZAHL_DARSTELLUNGEN : 0) + pos];
				Bitmap pp = myVAS.myActivity.myOptotype.LandoltAlpha(richtung, optoSize);
				p.setColor((pos == pos_darstellung) ? Color.BLACK : Color.LTGRAY);
				p.setStyle(Style.FILL);

				c.drawBitmap(pp, p1.x - pp.getWidth() / 2, p1.y - pp.getHeight() / 2,
						 p);
				p.setStyle(Style.STROKE);
			}

			p.setColor((pos == MESO_ANZAHL_DARSTELLUNGEN + 1) ? Color.RED : Color.GREEN);
			p.setStrokeWidth(smallerSize / inversStrokeWidth + 1);
			if (pos >= MESO_ANZAHL_DARSTELLUNGEN) {
				c.drawRect(touchRect[pos], p);
			}

			int sizeSymbol = size * 3 / 4;
			Point CircleCenter = new Point((touchRect[pos].left + touchRect[pos].right) / 2,
					(touchRect[pos].bottom + touchRect[pos].top) / 2);
			// Optotypes show a check when marked 2 and a cross when marked 4; the confirm box
			// always shows the check and the reject box always the cross.
			if (pos >= MESO_ANZAHL_DARSTELLUNGEN ?
					(pos == MESO_ANZAHL_DARSTELLUNGEN) :
					(results[pos_blendung][pos_kontrast][pos] == 2)) {
				p.setColor(Color.GREEN);

				c.drawLine(CircleCenter.x - sizeSymbol * 6 / 15, CircleCenter.y - sizeSymbol * 5 / 15,
						CircleCenter.x - sizeSymbol * 4 / 15, CircleCenter.y + sizeSymbol / 3, p);
				c.drawLine(CircleCenter.x + sizeSymbol, CircleCenter.y - sizeSymbol / 2,
						CircleCenter.x - sizeSymbol / 3, CircleCenter.y + sizeSymbol / 3, p);
			}
			if (pos >= MESO_ANZAHL_DARSTELLUNGEN ?
					(pos == MESO_ANZAHL_DARSTELLUNGEN + 1) :
					(results[pos_blendung][pos_kontrast][pos] == 4)) {
				p.setColor(Color.RED);

				c.drawLine(CircleCenter.x - sizeSymbol, CircleCenter.y - sizeSymbol,
						CircleCenter.x + sizeSymbol, CircleCenter.y + sizeSymbol, p);
				c.drawLine(CircleCenter.x - sizeSymbol, CircleCenter.y + sizeSymbol,
						CircleCenter.x + sizeSymbol, CircleCenter.y - sizeSymbol, p);
			}

		}
		if (controlRows != null) {
			controlRows[pos_blendung][pos_kontrast].setBackgroundColor(color_active);
		}

		return features;
	}

	@Override
	public int[] getIDs() {
		return TIDs;
	}

	@Override
	public int onTouched(Point p) {
		if (touchSperre) {
			return 0;
		}

		for (int i = 0; i <= MESO_ANZAHL_DARSTELLUNGEN + 1; i ++) { // noch Pos für Ok und bad
			if (p.x >= touchRect[i].left && p.x <= touchRect[i].right &&
					p.y >= touchRect[i].top && p.y <= touchRect[i].bottom) {
				int dar = pos_darstellung;
				int kon = pos_kontrast;
				if (i < MESO_ANZAHL_DARSTELLUNGEN) {
					// Optotypes right of the current position have not been presented yet and
					// cannot be answered.
					if (i > pos_darstellung) {
						return 0;
					}
					// Tapping an optotype cycles its mark: untested 1 becomes 2, after which taps
					// alternate between 2 and 4.
					switch (results[pos_blendung][pos_kontrast][i]) {
						case 1: results[pos_blendung][pos_kontrast][i] = 2;
							break;
						case 2: results[pos_blendung][pos_kontrast][i] = 4;
							break;
						case 4: results[pos_blendung][pos_kontrast][i] = 2;
							break;
					}
					// Tapping an earlier optotype only corrects its mark and returns 3 without
					// sending or locking touch.
					if (i == pos_darstellung) {
						dar ++;
					} else {
						return 3;
					}
				} else {
					// Confirm stores 2 and reject stores 4 for the current position, whatever it
					// held before.
					results[pos_blendung][pos_kontrast][pos_darstellung] =
							(i == MESO_ANZAHL_DARSTELLUNGEN ? 2 : 4);
					dar ++;
				}

				if (dar >= MESO_ANZAHL_DARSTELLUNGEN) {
					kon ++;
				}

				// The lock means show must run again before another answer is accepted.
				myActivity.send("K24");
				touchSperre = true;
				return 1;
			}
		}
		return 0;
	}

	@Override
	public String getProtocol(int POTOCOL_TYPE) {
		return null;
	}

	@Override
	public boolean Start(int id) {
		// Reinitializing only on a new id keeps results across repeated Start calls for the same
		// test.
		if (id != this.currentID) {

			this.currentID = id;

			LinearLayout ll = (LinearLayout) myActivity.
					findViewById(R.id.rec_field);

			init(myActivity);
		}
		return true;
	}

	@Override
	public int getID() {
		return currentID;
	}

	@Override
	public boolean Stop() {

		((LinearLayout) myActivity.findViewById(R.id.LinearLayoutSelect)).
				setVisibility(View.VISIBLE);
		currentID = 0;
		results = null;
		return false;
	}

	@Override
	public boolean CanStart() {
		return false;
	}


	@Override
	public Drawable getDrawable(String cmd) {

		Bitmap mBitmap;
		mBitmap = BitmapFactory.decodeResource(myActivity.getResources(), R.drawable.m40000);

		// The overlay is 5/11 of the source, which is scaled into 6/9 of the overlay: a 110 pixel
		// wide source gives a 50 pixel overlay with the picture in its top-left 33 pixels.
		int scaledWidth = mBitmap.getWidth() * 5 / 11;
		int scaledHeight = mBitmap.getHeight() * 5 / 11;

		Bitmap bmOverlay = Bitmap.createBitmap(scaledWidth, scaledHeight, mBitmap.getConfig());

		Canvas canvas = new Canvas(bmOverlay);

		Rect rect1 = new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
		Rect rect2 = new Rect(0, 0, scaledWidth * 6 / 9, scaledHeight * 6 / 9);

		// Digits are read relative to the first 'S': six places on the position/blending digit,
		// where only '5' adds the second picture, seven places on the contrast index for the
		// label.
		int pos = cmd.indexOf('S');

		boolean pv = (cmd.charAt(pos + 6) == '5');
		int kontrast = cmd.charAt(pos + 7) - '0';
		canvas.drawBitmap(mBitmap, rect1, rect2, null);
		if (pv) {
			Bitmap pvBitmap = BitmapFactory.decodeResource(myActivity.getResources(), R.drawable.m4);
			canvas.drawBitmap(pvBitmap, rect1, rect2, null);
		}

		Paint p = new Paint();
		p.setTextSize(scaledWidth / 5 + 1);
		p.setTextAlign(Paint.Align.RIGHT);
		p.setStyle(Style.FILL_AND_STROKE);
		String strCtr = KontrastStrings[kontrast];
		canvas.drawText(strCtr, 0.7f * scaledWidth, 0.8f * scaledHeight, p);

		return new BitmapDrawable(myActivity.getResources(), bmOverlay);
	}

	@Override
	public String getTitle(String cmd) {

		Resources res = myActivity.getResources();

		String RString = "mesopisches Sehen";
		int pos = cmd.indexOf('S');
		int b = (cmd.charAt(pos + 6) -'0') / MESO_ANZAHL_DARSTELLUNGEN;
		int h = cmd.charAt(pos + 7) -'0';

		if (results != null) {
			int hist = 0, sieht = 0;
			// Entries other than 1 count as done and entries equal to 2 as correct, so marks 2, 4,
			// 2, 1, 1 report 3 of 5 done and 2 correct.
			for (int i = 0; i < results[b][h].length; i ++ ) {
				if (results[b][h][i] != 1) {
					hist ++;
				}
				if (results[b][h][i] == 2) {
					sieht ++;
				}
			}
			RString += "\n\n" + res.getString(R.string.state) + ": \t" +
					String.format("%d", hist) + " " + res.getString(R.string.of) + " " +
					String.format("%d", results[b][h].length) + " " +
					res.getString(R.string.done) + ". " +
					String.format("%d", sieht) + " " +
					res.getString(R.string.correct) + ".";
		}

		return RString;
	}
}
