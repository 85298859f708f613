/*
 * A scrollable table lists the commands of one test sequence, one row per accepted command. The
 * constructor reads the test id from the first command, filters the commands by the digit at
 * position 6, builds rows with getItem and keeps the accepted commands in cmds; tapping a row
 * sends its command and posts SEQ_JUMP. The results array holds per-slot status for either the
 * street or the meso layout, LAST_SET_STATE records which one, and switching layouts discards the
 * old data.
 */
package com.garretro.phorcontrol;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.garretro.phorcontrol.define.MESSAGE;

import java.util.LinkedList;

@SuppressLint("NewApi")
public class EdtSeqTable extends ScrollView {

    /**
     * Street grid: 9 lines x 2 sets x 2 visus values x 10 presentations gives 360 slots.
     */
    public static final int QTY_STREET_ZEILE = 9;

	public static final int QTY_STREET_SAETZE = 2  ;
	public static final int QTY_STREET_VISUS = 2 ;
	public static final int QTY_STREET_DARBIETUNGEN = 5*2 ;

	public static final int QTY_MESO_CNTRST = 4 ;
	public static final int QTY_MESO_DARBIETUNGEN = 5 ;
	public static final int QTY_MESO_BLENDUNG = 2 ;

	/**
	 * Column index of the status; these methods read and write only column 0 of each results row.
	 */
	public static final int RESULT_STATUS = 0;
	public static final int RESULT_STATUS_UNKNOWN  = 1;
	public static final int RESULT_STATUS_SET_TRUE = 2;
	public static final int RESULT_STATUS_SET_FALSE = 3;

	int[][] results  ;

	int activePosition = -1;
	boolean isMeso = true;

	MainActivity myActivity;

	TableLayout tl = null;
	/**
	 * onClick picks the command whose index equals the tapped row's index among tl's children.
	 */
	LinkedList<String> cmds = new LinkedList<String>();


	void initStreetStatistics() {

		// Position = Visus * 180 + SatzNr * 90 + ZeilenNr * 10 + Darbietung
		results = new int[QTY_STREET_SAETZE * QTY_STREET_VISUS * QTY_STREET_ZEILE *10][4];


		for (int z = 0; z < results.length; z++) {

				results[z][RESULT_STATUS] = RESULT_STATUS_UNKNOWN;
			}
	}



	/**
	 * If results is null or holds meso data, a read reallocates it and so returns
	 * RESULT_STATUS_UNKNOWN, but LAST_SET_STATE stays unchanged. The index is VS*180 + SZ*90 +
	 * ZL*10 + OP; VS=1, SZ=0, ZL=3, OP=4 gives (18+0+3)*10+4 = 214.
	 */
	int getStreetStatisticSTATE(int SZ, int VS, int ZL, int OP) {

		if ((LAST_SET_STATE != LAST_SET_STATE_STREET) || (results== null)){
			initStreetStatistics();
		}

		return results[ (VS * QTY_STREET_ZEILE  * QTY_STREET_SAETZE +
		       SZ *  QTY_STREET_ZEILE + ZL) * QTY_STREET_DARBIETUNGEN + OP][0];
	}




	/**
	 * Switching from meso to street discards all meso statuses before STATE is stored at the
	 * getter's index.
	 */
	void setStreetStatisticSTATE(int SZ, int VS, int ZL, int OP, int STATE)  {

		if ((LAST_SET_STATE != LAST_SET_STATE_STREET) || (results== null)){
			initStreetStatistics();

		}
		LAST_SET_STATE = LAST_SET_STATE_STREET;
		this.results[(VS * QTY_STREET_ZEILE  * QTY_STREET_SAETZE +
				            SZ * QTY_STREET_ZEILE + ZL) * QTY_STREET_DARBIETUNGEN + OP][RESULT_STATUS] = STATE;

	}


