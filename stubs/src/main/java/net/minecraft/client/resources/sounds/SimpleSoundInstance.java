package net.minecraft.client.resources.sounds;

import net.minecraft.client.sounds.SoundManager;
import net.minecraft.client.sounds.WeighedSoundEvents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

/** Stand-in for the game's plain, fixed-value sound instance. */
public class SimpleSoundInstance implements SoundInstance {
    protected final ResourceLocation location;
    protected final SoundSource source;
    protected final float volume;
    protected final float pitch;
    protected final boolean looping;
    protected final boolean relative;
    private Sound sound;

    public SimpleSoundInstance(ResourceLocation location, SoundSource source, float volume, float pitch, boolean looping, boolean relative) {
        this.location = location;
        this.source = source;
        this.volume = volume;
        this.pitch = pitch;
        this.looping = looping;
        this.relative = relative;
    }

    /** forUI: a non-positional master sound. */
    public static SimpleSoundInstance m_119755_(SoundEvent sound, float pitch, float volume) {
        return new SimpleSoundInstance(sound.location(), SoundSource.MASTER, volume, pitch, false, true);
    }

    @Override
    public ResourceLocation m_7904_() {
        return location;
    }

    @Override
    public WeighedSoundEvents m_6775_(SoundManager manager) {
        WeighedSoundEvents events = manager.getSoundEvent(location);
        // Unknown ids leave the sound null here; the game sets an empty sound instead and picks
        // among weighted sounds at random.
        sound = events == null ? null : events.sound();
        return events;
    }

    @Override
    public Sound m_5891_() {
        return sound;
    }

    @Override
    public SoundSource m_8070_() {
        return source;
    }

    @Override
    public boolean m_7775_() {
        return looping;
    }

    @Override
    public boolean m_7796_() {
        return relative;
    }

    @Override
    public int m_7766_() {
        return 0;
    }

    @Override
    public float m_7769_() {
        return volume;
    }

    @Override
    public float m_7783_() {
        return pitch;
    }

    @Override
    public double m_7772_() {
        return 0.0D;
    }

    @Override
    public double m_7780_() {
        return 0.0D;
    }

    @Override
    public double m_7778_() {
        return 0.0D;
    }

    @Override
    public Attenuation m_7438_() {
        // Derived from relative here; the game passes attenuation and position to the constructor.
        return relative ? Attenuation.NONE : Attenuation.LINEAR;
    }
}
