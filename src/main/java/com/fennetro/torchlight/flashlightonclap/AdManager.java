/*
 * Keeps a single AdManager, created lazily, for the whole process.
 */
package com.fennetro.torchlight.flashlightonclap;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * The app's ad manager, one instance shared across the process.
 */
public final class AdManager {

    /**
     * Stays null until the first getInstance call, then keeps that one object.
     */
    private static AdManager instance;

    /**
     * Created on the first call. Later calls return the same instance and ignore their context.
     */
    public static AdManager getInstance(@NonNull Context context) {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }
}
