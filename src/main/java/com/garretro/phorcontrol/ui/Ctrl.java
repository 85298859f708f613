/*
 * Builds the control area: a TestList on top and, below it, a table of four rows by five cells of
 * Select_ buttons, where command buttons send key codes through the activity. Empty grid cells are
 * filled with invisible Select_Empty placeholders so each row keeps five columns. init must follow
 * construction to size the view and set up every button.
 */
package com.garretro.phorcontrol.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.garretro.phorcontrol.R;

//die Steuerung + Testauswahl (Controlview)
public class Ctrl extends LinearLayout {
	public Select_Group select_standard;
    UI ui;
	public TestList testlist;
	private TableLayout table;
	private Select_[][]ib;
    
    /**
     * Replaces the cell at column x of row y; only the table row changes, and ib keeps the button
     * built in the constructor.
     */
    public void setViewToTable(View v, int x, int y) {
	    TableRow tr = (TableRow)table.getChildAt(y);
	    tr.removeViewAt(x);
	    tr.addView(v,  x);
    }

    /**
     * An invisible placeholder, rather than a bare removal, keeps the later cells in their
     * columns.
     */
    public void removeViewFromTable(int x, int y) {
	    TableRow tr = (TableRow)table.getChildAt(y);
	    tr.removeViewAt(x);
	    tr.addView(new Select_Empty(ui),  x);
    }
        
	public Ctrl(UI _ui) {
		super(_ui.myActivity);
		ui = _ui;
		
    	setOrientation(LinearLayout.VERTICAL);
    	LayoutParams layparam = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,1);
    	setLayoutParams(layparam);

    	addView(testlist = new TestList(ui));

 		// untere Hälfte des Bildschirms:
		table = new TableLayout(ui.myActivity);
		table.setOrientation(LinearLayout.HORIZONTAL);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final float relationSize = 1f;
		params.width  = (int)((float)ui.size.x*relationSize);
		// For ui.size.y 1000 the table gets 440 pixels, which matches four rows of Select_ buttons
		// at 11 % of the height each.
		params.height = (int)((float)ui.size.y*0.44f*relationSize);
		table.setLayoutParams(params);
		
		ib = new Select_[][]{
			{
				new Select_Group(_ui),
				null,
				null,
				null,
				null
			},
			{
				new Select_Visus(_ui),
				null,
				new Select_Empty(_ui),
				new Select_Command(_ui, R.drawable.up,    Select_Command.KU, Select_Command.KLU),
				null
			},
			{
				new Select_Mask(_ui),
				null,
				new Select_Command(_ui, R.drawable.left,  Select_Command.KL, Select_Command.KLL),
				new Select_Command(_ui, R.drawable.okey,  Select_Command.KOK,Select_Command.KLOK),
				new Select_Command(_ui, R.drawable.right, Select_Command.KR, Select_Command.KLR)
			},
			{
				new Select_Command(_ui, R.drawable.poweronoff, Select_Command.K_POWER, "O1"),
				null,
				null,
				new Select_Command(_ui, R.drawable.down,  Select_Command.KD, Select_Command.KLD),
				null
			}
		};
		
		addView(table);
		for(int y=0; y<ib.length; y++) {
			TableRow tr = new TableRow(ui.myActivity);

			for(int x=0; x<ib[y].length; x++)
			{
		        // Cells left null in the grid definition become placeholders here, so after this
		        // loop ib holds no nulls.
		        if(ib[y][x]==null)
		        	ib[y][x] = new Select_Empty(ui);
				tr.addView(ib[y][x]);
			}
			table.addView(tr, ui.size.x, ui.size.y/5);
		}
	}
	
    void init()
    {
    	setSize();
    	setBackgroundResource(R.drawable.bg005);
    	testlist.init();

    	for(Select_ b[]:ib)
    		for(Select_ c:b)
    			if(c!=null)
    				c.init();
    }
    
    private void setSize()
    {
    	ViewGroup.LayoutParams params = getLayoutParams();
		params.height = (int)((float)ui.size.y*0.55f);
		params.width  = ui.size.x;
        setLayoutParams(params);
    }
 }
