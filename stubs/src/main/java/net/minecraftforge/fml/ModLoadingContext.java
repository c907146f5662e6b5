package net.minecraftforge.fml;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

/** Stand-in for Forge's per-mod loading context: the extension points each mod registers while it is constructed. */
public final class ModLoadingContext {
    private static final Map<String, ModLoadingContext> CONTEXTS = new HashMap<>();
    private static ModLoadingContext active;

    private final Map<Class<?>, Supplier<?>> extensionPoints = new HashMap<>();

    public static ModLoadingContext get() {
        return active;
    }

    /** The context of this mod, made active while the mod is constructed. */
    static ModLoadingContext activate(String modId) {
        active = CONTEXTS.computeIfAbsent(modId, id -> new ModLoadingContext());
        return active;
    }

    public <T> void registerExtensionPoint(Class<T> point, Supplier<T> extension) {
        extensionPoints.put(point, extension);
    }

    /** The extension this mod registered for the point, or null. */
    public static <T> T extension(String modId, Class<T> point) {
        ModLoadingContext context = CONTEXTS.get(modId);
        Supplier<?> supplier = context == null ? null : context.extensionPoints.get(point);
        return supplier == null ? null : point.cast(supplier.get());
    }
}
