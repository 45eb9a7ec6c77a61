package cloud.pellavan.voice;

import java.util.Arrays;

/**
 * Call audio on the wire: signed 16-bit little-endian mono PCM, sent as it is. The frame's rate
 * byte (see {@link CallFrames}) carries the sender's rate in kHz, so a peer at another rate can
 * be resampled to ours.
 */
public final class VoiceCodec {

    /** The first {@code length} bytes of captured PCM, ready to send. */
    public static byte[] encode(byte[] pcm, int length) {
        return Arrays.copyOf(pcm, length);
    }

    /**
     * A fresh PCM copy of a received payload. An odd trailing byte is dropped, since the speaker
     * only takes whole samples.
     */
    public static byte[] decode(byte[] frame, int offset, int length) {
        return Arrays.copyOfRange(frame, offset, offset + (length & ~1));
    }

    /** The rate byte for a sample rate: whole kHz, e.g. 16000 gives 16. */
    public static byte rateCode(int hz) {
        return (byte) (hz / 1000);
    }

    /** The sample rate a rate byte stands for. */
    public static int rateHz(byte code) {
        return (code & 0xff) * 1000;
    }

    /**
     * PCM at {@code fromHz} stretched to {@code toHz} by linear interpolation. An unknown (zero)
     * rate leaves the audio as it is.
     */
    public static byte[] resample(byte[] pcm, int fromHz, int toHz) {
        int in = pcm.length / 2;
        if (fromHz <= 0 || toHz <= 0 || fromHz == toHz || in == 0) return pcm;
        int out = (int) ((long) in * toHz / fromHz);
        byte[] result = new byte[out * 2];
        for (int i = 0; i < out; i++) {
            double pos = (double) i * fromHz / toHz;
            int j = (int) pos;
            int a = sample(pcm, j);
            int b = sample(pcm, Math.min(j + 1, in - 1));
            int s = (int) Math.round(a + (b - a) * (pos - j));
            result[2 * i] = (byte) s;
            result[2 * i + 1] = (byte) (s >> 8);
        }
        return result;
    }

    private static int sample(byte[] pcm, int index) {
        return (short) ((pcm[2 * index] & 0xff) | (pcm[2 * index + 1] << 8));
    }

    private VoiceCodec() {
    }
}
