/*
 * Runs a Landolt-ring acuity test in four sets of eight levels for the right eye, the left eye and
 * both eyes, drawing five rings per level plus an OK field and a No field. show() reads eye,
 * layout, level and test ID from the command string, draws the rings using the dir table and
 * results, and fills touchRect. onTouched() hit-tests touchRect and passes the hit index to t_Pos,
 * which stores the answer in results and sends the next level's command through the activity once
 * a level is finished. Start and init allocate results with every entry set to 1, and Stop clears
 * it. getTitle and getDrawable build a label and an icon from a command string.
 */
package com.garretro.phorcontrol.tests;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import com.garretro.phorcontrol.Common;
import com.garretro.phorcontrol.MainActivity;
import com.garretro.phorcontrol.R;

import java.text.DecimalFormatSymbols;

public class T_Allgemein extends T_LEER {

	/**
	 * Returned unchanged from every show() call.
	 */
	public T___Features features = new T___Features();
	
	/**
	 * Dimension sizes of results, in the order eyes, sets, levels and positions per level.
	 */
	static final int ANZAHL_AUGEN =  3;
	static final int ANZAHL_SAETZE = 4;	
	static final int ANZAHL_VISEN =  8;
	static final int ANZAHL_OPTOTYPEN_MAX = 5;
	
	/**
	 * Eye indices into results and dir; commands encode them as '8', '4' and '0' respectively.
	 */
	static final int RECHTS = 0;
	static final int LINKS =  1;
	static final int BEIDE =  2;

	/**
	 * The position from 0 to 4 that is waiting for the next OK/No answer; 5 means none is left.
	 */
	int optotype;
	/**
	 * Each entry keeps its state in the low byte (1 untested, 2 seen, 4 not seen), plus dist*256
	 * when it was written by t_OK.
	 */
	int[][][][] results ;		// satz,auge,visus,optotype

	int satz;
	int auge;
	int visus;

	/**
	 * Acuity values times 100, indexed by the level digit of a command, so 63 is shown as 0.63.
	 */
	int[] milliVisi = { 20,32,40,50,63,70,80,100};

	/**
	 * Compared with each incoming command so that optotype resets only when the command changes.
	 */
	String lastCmd  ="";
	
	ScrollView controlView;

	/**
	 * Indices 0 to 4 are the ring positions, 5 is the OK field and 6 is the No field; show() fills
	 * them and onTouched() reads them.
	 */
	private Rect touchRect[];
	
    private static final int RECT_OK = 5;
    private static final int RECT_No = 6;
    private TableRow tr[][];
		
	/**
	 * Indexed [satz][auge][visus][position]; each entry selects the zeit value used to draw the
	 * ring at that position.
	 */
	final static int[][][][] dir; 

