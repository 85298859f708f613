/*
 * Holds one chart as a row-major grid of cell descriptions (Rows × Cols), parses those cells from
 * a device message, and draws them on the VAS canvas. UpdateDescriptionArray fills Description,
 * which must already hold at least Rows*Cols slots. UpdateVisusView then derives one visus string
 * per row into VisusToShow and MultiVisus and sets the visus button text. getSignSize yields the
 * sign size that drawStandard uses to place each optotype, the row visus, extraInfo and the
 * contrast marker. Most results are written back into fields of myVAS (type, Type, Mask, visus).
 */
package com.garretro.phorcontrol;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

/**
 * Class Standards  (From Standard Test)
 * 
 * 		*--> "Sequence" array with tests (Standards, Standard Test)--*
 * 		|														  |
 * 		|		For every test an instance of this class			  |
 * 		|														  |
 * 		|		class is used like record, every Test use own		  |
 * 		|														  |
 * 		|	- - - - - - - - - - - - - - - - - - - - - - - - - - -	  |
 * 		|														  |
 * 		|		After creating every Test will be configured		  |
 * 		|				and than executed							  |
 * 		|														  |
 * 		|		VAS will call necessary method in same order for 	  |
 * 		|				all tests to be executed						  |
 * 		|														  |
 * 		|														  |
 * 		 *-----------------------------------------------------*
 * 
 * 
 * TODO:: Merge separated Standard (General), and Standard_Test (VAS)
 * 
 */
public class Standards {

	// 0 = All; 1= Single; 2=Row; 3=Col; 4=Off - filter by config field MS
	public static final int All = 0, Single = 1, Row = 2, Col = 3, Off = 4; // MS:
																			// shadowed
																			// = 4
																			// off

	VAS myVAS;

	// Configs
	public String Description[];

	/**
	 * One visus string per row, indexed by row number, so Rows must not exceed 20.
	 */
	public String VisusToShow[] = new String[20];
	/**
	 * Highest row index whose visus differs from row 0's; 0 means every row shows the same visus.
	 */
	public int MultiVisus = 0;

	/**
	 * Cell (column ix, row iy) lives at Description[Cols*iy+ix].
	 */
	public int Cols;
	public int Rows;

	/**
	 * Applied in drawStandard only to a column's horizontal offset from the screen centre, not to
	 * the centring itself.
	 */
	public double scaleX = 1.0;

	public static final boolean SET_MASK_SHADOWED = false;

	/**
	 * myVAS supplies the canvas, screen size, mask, cursor position and activity that every method
	 * here reads or writes.
	 */
	public Standards(VAS vas) {
		myVAS = vas;
	}

	// ----------------------------

