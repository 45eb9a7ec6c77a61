// Stand-in for Minecraft's MutableComponent: a Component that styles and siblings can be added to.
package net.minecraft.network.chat;

import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.ChatFormatting;
import net.minecraft.server.packs.resources.ResourceManager;

/**
 * Text comes from the literal or an en_us translation, then each sibling's text; styles only
 * gather in a set. Translations are read once from every en_us.json on the class path and filled
 * in by String.format, so a placeholder without a matching argument throws here, where the game
 * shows the untranslated text.
 */
public class MutableComponent implements Component {
    private final String text;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private final Set<ChatFormatting> formats = new LinkedHashSet<>();
    /** The client's language: every assets/<namespace>/lang/en_us.json on the class path, read on first use. */
    private static Map<String, String> language;

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public String getKey() { return key; }

    public Object[] getArgs() { return args; }

    public MutableComponent withStyle(ChatFormatting... formatting) {
        formats.addAll(Arrays.asList(formatting));
        return this;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent append(String text) { return append(Component.literal(text)); }

    @Override public String getString() {
        StringBuilder out = new StringBuilder(text != null ? text : translate(key, args));
        for (Component sibling : siblings) out.append(sibling.getString());
        return out.toString();
    }

    /** The key's text with the arguments put in its %s places, as the game's language does; the key itself when untranslated. */
    private static synchronized String translate(String key, Object[] args) {
        if (language == null) {
            language = new HashMap<>();
            ResourceManager.CLASS_PATH.listResources("lang", id -> id.getPath().equals("lang/en_us.json")).values().forEach(file -> {
                try (Reader in = new InputStreamReader(file.open(), StandardCharsets.UTF_8)) {
                    JsonParser.parseReader(in).getAsJsonObject().entrySet().forEach(e -> language.put(e.getKey(), e.getValue().getAsString()));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            });
        }
        String text = language.get(key);
        return text == null ? key : String.format(text, args);
    }

    @Override public MutableComponent copy() {
        MutableComponent copy = new MutableComponent(text, key, args);
        copy.siblings.addAll(siblings);
        copy.formats.addAll(formats);
        return copy;
    }

    @Override public boolean equals(Object o) {
        return o instanceof MutableComponent c && java.util.Objects.equals(c.text, text) && java.util.Objects.equals(c.key, key)
                && Arrays.equals(c.args, args) && c.siblings.equals(siblings) && c.formats.equals(formats);
    }

    @Override public int hashCode() { return getString().hashCode(); }

    @Override public String toString() { return getString(); }
}
