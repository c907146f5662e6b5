/*
 * Registers each mixin config listed in a classpath manifest's MixinConfigs, moves Mixin to its
 * default phase, then runs the game's main in a loader that transforms game and mod classes.
 */
package host;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Collections;
import java.util.jar.Manifest;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * The game stand-in's launcher: applies the mixin configs that mod manifests name in MixinConfigs
 * with the real Mixin library, then starts the game (net.minecraft.client.main.Main) in a class
 * loader that defines the game and mod classes through the mixin transformer.
 */
public final class Launcher {
    private Launcher() {
    }

    public static void main(String[] args) throws Throwable {
        ClassLoader parent = Launcher.class.getClassLoader();
        MixinBootstrap.init();
        for (URL url : Collections.list(parent.getResources("META-INF/MANIFEST.MF"))) {
            try (InputStream in = url.openStream()) {
                String configs = new Manifest(in).getMainAttributes().getValue("MixinConfigs");
                for (String config : configs == null ? new String[0] : configs.split(",")) {
                    Mixins.addConfiguration(config.trim());
                }
            }
        }
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);

        ClassLoader game = new TransformingClassLoader(parent, HostMixinService.transformerFactory.createTransformer());
        Thread.currentThread().setContextClassLoader(game);
        try {
            Class.forName("net.minecraft.client.main.Main", true, game).getMethod("main", String[].class).invoke(null, (Object) args);
        } catch (InvocationTargetException failure) {
            // Rethrows the game's own failure, not the reflection wrapper.
            throw failure.getCause();
        }
    }

    /** Child-first for the game, Forge and mod classes, which it defines after the transformer has run over them. */
    private static final class TransformingClassLoader extends ClassLoader {
        private final IMixinTransformer transformer;

        TransformingClassLoader(ClassLoader parent, IMixinTransformer transformer) {
            super(parent);
            this.transformer = transformer;
        }

        @Override
        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            // All other classes come untransformed from the parent.
            if (!(name.startsWith("net.minecraft") || name.startsWith("com.mojang.") || name.startsWith("com.evdania."))) {
                return super.loadClass(name, resolve);
            }
            synchronized (getClassLoadingLock(name)) {
                Class<?> loaded = findLoadedClass(name);
                if (loaded == null) {
                    byte[] bytes = transformer.transformClassBytes(name, name, HostMixinService.classBytes(name));
                    loaded = defineClass(name, bytes, 0, bytes.length);
                }
                return loaded;
            }
        }
    }
}
