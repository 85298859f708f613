/*
 * Dispatches messages on the main thread for one activity, chosen by msg.what, and keeps no state
 * of its own beyond that activity reference. Every case reads and writes the activity's fields:
 * its VAS, TestManager, Bluetooth module, distance view and the t query object. Case 4003 is the
 * parser for lines received from the device, and its prefix rules hand codes such as 455 to 462,
 * 201, 11122 and 687688 to myActivity.call; each of those codes has its own case here. Cases
 * 687687, DEVICE_ACTIVITY and 4004 drive pairing and connecting. DOWNLOAD_COMPLETE forwards
 * fetched files over Bluetooth behind a progress dialog.
 */
package com.garretro.phorcontrol;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garretro.phorcontrol.define.DEF;
import com.garretro.phorcontrol.define.MESSAGE;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Every case reaches its data through myActivity, so the activity passed to the constructor must
 * already hold the fields each case touches.
 */
public class MainHandler extends Handler {

	public static final int MESSAGE_START_U = 235678234;
	public static final int MESSAGE_START_UID = 235678235;
	public static final int GDT_START_EXAM = 16160001;
	/**
	 * Handled below by sending command 1 of the TestManager's last sequence.
	 */
	public static final int SEQUENCE_NEXT = 15150001;
	DEF myDefs = new DEF();
	MainActivity myActivity;
		
	MainHandler(MainActivity ma)
	{
		myActivity = ma;
	}
		
