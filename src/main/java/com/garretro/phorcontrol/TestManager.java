/*
 * Keeps the catalogue of test buttons as one ordered list of chosen tests plus ten category lists,
 * and stores the choice in a file named from "sel" plus LastMac. load builds the catalogue from
 * DEF.allSpecials, filtered by the device type bitmask, then replays the stored string and moves
 * each named test into selected; save writes the same '~'-separated format back. updateRegStates
 * applies license states reported by the device and drops chosen tests that lost their license.
 * The inner Seq class draws sequence button images, shows the play bar and handles deleting
 * sequences.
 */
package com.garretro.phorcontrol;

import android.annotation.SuppressLint;
import android.app.Dialog;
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
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;

public class TestManager 
{
	/**
	 * Gates the generation of default sequences in load when no stored selection exists.
	 */
	private static final boolean IFDEF_SEQUENCES = true;
	public LinkedList<Test> selected;
	/**
	 * Indexed by category, the third value of a DEF.allSpecials row; slot 6 holds sequence
	 * buttons, and after load its first element is the add-sequence button.
	 */
	public LinkedList<Test>[] unselected;	
	
	public MainActivity myActivity;
	public ViewGroup.LayoutParams lp;

	/**
	 * Sequence buttons are numbered noSeq + 90000, which keeps them apart from the single test
	 * numbers read from DEF.allSpecials.
	 */
	private int noSeq = 0;
	public Seq seq = new Seq();
	/**
	 * Filled by optos_lic with one state char per optotype number 0 to 19, '0' where nothing was
	 * reported.
	 */
	char[] Optotypes;
	
	/**
	 * Re-entrancy guard so a second updateRegStates call during a run returns at once instead of
	 * editing selected at the same time.
	 */
	boolean updateRegStates_progressing = false;

	TestManager(MainActivity mA)
	{
		myActivity = mA;

		selected = new LinkedList<Test>();
		// Java cannot create an array of a generic type, so a raw array is made and every slot
		// gets its own empty list.
		unselected = new LinkedList[10];
		for(int i = 0; i < 10; i++)
		{
			unselected[i] = new LinkedList<Test>();
		}
		// One shared LayoutParams object sizes every test button from the button_width and
		// button_height dimensions.
		lp = new ViewGroup.LayoutParams((int)myActivity.getResources().getDimension(R.dimen.button_width), (int)myActivity.getResources().getDimension(R.dimen.button_height));

	}
	
	/**
	 * Searches the category lists before selected and returns the first match's RegState, or 'd'
	 * when no test has that number, the same value updateRegStates stores for a reported 'c'.
	 */
	char getTestLicenseState(int ID)
	{
		for(int i = 0; i < unselected.length; i++)
		{
			for(Test t : unselected[i])
			{
				if(t.No == ID)
				{
					return t.RegState;
				}
			}
		}
		for(Test t : selected)
		{
			if(t.No == ID)
			{
				return t.RegState;
			}
		}
		return 'd';
	}

	/**
	 * Builds one string of '~'-terminated entries: a single test 123 becomes "s00123~", a chosen
	 * sequence "AB" with commands x and y becomes "QAB,x,y~", and catalogue sequences use a
	 * lower-case 'q'. Each chosen button is also restyled and made visible before it is written.
	 */
	public void save()
	{
		String d = new String();
		for(int j = 0; j < selected.size(); j++)
		{
			Test fj = selected.get(j);
			fj.setBackgroundDrawable(myActivity.getResources().getDrawable(DEF.TestBtnDrawables[myActivity.customize.btnStyle]));
			fj.setVisibility(View.VISIBLE);
			switch(fj.type)
			{
			case 0: // single test
				d = new StringBuilder().append(d).append(String.format("s%05d", fj.No)).toString();
				d = new StringBuilder().append(d).append('~').toString();
				break;
			case 1: // sequence
				d = new StringBuilder().append(d).append(String.format("Q%s", fj.Name)).toString();
				for(String e : fj.seqCommand)
				{
					d = new StringBuilder().append(d).append(",").append(e).toString();
				}
				d = new StringBuilder().append(d).append('~').toString();
				break;
			}			
		}
		// index 0 holds the button for adding sequences
		for(int j = 1; j < unselected[6].size(); j++)
		{
			// Catalogue sequences are saved after the chosen entries, so load sees them as
			// unordered and puts them back into slot 6.
			Test fj = unselected[6].get(j);
			d = new StringBuilder().append(d).append(String.format("q%s", fj.Name)).toString();
			for(String e : fj.seqCommand)
			{
				d = new StringBuilder().append(d).append(",").append(e).toString();
			}
			d = new StringBuilder().append(d).append('~').toString();
		}
		String filename = "sel";
		if (myActivity.LastMac != null)
			filename = new StringBuilder().append(filename).append(myActivity.LastMac).toString();
		// Colons are stripped from the file name, so a LastMac of "AA:BB" gives "selAABB", the
		// same name load and the export handler build.
		String FN = new String(filename.replaceAll(":", ""));
		myActivity.fo.saveStringToFile(FN, d);
	}

