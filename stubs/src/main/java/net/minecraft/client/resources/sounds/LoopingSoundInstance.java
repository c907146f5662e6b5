package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

/** The host's own tickable looping sound (like a moving minecart's): it stops itself after a number of ticks. */
public class LoopingSoundInstance extends SimpleSoundInstance implements TickableSoundInstance {
    private int ticksLeft;

    public LoopingSoundInstance(ResourceLocation location, SoundSource source, float pitch, int ticks) {
        super(location, source, 1.0F, pitch, true, false);
        this.ticksLeft = ticks;
    }

    @Override
    public boolean m_7801_() {
        return ticksLeft <= 0;
    }

    @Override
    public void m_7788_() {
        ticksLeft--;
    }
}
