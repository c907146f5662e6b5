package net.minecraftforge.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraftforge.fml.common.Mod;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

/**
 * Stand-in for Forge's mod loading: every META-INF/mods.toml on the classpath names mods by modId;
 * the class of the same root annotated {@code @Mod(modId)} is constructed.
 */
public final class ModLoader {
    private static final String MOD_DESCRIPTOR = "Lnet/minecraftforge/fml/common/Mod;";

    private ModLoader() {
    }

    /** Constructs every mod found; returns their ids. */
    public static List<String> loadMods(ClassLoader loader) throws Exception {
        List<String> loaded = new ArrayList<>();
        for (URL descriptor : Collections.list(loader.getResources("META-INF/mods.toml"))) {
            Config toml;
            try (InputStream in = descriptor.openStream()) {
                toml = new TomlParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8));
            }
            List<Config> mods = toml.get("mods");
            List<String> classes = classNames(descriptor);
            for (Config mod : mods) {
                String modId = mod.get("modId");
                for (String className : classes) {
                    if (modId.equals(modAnnotationValue(loader, className))) {
                        // Construction is the only loading step here: Forge also orders mods by
                        // their declared dependencies and posts the lifecycle events. This context
                        // also stays active after the constructor returns.
                        ModLoadingContext.activate(modId);
                        Class.forName(className, true, loader).getConstructor().newInstance();
                        loaded.add(modId);
                    }
                }
            }
        }
        return loaded;
    }

    /** Class names beside the descriptor, in its jar or its classes folder. */
    private static List<String> classNames(URL descriptor) throws Exception {
        List<String> names = new ArrayList<>();
        if (descriptor.openConnection() instanceof JarURLConnection connection) {
            connection.setUseCaches(false);
            try (JarFile jar = connection.getJarFile()) {
                jar.stream().forEach(entry -> names.add(entry.getName()));
            }
        } else {
            Path root = Path.of(descriptor.toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                files.forEach(file -> names.add(root.relativize(file).toString().replace('\\', '/')));
            }
        }
        names.removeIf(name -> !name.endsWith(".class"));
        names.replaceAll(name -> name.substring(0, name.length() - 6).replace('/', '.'));
        return names;
    }

    /** The value of the class's {@code @Mod} annotation, read from its bytes without loading it. */
    private static String modAnnotationValue(ClassLoader loader, String className) throws IOException {
        String[] value = new String[1];
        try (InputStream in = loader.getResourceAsStream(className.replace('.', '/') + ".class")) {
            new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
                @Override
                public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                    return !MOD_DESCRIPTOR.equals(descriptor) ? null : new AnnotationVisitor(Opcodes.ASM9) {
                        @Override
                        public void visit(String name, Object annotationValue) {
                            value[0] = (String) annotationValue;
                        }
                    };
                }
            }, ClassReader.SKIP_CODE);
        }
        return value[0];
    }
}
