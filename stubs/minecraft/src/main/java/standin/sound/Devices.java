// Stand-in for the machine's sound devices (a Java Sound MixerProvider, listed in META-INF/services):
// one mixer whose capture line (the microphone) plays a 440 Hz tone and whose playback line (the
// speaker) records what it is given. Both run at the pace of real time, as devices do.
package standin.sound;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.TargetDataLine;
import javax.sound.sampled.spi.MixerProvider;

public class Devices extends MixerProvider {
    static final Mixer.Info INFO = new Mixer.Info("Stand-in sound", "standin", "Tone microphone and recording speaker", "1") {};
    private static final Mixer MIXER = new StandInMixer();
    private static final List<Speaker> SPEAKERS = new CopyOnWriteArrayList<>();

    /** Every speaker line opened so far, oldest first (what each played is in its recording). */
    public static List<Speaker> speakers() { return SPEAKERS; }

    @Override public Mixer.Info[] getMixerInfo() { return new Mixer.Info[] {INFO}; }

    @Override public Mixer getMixer(Mixer.Info info) {
        if (info != null && info != INFO) throw new IllegalArgumentException("Unknown mixer " + info);
        return MIXER;
    }

    private static final class StandInMixer implements Mixer {
        private static final AudioFormat ANY = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, AudioSystem.NOT_SPECIFIED, 16,
                AudioSystem.NOT_SPECIFIED, AudioSystem.NOT_SPECIFIED, AudioSystem.NOT_SPECIFIED, false);
        private static final Line.Info SPEAKER = new DataLine.Info(SourceDataLine.class, ANY);
        private static final Line.Info MIC = new DataLine.Info(TargetDataLine.class, ANY);

        @Override public Mixer.Info getMixerInfo() { return INFO; }

        @Override public Line.Info[] getSourceLineInfo() { return new Line.Info[] {SPEAKER}; }

        @Override public Line.Info[] getTargetLineInfo() { return new Line.Info[] {MIC}; }

        @Override public Line.Info[] getSourceLineInfo(Line.Info info) { return info.matches(SPEAKER) ? getSourceLineInfo() : new Line.Info[0]; }

        @Override public Line.Info[] getTargetLineInfo(Line.Info info) { return info.matches(MIC) ? getTargetLineInfo() : new Line.Info[0]; }

        @Override public boolean isLineSupported(Line.Info info) { return info.matches(SPEAKER) || info.matches(MIC); }

        @Override public Line getLine(Line.Info info) throws LineUnavailableException {
            if (info.matches(SPEAKER)) return new Speaker();
            if (info.matches(MIC)) return new Microphone();
            throw new IllegalArgumentException("Line not supported: " + info);
        }

        @Override public int getMaxLines(Line.Info info) { return isLineSupported(info) ? AudioSystem.NOT_SPECIFIED : 0; }

        /**
         * Always empty, even while lines are open; a Java Sound mixer lists the source lines
         * currently open on it.
         */
        @Override public Line[] getSourceLines() { return new Line[0]; }

        @Override public Line[] getTargetLines() { return new Line[0]; }

        @Override public void synchronize(Line[] lines, boolean maintainSync) { throw new IllegalArgumentException("No sync"); }

        @Override public void unsynchronize(Line[] lines) {}

