/*
 * A one-line text field with no cursor or selection, unlike the game's: typing appends at the end,
 * Backspace drops the last character, and no other key is handled.
 */
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** Stand-in for the game's text field: typed text and Backspace edit the end of the value while it is focused. */
public class EditBox extends AbstractWidget {
    private static final int KEY_BACKSPACE = 259;

    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private Component hint;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    /** setMaxLength */
    public void m_94199_(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) {
            m_94144_(value.substring(0, maxLength));
        }
    }

    /** setValue: cut to the maximum length; the responder hears of a change. */
    public void m_94144_(String text) {
        String newValue = text.length() > maxLength ? text.substring(0, maxLength) : text;
        // The game calls its responder on every setValue; here the responder hears only of a real
        // change.
        if (!newValue.equals(value)) {
            value = newValue;
            if (responder != null) {
                responder.accept(value);
            }
        }
    }

    /** getValue */
    public String m_94155_() {
        return value;
    }

    /** setHint */
    public void m_257771_(Component hint) {
        this.hint = hint;
    }

    /** setResponder */
    public void m_94151_(Consumer<String> responder) {
        this.responder = responder;
    }

    @Override
    public boolean charTyped(char character) {
        if (!m_93696_() || !f_93623_ || value.length() >= maxLength) {
            return false;
        }
        m_94144_(value + character);
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode) {
        if (!m_93696_() || !f_93623_ || keyCode != KEY_BACKSPACE || value.isEmpty()) {
            return false;
        }
        m_94144_(value.substring(0, value.length() - 1));
        return true;
    }

    @Override
    public void render(GuiGraphics graphics) {
        graphics.m_280509_(x, y, x + width, y + height, m_93696_() ? 0xFFFFFFFF : 0xFFA0A0A0);
        graphics.m_280509_(x + 1, y + 1, x + width - 1, y + height - 1, 0xFF000000);
        int room = Math.max(0, (width - 8) / Font.CHAR_WIDTH);
        if (value.isEmpty() && hint != null && !m_93696_()) {
            String text = hint.getString();
            graphics.m_280056_(font, text.substring(0, Math.min(room, text.length())), x + 4, y + (height - 8) / 2, 0x808080, true);
        } else {
            // While focused the end of the text stays in view, as the cursor is there.
            String text = m_93696_() ? value.substring(Math.max(0, value.length() - room)) : value.substring(0, Math.min(room, value.length()));
            graphics.m_280056_(font, text, x + 4, y + (height - 8) / 2, 0xE0E0E0, true);
        }
    }

    @Override
    protected String text() {
        return value;
    }
}
