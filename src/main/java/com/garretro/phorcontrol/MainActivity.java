/*
 * Runs the app's main screen: it links a text console, touch gestures, an options menu and a
 * Bluetooth connection to one measuring device. onCreate builds the display objects, and onResume
 * creates the Bluetooth module and installs the image touch listener. onDialogResult then connects
 * to the MAC chosen in the device dialog and keeps that MAC in a private file for the next start.
 * Outgoing commands go through send, which routes each string to a WLAN server, the demo
 * interpreter or Bluetooth. Text output and deferred work are posted to mHandler by the call
 * variants and drawn line by line by print.
 */
package com.garretro.phorcontrol;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garretro.Optotype;
import com.garretro.phorcontrol.define.DEF;
import com.garretro.phorcontrol.define.MESSAGE;
import com.garretro.phorcontrol.dia.Dialog_Description;
import com.garretro.phorcontrol.tests.Draw;
import com.garretro.phorcontrol.tests.T_LEER;
import com.garretro.phorcontrol.tests.T___Array;
import com.garretro.phorcontrol.ui.UI;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Queue;

@SuppressLint("DefaultLocale") public class MainActivity extends 
	Activity
{	
	/**
	 * Error codes as consecutive int constants, with OK at 0 and each failure numbered upward from
	 * 1.
	 */
	public class Err
	{
		public static final int 
			OK=0,
			FileNotExisting=1,
			FileLength=2,
			FileReadOpen=3,
			FileRead=4,
			FileWriteOpen=5,
			FileWrite=6,
			FileClose=7,
			DeviceSN=8,
			BlockSN=9,
			DeviceType=10,
			FileFormat=11,
			CreationDate=12,
			NotLoaded=13,
			NoUpdateAvailable=14,
			NoConnectionToUpdateServer=15,
			TransferFailed=16,
			ReadFromServerFailed=17
					;
	};
	
	public static boolean NOGDT=true;

	public static final boolean IFDEF_NEW_CONNECTION=true;
	public static final boolean IFDEF_KILL_PROC_ON_DESTROY=true;
	public static final boolean IFDEF_NO_RED_BACKGROUND_FOR_UNLICENCED_TESTS=true;
	public static final boolean IFDEF_SHOW_CFG_SERVER=false;
	
	public static final boolean IFDEF_INFO=true;
	public static final boolean IFDEF_EXPERIMENT_FILE_TRANSFER=false;  
	public static final boolean IFDEF_ALLOW_DEMO_MODE=true;
	public static final boolean IFDEF_Calib=true;
	public static final boolean IFEDEV_STOP_BT_ON_CHANGE_DEVICE=false;
	public static final boolean IFDEF_ALLOW_ALL_BT_NAMES=true;
	public static final boolean IFDEF_DEBUG_SWITCH=false;
	/**
	 * Set in onResume to whether the Bluetooth module name starts with ")(".
	 */
	public static boolean CALIB_ENABLED=false;
	/**
	 * Not final, so it can change at run time; while true, onTouch hands every tap to shownT
	 * instead of the function bar.
	 */
	public static boolean
		IFDEF_SEQUENCE_LIST=false 
		;
	public static final boolean		
		IFDEF__777=false
		;
	/**
	 * Static, so it survives new activity instances within the process; generateViewId
	 * pre-increments it, so the first candidate id is 2.
	 */
	static int LastGivenID=1;
	
	public static final int
			TimeBase=100
			;
	
	protected static final int VERSION = 1;

	/**
	 * While true, send hands strings to the demo interpreter instead of Bluetooth; startDemoMode
	 * sets it and onDialogResult clears it for request codes 1 and 2.
	 */
	boolean SWITCH_DEMO_MODE=false;
	
	public static final int MSG_SHOW_ERROR=3428893;
	public static final int MSG_SETUP_FINISH_PHORCONTROL=687687;

	/**
	 * Created lazily and kept static, so an icon or title set by one setBtInfo call stays in later
	 * notifications; the title set on connect is still shown after a "Not Connected" update.
	 */
	static NotificationCompat.Builder notificationBuilder = null;
	static final int bt_notification_id=3;
	
    /**
     * The two most recent connection MACs: onDialogResult moves fstDev into secDev before storing
     * the new one, and switchDevice alternates between them.
     */
    String fstDev;
    String secDev;
    
	/**
	 * Keeps one notification with id 3 up to date: -1 shows the not-connected icon and text, 0
	 * changes only the icon, 1 shows the connected icon, text and an optional title, and 666
	 * cancels the notification and returns.
	 */
	public static void setBtInfo(Activity activity, int info, String extra){
		String txt = null;
		if (notificationBuilder == null)
			notificationBuilder = 
			new NotificationCompat.Builder(activity);
		NotificationManagerCompat notificationManager = NotificationManagerCompat.from(activity);
		switch(info){
		case -1: // not connected
			notificationBuilder.setSmallIcon(R.drawable.bt_nok);
			txt="Not Connected";
			notificationBuilder.setContentText(txt);
			break;
		case 0:
			notificationBuilder.setSmallIcon(R.drawable.bt);
			break;
		case 1: // connected
			notificationBuilder.setSmallIcon(R.drawable.bt_ok);

			if (extra != null)	
				notificationBuilder.setContentTitle(extra);
			
			txt="Connected";
			notificationBuilder.setContentText(txt);
			break;
		case 666: // shutdown bt
			notificationManager.cancel(bt_notification_id);
			return;
		default:
			break;
		}
		// Every info value except 666 reaches this point, so an unknown value re-posts the
		// builder's current content unchanged.
		notificationManager.notify(bt_notification_id,notificationBuilder.build());
		
	}
	/**
	 * print clears the image once its line index reaches ZeilenMax.
	 */
	static final int
		ZeilenMax=15,
		PrintZeilenHoehe=20
		;

	@SuppressLint("NewApi") public void toast(String str) {
		Toast toast=Toast.makeText(this,str,
				Toast.LENGTH_SHORT
				);
		toast.show();
	}
	
	/**
	 * start is inclusive and end exclusive, as in substring; the slice then gets the same digit
	 * check.
	 */
	int String2UInt(String str,int start,int end)
	{	
		return String2UInt(str.substring(start, end));
	}
	
	/**
	 * Returns -1 if any char is not an ASCII digit, so signs and spaces are refused: "042" gives
	 * 42, "4a" gives -1. A digit string beyond the int range makes parseInt throw
	 * NumberFormatException.
	 */
	int String2UInt(String str)
	{	
		for(int i=0;i<str.length();i++)
			if(str.charAt(i)<'0' || str.charAt(i)>'9')
				return -1;
		return Integer.parseInt(str);
	}
	
	/**
	 * True only when the module exists and reports BTSTATE_CONNECTED.
	 */
	boolean isConnected()
	{
		return (mBluetoothModul!=null && mBluetoothModul.getState()==Bluetooth.BTSTATE_CONNECTED);
	}
	
	/**
	 * A running WLAN server takes every string and its result is returned. Otherwise a null string
	 * resends rememberSent, and demo mode interprets it and reports true. With no Bluetooth
	 * connection the call also returns true without sending anything. Only a real Bluetooth send
	 * updates rememberSent; it succeeds when sendLine returns 0.
	 */
	public synchronized boolean
		send(String string)
	{
		if(wlan!=null && wlan.bShouldRun)
			return wlan.send(string);
				
		// send last string if string is null
		if(string==null)string=rememberSent;
		if(SWITCH_DEMO_MODE)
		{
			demo.interprete(string);
			return true;
		}else
		{
			if(isConnected()==false)return true;
			rememberSent=string;
			return mBluetoothModul.sendLine(string)==0; // returns 0 if ok
		}
	}
	
	/**
	 * Posts an empty message whose what is msgID, so the work runs later on the handler's looper,
	 * not inside this call.
	 */
	public void call(int msgID)
	{
		Message msg;
		msg=mHandler.obtainMessage();
		msg.what=msgID;
		mHandler.sendMessage(msg);
	}
	
	/**
	 * A field initializer, so the handler exists before onCreate and call can be used from the
	 * first lifecycle method on.
	 */
	@SuppressLint("NewApi") public MainHandler mHandler = new MainHandler(this);
	CfgSpecials cfgSpecials=new CfgSpecials(this);

	public Point myScreen;
        
    public boolean HEINAMANN_WOLLENHAUPT=false;
    
	public  Optotype myOptotype;
	
	public  VAS	myVAS;
	public  TestManager tMngr;

	public Docu docu;
	
	CfgVisus SelectVisusKeysDialog;
	
	WLANServ		wlan=null;
	
	public CustomMenu	customize;
	Command_Interpreter	interprete;
	public Device		device;
	public Draw			draw;
	public T_LEER		myT[];
	public T_LEER		shownT;
	Vibrator vib;
	
     int[] drawIndex;
     int SelectColor;
     String  rememberSent,
    		 LastMac
     		;
     byte byteBuffer[];
     int[] VisTransNumber;
     CheckBox cbManyDevs;
     Distance distance;
	 public CfgDevice	cfg=null;
	 CfgInfo			cfginfo=null;
	
	 boolean 		keep_on=false;
	  boolean IFDEF_SCHRAGE=false; // used for Visustest without optic bar
	  String remSentLastLastTest="";
	  String remSentLastTest="";
    public DeviceLoader	t=new DeviceLoader(this);
    boolean tempISlight=true;
    InternetDownload iDl_File;
   
    Drawable tmpDrawable;
 
    public  HorizontalScrollView	specialsLayout;
    public TextView	tvPatData;
    public UI				ui;
    
    /**
     * One instance is made per ACTION_DOWN, and it posts r to run 1000 ms later. r acts only if
     * Check4LongClickCounter still equals the captured value. Example: down sets the counter to 7
     * and the check captures 7; a release at 600 ms raises it to 8, so the check does nothing. A
     * finger held past one second vibrates, sets bStartDeviceDialog and clears the console.
     */
    class Check4LongClick
	{
    	Runnable r=new Runnable()
    	{
			@Override public void run() {
				if(Check4LongClickCounter == chkCounter){
					// The vibrator service is looked up once and cached in vib.
					if(vib == null)
						vib = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
					vib.vibrate(100);
					bStartDeviceDialog=true;
					print("cls");
				}
			}
    	};
    	View view;
    	int chkCounter;
		Check4LongClick(Handler m,int cnt, View v)
		{
			view=v;
			chkCounter=cnt;
			m.postDelayed(r,1000);
		}
	}
    
    /**
     * Raised on both down and up, which invalidates any pending Check4LongClick.
     */
    int Check4LongClickCounter=0;
    boolean bStartDeviceDialog=false;
    boolean swDevice=false;
    long onTimeListenerCkickedSownTime=0;
    /**
     * Installed on imageView1 by onResume. downTime, dx and dy hold the press start, and at
     * ACTION_UP dx and dy become the displacement, down minus up.
     */
    View.OnTouchListener clickTest=new View.OnTouchListener() {
		long downTime;
		int dx,dy;
		
		// Index in the paired MAC list of the device in use before a swipe switch; it stays -1
		// until the first switch, and checkForTimeOut falls back to it.
		int macPosVorWechsel=-1;
		final int WECHSEL_TIMEOUT=5000; 
		int COUNTER_TIMEOUT=20;
		// if the new connection is not established in time, go back to the previous device
		void checkForTimeOut()
		{
			// Resetting here restarts the countdown for each new switch; any pending poller reads
			// this same shared field.
			COUNTER_TIMEOUT=20;
			new Handler().postDelayed(new Runnable()
				{
					@Override public void run() 
					{
						 // Only the connecting and initialized states keep the countdown going. Any
						 // other state ends polling silently, without the fallback.
						 if( ( 
						         MainActivity.this.mBluetoothModul.getState()==Bluetooth.BTSTATE_CONNECTING 
							  || MainActivity.this.mBluetoothModul.getState()==Bluetooth.BTSTATE_INITIALIZED)
						       )
						 {
						 	if(COUNTER_TIMEOUT>0)
							{
						 		COUNTER_TIMEOUT--;
						    	new Handler().postDelayed(this, WECHSEL_TIMEOUT/Math.max(COUNTER_TIMEOUT,1));
						    }
						 	else if(macPosVorWechsel!=-1){
						 		// The fallback reconnects to the pre-switch MAC, records it in
						 		// LastMac, then polls every 200 ms until the link is connected and
						 		// sends "O1", with no limit on how long it polls.
						 		String MacList[]=MainActivity.this.mBluetoothModul.getPairedMACs();
								   
						 		print(String.format(" %s %s",
								   				MainActivity.this.myVAS.myActivity.
			    		 					 	 getString(R.string.timeout_connect_to),
			    		 					 	 MainActivity.this.mBluetoothModul.getPairedName(MacList[macPosVorWechsel])));
								   MainActivity.this.mBluetoothModul.stop();
	    	 					   // delay sleeps the current thread, giving the module 200 ms
	    	 					   // between stop and start.
	    	 					   delay(200);
								   MainActivity.this.
	    	 					   mBluetoothModul.start((MainActivity.this.LastMac=MacList[macPosVorWechsel]));
	    	 					   
	    	 					   new Handler().postDelayed(new Runnable()
	    	 							{
	    	 								@Override public void run() 
	    	 								{
	    	 									if(
	    	 											MainActivity.this.mBluetoothModul.getState()==Bluetooth.BTSTATE_CONNECTED
	    		 		    							)
	    	 										MainActivity.this.send("O1");
	    	 									else 
	    	 										new Handler().postDelayed(this, 200);
	    	 									}
	    	 		    			    	}, 200);
							}
						}
						 }
				}, WECHSEL_TIMEOUT/COUNTER_TIMEOUT)
				;	
		}
		
    	@Override
    	public boolean onTouch(View v, MotionEvent event)
    	{
    		// for testing only
    		if(event==null){MainActivity.this.openDialog_DeviceList();}
    		
    		//handle clicks on the image to change numbers 
    		if(event.getAction()==MotionEvent.ACTION_UP)
            {
            	Point pointClicked = new Point((int)(event.getX()),(int)(event.getY()));
            	
            	// decide wheter long or short touched
            	dx-=pointClicked.x;
            	dy-=pointClicked.y;
            	// Movement under 10 pixels (squared distance below 100) counts as a tap; such a
            	// tap held over 1000 ms also opens dlgCfg.
            	if( dx*dx+dy*dy<100 )
            	{
            		long now=System.currentTimeMillis();
            		if(now-downTime>1000 && MainActivity.this.dlgCfg!=null)
            			MainActivity.this.dlgCfg.show();
            	}
            	// Raising the counter at release stops the pending long-press check from firing.
            	++Check4LongClickCounter;
            	
           		if(MainActivity.this.myVAS==null)return false;
           		if(MainActivity.this.myVAS.myActivity==null)return false;
           		if(MainActivity.this.myVAS.myActivity.mBluetoothModul==null)
           			return false;
            	// Swipes, the description corner and the function bar all need module state 5; in
            	// any other state the touch is left unhandled.
            	if(MainActivity.this.myVAS.myActivity.mBluetoothModul.getState()!=5)return false;
            	
            	// A horizontal move of more than 100 pixels switches devices, but only when
            	// exactly two MACs are paired.
            	if(dx>100 || dx<-100)
            	{
            		// get list of paired macs of bt module
            		String MacList[]=mBluetoothModul.getPairedMACs();
            		if(MacList.length==2)
            		{
            			// ip follows the loop position; when LastMac matches, the next index
            			// modulo 2 picks the other device, so index 0 leads to 1. If LastMac
            			// matches neither MAC, the loop ends and the touch falls through to tap
            			// handling.
            			int ip=0;
            			if(dx>100 || dx<-100)
            			for(String mac:MacList)
            			{
            				if( mac.equals(LastMac) )
            				{
            					macPosVorWechsel=ip;
            					ip=(ip+1)%MacList.length;
            					
            					// Switch order: "O0" to the current device, console cleared and
            					// target named, t stopped, pause, Bluetooth stopped, pause, then
            					// start on the other MAC. A 200 ms poll then sends "O1" once
            					// connected, and checkForTimeOut is armed for the fallback.
            					send("O0");
            					print("cls");
		     		 			print(String.format( " %s %s",
		     		 					myVAS.myActivity.getString(R.string.connect_to),
		     		 					mBluetoothModul.getPairedName(MacList[ip])));
	     						if(t!=null)
            						t.stop();
	     						delay(200);
	     						mBluetoothModul.stop();
	     						delay(500);
	     						mBluetoothModul.start(LastMac=MacList[ip]);
	     						
	     						new Handler().postDelayed(new Runnable()
								{
									@Override public void run() 
									{
										if(
		    											mBluetoothModul.getState()==Bluetooth.BTSTATE_CONNECTED
			    		    							)
										send("O1");
	     						   					else 
	     						   					new Handler().postDelayed(this, 200);
									}
			    			    	},  200);
	     						checkForTimeOut();
	     						return false;
            				}
            				ip++;
            			}
            		}
            	}
            	
				// A tap in the top-left 70 by 70 pixels opens the description for
				// myVAS.SpecTestNo; it is consumed only if show returns true, otherwise handling
				// continues.
				if(pointClicked.x<70 && pointClicked.y<70
						&& diaDescription.show(myVAS.SpecTestNo))
					return true;
				
				// The image's visible rectangle gives the width and height used below for the
				// function bar layout.
				Rect r = new Rect();
	            ImageView imageView1 = (ImageView) findViewById(R.id.imageView1);
	            imageView1.getGlobalVisibleRect(r);
	            
	    		int width = (int) Math.abs(r.left - r.right);
				int height=(int) Math.abs(r.bottom - r.top);
				
	    		final Point screen=new Point((int)width,(int)height);

            	// DistView builds rect with left > right and top > bottom, so the comparisons are
            	// reversed.
            	if(distview!=null && distview.rect!=null
            			&& pointClicked.x<distview.rect.left && pointClicked.x>distview.rect.right
            			&& pointClicked.y<distview.rect.top && pointClicked.y>distview.rect.bottom)
    			{
            		// In range, the value is sent zero-padded to three digits, so current 65
            		// becomes "#sV065", followed by the "#gV" query; update runs in either case.
            		if(distview.isInRange())
            		{
            			String str=String.format("#sV%03d",distview.current);
            			if(mBluetoothModul!=null)
            			{
            				send(str);
            				send("#gV");
            			}
            		}
            		distview.update(distview.current);
            		return false;
    			}

            	// In sequence mode or for devType 64, the touch goes to shownT, and bit value 2 in
            	// its result triggers a redraw through ZeigeTest.
            	if(IFDEF_SEQUENCE_LIST || myVAS.devType==64)
            	{
            		if(shownT==null)return true;

            		int ret=shownT.onTouched(pointClicked);
            		if((ret&2)!=0)
            		{
				        myVAS.ZeigeTest();
            		}
            		
            		return true;
            	}

            	if (myVAS != null) {
					if (myVAS.showFunctionBar) {
						// The bar is 2/3 of the screen wide and centred, and taps count above
						// 2*hoehe+4. On a 720x1280 image: breite 480, band x 120..600, hoehe 160,
						// y below 324. With 8 functions each slot is 60 wide, so a tap at x=370
						// selects (370-120)/60 = 4.
						int abstand = 4;
						int hoehe = screen.y / 8;
						int breite = screen.x * 2 / 3;

						if (pointClicked.y < 2 * hoehe + abstand
								&& pointClicked.x > (screen.x - breite) / 2
								&& pointClicked.x < (screen.x + breite) / 2) {
							int l = breite / myDefs.myFunction.length;
							int index = (pointClicked.x - (screen.x - breite) / 2) / l;

							// Index -1 and index length are pulled to the first and last slot; any
							// other out-of-range index ends handling.
							if (index < -1 || index > myDefs.myFunction.length)
								return true;

							if (index == -1)
								index = 0;

							if (index == myDefs.myFunction.length)
								index = myDefs.myFunction.length - 1;

							// Flips the function's stored state and sends its matching on or off
							// command.
							myVAS.isFunctionOn[index] = !myVAS.isFunctionOn[index];

							if (myVAS.isFunctionOn[index])
								send(myDefs.myFunction[index].cmd.on);
							else
								send(myDefs.myFunction[index].cmd.off);
						} else
							myVAS.showFunctionBar = false;
					} else {
						myVAS.showFunctionBar = true;
					}
					
					// The distance view follows function slot 6; that update is applied 200 ms
					// after the redraw below is requested.
					if(distview!=null)
					{
						Runnable ru = new Runnable() {
							@Override
							public void run() {
								distview.show(myVAS.isFunctionOn[6]);
							}
						};
						
						new Handler().postDelayed(ru, 200);
					}
					
					myVAS.ZeigeTest();
				}

			}
            // A press records where and when it began and raises the counter, cancelling any older
            // check, before a new long-press check starts.
            if(event.getAction()==MotionEvent.ACTION_DOWN) 
            {// measure if this is a long click
				int x=(int)event.getX();
				int y=(int)event.getY();
				Point punkt=new Point(x,y);
            	dx=punkt.x;
            	dy=punkt.y;
            	downTime=System.currentTimeMillis();
            	onTimeListenerCkickedSownTime=
            			     System.currentTimeMillis();	
            	++Check4LongClickCounter;
            	new Check4LongClick(mHandler,Check4LongClickCounter,v);
            	
  	   	     }
            return false;
            
    	}
    };
    
	int SelectVisusKeysDialog_cusBtnId=0;
	Queue<VAS.VisusIndex> tmpVisusKeys=null;
    public boolean 
    	specialsIsShown=false
        ;
	public fileOperations fo=new fileOperations(this);
	 Bitmap			glDistControlImage=null;
	 ImageView		glivDistControlImage=null;
	  boolean messemodus=false;
	@SuppressLint("DefaultLocale") public Bluetooth mBluetoothModul=null;
	String  oldMAC=null;
	boolean 	try_connect_lastMac=false;
    DistView	distview=null;
    boolean		VisusBtnState=true;
    private boolean anticipate_Polaphor_Msg=false;
    int wait_for_anticipated_Polaphor_Msg=0;
	Demo demo=new Demo(this);
	public  final DEF myDefs=new DEF();
    int		Zeile=1;
    String demoVisusStr="";
	boolean bDemoKeyPressed=false;
    int lastBTState=-1;
    /**
     * Reports every event as unhandled, leaving it to the view's own handling.
     */
    View.OnTouchListener touch = new View.OnTouchListener() {
      	  @Override
      	  public boolean onTouch(View v, MotionEvent event)
      	  {	
      		return false;
      	  }
    };
    
    public  CfgSequence sequences;
    
    Dialog_Description diaDescription;
       
    DiaLongClickSpec diaLongClickSpec;

    /**
     * Same as call(msgID), with value carried in the message bundle under "VALUE".
     */
    public	void call(int msgID,int value)
    {
    	Message msg;
		msg=mHandler.obtainMessage(msgID); 
		Bundle bundle;
		bundle=new Bundle();
		bundle.putInt("VALUE",value);
		msg.setData(bundle);
		mHandler.sendMessage(msg);
    }

    /**
     * The first call starts secDev and later calls alternate with fstDev, since swDevice flips
     * after each start.
     */
    void switchDevice()
    {
    	 mBluetoothModul.start(swDevice?fstDev:secDev);
    	 swDevice=!swDevice;
    }
 
     /**
      * Scans upward for an id no view in this activity's layout uses, staying below 32768; returns
      * -1 once that range is used up.
      */
     int    generateViewId()
     {
    	 LastGivenID++;
    	 while(LastGivenID<32768)
    	 {
    		 if(findViewById(LastGivenID)==null)
    			 return LastGivenID;
    		 LastGivenID++;
    	 }
    	 return -1;
     }
     
     DialogSelectMenu 	   dlgCfg;

     /**
      * Records the current Bluetooth state in lastBTState for onDialogResult, closes an open
      * specials panel, stops t and marks the device menu open; onResume clears that mark.
      */
     public void openDialog_DeviceList()
     {
      	lastBTState=mBluetoothModul==null?-1:mBluetoothModul.getState(); 
      	if(myVAS!=null)
      		if(cfgSpecials.cfgIsShown)
      			cfgSpecials.ibtn_TEST_ObnClickListener.onClick(null);
      	t.stop();
      	selectDeviceMenuOpened=true;
      	if(mBluetoothModul!=null){}
      	 
		 Dialog diaDevList=new Dialog_DeviceList(MainActivity.this);
		 diaDevList.show();
     }
     
	 /**
	  * The specials, visus-key and device-config items need myVAS and a devType other than 64;
	  * otherwise they toast and return false. Handled items end in the superclass result.
	  */
	 @Override
	 public boolean onOptionsItemSelected(MenuItem item) 
	 {
		switch (item.getItemId()) {
		
		case R.id.action_specials:{
			if(myVAS==null){toast("Not Connected");return false;}

			if(myVAS.devType==64){
				toast("Not available for this device");
				return false;
			}
				
				// Opening specials marks them shown, closes any open config panel, turns the
				// button image into a back arrow and posts message 11122.
				specialsIsShown=true;

				if(myVAS!=null)
					cfgSpecials.ibtn_TEST_ObnClickListener.onClick(null);
				// close active dialogs
				
				customize.setImageButtonImageRelativeToTextSize(R.id.imageButton6, R.drawable.back,1.0f);
				call(11122);
			
			break;
			}
			case R.id.action_selectvisuskeys:{
				if(myVAS==null){toast("Not Connected");return false;}
				if(myVAS.devType==64){
					toast("Not available for this device");
					return false;
				}
				
				SelectVisusKeysDialog=new CfgVisus(this);
				SelectVisusKeysDialog.show();
				break;
			}
			case R.id.action_customize:
				customize.show();
			    break;
			case R.id.action_device: {
				
				openDialog_DeviceList();
				break;
			}
			case R.id.action_device_cfg: {
				
				if(myVAS==null){toast("Not Connected");return false;}
				if(myVAS.devType==64){
					toast("Not available for this device");
					return false;
				}
				
				// Device config opens only outside demo mode with a live connection, otherwise
				// nothing happens; when HEINAMANN_WOLLENHAUPT is set, the "K33" key is sent
				// instead of opening the dialog.
				if(SWITCH_DEMO_MODE==false &&
					mBluetoothModul!=null && mBluetoothModul.getState()==Bluetooth.BTSTATE_CONNECTED)
				{
					if(HEINAMANN_WOLLENHAUPT)  
						send("K33");// send mode key
					else
					{
					  cfg=new CfgDevice(MainActivity.this);
						
					  cfg.show();
					}
				}
			    break;
			}
			case R.id.action_info: {
				
				cfginfo=new CfgInfo(this);
				cfginfo.show();
			    break;}
		}
		return super.onOptionsItemSelected(item);
	 }

	/**
	 * Back with the device menu shown sends "K48" and "??" 200 ms later; back with the specials
	 * panel shown closes it and sends "??". Both return true, consuming the key instead of passing
	 * it to default handling.
	 */
	@SuppressLint("NewApi")
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
	    if(keyCode == KeyEvent.KEYCODE_BACK)
	    {
			if(myVAS!=null && myVAS.MenueIsSchown)
			{
				customize.setImageButtonImageRelativeToTextSize(R.id.imageButton6, R.drawable.poweronoff,1.0f);
				send("K48");
				Runnable r=new Runnable()
					{
	 	 				@Override
	 	 				public void run() {
	 	 					send("??");
	 	 				}
					};
	 			mHandler.postDelayed(r, 200);
	 			return true;
			}
			
			else if(cfgSpecials.cfgIsShown)
			{
				customize.setImageButtonImageRelativeToTextSize(R.id.imageButton6, R.drawable.poweronoff,1.0f);
				cfgSpecials.ibtn_TEST_ObnClickListener.onClick(null);				

				specialsIsShown=false;
				send("??");
				return true;
				
			}else 
			return super.onKeyDown(keyCode, event);
	    }return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Overwrites the private file with the MAC. The result is inverted: false on success and true
	 * when any exception was caught.
	 */
	private boolean SaveLastConnection(String MacAdress)
	{
	    try
	    {
	        FileOutputStream fOut = openFileOutput("last_connection.file",MODE_PRIVATE);
	        fOut.write(MacAdress.getBytes());        
	        fOut.close();
	        return false;
	    }catch(Exception e){e.printStackTrace();}
	    
	    return true;
	}
	
	/**
	 * Compares only the first two characters, so a second argument of any other length never
	 * matches; strings shorter than two characters give false.
	 */
	boolean beginsWith(String longStr, String utf8BSubString)
	{
		if(longStr.length()>=2)
			if(longStr.substring(0, 2).equals(utf8BSubString))
				return true;
		return false;
	}
	
	// returns the last line of the stored file, "first" if there is none
	String LoadLastMacAddress()
	{
		// "first" survives only if opening the file throws; an existing but empty file yields the
		// seeded placeholder, since the seed is copied before the first read.
		String lastMacLine="first";
		try
		{
			InputStream instream = openFileInput("last_connection.file");
			if(instream!=null)
			{
				InputStreamReader inputreader = new InputStreamReader(instream);
				BufferedReader buffreader = new BufferedReader(inputreader);
				String line="00:00:00:00:00:00";
				while(line!=null)
				{
					lastMacLine=line;
					try {
						line = buffreader.readLine();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			instream.close();
		}catch(IOException e){e.printStackTrace();}
		return lastMacLine;
	}
     
	/**
	 * Holds an int state that starts at 0 and is only readable through getState.
	 */
	public final class dialogState{
		 private int current=0;
		int getState(){
			return current;
		}
	};
	
        @Override 
	    protected void onCreate(Bundle savedInstanceState) {
           // Common.myActivity is set before any helper is built, so helpers constructed below can
           // reach the activity through it.
           super.onCreate(savedInstanceState);
           
           Common.myActivity=MainActivity.this;
           
           MainActivity.this.setRequestedOrientation
           (ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
           
           if(keep_on)
        	  getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
           

           // requestWindowFeature must run before setContentView, which Android enforces by
           // throwing otherwise.
           requestWindowFeature(Window.FEATURE_NO_TITLE);
           
           DisplayMetrics displaymetrics = new DisplayMetrics();
           this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
           // Stores the full display size in pixels for other classes through Common.
           Common.height = displaymetrics.heightPixels;
           Common.width = displaymetrics.widthPixels;
           
           CfgVisus.Load_vd(this);
           
  		   myT=T___Array.GetT(this);  
  		   
  		   myOptotype=new Optotype(this,false);
           
           interprete=new Command_Interpreter(this);
           
           setContentView(R.layout.activity_main);
            
           // TestManager is created after setContentView, while the interpreter and optotype above
           // are created before the layout exists.
           tMngr=new TestManager(this);
            
 		   SelectColor=Color.argb(150,160,160,255);
 		   
 		   // DistView is added as the last child of testFrame and fills it, so it draws over the
 		   // earlier children.
 		   FrameLayout fl = (FrameLayout)findViewById(R.id.testFrame);
           distview=new DistView(MainActivity.this);
           ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                   ViewGroup.LayoutParams.MATCH_PARENT,
                   ViewGroup.LayoutParams.MATCH_PARENT);
           distview.setLayoutParams(lp);
           fl.addView(distview);  
  		   
  		   sequences=new CfgSequence(this);
  		   
  		   diaLongClickSpec=new DiaLongClickSpec(MainActivity.this);
  		   diaDescription=new Dialog_Description(MainActivity.this);
  		   
 		   docu=new Docu(this);        	
        }
        
        /**
         * Checks Wi-Fi only, unlike the instance isConnected, which checks Bluetooth; it returns
         * false when there is no connectivity service or no Wi-Fi info.
         */
        private static boolean isConnected( Context context ) 
        {
            ConnectivityManager ConnMgr = 
            		(ConnectivityManager)context.getSystemService( Context.CONNECTIVITY_SERVICE );
            NetworkInfo myNetworkInfo = null;
            if(ConnMgr!=null)
            	myNetworkInfo = ConnMgr.getNetworkInfo( ConnectivityManager.TYPE_WIFI ); 
            
            return  myNetworkInfo == null ? false : myNetworkInfo.isConnected();
        }
        
        /**
         * Hands the downloaded APK to the package installer through ACTION_VIEW, but only if its
         * package name and signatures match this app.
         */
        public void install()
        {
        	   Intent intent = new Intent(Intent.ACTION_VIEW);
        	   String path=Environment.getExternalStorageDirectory()+"/download/PC.apk";

        	   if(!isSignedLikeThisApp(path))
        		   return;

        	   Uri file = Uri.fromFile(
        			   new File(path)
        			   );
        	   
        	   intent.setDataAndType(
        			   file
        			  , "application/vnd.android.package-archive");
        	   startActivity(intent);
        }

        /**
         * Returns false for an unreadable or unsigned archive, a different package name, or an
         * unknown own package; otherwise it compares both signature arrays element by element and
         * in order.
         */
        private boolean isSignedLikeThisApp(String apkPath)
        {
        	PackageManager pm = getPackageManager();
        	PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        	if(archive==null || archive.signatures==null || archive.signatures.length==0
        			|| !getPackageName().equals(archive.packageName))
        		return false;
        	PackageInfo own;
        	try {
        		own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
        	} catch (PackageManager.NameNotFoundException e) {
        		return false;
        	}
        	if(own==null || own.signatures==null)
        		return false;
        	return Arrays.equals(archive.signatures, own.signatures);
        }

        /**
         * Needs Wi-Fi, and cfginfo must already exist, because the progress display uses it
         * without a check. The first three characters of the downloaded version info are compared
         * with the zero-padded versionCode: versionCode 42 must match "042". On a match it toasts
         * that the app is current; otherwise it downloads the APK and installs it when finished.
         */
        public void InternetUpdate()
        {
                	if(isConnected(this)==false)
                	{	
                		Context context=this;
                		CharSequence text = getString(R.string.update_err_inet);
                		int duration = Toast.LENGTH_LONG;

                		Toast toast = Toast.makeText(context, text, duration);
                		toast.show();
                		return;
                	}
                	String uriStr="http://downloads.example/PhorControl/PhorControl.inf";
                	// A second app name selects the alternate version file; the comparison is
                	// lowercase, so capitalization of the name does not matter.
                	if(getResources().getString(R.string.app_name).toLowerCase().equals("polaskop control"))
                		uriStr="http://downloads.example/PhorControl/PolaSkopControl.inf";

                	final InternetDownload iDl_chkVersion=new InternetDownload(uriStr);
                	iDl_chkVersion.start();

                	PackageInfo pInfo;

                	try {
                		pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                	} catch (PackageManager.NameNotFoundException e) {
                		return;
                	}
                	
                	if(pInfo==null)return;
                	

                	int currentVersion=pInfo.versionCode;

                	// wait until the version info is loaded
                	for(int i=0;iDl_chkVersion.IsRunning();i++)
                	{
                		;
                	}
                	
                	if(iDl_chkVersion.GetBuffer()==null)return;
                	
                	String onlineVersion=new String(iDl_chkVersion.GetBuffer()).substring(0,3);
                	
                	if(onlineVersion.equals(String.format("%03d", currentVersion)))
                	{
                		Context context=this;
                		CharSequence text = getString(R.string.app_name)+" "+getString(R.string.update_up_to_date);
                		int duration = Toast.LENGTH_LONG;

                		Toast toast = Toast.makeText(context, text, duration);
                		toast.show();
                	}
                	else
                	{
                		String fName="http://downloads.example/PhorControl/PhorControl.apk";
                		if(getResources().getString(R.string.app_name).toLowerCase().equals("polaskop control"))
                			fName="http://downloads.example/PhorControl/PolaSkopControl.apk";
                		iDl_File=new InternetDownload(
                				fName,
                				Environment.getExternalStorageDirectory()+"/download/PC.apk");
                		iDl_File.start();
                		cfginfo.progrBar.setVisibility(View.VISIBLE);
                		cfginfo.setTitle(getString(R.string.update_load));
                		Runnable r=new Runnable()
                		{

                			@Override public void run() {

                				// The progress fraction times 100 fills the bar; polling every 400
                				// ms continues until the download stops, then install runs.
                				cfginfo.progrBar.setProgress((int)(100*iDl_File.GetProgress()));
                				if(iDl_File.IsRunning())
                					mHandler.postDelayed(this, 400);
                				else
                					install();
                			}};
                			mHandler.postDelayed(r, 400);
                	}
        }
        
      /**
       * Posts message 4003 with the text under "STRING_RECEIVED", as if it had arrived over
       * Bluetooth; startDemoMode feeds the handler this way.
       */
      public void simulateBtReceiving(String msg)
            {
         	Message Mess=mHandler.obtainMessage(4003); 
         	Bundle bundle = new Bundle();
         	bundle.putString("STRING_RECEIVED", msg);
         	
         	Mess.setData(bundle);
         	Mess.sendToTarget();
         }

        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
                getMenuInflater().inflate(R.menu.main, menu);
                return super.onCreateOptionsMenu(menu);
        }
        
		/**
		 * Same as call(msgID), but it carries one string under the given bundle key.
		 */
		void call(int msgID, String strgName, String strg)
		{
			Message msg;
			msg=mHandler.obtainMessage(msgID); 
			Bundle bundle;
			bundle=new Bundle();
			bundle.putString(strgName,strg);
			msg.setData(bundle);
			mHandler.sendMessage(msg);
		}
		
		/**
		 * Printing goes through the handler as MESSAGE.PRINT with key "MSG_TO_PRINT", rather
		 * than drawing directly.
		 */
		void info(String str)
		{
			 call(MESSAGE.PRINT,"MSG_TO_PRINT",str);
		}
		
		void infoD(String str)
		{
		}
		
		 /**
		  * Splits the text at '\n' and draws each piece as one console line on imageView1's
		  * bitmap, copying the current bitmap so earlier lines stay. A piece equal to "cls" starts
		  * a blank bitmap and resets Zeile to 0. It returns false for null input and after
		  * drawing, and true when the view is missing, hidden or has zero size.
		  */
		 synchronized boolean print(String txt) 
	 	{
			 if(txt==null)return false;
	 	       String txtRest=new String(txt);
	 	       while(true)
	 	       {
		     	  
		       	 int posZeilenUmbruch=txtRest.indexOf('\n');
		       	 String t;
		       	 if(posZeilenUmbruch==-1)
		       	 		t=txtRest;
		       	 else
		       	 {t=txtRest.substring(0, posZeilenUmbruch);
		       	  // A found newline always lies inside the string, so the rest starts after it;
		       	  // "a\n" draws "a", then draws an empty piece and stops.
		       	  if(posZeilenUmbruch<txtRest.length())
		       	 		txtRest=txtRest.substring(posZeilenUmbruch+1);
		       	  else txtRest="";
		       	 }
		       	 
		       	 boolean bCLS=t.equals("cls");
		       	 if(bCLS)
		       	 {
		       		 t="";
		       		Zeile=0;
		       	 }
		    	 
		    	 ImageView iv = (ImageView) findViewById(R.id.imageView1);
		    	 if(iv==null)return true;
		    	 if(iv.isShown()==false)return true;
		    	 
		         Bitmap bmp;

		         if(iv.getWidth()<=0 || iv.getHeight()<=0)return true;

					
					// The copy is made mutable because the Canvas below needs a writable bitmap.
					if( (BitmapDrawable)iv.getDrawable()==null || bCLS )
						bmp = Bitmap.createBitmap(iv.getWidth(), iv.getHeight(), Bitmap.Config.ARGB_8888);
					else bmp = ((BitmapDrawable)iv.getDrawable()).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
					
					if(bmp==null)return true;

					if(bmp.getHeight()<=0 || bmp.getWidth()<=0)return true; 
					
					
					Canvas c = new Canvas(bmp);
					
					Paint p = new Paint();
					p.setTextSize(20);
					p.setTextAlign(Paint.Align.LEFT);
					Rect r=new Rect();
					// Appending "X" gives the white box a nonzero height even for an empty line.
					p.getTextBounds(t+"X",0 ,t.length()+1, r);
					// Lines are 25 pixels apart from a 40-pixel offset: Zeile 3 gives yPos 115 and
					// a text baseline at 125, with white painted behind the text.
					int yPos = (Zeile *(25))+40;
					p.setColor(Color.WHITE);
					c.drawRect(0, yPos+10-r.height(), r.width()+10, yPos+10+5+1, p);
					p.setStyle((Paint.Style.FILL));
					p.setColor(Color.GRAY);
					c.drawText(t, 10, yPos+10, p );
					
					iv.setImageBitmap(bmp);
					iv.invalidate();
					
					// Only pieces followed by a newline advance the line; reaching 15 clears
					// through a nested print call, which the synchronized lock allows because it
					// is reentrant.
					if(posZeilenUmbruch!=-1)
					if(++Zeile>=ZeilenMax)
					{
						// lösche 
				 		print("cls");
					}
					
		       	 if(posZeilenUmbruch==-1)
		       		 break;
	 	   }
	 	    return false;
	 	 }      

	/**
	 * Expects customize to exist already, since its layout is set first. It stores the placeholder
	 * MAC, enters demo mode with a new VAS of devType 2, and then posts simulated device replies.
	 * The wait flags are cleared right after posting because the handler processes those replies
	 * later.
	 */
	boolean startDemoMode() {
		customize.setMenuLayout();

		LastMac = "00:00:00:00:00:00";
		oldMAC=LastMac;
		SaveLastConnection(LastMac);
		
		Log.e("MainActivity", "DEMO CASE");
		this.SWITCH_DEMO_MODE=true;
		
		customize=new CustomMenu(this);
		
		myVAS=new VAS(this,mHandler);
		myVAS.devType=2;
		myVAS.SWITCH_DEMO_MODE=true;
  		demo.maishop=!getString(R.string.app_name).equalsIgnoreCase("PhorControl");
  		

		// own dev name and version
		simulateBtReceiving("Polaphor HD Version 1.0 Light");
	    myVAS.wait_for_version=false;

	  	demoVisusStr="";
 		
 		// Each milli value is formatted as d.ddd, so 1250 gives "1.250" and 63 gives "0.063", and
 		// the values are joined with no separator.
 		for(int i=0;i<demo.milliVisus.length;i++)
 			demoVisusStr+=String.format("%01d.%03d", 
 					demo.milliVisus[i]/1000%10000,
 					demo.milliVisus[i]%1000);
 		simulateBtReceiving(String.format("CVA%s",demoVisusStr));
 	    myVAS.wait_for_CVA=false;

  		// A fresh TestManager is built from the old one's activity and loaded, replacing the one
  		// made in onCreate.
  		tMngr=new TestManager(tMngr.myActivity);
        tMngr.load();
 		
 		simulateBtReceiving(String.format("?s%s",myDefs.demoLicenceInfo));
 		simulateBtReceiving("?c");
 		
 		simulateBtReceiving("?fR0");
		call(460);
	    simulateBtReceiving(demo.getRandomStandardTestdescription());
		
		return true;
	}
    
    /**
     * Request codes 1 and 2 share one path; a null device means reconnecting to LastMac. It picks
     * the MAC, starts demo mode if that key was pressed, and stops with a message when the stored
     * value is still "first". Otherwise it reloads the menu profile, creates the Bluetooth module
     * if needed, shifts fstDev into secDev, starts the connection and saves the MAC.
     */
    public void onDialogResult(int requestCode, BluetoothDevice data)
    {
    	String MAC_ADRESSE;
    	if(data==null)MAC_ADRESSE="";
    	else
    	MAC_ADRESSE = data.getAddress();
    	
        switch(requestCode) 
        {
        
         case 1:
         case 2: 
        	 
        	 lastBTState=mBluetoothModul==null?-1:mBluetoothModul.getState(); 
        	// When the state is not 5 and the same MAC was chosen again, the module is reset
        	// before reconnecting.
        	if(lastBTState!=5)  
        	if(LastMac.equals(MAC_ADRESSE))
        	mBluetoothModul.reset();
        	 
        	 selectDeviceMenuOpened=false;
        	 
        	  if(data==null && LastMac==null)
        		  break;
        	 
            // When DeviceListActivity returns with a device to connect
                SWITCH_DEMO_MODE=false;
                if(data==null && LastMac=="")break;
               
                if(data==null)
                {
                	// reconnect case, select last device from list. 
                	MAC_ADRESSE=LastMac;
                }
                else
                {
                    if(data.getAddress()==null){
                    	Log.e("MainActivity","failed");
                    	break;
                    }
                    MAC_ADRESSE = data.getAddress();
                }
                if(bDemoKeyPressed)startDemoMode();

                LastMac=MAC_ADRESSE;
                
                if(LastMac.equals("first")){
		    		 print(getString(R.string.txt_connection_no_device_selected));
		    		 call(MESSAGE.DEVICE_ACTIVITY); // queue trigger
		    		break;
                }
    		    
		    		customize=new CustomMenu(this);
		    		customize.loadProfile();
    		    
 			   if(mBluetoothModul==null)
 				  mBluetoothModul=new Bluetooth(this,mHandler);
 			   
 			   // Skips the connect message when the activity is resuming from a pause, as recorded
 			   // by onResume.
 			   if(wasPaused==false)
 		 		 print("cls\n"+getString(R.string.txt_connection_connect)+": "+mBluetoothModul.getPairedName(LastMac));
		      		 
		      		 Log.e("MainActivity", "mBluetoothModul.connect");
		      		 secDev=fstDev;
		      		 fstDev=LastMac;
		      		 mBluetoothModul.start(LastMac);
		      		 
		      		 Log.e("MainActivity", "SaveLastConnection("+LastMac+")");
		      		 SaveLastConnection(LastMac);
                 break;
         default:
        	 break;
        }
    }

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * Returns true after a full sleep and false if the thread was interrupted; catching the
	 * exception clears the thread's interrupt flag.
	 */
	boolean delay(int ms) {

		try {
		    Thread.sleep(ms);
		    return true;
		} catch(InterruptedException ex) {
		}
		return false;
	}

	// between onPause() and onResume() this variable is true
	// so that it can be used for handler code
	boolean isPaused = false;
	boolean wasPaused = false;
	boolean selectDeviceMenuOpened=false;
	boolean isResuming=false;

	@Override
	public	void
		onPause()
	    {
	        // Stops Bluetooth on every pause, and on one specific Build.HARDWARE value it also
	        // turns the adapter off.
	        isPaused = true;

	    	if(mBluetoothModul!=null)
	    	{
				 mBluetoothModul.stop();
	    	
				 if(Build.HARDWARE.equals("sc8830"))
					 mBluetoothModul.setAdapterOff();
	    	}
	    	super.onPause();
	    }

	@Override
	protected void		onResume()
	    {
		super.onResume();
		// wasPaused keeps whether this resume follows a pause, which onDialogResult reads.
		wasPaused = isPaused;
		isPaused = false;

		selectDeviceMenuOpened=false;
		
	        if(customize==null)
	        	customize=new CustomMenu(this);
	        
	        if(mBluetoothModul==null)
	        	mBluetoothModul=new Bluetooth(this,mHandler);
	        	
	        // Setup runs only when the module state is neither 5 nor 3. It reads the calibration
	        // flag, loads LastMac from the file, posts MSG_SETUP_FINISH_PHORCONTROL, creates
	        // dlgCfg once and installs clickTest.
	        if(mBluetoothModul.getState()!=5    &&
	        		mBluetoothModul.getState()!=3 )
	        {	CALIB_ENABLED=mBluetoothModul.getName().startsWith(")(");
	        	LastMac=LoadLastMacAddress();
				call(MSG_SETUP_FINISH_PHORCONTROL);
				if(dlgCfg==null)
		    		dlgCfg=new DialogSelectMenu(this);
				
				((ImageView)findViewById(R.id.imageView1)).setOnTouchListener(clickTest);
	        }
	}
	@Override
	public void onStart() {
	    super.onStart();
	}
	@Override
	public void onStop() {
		super.onStop();
	}
	@Override
	public void onDestroy() {
		 if(mBluetoothModul!=null)
			 mBluetoothModul.stop();
		 
		 super.onDestroy();
	   
		// Killing the process after super.onDestroy resets static fields such as
		// notificationBuilder and LastGivenID on the next launch.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	public String getLastDescription()
	{
		String rec="";
		mBluetoothModul.getLastString();
		return rec;
	}

	@Override
	public void onBackPressed() {
		final long IFEDEV_SHORT_KEY_PRESS_TIME=1250;
	 	final long now = System.currentTimeMillis();
	 	
	 	// exit only if back was pressed twice within 1250 ms
	 	if(now-lastTimeBBpressed<IFEDEV_SHORT_KEY_PRESS_TIME)
	 	{
	 		 super.onBackPressed();
	 	}
	 	else
	 	{
	 		 // A first press only stores its time and toasts: a press at 0 ms toasts, a second at
	 		 // 900 ms exits, and one at 1300 ms toasts again and opens a new window.
	 		 lastTimeBBpressed=now;
	 		 String str=getResources().getString(R.string.back_key_pressed);
	 		 Toast.makeText(getApplicationContext(),str,Toast.LENGTH_SHORT).show();
	 	}
	  
	 }

	long lastTimeBBpressed=0;
	
	boolean bStandbyAlowed=true;
	
	
	/**
	 * A request to allow standby is ignored while a file transfer runs, leaving both the flag and
	 * bStandbyAlowed unchanged. Otherwise it sets or clears keep-screen-on on the window.
	 */
	public void allowStandby(boolean bAllow) {
		if(bAllow)
		if(mBluetoothModul.isFiletransferActive())return;
		
		WindowManager.LayoutParams params = getWindow().getAttributes();
		
		if (bAllow)
			params.flags &= (~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		else
			params.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

		getWindow().setAttributes(params);
		bStandbyAlowed=bAllow;
	}
	
}
