/*
 * Draws the Schmitz group of test images and keeps a controller-button layout in CtrField. init
 * stores the activity and the layout. show reads fCmd: a hex digit after 'S' gives two eye flags
 * and the direction vRL. It then updates the button row for currentID to mark the active eye,
 * draws the image for currentID using H as its size unit, and overlays any '@W' text. show fills
 * and returns the shared features object, and draw_bitmap scales a resource image into the canvas.
 */
package com.garretro.phorcontrol.tests;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;

import com.garretro.phorcontrol.Common;
import com.garretro.phorcontrol.MainActivity;
import com.garretro.phorcontrol.R;

public class T_Schmitz extends T_LEER {
	
	@Override
	public void init(MainActivity myV) {
		myActivity = myV;
		// Twelve test IDs; 16537 and 16737 have no row in CtrField, so the button update in show
		// finds nothing to change for them.
		TIDs = new int[]   {16637,  16437,  16337,  16037,  16737,  16537,  16137,  16237,  16937,  16837,  16033,  16133};//IDs

		//CtrField: controller layout
		int[][] outCtrField = new int[][] { {  16137,R.drawable.empty,R.drawable.minus,    R.drawable.empty, R.drawable.empty, R.drawable.exchange,    R.drawable.empty, R.drawable.sch_l, R.drawable.sch_b, R.drawable.sch_r, 0, 0 } ,
									{  16237,R.drawable.empty,R.drawable.minus,    R.drawable.empty, R.drawable.empty, R.drawable.exchange,    R.drawable.empty, R.drawable.sch_l, R.drawable.sch_b, R.drawable.sch_r, 0, 0 } ,
									{  16437,R.drawable.empty,R.drawable.minus,    R.drawable.empty, R.drawable.empty, R.drawable.exchange,    R.drawable.empty, R.drawable.sch_l, R.drawable.sch_b, R.drawable.sch_r, 0, 0 } ,
									{  16337,R.drawable.empty,R.drawable.minus,    R.drawable.empty, R.drawable.empty, R.drawable.exchange,    R.drawable.empty, R.drawable.left,  R.drawable.sch_b, R.drawable.sch_r, 0, 0 } ,
									{  16637,R.drawable.plus, R.drawable.exchange, R.drawable.minus, R.drawable.plus,  R.drawable.exchange,R.drawable.minus,R.drawable.plus,R.drawable.exchange,R.drawable.minus, 0, 0 } ,
									{  16037,R.drawable.empty,R.drawable.minus,    R.drawable.empty, R.drawable.empty, R.drawable.exchange,    R.drawable.empty, R.drawable.sch_l, R.drawable.sch_b, R.drawable.sch_r, 0, 0 } ,
									{  16837,R.drawable.empty,R.drawable.minus,    R.drawable.empty, R.drawable.empty, R.drawable.exchange,    R.drawable.empty, R.drawable.sch_l, R.drawable.sch_b, R.drawable.sch_r, 0, 0 } ,
									{  16937,R.drawable.empty,R.drawable.minus,    R.drawable.empty, R.drawable.empty, R.drawable.exchange,    R.drawable.empty, R.drawable.sch_l, R.drawable.sch_b, R.drawable.sch_r, 0, 0 } ,
									{  16033,R.drawable.empty,R.drawable.up,       R.drawable.empty, R.drawable.left,  R.drawable.exchange,    R.drawable.right, R.drawable.empty, R.drawable.down,  R.drawable.empty, 0, 0 } ,
									{  16133,R.drawable.empty,R.drawable.up,       R.drawable.empty, R.drawable.left,  R.drawable.exchange,    R.drawable.right, R.drawable.empty, R.drawable.down,  R.drawable.empty, 0, 0 } ,
		 };
		// Each row holds a test ID in column 0, nine drawable resources in columns 1 to 9 and two
		// zeros; show later rewrites columns 7 to 9 of the row whose ID equals currentID.
		CtrField = outCtrField;
	}
	
	//////// SPECIAL FUNCTIONS ///////////////////////////////////////
	
	@Override
	public String getTitle(String fCmd) {return "Schmitz";}

