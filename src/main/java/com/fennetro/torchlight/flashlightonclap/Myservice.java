/*
 * Runs in the background and toggles the camera flash whenever the sampled sound amplitude goes
 * above a fixed threshold. onStartCommand sets the threshold and, once per run, starts the
 * NoiseMeter, takes a partial wake lock and schedules sampleRunnable, which checks the amplitude
 * every 180 ms and posts itself again. stopMonitoring, called from onDestroy, undoes each of these
 * steps. The flash helpers track the lamp in flashOn and pick the camera2 torch API or the older
 * Camera API by SDK level. On the older path the opened Camera stays in the camera field until
 * onDestroy releases it.
 */
package com.fennetro.torchlight.flashlightonclap;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import java.io.File;

import noise.NoiseMeter;

public class Myservice extends Service {
    /**
     * Set before the first startMonitoring and cleared in stopMonitoring, so repeated start
     * commands do not start a second sampling loop.
     */
    boolean monitoring = false;
    /**
     * Created with no Looper argument, so it is bound to the thread that constructs the service,
     * and both runnables run there.
     */
    Handler handler = new Handler();
    int sensitivity;
    NoiseMeter noiseMonitor;
    Camera camera;
    Camera.Parameters cameraParams;
    private static String recordingPath;
    PowerManager.WakeLock wakeLock;
    /**
     * Set true only after a turn-on call gets through without an exception; turnOffFlash resets
     * it.
     */
    boolean flashOn = false;

    /**
     * Each loud sample flips the lamp, so a sound that stays above the threshold across two
     * samples 180 ms apart turns the flash on and then off again.
     */
    private void toggleFlash() {
        if (flashOn) {
            try {
                turnOffFlash();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                turnOnFlash();
            } catch (Exception e) {
                // Do nothing
            }
        }
    }



    /**
     * Opens the default camera only once and keeps it. If Camera.open throws a RuntimeException,
     * camera stays null, and the later calls on it in turnOnFlash throw inside that method's
     * catch.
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

    Runnable startMonitoringRunnable = new Runnable() {
        @Override
        public void run() {
            startMonitoring();
        }
    };

    /**
     * The meter is started before the wake lock is taken and before the first sample is posted. If
     * any step throws, the steps after it are skipped.
     */
    private void startMonitoring() {
        try {
            noiseMonitor.start();
            if (!wakeLock.isHeld()) {
                wakeLock.acquire();
            }
            // The first sample runs 180 ms after start; from then on sampleRunnable keeps the loop
            // going itself.
            handler.postDelayed(sampleRunnable, 180);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopMonitoring() {
        Log.i("Noise", "==== Stop Noise Monitoring===");
        // The isHeld checks keep acquire and release paired, so the lock is never released when it
        // is not held.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        // Both runnables are removed before the meter stops, so no queued sample reads a stopped
        // meter.
        handler.removeCallbacks(startMonitoringRunnable);
        handler.removeCallbacks(sampleRunnable);
        noiseMonitor.stop();
        monitoring = false;
    }

    // Samples the noise level every 180 ms and toggles the flash when it exceeds the sensitivity
    Runnable sampleRunnable = new Runnable() {
        @Override
        public void run() {
            // Only an amplitude strictly above the threshold counts: with sensitivity 5, an
            // amplitude of 5 does nothing and 6 toggles.
            if (noiseMonitor.getAmplitude() > sensitivity) {
                toggleFlash();
            }
            // Reposted after every sample, whether or not it toggled, so the loop ends only
            // through removeCallbacks in stopMonitoring.
            handler.postDelayed(sampleRunnable, 180);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Without shared storage the app's own cache folder is used.
        File cacheDir = getExternalCacheDir();
        recordingPath = (cacheDir != null ? cacheDir : getCacheDir()).getAbsolutePath();
        recordingPath += "/audiorecordtest.3gp";
        try {
            noiseMonitor = new NoiseMeter();
            PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
            // A partial wake lock keeps the CPU running with the screen off, so sampling goes on.
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "NoiseAlert");
        }  catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Monitoring is stopped before the flash is turned off and the camera released, so no
            // pending sample can switch the lamp on again afterwards.
            stopMonitoring();
        } catch (Exception e) {
            // Do nothing
        }
        try {
            turnOffFlash();
            if (camera != null) {
                camera.release();
                camera = null;
            }
        } catch (Exception e) {
            // Do nothing
        }
    }

    private void turnOffFlash() {
        if (flashOn) {
            // Torch mode API is used on versions above android 6.0
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                try {
                    CameraManager mCameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
                    if (mCameraManager != null) {
                        // The first id in the camera list is taken as the torch camera. Only
                        // CameraAccessException is caught here, so other exceptions reach the
                        // caller's catch.
                        String mCameraId = mCameraManager.getCameraIdList()[0];
                        mCameraManager.setTorchMode(mCameraId, false);
                    }
                } catch (CameraAccessException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    cameraParams = camera.getParameters();
                    cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    camera.setParameters(cameraParams);
                    camera.stopPreview();
                } catch (Exception e) {
                    // Do nothing
                }
            }
            // Cleared once the off call has been attempted, whichever branch ran.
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
                    flashOn = true;
                } catch (CameraAccessException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    openCamera();
                } catch (Exception e) {
                    // Do nothing
                }
                try {
                    cameraParams = camera.getParameters();
                    cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    camera.setParameters(cameraParams);
                    camera.startPreview();
                    flashOn = true;
                } catch (Exception e) {
                    // Do nothing
                }
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The threshold is set to 5 again on every start command, whether or not monitoring is
        // already running.
        sensitivity = 5;

        try {
            if (!monitoring) {
                monitoring = true;
                startMonitoring();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns the default start mode from Service.
        return super.onStartCommand(intent, flags, startId);
    }
}
