// Stand-in for NeoForge 21.1's ModContainer (not served here), with the part of the loader that loads
// its COMMON configs: each from config/<fileName>, created with the defaults when missing.
package net.neoforged.fml;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
    private final String modId;
    private final IEventBus modBus;
    private final List<ModConfig> configs = new ArrayList<>();
    private final Set<ModConfig> loaded = new HashSet<>();

    public ModContainer(String modId, IEventBus modBus) {
        this.modId = modId;
        this.modBus = modBus;
    }

    public String getModId() { return modId; }

    /**
     * The type is ignored; every config here is loaded as COMMON.
     */
    public void registerConfig(ModConfig.Type type, ModConfigSpec spec, String fileName) {
        configs.add(new ModConfig(spec, this, fileName));
    }

    public List<ModConfig> getConfigs() { return configs; }

    /** Reads every registered config; the first read posts Loading, every later one Reloading. */
    public void loadConfigs() {
        for (ModConfig config : configs) {
            config.getSpec().load(Paths.get("config", config.getFileName()));
            modBus.post(loaded.add(config) ? new ModConfigEvent.Loading(config) : new ModConfigEvent.Reloading(config));
        }
    }
}
