/*
 * Manages one Bluetooth serial (RFCOMM) link to a paired device and carries two kinds of traffic
 * over it: CR-terminated text lines and a block-based file-transfer protocol. start() picks the
 * paired device and launches a ConnectThread, whose result comes back as a message to
 * CustomHandler. On success the handler starts a ConnectedThread; on a failed connect or a lost
 * input stream it starts a fresh ConnectThread, so the link keeps retrying until a stop method
 * sets bMustStop. The ConnectedThread hands reads whose first byte is SOH to
 * InterpreteFiletransferbuffer and queues text lines for getString(). Most outgoing file frames go
 * through SendBtDelayed threads, which wait for a 100 ms pause in text traffic. Thread activity is
 * tracked as bits in status, which getState() exposes and send() requires to equal
 * BTSTATE_CONNECTED.
 */
package com.garretro.phorcontrol;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.garretro.phorcontrol.define.MESSAGE;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;

@SuppressLint("NewApi")
public class Bluetooth {
	
	// Konstanten fuer Rueckgabewerte
	public static final int ERR_OK = 0; 
	/**
	 * ERR_PARAMETER, ERR_NO_ADAPTER, ERR_NO_PAIRED_DEVICE, ERR_NO_DEVICE and ERR_ADAPTER_DISABLED
	 * are returned by start(), and ERR_NOT_CONNECTED by send().
	 */
	public static final int ERR_PARAMETER = 1; 
	public static final int ERR_NO_ADAPTER = 2; 
	public static final int ERR_NO_PAIRED_DEVICE = 3; 
	public static final int ERR_NO_DEVICE = 4; 
	public static final int ERR_NOT_CONNECTED = 5; 
	public static final int ERR_ADAPTER_DISABLED = 6; 

	// Konstanten fuer das status
	public  static final int BTSTATE_NOT_INITIALIZED = 0;		// object created but not enabled
	public  static final int BTSTATE_INITIALIZED = 1;			// object created and enabled but no BT-thread running
	/**
	 * The public states are bit combinations: bit 0 marks an adapter that is set up, and bits 1 to
	 * 3 mirror the running thread. So CONNECTING is 3 (1 plus BT_THREAD_CONNECT), CONNECTED is 5
	 * and RESETTING is 9. getState() returns the raw bits, so callers compare against these
	 * combined values.
	 */
	public  static final int BTSTATE_CONNECTING = (1 << 1) + 1;	// bt is connecting
	public  static final int BTSTATE_CONNECTED = (1 << 2) + 1;	// bt is connected AND socket open
	public  static final int BTSTATE_RESETTING = (1 << 3) + 1;	// bt is Switching Off-On
	/**
	 * The threads themselves set and clear these bits, and so do stopConnect and stopConnected;
	 * the wait loops in start(), reset() and stopOffOn() poll them.
	 */
	private static final int BT_THREAD_CONNECT = (1 << 1);		// ConnectThread is running. Connecting or failed
	private static final int BT_THREAD_CONNECTED = (1 << 2);	// ConnectedThread is running. Reading & sending OK
	private static final int BT_THREAD_OFFON = (1 << 3);		// OffOnThread is running

	// Konstanten fuer Filetransfer-Kommandos
	private static final byte SOH = 0x01; 
	/**
	 * Command bytes sit at offset 3 of every frame, right after SOH and the two hex length digits;
	 * frames from sendFileErr put one of the ERR_ codes below in that position instead.
	 */
	private static final byte CMD_WantToSend = 0x31; 
	private static final byte CMD_WantToGet = 0x32; 
	private static final byte CMD_OkToSend = 0x33; 
	private static final byte CMD_DataPack = 0x34; 
	private static final byte CMD_DataPack_OK = 0x35; 
	private static final byte CMD_DataPack_ERR = 0x36; 
	private static final byte CMD_CancelTransfer = 0x37; 

	private static final byte ERR_Busy = 0x42; 
	private static final byte ERR_Cmd = 0x43; 
	private static final byte ERR_Len = 0x4C; 
	private static final byte ERR_unknown= 0x55; 
	
	/**
	 * Data bytes per file block. With 12 hex index and count digits and 3 header bytes, a full
	 * block frame has a length field of 224 + 12 + 3 = 239, which still fits the frame's two hex
	 * digits.
	 */
	public static final int MAXBLOCKSIZE = 224;

	// Hex-Ziffern fuer die Laengen- und Blockangaben im Filetransfer
	public static final byte[] hexbyte = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	// Konstanten fuer Filetransfer-IDs
	public static final byte FID_unknown				= 0; 
	public static final byte FID_BackgroundImage2D  	= 1; // normale 2D-Hintergrundbilder
	public static final byte FID_BackgroundImageLeft  	= 2; 
	public static final byte FID_BackgroundImageRight 	= 3; 
	public static final byte FID_BackgroundImageStereo 	= 4; 
	public static final byte FID_BackgroundImageLeftHP 	= 5; 
	public static final byte FID_BackgroundImageRightHP = 6; 
	public static final byte FID_BackgroundImageStereoHP= 7; 

	public static final byte FID_ImageMin               = 1; // kleinstes Bild, das uebertragen werden kann.

	public static final byte FID_BackgroundImage2D4O	= 11; // alle um 10 erhoeht fuer 4 Overlays
	public static final byte FID_BackgroundImageLeft4O	= 12; 
	public static final byte FID_BackgroundImageRight4O	= 13; 
	public static final byte FID_BackgroundImageStereo4O= 14; 
	public static final byte FID_BackgroundImageLeftHP4O= 15; 
	public static final byte FID_BackgroundImageRightHP4O= 16; 
	public static final byte FID_BackgroundImageStereoHP4O= 17; 

	public static final byte FID_Logo					= 21; 
	public static final byte FID_Foto					= 22; 
	public static final byte FID_Foto3D					= 23; 
	public static final byte FID_Slide					= 24; 
	public static final byte FID_AR						= 25; 
	public static final byte FID_ImageMax               = 26; // groesstes Bild, das uebertragen werden kann. Aktuell Nah

	public static final byte FID_Nah					= 26;

	public static final byte FID_APK					= 100;
	public static final byte FID_GDT_BLO2PVS			= 101; // GDT Datei von Garretro zu Praxissoftware
	public static final byte FID_GDT_PVS2BLO			= 102; // GDT Datei von Praxissoftware zu Garretro

	// Konstanten fuer Handler-Rueckmeldungen von Filetransfers 
	public static final int MESSAGE_FILESEND_COMPLETE        = 3003; 
	/**
	 * MESSAGE_FILESEND_COMPLETE and this code reach mainHandler with arg1 set to the file ID and
	 * arg2 set to the parameter of the finished transfer.
	 */
	public static final int MESSAGE_FILEREC_COMPLETE        = 3004; 

	// Interne Konstanten fuer Handler-Rueckmeldungen vom BT-Objekt an MainActivity 
	public static final int MESSAGE_RECEIVED_STRING         = 4003;
	public static final int MESSAGE_STATE_CHANGE         	= 4004; 
	/**
	 * These private codes travel only from the worker threads to CustomHandler;
	 * MESSAGE_RECEIVED_STRING and MESSAGE_STATE_CHANGE also go there first and are then forwarded
	 * to mainHandler.
	 */
	private static final int MESSAGE_NO_INSTREAM			= 4000;
	private static final int MESSAGE_CONNECTION_ACCEPTED	= 4001; 
	private static final int MESSAGE_CONNECTION_FAILED  	= 4002;

	// Setup for Bluetooth connection
	private static ConnectThread connectThread = null; 
	/**
	 * The thread references and bMustStop are static, so every Bluetooth instance shares them.
	 */
	private static ConnectedThread connectedThread = null; 
	private static OffOnThread offOnThread = null; 

	private boolean bLogTraffic = true;
	/**
	 * When true, the constructor resets the adapter with an OffOnThread instead of marking it
	 * initialized at once.
	 */
	private boolean bOffOnWhenNew = false;
	/**
	 * Set by stopConnect, stopConnected and stopOffOn. ConnectThread.run, ConnectedThread.run,
	 * start() and stop() set it back to false. While it is true, the threads post no failure,
	 * accept, received or reconnect messages.
	 */
	private static boolean bMustStop = false; // signals running threads to end

