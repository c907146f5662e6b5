package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/** Stand-in for the game's font: fixed-width, 6 px a character and 9 px a line, with word wrap. */
public class Font {
    public static final int CHAR_WIDTH = 6;
    /** lineHeight */
    public final int f_92710_ = 9;

    /** width of a string */
    public int m_92895_(String text) {
        return text.length() * CHAR_WIDTH;
    }

    /** width of a component */
    public int m_92852_(Component text) {
        return m_92895_(text.getString());
    }

    /** split: word-wraps the text into lines no wider than width; a longer word is cut. */
    public List<FormattedCharSequence> m_92923_(Component text, int width) {
        int perLine = Math.max(1, width / CHAR_WIDTH);
        List<FormattedCharSequence> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        for (String word : text.getString().split(" ")) {
            if (line.length() > 0 && line.length() + 1 + word.length() > perLine) {
                lines.add(line.toString()::toString);
                line.setLength(0);
            }
            while (word.length() > perLine) {
                lines.add(word.substring(0, perLine)::toString);
                word = word.substring(perLine);
            }
            line.append(line.length() > 0 ? " " : "").append(word);
        }
        lines.add(line.toString()::toString);
        return lines;
    }
}
