package net.minecraft.sounds;

/** Stand-in for the game's sound categories, with their lowercase names. */
public enum SoundSource {
    MASTER("master"),
    MUSIC("music"),
    RECORDS("record"),
    WEATHER("weather"),
    BLOCKS("block"),
    HOSTILE("hostile"),
    NEUTRAL("neutral"),
    PLAYERS("player"),
    AMBIENT("ambient"),
    VOICE("voice");

    private final String name;

    SoundSource(String name) {
        this.name = name;
    }

    /** getName */
    public String m_12676_() {
        return name;
    }

    /** The source with this lowercase name, or null. */
    public static SoundSource byName(String name) {
        for (SoundSource source : values()) {
            if (source.name.equals(name)) {
                return source;
            }
        }
        return null;
    }
}
