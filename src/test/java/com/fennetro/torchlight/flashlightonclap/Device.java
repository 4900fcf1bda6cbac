/*
 * Helpers for the app's Robolectric tests. They reach the application and its default preferences,
 * set up a camera and the battery level, step the main looper clock, and open screens by tapping
 * as a user would. Each tap is checked to start the expected activity.
 */
package com.fennetro.torchlight.flashlightonclap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.hardware.camera2.CameraManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.time.Duration;
import java.util.ArrayList;

/** Test support: the device as a test sets it up, and the taps a user makes. */
final class Device {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app());
    }

    /** A back camera with its torch off, and a flash when asked. */
    static void camera(boolean flash) throws Exception {
        // The flash feature flag is set apart from the camera itself, so camera(false) gives a
        // camera without a flash.
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, flash);
        CameraManager cameras = app().getSystemService(CameraManager.class);
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        // Gives camera "0", the one torchOn reads, a known off state.
        cameras.setTorchMode("0", false);
    }

    static boolean torchOn() {
        return shadowOf(app().getSystemService(CameraManager.class)).getTorchMode("0");
    }

    static void battery(int level, int scale) {
        // Sent sticky, so receivers registered later, and registerReceiver calls with a null
        // receiver, still get this level.
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, scale));
    }

    static void idle(long millis) {
        // Runs every task due within millis of simulated time; idle(0) runs only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static <T extends Activity> T openFromHome(String label, Class<T> screen) {
        // setup takes Home through create, start and resume, so its views are laid out and
        // visible.
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        return open(home, withText(home, label), screen);
    }

    /** Taps the view, which must be on screen, and opens the screen it starts, which must be the one given. */
    static <T extends Activity> T open(Activity from, View tap, Class<T> screen) {
        // Fails when the view has no visible area on screen.
        assertTrue(tap.getGlobalVisibleRect(new Rect()));
        tap.performClick();
        // The tapped screen records the intent it started, and the new screen is built with that
        // same intent so that any extras reach it.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    static View withText(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches text that contains the label, ignoring case, so only exact
        // matches are kept, and exactly one must remain.
        found.removeIf(view -> !((TextView) view).getText().toString().equals(text));
        assertEquals(1, found.size());
        return found.get(0);
    }
}
