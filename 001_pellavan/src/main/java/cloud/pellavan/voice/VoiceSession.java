package cloud.pellavan.voice;

import cloud.pellavan.PellaVan;
import cloud.pellavan.client.PhoneSettings;
import cloud.pellavan.net.PhoneSocket;

import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.TargetDataLine;

/**
 * One phone call's audio, client side.
 *
 * Speaker playback and the microphone are opened independently: without a
 * microphone the session still plays incoming audio.
 */
public final class VoiceSession {

    /**
     * 16 kHz, 16-bit, mono, signed, little-endian. The PCM helpers below assume this byte order.
     */
    private static final AudioFormat FORMAT = new AudioFormat(16000f, 16, 1, true, false);

    private static volatile VoiceSession active;

    private final UUID callId;
    private volatile boolean running;
    private volatile boolean muted;

    private TargetDataLine microphone;
    private SourceDataLine speaker;
    private Thread captureThread;

    /**
     * Decoded audio waiting on the speaker. Bounded and kept shallow: when it
     * is full the oldest packets are the ones that get thrown away.
     */
    private static final int PLAYBACK_QUEUE = 8;
    private final BlockingQueue<byte[]> playbackQueue =
            new ArrayBlockingQueue<>(PLAYBACK_QUEUE);
    private Thread playbackThread;

    /** Only mention a mismatched peer once per call. */
    private volatile boolean rateMismatchLogged;

    /** Mean amplitude, as a fraction of full scale, that counts as speech. */
    private static final float SPEECH_THRESHOLD = 0.02f;
    private volatile long lastSpeechAt;

    private VoiceSession(UUID callId) {
        this.callId = callId;
    }

    public static VoiceSession current() {
        return active;
    }

    public static boolean isActive() {
        return active != null && active.running;
    }

    /**
     * Takes the call's audio. A machine with no microphone still gets a
     * working speaker, and a machine with no audio output gets a null.
     */
    public static VoiceSession start(UUID callId) {
        // Any previous session is closed first, so only one session holds the audio lines.
        stop();
        VoiceSession session = new VoiceSession(callId);
        if (!session.open()) {
            return null;
        }
        // Set only after open succeeds. A failed start leaves active null, because stop already
        // cleared it.
        active = session;
        return session;
    }

    public static void stop() {
        VoiceSession session = active;
        active = null;
        if (session != null) {
            session.close();
        }
    }

    private boolean open() {
        try {
            speaker = (SourceDataLine) AudioSystem.getLine(new DataLine.Info(SourceDataLine.class, FORMAT));
            speaker.open(FORMAT);
            speaker.start();
        } catch (LineUnavailableException | IllegalArgumentException e) {
            PellaVan.LOGGER.warn("PellaVan voice: no audio output available: {}", e.toString());
            // Without a speaker there is no session at all, and nothing has been opened that needs
            // closing.
            return false;
        }

        try {
            microphone = (TargetDataLine) AudioSystem.getLine(new DataLine.Info(TargetDataLine.class, FORMAT));
            microphone.open(FORMAT);
            microphone.start();
        } catch (LineUnavailableException | IllegalArgumentException e) {
            PellaVan.LOGGER.warn("PellaVan voice: no microphone available, listening only: {}", e.toString());
            // With a null microphone, no capture thread starts, but playback still runs.
            microphone = null;
        }

        // Set before the threads start, or their loops would exit immediately.
        running = true;
        if (microphone != null) {
            captureThread = new Thread(this::captureLoop, "PellaVan-Voice");
            captureThread.setDaemon(true);
            captureThread.start();
        }
        if (playbackThread == null) {
            playbackThread = new Thread(this::playbackLoop, "PellaVan-VoiceOut");
            playbackThread.setDaemon(true);
            playbackThread.start();
        }
        return true;
    }

    private void captureLoop() {
        // 640 bytes is 320 samples, which is 20 ms at 16 kHz.
        byte[] pcm = new byte[640];
        while (running) {
            int read = microphone.read(pcm, 0, pcm.length);
            // Reading continues while muted so the line keeps draining. On unmute, fresh audio is
            // sent instead of a backlog. Muted blocks also never update lastSpeechAt.
            if (read <= 0 || muted) {
                continue;
            }
            // Loudness is measured before gain, so the mic scale does not change speech detection.
            if (loudness(pcm, read) > SPEECH_THRESHOLD) {
                lastSpeechAt = System.currentTimeMillis();
            }
            // Gain runs on the raw samples, before encoding.
            float gain = PhoneSettings.micScale();
            if (gain != 1f) {
                scale(pcm, read, gain);
            }
            byte[] encoded = VoiceCodec.encode(pcm, read);
            PhoneSocket.sendBinary(CallFrames.audio(callId, encoded, encoded.length,
                    VoiceCodec.rateCode(16000)));
        }
    }

