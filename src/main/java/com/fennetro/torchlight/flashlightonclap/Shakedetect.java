/*
 * Screen that toggles the camera flash when the phone is jerked sideways. It reads the
 * accelerometer and compares each reading with the one before it. onCreate asks for the camera
 * permission, shows a banner ad and a frame animation, and registers the sensor listener; onResume
 * and onPause register and unregister it again. onSensorChanged keeps the previous axis values in
 * lastX, lastY and lastZ, and a large enough x change flips the flash through turnOnFlash or
 * turnOffFlash. These use the camera2 torch on API 24 and up and the older Camera object
 * otherwise, and onStop and onDestroy release that Camera.
 */
package com.fennetro.torchlight.flashlightonclap;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.List;

public class Shakedetect extends AppCompatActivity implements SensorEventListener {
    private SensorManager sensorManager;
    private Sensor accelerometer;
    /**
     * Axis values of the previous reading, valid only while hasBaseline is true.
     */
    private float lastX, lastY, lastZ;
    /**
     * False until the first reading after registration has been stored as the baseline; that
     * reading only sets the baseline and toggles nothing.
     */
    private boolean hasBaseline;
    TextView counterText;
    /**
     * hasFlash is looked up again on every qualifying shake. flashOn records whether the lamp was
     * last switched on successfully.
     */
    boolean hasFlash, flashOn = false;
    Camera camera;
    Camera.Parameters cameraParams;
    private FrameLayout adContainer;
    private AdView adView;
    AnimationDrawable shakeAnimation;



    private int mode = 1;