	/**
	 * Unlike the street getter this does not allocate; it returns -1 when no meso data is held.
	 */
	public int getMesoStatisticSTATE( int DARB, int CNTRST, int BLEND) {

		// Maps a blend value of 4 to block 1, so 0 and 4 select the two halves of the 40 slots.
		if (BLEND == 4) BLEND = BLEND / 4;

		if ((results== null) || (LAST_SET_STATE != LAST_SET_STATE_MESO))  return -1 ;

		// The index is CNTRST*5 + DARB + BLEND*20; DARB=2, CNTRST=3, BLEND=4 gives 15+2+20 = 37.
		return results[ CNTRST * QTY_MESO_DARBIETUNGEN + DARB +
				BLEND * QTY_MESO_CNTRST * QTY_MESO_DARBIETUNGEN ][0];


	}


	void setMesoStatisticSTATE(int DARB, int CNTRST, int BLEND, int STATE)  {

		if (LAST_SET_STATE != LAST_SET_STATE_MESO)  results = null;
		if (BLEND == 4) BLEND = BLEND / 4;

		if (results == null) {

			results = new int[QTY_MESO_CNTRST * QTY_MESO_DARBIETUNGEN * QTY_MESO_BLENDUNG][4];
			for (int z = 0; z < results.length; z++) {

				results[z][RESULT_STATUS] = RESULT_STATUS_UNKNOWN;
			}

		}

		LAST_SET_STATE = LAST_SET_STATE_MESO;
		this.results[CNTRST * QTY_MESO_DARBIETUNGEN + DARB + BLEND * QTY_MESO_CNTRST * QTY_MESO_DARBIETUNGEN][RESULT_STATUS] = STATE;
	}


 int LAST_SET_STATE = 0 ;
	// Last SET State
	public static final int LAST_SET_STATE_UNKNOWN = 0;
	public static final int LAST_SET_STATE_MESO = 1;
	public static final int LAST_SET_STATE_STREET = 2;
	public static final int LAST_SET_STATE_G1234567 = 3;
	public static final int LAST_SET_STATE_ALLGEMEIN = 4;


	// Constructor
	public EdtSeqTable(Context context, Test seq) {
		super(context);

        this.myActivity   = (MainActivity)context;

		if (seq.seqCommand != null) {
            tl = new TableLayout(myActivity);
            tl.setOrientation(TableLayout.VERTICAL);

			// The five characters after the first 's' of the first command pick the test type for
			// the whole table, so the list needs at least one command that is long enough.
			int s_pos = seq.seqCommand.get(0).indexOf('s') + 1;
			int id = Common.atoi(seq.seqCommand.get(0).substring(s_pos,s_pos + 5));

			switch (id) {

				case 40000:
					for (int i = 0; i < seq.seqCommand.size(); i++) {
						String str = seq.seqCommand.get(i);
						// For 40000 only masks 0 and 5 are listed; getItem treats mask 5, being
						// above 4, as blended.
						if ((str.charAt(6) == '0')||(str.charAt(6) == '5')) {
							TableRow item = getItem(str);
							cmds.add(str);
							if (item != null) tl.addView(item);
								}
					}
					break;


				case 40100:
				case 40200:
				case 40300:
				case 40400:
					for (int i = 0; i < seq.seqCommand.size(); i++) {
						String str = seq.seqCommand.get(i);
						if (str.charAt(6) == '0') {
							TableRow item = getItem(str);
							cmds.add(str);
							if (item != null) tl.addView(item);
								}
					}
					break;
			}


				addView(tl);
            	}
        } 



