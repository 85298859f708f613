/*
 * Runs a Landolt-ring street test in which one of four IDs selects a set and a variant, and the
 * command string selects an eye and a page; each page shows up to ten rings in two rows of five,
 * plus an OK box and a not-OK box. show() parses the command, draws the page and stores the touch
 * rectangles, and onTouched() uses those rectangles to grade the current ring in results and
 * advance pos_optotype. When a page is finished, onTouched() sends the command for the next page,
 * or "O0" after the ninth page. Stop() clears results, so the next show() re-initialises through
 * Start() and init().
 */
package com.garretro.phorcontrol.tests;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.garretro.phorcontrol.Common;
import com.garretro.phorcontrol.Docu;
import com.garretro.phorcontrol.MainActivity;
import com.garretro.phorcontrol.R;
import com.garretro.phorcontrol.VAS;

public class T_Street extends T_LEER{

	/**
	 * Nine pages are three eyes times three pages each; rows of dir and the control table are
	 * indexed as auge*3+seite.
	 */
	static final int STREET_ANZAHL_SEITEN=9;
	static final int STREET_ANZAHL_SATZ=2;
	static final int STREET_ANZAHL_OPTOTYPEN_MAX=10;
	static final int STREET_ANZAHL_AUGE=3;
	
	/**
	 * Indexed [null78][page], in hundredths: getTitle shows 70 as "0.70".
	 */
	int[][] milliVisi= {{32,70,100},{32,80,100}};
	
	/**
	 * dir entries 0..7 select one of these values, which is passed to LandoltAlpha for the ring
	 * drawn at that position.
	 */
	static int[] zeit={12, 2,3,4,6,8,9,10};
	// {<satz>,<null78>,<auge*3+seite>,<pos>} - index into zeit, 8 = no optotype at this position
	static final int[][][][] dir={
		{ // Satz 0
			{ // NULL 0
				{1,6,7,4,8,8,8,8,8,8},
				{0,3,1,2,5,7,4,6,5,2},
				{6,7,0,1,5,0,1,2,4,3},
				{1,6,7,4,8,8,8,8,8,8},
				{1,5,4,0,7,5,2,3,4,6},
				{4,1,6,3,2,7,6,3,0,5},
				{7,6,7,4,8,8,8,8,8,8},
				{0,5,4,1,3,5,2,7,4,6},
				{0,1,6,3,5,2,7,4,1,6},
			},
			{ // NULL 1
				{1,6,7,4,8,8,8,8,8,8},
				{0,3,1,2,5,7,4,6,5,2},
				{6,7,0,1,5,0,1,2,4,3},
				{1,6,7,4,8,8,8,8,8,8},
				{1,5,4,0,7,5,2,3,4,6},
				{4,1,6,3,2,7,6,3,0,5},
				{1,6,7,4,8,8,8,8,8,8},
				{0,5,4,1,3,5,2,7,4,6},
				{0,1,6,3,5,2,7,4,1,6},
			}
		},
		{ // Satz 1
			{ // NULL 0
				{1,6,7,4,8,8,8,8,8,8},
				{4,1,3,2,5,5,0,6,7,2},
				{6,5,4,3,7,4,3,2,0,1},
				{1,6,7,4,8,8,8,8,8,8},
				{7,2,1,4,5,4,1,0,3,6},
				{0,3,6,1,2,5,2,1,4,7},
				{1,6,7,4,8,8,8,8,8,8},
				{4,7,0,3,1,7,2,5,0,2},
				{4,3,6,1,7,2,5,0,3,6},
			},
			{ // NULL 1
				{1,6,7,4,8,8,8,8,8,8},
				{4,1,3,2,5,5,0,6,7,2},
				{6,5,4,3,7,4,3,2,0,1},
				{1,6,7,4,8,8,8,8,8,8},
				{7,2,1,4,5,4,1,0,3,6},
				{0,3,6,1,2,5,2,1,4,7},
				{1,6,7,4,8,8,8,8,8,8},
				{4,7,0,3,1,7,2,5,0,2},
				{4,3,6,1,7,2,5,0,3,6},
			},
		},
	};//dir
	