	// update visus values and visus button text
	public boolean UpdateVisusView(View v) {

		// The visus of a cell is the substring [VIS_POSITION, MAX_LENGTH), always five characters
		// such as "0.500"; both stay 0 for formats the switch does not handle.
		int VIS_POSITION = 0;
		int MAX_LENGTH = 0;

		char tmp;

		// myVAS.Vis is replaced by a fresh array of 16 null entries on every call.
		myVAS.Vis = new String[16];
		tmp = 0;

		// Only slot 0 is cleared, so an empty or missing Description leaves an empty string here,
		// and the checks below then skip parsing it.
		VisusToShow[0] = "";

		// Format detection; change visus and type according description format

		if (this.Description != null && (Description.length>0) && (Description[0] != null) && (Description[0].length()>0)) {

		// Get first letter of Description
		if( (tmp = Description[0].charAt(0)) >= '0' && tmp <= '9' || tmp>='A' && tmp<='Z') tmp='0'; 
		
		// Digits and uppercase letters were folded to '0' above, so number and letter charts share
		// one layout: sign char plus visus, e.g. "A0.500" gives substring(1,6) = "0.500".
		switch (tmp) {
		case '0':
			VIS_POSITION = 1;
			MAX_LENGTH = VIS_POSITION + 5;
			break;
		// Two characters follow the sign letter, e.g. "c120.500" gives substring(3,8) = "0.500".
		case 'g':
		case 'c':
			VIS_POSITION = 3;
			MAX_LENGTH = VIS_POSITION + 5;
			break;
		// One character follows the 'e', e.g. "eE0.500" gives substring(2,7).
		case 'e':
			VIS_POSITION = 2;
			MAX_LENGTH = VIS_POSITION + 5;
			break;
		case 's':
			if (tmp == 's' && Description[0].length() >= 6) {

				myVAS.type = 's';

				// Characters 1 to 5 hold the test number; an unparsable number leaves testNo at
				// -1.
				String strNo = Description[0].substring(1, 6);
				int testNo = -1;
				try {
					testNo = Integer.parseInt(strNo);

				} catch (Exception e) {
				}
				// Every other test number sets Mask to 4 (Off); the four listed numbers keep the
				// current mask.
				if (!(testNo == 20305 || testNo == 20405 || testNo == 20105 || testNo == 20205)) {
					this.myVAS.Mask = 4;

				}
				// Leaves before any row is read, so VisusToShow[0] stays empty and the button text
				// is not touched.
				if ((testNo == -1) || !(myVAS.myDefs.hasFlag(testNo, 1))) { return false;}
				
				VIS_POSITION = Description[0].indexOf('@') + 1; // takeover
																// only visus
																// (behind '@',
																// exact 5
																// digits)
				
				MAX_LENGTH = VIS_POSITION + 5;
			}
			else
				return false;
			break;
		// Any other leading character leaves VIS_POSITION and MAX_LENGTH at 0.
		default:
			if (Description[0].length() >= 6) VisusToShow[0] = "VIS";
			break;
		}

		// Only the first cell of each row is examined; e.g. row visus "0.500", "0.500", "0.800"
		// end with MultiVisus = 2.
		MultiVisus = 0;
		if (Description != null)
		for (int i = 0; i < Rows; i++) {
			// Skipped rows keep whatever VisusToShow[i] held from an earlier call, because only
			// slot 0 is reset.
			if (Description[Cols * i] == null || (Description[Cols * i].length() < MAX_LENGTH)) continue;

			int j = 0;

			// take visus
			VisusToShow[i] = Description[Cols * i + j].substring(VIS_POSITION, MAX_LENGTH);

			// A "0.000" cell is a placeholder, so the scan moves right along the row to the first
			// cell with a real visus; a row made only of placeholders keeps "0.000".
			while ("0.000".equals(VisusToShow[i])) {
				j++;
				if (j >= Cols)
					break;
				if (Description[Cols * i + j] != null && Description[Cols * i + j].length() >= MAX_LENGTH)
					VisusToShow[i] = Description[Cols * i + j].substring(VIS_POSITION, MAX_LENGTH);
			}

			// multivisus
			if (!VisusToShow[0].equals(VisusToShow[i])) MultiVisus = i;
		}
		}

		// strip trailing zeros of the VisusToShow strings
		if (VisusToShow != null && (VisusToShow.length > MultiVisus))
			for (int j = 0; (j < this.VisusToShow.length) && (VisusToShow[j] != null && VisusToShow[j].length()>=5); j++) {
				// Slots are processed from 0 until the first one that is null or shorter than five
				// characters. E.g. "0.500" strips to "0.5", and "1.000" stops at the point and
				// keeps one zero, giving "1.0".
				String tmpStr=VisusToShow[j];
				int i=VisusToShow[j].length();
				while (i>0 && ('0'==tmpStr.charAt(i-1))) {
					i--;
				}
				
				tmpStr=VisusToShow[j].substring(0,i+('.'==tmpStr.charAt(i-1)? 1 : 0));
				VisusToShow[j]=tmpStr;
			}

		// The current visus goes on the button only when there is no customize or its stateVis is
		// 45; otherwise customize.visus is shown unless it is "-".
		boolean showCurrentVisusInButton = true;
		if (this.myVAS.myActivity.customize != null
				&& this.myVAS.myActivity.customize.stateVis != 45)
			showCurrentVisusInButton = false;

		// TODO: Use a text resource instead
		if (showCurrentVisusInButton) {

			if (this.VisusToShow != null) {
				String txt = this.VisusToShow[0];
				// a description without cells (the device's menu) leaves no visus to convert
				if (CfgVisus.vdValue>0 && txt.length()>0) {
					txt=CfgVisus.GetVisusString(Float.parseFloat(txt));
				}
				((Button) v).setText((this.MultiVisus != 0) ? "VIS" : txt);
			}
			else {
				((Button) v).setText("VIS");
			}
		} else if ((myVAS.myActivity.customize != null)
				&& (myVAS.myActivity.customize.visus != null)
				&& !myVAS.myActivity.customize.visus.equals("-")) {
			// customize.visus may use a comma as decimal separator, which is turned into a point
			// before parseFloat.
			String txt = myVAS.myActivity.customize.visus;
			if (CfgVisus.vdValue>0) {
				txt=CfgVisus.GetVisusString(Float.parseFloat(txt.replace(',', '.')));
			}
			((Button) v).setText(txt);
		}

		// Calculate visus as double
		if (this.VisusToShow!=null  && this.VisusToShow.length>0 && this.VisusToShow[0].length()>4) {
		// Runs only while slot 0 still has five characters after stripping, e.g. "0.125": the
		// digits at indices 0, 2, 3 and 4 (48 is '0') give 0*1000+1*100+2*10+5 = 125, then divided
		// by 1000 gives 0.125.
		myVAS.visus = ((int) this.VisusToShow[0].getBytes()[0] - 48) * 1000
				+ ((int) this.VisusToShow[0].getBytes()[2] - 48) * 100.0
				+ ((int) this.VisusToShow[0].getBytes()[3] - 48) * 10.0
				+ ((int) this.VisusToShow[0].getBytes()[4] - 48) * 1.0;

		myVAS.visus /= 1000.0;
		}

		return false;
	}

