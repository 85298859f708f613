/*
 * Imitates a device in demo mode by building random test descriptions in the escape-prefixed text
 * format and showing them through the activity's views. Short commands passed to interprete, or
 * key presses passed to switchTest, change the mask, the sign set and the visus index. Each change
 * then redraws with newly drawn signs.
 */
package com.garretro.phorcontrol;

import android.text.format.Time;

import java.util.Locale;
import java.util.Random;

/**
 * Creates random test descriptions for the demo mode of the app.
 */
class Demo
{
	static final int KEY_LEFT = 1;
	static final int KEY_RIGHT = 2;
	static final int KEY_UP = 3;
	static final int KEY_DOWN = 4;
	static final int KEY_OK = 5;
	static final int KEY_UPPER_LEFT = 6;
	static final int KEY_UPPER_RIGHT = 7;
	static final int KEY_LOWER_LEFT = 8;
	static final int KEY_LOWER_RIGHT = 9;

	static final int MASK_SINLGE_SIG = 0;
	static final int MASK_SHOW_ALL = 1;
	static final int MASK_SINLGE_ROW = 2;
	static final int MASK_SINLGE_COL = 3;

	public boolean maishop;
	/**
	 * Visus values in thousandths, largest first; lastVisus indexes this array.
	 */
	int[] milliVisus = new int[]
	{
		1000, 800, 600, 400, 300, 200, 100
	};
	int lastVisus = 0;
	int mask = 0;
	int lastStandard = 0;
	/**
	 * Grid size as columns and rows, set to 5 by 2 in the constructor.
	 */
	int[] table = new int[2];

	/**
	 * Each row is a sign set: element 0 is a prefix, and the remaining elements are the signs that
	 * can be drawn.
	 */
	String[][] standard = new String[][]
	{
		{"e", "S", "E", "W", "N"},
		{"c", "02", "03", "04", "06", "08", "09", "10", "12"},
		{"g", "01", "02", "03", "04"},
		{"0", "0", "1", "3", "4", "5", "6", "7", "8", "9"},
		{"A", "A", "B", "D", "F", "H", "I", "J", "K", "L", "M", "N", "P", "Q", "R"}
	};


	MainActivity myActivity;
	Random rand;

	Demo(MainActivity mA)
	{
		myActivity = mA;
		table[0] = 5;
		table[1] = 2;
		Time time = new Time();
		time.setToNow();
		rand = new Random(time.toMillis(false));
	}

	String getRandomSign(int no)
	{
		// Draws from index 1 upward, so never the prefix: in row 1 a draw of "08" becomes "c08".
		// Rows 3 and 4 get no prefix.
		String str = (standard[no][rand.nextInt(standard[no].length -1) +1]);
		if(no < 3)
			str = standard[no][0] + str;

		return str;
	}

	String getRandomStandardTestdescription()
	{
		// The header is ESC, "S00", the column count, the row count, the mask and "00"; with mask
		// 0 it is ESC "S005200". Each sign is followed by the visus as one digit, a dot and three
		// digits, so 800 gives "0.800". The loop always emits table[1] times table[0] entries,
		// whatever the mask.
		String rVal = String.format(Locale.US, "%cS00%01d%01d%01d00", (char)27, (mask == 0 || mask == 2) ? table[0] : 1, (mask == 0 || mask == 3) ? table[1] : 1, mask);

		for(int y = 0;y < table[1];y++)
			for(int x = 0;x < table[0];x++)
				rVal += String.format("%s%c.%03d", getRandomSign(lastStandard), (char)('0' + milliVisus[lastVisus] % 10000 / 1000), milliVisus[lastVisus] % 1000);

		return rVal;
	}

	void interprete(String str)
	{
		if(str != null && str.length() == 2 && str.charAt(0) == 'M')
		{
			switch(str.charAt(1))
			{
				case '1': //1 2
					mask = 1;
					break;
				case '2': //2 1
					mask = 2;
					break;
				case '3': //1 1
					mask = 0;
					break;
				case '4': //2 2
					mask = 3;
					break;

				default:
					break;
			}

			showTest();
		}
		else
			if(str.equals("G01"))
			{
				lastStandard = 2;
				showTest();
			}
			else
				if(str.equals("G02"))
				{
					lastStandard = 0;
					showTest();
				}
				else
					if(str.equals("G03"))
					{
						lastStandard = 1;
						showTest();
					}
					else
						if(str.equals("G04"))
						{
							lastStandard = 3;
							showTest();
						}
						else
							if(str.equals("G05"))
							{
								lastStandard = 4;
								showTest();
							}
							else
								if(str.charAt(0) == 'V')
								{
									// "V0.800" yields 0 * 1000 + 800. The loop keeps the last
									// index whose value is still at least that, here 1, and leaves
									// lastVisus unchanged when the first value is already smaller.
									int tmpMilVis =(str.charAt(1) - 0x30) * 1000 + Integer.valueOf(str.substring(3, str.length()));

									for(int i = 0;i < milliVisus.length;i++)
									{
										if(milliVisus[i] >= tmpMilVis)
											lastVisus = i;
										else
											break;
									}

									showTest();
								}
								// Reached when no 'M' or 'G' command matched; a filter query gets
								// the simulated reply "?fR0".
								if(str.equals("?f"))
								{
									this.myActivity.simulateBtReceiving("?fR0");
									return;
								}
	}

	void switchTest(int key)
	{
		// Left moves to the next, smaller visus and Right to the larger one, both wrapping. Up and
		// Down cycle through the sign sets.
		switch(key)
		{
			case KEY_LEFT:					lastVisus++;
				if(lastVisus >= milliVisus.length)
					lastVisus = 0;
				break;
			case KEY_RIGHT:					lastVisus--;
				if(lastVisus < 0)
					lastVisus = milliVisus.length - 1;
				break;
			case KEY_UP:					lastStandard--;
				if(lastStandard < 0)
					lastStandard = standard.length - 1;
				break;
			case KEY_DOWN:					lastStandard++;
				if(lastStandard >= standard.length)
					lastStandard = 0;
				break;
			default: break;
		}
		showDemo(getRandomStandardTestdescription());
	}

	void showTest()
	{
		showDemo(getRandomStandardTestdescription());
	}

	void showDemo(String str)
	{
		myActivity.myVAS.UpdateGlobal(str.toCharArray());
		myActivity.myVAS.myStd.UpdateVisusView(myActivity.findViewById(R.id.imageButton_Visus));
		myActivity.myVAS.ZeigeTest(str);
		myActivity.call(11122);
	}
}