	private Rect[] touchRect;
	public  T___Features features= new T___Features();	
	
	/**
	 * The last command drawn; when a different command arrives, grading restarts at position 0.
	 */
	String lastCmd="";
	int pos_satz,pos_seite,pos_null78,pos_optotype,pos_auge;
	/**
	 * pos_optotype is the ring that is waiting to be graded on the current page; the other pos_
	 * fields are decoded from the command in show().
	 */
	int[][][][] results; // [satz][auge][seite][optotype]  - 1 open ; 2 ok ; 4 not ok

	char auge;
	@Override
	public String getStartCmd() {
		// Uses TIDs, which init() assigns, and starts at eye '8', page 0.
		return String.format("S8041000s%05d",TIDs[0]);
	}

	@Override
	public void init(MainActivity ma) {
		myActivity=ma;
		TIDs=new int[]{40100,40200,40300,40400};
		// Every cell starts at 1 (open), so each init() call discards earlier grades.
		results=new int[STREET_ANZAHL_SATZ][STREET_ANZAHL_AUGE][STREET_ANZAHL_SEITEN][STREET_ANZAHL_OPTOTYPEN_MAX];// [satz][auge][seite][optotype]  - 1 open ; 2 ok ; 4 not ok
		for(int s=0;s<results.length;s++)		
			for(int a=0;a<results[s].length;a++)		
				for(int v=0;v<results[s][a].length;v++)		
					for(int o=0;o<results[s][a][v].length;o++)		
						results[s][a][v][o]=1;
	}

