/*
 * Decides whether a sound id passes the client config lists and offers helpers for editing those
 * lists and searching sound ids. isAllowed runs four checks in order: excluded patterns, then
 * disabled categories (via categoryOf), then a stricter include check for ambient sounds, then the
 * include patterns. Patterns are compared through matches, which trims, lowercases and accepts "*"
 * wildcards. Config text is split by parseList and rebuilt by joinList as a comma-separated
 * string. suggestions lists ids from BuiltInRegistries.f_256894_, ranking closer matches first
 * when a query is given.
 */
package com.evdania.soundstreaks.sound;

import com.evdania.soundstreaks.config.ClientConfig;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

public final class SoundListHelper {
    /**
     * Holds every string categoryOf can return, so each disabled-category entry can name one of
     * them.
     */
    public static final String[] CATEGORY_IDS = {
            "ambient", "block", "entity", "item", "player", "ui", "music", "records", "weather", "voice", "master", "other"
    };

    private SoundListHelper() {
    }

    /**
     * Exclusion beats everything else, and a disabled category beats an include. A null id is
     * rejected at once.
     */
    public static boolean isAllowed(ResourceLocation id, SoundSource source) {
        if (id == null) return false;
        String soundId = id.toString().toLowerCase(Locale.ROOT);

        if (matchesAny(ClientConfig.EXCLUDED_SOUNDS.get(), soundId)) return false;

        String category = categoryOf(id, source);
        if (matchesCategory(ClientConfig.DISABLED_CATEGORIES.get(), category)) return false;

        // Ambient sounds are only allowed when listed explicitly; a bare "*" does not count.
        if (isAmbient(source, soundId) && !matchesAny(nonStarEntries(ClientConfig.INCLUDED_SOUNDS.get()), soundId)) {
            return false;
        }

        return matchesAny(ClientConfig.INCLUDED_SOUNDS.get(), soundId);
    }

    /**
     * A known path prefix, or any ambient marker, decides the category before the source is
     * consulted. So a "block." sound played from SoundSource.AMBIENT is "block", and an unmatched
     * path with a null source is "other".
     */
    public static String categoryOf(ResourceLocation id, SoundSource source) {
        String path = id == null ? "" : id.m_135815_().toLowerCase(Locale.ROOT);
        if (path.startsWith("ambient.") || path.contains(".ambient") || path.contains("ambient.") || path.contains("_ambient")) {
            return "ambient";
        }
        if (path.startsWith("block.")) return "block";
        if (path.startsWith("entity.")) return "entity";
        if (path.startsWith("item.")) return "item";
        if (path.startsWith("ui.") || path.startsWith("gui.")) return "ui";
        if (path.startsWith("music.")) return "music";
        if (path.startsWith("record.") || path.startsWith("music_disc.")) return "records";
        if (path.startsWith("weather.")) return "weather";

        if (source == SoundSource.AMBIENT) return "ambient";
        if (source == SoundSource.BLOCKS) return "block";
        if (source == SoundSource.HOSTILE || source == SoundSource.NEUTRAL) return "entity";
        if (source == SoundSource.PLAYERS) return "player";
        if (source == SoundSource.MUSIC) return "music";
        if (source == SoundSource.RECORDS) return "records";
        if (source == SoundSource.WEATHER) return "weather";
        if (source == SoundSource.VOICE) return "voice";
        if (source == SoundSource.MASTER) return "master";
        return "other";
    }

    /**
     * Both sides are trimmed and lowercased, so " Block " disables "block". A null or empty list
     * disables nothing.
     */
    public static boolean matchesCategory(List<? extends String> categories, String category) {
        if (categories == null || categories.isEmpty()) return false;
        String normalized = normalize(category);
        for (String value : categories) {
            if (normalize(value).equals(normalized)) return true;
        }
        return false;
    }

    /**
     * Expects a lowercased id. Text before the first colon is dropped only when something follows
     * it, so the namespace cannot trigger the ambient markers.
     */
    public static boolean isAmbient(SoundSource source, String soundId) {
        if (source == SoundSource.AMBIENT) return true;
        String path = soundId;
        int colon = path.indexOf(':');
        if (colon >= 0 && colon + 1 < path.length()) path = path.substring(colon + 1);
        return path.startsWith("ambient.") || path.contains(".ambient") || path.contains("ambient.") || path.contains("_ambient");
    }