	/**
	 * Cells sit back to back after a 9-character prefix; the switch picks each cell's length from
	 * its first character: 's' runs to the first NUL or the message end, 'e' is 7, 'c'/'g' is 8, a
	 * digit or uppercase letter is 6. Any other character reuses the previous cell's length, and
	 * for the first cell that length is 0, which yields "" and -1.
	 */
	public int UpdateDescriptionArray(char[] InMsg) {

		int tmp = 0;
		int i = 0;
		int tmpInt = 0;

		i = 0;
		int offset = 0;

		for (i = 0; i < this.Rows * this.Cols; i++) {

			// Cells beyond the end of the message are skipped and keep their old Description
			// entry.
			if (InMsg.length > (offset + 9)) {
				
				switch (InMsg[offset + 9]) {
				case 's':
					// Since offset advances by this length, an 's' cell takes everything that
					// follows it.
					tmpInt = InMsg.length - 9 - offset; // check length for trailing
												// zero
					for (tmp = 0; tmp < tmpInt; tmp++)
						if (InMsg[offset + 9 + tmp] == 0x00) {
							tmpInt = tmp;
							break;
						}
					myVAS.Type = "s";
					break;
				case 'e':
					tmpInt = 7;
					myVAS.Type = "e";
					break;
				case 'c':
				case 'g':
					tmpInt = 8;
					myVAS.Type = "c";
					break;
				default:
					if ((InMsg[offset + 9] >= '0' && InMsg[offset + 9] <= '9') || (InMsg[offset + 9]>='A' && InMsg[offset + 9]<='Z'))
						tmpInt = 6;

					break;
				}

				// The copy happens only when the whole cell fits, otherwise the old entry stays
				// and is still validated below.
				if (InMsg.length > (offset + 8 + tmpInt)) this.Description[i] = String.copyValueOf(InMsg, offset + 9, tmpInt);

				if (Description[i]==null) return -1;
				
				if (Description[i].length()<4) return -1;
				
				// Each cell must end in a five-character visus, e.g. "A0.500" has '.' at length-4.
				if (Description[i].charAt(Description[i].length()-4)!='.') {
					return -1;
				}
				
				// E.g. cells "A0.500" and "B0.400" are read at 9..14 and 15..20, and 12 is
				// returned.
				offset += tmpInt;

			}
		}

		return offset;
	}

