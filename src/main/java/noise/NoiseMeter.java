/*
 * Measures how loud the microphone is. start opens or resumes an 8 kHz, 16-bit mono recording,
 * getAmplitude reads one buffer and scales its peak, and stop releases the recorder. getAmplitude
 * must come after start, since the recorder and buffer are only created there.
 */
package noise;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Reads the microphone level through AudioRecord, 16-bit mono PCM.
 */
public class NoiseMeter {
    private static final int SAMPLE_RATE = 8000;
    private AudioRecord recorder;
    private short[] buffer;

    public void start() {
        if (recorder == null) {
            int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            // The size is in bytes and each 16-bit sample takes two, so for example 640 bytes hold
            // 320 shorts.
            buffer = new short[bufferSize / 2];
        }
        recorder.startRecording();
    }

    public void stop() {
        if (recorder != null) {
            recorder.stop();
            recorder.release();
            // Cleared so that the next start builds a fresh recorder instead of reusing the
            // released one.
            recorder = null;
        }
    }

    /**
     * The peak of what the microphone holds now, on a 0-12 scale: a full-scale peak of 32767
     * reads as about 12.
     */
    public double getAmplitude() {
        int peak = 0;
        // Only as many samples as this count are scanned, so values left from an earlier read are
        // ignored; a negative error code skips the loop and yields 0.
        int read = recorder.read(buffer, 0, buffer.length);
        for (int i = 0; i < read; i++) {
            peak = Math.max(peak, Math.abs(buffer[i]));
        }
        // abs of -32768, taken as an int, is 32768, so the highest result is 32768 / 2700 ≈ 12.1.
        return peak / 2700.0;
    }
}
