package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for one resolved sound file of a sound event. */
public record Sound(ResourceLocation location) {
}