    //Banner ad
    private AdSize buildAdSize() {
        WindowManager wm = getWindowManager();
        Display display = wm.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        // Before layout has run, getWidth returns 0, so the full screen width in pixels is used
        // instead.
        float adWidthPixels = adContainer.getWidth();
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        // Converts pixels to dp for the adaptive banner: 1080 px at density 2.625 gives 411.4,
        // truncated to 411 dp.
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Opens the default camera only once and keeps it for later turn-on and turn-off calls. A
     * RuntimeException from Camera.open leaves camera null.
     */
    private void openCamera() {
        if (camera == null) {
            try {
                camera = Camera.open();
                cameraParams = camera.getParameters();
            } catch (RuntimeException e) {
                // Do nothing
            }
        }
    }

    /**
     * Returns true below API 23, when context or permissions is null, or when the array is empty.
     * Otherwise it returns false at the first permission that is not granted.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shakedetect_lay);


        try {
            // The request is not awaited; onCreate goes on while the permission dialog is shown.
            requestCameraPermission();
        }catch (Exception e){
        }

        try {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#89070A")));

        } catch (Exception e) {
        }




        try {
            // adContainer must be set before loadBanner runs, because buildAdSize reads its width.
            adContainer = this.findViewById(R.id.banner_ad_view_container);
            //admob ad show
            this.loadBanner();

        } catch (Exception e) {
        }


        try {
            ImageView image = findViewById(R.id.shakeanim);
            image.setBackgroundResource(R.drawable.animation);

            shakeAnimation = (AnimationDrawable) image.getBackground();

            shakeAnimation.start();
        } catch (Exception e) {
        }

        counterText = findViewById(R.id.counter);


        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // The loop runs once per sensor the device reports. Each pass resets hasBaseline and
        // registers this listener for the accelerometer. onResume, which runs after onCreate,
        // registers it once more.
        List<Sensor> sensorList = sensorManager.getSensorList(Sensor.TYPE_ALL);
        for (int i = 0; i < sensorList.size(); i++) {
            hasBaseline = false;
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        }

    }


    /*on Destroy*/
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (camera != null) {
                camera.release();
                camera = null;
            }
        } catch (Exception e) {
            // Do nothing
        }
    }
    /**
     * Asks for CAMERA, with request code 1, only when hasPermissions reports it missing.
     */
    public void requestCameraPermission(){
        String [] CPermission = {Manifest.permission.CAMERA};
        if (!hasPermissions(Shakedetect.this, CPermission)) {
            ActivityCompat.requestPermissions(Shakedetect.this, CPermission, 1);
        }
    }


    /*shake detector: a strong enough movement along the x axis toggles the flash*/

    @Override
    public void onSensorChanged(SensorEvent event) {

        float x_accel = event.values[0];
        float y_accel = event.values[1];
        float z_accel = event.values[2];
        // The smallest change along an axis, in m/s², that counts as a shake; smaller changes are
        // treated as 0.
        float sensitive = 7;
        if (!hasBaseline) {
            lastX = x_accel;
            lastY = y_accel;
            lastZ = z_accel;
            hasBaseline = true;
        } else {
            // Worked example: previous x 0.5 and new x 9.0 give accelX 8.5, which is kept. A y
            // change of 2 is zeroed, and since 8.5 > 0 the flash toggles. When both changes are
            // under 7, both values are 0, and 0 > 0 is false, so nothing happens.
            float accelX = Math.abs(lastX - x_accel);
            float accelY = Math.abs(lastY - y_accel);
            float accelZ = Math.abs(lastZ - z_accel);

            float totalAccelX = (accelX < sensitive) ? 0.0f : accelX;
            float totalAccelY = (accelY < sensitive) ? 0.0f : accelY;

            // The baseline moves to every new reading, so each comparison is between two
            // consecutive readings, not against a resting position.
            lastX = x_accel;
            lastY = y_accel;
            lastZ = z_accel;

            // Only the x change has to exceed the y change; a shake whose y change is larger does
            // not toggle the flash.
            if (totalAccelX > totalAccelY) {

                try {
                    hasFlash = getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
                    // On a device without a flash, every qualifying shake shows this alert again.
                    if (hasFlash == false) {

                        AlertDialog alert = new AlertDialog.Builder(Shakedetect.this).create();
                        alert.setTitle("Alert-Message");

                        alert.setMessage("Sorry, your device doesn't support flash light!");

                        // The OK button only closes the dialog.
                        alert.setButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });

                        alert.show();

                    } else {

                        if (!flashOn) {

                            turnOnFlash();

                        } else {

                            turnOffFlash();

                        }
                    }

                } catch (Exception e) {
                }

            }



        }


    }



    /*onAccuracyChanged*/
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }


    @Override
    protected void onResume() {
        super.onResume();
        // The listener is registered again on each resume to match the unregister in onPause. The
        // first reading after it is a new baseline, as the phone may have moved meanwhile.
        hasBaseline = false;
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Stops all readings for this listener while the screen is not in the foreground; onResume
        // registers it again.
        sensorManager.unregisterListener(this);

    }

    @Override
    protected void onStop() {
        super.onStop();
        // The older API camera is released when the activity stops, which puts its flash out. The
        // next turnOnFlash reopens it through openCamera.
        try {
            if (camera != null) {
                camera.release();
                camera = null;
                // flashOn is reset with the release, so the next shake tries to turn the lamp on
                // instead of calling a released camera.
                flashOn = false;
            }
        } catch (Exception e) {
        }
    }




    /*Google admob / banner*/

    private void loadBanner() {
        adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // buildAdSize reads adContainer's width, so the container has to be attached before this
        // call.
        adView.setAdSize(buildAdSize());

        // Replace ad container with new ad view.
        adContainer.removeAllViews();
        adContainer.addView(adView);

        // Start loading the ad in the background.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }


    private void turnOffFlash() {
        if (flashOn) {
            // Torch mode API is used on versions above android 6.0
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                try {
                    CameraManager mCameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
                    if (mCameraManager != null) {
                        String mCameraId = mCameraManager.getCameraIdList()[0];
                        mCameraManager.setTorchMode(mCameraId, false);
                    }
                } catch (CameraAccessException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // Uses the Camera opened by turnOnFlash. If camera is null, the exception is
                    // caught and flashOn is still cleared below.
                    cameraParams = camera.getParameters();
                    cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    camera.setParameters(cameraParams);
                    camera.stopPreview();
                } catch (Exception e) {
                    // Do nothing
                }
            }
            flashOn = false;
        }
    }

    private void turnOnFlash() {
        if (!flashOn) {
            // Torch mode API is used on versions above android 6.0
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                CameraManager cManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
                try {
                    String cameraId = cManager.getCameraIdList()[0];
                    cManager.setTorchMode(cameraId, true);
                    // flashOn is set only after setTorchMode returns without an exception.
                    flashOn = true;
                } catch (CameraAccessException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // openCamera does nothing when a camera is already open, so repeated turn-ons
                    // reuse the same object.
                    openCamera();
                } catch (Exception e) {
                    // Do nothing
                }
                try {
                    cameraParams = camera.getParameters();
                    cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    camera.setParameters(cameraParams);
                    // turnOffFlash undoes this with FLASH_MODE_OFF and stopPreview.
                    camera.startPreview();
                    flashOn = true;
                } catch (Exception e) {
                    // Do nothing
                }
            }
        }
    }

}