	static {
		dir = new int[4][3][8][5];
		dir[0][0][0] = new int[]{7,6,4,3,2};
		dir[0][0][1] = new int[]{3,0,5,6,4};
		dir[0][0][2] = new int[]{6,1,0,5,2};
		dir[0][0][3] = new int[]{5,4,2,1,0};
		dir[0][0][4] = new int[]{0,6,5,4,1};
		dir[0][0][5] = new int[]{3,0,7,6,4};
		dir[0][0][6] = new int[]{6,1,0,2,5};
		dir[0][0][7] = new int[]{1,0,6,5,4};

		dir[0][1][0] = new int[]{0,5,6,4,1};
		dir[0][1][1] = new int[]{6,2,3,7,4};
		dir[0][1][2] = new int[]{1,0,6,5,2};
		dir[0][1][3] = new int[]{3,7,0,2,6};
		dir[0][1][4] = new int[]{0,2,3,4,7};			
		dir[0][1][5] = new int[]{5,1,0,6,2};
		dir[0][1][6] = new int[]{2,7,4,0,1};
		dir[0][1][7] = new int[]{4,6,5,1,2};

		dir[0][2][0] = new int[]{1,2,4,5,2};
		dir[0][2][1] = new int[]{7,1,2,4,0};
		dir[0][2][2] = new int[]{3,6,0,7,2};
		dir[0][2][3] = new int[]{6,1,5,2,4};
		dir[0][2][4] = new int[]{0,3,2,6,5};
		dir[0][2][5] = new int[]{5,0,2,4,3};
		dir[0][2][6] = new int[]{1,4,6,7,0};
		dir[0][2][7] = new int[]{4,6,3,5,2};
		
		dir[1][0][0] = new int[]{4,1,0,6,5};
		dir[1][0][1] = new int[]{3,6,0,7,4};
		dir[1][0][2] = new int[]{0,5,4,2,1};			
		dir[1][0][3] = new int[]{6,0,3,7,4};
		dir[1][0][4] = new int[]{1,2,4,5,0};		
		dir[1][0][5] = new int[]{4,7,6,1,2};;
		dir[1][0][6] = new int[]{5,2,0,4,1};
		dir[1][0][7] = new int[]{2,4,7,3,0};
		
		dir[1][1][0] = new int[]{7,2,0,3,4};
		dir[1][1][1] = new int[]{6,0,2,1,5};
		dir[1][1][2] = new int[]{4,2,5,0,1};
		dir[1][1][3] = new int[]{3,6,2,7,4};				
		dir[1][1][4] = new int[]{2,3,0,6,7};
		dir[1][1][5] = new int[]{0,6,5,4,1};
		dir[1][1][6] = new int[]{7,2,1,6,4};
		dir[1][1][7] = new int[]{5,4,3,0,2};
		
		dir[1][2][0] = new int[]{2,1,4,5,0};
		dir[1][2][1] = new int[]{4,2,7,3,6};
		dir[1][2][2] = new int[]{6,4,1,2,5};
		dir[1][2][3] = new int[]{3,6,0,7,2};
		dir[1][2][4] = new int[]{0,2,7,4,3};		
		dir[1][2][5] = new int[]{5,0,4,1,6};		
		dir[1][2][6] = new int[]{4,7,3,6,0};
		dir[1][2][7] = new int[]{1,6,4,2,5};
		

		dir[2][0][0] = new int[]{0,2,3,4,7};
		dir[2][0][1] = new int[]{2,7,4,0,1};		
		dir[2][0][2] = new int[]{4,6,5,1,2};
		dir[2][0][3] = new int[]{2,0,7,6,3};
		dir[2][0][4] = new int[]{7,6,4,3,2};	
		dir[2][0][5] = new int[]{4,5,2,1,6};			
		dir[2][0][6] = new int[]{3,0,5,6,4};
		dir[2][0][7] = new int[]{6,1,0,5,2};
		
		dir[2][1][0] = new int[]{0,3,2,6,5};
		dir[2][1][1] = new int[]{1,4,6,7,0};
		dir[2][1][2] = new int[]{4,6,3,5,2};
		dir[2][1][3] = new int[]{1,2,4,3,0};
		dir[2][1][4] = new int[]{0,5,6,4,1};
		dir[2][1][5] = new int[]{5,0,2,1,6};
		dir[2][1][6] = new int[]{6,2,3,7,4};		
		dir[2][1][7] = new int[]{1,0,6,5,2};
		
		dir[2][2][0] = new int[]{1,2,4,5,0};
		dir[2][2][1] = new int[]{5,6,0,4,1};
		dir[2][2][2] = new int[]{2,4,7,3,0};
		dir[2][2][3] = new int[]{0,3,6,2,7};
		dir[2][2][4] = new int[]{1,6,4,5,2};			
		dir[2][2][5] = new int[]{4,3,0,6,7};
		dir[2][2][6] = new int[]{7,1,2,4,0};
		dir[2][2][7] = new int[]{3,6,0,7,2};
		
		
		dir[3][0][0] = new int[]{2,3,0,6,7};
		dir[3][0][1] = new int[]{7,2,1,6,4};
		dir[3][0][2] = new int[]{5,4,3,0,2};
		dir[3][0][3] = new int[]{6,4,2,3,6};
		dir[3][0][4] = new int[]{4,1,0,6,5};	
		dir[3][0][5] = new int[]{2,0,5,1,4};			
		dir[3][0][6] = new int[]{3,6,0,7,4};
		dir[3][0][7] = new int[]{0,5,4,2,1};
		
		dir[3][1][0] = new int[]{0,2,7,4,3};
		dir[3][1][1] = new int[]{4,7,3,6,2};
		dir[3][1][2] = new int[]{1,6,4,2,5};
		dir[3][1][3] = new int[]{6,4,1,7,0};
		dir[3][1][4] = new int[]{7,2,0,3,4};
		dir[3][1][5] = new int[]{0,3,6,4,5};
		dir[3][1][6] = new int[]{6,0,2,1,7};		
		dir[3][1][7] = new int[]{4,2,5,0,1};

		dir[3][2][0] = new int[]{0,6,5,4,1};
		dir[3][2][1] = new int[]{6,1,0,2,5};
		dir[3][2][2] = new int[]{1,0,6,5,4};
		dir[3][2][3] = new int[]{6,5,4,2,1};
		dir[3][2][4] = new int[]{2,1,4,5,0};			
		dir[3][2][5] = new int[]{7,6,0,4,3};
		dir[3][2][6] = new int[]{4,2,7,3,6};
		dir[3][2][7] = new int[]{6,4,1,2,5};
		
		
	}
		
