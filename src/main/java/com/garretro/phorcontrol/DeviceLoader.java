package com.garretro.phorcontrol;

import java.util.Arrays;

/**
 * The query chain after a connect: version, tests, visus steps, current visus, the saved default
 * display, functions, distance and the current display, one after another. Each step sends its
 * query and waits; MainHandler clears waiting[n] and calls next() when the reply comes. A step
 * whose reply does not come is sent again and then given up, so the chain goes on.
 */
public class DeviceLoader
{
	static final int TIMEOUT = 1000, TRIES = 3, LAST = 8;

	MainActivity myActivity;
	public boolean[] waiting = new boolean[LAST + 1];
	int current = -1; // -1 while the chain is not running
	int tries;

	DeviceLoader(MainActivity ma)
	{
		myActivity = ma;
	}

	Runnable timeout = new Runnable()
	{
		@Override public void run()
		{
			if (current < 0)
				return;
			if (waiting[current] && ++tries < TRIES)
			{
				myActivity.send(query(current));
				myActivity.mHandler.postDelayed(this, TIMEOUT);
			} else
			{
				waiting[current] = false;
				next();
			}
		}
	};

	/** The query of step n, or null when the step has nothing to ask. */
	String query(int n)
	{
		switch (n)
		{
		case 1:
			return "?";
		case 2:
			return "?s";
		case 3:
		{
			String vis = myActivity.fo.loadStringMacDependentFromBofFile("visus");
			if (vis == null || vis.length() < 4)
				return "CVA?";
			// four digits a step, "0050" is sent as "0.050"
			String cva = "CVA";
			for (int i = 0; i + 4 <= vis.length(); i += 4)
				cva += vis.charAt(i) + "." + vis.substring(i + 1, i + 4);
			return cva;
		}
		case 4:
			return "CV?";
		case 5:
			return myActivity.fo.loadStringFromFile(("default" + myActivity.LastMac + ".bof").replaceAll(":", ""));
		case 6:
			return "?f";
		case 7:
			if (myActivity.myVAS == null || !myActivity.myVAS.myDefs.myFunction[6].isSupported)
				return null;
			return "CD";
		case 8:
			return "??";
		default:
			return null;
		}
	}

	int progressText(int n)
	{
		switch (n)
		{
		case 1:
			return R.string.txt_question_load;
		case 2:
			return R.string.txt_question_specials;
		case 3:
			return R.string.txt_question_visus_info;
		case 8:
			return R.string.txt_connection_load_gfx;
		default:
			return 0;
		}
	}

	public void ask(int n)
	{
		myActivity.mHandler.removeCallbacks(timeout);
		if (n > LAST)
		{
			current = -1;
			return;
		}
		current = n;
		tries = 0;
		String q = query(n);
		if (q == null)
		{
			next();
			return;
		}
		waiting[n] = true;
		if (progressText(n) != 0)
			myActivity.print(myActivity.getString(progressText(n)) + "\n");
		myActivity.send(q);
		myActivity.mHandler.postDelayed(timeout, TIMEOUT);
	}

	public void next()
	{
		if (current >= 0)
			ask(current + 1);
	}

	public void stop()
	{
		myActivity.mHandler.removeCallbacks(timeout);
		Arrays.fill(waiting, false);
		current = -1;
	}
}
