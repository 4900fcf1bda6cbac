// Stand-in for Google's User Messaging Platform, which no registry serves: the update succeeds with
// consent not required, so ads can be requested from then on; without a network it fails.
package com.google.android.ump;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    /**
     * Per instance, and false until an update succeeds.
     */
    private boolean canRequestAds;

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    public boolean canRequestAds() {
        return canRequestAds;
    }

    /** Answers on the main thread's next turn: success, or a failure when there is no network. */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener successListener, OnConsentInfoUpdateFailureListener failureListener) {
        // Network is sampled once, at the call, not when the listener runs; params are ignored.
        boolean online = activity.getSystemService(ConnectivityManager.class).getActiveNetworkInfo() != null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!online) {
                failureListener.onConsentInfoUpdateFailure(new FormError() {
                    @Override
                    public int getErrorCode() {
                        return 2;
                    }

                    @Override
                    public String getMessage() {
                        return "No network";
                    }
                });
                return;
            }
            canRequestAds = true;
            successListener.onConsentInfoUpdateSuccess();
        });
    }
}
