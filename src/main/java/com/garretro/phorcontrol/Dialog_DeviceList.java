/*
 * Lets the user pick a device to connect to. A chosen entry, from either the paired list or the
 * found list, is parsed for its MAC and passed as a BluetoothDevice to onDialogResult(1, ...). The
 * demo button and cancelling both pass null, and only the demo button sets the demo flag first.
 * Discovered devices reach the found list through a receiver that scan registers on first use and
 * onStop unregisters.
 */
package com.garretro.phorcontrol;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Lists the paired Bluetooth devices, scans for others and offers the demo mode. Every way out
 * ends in MainActivity.onDialogResult.
 */
public class Dialog_DeviceList extends Dialog
{
	MainActivity myActivity;
	BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
	ArrayAdapter<String> newDevices;
	boolean receiverRegistered = false;

	public Dialog_DeviceList(MainActivity ma)
	{
		super(ma);
		myActivity = ma;
		setTitle(R.string.select_device);

		LinearLayout ll = new LinearLayout(ma);
		ll.setOrientation(LinearLayout.VERTICAL);

		TextView tvPaired = new TextView(ma);
		tvPaired.setText(R.string.title_paired_devices);
		ll.addView(tvPaired);
		ArrayAdapter<String> paired = new ArrayAdapter<String>(ma, android.R.layout.simple_list_item_1);
		// Without a Bluetooth module, or with no paired names, the list shows a single none-paired
		// line; it has no parentheses, so clicking it does nothing.
		String[] names = ma.mBluetoothModul == null ? null : ma.mBluetoothModul.getPairedDevices();
		if (names == null)
			paired.add(ma.getString(R.string.none_paired));
		else
			paired.addAll(names);
		ll.addView(list(paired));

		TextView tvOther = new TextView(ma);
		tvOther.setText(R.string.title_other_devices);
		ll.addView(tvOther);
		// Starts empty and is filled only by the receiver after scan starts discovery.
		newDevices = new ArrayAdapter<String>(ma, android.R.layout.simple_list_item_1);
		ll.addView(list(newDevices));

		Button scan = new Button(ma);
		scan.setText(R.string.title_scan);
		scan.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				scan();
			}
		});
		ll.addView(scan);

		// The demo button exists only when this static flag is set.
		if (MainActivity.IFDEF_ALLOW_DEMO_MODE)
		{
			Button demo = new Button(ma);
			demo.setText(R.string.zeigedemo);
			demo.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					// The flag and LastMac are set before dismiss and onDialogResult, so the
					// activity sees them when it handles the result.
					myActivity.bDemoKeyPressed = true;
					myActivity.LastMac = "00:00:00:00:00:00";
					dismiss();
					myActivity.onDialogResult(1, null);
				}
			});
			ll.addView(demo);
		}
		setContentView(ll);

		// Back or a touch outside also reports with a null device, like the demo button, but
		// leaves bDemoKeyPressed unchanged.
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override public void onCancel(DialogInterface dialog) {
				myActivity.onDialogResult(1, null);
			}
		});
	}

	/** A list whose entries "name (MAC)" connect to that device when chosen. */
	ListView list(final ArrayAdapter<String> entries)
	{
		ListView lv = new ListView(myActivity);
		lv.setAdapter(entries);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String entry = entries.getItem(position);
				// The last '(' is used, so a name that holds parentheses still gives the MAC. With
				// "Polaphor HD (00:11:22:33:44:55)" the '(' is at 12 and the MAC runs from 13 to
				// the character before ')'.
				int open = entry.lastIndexOf('(');
				// Lines without the "(MAC)" ending, such as the none-paired or none-found text,
				// are ignored.
				if (open == -1 || !entry.endsWith(")"))
					return;
				String mac = entry.substring(open + 1, entry.length() - 1);
				// A running discovery is stopped before connecting, since discovery slows a
				// Bluetooth connection.
				if (adapter.isDiscovering())
					adapter.cancelDiscovery();
				myActivity.bDemoKeyPressed = false;
				dismiss();
				myActivity.onDialogResult(1, adapter.getRemoteDevice(mac));
			}
		});
		return lv;
	}

	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override public void onReceive(Context context, Intent intent) {
			// Given the filter, the only other action is ACTION_DISCOVERY_FINISHED. If nothing was
			// found by then, a none-found line is added.
			if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction()))
			{
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// Bonded devices are skipped because they already appear in the paired list.
				if (device != null && device.getBondState() != BluetoothDevice.BOND_BONDED)
					newDevices.add(device.getName() + " (" + device.getAddress() + ")");
			} else if (newDevices.getCount() == 0)
				newDevices.add(myActivity.getString(R.string.none_found));
		}
	};

	void scan()
	{
		// The receiver is registered once, so repeated scans do not stack registrations.
		if (!receiverRegistered)
		{
			IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
			filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
			myActivity.registerReceiver(receiver, filter);
			receiverRegistered = true;
		}
		// Clearing before restarting keeps a second scan from listing devices twice.
		newDevices.clear();
		if (adapter.isDiscovering())
			adapter.cancelDiscovery();
		adapter.startDiscovery();
	}

	@Override
	protected void onStop()
	{
		// Guarded because unregistering a receiver that is not registered throws
		// IllegalArgumentException.
		if (receiverRegistered)
		{
			myActivity.unregisterReceiver(receiver);
			receiverRegistered = false;
		}
		super.onStop();
	}
}
