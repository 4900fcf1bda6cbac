/*
 * Tests the clap service through the Flash on Clap screen. A fake microphone source serves a
 * chosen peak level; each 180 ms of main-looper time gives one read, and a loud enough peak
 * toggles the torch. The service is built from the start intent the screen sent. Stopping it must
 * end the reading, turn the torch off and release the wake lock.
 */
package com.fennetro.torchlight.flashlightonclap;

import static com.fennetro.torchlight.flashlightonclap.Device.app;
import static com.fennetro.torchlight.flashlightonclap.Device.idle;
import static com.fennetro.torchlight.flashlightonclap.Device.torchOn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class ClapTest {
    /** The peak the microphone hears, and how many reads it has answered. */
    private short level;
    private int reads;

    @Before
    public void microphoneAndCamera() throws Exception {
        Device.camera(true);
        // Every read fills the whole request; its largest sample is level and its first sample is
        // half of it, so the peak heard is exactly level.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                // Counting calls shows whether the listening loop runs, and whether more than one
                // runs.
                reads++;
                audioData[offsetInShorts + sizeInShorts / 2] = level;
                audioData[offsetInShorts] = (short) (level / 2);
                return sizeInShorts;
            }
        });
    }

    /** The service as the system runs it for the start request the screen made. */
    private ServiceController<Myservice> startedService() {
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(Myservice.class.getName(), started.getComponent().getClassName());
        // create and then one start with flags 0 and start id 1, as for the first start.
        return Robolectric.buildService(Myservice.class, started).create().startCommand(0, 1);
    }

    @Test
    public void clapTogglesTheTorchUntilStopped() {
        Flashonclap_Act clap = Device.openFromHome("Flash on Clap", Flashonclap_Act.class);
        clap.findViewById(R.id.buttonStart).performClick();
        assertEquals(View.GONE, clap.findViewById(R.id.buttonStart).getVisibility());
        assertEquals(View.VISIBLE, clap.findViewById(R.id.buttonStop).getVisibility());
        ServiceController<Myservice> service = startedService();
        // The service holds a wake lock while it listens.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

        // A loud peak lights the torch on the next read.
        level = 30000;
        idle(180);
        assertTrue(torchOn());
        level = 800;
        // Five quiet reads leave the torch as it is.
        idle(5 * 180);
        assertTrue(torchOn());
        level = 32767;
        // Another loud peak turns it off.
        idle(180);
        assertFalse(torchOn());
        // The level is still 32767 during this read, so the torch toggles back on: a loud sound
        // that lasts several reads toggles on each of them.
        idle(180);
        level = 800;
        assertTrue(torchOn());

        // stopped while lit, the torch goes out
        clap.findViewById(R.id.buttonStop).performClick();
        assertEquals(View.VISIBLE, clap.findViewById(R.id.buttonStart).getVisibility());
        assertEquals(Myservice.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        // destroy plays the part of the system ending the service after the stop request.
        service.destroy();
        int heard = reads;
        idle(10 * 180);
        // No read happens after destroy, across ten read periods.
        assertEquals(heard, reads);
        assertFalse(torchOn());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void onlyAPeakAboveSensitivityFiveTogglesAndOneLoopRuns() {
        Device.openFromHome("Flash on Clap", Flashonclap_Act.class).findViewById(R.id.buttonStart).performClick();
        ServiceController<Myservice> service = startedService();
        // A second start command, with start id 2, must not start a second loop: each 180 ms still
        // adds exactly one read.
        service.startCommand(0, 2);

        // 13500 and 13501 straddle the threshold the test name calls sensitivity five: a peak at
        // 13500 leaves the torch off, and one above it lights the torch.
        level = 13500;
        idle(180);
        assertFalse(torchOn());
        assertEquals(1, reads);
        level = 13501;
        idle(180);
        assertTrue(torchOn());
        assertEquals(2, reads);
    }
}
