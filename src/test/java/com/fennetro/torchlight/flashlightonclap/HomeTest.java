/*
 * Tests the home screen and how the app reaches it. The launcher activity from the manifest moves
 * on to Home after 2000 ms, also on a first run with no network. Each home button opens its
 * screen. Back shows a more-apps dialog whose tiles open store pages and whose exit goes to the
 * device home and ends the process. The privacy menu item opens the policy page.
 */
package com.fennetro.torchlight.flashlightonclap;

import static com.fennetro.torchlight.flashlightonclap.Device.app;
import static com.fennetro.torchlight.flashlightonclap.Device.idle;
import static com.fennetro.torchlight.flashlightonclap.Device.open;
import static com.fennetro.torchlight.flashlightonclap.Device.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Process;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /** The manifest's launcher activity, started as a launcher would. */
    private static Activity launch() throws Exception {
        // The launcher intent comes from the package manager, so the test follows whichever
        // activity the manifest marks as launcher.
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
    }

    @Test
    public void launcherReachesHomeAfterTheSplash() throws Exception {
        Activity splash = launch();

        // Nothing has started at 1900 ms; Home starts at 2000 ms and the splash finishes.
        idle(1900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(100);
        Intent reached = shadowOf(splash).getNextStartedActivity();
        assertEquals(Home.class.getName(), reached.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Prints the class names of the launcher screen and of the screen it reached.
        System.out.println("Started " + splash.getLocalClassName() + " from the launcher; it reached "
                + Robolectric.buildActivity(Home.class, reached).setup().get().getLocalClassName());
    }

    @Test
    public void aFirstLaunchOfflineReachesHomeToo() throws Exception {
        // a first run, with no consent stored yet, and no network to ask for it
        Field consent = ConsentManager.class.getDeclaredField("instance");
        consent.setAccessible(true);
        consent.set(null, null);
        // With no active network, Home must still start on the same 2000 ms schedule.
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

        Activity splash = launch();
        idle(2000);
        assertEquals(Home.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachButtonOpensItsScreen() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        open(home, withText(home, "Flashlight"), Flashlight_Act.class);
        open(home, withText(home, "Flash on Clap"), Flashonclap_Act.class);
        open(home, withText(home, "Flash on Shake"), Shakedetect.class);
        open(home, withText(home, "Flash Alerts"), flash_options.class);
    }

    @Test
    public void backShowsMoreAppsWhereTilesOpenTheStoreAndCancelOrExitLeave() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // Back opens the dialog instead of finishing the activity.
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(home.isFinishing());

        // A tile starts an ACTION_VIEW intent for a store page.
        dialog.findViewById(R.id.app3).performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.locationtracker.gpsroutefinder", store.getDataString());

        // Cancel closes the dialog and leaves Home open.
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());

        home.onBackPressed();
        // Exit starts an intent in the home category and kills the app's own process.
        ShadowDialog.getLatestDialog().findViewById(R.id.exit).performClick();
        assertTrue(shadowOf(home).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void privacyItemOpensThePolicyPage() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // The menu item starts an activity for the policy page address.
        shadowOf(home).clickMenuItem(R.id.privacy);
        assertEquals("https://developer.example/privacy-policy/", shadowOf(home).getNextStartedActivity().getDataString());
    }
}
