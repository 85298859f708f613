/*
 * Draws full-screen test images on a canvas, each picked by a numeric test ID. The thousands part
 * of the ID chooses a background and the hundreds digit chooses an overlay. init fills the ID list
 * and stores the activity, which show later uses for resources and function flags, so init must
 * run before show. show first paints a decoded drawable stretched over the canvas, or a vertical
 * gradient for the 24xxx group. It then draws a 2D/3D badge, side letters, stripe patterns, a
 * picture or a letter chart on top, and the chart letters can be replaced from the cmd string.
 */
package com.garretro.phorcontrol.tests;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.graphics.Rect;

import com.garretro.phorcontrol.MainActivity;
import com.garretro.phorcontrol.R;

public class T_3D extends T_LEER {
	/**
	 * Only the thousands part and the hundreds digit of each ID affect show, and the last two
	 * digits are ignored; for example 25432 gives the big3d_easter background, or its 4o variant,
	 * with the centered picture overlay of digit 4.
	 */
	@Override
	public void init(MainActivity ma) {
		// Test-IDs
		TIDs = new int[] { 
			// 24XXX: colorscreens
			24000, 24432, 24332, 24232, 24132, 24532, 24632, 24732,
			// 34XXX
			34000, 34432, 34332, 34232, 34132, 34532, 34632, 34732, 34100, 34932,
			// 25 - 35XXX
			29000, 29432, 29332, 29232, 29132, 29532, 29632, 29732,
			25000, 25232, 25432, 25332, 25132, 25532, 25632, 25732,
			27000, 27432, 27332, 27232, 27132, 27532, 27632, 27732,
			28000, 28432, 28332, 28232, 28132, 28532, 28632, 28732,
			26000, 26432, 26332, 26232, 26132, 26532, 26632, 26732,
			31000, 31432, 31332, 31232, 31132, 31532, 31632, 31732,
			30000, 30432, 30332, 30232, 30132, 30532, 30632, 30732,
			33000, 33432, 33332, 33232, 33132, 33532, 33632, 33732,
			32000, 32432, 32332, 32232, 32132, 32532, 32632, 32732,
			35000, 35132, 35232, 35332, 35432, 35532, 35632, 35732};
 
		myActivity = ma;
	}
	
	
	/**
	 * Paints the background first and the overlay second, so the overlay's translucent fills blend
	 * with the picture beneath.
	 */
	@Override
	public T___Features show(Canvas c, String cmd) {
		Bitmap bg=null;
		int res=0;
		Point center = new Point(c.getWidth() / 2, c.getHeight() / 2);
		// Works on a local copy so the 34xxx remapping below can change the overlay digit without
		// touching currentID.
		int No = currentID;
		p = new Paint();
		
		boolean is4o = false;
		boolean is3D = false;
		boolean is3d = false;
		
		// Each link is checked, so a missing settings object leaves all three flags false and
		// gives the green 2D badge and the non-4o pictures. Index 2 selects the 4o picture
		// variants, index 5 the "3D" badge and index 4 the "3d" badge; "3D" wins when both badge
		// flags are on.
		if(myActivity.myVAS != null && myActivity.myVAS.myFunctions != null && myActivity.myVAS.myFunctions.isFunctionOn!=null ) {
			is4o = myActivity.myVAS.myFunctions.isFunctionOn[2];
			is3D = myActivity.myVAS.myFunctions.isFunctionOn[5];
			is3d = myActivity.myVAS.myFunctions.isFunctionOn[4];
		}
		
		// Groups outside 24 to 35 fall to res 0 and get no gradient either, so only the overlay is
		// drawn on the existing canvas content.
		switch (No / 1000) {
		case 24: res=0; break; // No try to load an image, generate a gradient
		case 25: res=(is4o?R.drawable.big3d_easter4o:R.drawable.big3d_easter); break;
		case 26: res=(is4o?R.drawable.big3d_see4o:R.drawable.big3d_see); break;
		case 27:res=(is4o?R.drawable.big3d_girl4o:R.drawable.big3d_girl); break; 
		case 28:res=(is4o?R.drawable.big3d_beach4o:R.drawable.big3d_beach); break;
		case 29:res=(is4o?R.drawable.big3d_golf4o:R.drawable.big3d_golf); break;
		case 30:res=R.drawable.big3d_cuba; break;
		case 31:res=R.drawable.big3d_hotel; break;
		case 32:res=R.drawable.big3d_meer; break;
		case 33:res=R.drawable.big3d_saulen; break;
			
		case 34:
			res=(is4o?R.drawable.big3d_welt4o:R.drawable.big3d_welt);
			// 34932 would otherwise have hundreds digit 9, which matches no overlay case; 34100
			// moves to digit 0, which draws the same badge as digit 1.
			if(No==34932) No=34132;
			if(No==34100) No=34000;
			break;
			
		case 35:res=(is4o?R.drawable.desk:R.drawable.desk);
			break;
		default:
			res=0;
		}
		
		// Decodes only when a resource was chosen; a null bitmap falls through to the gradient
		// branch, which acts only for the 24xxx group.
		if(res!=0) bg = BitmapFactory.decodeResource(myActivity.getResources(), res);
		
		if(bg!=null) {
			// The whole bitmap maps onto the whole canvas, so it is stretched to fill without
			// keeping its aspect ratio.
			c.drawBitmap(bg, new Rect(0,0,bg.getWidth(), bg.getHeight()),
					new Rect(0, 0, c.getWidth(), c.getHeight()),p);
		} else {
			if(No/1000==24){
				Paint p_col=new Paint();
				for(int y=0; y<c.getHeight()-1; y++){
					// Green rises and blue falls row by row; with height 1000, row 0 is (0,0,255)
					// and row 500 is (0,127,127).
					p_col.setColor(Color.rgb(0, (255*y)/c.getHeight(), ((255*c.getHeight())-(y*255))/c.getHeight()));
					c.drawLine(1, y, c.getWidth()-1, y, p_col);
				}
			}
		}

		
		// Base size unit for the overlays; a 1080x1920 canvas gives EH = 72.
		int EH = getSmallerSide(c) / 15;
		
		// Hundreds digits 8 and 9 match no case and leave only the background.
		switch(No%1000/100)
		{	
		
		case 0:
		case 1:
			int EH_=getSmallerSide(c) / 15;
			// The same badge block recurs in cases 2, 3, 5, 6 and 7: orange text when either 3D
			// flag is set, green "2D" otherwise, both 5 EH tall near the top left. The 3D
			// baseline, smaller side times 6/15, is about the 6 EH used for 2D.
			if(is3D||is3d) {
				p.setStyle(Style.FILL_AND_STROKE);
				p.setStrokeWidth(EH_ / 15 + 1);
				p.setColor(Color.rgb(255, 120, 0));
				p.setAlpha(200);
				p.setTextSize(EH_*5);
				c.drawText(is3D?"3D":"3d", EH_*2, getSmallerSide(c)*6/15, p);
			} else {
				p.setStyle(Style.FILL_AND_STROKE);
				p.setStrokeWidth(EH_ / 15 + 1);
				p.setColor(Color.GREEN);
				p.setAlpha(200);
				p.setTextSize(EH_*5);
				c.drawText("2D", EH_*2, EH_*6, p);				
			}
			break;
		case 2:
			EH_=getSmallerSide(c) / 15;
			if(is3D||is3d) {
				p.setStyle(Style.FILL_AND_STROKE);
				p.setStrokeWidth(EH_ / 15 + 1);
				p.setColor(Color.rgb(255, 120, 0));
				p.setAlpha(200);
				p.setTextSize(EH_*5);
				c.drawText(is3D?"3D":"3d", EH_*2, getSmallerSide(c)*6/15, p);
			} else {
				p.setStyle(Style.FILL_AND_STROKE);
				p.setStrokeWidth(EH_ / 15 + 1);
				p.setColor(Color.GREEN);
				p.setAlpha(200);
				p.setTextSize(EH_*5);
				c.drawText("2D", EH_*2, EH_*6, p);				
			}
			// chevrons left and right of the center
			p.setColor(Color.GREEN);
			p.setStrokeWidth(EH / 4 + 1);
			int EH2 = 2 * EH;
			// b picks the left (-1) or right (+1) side and a picks one of three rows 2 EH apart.
			// With EH2 = 144, the right middle chevron has its apex at (cx+144, cy) and ends at
			// (cx+72, cy+72) and (cx+216, cy+72), pointing up. On the left side the apex lies
			// EH2/2 below the ends, so those chevrons point down.
			for (int b = -1; b < 2; b += 2) {
				for (int a = -1; a < 2; a++) {
					c.drawLine(center.x + b * EH2, center.y + a * EH2 + EH2
							/ 4 - b * EH2 / 4, center.x + b * EH2 + EH2 / 2,
							center.y + a * EH2 + EH2 / 4 + b * EH2 / 4, p);
					c.drawLine(center.x + b * EH2, center.y + a * EH2 + EH2
							/ 4 - b * EH2 / 4, center.x + b * EH2 - EH2 / 2,
							center.y + a * EH2 + EH2 / 4 + b * EH2 / 4, p);
				}
			}
			p.setTextSize(5*EH);
			p.setColor(Color.GREEN);

			// Baselines sit EH above the bottom edge, with "L" in the left corner and "R" near the
			// right.
			c.drawText("L", EH, 2*center.y - EH, p);
			c.drawText("R", 2*center.x - EH*3, 2*center.y - EH, p);
			break;
		
		case 3:
			EH_=getSmallerSide(c) / 15;
			if(is3D||is3d) {
				p.setStyle(Style.FILL_AND_STROKE);
				p.setStrokeWidth(EH_ / 15 + 1);
				p.setColor(Color.rgb(255, 120, 0));
				p.setAlpha(200);
				p.setTextSize(EH_*5);
				c.drawText(is3D?"3D":"3d", EH_*2, getSmallerSide(c)*6/15, p);
			} else {
				p.setStyle(Style.FILL_AND_STROKE);
				p.setStrokeWidth(EH_ / 15 + 1);
				p.setColor(Color.GREEN);
				p.setAlpha(200);
				p.setTextSize(EH_*5);
				c.drawText("2D", EH_*2, EH_*6, p);				
			}
			
			// inner rectangle
			p.setColor(Color.argb(160, 255, 255, 255));
			// For width 1080: translucent frame margin 154, stripe margin 180 and five columns of
			// 144 each, since (1080 - 360) / 5 = 144.
			int RAND_WEIß = c.getWidth() / 7;
			int RAND = c.getWidth() / 6;
			int BREITE = (c.getWidth() - 2 * RAND) / 5;
			c.drawRect(RAND_WEIß, RAND_WEIß, c.getWidth() - RAND_WEIß,
					c.getHeight() - RAND_WEIß, p);
			// vertical lines
			p.setColor(Color.BLACK);
			p.setStyle(Style.STROKE);
			p.setStrokeWidth(BREITE / 15 + 1);
			// With BREITE 144 the stroke is 10 and the step is 20, so lines and gaps are equally
			// wide. The right-hand copy fills column 4, offset by four columns plus one stroke.
			for (int i = RAND; i < RAND + BREITE; i += 2 * p.getStrokeWidth()) {
				c.drawLine(i, RAND * 3 / 2,
						i, c.getHeight() - RAND * 3 / 2, p);
				c.drawLine(i + 4 * BREITE + p.getStrokeWidth(),
						RAND * 3 / 2,
						i + 4 * BREITE + p.getStrokeWidth(), c.getHeight()
								- RAND * 3 / 2, p);
			}
			// horizontal lines
			for (int i = RAND * 3 / 2 + (int) (p.getStrokeWidth() / 2); i < c
					.getHeight() - RAND * 3 / 2; i += 2 * p.getStrokeWidth()) {
				// Horizontal stripes fill columns 1 and 3 with the same pitch, starting half a
				// stroke below the top limit.
				c.drawLine(RAND + BREITE, i, BREITE
						* 2 + RAND, i, p);
				c.drawLine(RAND + BREITE * 3, i, BREITE
						* 4 + RAND, i, p);
				}
			// center line
			p.setStrokeWidth(p.getStrokeWidth() * 3);
			// Tripled stroke (30 in the example) for the divider, pulled back two stroke widths
			// from each margin.
			c.drawLine(center.x, RAND + 2 * p.getStrokeWidth(), center.x, c.getHeight() - RAND - 2 * p.getStrokeWidth(), p);
			p.setColor(Color.argb(255, 255, 255, 255));
			p.setStyle(Style.FILL); 
			p.setTextSize(EH*4);
			p.setTextAlign(Align.LEFT);
			Rect r = new Rect();
			p.getTextBounds("L",0,1,r);
			// Measured from the "L" glyph: the letter is nudged left by a twentieth of its width
			// and dropped by half its height so it sits vertically centered on center.y.
			int xKorr = -r.width()/20;
			int yKorr = r.height()/2;
			// The letters mark the left edges of columns 0, 1, 3 and 4, one per striped column.
			c.drawText("L", xKorr + 0 * BREITE + RAND, yKorr + center.y, p);
			c.drawText("R", xKorr + 1 * BREITE + RAND, yKorr + center.y, p);
			c.drawText("L", xKorr + 3 * BREITE + RAND, yKorr + center.y, p);
			c.drawText("R", xKorr + 4 * BREITE + RAND, yKorr + center.y, p);
			break;
		case 4: // Hund-Katze
			// Decoded again on every call and drawn inside a 1/8 margin on each side; this case
			// draws no badge, and a failed decode leaves just the background.
			Bitmap bmp = BitmapFactory.decodeResource(myActivity.getResources(), R.drawable.s23232_hund_katze);
			if(bmp!=null){
				c.drawBitmap(bmp, new Rect(0,0,bmp.getWidth(), bmp.getHeight()),
						new Rect(c.getWidth()*1/8, c.getHeight()*1/8, c.getWidth()*7/8, c.getHeight()*7/8),
						p);
			}
			break;
		case 5:
		case 6:
			EH_=getSmallerSide(c) / 15;
			if(is3D||is3d) {
				p.setStyle(Style.FILL_AND_STROKE);
				p.setStrokeWidth(EH_ / 15 + 1);
				p.setColor(Color.rgb(255, 120, 0));
				p.setAlpha(200);
				p.setTextSize(EH_*5);
				c.drawText(is3D?"3D":"3d", EH_*2, getSmallerSide(c)*6/15, p);
			} else {
				p.setStyle(Style.FILL_AND_STROKE);
				p.setStrokeWidth(EH_ / 15 + 1);
				p.setColor(Color.GREEN);
				p.setAlpha(200);
				p.setTextSize(EH_*5);
				c.drawText("2D", EH_*2, EH_*6, p);				
			}
			
			// Digit 6 labels the bottom-left "L"; digit 5 labels "R", placed 4 EH from the right
			// edge.
			if(No%1000/100!=5) {
				p.setColor(Color.GREEN);
				p.setTextSize(5*EH);
				c.drawText("L", EH, 2*center.y - EH, p);
			} else {
				p.setColor(Color.GREEN);
				p.setTextSize(5*EH);
				c.drawText("R", 2*center.x - EH*4, 2*center.y - EH, p);
			}
			
			p.setColor(Color.argb(90, 255, 255, 255));
			p.setStyle(Style.FILL); 
			// Two centered squares, 14 EH and 12 EH wide; the inner one overlaps the outer, so the
			// middle is lighter than the rim.
			c.drawRect(center.x-7*EH, center.y-7*EH, center.x+7*EH, center.y+7*EH, p);
			
			p.setColor(Color.argb(160, 255, 255, 255));
			p.setStyle(Style.FILL); 
			c.drawRect(center.x-6*EH, center.y-6*EH, center.x+6*EH, center.y+6*EH, p);
			// Default chart rows; row 2 is a placeholder that is never drawn as text, since a
			// circle marks the middle row instead.
			String[] text = new String[5];
			text[0] = "E  K  R  D  H";
			text[1] = "H  D  E  K  R";
			text[2] = "      o\t  ";
			text[3] = "D  E  R  K  H";
			text[4] = "H  D  E  K  R";
			String[] visus = new String[5];
			visus[0] = "0.5";
			visus[1] = "0.63";
			visus[2] = "   ";
			visus[3] = "0.8";
			visus[4] = "1.0";
			
			// Uses the text after the first '@', but only if it contains another '@' and is at
			// least 29 characters long. Then characters 0-4, 6-10, 12-16 and 18-22 become rows 0,
			// 1, 3 and 4, so every sixth character is a skipped separator.
			int idx1 = cmd.indexOf('@');
			if(idx1!=-1){
				cmd = cmd.substring(idx1+1);
				int idx2 = cmd.indexOf('@');
				if(idx2!=-1 && cmd.length()>28) {
					int Z1=0;
					text[Z1]=cmd.charAt(0)+"  "+cmd.charAt(1)+"  "+cmd.charAt(2)+"  "+cmd.charAt(3)+"  "+cmd.charAt(4);
					Z1++;
					text[Z1]=cmd.charAt(6)+"  "+cmd.charAt(7)+"  "+cmd.charAt(8)+"  "+cmd.charAt(9)+"  "+cmd.charAt(10);
					Z1++;
					text[Z1]="      o\t  ";
					Z1++;
					text[Z1]=cmd.charAt(12)+"  "+cmd.charAt(13)+"  "+cmd.charAt(14)+"  "+cmd.charAt(15)+"  "+cmd.charAt(16);
					Z1++;
					text[Z1]=cmd.charAt(18)+"  "+cmd.charAt(19)+"  "+cmd.charAt(20)+"  "+cmd.charAt(21)+"  "+cmd.charAt(22);
				}
			}
			
			p.setTextSize(EH*1.4f);
			Rect bounds = new Rect();
			// Row 1's width sets one shared left edge for all rows, and its height centers them on
			// their baselines.
			p.getTextBounds(text[1],0,text[1].length(), bounds);
			p.setColor(Color.BLACK);
			// i runs from -2 to 2 and spaces rows 2 EH apart around the center; the middle text
			// row (i = 0) is skipped, but its blank label is still drawn.
			for(int i=-2; i<=2; i++) {
					if(i!=0) {
						p.setTextSize(EH*1.4f);
						p.setColor(Color.BLACK);
						c.drawText(text[i+2], center.x-bounds.width()/2-EH, center.y+bounds.height()/2+2*i*EH, p);
					}
					p.setColor(Color.BLUE);
					p.setTextSize(EH*1.1f);
					// Labels start at the right edge of the measured row, in blue and at the
					// smaller 1.1 EH size.
					c.drawText(visus[i+2], center.x+bounds.width()/2, center.y+bounds.height()/2+2*i*EH, p);
			}
			
			// drawing circle
			p.setColor(Color.BLACK);
			p.setStrokeWidth(EH / 5 + 1);
			p.setStyle(Style.STROKE);
			// Ring in the gap of the middle row, EH left of center, radius EH/3.
			c.drawCircle(center.x - EH, center.y, EH / 3, p);
			break;
		case 7:
			EH_=getSmallerSide(c) / 15;
			
			if(is3D||is3d) {
				p.setStyle(Style.FILL_AND_STROKE);
				p.setStrokeWidth(EH_ / 15 + 1);
				p.setColor(Color.rgb(255, 120, 0));
				p.setAlpha(200);
				p.setTextSize(EH_*5);
				c.drawText(is3D?"3D":"3d", EH_*2, getSmallerSide(c)*6/15, p);
			} else {
				p.setStyle(Style.FILL_AND_STROKE);
				p.setStrokeWidth(EH_ / 15 + 1);
				p.setColor(Color.GREEN);
				p.setAlpha(200);
				p.setTextSize(EH_*5);
				c.drawText("2D", EH_*2, EH_*6, p);				
			}
			
			p.setColor(Color.GREEN);
			p.setTextSize(5*EH);
			c.drawText("L", EH, 2*center.y - EH, p);
			c.drawText("R", 2*center.x - EH*3, 2*center.y - EH, p);
			
			p.setColor(Color.argb(90, 255, 255, 255));
			p.setStyle(Style.FILL); 
			// Two frames inset EH/2 and 3 EH/2 from the edges; their overlap makes the inner area
			// lighter.
			c.drawRect(EH/2, EH/2, 2*center.x-EH/2, 2*center.y-EH/2, p);
			
			p.setColor(Color.argb(140, 255, 255, 255));
			p.setStyle(Style.FILL); 
			c.drawRect(EH*3/2, EH*3/2, 2*center.x-EH*3/2, 2*center.y-EH*3/2, p);
			// Each row holds two five-letter blocks separated by seven spaces, and all five rows
			// are drawn.
			String[] textM = new String[5];
			textM[0] = "E R K H D       R E K H D";
			textM[1] = "E K R D H       H K R D E";
			textM[2] = "H D E K R       R D K E H";
			textM[3] = "D E R K H       K E H D R";
			textM[4] = "H D E K R       H R E K D";
			String[] visusM = new String[5];
			visusM[0] = "0.4"; 
			visusM[1] = "0.5";
			visusM[2] = "0.63";
			visusM[3] = "0.8";
			visusM[4] = "1.0";
			
			idx1 = cmd.indexOf('@');
			if(idx1!=-1){
				cmd = cmd.substring(idx1+1);
				int idx2 = cmd.indexOf('@');
				// Needs at least 55 characters after the first '@'. Every 11-character group gives
				// one row: five letters, five more letters, and one skipped separator (groups
				// start at 0, 11, 22, 33 and 44).
				if(idx2!=-1 && cmd.length()>54) {
					int Z1=0;
					textM[Z1]=cmd.charAt(0)+" "+cmd.charAt(1)+" "+cmd.charAt(2)+" "+cmd.charAt(3)+" "+cmd.charAt(4)
							  +"       "
							  +cmd.charAt(5)+" "+cmd.charAt(6)+" "+cmd.charAt(7)+" "+cmd.charAt(8)+" "+cmd.charAt(9);
					Z1++;
					textM[Z1]=cmd.charAt(11)+" "+cmd.charAt(12)+" "+cmd.charAt(13)+" "+cmd.charAt(14)+" "+cmd.charAt(15)
							  +"       "
							  +cmd.charAt(16)+" "+cmd.charAt(17)+" "+cmd.charAt(18)+" "+cmd.charAt(19)+" "+cmd.charAt(20);
					Z1++;
					textM[Z1]=cmd.charAt(22)+" "+cmd.charAt(23)+" "+cmd.charAt(24)+" "+cmd.charAt(25)+" "+cmd.charAt(26)
							  +"       "
							  +cmd.charAt(27)+" "+cmd.charAt(28)+" "+cmd.charAt(29)+" "+cmd.charAt(30)+" "+cmd.charAt(31);
					Z1++;
					textM[Z1]=cmd.charAt(33)+" "+cmd.charAt(34)+" "+cmd.charAt(35)+" "+cmd.charAt(36)+" "+cmd.charAt(37)
							  +"       "
							  +cmd.charAt(38)+" "+cmd.charAt(39)+" "+cmd.charAt(40)+" "+cmd.charAt(41)+" "+cmd.charAt(42);
					Z1++;
					textM[Z1]=cmd.charAt(44)+" "+cmd.charAt(45)+" "+cmd.charAt(46)+" "+cmd.charAt(47)+" "+cmd.charAt(48)
							  +"       "
							  +cmd.charAt(49)+" "+cmd.charAt(50)+" "+cmd.charAt(51)+" "+cmd.charAt(52)+" "+cmd.charAt(53);
				}
			}
			
			p.setTextSize(EH*1.4f);
			bounds = new Rect();
			p.getTextBounds(textM[1],0,textM[1].length(), bounds);
			p.setColor(Color.BLACK);
			for(int i=-2; i<=2; i++) {
					p.setTextSize(EH*1.4f);
					p.setColor(Color.BLACK);
					// Shifted 1.5 EH further left than the single-column chart to fit the wider
					// rows.
					c.drawText(textM[i+2], center.x-bounds.width()/2-EH*3/2, center.y+bounds.height()/2+2*i*EH, p);
					p.setColor(Color.BLUE);
					p.setTextSize(EH*1.1f);
					c.drawText(visusM[i+2], center.x+bounds.width()/2-EH/2, center.y+bounds.height()/2+2*i*EH, p);
			}
			
			c.save();
			c.rotate(-90, center.x-EH, EH*4);
			c.restore();
			
			// drawing circle
			p.setColor(Color.BLACK);
			p.setStrokeWidth(EH / 5 + 1);
			p.setStyle(Style.STROKE);
			// Two rings, EH above and below the center, half a row step from the middle row.
			c.drawCircle(center.x - EH*5/4, center.y + EH, EH / 3, p);
			c.drawCircle(center.x - EH*5/4, center.y - EH, EH / 3, p);
			p.setColor(Color.BLUE);
			p.setTextSize(EH*1.1f);

			break;			
		}

		// Returns the inherited features object as is; this method does not change it.
		return features;
	}


	/**
	 * The title is simply the command string passed in, unchanged.
	 */
	@Override
	public String getTitle(String cmd) {
		return cmd;
	}
}
