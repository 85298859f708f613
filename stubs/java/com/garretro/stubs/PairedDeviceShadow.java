/*
 * Stand-in for the phone's Bluetooth (stubs/, not the app): Robolectric's BluetoothDevice with a
 * fresh RFCOMM socket for each connect, handed to the display device stand-in of its address.
 */
package com.garretro.stubs;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.util.UUID;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;

@Implements(BluetoothDevice.class)
public class PairedDeviceShadow extends ShadowBluetoothDevice {
	@RealObject
	BluetoothDevice device;

	@Implementation
	@Override
	protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) {
		BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
		Start.connecting(device.getAddress(), socket);
		return socket;
	}
}
