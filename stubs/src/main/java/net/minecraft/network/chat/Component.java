package net.minecraft.network.chat;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the game's text component: literal text, or a translation key with arguments,
 * resolved through the assets/NAMESPACE/lang/en_us.json files loaded by the host.
 */
public final class Component {
    private static final Map<String, String> TRANSLATIONS = new HashMap<>();
    private static final Pattern ARGUMENT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%])");

    private final String text;
    private final boolean translatable;
    private final Object[] args;

    private Component(String text, boolean translatable, Object[] args) {
        this.text = text;
        this.translatable = translatable;
        this.args = args;
    }

    /** translatable */
    public static Component m_237115_(String key) {
        return new Component(key, true, new Object[0]);
    }

    /** translatable, with arguments for the %s in the translation */
    public static Component m_237110_(String key, Object... args) {
        return new Component(key, true, args);
    }

    /** literal */
    public static Component m_237113_(String text) {
        return new Component(text, false, new Object[0]);
    }

    /** empty */
    public static Component m_237119_() {
        return m_237113_("");
    }

    @SuppressWarnings("unchecked")
    public static void loadLanguage(ClassLoader loader, String namespace) throws Exception {
        try (InputStream in = loader.getResourceAsStream("assets/" + namespace + "/lang/en_us.json")) {
            if (in != null) {
                TRANSLATIONS.putAll(new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Map.class));
            }
        }
    }

    /** getString: a key without a translation shows as itself; %s and %1$s take the arguments, as in the game. */
    public String getString() {
        if (!translatable) {
            return text;
        }
        Matcher matcher = ARGUMENT.matcher(TRANSLATIONS.getOrDefault(text, text));
        StringBuilder result = new StringBuilder();
        int next = 0;
        while (matcher.find()) {
            int index = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : next++;
            Object arg = index < args.length ? args[index] : "";
            String value = matcher.group(2).equals("%") ? "%" : arg instanceof Component component ? component.getString() : String.valueOf(arg);
            matcher.appendReplacement(result, Matcher.quoteReplacement(value));
        }
        return matcher.appendTail(result).toString();
    }
}
