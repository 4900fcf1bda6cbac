/*
 * Tests the flashlight and shake screens. Start and Stop switch the torch and swap the buttons,
 * and a device without a flash gets an alert instead. On the shake screen, a large enough change
 * in x between accelerometer readings toggles the torch.
 */
package com.fennetro.torchlight.flashlightonclap;

import static com.fennetro.torchlight.flashlightonclap.Device.app;
import static com.fennetro.torchlight.flashlightonclap.Device.torchOn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class FlashlightAndShakeTest {

    @Test
    public void startAndStopSwitchTheTorchAndSwapTheButtons() throws Exception {
        Device.camera(true);
        Flashlight_Act torch = Device.openFromHome("Flashlight", Flashlight_Act.class);
        View start = torch.findViewById(R.id.buttonStart);
        View stop = torch.findViewById(R.id.buttonStop);

        start.performClick();
        assertTrue(torchOn());
        assertEquals(View.GONE, start.getVisibility());
        assertEquals(View.VISIBLE, stop.getVisibility());
        stop.performClick();
        assertFalse(torchOn());
        assertEquals(View.VISIBLE, start.getVisibility());
        assertEquals(View.GONE, stop.getVisibility());
    }

    @Test
    public void withoutAFlashStartShowsTheAlertAndTheButtonsStay() throws Exception {
        // Without the flash feature, the tap shows the alert and leaves the torch and the buttons
        // as they were.
        Device.camera(false);
        Flashlight_Act torch = Device.openFromHome("Flashlight", Flashlight_Act.class);
        torch.findViewById(R.id.buttonStart).performClick();

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals("Sorry, your device doesn't support flash light!", shadowOf(alert).getMessage().toString());
        assertFalse(torchOn());
        assertEquals(View.VISIBLE, torch.findViewById(R.id.buttonStart).getVisibility());
        assertEquals(View.GONE, torch.findViewById(R.id.buttonStop).getVisibility());
    }

    private static Sensor accelerometer() throws Exception {
        Device.camera(true);
        // The sensor is added before the screen opens, so it already exists when the screen asks
        // the sensor manager for an accelerometer.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(app().getSystemService(SensorManager.class)).addSensor(accelerometer);
        Device.openFromHome("Flash on Shake", Shakedetect.class);
        return accelerometer;
    }

    private static void reading(Sensor accelerometer, float x, float y) {
        // Sends x and y as given, with z fixed at 9.8, to every listener registered on the sensor
        // manager.
        shadowOf(app().getSystemService(SensorManager.class)).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[] {x, y, 9.8f}).build());
    }

    @Test
    public void aJoltAlongXTogglesTheTorch() throws Exception {
        Sensor accelerometer = accelerometer();
        // The first reading is a baseline. The move to 7 in x is a change of 7, which turns the
        // torch on, and the move back to 0 is another change of 7, which turns it off.
        reading(accelerometer, 0, 0);
        reading(accelerometer, 7, 0);
        assertTrue(torchOn());
        reading(accelerometer, 0, 0);
        assertFalse(torchOn());
    }

    @Test
    public void firstReadingSmallJoltOrLargerYChangeNothing() throws Exception {
        Sensor accelerometer = accelerometer();
        // A first reading never toggles, even at 20.
        reading(accelerometer, 20, 0);
        assertFalse(torchOn());
        // Going from 20 to 13.1 is a change of about 6.9, just under the 7 that toggled in the
        // other test.
        reading(accelerometer, 13.1f, 0);
        assertFalse(torchOn());
        // x changes by 8 but y changes by 9, more than x, and the torch stays off.
        reading(accelerometer, 21.1f, 9);
        assertFalse(torchOn());
    }
}
