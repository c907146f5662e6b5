package net.minecraft.core.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

/** Stand-in for the game's registries: the sound event registry with a small list of the game's ids. */
public final class BuiltInRegistries {
    /** SOUND_EVENT */
    public static final Registry<SoundEvent> f_256894_ = new Registry<>();

    static {
        // Only these ids are registered, so the sound manager reports any other game sound as
        // unknown, unlike the game's full registry.
        for (String id : new String[] {
                "ambient.cave", "ambient.underwater.loop", "ambient.crimson_forest.loop", "block.note_block.harp",
                "block.note_block.bass", "block.note_block.bell", "block.stone.break", "block.stone.place",
                "block.wood.break", "block.chest.open", "block.lever.click", "block.furnace.fire_crackle",
                "block.beacon.ambient", "block.conduit.ambient", "block.portal.ambient", "entity.cat.ambient",
                "entity.experience_orb.pickup", "entity.player.levelup", "entity.item.pickup", "entity.arrow.hit",
                "entity.minecart.riding", "entity.zombie.ambient", "item.armor.equip_iron", "item.crossbow.shoot",
                "ui.button.click", "ui.toast.in", "music.game", "music_disc.cat", "weather.rain"}) {
            ResourceLocation location = new ResourceLocation(id);
            f_256894_.entries.put(location, new SoundEvent(location));
        }
    }

    private BuiltInRegistries() {
    }

    public static final class Registry<T> {
        private final Map<ResourceLocation, T> entries = new LinkedHashMap<>();

        /** keySet */
        public Set<ResourceLocation> m_6566_() {
            return entries.keySet();
        }

        /** containsKey */
        public boolean m_7804_(ResourceLocation location) {
            return entries.containsKey(location);
        }

        /** get */
        public T m_7745_(ResourceLocation location) {
            return entries.get(location);
        }
    }
}
