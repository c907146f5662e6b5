package net.minecraftforge.eventbus.api;

/** Stand-in for Forge's listener priorities; listeners of a higher priority run first. */
public enum EventPriority {
    HIGHEST,
    HIGH,
    NORMAL,
    LOW,
    LOWEST
}
