/*
 * Keeps the device's test buttons in two groups, a selected list and ten category lists of
 * unselected buttons, and stores the selection per device. load builds buttons for the
 * DEF.allSpecials entries that match the device type and puts an add-sequence button in category
 * 6. It then reads a '~'-separated record string from the file named "sel" plus the last MAC
 * without colons, or takes a default string, and uses it to move tests into the selected list and
 * to create sequence buttons. save writes the same record format back. load must run before save,
 * because save skips element 0 of category 6, which load fills with the add button.
 * updateRegStates applies registration states received from the device, and the inner Seq class
 * draws sequence icons, shows the playback bar and deletes sequences.
 */
package com.garretro.phorcontrol;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.garretro.phorcontrol.define.DEF;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;

public class TestManager2 {
	/**
	 * Arrays mit den tests
	 * */
	public LinkedList<Test> selected;
	/**
	 * Ten lists indexed by a test's Category; index 6 holds sequences, with the add-sequence
	 * button at position 0 once load has run.
	 */
	public LinkedList<Test>[] unselected;	//Nach Kategorie aufgeteilt
	/**
	 * One LayoutParams instance sized from the button dimensions and given to every button created
	 * here.
	 */
	public ViewGroup.LayoutParams lp;
	Resources Res;
	Device device;
	private static final boolean IFDEF_SEQUENCES = true;	/* Defines if Sequenzes are used or not */
	/**
	 * Offset added to 90000 to number the sequence buttons made in load.
	 */
	private int noSeq = 0;
	
	TestManager2(Device dev){
		device = dev;
		Res = device.myActivity.getResources();
		
		selected = new LinkedList<Test>();
    	// Java does not allow a generic array to be created, so a raw array is filled with empty
    	// lists; every Category value used as an index must be below 10.
    	unselected = new LinkedList[10];
    	for(int i=0; i<unselected.length;i++)
    		unselected[i] = new LinkedList<Test>();
    	lp = new ViewGroup.LayoutParams((int) Res.getDimension(R.dimen.button_width),(int) Res.getDimension(R.dimen.button_height));
	}
	
	/**
	 * Searches the category lists before the selected list and returns the RegState of the first
	 * test with this number, or 'd' when none matches.
	 */
	char getTestLicenseState(int id)
	{
		for(int i=0;i<unselected.length;i++)
		{
			for(Test t:unselected[i])
			{
				if(t.No == id)
				{
					return t.RegState;
				}
			}
		}
		for(Test t:selected)
		{
			if(t.No == id)
			{
				return t.RegState;
			}
		}
		return 'd';
	}
	
	
	/**
	 * Speichert die Tests in eine Datei
	 */
    public void save(){
		// Each selected test gets the current style's background and is made visible again before
		// its record is appended.
		String cmds = new String();
    	for(int i=0;i<selected.size();i++)
    	{
    		Test t = selected.get(i);
    		t.setBackgroundDrawable(Res.getDrawable(DEF.TestBtnDrawables[device.myActivity.ui.btnStyle]));
    		t.setVisibility(View.VISIBLE);
    		// Type 0 writes "s" plus the number padded to five digits, e.g. 42 becomes "s00042~";
    		// type 1 writes "Q", the name and each command after a comma, e.g. "QA,x,y~"; any
    		// other type writes nothing.
    		switch(t.type)
    		{
    		case 0:	// einzelner Test
    			cmds += String.format("s%05d",t.No);
    			cmds += '~';
    			break;
    		case 1:	// Sequenz
    			cmds += String.format("Q%s",t.Name);
    			for(String str: t.seqCommand)
    			{
    				cmds += ",";
    				cmds += str;
    			}
    			cmds += '~';
    			break;
    		}
    	}
		
		// Unselected sequences are written as "q" records; index 0 is skipped because load puts
		// the add-sequence button there.
		for(int i=1;i<unselected[6].size();i++)
    	{
	    	Test t = unselected[6].get(i);	
	    	cmds += String.format("q%s",t.Name);
	    	for(String str: t.seqCommand)
	    	{
	    		cmds += ",";
	    		cmds += str;
	    	}
    			cmds += '~';
    	}
		
		// The name is "sel" plus the last MAC with colons removed, e.g. "12:34" gives "sel1234",
		// so each device keeps its own selection; load and the export long-press build the same
		// name.
		String fileName = "sel";
		if(device.myActivity.LastMac != null)
			fileName += device.myActivity.LastMac;
		fileName = new String(fileName.replaceAll(":", ""));
		device.myActivity.fo.saveStringToFile(fileName, cmds);
    }
    
