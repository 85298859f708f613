/*
 * Grid button that shows an optional image and sends fixed key code strings on tap and long press;
 * its hooks all return false, so each command is sent whenever it is set.
 */
package com.garretro.phorcontrol.ui;

//sendbuttons
class Select_Command extends Select_
{
	public Select_Command(UI _ui, int res, String cmd_click, String cmd_longclick) {
		super(_ui);
		// A value of -1 skips the image.
		if(res!=-1) this.setImage(res);
	    cmd[0] = cmd_click;
	    cmd[1] = cmd_longclick;
	}
	static final String KU = "K23", KUL = "K22", KUR = "K24",
			            KR = "K28", KL = "K26", KOK = "K27", K_POWER = "K48",
			            KD = "K31", KDL = "K30", KDR = "K32", KLD = "K95",
			            KLU = "K87", KLL = "K92", KLR = "K90", KLOK = "K91";

	@Override
	 boolean setState(int newState) { return false; }

	@Override
	boolean longClick() { return false; }

	@Override
	boolean click() { return false; }
}