	/**
	 * Changed under statusLock by the bit helpers, but assigned directly in the constructor and in
	 * OffOnThread.run, and read without the lock by getState(), send() and the wait loops.
	 */
	private int status = BTSTATE_NOT_INITIALIZED;
	private final Object statusLock = new Object();

	private void setStatusBits(int bits) {
		synchronized (statusLock) {
			status = status | bits;
		}
	}

	private void clearStatusBits(int bits) {
		synchronized (statusLock) {
			status = status & ~bits;
		}
	}
	/**
	 * Last status forwarded to mainHandler; a MESSAGE_STATE_CHANGE is passed on only when status
	 * differs from it.
	 */
	private int statusLast = status;

	private BluetoothAdapter mAdapter = null; 
	private BluetoothDevice mDevice = null; 
	/**
	 * Handed from ConnectThread to the next ConnectedThread: ConnectThread stores it before
	 * posting MESSAGE_CONNECTION_ACCEPTED, and the ConnectedThread constructor reads it.
	 */
	private BluetoothSocket mSocket = null; 

	private Activity myActivity = null; 
	private Handler mainHandler;

	/**
	 * Standard Serial Port Profile UUID for the RFCOMM socket.
	 */
	private static final UUID MY_UUID_SECURE = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");  
	/**
	 * Built with the no-argument Handler constructor, so it dispatches on the Looper of the thread
	 * that constructs this object. That thread needs a Looper, and all reconnect decisions run on
	 * it.
	 */
	private CustomHandler mBTHandler = new CustomHandler(this); 

	private String lastString; // zuletzt von BT empfangenes Paket
	/**
	 * Updated by received text, written text and send(); SendBtDelayed holds file frames back
	 * until DELAY_TIME_RESET ms have passed since this time.
	 */
	private long lastTrafficTime; // wann zuletzt etwas gesendet/empfangen wurde
	public static final int DELAY_TIME_RESET = 100; // wenn kleiner msec nach letztem senden, wird gewartet
	/**
	 * Time of the last file frame written by SendBtDelayed; send() and the one-second busy check
	 * in sendFile, sendFiles and receiveFile compare against it.
	 */
	private long lastTransferTime;

	NotificationCompat.Builder notificationBuilder = null; 
	final int bt_notification_id = 3; // unbenutzt

	/**
	 * Last percentage pushed to progressDialog, so setProgress is called only when the value
	 * changes.
	 */
	private int progress = 0; 
	private ProgressDialog progressDialog = null; // hidden progressDialog 
	/**
	 * Both directions use these: the byte size and the rounded-up block count of the active file.
	 * When sending, fileNumBytesTransfered also places the next block.
	 */
	private long fileNumBytesToTransfer; 
	private long fileNumBytesTransfered; 
	private long fileNumBlocksToTransfer; 
	/**
	 * Non-null while a file is open for sending or receiving; isFiletransferActive, getProgress
	 * and the protocol checks all test it.
	 */
	private RandomAccessFile transferFile = null; 
	private byte activeID; 
	private byte activeParam; 
	private long fileLastModified; /* Zeitstempel der uebertragenen Datei */ 
	/**
	 * Reset only on CMD_OkToSend, so it counts CMD_DataPack_ERR replies over the whole file, not
	 * per block.
	 */
	private int fileSendeversuch = 0; /* wie oft der Block schon vergeblich gesendet wurde*/
	private String filelastEndung; 
	/**
	 * Remaining files of a sendFiles batch; the caller's queues are stored and polled in place.
	 */
	private Queue<String> transferFilename;
	private Queue<Byte> transferFID;
	private Queue<Byte> transferParam;
	/**
	 * Zero for single-file sends; getProgress uses it to spread the percentage over all files of a
	 * batch.
	 */
	private int numFiles2Transfer;
	private int numFilesTransferred;


	@SuppressLint("InlinedApi") 
	public Bluetooth(Activity activity, Handler h) {
		myActivity = activity;
		mainHandler = h;
		MainActivity.setBtInfo(myActivity, 0, null);

		// BluetoothManager needs API 18; older versions use the static default adapter.
		if (Build.VERSION.SDK_INT >= 18) {
			BluetoothManager mgr =
					(BluetoothManager) myActivity.getSystemService(Context.BLUETOOTH_SERVICE);
			mAdapter = mgr.getAdapter();
		} else {
			mAdapter = BluetoothAdapter.getDefaultAdapter();
		}



		// Without an adapter, status stays BTSTATE_NOT_INITIALIZED and start() later returns
		// ERR_NO_ADAPTER. With bOffOnWhenNew, OffOnThread sets BTSTATE_INITIALIZED when it
		// finishes; otherwise it is set here.
		if (mAdapter != null) {

			status = BTSTATE_NOT_INITIALIZED;

			if (bOffOnWhenNew) {
				offOnThread = new OffOnThread();
				offOnThread.start();
			}
			else {
				status = BTSTATE_INITIALIZED;
			}
		}
	}

	/**
	 * Copies the frame into a new SendBtDelayed thread and starts it. True only means the thread
	 * was started: the write happens later, and a failed write is not reported. Null input returns
	 * false.
	 */
	private boolean sendBtDelayed(byte[] s) {
		SendBtDelayed send = new SendBtDelayed();
		if (s != null) {
			int numBytes = s.length;
			send.bytes2Send = new byte[numBytes]; 
			for (int i = 0; i < numBytes; i++) {
				send.bytes2Send[i] = s[i];
			}
			send.waitTime = DELAY_TIME_RESET;
			send.start();
			return true;
		}
		else {
			return false;
		}
	}

	public boolean isFiletransferActive() {
		return !(transferFile == null);
	}

	/**
	 * Takes the length byte from the array; lengths above 127 become negative bytes, which the
	 * five-argument overload turns back into 0 to 255.
	 */
	private boolean sendAsFileblock(byte cmd, byte ID, byte param, byte[] data) {
		byte datalen;
		if (data == null) {
			datalen = 0;
		}
		else {
			datalen = (byte)data.length;
		}
		return sendAsFileblock(cmd, ID, param, data, datalen);
	}

	/**
	 * Builds a frame of SOH, two lowercase hex digits holding len + 3 (command, ID, param and
	 * data), cmd, ID, param, then len data bytes, and queues it through sendBtDelayed. Example: a
	 * 236-byte block arrives as (byte)236 = -20, becomes 236, and the length field 239 is written
	 * as 'e','f'.
	 */
	private boolean sendAsFileblock(byte cmd, byte ID, byte param, byte[] data, byte len) {
		int len0to255;
		if (len < 0) {
			len0to255 = len + 256;
		}
		else {
			len0to255 = len;
		}

		byte bts[] = new byte[len0to255 + 6];
		int lenToSend = len0to255 + 3;
		bts[0] = 0x01; 
		bts[1] = hexbyte[lenToSend / 16]; // high nibble
		bts[2] = hexbyte[lenToSend % 16]; // low nibble
		bts[3] = cmd; 
		bts[4] = ID; 
		bts[5] = param; 

		for (int i = 0; i < len0to255; i = i + 1) { // 0 to 255 only
			bts[i + 6] = data[i];
		}

		return sendBtDelayed(bts);
	}

	public boolean sendFile(byte ID, byte parameter, String filename) {
		// Opens the file read-only and announces it with CMD_WantToSend; no data goes out here.
		// The peer's CMD_OkToSend starts sendNextFileblock, and each CMD_DataPack_OK sends the
		// next block. Returns false when not connected, when the file is missing or cannot be
		// opened, or when another transfer wrote a frame within the last second; an older transfer
		// is cancelled instead.
		if (connectedThread == null) {
			return false;
		}
		else if (connectedThread.mmOutStream == null) { 
			return false;
		}

		if (transferFile != null) { 
			if ((System.currentTimeMillis() - lastTransferTime) <= 1000) {
				return false;
			}
			else {
				cancelTransfer();
			}
		}

		File f = new File(filename);
		if (!f.exists()) {
			return false;
		}

		fileLastModified = f.lastModified();
		// The last three characters of the name, lowercased, travel as the file ending in the
		// announcement.
		String endung = filename.substring(filename.length() - 3).toLowerCase();

		fileNumBytesToTransfer = f.length(); 
		// The block count rounds up: 500 bytes give 500 / 224 = 2 with remainder 52, so 3 blocks.
		fileNumBlocksToTransfer = fileNumBytesToTransfer / MAXBLOCKSIZE;
		if (fileNumBytesToTransfer % MAXBLOCKSIZE != 0) {
			fileNumBlocksToTransfer++;
		}

		try {
			transferFile = new RandomAccessFile(filename, "r"); 
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		}
		fileNumBytesTransfered = 0; 

		activeID = ID; 
		activeParam = parameter; 

		// Payload: 8 hex digits of the size, 16 hex digits of the modification time and the
		// 3-character ending, 27 bytes in all. The receiver reads them at frame offsets 6, 14 and
		// 30.
		String s = String.format(Locale.US,"%08x%016x%s", fileNumBytesToTransfer, fileLastModified, endung); 
		return sendAsFileblock(CMD_WantToSend, ID, parameter, s.getBytes(), (byte)s.length()); 
	}

