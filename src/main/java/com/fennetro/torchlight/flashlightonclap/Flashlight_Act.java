/*
 * Turns the device torch on and off with a start and a stop button and shows a banner ad. Above
 * API 23 it sets CameraManager torch mode on the first camera id. At API 23 and below it opens the
 * legacy Camera, sets the torch flash mode and starts preview. The torchOn field guards both turn
 * methods, so repeated calls do nothing, and onClick uses it to decide whether to swap the
 * buttons. The legacy camera is released in onStop and onDestroy, and camera permission is
 * requested at creation if it is not granted.
 */
package com.fennetro.torchlight.flashlightonclap;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

public class Flashlight_Act extends AppCompatActivity implements View.OnClickListener {
	public ImageButton stopButton, startButton;
	/**
	 * Set on each start press from the system feature check.
	 */
	public boolean flashAvailable;
	public Camera camera;
	public Camera.Parameters cameraParameters;
	/**
	 * Becomes true only after the platform call returns without an exception; turnTorchOff clears
	 * it even when switching off fails.
	 */
	public boolean torchOn=false;
	public AdView adView;
	public FrameLayout adContainer;
	private AdSize createAdSize() {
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
		// Pixels divided by density give dp; for example, 720 px at density 2 gives 360 dp.
		int adWidth = (int) (adWidthPixels / density);

		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}

	/**
	 * Returns true below API 23 or when context or permissions is null, and also for an empty
	 * list. Otherwise it returns false at the first permission that is not granted.
	 */
	public static boolean hasPermissions(Context context, String... permissions) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
			for (String permission : permissions) {
				if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
					return false;
				}
			}
		}
		return true;
	}

	/** Load a banner ad. */
	private void loadBanner() {
		adView= new AdView(this);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		// Request the loaded size.
		adView.setAdSize(createAdSize());

		adContainer.removeAllViews();
		adContainer.addView(adView);
		// Create an ad request.
		AdRequest adRequest =
				new AdRequest.Builder().build();
		// Start loading the ad in the background.
		adView.loadAd(adRequest);
	}
	public void requestCameraPermission() {

		final String[] CAMERA_PERMISSIONS = {
				Manifest.permission.CAMERA,
		};
		if (!hasPermissions(this, CAMERA_PERMISSIONS)) {
			// The request runs asynchronously with request code 1 and does not block the buttons.
			ActivityCompat.requestPermissions(this, CAMERA_PERMISSIONS, 1);
		}
	}
	public final void openCamera() {
		// Opens the camera only once and reuses it; if Camera.open throws a RuntimeException,
		// camera stays null.
		if (camera == null)
			try {	camera = Camera.open();
				cameraParameters = camera.getParameters();
			}
			catch (RuntimeException e) {
			}

	}

	public final void turnTorchOff() {
		if (torchOn) {
			// The check is > M, so API 23 (M) itself takes the legacy Camera path.
			if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
				CameraManager cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
				try {
					// Always targets the first id from getCameraIdList.
					if (cameraManager != null)
						cameraManager.setTorchMode(cameraManager.getCameraIdList()[0], false);
				} catch (CameraAccessException e) {
					e.printStackTrace();
				}
			}else{
				try {

					// If camera is null here, the NullPointerException is caught and torchOn is
					// still set to false below.
					cameraParameters = camera.getParameters();
					cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					camera.setParameters(cameraParameters);
					camera.stopPreview();
				} catch (Exception e) {

				}
			}
			torchOn = false;
		}
	}

	public final void turnTorchOn() {
		if (!torchOn) {
			if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
				CameraManager cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
				try {
					// The first camera id is used, and torchOn is set only if setTorchMode returns
					// normally.
					cameraManager.setTorchMode(cameraManager.getCameraIdList()[0], true);
					torchOn = true;
				} catch (CameraAccessException e) {
					e.printStackTrace();
				}
			}else {
				try {
					openCamera();
				} catch (Exception e) {
				}
				try {
					// If openCamera failed, camera is null, the exception is caught, and torchOn
					// stays false, so the buttons do not swap.
					cameraParameters = camera.getParameters();
					cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
					camera.setParameters(cameraParameters);
					camera.startPreview();
					torchOn = true;
				} catch (Exception e) {

				}
			}

		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.buttonStart:
				try {
					// Checked on every press; if there is no flash, a dialog is shown and the
					// method returns without touching the torch.
					flashAvailable = getApplicationContext().getPackageManager().hasSystemFeature(
							PackageManager.FEATURE_CAMERA_FLASH);
					if (!flashAvailable) {
						AlertDialog alert = new AlertDialog.Builder(this)
								.create();
						alert.setTitle("Alert-Message");
						alert.setMessage(
								"Sorry, your device doesn't support flash light!");
						alert.setButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										// The button only closes the dialog; no other action
										// follows.
										return;
									}
								});
						alert.show();
						return;
					}
					try {
						turnTorchOn();
					} catch (Exception e) {
					}

					// The buttons swap only when the torch went on.
					if (torchOn) {
						stopButton.setVisibility(View.VISIBLE);
						startButton.setVisibility(View.GONE);
					}
				}catch (Exception e){}
				break;
			case R.id.buttonStop:
				try {
					turnTorchOff();
				} catch (Exception e) {
				}
				// The buttons swap back even if turning the torch off threw an exception.
				stopButton.setVisibility(View.GONE);
				startButton.setVisibility(View.VISIBLE);
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flashlight_layout);
		try {
			adContainer = findViewById(R.id.banner_ad_view_container);
			loadBanner();
		} catch (Exception e) {
		}

		startButton = findViewById(R.id.buttonStart);
		stopButton = findViewById(R.id.buttonStop);
		try {
			requestCameraPermission();
		} catch (Exception e){}
	// Both buttons share this activity as their listener, and onClick tells them apart by view id.
	try {
		startButton.setOnClickListener(this);
		stopButton.setOnClickListener(this);
	}catch (Exception e){}
	}


	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		try{
			// Setting camera to null lets openCamera acquire it again on a later legacy torch-on.
			if (camera != null) {
				camera.release();
				camera = null;
			}
		}catch (Exception ex){}

	}

	@Override
	public void onStop() {
		super.onStop();
		try{
			// Releases the legacy camera whenever the activity leaves the screen, so another app
			// can use it.
			if (camera != null) {
				camera.release();
				camera = null;
			}
		}catch (Exception ex){}

	}

	/** Called when leaving the activity. */
	@Override
	public void onPause() {
		// Pausing the ad before the superclass call mirrors onResume, which resumes it after the
		// superclass call.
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

}
