package cloud.pellavan.net;

import cloud.pellavan.PellaVan;
import cloud.pellavan.client.PhoneCalls;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.WebSocket;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.concurrent.CompletionStage;
import java.util.function.Consumer;

/**
 * The live phone socket — {@code /v1/ws} on the API base, authenticated with the
 * bearer token.
 *
 * A single owned {@link #socket} dispatches realtime JSON frames (messages and call
 * signals) and carries binary frames in both directions.
 */
public final class PhoneSocket {
    private PhoneSocket() {}

    private static volatile WebSocket socket;
    /** Binary-frame sink — a separate channel from the JSON frames. */
    private static volatile java.util.function.Consumer<byte[]> binaryHandler;
    /** True while a connection should exist (from connect() until disconnect()): drives
     *  {@link #tick()}'s reconnect. */
    private static volatile boolean wantOpen;
    /** True from opening a socket until its handshake ends (onOpen or failure). */
    private static volatile boolean connecting;
    /** Moved on by each opened socket and by disconnect(), so only the latest handshake publishes
     *  its socket. */
    private static volatile int generation;

    /**
     * Accumulates text fragments until {@code last} so a frame split across WebSocket
     * messages is reassembled before JSON parsing.
     */
    private static final StringBuilder buffer = new StringBuilder();

    /** Reconnect backoff bounds (exponential, capped) driven by the tick. */
    private static final long RETRY_MIN_MS = 1_000L;
    private static final long RETRY_MAX_MS = 60_000L;
    private static volatile long retryDelayMs = RETRY_MIN_MS;
    private static volatile long retryAtMs;

    /**
     * Reconnect driver: call from the client tick loop. While the socket should be open
     * but isn't (an onError/onClose nulled it), reconnect — immediately the first time, then
     * with capped exponential backoff, resetting once a connection is established.
     */
    public static void tick() {
        // A saved session never goes through the interactive sign-in that opens the channel. Only
        // before any socket or disconnect(), so a disconnect is not undone.
        if (!wantOpen && generation == 0 && PhoneApi.isSignedIn()) { PhoneClient.openRealtime(); return; }
        // Reconnect only while a connection is wanted, none is open or handshaking, a handler was
        // kept by connect(), and the user is still signed in.
        if (!wantOpen || socket != null || connecting || lastHandler == null || !PhoneApi.isSignedIn()) return;
        long now = System.currentTimeMillis();
        // retryAtMs is 0 after a successful open, so the first retry after a drop fires at once.
        if (now < retryAtMs) return;
        // Schedule the next slot before opening, so a failed attempt waits. Delays run 1s, 2s, 4s
        // and up to the 60s cap.
        retryAtMs = now + retryDelayMs;
        retryDelayMs = Math.min(retryDelayMs * 2, RETRY_MAX_MS);
        PellaVan.LOGGER.info("PellaVan realtime: reconnecting");
        openSocket(lastHandler);
    }

    /** Reset the backoff once the socket is established. */
    private static void onConnected() {
        // Called from onOpen, so only a completed handshake resets the backoff, not a mere
        // attempt.
        retryDelayMs = RETRY_MIN_MS;
        retryAtMs = 0L;
    }

    /** Register the sink for binary frames. Survives reconnects. */
    public static void setBinaryHandler(java.util.function.Consumer<byte[]> handler) {
        binaryHandler = handler;
    }

    /** Send one binary frame over the live socket (no-op when offline). */
    public static void sendBinary(byte[] data) {
        WebSocket ws = socket;
        // Skip once our side has sent or begun a close; sending after that would fail.
        if (ws == null || ws.isOutputClosed()) return;
        // true marks this as the final fragment, so each call sends one whole binary message.
        // The WebSocket takes one send at a time, so each frame waits for the one before it.
        synchronized (PhoneSocket.class) {
            sending = sending.handle((ignored, error) -> null).thenCompose(x -> ws.sendBinary(ByteBuffer.wrap(data), true));
        }
    }

    /** The last binary send queued; the next one starts when it completes. */
    private static java.util.concurrent.CompletableFuture<?> sending = java.util.concurrent.CompletableFuture.completedFuture(null);

    /**
     * Open the socket unless one is already open. Each complete frame (reassembled across
     * split fragments via {@link #buffer}) is parsed and dispatched by {@code type}:
     * {@code message} carries a {@link PhoneModels.Message}; {@code call.*} frames are
     * forwarded to {@link cloud.pellavan.client.PhoneCalls#onSignal}. No-op when signed
     * out. Reconnects after a drop are driven by {@link #tick}.
     */
    public static void connect(Consumer<PhoneModels.Message> onMessage) {
        // socket is only set in onOpen, so this guard covers an open connection, not one still
        // handshaking.
        if (!PhoneApi.isSignedIn() || socket != null) return;
        wantOpen = true;
        // Kept for reconnects from tick().
        lastHandler = onMessage;
        // A fresh connect starts the backoff over at the minimum.
        retryDelayMs = RETRY_MIN_MS;
        openSocket(onMessage);
    }

