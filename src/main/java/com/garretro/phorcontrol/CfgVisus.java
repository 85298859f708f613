/*
 * Shows a settings dialog where the user picks which visual acuity keys are active and how their
 * labels are formatted. The constructor builds preset radio buttons, four format radio buttons
 * and, through getVisScr, a scrollable grid of checkboxes whose entries are also recorded in the
 * activity's tmpVisusKeys. Those checkboxes are found again through
 * myActivity.SelectVisusKeysDialog and each entry's ButtonId. refresh posts refreshRunnable, which
 * reads the boxes back into a string of 4-digit values, syncs the preset radios, updates myVAS
 * and, depending on option bits, saves the string and sends a CVA command. GetVisusString formats
 * a value using the static vdValue, which Load_vd and the format radios keep in line with the
 * stored setting.
 */
package com.garretro.phorcontrol;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garretro.phorcontrol.VAS.VisusIndex;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;

  /**
   * Cancelling or dismissing the dialog ends in refresh(OPTION_SAVE), so the checked keys are
   * stored when it closes.
   */
  @SuppressLint("NewApi") public class CfgVisus extends Dialog{

    public CfgVisus(MainActivity activity) {
        super(activity);
        myActivity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The stored selection is a concatenation of 4-digit key values. When nothing is stored, a
        // built-in default is used, and a second default is chosen by the app_name resource.
        wantedKeys = myActivity.fo.loadStringMacDependentFromBofFile("visus");
        if(wantedKeys==null){
            wantedKeys="00500063008001000125016002000250032004000500063008001000";
            if(myActivity.getResources().getString(R.string.app_name).equals("PolaSkop Control"))
                wantedKeys="00500100020003000400050006000700080009001000";
        }

	    final ScrollView sv = new ScrollView(myActivity);
        sv.setLayoutParams(new ViewGroup.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));

	    LinearLayout vll = new LinearLayout(myActivity);
        vll.setOrientation(LinearLayout.VERTICAL);
        vll.setLayoutParams(new ViewGroup.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));

	    LinearLayout vllg = new LinearLayout(myActivity);
        vllg.setOrientation(LinearLayout.VERTICAL);
        vllg.setLayoutParams(new ViewGroup.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));

	    TextView tv = new TextView(myActivity);
        tv.setText(R.string.txt_visuskey_presets);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.getRefDimVal());
	    vllg.addView(tv);

	    RadioGroup rg = new RadioGroup(myActivity);
	    linRbtn=new RadioButton(myActivity);
	    linRbtn.setText(myActivity.getResources().getString(R.string.txt_visuskey_lin));
        linRbtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.getRefDimVal());
	    // Checks exactly those boxes whose value is in defaultLinearVal and clears the rest.
	    // Nothing is saved or sent here; refreshRunnable picks up the new state later.
	    linRbtn.setOnClickListener(new View.OnClickListener(){
			@Override public void onClick(View v) {
				Iterator<VisusIndex> itr=myActivity.tmpVisusKeys.iterator();
				while(itr.hasNext()){
					VisusIndex vi=itr.next();
					boolean isInLinearDefaults=false;
					for(int i=0;i<myActivity.myDefs.defaultLinearVal.length;i++){
						if(myActivity.myDefs.defaultLinearVal[i]==vi.mVis){
							isInLinearDefaults=true;
							break;
						}
					}
					CheckBox btn=(CheckBox) myActivity.SelectVisusKeysDialog.findViewById(vi.ButtonId);
					btn.setChecked(isInLinearDefaults);
				}
			}});
	    rg.addView(linRbtn);
	    logRbtn=new RadioButton(myActivity);
	    logRbtn.setText(myActivity.getResources().getString(R.string.txt_visuskey_log));
        logRbtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.getRefDimVal());
	    // Same as the linear preset, but compares against defaultLogVal.
	    logRbtn.setOnClickListener(new View.OnClickListener(){
			@Override public void onClick(View v){
				Iterator<VisusIndex> itr=myActivity.tmpVisusKeys.iterator();
				while(itr.hasNext()){
					VisusIndex vi=itr.next();
					boolean isInLogDefaults=false;
					for(int i=0;i<myActivity.myDefs.defaultLogVal.length;i++){
						if(myActivity.myDefs.defaultLogVal[i]==vi.mVis){
							isInLogDefaults=true;
							break;
						}
					}
					CheckBox btn=(CheckBox) myActivity.SelectVisusKeysDialog.findViewById(vi.ButtonId);
					btn.setChecked(isInLogDefaults);
				}
			}});
	    rg.addView(logRbtn);
	    cusRbtn=new RadioButton(myActivity);
	    cusRbtn.setText(myActivity.getResources().getString(R.string.txt_visuskey_cus));
        cusRbtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.getRefDimVal());
	    // The custom button gets a generated id that is also stored in the activity. It is
	    // disabled at the end of the constructor, so only refreshRunnable sets it, when the boxes
	    // match neither preset.
	    cusRbtn.setId(myActivity.SelectVisusKeysDialog_cusBtnId=myActivity.generateViewId());
        rg.addView(cusRbtn);
	    vllg.addView(rg);

        TextView tv1 = new TextView(myActivity);
		tv1.setText(R.string.txt_visus_format);
        tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.getRefDimVal());
	    vllg.addView(tv1);

	    RadioGroup rGr=new RadioGroup(myActivity);
		// A format radio button carrying one vd* value. Checking it persists the value only when
		// it differs from the stored one, then relabels the key grid.
		class Radio extends RadioButton{
			int myVal=vdNone;
			public Radio(Context context, int value) {
				super(context);
				myVal=value;
				setOnCheckedChangeListener(new OnCheckedChangeListener(){
					@Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// Load_vd also overwrites the static vdValue from the file before the
						// comparison.
						if(isChecked&&(myVal!=Load_vd(myActivity))){
							Save_vd(myActivity,myVal);
							vdValue=myVal;
							if(wantedKeys!=null){
									if(svGlobal!=null){
									// rebuild the key list so the labels use the new format
									ViewGroup vgParent = ((ViewGroup)svGlobal.getParent());
									if(vgParent!=null){
										// getVisScr replaces tmpVisusKeys and svGlobal. The new
										// boxes are checked from wantedKeys, taken here from the
										// current boxes. The new list
										// goes last in the parent, where the old one was.
										String cur="";
										// For example, checked values 125 and 1000 give
										// "01251000".
										for(VisusIndex vi:myActivity.tmpVisusKeys){
											CheckBox cb=(CheckBox) svGlobal.findViewById(vi.ButtonId);
											if(cb!=null&&cb.isChecked())
												cur+=String.format("%04d",vi.mVis);
										}
										wantedKeys=cur;
										vgParent.removeView(svGlobal);
										// getVisScr also reassigns svGlobal, so the next format
										// change removes this new list.
										ScrollView scr=getVisScr();
										if(scr!=null){
											vgParent.addView(scr);
										}
									}
								}
							}
						}
					}});
			}
		};
		
		Radio[] rArr=new Radio[4];
		int[] RIDs={R.string.vd_visus,R.string.vd_fraction_meter,R.string.vd_fraction_feet,R.string.vd_log_mar};
		for(int i=0;i<rArr.length;i++){
			// Button i carries value i+1, so indexes 0..3 map to vdVisus..vdLOGMar in the same
			// order as RIDs.
			rArr[i]=new Radio(myActivity,i+vdVisus);
			rArr[i].setText(RIDs[i]);
			rGr.addView(rArr[i]);			
		}
		
		// Maps vdValue to an array index; vdNone (0) gives -1, which becomes 0 so the Visus button
		// is selected. Checking it fires its listener, which stores vdVisus if the stored value
		// differs; svGlobal is still null here, so no rebuild happens.
		int vdv=vdValue-vdVisus;
		if(vdv==-vdVisus)
			vdv=vdVisus-vdVisus;
		rGr.check(rArr[vdv].getId());
	    vllg.addView(rGr);

        TextView tv2 = new TextView(myActivity);
		tv2.setText(R.string.txt_visuskey_indi);
        tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.getRefDimVal());
	    vllg.addView(tv2);

	    ImageView iv=new ImageView(myActivity);
	    iv.setImageDrawable(myActivity.getResources().getDrawable(android.R.drawable.divider_horizontal_dark));
	    vllg.addView(iv);
	    // The key grid goes last in vllg, which the format listener relies on when it re-adds the
	    // rebuilt list at the end.
	    vllg.addView(getVisScr());

        setCancelable(true);
        setOnCancelListener(dlgOCL);
        // Routes a plain dismiss through cancel so that dlgOCL's save also runs.
        setOnDismissListener(new OnDismissListener(){
            @Override public void onDismiss(DialogInterface dialog) {
                dialog.cancel();
            }});
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        CfgVisus.this.addContentView(vllg,lp);

        // Runs one refresh without saving or sending, so the preset radios reflect the initial
        // boxes and myVAS gets the current key list.
        cusRbtn.setEnabled(false);
        refresh(OPTION_NO_OPTION);
    }

	MainActivity myActivity;
	
	/**
	 * Option bits read by refreshRunnable when it runs, not when refresh is called.
	 */
	int refreshRunnable_option;
	Runnable refreshRunnable=new Runnable(){@Override public void run() {
		boolean isLin=true;
		boolean isLog=true;
		boolean cusWanted=true;
		String str="";String cmdStr="";
		// isLin stays true only when each shown key is checked exactly if it is in
		// defaultLinearVal; isLog works the same way. Keys outside tmpVisusKeys are not
		// considered.
		Iterator<VisusIndex> itr=myActivity.tmpVisusKeys.iterator();
		while(itr.hasNext()){
			VisusIndex vi=itr.next();
			CheckBox btn=(CheckBox) myActivity.SelectVisusKeysDialog.findViewById(vi.ButtonId);
			if(btn.isChecked()){
				str+=String.format("%04d",vi.mVis);
				// Writes thousandths as a decimal, e.g. mVis 125 gives "0.125" and 1000 gives
				// "1.000". Entries are concatenated without a separator.
				cmdStr+=String.format("%01d.%03d",vi.mVis/1000,vi.mVis%1000);
				isLin&=isPartOfDefaultList(vi.mVis,myActivity.myDefs.defaultLinearVal);
				isLog&=isPartOfDefaultList(vi.mVis,myActivity.myDefs.defaultLogVal);
			}
			else{
				isLin&=!isPartOfDefaultList(vi.mVis,myActivity.myDefs.defaultLinearVal);
				isLog&=!isPartOfDefaultList(vi.mVis,myActivity.myDefs.defaultLogVal);
			}
		}
		// When a selection matches both presets, linear wins; custom is checked only when neither
		// matches.
		linRbtn.setChecked(isLin);
		logRbtn.setChecked(isLog&&!isLin);
		cusRbtn.setChecked(cusWanted&&!isLin&&!isLog);

		if((refreshRunnable_option&OPTION_SAVE)!=0)
			myActivity.fo.saveStringMacDependentToBofFile("visus",str);
		myActivity.myVAS.myVisusIndex=myActivity.myVAS.updateVisusKeys(str);
		// An empty selection is sent as "CVA?".
		if(cmdStr.equals("")) cmdStr = "?";

		if((refreshRunnable_option&OPTION_SEND_CVA)!=0)
			myActivity.send("CVA"+cmdStr);
	}};
	
	DialogInterface.OnCancelListener dlgOCL=new DialogInterface.OnCancelListener(){
	@Override public void onCancel(DialogInterface dialog) {
		refresh(OPTION_SAVE);
	}};
	
	/**
	 * Concatenated 4-digit key values that getVisScr uses to decide which boxes start checked.
	 */
	String wantedKeys;
	/**
	 * The scroll view most recently built by getVisScr, removed and replaced when the format
	 * changes.
	 */
	ScrollView svGlobal;
	
	RadioButton linRbtn,logRbtn,cusRbtn;

    // option bits for refresh()
    private static final int OPTION_NO_OPTION =0;
    /**
     * The value 3 includes the OPTION_SEND_CVA bit, so refresh(OPTION_SAVE) both saves the keys
     * and sends the CVA command.
     */
    private static final int OPTION_SAVE =3;
    private static final int OPTION_SEND_CVA =2;

    // visus display formats
    static final int vdNone=0;
    static final int vdVisus=1;
    static final int vdFractionMeter=2;
    static final int vdFractionFeet=3;
    static final int vdLOGMar=4;
    
	/**
	 * Posts with a 100 ms delay. A second call before the runnable runs overwrites the option for
	 * every pending run.
	 */
	void refresh(int option) {
        refreshRunnable_option=option;
		myActivity.mHandler.postDelayed(refreshRunnable,100);
	}
	
	/**
	 * Linear search that returns false for an empty list.
	 */
	boolean isPartOfDefaultList(int mVis, int[] defaultList) {
		for(int i=0;i<defaultList.length;i++)
			if(defaultList[i]==mVis)
				return true;
		return false;
	}
	
	/**
	 * Rebuilds tmpVisusKeys from scratch, so ButtonIds from earlier builds are dropped. Returns
	 * null only when wantedKeys is null.
	 */
	ScrollView getVisScr(){
		if(wantedKeys!=null){
			LinearLayout vll = new LinearLayout(myActivity);
            vll.setOrientation(LinearLayout.VERTICAL);
            vll.setLayoutParams(new ViewGroup.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));

		    LinearLayout hll = new LinearLayout(myActivity);
		    hll.setOrientation(LinearLayout.HORIZONTAL);
		    
	        myActivity.tmpVisusKeys=new LinkedList<com.garretro.phorcontrol.VAS.VisusIndex>();
	        for(int i=0;i<myActivity.myDefs.SupportedVisi.length;i++){
	        	// Starts a new row once the current one holds four boxes. Hidden boxes are never
	        	// added, so each full row holds four shown keys.
	        	if(hll.getChildCount()>=4){
	        		vll.addView(hll);
	        		hll = new LinearLayout(myActivity);//must create a new one to get a second view
	        		hll.setOrientation(LinearLayout.HORIZONTAL);
	        	}
	        	boolean isWanted=false;
	        	if(wantedKeys!=null){
	        		// wantedKeys is a sequence of 4-digit entries
	        		for(int j=0;j<=(wantedKeys.length()-4);j+=4)
		        		if(isWanted=wantedKeys.substring(j,j+4).equals(String.format("%04d",myActivity.myDefs.SupportedVisi[i])))
		        			break;
	        	}
		        final CheckBox b = new CheckBox(myActivity);
		        b.setChecked(isWanted);
		        b.setWidth((int) myActivity.getResources().getDimension(R.dimen.button_width));
		        b.setHeight((int)myActivity.getResources().getDimension(R.dimen.button_height) / 2);
		        // When myVAS has a supported list, keys missing from it are marked invisible. They
		        // are then left out of both the layout and tmpVisusKeys.
		        if(myActivity.myVAS.myVisusIndexSupported!=null){
		        	Iterator<VisusIndex> itrVIS= myActivity.myVAS.myVisusIndexSupported.iterator();
		        	boolean isInVIS=false;
		        	while(itrVIS.hasNext()){
		        		VisusIndex VIS= itrVIS.next();
		        		if(VIS.mVis==myActivity.myDefs.SupportedVisi[i]){
		        			isInVIS=true;
		        			break;
		        		}
		        	}
		        	if(!isInVIS)
		        		b.setVisibility(View.INVISIBLE);
		        }

		        if(b.getVisibility()!=View.INVISIBLE) {
		            final VisusIndex vi = myActivity.myVAS.new VisusIndex(myActivity.myDefs.SupportedVisi[i]);
		            // The label value is in thousandths, e.g. 125 becomes 0.125.
		            b.setText(GetVisusString(myActivity.myDefs.SupportedVisi[i] / 1000.0f));
		            b.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.getRefDimVal());
		            b.setId(vi.ButtonId = myActivity.generateViewId());
		            hll.addView(b);
		            myActivity.tmpVisusKeys.add(vi);
		        }
	        }
	        vll.addView(hll);
	        ViewGroup.LayoutParams lp=new ViewGroup.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

            ScrollView sv=new ScrollView(myActivity);
            sv.setLayoutParams(new ViewGroup.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));

	        sv.addView(vll);
	        svGlobal=sv;
			return sv;
		}
		return null;
	}

    /**
     * Shared by all instances and by the static formatters; vdNone is formatted like vdVisus.
     */
    static int vdValue=vdNone;

    /**
     * A missing or empty file leaves vdValue unchanged; otherwise the digit value of the first
     * character replaces it.
     */
    static int Load_vd(MainActivity activity) {
        String str=activity.fo.loadStringFromFile("visus_key_format");
		if(str!=null&&str.length()>0)
            vdValue=Character.digit(str.charAt(0),10);
		return vdValue;
	}
	
	static boolean Save_vd(MainActivity activity, int value){
        // Stores the value as a decimal string and returns whatever the file helper reports.
        return activity.fo.saveStringToFile("visus_key_format", String.format("%d", value));
	}

    static String GetVisusString(double visus){
        // Formats with the in-memory vdValue and does not read the file.
        return GetVisusString(visus,vdValue);
    }

    static String GetVisusString(double visus,int format) {
		String value=null;
        double scaled;

        //do not operate with Load_vd(myActivity) here, because this function is called inside a loop
    	if(format==vdVisus||format==vdNone) {
            // Trims trailing zeros from a four-decimal string but keeps one digit after the point:
            // 0.125 gives "0.1250" then "0.125", and 1.0 gives "1." then "1.0".
            scaled=visus;
    		value=String.format(Locale.US, "%5.4f",scaled);
    		int end=value.length();
    		while(value.charAt(end-1)=='0')
    			end--;
    		value=value.substring(0, end);
    		if(value.charAt(end-1)=='.')
    			value+="0";
    	}
    	else if(format==vdFractionMeter) {
            // Denominator over 6 m. Below 0.1 it is rounded to a whole number (0.05 gives "120").
            // Otherwise one decimal is kept and a ".0" or ".2" tail is cut off (0.5 gives "12"). A
            // ".8" tail below 1.0 is rounded to a whole number (0.38 gives "15.8", then "16").
            scaled=6.0/visus;
            if(visus<0.1)
                return String.format(Locale.US, "%.0f",scaled);
    		value=String.format(Locale.US, "%.1f",scaled);
    		int last=value.length();
    		if(value.charAt(last-1)=='0')
    			return value.substring(0, last-2);
    		else if(value.charAt(last-1)=='2')
    			return value.substring(0, last-2);
    		else if(value.charAt(last-1)=='8'&&visus<1.0)
    			return String.format(Locale.US, "%.0f",scaled);
    	}
        else if(format==vdFractionFeet){
            // Denominator over 20 ft with one decimal, dropping any ".0" tail: 0.5 gives "40" and
            // 0.63 gives "31.7".
            scaled=20.0/visus;
    		value=String.format(Locale.US, "%.1f",scaled);
    		int last=value.length();
    		if(value.charAt(last-1)=='0')
    			return value.substring(0, last-2);
    	}
        else if(format==vdLOGMar) {
            // LogMAR with two decimals, dropping one trailing zero: 0.5 gives "0.30" then "0.3",
            // 1.0 gives "0.0", and 2.0 gives "-0.3".
            scaled = Math.log10(1.0/visus);
    		value=String.format(Locale.US, "%3.2f",scaled);
    		int last=value.length();
    		if(value.charAt(last-1)=='0')
    			return value.substring(0, last-1);
    	}
		return new String(value);
	}
	
}