	@Override
	public T___Features show(Canvas c, String cmd) {
		
		if (!lastCmd.equals(cmd)){ pos_optotype=0;lastCmd=cmd;}
		// Stop() sets results to null, so the first show() after a stop restarts the test from the
		// first ID.
		if(results==null){
			Start(TIDs[0]);
			init(myActivity);
		}
		
		// The five digits after the first 's' are the test ID, for example 40100 in
		// "S8041000s40100".
		currentID=Common.atoi(cmd.substring(cmd.indexOf('s')+1,cmd.indexOf('s')+1+5));
		touchRect=new Rect[11+1];for (int a=0;a<11;a++) touchRect[a]=new Rect();
		int inversStrokeWidth=100;

		int smallerSize=myActivity.myVAS.mySpc.getSmallerSide();
		int optoSize=smallerSize/8;
		int size=optoSize;
		Point Null = new Point(myActivity.myScreen.x/2,myActivity.myScreen.y/2);
		VAS V=myActivity.myVAS;
		// 40100%200/100 is 1, giving set 0; 40200%200/100 is 0, giving set 1; 40300 and 40400
		// follow the same pattern.
		pos_satz=1-currentID%200/100;
		int sPos=cmd.indexOf('s');
		// In "S8041000s40100", 's' is at index 8, so the page digit is at index 7 and the eye
		// character is at index 1.
		pos_seite=cmd.charAt(sPos-1)-'0';

		auge=cmd.charAt(sPos-7);
		pos_auge=0;
		switch(auge){
		case '8': pos_auge=0;break;
		case '4': pos_auge=1;break;
		case '0': pos_auge=2;break;
		}
		
		pos_null78=(currentID==40100||currentID==40200)?0:1;

		Paint p = new Paint();
		p.setStrokeWidth(Draw.getSmallerSide(c)/inversStrokeWidth+1);

		// touchRect[10] is the OK box, 2.5 sizes to the right of and below the centre, and
		// touchRect[11] is the not-OK box, directly below the centre.
		Point pOn= new Point(Null.x+size*5/2,Null.y+size*5/2);
		Point pOff=new Point(Null.x-0,Null.y+size*5/2);
		
		
		touchRect[10]=new Rect(pOn.x-size/2,pOn.y-size/2,pOn.x+size/2,pOn.y+size/2);
		touchRect[11]=new Rect(pOff.x-size/2,pOff.y-size/2,pOff.x+size/2,pOff.y+size/2);

		for(int pos=0;pos<=11;pos++){
			if(pos<10){
			// With Null.x=600, columns land at 200, 400, 600, 800 and 1000; row 0 sits one size
			// above the centre and row 1 one size below it.
			Point landoltPos = new Point(Null.x+Null.x*2/6*((pos%5)-2),Null.y+(((pos/5)*2-1))*size);
			touchRect[pos]=new Rect(landoltPos.x-size/2,landoltPos.y-size/2,landoltPos.x+size/2,landoltPos.y+size/2);
			// A value of 8 leaves the slot empty, but its touch rectangle still exists.
			int d= dir[pos_satz][pos_null78][pos_auge*3+pos_seite][pos];
			
			
			if(d<8){
				Bitmap optotype = V.myActivity.myOptotype.LandoltAlpha(zeit[d],optoSize);
				
				p.setColor(pos==pos_optotype?Color.BLACK:Color.LTGRAY);
				p.setStyle(Paint.Style.FILL);
				c.drawBitmap(optotype,landoltPos.x-optotype.getWidth()/2,landoltPos.y-optotype.getHeight()/2,p);
				}
			p.setStyle(Paint.Style.STROKE);
			}
			p.setColor((pos==11?Color.RED:Color.GREEN));
			p.setStrokeWidth(smallerSize/inversStrokeWidth+1);
			// The rectangle is drawn only for positions 10 and 11, so ring positions show no
			// frame.
			if(pos>=10)c.drawRect(touchRect[pos], p);
			int s=size*3/4;
			Point po=new Point((touchRect[pos].left+touchRect[pos].right)/2,(touchRect[pos].bottom+touchRect[pos].top)/2);
			
		// The OK box always gets a check and the not-OK box always gets a cross; a ring shows a
		// check if graded 2 and a cross if graded 4.
		if(pos>=10?pos==10:results[pos_satz][pos_auge][pos_seite][pos]==2){// zeichne ok
			p.setColor(Color.GREEN);
			c.drawLine(po.x-s*6/15, po.y-s*5/15,
					   po.x-s*4/15, po.y+s/3, p);
			c.drawLine(po.x+s, po.y-s/2,
					   po.x-s/3, po.y+s/3, p);
			}
		
		
		if(pos>=10?pos==11:results[pos_satz][pos_auge][pos_seite][pos]==4){// zeichne nicht
			p.setColor(Color.RED);
			c.drawLine(po.x-s, po.y-s,po.x+s, po.y+s, p);
			c.drawLine(po.x-s, po.y+s,po.x+s, po.y-s, p);
			}
			
		}
		// Highlights the control-table row for the current eye and page, once getControlView has
		// built the rows.
		if(tr!=null)for(int r=0;r<tr.length;r++)tr[r].setBackgroundColor(r==pos_auge*3+pos_seite?color_active:color_inactive);
		return features;
	}

	
	@Override
	public int onTouched(Point p) {
		int max=0;
		for(int pos=0;pos<=11;pos++){
			
			if(p.x>=touchRect[pos].left&&p.x<=touchRect[pos].right&&
			   p.y>=touchRect[pos].top &&p.y<=touchRect[pos].bottom )
				{
					
					int nextSeite=pos_auge*3+pos_seite;
					// max counts the leading rings before the first 8. For the row {1,6,7,4,8,...}
					// it is 4; a row with no 8 gives 10.
					for(max=0;max<dir[pos_satz][pos_null78][pos_auge*3+pos_seite].length;max++)
						if (!(dir[pos_satz][pos_null78][pos_auge*3+pos_seite][max]<8))
							break;
									
				if(pos<max){
					// Tapping a graded ring flips it between 2 and 4. Tapping an open ring counts
					// only if it is the current one, which is then graded 2.
					if(results[pos_satz][pos_auge][pos_seite][pos]!=1)
						results[pos_satz][pos_auge][pos_seite][pos]=(results[pos_satz][pos_auge][pos_seite][pos]==2?4:2);
					else if(pos==pos_optotype){
							results[pos_satz][pos_auge][pos_seite][pos]=2;
							pos_optotype++;
						}
						
					}
				else{
						// Any tap at or past max, including an empty slot, grades the current
						// ring: 2 for the OK box and 4 for anything else.
						results[pos_satz][pos_auge][pos_seite][pos_optotype]=(pos==10?2:4);
						pos_optotype++;
					}
					
				
				if(pos_optotype>=max){// komm zur naechsten Seite oder auge?
				
					pos_optotype=0;
					
					
					// "O0" is sent once the page count reaches 9 and no further page command is
					// sent.
					if(++nextSeite>=STREET_ANZAHL_SEITEN){ myActivity.send("O0"); return 1;} //Stop/Ergebnis
					// Every third page switches the eye from '8' to '4', and from '4' to '0'.
					if(nextSeite%3==0) auge=(auge=='8'?'4':'0');
					int v=nextSeite%3;
					
					// From eye '8', page 2, nextSeite becomes 3, which sends "S4052000s40100": eye
					// '4', page 0, with "52" used for page 0.
					myActivity.send(String.format("S%c0%s00%ds%d",
							auge,
							v==0?"52":"41",
							v,
							currentID));
					return 1;
				}	
				
				// 3 means a hit that stayed on the same page, 1 means a page change or the end,
				// and 0 means no rectangle was hit.
				return 3;
				}
			}
			
		
		return 0 ;
	}