	/**
	 * Applies the background for the style chosen in customize to every test in the list; the
	 * result is always true.
	 */
	public boolean updateTestList(LinkedList<Test> ll)
	{
    	for(int i=0;i<ll.size();i++)
    	{
    		Test t = ll.get(i);	
    		t.setBackgroundResource(DEF.TestBtnDrawables[device.myActivity.customize.btnStyle]);
    	}
		return true;
	}
	
    /**
     * Macht aus Parametern einen Test-Button
     * @param activity
     * @param no
     * @param resID
     * @param command
     * @param category
     * @return der neue Test
     */
    Test createTest(MainActivity activity, int no, int resID, String command, int category) {
    	// Builds an image button with the style background, the shared layout params and the given
    	// icon; in calibration mode it starts with RegState 'a'.
    	Test t;
    	t = new Test(device.myActivity);
 	t.setBackgroundResource(DEF.TestBtnDrawables[device.myActivity.ui.btnStyle]);
    	t.myActivity = activity;
    	t.No = no;
    	t.ResID = resID;
    	t.Command = command;
    	t.Category = category;
    	t.setScaleType(ImageView.ScaleType.FIT_CENTER);
    	t.setLayoutParams(lp);
    	t.setImageResource(resID);
    	if(MainActivity.CALIB_ENABLED){
    		t.RegState = 'a';
		}
    	return t;
    }   

    /**
     * Setzt die Registrierungszustände aus dem empfangenen String
     * @param rec
     */
	boolean updateRegStates_progressing = false;
    /**
     * The flag makes a call that arrives while an update is still running return without doing
     * anything.
     */
    void updateRegStates(String rec){
    	if(updateRegStates_progressing == false){		
    		updateRegStates_progressing = true;
	    	int id;
	    	char regState;
	    	// The first two characters are skipped. The rest is a run of six-character records:
	    	// one state character, then a five-digit test number, e.g. "a01234" sets test 1234 to
	    	// 'a'. Parsing stops at the first number that is not numeric, and a trailing part
	    	// shorter than six characters is ignored.
	    	String recCpy = new String(rec.substring(2));
	    	while(recCpy.length()>=6)
	    	{
	    		try{
	    			id = Integer.parseInt(recCpy.substring(1,6));
	    			regState = recCpy.charAt(0);
	    			recCpy = new String(recCpy.substring(6));
	    			Test t = getTest(id);
	    			if(t != null)
	    			{
	    				// Zustand 'c' wird als 'd' übernommen
	    				if(regState == 'c')
	    					regState = 'd';
	    				t.RegState = regState;
	    			}
	    		}
	    		catch(NumberFormatException nex)
	    		{
	    			break;
	    		}    
	    	}
	    	// Ausgewählte Tests mit Zustand weder 'a' noch 'b' werden gelöscht
	        Iterator<Test> itr = selected.iterator();
	        // Only tests numbered 1000 or more are removed. delTest changes the list outside the
	        // iterator, so a fresh iterator is taken after each removal and the scan restarts from
	        // the start.
	        while(itr.hasNext())
	        {
	        	Test t = itr.next();
	        	if((t.RegState != 'a') && (t.RegState != 'b'))
	        	{        		
	        		if(t.No >= 1000)
	        		{
	        			delTest(selected,t.No);
	        			itr = selected.iterator();        			
	        		}
	        	}
	        }  	
			updateRegStates_progressing = false;
    	}
    }