	/**
	 * Read only through dir: the selected entry is passed to LandoltAlpha as its first argument.
	 */
	static int[] zeit = { 12,2,3,4,6,8,9,10};
		
	
	@Override
	@SuppressLint("DefaultLocale")
	public String getStartCmd() {
		// Pads the first test ID to five digits, so 40500 gives S8011000s40500.
		return String.format("S8011000s%05d",TIDs[0]);
	}

	@Override
    public void init(MainActivity ma) {
    	myActivity = ma;    	
    	// One ID per set; show derives the set from the hundreds digit, so 40500 to 40800 map to
    	// satz 0 to 3.
    	TIDs = new int[]{ 40500, 40600, 40700 ,40800};
    	// A new array is allocated on every call, so any answers recorded so far are discarded.
    	results = new int[ANZAHL_SAETZE][ANZAHL_AUGEN][ANZAHL_VISEN][ANZAHL_OPTOTYPEN_MAX];
		for ( int satz=0; satz < results.length;satz++) {
			for ( int auge=0; auge < results[satz].length;auge++) {
				for ( int vis=0; vis <  results[satz][auge].length;vis++) {
					for ( int type=0; type <  results[satz][auge][vis].length;type++) {
						results[satz][auge][vis][type] = 1;
					}			
				}
			}
		}
	}; 

