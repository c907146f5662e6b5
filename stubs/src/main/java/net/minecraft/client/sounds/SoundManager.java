package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** Stand-in for the game's sound manager: resolves registered ids and hands sounds to the engine. */
public class SoundManager {
    private final SoundEngine engine = new SoundEngine(this);

    /** play */
    public void m_120367_(SoundInstance sound) {
        engine.play(sound);
    }

    /** stop */
    public void m_120399_(SoundInstance sound) {
        engine.stop(sound);
    }

    public void tick() {
        engine.tick();
    }

    /** The registered event of this id, or null for an unknown sound. */
    public WeighedSoundEvents getSoundEvent(ResourceLocation location) {
        return BuiltInRegistries.f_256894_.m_7804_(location) ? new WeighedSoundEvents(location, new Sound(location)) : null;
    }
}
