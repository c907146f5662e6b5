/*
 * Loads the language files and mods, then runs one command a line from standard input or a script,
 * drawing a frame after each; unlike the game's launcher it opens no window, and its only option
 * is --gameDir, any other argument being read as the script path.
 */
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.LoopingSoundInstance;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Stand-in for the game's start: loads the mods, then runs commands, one a line, from standard
 * input or from a file: [--gameDir DIR] [FILE]. See the README for the commands.
 */
public final class Main {
    private static final Map<String, Integer> KEYS = Map.of("escape", 256, "enter", 257, "tab", 258, "backspace", 259);

    private final Minecraft minecraft = new Minecraft();
    /** The last sound the host played under each id, as the game would stop it: by its own instance. */
    private final Map<String, SoundInstance> lastPlayed = new HashMap<>();
    private int mouseX = -1;
    private int mouseY = -1;

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        Path gameDir = Path.of("");
        Reader input = new InputStreamReader(System.in, StandardCharsets.UTF_8);
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--gameDir")) {
                gameDir = Path.of(args[++i]);
            } else {
                input = Files.newBufferedReader(Path.of(args[i]));
            }
        }
        FMLPaths.setGameDir(gameDir);
        ClassLoader loader = Main.class.getClassLoader();
        Component.loadLanguage(loader, "minecraft");
        Main game = new Main();
        for (String modId : ModLoader.loadMods(loader)) {
            Component.loadLanguage(loader, modId);
        }
        try (BufferedReader reader = new BufferedReader(input)) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                line = line.strip();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                if (line.equals("quit")) {
                    break;
                }
                try {
                    game.run(line.split("\\s+"), line);
                    // The game draws frames between inputs; screens lay out their widgets there.
                    game.frame();
                } catch (RuntimeException error) {
                    System.out.println("error " + line + ": " + error);
                }
            }
        }
        System.out.println("quit");
    }

    private void run(String[] words, String line) throws Exception {
        Screen screen = minecraft.screen;
        switch (words[0]) {
            case "play" -> play(new SimpleSoundInstance(new ResourceLocation(words[1]), source(words, 2), 1.0F,
                    words.length > 3 ? Float.parseFloat(words[3]) : 1.0F, false, false));
            case "playlooping" -> play(new SimpleSoundInstance(new ResourceLocation(words[1]), source(words, 2), 1.0F, 1.0F, true, false));
            case "tickable" -> play(new LoopingSoundInstance(new ResourceLocation(words[1]), source(words, 3), 1.0F, Integer.parseInt(words[2])));
            case "tick" -> {
                for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) {
                    minecraft.m_91106_().tick();
                }
            }
            case "stop" -> minecraft.m_91106_().m_120399_(lastPlayed.get(new ResourceLocation(words[1]).toString()));
            case "wait" -> Thread.sleep(Long.parseLong(words[1]));
            case "config" -> {
                ConfigScreenHandler.ConfigScreenFactory factory = ModLoadingContext.extension(words[1], ConfigScreenHandler.ConfigScreenFactory.class);
                if (factory == null) {
                    System.out.println("no config screen for " + words[1]);
                } else {
                    minecraft.m_91152_(factory.screenFunction().apply(minecraft, screen));
                }
            }
            case "click" -> {
                mouseX = Integer.parseInt(words[1]);
                mouseY = Integer.parseInt(words[2]);
                screen.m_6375_(mouseX, mouseY, 0);
            }
            case "type" -> {
                for (char character : line.substring(line.indexOf(' ') + 1).toCharArray()) {
                    screen.m_5534_(character, 0);
                }
            }
            case "key" -> {
                Screen.setShiftDown(words.length > 2 && words[2].equals("shift"));
                screen.m_7933_(KEYS.getOrDefault(words[1], 0), 0, 0);
                Screen.setShiftDown(false);
            }
            case "scroll" -> screen.m_6050_(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Double.parseDouble(words[3]));
            case "resize" -> {
                minecraft.width = Integer.parseInt(words[1]);
                minecraft.height = Integer.parseInt(words[2]);
                if (screen != null) {
                    screen.m_6574_(minecraft, minecraft.width, minecraft.height);
                }
            }
            case "f1" -> minecraft.f_91066_.f_92062_ = !minecraft.f_91066_.f_92062_;
            case "render" -> render(new File(words[1]));
            case "widgets" -> {
                for (AbstractWidget widget : screen == null ? List.<AbstractWidget>of() : screen.children()) {
                    System.out.println("widget " + widget.describe());
                }
            }
            default -> System.out.println("unknown command " + words[0]);
        }
    }

    private static SoundSource source(String[] words, int index) {
        SoundSource source = words.length > index ? SoundSource.byName(words[index]) : SoundSource.MASTER;
        if (source == null) {
            throw new IllegalArgumentException("unknown sound source " + words[index]);
        }
        return source;
    }

    private void play(SoundInstance sound) {
        lastPlayed.put(sound.m_7904_().toString(), sound);
        minecraft.m_91106_().m_120367_(sound);
    }

    /** One frame: the HUD and its overlays, then the open screen. */
    private GuiGraphics frame() {
        GuiGraphics graphics = new GuiGraphics(minecraft.width, minecraft.height);
        // One Post event carrying only the graphics stands in for the game's per-overlay events,
        // which also carry the window, partial tick and overlay.
        MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(graphics));
        if (minecraft.screen != null) {
            minecraft.screen.m_88315_(graphics, mouseX, mouseY, 0.0F);
        }
        return graphics;
    }

    /** Writes one frame to a PNG and prints every text drawn in it. */
    private void render(File file) throws Exception {
        GuiGraphics graphics = frame();
        ImageIO.write(graphics.image(), "png", file);
        for (String text : graphics.texts()) {
            System.out.println("text " + text);
        }
        System.out.println("rendered " + file);
    }
}
