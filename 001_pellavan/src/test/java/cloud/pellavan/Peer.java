package cloud.pellavan;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.net.http.WebSocket;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.CopyOnWriteArrayList;

/** The other party: a phone account of its own ({@link Phone#player}) with a socket of its own. */
final class Peer implements WebSocket.Listener {
    private final JsonObject account;
    final UUID uuid;
    /** Text frames not yet taken by {@link #await}; every binary frame received. */
    private final List<JsonObject> frames = new CopyOnWriteArrayList<>();
    final List<byte[]> binary = new CopyOnWriteArrayList<>();
    private final StringBuilder text = new StringBuilder();
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final WebSocket ws;

    /** Registers a phone account (named {@code name~}) and opens its socket. */
    Peer(String name) throws Exception {
        account = Phone.player(name);
        uuid = UUID.fromString(Phone.uuid(account));
        ws = HttpClient.newHttpClient().newWebSocketBuilder().header("Authorization", "Bearer " + account.get("token").getAsString())
                .buildAsync(URI.create(PellaVan.apiBase().replaceFirst("^http", "ws") + "/v1/ws"), this).join();
    }

    /** A request as this account; the reply as JSON. */
    JsonElement call(String method, String path, Object body) throws Exception {
        return JsonParser.parseString(Phone.call(account, method, path, body == null ? null : new Gson().toJson(body)));
    }

    /** Shares a PNG to the feed as this account; the photo id. */
    String upload(byte[] png, String caption) throws Exception {
        HttpRequest request = HttpRequest.newBuilder(URI.create(PellaVan.apiBase() + "/v1/photos?share=true&caption=" + caption))
                .header("Authorization", "Bearer " + account.get("token").getAsString()).POST(HttpRequest.BodyPublishers.ofByteArray(png)).build();
        return JsonParser.parseString(HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body()).getAsString();
    }

    /** Waits for the next text frame of this type and takes it. */
    JsonObject await(String type) throws InterruptedException {
        SignInTest.waitFor(() -> frames.stream().anyMatch(f -> f.get("type").getAsString().equals(type)));
        JsonObject f = frames.stream().filter(x -> x.get("type").getAsString().equals(type)).findFirst().orElseThrow();
        frames.remove(f);
        return f;
    }

    void send(byte[] frame) { ws.sendBinary(ByteBuffer.wrap(frame), true).join(); }

    @Override public CompletionStage<?> onText(WebSocket w, CharSequence data, boolean last) {
        text.append(data);
        if (last) {
            frames.add(JsonParser.parseString(text.toString()).getAsJsonObject());
            text.setLength(0);
        }
        w.request(1);
        return null;
    }

    @Override public CompletionStage<?> onBinary(WebSocket w, ByteBuffer data, boolean last) {
        byte[] part = new byte[data.remaining()];
        data.get(part);
        bytes.writeBytes(part);
        if (last) {
            binary.add(bytes.toByteArray());
            bytes.reset();
        }
        w.request(1);
        return null;
    }
}
