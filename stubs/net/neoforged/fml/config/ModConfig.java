// Stand-in for NeoForge 21.1's ModConfig (not served here): one config file that a mod registered.
package net.neoforged.fml.config;

import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.common.ModConfigSpec;

public final class ModConfig {
    public enum Type { COMMON }

    private final ModConfigSpec spec;
    private final ModContainer container;
    private final String fileName;

    public ModConfig(ModConfigSpec spec, ModContainer container, String fileName) {
        this.spec = spec;
        this.container = container;
        this.fileName = fileName;
    }

    public String getModId() { return container.getModId(); }

    public String getFileName() { return fileName; }

    public ModConfigSpec getSpec() { return spec; }
}
