/*
 * Builds and reads the binary frames of a call. Each builder writes the 16-byte call ID first,
 * most significant half first, then a type byte at offset 16. Audio frames add a rate-code byte at
 * 17 and the encoded audio from 18. Video and face frames add the sender's ID at 17 and the
 * payload from 33. The is-checks confirm the type and length that the payload accessors assume,
 * since those accessors index the array without checking its length.
 */
package cloud.pellavan.voice;

import java.nio.ByteBuffer;
import java.util.UUID;

/**
 * Binary call frames. Each starts with the 16-byte call UUID, followed by a
 * one-byte frame type.
 */
public final class CallFrames {

    public static final byte TYPE_AUDIO = 0;
    public static final byte TYPE_VIDEO = 1;
    public static final byte TYPE_FACE = 2;

    private static final int CALL_ID_BYTES = 16;
    private static final int TYPE_OFFSET = 16;
    private static final int AUDIO_RATE_OFFSET = 17;
    private static final int AUDIO_PAYLOAD_OFFSET = 18;
    private static final int VIDEO_SENDER_OFFSET = 17;
    private static final int VIDEO_PAYLOAD_OFFSET = 33;

    public static byte[] audio(UUID callId, byte[] encoded, int length, byte rateCode) {
        // For example, 40 encoded bytes give an 18 + 40 = 58-byte buffer, so array() returns
        // exactly the finished frame.
        ByteBuffer buf = ByteBuffer.allocate(AUDIO_PAYLOAD_OFFSET + length);
        putUuid(buf, callId);
        buf.put(TYPE_AUDIO);
        buf.put(rateCode);
        buf.put(encoded, 0, length);
        return buf.array();
    }

    /** Sample rate declared by the sender. */
    public static int audioRateHz(byte[] frame) {
        return VoiceCodec.rateHz(frame[AUDIO_RATE_OFFSET]);
    }

    public static byte[] video(UUID callId, UUID sender, byte[] jpeg) {
        ByteBuffer buf = ByteBuffer.allocate(VIDEO_PAYLOAD_OFFSET + jpeg.length);
        putUuid(buf, callId);
        buf.put(TYPE_VIDEO);
        putUuid(buf, sender);
        buf.put(jpeg);
        return buf.array();
    }

    public static byte typeOf(byte[] frame) {
        // Frames of 16 bytes or fewer have no type byte and yield -1, which matches none of the
        // type constants.
        return frame.length > TYPE_OFFSET ? frame[TYPE_OFFSET] : -1;
    }

    public static boolean isAudio(byte[] frame) {
        // The comparison is strictly greater, so an audio frame must carry at least one payload
        // byte.
        return typeOf(frame) == TYPE_AUDIO && frame.length > AUDIO_PAYLOAD_OFFSET;
    }

    public static boolean isVideo(byte[] frame) {
        return typeOf(frame) == TYPE_VIDEO && frame.length > VIDEO_PAYLOAD_OFFSET;
    }

    public static int audioPayloadOffset() {
        return AUDIO_PAYLOAD_OFFSET;
    }

    public static UUID videoSender(byte[] frame) {
        // Video and face frames share this layout, so faceSender reuses this method.
        ByteBuffer buf = ByteBuffer.wrap(frame, VIDEO_SENDER_OFFSET, CALL_ID_BYTES);
        return new UUID(buf.getLong(), buf.getLong());
    }

    public static byte[] videoPayload(byte[] frame) {
        // The size is the frame length minus 33, which isVideo guarantees is at least one.
        byte[] jpeg = new byte[frame.length - VIDEO_PAYLOAD_OFFSET];
        System.arraycopy(frame, VIDEO_PAYLOAD_OFFSET, jpeg, 0, jpeg.length);
        return jpeg;
    }

    public static byte[] face(UUID callId, UUID sender, byte[] pose) {
        ByteBuffer buf = ByteBuffer.allocate(VIDEO_PAYLOAD_OFFSET + pose.length);
        putUuid(buf, callId);
        buf.put(TYPE_FACE);
        putUuid(buf, sender);
        buf.put(pose);
        return buf.array();
    }

    public static boolean isFace(byte[] frame) {
        // Needs at least 33 + 4 = 37 bytes; facePayload copies only the first four payload bytes
        // and ignores the rest.
        return typeOf(frame) == TYPE_FACE && frame.length >= VIDEO_PAYLOAD_OFFSET + FaceFrame.BYTES;
    }

    public static UUID faceSender(byte[] frame) {
        return videoSender(frame);
    }

    public static byte[] facePayload(byte[] frame) {
        byte[] pose = new byte[FaceFrame.BYTES];
        System.arraycopy(frame, VIDEO_PAYLOAD_OFFSET, pose, 0, pose.length);
        return pose;
    }

    private static void putUuid(ByteBuffer buf, UUID id) {
        buf.putLong(id.getMostSignificantBits());
        buf.putLong(id.getLeastSignificantBits());
    }

    private CallFrames() {
    }
}
