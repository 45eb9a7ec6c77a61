package io.mivotro.bca.loot;

import io.mivotro.bca.CobblemonAdditions;
import io.mivotro.bca.config.Config;
import io.mivotro.bca.mixin.LootPoolAccessor;
import io.mivotro.bca.mixin.LootPoolBuilderAccessor;
import io.mivotro.bca.mixin.LootTableAccessor;
import io.mivotro.bca.mixin.UniformLootNumberProviderAccessor;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;
import net.minecraft.world.level.storage.loot.providers.number.UniformGenerator;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.LootTableLoadEvent;

/**
 * Scales the rolls range for loot tables under bca:general/ by a configurable percentage.
 */
public final class LootRollScaler {

    /**
     * Static-only holder; the handler is registered on the class, so every member it reaches must
     * stay static.
     */
    private LootRollScaler() {}

    /**
     * Registers the static handler on the NeoForge event bus.
     */
    public static void init() {
        NeoForge.EVENT_BUS.register(LootRollScaler.class);
        CobblemonAdditions.LOGGER.info("LootRollScaler initialized");
    }

    @SubscribeEvent
    public static void onLootTableLoad(LootTableLoadEvent event) {
        ResourceLocation tableId = event.getName();

        // Only process under bca:general/
        boolean applyRollMultiplier = "bca".equals(tableId.getNamespace())
                && tableId.getPath().startsWith("general/");

        // Only tables under bca:general/ are scaled; every other table returns here untouched.
        if (!applyRollMultiplier) return;

        // Percentage (e.g. 120 -> 1.2x). 1.0 leaves rolls unchanged.
        double factor = Config.lootRollMultiplierPercent / 100.0;
        // A setting of 100 gives exactly 1.0 and leaves the table as loaded, so nothing is
        // rebuilt.
        if (factor == 1.0) return;

        LootTable table = event.getTable();

        @SuppressWarnings("unchecked")
        List<LootPool> pools = ((LootTableAccessor) table).getPools();
        // A table with no pools has no rolls to scale.
        if (pools == null || pools.isEmpty()) return;

        // Rebuild the first pool
        LootPool firstPool = pools.get(0);
        // Only the first pool is rebuilt; any later pools keep their own rolls. LootWeightsManager
        // also rebuilds this pool for the same tables, carrying over its rolls, bonus rolls,
        // conditions, functions and entries. So whichever handler runs second sees the other's
        // result, and the scaling and added entries combine in either order.
        LootPool.Builder merged = LootPool.lootPool();

        // Read the existing rolls value from the first pool via accessor (we rebuild with scaled bounds)
        Object originalRolls = readRollsField(firstPool);

        // Extract min and max as floats if possible, then scale
        Optional<float[]> maybeMinMax = extractMinMaxFromProvider(originalRolls);
        // No readable bounds leaves the first pool exactly as loaded.
        if (maybeMinMax.isEmpty()) {
            CobblemonAdditions.LOGGER.warn("Could not extract numeric min/max for {}; skipping roll scaling", tableId);
        } else {
            float origMin = maybeMinMax.get()[0];
            float origMax = maybeMinMax.get()[1];
            // scale and create UniformGenerator
            int scaledMin = Math.max(1, Math.round(origMin * (float) factor));
            int scaledMax = Math.max(1, Math.round(origMax * (float) factor));
            // Keeps the range non-empty when the source bounds were inverted.
            if (scaledMax < scaledMin) scaledMax = scaledMin;

            Object scaledProvider = UniformGenerator.between(scaledMin, scaledMax);

            // Try to call setRolls(...) with the provider instance, falling back to constant if impossible
            boolean setProvider = false;
            // UniformGenerator is a NumberProvider, so the direct branch applies. The reflective
            // search over public one-argument "rolls" methods runs only for other provider types.
            try {
                // attempt direct call if scaledProvider is a NumberProvider
                if (scaledProvider instanceof NumberProvider np) {
                    merged.setRolls(np);
                    setProvider = true;
                } else {
                    // otherwise look for a one-argument "rolls" method that accepts the provider
                    for (Method m : LootPool.Builder.class.getMethods()) {
                        if (m.getName().equals("rolls") && m.getParameterCount() == 1) {
                            Class<?> param = m.getParameterTypes()[0];
                            if (param.isAssignableFrom(scaledProvider.getClass())) {
                                m.invoke(merged, scaledProvider);
                                setProvider = true;
                                break;
                            }
                        }
                    }
                }
            } catch (Throwable t) {
                // Any failure in either path routes to the constant fallback below.
                setProvider = false;
            }

            // The fallback collapses the scaled range to its lower bound.
            if (!setProvider) {
                // fallback: set a constant value (min)
                merged.setRolls(ConstantValue.exactly(scaledMin));
                CobblemonAdditions.LOGGER.warn("Falling back to constant rolls={} for {} because scaled provider could not be applied", scaledMin, tableId);
            } else {
                CobblemonAdditions.LOGGER.debug("Applied scaled rolls to {} -> min={} max={}", tableId, scaledMin, scaledMax);
            }

            copyBonusRollsConditionsAndFunctions(firstPool, merged);

            // Try to preserve the original pool's entries by copying them into our merged builder
            try {
                // Original entries are added in their original order, after the new rolls are set.
                // If copying fails partway, the pool keeps only the entries added before the
                // failure.
                List<LootPoolEntryContainer> existingEntries = ((LootPoolAccessor) firstPool).getEntries();
                if (existingEntries != null) {
                    for (LootPoolEntryContainer e : existingEntries) {
                        ((LootPoolBuilderAccessor) merged).getEntriesBuilder().add(e);
                    }
                }
            } catch (Throwable ignored) {
                // If copying fails, the pool is built with whatever entries were copied.
            }

            try {
                // If the build or the list replacement throws, the first pool stays as loaded and
                // only a warning is logged.
                pools.set(0, merged.build());
            } catch (Throwable t) {
                CobblemonAdditions.LOGGER.warn("Failed to replace first pool while applying scaled rolls for {}: {}", tableId, t.getMessage());
            }
        }
    }

