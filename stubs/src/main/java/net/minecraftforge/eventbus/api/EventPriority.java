package net.minecraftforge.eventbus.api;

/** Stand-in for Forge's listener priorities; the mod registers at the normal one. */
public enum EventPriority {
    NORMAL
}
