// Stand-in for NeoForge 21.1's ModConfig (not served here): one config file that a mod registered.
package net.neoforged.fml.config;

import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.common.ModConfigSpec;

public final class ModConfig {
    public enum Type { COMMON, SERVER }

    private final Type type;
    private final ModConfigSpec spec;
    private final ModContainer container;
    private final String fileName;

    public ModConfig(Type type, ModConfigSpec spec, ModContainer container, String fileName) {
        this.type = type;
        this.spec = spec;
        this.container = container;
        this.fileName = fileName;
    }

    public Type getType() { return type; }

    public String getModId() { return container.getModId(); }

    public String getFileName() { return fileName; }

    public ModConfigSpec getSpec() { return spec; }
}