	public boolean sendFile(byte ID, byte parameter, String filename, ProgressDialog dlg) {
		// Resets the dialog to a 0 to 100 scale; it is not shown here, since
		// showHiddenProgressdialog does that.
		progressDialog = dlg; // Setup Progressdialog for actual filename
		progressDialog.setMax(100); 
		progressDialog.setProgress(0); 
		progressDialog.setSecondaryProgress(0);
		return sendFile(ID, parameter, filename);
	}

	public boolean sendFiles(Queue<Byte> ID, Queue<Byte> parameter, Queue<String> fileName, ProgressDialog dlg) {
		// The three queues are read in step. The first file starts here, and each later file
		// starts from sendNextFileblock when the previous one completes. numFiles2Transfer is
		// taken from ID.size() before the first poll, so it counts all files.
		boolean rslt = false;
		if (connectedThread == null) {
			return rslt;
		}
		else if (connectedThread.mmOutStream == null) { 
			return rslt;
		}

		if (transferFile != null) { 
			if ((System.currentTimeMillis() - lastTransferTime) <= 1000) {
				return rslt;
			}
			else {
				cancelTransfer();
			}
		}

		transferFilename = fileName;
		transferFID = ID;
		transferParam = parameter;
		numFiles2Transfer = ID.size();
		numFilesTransferred = 0;
		rslt = sendFile(ID.poll(),  parameter.poll(), fileName.poll(), dlg);
		return rslt;
	}

	public boolean receiveFile(byte ID, byte parameter, String fileName) {
		// Only asks the peer with CMD_WantToGet and returns true. The file is opened later, when
		// the peer answers with CMD_WantToSend, and completion is reported as
		// MESSAGE_FILEREC_COMPLETE.
		boolean rslt = false;
		if (connectedThread == null) {
			return rslt;
		}
		else if (connectedThread.mmOutStream == null) { 
			return rslt;
		}

		if (transferFile != null) { 
			if ((System.currentTimeMillis() - lastTransferTime) <= 1000) {
				return rslt;
			}
			else {
				cancelTransfer();
			}
		}

		sendAsFileblock(CMD_WantToGet, ID, parameter, null);
		rslt = true;
		return rslt;
	}

