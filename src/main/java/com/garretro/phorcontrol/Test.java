/*
 * An image button that sends a command string through MainActivity.send when tapped and hands
 * itself to the activity when long-pressed. Its type decides how getCommand builds that string:
 * direct buttons patch a filter digit into Command, and sequence buttons step a cursor through
 * seqCommand. A tap first stops whatever shownT holds, may post a simulated device reply in demo
 * mode, and resets sequence state. Button number 19304 also opens an ID entry dialog, and closing
 * that dialog sends the typed text.
 */
package com.garretro.phorcontrol;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.garretro.phorcontrol.define.DEF;

import java.util.LinkedList;

public class Test extends ImageButton implements View.OnClickListener, View.OnLongClickListener {
	public int No;
    public int ResID;	
    public int DialogId;
    /**
     * Filter value written as one hex digit into the second character of a direct command; 0 to 15
     * map to '0' to 'F'.
     */
    public int defaultFilter = 0;
    public int Category;
    public int type = TYPE_SEND_DIRECT;
    public char RegState = REG_STATE.UPDATE_ERWARTET;
    public static final int TYPE_SEND_DIRECT = 0;
    public static final int TYPE_SEND_SEQUENCE = 1;
    public static final int TYPE_SEQCONTROL = 2;
    public String Command;
    public String Name = "";
    public int Position;
    /**
     * Index into seqCommand read by getCommand for sequence buttons; wrapped into range on each
     * step and reset to 0 on each tap.
     */
    public int seqPos = 0;
    LinkedList<String> seqCommand = new LinkedList<String>();

    Bitmap bmp;
	
    LayoutInflater inflater = null;
    
    Dialog patIDDialog;
    EditText edtText;
    
    MainActivity myActivity;	
	
    LinearLayout controlfield;
	
    public static final int NOT_SELECTED = 0;
    public static final int SELECTED = 1;	
	
    public static final class REG_STATE
    {
    	public static final char VERFUEGBAR = 'a';
    	public static final char DEMO = 'b';
    	public static final char NICHT_VERFUEGBAR = 'c'; 
    	public static final char UPDATE_ERWARTET = 'd';
    };

	public Test(Context context) {
        this(context,null);
      }
      public Test(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        setOnLongClickListener(this);  	  	
      }

      public Test(Context context, AttributeSet attrs, int defStyle) {
          super(context, attrs, defStyle);
          setOnClickListener(this);
          setOnLongClickListener(this);    	
        }	   
      /**
       * Only this constructor sets myActivity and No; the view-inflation constructors leave
       * myActivity null.
       */
      public Test(MainActivity activity, int No,int ResID, String Description, int Category) {
          super(activity);
          myActivity = activity;
          this.No = No;
          this.ResID = ResID;
          this.Category = Category;
          setOnClickListener(this);
          setOnLongClickListener(this);    	
        }	  


    /**
     * Builds the command for this button's type; delta moves the sequence cursor before reading,
     * and any type other than direct or sequence yields null.
     */
    String getCommand(int delta){
      switch (type){
        case TYPE_SEND_DIRECT:
          // Second character of the command carries the filter as a hex digit
          Command = new String(Command.substring(0,1)
          +(char)((defaultFilter<10)?defaultFilter+'0':defaultFilter+'A'-10)
          +Command.substring(2));
          // The patched string is stored back into Command, which needs at least two characters;
          // e.g. defaultFilter 11 gives 'A'+11-10 = 'B'.
          return(Command);
        case TYPE_SEND_SEQUENCE:
          seqPos+=delta;
          // Wraps a step below zero back to the end: with three entries, seqPos 0 and delta -1
          // give (-1+3)%3 = 2.
          if (seqPos<0)
            seqPos=(seqPos+seqCommand.size())%seqCommand.size();
          // Wraps a step past the end to the start: with three entries, seqPos 2 and delta 1 give
          // 3%3 = 0.
          if (seqPos>=seqCommand.size())
            seqPos = seqPos % seqCommand.size();
          return (seqCommand.get(seqPos));
      }
      return(null);
    }

    public String getCommand(){
      return(getCommand(0));
    }


