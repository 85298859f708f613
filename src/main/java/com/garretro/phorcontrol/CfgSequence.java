/*
 * Records a user-defined test sequence. addSeq creates a new Test and asks for a name of at most
 * four characters, with a live button preview. Once the name is accepted, it puts a row into the
 * activity's rec_field view holding a record button, a counter image and an end button. Each tap
 * on the record button turns the current lastTest description into command text appended to
 * seq.seqCommand. The end button stores the sequence with the unselected tests if it has commands,
 * saves, and returns to the specials view.
 */
package com.garretro.phorcontrol;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Iterator;
import java.util.LinkedList;

public class CfgSequence
{
	
	MainActivity myActivity;
	public String 
		lastTest= "";
	Test 
		seq;
	/**
	 * Number of record taps accepted in the current recording, shown on iv1 and reset to 0 by the
	 * end button.
	 */
	int currNoOfTests=0;
	ImageView
		preView,
		endView,
		recView;
	public final static String 
		ID_String = "~";	
	public final static char 
		TERM_CHAR = '~';
	Bitmap currNoBtnImg;
	/**
	 * MIN_DESCRPTION_LENGHT is also the index of the test-kind character in lastTest.
	 */
	public final static int
		MIN_DESCRPTION_LENGHT=9,
		MIN_TESTID=90000;
	Dialog dlgNewSeq,dlgEdtSeq,dlgSeqReady;
	ImageView iv1=null,iv2=null;
	boolean isRecording=false;
	private final static int MAX_CHAR_COUNT=4;
	
	public CfgSequence(MainActivity mA)
	{
		myActivity=mA;
	}
	