    /**
     * Sucht einen Test anhand seiner Nummer
     * @param id
     * @return der Test oder null
     */
    public Test getTest(int id)
    {
        // Looks in the selected list first, then in the category lists in index order, and returns
        // the first test with this number, or null.
        Iterator<Test> itr = selected.iterator();
        while(itr.hasNext())
        {
        	Test rTest = itr.next();
        	if(rTest.No == id)
        	{
        		return rTest;
        	}
        }
    	for(int i=0;i<unselected.length;i++){
    		itr = unselected[i].iterator();
    		while(itr.hasNext())
    		{
    			Test rTest = itr.next();
    			if(rTest.No == id)
    			{
    				return rTest;
    			}
    		}
    	}
    	return null;
    }

    
    /**
     * Löscht einen Test
     * @param ll
     * @param id
     * @return Index des gelöschten Tests oder -1
     */
    int delTest(LinkedList<Test> ll, int id)
    {
    	// Removes only the first test with this number and returns the position it had; the method
    	// returns right after the removal, so the iterator is not used again.
    	int i=0;
        Iterator<Test> itr = ll.iterator();
        
        while(itr.hasNext())
        {
        	Test rTest = itr.next();
        	if(rTest.No == id)
        	{
        		ll.remove(i);
				return i;
        	}
        	i++;
        }
        return -1;
    }
    
    
    public class Seq {
    	/**
    	 * Sequence that the playback bar steps through; while it is null, the step buttons send
    	 * nothing.
    	 */
    	public Test lastSequence = null;
    	int size = 0;

