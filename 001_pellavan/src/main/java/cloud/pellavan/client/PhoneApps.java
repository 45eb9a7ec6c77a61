package cloud.pellavan.client;

import cloud.pellavan.PellaVan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.ResourceLocation;

/**
 * Lets add-ons give the phone a new app, or replace one of the phone's own.
 *
 * <p>Register a launcher where the icon should appear, add an override to take over a built-in app:
 * <pre>{@code
 * PhoneApps.register(new PhoneApps.Entry(
 *     "Cart Control",
 *     ResourceLocation.fromNamespaceAndPath("cartmod", "cart"),
 *     parent -> new CartControlScreen(parent)));
 *
 * PhoneApps.overrideApp("Camera", parent -> new MyCameraScreen(parent));
 * }</pre>
 *
 * <p>A launcher that throws is logged and reported as an inline error rather than a crash.
 */
public final class PhoneApps {

  /** One app on the Home Screen. */
  public record Entry(String name, ResourceLocation icon, Function<Screen, Screen> open) {}

  private static final List<Entry> REGISTERED = new ArrayList<>();
  /** App name (lower-cased, so lookups ignore case) to replacement. */
  private static final Map<String, Function<Screen, Screen>> OVERRIDES = new HashMap<>();

  /**
   * Swap in your own screen for one of the phone's built-in apps, identified by the
   * label it shows on the Home Screen.
   */
  public static void overrideApp(String appName, Function<Screen, Screen> open) {
    if (appName == null || open == null) {
      PellaVan.LOGGER.warn("PellaVan: ignoring an incomplete app override");
      return;
    }
    // Keys use ROOT lower case, so lookups behave the same under any default locale.
    OVERRIDES.put(appName.toLowerCase(Locale.ROOT), open);
    PellaVan.LOGGER.info("PellaVan: '{}' overridden by an add-on", appName);
  }

  static Function<Screen, Screen> overrideFor(String appName) {
    return OVERRIDES.get(appName.toLowerCase(Locale.ROOT));
  }

  /** Add an app icon to the Home Screen. Re-registering a name replaces it. */
  public static void register(Entry entry) {
    // Incomplete entries are logged and skipped rather than thrown, so one bad add-on cannot stop
    // the phone loading.
    if (entry == null || entry.name() == null || entry.open() == null) {
      PellaVan.LOGGER.warn("PellaVan: ignoring an incomplete phone app registration");
      return;
    }
    // Names match ignoring case. The replacement moves to the end of the list, so the icon order
    // changes.
    REGISTERED.removeIf(e -> e.name().equalsIgnoreCase(entry.name()));
    REGISTERED.add(entry);
    PellaVan.LOGGER.info("PellaVan: registered phone app '{}'", entry.name());
  }

  public static List<Entry> registered() {
    // Callers get an unmodifiable snapshot, so later registrations do not change a list already
    // handed out.
    return List.copyOf(REGISTERED);
  }

  static String openOrExplain(Entry entry, Screen parent) {
    return openOrExplain(entry.name(), entry.open(), parent);
  }

  /**
   * Open an app without letting a fault escape. Returns null on success, otherwise
   * the inline error to show.
   */
  static String openOrExplain(String name, Function<Screen, Screen> open, Screen parent) {
    try {
      Screen screen = open.apply(parent);
      if (screen == null) {
        return name + " did not open";
      }
      Minecraft.getInstance().setScreen(screen);
      return null;
    } catch (Throwable t) {
      PellaVan.LOGGER.error("PellaVan: phone app '{}' failed to open", name, t);
      return name + " could not open";
    }
  }

  /**
   * Open a built-in app through its {@link #overrideApp} override, if it has one.
   * Falls back to the built-in when the override throws or returns null.
   */
  static void openBuiltIn(String name, Screen parent, Runnable builtIn) {
    Function<Screen, Screen> override = overrideFor(name);
    if (override == null) {
      builtIn.run();
      return;
    }
    try {
      Screen screen = override.apply(parent);
      if (screen != null) {
        Minecraft.getInstance().setScreen(screen);
        return;
      }
    } catch (Throwable t) {
      PellaVan.LOGGER.error("PellaVan: the override for '{}' failed; using the built-in", name, t);
    }
    // Reached when the override returns null or throws. Anything the built-in throws is not caught
    // here.
    builtIn.run();
  }

  private PhoneApps() {}
}
