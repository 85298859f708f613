/*
 * Serves as the app's settings dialog and also rebuilds the main screen's control buttons. The
 * dialog sets a background color through HSV sliders, a button background style, and optional
 * fixed standard, visus and mask shortcuts. Each choice is saved to small .bof files through
 * myActivity.fo and restored by loadProfile. setMenuLayout and setCtrLayout swap the activity's
 * buttons for new ones with the same view ids, so btnStyle and the saved states apply; their
 * handlers send short text commands through myActivity.send, or switch demo tests in demo mode.
 * stateStd, stateMsk, stateVis, fixed_visus and btnStyle link the dialog's choices to those
 * buttons and to the popups opened by onChooseStandard, onChooseMask and onClickVisus.
 */
package com.garretro.phorcontrol;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garretro.phorcontrol.define.DEF;
import com.garretro.phorcontrol.tests.T_LEER;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class CustomMenu extends Dialog {

	/**
	 * Text shown on the visus button, possibly converted by CfgVisus. loadProfile sets it from
	 * vis.bof and each visus preset tap replaces it. The visus button compares it, with commas
	 * turned into dots, against the device's VisusToShow entry.
	 */
	public String visus;

	/**
	 * Saved fixed standard: '-' means none, otherwise the character stored in std.bof, which
	 * setMenuLayout maps to an image and a command.
	 */
	public char stateStd = '-';
	/**
	 * Saved fixed mask code, '-' for none; '1' to '4' come from msk.bof and match the quant
	 * drawables paired in the constructor and in setMenuLayout.
	 */
	public char stateMsk = '-';
	/**
	 * Holds a character code rather than a number: 45 is '-' (no fixed visus), 49 is '1' after a
	 * preset tap, and loadProfile stores the code of the first character of vis.bof. Only the
	 * value 45 is ever tested.
	 */
	public int stateVis = 45;
	/**
	 * Index into DEF.TestBtnDrawables that every button helper uses as background; set by the
	 * style row, restored from btn.bof and written back on dismiss.
	 */
	public int btnStyle = 0;
	MainActivity myActivity;
	public LinearLayout ll;
	/**
	 * Current color as hue 0 to 360, saturation 0 to 1 and value 0 to 1; the sliders edit it and
	 * every popup uses it as background.
	 */
	float[] hsv = new float[3];
	/**
	 * Commands sent on a long press of the up, OK, down, left and right keys built in getImgBtn.
	 */
	private static final String KLUP = "K87";
	private static final String KLOK = "K91";
	private static final String KLDOWN = "K95";
	private static final String KLL = "K92";
	private static final String KLR = "K90";
	public LinearLayout llBtn;
	private static final int CTR_VISIBLE = 1;
	private static final int CTR_INVISIBLE = 0;
	public CheckBox cbStd;
	public CheckBox cbMsk;
	public CheckBox cbVis;
	

	/**
	 * Button size params shared by the style row and by createTxtBtn, createImgBtn and
	 * createImgView; assigned in the constructor before any of them can run.
	 */
	ViewGroup.LayoutParams lp;
	Dialog dlgStandard;
	Dialog dlgVisus;
	Dialog dlgMask;
	int powerBtnDrawable = R.drawable.poweronoff;
	int maskBtnDrawable = R.drawable.quant8;
	int groupBtnDrawable = R.drawable.haus;
	LinearLayout llVisus;
	DataInputStream DIS;
	DataOutputStream DOS;
	Socket socket;
	int repeatCtr;
	Runnable repeat;
	HorizontalScrollView hsvVisus;
	HorizontalScrollView hsvFixed;
	LinearLayout hllVisus;
	LinearLayout hllStd;
	LinearLayout hllMas;
	LinearLayout llPresetBtns;
	/**
	 * Raw visus value, either a preset's sendText or the vis.bof text, which the visus button
	 * sends when tapped.
	 */
	String fixed_visus = "";
	private static final boolean USE_DIST_CALIB = true;

	/**
	 * Cache of the arguments setCtrLayout last built for; -666 makes the first call rebuild unless
	 * exactly these values are passed.
	 */
	int last_test_id = -666;
	int last_milliContrast = -666;

	/**
	 * Builds the whole settings list once, inside a ScrollView: color sliders, style row, fixed
	 * standard row, visus row, mask row and distance button.
	 */
	public CustomMenu(MainActivity activity) {
		super(activity);
		myActivity = activity;

		cbStd = new CheckBox(myActivity);
		cbMsk = new CheckBox(myActivity);
		cbVis = new CheckBox(myActivity);
		llVisus = new LinearLayout(myActivity);

		setCanceledOnTouchOutside(true);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Leaves the main screen undimmed, so color changes from the sliders are visible live
		// behind the dialog.
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		ScrollView sv = new ScrollView(activity);
		sv.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		ll = new LinearLayout(activity);
		ll.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		ll.setOrientation(LinearLayout.VERTICAL);
		 

		// Runs after ll exists, because setColor inside it paints ll. It also runs before the
		// checkbox listeners are attached, so restoring checked states triggers none of them. The
		// activity's visus button must already be in its layout.
		loadProfile();

		TextView tv_farb = new TextView(activity);
		tv_farb.setText(activity.getString(R.string.txt_customize_color));
		SeekBar sb_farb = new SeekBar(activity);

		// HelligkeitsRegler
		TextView tv_hell = new TextView(activity);
		tv_hell.setText(activity.getString(R.string.txt_customize_brightness));
		SeekBar sb_hell = new SeekBar(activity);

		// Sättigungs-Regler
		TextView tv_satt = new TextView(activity);
		tv_satt.setText(activity.getString(R.string.txt_customize_saturation));
		SeekBar sb_satt = new SeekBar(activity);

		// Maps the stored HSV to 0 to 100 slider positions: a hue of 180 gives progress 50, and a
		// value of 0.8 gives 80.
		sb_farb.setProgress((int) (hsv[0] * 100 / 360.0f));
		sb_hell.setProgress((int) (hsv[2] * 100));
		sb_satt.setProgress((int) (hsv[1] * 100));

		sb_farb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Inverse of the initial mapping: progress 25 gives hue 90. The color applies at
				// once but is written to color.bof only when the drag stops.
				hsv[0] = 360 * progress / 100.0f;
				setColor(Color.HSVToColor(hsv));
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Saves the color as a decimal int string; loadProfile parses it back with
				// Integer.parseInt.
				myActivity.fo.saveStringToFile("color.bof", String.valueOf(Color.HSVToColor(hsv)));
			}
		});
		sb_hell.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Brightness is the HSV value component and saturation is handled the same way
				// below: progress 40 gives 0.4.
				hsv[2] = 1.0f * progress / 100;
				setColor(Color.HSVToColor(hsv));
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				myActivity.fo.saveStringToFile("color.bof", String.valueOf(Color.HSVToColor(hsv)));
			}
		});
		sb_satt.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				hsv[1] = 1.0f * progress / 100;
				setColor(Color.HSVToColor(hsv));
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				myActivity.fo.saveStringToFile("color.bof", String.valueOf(Color.HSVToColor(hsv)));
			}
		});

		TextView tv_title = new TextView(activity);
		tv_title.setText(myActivity.getString(R.string.txt_customize_color_title));
		tv_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP ,30);
		ll.addView(tv_title);
		
		ll.addView(tv_farb);
		ll.addView(sb_farb);
		ll.addView(tv_hell);
		ll.addView(sb_hell);
		ll.addView(tv_satt);
		ll.addView(sb_satt);
		
		TextView tvBtnStyle = new TextView(myActivity);
		tvBtnStyle.setText(myActivity.getResources().getString(R.string.txt_cust_layout));
		tvBtnStyle.setTextSize(TypedValue.COMPLEX_UNIT_DIP ,30);
		llBtn = new LinearLayout(myActivity);
		llBtn.setOrientation(LinearLayout.HORIZONTAL);
		llBtn.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		
		lp = new ViewGroup.LayoutParams((int) myActivity.getResources().getDimension(R.dimen.button_width),
				(int) myActivity.getResources().getDimension(R.dimen.button_height));
		
		// Adds one template button per entry of DEF.TestBtnDrawables, each showing the config icon
		// over that style's background.
		for (int i = 0; i < DEF.TestBtnDrawables.length; i++) {

			View.OnClickListener onClickTemplateBtn = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int i;
					// Searches the row for the tapped view. The index found is the style index,
					// because the buttons were added in DEF.TestBtnDrawables order.
					for (i = 0; i < myActivity.customize.llBtn.getChildCount(); i++) {
						ImageButton ib = (ImageButton) llBtn.getChildAt(i);
						if (v == ib) {
							break;
						}
					}
					btnStyle = i;
					// Refreshes the test list with the new style and calls the activity with code
					// 11122. btnStyle itself is persisted only on dismiss.
					myActivity.tMngr.updateTestList(myActivity.tMngr.selected);
					myActivity.call(11122);
				}
			};

			ImageButton ib = new ImageButton(myActivity);
			ib.setImageResource(R.drawable.config);
			ib.setBackgroundResource(DEF.TestBtnDrawables[i]);
			ib.setLayoutParams(lp);
			ib.setOnClickListener(onClickTemplateBtn);
			llBtn.addView(ib);
		}
		ll.addView(tvBtnStyle);
		ll.addView(llBtn);

		TextView tvBahaviour = new TextView(myActivity);
		tvBahaviour.setText(myActivity.getResources().getString(R.string.txt_cust_buttonfunction));
		tvBahaviour.setTextSize(TypedValue.COMPLEX_UNIT_DIP ,30);
		ll.addView(tvBahaviour);
		
		// The standard and mask rows are built only when the activity has a test manager.
		// Otherwise hllStd, hllMas and hsvFixed stay null, which selectFixedStd and selectFixedMas
		// tolerate.
		if (myActivity.tMngr != null) {
			LinearLayout llStd = new LinearLayout(myActivity);
			llStd.setOrientation(LinearLayout.HORIZONTAL);
			cbStd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Only unchecking acts: it stores "-", blanks the main standard button, clears
					// the highlight and resets stateStd. Checking happens through preset taps,
					// which set the state themselves.
					if (isChecked == false) {
						myActivity.fo.saveStringToFile("std.bof", "-");
						ImageButton imgBtn = (ImageButton) myActivity.findViewById(R.id.imageButton1);
						imgBtn.setImageDrawable(null);
						selectFixedStd(null);
						stateStd = '-';
					}
				}
			});
			cbStd.setText(R.string.txt_cust_std);
			llStd.addView(cbStd);
			ll.addView(llStd);

			hllStd = new LinearLayout(myActivity);
			hllStd.setOrientation(LinearLayout.HORIZONTAL);

			hsvFixed = new HorizontalScrollView(myActivity);
			hsvFixed.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			// The saved character decides which preset starts dimmed; with no file, fix stays '-'
			// and none is dimmed. The characters match the cases in setMenuLayout.
			String std = myActivity.fo.loadStringFromFile("std.bof");
			int id = R.id.imageButton1;
			char fix = '-';
			if (std != null)
				fix = std.charAt(0);
			// All presets target the same main button id, R.id.imageButton1.
			hllStd.addView(new ChooseFixedImgButton(id, R.drawable.haus, 'g', 'g' == fix));
			hllStd.addView(new ChooseFixedImgButton(id, R.drawable.c, 'c', 'c' == fix));
			hllStd.addView(new ChooseFixedImgButton(id, R.drawable.e, 'e', 'e' == fix));
			hllStd.addView(new ChooseFixedImgButton(id, R.drawable.haus_b, 'b', 'b' == fix));
			hllStd.addView(new ChooseFixedImgButton(id, R.drawable.zahlen123, '1', '1' == fix));
			hllStd.addView(new ChooseFixedImgButton(id, R.drawable.abc, 'A', 'A' == fix));

			hsvFixed.addView(hllStd);
			ll.addView(hsvFixed);
		}

		llVisus.setOrientation(LinearLayout.HORIZONTAL);
		cbVis.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Unchecking writes an empty string to vis.bof, which loadProfile skips on the
				// next start. It also resets the visus button text and sets stateVis back to 45.
				if (isChecked == false) {
					myActivity.fo.saveStringToFile("vis.bof", "");
					selectFixedVis(null);
					visus = "-";
					Button b = (Button)myActivity.findViewById(R.id.imageButton_Visus);
					b.setText("-.--");
					stateVis = 45;
				}
			}
		});
		cbVis.setText(R.string.txt_cust_vis);
		llVisus.addView(cbVis);
		ll.addView(llVisus);

		hllVisus = new LinearLayout(myActivity);
		hllVisus.setOrientation(LinearLayout.HORIZONTAL);

		hsvVisus = new HorizontalScrollView(myActivity);
		hsvVisus.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// hllVisus starts empty; updateVisus fills it with the preset buttons.
		hsvVisus.addView(hllVisus);
		ll.addView(hsvVisus);

		if (myActivity.tMngr != null) {
			LinearLayout llMsk = new LinearLayout(myActivity);
			llMsk.setOrientation(LinearLayout.HORIZONTAL);
			cbMsk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked == false) {
						myActivity.fo.saveStringToFile("msk.bof", "-");
						ImageButton imgBtn = (ImageButton) myActivity.findViewById(R.id.imageButton_Mask);
						imgBtn.setImageDrawable(null);
						selectFixedMas(null);
						stateMsk = '-';
					}
				}
			});
			cbMsk.setText(R.string.txt_cust_msk);
			llMsk.addView(cbMsk);
			ll.addView(llMsk);

			hllMas = new LinearLayout(myActivity);
			hllMas.setOrientation(LinearLayout.HORIZONTAL);

			HorizontalScrollView hsvFixed = new HorizontalScrollView(myActivity);
			hsvFixed.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			// Each mask preset pairs a drawable with the code saved to msk.bof: quant8 '3', quant4
			// '2', quant3 '4', quant1 '1'. The preset matching the saved code starts dimmed.
			String msk;
			msk = myActivity.fo.loadStringFromFile("msk.bof");
			ImageButton ibMsk = createImgBtnFromResImg(R.drawable.quant8);
			ibMsk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ImageButton imgBtn = (ImageButton) myActivity.findViewById(R.id.imageButton_Mask);
					imgBtn.setImageResource(R.drawable.quant8);
					selectFixedMas(v);
					cbMsk.setChecked(true);
					myActivity.fo.saveStringToFile("msk.bof", "3");
					stateMsk = '3';
				}
			});
			if ((msk != null) && msk.equals("3"))
				ibMsk.setAlpha(0.5f);
			hllMas.addView(ibMsk);

			ibMsk = createImgBtnFromResImg(R.drawable.quant4);
			ibMsk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ImageButton imgBtn = (ImageButton) myActivity.findViewById(R.id.imageButton_Mask);
					imgBtn.setImageResource(R.drawable.quant4);
					selectFixedMas(v);
					cbMsk.setChecked(true);
					myActivity.fo.saveStringToFile("msk.bof", "2");
					stateMsk = '2';
				}
			});
			if ((msk != null) && msk.equals("2"))
				ibMsk.setAlpha(0.5f);
			hllMas.addView(ibMsk);

			ibMsk = createImgBtnFromResImg(R.drawable.quant3);
			ibMsk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ImageButton imgBtn = (ImageButton) myActivity.findViewById(R.id.imageButton_Mask);
					imgBtn.setImageResource(R.drawable.quant3);
					selectFixedMas(v);
					cbMsk.setChecked(true);
					myActivity.fo.saveStringToFile("msk.bof", "4");
					stateMsk = '4';
				}
			});
			if ((msk != null) && msk.equals("4"))
				ibMsk.setAlpha(0.5f);
			hllMas.addView(ibMsk);

			ibMsk = createImgBtnFromResImg(R.drawable.quant1);
			ibMsk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ImageButton imgBtn = (ImageButton) myActivity.findViewById(R.id.imageButton_Mask);
					imgBtn.setImageResource(R.drawable.quant1);
					selectFixedMas(v);
					cbMsk.setChecked(true);
					myActivity.fo.saveStringToFile("msk.bof", "1");
					stateMsk = '1';
				}
			});
			if ((msk != null) && msk.equals("1"))
				ibMsk.setAlpha(0.5f);
			hllMas.addView(ibMsk);

			hsvFixed.addView(hllMas);
			ll.addView(hsvFixed);
		}
		
		// DISTBTN is static, so all CustomMenu instances share it. This first button is added but
		// left invisible, so it still takes its space in the list.
		DISTBTN = new Button(myActivity);
		DISTBTN.setText(myActivity.getString(R.string.dist_title));
		DISTBTN.setOnClickListener(
					new View.OnClickListener() {
						public void onClick( View arg0 ) {
							// The Distance object is created on the first tap and reused
							// afterwards.
							if( myActivity.distance == null ){
								myActivity.distance = new Distance(myActivity);
							}
							myActivity.distance.startControlDialog();
						}
					}
				);
		ll.addView(DISTBTN);
		DISTBTN.setVisibility(View.INVISIBLE);

		// Restliche Func-Buttons
		if ((myActivity.myVAS != null) && (myActivity.myVAS.devType == 4 || myActivity.myVAS.devType == 128 )
				&& myActivity.myVAS.myDefs.myFunction[6].isSupported) {

			// For device types 4 and 128 with function 6 supported, a second, visible button with
			// the same action is added, and DISTBTN is reassigned to it.
			DISTBTN = new Button(myActivity);
			DISTBTN.setText(myActivity.getString(R.string.dist_title));
			DISTBTN.setOnClickListener(
							new View.OnClickListener() {
							public void onClick( View arg0 ) {
								if( myActivity.distance == null ){
									myActivity.distance = new Distance(myActivity);
								}
								myActivity.distance.startControlDialog();
							}
						}
			);
			ll.addView(DISTBTN);
		}

		hsvVisus.scrollBy(10, 0);
		sv.addView(ll);
        this.setContentView(sv);

		// btnStyle is written to btn.bof only when the dialog closes, while the other settings are
		// saved at each change.
		setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				myActivity.fo.saveStringToFile("btn.bof", String.valueOf(btnStyle));
			}
		});

		setCanceledOnTouchOutside(true);
	}

	/**
	 * After showing, animates the fixed standard and visus rows with ticks every 30 ms. For
	 * repeatCtr 0 to 4 they move right by 25 px and 100 px; from 5 on they move back by 5 px and
	 * 20 px. Posting stops once repeatCtr reaches 30, giving 31 ticks. In demo mode the first tick
	 * does nothing and is not reposted.
	 */
	@Override
	public void show() {
		super.show();
		this.repeatCtr = 0;
		myActivity.mHandler.postDelayed(repeat = new Runnable() {
			@Override
			public void run() {
				if (!myActivity.SWITCH_DEMO_MODE) {
					int dir = 5;
					if( repeatCtr >= 5 ) {
						dir = -1;
					}

					hsvFixed.smoothScrollBy(5 * dir, 0);
					hsvVisus.smoothScrollBy( 5 * dir * 4 , 0);

					if (repeatCtr < 30) {
						myActivity.mHandler.postDelayed(repeat, 30);
					}
					repeatCtr++;
				}
			}
		}, 100); // 100 ms vor dem Verschieben
	}

	/**
	 * Id 0 makes an unlabeled button. Any other id must name an existing Button, whose text is
	 * copied, as setMenuLayout does when it replaces the visus button.
	 */
	MyButton createTxtBtn(int txtBtnId) {
		if (txtBtnId == 0) {
			return createTxtBtn(txtBtnId, "");
		} else {
			return createTxtBtn(txtBtnId, ((Button) myActivity.findViewById(txtBtnId)).getText().toString());
		}
	}

	/**
	 * Text size is set in raw pixels from Common.getRefDimVal(), the same reference used for image
	 * padding.
	 */
	MyButton createTxtBtn(int txtBtnId, String txt) {
		MyButton tb = new MyButton(myActivity);
		tb.setBackgroundResource(DEF.TestBtnDrawables[btnStyle]);
		tb.setLayoutParams(lp);
		tb.setId(txtBtnId);
		tb.setText(txt);
		tb.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.getRefDimVal());
		return tb;
	}

	ImageButton createImgBtnFromImage(int imgResId) {
		ImageButton ib = new ImageButton(myActivity);
		ib.setBackgroundResource(DEF.TestBtnDrawables[btnStyle]);
		setImageButtonImageRelativeToTextSize(ib, imgResId, 1);
		return ib;
	}

	/**
	 * Creates its own layout params with the standard button dimensions instead of using the
	 * shared lp.
	 */
	ImageButton createImgBtnFromResImg(int resId) {
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams((int) myActivity.getResources().getDimension(R.dimen.button_width),
				(int) myActivity.getResources().getDimension(R.dimen.button_height));
		ImageButton ib = new ImageButton(myActivity);
		ib.setLayoutParams(lp);
		ib.setBackgroundResource(DEF.TestBtnDrawables[btnStyle]);
		ib.setImageResource(resId);
		return ib;
	}
	
	ImageButton createImgBtn() {
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams((int) myActivity.getResources().getDimension(R.dimen.button_width),
				(int) myActivity.getResources().getDimension(R.dimen.button_height));
		ImageButton ib = new ImageButton(myActivity);
		ib.setLayoutParams(lp);
		ib.setBackgroundResource(DEF.TestBtnDrawables[btnStyle]);
		return ib;
	}

	/**
	 * Requires an ImageButton with this id in the activity; its current drawable is carried over
	 * to the new button.
	 */
	ImageButton createImgBtn(int ImgBtnId) {
		return createImgBtn(ImgBtnId, ((ImageButton)myActivity.findViewById(ImgBtnId)).getDrawable());
	}

	/**
	 * The id is copied, so findViewById returns the new button once it replaces the old one.
	 */
	ImageButton createImgBtn(int ImgBtnId, int draw) {
		ImageButton ib = new ImageButton(myActivity);
		ib.setBackgroundResource(DEF.TestBtnDrawables[btnStyle]);
		ib.setLayoutParams(lp);
		ib.setId(ImgBtnId);
		setImageButtonImageRelativeToTextSize(ib, draw, 1);
		return ib;
	}

	ImageView createImgView(Drawable draw) {
		ImageView iv = new ImageButton(myActivity);
		iv.setBackgroundResource(DEF.TestBtnDrawables[btnStyle]);
		iv.setLayoutParams(lp);
		iv.setImageDrawable(draw);
		int p = (int) Common.getRefDimVal();
		iv.setPadding(p, p, p, p);
		return iv;
	}

	ImageButton createImgBtn(Drawable draw) {
		ImageButton ib = new ImageButton(myActivity);
		ib.setBackgroundResource(DEF.TestBtnDrawables[btnStyle]);
		ib.setLayoutParams(lp);
		setImageButtonImageRelativeToTextSize(ib, draw, 1);
		return ib;
	}

	ImageButton createImgBtn(int ImgBtnId, Drawable draw) {
		ImageButton ib = new ImageButton(myActivity);
		ib.setBackgroundResource(DEF.TestBtnDrawables[btnStyle]);
		ib.setLayoutParams(lp);
		ib.setId(ImgBtnId);
		setImageButtonImageRelativeToTextSize(ib, draw, 1);
		return ib;
	}

	/**
	 * Restores the settings from .bof files; a missing or empty color falls back to light gray.
	 * For std, msk and vis, a non-empty file sets the checkbox (unchecked only for exactly "-")
	 * and the state char. A present btn.bof must hold an integer, or parseInt throws.
	 */
	void loadProfile() {
		String colStrg;
		colStrg = myActivity.fo.loadStringFromFile("color.bof");
		if (colStrg == null) Color.colorToHSV(Color.LTGRAY, hsv);
		if (colStrg != null) {
			if (colStrg.equals("")) {
				Color.colorToHSV(Color.LTGRAY, hsv);
			} else {
				Color.colorToHSV(Integer.parseInt(colStrg), hsv);
			}
		}
		setColor(Color.HSVToColor(hsv));

		String btnStr;
		btnStr = myActivity.fo.loadStringFromFile("btn.bof");
		btnStyle = 0;
		if (btnStr != null)
			btnStyle = Integer.parseInt(btnStr);

		String std, msk, vis;

		std = myActivity.fo.loadStringFromFile("std.bof");
		if ((std != null) &&  (std.length() >= 1)) {
			cbStd.setChecked(! std.equals("-"));
			stateStd = std.charAt(0);
		}

		msk = myActivity.fo.loadStringFromFile("msk.bof");
		if ((msk != null) && (msk.length() >= 1)) {
			cbMsk.setChecked(! msk.equals("-"));
			stateMsk = msk.charAt(0);
		}

		vis = myActivity.fo.loadStringFromFile("vis.bof");
		if ((vis != null) && (vis.length() >= 1)) {
			cbVis.setChecked(! vis.equals("-"));
			// Stores the first character's code; for "0.5" that is '0', which is 48. It matters
			// only in that it is not 45.
			stateVis = vis.charAt(0);
			visus = new String(vis);
			// When CfgVisus.vdValue is positive the stored decimal is shown converted, while visus
			// and fixed_visus keep the stored text.
			if (CfgVisus.vdValue > 0) {
				vis = CfgVisus.GetVisusString(Float.parseFloat(vis));
			}
			Button b = (Button)myActivity.findViewById(R.id.imageButton_Visus);
			b.setText(vis);
			fixed_visus = visus;
		}
	}

	/**
	 * Paints the activity's scroll view and colored layout plus this dialog's list. Views not yet
	 * present are skipped, so it can run during construction.
	 */
	void setColor(int color) {
		HorizontalScrollView hsView = (HorizontalScrollView) myActivity.findViewById(R.id.horizontalScrollView1);
		LinearLayout llCol = (LinearLayout)myActivity.findViewById(R.id.linearLayoutColored01);
		if (hsv != null) {
			if (hsView != null) hsView.setBackgroundColor(color);
			if (llCol != null) llCol.setBackgroundColor(color);
			if (ll != null) ll.setBackgroundColor(color);
		}
	}

	/**
	 * Rebuilds the visus preset row from a string of 4-digit groups. The string comes from
	 * visus.bof, else from the MAC-dependent file, else from a built-in default chosen by app
	 * name. Returns true only when hllVisus is null and nothing was done.
	 */
	boolean updateVisus() {

		if (hllVisus != null) {
			String visi = myActivity.fo.loadStringFromFile("visus.bof");
			if (visi == null) {
				visi = myActivity.fo.loadStringMacDependentFromBofFile("visus");
				if (visi == null) {
					visi = new String("00500063008001000125016002000250032004000500063008001000");
					if (myActivity.getResources().getString(R.string.app_name).equals("PolaSkop Control")) {
						visi = new String("00500100020003000400050006000700080009001000");
					}
				}
			}

			hllVisus.removeAllViews();

			int i;
			// Only whole groups count; a trailing one to three characters are ignored.
			int max = visi.length() / 4;
			String out = "";
			MyButton bVis = null;
			String visStr;
			visStr = myActivity.fo.loadStringFromFile("vis.bof");
			for (i = 0; i < max; i++) {
				// Each group d0 d1 d2 d3 becomes d0.d1, then d2 if it is not '0', then d3 if it is
				// not '0'. For example, "0250" gives "0.25", "1000" gives "1.0" and "0125" gives
				// "0.125".
				out = visi.subSequence(i * 4 + 0, i * 4 + 1) + "." + visi.subSequence(i * 4 + 1, i * 4 + 2);
				if( visi.subSequence(i * 4 + 3, i * 4 + 4).equals("0")) {
					if( !visi.subSequence(i * 4 + 2, i * 4 + 3).equals("0") ) {
						out += visi.subSequence(i * 4 + 2, i * 4 + 3);
					}
				} else {
					if( !visi.subSequence(i * 4 + 2, i * 4 + 3).equals("0") ) {
						out += visi.subSequence(i * 4 + 2, i * 4 + 3);
					}
					out += visi.subSequence(i * 4 + 3, i * 4 + 4);
				}
				// txt is the displayed label, while out stays the raw value kept in sendText,
				// which is saved and compared with vis.bof.
				String txt = out;
				if (CfgVisus.vdValue > 0) {
					txt = CfgVisus.GetVisusString(Float.parseFloat(out));
				}
				bVis = createTxtBtn(myActivity.generateViewId(), txt);
				bVis.sendText = out;
				bVis.setWidth(myActivity.getResources().getDimensionPixelSize(R.dimen.button_width));
				bVis.setHeight(myActivity.getResources().getDimensionPixelSize(R.dimen.button_height));
				bVis.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Shows the displayed text on the main visus button but stores the raw
						// sendText in vis.bof and fixed_visus, so the sent command uses the
						// unconverted value.
						MyButton myB = (MyButton)v;
						String str = new String(myB.getText().toString());
						Button b = (Button) myActivity.findViewById(R.id.imageButton_Visus);
						b.setText(str);
						visus = new String(str); 
						myActivity.fo.saveStringToFile("vis.bof", fixed_visus = myB.sendText);
						stateVis = 49;
						cbVis.setChecked(true);
						selectFixedVis(v);
					}
				});
				// The preset equal to the saved raw value starts dimmed.
				if ((visStr != null) && (visStr.equals(out)))
					bVis.setAlpha(0.5f);
				if (CfgVisus.vdValue > 0) {
					txt = CfgVisus.GetVisusString(Float.parseFloat(out));
				}
				bVis.sendText = out;
				bVis.setText(txt);
				hllVisus.addView(bVis);
			}

			return false;
		} else {
			return true;
		}
	}

	/**
	 * Half alpha marks the selected preset throughout the class; passing null clears every
	 * highlight. The visus and mask versions below work the same way.
	 */
	void selectFixedStd(View v) {
		if (hllStd != null) {
			for (int i = 0; i < hllStd.getChildCount(); i++)
				hllStd.getChildAt(i).setAlpha(1.0f);
			if (v != null)
				v.setAlpha(0.5f);
		}
	}
	
	void selectFixedVis(View v) {
		if (hllVisus != null) {
			for (int i = 0; i < hllVisus.getChildCount(); i++)
				hllVisus.getChildAt(i).setAlpha(1.0f);
			if (v != null)
				v.setAlpha(0.5f);
		}
	}

	void selectFixedMas(View v) {
		if (hllMas != null) {
			for (int i = 0; i < hllMas.getChildCount(); i++)
				hllMas.getChildAt(i).setAlpha(1.0f);
			if (v != null)
				v.setAlpha(0.5f);
		}
	}

	/**
	 * Preset in the fixed standard row. Tapping it sets its image on the main button with id
	 * buttonId, highlights it, checks cbStd and saves its character. The target button is looked
	 * up once, in the constructor.
	 */
	class ChooseFixedImgButton extends ImageButton {

		int id;
		int res;
		char c;

		ImageButton ib;
		public ChooseFixedImgButton(int buttonId, int resId, char ch, boolean bAlpha) {
			super(myActivity);

			id = buttonId;
			res = resId;
			c = ch;

			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams((int) myActivity.getResources().getDimension(R.dimen.button_width),
					(int) myActivity.getResources().getDimension(R.dimen.button_height));
			setLayoutParams(lp);
			setBackgroundResource(DEF.TestBtnDrawables[btnStyle]);
			setImageResource(res);
			ib = (ImageButton) myActivity.findViewById(id);
			setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ib.setImageResource(res);
					selectFixedStd(v);
					cbStd.setChecked(true);
					stateStd = c;
					myActivity.fo.saveStringToFile("std.bof", String.format("%c", c));
				}
			});
			if (bAlpha)
				setAlpha(0.5f);
		}
	}

	/**
	 * Every key and popup command in this class goes through the activity's send.
	 */
	boolean send(String string) {
		return myActivity.send(string);
	}

	// Scale: Je nach Bedarf kann die ImageGröße weiter skaliert werden, als der
	// Button groß ist. Default: 1.
	boolean setImageButtonImageRelativeToTextSize(ImageButton imgBtn, Drawable draw, float scale) {
		// Padding is Common.getRefDimVal() times scale on each side, so a larger scale leaves less
		// room and draws the image smaller. A null button is ignored, and the result is false in
		// both overloads.
		if (imgBtn != null) {
			imgBtn.setImageDrawable(draw);
			int p = (int) (Common.getRefDimVal() * scale);
			imgBtn.setPadding(p, p, p, p);
		}
		return false;
	}

	// siehe setImageButtonImageRelativeToTextSize(ImageButton, Drawable)
	boolean setImageButtonImageRelativeToTextSize(ImageButton ib, int ImageID, float scale) {
		if (ib != null) {
			ib.setImageDrawable(myActivity.getResources().getDrawable(ImageID));
			int p = (int) (Common.getRefDimVal() * scale);
			ib.setPadding(p, p, p, p);
		}
		return false;
	}

	// siehe setImageButtonImageRelativeToTextSize(ImageButton, Drawable)
	public boolean setImageButtonImageRelativeToTextSize(int ButtonID, int ImageID, float scale) {
		// Looks up the button by id; if no view has that id, the null button is ignored by the
		// overload.
		return setImageButtonImageRelativeToTextSize(((ImageButton) myActivity.findViewById(ButtonID)), ImageID, scale);
	}

	/**
	 * Replaces the main screen's standard, visus, mask and power buttons with new ones at the same
	 * parent index and with the same ids, so btnStyle and the saved states take effect. Each
	 * original must exist in the activity layout.
	 */
	public void setMenuLayout() {
		ImageButton tmpImgBtn;
		ImageButton ib;
		ViewGroup vg;
		int idx;
		int tmpId;

		tmpId = R.id.imageButton1;
		tmpImgBtn = (ImageButton)myActivity.findViewById(tmpId);
		vg = (ViewGroup)tmpImgBtn.getParent();
		idx = vg.indexOfChild(tmpImgBtn);
		ib = createImgBtn(tmpId);
		// Device type 64 hides the standard, visus and mask buttons while keeping their space.
		if ((myActivity.myVAS != null) && (myActivity.myVAS.devType == 64)) {
			ib.setVisibility(View.INVISIBLE);
		}
		// An unknown or '-' stateStd leaves the image copied from the old button.
		switch (stateStd) {
			case 'A':ib.setImageResource(R.drawable.abc); break;
			case '1':ib.setImageResource(R.drawable.zahlen123); break;
			case 'g':ib.setImageResource(R.drawable.haus); break;
			case 'c':ib.setImageResource(R.drawable.c); break;
			case 'e':ib.setImageResource(R.drawable.e); break;
			case 'b':ib.setImageResource(R.drawable.haus_b); break;
		}
		
		ib.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For a fixed standard, the device's current type is normalized: digits become '1'
				// and capitals become 'A'. If it already matches, the chooser opens; otherwise the
				// command for the fixed standard is sent. For example, device type '7' with
				// stateStd '1' opens the chooser, and stateStd 'g' sends G01. Without a device
				// nothing happens.
				if (
					(stateStd == 'g') ||
					(stateStd == 'c') ||
					(stateStd == 'e') ||
					(stateStd == 'b') ||
					(stateStd == 'k') ||
					(stateStd >= 'A' && stateStd <= 'Z') ||
					(stateStd >= '0' && stateStd <= '9')
				) {
					char t = (myActivity.myVAS != null) ? myActivity.myVAS.type : '-';
					if (t <= '9' && t >= '0') {
						t = '1';
					}
					if (t <= 'Z' && t >= 'A') {
						t = 'A';
					}
					if (myActivity.myVAS != null) {
						if (t == stateStd) {
								onChooseStandard(v);
						} else {
							switch (stateStd) {
								case 'g': myActivity.send("G01"); break;
								case 'e': myActivity.send("G02"); break;
								case 'c': myActivity.send("G03"); break;
								case 'k': myActivity.send("G06"); break;
								case 'b': myActivity.send("G06"); break;
								default: {
									if (stateStd >= '0' && stateStd <= '9') myActivity.send("G04");
									else if (stateStd >= 'A' && stateStd <= 'Z') myActivity.send("G05");
									else onChooseStandard(v);
								}
							}
						}
					}
				} else {
					onChooseStandard(v);
				}
				}
		});
		ib.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				// A long press opens the chooser only when a standard is fixed. Returning false
				// otherwise leaves the press unconsumed.
				if (stateStd == '-')
					return false;
				onChooseStandard(v);
				return true;
			}
		});
		vg.removeViewAt(idx);
		vg.addView(ib, idx);

		// Visus

		tmpId = R.id.imageButton_Visus;
		Button tmpTxtBtn = (Button)myActivity.findViewById(tmpId);
		vg = (ViewGroup)tmpTxtBtn.getParent();
		idx = vg.indexOfChild(tmpTxtBtn);
		MyButton tb = createTxtBtn(tmpId);
		if ((myActivity.myVAS != null) && (myActivity.myVAS.devType == 64)) {
			tb.setVisibility(View.INVISIBLE);
		}
		tb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 45 means no fixed visus, so a tap opens the chooser. Otherwise the chooser opens
				// if the device's shown visus equals the displayed text; if it does not, the fixed
				// value is sent.
				if (stateVis == 45) {
					onClickVisus(v);
				}
				else if (myActivity.myVAS != null
						&& myActivity.myVAS.myStd.VisusToShow != null
						&& myActivity.myVAS.myStd.VisusToShow[0] != null) {
					String txt = visus.replace(',', '.');
					if (myActivity.myVAS.myStd.VisusToShow[myActivity.myVAS.myStd.MultiVisus].equals(txt)) {
						onClickVisus(v);
					}
					else {
						// Pads "V" plus the raw value with zeros to at least six characters: "0.5"
						// gives "V0.500", while "0.125" stays "V0.125".
						String str = "V" + fixed_visus;
						for (int i = str.length()-2; i < 4; i++) str += "0";
						myActivity.send(str);
					}
				}
				else {
					String str = "V" + fixed_visus;
					for (int i = str.length()-2; i < 4; i++) str += "0";
					myActivity.send(str);
				}
			}
		});
		tb.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (stateVis == 45) return false;
				onClickVisus(v);
				return true;
			}
		});
		vg.removeViewAt(idx);
		vg.addView(tb, idx);

		// Mask
		tmpId = R.id.imageButton_Mask;
		tmpImgBtn = (ImageButton)myActivity.findViewById(tmpId);
		vg = (ViewGroup)tmpImgBtn.getParent();
		idx = vg.indexOfChild(tmpImgBtn);
		ib = createImgBtn(tmpId);
		if ((myActivity.myVAS != null) && (myActivity.myVAS.devType == 64)) {
			ib.setVisibility(View.INVISIBLE);
		}
		switch (stateMsk) {
			case '1':ib.setImageResource(R.drawable.quant1); break;
			case '2':ib.setImageResource(R.drawable.quant4); break;
			case '3':ib.setImageResource(R.drawable.quant8); break;
			case '4':ib.setImageResource(R.drawable.quant3); break;
		}
		ib.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (myActivity.myVAS != null) {
					switch(stateMsk) {
					// Saved codes map to device Mask values as '1' to 1, '2' to 2, '3' to 0 and
					// '4' to 3, the same pairs onChooseMask uses to dim the current mask. A tap
					// sends the fixed mask, or opens the chooser if that mask is already active.
					case '1' : if (myActivity.myVAS.Mask != 1) {myActivity.send(String.format("M1"));} else {onChooseMask(v);} break;
					case '2' : if (myActivity.myVAS.Mask != 2) {myActivity.send(String.format("M2"));} else {onChooseMask(v);} break;
					case '3' : if (myActivity.myVAS.Mask != 0) {myActivity.send(String.format("M3"));} else {onChooseMask(v);} break;
					case '4' : if (myActivity.myVAS.Mask != 3) {myActivity.send(String.format("M4"));} else {onChooseMask(v);} break;
					default: onChooseMask(v);
					}
				}
			}
		});
		ib.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (stateMsk == '-')
					return false;
				onChooseMask(v);
				return true;
			}
		});
		vg.removeViewAt(idx);
		vg.addView(ib, idx);

		// Power
		tmpId = R.id.imageButton6;
		tmpImgBtn = (ImageButton)myActivity.findViewById(tmpId);
		vg = (ViewGroup)tmpImgBtn.getParent();
		idx = vg.indexOfChild(tmpImgBtn);
		ib = createImgBtn(tmpId);
		ib.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With the device menu shown, K48 is sent only when a Bluetooth module exists,
				// followed by "??" twice and once more after 200 ms. With the specials screen
				// shown, the tap triggers that screen's test button and clears specialsIsShown.
				if (myActivity.myVAS != null) {
					if (myActivity.myVAS.MenueIsSchown) {
						setImageButtonImageRelativeToTextSize(R.id.imageButton6, R.drawable.poweronoff, 1.0f);
						if (myActivity.mBluetoothModul != null) {
							send("K48");
						}
						send("??");
						send("??");
						Runnable r = new Runnable() {
							@Override
							public void run() {
								send("??");
							}
						};
						myActivity.mHandler.postDelayed(r, 200);
					}
					else {
						if(myActivity.cfgSpecials.cfgIsShown) {
							// Switch back from specials
							setImageButtonImageRelativeToTextSize(R.id.imageButton6, R.drawable.poweronoff, 1.0f);
							myActivity.cfgSpecials.ibtn_TEST_ObnClickListener.onClick(null);
							myActivity.specialsIsShown = false;
							send("??");
						}
						else {
							send("K48");
						}
					}
				}
			}
		});
		ib.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// A long press sends O1 and returns false, leaving the press unconsumed.
				send("O1");
				return false;
			}
		});
		ib.setScaleType(ImageView.ScaleType.FIT_CENTER);
		vg.removeViewAt(idx);
		vg.addView(ib, idx);

	}

	ImageButton getImgBtn(int tmpId) {
		return getImgBtn(tmpId, 0);
	}

	/**
	 * Builds one key of the 3x3 control grid for testId with the existing key's id. The old key is
	 * detached from its parent so setCtrLayout can place the new one. Returns null when no view
	 * with tmpId exists.
	 */
	ImageButton getImgBtn(int tmpId, int testId) {

		{
			// If the ctrField row for testId passes the device version check on its columns 10 and
			// 11 (any result other than -1), testId becomes 0. The keys then use the layout for id
			// 0, or the row-0 default.
			for (int row = 1; row < myActivity.myDefs.ctrField.length; row++) {
				if (myActivity.myDefs.ctrField[row][0] == testId) {

					if (myActivity.myVAS.compareVersion(myActivity.myDefs.ctrField[row][10], myActivity.myDefs.ctrField[row][11]) != -1) {
						testId = 0;
					}
				}
			}
		}

		ImageButton tmpImgBtn;
		ImageButton ib;
		ViewGroup vg;
		int idx;
		tmpImgBtn = (ImageButton)myActivity.findViewById(tmpId);
		if (tmpImgBtn == null) {
			ib = null;
		} else {
			vg = (ViewGroup)tmpImgBtn.getParent();
			idx = vg.indexOfChild(tmpImgBtn);
			int drawId = getCtrFieldDraw(testId, tmpId);

			if (myActivity.myVAS != null) {
				 // With a contrast value other than -1, the lower corners show contrast plus and
				 // minus instead of the table's images; the click handler matches this by sending
				 // FC+ and FC-.
				 if( myActivity.myVAS.milliContrast != -1 ) {
					 switch( tmpId ) {
					 case R.id.imageButtonLowerLeft:
						 drawId = R.drawable.plus_contrast;
						 break;
	
					 case R.id.imageButtonLowerRight:
						 drawId = R.drawable.minus_contrast;
						 break;
					}
				}
			}
			 
			ib = createImgBtn(tmpId, drawId);
			
			ib.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					// Only the four arrows and OK have long-press commands; the corners consume
					// the long press without sending.
					switch (v.getId()) {
					case R.id.imageButtonUp:
						send(KLUP);
						break;
					case R.id.imageButtonLeft:
						send(KLL);
						break;
					case R.id.imageButtonOK:
						send(KLOK);
						break;
					case R.id.imageButtonRight:
						send(KLR);
						break;
					case R.id.imageButtonDown:
						send(KLDOWN);
						break;
					}
					return true;
				}
			});
			ib.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (myActivity.myVAS != null) {
						if (myActivity.SWITCH_DEMO_MODE) {
							// Demo mode maps keys to demo tests: upper left 6, up 3, upper right
							// 7, left 1, OK 5, right 2, lower left 8, down 4, lower right 9.
							switch (v.getId()) {
								case R.id.imageButtonUpperLeft:myActivity.demo.switchTest(6); break;
								case R.id.imageButtonUp:myActivity.demo.switchTest(3); break;
								case R.id.imageButtonUpperRight:myActivity.demo.switchTest(7); break;
								case R.id.imageButtonLeft:myActivity.demo.switchTest(1); break;
								case R.id.imageButtonOK:myActivity.demo.switchTest(5); break;
								case R.id.imageButtonRight:myActivity.demo.switchTest(2); break;
								case R.id.imageButtonLowerLeft:myActivity.demo.switchTest(8); break;
								case R.id.imageButtonDown:myActivity.demo.switchTest(4); break;
								case R.id.imageButtonLowerRight:myActivity.demo.switchTest(9); break;
							}
						} else {
							// While lastMKH is non-zero, any key sends the next sequence step
							// instead of a key code and stores that step in lastMKH. For example,
							// step 42 sends "S0011000s00042".
							if( myActivity.cfgSpecials.lastMKH != 0 ){
								int seq_tId = myActivity.cfgSpecials.getTestOfSequence(15000, 1);
								myActivity.cfgSpecials.lastMKH = seq_tId;
								String cmd = String.format("S0011000s%05d", seq_tId);
								myActivity.send(cmd);
							} else {
								switch (v.getId()) {
									case R.id.imageButtonUpperLeft:send("K22"); break;
									case R.id.imageButtonUp:send("K23"); break;
									case R.id.imageButtonUpperRight:send("K24"); break;
									case R.id.imageButtonLeft:send("K26"); break;
									case R.id.imageButtonOK:send("K27"); break;
									case R.id.imageButtonRight:send("K28"); break;
									case R.id.imageButtonLowerLeft:
										if ((myActivity.myVAS != null) && (myActivity.myVAS.milliContrast != -1)) {
											send("FC+");
										} else {
											send("K30");
										}
										break;
									case R.id.imageButtonDown:send("K31"); break;
									case R.id.imageButtonLowerRight:
										if ((myActivity.myVAS != null) && (myActivity.myVAS.milliContrast != -1)) {
											send("FC-");
										} else {
											send("K32");
										}
										break;
								}
							}
						}
					}
				}
			});
			// Keys whose drawable is R.drawable.empty stay in the grid but invisible, which keeps
			// the 3x3 spacing.
			ib.setVisibility((drawId == R.drawable.empty) ? View.INVISIBLE : View.VISIBLE);
			vg.removeViewAt(idx);
		}

		return ib;
	}


	/**
	 * Maps a key id to a column 1 to 9 in reading order and returns that column of the first row
	 * whose column 0 equals testId. For the listed test ids the tests in myActivity.myT are
	 * searched first; with no match there, control falls through into the generated table. Rows of
	 * myDefs.ctrField are searched from 1; row 0 supplies the value when nothing matches.
	 */
	int getCtrFieldDraw(int testId, int id) {
		int drawId;
		int column;
		switch (id) {
			case R.id.imageButtonUpperLeft:column = 1; break;
			case R.id.imageButtonUp:column = 2; break;
			case R.id.imageButtonUpperRight:column = 3; break;
			case R.id.imageButtonLeft:column = 4; break;
			case R.id.imageButtonOK:column = 5; break;
			case R.id.imageButtonRight:column = 6; break;
			case R.id.imageButtonLowerLeft:column = 7; break;
			case R.id.imageButtonDown:column = 8; break;
			case R.id.imageButtonLowerRight:column = 9; break;
			default:column = 0;
		}
		
		switch (testId) {
			case 16033: case 16037:
			case 16133: case 16137:
			case 16237: case 16337: case 16437: case 16537:
			case 16637: case 16737: case 16837: case 16937:
				
				// hole die Testdraw aus den internen Informationen
				for (T_LEER t: myActivity.myT) {
					if (t.CtrField != null) {
						for (int row = 0; row < t.CtrField.length; row++) {
							if (t.CtrField[row] != null) {
								if (t.CtrField[row][0] == testId) {
									return t.CtrField[row][column];
								}
							}
						}
					}
				}
			default:
				// hole die Testdraw aus dem erzeugtem Array
				for (int row = 1; row < myActivity.myDefs.ctrField.length; row++) {
					if (myActivity.myDefs.ctrField[row][0] == testId) {
						drawId = myActivity.myDefs.ctrField[row][column];
						return drawId;
					}
				}
				// Testid nicht gefunden. Zeige leer.
				return myActivity.myDefs.ctrField[0][column];
		}
	}

	void setCtrLayout() {
	}

	/**
	 * Replaces the contents of R.id.control_keys with a new 3x3 grid for testId. The work is
	 * skipped when testId and the device contrast equal those of the last build. myVAS must be
	 * non-null.
	 */
	void setCtrLayout(int testId) {

		// Schon erzeugt - nichts zu tun.
		if(( testId == last_test_id ) && (last_milliContrast == myActivity.myVAS.milliContrast )) return;
		// The cache is updated before building, so a repeated call with the same values returns
		// early.
		last_test_id = testId;
		last_milliContrast = myActivity.myVAS.milliContrast;

		LinearLayout.LayoutParams lpTable = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lpTable.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		
		LinearLayout.LayoutParams lpRows = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lpRows.gravity = Gravity.CENTER;

		LinearLayout vll = new LinearLayout(myActivity);
		vll.setOrientation(LinearLayout.VERTICAL);
		vll.setLayoutParams(new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) lpTable));
		vll.setGravity(Gravity.BOTTOM | Gravity.RIGHT);

		LinearLayout hll[] = new LinearLayout[3];
		int i;
		for (i = 0; i < 3; i++) {
			hll[i] = new LinearLayout(myActivity);
			hll[i].setLayoutParams(lpRows);
			hll[i].setOrientation(LinearLayout.HORIZONTAL);
			vll.setGravity(Gravity.CENTER);
		}
		
		// If the upper-left key is not in the activity, nothing is replaced, although the cache
		// fields are already updated.
		ImageButton ib = getImgBtn(R.id.imageButtonUpperLeft, testId);
		
		
		if (ib != null) {
			hll[0].addView(ib);
			hll[0].addView(getImgBtn(R.id.imageButtonUp, testId));
			hll[0].addView(getImgBtn(R.id.imageButtonUpperRight, testId));
			hll[1].addView(getImgBtn(R.id.imageButtonLeft, testId));
			hll[1].addView(getImgBtn(R.id.imageButtonOK, testId));
			hll[1].addView(getImgBtn(R.id.imageButtonRight, testId));
			hll[2].addView(getImgBtn(R.id.imageButtonLowerLeft, testId));
			hll[2].addView(getImgBtn(R.id.imageButtonDown, testId));
			hll[2].addView(getImgBtn(R.id.imageButtonLowerRight, testId));
			
			for (i = 0; i < 3; i++) {
				vll.addView(hll[i]);
			}
	
			((FrameLayout)myActivity.findViewById(R.id.control_keys)).removeAllViews();
			((FrameLayout)myActivity.findViewById(R.id.control_keys)).addView(vll);
		}
	}


	/**
	 * Opens a popup of standard choices when connected or in demo mode. With the device menu shown
	 * it only sends K33, and only when a Bluetooth module exists; with specials shown it does
	 * nothing. Its rows hold three standards, three more, then optotype buttons.
	 */
	@SuppressLint("NewApi")
	public void onChooseStandard(View view) {
		if (myActivity.isConnected() || myActivity.SWITCH_DEMO_MODE) {
			if( myActivity.myVAS != null ) {
			if(myActivity.myVAS.MenueIsSchown) {
				if (myActivity.mBluetoothModul != null) {
					send("K33");
				}
				return;
			} else if( myActivity.cfgSpecials.cfgIsShown ) {
				return;
			}

			dlgStandard = new Dialog(myActivity);
			dlgStandard.setCanceledOnTouchOutside(true);
			dlgStandard.requestWindowFeature(Window.FEATURE_NO_TITLE);
			LinearLayout vll = new LinearLayout(myActivity);
			vll.setOrientation(LinearLayout.VERTICAL);
			vll.setBackgroundColor(Color.HSVToColor(hsv));

			LinearLayout hll[] = new LinearLayout[3];
			int i;
			for (i = 0; i < 3; i++) {
				hll[i] = new LinearLayout(myActivity);
				hll[i].setOrientation(LinearLayout.HORIZONTAL);
				vll.addView(hll[i]);
			}

			hll[0].addView(new StandardButton("G01", 'g', R.drawable.haus));
			hll[0].addView(new StandardButton("G02", 'e', R.drawable.e));
			hll[0].addView(new StandardButton("G03", 'c', R.drawable.c));

			hll[1].addView(new StandardButton("G06", 'g', R.drawable.haus_b));
			hll[1].addView(new StandardButton("G04", '0', R.drawable.zahlen123));
			hll[1].addView(new StandardButton("G05", 'A', R.drawable.abc));

			int n;
			for (n = 16; n < 20; n++) {
				// Each index 16 to 19 whose Optotypes entry is 'a' or 'b' adds a button that sends
				// "c16" to "c19" and uses DEF.OptoBtnRes as its image.
				if ((myActivity.tMngr.Optotypes[n] == 'a') || (myActivity.tMngr.Optotypes[n] == 'b')) {		//mit u/ohne Unterbalken

					hll[2].addView(new StandardButton(String.format("c%02d", n), 'c',
							DEF.OptoBtnRes[n]));

				}
			}

			dlgStandard.setContentView(vll);
			WindowManager.LayoutParams wmlp = dlgStandard.getWindow().getAttributes();
			// Assigning the flags replaces all window flags with FLAG_LAYOUT_NO_LIMITS, which lets
			// the popup extend past the screen edges.
			wmlp.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
			int[] Pos = new int[2];
			ImageButton ib1 = (ImageButton) myActivity.findViewById(R.id.imageButton1);
			ib1.getLocationOnScreen(Pos);
			WindowManager wm = (WindowManager) myActivity.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			DisplayMetrics outMetrics = new DisplayMetrics();
			display.getMetrics(outMetrics);

			int Orientation = myActivity.getResources().getConfiguration().screenLayout
					& Configuration.SCREENLAYOUT_SIZE_MASK;
			if (Orientation == Configuration.SCREENLAYOUT_SIZE_NORMAL) {

			}

			// x is half the screen width negated plus 2.5 button widths, e.g. a 1080 px screen and
			// 100 px buttons give -290.
			wmlp.x = -outMetrics.widthPixels / 2 + (int)(0 + (int) (ib1.getWidth()*2.5));

			wmlp.y = Pos[1] / 2 - ib1.getHeight();
			wmlp.gravity = (Gravity.TOP);
			Rect rectgle = new Rect();
			Window window = this.getWindow();
			window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
			// Final y is the visible frame height minus four button heights, e.g. 1000 px with 100
			// px buttons gives 600.
			wmlp.y = (int) (Math.abs(rectgle.bottom - rectgle.top) - myActivity.getResources().getDimension(R.dimen.button_height) * 4);
			dlgStandard.show();
		}
		}
	}

	/**
	 * Opens the mask popup, a 2x2 grid whose buttons each reset lastMKH, send their mask command
	 * and close the popup. The button for the current myVAS.Mask is dimmed.
	 */
	@SuppressLint("NewApi")
	public void onChooseMask(View view) {
		if (myActivity.isConnected() || myActivity.SWITCH_DEMO_MODE) {
			if(myActivity.cfgSpecials.cfgIsShown) return;
			if(myActivity.myVAS.MenueIsSchown) return;

			dlgMask = new Dialog(myActivity);
			dlgMask.setCanceledOnTouchOutside(true);
			dlgMask.requestWindowFeature(Window.FEATURE_NO_TITLE);
			LinearLayout vll = new LinearLayout(myActivity);
			vll.setOrientation(LinearLayout.VERTICAL);
			vll.setBackgroundColor(Color.HSVToColor(hsv));

			LinearLayout hll[] = new LinearLayout[2];
			int i;
			for (i = 0; i < 2; i++) {
				hll[i] = new LinearLayout(myActivity);
				hll[i].setOrientation(LinearLayout.HORIZONTAL);
				vll.addView(hll[i]);
			}
			
			ImageButton tmpIb = createImgBtnFromImage(R.drawable.quant8);
			tmpIb.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					myActivity.cfgSpecials.lastMKH = 0;
					send(String.format("M3"));
					dlgMask.dismiss();
				}
			});
			if (myActivity.myVAS.Mask == 0) tmpIb.setAlpha(.5f);
			hll[0].addView(tmpIb);

			tmpIb = createImgBtnFromImage(R.drawable.quant4);
			tmpIb.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					myActivity.cfgSpecials.lastMKH = 0;
					send(String.format("M2"));
					dlgMask.dismiss();
				}
			});
			if (myActivity.myVAS.Mask == 2) tmpIb.setAlpha(.5f);
			hll[0].addView(tmpIb);

			tmpIb = createImgBtnFromImage(R.drawable.quant3);
			tmpIb.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					myActivity.cfgSpecials.lastMKH = 0;
					send(String.format("M4"));
					dlgMask.dismiss();
				}
			});
			if (myActivity.myVAS.Mask == 3) tmpIb.setAlpha(.5f);
			hll[1].addView(tmpIb);

			tmpIb = createImgBtnFromImage(R.drawable.quant1);
			tmpIb.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					myActivity.cfgSpecials.lastMKH = 0;
					send(String.format("M1"));
					dlgMask.dismiss();
				}
			});
			if (myActivity.myVAS.Mask == 1) tmpIb.setAlpha(.5f);
			hll[1].addView(tmpIb);

			dlgMask.setContentView(vll);
			WindowManager.LayoutParams wmlp = dlgMask.getWindow().getAttributes();

			wmlp.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
			int[] Pos = new int[2];
			ImageButton ib = (ImageButton) myActivity.findViewById(R.id.imageButton_Mask);
			ib.getLocationInWindow(Pos);
			WindowManager wm = (WindowManager) myActivity.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			DisplayMetrics outMetrics = new DisplayMetrics();
			display.getMetrics(outMetrics);

			// Same scheme as the standard popup but with two button widths, and y keeps three
			// button heights of room instead of four.
			wmlp.x = -outMetrics.widthPixels / 2 + (int) (ib.getWidth() * 2);
			wmlp.gravity = (Gravity.TOP);
			Rect rectgle = new Rect();
			Window window = this.getWindow();
			window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
			wmlp.y = (int) (Math.abs(rectgle.bottom - rectgle.top)
					- myActivity.getResources().getDimension(R.dimen.button_height) * 3);
			// Dismissing the popup posts message 123 to the activity handler.
			Message msg = myActivity.mHandler.obtainMessage();
			msg.what = 123;
			msg.setTarget(myActivity.mHandler);
			dlgMask.setDismissMessage(msg);
			dlgMask.show();
		}
	}
	/**
	 * Static, so all instances share it; the constructor assigns it.
	 */
	static Button DISTBTN;

	/**
	 * Opens the visus popup. Row width comes from the on-screen gap between the standard button
	 * and the left arrow; placement comes from the gap between the standard and mask buttons.
	 */
	@SuppressLint("NewApi")
	public void onClickVisus(View view) {

		if (myActivity.isConnected() || myActivity.SWITCH_DEMO_MODE) {
			if(myActivity.cfgSpecials.cfgIsShown) return;
			if(myActivity.myVAS.MenueIsSchown) return;

			int ib1Pos[] = new int[2];
			ImageButton ib1 = ((ImageButton) myActivity.findViewById(R.id.imageButton1));
			ib1.getLocationOnScreen(ib1Pos);

			int ibPosMask[] = new int[2];
			ImageButton ibm = ((ImageButton) myActivity.findViewById(R.id.imageButton_Mask));
			ibm.getLocationOnScreen(ibPosMask);

			int ibPosLeft[] = new int[2];
			ImageButton ibl = ((ImageButton) myActivity.findViewById(R.id.imageButtonLeft));
			ibl.getLocationOnScreen(ibPosLeft);

			// Abstand zwischen den Knöpfen vertikal
			final float margin = (float) (ibPosMask[1]
					- ib1Pos[1] - 2*myActivity.getResources().getDimension(R.dimen.button_height)) / 2;

			// Abstand zwischen den Knöpfen horizontal
			final float dist = (int) (ibPosLeft[0] - ib1Pos[0]) / 2;

			int rows;

			// Four buttons per row fit when half the horizontal gap exceeds 0.9 button widths,
			// else three. margin is the vertical spacing: (mask y minus standard y minus two
			// button heights) / 2, so 300 px with 100 px buttons gives 50.
			if (dist > myActivity.getResources().getDimension(R.dimen.button_width) * 0.9) {
				rows = 4;
			} else {
				rows = 3;
			}

			// Copies the visus table from the definitions to the device before listing its
			// supported entries.
			myActivity.myVAS.Vis = myActivity.myDefs.Vis;
			
			dlgVisus = new Dialog(myActivity);
			dlgVisus.setCanceledOnTouchOutside(true);
			dlgVisus.requestWindowFeature(Window.FEATURE_NO_TITLE);
			LinearLayout vll = new LinearLayout(myActivity);
			vll.setOrientation(LinearLayout.VERTICAL);
			vll.setBackgroundColor(Color.HSVToColor(hsv));

			LinearLayout hll = new LinearLayout(myActivity);
			hll.setOrientation(LinearLayout.HORIZONTAL);
			int cnt = 0; // Anzahl der hinzugefügten Sehschärfen
			Iterator<VAS.VisusIndex> itr = myActivity.myVAS.myVisusIndex.iterator();
			// Loads the conversion setting before the loop so the labels below use the current
			// vdValue.
			CfgVisus.Load_vd(myActivity);
			while( itr.hasNext() ) {
 				VAS.VisusIndex mVI = itr.next();
				if (myActivity.myVAS.isVisusIndexSupported(mVI)) {
					cnt++;
					// A row is pushed once it holds rows buttons; the last, partial row is added
					// after the loop.
					if (hll.getChildCount() == rows) {
						vll.addView(hll);
						hll = new LinearLayout(myActivity);
						hll.setOrientation(LinearLayout.HORIZONTAL);
					}
					Button b = createTxtBtn(0);
					b.setWidth((int) myActivity.getResources().getDimension(R.dimen.button_width));
					b.setHeight((int) myActivity.getResources().getDimension(R.dimen.button_height));
					// mVis is in thousandths, so 125 shows as "0.125".
					b.setText(String.valueOf(mVI.mVis / 1000.0f));
					if (CfgVisus.vdValue > 0) {
						b.setText(CfgVisus.GetVisusString((double)mVI.mVis / 1000.0));
					}
					b.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.getRefDimVal());
					int newId;
					b.setId(newId = myActivity.generateViewId());
					// The generated id is stored on the VisusIndex so the click handler can find
					// its entry by view id. It then sends "V0.125" for 125 or "V1.000" for 1000.
					mVI.ButtonId = newId;
					b.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Iterator<VAS.VisusIndex> itr = CustomMenu.this.myActivity.myVAS.myVisusIndex.iterator();
							while( itr.hasNext() ) {
				 				VAS.VisusIndex mVI = itr.next();
								if( mVI.ButtonId == v.getId() ) {
									send(String.format("V%d.%03d", mVI.mVis/1000, mVI.mVis%1000));
									dlgVisus.dismiss();
									break;
								}
							}							
						}
					});
					// The choice whose label equals the current visus button text is dimmed.
					if (((Button)myActivity.findViewById(R.id.imageButton_Visus)).getText().equals(b.getText()))
						b.setAlpha(0.5f);
					hll.addView(b);
				}

			}
			vll.addView(hll);

			// Number of rows rounded up: 10 choices at 4 per row give 3. With no choices integer
			// division still gives 1.
			int lines = 1 + (cnt - 1) / rows;

			dlgVisus.setContentView(vll);
			WindowManager.LayoutParams wmlp = dlgVisus.getWindow().getAttributes();

			wmlp.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
			int[] Pos = new int[2];
			ImageButton ib = (ImageButton) myActivity.findViewById(R.id.imageButton_Mask);
			ib.getLocationInWindow(Pos);
			Rect rectgle = new Rect();
			Window window = this.getWindow();
			window.getDecorView().getWindowVisibleDisplayFrame(rectgle);

			WindowManager wm = (WindowManager) myActivity.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			DisplayMetrics outMetrics = new DisplayMetrics();
			display.getMetrics(outMetrics);
			wmlp.gravity = Gravity.TOP; // setze das Fenster relativ oben
			// Fewer choices than a full row narrow the width used below. x is half the screen
			// width negated plus (rows / 2 + 1) times (button width + margin); 4 per row, 100 px
			// buttons and a margin of 10 give -W/2 + 330. y lifts the popup by three key heights
			// plus one more per line beyond three.
			if (cnt < rows) {
				rows = cnt;
			}
			// der linke Rand in der Mitte
			wmlp.x = -outMetrics.widthPixels / 2 + (int) ((rows / 2.0f + 1) * (int) (myActivity.getResources().getDimension(R.dimen.button_width) + margin));

			// Gesamtgröße des Bildschirms mit offenen Tasten
			wmlp.y = (int) (Math.abs(rectgle.bottom - rectgle.top)
					- (myActivity.getResources().getDimension(R.dimen.button_height) + margin) * 3
					- (lines < 4 ? 0.0f : (myActivity.getResources().getDimension(R.dimen.button_height) + margin) * (lines - 3)));

			Message msg = new Message();
			msg.what = 123;
			msg.setTarget(myActivity.mHandler);
			dlgVisus.setDismissMessage(msg);
			dlgVisus.show();
		}
	}
		
	/**
	 * Choice in the standard popup: tapping resets lastMKH, sends its command and closes
	 * dlgStandard. It is dimmed when the device type equals its type and typeExtra is '0'.
	 */
	class StandardButton extends ImageButton {
		private String cmd;
		private char type;
		public StandardButton(String cmd, char type, int imgResId) {
			super(myActivity);
			this.cmd = cmd;
			this.type = type;
			setBackgroundResource(DEF.TestBtnDrawables[btnStyle]);
			setImageButtonImageRelativeToTextSize(this, imgResId, 1);
			setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					myActivity.cfgSpecials.lastMKH = 0;

					send(StandardButton.this.cmd);
					dlgStandard.dismiss();
				}
			});
			if ((myActivity.myVAS.type == type) && (myActivity.myVAS.typeExtra == '0'))
				setAlpha(0.5f);
		}
	}

	/**
	 * In demo mode switches to demo test 5; with specials shown it triggers the specials test
	 * button. With the device menu shown it sends K27 and, one second later on a Timer thread,
	 * "??" if the menu is still shown. The timer cancels itself after that single run.
	 */
	public void onClickOK(android.view.View view) {

		if (myActivity.myVAS != null) {
			if (myActivity.SWITCH_DEMO_MODE) {
				myActivity.demo.switchTest(5);
			} else {
				if(myActivity.cfgSpecials.cfgIsShown) {
					myActivity.cfgSpecials.ibtn_TEST_ObnClickListener.onClick(null);
				} else if(myActivity.myVAS.MenueIsSchown) {
					send("K27");
					final Timer t = new Timer();
					TimerTask tt = new TimerTask() {
				      @Override
				      public void run() {
				    	  if(myActivity.myVAS.MenueIsSchown) {
				    		  send("??");
				    	  }
				    	  t.cancel();
				      }
				    };
					t.schedule(tt, 1000);
				} else {
					send("K27");
				}
			}
		}
	}


	/**
	 * Button whose sendText holds the raw value to send or save, kept apart from its displayed,
	 * possibly converted label.
	 */
	class MyButton extends Button {
		String sendText;
		MyButton(Context context) {
			super(context);
			sendText = "";
		}
	}

}