	@Override
	public T___Features show(Canvas c,String cmd) {
		
		// A new command restarts the answer sequence at position 0, while redraws of the same
		// command keep their progress.
		if (!lastCmd.equals(cmd)) { optotype = 0;  lastCmd = cmd; }
		// The test ID is the five characters after the first 's'.
		currentID = Common.atoi(cmd.substring(cmd.indexOf('s') + 1 , cmd.indexOf('s')+1+5));
		
		// results is null after Stop(). Start replaces currentID with TIDs[0] when the two differ,
		// so satz below follows currentID as it stands after this block.
		if (results==null) {
			Start(TIDs[0]);
			init(myActivity);
		}

		// Slots 0 to 5 first get empty rects; slots 5 and 6 are then replaced by the OK and No
		// squares.
		touchRect = new Rect[7];
		Draw.fillBg(c, Color.WHITE);
		
		// Any other character leaves auge unchanged.
		switch (cmd.charAt(2)) {
		case '0': auge = BEIDE; break;
		case '4': auge = LINKS; break;
		case '8': auge = RECHTS; break;
		}

		// The column and row counts are single digits at fixed positions in the command.
		int uiAnzahlSpalten = cmd.charAt(4)-'0';
		int uiAnzahlZeilen = cmd.charAt(5)-'0';

		for (int i = 0; i < 6; i++)
			touchRect[i] = new Rect();

		int landoltSize = getSmallerSide(c);
		int teiler = 100;

		Point center = new Point(myActivity.myScreen.x/2,myActivity.myScreen.y/2);

		// 40700 gives 700/100 = 7, and subtracting 5 gives satz 2.
		satz = (currentID % 1000) / 100;
		satz -= 5;
		// The level digit indexes the third dimension of both dir and results.
		visus = cmd.charAt(8)-'0';

		Paint p = new Paint();
		p.setStrokeWidth(getSmallerSide(c) / teiler + 1);
		
		Rect rectGo = new Rect();
		Rect rectNo = new Rect();
		// Each square is _h wide; OK sits 2.5 _h right of and below the center, and No sits 2.5 _h
		// straight below it.
		int _h = landoltSize/8;
		Point oDiff = new Point(center.x+_h*5 /2 ,center.y+_h*5/2);		
		rectGo = new Rect(oDiff.x-_h/2,oDiff.y-_h/2,oDiff.x+_h/2,oDiff.y+_h/2);
		oDiff = new Point(center.x ,center.y+_h*5/2);		
		rectNo = new Rect(oDiff.x-_h/2,oDiff.y-_h/2,oDiff.x+_h/2,oDiff.y+_h/2);
		touchRect[RECT_OK] = rectGo;
		touchRect[RECT_No] = rectNo;

		for (int i = 0; i <= 6; i++) 
		{
			if (i<RECT_OK) {

				int iAnzahlSpalten = uiAnzahlSpalten;
				// With two rows, positions from 2 on skip one field, so three columns put two
				// rings in the top row and three in the bottom row.
				int iTouchFeld = i;
				// offset einberechnen !!
				if (i >= 2)	 if (uiAnzahlZeilen == 2) iTouchFeld++;   

				// Columns are screen width/6 apart, shifted by 3-6/columns, so three columns give
				// offsets -1, 0 and 1. The first row sits at -_h and the second at +_h.
				Point pt= new Point( center.x+(center.x*2/6)*((iTouchFeld%iAnzahlSpalten) - (3-6/iAnzahlSpalten)),center.y+_h*5*((iTouchFeld/iAnzahlSpalten)*2-1)/5);

				touchRect[i] = new Rect(pt.x - _h / 2, pt.y - _h / 2, pt.x + _h / 2, pt.y + _h / 2);

				int lastGruppe = visus;
				// The orientation comes from the table entry for this set, eye, level and
				// position.
				int iOT = dir[satz][auge][lastGruppe][i];
				if (iOT<8) {
					Bitmap bmp = myActivity.myOptotype.LandoltAlpha(zeit[iOT],landoltSize / 8 );					
					
					// The position waiting for an answer is painted black and the others light
					// gray.
					p.setColor(i==this.optotype?Color.BLACK:Color.LTGRAY);

					p.setStyle(Style.FILL);
					c.drawBitmap(bmp, pt.x - bmp.getWidth()/2 , pt.y - bmp.getHeight()/2, p);			
				}
				p.setStyle(Style.STROKE);
			}
			

			// The eye markers are redrawn on each of the seven passes.
			switch (auge) {
			case RECHTS:
				Draw.R(c);
				break;
			case LINKS:
				Draw.L(c);
				break;
			case BEIDE:
				Draw.L(c);
				Draw.R(c);
				break;
			}
				
			
			// The outline is green for OK and red for No; outlines are drawn only for indices 5
			// and 6.
			int col = Color.GREEN;		
			if (i==6)
				col = Color.RED;
			p.setColor(col);
			p.setStrokeWidth(landoltSize / teiler + 1);

			if (i>=RECT_OK)
				c.drawRect(touchRect[i], p);

			// Control //
			int ctrlSize = landoltSize / 8;
			// The mark size is 3/4 of an eighth of landoltSize.
			ctrlSize = 3*ctrlSize/4;  // kontroll knopp für yes und no

			Point p0 = new Point((touchRect[i].left+touchRect[i].right)/2,(touchRect[i].bottom+touchRect[i].top)/2);

			// A check mark goes on the OK field and on positions in state 2, and an X on the No
			// field and on positions in state 4; untested positions get neither.
			boolean bTestValue = false; // 2

			if (i>=RECT_OK)
				bTestValue = (i==RECT_OK);
			else 
				bTestValue = (t_getState(i) == 2);

			if (bTestValue) {
				p.setColor(Color.GREEN);
				c.drawLine(p0.x-ctrlSize*6/15, p0.y-ctrlSize*5/15,p0.x-ctrlSize*4/15,p0.y+ctrlSize*5/15,p);
				c.drawLine(p0.x+ctrlSize, p0.y-ctrlSize/2,p0.x-ctrlSize/3,p0.y+ctrlSize/3,p);			            			
			}

			if (i>=RECT_OK)
				bTestValue = (i==RECT_No);
			else 
				bTestValue = (t_getState(i) == 4);

			if (bTestValue) {
				p.setColor(Color.RED);
				c.drawLine(p0.x-ctrlSize, p0.y-ctrlSize,p0.x+ctrlSize,p0.y+ctrlSize,p);
				c.drawLine(p0.x-ctrlSize, p0.y+ctrlSize,p0.x+ctrlSize,p0.y-ctrlSize,p);			            			
			}
		}

		
		return features;
	};

