/*
 * Holds a widget's bounds, message and flags; unlike the game, keys and typed characters reach it
 * without scan codes or modifiers, and onClick gets no mouse position.
 */
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** Stand-in for the game's widget base: bounds, message, visibility, active state and focus. */
public abstract class AbstractWidget {
    /** visible */
    public boolean f_93624_ = true;
    /** active */
    public boolean f_93623_ = true;
    protected int x;
    protected int y;
    protected int width;
    protected int height;
    protected Component message;
    private boolean focused;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    /** setX */
    public void m_252865_(int x) {
        this.x = x;
    }

    /** setY */
    public void m_253211_(int y) {
        this.y = y;
    }

    /** setWidth */
    public void m_93674_(int width) {
        this.width = width;
    }

    /** getY */
    public int m_252907_() {
        return y;
    }

    /** getHeight */
    public int m_93694_() {
        return height;
    }

    /** setMessage */
    public void m_93666_(Component message) {
        this.message = message;
    }

    /** isFocused */
    public boolean m_93696_() {
        return focused;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    /** isMouseOver */
    public boolean m_5953_(double mouseX, double mouseY) {
        return f_93623_ && f_93624_ && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    /**
     * No click sound is played here, unlike the game, whose widgets play the button click sound
     * through the sound manager before calling onClick.
     */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button != 0 || !m_5953_(mouseX, mouseY)) {
            return false;
        }
        onClick();
        return true;
    }

    protected void onClick() {
    }

    public boolean keyPressed(int keyCode) {
        return false;
    }

    public boolean charTyped(char character) {
        return false;
    }

    public abstract void render(GuiGraphics graphics);

    /** One line for the host's widget list: type, bounds, state and text. */
    public String describe() {
        return getClass().getSimpleName() + " " + x + " " + y + " " + width + " " + height
                + (f_93624_ ? "" : " hidden") + (f_93623_ ? "" : " inactive") + (focused ? " focused" : "")
                + " \"" + text() + "\"";
    }

    protected String text() {
        return message.getString();
    }
}
