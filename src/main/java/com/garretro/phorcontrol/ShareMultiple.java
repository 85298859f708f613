/*
 * Sends several shared images in one series. onResume calls getData first to collect the
 * ACTION_SEND_MULTIPLE URIs, then getAreStereo, which reads selectedImages to resolve paths,
 * decode bitmaps and count the isBreitbild ones. If every image is wide, a 3D-photo choice (fid
 * 23) is offered. If none is wide, slideshow (fid 24) and photo (fid 22) choices are offered, and
 * a mix shows only a message. A click sets currParam to 0 and calls sendNext. Each
 * handleFileSendComplete saves the finished image, advances currParam and sends the next one,
 * until sendNext returns false and MainActivity opens.
 */
package com.garretro.phorcontrol;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.view.Display;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedList;

public class ShareMultiple extends Share {
	CheckBox cbErsetzen;
	ArrayList<Uri> selectedImages;
	/**
	 * Created once with the activity and only ever appended to, whereas yourSelectedImages is
	 * replaced on every getAreStereo call.
	 */
	LinkedList<String> filePaths = new LinkedList<String>();
	LinkedList<Bitmap> yourSelectedImages;
	int i = 0;
	boolean bAreStereo=false;

	/**
	 * Returns the number of shared URIs. If the action is not ACTION_SEND_MULTIPLE or the type is
	 * null or not an image type, selectedImages is not assigned here, so the result is 0 unless an
	 * earlier call already set it.
	 */
	int getData() {
		Intent intent = getIntent();
		String action = intent.getAction();
		String type = intent.getType();

		if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
			if (type.startsWith("image/")) {
				selectedImages = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
			}
		}
		return null == selectedImages ? 0 : selectedImages.size();
	}

	/**
	 * Each URI that resolves to a path is decoded, and both are appended in URI order. filePaths
	 * and yourSelectedImages must stay index-aligned, because sendNext and
	 * handleFileSendComplete index them all with currParam. The return value is the count of wide
	 * (isBreitbild) images.
	 */
	int getAreStereo() {
		int retStereo = 0;
		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		yourSelectedImages = new LinkedList<Bitmap>();
		if (selectedImages == null)
			return retStereo;
		for (Uri selectedImage : selectedImages) {
			Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
			if (cursor == null)
				continue;
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			if (!cursor.moveToFirst() || columnIndex < 0) {
				cursor.close();
				continue;
			}
			filePaths.add(cursor.getString(columnIndex));
			cursor.close();
			
			Bitmap yourSelectedImage = BitmapFactory.decodeFile(filePaths.getLast());
			if (isBreitbild(yourSelectedImage))
				retStereo++;
			yourSelectedImages.add(yourSelectedImage);
		}
		
		return retStereo;
	}

	/**
	 * Returns the default display's size in pixels as {width, height}, for example {1080, 1920}.
	 * Display.getSize needs API 13, hence the lint suppression.
	 */
	@SuppressLint("NewApi")
	int[] getScreenSize() {
		Display display = getWindowManager().getDefaultDisplay();
	    Point size = new Point();
	    display.getSize(size);
	    int width = size.x;
	    int height = size.y;
		return new int[] {width, height};
	}


	/**
	 * currParam indexes both filePaths and yourSelectedImages. Once it reaches the image count,
	 * nothing is sent and false is returned, which ends the series in handleFileSendComplete. The
	 * title counts from 1, so currParam 0 of 3 images reads 1 / 3.
	 */
	boolean sendNext() {
		boolean ret = false;
		if (currParam < yourSelectedImages.size()) {
			if (bAreStereo) {
				bt.sendFile(currentFID,(byte) currParam, filePaths.get(currParam),getProgressDialog(filePaths.get(currParam)));
			} else {
				sendImg(filePaths.get(currParam));
			}
			ret=true;
			pgrdlg.setTitle(String.format("Transer File %d / %d", currParam+1,yourSelectedImages.size()));
			pgrdlg.show();
		}
		return ret;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	protected void onResume() {
		super.onResume();
		
		int noImg = getData();
		int noStereo = getAreStereo();

		ScrollView sv = new ScrollView(this);
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);

		iv = new ImageView(this);
		ll.addView(iv);

		TextView tv = new TextView(this);
		tv.setTextSize(txtSize);
		
		// noImg counts URIs, but noStereo counts only resolved wide images. So 3 URIs where one
		// path cannot be resolved give 2 against 3, and the mixed message appears. With no images
		// at all, 0 equals 0 and the stereo branch is taken.
		if (noImg==noStereo) {
			bAreStereo = true;
		} else if (noStereo == 0) {
			bAreStereo = false;
		} else {
			// mixed message
			tv.setText(Html.fromHtml("<b> Die Bilder sind nicht alle vom gleichen Typ<b>"));
			ll.addView(tv);
			// In the mixed case ll becomes the content directly, with no scroll view or back
			// button, and the method returns before any slot button exists.
			setContentView(ll);
			return;
		}
		
		if (bAreStereo) {
			tv.setText(Html.fromHtml("<b> 3D Bilder</b> <i>im SBS-Format</i> \ufffdbertragen als ..."));
		} else {
			tv.setText(Html.fromHtml("<b> Bilder</b> \ufffdbertragen als ..."));
		}
		ll.addView(tv);

		// ** Flatland
		if (!bAreStereo) {
			{   final LinearLayout llh =  new LinearLayout(this);
			    llh.setOrientation(LinearLayout.HORIZONTAL);
			    final ImageButton ib = new ImageButton(this);
			    LinearLayout llv =  new  LinearLayout(this);
			    llv.setOrientation(LinearLayout.VERTICAL);
			    TextView tv_desc = new TextView(this);
			    tv_desc.setTextSize(txtSize * 0.8f);
			    tv_desc.setText(Html.fromHtml("<b>Slideshow</b><br>Die bestehende Slideshow wird gel\ufffdscht!"));
			    llv.addView(tv_desc);
			    ib.setImageResource(R.drawable.s22200_slide);
			    ib.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
				    for (int i=0;i<yourSelectedImages.size();i++);
					// The series starts at image 0. currentFID is read later by
					// handleFileSendComplete to save each image under slot 24.
					currParam = 0;
					currentFID = 24;
					sendNext();
					pgrdlg.show();
				}
			    });
			    llh.addView(ib);
			    llh.addView(llv);
			    ll.addView(llh);
			}
			{   final LinearLayout llh =  new LinearLayout(this);
			    llh.setOrientation(LinearLayout.HORIZONTAL);
			    final ImageButton ib = new ImageButton(this);
			    LinearLayout llv =  new  LinearLayout(this);
			    llv.setOrientation(LinearLayout.VERTICAL);
			    TextView tv_desc = new TextView(this);
			    tv_desc.setTextSize(txtSize * 0.8f);
			    tv_desc.setText(Html.fromHtml("<b>Fotos</b><br> Bestehende Fotos werden gel\ufffdscht!"));
			    llv.addView(tv_desc);
			    ib.setImageResource(R.drawable.foto);
			    ib.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
				    for (int i=0;i<yourSelectedImages.size();i++);
					currParam = 0;
					currentFID = 22;
					sendNext();
				}
			    });
			    llh.addView(ib);
			    llh.addView(llv);
			    ll.addView(llh);
			}
		} else {
			{   final LinearLayout llh =  new LinearLayout(this);
			    llh.setOrientation(LinearLayout.HORIZONTAL);
			    final ImageButton ib = new ImageButton(this);
			    LinearLayout llv =  new  LinearLayout(this);
			    llv.setOrientation(LinearLayout.VERTICAL);
			    TextView tv_desc = new TextView(this);
			    tv_desc.setTextSize(txtSize * 0.8f);
			    tv_desc.setText(Html.fromHtml("<b>3D-Fotos</b><br> Bestehende 3D-Fotos werden gel\ufffdscht!"));
			    llv.addView(tv_desc);
			    ib.setImageResource(R.drawable.foto_3d);
			    ib.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
				    for (int i=0;i<yourSelectedImages.size();i++);
					currParam = 0;
					// Slot 23 is the only target offered when every image is wide, and in this
					// case sendNext sends through bt.sendFile.
					currentFID = 23;
					sendNext();
				}
			    });
			    llh.addView(ib);
			    llh.addView(llv);
			    ll.addView(llh);
			}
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
	 * Called after each transfer. It saves the image just sent under currentFID and its index,
	 * then moves on. With two images, finishing index 0 saves it and sends index 1. Finishing
	 * index 1 makes currParam 2, sendNext returns false, and the screen closes and opens
	 * MainActivity.
	 */
	void handleFileSendComplete() {
		saveBtnImgTo(currentFID, currParam, yourSelectedImages.get(currParam));
		currParam++;
		if (!sendNext()) {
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
}
