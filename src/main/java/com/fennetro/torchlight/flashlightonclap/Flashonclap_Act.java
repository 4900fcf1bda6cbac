/*
 * Screen with a start and a stop button. They start or stop Myservice through the same explicit
 * intent and swap which button is visible, so only the action that fits next can be tapped.
 */
package com.fennetro.torchlight.flashlightonclap;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Flash on clap: Start starts Myservice, which listens for claps, and Stop stops it.
 */
public class Flashonclap_Act extends AppCompatActivity implements View.OnClickListener {
	public ImageButton stopButton, startButton;

	@Override
	public void onClick(View view) {
		Intent serviceIntent = new Intent(this, Myservice.class);
		// Both buttons share this listener, so the view id picks the action; any other id does
		// nothing.
		switch (view.getId()) {
			case R.id.buttonStart:
				startService(serviceIntent);
				stopButton.setVisibility(View.VISIBLE);
				startButton.setVisibility(View.GONE);
				break;
			case R.id.buttonStop:
				stopService(serviceIntent);
				stopButton.setVisibility(View.GONE);
				startButton.setVisibility(View.VISIBLE);
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flashonclap_layout);
		// onClick relies on both fields being set here, so the buttons must be found before the
		// listeners are attached.
		startButton = findViewById(R.id.buttonStart);
		stopButton = findViewById(R.id.buttonStop);
		startButton.setOnClickListener(this);
		stopButton.setOnClickListener(this);
	}
}