	/**
	 * Restyles every button in the given list with the current button style, then rebuilds the
	 * specials bar; always returns true.
	 */
	public boolean updateTestList(LinkedList<Test> ll)
	{
		for(int i = 0; i < ll.size(); i++)
		{
			ll.get(i).setBackgroundResource(DEF.TestBtnDrawables[myActivity.customize.btnStyle]);
		}
		myActivity.cfgSpecials.ShowChoosenButtons((LinearLayout) myActivity.findViewById(R.id.ll_specials));
		return true;
	}

	/**
	 * The constructor receives the field myActivity while t.myActivity is set from the parameter
	 * a. In calibration mode every new test starts with RegState 'a', a state updateRegStates
	 * keeps in selected.
	 */
	Test createTest(MainActivity a, int no, 
					int resID, 
					String command, 
					int category)
	{
		Test t = new Test(myActivity);
		t.setBackgroundResource(DEF.TestBtnDrawables[myActivity.customize.btnStyle]);
		t.myActivity = a;
		t.No = no;
		t.ResID = resID;
		t.Command = command;
		t.Category = category;
		t.setScaleType(ImageView.ScaleType.FIT_CENTER);
		t.setLayoutParams(lp);
		t.setImageResource(resID);
		if(MainActivity.CALIB_ENABLED) t.RegState = 'a';
		return t;
	}
	
	/**
	 * After two skipped header chars the reply is read in 6-char entries, so "a01234" sets test
	 * 1234 to 'a'. Unknown numbers are skipped, a non-numeric number stops parsing, and a 'c' is
	 * stored as 'd'.
	 */
	void updateRegStates(String d)
	{
		if(updateRegStates_progressing) return;
		updateRegStates_progressing = true;
		String nd = new String(d.substring(2));
		int ID;
        // entries of 6 chars: state char followed by a 5 digit test number
        while(nd.length() >= 6)
        {
            try
            {
    		    ID = Integer.parseInt(nd.substring(1, 6));
    		    char regState = nd.charAt(0);
    		    // The remainder is cut before the lookup so that the continue for an unknown test
    		    // still moves on to the next entry.
    		    nd = new String(nd.substring(6));
    		    Test t = getTest(ID);
    		    if (t == null) 
    		        continue;
    		    if (regState == 'c')
    		    {
        		    regState = 'd';
    		    }
    		    t.RegState = regState;
            }
            catch(NumberFormatException e)
            {
                break;
            }
        }


        // Every chosen test numbered 1000 or higher whose state is neither 'a' nor 'b' is removed;
        // numbers below 1000 stay whatever their state.
        Iterator<Test> it = selected.iterator();
		while(it.hasNext())
		{
			Test t = it.next();
			if(t.RegState == 'a') continue;
			if(t.RegState == 'b') continue;
			if (t.No < 1000) continue;
			delTest(selected, t.No);
			// delTest changes the list behind this iterator, so a fresh iterator is taken after
			// each removal; already checked tests are simply passed over again.
			it = selected.iterator();
		}
		
		myActivity.cfgSpecials.ShowChoosenButtons((LinearLayout) myActivity.findViewById(R.id.ll_specials));
		updateRegStates_progressing = false;
	}

	/**
	 * Searches selected first, then the categories in index order, and returns the first test with
	 * that number or null.
	 */
	public Test getTest(int ID)
	{
		Test rTest;
		for(Iterator<Test> it = selected.iterator(); it.hasNext();)
		{
			rTest = it.next();
			if(rTest.No == ID)
			{
				return rTest;
			}
		}
		for(int i = 0; i < unselected.length; i++)
		{
			for(Iterator<Test> it = unselected[i].iterator(); it.hasNext();)
			{
				rTest = it.next();
				if(rTest.No == ID)
				{
					return rTest;
				}
			}
		}
		return null;
	}
	