        @Override public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) { return false; }

        @Override public Line.Info getLineInfo() { return new Line.Info(Mixer.class); }

        @Override public void open() {}

        @Override public void close() {}

        /**
         * Always true, with open and close doing nothing; a Java Sound mixer reports false until
         * it is opened and again after close.
         */
        @Override public boolean isOpen() { return true; }

        @Override public Control[] getControls() { return new Control[0]; }

        @Override public boolean isControlSupported(Control.Type type) { return false; }

        @Override public Control getControl(Control.Type type) { throw new IllegalArgumentException("No controls"); }

        @Override public void addLineListener(LineListener listener) {}

        @Override public void removeLineListener(LineListener listener) {}
    }

    /** A line of one format whose clock runs while it is started: bytes are due as real time passes. */
    abstract static class PacedLine implements DataLine {
        protected AudioFormat format;
        private boolean open, running;
        private long startedNanos;
        private long bytesBeforeStart, moved;

        public void open(AudioFormat format) {
            this.format = format;
            open = true;
        }

        public void open(AudioFormat format, int bufferSize) { open(format); }

        /**
         * Opening without a format throws here, where a Java Sound data line opens in its default
         * format.
         */
        @Override public void open() throws LineUnavailableException { throw new LineUnavailableException("Open with a format"); }

        @Override public synchronized void start() {
            if (running) return;
            running = true;
            bytesBeforeStart = moved;
            startedNanos = System.nanoTime();
        }

        @Override public synchronized void stop() { running = false; }

        @Override public void close() {
            stop();
            open = false;
        }

        /** Bytes the device has consumed or produced by now. */
        protected synchronized long dueBytes() {
            if (!running) return moved;
            int frame = format.getFrameSize();
            long frames = (long) ((System.nanoTime() - startedNanos) / 1e9 * format.getFrameRate());
            return Math.max(moved, bytesBeforeStart + frames * frame);
        }

        protected void waitUntilDue(long bytes) {
            while (open && running && dueBytes() < bytes) {
                try {
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }

        protected synchronized void moved(int n) { moved += n; }

        protected synchronized long movedBytes() { return moved; }

        @Override public boolean isOpen() { return open; }

        @Override public boolean isRunning() { return running; }

        @Override public boolean isActive() { return running; }

        @Override public AudioFormat getFormat() { return format; }

        @Override public int getBufferSize() { return (int) format.getFrameRate() * format.getFrameSize() / 4; }

        /**
         * Always the whole quarter-second buffer, however much is queued, so a write of that size
         * can still block; Java Sound reports only the bytes that can move without blocking.
         */
        @Override public int available() { return getBufferSize(); }

        @Override public int getFramePosition() { return (int) getLongFramePosition(); }

        @Override public long getLongFramePosition() { return movedBytes() / format.getFrameSize(); }

        @Override public long getMicrosecondPosition() { return (long) (getLongFramePosition() * 1e6 / format.getFrameRate()); }

        @Override public float getLevel() { return AudioSystem.NOT_SPECIFIED; }

        @Override public void drain() {}

        /**
         * Nothing is discarded here, where Java Sound's flush drops data queued but not yet played
         * or read.
         */
        @Override public void flush() {}

        @Override public Control[] getControls() { return new Control[0]; }

        @Override public boolean isControlSupported(Control.Type type) { return false; }

        @Override public Control getControl(Control.Type type) { throw new IllegalArgumentException("No controls"); }

        /**
         * Listeners are dropped, so no LineEvent is ever sent, where Java Sound lines send OPEN,
         * START, STOP and CLOSE events.
         */
        @Override public void addLineListener(LineListener listener) {}

        @Override public void removeLineListener(LineListener listener) {}
    }

    /** The speaker: keeps every byte written; a write waits while more than a quarter second is queued. */
    public static final class Speaker extends PacedLine implements SourceDataLine {
        private final java.io.ByteArrayOutputStream recording = new java.io.ByteArrayOutputStream();

        Speaker() { SPEAKERS.add(this); }

        @Override public Line.Info getLineInfo() { return StandInMixer.SPEAKER; }

        @Override public int write(byte[] data, int offset, int length) {
            waitUntilDue(movedBytes() + length - getBufferSize());
            synchronized (recording) {
                recording.write(data, offset, length);
            }
            moved(length);
            return length;
        }

        @Override public void drain() { waitUntilDue(movedBytes()); }

        /** What this speaker has played so far (in its format). */
        public byte[] recording() {
            synchronized (recording) {
                return recording.toByteArray();
            }
        }
    }

    /** The microphone: a steady 440 Hz tone at a third of full scale, delivered in real time. */
    static final class Microphone extends PacedLine implements TargetDataLine {
        @Override public Line.Info getLineInfo() { return StandInMixer.MIC; }

        @Override public int read(byte[] data, int offset, int length) {
            int frame = format.getFrameSize();
            length -= length % frame;
            long from = movedBytes();
            waitUntilDue(from + length);
            int bytesPerSample = format.getSampleSizeInBits() / 8;
            for (int i = 0; i < length; i += bytesPerSample) {
                long sample = (from + i) / frame;
                int v = (int) (Math.sin(2 * Math.PI * 440 * sample / format.getSampleRate()) * 10000);
                boolean big = format.isBigEndian();
                data[offset + i + (big ? 1 : 0)] = (byte) v;
                data[offset + i + (big ? 0 : 1)] = (byte) (v >> 8);
            }
            moved(length);
            return length;
        }
    }
}
