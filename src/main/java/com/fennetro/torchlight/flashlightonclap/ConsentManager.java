/*
 * Refreshes the user's ad consent status, shows a consent form when one is required, and reports
 * whether ads may be requested. gatherConsent first requests a consent-info update. On success it
 * goes on to load and show the form if needed. A failed update and a dismissed form each end in a
 * single call to the caller's ConsentCallback, and the error it passes may be null.
 */
package com.fennetro.torchlight.flashlightonclap;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public final class ConsentManager {

    /**
     * Created on the first getInstance call and returned by every later one; the null check and
     * the assignment are not synchronized.
     */
    private static ConsentManager instance;
    private final ConsentInformation consentInformation;

    public static ConsentManager getInstance(@NonNull Context context) {
        if (instance == null) {
            instance = new ConsentManager(context);
        }
        return instance;
    }

    public interface ConsentCallback {
        void onConsentResult(FormError consentError);
    }
    public ConsentManager(Context context) {
        consentInformation = UserMessagingPlatform.getConsentInformation(context);
    }

    public boolean canRequestAds() {
        return consentInformation.canRequestAds();
    }

    public void gatherConsent(@NonNull Activity activity, final ConsentCallback callback) {
        ConsentDebugSettings debugSettings =
                new ConsentDebugSettings.Builder(activity).build();

        ConsentRequestParameters params =
                new ConsentRequestParameters.Builder().setConsentDebugSettings(debugSettings).build();

        // Success chains into the form step and failure reports straight to the caller, so one
        // gatherConsent call ends in one callback either way.
        consentInformation.requestConsentInfoUpdate(activity, params, () -> loadConsentForm(activity, callback), consentError -> onConsentUpdated(callback, consentError));
    }

    private static void loadConsentForm(@NonNull Activity activity, final ConsentCallback callback) {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, consentError -> onConsentFormDismissed(callback, consentError));
    }

    private static void onConsentFormDismissed(ConsentCallback callback, FormError consentError) {
        callback.onConsentResult(consentError);
    }

    private static void onConsentUpdated(ConsentCallback callback, FormError consentError) {
        callback.onConsentResult(consentError);
    }
}
