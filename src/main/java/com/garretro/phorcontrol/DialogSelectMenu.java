package com.garretro.phorcontrol;

import android.app.Dialog;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;

/**
 * The options menu as a dialog, since MainActivity has no title bar: it lists the items of
 * R.menu.main and hands the chosen one to MainActivity.onOptionsItemSelected.
 */
public class DialogSelectMenu extends Dialog
{
	MainActivity myActivity;
	Menu menu;

	public DialogSelectMenu(MainActivity ma)
	{
		super(ma);
		myActivity = ma;
		setTitle(R.string.main_menu);

		menu = new PopupMenu(ma, ma.findViewById(R.id.imageView1)).getMenu();
		ma.getMenuInflater().inflate(R.menu.main, menu);
		ArrayAdapter<CharSequence> titles = new ArrayAdapter<CharSequence>(ma, android.R.layout.simple_list_item_1);
		for (int i = 0; i < menu.size(); i++)
			titles.add(menu.getItem(i).getTitle());

		ListView lv = new ListView(ma);
		lv.setAdapter(titles);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dismiss();
				myActivity.onOptionsItemSelected(menu.getItem(position));
			}
		});
		setContentView(lv);
	}
}
