package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for a registered sound event: its id. */
public record SoundEvent(ResourceLocation location) {
}
