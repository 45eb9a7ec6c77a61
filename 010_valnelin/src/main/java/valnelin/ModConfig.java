package valnelin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class ModConfig {

    public static int cobbleDollarsCost;
    public static boolean welcomeGiftEnabled;
    public static int shopResetTicks;
    public static int emeraldCost;

    private static final String CONFIG_FILE = "config/valnelin.properties";

    /**
     * Carga la configuración desde el archivo y la re-guarda para aplicar cualquier
     * límite de seguridad (ej. si el precio era muy bajo).
     */
    public static void load() {
        Properties props = new Properties();
        File file = new File(CONFIG_FILE);

        if (!file.exists()) {
            setToDefaults(); // Si no existe, cargamos valores por defecto
            save(); // y guardamos el archivo por primera vez
        } else {
            try (InputStream input = new FileInputStream(file)) {
                props.load(input);

                // Cargamos el valor del archivo o usamos uno por defecto
                int rawCost = Integer.parseInt(props.getProperty("cobbleDollarsCost", "100000"));
                // There is only a lower bound here: 10000 becomes 25000, while any larger value is
                // kept.
                cobbleDollarsCost = Math.max(rawCost, 25000); // Aplicamos el límite mínimo

                // Cargamos el tiempo de la tienda y lo limitamos (mínimo 20 mins, máximo 2 horas)
                int rawTicks = Integer.parseInt(props.getProperty("shopResetTicks", "72000"));
                // At 20 ticks per second, 24000 ticks is 20 minutes and 144000 is 2 hours. The
                // default 72000 is 1 hour.
                shopResetTicks = Math.max(24000, Math.min(rawTicks, 144000));

                // The parse default "50" must match emeraldCost in setToDefaults(). Values outside
                // 5..64 are clamped, so 0 becomes 5 and 100 becomes 64.
                int rawEmeralds = Integer.parseInt(props.getProperty("emeraldCost", "50"));
                emeraldCost = Math.max(5, Math.min(rawEmeralds, 64));

                // Anything other than "true" (case-insensitive), including a typo, turns the gift
                // off.
                welcomeGiftEnabled = Boolean.parseBoolean(props.getProperty("welcomeGiftEnabled", "true"));

                // Guardamos de nuevo para corregir valores en el archivo.
                save();

            } catch (NumberFormatException | IOException e) {
                System.err.println("[ValneLin] Error cargando configuración, usando valores por defecto.");
                setToDefaults(); // Si algo falla, restauramos y guardamos los valores por defecto
                save();
            }
        }
    }

    private static void setToDefaults() {
        cobbleDollarsCost = 100000;
        shopResetTicks = 72000;
        welcomeGiftEnabled = true;
        emeraldCost = 50;
    }

    /**
     * The path is relative to the working directory. If writing fails, the trace is printed and
     * the values in memory remain in effect.
     */
    public static void save() {
        Properties props = new Properties();

        props.setProperty("cobbleDollarsCost", String.valueOf(cobbleDollarsCost));
        props.setProperty("welcomeGiftEnabled", String.valueOf(welcomeGiftEnabled));
        props.setProperty("shopResetTicks", String.valueOf(shopResetTicks));
        props.setProperty("emeraldCost", String.valueOf(emeraldCost));

        File dir = new File("config");
        if (!dir.exists()) dir.mkdirs();

        try (OutputStream output = new FileOutputStream(CONFIG_FILE)) {
            props.store(output, "Configuracion de ValneLin - Limites aplicados automaticamente");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
