/*
 * Abstract activity base that sends images to a device through the project's Bluetooth class. On
 * each resume it builds a Handler, connects to the address read from last_connection.file and
 * starts a thread that sends "C?" once the link reports connected. When the handler gets message
 * 4003 it looks in bt.getString() for a resolution and stores it in resX and resY. sendImg crops
 * and scales an image to that resolution, saves it as a private JPEG and passes it with currentFID
 * and currParam to bt.sendFile, under a progress dialog whose button cancels the transfer. Message
 * 3003 calls the subclass's handleFileSendComplete, and onPause stops the thread and the
 * connection.
 */
package com.garretro.phorcontrol;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedList;

@SuppressLint("NewApi")
public abstract class Share extends Activity
{
	Bitmap bmp1;
	Bitmap bmp2;
	Bluetooth bt;
	Handler h;
	ImageView iv;
	ProgressDialog pgrdlg;
	float txtSize;

	/**
	 * Both stay -1 until a device reply supplies them; while either is -1, resizeBmp returns the
	 * path unchanged.
	 */
	int resX = -1;
	int resY = -1;
	byte currentFID = 0;

	/**
	 * sendImg narrows this to a byte, so only the low 8 bits are sent: 200 becomes -56.
	 */
	int currParam = 0;
	String[] mImageFilenames;
	File[] mImageFiles;
	
	class ViewToParamLinker  {
		View v;
		byte param, fid;
		ViewToParamLinker(View V, byte Param, byte FID) { v = V; param = Param; fid = FID; }
	}

	abstract void handleFileSendComplete();
	
	/**
	 * Made on each resume. Polls every 50 ms until bt reports state 5, then sends "C?" once and
	 * ends; a pause interrupts it.
	 */
	Thread getInfoThread;

	/**
	 * A new Thread is built on every resume because a Thread object can be started only once; an
	 * interrupt during the sleep ends it.
	 */
	private Thread createInfoThread()
	{
		return new Thread()
		{
			public void run()
			{
				while(true)
				{
					try
					{
						Thread.sleep(50);
						if(bt.getState() == Bluetooth.BTSTATE_CONNECTED)
						{
							bt.sendLine("C?");
							break;
						}
					} catch (InterruptedException e) { e.printStackTrace(); return; }
				}  
			}
		};
	}
	
	/**
	 * Reads only the image header; BitmapFactory leaves the size at -1 when the file cannot be
	 * decoded, and that case counts as not wide.
	 */
	boolean isBreitbild(String filename)
	{
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		opts.inScaled = false;
    	opts.inMutable = true;
		BitmapFactory.decodeFile(filename, opts);
		if(opts.outHeight < 0)
			return false;
		return isBreitbild(opts.outWidth, opts.outHeight);
	}

	boolean isBreitbild(Bitmap bmp)
	{
		return isBreitbild(bmp.getWidth(), bmp.getHeight());
	}
	
	/**
	 * Wide means more than twice as wide as high: 1000x400 is wide (800 < 1000), while 800x400 is
	 * not.
	 */
	boolean isBreitbild(int width, int height)
	{
		if(height * 2 < width)
			return true;
		else
			return false;
	}

	/**
	 * Accepts only ASCII digits; an empty string counts as numeric.
	 */
	boolean isNumeric(String s)
	{
		for(int i = 0; i < s.length(); i++)
			if(s.charAt(i) < '0' || s.charAt(i) > '9')
			{
				return false;
			}
		return true;
	}

