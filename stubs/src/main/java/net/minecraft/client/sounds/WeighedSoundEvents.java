package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.resources.ResourceLocation;

/** Stand-in for a sound event's set of sounds: here one sound of the same id. */
public record WeighedSoundEvents(ResourceLocation location, Sound sound) {
}