	void addSeq()
	{
// Only one recording at a time. isRecording is cleared on Cancel in the duplicate-name alert,
// when the new-sequence dialog is cancelled and when the end view is tapped.
if( !((isRecording==true)))
{
	isRecording=true;
	// The last argument 6 matches the unselected[6] list that names are checked against and that
	// receives the finished sequence.
	seq=myActivity.tMngr.createTest(myActivity, 90001, R.drawable.film, "", 6);
	seq.type=1;
	seq.RegState='a';
	seq.seqCommand=new LinkedList<String>();
	
	//show name and Icon to change name
	 
	 dlgNewSeq = new Dialog(myActivity);
	 dlgNewSeq.setTitle(R.string.txt_sequences_add_seq_title);
	 
		LinearLayout vll=new LinearLayout(myActivity);
		vll.setGravity(Gravity.CENTER);
		vll.setOrientation(LinearLayout.VERTICAL);
		
	preView = new ImageView(myActivity);
	preView.setImageDrawable(myActivity.getResources().getDrawable(R.drawable.film));
	preView.setLayoutParams(myActivity.tMngr.lp);
	vll.addView(preView);
		
	TextView txtName=new TextView(myActivity);
	txtName.setText(myActivity.getResources().getString(R.string.recording_name));
	
	vll.addView(txtName);
	EditText edtName = new EditText(myActivity);
	edtName.setSingleLine();
	// Default name is one more than tMngr.seq.size, e.g. 3 when size is 2.
	edtName.setText(String.format("%d",myActivity.tMngr.seq.size+1));
	seq.Name=new String(edtName.getText().toString());
	if(seq.Name==null) seq.Name= String.format("%d",myActivity.tMngr.seq.size+1);
	if(seq.Name.equals("")==false && seq.Name!=null)
	{
		seq.bmp=myActivity.tMngr.seq.getBtnImg(seq.Name);
		preView.setImageBitmap(seq.bmp);
	}
	//replace test number name with own name
	edtName.selectAll();
	edtName.addTextChangedListener(new TextWatcher(){
	    public void onTextChanged(CharSequence s, int start, int before, int count){}
	    public void beforeTextChanged(CharSequence s, int start, int count, int after)
	    {}
	    public void afterTextChanged(Editable s)
	    {
	    	ViewGroup
	    	vg=(ViewGroup) preView.getParent();
	    	
	    	// Child 2 of preView's parent is edtName, because vll holds preView, txtName and
	    	// edtName in that order.
	    	seq.Name=((EditText)vg.getChildAt(2)).getText().toString();
	    	if(seq.Name==null) seq.Name= String.format("%d",myActivity.tMngr.seq.size+1);
	    	// An empty name keeps the previous preview image.
	    	if(seq.Name.equals("")==true || seq.Name==null) return;
	    	seq.bmp=myActivity.tMngr.seq.getBtnImg(seq.Name);
	    	preView.setImageBitmap(seq.bmp);
	    }
	    });
	
	edtName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_CHAR_COUNT)});
	vll.addView(edtName);
	
	Button btnRec;
	btnRec=myActivity.customize.createTxtBtn(myActivity.generateViewId(),myActivity.getResources().getString(R.string.recording_start));
	
	btnRec.setLayoutParams(new ViewGroup.LayoutParams
			(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	btnRec.setOnClickListener(new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			((ImageView)((ViewGroup) v.getParent()).getChildAt(0)).setImageBitmap(seq.bmp);
			
			// A duplicate is any test in unselected[6] or in the selected list with an equal name;
			// the selected list is scanned only if unselected[6] gave no match.
			Iterator<Test> iSeq= myActivity.tMngr.unselected[6].iterator();
			boolean namesAreEqual=false;
			//check all recorded tests
    			while(iSeq.hasNext())
    			{
    				Test testhoven = iSeq.next();
    				if(seq.Name.equals(testhoven.Name))
    						namesAreEqual=true;
    			}
    			
    			//check all selectet tests
    			iSeq=myActivity.tMngr.selected.iterator();
    			if(namesAreEqual==false)
    			while(iSeq.hasNext())
    			{
    				Test testhoven = iSeq.next();
    				if(seq.Name.equals(testhoven.Name)) namesAreEqual=true;
    			}
    			//dialog name exists, do you want to proceed?
    			if(namesAreEqual==true)
    			{
    				LinearLayout ll= new LinearLayout(myActivity);
    				ll.setOrientation(LinearLayout.VERTICAL);
    				ll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    				TextView tv = new TextView(myActivity);
    				//Text:
    				tv.setText
    				(
    					R.string.txt_sequences_add_seq_name_exists_proceed_question
    				);
    				ll.addView(tv);
    				
    				String s=new String(myActivity.getResources().getString(R.string.txt_sequences_add_seq_name_exists_part1)+" "+
    										seq.Name+" "+
    										myActivity.getResources().getString(R.string.txt_sequences_add_seq_name_exists_part2));
    				// The go-on button closes only the alert; the name dialog stays open and
    				// isRecording stays true, so the user can edit the name and press start again.
    				new AlertDialog.Builder(myActivity).setTitle
    				(
    					s
    				)
    				.setView(ll)
    				.setPositiveButton(myActivity.getResources().getString(R.string.txt_sequences_add_seq_name_exists_proceed_answer_go_on),
    				           new DialogInterface.OnClickListener()
    				           {
    				               public void onClick(DialogInterface dialog, int which) 
    				               {
    				                   // Do nothing but close the dialog
    				               }
    				           })
    				
    				.setNegativeButton(myActivity.getResources().getString(R.string.cancel),
    						new DialogInterface.OnClickListener()
    						{
    							public void onClick(DialogInterface dialog, int which) 
    							{
    								isRecording=false;
    								dlgNewSeq.dismiss();
    							}
    						}
    					)
    					.show();
    			}
    					
         //no existing: save with new NAME, change to recView
    			else
    			{	//recView
    				recView = new ImageView(myActivity);
    				recView.setImageDrawable(myActivity.getResources().getDrawable(R.drawable.film_rec));
					recView.setOnClickListener(new View.OnClickListener()
					{
					
					@Override
					public void onClick(View v)
					{
						//no test available
						if(lastTest=="")	return;
						if (myActivity.myVAS==null)
							return;
						
						String s=new String(lastTest);
						// lastTest must be longer than nine characters, because character 9 holds
						// the test kind.
						if(s.length()<=MIN_DESCRPTION_LENGHT)	return;
						
						char c=	lastTest.charAt(MIN_DESCRPTION_LENGHT);
						// Kind 's' adds characters 1 to 14 of myActivity.sequences.lastTest as
						// their own command; 's' matches no G code below, so nothing more is
						// built.
						if(c=='s') seq.seqCommand.add(new String(myActivity.sequences.lastTest.substring(1, 15)));
						
						String t=new String("");
						// Kinds map to G codes: 'g' to G01, 'e' to G02, 'c' to G03, a digit to G04
						// and an upper-case letter to G05.
						if(c=='g')
							t="G01";
						if(c=='e')
							t="G02";
						if(c=='c')
							t="G03";
						if(c>='0' && c<='9')
							t="G04";
						if(c>='A' && c<='Z')
							t="G05";
						//only known test kinds get a command
						if(t.compareTo("")!=0)
						{
						// Each command line ends in CR LF, so t becomes one string of G, R, V and
						// optional M lines.
						t+=String.format("%c%c",'\r','\n');
						
						// Character 2 of the description gives R1 when it is '1' and R0 otherwise.
						if(s.charAt(2)=='1')
							t+=String.format("R1%c%c",'\r','\n');
						else
							t+=String.format("R0%c%c",'\r','\n');
						
						
						
						//offset
						int offset=0;
						// Offset shifts where the V value is read: 0 for letters and digits
						// (digits match no case), 1 for 'e', 2 for 'c' and 'g'.
						switch(c)
						{
							case 'A':
							case 'B':
							case 'C':
							case 'D':
							case 'E':
							case 'F':
							case 'G':
							case 'H':
							case 'I':
							case 'J':
							case 'K':
							case 'L':
							case 'M':
							case 'N':
							case 'O':
							case 'P':
							case 'Q':
							case 'R':
							case 'S':
							case 'T':
							case 'U':
							case 'V':
							case 'W':
							case 'X':
							case 'Y':
							case 'Z': offset=0; break;
							
							case 'c': offset=2; break;
							case 'e': offset=1; break;
							case 'g': offset=2; break;
						}
							
						
						String vE;
						
							vE="V";
							// Reads five characters starting at 10+offset, e.g. indices 11 to 15
							// for 'e'; s must be at least 15+offset characters long.
							vE+=s.substring(9+offset+1, 9+offset+1+2+3);
							
							t+=vE+String.format("%c%c",'\r','\n');
						
						//message
						char chMsgE=' ';
						// Character 6 picks the M code: '1' and '2' pass through, '3' becomes 4
						// and '0' becomes 3; any other value writes no M line.
						switch(s.charAt(6))
						{
							case '1':	chMsgE='1';		break;
							case '2':	chMsgE='2';		break;
							case '3':	chMsgE='4';		break;
							case '0':	chMsgE='3';		break;
						}
						
						if(chMsgE!=' ')
							t+= String.format("M%c%c%c",chMsgE,'\r','\n');
						
						seq.seqCommand.add(new String(t));
						}
						// The counter advances on every tap that passes the length check,
						// including kinds that produced no command.
						++currNoOfTests;
						// The counter image label is zero-padded to two digits, e.g. 3 shows as
						// 03.
						currNoBtnImg=myActivity.tMngr.seq.getBtnImg(String.format("%02d",currNoOfTests));
						if( currNoBtnImg!= null)
							iv1.setImageBitmap(currNoBtnImg);
					}
				});
    			recView.setLayoutParams(myActivity.tMngr.lp);
    			recView.setImageDrawable(myActivity.getResources().getDrawable(R.drawable.film_rec));  
    			
    			//endView
    			endView = new ImageView(myActivity);
    			endView.setImageDrawable(myActivity.getResources().getDrawable(R.drawable.film_end));
    			endView.setOnClickListener(new View.OnClickListener()
				{
				
				@Override
				public void onClick(View v)
				{
					// An empty sequence is not stored, but the row is still removed and the test
					// lists saved.
					if (seq.seqCommand.isEmpty() == false)
					{
						myActivity.tMngr.unselected[6].add(seq);
					}
					else
					{
						// error message: testset is empty
						Toast.makeText(myActivity, myActivity.getString(R.string.recording_empty_seq_err), Toast.LENGTH_LONG).show();
					}

					ViewGroup
					vg=(ViewGroup) myActivity.findViewById(R.id.rec_field);
					
					// Removes the recording row, which addSeq inserts at index 0 of rec_field.
					vg.removeViewAt(0);
					seq.bmp = myActivity.tMngr.seq.getBtnImg(seq.Name);
					seq.setImageBitmap(seq.bmp);
					myActivity.tMngr.save();
					currNoOfTests=0;
					
					myActivity.specialsIsShown=true;
					// The specials test button handler runs only when myVAS is set.
					if (myActivity.myVAS != null)
						myActivity.cfgSpecials.ibtn_TEST_ObnClickListener.onClick(null);
				
					
					myActivity.customize.setImageButtonImageRelativeToTextSize
					(R.id.imageButton6, R.drawable.back, 1);
					myActivity.call(11122);
					
					isRecording=false;
				}
    			});
    			endView.setLayoutParams(myActivity.tMngr.lp);
    			
    			//filmgitter:
    			iv1 = new ImageView(myActivity);
    			iv2 = new ImageView(myActivity);
    				
    			iv1.setImageDrawable(myActivity.getResources().getDrawable(R.drawable.film));
        		iv1.setLayoutParams(myActivity.tMngr.lp);
        		iv2.setImageDrawable(myActivity.getResources().getDrawable(R.drawable.film));
        		iv2.setLayoutParams(myActivity.tMngr.lp);
        		
        		//combinate all views
        		

				HorizontalScrollView
				hcv;
				hcv = new HorizontalScrollView(myActivity);
				hcv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				
				LinearLayout ill;
				//row with recView-Button, end-button and filmImages for indicate number of recorded tests
				LinearLayout ll=new LinearLayout(myActivity);
				ll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				ill=new LinearLayout(myActivity);
				ill.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				// The row is recView, then a horizontal scroll strip holding iv1, then endView.
				ll.addView(recView);
				ll.addView(hcv);
				hcv.addView(ill);
				
				ill.addView(iv1);
				
				ll.addView(endView);
				
				ViewGroup
				vg=(ViewGroup) myActivity.findViewById(R.id.rec_field);
				// When rec_field already holds two or more children, its first child is removed
				// before the new row goes in at index 0.
				if(vg.getChildCount()>=2) vg.removeViewAt(0);
				vg.addView(ll,0);
				// Dismissing does not fire the cancel listener, so isRecording stays true while
				// the row is in use.
				myActivity.sequences.dlgNewSeq.dismiss();
				myActivity.customize.onClickOK(myActivity.findViewById(R.id.imageButtonOK));
    				}
    			}    	    		    	    		
	});
	vll.addView(btnRec);
	dlgNewSeq.setOnCancelListener(new DialogInterface.OnCancelListener()
	{
		public void onCancel(DialogInterface dialog)
		{
			isRecording=false;
		}
	});
	dlgNewSeq.setContentView(vll);
	dlgNewSeq.show();
	
	//Long Touch to delete - implementation:
	seq.setOnLongClickListener(myActivity.tMngr.seq.longClickDelete);
}
	}
}