	/**
	 * The modulo strips the dist*256 part and leaves 1, 2 or 4.
	 */
	private int t_getState(int pos) {return results[satz][auge][visus][pos]%256;}
	/**
	 * Writes the bare state, so toggling an answer drops its stored dist.
	 */
	private void t_setState(int pos, int state) {results[satz][auge][visus][pos] = state;}
	/**
	 * Picks the first position still in state 1, left to right; when none is left, optotype is 5.
	 */
	private void t_next() {optotype = 5; for (int i=4;i>=0;i--) if (t_getState(i)==1) { optotype = i; }	}
	/**
	 * OK (index 5) stores 2 and No stores 4, each plus dist*256. OK at dist 33 gives 2 + 8448 =
	 * 8450, which reads back as 2; t_next then picks the next position.
	 */
	private int t_OK(int ok) { results[satz][auge][visus][optotype] = (ok==5?2:4) + dist * 256; t_next(); return 0;  }
	private int t_Landolt(int pos) {return 0;}
	/**
	 * Returns 1 when a new level command was sent and 3 otherwise. Touching an answered position
	 * flips it between 2 and 4, while touching an untested position changes nothing.
	 */
	public int t_Pos(int iTouch)
	{
		int next_visus = visus;
		int next_auge = auge;		
		
		switch (iTouch) {
		case RECT_OK:
		case RECT_No:
			t_OK(iTouch);
			break;
		default:
			if (t_getState(iTouch) != 1) {						
				t_setState(iTouch, (t_getState(iTouch) == 2? 4 : 2));										
			} else {				
				t_Landolt(iTouch);	
			}
			break;
		}	

		// After the fifth answer the level advances. Past level 7, right and left move on to the
		// next eye at level 0; for both eyes the level stays at 7 and no command is sent.
		if (optotype >=5) { optotype = 0; next_visus++; }
		if (next_visus >=8) { if (next_auge != 2) {next_auge++; next_visus = 0;} else {next_visus--;}}

		if (next_visus != visus) {

			optotype = 0;
			// The eye index maps back to '8', '4' or '0', so left eye, level 3, ID 40500 sends
			// S4053103s40500.
			myActivity.send(String.format("S%c05310%ds%d", (next_auge==0?'8':(next_auge==1?'4':'0')), next_visus, currentID));
			return 1;
		} else {
			return 3;
		}
	}

