/*
 * Models one touch control on the screen, either a single toggle spot or an ON/OFF radio pair, as
 * square hit boxes of side size around the points in p. touched() tests a tap against those boxes
 * and updates set. When the activity's edit sequence table exists, setState() writes the mapped
 * state into the meso or street statistic chosen by tid, indexed by the current-state fields.
 * Points left at (-1,-1) mark positions the chosen constructor did not place.
 */
package com.garretro.phorcontrol;

import android.graphics.Point;

public class ActField
{
	int tid = 0;
	MainActivity myActivity = null;
	//Meso current state:
	public int MESO_CURRENT_BLND=0;
	public int MESO_CURRENT_CNTRST=0;
	public int MESO_CURRENT_DRB=0;
	//Street Current State:
	int STREET_CURRENT_ZEILE = 0;
	int STREET_CURRENT_VISUS = 0;
	int STREET_CURRENT_SATZ = 0;
	int STREET_CURRENT_DRB = 0;
	
	//ON Spot Statistic:
	public boolean shownOnce=false;
	//states for radiobox
	public static final int ON = 1;
	public static final int OFF = 0;
	public static final int TOGGLE = 2;
   
	static final int SHAPE_UNKNOWN = 0;
	public static final int UNKNOWN = 2;
	public static final int SHAPE_RECT = 2;
	static final int SHAPE_CIRC = 4;
	public static final int CHECKED=1;
	public static final int NOT_CHECKED=0;
	int shape=UNKNOWN;
	public Point p[]=new Point[3];
	String cmd[]= new String[3];
	public int msg[]=new int[3];

	/**
	 * set starts at UNKNOWN, which has the same value 2 as TOGGLE, so the first counted toggle tap
	 * moves it to ON.
	 */
	public int set=UNKNOWN;
	public int size;
	
	/**
	 * Toggle form: only p[TOGGLE] is placed. The OFF and ON points stay at (-1,-1). TID is
	 * stored in tid.
	 */
	public ActField(MainActivity mA, int TID, Point toggle, int _size, int _shape)
	{
		
		tid = TID;
		myActivity = mA;
		for(int i=0;i<3;++i)
		{
			cmd[i]=null;msg[i]=0;p[i]=new Point(-1,-1);
		}
		p[TOGGLE].x=toggle.x;
		p[TOGGLE].y=toggle.y;
		shape=_shape;
		size=_size;
		
	}
	public ActField(MainActivity mA, int TID, Point radioOn, Point radioOff, int _size, int _shape)
	{
		
		tid = TID;
		myActivity = mA;
		for(int i=0;i<3;++i)
		{
			cmd[i]=null;msg[i]=0;p[i]=new Point(-1,-1);
		}
		p[OFF].x=radioOff.x;
		p[OFF].y=radioOff.y;
		shape=_shape;
		size=_size;
		p[ON].x=radioOn.x;
		p[ON].y=radioOn.y;
		shape=_shape;
		size=_size;
		
	}
	
	/** writes the state of the act-field to the edit sequence table */
	void setState()
	{
		// Maps set to the table code: ON gives 2, OFF gives 3, and TOGGLE or any other value gives
		// 1.
		int state=1;
		switch (set)
		{
			case TOGGLE: 
				state=1;
				break;
			case OFF:
				state=3;
				break;
			case ON:
				state=2;
				break;
		}
		switch(tid)
		{
			case 40000:
				myActivity.myVAS.edtSeqTbl.setMesoStatisticSTATE(MESO_CURRENT_DRB,MESO_CURRENT_CNTRST,MESO_CURRENT_BLND,state);
				break;
			// Tids 40100, 40200 and 40300 fall through to the same street statistic write as
			// 40400.
			case 40100:
				
			case 40200:
				
			case 40300:
				
			case 40400:
				myActivity.myVAS.edtSeqTbl.setStreetStatisticSTATE
				(STREET_CURRENT_SATZ, STREET_CURRENT_VISUS, STREET_CURRENT_ZEILE, STREET_CURRENT_DRB,state);
				break;
		}
	}
	
	/**
	 * Hit boxes are inclusive and use integer halving; with size 40 and a point at x 100, x from
	 * 80 to 120 counts. Returns set after the tap, which can hit the toggle box and then a radio
	 * point too.
	 */
	int touched(Point t)
	{
		//handle Toggle field
		
		if(t.x>=p[TOGGLE].x-size/2 && t.x<=p[TOGGLE].x+size/2)
		{
			if(t.y>=p[TOGGLE].y-size/2 && t.y<=p[TOGGLE].y+size/2)
			{
				// Until shownOnce is true, a toggle tap only shows the usage info and leaves set
				// unchanged.
				if (shownOnce ==false)
				{
					//INFO to explain usage
					myActivity.call(15150001);
				}
				else
				{
					//switch states
					if(set==ON)set=OFF;
					else
						if(set==OFF)set=ON;
						else
							if (set==TOGGLE)set=ON;
					if(myActivity.myVAS.edtSeqTbl!=null)setState();
				}
			}
		}
		//endhandle Toggle field
		
		
		for(int i=0;i<=1;++i)
		{
			// Skips unplaced positions, so toggle-form fields never match in this loop.
			if(p[i].x==-1 && p[i].y==-1) continue;
			if(t.x>=p[i].x-size/2 && t.x<=p[i].x+size/2)
				if(t.y>=p[i].y-size/2 && t.y<=p[i].y+size/2)
				{
					// Index 0 is OFF and 1 is ON, so the loop index is the new state.
					set=i;
					if(myActivity.myVAS.edtSeqTbl!=null)setState();
					if(msg[i]!=0)myActivity.call(msg[i]);
					break;
				}
		}
		return set;
	}
	
}
