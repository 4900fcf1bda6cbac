/*
 * Settings screen for flash alerts. A seek bar sets a battery percentage and a switch turns call
 * alerts on or off; both are written straight to the default SharedPreferences under "battery" and
 * "call". A one-time battery broadcast stores the current level under "battery_slevel" and shows
 * it. Two buttons lead to the call-alert settings and the flash test, showing a loaded
 * interstitial ad first; callFlow tells the ad's dismiss callback which screen to open. A banner
 * ad in adContainer is paused, resumed and destroyed with the activity, and phone-state and camera
 * permissions are requested on start.
 */
package com.fennetro.torchlight.flashlightonclap;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class flash_options extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener{


    TextView batteryThresholdText
            ,percentageText;

    private FrameLayout adContainer;
    private AdView adView;
    private InterstitialAd interstitialAd;
    private SeekBar batterySeekBar;
    private Switch callSwitch;
    private Switch smsSwitch;
    private ImageButton callAlertButton;
    private ImageButton flashTestButton;
    private Boolean callEnabled;
    private Boolean smsEnabled;
    private SharedPreferences prefs;
    /**
     * One editor is shared by every write below, and each write is followed by commit, so the
     * value reaches storage synchronously.
     */
    private SharedPreferences.Editor prefsEditor;

    /**
     * Loaded from "battery" with a default of 15, and written back by the seek bar listener.
     */
    private int batteryThreshold;

    //Banner ad
    private AdSize buildAdSize() {
        WindowManager wm = getWindowManager();
        Display display = wm.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        float adWidthPixels = adContainer.getWidth();
        // Before layout the container's width is 0, so the screen width is used; 1080 px at
        // density 3.0 gives a 360 dp banner.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
    /**
     * Returns true below API 23, when context or permissions is null, or for an empty array.
     * Otherwise it returns false at the first permission that is not granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                int permissionStatus = ContextCompat.checkSelfPermission(context, permission);
                if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    // which screen to open after the full page ad is dismissed
    private boolean callFlow = false;
    /**
     * When this is true and callFlow is false, the dismiss callback opens no screen; both click
     * handlers clear it before showing an ad.
     */
    private boolean skipNavigation = false;
    /**
     * Holds the last intent started from the dismiss callback.
     */
    private Intent nextIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flashoptions);

        try {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2B2A29")));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        } catch (Exception e) {
        }

        try {
            //frameLayout for ad banner
            adContainer = findViewById(R.id.banner_ad_view_container);
            //admob banner ad call
            loadBanner();

        } catch (Exception e) {
        }

        try {
            //load full page ad
            loadInterstitialAd();

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            requestPermissions();
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            // Registered before percentageText is looked up. The sticky battery broadcast is
            // delivered to onReceive later on the main thread, after onCreate has returned.
            registerBatteryReceiver();
        }catch (Exception e){
        }

        percentageText = findViewById(R.id.tv_percentage);
        batteryThresholdText = findViewById(R.id.set_battery);

        batterySeekBar = findViewById(R.id.seekBar_battery);
        batterySeekBar.setOnSeekBarChangeListener(this);
        callSwitch = findViewById(R.id.simpleSwitch1);
        smsSwitch = findViewById(R.id.simpleSwitch2);
        callAlertButton = findViewById(R.id.callalert);
        flashTestButton = findViewById(R.id.flashtest);

        try {
            // prefs and prefsEditor are read by the lines right after this block.
            prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            prefsEditor = prefs.edit();
        } catch (Exception e) {
        }

        smsEnabled = prefs.getBoolean("sms", true);
        callEnabled = prefs.getBoolean("call", true);
        batteryThreshold = prefs.getInt("battery", 15);
        // setProgress calls onProgressChanged only when the value differs from the bar's current
        // progress, and that call fills batteryThresholdText and writes the value back.
        batterySeekBar.setProgress(batteryThreshold);
        callSwitch.setChecked(callEnabled);
        // The SMS switch stays disabled, and its checked state is not set from smsEnabled.
        smsSwitch.setEnabled(false);

        callSwitch.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ApplySharedPref")
            @Override
            public void onClick(View v) {
                // By the time onClick runs, the click has already toggled the switch, so isChecked
                // gives the new state to store.
                if (callSwitch.isChecked()){
                    prefsEditor.putBoolean("call", true);
                }else{
                    prefsEditor.putBoolean("call",false);
                }
                prefsEditor.commit();
            }
        });

        callAlertButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Set before the ad is shown, so the dismiss callback opens the call settings
                // screen.
                callFlow = true;
                skipNavigation = false;
                try {
                    // This load completes later; the show below uses whatever ad an earlier load
                    // delivered.
                    loadInterstitialAd();

                } catch (Exception e) {
                }

                // With no ad loaded, the screen opens at once and the ad step is skipped.
                if (interstitialAd != null) {
                    interstitialAd.show(flash_options.this);
                } else {
                    try {
                        Intent callact = new Intent(flash_options.this, CallActvity_Settings.class);
                        startActivity(callact);

                    } catch (Exception e) {
                    }
                }

                try {
                    // After show, a new load starts and callbacks go onto the ad still held in
                    // interstitialAd. The ad's callbacks fire after this handler returns, so the
                    // dismissal is still caught. When interstitialAd is null,
                    // setInterstitialCallbacks throws and the catch skips it.
                    loadInterstitialAd();
                    setInterstitialCallbacks();

                } catch (Exception e) {
                }

            }
        });

        flashTestButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // callFlow is false, so a dismissal opens Flashtest_Check unless skipNavigation is
                // set.
                callFlow = false;
                skipNavigation = false;
                try {
                    //call a full page ad
                    loadInterstitialAd();

                } catch (Exception e) {
                }

                // With no ad loaded, the test screen opens at once.
                if (interstitialAd != null) {
                    interstitialAd.show(flash_options.this);
                } else {
                    try {
                        Intent flashTest = new Intent(flash_options.this, Flashtest_Check.class);
                        startActivity(flashTest);

                    } catch (Exception e) {
                    }

                }

                try {
                    //call a full page ad
                    loadInterstitialAd();
                    setInterstitialCallbacks();

                } catch (Exception e) {
                }

            }
        });



    }

    //to load banner ad
    private void loadBanner() {
        adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adView.setAdSize(buildAdSize());

        // Replace ad container with new ad view.
        adContainer.removeAllViews();
        adContainer.addView(adView);

        // Start loading the ad in the background.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }


    //listener for full page ad
    public void setInterstitialCallbacks() {
        // interstitialAd must be non-null when this is called. It is the ad on screen; one loaded
        // while it shows is kept for the next click.
        final InterstitialAd shownAd = interstitialAd;
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                        // Called when ad is clicked.
                        Log.d("TAG", "Ad was clicked.");
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    Log.d("TAG", "Ad dismissed fullscreen content.");
                // callFlow picks the target screen; when it is false, skipNavigation can suppress
                // navigation altogether.
                if (callFlow) {
                    try {
                        nextIntent = new Intent(flash_options.this, CallActvity_Settings.class);
                        startActivity(nextIntent);
                    } catch (Exception e) {
                        // Do nothing
                    }
                } else if (!skipNavigation) {
                    try {
                        nextIntent = new Intent(flash_options.this, Flashtest_Check.class);
                        startActivity(nextIntent);
                    } catch (Exception e) {
                        // Do nothing
                    }
                }
                if (interstitialAd == shownAd) {
                    interstitialAd = null;
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        Log.e("TAG", "Ad failed to show fullscreen content.");
                // A failed show goes on as a dismissal: the screen opens and the ad is cleared.
                onAdDismissedFullScreenContent();
            }

            @Override
            public void onAdImpression() {
                        // Called when an impression is recorded for an ad.
                        Log.d("TAG", "Ad recorded an impression.");
            }

            @Override
            public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        Log.d("TAG", "Ad showed fullscreen content.");
            }
        });
    }

    //ask for permissions
    public void requestPermissions(){
        // Both permissions are requested together, with request code 1, when either is missing.
        String [] permissionsArray = {Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA};
        if (!hasPermissions(flash_options.this, permissionsArray)) {
            ActivityCompat.requestPermissions(flash_options.this, permissionsArray, 1);
        }
    }

    private void registerBatteryReceiver(){
        try {
            this.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context arg0, Intent intent) {
                    // Unregisters on the first delivery, so the level is read once per onCreate
                    // and not updated while the screen stays open.
                    arg0.unregisterReceiver(this);
                    int rawlevel = intent.getIntExtra("level", -1);
                    int scale = intent.getIntExtra("scale", -1);
                    int level = -1;
                    if (rawlevel >= 0 && scale > 0) {
                        // Integer percentage, truncated: level 37 of scale 200 gives 3700 / 200 =
                        // 18. A missing level or a zero or missing scale leaves -1, which is saved
                        // and shown as "-1%".
                        level = (rawlevel * 100) / scale;
                    }
                    prefsEditor.putInt("battery_slevel",level);
                    prefsEditor.commit();


                    percentageText.setText(level+"%");
                }
            }, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        }catch (Exception e){
        }
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }




    //full page admob ad
    public void loadInterstitialAd() {
        // The result arrives later in one of the callbacks below. A failed load clears
        // interstitialAd even if an earlier ad was still waiting to be shown.
        InterstitialAd.load(this,"ca-app-pub-0000000000000000/1111111111",
                new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        Log.d("TAG", loadAdError.toString());
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        // Replaces any ad held before; setInterstitialCallbacks attaches its
                        // listener to whichever ad is here when it runs.
                        interstitialAd = ad;
                        Log.i("TAG", "onAdLoaded");
                    }


                });
    }

    //seek bar listeners
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for user drags and for setProgress alike, since fromUser is not checked, and
        // commits on every step of a drag.
        batteryThresholdText.setText("" + progress + "%");
        prefsEditor.putInt("battery",progress);
        prefsEditor.commit();

    }
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

}
