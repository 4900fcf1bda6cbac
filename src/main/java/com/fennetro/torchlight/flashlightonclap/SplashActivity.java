/*
 * Splash screen that waits for both a two-second countdown and the consent step, and opens Home
 * when the later of the two finishes. onCreate starts the timer, asks ConsentManager to gather
 * consent, and starts the ads SDK at once if ads may already be requested. onConsentGathered tries
 * the ads SDK again after consent. The timer's onFinish navigates only if consent has already
 * reported, and onConsentGathered navigates only if countdownSeconds has reached 0.
 */
package com.fennetro.torchlight.flashlightonclap;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.FormError;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class SplashActivity extends AppCompatActivity {
    /**
     * getAndSet makes MobileAds.initialize run at most once, even though both onCreate and
     * onConsentGathered can call initMobileAds.
     */
    private final AtomicBoolean adsStarted = new AtomicBoolean(false);
    private ConsentManager consentManager;

    private long countdownSeconds;
    private boolean consentGathered;
    private CountDownTimer countDownTimer;

    private void startCountdown(long millisUntilFinished) {
        countDownTimer = new CountDownTimer(millisUntilFinished, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds the remaining time up: 1500 ms gives 1 + 1 = 2 and 999 ms gives 0 + 1 =
                // 1, so only onFinish sets it to 0.
                countdownSeconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) + 1;
            }

            @Override
            public void onFinish() {
                countdownSeconds = 0;
                // While consent has not reported back yet, navigation is left to onConsentGathered.
                if (consentGathered) {
                    navigateToHome();
                }
            }
        }.start();
    }

    private void initMobileAds() {
        if (adsStarted.getAndSet(true)) {
            return;
        }

        MobileAds.initialize(this);
    }
    private void onConsentGathered(@Nullable FormError consentError) {
        consentGathered = true;
        if (consentError != null) {
            Log.w(
                    "SplashActivity", String.format("%s: %s", consentError.getErrorCode(), consentError.getMessage()));
        }

        // Consent may have just allowed ads; if the SDK already started in onCreate, initMobileAds
        // returns at once.
        if (consentManager.canRequestAds()) {
            initMobileAds();
        }

        if (countdownSeconds <= 0) {
            navigateToHome();
        }
    }

    public void navigateToHome() {
        Intent intent = new Intent(SplashActivity.this, Home.class);
        startActivity(intent);
        // finish removes the splash, so Back from Home does not return to it.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Start the countdown timer before initializing mobile ads.
        startCountdown(2000);

        // Gather consent before initializing mobile ads.
        consentManager = ConsentManager.getInstance(getApplicationContext());
        consentManager.gatherConsent(this, this::onConsentGathered);

        // Initialize mobile ads If we can already request ads.
        if (consentManager.canRequestAds()) {
            initMobileAds();
        }
    }

    @Override
    protected void onDestroy() {
        // A splash that is closed or recreated opens nothing later.
        countDownTimer.cancel();
        super.onDestroy();
    }
}