	/**
	 * Distance code taken from the last description (0 or 33) and folded into results by t_OK.
	 */
	int dist;
	public int onTouched(Point p) {
		int res = 0;

		// A description containing Satz 2 gives 33 and anything else gives 0; this must be set
		// before t_Pos reads dist.
		String desc = myActivity.getLastDescription();
		dist = 0;
		if (desc.contains("Satz 1")) dist = 0;
		if (desc.contains("Satz 2")) dist = 33;

		// Bounds are inclusive and the lowest matching index wins; show() must already have filled
		// touchRect.
		for (int i = 0; i <= 6; i++) 
			if ((p.x >= touchRect[i].left) && (p.x <= touchRect[i].right))
				if ((p.y >= touchRect[i].top) && (p.y <= touchRect[i].bottom))				
				{

					return t_Pos(i);
				}			

		return res;
	}

	/**
	 * Variant with a local dist. An untested position is accepted only when it is the current one
	 * and is then marked seen, and OK/No simply increment optotype.
	 */
	public int onTouched_old(Point p) {
		String desc = myActivity.getLastDescription();
		int dist = 0;
		if (desc.contains("Satz 1")) dist = 0;
		if (desc.contains("Satz 2")) dist = 33;

		for (int i = 0; i <= 6; i++) 
			if ((p.x >= touchRect[i].left) && (p.x <= touchRect[i].right))
				if ((p.y >= touchRect[i].top) && (p.y <= touchRect[i].bottom))				
				{
					int next_visus = visus;
					int next_auge = auge;

					if (i < RECT_OK) {
						if ((results[satz][auge][visus][i]%256) != 1) {
							results[satz][auge][visus][i] = ((results[satz][auge][visus][i]%256) == 2 ? 4 : 2);
						} else if (i == optotype) {
							results[satz][auge][visus][i] = dist*256+2;
							optotype++;
						}
					} else {
						results[satz][auge][visus][optotype] = (i==5?2:4) + dist * 256;
						optotype++;
					}

					if (optotype >=5) { optotype = 0; next_visus++; }
					if (next_visus >=8) { if (next_auge != 2) {next_auge++; next_visus = 0;} else {next_visus--;}}

					if (next_visus != visus) {
						optotype = 0;
						myActivity.send(String.format("S%c05310%ds%d", (next_auge==0?'8':(next_auge==1?'4':'0')), next_visus, currentID));
						return 1;
					} else {
						return 3;
					}
				}			

		return 0;
	}

	@Override
	public String getProtocol(int POTOCOL_TYPE) {
		String str = new String();
		
		// The protocol holds only the zero-padded ID, for example p40500.
		str += String.format("p%05d",getID());
		
		return str;
	};	

	@Override
	public boolean Start(int ID) {
		// Only a different ID hides the three buttons and resets results; repeating the current ID
		// keeps the recorded answers.
		if (ID != currentID) { 	
			currentID = ID;
			myActivity.findViewById(R.id.imageButton1).setVisibility(View.INVISIBLE);
			myActivity.findViewById(R.id.imageButton_Visus).setVisibility(View.INVISIBLE);
			myActivity.findViewById(R.id.imageButton_Mask).setVisibility(View.INVISIBLE);
			init(myActivity);
		}
		return true;
	};