	@Override
	public void handleMessage(Message msg) {
	  // Literal codes and the MESSAGE constants share one value space, and a duplicate case label
	  // would not compile.
	  switch (msg.what) {
	  // Redraws the chosen special buttons into ll_specials, then reapplies the menu layout; 4003
	  // requests it after a test-list update.
	  case 201:
		  myActivity.cfgSpecials.ShowChoosenButtons((LinearLayout) myActivity.findViewById(R.id.ll_specials));
		  myActivity.customize.setMenuLayout();
		  break;

	  // Erwartete Antwort erhalten: nächste Abfrage starten
	  case 455:
		  if (myActivity.t.waiting[4]) {
			  myActivity.t.waiting[4] = false;
			  myActivity.t.next();
		  }
		  break;
	  case 456:
		  if (myActivity.t.waiting[3]) {
			  myActivity.t.waiting[3] = false;
			  myActivity.t.next();
		  }
		  break;
	  case 457:
		  if (myActivity.t.waiting[2]) {
			  myActivity.t.waiting[2] = false;
			  myActivity.t.next();
		  }
		  break;
	  case 458:
		  if (myActivity.t.waiting[1]) {
			  myActivity.t.waiting[1] = false;
			  // Slot 1 is released by 458, which follows a parsed version line, and it reloads the
			  // TestManager before the next query starts.
			  myActivity.tMngr.load();
			  myActivity.t.next();
		  }
		  break;
	  case 459:
		  if (myActivity.t.waiting[8]) {
			  myActivity.t.waiting[8] = false;
			  myActivity.t.next();
		  }
		  break;
	  case 460:
		  if (myActivity.t.waiting[6]) {
			  myActivity.t.waiting[6] = false;
			  myActivity.t.next();
		  }
		  break;
	  case 461:
		  if (myActivity.t.waiting[7]) {
			  myActivity.t.waiting[7] = false;
			  myActivity.t.next();
		  }
		  break;
	  case 462:
		  if (myActivity.t.waiting[5]) {
			  myActivity.t.waiting[5] = false;
			  myActivity.t.next();
		  }
		  break;

      // Only state 5 is acted on, and only while the activity is not paused; every other state
      // passes through.
      case 4004:
    	  if (myActivity.mBluetoothModul != null) {
    		 switch (myActivity.mBluetoothModul.getState()) {

    			 // Verbindung wurde erfolgreich aufgebaut.
    			 case 5:
    				 if (!myActivity.isPaused) {
    					 String test;
    					 // Reaching the remembered device clears try_connect_lastMac, and the
    					 // address comparison ignores case.
    					 if (myActivity.try_connect_lastMac == true) {
    						 test = myActivity.mBluetoothModul.getDeviceMAC();
    						 if (test.equalsIgnoreCase(myActivity.LastMac)) {
    							 myActivity.try_connect_lastMac = false;
    						 }
    					 }

    					 if (myActivity.mBluetoothModul != null) {

    						 // A new device gets a full reload: VAS (unless resuming from pause with one),
    						 // TestManager, the touch listener and query 0. The same device only
    						 // gets "??" again after 300 ms.
    						 if (!myActivity.mBluetoothModul.getDeviceMAC().equals(myActivity.oldMAC))
    						 {

    							 if (myActivity.wasPaused == false || myActivity.myVAS == null) {
    								 myActivity.myVAS = new VAS(myActivity, myActivity.mHandler);

    								 if (myActivity.customize.stateVis != -1) // stateVis
    								 {
    									 // Visus keys come from the demo string in demo mode,
    									 // otherwise from the per-device stored "visus" entry; the
    									 // step is skipped when stateVis is -1.
    									 myActivity.myVAS.myVisusIndex = myActivity.myVAS.updateVisusKeys(myActivity.SWITCH_DEMO_MODE == true ? myActivity.demoVisusStr : myActivity.fo.loadStringMacDependentFromBofFile("visus"));
    								 }
    							 }

    							 // The new manager takes the old manager's activity, so tMngr must
    							 // already exist at this point.
    							 myActivity.tMngr = new TestManager(myActivity.tMngr.myActivity);
    							 myActivity.tMngr.load();

    							 ImageView iv = (ImageView) myActivity.findViewById(R.id.imageView1);
    							 iv.setOnTouchListener(myActivity.clickTest);

    							 myActivity.print(myActivity.getString(R.string.txt_connection_load_information) + ":   \n");
    							 
    							 // Starts the query chain at index 0, and the replies parsed in
    							 // 4003 then release the slots that 455 to 462 advance.
    							 myActivity.t.ask(0);
    							 
    						 } else {
    							 Runnable r = new Runnable() { public void run() { myActivity.send("??"); } };
    							 myActivity.mHandler.postDelayed(r, 300);
    						 }  

    						 // Stored after the branch, so the next state-5 message for the same
    						 // address takes the short path.
    						 myActivity.oldMAC = new String(myActivity.mBluetoothModul.getDeviceMAC());
    						 if (myActivity.distview != null)
    							 myActivity.distview.show(false);
    					 } // end if( != null)
    				 }
    				 break;

    			 default:
    				 break;
    			 } //switch
    	 } // end if( != null)
    	  break;

	  // Refreshes the type and mask buttons from VAS state, and does nothing while paused or
	  // before a VAS exists. The type icon is first chosen from the string Type. When stateStd is
	  // '-', a first description starting with 's' switches it to the "all" icon, and any other
	  // start lets the char type override it.
	  case 11122:
		  if (!myActivity.isPaused && myActivity.myVAS != null) {
			  if (!myActivity.myVAS.MenueIsSchown && !myActivity.cfgSpecials.cfgIsShown) {
				  // A mask of 0, 1 or 2 picks its own icon and any other value picks a fourth,
				  // except 4, which leaves the button untouched.
				  if (myActivity.customize.stateMsk == '-' && myActivity.myVAS.Mask != 4) {
					  ((ImageButton) myActivity.findViewById(R.id.imageButton_Mask)).setImageDrawable(myActivity.getResources().getDrawable(
							  myActivity.myVAS.Mask == 0 ? R.drawable.quant8
							  : myActivity.myVAS.Mask == 1 ? R.drawable.quant1
							  : myActivity.myVAS.Mask == 2 ? R.drawable.quant4 : R.drawable.quant3));
				  }
				  ((ImageButton) myActivity.findViewById(R.id.imageButton1)).setImageDrawable(myActivity.getResources().getDrawable(
						  myActivity.myVAS.Type.equals("c") ? R.drawable.c
						  : myActivity.myVAS.Type.equals("e") ? R.drawable.e
						  : myActivity.myVAS.Type.equals("s") ? R.drawable.abc
						  : myActivity.myVAS.Type.equals("b") ? R.drawable.haus_b : R.drawable.haus));
				  if (myActivity.customize.stateStd == '-' && myActivity.myVAS != null
						  && myActivity.myVAS.myStd.Description != null
						  && myActivity.myVAS.myStd.Description.length > 0
						  && myActivity.myVAS.myStd.Description[0] != null
						  && myActivity.myVAS.myStd.Description[0].length() > 0) {
					  if (myActivity.myVAS.myStd.Description[0].charAt(0) == 's') {
						  ((ImageButton) myActivity.findViewById(R.id.imageButton1)).setImageDrawable(myActivity.getResources().getDrawable(R.drawable.all));
					  } else {
						  if (myActivity.myVAS.type == 'g')
							  ((ImageButton) myActivity.findViewById(R.id.imageButton1)).setImageDrawable(myActivity.getResources().getDrawable(R.drawable.haus));
						  if (myActivity.myVAS.type == 'b')
							  ((ImageButton) myActivity.findViewById(R.id.imageButton1)).setImageDrawable(myActivity.getResources().getDrawable(R.drawable.haus_b));
						  if (myActivity.myVAS.type == 'c')
							  ((ImageButton) myActivity.findViewById(R.id.imageButton1)).setImageDrawable(myActivity.getResources().getDrawable(R.drawable.c));
						  if (myActivity.myVAS.type == 'e')
							  ((ImageButton) myActivity.findViewById(R.id.imageButton1)).setImageDrawable(myActivity.getResources().getDrawable(R.drawable.e));
						  // Digit types share one icon, and upper-case letter types share another.
						  if (myActivity.myVAS.type >= '0' && myActivity.myVAS.type <= '9')
							  ((ImageButton) myActivity.findViewById(R.id.imageButton1)).setImageDrawable(myActivity.getResources().getDrawable(R.drawable.zahlen123));
						  if (myActivity.myVAS.type >= 'A' && myActivity.myVAS.type <= 'Z')
							  ((ImageButton) myActivity.findViewById(R.id.imageButton1)).setImageDrawable(myActivity.getResources().getDrawable(R.drawable.abc));
					  }
				  }
				  myActivity.customize.setMenuLayout();
			  } else {
				  ((ImageButton) myActivity.findViewById(R.id.imageButton_Mask)).setImageDrawable(null);
				  // This branch runs while the device menu or the specials config is open: it
				  // clears the mask icon and shows the customize visus text, or an empty string.
				  if (myActivity.customize != null) {
					  if (myActivity.customize.visus != null)
						  ((Button) myActivity.findViewById(R.id.imageButton_Visus)).setText(myActivity.customize.visus);
					  else
						  ((Button) myActivity.findViewById(R.id.imageButton_Visus)).setText("");
				  }
				  // The main button shows the menu icon only for the device menu and stays blank
				  // while the specials config is open.
				  if (myActivity.myVAS.MenueIsSchown)
					  ((ImageButton) myActivity.findViewById(R.id.imageButton1)).setImageDrawable(myActivity.getResources().getDrawable(R.drawable.menu));
				  else
					  ((ImageButton) myActivity.findViewById(R.id.imageButton1)).setImageDrawable(null);
			  }
		  }
		  break;

	    case MESSAGE.DEVICE_ACTIVITY:
	        // The flag is set before anything else, so a repeated message opens no second list.
	        if (myActivity.selectDeviceMenuOpened== false) { // Es ist bereits ein Geräteauswahl Menü geöffnet
	        	myActivity.selectDeviceMenuOpened=true;
	        	if (myActivity.mBluetoothModul == null)
	        		myActivity.mBluetoothModul = new Bluetooth(myActivity, myActivity.mHandler);
	        	else {
	        		// An existing module is stopped before its state is read. The list then opens
	        		// unless the module still reports state 5 or 3, or demo mode is on.
	        		myActivity.mBluetoothModul.stop();
	        	}

	        	if (myActivity.mBluetoothModul.getState() != 5 && 
	        		myActivity.mBluetoothModul.getState() != 3 && 
	        		myActivity.SWITCH_DEMO_MODE == false) {
	        		Dialog_DeviceList Liste = new Dialog_DeviceList(myActivity);
	        		Liste.show();
	        	}
	        }
	        break;
	        
	    // Connects to the remembered device. When paired devices are known and none contains
	    // LastMac, the device list opens and the handler returns; otherwise the connect text is
	    // shown and the module started, and the value "first" opens the list instead.
	    case 687687:
	    	if (myActivity.LastMac != null) { // Demo-Modus ?
    	 		if (myActivity.LastMac.equals("00:00:00:00:00:00")){
	    				myActivity.startDemoMode();
    	 		}
    	 		else {
    	 			boolean bFoundLastInPList=false;
	    	 		if (myActivity.mBluetoothModul.getPairedDevices() != null) {
	    	 			String[] sta = myActivity.mBluetoothModul.getPairedDevices();
	    	 			// An entry matches if it contains the address anywhere in its text.
	    	 			for (int i=0; i < sta.length; i++){
	    	 				if (sta[i].contains(myActivity.LastMac))
	    	 					bFoundLastInPList = true;
	    	 			}
	    	 			if (bFoundLastInPList == false) {
	    	 				myActivity.openDialog_DeviceList();
	    	 				return; // wir sind hier fertig und haben die neuen devices aufgerufen.
	    	 			}
	    	 		}

	    	 		myActivity.info("cls" + "\n" + myActivity.getString(R.string.txt_connection_connect) + ": " + myActivity.mBluetoothModul.getPairedName(myActivity.LastMac) + "\n");

	    	 		if (myActivity.LastMac != null) {
	    	 			if (myActivity.LastMac.equals("first") == false) {
	    	 				myActivity.mBluetoothModul.start(myActivity.LastMac);
	    	 			}
	    	 			else
	    	 				myActivity.openDialog_DeviceList(); // erster Lauf
	    	 		}
	    	 		else
	    	 			myActivity.openDialog_DeviceList(); // erster Lauf
	    	 		
	    			// The listener returns false, so long clicks on this button are not consumed.
	    			ImageButton ibtn = (ImageButton) myActivity.findViewById(R.id.imageButton6);
	    			if (ibtn != null)	
	    				ibtn.setOnLongClickListener(new View.OnLongClickListener() {
	    	    				@Override
	    	    				public boolean onLongClick(View v) {
	    	    					return false;
	    	    				}
	    				});

		 	 	}
	    	}   
	    	
	    	break;	

	    // Redraws the distance view when function 6 is on; the '#' branch of 4003 requests it for
	    // distances from 30 to 91.
	    case 687688:
	    	if (myActivity.myVAS.myFunctions.isFunctionOn[6])
	    		myActivity.distview.update();
	    	break;
       
	    case MESSAGE.PRINT:   
	    {
    		 // The text travels in the message bundle under MSG_TO_PRINT.
    		 String prnt = msg.getData().getString("MSG_TO_PRINT");
		     myActivity.print(prnt);
		     break;
	    }
			
	  case MESSAGE.DOWNLOAD_COMPLETE:
		  // arg1 tells which kind of download finished; any other value does nothing.
		  switch (msg.arg1) {
		  case MESSAGE.PARAM_DOWNLOAD_APK:
			  {
				  String recedFile = msg.getData().getString("DstFilename");
				  ProgressDialog progress = new ProgressDialog(myActivity);
				  progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				  progress.setCancelable(false); // disable dismiss by tapping outside of the dialog
				  progress.setMax(100);
				  progress.setTitle("Transfer");
				  progress.setIndeterminate(false);
				  progress.setCanceledOnTouchOutside(false);
				  // This button is the only way to close the dialog, and it also cancels the
				  // Bluetooth transfer.
				  progress.setButton(DialogInterface.BUTTON_NEUTRAL , myActivity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
					   @Override
					   public void onClick(DialogInterface dialogInterface, int i) {
						   progress.dismiss();
						   myActivity.mBluetoothModul.cancelTransfer();
					   } });
				  progress.show();

				  // Sent with id 0x64 and parameter 0, and the dialog is passed along with the
				  // file.
				  myActivity.mBluetoothModul.sendFile((byte)(0x64),(byte)0x0000,recedFile, progress);
			  }
			  break;
		  case MESSAGE.PARAM_DOWNLOAD_IMAGES:
			  {
				// Each name, the last one included, must be followed by '*', because the loop
				// finds the end of every name through indexOf('*').
				String recedFiles = msg.getData().getString("DstFilename");
				// No file was downloaded, so there is nothing to send.
				if (recedFiles.length() == 0)
					break;
				Queue<String> sfn = new LinkedList<String>();
				Queue<Byte> id = new LinkedList<Byte>();
				Queue<Byte> param = new LinkedList<Byte>();
				String filename;
				// Dateinamen sind durch '*' getrennt, Kennungen folgen im Namen nach 'L' als <FID>_<IID>.
				while (recedFiles.length()>0)
				{
					// For "a_L12_3.png*" the name is a_L12_3.png. Scanning back from the last '_'
					// to 'L' gives FID 12 from the digits before that '_', and IID 3 from the
					// digits up to '.'.
					filename = recedFiles.substring(0,recedFiles.indexOf('*'));
					recedFiles = recedFiles.substring(recedFiles.indexOf('*')+1);
					sfn.add(filename);

					int thisFID=0;
					int thisIID=0;
					int i = filename.lastIndexOf('_');
					while (filename.charAt(i)!='L') i--;
					i++;
					while (filename.charAt(i)!='_') { thisFID= thisFID*10 + (filename.charAt(i) - '0'); i++; }
					i++;
					while (filename.charAt(i)!='.') { thisIID= thisIID*10 + (filename.charAt(i) - '0'); i++; }

					// Both values are cast to byte, so anything above 127 wraps, e.g. 200 becomes
					// -56.
					param.add((byte)thisIID);
					id.add((byte)thisFID);
				}

				ProgressDialog progress = new ProgressDialog(myActivity);
				progress.setTitle("Transfer");
				progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progress.setCancelable(false); // disable dismiss by tapping outside of the dialog
				progress.setIndeterminate(false);
				progress.setCanceledOnTouchOutside(false);
				progress.setButton(DialogInterface.BUTTON_NEUTRAL , myActivity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
					progress.dismiss();
					myActivity.mBluetoothModul.cancelTransfer();
					} });
				// This button closes only the dialog and leaves the transfer running.
				progress.setButton(DialogInterface.BUTTON_NEGATIVE, myActivity.getResources().getString(R.string.runinbackground), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						progress.dismiss();
					} });
				progress.show();

				// The three queues stay in step: the n-th name, id and param all belong to the
				// same file.
				myActivity.mBluetoothModul.sendFiles(id, param, sfn, progress);
			  }
		  	break;
		  }
		  
		break;
       
    	case MESSAGE.SHOW_ERROR:
    	{
    		// Title and message are read from the bundle as CharSequence, and OK only closes the
    		// dialog.
    		AlertDialog.Builder ad = new AlertDialog.Builder(myActivity)
    		.setTitle(msg.getData().getCharSequence("title"))
    		.setMessage(msg.getData().getCharSequence("message"))
    		.setNeutralButton("OK", new DialogInterface.OnClickListener() {

    		@Override
    		public void onClick(DialogInterface dialog, int which) { }});

    		ad.show();
	    	break;
    	}

    	case SEQUENCE_NEXT:
    		// Every link of tMngr.seq.lastSequence is checked, so this does nothing before a
    		// sequence has run.
    		if (myActivity.tMngr != null && myActivity.tMngr.seq != null && myActivity.tMngr.seq.lastSequence != null)
    			myActivity.send(myActivity.tMngr.seq.lastSequence.getCommand(1));
    		break;

    	case MESSAGE.SEQ_JUMP:
    	{
    		// seqPos moves to the first command that contains the POS text; with no match it keeps
    		// its value.
    		String pos = msg.getData().getString("POS");
    		if (myActivity.tMngr != null && myActivity.tMngr.seq != null
    				&& myActivity.tMngr.seq.lastSequence != null
    				&& myActivity.tMngr.seq.lastSequence.seqCommand != null) {
    			for (int i = 0; i < myActivity.tMngr.seq.lastSequence.seqCommand.size(); i++) {
    				if (myActivity.tMngr.seq.lastSequence.seqCommand.get(i).contains(pos)) {
    					myActivity.tMngr.seq.lastSequence.seqPos = i;
    					break;
    				}
    			}
    		}
    		break;
    	}
         
    case 4003:
    {
		    	// Text from the bundle is preferred, and the Bluetooth module is asked only when
		    	// the bundle has none. The checks below run in a fixed order and do not exclude
		    	// each other, so one line can trigger several. An empty line, the short '#'
		    	// distance and a bad CV length each end the case early, skipping the reset at its
		    	// end.
		    	String Received = msg.getData().getString("STRING_RECEIVED");
    			if (Received == null) 
    				Received=myActivity.mBluetoothModul.getString();
    			
		    	if (Received == null || Received.length()==0)
		    	{
		    		break;
		    	}

    			if (Received.startsWith("E")){
    				String err = "Fehler";
    				// Only codes 1 and 2 have their own texts; any other number shows the default
    				// word.
    				switch (Integer.parseInt(Received.substring(1))){
     					case 1: err = myActivity.getString(R.string.err_001_3m); break;
     					case 2: err = myActivity.getString(R.string.err_001_sep); break;
    				}
    				myActivity.toast(err);
    			}

		    	if (Received.contains( String.format("%05d", 3507) ) )
		    	{
		    		int do_something = 0;
		    		int i = do_something + 1;
		    	}

		    	if (Received!= null) {
			    	if (myActivity.myVAS != null) {
			    		if (myActivity.myVAS.myFunctions != null ) {
			    			if (myActivity.myVAS.myFunctions.isFunctionOn != null ) {

			    				if (Received != null && Received.length() > 4 && Received.charAt(0) == ')')
				    			{
				    				 // Touch-Position: )xxyy
				    				 int x = Common.atoi(Received.substring(1, 3));
				    				 int y = Common.atoi(Received.substring(3, 5));
				    				 // Each point is appended to touchRecorder, which an ESC 'S'
				    				 // status line replaces with a new empty list, and the test
				    				 // view is then redrawn.
				    				 myActivity.myVAS.touchRecorder.add(new Point(x,y));
				    				 myActivity.myVAS.ZeigeTest();
				    			}
			    			}
			    		}
			    	}
		    	}

		    	if (Received != null && Received.length() >= 1)
		    	{
		    		// For "CD0345" the distance becomes 345 and slot 7 is released through 461.
		    		// Every line starting with 'C' is also passed to cfg when cfg exists.
		    		if (Received.charAt(0) == 'C') {
			    		if (Received.length() == 6) 
			    			if (Received.charAt(1) == 'D') {
			    				String s = Received.substring(2, 6);
			    				myActivity.distview.dist = Integer.parseInt(s);    				
			    				myActivity.call(461);
			    			} 
		    			
		    			if (myActivity.cfg != null)
			    			myActivity.cfg.receivString(Received);
		    		}
		    	}
		    	
		    	Log.i("MainActivity.mHandler", "Received(String:" + Received + ")"); // debug
		    	
		    	// extraInfo is cleared for every non-empty line.
		    	if (myActivity.myVAS != null) { myActivity.myVAS.extraInfo=""; }
				
		    	if (Received != null) {
					 // Any '#' line turns function 6 on. In a two-character line the distance is
					 // the second char minus 3: '#A' gives 65 - 3 = 62, which lies in 30 to 91, so
					 // a redraw is requested and processing of the line stops there.
					 if (Received.length() >= 2 && Received.charAt(0) == '#') {
						 if (myActivity != null ) {
							 if (myActivity.myVAS != null ) {
								 if (myActivity.myVAS.myFunctions != null ) {
									 myActivity.myVAS.myFunctions.isFunctionOn[6] = true;
								 }
							 }
						 }
						 if (Received.length() <= 2)
						 {
							 myActivity.distview.abst = Received.charAt(1) - 3;
							 if (29 <     myActivity.distview.abst && myActivity.distview.abst < 92) {
								 myActivity.call(687688);
								 break;
							 }
						 }

						 if (myActivity.distance != null)
							 myActivity.distance.interprete(Received);


						 // "#o" turns function 6 off and hides the distance view.
						 if (Received.charAt(1) =='o'     /* keine Lesung */)
						 {
							 if (myActivity.distview != null ){ // Versuch Crash zv vermeiden
								 if (myActivity != null ) {
									 if (myActivity.myVAS!= null ) {
										 if (myActivity.myVAS.myFunctions != null ) {
											 myActivity.myVAS.myFunctions.isFunctionOn[6] = false;
											 myActivity.distview.show(false);
										 }
									 }
								 }
							 }
						 }

						 // "#V123" gives 123 / 10 = 12 by integer division.
						 if (Received.charAt(1) =='V')
						 {
							 if (Received.length() >= 5)
							 {
								 myActivity.distview.dist = Integer.parseInt(Received.substring(2,5))/10;
							 }
						 }
					 }

					 // For each function whose Character occurs in the line, the function is
					 // marked supported, and the next char, if any, sets it active when it is '1'.
					 // For function 6 the distance button is shown as well. Slot 6 is released
					 // through 460 afterwards.
					 if (myActivity.beginsWith(Received, "?f")) {
						 for(int i = 0; i < myActivity.myVAS.myDefs.myFunction.length; i++)        	
						 {
							 if (myActivity.myVAS != null )       		
								 if (myActivity.myVAS.myDefs != null )       		
							 {
								int res = Received.indexOf(myActivity.myVAS.myDefs.myFunction[i].Character);
								if (-1 != res){
									myActivity.myVAS.myDefs.myFunction[i].isSupported = true;
									if (i == 6)
										myActivity.customize.DISTBTN.setVisibility(View.VISIBLE);
									res++; // eins weiter...
									if (res < Received.length()) {
										if (Received.charAt(res) == '1')
											myActivity.myVAS.myDefs.myFunction[i].isActive = true;
										else
											myActivity.myVAS.myDefs.myFunction[i].isActive = false;
									}
								}
							 }
						 }
						 myActivity.call(460);
					 }

				// The three-character test comes first, so a "CVA" line never reaches the CV
				// branch.
				if (Received.length() >= 3) {
						 if (Received.substring(0, 3).equals("CVA") ) {

							 // CVA releases slot 3, and when at least one entry follows the
							 // prefix, that tail sets myVisusIndex.
							 myActivity.call(456);
							 if (Received.length() > 6) // wir haben zumindest EINEN Eintrag
							 {
								 if (myActivity.customize.stateVis != -1) // stateVis
								 {
									 myActivity.myVAS.myVisusIndex = myActivity.myVAS.updateVisusKeys(Received.substring(3, Received.length()));    			
								 }
								 else {
									 myActivity.call(456);
								 }

							 }
						 } else {
						 // The CV list comes in 5-character units: "CV" plus 10 chars passes
						 // because 10 % 5 == 0, while "CV" plus 7 ends processing of the line. A
						 // valid list releases slot 4.
						 if (Received.substring(0, 2).equals("CV"))
						 {
							 // Fehler, kein Vielfaches von 5 sollte die Liste lang sein
							 if (((Received.length() - 2) % 5) != 0)
								 break;
							 myActivity.call(455);
							 if (myActivity.customize.stateVis != -1) // stateVis
								 if (Received.length() > 3 )
								 {
									 myActivity.myVAS.myVisusIndexSupported = myActivity.myVAS.updateVisusKeys(Received.substring(2, Received.length()));
								 }
						 }
					 }
				}
		    			
		    			
				// Any line containing "version", in any case, is the device identification: it is
				// stored, releases slot 1 through 458, and sets devType from the first substring
				// that matches in the chain below.
				if (Received.toLowerCase().contains("version"))
						 {
							 if (Received.length() > 1 && myActivity.myVAS!= null) {
								 myActivity.myVAS.versionInfo = new String(Received);
								 if (myActivity.getString(R.string.app_name).equals("PolaSkop Control")) {
									 myActivity.myVAS.versionInfo = new String(myActivity.myVAS.versionInfo.replace("Polaphor Box", "Polaskop"));
								 }
							 }
							 myActivity.call(458);

							 // Names that contain a shorter name are tested before it, with or
							 // without "light", and a text matching no name leaves devType
							 // unchanged.
							 String str = Received.toLowerCase();
							 if (str.contains("miniphor") && str.contains("light")) {
								 myActivity.myVAS.devType = 4;
							 }
							 else
								 if (str.contains("mikrophor")) {
									 myActivity.myVAS.devType = 8;
								 }
								 else
									 if (str.contains("mph3d") || (str.contains("miniphor") && !str.contains("light"))) {
										 myActivity.myVAS.devType = 128;
									 }
									 else
										 if (str.contains("polaskopn") && !str.contains("light")) {
											 myActivity.myVAS.devType = 256;
										 }
									 else
										 if (str.contains("polaphor box")) {
											 myActivity.myVAS.devType = 32;
										 }
										 else
										 if (str.contains("polaphor hd")) {
												 myActivity.myVAS.devType = 2;
												 if (Received.contains("ola"))
												 {
													 myActivity.HEINAMANN_WOLLENHAUPT = false;
												 }
												 else
													 myActivity.HEINAMANN_WOLLENHAUPT = true;
											 } 
											 else
												 if (str.contains("tisch")) {
													 myActivity.myVAS.devType = 64;
												 }
											 else
												 if (str.contains("binophor")) {
													 myActivity.myVAS.devType = 64;
													 myActivity.myVAS.devType = 4;
												 }
											 else
												 if (str.contains("polaskop")) {
													 myActivity.myVAS.devType = 16;
												 }


							 // The number starts one char after "version", skipping a separator,
							 // and stops before " light". For "Version 2.15 light", strVerNo is
							 // "2.15" and pP is 1, so high is read from "2.15" and low from "15";
							 // when the text has neither '.' nor ',', low is read from the whole
							 // string.
							 String strVerNo = Received.substring(Received.toLowerCase().indexOf("version") + "version".length() + 1);
							 int indx = strVerNo.toLowerCase().indexOf(" light");
							 if (indx != -1) // " light"
								 strVerNo = new String(strVerNo.substring(0, indx));

							 int pP = strVerNo.indexOf('.');
							 if (pP == -1)
								 pP = strVerNo.indexOf(',');
							 myActivity.myVAS.versionNoHigh = Common.atoi(strVerNo);
							 myActivity.myVAS.versionNoLow = Common.atoi(strVerNo.substring(pP + 1));
							 myActivity.myVAS.wait_for_version = false;
							 if (Received.toLowerCase().contains("light"))
								 myActivity.myVAS.isVersionLight = true;
							 else
								 myActivity.myVAS.isVersionLight = false;
						 }

						 if (Received.length() >= 2)
		    			{
							if (Received.charAt(0) =='O') // On/Off
								{
									// "O0" releases slot 8 through 459, hides the distance view
									// and paints imageView1 black inside a one-pixel border.
									if (Received.charAt(1) =='0') // Off
									{
										myActivity.call(459);
										if (myActivity.distview != null) {
											myActivity.distview.show(false);
										}

										ImageView iv = (ImageView) myActivity.findViewById(R.id.imageView1);

										Bitmap b = Bitmap.createBitmap(iv.getWidth(), iv.getHeight(), Bitmap.Config.ARGB_8888);
										Canvas c = new Canvas(b);
										Paint p = new Paint();
										p.setColor(Color.BLACK);
										p.setStyle(Paint.Style.FILL);
										c.drawRect(1, 1, iv.getWidth()-1, iv.getHeight()-1, p);
										iv.setImageBitmap(b);
									}
									// "O1" asks for distance measurement when a distance view
									// exists, then sends "??".
									if (Received.charAt(1) =='1') {
										if (myActivity.distview != null){ // Versuch Crash zv vermeiden
											myActivity.send("CD"); // Abstandsmeßung aktivieren
										}
										myActivity.send("??");
									}
								}

						 // The device queries this phone's Bluetooth address with 'A' and its name
						 // with 'N', and 'V' gets the fixed answer "01".
						 if (Received.charAt(0) =='!')
						 {
								 if (Received.charAt(1) =='A')
									 myActivity.send("!A"+BluetoothAdapter.getDefaultAdapter().getAddress());
							     if (Received.charAt(1) =='N')
										myActivity.send("!N"+BluetoothAdapter.getDefaultAdapter().getName());
								 if (Received.charAt(1) =='V')
									 myActivity.send("!V01");
						 }

						// The buttons are refreshed after every line of two or more characters.
						myActivity.call(11122);

		    		}
		    	}
		    			
		        // "?t00012Name" reads the five digits 00012 as test 12 and sets that test's name
		        // to "Name".
		        if (Received.length() > 7 )
		        	if (Received.charAt(0) == '?')
		        		if (Received.charAt(1) == 't')
		        		{
		        			int No=0;
		        			for (int i=0; i<5; i++)
		        				No = No * 10 + (Received.charAt(i+2)-'0');
		        			myActivity.tMngr.getTest( No ).Name = Received.substring(7);
		        		}

				if (Received.length()>0)
					switch(Received.charAt(0)) {
						case 'U':
							// A 'U' line of at least seven characters loses its first seven for
							// every check after this point, not only for the log.
							if (Received.length() >= 7) Received=new String(Received.substring(7));
							Log.i("shafdjhasdfk", Received);
						break;
					}

		    	// For ESC S the lowest bit of the fourth char sets function 7: '3' gives 3 & 1 =
		    	// 1, so the function is on.
		    	if (Received.length() > 3 && Received.charAt(0) == 0x1B) {  // Bitvector Eigenschaften
		    		if ( Received.charAt(1) == 'S' ) {
		    			int a = Received.charAt(3) - '0';		    			
		    			myActivity.myVAS.myFunctions.isFunctionOn[7] = (a & 0x01) != 0 ? true : false;
		    		}
		    	}

		    	// Each ^ marker is read, applied, then cut out together with its value, so the
		    	// later indexOf calls and the fixed positions in the 'S' case see the shortened
		    	// line. A ^D value of 1, 2 or 3 turns on exactly one of functions 3, 4 and 5, and
		    	// any other value clears all three.
		    	if (Received.length() >= 4 && Received.charAt(0) == 0x1B) {  // Bitvector Eigenschaften
		    		
		    		int idx=-1;  idx = Received.indexOf("^D");
		    		if ( -1 != idx ) {
		    			if (Received.length() >= idx + 2) {
		    				if (myActivity.myVAS.myFunctions != null )
		    					if (myActivity.myVAS.myFunctions.isFunctionOn != null ) {
		    						myActivity.myVAS.myFunctions.isFunctionOn[3] = ( Received.charAt(idx + 2) == '1' ? true : false );
		    						myActivity.myVAS.myFunctions.isFunctionOn[4] = ( Received.charAt(idx + 2) == '2' ? true : false );
		    						myActivity.myVAS.myFunctions.isFunctionOn[5] = ( Received.charAt(idx + 2) == '3' ? true : false );
		    					}
		    				if (Received.length() >= idx + 2 + 1) {
		    					Received = new String(Received.substring(0, idx) + Received.substring(idx + 2 + 1));
		    				}
		    			}
		    		}
		    		
		    		// For ^O, '1' turns function 2 on and any other char turns it off.
		    		idx=-1;  idx = Received.indexOf("^O");
		    		if ( -1 != idx ) {
		    			if (Received.length() >= idx + 2) {
		    				if (myActivity.myVAS.myFunctions != null )
		    					if (myActivity.myVAS.myFunctions.isFunctionOn != null )
		    						myActivity.myVAS.myFunctions.isFunctionOn[2] = ( Received.charAt(idx + 2) == '1' ? true : false );
		    				if (Received.length() >= idx + 2 + 1) {
		    					Received = new String(Received.substring(0, idx) + Received.substring(idx + 2 + 1));
		    				}
		    			}
		    		}

		    		// For ^A, '1' gives stm_state 2 and any other char gives 1.
		    		idx=-1;  idx = Received.indexOf("^A");
		    		if ( -1 != idx ) {
		    			if (Received.length() >= idx + 2) {
		    				myActivity.myVAS.stm_state = ( Received.charAt(idx + 2) == '1' ? 2 : 1);
		    				if (Received.length() >= idx + 2 + 1) {
		    					Received = new String(Received.substring(0, idx) + Received.substring(idx + 2 + 1));
		    				}
		    			}
		    		}

		    		// "^C001250" sets milliContrast to 1250 and function 1 on, and the six digits
		    		// must all be present. Without ^C, contrast is -1 and function 1 is off.
		    		idx=-1;  idx = Received.indexOf("^C");
		    		if ( -1 != idx ) {
		    			if (Received.length() >= idx + 6 + 2) {  // Werte <= 999 999
		    				String wert = Received.substring(idx + 2, idx + 2 + 6);
		    				int milCon = Integer.parseInt(wert);
		    				Received = new String(Received.replaceFirst("^C" + wert, ""));
		    				if (myActivity.myVAS != null)
		    					myActivity.myVAS.milliContrast = milCon;
		    				if (myActivity.myVAS.myFunctions != null && myActivity.myVAS.myFunctions.isFunctionOn != null)
		    					myActivity.myVAS.myFunctions.isFunctionOn[1] = true; // Reaktualisiere Status
		    			}
		    			if (Received.length() >= idx + 2 + 6) {
		    				Received = new String(Received.substring(0, idx) + Received.substring(idx + 2 + 6 ));
		    			}
		    		} else
		    		{
		    			if (myActivity.myVAS != null) {
		    				myActivity.myVAS.milliContrast = -1; // Deaktiviere wertung - liefere -1 zurück
		    				if (myActivity.myVAS.myFunctions != null && myActivity.myVAS.myFunctions.isFunctionOn != null)
		    					myActivity.myVAS.myFunctions.isFunctionOn[1] = false; // Reaktualisiere Status    				
		    			}
	    			}
		    		
		    		switch(Received.charAt(1)) {

		    		case 'S':

		    			// An 'S' line is a full status record. It is stored as lastTest and the
		    			// touch record is reset. raster comes from the smaller side of imageView1:
		    			// a 600 by 900 view gives 600 / 150 + 5 = 9.
		    			myActivity.sequences.lastTest = Received;

		    			if (myActivity.myVAS == null) {
		    				myActivity.myVAS = new VAS(this.myActivity, this);
		    			}

		    			myActivity.myVAS.touchRecorder = new LinkedList<Point>();

		    			if (myActivity.findViewById(R.id.imageView1) != null) {
		    				int s0 = ((ImageView) myActivity.findViewById(R.id.imageView1)).getWidth();
		    				int s1 = ((ImageView) myActivity.findViewById(R.id.imageView1)).getHeight();
		    				s0 = (s0 < s1) ? s0 : s1;
		    				myActivity.myVAS.raster = (s0 / 150) + 5;
		    			}

		    			// Handle global Status commands
		    			if (Received.charAt(9) == 'm') {
		    				myActivity.myVAS.MenueIsSchown = true;
		    				myActivity.myVAS.Mask = Received.charAt(6) - '0';
		    				myActivity.customize.setImageButtonImageRelativeToTextSize(R.id.imageButton6, R.drawable.x, 1);
		    				((ImageButton)myActivity.findViewById(R.id.imageButton1)).setImageDrawable(myActivity.getResources().getDrawable(R.drawable.menu));
		    				((ImageButton)myActivity.findViewById(R.id.imageButton_Mask)).setImageDrawable(null);

		    				if (myActivity.customize != null) {
		    					if (myActivity.customize.visus != null) {
		    						((Button)myActivity.findViewById(R.id.imageButton_Visus)).setText(myActivity.customize.visus);
		    					}
		    					else
		    						((Button)myActivity.findViewById(R.id.imageButton_Visus)).setText("");
		    				}

		    			}
		    			else {
		    				myActivity.myVAS.MenueIsSchown = false;
		    				myActivity.customize.setImageButtonImageRelativeToTextSize(R.id.imageButton6, R.drawable.poweronoff, 1);
		    			}

		    			// Update Global Profile Settings
		    			myActivity.myVAS.UpdateGlobal(Received.toCharArray());


		    			if (myActivity.customize.stateVis != -1) // stateVis
		    			{
		    				myActivity.myVAS.myStd.UpdateVisusView(myActivity.findViewById(R.id.imageButton_Visus));
		    			}

		    			// ZeigeTest's result sets both wait_for_description and slot 8, so slot 8
		    			// stays pending until a 459 arrives.
		    			myActivity.myVAS.wait_for_description = myActivity.t.waiting[8]  = myActivity.myVAS.ZeigeTest();

		    			break;

		    		case 'U': // Remote Command

		    			// When WaitForAllSpecialsList_ToShowChoosenButtons is set, the special
		    			// buttons are shown through 201 and slot 2 is released through 457.
		    			myActivity.myVAS.UpdateTestList( Received.toCharArray() );

	    				if (myActivity.myVAS.WaitForAllSpecialsList_ToShowChoosenButtons == true) {
	    					myActivity.call(201);
	    					myActivity.call(457);
	    				}

		    			break;

		    		default:
		    			break;
		    		}

		    		// Every ESC line ends with a button refresh.
		    		myActivity.call(11122);
		    	}


		    	if (Received.length() >= 2 ) {
		    		if (Received.charAt(0) == '?')
		    			if (Received.charAt(1) == 's') {
		    				// A fresh TestManager is loaded before the registration states from
		    				// the line are applied, and slot 2 is released afterwards.
		    				myActivity.tMngr = new TestManager(myActivity);
		    				myActivity.tMngr.load();
		    				myActivity.tMngr.updateRegStates(Received); // Lade Testmanager und initialisiere Knopfleiste mit Testliste 0
		    				myActivity.cfgSpecials.ShowChoosenButtons((LinearLayout) myActivity.findViewById(R.id.ll_specials));
		    				myActivity.call(457);
		    			}
		    	}
		    	if (Received.length() >= 2 && Received.charAt(0) == '?')
		    		if (Received.charAt(1) == 'c') // optos-delta: lizenz string
		    		{
		    			// optos_lic needs a TestManager, so one is created here if none exists
		    			// yet.
		    			if (myActivity.tMngr == null) // lade ihn mal
		    				myActivity.tMngr = new TestManager(myActivity);
		    			myActivity.tMngr.optos_lic(Received);
		    		}

		    	// Reached only when no earlier break ended the case, so every fully parsed line
		    	// clears it.
		    	myActivity.wait_for_anticipated_Polaphor_Msg = 0;
	    	break;
    }

    	default:
    		break;
   	  }
	}
}
