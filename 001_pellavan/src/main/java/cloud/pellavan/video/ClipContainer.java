/*
 * Turns a recorded clip into bytes and back, using a 16-byte big-endian header followed by frames
 * that each carry a length and timestamp prefix before their JPEG. write sizes its output with
 * Clip.byteSize, then writes the header and each frame in list order. read checks the magic, the
 * reserved flags byte and the dimensions, then reads exactly as many frames as the header counts.
 * On a short, mismatched or out-of-range input, read throws IOException rather than returning a
 * partial clip.
 */
package cloud.pellavan.video;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * The on-disk clip format ({@code .cpv}).
 *
 * <p>A clip is a fixed header and the frames already encoded and timestamped.
 * {@link VideoCodec} produces the frames, this only stores them.
 *
 * <pre>
 * header (16 bytes, big-endian):
 *   [0..4)  magic "CPV1"
 *   [4..6)  width
 *   [6..8)  height
 *   [8]     fps
 *   [9]     flags (reserved, written as 0, anything else is refused on read)
 *   [10..12) frame count
 *   [12..16) duration in ms
 * frames:
 *   [jpegLen:4][timestampMs:4][jpeg:jpegLen] ...repeated
 * </pre>
 */
public final class ClipContainer {

    public static final byte[] MAGIC = {'C', 'P', 'V', '1'};
    public static final int HEADER_BYTES = 16;

    public record Frame(int timestampMs, byte[] jpeg) {
    }

    public record Clip(int width, int height, int fps, int durationMs, List<Frame> frames) {

        /**
         * Each frame costs its JPEG plus an 8-byte prefix, so two frames of 1000 and 2000 bytes
         * give 16 + 1008 + 2008 = 3032.
         */
        public int byteSize() {
            int total = HEADER_BYTES;
            for (Frame f : frames) total += 8 + f.jpeg().length;
            return total;
        }
    }

    public static byte[] write(Clip clip) throws IOException {
        // The byteSize hint matches the final length exactly, so the stream never has to grow.
        ByteArrayOutputStream out = new ByteArrayOutputStream(clip.byteSize());

        ByteBuffer header = ByteBuffer.allocate(HEADER_BYTES).order(ByteOrder.BIG_ENDIAN);
        header.put(MAGIC);
        // Width, height and frame count are stored as 16 bits and fps as 8 bits, and read masks
        // them back as unsigned, so only 0..65535 and 0..255 come back as written.
        header.putShort((short) clip.width());
        header.putShort((short) clip.height());
        header.put((byte) clip.fps());
        header.put((byte) 0);
        header.putShort((short) clip.frames().size());
        header.putInt(clip.durationMs());
        out.write(header.array());

        for (Frame f : clip.frames()) {
            ByteBuffer prefix = ByteBuffer.allocate(8).order(ByteOrder.BIG_ENDIAN);
            prefix.putInt(f.jpeg().length);
            prefix.putInt(f.timestampMs());
            out.write(prefix.array());
            out.write(f.jpeg());
        }
        return out.toByteArray();
    }

    public static Clip read(byte[] data) throws IOException {
        if (data.length < HEADER_BYTES) {
            throw new IOException("Clip is too short to contain a header.");
        }
        ByteBuffer in = ByteBuffer.wrap(data).order(ByteOrder.BIG_ENDIAN);
        byte[] magic = new byte[4];
        in.get(magic);
        if (magic[0] != MAGIC[0] || magic[1] != MAGIC[1]
                || magic[2] != MAGIC[2] || magic[3] != MAGIC[3]) {
            throw new IOException("Not a PellaVan clip.");
        }
        // Masking with 0xFFFF undoes sign extension, so a stored 0xFFFF reads as 65535, not -1.
        int width = in.getShort() & 0xFFFF;
        int height = in.getShort() & 0xFFFF;
        int fps = in.get() & 0xFF;
        int flags = in.get() & 0xFF;
        if (flags != 0) {
            // Reserved and always written as 0: refuse a clip that sets any of them
            // rather than show garbage.
            throw new IOException("Clip uses features this version doesn't understand.");
        }
        int frameCount = in.getShort() & 0xFFFF;
        int durationMs = in.getInt();

        if (width <= 0 || height <= 0 || fps <= 0) {
            throw new IOException("Clip header is nonsense (" + width + "x" + height + " @" + fps + ").");
        }

        // Capacity is capped at 1024 so that a large count in the header doesn't preallocate a big
        // list before any frame has been checked.
        List<Frame> frames = new ArrayList<>(Math.min(frameCount, 1024));
        for (int i = 0; i < frameCount; i++) {
            if (in.remaining() < 8) {
                throw new IOException("Clip ended mid-frame (" + i + " of " + frameCount + ").");
            }
            int length = in.getInt();
            int timestampMs = in.getInt();
            // The length is checked against both the per-frame cap and the bytes left, before
            // allocation, so a bad prefix fails here instead of in get.
            if (length < 0 || length > VideoCodec.MAX_FRAME_BYTES || length > in.remaining()) {
                throw new IOException("Clip frame " + i + " claims an impossible length (" + length + ").");
            }
            byte[] jpeg = new byte[length];
            in.get(jpeg);
            frames.add(new Frame(timestampMs, jpeg));
        }
        return new Clip(width, height, fps, durationMs, frames);
    }

    private ClipContainer() {
    }
}