    /**
     * A blank query returns every id except ambient ones, sorted alphabetically. Any other query
     * keeps ids whose lowercased text contains it, ambient ones included, ordered by rank and then
     * alphabetically.
     */
    public static List<String> suggestions(String query) {
        String q = normalize(query);
        if (q.isBlank()) {
            return BuiltInRegistries.f_256894_.m_6566_()
                    .stream()
                    .map(ResourceLocation::toString)
                    .filter(id -> !isAmbient(null, id))
                    .sorted()
                    .toList();
        }

        return BuiltInRegistries.f_256894_.m_6566_()
                .stream()
                .map(ResourceLocation::toString)
                .filter(id -> id.toLowerCase(Locale.ROOT).contains(q))
                .sorted(suggestionComparator(q))
                .toList();
    }

    /**
     * The limit is not applied, so the full list from suggestions is returned.
     */
    public static List<String> suggestions(String query, int ignoredLimit) {
        return suggestions(query);
    }

    public static boolean soundExists(String id) {
        // Returns false when the text yields no location.
        ResourceLocation location = ResourceLocation.m_135820_(id);
        return location != null && BuiltInRegistries.f_256894_.m_7804_(location);
    }

    public static SoundEvent getSoundEvent(String id) {
        // Returns null for text that yields no location or fails the same check soundExists uses.
        ResourceLocation location = ResourceLocation.m_135820_(id);
        if (location == null || !BuiltInRegistries.f_256894_.m_7804_(location)) return null;
        return BuiltInRegistries.f_256894_.m_7745_(location);
    }

    /**
     * Splits on newlines, commas and semicolons, trims each piece, and drops blanks and exact
     * repeats while keeping first-seen order. Repeats are case-sensitive: "a, b;a\n c" gives [a,
     * b, c], but "A" and "a" both stay.
     */
    public static List<String> parseList(String raw) {
        List<String> result = new ArrayList<>();
        if (raw == null || raw.isBlank()) return result;
        String[] parts = raw.split("[\\n,;]");
        for (String part : parts) {
            String value = part.trim();
            if (!value.isBlank() && !result.contains(value)) result.add(value);
        }
        return result;
    }

    public static String joinList(List<? extends String> values) {
        return String.join(", ", values);
    }

    /**
     * The entry is compared untrimmed against the parsed values. Example: addEntry("a;b", "c")
     * returns "a, b, c", and adding "a" again returns "a, b".
     */
    public static String addEntry(String raw, String entry) {
        List<String> list = parseList(raw);
        if (!entry.isBlank() && !list.contains(entry)) list.add(entry);
        return joinList(list);
    }

    public static boolean matchesAny(List<? extends String> patterns, String soundId) {
        if (patterns == null || patterns.isEmpty()) return false;
        // The id is normalized once here, because matches compares it as given.
        String normalized = normalize(soundId);
        for (String pattern : patterns) {
            if (matches(pattern, normalized)) return true;
        }
        return false;
    }

    /**
     * Keeps narrower patterns such as "minecraft:*", which can still admit ambient sounds in
     * isAllowed.
     */
    private static List<String> nonStarEntries(List<? extends String> entries) {
        List<String> result = new ArrayList<>();
        for (String entry : entries) {
            String value = normalize(entry);
            if (!value.isBlank() && !value.equals("*")) result.add(value);
        }
        return result;
    }

    /**
     * soundId must already be trimmed and lowercased. A blank pattern never matches.
     */
    public static boolean matches(String pattern, String soundId) {
        String p = normalize(pattern);
        if (p.isBlank()) return false;
        if (p.equals("*")) return true;
        if (!p.contains("*")) return soundId.equals(p);

        // Quote the literal parts and turn each "*" into ".*".
        String regex = "^" + Pattern.quote(p).replace("*", "\\E.*\\Q") + "$";
        return Pattern.compile(regex).matcher(soundId).matches();
    }

    private static Comparator<String> suggestionComparator(String q) {
        return Comparator
                .comparingInt((String id) -> rank(id.toLowerCase(Locale.ROOT), q))
                .thenComparing(String::compareTo);
    }

    /**
     * Lower is better. For q "stone": "minecraft:stone" ranks 1, "minecraft:stone_button" ranks 3,
     * "minecraft:block.stone.break" ranks 4, and ids with q only mid-word rank 5.
     */
    private static int rank(String id, String q) {
        if (id.equals(q)) return 0;
        if (id.endsWith(":" + q)) return 1;
        if (id.startsWith(q)) return 2;

        int colon = id.indexOf(':');
        String path = colon >= 0 ? id.substring(colon + 1) : id;
        if (path.startsWith(q)) return 3;
        if (path.contains("." + q) || path.contains("_" + q)) return 4;
        return 5;
    }

    /**
     * Maps null to "", so every caller can treat missing text as blank.
     */
    private static String normalize(String text) {
        return text == null ? "" : text.trim().toLowerCase(Locale.ROOT);
    }
}
