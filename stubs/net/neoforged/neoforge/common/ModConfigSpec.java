// Stand-in for NeoForge 21.1's ModConfigSpec (not served here): its definitions go to night-config's
// ConfigSpec, which corrects each loaded TOML file (missing keys and failing values get their defaults).
package net.neoforged.neoforge.common;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.ConfigSpec;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlParser;
import com.electronwill.nightconfig.toml.TomlWriter;

public final class ModConfigSpec {
    private final ConfigSpec spec = new ConfigSpec();
    private final Map<String, String> comments = new HashMap<>();
    private CommentedConfig config;

    private ModConfigSpec() {
    }

    /** Reads the file, and writes it back with comments when it was missing or had to be corrected. */
    public void load(Path file) {
        CommentedConfig read = new TomlParser().parse(file, FileNotFoundAction.READ_NOTHING);
        if (!spec.isCorrect(read)) {
            spec.correct(read);
            comments.forEach(read::setComment);
            new TomlWriter().write(read, file, WritingMode.REPLACE);
        }
        config = read;
    }

    public static class ConfigValue<T> {
        private final ModConfigSpec owner;
        private final String path;

        ConfigValue(ModConfigSpec owner, String path) {
            this.owner = owner;
            this.path = path;
        }

        /**
         * Before load has run, config is null here and get fails with a NullPointerException,
         * where NeoForge throws IllegalStateException.
         */
        public T get() { return owner.config.get(path); }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(ModConfigSpec owner, String path) { super(owner, path); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(ModConfigSpec owner, String path) { super(owner, path); }
    }

    public static final class Builder {
        private final ModConfigSpec built = new ModConfigSpec();
        private String comment;

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            built.spec.define(path, defaultValue);
            return new BooleanValue(built, commented(path));
        }

        public <T> ConfigValue<T> define(String path, T defaultValue) {
            built.spec.define(path, defaultValue);
            return new ConfigValue<>(built, commented(path));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            built.spec.defineInRange(path, defaultValue, min, max);
            return new IntValue(built, commented(path));
        }

        /**
         * newElementSupplier is ignored in this stub, while NeoForge keeps it to create new list
         * elements in its config screen.
         */
        public <T> ConfigValue<List<? extends T>> defineList(String path, Supplier<List<? extends T>> defaultSupplier,
                Supplier<T> newElementSupplier, Predicate<Object> elementValidator) {
            built.spec.defineList(path, defaultSupplier.get(), elementValidator);
            return new ConfigValue<>(built, commented(path));
        }

        public ModConfigSpec build() { return built; }

        private String commented(String path) {
            if (comment != null) built.comments.put(path, comment);
            comment = null;
            return path;
        }
    }
}
