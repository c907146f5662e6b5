package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.FileConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Stand-in for Forge's config spec, on night-config. Values read and write through the attached
 * config; attaching corrects missing, out-of-range and wrong-typed entries (numbers are clamped,
 * anything else unusable goes back to its default) and saves a file config that needed it.
 */
public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private CommentedConfig config;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
        values.forEach(value -> value.spec = this);
    }

    /** Attaches the config; its entries are rewritten in the spec's order, with their comments. */
    public void setConfig(CommentedConfig config) {
        this.config = config;
        List<Object> stored = values.stream().map(value -> config.get(value.path)).toList();
        List<Object> fixed = values.stream().map(value -> value.correct(config.get(value.path))).toList();
        config.clear();
        for (int i = 0; i < values.size(); i++) {
            config.set(values.get(i).path, fixed.get(i));
            config.setComment(values.get(i).path, values.get(i).comment);
        }
        if (!fixed.equals(stored) && config instanceof FileConfig file) {
            file.save();
        }
    }

    public void save() {
        if (config instanceof FileConfig file) {
            file.save();
        }
    }

    public static class Builder {
        private final List<String> group = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder push(String path) {
            group.add(path);
            return this;
        }

        public Builder pop() {
            group.remove(group.size() - 1);
            return this;
        }

        public Builder comment(String comment) {
            this.comment = " " + comment;
            return this;
        }

        /**
         * The key is dropped in this stub, while Forge stores it as the translation key the config
         * screen shows for the entry.
         */
        public Builder translation(String key) {
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path(path), defaultValue, comment));
        }

        public <T extends Enum<T>> EnumValue<T> defineEnum(String path, T defaultValue) {
            return add(new EnumValue<>(path(path), defaultValue, comment));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(path(path), defaultValue, comment, min, max));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(path(path), defaultValue, comment, min, max));
        }

        /** Entries that fail the validator make the whole list go back to its default. */
        public <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            return add(new ConfigValue<>(path(path), defaultValue, comment,
                    raw -> raw instanceof List<?> list && list.stream().allMatch(elementValidator) ? raw : null));
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(new ArrayList<>(values));
        }

        /**
         * The name is used as one segment, so a dotted name such as "a.b" becomes a single key
         * here; Forge splits define and push paths on dots into nested levels.
         */
        private List<String> path(String name) {
            List<String> path = new ArrayList<>(group);
            path.add(name);
            return path;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            comment = null;
            return value;
        }
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final T defaultValue;
        private final String comment;
        /** Maps a stored value to a usable stored value, or to null when it is unusable. */
        private final Function<Object, Object> corrector;
        private ForgeConfigSpec spec;

        ConfigValue(List<String> path, T defaultValue, String comment, Function<Object, Object> corrector) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
            this.corrector = corrector;
        }

        public T get() {
            if (spec == null || spec.config == null) {
                throw new IllegalStateException("Cannot get config value before config is loaded");
            }
            return fromStored(spec.config.get(path));
        }

        public void set(T value) {
            spec.config.set(path, toStored(value));
        }

        @SuppressWarnings("unchecked")
        T fromStored(Object stored) {
            return (T) stored;
        }

        Object toStored(T value) {
            return value;
        }

        Object correct(Object raw) {
            Object fixed = raw == null ? null : corrector.apply(raw);
            return fixed == null ? toStored(defaultValue) : fixed;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, Boolean defaultValue, String comment) {
            super(path, defaultValue, comment, raw -> raw instanceof Boolean ? raw : null);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, Integer defaultValue, String comment, int min, int max) {
            super(path, defaultValue, comment, raw -> raw instanceof Integer || raw instanceof Long
                    ? (int) Math.max(min, Math.min(max, ((Number) raw).longValue())) : null);
        }

        @Override
        Integer fromStored(Object stored) {
            return ((Number) stored).intValue();
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, Double defaultValue, String comment, double min, double max) {
            super(path, defaultValue, comment, raw -> raw instanceof Number number && !Double.isNaN(number.doubleValue())
                    ? Math.max(min, Math.min(max, number.doubleValue())) : null);
        }

        @Override
        Double fromStored(Object stored) {
            return ((Number) stored).doubleValue();
        }
    }

    /** Stored by the constant's name. */
    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        private final Class<T> type;

        EnumValue(List<String> path, T defaultValue, String comment) {
            super(path, defaultValue, comment, raw -> constant(defaultValue.getDeclaringClass(), raw));
            this.type = defaultValue.getDeclaringClass();
        }

        private static Object constant(Class<?> type, Object raw) {
            for (Object constant : type.getEnumConstants()) {
                if (((Enum<?>) constant).name().equalsIgnoreCase(String.valueOf(raw))) {
                    return ((Enum<?>) constant).name();
                }
            }
            return null;
        }

        @Override
        T fromStored(Object stored) {
            return Enum.valueOf(type, (String) stored);
        }

        @Override
        Object toStored(T value) {
            return value.name();
        }
    }
}
