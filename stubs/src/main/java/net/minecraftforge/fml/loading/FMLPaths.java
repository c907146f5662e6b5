package net.minecraftforge.fml.loading;

import java.nio.file.Path;

/** Stand-in for Forge's game paths: the config folder under the game directory. */
public enum FMLPaths {
    CONFIGDIR;

    private static Path gameDir = Path.of("");

    public static void setGameDir(Path dir) {
        gameDir = dir;
    }

    public Path get() {
        return gameDir.resolve("config").toAbsolutePath().normalize();
    }
}
