package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.common.MinecraftForge;

/**
 * Stand-in for the game's sound engine. It makes no noise: playing, stopping, ticking and the end
 * of a sound each print one line, and that is the sound output.
 */
public class SoundEngine {
    private final SoundManager manager;
    private final List<SoundInstance> playing = new ArrayList<>();

    SoundEngine(SoundManager manager) {
        this.manager = manager;
    }

    public void play(SoundInstance sound) {
        PlaySoundEvent event = new PlaySoundEvent(sound);
        MinecraftForge.EVENT_BUS.post(event);
        sound = event.getSound();
        if (sound == null || !sound.m_7767_()) {
            return;
        }
        if (sound.m_6775_(manager) == null) {
            System.out.println("sound unknown " + sound.m_7904_());
            return;
        }
        playing.add(sound);
        print("play", sound);
    }

    /** Pitch as the game hears it: clamped to 0.5..2.0. */
    private float calculatePitch(SoundInstance sound) {
        return Math.max(0.5F, Math.min(2.0F, sound.m_7783_()));
    }

    public void stop(SoundInstance sound) {
        if (playing.remove(sound)) {
            print("stop", sound);
        }
    }

    /** Ticks tickable sounds and stops those that say they are stopped; other sounds end unless they loop. */
    public void tick() {
        for (SoundInstance sound : new ArrayList<>(playing)) {
            if (sound instanceof TickableSoundInstance tickable) {
                tickable.m_7788_();
                if (tickable.m_7801_()) {
                    stop(sound);
                } else {
                    print("tick", sound);
                }
            } else if (!sound.m_7775_()) {
                playing.remove(sound);
                print("end", sound);
            }
        }
    }

    private void print(String what, SoundInstance sound) {
        System.out.println("sound " + what + " " + sound.m_7904_() + " " + sound.m_8070_().m_12676_()
                + " pitch=" + String.format(Locale.ROOT, "%.2f", calculatePitch(sound)));
    }
}