    /**
     * Attempts to extract numeric min and max from a NumberProvider instance.
     * Returns Optional.of(new float[]{min, max}) or empty if it couldn't be determined.
     */
    @SuppressWarnings("unchecked")
    private static Optional<float[]> extractMinMaxFromProvider(Object provider) {
        // Null arises when readRollsField could not read the pool; scaling is then skipped.
        if (provider == null) return Optional.empty();

        // If it's a ConstantValue, use value()
        if (provider instanceof ConstantValue) {
            try {
                float v = ((ConstantValue) provider).value();
                // A constant yields an equal min and max, so both scale to the same value.
                return Optional.of(new float[]{v, v});
            } catch (Throwable ignored) { /* ignore, fall through */ }
        }

        // If it's UniformGenerator
        if (provider instanceof UniformGenerator) {
            try {
                UniformLootNumberProviderAccessor accessor = (UniformLootNumberProviderAccessor) provider;

                // Uniform bounds are themselves providers and are resolved one level down; a
                // non-numeric bound makes the whole result empty.
                Object minInner = accessor.getMin();
                Object maxInner = accessor.getMax();

                Float minVal = extractNumericFromProvider(minInner);
                Float maxVal = extractNumericFromProvider(maxInner);
                if (minVal != null && maxVal != null) {
                    return Optional.of(new float[]{minVal, maxVal});
                } else {
                    return Optional.empty();
                }

            } catch (Throwable t) {
                return Optional.empty();
            }
        }

        // Generic heuristic: use the first two numeric fields or no-arg methods
        Float[] heur = heuristicNumericExtraction(provider);
        if (heur != null) {
            return Optional.of(new float[]{heur[0], heur[1]});
        }
        return Optional.empty();
    }

