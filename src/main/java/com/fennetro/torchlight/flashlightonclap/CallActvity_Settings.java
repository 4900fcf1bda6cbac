/*
 * Shows and stores five settings: three switches saved under "ring", "vibrate" and "silent", and
 * two seek bars saved as "blinktime" and "noofblinks". onCreate reads the values from the default
 * shared preferences into the widgets. Each switch click or seek bar change then writes the new
 * value through one shared editor and commits it at once. An adaptive banner ad is loaded into a
 * container at creation and paused, resumed and destroyed along with the activity.
 */
package com.fennetro.torchlight.flashlightonclap;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

public class CallActvity_Settings extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener{
	public Switch ringSwitch,vibrateSwitch,silentSwitch;
	public Boolean ringEnabled,vibrateEnabled,silentEnabled;
	public SeekBar blinkTimeSeekBar,blinkCountSeekBar;
	/**
	 * These starting values match the defaults used when reading preferences in onCreate.
	 */
	public int blinkTime=300,blinkCount=3;

	//store application preferences
	public SharedPreferences.Editor preferencesEditor;
	public SharedPreferences preferences;
	public TextView blinkCountText, blinkTimeText;

	public AdView adView;
	public FrameLayout adContainer;

	/** Determine the ad size based on the device screen size. */
	public final AdSize createAdSize() {
		// Determine the screen width (less decorations) to use for the ad width.
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;

		float adWidthPixels = adContainer.getWidth();
		// If the ad hasn't been laid out, default to the full screen width.
		if (adWidthPixels == 0) {
			adWidthPixels = widthPixels;
		}
		// Converts pixels to dp for the ad size API; for example, 1080 px at density 2.625 gives
		// 411 dp after truncation.
		int adWidth = (int) (adWidthPixels / density);

		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}
	
	/** Load a banner ad. */
	public final void loadBanner() {
		adView= new AdView(this);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		// Request the loaded size.
		adView.setAdSize(createAdSize());

		// Clearing the container first keeps only the newly created AdView in it.
		adContainer.removeAllViews();
		adContainer.addView(adView);
		// Create an ad request.
		AdRequest adRequest =
				new AdRequest.Builder().build();
		// Start loading the ad in the background.
		adView.loadAd(adRequest);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.flash_callalert_settings);
		// If there is no action bar, the resulting exception is swallowed and the screen works
		// unstyled.
		try {
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2B2A29")));
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		} catch (Exception e) {
		}
		// Ad setup failures are ignored so the settings still load; adView can then stay null,
		// which the lifecycle methods check for.
		try {
			adContainer = findViewById(R.id.banner_ad_view_container);
			loadBanner();
		} catch (Exception e) {
		}


		preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// This single editor is shared by every listener below; each commit writes synchronously
		// before returning.
		preferencesEditor = preferences.edit();

		blinkTimeSeekBar = findViewById(R.id.seekBar_timeoblink);
		blinkTimeSeekBar.setOnSeekBarChangeListener(this);

		blinkCountSeekBar = findViewById(R.id.seekBar_numofblinks);
		blinkCountSeekBar.setOnSeekBarChangeListener(this);

		ringSwitch = findViewById(R.id.ringmode);
		vibrateSwitch= findViewById(R.id.vibratemode);
		silentSwitch= findViewById(R.id.silentemode);

		blinkCountText = findViewById(R.id.num_blinks);
		blinkTimeText = findViewById(R.id.time);

		ringEnabled= preferences.getBoolean("ring",true);
		vibrateEnabled= preferences.getBoolean("vibrate",true);
		silentEnabled= preferences.getBoolean("silent",true);
		blinkTime = preferences.getInt("blinktime",300);
		blinkCount = preferences.getInt("noofblinks",3);

		// The bars are offset from the stored values: progress 0 means 100 ms and 1 blink, so 300
		// ms sets progress 200 and 3 blinks sets progress 2. The listeners are already registered,
		// so a change here runs onProgressChanged, which fills the labels and writes the values
		// back.
		blinkTimeSeekBar.setProgress(blinkTime-100);
		blinkCountSeekBar.setProgress(blinkCount-1);

		ringSwitch.setChecked(ringEnabled);
		vibrateSwitch.setChecked(vibrateEnabled);
		silentSwitch.setChecked(silentEnabled);

		// By the time onClick runs the switch has already toggled, so isChecked gives the new
		// state to store.
		ringSwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(ringSwitch.isChecked())
					preferencesEditor.putBoolean("ring", true);
				else
					preferencesEditor.putBoolean("ring", false);
				preferencesEditor.commit();

			}
		});
		vibrateSwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(vibrateSwitch.isChecked())
					preferencesEditor.putBoolean("vibrate", true);
				else
					preferencesEditor.putBoolean("vibrate", false);
				preferencesEditor.commit();
			}
		});
		silentSwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(silentSwitch.isChecked())
					preferencesEditor.putBoolean("silent", true);
				else
					preferencesEditor.putBoolean("silent", false);
				preferencesEditor.commit();
			}
		});


	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
		// Turns progress back into a setting: blink time is 100 + i ms and blink count is 1 + i.
		// For example, i = 200 gives 300 ms.
		switch (seekBar.getId()) {
			case R.id.seekBar_timeoblink:
				blinkTime=100+i;
				blinkTimeText.setText(blinkTime + "ms");
				preferencesEditor.putInt("blinktime", blinkTime);
				break;
			case R.id.seekBar_numofblinks:
				blinkCount=1+i;
				blinkCountText.setText(blinkCount + " Blinks");
				preferencesEditor.putInt("noofblinks", blinkCount);
				break;
		}
		// The commit runs on every progress callback, including each step of a drag.
		preferencesEditor.commit();
	}

	/**
	 * Left empty because the listener interface requires it; values are saved in
	 * onProgressChanged.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	/** Called when leaving the activity. */
	@Override
	public void onPause() {
		// The ad is paused before the superclass call and resumed after it in onResume.
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	/** Called when returning to the activity. */
	@Override
	public void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

	/** Called before the activity is destroyed. */
	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}
}