    	/**
    	 * Playback bar, built once by control and then reattached.
    	 */
    	FrameLayout playLayout;
    	/**
    	 * Asks whether to delete the long-pressed sequence, whose name replaces "SEQ" in the
    	 * title; the listener returns false, so the long click is not reported as consumed.
    	 */
    	View.OnLongClickListener longClickDelete = new View.OnLongClickListener()  {
    		@Override
	    	public boolean onLongClick(View v) {

	    		LinearLayout ll = new LinearLayout(device.myActivity);
	    		
	    	    ll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
	    	    ll.setOrientation(LinearLayout.HORIZONTAL);
	    		delSeqDlg = new Dialog(device.myActivity);
	    		
	    		String text = new String(Res.getString(R.string.txt_delSeqDlg));
	    		text = new String(text.replace("SEQ", ((Test) v).Name));
	    		delSeqDlg.setTitle(text);
	    		Button btn = new Button(device.myActivity);
	    		ll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
	    		btn.setText(R.string.yes);
	    		btn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
					}
				});
	    		
	    		
	    		ll.addView(btn);
	    		btn = new Button(device.myActivity);
	    		ll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
	    		btn.setText(R.string.no);
	    		btn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						delSeqDlg.dismiss();
					}
				});
	    		ll.addView(btn);
	    	    delSeqDlg.setContentView(ll);
	    	    delSeqDlg.show();
	    		return false;
	    	}
	    };
    	Dialog delSeqDlg;
	    
    	/**
    	 * Draws the text over the film icon; the decoded resource is copied to a mutable ARGB_8888
    	 * bitmap because a Canvas can only draw on a mutable one.
    	 */
    	Bitmap getBtnImg(String text) {
    		Bitmap b;
    		b = BitmapFactory.decodeResource(Res,R.drawable.film).copy(Bitmap.Config.ARGB_8888, true);
    		int h = b.getHeight();
    		int w = b.getWidth();
    		
    		// Null or empty text returns the icon without text.
    		if((text == null) || (text.equals("")))
    			return b;
    		Canvas c = new Canvas(b);
    		
    		float txtSize = Common.getRefDimVal();
    		Paint p = new Paint();
    		p.setTextSize(2*txtSize);
    		p.setTextAlign(Paint.Align.CENTER);
    		p.setStyle(Paint.Style.FILL_AND_STROKE);
    		Rect bounds = new Rect();
    		p.getTextBounds(text, 0, text.length(), bounds);
    		// CENTER alignment places the text centre at w/2; the baseline is (bounds.bottom + h -
    		// bounds.top)/2, e.g. h 100, top -20 and bottom 4 give 62.
    		c.drawText(text, w/2, (bounds.bottom + h - bounds.top)/2, p);
    		return b;
    	}
	
		
	    /**
	     * Acts only when sw is true. The bar is built on first use and kept, then attached to
	     * rec_field only if it has no parent and no recording is running.
	     */
	    void control(boolean sw) {
	    	if(sw){
	    		// Inhalt des unteren Button's laden
	    		if(playLayout == null){
	    			playLayout = new FrameLayout(device.myActivity);
	    			
	    			LinearLayout playll = new LinearLayout(device.myActivity);
	    			playll.setOrientation(LinearLayout.HORIZONTAL);
	    			playll.setGravity(Gravity.RIGHT);
	    			
					ImageButton ib = device.myActivity.customize.createImgBtnFromResImg(R.drawable.seq_left);

					ib.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// Sends the command that lastSequence.getCommand(-1) returns; the
							// right button does the same with 1.
							if(lastSequence != null)
							{
								String cmd = lastSequence.getCommand(-1);
								device.myActivity.send(cmd);
							}
						}
					});
					playll.addView(ib);
						
					ib = device.myActivity.customize.createImgBtnFromResImg(R.drawable.seq_exit);
	    			ib.setOnClickListener(new View.OnClickListener() { 
	    				@Override
						public void onClick(View arg0) {
							// Detaches the bar through the outer seq field and clears
							// lastSequence; with no sequence set, it does nothing.
							if(lastSequence != null){
	    						if(seq.playLayout.getParent() != null)
	    							((ViewGroup) seq.playLayout.getParent()).removeView(seq.playLayout);
	    						lastSequence = null;
	    					}
						}
	    			});

	    			ib.setOnLongClickListener(new View.OnLongClickListener() {
	    				@SuppressLint("NewApi")
						@Override
						public boolean onLongClick(View arg0) {
                            // Copies the saved selection file, named as in save, to test_daten.txt
                            // in the public Downloads folder, and shows any IOException in a
                            // toast.
                            String fileName = "sel";
                            if (device.myActivity.LastMac != null)
                                fileName = fileName + device.myActivity.LastMac;
                            fileName = new String(fileName.replaceAll(":", ""));
                            String f = device.myActivity.fo.readFile(fileName);
                            Log.i("LOAD-SPECIALS-STRING:", f);
                            File outf = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "test_daten.txt");
                            try {
                                FileOutputStream os = new FileOutputStream(outf);
                                try {
                                    os.write(f.getBytes());
                                } finally {
                                    os.close();
                                }
                            } catch (IOException e) {
                                Toast.makeText(device.myActivity, e.toString(), Toast.LENGTH_LONG).show();
                            }
							return false;
						}
					});
					playll.addView(ib);	
					
					
					ib = device.myActivity.customize.createImgBtnFromResImg(R.drawable.seq_right);
	    			ib.setOnClickListener(new View.OnClickListener() { 
	    				@Override
						public void onClick(View arg0) {
							if(lastSequence != null){
								String cmd = lastSequence.getCommand(1);
								device.myActivity.send(cmd);
	    					}
						}
	    			});
					playll.addView(ib);	
					playLayout.addView(playll);	
				
	    		}

	    		if(playLayout.getParent() == null){
		    		if (!device.myActivity.sequences.isRecording) {
						LinearLayout recField = (LinearLayout) device.myActivity.findViewById(R.id.rec_field);
						if (recField != null) {
							// The bar takes position 0; when there are two or more children, the
							// current first child is removed first.
							if(recField.getChildCount() >= 2){
								recField.removeViewAt(0);
							}
							recField.addView(playLayout, 0);
						}
		    		}
		    		else{
		    			Toast.makeText(device.myActivity, device.myActivity.getString(R.string.recording_play_seq_err),Toast.LENGTH_LONG).show();
		    		}
	    		}
	    	}
	    }

	    /**
	     * Removes the first entry that matches both number and name, then saves; if nothing
	     * matches, the list and the file stay unchanged.
	     */
	    void removeTest(LinkedList<Test> ll, Test v){
	        Iterator<Test> itr = ll.iterator();
	        int j=0;
	        while(itr.hasNext())
	        {	
	        	Test t = itr.next();
	        	if((t.No == v.No)&&(t.Name.equals(v.Name)))
	        	{
	        		ll.remove(j);
		            save();
	        		break;
	        	}
	        	j++;
	        }
	    	
	    }
	    
	    /**
	     * Acts only on a button that is in a layout: it removes the view, removes the test from
	     * the selected list and from its category list, then saves.
	     */
	    public void delSeq(Test v){
	    	ViewGroup vg = (ViewGroup) v.getParent();
	        if(vg != null){
	        	vg.removeView(v);
	        	removeTest(selected, v);
	        	removeTest(unselected[v.Category], v);
	            save();
	        }
	    }
		    
	}
	public Seq seq = new Seq();
				
    @SuppressLint("NewApi")
    void load(){
            // Test's aus allen Specials einlesen
            String fileName = "sel";

        if(device.myActivity.LastMac != null) {
            fileName += device.myActivity.LastMac;
        }
            fileName = new String(fileName.replaceAll(":", ""));

            for(int i=0; i<DEF.allSpecials.length; i++) {
				int deviceType = device.specs.devType;
                
                // Entry columns are used as number, icon resource, category, device-type mask and
                // optional default filter. An entry is offered when its mask shares a bit with
                // devType (e.g. mask 0x18 with type 16) or when calibration is on.
                if ((DEF.allSpecials[i].length > 3) && ((((DEF.allSpecials[i][3] & deviceType) != 0)) || MainActivity.CALIB_ENABLED)) {
                    // The command is "S0011000s" plus the five-digit number, e.g. 42 gives
                    // "S0011000s00042".
                    Test t = createTest(device.myActivity, DEF.allSpecials[i][0], DEF.allSpecials[i][1], String.format("S0011000s%05d", DEF.allSpecials[i][0]), DEF.allSpecials[i][2]);

                    if (DEF.allSpecials[i].length > 4){
                        t.defaultFilter = DEF.allSpecials[i][4];
                    }

                    if(device.myActivity.myDefs != null && DEF.allSpecials != null && unselected != null && t != null)
                        unselected[DEF.allSpecials[i][2]].add(t);
                }
            }
            // Button that starts a new sequence; it must be the first element of unselected[6],
            // because save skips that index.
            Test ibAddSeq = new Test(device.myActivity);
            ibAddSeq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    device.sequences.addSeq();
                }
            });
            ibAddSeq.setImageResource(R.drawable.film_rec);
            ibAddSeq.setLayoutParams(lp);
            ibAddSeq.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ibAddSeq.RegState = 'a';
            ibAddSeq.type = 2;
            unselected[6].add(ibAddSeq);

            // An empty result means no selection was saved, so a default string is chosen from
            // resources by device type.
            String t = device.myActivity.fo.readFile(fileName);
            Log.i("LOAD-SPECIALS-STRING:", t);

            // Lade Standard-Liste wenn keine vorher gespeichert Liste vorhanden.
            if(t.equals("")) {
                t = Res.getString(R.string.first_start_Tests);
				if(device.myActivity.myVAS != null){
					if(device.specs.devType == 16){
						t = device.myActivity.getResources().getString(R.string.first_start_Tests_PolaSkop);
					}
					else if(device.specs.devType == 256){
						t = device.myActivity.getResources().getString(R.string.first_start_Tests_PolaSkop_for_PolaSkopN);
					}
				}
            	if (IFDEF_SEQUENCES) 
            	{
            		// With the sequence list enabled, the default chosen above is replaced by
            		// first_meso_meso plus generated sequences.
            		if (MainActivity.IFDEF_SEQUENCE_LIST) {
            			t = Res.getString(R.string.first_meso_meso);

            			String constStr2add = "";
            			// Builds four unselected sequences, S7-1, S7-2, S8-1 and S8-2, with a last
            			// field from "s40100" to "s40400" given by 2*i+j. Each has 90 steps of
            			// ",S00A91" plus the digits s and z plus that field, e.g. s 3 and z 2 in
            			// S7-1 give ",S00A9132s40100".
            			for(int i=0;i<2;i++){
            				for(int j=1;j<=2;j++){
	            				t += String.format("qS%c-%c", '7'+i, '0'+j);
	            				constStr2add = String.format("s40%c00", '0' + 2*i + j);
	            				for(int z=0;z<9;z++){
		            				for(int s=0;s<10;s++){	            				            				
		                				t += String.format(",S00A91%c%c", '0' + s , '0' + z) + constStr2add;
		            				}
	            				}
	            				t += "~";
            				}
            			}
            			// Adds All1 to All5 in the same form, with last fields "s40500" to
            			// "s40900".
            			for(int i=0;i<5;i++){
            				t += String.format("qAll%c", '1' + i);
            				constStr2add = String.format("s40%c00", '5' + i);
            				for(int z=0;z<9;z++){
	            				for(int s=0;s<10;s++){	            				            				
	                				t += String.format(",S00A91%c%c", '0' + s , '0' + z) + constStr2add;
	            				}
            				}
            				t += "~";
            			}
            		}
            	}
            }

            // IVBS-Sequenz für Gerätetyp 16 ergänzen
            if (! t.contains("IVBS")) {
				// The name is looked for anywhere in the string, so any record containing IVBS
				// stops the addition; only device type 16 gets this sequence.
				if(device.specs.devType == 16) {
	                t += "qIVBS,S0011000s34932^D2^O1,S0011000s04404,S0011000s03507^D1^O0,S0011000s05037,S0011000s11037,S0011000s11237,S0011000s08037,S0011000s12037,S0011000s12437,S0011000s13337,S0011000s02436,S0011000s03437,S0011000s03507^D0~";
				}
            }
            
            // MKH-Sequenz ergänzen
            if (! t.contains("MKH")) {
            	// MKH is added for every device type when the string does not contain it.
            	t += "qMKH,S0011000s05037,S0011000s11037,S0011000s11237,S0011000s08037,S0011000s12037,S0011000s12237,S0011000s12437,S0011000s12637,S0011000s13337,S0011000s14037,S0011000s14237,S0011000s02436~";
            }

            //Daten String enthält: Tests und Seqeunz-Befehle
            int k = -1;
            // Each pass cuts off the record before the next '~'. Every record, the last included,
            // must end with '~' and be non-empty. The loop stops when fewer than five characters
            // remain.
            do
            {
				k = t.indexOf('~');
				String rest = t.substring(0, k);
				t = new String(t.substring(k+1));

		    	int i;
                boolean _seq_is_selected = true;
		    	
				switch (rest.charAt(0)) {
				// 'q' falls through to 'Q' with the flag cleared, so both build the same sequence,
				// but 'q' goes to unselected[6] and 'Q' goes to selected.
				case 'q':
					_seq_is_selected = false;
				case 'Q':
	        		if(!IFDEF_SEQUENCES)
	        			break;
					// A sequence needs at least one comma; a record without one is skipped. For
					// example, "QAB,x,y" gives the name "AB" and the steps x and y.
					k = rest.indexOf(',');
					if( k != -1){
						Test htmp = createTest(device.myActivity, noSeq + 90000, R.drawable.film, "", 6);
						htmp.Name = new String(rest.substring(1, k));
						htmp.bmp = seq.getBtnImg(htmp.Name);	//Test-Sequenz Button Icon setzen
						htmp.setImageBitmap(htmp.bmp);
						    
						rest = new String(rest.substring(k+1, rest.length()));
						
						for(k= rest.indexOf(','); k != -1; ){
							htmp.seqCommand.add(new String(rest.substring(0, k)));
							rest = new String(rest.substring(k+1, rest.length()));
							k= rest.indexOf(',');
						}
						if(rest != null)
							htmp.seqCommand.add(new String(rest));
						// Sequences start with RegState 'a' and type 1, which save writes back as
						// a Q or q record.
						htmp.RegState = 'a';
						htmp.type = 1;
						((_seq_is_selected) ? selected : unselected[6]).add(htmp);
		                htmp.setOnLongClickListener(seq.longClickDelete);
					}
					break;
				// A single test: the five digits after 's' are looked up in DEF.allSpecials, and
				// numbers that are not found are ignored.
				case 's':
					int no= Integer.parseInt(rest.substring(1, 6));

					// Index des Tests in allSpecials suchen
					for(i=0;i<DEF.allSpecials.length;i++)
			        {	
			        	if(DEF.allSpecials[i][0] ==  10805)
			        		i=i;	// Haltepunkt zum Debuggen
			        	if(DEF.allSpecials[i][0] ==  no)
			        	{
							break;
			        	}
			        }
					// The index equals the array length only when no entry matched.
					if(( i != DEF.allSpecials.length)){
						Test htmp = createTest(device.myActivity, DEF.allSpecials[i][0], DEF.allSpecials[i][1], String.format("S0011000s%05d", DEF.allSpecials[i][0]), DEF.allSpecials[i][2]);
						
		                if (DEF.allSpecials[i].length > 4){
		                    htmp.defaultFilter = DEF.allSpecials[i][4];
		                }
						
						selected.add(htmp);
						// A new button goes to the selected list, and the button built earlier in
						// its category list is removed by number.
						delTest(unselected[DEF.allSpecials[i][2]], DEF.allSpecials[i][0]);	//Nur entfernen wenn hinzugefügt
					}
				}	
            }while(t.length() >=5);
            
    }

	
}