	@Override
	public String getProtocol(int POTOCOL_TYPE) {
		return null;
	}

	@Override
	public boolean Start(int ID) {
		// Calling it again with the current ID changes nothing and keeps the results.
		if(ID!=currentID){
			currentID=ID;
			myActivity.findViewById(R.id.imageButton1).setVisibility(View.INVISIBLE);
			myActivity.findViewById(R.id.imageButton_Visus).setVisibility(View.INVISIBLE);
			myActivity.findViewById(R.id.imageButton_Mask).setVisibility(View.INVISIBLE);
			init(myActivity);
		}	
		return true;
	}

	@Override
	public boolean Stop() {
		// Makes every child of the selection bar visible again except the last one.
		LinearLayout ll2 = (LinearLayout)myActivity.findViewById(R.id.LinearLayoutSelect);
		for(int o=0;o<ll2.getChildCount()-1;o++)
			ll2.getChildAt(o).setVisibility(View.VISIBLE);
		
		
		if(diaStop==null)
		{
			diaStop = new Dialog(myActivity);
			LinearLayout ll = new LinearLayout(myActivity);
			ll.setOrientation(LinearLayout.VERTICAL);
			TextView tv = new TextView(myActivity);tv.setText("RES untersuchung ist (nicht) abgeschlossen. wirklich beenden ? . daten \ufffdbertragen ....");
			Button bOK= new Button(myActivity	);bOK.setText(R.string.ok);
						
			bOK.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					diaStop.dismiss();
					diaStop=null;
				}
			});
	Button bCan= new Button(myActivity	);bCan.setText(R.string.no);
						
			bCan.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					diaStop.dismiss();
					diaStop=null;
				}
			});
			ll.addView(tv);
			LinearLayout hll = new LinearLayout(myActivity);hll.setOrientation(LinearLayout.HORIZONTAL);
			hll.addView(bOK);hll.addView(bCan);
			ll.addView(hll);
			diaStop.setContentView(ll);
		}
		
		// After this, show() sees results as null and restarts from TIDs[0].
		currentID=0;// alle bisherigen Ergebnissen werden geloescht
		results=null;
		return false;
	}

	@Override
	public boolean CanStart() {
		return false;
	}

	@Override
	public Drawable getDrawable(String cmd0) {
		int idRes=0;
		// IDs are checked in order as five-digit substrings of the command.
		if(cmd0.contains(String.format("%05d", 40100)))      idRes=R.drawable.u_fev7;
		else if(cmd0.contains(String.format("%05d", 40200))) idRes=R.drawable.u_fev7a;
		else if(cmd0.contains(String.format("%05d", 40300))) idRes=R.drawable.u_fev8;
		else if(cmd0.contains(String.format("%05d", 40400))) idRes=R.drawable.u_fev8a;
		return myActivity.getResources().getDrawable(idRes);
	}
	ScrollView controlView;
	private TableRow[] tr;
	@Override
	public ScrollView getControlView() {
		controlView =new ScrollView(myActivity);
		TableLayout controlViewLL = new TableLayout(myActivity);
		// One row per eye and page pair; every row uses the same label resource, or "..." when
		// that resource is 0.
		tr=new TableRow[9];
		for (int s=0;s<9;s++){
		tr[s]=new TableRow(myActivity);
		tr[s].setBackgroundColor(pos_auge*3+pos_seite==s?color_active:color_inactive);
			ImageView iv = new ImageView(myActivity);
		tr[s].addView(iv);
		
		int resIDName=Docu.mesoNameRes[0][0];
		TextView tv= new TextView(myActivity);
				 if(resIDName!=0)tv.setText(myActivity.getString(resIDName)+"\r\n");
				 else tv.setText("...");
		tr[s].addView(tv);
		tr[s].setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				LinearLayout ll=((LinearLayout)v.getParent());
				// The row's index among its siblings gives the eye: 0-2 is '8', 3-5 is '4', 6-8 is
				// '0'; the page is the index modulo 3.
				int i=0;for(;i<ll.getChildCount();i++)if(ll.getChildAt(i)==v)break;
				
				char b;
				if(i<3) b='8';
				else if(i<6) b='4';
				else b='0';
				
				int v_=i%3;
				myActivity.send(String.format("S%c0%s00%01ds%05d",
						b,//<auge>
						v_==0?"52":"41",
						v_,//<seite>
						currentID));
				
		
			}});	

		controlViewLL.addView(tr[s]);
		}
		
		controlView.addView(controlViewLL) ;
	
		return controlView;
	}
	Dialog diaStop;
	@Override
	@SuppressLint("NewApi")
	public String getTitle(String cmd){
		
		int null78=-1;
		// 40100 and 40200 use the milliVisi row 0, while 40300 and 40400 use row 1, as in show().
		switch(getId(cmd)){
			case 40100:null78=0;break;
			case 40200:null78=0;break;
			case 40300:null78=1;break;
			case 40400:null78=1;break;
		}
			
		int auge=-1;
		String rStr="";
		Resources res = myActivity.getResources();
		int idx_S=cmd.indexOf('S');
		
		rStr+=res.getString(R.string.eye)+":     \t";
		switch(cmd.charAt(idx_S+1)){
			case '8': auge=0;rStr+=res.getString(R.string.right);break;
			case '4': auge=1;rStr+=res.getString(R.string.left);break;
			case '0': auge=2;rStr+=res.getString(R.string.binocular);break;
		}
		
		rStr+="\n"+res.getString(R.string.visus)+":     \t";
		// The digit seven characters after 'S' is the page. For null78 0, page 1 reads
		// milliVisi[0][1]=70 and shows "0.70".
		int visus=cmd.charAt(idx_S+7)-'0';
		rStr+=String.format("%.2f", milliVisi[null78][visus]/100.f);
		
		int visusNo=cmd.charAt(idx_S+7)-'0';
		if(visus != -1 && auge != -1 && null78 != -1 &&results!=null) 
		{	
	
			int countDone=0,countSeen =0;
			// Counts are taken from the set chosen by the most recent show(). The total is 4 for
			// page 0 and 10 otherwise, matching dir, where every page-0 row has four rings.
			for(int i=0;i<results[pos_satz][auge][visusNo].length;i++){
				if(results[pos_satz][auge][visusNo][i]!=1) countDone++;
				if(results[pos_satz][auge][visusNo][i]==2) countSeen++;
				}
				
			rStr+="\n\n"+res.getString(R.string.state)+": \t"+
				String.format("%d", countDone)+" "+res.getString(R.string.of)+" "+String.format("%d",visus==0?4:10)+" "+res.getString(R.string.done)+". "+String.format("%d", countSeen)+" "+res.getString(R.string.correct)+".";
				return rStr;
		}
		else return rStr;
		
	}
}