	/**
	 * Clears the old highlight, then colors the new row and scrolls it into view; if the old row
	 * no longer exists, it returns before recording Position.
	 */
	public void setRowActiveState(int Position, boolean active) {
		if (activePosition != -1) {
			TableRow tr = (TableRow) tl.getChildAt(activePosition);
			if (tr == null)  return ;
			tr.setBackgroundColor( Color.TRANSPARENT );
		}
		activePosition = Position;
		if (activePosition != -1) {
			TableRow tr = (TableRow) tl.getChildAt(activePosition);
			if (tr == null)  return ;
			tr.setBackgroundColor(Color.parseColor("#ff33b5e5"));
			
			// Scrolls only as far as needed: a row above the view is aligned to the top edge, and
			// a row below it to the bottom edge.
			if (tr.getTop() < this.getScrollY())  this.scrollTo(0, tr.getTop());
			else if (tr.getBottom() > this.getScrollY() + this.getHeight())  this.scrollTo(0, tr.getBottom() -  this.getHeight() );
		}
	}



	String getMesoText(int ctr, boolean blend)   {

		String str = "";

		str += " Kontrast ??:?" ;
		if (blend) str += "\n + Blendung  " ;

		return str;
	}


	/**
	 * A command without "S00" comes back as an empty gray row, and an id with no case gives null.
	 * Otherwise the row holds the picture, the label, a check box while isMeso is set, and a
	 * "....." result field.
	 */
	TableRow getItem(String cmd) {

		if (cmd == null) return null;
		TableRow tr = new TableRow(myActivity);
		tr.setBackgroundColor(Color.rgb(240, 240, 240));

		if (cmd.contains("S00")) {

			TextView tv = new TextView(myActivity);
			ImageView iv = new ImageView(myActivity);
			Drawable d = null ;

			int s_pos = cmd.indexOf('s') +1 ;
			int id = Common.atoi(cmd.substring(s_pos,s_pos + 5));

				switch (id) {
					case 40000:
						int ctr = cmd.charAt(7)-'0';
						int xMask = cmd.charAt(6)-'0';
						boolean blend = false;
						if (xMask > 4)  blend = true ;
						d = myActivity.docu.getMesoDrawable_obsolet(ctr, blend);
						int resID = Docu.mesoNameRes [xMask][ctr];
						if (resID!=0)	tv.setText( myActivity.getString(resID) );
						else 			{
											tv.setText(cmd);
											tv.setText( getMesoText(ctr, blend) );
										}
						break ;
					case 40100:
					case 40200:
					case 40300:
					case 40400:
						// 40100 gives visus 0, szart 0; 40200 gives 0, 1; 40300 gives 1, 0; 40400
						// gives 1, 1.
						int visus = 1;
						if ((id == 40100) || (id == 40200)) visus = 0 ;
						int szart = 1;
						if ((id == 40300) || (id == 40100)) szart = 0 ;
						// streetNameRes holds 9 lines, so this digit must be 0 to 8.
						int zeile = cmd.charAt(7)-'0';

						int resStreetID = Docu.streetNameRes [visus] [szart] [zeile] ;

						d = myActivity.docu.getStreetDrawable(visus, szart, zeile);
						break ;
						
				}
				if (d == null)  tr = null ;
			else {

						iv.setBackground(d);
						tr.addView(iv);
		
						if (tv.getText().length() == 0) tv.setText(cmd);
						tv.setTextSize(Common.getRefDimVal() *0.8f);
						tv.setGravity(Gravity.CENTER_VERTICAL);
						tr.addView(tv);

					if (isMeso) {
						CheckBox cb = new CheckBox(myActivity);
						cb.setScaleX(1.7f);
						cb.setScaleY(1.7f);
						cb.setGravity(Gravity.CENTER_VERTICAL);
						tr.addView(cb);
					}

					TextView rslTV = new TextView(myActivity);
					rslTV.setText(".....");

					OnClickListener ocl = new OnClickListener() {

							public void onClick(View v) {
								TableLayout parentTL = (TableLayout) v.getParent();
								int idx = parentTL.indexOfChild(v);

								if ((idx != -1) && (cmds.size() > idx)) {
									myActivity.send(cmds.get(idx));
									myActivity.call(MESSAGE.SEQ_JUMP, "POS", cmds.get(idx));
									}
								}};

					tr.setOnClickListener(ocl);
					tr.addView(rslTV);
			}
        }
 
        
		return tr;
     }   //function

}