    /** Decodes an incoming audio frame and queues it for the speaker. */
    public void playback(byte[] frame) {
        if (!running || speaker == null || !CallFrames.isAudio(frame)) {
            return;
        }
        float volume = PhoneSettings.volumeScale();
        // At zero volume the frame is dropped before decoding.
        if (volume == 0f) {
            return;
        }
        int offset = CallFrames.audioPayloadOffset();
        byte[] pcm = VoiceCodec.decode(frame, offset, frame.length - offset);
        // The sender's rate comes from the frame itself; other rates are
        // resampled to ours.
        int theirRate = CallFrames.audioRateHz(frame);
        if (theirRate != 16000) {
            if (!rateMismatchLogged) {
                rateMismatchLogged = true;
                PellaVan.LOGGER.info(
                        "PellaVan voice: peer is sending {} Hz, we play {} Hz - resampling. They are probably on an older build.",
                        theirRate, 16000);
            }
            pcm = VoiceCodec.resample(pcm, theirRate, 16000);
        }
        if (volume != 1f) {
            scale(pcm, pcm.length, volume);
        }
        if (!playbackQueue.offer(pcm)) {
            // Queue full. Replace the oldest rather than block: audio that is
            // already late is worth less than audio arriving now.
            playbackQueue.poll();
            playbackQueue.offer(pcm);
        }
    }

    /**
     * Writes decoded audio to the line on its own thread, since {@code write}
     * blocks once the line buffer is full.
     */
    private void playbackLoop() {
        while (running) {
            byte[] pcm;
            try {
                // The timed poll lets the loop recheck running at least every 100 ms.
                pcm = playbackQueue.poll(100, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                // close interrupts this thread to end it. The flag is restored before returning.
                Thread.currentThread().interrupt();
                return;
            }
            // A local copy is taken because close sets the speaker field to null.
            SourceDataLine line = speaker;
            if (pcm != null && line != null) {
                line.write(pcm, 0, pcm.length);
            }
        }
    }

    /** Scales signed 16-bit PCM in place, clipping rather than wrapping. */
    private static void scale(byte[] pcm, int length, float factor) {
        // An odd trailing byte is left untouched.
        for (int i = 0; i + 1 < length; i += 2) {
            // The low byte is masked and the high byte carries the sign, giving little-endian
            // signed 16-bit.
            int sample = (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8));
            // For example, 20000 scaled by 2 gives 40000, which clips to 32767.
            sample = Math.round(sample * factor);
            if (sample > Short.MAX_VALUE) {
                sample = Short.MAX_VALUE;
            }
            if (sample < Short.MIN_VALUE) {
                sample = Short.MIN_VALUE;
            }
            pcm[i] = (byte) (sample & 0xff);
            pcm[i + 1] = (byte) ((sample >> 8) & 0xff);
        }
    }

    /** Mean amplitude of a block, 0..1. */
    private static float loudness(byte[] pcm, int length) {
        long total = 0;
        int samples = 0;
        for (int i = 0; i + 1 < length; i += 2) {
            short sample = (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8));
            total += Math.abs(sample);
            samples++;
        }
        // The speech threshold of 0.02 corresponds to a mean absolute sample of about 655.
        return samples == 0 ? 0f : (float) total / samples / Short.MAX_VALUE;
    }

    public boolean isSpeaking() {
        // Speech counts for 250 ms after the last loud block. A muted session never reports
        // speaking.
        return !muted && System.currentTimeMillis() - lastSpeechAt < 250;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public boolean isMuted() {
        return muted;
    }

    public UUID callId() {
        return callId;
    }

    private void close() {
        // Cleared first so both loops stop at their next check.
        running = false;
        if (playbackThread != null) {
            playbackThread.interrupt();
            playbackThread = null;
        }
        // Queued audio is discarded. Only what is already in the line's buffer is drained below.
        playbackQueue.clear();
        if (captureThread != null) {
            captureThread.interrupt();
        }
        if (microphone != null) {
            microphone.stop();
            microphone.close();
            microphone = null;
        }
        if (speaker != null) {
            // drain blocks the calling thread until the buffered audio has played.
            speaker.drain();
            speaker.stop();
            speaker.close();
            speaker = null;
        }
    }
}