	/**
	 * Removes only the first test with that number and returns the index it had, or -1 when none
	 * matches; remove(i) uses the index overload.
	 */
	int delTest(LinkedList<Test> ll, int ID)
	{
		Iterator<Test> it = ll.iterator(); 
		int i = 0;
		while(it.hasNext())
		{
			Test t = it.next();
			if(t.No == ID)
			{
				ll.remove(i);
				return i;
			}
			i++;
		}
		return -1;
	}

	/**
	 * Returns at once when DEF.allSpecials has rows but myVAS is null or its devType is 0, so
	 * neither the catalogue nor the stored selection is loaded then.
	 */
	@SuppressLint("NewApi")
	void load()
	{
        int i, j, ID;

		String filename = "sel";
		if (myActivity.LastMac != null) 
		{
			filename = new StringBuilder().append(filename).append(myActivity.LastMac).toString();
		}
		String FN = new String(filename.replaceAll(":", ""));
		
		for(i = 0; i < DEF.allSpecials.length; i++)
		{
		    if (myActivity.myVAS == null) return;
		    if (myActivity.myVAS.devType == 0) return;

			int pc = myActivity.myVAS.devType;
			// Row layout is number, image resource, category, device bitmask, optional default
			// filter. A row is kept when its mask shares a bit with devType: devType 16 with mask
			// 0x11 keeps it, with mask 0x01 skips it unless calibration is enabled.
			if (DEF.allSpecials[i].length <= 3 || ( (DEF.allSpecials[i][3] & pc) == 0 && !MainActivity.CALIB_ENABLED ))
			{
				continue;
			}
			// The command wraps the 5-digit test number, so test 1234 gets "S0011000s01234".
			Test t = createTest(myActivity, DEF.allSpecials[i][0], DEF.allSpecials[i][1], 
		                                    String.format("S0011000s%05d", DEF.allSpecials[i][0]),
		                                    DEF.allSpecials[i][2]);
			if (DEF.allSpecials[i].length > 4)
			{
				t.defaultFilter = DEF.allSpecials[i][4];
			}
			if (myActivity.myDefs != null)
				if (DEF.allSpecials != null)
					if (unselected != null)
						if (t != null)
							unselected[DEF.allSpecials[i][2]].add(t);
		}
		
		// Button zum definieren der Sequenzen in den Katalog hinzufügen
		Test ibAddSeq = new Test(myActivity);
		ibAddSeq.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				myActivity.sequences.addSeq();
			}
		});
        ibAddSeq.setImageResource(R.drawable.film_rec);
        ibAddSeq.setLayoutParams(lp);
        ibAddSeq.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Type 2 and state 'a' mark this add-sequence button; it is always at index 0 of slot 6,
        // which save skips.
        ibAddSeq.RegState = 'a';
        ibAddSeq.type = 2;
        unselected[6].add(ibAddSeq);
		
		// An empty file means a first start, so the default selection comes from string resources
		// chosen by devType 16 or 256.
		String d = myActivity.fo.readFile(FN);
        Log.i("LOAD-SPECIALS-STRING:", d);
        if(d.equals(""))
        {
            d = myActivity.getResources().getString(R.string.first_start_Tests);
            if (myActivity.myVAS != null)
            {
	            if (myActivity.myVAS.devType == 16)
	            {
	                d = myActivity.getResources().getString(R.string.first_start_Tests_PolaSkop);
	            }
	            else if (myActivity.myVAS.devType == 256)
	            {
	                d = myActivity.getResources().getString(R.string.first_start_Tests_PolaSkop_for_PolaSkopN);
	            }
            }
        	if(IFDEF_SEQUENCES)
        	{
        		if(MainActivity.IFDEF_SEQUENCE_LIST)
        		{
            		// With both sequence flags on, these defaults replace the device-specific
            		// ones. The loops add sequences S7-1, S7-2, S8-1 and S8-2, each with 90
            		// commands covering columns 0 to 9 over rows 0 to 8. For example, ci 0 and cj
            		// 1 give the suffix "s40100", and column 0, row 0 gives ",S00A9100s40100".
            		d = myActivity.getResources().getString(R.string.first_meso_meso);
                   	for(int ci = 0; ci <= 1; ci++)
                    {
                    	for(int cj = 1; cj <= 2; cj++)
                    	{
                    		d = new StringBuilder().append(d).append(String.format("qS%c-%c", '7'+ci, '0'+cj)).toString();
                    		String s = String.format("s40%c00", cj+2*ci+'0');
                    		
                    		for(int zeile = 0; zeile < 9; zeile++)
                    		{
                    			for(int spalte = 0; spalte < 10; spalte++)
                    			{
                    				d = new StringBuilder().append(d).append(String.format(",S00A91%c%c", '0'+spalte, '0'+zeile)).append(s).toString();
                    			}
                    		}	
                    		d = new StringBuilder().append(d).append("~").toString();
                    	}
                    }	               		
                   	// Adds five more sequences, All1 to All5, with suffixes s40500 to s40900 over
                   	// the same 10 by 9 grid.
                   	for(int cj = 0; cj <= 4; cj++)
                   	{
                		d = new StringBuilder().append(d).append(String.format("qAll%c", '1'+cj)).toString();
                		String s = String.format("s40%c00", '5'+cj);
                		
                		for(int zeile = 0; zeile < 9; zeile++)
                		{
                			for(int spalte = 0; spalte < 10; spalte++)
                			{
                				d = new StringBuilder().append(d).append(String.format(",S00A91%c%c", '0'+spalte, '0'+zeile)).append(s).toString();
                			}
                		}	
                		d = new StringBuilder().append(d).append("~").toString();
                	}	               		
        		}
           	}
        }
        if(d.contains("IVBS")==false)
        {
            if (myActivity.myVAS.devType == 16)
            {
			    d = new StringBuilder().append(d).append("qIVBS,S0011000s34932^D2^O1,S0011000s04404,S0011000s03507^D1^O0,S0011000s05037,S0011000s11037,S0011000s11237,S0011000s08037,S0011000s12037,S0011000s12437,S0011000s13337,S0011000s02436,S0011000s03437,S0011000s03507^D0~").toString();
            }
        }
        // The MKH sequence is appended whenever that text is missing anywhere in the string, so it
        // is recreated in the catalogue on every load that lacks it.
        if(d.contains("MKH")==false)
        {
            d = new StringBuilder().append(d).append("qMKH,S0011000s05037,S0011000s11037,S0011000s11237,S0011000s08037,S0011000s12037,S0011000s12237,S0011000s12437,S0011000s12637,S0011000s13337,S0011000s14037,S0011000s14237,S0011000s02436~").toString();
        }
		// Each pass cuts one entry up to its '~', so every entry must end with '~'; the loop runs
		// while at least 5 chars remain. A leading 'Q' or 's' goes into selected, a 'q' goes into
		// slot 6, and any other leading char is ignored.
		do
		{
			boolean ordered = true;
			j = d.indexOf('~');
            String s = d.substring(0, j);
            d = new String(d.substring(j + 1));
			switch(s.charAt(0))
			{ 
			// Falls through to the 'Q' case with ordered set to false, so both cases share the
			// parsing.
			case 'q':
				ordered = false;
				//no break
			case 'Q': 
				j = s.indexOf(',');
				// An entry with a name but no comma has no commands and is dropped.
				if(j != -1)
				{
					Test t = createTest(myActivity, noSeq + 90000, R.drawable.film, "", 6);
					t.Name = new String(s.substring(1, j));
					t.bmp = seq.getBtnImg(t.Name);
					t.setImageBitmap(t.bmp);
					// Splits the commands on commas, so "QAB,x,y" gives the name "AB" and the
					// commands x and y; the part after the last comma is always added.
					String d1 = new String(s.substring(j + 1, s.length()));
					j = d1.indexOf(',');
					while(j != -1)
					{
						t.seqCommand.add(new String(d1.substring(0, j)));
						d1 = new String(d1.substring(j + 1, d1.length()));
						j = d1.indexOf(',');
					}
					if(d1 != null)
					{	
						t.seqCommand.add(new String(d1));
					}
					t.RegState = 'a';
					t.type = 1;
					if(ordered)
					{	
						selected.add(t);
					}
					else 
					{	
						unselected[6].add(t);
					}
					t.setOnLongClickListener(seq.longClickDelete);
				}
				break;
			case 's': // Test
				// The five digits after 's' are the test number; a non-numeric field throws
				// NumberFormatException here.
				ID = Integer.parseInt(s.substring(1, 6));
				for(i = 0; i < DEF.allSpecials.length; i++)
				{
					if(DEF.allSpecials[i][0] == 10805){int hier_halten = 0; hier_halten ++; int HH = hier_halten;}
					if(DEF.allSpecials[i][0] == ID) break;
				}
				// A number not in DEF.allSpecials leaves i at the array length and is ignored.
				// Otherwise a fresh button goes into selected and the catalogue copy is removed
				// from its category.
				if(i != DEF.allSpecials.length)
				{	
					Test t = createTest(myActivity, DEF.allSpecials[i][0], DEF.allSpecials[i][1],
									    String.format("S0011000s%05d", DEF.allSpecials[i][0]),
									    DEF.allSpecials[i][2]);
					if(DEF.allSpecials[i].length > 4)
					{	
						t.defaultFilter = DEF.allSpecials[i][4];
					}					
					selected.add(t);
					delTest(unselected[DEF.allSpecials[i][2]], DEF.allSpecials[i][0]);
				}
				break;
			}
		}
		while(d.length() >= 5);
	}	
	public class Seq
	{
		Dialog delSeqDlg;
		FrameLayout playLayout;
		
		public Test lastSequence = null;
		int size = 0;
		
		/**
		 * Opens a yes/no dialog titled with the sequence name put in place of "SEQ". Returns
		 * false, so the long click is not reported as consumed.
		 */
		View.OnLongClickListener longClickDelete = new View.OnLongClickListener()
		{
            public boolean onLongClick(View v) 
            {
            	LinearLayout ll = new LinearLayout(myActivity);
            	ll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            	ll.setOrientation(LinearLayout.HORIZONTAL);

            	delSeqDlg = new Dialog(myActivity);
            	
            	String s = new String(myActivity.getResources().getString(R.string.txt_delSeqDlg));
            	s = new String(s.replace("SEQ", ((Test)v).Name));
                delSeqDlg.setTitle(s);
                
                Button bton = new Button(myActivity);
            	ll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                bton.setText(R.string.yes);
                bton.setOnClickListener(new View.OnClickListener()
                {
                	public void onClick(View v)
                	{
                	}
                });
                
                ll.addView(bton);
                
                bton = new Button(myActivity);
            	ll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                bton.setText(R.string.no);
                bton.setOnClickListener(new View.OnClickListener()
                {
                	public void onClick(View v)
                	{
                		delSeqDlg.dismiss();
                	}
                });
                
                ll.addView(bton);
                
                delSeqDlg.setContentView(ll);
                delSeqDlg.show();
            	return false;
            }
		};
		/**
		 * The film image is copied as mutable ARGB_8888 so a Canvas can draw on it. The name is
		 * centered horizontally at twice the reference size, with its baseline at (bottom + h -
		 * top) / 2. For h 100, top -20 and bottom 4 that gives 62. A null or empty name returns
		 * the plain image.
		 */
		Bitmap getBtnImg(String name)
		{
			Bitmap bmp = BitmapFactory.decodeResource(myActivity.getResources(), R.drawable.film).copy(Bitmap.Config.ARGB_8888, true);
			int h = bmp.getHeight();
			int w = bmp.getWidth();
			if(name != null) if(!(name.equals("")))
	    	{
				Canvas canvas = new Canvas(bmp);
				float txtSize = Common.getRefDimVal();
	    		Paint P = new Paint();
				P.setTextSize(2 * txtSize);
				P.setTextAlign(Paint.Align.CENTER);
				P.setStyle(Paint.Style.FILL_AND_STROKE);

  				Rect bounds = new Rect();
  				P.getTextBounds(name, 0, name.length(), bounds);

	    		canvas.drawText(name, w / 2, (bounds.bottom + h - bounds.top) / 2, P);
	    	}
			return bmp;
		}
		/**
		 * Only a true argument does anything. The play bar is built once and kept, and its left
		 * and right buttons send the previous or next command of lastSequence.
		 */
		void control(boolean b)
		{
			if(b)
			{
				if(playLayout == null)
				{
			    	playLayout = new FrameLayout(myActivity);
					LinearLayout playll = new LinearLayout(myActivity);
					playll.setOrientation(LinearLayout.HORIZONTAL);
					playll.setGravity(Gravity.RIGHT);
					
					ImageButton ib = myActivity.customize.createImgBtnFromResImg(R.drawable.seq_left); 
					ib.setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View v)
						{
							if(lastSequence != null)
							{
								myActivity.send(lastSequence.getCommand(-1));
							}
						}
					});
					playll.addView(ib);
					
					ib = myActivity.customize.createImgBtnFromResImg(R.drawable.seq_exit);
					ib.setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View v)
						{
							if(lastSequence != null)
							{
								if(myActivity.tMngr.seq.playLayout.getParent() != null)
								{
									((ViewGroup) myActivity.tMngr.seq.playLayout.getParent()).removeView(myActivity.tMngr.seq.playLayout);
								}
								lastSequence = null;
							}
						}
					});
					// long click exports the stored test selection to the downloads folder
					ib.setOnLongClickListener(new View.OnLongClickListener()
					{
						@SuppressLint("NewApi")
						@Override
						public boolean onLongClick(View arg0) 
						{
							// Copies the stored selection string, as written by save, to
							// test_daten.txt in the public Downloads folder, replacing any earlier
							// file; an IOException is logged and shown as a toast.
							String filename = "sel"; String d;
							if (myActivity.LastMac != null)
								filename = new StringBuilder().append(filename).append(myActivity.LastMac).toString();
							String FN = new String(filename.replaceAll(":", ""));
							d = myActivity.fo.readFile(FN);
							Log.i("LOAD-SPECIALS-STRING:", d);
							
							File outf; 
							outf = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "test_daten.txt");
							
							try 
							{
								FileOutputStream fOut;
										fOut = new FileOutputStream(outf);
								
								try
								{
									fOut.write(d.getBytes());
								}
								finally
								{
									fOut.close();
								}
							} 
							catch (IOException e) 
							{
								Log.e("EXPORT-SPECIALS", "export failed", e);
								Toast.makeText(myActivity, e.toString(), Toast.LENGTH_LONG).show();
							}
							return false;
						}
						});
					playll.addView(ib);
				
					ib = myActivity.customize.createImgBtnFromResImg(R.drawable.seq_right);
					ib.setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View v)
						{
							if(lastSequence != null)
							{
								myActivity.send(lastSequence.getCommand(+1));
							}
						}
					});
					playll.addView(ib);
					
					playLayout.addView(playll);
				}
				// Attaches only when the bar has no parent, so repeated calls do not add it twice;
				// while recording, a toast is shown instead.
				if(playLayout.getParent() == null)
				{
					if(myActivity.sequences.isRecording)
					{
						Toast.makeText(myActivity, myActivity.getString(R.string.recording_play_seq_err), Toast.LENGTH_LONG).show();
					}
					else
					{
			    		LinearLayout recField = (LinearLayout) myActivity.findViewById(R.id.rec_field);
			    		if(recField != null)
			    		{
			    			// With two or more children the first one is removed before the bar is
			    			// put at index 0.
			    			if(recField.getChildCount() >= 2)
			    			{
			    				recField.removeViewAt(0);
			    			}
			    			recField.addView(playLayout, 0);
			    		}
					}
				}
			}
		}

	    /**
	     * Matches on both number and Name and removes only the first match, saving at once.
	     */
	    void removeTest(LinkedList<Test> ll, Test v)
	    {
			Iterator<Test> it = ll.iterator();
			int j = 0;
			while(it.hasNext())
			{
				Test t = it.next();
				if((t.No == v.No) && (t.Name.equals(v.Name)))
				{	
					ll.remove(j);
					save();
					break;
				}
				j++;
			}
	    }
	    
		/**
		 * Acts only when the button is still in a layout. It removes the button from the layout,
		 * from selected and from its category list, then saves again.
		 */
		public void delSeq(Test v)
		{  
			ViewGroup vg = (ViewGroup)v.getParent();
			if(vg != null)
			{
				vg.removeView(v);
				
				removeTest(selected, v);
				removeTest(unselected[v.Category], v);
				
				save();
			}				
		}
	}
	
	// entries of 3 chars: state char followed by a 2 digit optotype number
	public void optos_lic(String d)
	{
		// The table is rebuilt on each call, so optotypes missing from the reply fall back to '0'.
		Optotypes = new char[20];
		Arrays.fill(Optotypes, '0');
		int i = 2;
		// From index 2, each 3-char entry is a state char and a 2-digit number, so "a05" sets
		// Optotypes[5] to 'a'. The loop runs only while a full entry remains, and numbers outside
		// 0 to 19 are ignored.
		while (d.length() > i + 2)
		{
			char type = d.charAt(i);
			i++;
			int id =   (d.charAt(i  ) - '0') * 10 +
					     (d.charAt(i+1) - '0');
			i+=2;
			if (id >= 0 && id < Optotypes.length)
			{
				Optotypes[id] = type;
			}
		}
	}

}