	/**
	 * Sets bgColor and isStereo or isDeep in the shared features and returns it; returns null
	 * instead when the conoid command carries more than three angle values.
	 */
	@Override
	public T___Features show(Canvas canvas, String fCmd) {		
		Log.i("VAS->drawSpecial->call(drawTest)", "show");
	
		// Components
		Point center = new Point(canvas.getWidth()/2,canvas.getHeight()/2);
		// H is a tenth of Draw.getSmallerSide(canvas) and scales every shape below; if that value
		// is 1000, H is 100 and the leading boxes are 500 wide.
		int H = Draw.getSmallerSide(canvas)/10;
		
		int idxS=fCmd.indexOf('S');
		Paint p = new Paint();
		int iEye=0;

		
		// Status auswerten
		char cEye = fCmd.charAt(idxS+1);
		// The character after 'S' is read as one hex digit, uppercase for 10 to 15; if fCmd has no
		// 'S', idxS is -1 and the first character of fCmd is read.
		if(cEye>='0' && cEye<='9') iEye= cEye-'0';
		else                      iEye= cEye-'A'+10;
		// Bit 3 gives bR, bit 2 bL and bit 1 the direction: for 'C' (12, binary 1100) bR and bL
		// are true and vRL is +1; for '6' (0110) only bL is true and vRL is -1.
		boolean bR = iEye%16/8>0;
		boolean bL = iEye%8/4>0;
		vRL=iEye%4/2>0?-1:+1;
		
		// Kommandotasten als gedrückt markieren
		switch(currentID) {
		case 16037 :
		case 16137 :
		case 16237 :
		case 16337 :
		case 16437 :
		case 16537 :
		case 16737 :
		case 16837 :
		case 16937 :
			// Marks at most one of the three eye buttons active: column 9 when only bR is set, the
			// middle column 8 when neither is set, column 7 when only bL is set; with both set all
			// three show their plain images.
			for(int i=0;i<CtrField.length;i++) if(CtrField[i][0]==currentID) {
				CtrField[i][9] = bR && !bL ? R.drawable.sch_r_active : R.drawable.sch_r;
				CtrField[i][8] = !bL && !bR ? R.drawable.sch_b_active : R.drawable.sch_b;
				CtrField[i][7] = bL && !bR ? R.drawable.sch_l_active : R.drawable.sch_l;
			}
			break;
		default:
		}
		
		// White is the default background; the leading case 16037 refills it black.
		features.bgColor = Draw.fillBg(canvas,Color.WHITE);


		//////// Selbstdarstellung als Box ///////////////////////
		
		switch(currentID) {
		case 16033: //Leading MT ////////////////////////////////////////////////////////////////
			// vRL chooses the bitmap: +1 takes schm_tor_normal, -1 the other resource.
			draw_bitmap(canvas,BitmapFactory.decodeResource(myActivity.getResources(),vRL==1?R.drawable.schm_tor_normal:R.drawable.schm_tor_uebelkeit));
			features.isDeep = true;
			features.isStereo = false;
			break; //break switch
		case 16037: { //Leading ////////////////////////////////////////////////////////////////
			long time = System.currentTimeMillis();
			// Each DKGRAY shadow is drawn before its white box, so only an edge shifted right by
			// H/15 and down by H/12 stays visible.
			int ShdwX = H/15;
			int ShdwY = H/12;
			features.bgColor = Draw.fillBg(canvas,Color.BLACK);
			// off puts the red box left of centre for vRL +1 and right for -1, and the green box
			// gets the mirrored offset; with H 100 and vRL +1 the red box spans centre-550 to
			// centre-50 and the green one centre+50 to centre+550.
			int off = -3*vRL*H;
			p.setColor(Color.DKGRAY);
			canvas.drawRect(center.x+off-H*5/2+ShdwX, center.y-H*2+ShdwY, center.x+off+H*5/2+ShdwX, center.y+H*2+ShdwY, p); //Schatten
			p.setColor(Color.WHITE);
			canvas.drawRect(center.x+off-H*5/2, center.y-H*2, center.x+off+H*5/2, center.y+H*2, p);
			p.setColor(Color.RED);
			canvas.drawCircle(center.x+off, center.y-H, H/2, p);
			p.setColor(Color.RED);
			canvas.drawCircle(center.x+off, center.y+H, H/2, p);
			off = 3*vRL*H;
			p.setColor(Color.DKGRAY);
			canvas.drawRect(center.x+off-H*5/2+ShdwX, center.y-H*2+ShdwY, center.x+off+H*5/2+ShdwX, center.y+H*2+ShdwY, p); //Schatten
			p.setColor(Color.WHITE);
			canvas.drawRect(center.x+off-H*5/2, center.y-H*2, center.x+off+H*5/2, center.y+H*2, p);
			p.setColor(Color.GREEN);
			canvas.drawCircle(center.x+off, center.y-H, H/2, p);
			p.setColor(Color.GREEN);
			canvas.drawCircle(center.x-H+off, center.y, H/2, p);
			p.setColor(Color.GREEN);
			canvas.drawCircle(center.x+H+off, center.y, H/2, p);
			p.setTextSize(H);
			p.setColor(Color.DKGRAY);
			// The L and R labels keep fixed positions while the boxes swap sides; each is drawn in
			// DKGRAY as a shadow first, then in white.
			canvas.drawText("L", center.x-H*3-H/3+ShdwX, center.y+H*4+ShdwY, p);
			canvas.drawText("R", center.x+H*3-H/3+ShdwX, center.y+H*4+ShdwY, p);
			p.setColor(Color.WHITE);
			canvas.drawText("L", center.x-H*3-H/3, center.y+H*4, p);
			canvas.drawText("R", center.x+H*3-H/3, center.y+H*4, p);
			features.isStereo = false;
			Log.i("VAS->drawSpecial->call(drawTest)", "drawLeading inner"+(System.currentTimeMillis()-time)+"ms");
			break; //break switch
			}
		case 16133: //Echt/Zahl /////////////////////////////////////////////////////////////
			draw_bitmap(canvas,BitmapFactory.decodeResource(myActivity.getResources(),R.drawable.echtzahl_big));
			// The two halves get opposite flags, and vRL decides which half receives true.
			Draw.pattRect(canvas,new Rect(                   0,0,canvas.getWidth()/2,canvas.getHeight()),Color.WHITE,vRL==1);
			Draw.pattRect(canvas,new Rect(canvas.getWidth()/2+1,0,canvas.getWidth()  ,canvas.getHeight()),Color.WHITE,vRL!=1);
			features.isStereo = true;
			break; //break switch
		
		case 16137: //Horizontalschieber ////////////////////////////////////////////////////////////////
			p.setStrokeWidth(H/3);
			canvas.drawLine(center.x-H*4, center.y, center.x-H*2, center.y, p);
			// vRL multiplies the vertical extent, so for vRL -1 the rectangle handed to
			// Draw.pattRect has its top below its bottom; the cases below use the same sign trick.
			Draw.pattRect(canvas,new Rect(center.x-H*2,center.y-vRL*H,center.x-H*4,center.y+vRL*H),Color.WHITE); //geht nach links
			canvas.drawLine(center.x+H*2, center.y, center.x+H*4, center.y, p);
			Draw.pattRect(canvas,new Rect(center.x+H*2,center.y-vRL*H,center.x+H*4,center.y+vRL*H),Color.WHITE); //geht nach links
			// The centre disc is skipped when both eye flags are set; with exactly one set, the
			// two pattRect calls differ only in the order of top and bottom.
			if(!bL || !bR) {
				canvas.drawCircle(center.x, center.y, H, p);
				if(!bL && bR) Draw.pattRect(canvas,new Rect(center.x-H,center.y-H,center.x+H,center.y+H),Color.WHITE); //links hell
				if(!bR && bL) Draw.pattRect(canvas,new Rect(center.x-H,center.y+H,center.x+H,center.y-H),Color.WHITE); //rechts hell
			}
			features.isStereo = true;
			break; //break switch
			
		case 16237: //Vertikalschieber //////////////////////////////////////////////////////////
			p.setStrokeWidth(H/3);
			canvas.drawLine(center.x, center.y-H*4, center.x, center.y-H*2, p);
			Draw.pattRect(canvas,new Rect(center.x+vRL*H,center.y-H*2,center.x-vRL*H,center.y-H*4),Color.WHITE); //geht nach oben
			canvas.drawLine(center.x, center.y+H*2, center.x, center.y+H*4, p);
			Draw.pattRect(canvas,new Rect(center.x+vRL*H,center.y+H*2,center.x-vRL*H,center.y+H*4),Color.WHITE); //geht nach unten
			if(!bL || !bR) {//Sonst weiß? Außerdem läuft circle über
				canvas.drawCircle(center.x, center.y, H, p);
				if(!bL && bR) Draw.pattRect(canvas,new Rect(center.x-H,center.y-H,center.x+H,center.y+H),Color.WHITE); //links hell
				if(!bR && bL) Draw.pattRect(canvas,new Rect(center.x-H,center.y+H,center.x+H,center.y-H),Color.WHITE); //rechts hell
			}
			features.isStereo = true;
			break; //break switch
			
		case 16337:
		case 16437: //Probe /////////////////////////////////////////////////////////////
			p.setColor(Color.BLACK);
			canvas.drawCircle(center.x, center.y, 3*H, p); //umrandung
			p.setColor(Color.WHITE);
			canvas.drawCircle(center.x, center.y, 3*H-H/3, p); //fläche
			// Only 16337 adds the thick black vertical bar; both IDs then lay a white H/3 line
			// along the same axis.
			if(16337 == currentID) { //nur bei horizontal
				p.setColor(Color.BLACK);
				p.setStrokeWidth(H); // Gitter
				canvas.drawLine(center.x, center.y-3*H+H/4, center.x, center.y+3*H-H/4, p);
			}
			p.setColor(Color.WHITE);
			p.setStrokeWidth(H/3);
			canvas.drawLine(center.x, center.y-3*H, center.x, center.y+3*H, p); //opaker zusatz
			p.setColor(Color.BLACK);
			// vz runs through -1 and +1, so the rectangle reaches 3H to the right and then to the
			// left of centre and covers both halves of the disc.
			for(int vz:new int[] {-1, +1}) Draw.pattRect(canvas,new Rect(center.x,center.y-vRL*3*H,center.x-vz*3*H,center.y+vRL*3*H),Color.WHITE);
			if(!bL || !bR) {
				canvas.drawCircle(center.x, center.y, H, p);
				if(!bL && bR) Draw.pattRect(canvas,new Rect(center.x-H,center.y-H,center.x+H,center.y+H),Color.WHITE); //links hell
				if(!bR && bL) Draw.pattRect(canvas,new Rect(center.x-H,center.y+H,center.x+H,center.y-H),Color.WHITE); //rechts hell
			}
			features.isStereo = true;
			break; //break switch
			
		case 16537: //Würfel /////////////////////////////////////////////////////////////
			p.setTextSize(H);
			p.setColor(Color.BLACK);
			canvas.drawCircle(center.x, center.y, 3*H, p); //umrandung
			p.setColor(Color.WHITE);
			canvas.drawCircle(center.x, center.y, 3*H-H/4, p); //fläche
			p.setColor(Color.BLACK);
			canvas.drawCircle(center.x, center.y, 2*H, p); //umrandung
			p.setColor(Color.WHITE);
			canvas.drawCircle(center.x, center.y, 2*H-H/4, p); //fläche
			p.setColor(Color.RED);
			canvas.drawCircle(center.x, center.y, 2*H-H/4, p); //fläche
			p.setColor(Color.WHITE);
			canvas.drawCircle(center.x, center.y, 2*H-H/4-H/4, p); //fläche
			p.setColor(Color.RED);
			// The inner red letter and the outer black letter always differ and swap with vRL.
			canvas.drawText(vRL==1?"L":"R", center.x-H/4,center.y+H/4, p);
			p.setColor(Color.BLACK);
			canvas.drawText(vRL==1?"R":"L", center.x+3*H,center.y+2*H, p);
			features.isStereo = false;
			break; //break switch
		case 16637: // Conoid X /////////////////////////////////////////////////////////////////
			// D is the distance from the centre to each grey circle; the offsets (-D/2, ±0.87D)
			// and (D, 0) put the circles about D out at 120 degree steps, since 0.87 is close to
			// sqrt(3)/2.
			int D =3*H/2;
			p.setColor(Color.DKGRAY);
			canvas.drawCircle(center.x, center.y, 3*H*10/8, p); //umrandung
			p.setColor(Color.WHITE);
			canvas.drawCircle(center.x, center.y, 3*H*10/9, p); //fläche
			p.setColor(Color.GRAY);
			canvas.drawCircle(center.x-D/2, center.y-0.87f*D, H, p); //oben links
			p.setColor(Color.GRAY);
			canvas.drawCircle(center.x+D, center.y, H, p); //rechts
			p.setColor(Color.GRAY);
			canvas.drawCircle(center.x-D/2, center.y+0.87f*D, H, p); //unten links
			int dx=-H/2,dy=H/8;
			p.setColor(Color.BLACK);
			p.setTextSize(H/2);
			// The angle list is the text after the last '@' (all of fCmd if there is none), with a
			// blank appended so the last value also ends in a blank; '@12 -5 30' labels the
			// top-left, right and bottom-left circles 12'', -5'' and 30''.
			String sCmdSub= fCmd.substring(fCmd.lastIndexOf('@')+1)+" ";
			int i=0, idxSub;
			// one angle per blank-separated value; i selects the position
			while(-1!=(idxSub=sCmdSub.indexOf(' '))) {
				int winkel = Common.atoi(sCmdSub);
				switch(i) {
					case 0: canvas.drawText(String.format("%d''",winkel), center.x + dx - D/2, center.y + dy-0.87f*D, p); break;
					case 1: canvas.drawText(String.format("%d''",winkel), center.x + dx + D  , center.y + dy,      p); break;
					case 2: canvas.drawText(String.format("%d''",winkel), center.x + dx - D/2, center.y + dy+0.87f*D, p); break;
					// A fourth value makes show return null before the overlay is drawn.
					default:return null;
				}
				if(sCmdSub.length()<idxSub+1) break;
				// Drops the value just read and its blank so the next pass reads the following
				// one.
				sCmdSub=new String(sCmdSub.substring(idxSub+1));
				i++;
			}
			features.isDeep = true;
			break; //break switch		
		case 16737: // Synoptophor //////////////////////////////////////////////////
			p.setColor(Color.BLACK);
			canvas.drawCircle(center.x, center.y, 5*H/2, p); //umrandung
			p.setColor(Color.WHITE);
			canvas.drawCircle(center.x, center.y, 5*H/2-H/4, p); //fläche
			p.setColor(Color.BLACK);
			canvas.drawCircle(center.x, center.y, H, p); //umrandung
			// Both halves of the inner disc get the same vRL-signed rectangle, one extending right
			// and one left.
			Draw.pattRect(canvas,new Rect(center.x,	center.y-vRL*H,	center.x+H, center.y+vRL*H),Color.WHITE); // Walze rechts
			Draw.pattRect(canvas,new Rect(center.x,	center.y-vRL*H,	center.x-H, center.y+vRL*H),Color.WHITE); // Walze links
			features.isStereo = true;
			break; //break switch
		
		case 16837: // Turnable Clino ///////////////////////////////////////////////////////////			
			int	D2 = 3*H;
			int d2 = 8*H/3;
			// With H 90, D2 is 270, d2 240 and dd 16: the black bands reach 270 from centre and
			// stop 16 short of the horizontal midline. The white square drawn next covers all but
			// a 30 pixel frame, which a 32 pixel gap splits across the middle.
			int dd = (D2-d2)/2+1;
			Draw.pattRect(canvas,new Rect(center.x-vRL*D2,center.y-D2,	center.x+vRL*D2, center.y-dd),Color.BLACK); // Obere Hälfte
			Draw.pattRect(canvas,new Rect(center.x-vRL*D2, center.y+D2, center.x+vRL*D2, center.y+dd),Color.BLACK); // untere Hälfte
			p.setColor(Color.WHITE);
			canvas.drawRect(center.x-d2,center.y-d2, center.x+d2, center.y+d2, p); // Vierkantblende
			p.setColor(Color.BLACK);
			if(!bL || !bR) {//Sonst weiß? Außerdem läuft circle über
				canvas.drawCircle(center.x, center.y, H, p);
				if(!bL && bR) Draw.pattRect(canvas,new Rect(center.x-H,center.y-H,center.x+H,center.y+H),Color.WHITE); //links hell
				if(!bR && bL) Draw.pattRect(canvas,new Rect(center.x-H,center.y+H,center.x+H,center.y-H),Color.WHITE); //rechts hell
			}
			features.isStereo = true;
			break; //break switch
		case 16937: // Turnable Clino ///////////////////////////////////////////////////////////			
			D2 = 3*H;
			d2 = 8*H/3;
			dd = (D2-d2)/2+1;
		    // Same geometry turned a quarter: the bands are the left and right halves split along
		    // the vertical midline, and vRL flips their vertical extent.
		    Draw.pattRect(canvas,new Rect(center.x-D2, center.y+vRL*D2,center.x-dd,	center.y-vRL*D2), Color.BLACK); // linke Hälfte
			Draw.pattRect(canvas,new Rect(center.x+D2,	center.y+vRL*D2, center.x+dd, center.y-vRL*D2), Color.BLACK); // rechte Hälfte
			p.setColor(Color.WHITE);
			canvas.drawRect(center.x-d2,center.y-d2, center.x+d2, center.y+d2, p); // Vierkantblende
			p.setColor(Color.BLACK);
			if(!bL || !bR) {//Sonst weiß? Außerdem läuft circle über
				canvas.drawCircle(center.x, center.y, H, p);
				if(!bL && bR) Draw.pattRect(canvas,new Rect(center.x-H,center.y-H,center.x+H,center.y+H),Color.WHITE); //links hell
				if(!bR && bL) Draw.pattRect(canvas,new Rect(center.x-H,center.y+H,center.x+H,center.y-H),Color.WHITE); //rechts hell
			}
			features.isStereo = true;
			break; //break switch
		default: break;
		}
		
		//////// OVERLAYS ////////////////////////////////////
		int idx;
		// An '@W' marker draws the rest of fCmd as text near the lower left: x at a twentieth of
		// the width, y at nine tenths of the height, size 0.8 times a seventh of the smaller side.
		if(-1==(idx=fCmd.indexOf("@W")))  //keine Anzeige
			;
		else {
			String sShow = new String(fCmd.substring(idx+2));
			if(sShow==null) return features;
			float DisFilSizFac = 0.8f;
			p.setTextSize(DisFilSizFac*(int)(getSmallerSide(canvas)/7.0));
			canvas.drawText(sShow, center.x/10, center.y*18/10, p);
		}
		return features;
	}

	
	/**
	 * Fits bg into the canvas with its aspect ratio kept and centres it on the other axis. A
	 * 400x300 bitmap on a 1080x1920 canvas has the wider ratio (1.33 against 0.56), so it is drawn
	 * 1080 wide and 810 high with off_y 555. A null bitmap draws nothing.
	 */
	void draw_bitmap(Canvas canvas,Bitmap bg) {
		if (bg == null) return;
		float vBmp = (float)bg.getWidth()/bg.getHeight();
		float vCan = (float)canvas.getWidth()/canvas.getHeight();
		int w,h,off_x=0,off_y=0;
		if(vBmp>vCan) { //breit
			w = canvas.getWidth();
			h = (int)((1/vBmp)*canvas.getWidth());
			off_y = (canvas.getHeight()-h)/2; // Center
		} else {
			h = canvas.getHeight();
			w = (int)(vBmp*canvas.getHeight());
			off_x = (canvas.getWidth()-w)/2; // Center
		}
		canvas.drawBitmap(bg, new Rect(0,0,bg.getWidth(),bg.getHeight()), new Rect(off_x, off_y, w+off_x, h+off_y), p);
    }
}