	/**
	 * Returns the original path when the resolution is unknown or the image fits within resX by
	 * resY, and null when decoding or scaling fails. Otherwise it returns the path of
	 * bmpScaled.jpg in the app's files directory, which each call overwrites; if saving fails, the
	 * original path comes back.
	 */
	String resizeBmp(String path)
	{
		String retPath = new String(path);

		if(resX == -1 || resY == -1)
			return retPath;
		
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		opts.inScaled = false;
    	opts.inMutable = true;
		Bitmap mBitmap;
		BitmapFactory.decodeFile(path, opts);
		if(opts.outHeight != 0 || opts.outWidth !=0)
		{
			if(opts.outWidth > resX || opts.outHeight > resY)
			{
				// Create a bitmap in the largest size which is to be sent
				mBitmap = Bitmap.createBitmap(resX, resY, Bitmap.Config.ARGB_8888);

				// Load full image
				BitmapFactory.Options opts1 = new BitmapFactory.Options();
				Bitmap bmp = BitmapFactory.decodeFile(path, opts1);

				// Could load image?
				if(bmp == null)
					return null;

				Bitmap bmpAusschnitt = null;
				Bitmap bmpScaled = null;

				if(opts1.outWidth == resX && opts1.outHeight == resY)
				{
					bmpScaled = bmp;
				}
				else
				{
					// Crops the centre to the target aspect ratio before scaling, so the picture
					// is not distorted. Example for 320x240 (ratio 1.333): a 1000x1000 image keeps
					// h = 750 rows starting at row 125, and a 2000x1000 image keeps w = 1333
					// columns starting at column 333.
					float vSoll = (float)resX / (float)resY, vIst = (float)opts1.outWidth / (float)opts1.outHeight;

					if(vSoll>vIst)
					{ // More high as needed
						int h = (int) ((float) opts1.outWidth / vSoll);
						bmpAusschnitt = Bitmap.createBitmap(bmp, 0, (opts1.outHeight - h) / 2, opts1.outWidth, h);
					}
					else if(vIst>vSoll)
					{ // More wide as needed
						int w = (int) ((float) opts1.outHeight * vSoll);
						bmpAusschnitt = Bitmap.createBitmap(bmp, (opts1.outWidth - w) / 2, 0, w, opts1.outHeight);
					}
					else
						bmpAusschnitt = bmp;

					// Resize bitmap
					bmpScaled = Bitmap.createScaledBitmap(bmpAusschnitt, resX, resY, false);
					
					// Could create scaled bitmap?
					if(bmpScaled == null)
						return null;
				}

				try 
				{
					// save bitmap to file
					FileOutputStream fos;
					fos = openFileOutput("bmpScaled.jpg", Context.MODE_PRIVATE);
					bmpScaled.compress(Bitmap.CompressFormat.JPEG, 90, fos);
					fos.close();
					retPath = getFilesDir() + "/bmpScaled.jpg";
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				// Clean memory
				mBitmap.recycle();
				if(bmpAusschnitt != null && !bmpAusschnitt.isRecycled())
					bmpAusschnitt.recycle();
				if(bmpScaled != null && !bmpScaled.isRecycled())
					bmpScaled.recycle();
				if(bmp != null && !bmp.isRecycled())
					bmp.recycle();
			}
		}
		return retPath;
	}
		
	/**
	 * Builds a fresh dialog that back presses and outside touches cannot close; its button calls
	 * bt.cancelTransfer and dismisses whatever dialog pgrdlg holds at click time.
	 */
	ProgressDialog getProgressDialog(String filePath)
	{
		pgrdlg = new ProgressDialog(this);
		pgrdlg.setMax(100);
		pgrdlg.setProgress(0);
		pgrdlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pgrdlg.setCancelable(false);
		pgrdlg.setIndeterminate(false);
		pgrdlg.setCanceledOnTouchOutside(false);
		pgrdlg.setButton(ProgressDialog.BUTTON_NEUTRAL, getResources().getString(R.string.cancel), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				bt.cancelTransfer();
				pgrdlg.dismiss();
			}
		});
		pgrdlg.setTitle(String.format("Transfer File"));
		pgrdlg.setMessage(Html.fromHtml("Send file:<br> <i> " + filePath + "</i>"));
		return pgrdlg;
	}
	
	boolean sendImg(String filePath)
	{
		ProgressDialog pgrdlg = getProgressDialog(filePath);
		byte bNo = (byte) currParam;
		// The dialog is made before resizing; getProgressDialog always returns a new dialog, so
		// the first branch is the one taken.
		filePath = resizeBmp(filePath);
		if(pgrdlg != null)
			 return (bt.sendFile(currentFID, bNo, filePath, pgrdlg));
		 else
			 return (bt.sendFile(currentFID, bNo, filePath));
	}
	
	@Override protected void onCreate(Bundle savedInstanceState) { super.onCreate(savedInstanceState); }
	
	@Override
	protected void onResume()
	{
		super.onResume();
		txtSize=Common.getRefDimVal();
		
		// The handler must exist before Bluetooth is built, since it is passed to the constructor,
		// and bt must exist before the info thread polls it.
		h = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				switch(msg.what)
				{
				case 3003:
					handleFileSendComplete();
					break;
				case 4003:
					String rec = bt.getString();
					if(rec != null)
					{
						int pos = -1;
						while(true)
						{
							// look for 'P' followed by eight digits (resolution X and Y)
							pos = rec.indexOf('P', pos + 1);
							if(pos == -1 || rec.length() > pos + 8 && isNumeric(rec.substring(pos + 1, pos + 1 + 8)))
							{
								break;
							}
						}
						if(pos != -1)
						{
							resX = Common.atoi(rec.substring(pos + 1, pos + 1 + 4));
							resY = Common.atoi(rec.substring(pos + 1 + 4, pos + 1 + 8));
						}
					}
					break;
				default:
					break;
				}
			}
		};

		bt = new Bluetooth(this, h);

		bt.start(LoadLastMacAddress());
		getInfoThread = createInfoThread();
		getInfoThread.start();
		
		pgrdlg = new ProgressDialog(this);
		pgrdlg.setMax(100);
		pgrdlg.setProgress(0);
		pgrdlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pgrdlg.setCancelable(false);
		pgrdlg.setIndeterminate(false);
		pgrdlg.setCanceledOnTouchOutside(false);
		pgrdlg.setButton(ProgressDialog.BUTTON_NEUTRAL, getResources().getString(R.string.cancel), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				bt.cancelTransfer();
				pgrdlg.dismiss();
			}
		});
	}

	/**
	 * Returns the file's last line. A missing file gives "first", and an empty file gives the
	 * placeholder the loop starts with, since that value is stored before the first readLine
	 * returns null.
	 */
	String LoadLastMacAddress()
	{
		String lastMacLine = "first";
		try
		{
			InputStream instream = openFileInput("last_connection.file");
			if(instream != null)
			{
				// prepare the file for reading
				InputStreamReader inputreader = new InputStreamReader(instream);
				BufferedReader buffreader = new BufferedReader(inputreader);

				String line = "00:00:00:00:00:00";
				// read every line of the file into the line-variable, on line at the time
				while(line != null)
				{
					lastMacLine = line;
					try
					{
						line = buffreader.readLine();
					}
					catch(IOException e)
					{
						e.printStackTrace();
					}
				}
			}
			instream.close();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		return lastMacLine;
	}

	/**
	 * Scales through a matrix to exactly newWidth by newHeight (640x480 to 320x240 uses factors
	 * 0.5 and 0.5) and recycles bm, so callers must not use the source afterwards.
	 */
	public static Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight)
	{
		int width = bm.getWidth();
	    int height = bm.getHeight();
	    float scaleWidth = ((float) newWidth) / width;
	    float scaleHeight = ((float) newHeight) / height;
	    // create a matrix for the manipulation
	    Matrix matrix = new Matrix();
	    // resize the bit map
	    matrix.postScale(scaleWidth, scaleHeight);
	    // recreate the new Bitmap
	    Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
	    bm.recycle();
	    return resizedBitmap;
	}
	
	LinkedList<ViewToParamLinker> listVPL = new LinkedList<ViewToParamLinker>();
	
	/**
	 * Matches by reference and returns the first entry for v, or null.
	 */
	ViewToParamLinker getParam(View v)
	{
		for(ViewToParamLinker vpl : listVPL)
			if(vpl.v == v)
				return vpl;
		return null;
	}
	
	@SuppressLint("NewApi")
	@Override protected void onPause()
	{
		// Interrupting stops the info thread if it is still waiting for a connection.
		getInfoThread.interrupt();
		if(bt != null)
			bt.stop();
		if(Build.HARDWARE.equals("sc8830"))
			bt.setAdapterOff();
		super.onPause();
	}

	/**
	 * Shrinks img to 320x240, which recycles img, and writes a quality-80 JPEG named from the
	 * zero-padded FID and param: FID 12 and param 3 give 00012_003. Both the success path and the
	 * exception path return 0.
	 */
	int saveBtnImgTo(int FID, int param, Bitmap img)
	{
		Bitmap bmp = getResizedBitmap(img, 320, 240);				// Kleine Grafik
		FileOutputStream out = null;

		try
		{
			out = new FileOutputStream(getFilesDir()+"/"+String.format("%05d_%03d", FID, param));
			bmp.compress(Bitmap.CompressFormat.JPEG, 80, out); 
			return 0;		// success
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(out != null)
				try {out.close();} catch (IOException e) { e.printStackTrace(); }
		}
		return 0;
	}
}
