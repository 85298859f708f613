/*
 * Sends one image that was shared into the app to a slot on the device. onResume calls
 * getIsStereo, which reads the ACTION_SEND stream into filePath and yourSelectedImage. It then
 * lists slot buttons: for ordinary images the logo slot 21 plus fid 22, and for isBreitbild images
 * fid 23, with params 0 to 4. A click stores the button's fid and param in currentFID and
 * currParam, and sendNext starts the transfer and shows pgrdlg. handleFileSendComplete then saves
 * the image for that slot and returns to MainActivity, so it depends on the values the click set.
 */
package com.garretro.phorcontrol;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;

public class ShareFoto extends Share {
	int i = 0;
	String filePath;
	boolean bIsStereo;
	Runnable r;
	Bitmap yourSelectedImage;

	/**
	 * Only an ACTION_SEND intent with an EXTRA_STREAM is read. Its URI is resolved to a file path
	 * through the MediaStore DATA column and decoded. filePath and yourSelectedImage are set as
	 * side effects, and the result is isBreitbild of that bitmap. For any other intent, or a URI
	 * that yields no path row, this returns false and leaves both fields untouched.
	 */
	boolean getIsStereo() {
		boolean ret = false;
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();

		String action = intent.getAction();

		if (Intent.ACTION_SEND.equals(action) && bundle.containsKey(Intent.EXTRA_STREAM)) {
			Uri selectedImage = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);

			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null,
							null);
			if (cursor != null) {
				try {
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					if (columnIndex >= 0 && cursor.moveToFirst()) {
						filePath = cursor.getString(columnIndex);

						yourSelectedImage = BitmapFactory.decodeFile(filePath);
						ret = isBreitbild(yourSelectedImage);
					}
				} finally {
					cursor.close();
				}
			}
		}
		return ret;
	}

	/**
	 * Builds the file name from the slot, with FID padded to five digits and param to three, so
	 * FID 22 with param 3 becomes 00022_003 in the app's private files directory. Returns false
	 * only when that file is missing, and generateEntry then falls back to the bundled drawable.
	 */
	@SuppressLint("DefaultLocale")
	boolean loadImage(
			ImageButton ib, 
			int FID, 
			int param) {
		boolean ret = true;
		String fn = String.format("%05d_%03d", FID, param);
		File imgFile = new  File(getFilesDir() + "/" + fn);
		if (imgFile.exists()) {
	        Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
	        ib.setImageBitmap(myBitmap);
		} else {
			ret = false;
		}
		return ret;
	}

	/**
	 * Adds one row to ll: a slot button and a bold description. The listener holds no slot values
	 * of its own; registering the button in listVPL with its param and fid is what lets the click
	 * handler get them back through getParam.
	 */
	void generateEntry(
			LinearLayout ll, 
			byte fid,
			byte param,
			String description,
			int resID) {
		
		final LinearLayout llh = new LinearLayout(this);
		llh.setOrientation(LinearLayout.HORIZONTAL);
		final ImageButton ib = new ImageButton(this);
		TextView tv_desc = new TextView(this);
		tv_desc.setTextSize(txtSize * 0.8f);
		if (!loadImage(ib, fid, param)) {
			ib.setImageResource(resID);
		}
		// Each entry overwrites this, and the click handler sets it again before any send.
		currentFID = fid;
		listVPL.add(new ViewToParamLinker(ib, param, fid));
		ib.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				currParam = getParam(v).param;
				currentFID = getParam(v).fid;
				sendNext();
			}
		});
		tv_desc.setText(Html.fromHtml("<b>" + description + "</b>"));
		llh.addView(ib);
		llh.addView(tv_desc);
		ll.addView(llh);
	}

	/**
	 * Stereo images go out through bt.sendFile with the chosen slot and param, and all others
	 * through sendImg with the path alone. Returns true every time, because only one image is
	 * sent.
	 */
	boolean sendNext() {
		if (bIsStereo) {
			bt.sendFile(currentFID,(byte) currParam,filePath,pgrdlg);
		} else {
			sendImg(filePath);
		}
		pgrdlg.show();
		return true;
	}

	protected void onResume() {
		super.onResume();

		ScrollView sv = new ScrollView(this);
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);

		 iv = new ImageView(this);
		ll.addView(iv);

		// This runs again on every resume, which also reloads filePath and yourSelectedImage from
		// the intent.
		bIsStereo = getIsStereo();
		TextView tv = new TextView(this);
		tv.setTextSize(txtSize);
		if (bIsStereo) {
			tv.setText(Html.fromHtml("<b> 3D Bild</b> <i>im SBS-Format</i> \ufffdbertragen als ..."));
		} else {
			tv.setText(Html.fromHtml("<b> Bild</b> \ufffdbertragen als ..."));
		}
		ll.addView(tv);

		if (!bIsStereo) {
			generateEntry(ll,(byte) 21, (byte) 0, "Logo", R.drawable.logo);
		}
		if (bIsStereo) {
			generateEntry(ll,(byte) 23, (byte) 0, "3D-Foto", R.drawable.foto_3d);
			generateEntry(ll,(byte) 23, (byte) 1, "3D-Foto 2", R.drawable.foto_3d2);
			generateEntry(ll,(byte) 23, (byte) 2, "3D-Foto 3", R.drawable.foto_3d3);
			generateEntry(ll,(byte) 23, (byte) 3, "3D-Foto 4", R.drawable.foto_3d4);
			generateEntry(ll,(byte) 23, (byte) 4, "3D-Foto 5", R.drawable.foto_3d5);
		} else {
			generateEntry(ll,(byte) 22, (byte) 0, "Foto", R.drawable.foto);
			generateEntry(ll,(byte) 22, (byte) 1, "Foto", R.drawable.foto2);
			generateEntry(ll,(byte) 22, (byte) 2, "Foto", R.drawable.foto3);
			generateEntry(ll,(byte) 22, (byte) 3, "Foto", R.drawable.foto4);
			generateEntry(ll,(byte) 22, (byte) 4, "Foto", R.drawable.foto5);
		}
		
// back
		ImageButton ib = new ImageButton(this);
		
		ib.setImageResource(R.drawable.back);
		ib.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		ll.addView(ib);

		sv.addView(ll);
		setContentView(sv);
	}

	/**
	 * Runs after a transfer ends. It stores yourSelectedImage under the slot the click chose,
	 * closes this screen and opens MainActivity.
	 */
	void handleFileSendComplete() {
		saveBtnImgTo(currentFID, currParam, yourSelectedImage);
		try {
			finish();
		}
		catch (Throwable e) {
			e.printStackTrace();
		}
		Intent myIntent = new Intent(this, MainActivity.class);
		startActivity(myIntent);
	}
}
