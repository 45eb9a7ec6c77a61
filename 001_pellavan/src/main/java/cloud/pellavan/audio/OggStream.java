package cloud.pellavan.audio;

import java.nio.IntBuffer;
import java.nio.ShortBuffer;

import org.lwjgl.stb.STBVorbis;
import org.lwjgl.stb.STBVorbisInfo;
import org.lwjgl.system.MemoryStack;

/**
 * A streaming view over an Ogg Vorbis file, wrapping the stb_vorbis API
 * that LWJGL ships.
 *
 * Everything here sits between {@code stb_vorbis_open_memory} and
 * {@code stb_vorbis_close}: a stream that is not closed leaks its decoder
 * and its native copy of the file.
 */
public final class OggStream implements AutoCloseable {

    private java.nio.ByteBuffer data;
    private long handle;

    private final int channels;
    private final int sampleRate;
    private final int totalFrames;

    private OggStream(java.nio.ByteBuffer data, long handle, int channels, int sampleRate, int totalFrames) {
        this.data = data;
        this.handle = handle;
        this.channels = channels;
        this.sampleRate = sampleRate;
        this.totalFrames = totalFrames;
    }

    /** Opens a stream over the given bytes, or null if it is not decodable. */
    public static OggStream open(byte[] ogg) {
        // This buffer stays alive in the stream and is freed by close(), because the decoder keeps
        // reading from it until then.
        java.nio.ByteBuffer buffer = org.lwjgl.system.MemoryUtil.memAlloc(ogg.length);
        buffer.put(ogg).flip();
        try (MemoryStack stack = MemoryStack.stackPush()) {
            IntBuffer error = stack.mallocInt(1);
            long handle = STBVorbis.stb_vorbis_open_memory(buffer, error, null);
            // No OggStream owns the buffer yet, so it has to be freed here.
            if (handle == 0) {
                org.lwjgl.system.MemoryUtil.memFree(buffer);
                return null;
            }
            STBVorbisInfo info = STBVorbisInfo.malloc(stack);
            STBVorbis.stb_vorbis_get_info(handle, info);
            int frames = STBVorbis.stb_vorbis_stream_length_in_samples(handle);
            return new OggStream(buffer, handle, info.channels(), info.sample_rate(), frames);
        } catch (Throwable t) {
            org.lwjgl.system.MemoryUtil.memFree(buffer);
            return null;
        }
    }

    public int channels() {
        return channels;
    }

    public int sampleRate() {
        return sampleRate;
    }

    public long durationMs() {
        // Example: 441000 frames at 44100 Hz gives 10000 ms. A zero rate gives 0 instead of
        // dividing by zero.
        return sampleRate == 0 ? 0 : (long) totalFrames * 1000L / sampleRate;
    }

    /** Seeks to a millisecond offset. Returns whether the seek landed. */
    public boolean seekMs(long ms) {
        if (handle == 0) {
            return false;
        }
        // Example: 1500 ms at 44100 Hz is frame 66150. Negative offsets clamp to frame 0, and
        // offsets at or past the end return false.
        long frame = Math.max(0, ms) * sampleRate / 1000L;
        if (frame >= totalFrames) {
            return false;
        }
        // frame is below totalFrames, so it fits in an int.
        return STBVorbis.stb_vorbis_seek(handle, (int) frame);
    }

    /**
     * Fills {@code out} with interleaved PCM.
     * Returns the number of frames written, 0 at end of stream.
     */
    public int read(ShortBuffer out) {
        if (handle == 0) {
            return 0;
        }
        // clear() hands the decoder the whole buffer starting at position 0 on every read.
        out.clear();
        // Totalled in frames; the caller multiplies by channels when draining.
        return STBVorbis.stb_vorbis_get_samples_short_interleaved(handle, channels, out);
    }

    @Override
    public void close() {
        // Zeroing handle and data makes a second close a no-op. After close, seekMs returns false
        // and read returns 0.
        if (handle != 0) {
            STBVorbis.stb_vorbis_close(handle);
            handle = 0;
        }
        if (data != null) {
            org.lwjgl.system.MemoryUtil.memFree(data);
            data = null;
        }
    }
}
