// Stand-in for Forge's ForgeConfigSpec.
package net.minecraftforge.common;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private Path file;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    /** Reads each value under its section, a missing or invalid one taking its default, and writes the file back. */
    public void load(Path file) {
        this.file = file;
        try (CommentedFileConfig config = open()) {
            if (Files.exists(file)) config.load();
            for (ConfigValue<?> value : values) value.read(config.get(value.path));
        }
        save();
    }

    public void save() {
        try (CommentedFileConfig config = open()) {
            for (ConfigValue<?> value : values) {
                config.set(value.path, value.value);
                config.setComment(value.path, value.comment);
            }
            config.save();
        }
    }

    private CommentedFileConfig open() {
        return CommentedFileConfig.builder(file, TomlFormat.instance()).sync().build();
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final String comment;
        private final T defaultValue;
        private final Predicate<Object> valid;
        private T value;

        ConfigValue(Builder builder, String name, T defaultValue, Predicate<Object> valid) {
            this.path = new ArrayList<>(builder.section);
            this.path.add(name);
            this.comment = builder.comment;
            this.defaultValue = this.value = defaultValue;
            this.valid = valid;
            builder.comment = null;
            builder.values.add(this);
        }

        @SuppressWarnings("unchecked")
        void read(Object raw) {
            // An invalid or missing entry silently takes the default here; Forge logs a warning
            // when it corrects a config file.
            value = valid.test(raw) ? (T) raw : defaultValue;
        }

        public T get() { return value; }
        public void set(T value) { this.value = value; }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(Builder builder, String name, int defaultValue, int min, int max) {
            super(builder, name, defaultValue, raw -> raw instanceof Integer i && i >= min && i <= max);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(Builder builder, String name, boolean defaultValue) {
            super(builder, name, defaultValue, raw -> raw instanceof Boolean);
        }
    }

    public static class Builder {
        private final List<String> section = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder push(String name) {
            section.add(name);
            return this;
        }

        public Builder pop() {
            section.remove(section.size() - 1);
            return this;
        }

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return new IntValue(this, name, defaultValue, min, max);
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return new BooleanValue(this, name, defaultValue);
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(values);
        }
    }
}