	@Override
	@TargetApi(17)
	public boolean onLongClick(View v) {
    // With the sequence list enabled, a long press on a sequence button clears rec_field, marks
    // this button as the last sequence and drops the active fields, without sending anything.
    if ((type==TYPE_SEND_SEQUENCE) && (MainActivity.IFDEF_SEQUENCE_LIST)){
		LinearLayout rec = (LinearLayout)myActivity.findViewById(R.id.rec_field);
		rec.removeAllViews();
		myActivity.tMngr.seq.lastSequence = this;
		if(myActivity.myVAS!=null) myActivity.myVAS.activeFields=null;
      return (true);
	}
	else {
	  boolean TEST_HAS_LONG_CLICK_DIALOG = true;
	  if (TEST_HAS_LONG_CLICK_DIALOG){
	    // The dialog needs the activity reference, so a button built without one reports the long
	    // press as unhandled.
	    if (myActivity!=null){
	    	myActivity.diaLongClickSpec.showDialog(this);
	      return(true);
	    }
	  }
	  return(false);
	 }
	}	
	
		
	@Override
	public void onClick(View v) {
	  if (myActivity.shownT!=null)
        myActivity.shownT.Stop();
      if (myActivity.SWITCH_DEMO_MODE){
    	  String demoString="";
    	  // Looks up this button's number in demoExtraId and takes the string at the same index
    	  // from the mail-shop or the plain array; no match leaves it empty.
    	  for (int i=0;i<DEF.demoExtraId.length;i++){
    		  if (No == DEF.demoExtraId[i]){
    			  if (myActivity.demo.maishop){
    				  demoString = DEF.demoExtraStringMailShop[i];
    			  }	else {
    				  demoString = DEF.demoExtraString[i];
    			  }
    			  break;
    		  }  
    	  }
    	  final String s=demoString;
          // Simulate a device answer in demo mode
          Message msg=myActivity.mHandler.obtainMessage(4003);  
          Bundle bundle=new Bundle();
          // The simulated reply starts with ESC and embeds No zero-padded to five digits, e.g. No
          // 42 gives ...s00042 followed by the demo string.
          bundle.putString("STRING_RECEIVED",
           String.format("%cS0011000s%05d%s",0x1B,No,s));
          msg.setData(bundle);
          msg.sendToTarget();    	  
      }
        
      if (type==TYPE_SEND_SEQUENCE){
      	
      if (!MainActivity.IFDEF_SEQUENCE_LIST){
        myActivity.tMngr.seq.control(true);
      }
      else {
		LinearLayout rec = (LinearLayout)myActivity.findViewById(R.id.rec_field);
		rec.removeAllViews();
  		myActivity.tMngr.seq.lastSequence = this;
  		if(myActivity.myVAS!=null) myActivity.myVAS.activeFields=null;
 	  }
 	  
        // Restarting at 0 makes the getCommand() call at the end of onClick send the first
        // sequence entry.
        seqPos=0;
  		myActivity.tMngr.seq.lastSequence = this;
  		if(myActivity.myVAS!=null) myActivity.myVAS.activeFields=null;
      }
      
      if (No==19304){
  	  patIDDialog = new Dialog(myActivity);
      patIDDialog.setTitle("ID / Name");
      LinearLayout lyt = new LinearLayout(myActivity);
      
      edtText = new EditText(myActivity);
      edtText.setLines(1);
      // Enter cancels the dialog, which runs the cancel listener below and sends the text.
      edtText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                    (keyCode == KeyEvent.KEYCODE_ENTER)) {
      			  patIDDialog.cancel();    
      			  return true;
                }
                return false;
            }
        });
      lyt.addView(edtText);
      patIDDialog.setContentView(lyt);
      patIDDialog.show();
      patIDDialog.setOnCancelListener( new DialogInterface.OnCancelListener(){
        @Override
        public void onCancel(DialogInterface arg0) {
		EditText e = (EditText) edtText;
		// Sends the entered text framed as pI plus text plus newline; the button's own command was
		// already sent at the end of onClick, before this runs.
		myActivity.send("pI"+e.getText()+"\n");
		}});
      }
      // Sent on every tap, after any demo reply and sequence reset, and immediately even when the
      // ID dialog has just been opened.
      myActivity.send(getCommand());
	}
}
