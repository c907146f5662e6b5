package net.minecraft.util;

/** Stand-in for one line of laid-out text. */
public interface FormattedCharSequence {
    String text();
}
