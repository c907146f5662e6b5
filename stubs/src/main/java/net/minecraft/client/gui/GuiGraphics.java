package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/**
 * Stand-in for the game's 2D drawing context: draws into an image at twice the GUI size and keeps
 * a list of every text drawn ("x y #RRGGBB text") for the host to print.
 */
public class GuiGraphics {
    private static final int SCALE = 2;

    private final BufferedImage image;
    private final Graphics2D graphics;
    private final PoseStack pose = new PoseStack();
    private final List<String> texts = new ArrayList<>();

    public GuiGraphics(int width, int height) {
        image = new BufferedImage(width * SCALE, height * SCALE, BufferedImage.TYPE_INT_RGB);
        graphics = image.createGraphics();
        graphics.scale(SCALE, SCALE);
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        graphics.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 10));
    }

    public BufferedImage image() {
        return image;
    }

    public List<String> texts() {
        return texts;
    }

    /** pose */
    public PoseStack m_280168_() {
        return pose;
    }

    /** fill: the rectangle from x1,y1 to x2,y2 in ARGB, blended by its alpha. */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        float[] offset = pose.translation();
        graphics.setColor(new Color(color, true));
        graphics.fillRect(x1 + (int) offset[0], y1 + (int) offset[1], x2 - x1, y2 - y1);
    }

    /** drawString of a plain string */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        float[] offset = pose.translation();
        x += (int) offset[0];
        y += (int) offset[1];
        // As in the game, a colour without alpha is drawn opaque.
        if ((color & 0xFC000000) == 0) {
            color |= 0xFF000000;
        }
        graphics.setColor(new Color(color, true));
        for (int i = 0; i < text.length(); i++) {
            graphics.drawString(String.valueOf(text.charAt(i)), x + i * Font.CHAR_WIDTH, y + 8);
        }
        texts.add(x + " " + y + " #" + String.format("%06X", color & 0xFFFFFF) + " " + text);
        return x + text.length() * Font.CHAR_WIDTH;
    }

    /** drawString of a component */
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text.getString(), x, y, color, shadow);
    }

    /** drawString of a laid-out line */
    public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text.text(), x, y, color, shadow);
    }
}