	/**
	 * class Standard::getSignSize( int screen[] )
	 * Calculate Optimal Size for Standard to fit on Screen, to get used as parameter for Optotypes
	 * @param screen width and height of the screen
	 * @return Size in pixel, negated when the rows limit it, so that a caller can centre horizontally
	 */
	public int getSignSize(int screen[]) {
		// Each column takes two units of width plus one spare unit; e.g. 1080x1920 with 5 cols and
		// 3 rows gives 1080/11 = 98 and 1920/7 = 274, so 98 is returned, while 1 col and 5 rows on
		// 1920x1080 give 640 and 98, so -98 is returned.
		int ZeichenGroesse,ZeichenGroesse2;
		ZeichenGroesse = screen[0] / ((Cols) * 2 + 1); // ZeichenGroesse => half
													// sign+1st
													// row+1st col
		ZeichenGroesse2 = screen[1] / ((Rows) * 2 + 1); // (Group)
		if (ZeichenGroesse2 < ZeichenGroesse)
			ZeichenGroesse = -ZeichenGroesse2;
		return ZeichenGroesse;
	}

	/**
	 * class Standards::drawStandard(int ZeichenGroesse) 
	 * 
	 * Main OUT Function : draw all signs of the standard, the visus and the contrast
	 * 
	 * @param ZeichenGroesse sign size in pixel
	 */
	public boolean drawStandard(int ZeichenGroesse) {
		myVAS.myActivity.customize.setCtrLayout(0);
		Bitmap bmp = null;
		Boolean bit = false;
		Paint paint = new Paint();
		paint.setAlpha(100);
		paint.setColor(Color.BLACK);

		// By default the whole grid is drawn; the mask narrows it only when PosX/PosY lie inside
		// the grid.
		Point start = new Point(0, 0);
		Point stop = new Point(Cols, Rows);

		// Set Mask, Overwrite All loops Start/Stop Values for Control
		if (myVAS.PosY < Rows && myVAS.PosX < Cols) {
			// Mask 2 (Row) or 1 (Single) limits drawing to row PosY, and Mask 3 (Col) or 1 to
			// column PosX.
			if ((myVAS.Mask == 2) || (myVAS.Mask == 1)) {
				start.y = myVAS.PosY;
				stop.y = myVAS.PosY + 1;
			}
			if ((myVAS.Mask == 3) || (myVAS.Mask == 1)) {
				start.x = myVAS.PosX;
				stop.x = myVAS.PosX + 1;
			}
		}

		int SignOffset[] = new int[2];
		SignOffset[0] = SignOffset[1] = 0;

		// The loop keeps type from the last cell that set it, so a later placeholder or empty cell
		// still passes the zeigeVisus test below.
		myVAS.type = '-';
		// draw all Signs (when given) //loop rows, loop cols, calculate and place sign
		for (int ix = start.x; ix < stop.x; ix++) {
			for (int iy = start.y; iy < stop.y; iy++) {

				Point coord = new Point();
				bit = false;
				bmp = null;
				// pixel based calculation
				paint.setColor(Color.BLACK);

				if (Description[Cols * iy + ix] != null
						&& Description[Cols * iy + ix].length() > 0) {

					if (!Description[Cols * iy + ix].contains("0.000")) {

						myVAS.type = Description[Cols * iy + ix].charAt(0);

						switch (myVAS.type) {
						case 'g':
							myVAS.myActivity.cfgSpecials.setSequences(false);

							myVAS.typeExtra = Description[Cols * iy + ix].charAt(1);

							((ImageView) myVAS.myActivity.findViewById(R.id.imageView1)).setBackgroundColor(Color.WHITE);

							String t;
							// Characters 1 and 2 name the child symbol, scaled by
							// ZeichenGroesse/200.
							t = Description[Cols * iy + ix].substring(1, 3); // extract
																			// 2chars
																			// after
																			// 'g'

							bmp = myVAS.myActivity.myOptotype.SignAlpha("child", t, (double) ((double) (ZeichenGroesse) / 200.0));

							bit = true;
							break;
						// Snellen
						case 'e':
							myVAS.myActivity.cfgSpecials.setSequences(false);

							((ImageView) myVAS.myActivity.findViewById(R.id.imageView1)).setBackgroundColor(Color.WHITE);

							bmp = myVAS.myActivity.myOptotype.SnellenAlpha(Description[Cols * iy + ix].charAt(1), ZeichenGroesse);

							bit = true;
							break;
						case 'c':
							myVAS.myActivity.cfgSpecials.setSequences(false);

							((ImageView) myVAS.myActivity.findViewById(R.id.imageView1)).setBackgroundColor(Color.WHITE);

							// Characters 1 and 2 are read as a two-digit number, e.g. "c12..."
							// passes 12.
							bmp = myVAS.myActivity.myOptotype.LandoltAlpha(((int) Description[Cols * iy + ix].charAt(1) -'0') * 10
									+ (int) Description[Cols * iy + ix].charAt(2) -'0', ZeichenGroesse);
							
							bit = true;
							break;
						case 's':
							// Special tests are drawn by myVAS.drawSpecial; bmp stays null so no
							// bitmap is placed.
							myVAS.drawSpecial();
							break;
						default:
							((ImageView) myVAS.myActivity.findViewById(R.id.imageView1)).setBackgroundColor(Color.WHITE);

							bmp = null;
							
							// Digits use the "numbers" set and uppercase letters the "letters"
							// set; any other character leaves bmp null and nothing is drawn.
							if (myVAS.type <= '9' && myVAS.type >= '0') 
							{ 
								myVAS.myActivity.cfgSpecials.setSequences(false); // number Sign
								bmp = myVAS.myActivity.myOptotype.SignAlpha("numbers",String.format("%c", myVAS.type),
										(ZeichenGroesse));
							}
							
							if (myVAS.type >= 'A' && myVAS.type <= 'Z') 
							{ 
								myVAS.myActivity.cfgSpecials.setSequences(false); // letter Sign
								bmp = myVAS.myActivity.myOptotype.SignAlpha("letters",String.format("%c", myVAS.type),
										(ZeichenGroesse));
							}

							bit = true;
							break;
						}

					}

					if (!Description[Cols * iy + ix].contains("0.000") && bmp != null) {

						if ((myVAS.type == 'c') || (myVAS.type == 'g') || (myVAS.type == 'e') || ((myVAS.type >= 'A') && (myVAS.type <= 'Z'))
								|| ((myVAS.type >= '0') && (myVAS.type <= '9'))) {
							SignOffset[0] = (ZeichenGroesse - bmp.getWidth()) / 2;
							SignOffset[1] = (ZeichenGroesse - bmp.getHeight()) / 2;

							// With several row visus, signs shift left by half a sign to free the
							// right border. Cells are 2*ZeichenGroesse apart around the centre:
							// Cols=3, size 100 gives x offsets -200, 0, 200 (times scaleX), and
							// Single or Col masks put the one column at the centre.
							int offsetMultiVisus = MultiVisus > 0 ? -(ZeichenGroesse / 2)
									: 0;
							/* coordinats calculation */
							coord.x = (int) (myVAS.screen[0] / 2
									+ ((myVAS.Mask == 1 || myVAS.Mask == 3) ? 0
											: (-(Cols - 1) * ZeichenGroesse + ix
													* 2 * ZeichenGroesse)) * scaleX
									- (bmp.getWidth() / 2) + offsetMultiVisus);

							// Same spacing for rows, unscaled; Single or Row masks put the one row
							// at the vertical centre.
							coord.y = myVAS.screen[1] / 2
									+ ((myVAS.Mask == 1 || myVAS.Mask == 2) ? 0
											: (-(Rows - 1) * ZeichenGroesse + iy
													* 2 * ZeichenGroesse))
									+ -(bmp.getHeight() / 2);

							myVAS.TestAusgabeCanvas.drawBitmap(bmp, coord.x,
									coord.y, paint);
						}

					}

				}

				boolean zeigeVisus = false;
				drawMask(ix,iy,ZeichenGroesse);

				zeigeVisus = zeigeVisus | (((myVAS.type == 'c') ||
						(myVAS.type == 'e') || (myVAS.type == 'g') ||
						((myVAS.type <= '9') && (myVAS.type >= '0')) ||  // check also for number signs
						((myVAS.type <= 'Z') && (myVAS.type >= 'A')))
						
						);

				if ( zeigeVisus )
					drawVisus(iy, ZeichenGroesse);

			}
		}

		// After drawing, type is taken from the first description without "0.000", and a 'g' cell
		// whose second character is 'B' becomes 'b'.
		for (int i=0;i < Description.length;i++) {
			if (Description[i] !=null) {
				if (-1!=Description[i].indexOf("0.000")) { continue; }
				myVAS.type = Description[i].charAt(0);
				if ((Description[i].charAt(0)=='g') &&  (Description[i].charAt(1)=='B'))
					{
					myVAS.type = 'b';
					}
				break;
			}
		}
		
		// display extraInfo (below Sign)
		if ( ( ( (myVAS.type=='c')||(myVAS.type=='g')||((myVAS.type>='0')&&(myVAS.type<='9'))||((myVAS.type>='A')&&(myVAS.type<='Z'))||(myVAS.type=='e') ) )) {
			// The array's own toString always holds an '@', so extraInfo is drawn whenever it is set.
			if ( -1 !=Description.toString().indexOf('@') + 1) {

				Paint p = new Paint();
				
				p.setStyle(Paint.Style.FILL);	
				p.setColor(Color.RED);
				p.setTextAlign(Paint.Align.LEFT);

				// font size related to display size 
				int referenceScreen=myVAS.screen[0] < myVAS.screen[1] ? myVAS.screen[0] : myVAS.screen[1]; 
				// Text size is a tenth of the shorter screen side, e.g. 1080 gives 109.
				p.setTextSize((referenceScreen/10)+1);
				
				if (myVAS.extraInfo != null)
					myVAS.TestAusgabeCanvas.drawText(myVAS.extraInfo, referenceScreen/50+2,
							myVAS.screen[1] - myVAS.screen[1] / 20, p);
			}
		}

		drawContrast();

		// Letters fold to 'A' and digits to '0', so one type stands for each chart family after
		// drawing.
		if (myVAS.type>='A' && myVAS.type<='Z') myVAS.type='A';
		if (myVAS.type<='9' && myVAS.type>='0') myVAS.type='0';
		return false;
	}


