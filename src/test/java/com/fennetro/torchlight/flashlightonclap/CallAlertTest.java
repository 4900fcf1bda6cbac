/*
 * Drives the flash-alert screens and the incoming-call blinking under Robolectric. The settings
 * screens store the battery threshold, the alert switches, the blink time and the blink count in
 * the default shared preferences. A ringing phone-state broadcast then blinks the torch with those
 * settings. Time moves only through idle, and a torch callback counts each time the torch lights.
 */
package com.fennetro.torchlight.flashlightonclap;

import static com.fennetro.torchlight.flashlightonclap.Device.app;
import static com.fennetro.torchlight.flashlightonclap.Device.idle;
import static com.fennetro.torchlight.flashlightonclap.Device.open;
import static com.fennetro.torchlight.flashlightonclap.Device.prefs;
import static com.fennetro.torchlight.flashlightonclap.Device.torchOn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallAlertTest {
    /** How often the torch went on. */
    private int flashes;

    @Before
    public void phone() throws Exception {
        Device.camera(true);
        // The call state starts as ringing; tests that end a call set it back to ringing before
        // the next ring.
        shadowOf(app().getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
        // Only off-to-on changes are counted, so flashes equals the number of blinks. With a null
        // handler the callback runs on the main looper, so the count changes when idle runs.
        app().getSystemService(CameraManager.class).registerTorchCallback(new CameraManager.TorchCallback() {
            @Override
            public void onTorchModeChanged(String cameraId, boolean enabled) {
                if (enabled) {
                    flashes++;
                }
            }
        }, null);
        // Reset after registering, so the count starts at zero whatever the registration reports.
        flashes = 0;
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void flashOptionsShowsBatteryAndStoresSettings() {
        flash_options options = Device.openFromHome("Flash Alerts", flash_options.class);
        Device.battery(45, 50);
        // The battery broadcast goes out after the screen is open, and idle(0) lets its receiver
        // run before the text is read; 45 of 50 is 90%.
        idle(0);
        assertEquals("90%", text(options, R.id.tv_percentage));
        assertEquals(90, prefs().getInt("battery_slevel", 0));
        // "15%" is the default threshold, before any change.
        assertEquals("15%", text(options, R.id.set_battery));

        // The call alert starts on, so one click turns it off.
        options.findViewById(R.id.simpleSwitch1).performClick();
        assertFalse(prefs().getBoolean("call", true));
        ((SeekBar) options.findViewById(R.id.seekBar_battery)).setProgress(30);
        // Progress 30 both shows and stores 30, so the battery seekbar maps one to one.
        assertEquals("30%", text(options, R.id.set_battery));
        assertEquals(30, prefs().getInt("battery", 0));

        // Each option must be visible and open its own screen.
        open(options, options.findViewById(R.id.callalert), CallActvity_Settings.class);
        open(options, options.findViewById(R.id.flashtest), Flashtest_Check.class);
    }

    @Test
    public void callAlertSettingsAreStoredAndShownAgain() {
        flash_options options = Device.openFromHome("Flash Alerts", flash_options.class);
        CallActvity_Settings settings = open(options, options.findViewById(R.id.callalert), CallActvity_Settings.class);
        // The defaults, before anything is saved.
        assertEquals("300ms", text(settings, R.id.time));
        assertEquals("3 Blinks", text(settings, R.id.num_blinks));

        settings.findViewById(R.id.ringmode).performClick();
        // Both switches start on, so one click turns each off.
        settings.findViewById(R.id.silentemode).performClick();
        ((SeekBar) settings.findViewById(R.id.seekBar_timeoblink)).setProgress(400);
        ((SeekBar) settings.findViewById(R.id.seekBar_numofblinks)).setProgress(4);
        // The time bar shows progress plus 100 (400 gives 500ms) and the count bar shows progress
        // plus 1 (4 gives 5 Blinks); the stored values are the shown ones.
        assertEquals("500ms", text(settings, R.id.time));
        assertEquals("5 Blinks", text(settings, R.id.num_blinks));
        assertFalse(prefs().getBoolean("ring", true));
        assertFalse(prefs().getBoolean("silent", true));
        assertEquals(500, prefs().getInt("blinktime", 0));
        assertEquals(5, prefs().getInt("noofblinks", 0));

        // A fresh screen reads the stored values back: ringmode off, vibratemode still at its
        // default on, and the time bar at 500 − 100 = 400.
        CallActvity_Settings again = open(options, options.findViewById(R.id.callalert), CallActvity_Settings.class);
        assertFalse(((Switch) again.findViewById(R.id.ringmode)).isChecked());
        assertTrue(((Switch) again.findViewById(R.id.vibratemode)).isChecked());
        assertEquals(400, ((SeekBar) again.findViewById(R.id.seekBar_timeoblink)).getProgress());
        assertEquals("5 Blinks", text(again, R.id.num_blinks));
    }

    @Test
    public void flashTestBlinksAsSet() {
        // Saved before the screen opens, so Flashtest_Check uses these instead of its 300 and 3
        // defaults.
        prefs().edit().putInt("blinktime", 200).putInt("noofblinks", 2).commit();
        flash_options options = Device.openFromHome("Flash Alerts", flash_options.class);
        open(options, options.findViewById(R.id.flashtest), Flashtest_Check.class);
        assertBlinks(200, 2);
    }

    /** Blinks of blinkTime on, then off, ending with the torch off. */
    private void assertBlinks(int blinkTime, int count) {
        // idle(0) runs the first step, which must light the torch at once.
        idle(0);
        // Each blink is on for blinkTime and then off for blinkTime. With 300 and 3: on at 0, off
        // at 300, on at 600, and so on until the last off at 1500.
        for (int blink = 1; blink <= count; blink++) {
            assertTrue(torchOn());
            idle(blinkTime);
            assertFalse(torchOn());
            idle(blinkTime);
        }
        // Ten more blink times of quiet show there is no extra blink, and flashes confirms how
        // many times the torch lit.
        idle(10L * blinkTime);
        assertFalse(torchOn());
        assertEquals(count, flashes);
    }

    /** The phone-state broadcast of a call that rings, with the battery at 90%. */
    private void ring(int ringerMode) {
        // 45 of 50 is 90%, above the default 15% threshold.
        Device.battery(45, 50);
        app().getSystemService(AudioManager.class).setRingerMode(ringerMode);
        app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        idle(0);
    }

    @Test
    public void ringingBlinksAsSetUntilAnswered() {
        ring(AudioManager.RINGER_MODE_NORMAL);
        assertBlinks(300, 3);

        flashes = 0;
        ring(AudioManager.RINGER_MODE_NORMAL);
        // At 600 ms the second blink has just lit the torch.
        idle(600);
        assertTrue(torchOn());
        // Only the call state changes and no broadcast is sent, so the blinking has to notice by
        // itself that the call was answered.
        callState(TelephonyManager.CALL_STATE_OFFHOOK);
        idle(3000);
        assertFalse(torchOn());
        // The blinks at 0 and 600 ms, and none after answering.
        assertEquals(2, flashes);

        // it rings again, and the caller hangs up while the torch is lit
        callState(TelephonyManager.CALL_STATE_RINGING);
        ring(AudioManager.RINGER_MODE_NORMAL);
        // A new ring lights the torch at once.
        assertTrue(torchOn());
        // Reset after the torch is already lit, so 0 below means it never lit again after the
        // hang-up.
        flashes = 0;
        callState(TelephonyManager.CALL_STATE_IDLE);
        idle(3000);
        assertFalse(torchOn());
        assertEquals(0, flashes);

        // the next call blinks as set, once: what the calls before it heard stopped at their end
        callState(TelephonyManager.CALL_STATE_RINGING);
        ring(AudioManager.RINGER_MODE_NORMAL);
        assertBlinks(300, 3);
    }

    private static void callState(int state) {
        shadowOf(app().getSystemService(TelephonyManager.class)).setCallState(state);
    }

    @Test
    public void noBlinkWithCallAlertOffRingerModeOffOrBatteryAtThreshold() {
        // Each ring has exactly one reason not to blink: first the call alert is off; then the
        // ringer is on vibrate with the vibrate alert off; then the threshold of 90 equals the 90%
        // battery, so a level at the threshold does not blink.
        prefs().edit().putBoolean("call", false).commit();
        ring(AudioManager.RINGER_MODE_NORMAL);
        // "call" goes back to true so that only the vibrate setting blocks this ring; in the next
        // ring the normal ringer mode makes the vibrate setting irrelevant.
        prefs().edit().putBoolean("call", true).putBoolean("vibrate", false).commit();
        ring(AudioManager.RINGER_MODE_VIBRATE);
        prefs().edit().putInt("battery", 90).commit();
        ring(AudioManager.RINGER_MODE_NORMAL);
        // One wait covers all three rings, since any blink would have lit the torch within it.
        idle(3000);
        assertEquals(0, flashes);
    }
}