    /**
     * Tries, in order: ConstantValue, a public value() method, a declared field named "value",
     * then the first numeric declared field. Returns null if none gives a Number. Exceptions
     * outside the listed catch clauses propagate; for uniform bounds the caller's catch turns them
     * into an empty result.
     */
    private static Float extractNumericFromProvider(Object provider) {
        if (provider == null) return null;
        if (provider instanceof ConstantValue) {
            try { return ((ConstantValue) provider).value(); } catch (Throwable ignored) {}
        }
        // try to call value() if present
        Class<?> cls = provider.getClass();
        try {
            Method valueMethod = cls.getMethod("value");
            Object r = valueMethod.invoke(provider);
            if (r instanceof Number) return ((Number) r).floatValue();
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException ignored) {}

        // try field 'value'
        try {
            Field f = cls.getDeclaredField("value");
            f.setAccessible(true);
            Object vobj = f.get(provider);
            if (vobj instanceof Number) return ((Number) vobj).floatValue();
        } catch (IllegalAccessException | NoSuchFieldException ignored) {}

        // fallback: find any numeric field
        try {
            Field[] fields = cls.getDeclaredFields();
            // Reflection returns declared fields in no particular order, so "first" is not a
            // stable choice across runtimes.
            for (Field f : fields) {
                try {
                    f.setAccessible(true);
                    Object val = f.get(provider);
                    if (val instanceof Number) {
                        return ((Number) val).floatValue();
                    }
                } catch (Throwable ignored) {}
            }
        } catch (Throwable ignored) {}

        return null;
    }

    /**
     * Returns the first two numbers found as {min, max}, ordered by value rather than by position.
     * Only the class's own declared members are searched, not inherited ones. Returns null if
     * fewer than two are found.
     */
    private static Float[] heuristicNumericExtraction(Object provider) {
        if (provider == null) return null;
        Class<?> cls = provider.getClass();
        // try the first two numeric fields
        try {
            Field[] fields = cls.getDeclaredFields();
            Float a = null, b = null;
            for (Field f : fields) {
                try {
                    f.setAccessible(true);
                    Object val = f.get(provider);
                    if (val instanceof Number) {
                        if (a == null) { a = ((Number) val).floatValue(); }
                        else if (b == null) { b = ((Number) val).floatValue(); break; }
                    }
                } catch (Throwable ignored) {}
            }
            if (a != null && b != null) {
                float min = Math.min(a, b), max = Math.max(a, b);
                return new Float[]{min, max};
            }
        } catch (Throwable ignored) {}
        // as a last resort, look for methods that return numbers with no args
        try {
            // Invokes every declared no-argument method until two return a Number.
            Method[] methods = cls.getDeclaredMethods();
            Float a = null, b = null;
            for (Method m : methods) {
                if (m.getParameterCount() == 0) {
                    try {
                        m.setAccessible(true);
                        Object ret = m.invoke(provider);
                        if (ret instanceof Number) {
                            if (a == null) { a = ((Number) ret).floatValue(); }
                            else if (b == null) { b = ((Number) ret).floatValue(); break; }
                        }
                    } catch (Throwable ignored) {}
                }
            }
            if (a != null && b != null) {
                float min = Math.min(a, b), max = Math.max(a, b);
                return new Float[]{min, max};
            }
        } catch (Throwable ignored) {}
        return null;
    }

    // Helper — carries a pool's bonus rolls, conditions and functions over to its rebuilt builder
    static void copyBonusRollsConditionsAndFunctions(LootPool pool, LootPool.Builder merged) {
        LootPoolAccessor original = (LootPoolAccessor) pool;
        merged.setBonusRolls(original.getBonusRolls());
        original.getConditions().forEach(condition -> merged.when(() -> condition));
        original.getFunctions().forEach(function -> merged.apply(() -> function));
    }

    // Helper — reads the private 'rolls' field from LootPool via accessor
    static Object readRollsField(LootPool pool) {
        try {
            // Returns null on failure after logging; both callers treat null as unknown rolls.
            return ((LootPoolAccessor) pool).getRolls();
        } catch (Throwable t) {
            CobblemonAdditions.LOGGER.error("Failed to read rolls field from LootPool", t);
            return null;
        }
    }
}