	public void cancelTransfer() {
		// Sends CMD_CancelTransfer for the current activeID and activeParam, then closes the file
		// and resets the dialog and batch counters, so getProgress returns -1 afterwards.
		sendCancel();
		if (transferFile != null) {
			try {
				transferFile.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		transferFile = null;
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		numFiles2Transfer = 0;
		numFilesTransferred = 0;
		progressDialog = null;
	}

	public int getProgress() {
		// Returns -1 when no file is open. In a batch, each file contributes 1/numFiles2Transfer:
		// with 4 files, 1 done and half of the second sent, 100 × (1/4 + 0.5/4) = 37.5, truncated
		// to 37.
		int pr;
		if (transferFile == null) { 
			pr = -1;
		}
		else {
			if (numFiles2Transfer > 0) {
				pr = (int) (100.0*((float)numFilesTransferred/(float)numFiles2Transfer + ((float)fileNumBytesTransfered/(float)fileNumBytesToTransfer)/(float)numFiles2Transfer));
			}
			else {
				pr = (int) (100 * fileNumBytesTransfered / fileNumBytesToTransfer);
			}
		}
		return pr;
	}

	public String getLastEnding() {
		return filelastEndung;
	}

	public String getTransferFilename(byte ID, byte param) {
		// Maps a file ID and parameter to a local path. The logo goes to the public Downloads
		// folder, and GDT files from the practice software get a numbered name under
		// files/gdt_rec. Everything else goes to the cache directory as TransferFile plus ID and
		// param in two hex digits each, e.g. ID 11 with param 0 gives TransferFile0b00.
		String filename;

		if (ID == FID_Logo) {
			filename = Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/Logo.jpg";
		}
		else if (ID == FID_GDT_PVS2BLO) {
			// mkdirs ensures the directory exists before the name is checked and the file is
			// opened for writing.
			String dirname = myActivity.getFilesDir().getAbsolutePath() + "/" 
					+ "gdt_rec/";
			File fDir = new File(dirname);
			fDir.mkdirs();
			filename = dirname + "PVS2BLO";
			String s = ".gdt";
			// Param 0 gives PVS2BLO.gdt; any other value gives PVS2BLO plus param as three decimal
			// digits and no extension, e.g. PVS2BLO005.
			if (param != 0) {
				s = String.format("%03d", param);
			}
			filename = filename + s;
			File f = new File(filename);
			int maxNr = param;
			// If that name exists, the next number is used. With PVS2BLO.gdt (counted as 0) and
			// PVS2BLO001 present, the highest is 1, so the result is PVS2BLO002. Every other entry
			// must end in three decimal digits for Integer.valueOf to parse it.
			if (f.exists()) {
				// hoechste vorhandene Nummer im Verzeichnis suchen
				String[] l = fDir.list();
				maxNr = 0;
				for (int i = 0; i < l.length; i++) {
					int i1;
					String erw = ".gdt";
					if (l[i].endsWith(erw)) {
						i1 = 0;
					}
					else {
						i1 = Integer.valueOf(l[i].substring(l[i].length() - 3));	
					}
					if (i1 > maxNr) {
						maxNr = i1;
					}
				}
				maxNr = maxNr + 1;
			}

			filename = dirname + "PVS2BLO";
			// maxNr is 0 only when param is 0 and no file of that name exists, which keeps the
			// plain .gdt name.
			if (maxNr == 0) {
				filename = filename + ".gdt";
			}
			else {
				filename = filename + String.format("%03d", maxNr);
			}
		}
		else {
			filename = String.format(Locale.US,"%s/TransferFile%02x%02x", myActivity.getCacheDir(), ID, param);
		}

		return filename;
	}

	private boolean copyFileForSending(byte ID, byte param) {
		String srcFilename = "";//derzeit immer leerer String
		int resID = 0;
		if (ID == FID_Logo || ID == FID_Foto
				|| ID == FID_Slide || ((ID >= FID_ImageMin) && (ID <= FID_ImageMax))
				|| resID != 0 || !srcFilename.isEmpty()) {
			// derzeit keine Quelle zum Kopieren vorhanden
		}
		return false;
	}

	/**
	 * The cancel frame goes through the delayed sender, so it leaves after the next 100 ms text
	 * pause. An existing dialog is closed and the batch counters cleared.
	 */
	private void sendCancel() {
		sendAsFileblock(CMD_CancelTransfer, activeID, activeParam, null);
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
			numFiles2Transfer = 0;
			numFilesTransferred = 0;
		}
	}

	/**
	 * Decodes one ASCII hex digit: bytes up to '9' as digits, up to 'F' as upper case, the rest as
	 * lower case, e.g. 'c' gives 12. Other characters are not checked.
	 */
	private int valFromHexNibble(byte hex) {
		int rslt;
		if (hex <= '9') { 
			rslt = (hex - '0');
		}
		else if (hex <= 'F') {
			rslt = (hex - 'A' + 10);
		}
		else { 
			rslt = (hex - 'a' + 10);
		}
		return rslt;
	}

	private int valFromHexByte(byte hiNibble, byte loNibble) {
		int iRslt = 16 * valFromHexNibble(hiNibble) + valFromHexNibble(loNibble);
		return iRslt;
	}

	/**
	 * Reads len hex digits, most significant first; e.g. '0','0','0','1','2','c' gives 300. The
	 * 16-digit timestamp goes through the long variant below.
	 */
	private int valFromHexBuffer(byte[] hex, int startOffset, int len) {
		int i, rslt;
		rslt = 0;
		for (i = 0; i < len; i++) {
			rslt = 16 * rslt + valFromHexNibble(hex[startOffset + i]);
		}
		return rslt;
	}

	private long lValFromHexBuffer(byte[] hex, int startOffset, int len) {
		int i;
		long lRslt;
		lRslt = 0;
		for (i = 0; i < len; i++) {
			lRslt = 16 * lRslt + valFromHexNibble(hex[startOffset + i]);
		}
		return lRslt;
	}

	/**
	 * Writes val as exactly len lowercase hex digits, filling from the right, so 300 with len 6
	 * becomes "00012c"; higher digits that do not fit are dropped.
	 */
	private void valToHexBuffer(int val, byte[] hex, int startOffset, int len) {
		int i;
		for (i = len - 1; i >= 0; i--) {
			hex[startOffset + i] = hexbyte[val % 16];
			val = val / 16;
		}
	}

	/**
	 * Writes a 4-byte frame straight to the stream, bypassing the delay thread: SOH, length "01"
	 * and the error code in the command position. A receiving InterpreteFiletransferbuffer passes
	 * the length check but matches no case for these codes, so it ignores them.
	 */
	private void sendFileErr(byte error) {
		byte[] errMsg = new byte[4]; 
		errMsg[0] = 0x01; // SOH
		errMsg[1] = '0'; // Len hi Nibble
		errMsg[2] = '1'; // Len lo Nibble
		errMsg[3] = error; 
		try {
			connectedThread.mmOutStream.write(errMsg);
		} catch (IOException e) {
			e.printStackTrace();
		} 
	}

	/**
	 * Sends the block that starts at fileNumBytesTransfered as 6 hex digits of block index, 6 of
	 * block count and up to 224 file bytes, then advances the counter. When the counter reaches
	 * the file size, it closes the file and posts MESSAGE_FILESEND_COMPLETE right after queuing
	 * the last block, without waiting for the peer. In a batch it then starts the next queued
	 * file.
	 */
	private void sendNextFileblock() {
		int bytesToRead; 
		long lBytesToRead; 
		try {
			lBytesToRead = fileNumBytesToTransfer - fileNumBytesTransfered;

			if (lBytesToRead > MAXBLOCKSIZE) {
				lBytesToRead = MAXBLOCKSIZE;
			}
			bytesToRead = (int) lBytesToRead;
			byte[] dataBuffer = new byte[bytesToRead + 12];

			// The index is derived from the byte counter, e.g. 448 / 224 gives block 2.
			valToHexBuffer((int) (fileNumBytesTransfered / MAXBLOCKSIZE), dataBuffer, 0, 6);
			valToHexBuffer((int) fileNumBlocksToTransfer, dataBuffer, 6, 6);

			transferFile.read(dataBuffer, 12, bytesToRead); 
			Log.i("bt-Transferfile",String.format(Locale.US,"Block %d / %d",fileNumBytesTransfered/MAXBLOCKSIZE,fileNumBlocksToTransfer));

			sendAsFileblock(CMD_DataPack, activeID, activeParam, dataBuffer);

			fileNumBytesTransfered += bytesToRead;
			if (progressDialog != null) {
				int aktProgress = getProgress();
				if (progress != aktProgress) { 
					progressDialog.setProgress(aktProgress);
					progress = aktProgress;
				}               
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Done once the counter equals the file size; for a 500-byte file that happens after the
		// third block adds its 52 bytes.
		if (fileNumBytesTransfered == fileNumBytesToTransfer) {
			Log.i("bt-Transferfile",getTransferFilename(activeID, activeParam)+" fertig.");
			try {
				transferFile.close();
			} catch (IOException e) { 
			}
			transferFile = null;
			Message msg = mainHandler.obtainMessage(MESSAGE_FILESEND_COMPLETE);
			msg.arg1 = activeID;
			msg.arg2 = activeParam;
			msg.sendToTarget();
			numFilesTransferred++;
			// transferFile is already null here, so sendFile starts the next file without
			// cancelling anything.
			if (numFilesTransferred < numFiles2Transfer) {
				sendFile(transferFID.poll(), transferParam.poll(), transferFilename.poll(), (ProgressDialog) progressDialog);
			}
			else {
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
					numFiles2Transfer = 0;
					numFilesTransferred = 0;
				}
			}
		}
	}

	private void recNextFileblock(byte[] recbuf) {
		// The length field is the data length plus 15 (command, ID, param and 12 index digits). So
		// the last block of a 500-byte file arrives with "43" = 67 and carries 52 bytes.
		int recedBlockLen = valFromHexBuffer(recbuf, 1, 2) - 15; 
		int recedBlockIndex = valFromHexBuffer(recbuf, 6, 6); 
		int recedBlockNum = valFromHexBuffer(recbuf, 12, 6); 

		// The block count must match the announcement and the index must lie inside it; otherwise
		// CMD_DataPack_ERR asks for a re-send.
		if ((recedBlockNum != fileNumBlocksToTransfer) || (recedBlockIndex < 0) || (recedBlockIndex >= recedBlockNum)) {
			sendAsFileblock(CMD_DataPack_ERR, activeID, activeParam, null);
			return;
		}

		// Each block is written at index × 224, so a repeated block overwrites its own place:
		// block 2 lands at 448, and 448 + 52 ≤ 500 passes the size check. Data starts at frame
		// byte 18, so 18 + length must fit in the buffer.
		long blockOffset = (long) recedBlockIndex * MAXBLOCKSIZE;
		if ((recedBlockLen < 0) || (recedBlockLen > MAXBLOCKSIZE)
				|| (18 + recedBlockLen > recbuf.length)
				|| (blockOffset + recedBlockLen > fileNumBytesToTransfer)) {
			sendAsFileblock(CMD_DataPack_ERR, activeID, activeParam, null);
			return;
		}

		try {
			transferFile.seek(blockOffset);
			transferFile.write(recbuf, 18, recedBlockLen);
		} catch (IOException e1) {
			e1.printStackTrace();
			sendAsFileblock(CMD_DataPack_ERR, activeID, activeParam, null);
			return;
		}

		// The transfer ends when the block with the last index arrives, whether or not every
		// earlier block was stored. That block gets no CMD_DataPack_OK; instead the file takes the
		// announced timestamp and mainHandler gets MESSAGE_FILEREC_COMPLETE.
		if (recedBlockIndex + 1 == fileNumBlocksToTransfer) {
			try {
				transferFile.close();
			} catch (IOException e) { 
			}
			transferFile = null;

			File f = new File(getTransferFilename(activeID, activeParam));
			f.setLastModified(fileLastModified);
			Message msg = mainHandler.obtainMessage(MESSAGE_FILEREC_COMPLETE);
			msg.arg1 = activeID;
			msg.arg2 = activeParam;
			msg.sendToTarget();
		}
		else {
			sendAsFileblock(CMD_DataPack_OK, activeID, activeParam, null);
		}
	}

	private void InterpreteFiletransferbuffer(byte[] buffer, int len) {
		// Handles one SOH frame as delivered by a single socket read; the two hex digits after SOH
		// must equal the byte count minus 3, else ERR_Len goes back. The command then drives both
		// roles: receiver on CMD_WantToSend and CMD_DataPack, sender on CMD_OkToSend,
		// CMD_DataPack_OK and CMD_DataPack_ERR. Unknown commands are ignored.
		int fileblocklen = valFromHexByte(buffer[1], buffer[2]); // wie viel Daten im Header
		if ((fileblocklen + 3) != len) {
			sendFileErr(ERR_Len);
			return;
		}
		byte recedCmd = (buffer[3]);
		byte recedID = (buffer[4]);
		byte recedParam = (buffer[5]);

		switch (recedCmd) {
		case CMD_WantToGet:
			// A peer request is refused with ERR_Busy while any file is open.
			if (transferFile != null) {
				sendFileErr(ERR_Busy);
			}
			else {
				if (copyFileForSending(recedID, recedParam)) {
					sendFile(recedID, recedParam, getTransferFilename(recedID, recedParam)); 
				}
				else {
					sendFileErr(ERR_unknown);
				}
			}
			break;

		case CMD_WantToSend:
			if (transferFile != null) {
				sendFileErr(ERR_Busy);
				break;
			}
			activeID = recedID;
			activeParam = recedParam; 
			// Size comes from the 8 digits at offset 6, then the block count is rounded up the
			// same way the sender computed it.
			fileNumBytesToTransfer = valFromHexBuffer(buffer, 6, 8); 
			fileNumBlocksToTransfer = fileNumBytesToTransfer / MAXBLOCKSIZE;
			if (fileNumBytesToTransfer % MAXBLOCKSIZE != 0) {
				fileNumBlocksToTransfer++;
			}
			fileNumBytesTransfered = 0;

			// A size-only announcement has length 11 (8 digits plus command, ID and param); longer
			// ones carry the 16-digit time at offset 14 and the ending at offsets 30 to 32.
			if (fileblocklen > 11) { // Header enthaelt lastModified und Endung
				fileLastModified = lValFromHexBuffer(buffer, 14, 16);
				filelastEndung = String.format(Locale.US,"%c%c%c", buffer[30], buffer[31], buffer[32]);
			}
			else {
				fileLastModified = System.currentTimeMillis(); 
				filelastEndung = ""; 
			}
			try {
				transferFile = new RandomAccessFile(getTransferFilename(activeID, activeParam), "rw");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				sendFileErr(ERR_unknown);
				transferFile = null; 
				break;
			}
			// CMD_OkToSend lets the peer start with block 0.
			sendAsFileblock(CMD_OkToSend, activeID, activeParam, null);
			break;

		case CMD_CancelTransfer:
			if (bLogTraffic) {
				Log.i("Bluetooth Filetransfer","Cancel received");
			}
			// A cancel from the peer only closes the file; nothing is sent back and mainHandler is
			// not told.
			if (transferFile != null) {
				try {
					transferFile.close();
				} catch (IOException e) {
				} 
			}
			transferFile = null;
			break;
		case CMD_DataPack:
			if (bLogTraffic) {
				Log.i("Bluetooth Filetransfer","Datapack received");
			}
			// Data is accepted only for the open transfer with the same ID and parameter; anything
			// else gets ERR_Cmd.
			if (transferFile == null || activeID != recedID || activeParam != recedParam) {
				sendFileErr(ERR_Cmd);
			}
			else {
				recNextFileblock(buffer);
			}
			break;

		case CMD_DataPack_OK:
			if (bLogTraffic) {
				Log.i("Bluetooth Filetransfer","Datapack OK received");
			}
			if (transferFile == null || activeID != recedID || activeParam != recedParam) {
				sendFileErr(ERR_Cmd);
			}
			else {
				sendNextFileblock();
			}
			break;

		case CMD_DataPack_ERR: // last block corrupt, re-try first
			if (bLogTraffic) {
				Log.e("Bluetooth Filetransfer","Datapack ERROR received");
			}
			// An error reply that matches no open transfer is ignored.
			if ((transferFile != null) && (activeID == recedID) && (activeParam == recedParam)) {
				fileSendeversuch++;
				// The third error for this file aborts. With a dialog in use, the user sees an
				// error through MESSAGE.SHOW_ERROR, and cancelTransfer informs the peer.
				if (fileSendeversuch == 3) {
					if (progressDialog != null) {
						Message msg = mainHandler.obtainMessage(MESSAGE.SHOW_ERROR);
						Bundle bundle = new Bundle();
						bundle.putCharSequence("title",myActivity.getResources().getText(R.string.error));
						bundle.putCharSequence("message",myActivity.getResources().getText(R.string.transfer_error));
						msg.setData(bundle);
						msg.sendToTarget();
					}					
					cancelTransfer();
				} 
				else {
					// Rounds the counter down to the start of the last sent block: after three
					// full blocks, 672 becomes 671, 671 / 224 = 2, 2 × 224 = 448, so block index 2
					// is sent again.
					fileNumBytesTransfered -= 1;
					fileNumBytesTransfered /= MAXBLOCKSIZE;
					fileNumBytesTransfered *= MAXBLOCKSIZE;
					sendNextFileblock();
				}
			}
			break;

		case CMD_OkToSend:
			// Only the first CMD_OkToSend of a transfer starts sending, since the byte counter
			// must still be 0.
			if ((transferFile == null) || (fileNumBytesTransfered != 0) || (activeID != recedID) || (activeParam != recedParam)) {
				sendFileErr(ERR_Cmd); 
			}
			else {
				fileSendeversuch = 0;
				sendNextFileblock();
			}
			break;

		default:
			break;
		}
	}
	///////////////////////////////////////////////////

	private class CustomHandler extends Handler {

		CustomHandler(Bluetooth obj) {
			// empty
		}

		// Methods //
		@Override 
		public void handleMessage(Message msg) {
			// Runs on the Looper thread and turns worker-thread results into the next step. A lost
			// input stream or failed connect restarts a ConnectThread for mDevice, and an accepted
			// connection replaces the ConnectedThread. Text and state notices are forwarded to
			// mainHandler without payload.
			switch (msg.what) {

			case MESSAGE_NO_INSTREAM:
				MainActivity.setBtInfo(myActivity, INFO.NotOK, null);
				if (bLogTraffic) {
					Log.i("Bluetooth","MESSAGE_NO_INSTREAM");
				}
				// bMustStop is true while a stop method is shutting threads down, so their last
				// messages restart nothing.
				if (!bMustStop) {
					// Der BT-Verbindungsfluss ist abgebrochen.
					// Wir versuchen ihn neu zu oeffnen

					Log.e("BT:", "stop connection L:1298");
					// stopConnect ends any earlier ConnectThread; it also sets bMustStop, which
					// the new thread's run() clears again.
					stopConnect();
					Log.e("BT:", "new connection L:1300");
					connectThread = new ConnectThread(mDevice);
					Log.e("BT:", "start connection L:1302");
					connectThread.start();
				}
				break;

			case MESSAGE_CONNECTION_ACCEPTED:
				MainActivity.setBtInfo(myActivity, INFO.OK, getDeviceName());

				if (bLogTraffic) {
					Log.i("Bluetooth","MESSAGE_CONNECTION_ACCEPTED");
				}
				if (!bMustStop) {
					// The new ConnectedThread picks up mSocket, which ConnectThread stored before
					// posting this message.
					stopConnected();
					connectedThread = new ConnectedThread();
					connectedThread.start();
				}
				break;

			case MESSAGE_CONNECTION_FAILED:
				if (bLogTraffic) {
					Log.i("Bluetooth","MESSAGE_CONNECTION_FAILED");
				}
				if (!bMustStop) {
					// Verbindung nicht moeglich
					stopConnect();// close bluetooth first
					// then try to reconnect
					connectThread = new ConnectThread(mDevice);
					// Retries with the same device as long as connects fail and no stop is in
					// progress.
					connectThread.start();
				}
				break;

			case MESSAGE_RECEIVED_STRING:
				if (mainHandler != null) {
					// Only a notice is forwarded; the receiving side fetches the lines with
					// getString().
					mainHandler.obtainMessage(MESSAGE_RECEIVED_STRING).sendToTarget();
				}
				break;

			case MESSAGE_STATE_CHANGE:
				// Duplicate notices collapse: one is forwarded only if status differs from the
				// last forwarded value.
				if (status != statusLast) {
					if (mainHandler != null) {
						mainHandler.obtainMessage(MESSAGE_STATE_CHANGE).sendToTarget();
					}
					statusLast = status;
				}
				break;
			}
		}
	}

	/**
	 * Thread that switches the bluetooth adapter off and on again.
	 */
	private class OffOnThread extends Thread {
		/**
		 * The bits are set here, on the caller's thread, so reset() and start() see
		 * BT_THREAD_OFFON even before run() begins.
		 */
		public OffOnThread() {
			setStatusBits(BTSTATE_RESETTING);
		}

		@Override
		public void run() {
			long timeEnd;
			setName("bt-reset");

			if (mAdapter != null) {

				// Each phase waits at most 3 s, polling every 100 ms, and ends early once the
				// adapter reports the target state or bMustStop is set.
				timeEnd = System.currentTimeMillis() + 3000;
				mAdapter.disable();
				while ((System.currentTimeMillis() < timeEnd) && (!bMustStop)) {
					Log.e("WHILE", "1");
					try {
						sleep(100);
					} catch (InterruptedException e) {
					}
					if (mAdapter.getState() == BluetoothAdapter.STATE_OFF && !mAdapter.isEnabled()) {
						break;
					}
				}
				timeEnd = System.currentTimeMillis() + 3000;
				mAdapter.enable();
				while ((System.currentTimeMillis() < timeEnd) && (!bMustStop)) {
					Log.e("WHILE", "2");
					try {
						sleep(100);
					} catch (InterruptedException e) {
					}
					if (mAdapter.getState() == BluetoothAdapter.STATE_ON && mAdapter.isEnabled()) {
						break;
					}
				}
				// Assigning BTSTATE_INITIALIZED clears every other bit, including BT_THREAD_OFFON,
				// which ends the waits in reset(), start() and stopOffOn(). Without an adapter
				// this assignment is skipped.
				status = BTSTATE_INITIALIZED;
			}
		}
	}

	/**
	 * This thread runs while attempting to make an outgoing connection with a
	 * device. It runs straight through; the connection either succeeds or
	 * fails.
	 */
	private class ConnectThread extends Thread {
		private final BluetoothSocket mmSocket;
		private final BluetoothDevice mmDevice;

		/**
		 * The socket is created up front, so cancel() can close it from another thread and break
		 * off the blocking connect().
		 */
		public ConnectThread(BluetoothDevice device) {
			setName("bt-connect");
			BluetoothSocket tmp = null;
			mmDevice = device;

			try {
				tmp = mmDevice.createRfcommSocketToServiceRecord(MY_UUID_SECURE);
				if (bLogTraffic) {
					Log.i("ConnectThread","Socket OK");
				}
			} catch (IOException e) { 
				Log.i("ConnectThread","CreateSocket failed");
			}
			mmSocket = tmp;
		}

		@Override
		public void run() {
			if (mAdapter!= null) {
				// Always cancel discovery because it will slow down a connection
				if (mAdapter.isDiscovering()) {
					mAdapter.cancelDiscovery();
				}

				// BT_THREAD_CONNECT is set before connect() and cleared on both exits, so
				// stopConnect can wait on it.
				setStatusBits(BT_THREAD_CONNECT); 
				mBTHandler.obtainMessage(MESSAGE_STATE_CHANGE).sendToTarget();
				// Clears the stop flag left by the stopConnect that preceded this thread.
				bMustStop = false;
				// Make a connection to the BluetoothSocket
				try {
					// This is a blocking call and will only return on a
					// successful connection or an exception
					mmSocket.connect();
					if (bLogTraffic) {
						Log.i("ConnectThread","Connected");
					}
				} catch (IOException innerE) {
					if (bLogTraffic) {
						Log.i("ConnectThread","Connect Failed");
					}
					if (bMustStop && bLogTraffic) {
						Log.i("ConnectThread","bMustStop=true");
					}
					// If connect DOES NOT work, close the device and then message back.
					try {
						if (mmSocket.isConnected()) {
							mmSocket.close();
						}
						if (!bMustStop) {
							// Send a failure message back to the Activity
							mBTHandler.obtainMessage(MESSAGE_CONNECTION_FAILED).sendToTarget();
						}
					} catch (IOException e2) {
					}
					clearStatusBits(BT_THREAD_CONNECT);
					return;
				}
				// mSocket must be set before MESSAGE_CONNECTION_ACCEPTED is posted, because the
				// handler builds the ConnectedThread from it.
				mSocket = mmSocket;
				// Send msg to BTHandler
				if (!bMustStop) {
					mBTHandler.obtainMessage(MESSAGE_CONNECTION_ACCEPTED).sendToTarget();
				}
				clearStatusBits(BT_THREAD_CONNECT);
				mBTHandler.obtainMessage(MESSAGE_STATE_CHANGE).sendToTarget();
			}
		}

		public void cancel() {
			try {
				mmSocket.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * This thread runs during a connection with a remote device. It handles all
	 * incoming and outgoing transmissions.
	 */
	private class ConnectedThread extends Thread {
		private final BluetoothSocket mmSocket;
		private final InputStream mmInStream;
		public final OutputStream mmOutStream;
		final int MAX_BUFFER = 16384;
		byte[] receivedBuffer = new byte[MAX_BUFFER]; 
		int bytes = 0; 

		/**
		 * Ring buffer collecting text bytes until CR. Both indices wrap at MAX_BUFFER, and more
		 * than 16384 bytes without a CR overwrite unread ones.
		 */
		byte[] recRingBuf = new byte[MAX_BUFFER]; 
		int iRecRingWrite = 0; 
		int iRecRingRead = 0;
		/**
		 * Complete lines, without CR or LF, wait here for getString().
		 */
		private Queue<String> mRecStr = new LinkedList<String>();

		public ConnectedThread() {
			setName("bt-connected");
			// If getting the streams fails, both stay null, and sendFile, sendFiles and
			// receiveFile refuse to start.
			mmSocket = mSocket;
			InputStream tmpIn = null;
			OutputStream tmpOut = null;

			// Get the input and output streams, using temp objects
			// because member streams are final
			try {
				tmpIn = mmSocket.getInputStream();
				tmpOut = mmSocket.getOutputStream();
			} catch (IOException e) {   
			}

			mmInStream = tmpIn;
			mmOutStream = tmpOut;
		}

		/**
		 * Drops partial and queued lines; run() calls it at the start of a connection, and the
		 * public flush() calls it too.
		 */
		public void flush() {
			iRecRingRead = 0;
			iRecRingWrite = 0;
			mRecStr.clear();
		}

		@Override
		public void run() {
			// Reads the socket until an IOException. A read whose first byte is SOH is handed
			// whole to InterpreteFiletransferbuffer, so a file frame must arrive in a single read.
			// Other reads are split into CR-terminated lines with LF dropped.
			int numRec;
			byte[] bTmp;
			String rec;

			// on this hardware read() blocks; wait for available data instead
			boolean bInstreamReadHangs = Build.HARDWARE.equals("mt6517");

			boolean bError = false;
			setStatusBits(BT_THREAD_CONNECTED); 
			mBTHandler.obtainMessage(MESSAGE_STATE_CHANGE).sendToTarget();

			bMustStop = false;
			flush();

			// Keep listening to the InputStream while connected
			while (!bError) {
				try {
					bytes = 0xffff;
					if (bInstreamReadHangs) {
						while (mmInStream.available() == 0 && (!bMustStop)) {
							try {sleep( 50 ); } catch( InterruptedException e ) {}
						}
					}

					if (!bError) {
						bytes = mmInStream.read(receivedBuffer);// die Anzahl der gelesenen bytes
					}
					if (!bError) {
						if (bytes > receivedBuffer.length) { 
							bError = true;
						}
					}
					if (!bError) {
						// if receivedBuffer[0] is SOH this is a
						// file transfer message
						if (receivedBuffer[0] == SOH) { 
							InterpreteFiletransferbuffer(receivedBuffer, bytes);
						}
						else {
							// only plain input messages for time management
							lastTrafficTime = System.currentTimeMillis();

							// Only plain text counts as traffic for the pause that SendBtDelayed
							// waits for.
							for (int i = 0; i < bytes; i++) {

								if (receivedBuffer[i] == 0x0A) { 
									// line feed is ignored
								} 
								else { 
									if (receivedBuffer[i] == 0x0D) { 
										// The bytes between the read and write indices form the
										// line; the wrap correction handles a line crossing the
										// buffer end, e.g. read 16380 and write 4 give -16376 +
										// 16384 = 8 bytes.
										numRec = iRecRingWrite - iRecRingRead; 
										if (numRec < 0) {
											numRec += MAX_BUFFER;
										}

										bTmp = new byte[numRec];
										for (int j = 0; j < numRec; j++) {
											bTmp[j] = recRingBuf[iRecRingRead];
											iRecRingRead++;
											if (iRecRingRead == MAX_BUFFER) {
												iRecRingRead = 0;
											}
										}

										Charset utf8charset = Charset.forName("UTF-8");
										rec = new String(bTmp, utf8charset); 
										if (bLogTraffic) {
											Log.i("Bt Rec", "\ufffd" + rec + "\ufffd");
										}
										// A line of just "." is answered at once with "." plus
										// CRLF and is not queued.
										if (rec.equals(".")) {
											send(".\r\n");
										}
										else {
											mRecStr.add(rec);
											// message to main thread
											if (mBTHandler != null && (!bMustStop)) {
												mBTHandler.obtainMessage(MESSAGE_RECEIVED_STRING).sendToTarget();
											}
										}
									} 
									else { 
										recRingBuf[iRecRingWrite] = receivedBuffer[i];
										iRecRingWrite++;
										if (iRecRingWrite == MAX_BUFFER) {
											iRecRingWrite = 0;
										}									
									}
								}
							}						
						}
					}
				} catch (IOException e) {
					bError = true;
				}
			}
			// After an error, the handler reconnects unless a stop closed the socket.
			if (!bMustStop) {
				mBTHandler.obtainMessage(MESSAGE_NO_INSTREAM).sendToTarget();
			}
			clearStatusBits(BT_THREAD_CONNECTED);
			mBTHandler.obtainMessage(MESSAGE_STATE_CHANGE).sendToTarget();
		}

		/**
		 * Write to the connected OutStream.
		 * 
		 * @param bytes
		 *            The bytes to write
		 */
		public void write(byte[] bytes) {
			// Logs bytes from 0x14 up as characters and the rest as '.'; a failed write is only
			// logged, and the caller gets no result.
			String s = "";
			if (bLogTraffic) {
				for (int i = 0; i < bytes.length; i++) {
					if (bytes[i] >= 0x14) {
						s = s + (char) bytes[i];
					} else {
						s = s + '.';
					}
				}
			}

			try {
				mmOutStream.write(bytes);
				if (bLogTraffic) {
					Log.i("Bluetooth gesendet", s);
				}

			} catch (IOException e) {
				Log.e("Bluetooth senden", "Fehler");
			}

			// Text refreshes lastTrafficTime, so pending SendBtDelayed frames keep waiting; a
			// frame starting with SOH does not.
			if (bytes[0] != SOH) {
				lastTrafficTime = System.currentTimeMillis();
			}
		}

		public void cancel() {
			try {
				mmSocket.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Values for MainActivity.setBtInfo: OK with the device name on an accepted connection, NotOK
	 * on a lost input stream and HIDE from stop(); the constructor passes 0, the value of Neutral.
	 */
	public class INFO {
		public static final int Neutral = 0;
		public static final int OK = 1;
		public static final int NotOK = -1;
		public static final int HIDE = 666;
	}

	// ////////////////////////////////////////////////////////////////////////
	// PUBLIC FUNCTION
	// ////////////////////////////////////////////////////////////////////////

	
	public void showHiddenProgressdialog(){
		// Shows the dialog that sendFile set up but did not display; does nothing when no dialog
		// is attached.
		if (progressDialog != null){
			progressDialog.show();
			
		}
	}
	
	/**
	 * Needs a non-null adapter; unlike getPairedMACs it neither checks for one nor enables it.
	 */
	public int getPairedCount(){
		Set<BluetoothDevice> pairedDevices = mAdapter.getBondedDevices();
		return pairedDevices.size();
	}
	public String[] getPairedMACs() {

		// Returns the addresses of bonded devices sorted ascending. It returns null when there is
		// no adapter, no bonded device, or the adapter does not come on within 5 s. A disabled
		// adapter is switched on and polled every 100 ms, blocking the caller.
		String[] rslt = null;
		String s;
		int i;

		if (mAdapter == null) {
			// no adapter
		} else {

			if (!mAdapter.isEnabled()) {
				mAdapter.enable();
				long now = System.currentTimeMillis();
				long timeEnd = now + 5000;
				while (!mAdapter.isEnabled()) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
					}
					now = System.currentTimeMillis();
					if (now > timeEnd) {
						return rslt;
					}
				}
			}            
			Set<BluetoothDevice> pairedDevices = mAdapter.getBondedDevices();
			int num = pairedDevices.size(); 

			if (num != 0) {
				rslt = new String[num]; 

				i = 0; 
				for (BluetoothDevice device : pairedDevices) { 
					rslt[i] = String.format(device.getAddress());
					i++;
				}

				// sort array
				if (num > 1) {
					// Exchange sort: each pass moves the smallest remaining string to position i.
					for (i = 0; i < num - 1; i++) {
						int j;
						for (j = num - 1; j > i; j--) {
							if (rslt[i].compareTo(rslt[j]) > 0) {
								// swap
								s = rslt[i];
								rslt[i] = rslt[j];
								rslt[j] = s;
							}
						}
					}
				}
			}
		}
		return rslt;
	}
	
	/**
	 * Returns the whole "name (address)" entry from getPairedDevices that contains mac, or null;
	 * like that method, it may switch the adapter on.
	 */
	String getPairedName(String mac) {
		String[] paired = getPairedDevices();
		if (paired == null) {
			return null;
		}
		else{
			for (int i = 0; i < paired.length; i++) {
				if (paired[i].contains(mac)) {
					return paired[i];
				}
			}
			return null;
		}
	}

	public String getDeviceName(){
		if (mDevice == null) {
			return null;
		}
		else{
			return mDevice.getName();
		}
	}
	String getDeviceMAC(){
		if (mDevice == null) {
			return null;
		}
		else{
			return mDevice.getAddress();
		}
	}
	
	/**
	 * True when the adapter is already off; otherwise the result of the disable request, which
	 * does not wait for the adapter to turn off.
	 */
	public boolean setAdapterOff() {
		if (mAdapter == null) {
			return false;
		} 
		
		if (!mAdapter.isEnabled()) {
			return true;
		}
		
		return mAdapter.disable();
	}

	public int getState() { 
		return status;
	}

	/**
	 * Returns the oldest queued line, or an empty string when none is queued or no connection
	 * thread exists. lastString takes the polled value before that substitution, so it becomes
	 * null when the queue was empty.
	 */
	public String getString() { 
		String rslt = "";

		if (connectedThread != null) {
			rslt = connectedThread.mRecStr.poll();
			lastString = rslt;
			if (rslt == null) {
				rslt = "";
			}
		}
		return rslt;
	}
	public String getLastString(){
		return lastString;
	}
	
	public void flush() {
		if (connectedThread != null) {
			connectedThread.flush();
		}
	}

	/**
	 * Same enabling and sorting as getPairedMACs, but each entry reads "name (address)". Since the
	 * address is part of the entry, an entry can be passed straight to start().
	 */
	public String[] getPairedDevices() {

		String[] rslt = null;
		String s;
		int i;

		if (mAdapter == null) {
			return rslt;
		}

		if (!mAdapter.isEnabled()) {
			mAdapter.enable();
			long now = System.currentTimeMillis();
			long timeEnd = now + 5000;
			while (!mAdapter.isEnabled()) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}
				now = System.currentTimeMillis();
				if (now > timeEnd) {
					return rslt;
				}
			}
		}            
		Set<BluetoothDevice> pairedDevices = mAdapter.getBondedDevices();
		int num = pairedDevices.size(); 

		if (num == 0) {
			return rslt;
		}

		rslt = new String[num]; 

		i = 0; 
		for (BluetoothDevice device : pairedDevices) { 
			rslt[i] = String.format(Locale.US,"%s (%s)", device.getName(),device.getAddress());
			i++;
		}

		// sort array
		if (num > 1) {
			for (i = 0; i < num - 1; i++) {
				int j;
				for (j = num - 1; j > i; j--) {
					if (rslt[i].compareTo(rslt[j]) > 0) {
						// swap
						s = rslt[i];
						rslt[i] = rslt[j];
						rslt[j] = s;
					}
				}
			}
		}        

		return rslt;
	}

	/**
	 * Connects to the bonded device whose address appears in mac. Returns 0 once the ConnectThread
	 * runs; the outcome arrives later through the handler and getState(). It first blocks while an
	 * adapter reset runs, then for up to 5 s to enable the adapter, and stops any existing connect
	 * or connected thread.
	 */
	public int start(String mac) {
		// mac should be checked to have six 2-digit hex-numbers

		if (mAdapter == null) {
			return ERR_NO_ADAPTER;
		}

		if (mac.isEmpty()) {
			return ERR_PARAMETER;
		}

		// No time limit: returns only after OffOnThread.run assigns BTSTATE_INITIALIZED.
		while ((status & BT_THREAD_OFFON) != 0) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
		}

		if (!mAdapter.isEnabled()) {
			mAdapter.enable();
			long now = System.currentTimeMillis();
			long timeEnd = now + 5000;
			while (!mAdapter.isEnabled()) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}
				now = System.currentTimeMillis();
				if (now > timeEnd) {
					return  ERR_ADAPTER_DISABLED;
				}
			}
		}
		if ((status & BT_THREAD_CONNECTED) != 0) {
			stop(); 
		}
		if ((status & BT_THREAD_CONNECT) != 0) {
			stop();
		}

		bMustStop = false; 

		Set<BluetoothDevice> pairedDevices = mAdapter.getBondedDevices();
		int num = pairedDevices.size(); 

		if (num == 0) {
			return ERR_NO_PAIRED_DEVICE;
		}

		// mac only has to contain the address, so both a bare address and a getPairedDevices entry
		// match.
		mDevice = null;

		for (BluetoothDevice device : pairedDevices) { 
			if (mac.contains(device.getAddress())) {
				mDevice = device;
				break;
			}
		}

		if (mDevice == null) {
			return ERR_NO_DEVICE;
		}

		flush();
		connectThread = new ConnectThread(mDevice);
		connectThread.start();
		return 0;
	}

	/**
	 * Ends the reset, connect and connected threads in that order, each stop method waiting until
	 * its thread ends or its timeouts run out. Then it posts a state notice and clears bMustStop,
	 * so a later start() or reconnect is not suppressed.
	 */
	public int stop() {
		if (bLogTraffic) {
			Log.i("Bluetooth","stop()");
		}
		MainActivity.setBtInfo(myActivity, INFO.HIDE, null);
		stopOffOn();
		stopConnect();
		stopConnected();
		stopConnect();
		stopConnected();
		
		mBTHandler.obtainMessage(MESSAGE_STATE_CHANGE).sendToTarget();

		// Disconnect
		if (bLogTraffic) {
			Log.i("Bluetooth","Disconnected");
		}
		bMustStop = false;
		return 0;
	}

	/**
	 * Writes text only when status is exactly BTSTATE_CONNECTED, so not during a connect or reset.
	 * Within 100 ms of a file frame, it pushes lastTrafficTime forward, holding back queued file
	 * frames, and sleeps 20 ms before writing. Being synchronized with reset(), it sends nothing
	 * while a reset runs.
	 */
	public synchronized int send(String s) {

		if (status != BTSTATE_CONNECTED) {
			return ERR_NOT_CONNECTED;
		} 

		if (System.currentTimeMillis() - lastTransferTime < DELAY_TIME_RESET) {
			lastTrafficTime = System.currentTimeMillis();
			try {
				Thread.sleep(20); // etwas warten, damit BT einholen kann
			} catch (InterruptedException e) {
			}
		}
		connectedThread.write(s.getBytes());
		return 0;
	}

	public int sendLine(String s) {
		return send(s + "\r\n");
	}

	/**
	 * Stops all threads, then switches the adapter off and on, blocking until OffOnThread has
	 * finished, about 6 s at most.
	 */
	public synchronized int reset() {
		stop();
		offOnThread = new OffOnThread();
		offOnThread.start();
		// wait until off-on has finished
		while ((status & BT_THREAD_OFFON) != 0) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
		}
		return 0;
	}