    /** The message handler reused when {@link #tick} reconnects. */
    private static volatile Consumer<PhoneModels.Message> lastHandler;

    /** Build and open the WebSocket; the socket is cleared again on error or close. */
    private static void openSocket(Consumer<PhoneModels.Message> onMessage) {
        // Maps the API scheme to the WebSocket scheme; a base with neither prefix passes through
        // unchanged.
        String base = PellaVan.apiBase()
                .replaceFirst("^https://", "wss://")
                .replaceFirst("^http://", "ws://");
        connecting = true;
        int attempt = ++generation;
        // Platform trust plus the bundled roots.
        HttpClient.newBuilder()
                .connectTimeout(Duration.ofSeconds(10))
                .sslContext(PhoneTrust.sslContext())
                .build()
                .newWebSocketBuilder()
                .header("Authorization", "Bearer " + PhoneApi.token())
                .buildAsync(URI.create(base + "/v1/ws"), new WebSocket.Listener() {
                    @Override public void onOpen(WebSocket ws) {
                        // A disconnect() or a newer socket since this handshake began means this
                        // connection is no longer wanted.
                        if (attempt != generation) {
                            ws.sendClose(WebSocket.NORMAL_CLOSURE, "bye");
                            return;
                        }
                        // Published only once open, so isConnected() stays false during the
                        // handshake.
                        socket = ws;
                        connecting = false;
                        // Partial text from an earlier connection must not prefix this one's frames.
                        buffer.setLength(0);
                        onConnected();   // a true connection: reset the reconnect backoff
                        PellaVan.LOGGER.info("PellaVan realtime connected");
                        WebSocket.Listener.super.onOpen(ws);
                    }

                    @Override public CompletionStage<?> onText(WebSocket ws, CharSequence data, boolean last) {
                        // Reassemble fragmented text frames before parsing.
                        buffer.append(data);
                        if (last) {
                            String payload = buffer.toString();
                            // Cleared before parsing so a bad frame can't corrupt the next one.
                            buffer.setLength(0);
                            try {
                                JsonObject json = JsonParser.parseString(payload).getAsJsonObject();
                                // A frame with no "type" throws here and is logged below rather
                                // than killing the listener.
                                String type = json.get("type").getAsString();
                                if ("message".equals(type)) {
                                    onMessage.accept(PhoneApi.parseMessage(json.getAsJsonObject("message")));
                                } else if (type.startsWith("call.")) {
                                    PhoneCalls.onSignal(type, json);
                                }
                                // unknown types are ignored
                            } catch (Exception e) {
                                PellaVan.LOGGER.warn("Unparseable realtime frame: {}", e.getMessage());
                            }
                        }
                        // The listener gets nothing further until more messages are requested, so
                        // every path must request one.
                        ws.request(1); // flow control
                        return null;
                    }

                    /** Accumulates binary fragments of this connection until {@code last}. */
                    private final java.io.ByteArrayOutputStream binaryBuffer = new java.io.ByteArrayOutputStream();

                    // Binary frames go to the registered handler, if any.
                    @Override public CompletionStage<?> onBinary(WebSocket ws, ByteBuffer data, boolean last) {
                        // Copy the bytes out because the buffer may be reused once this method
                        // returns.
                        byte[] part = new byte[data.remaining()];
                        data.get(part);
                        binaryBuffer.write(part, 0, part.length);
                        if (last) {
                            byte[] frame = binaryBuffer.toByteArray();
                            binaryBuffer.reset();
                            var h = binaryHandler;
                            if (h != null) h.accept(frame);
                        }
                        ws.request(1); // flow control
                        return null;
                    }

                    @Override public void onError(WebSocket ws, Throwable error) {
                        PellaVan.LOGGER.warn("PellaVan realtime error: {}", error.getMessage());
                        // Clearing socket while wantOpen stays true lets tick() reconnect.
                        if (socket == ws) socket = null;
                    }

                    @Override public CompletionStage<?> onClose(WebSocket ws, int code, String reason) {
                        if (socket == ws) socket = null;
                        return null;
                    }
                })
                .exceptionally(e -> {
                    connecting = false;
                    PellaVan.LOGGER.warn("PellaVan realtime connect failed: {}", e.getMessage());
                    return null;
                });
    }

    /** Close the socket normally and stop reconnecting. No-op close when offline. */
    public static void disconnect() {
        // Cleared first so a tick running during shutdown does not reopen the socket.
        wantOpen = false;
        generation++;
        lastHandler = null;
        retryDelayMs = RETRY_MIN_MS;
        retryAtMs = 0L;
        WebSocket ws = socket;
        // Nulled before closing so isConnected() is false at once, without waiting for onClose.
        socket = null;
        if (ws != null) ws.sendClose(WebSocket.NORMAL_CLOSURE, "bye");
    }

    /** True while a realtime socket is open. */
    public static boolean isConnected() { return socket != null; }

    /** True while a connection is wanted — set true on {@link #connect}, false on
     *  {@link #disconnect}. The wanted state survives a dropped connection, so callers can
     *  tell "should be connected but isn't" from "never connected". */
    public static boolean wantsOpen() { return wantOpen; }
}
