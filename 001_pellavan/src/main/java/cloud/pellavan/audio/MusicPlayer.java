/*
 * Plays one Ogg track at a time on a daemon worker thread, decoding it chunk by chunk through
 * OggStream, scaling each sample by the music volume setting and writing little endian 16-bit PCM
 * to a SourceDataLine. The synchronized static play and stopAll swap the single active instance,
 * and play calls stopAll first, so a new track stops the old one. Other threads watch progress
 * through the volatile running and finished flags and positionMs. The run method raises finished
 * in its finally block, so the flag is set on a normal end, a decode failure and a device error
 * alike.
 */
package cloud.pellavan.audio;

import cloud.pellavan.PellaVan;
import cloud.pellavan.client.PhoneSettings;

import java.util.concurrent.atomic.AtomicLong;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.SourceDataLine;

/**
 * Streams decoded PCM straight to the audio device on a worker thread, so a
 * track never has to be decoded in full before it starts.
 *
 * Only one track plays at a time: a new track stops the old one.
 */
public final class MusicPlayer {

    /** Frames per native read. */
    private static final int CHUNK_FRAMES = 8192;

    /**
     * Replaced only under the class lock in play and stopAll, but read without the lock by
     * current.
     */
    private static volatile MusicPlayer active;

    private final byte[] ogg;
    private final long startAtMs;
    private final String label;

    private volatile boolean running;
    private volatile boolean finished;
    private Thread thread;
    private SourceDataLine line;

    /** Frames actually written to the device. */
    private final AtomicLong framesPlayed = new AtomicLong();
    /**
     * Holds a default until run reads the stream's rate; positionMs divides by it and guards
     * against zero.
     */
    private volatile int sampleRate = 44100;

    private MusicPlayer(byte[] ogg, long startAtMs, String label) {
        this.ogg = ogg;
        this.startAtMs = startAtMs;
        this.label = label;
    }

    public static synchronized MusicPlayer play(byte[] ogg, long startAtMs, String label) {
        stopAll();
        MusicPlayer player = new MusicPlayer(ogg, startAtMs, label);
        active = player;
        player.start();
        return player;
    }

    public static synchronized void stopAll() {
        MusicPlayer current = active;
        active = null;
        if (current != null) {
            current.stop();
        }
    }

    public static MusicPlayer current() {
        return active;
    }

    public boolean isPlaying() {
        return running && !finished;
    }

    public boolean isFinished() {
        return finished;
    }

    public String label() {
        return label;
    }

    /** Where the player head is, best effort: the seek offset plus what was written. */
    public long positionMs() {
        // Starting at 30000 ms with 88200 frames written at 44100 Hz gives 30000 + 2000 = 32000
        // ms. The count is of frames handed to the line, which may still be sitting in its buffer.
        return startAtMs + framesPlayed.get() * 1000L / Math.max(1, sampleRate);
    }

    private void start() {
        running = true;
        thread = new Thread(this::run, "PellaVan-Music");
        thread.setDaemon(true);
        thread.start();
    }

    private void stop() {
        // Stopping and flushing the line lets a blocked write return early, so the worker sees
        // running as false and leaves its loop; the worker's finally block closes the line.
        running = false;
        SourceDataLine l = line;
        if (l != null) {
            l.stop();
            l.flush();
        }
    }

    private void run() {
        java.nio.ShortBuffer pcm = null;
        try (OggStream stream = OggStream.open(ogg)) {
            if (stream == null) {
                PellaVan.LOGGER.warn("PellaVan: could not decode audio for {}", label);
                return;
            }
            sampleRate = stream.sampleRate();
            int channels = stream.channels();

            // An offset of 0 skips the seek entirely.
            if (startAtMs > 0 && !stream.seekMs(startAtMs)) {
                // The seek did not land: give up rather than play from the wrong place.
                finished = true;
                return;
            }

            AudioFormat format = new AudioFormat(stream.sampleRate(), 16, channels, true, false);
            line = (SourceDataLine) AudioSystem.getLine(new DataLine.Info(SourceDataLine.class, format));
            line.open(format);
            line.start();

            // Native memory, freed in the finally block even when decoding fails part way.
            pcm = org.lwjgl.system.MemoryUtil.memAllocShort(CHUNK_FRAMES * channels);
            byte[] bytes = new byte[CHUNK_FRAMES * channels * 2];

            while (running) {
                int frames = stream.read(pcm);
                if (frames <= 0) {
                    break;
                }
                int samples = frames * channels;
                // Read once per chunk, so a volume change takes effect within one chunk.
                float gain = PhoneSettings.musicScale();
                for (int i = 0; i < samples; i++) {
                    int v = pcm.get(i);
                    if (gain != 1f) {
                        v = Math.round(v * gain);
                        if (v > Short.MAX_VALUE) {
                            v = Short.MAX_VALUE;
                        }
                        if (v < Short.MIN_VALUE) {
                            v = Short.MIN_VALUE;
                        }
                    }
                    // Little endian 16-bit, matching the line format
                    bytes[i * 2] = (byte) (v & 0xFF);
                    bytes[i * 2 + 1] = (byte) ((v >> 8) & 0xFF);
                }
                line.write(bytes, 0, samples * 2);
                framesPlayed.addAndGet(frames);
            }

            // Only a natural end drains the line, letting buffered audio finish; after a stop
            // there is nothing to wait for.
            if (running) {
                line.drain();
            }
        } catch (Exception e) {
            PellaVan.LOGGER.warn("PellaVan: music playback failed for {}: {}", label, e.toString());
        } finally {
            if (pcm != null) {
                org.lwjgl.system.MemoryUtil.memFree(pcm);
            }
            SourceDataLine l = line;
            // Clearing the field first means a later stop call finds null and does not touch a
            // line that is being closed.
            line = null;
            if (l != null) {
                try {
                    l.stop();
                    l.close();
                } catch (Exception ignored) {
                    // Device already lost; nothing to release.
                }
            }
            finished = true;
            running = false;
        }
    }
}