	/**
	 * Sets bMustStop so both off/on wait loops end early, then waits without a time limit for the
	 * reset bit to clear.
	 */
	private void stopOffOn() {
		if ((status & BT_THREAD_OFFON) != 0) {
			if (offOnThread != null) {
				bMustStop = true;
				// wait until off-on has finished
				while ((status & BT_THREAD_OFFON) != 0) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
					}
				}
			}
		}
	}

	/**
	 * Closes the socket, which makes a blocking connect() throw, then waits up to 1 s for the
	 * thread to end and clear BT_THREAD_CONNECT. If it has not, the thread is interrupted and
	 * given another second. The bit and the reference are cleared in every case, so a thread still
	 * running after 2 s is left behind.
	 */
	private void stopConnect() {
		long startTime;
		long endTime;

		boolean b;
		if (connectThread != null) {
			bMustStop = true;
			connectThread.cancel();

			startTime = System.currentTimeMillis();
			endTime = startTime + 1000;

			b = false;
			if (connectThread.isAlive()) {
				b = true;
			}
			if ((status & BT_THREAD_CONNECT) != 0) {
				b = true;
			}

			while ((System.currentTimeMillis() < endTime) && b) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				b = false;
				if (connectThread.isAlive()) {
					b = true;
				}
				if ((status & BT_THREAD_CONNECT) != 0) {
					b = true;
				}
			}
			if (b) {
				Log.e("Bluetooth stop():", "status still BT_THREAD_CONNECT");
				connectThread.interrupt();

				endTime = System.currentTimeMillis() + 1000;
				b = false;
				if (connectThread.isAlive()) {
					b = true;
				}
				if ((status & BT_THREAD_CONNECT) != 0) {
					b = true;
				}

				while ((System.currentTimeMillis() < endTime) && b) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					b = false;
					if (connectThread.isAlive()) {
						b = true;
					}
					if ((status & BT_THREAD_CONNECT) != 0) {
						b = true;
					}
				}
			}
			clearStatusBits(BT_THREAD_CONNECT);
			connectThread = null;
		}
	}

	/**
	 * Same procedure as stopConnect with 5 s per phase; closing the socket makes the blocking read
	 * in ConnectedThread.run throw and leave its loop.
	 */
	private void stopConnected() {
		long startTime;
		long endTime;

		boolean b;
		if (connectedThread != null) {
			bMustStop = true;
			connectedThread.cancel();
			startTime = System.currentTimeMillis();
			endTime = startTime + 5000;

			b = false;
			if (connectedThread.isAlive()) {
				b = true;
			}
			if ((status & BT_THREAD_CONNECTED) != 0) {
				b = true;
			}

			while (b && (System.currentTimeMillis() < endTime)) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				b = false;
				if (connectedThread.isAlive()) {
					b = true;
				}
				if ((status & BT_THREAD_CONNECTED) != 0) {
					b = true;
				}
			}
			if (b) {
				Log.e("Bluetooth stop():", "status still BT_THREAD_CONNECTED");
				connectedThread.interrupt();

				endTime = System.currentTimeMillis() + 5000;
				b = false;
				if (connectedThread.isAlive()) {
					b = true;
				}
				if ((status & BT_THREAD_CONNECTED) != 0) {
					b = true;
				}

				while (b && (System.currentTimeMillis() < endTime)) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					b = false;
					if (connectedThread.isAlive()) {
						b = true;
					}
					if ((status & BT_THREAD_CONNECTED) != 0) {
						b = true;
					}
				}
			}

			clearStatusBits(BT_THREAD_CONNECTED);
			connectedThread = null;
		}
	}

	public String getName() {
		return mAdapter.getName();		
	}
	

	/**
	 * One thread per frame: it polls every 25 ms until waitTime ms have passed since the last text
	 * traffic, then writes the frame directly to the current output stream and records
	 * lastTransferTime. Without a connection the frame is dropped silently.
	 */
	class SendBtDelayed extends Thread {
		byte[] bytes2Send = null;
		int waitTime = 100;
		boolean bSent = false;

		@Override
		public void run() {
			setName("SendBtDelayed");

			if (bytes2Send == null || bytes2Send.length == 0) {
				return;
			}

			while (System.currentTimeMillis() - lastTrafficTime < waitTime) {
				try {
					sleep(25);
				} catch (InterruptedException e) {
				}
			}


			if ((connectedThread != null) && (connectedThread.mmOutStream != null)) {
				try {
					connectedThread.mmOutStream.write(bytes2Send);
				} catch (IOException e) {
					e.printStackTrace();
					return; 
				}
				lastTransferTime = System.currentTimeMillis();
				bSent = true;
			}
		}
	}	
}
