/*
 * Holds one connected device: the interpreter, specs, state, configuration and test manager that
 * the interpreter's handlers read and fill. interprete first removes '^' sequences, handles a few
 * messages itself, such as test starts and time requests, and then forwards the cleaned text to
 * the Command_Interpreter.
 */
package com.garretro.phorcontrol;

import com.garretro.phorcontrol.tests.T;
import com.garretro.phorcontrol.ui.TestView;

import java.util.Locale;

public class Device
{
	public MainActivity	myActivity;
	Command_Interpreter cmdInterpreter;
	CfgSequence		sequences;

	Test test;
	public TestView tv;
	public State state;
	public Specs specs;
	fileOperations io;
	String mac;


	public TestManager2 tMngr;
	public CfgDevice2 cfg;

	Device(TestView _tv)
	{
		tv = _tv;
		myActivity = tv.ui.myActivity;
		// myActivity must be set first, because the interpreter copies it from this object.
		cmdInterpreter = new Command_Interpreter(this);
		io = new fileOperations(myActivity);
		mac = myActivity.mBluetoothModul.getDeviceMAC();
		specs = new Specs(this);
		state = new State();
	}

	boolean connect_and_send(String snd)
	{
		return true;
	}
	public boolean send(String snd)
	{
		boolean rVal = false;
		if(snd != null && snd.length() >= 1)this.myActivity.send(snd);
		else return rVal;

		rVal = true;
		return rVal;
	}

	public boolean isLight()
	{ return specs.attributes[1].iVal == 0; }

	public final int interprete(String rec)
	{
		// strip all three-character '^' sequences
		while(true)
		{
			// Each '^' is removed together with up to two following characters, along with every
			// other copy of that same sequence: "A^12B" becomes "AB". Each pass removes at least
			// one '^', so the loop ends.
			int idx = rec.indexOf('^');
			if(-1 != idx)
			{
				String sub = rec.substring(idx, Math.min(idx + 3, rec.length()));
				switch (sub.length() > 1 ? sub.charAt(1) : '\0')
				{
					default: rec = new String(rec.replace(sub, ""));
				}
			}
			else
				break;
		}

		if(rec.length() > 0)
		{
			switch(rec.charAt(0))
			{
				// Escape messages longer than five characters with 'S' second are handled here
				// and, like all others, still go to the interpreter below.
				case 0x1B:	   
					if(rec.length() > 5)
					if(rec.charAt(1) == 'S')
						onRec_TestInfo(rec);			   
				break;

				case '?':
					// A lone "?" returns 1 and is not forwarded.
					if(rec.length() >= 2)
					{
						switch(rec.charAt(1))
						{
							case 's':				onRec_init_Lics(rec);
							break;
						} //rec.charAt(1)
					}
					else
						return 1;
				break;
					
				case '°':						
					if(rec.length() > 1)
						switch(rec.charAt(1))
						{
							// A "°t" request is answered with "=D" and the current time in
							// milliseconds.
							case 't':	send(String.format(Locale.US, "=D%d", System.currentTimeMillis()));
							break;
						}
				break;
			} // swtich(rec.charAt(0))
		}
		
		cmdInterpreter.onRec(rec);
		return 0;

	}

	T getTest(int id)
	{
		for(T t : myActivity.myT)
			for(int i : t.getIDs())
				if(i == id)
					return t;

		return null;
	}

	/**
	 * Character 9 selects the action. For 's', the six characters at positions 10 to 15 are the
	 * test id. A different test already shown is stopped, the state keeps the raw text, and a
	 * known test is started and drawn.
	 */
	final int onRec_TestInfo(String rec)
	{
		if(rec.length() >= 10)
			switch(rec.charAt(9))
			{
				case 's':
					if(rec.length() >= 16)
					{
						int tid = Common.atoi(rec.substring(10, 16));
						T t = getTest(tid);

						if(myActivity.shownT != null)
							if(myActivity.shownT.getID() != tid)
								myActivity.shownT.Stop();

						state.refresh(rec);

						if(t != null)
						{
							t.Start(tid);
							t.show(state);
							tv.draw();
						}

					}
				break;
			}

		return 0;
	}

	final int onRec_init_Lics(String rec)
	{
		specs.attributes[1].actuality = 2;
		// The manager is created once, but it is reloaded and updated from the text on every call.
		if(tMngr == null)
			tMngr = new TestManager2(this);
		tMngr.load();
		tMngr.updateRegStates(rec);
		tv.ui.ctrl.testlist.setTests(tMngr.selected);
		return 0;
	}

	public class State
	{
		class Filter
		{
			int Dimension = 2;
			int RG, Contrast;
		}
		int refresh(String rec) { this.description = rec; return 0; }

		Filter filter;
		public boolean menu_open = false;
		public boolean polfilters_on = false;

		int tid;
		public String description;
	}
}
