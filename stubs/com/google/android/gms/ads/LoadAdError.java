// Stand-in for the Google Mobile Ads SDK, which no registry serves: the error of a failed ad load.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
