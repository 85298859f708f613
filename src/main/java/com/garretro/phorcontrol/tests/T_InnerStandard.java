/*
 * Passes an ETDRS/C-test chart command to a Standards renderer held in the shared VAS state. The
 * description is stored on the shared Specials and prefixed with an ESC character to form the
 * command. That command can reset the grid size, and it then drives the renderer's description
 * array, visus view and drawing. Returns null when there is no description or no grid size.
 */
package com.garretro.phorcontrol.tests;

import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Log;

import com.garretro.phorcontrol.MainActivity;
import com.garretro.phorcontrol.R;
import com.garretro.phorcontrol.Specials;
import com.garretro.phorcontrol.Standards;

public class T_InnerStandard extends T_LEER {

  @Override public T___Features show(Canvas c, String cmd) {

    Standards innerStd = myActivity.myVAS.mySpc.innerStd;

    this.features.bgColor = Draw.fillBg(c, Color.WHITE);

    Specials mySpc = myActivity.myVAS.mySpc;
    Specials.lastShownSpecial = currentID;
    final String Description = getDescription(cmd);

    myActivity.myVAS.mySpc.Description = Description;

    if (Description == null || Description.length() == 0) return null;

    String innerCmd = String.format("%c%s", 27, Description);
    Log.i("Description:", Description);
    Log.i("INNER CMD:", innerCmd);

    if (innerStd == null)
      innerStd = new Standards(myActivity.myVAS);

    // A command of the form ESC 'S' x '0' C R sets the grid. C and R use '1'–'9' for 1–9 and 'A'
    // onward for 10 and up, e.g. "S10A5" gives 10 columns and 5 rows. A '0' or a character outside
    // '1'..'Z' keeps the old count, and the description array is cleared to Cols*Rows entries.
    if (27 == innerCmd.toCharArray()[0] && 'S' == innerCmd.toCharArray()[1] && '0' == innerCmd.toCharArray()[3]) {
      int tmpInt = innerCmd.toCharArray()[4];
      if (49 <= tmpInt && tmpInt <= 90)
        innerStd.Cols = (tmpInt <= 57 ? tmpInt - 48 : tmpInt - 'A' + 10);
      tmpInt = innerCmd.toCharArray()[5];
      if (49 <= tmpInt && tmpInt <= 90)
        innerStd.Rows = (tmpInt <= 57 ? tmpInt - 48 : tmpInt - 'A' + 10);

      innerStd.Description = null;
      innerStd.Description = new String[innerStd.Cols*innerStd.Rows]; //ClearDescription
    }

    int ZG; // Zeichengroesse 
    int[] screen = {c.getWidth()*1, c.getHeight()*1}; 
    ZG = innerStd.getSignSize(screen);
    // Only the size of the sign value is used; its sign is dropped.
    if (ZG < 0) ZG=-ZG;

    if (innerStd.Rows == 0 || innerStd.Cols == 0) return null; // Zeichengroesse nicht definiert, wenn Zeilen- oder Spaltenanzahl fehlt.

    // Entries per row narrow the signs: 11 or more scale the width to 0.7, 9 or 10 to 0.85, and
    // fewer keep the current scale.
    if (innerStd.Description.length/innerStd.Rows>=11) {
      innerStd.scaleX = 0.7;
    } else if (innerStd.Description.length/innerStd.Rows>=9)
    {
      innerStd.scaleX = 0.85;
    }

    int whatifAt = Description.indexOf('@');
    // Any text after "@W" becomes the shared extra info.
    if (whatifAt != -1 && Description.length() > whatifAt+2 && Description.charAt(whatifAt+1) == 'W')
    {
      myActivity.myVAS.extraInfo = new String();
      myActivity.myVAS.extraInfo = Description.substring(whatifAt+2);
    }

    innerStd.UpdateDescriptionArray(innerCmd.toCharArray());
    innerStd.UpdateVisusView(myActivity.myVAS.myActivity.findViewById(R.id.imageButton_Visus));

    innerStd.drawStandard(ZG);

    // The scale is reset after drawing so a narrowed chart does not carry over to the next one.
    innerStd.scaleX = 1.0; // reset of scale setting when drawed

    return this.features;
  }

  @Override public void init(MainActivity ma) {
    myActivity = ma;
    TIDs = new int[] { 
        20105,
        20205,
        20305,
        20405
    };
  }

  @Override public String getTitle(String cmd) {
    return "RES:ETDRS / C-TEST";
  }

}
