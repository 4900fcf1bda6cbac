/*
 * Runs a one-off flash test: it reads the saved blink time and blink count, hands them to an
 * Incoming_CallState_Receiver built directly rather than through a broadcast, and calls
 * triggerFlash.
 */
package com.fennetro.torchlight.flashlightonclap;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Flash test: blinks the flash as an incoming call would, with the saved blink time and count.
 */
public class Flashtest_Check extends AppCompatActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		Incoming_CallState_Receiver blinker = new Incoming_CallState_Receiver();
		blinker.context = this;
		// These defaults match what the call-alert settings screen shows before anything is saved:
		// 300 ms and 3 blinks.
		blinker.blinkDelay = prefs.getInt("blinktime", 300);
		blinker.blinkLimit = prefs.getInt("noofblinks", 3);
		// The context and both settings are assigned before this call.
		blinker.triggerFlash();
	}
}