	Dialog diaStop;
	@Override
	public boolean Stop() {
		// Every child except the last one is made visible.
		LinearLayout ll2 = ((LinearLayout)myActivity.findViewById(R.id.LinearLayoutSelect));
		for (int o = 0;o<ll2.getChildCount()-1;o++) {
			ll2.getChildAt(o).setVisibility(View.VISIBLE);
			}	
		
		// The dialog is built once and kept in diaStop; both buttons dismiss it and clear the
		// field so that it is rebuilt next time.
		if (diaStop == null)
		{
			diaStop = new Dialog(myActivity);
			
			LinearLayout ll = new LinearLayout(myActivity);			
			ll.setOrientation(LinearLayout.VERTICAL);
			
			TextView tv = new TextView(myActivity);
			tv.setText("RES untersuchung ist (nicht) abgeschlossen. wirklich beenden ? . daten übertragen ....");
			
			Button bOK = new Button(myActivity);
			bOK.setText(R.string.ok);
			bOK.setOnClickListener(new View.OnClickListener() {
			        @Override
			        public void onClick(View v) {
			              diaStop.dismiss();
			              diaStop = null;
			        }
			 });
			Button bCan = new Button(myActivity);
			bCan.setText(R.string.no);
			bCan.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View v) {
		              diaStop.dismiss();
		              diaStop = null;
		        }
		 });
			
			ll.addView(tv);
			LinearLayout hll = new LinearLayout(myActivity);
			hll.setOrientation(LinearLayout.HORIZONTAL);
			hll.addView(bOK);
			hll.addView(bCan);
			ll.addView(hll);
			
			diaStop.setContentView(ll);
			
			
		}

		
	
		// Clearing results makes the next show() call Start and init again.
		currentID = 0; results = null;		
		return false;
	};

	@Override
	public boolean CanStart() {
		return false;
	};

	
	public static String fmt(double d)
	{
	    // Whole values print without a fraction, so 3.0 becomes 3; other values use the default
	    // double text, such as 2.5.
	    if(d == (long) d)
	        return String.format("%d",(long)d);
	    else
	        return String.format("%s",d);
	}	

	@Override
	public Drawable getDrawable(String cmd) {
		

		// Takes the text after the last '@', but only when that '@' comes after the first 'S'; a
		// command ending in @D33 gives D33.
		int idx_S = cmd.indexOf('S');
		String xtrNfo = "";
		if ( cmd.contains("@")) {
			int idx_AT = cmd.lastIndexOf('@');
			if (idx_S<idx_AT) {
				xtrNfo = cmd.substring(idx_AT+1);
			}
		}
		
		
		// This bitmap only sets the icon size, which is 5/11 of its width and height.
		Bitmap mBitmap  = BitmapFactory.decodeResource(myActivity.getResources(), R.drawable.m4);

		int w = mBitmap.getWidth()*5/11;
		int h = mBitmap.getHeight()*5/11;
		 
		Bitmap bmOverlay = Bitmap.createBitmap( w,h, mBitmap.getConfig());
		Canvas canvas = new Canvas(bmOverlay);
		Rect src = new Rect(0,0,mBitmap.getWidth(),mBitmap.getHeight());
		Rect dest = new Rect(10, 10, (w*6/9), (h*6/9));

		Draw.fillBg(canvas, Color.WHITE);
		mBitmap = myActivity.myOptotype.Landolt(10,44);		
		canvas.drawBitmap(mBitmap, 10,10, null);

		// Distance 0 adds the infinity image at 40% of the icon width, keeping its aspect ratio.
		if (xtrNfo.contains("D0")) {
			Bitmap bmpInfty =  BitmapFactory.decodeResource(myActivity.getResources(), R.drawable.infty);
			Rect srcInf = new Rect(0,0,bmpInfty.getWidth(),bmpInfty.getHeight());
			int wInf = bmOverlay.getWidth()*4/10;
			int hInf = bmpInfty.getHeight()*wInf/bmpInfty.getWidth();
			int x = bmOverlay.getWidth()*5/10;
			int y = bmOverlay.getHeight()*2/10;			
			Rect destInf = new Rect(x,y,x+wInf,y+hInf);
			canvas.drawBitmap(bmpInfty, srcInf, destInf, null);
		}
		// These distances add the book image and print the value without its leading D, for
		// example 33.
		if (xtrNfo.contains("D30")||xtrNfo.contains("D33")||xtrNfo.contains("D40")) {
			Bitmap bmpInfty =  BitmapFactory.decodeResource(myActivity.getResources(), R.drawable.buch_trans);
			Rect srcInf = new Rect(0,0,bmpInfty.getWidth(),bmpInfty.getHeight());
			int wInf = bmOverlay.getWidth()*15/40;
			int hInf = bmpInfty.getHeight()*wInf/bmpInfty.getWidth();
			int x = bmOverlay.getWidth()*5/10;
			int y = bmOverlay.getHeight()*1/20;			
			Rect destInf = new Rect(x,y,x+wInf,y+hInf);
			canvas.drawBitmap(bmpInfty, srcInf, destInf, null);
			Paint txtPaint = new Paint();
			txtPaint.setTextSize(30);
			txtPaint.setTextAlign( Align.LEFT );
			txtPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.ITALIC));
			canvas.drawText(xtrNfo.substring(1),destInf.left+wInf/5, destInf.top+hInf*2/3 ,txtPaint);		
		}

		Paint p = new Paint();
		p.setTextSize((w/5)+1);
		p.setStyle(Style.FILL_AND_STROKE );

		// The eye letter comes from the character after 'S': '4' gives L, '8' gives R, and
		// anything else gives B.
		String Auge = "B";

		if (cmd.charAt(idx_S+1) == '4') Auge = "L"; 
		if (cmd.charAt(idx_S+1) == '8') Auge = "R";

		p.setTextAlign( Align.LEFT );
		canvas.drawText(Auge, 0.1f*w, 0.8f*h, p);

		p.setTextAlign( Align.RIGHT );
		// The digit seven places after 'S' selects milliVisi, so 3 shows 0.50.
		int maskY = cmd.charAt(idx_S+7)-'0';

		if (maskY < milliVisi.length)
		canvas.drawText(String.format("%.2f",milliVisi[maskY]/100f), 0.9f*w, 0.8f*h, p);

		return new BitmapDrawable(myActivity.getResources(), bmOverlay);
	}

	@SuppressLint("NewApi")
	@Override
	public String getTitle(String cmd) {

		String rStr ="";
		// Stays -1 for an unknown ID, which skips the progress line.
		int satz = -1;
		switch (getId(cmd)) {
		case 40500: satz = 0; break;
		case 40600: satz = 1; break;
		case 40700: satz = 2; break;
		case 40800: satz = 3; break;
		}
		
		int auge = -1;
		Resources res = myActivity.getResources();
		int idx_S = cmd.indexOf('S');
		rStr +=  res.getString(R.string.eye) + ":     \t";

		switch(cmd.charAt(idx_S+1)) {
		case '8' : auge=0; rStr += res.getString(R.string.right);
		break;
		case '4' : auge=1; rStr += res.getString(R.string.left);
		break;
		case '0' : auge=2; rStr += res.getString(R.string.binocular);
		break;
		}

		rStr+= "\n" + res.getString(R.string.visus) + ":     \t";
		rStr+= String.format("%.2f",milliVisi[cmd.charAt(idx_S+7)-'0']/100f);

		// The text after the last @D is the distance: 0 becomes the locale's infinity symbol and
		// other values get cm appended. The line is added only when @D follows 'S'.
		int idx_AtD = cmd.lastIndexOf("@D");
		String disString = cmd.substring(idx_AtD+2);

		if ( disString.equals("0")) {
			disString = DecimalFormatSymbols.getInstance().getInfinity();
		} else {
			disString += " cm";
		}

		if (idx_AtD > idx_S)
			rStr+= "\n" + res.getString(R.string.distance) + ": \t" + disString;

		int visus = cmd.charAt(idx_S+7)-'0';

		// Done counts entries not equal to 1 and seen counts those whose low byte is 2, so {2, 4,
		// 1, 1, 8450} gives 3 of 5 done and 2 correct.
		if (visus != -1 && auge != -1 && satz != -1)
		if (results != null) {
		    int countDone = 0;
		    int countSeen = 0;
		    for (int i=0;i<results[satz][auge][visus].length;i++) 
		    	if (results[satz][auge][visus][i] != 1) countDone++;
		    for (int i=0;i<results[satz][auge][visus].length;i++) 
		    	if (results[satz][auge][visus][i] % 256 == 2) countSeen++;
			
			rStr+= "\n\n" + res.getString(R.string.state) + ": \t"+String.format("%d", countDone)
					+ " " + res.getString(R.string.of) + " "
					+ String.format("%d", results[satz][auge][visus].length)
					+ " " + res.getString(R.string.done) + ". " 
					+ String.format("%d", countSeen)
					+ " " + res.getString(R.string.correct) + "." ;			
		}

		return rStr;
	}


	
	
}