	void drawContrast () {
		// -1 switches the marker off; other values are thousandths of a percent.
		if (myVAS.milliContrast!=-1) {

			Paint p = new Paint();
			p.setColor(this.myVAS.myActivity.
					getResources().getColor(android.R.color.holo_blue_light));
			p.setStrokeWidth(3);
			p.setStyle(Paint.Style.STROKE);
			
			p.setStrokeWidth(myVAS.screen[0]/400+1);
			
			int hoehe=myVAS.screen[1]/8;
			int breite=myVAS.screen[0]*2/3;
			int abstand=4;

			p.setTextSize(Common.getRefDimVal());
			// The marker sits 1.5 slots into a bar two thirds of the screen wide, with
			// myDefs.myFunction.length slots, which must be non-zero. E.g. a 1080-wide screen and
			// 6 slots give 540-360+180 = 360.
			Point pos = new Point(myVAS.screen[0]/2-breite/2+breite/myVAS.myDefs.myFunction.length*3/2,(hoehe-abstand)/2+abstand);
			RectF rect = new RectF(pos.x-hoehe/3, pos.y-hoehe/3, pos.x+hoehe/3, pos.y+hoehe/3);

			// draw half round
			myVAS.TestAusgabeCanvas.drawArc(rect, 90, 180, true, p);
			p.setStyle(Paint.Style.FILL_AND_STROKE);
			myVAS.TestAusgabeCanvas.drawArc(rect, 360-90, 180, false, p);

			// write contrast
			Rect r = new Rect();
			p.getTextBounds("0.00%",0,5,r);
			p.setTextAlign(Paint.Align.CENTER);

			String strCon="";

			// E.g. 12500 gives "12.5 %" and 5000 gives "5 %"; trailing zeros of the fraction are
			// removed.
			strCon+=String.format("%d", myVAS.milliContrast/1000);
			int komma=myVAS.milliContrast%1000;

			if (komma!=0) {
				strCon+="."+String.format("%03d",komma).replaceAll("0+$","");
			}
			strCon+=" %";

			// The text goes three text heights below the disc centre.
			myVAS.TestAusgabeCanvas.drawText(strCon, pos.x, pos.y+r.height()*3, p);
		}
	}
	void drawVisus(int iy, int ZeichenGroesse) { /* print the visus of row iy at the right screen border */
		Paint p = new Paint();
		p.setColor(Color.BLUE);

		p.setTextSize(Common.getRefDimVal());
		Rect bounds = new Rect();
        p.getTextBounds("0.00o", 0, 4, bounds);
		
		// get Maximal length
		Rect r = new Rect();
		// 0.000 as maximalLength
		p.getTextBounds("0.000", 0, "0.000".length(), r);

		// Several visus values go beside their own rows, using the same vertical formula as the
		// signs plus half a text height.
		if (MultiVisus > 0) {
			for (int i = 0; i < MultiVisus; i++) {
				if (VisusToShow[iy] != null) {
					String txt;

					int y = myVAS.screen[1] / 2
							+ ((myVAS.Mask == 1 || myVAS.Mask == 2) ? 0
									: (-(Rows - 1) * ZeichenGroesse + iy * 2
											* ZeichenGroesse))
							+ (bounds.height() * (1)) / 2;
					
					txt = VisusToShow[iy];
					
					if (CfgVisus.vdValue>0) {
						float f=Float.parseFloat(txt);
						txt=CfgVisus.GetVisusString(f);
					}
					
					// The x position subtracts the width of "0.000", so the widest value fits at
					// the right edge.
					myVAS.TestAusgabeCanvas.drawText(txt, (myVAS.screen[0] - r.right),y, p);
				}
			}
		} else {
			// A single visus is drawn at the bottom right, at the same spot whatever iy is.
			if (VisusToShow != null)
				if (VisusToShow.length > iy && VisusToShow[iy] != null) {
					String txt;
					
					txt= VisusToShow[iy];
					if (CfgVisus.vdValue>0) {
						float f=Float.parseFloat(txt);
						txt=CfgVisus.GetVisusString(f);
					}
						
					myVAS.TestAusgabeCanvas.drawText(txt, 
							myVAS.screen[0]-r.right-1, myVAS.screen[1]-Math.abs(r.bottom-r.top) ,p);
				}
		}
	}

  void drawMask(int ix,int iy,int ZeichenGroesse) {
	Paint paint=new Paint();  
    paint.setAlpha(100);
	paint.setColor(Color.BLACK);
	paint.setColor(Color.BLACK);
	paint.setAlpha(100);
  }

}
