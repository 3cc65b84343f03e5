package com.daltenex.forceenchant;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Each rule lives in its own COMMON config file under config/forceenchant/rules, and RULES is
 * rebuilt from those files whenever they load or reload.
 */
@Mod(ForceEnchantMod.MODID)
public final class ForceEnchantMod {
    public static final String MODID = "forceenchant";

    // live rules list
    static final List<Rule> RULES = new ArrayList<>();

    // one ModConfigSpec PER FILE
    static final Map<String, RuleConfigSpec> SPECS = new LinkedHashMap<>();
    private static final Map<String, Rule> RULES_BY_FILE = new LinkedHashMap<>();

    /** Each player's rules run on every tenth of that player's own ticks. */
    private static final int FALLBACK_TICK_INTERVAL = 10;

    private static ModContainer CONTAINER_REF;
    private static final String DEFAULT_RULE_TOML = """
# Example rule: give Curse of Vanishing I to all vanilla swords (always)
enabled = true
destroy_item = true

enchantment = "minecraft:vanishing_curse"
level = 1
replace_existing = true

items = ["minecraft:iron_pickaxe"]
tags = ["minecraft:swords"]
modids = []

trigger_items = []
trigger_tags = []

event_triggers = ["LivingDeathEvent"]
""";

    /**
     * Configs must be registered during mod construction so the loader creates and loads them from
     * the config folder.
     */
    public ForceEnchantMod(ModContainer container) {
        CONTAINER_REF = container;
        registerRuleConfigs(container);
    }

    public static ModContainer container() { return CONTAINER_REF; }

    private static void registerRuleConfigs(ModContainer container) {
        // purge old mappings
        SPECS.clear();

        Path rulesDir = Paths.get("config","forceenchant","rules");
        try {
            // If the directory has no .toml file, one default rule is written, so the loop below
            // always has at least one file to register.
            Files.createDirectories(rulesDir);

            boolean hasToml;
            try (var s = Files.list(rulesDir)) {
                hasToml = s.anyMatch(p -> p.getFileName().toString().endsWith(".toml"));
            }
            if (!hasToml) {
                Files.writeString(rulesDir.resolve("01_vanishing_swords.toml"), DEFAULT_RULE_TOML);
            }

            // Register ONE config per file (no duplicates)
            try (DirectoryStream<Path> stream = Files.newDirectoryStream(rulesDir, "*.toml")) {
                for (Path file : stream) {
                    RuleConfigSpec spec = new RuleConfigSpec();
                    // This name must match what ModConfig.getFileName() reports in the Loading and
                    // Reloading events, since SPECS and RULES_BY_FILE are looked up by it.
                    String fileName = "forceenchant/rules/" + file.getFileName();
                    container.registerConfig(ModConfig.Type.COMMON, spec.SPEC, fileName);
                    SPECS.put(fileName, spec);
                }
            }
        } catch (IOException e) {
            // A failure here aborts mod construction rather than running with no rules.
            throw new RuntimeException("Failed to register ForceEnchant rule configs", e);
        }
    }

    @EventBusSubscriber(modid = MODID, bus = EventBusSubscriber.Bus.MOD)
    public static final class ConfigEvents {
        @SubscribeEvent
        public static void onLoad(ModConfigEvent.Loading e) {
            // Events for other mods' configs also arrive here, so anything not ours is skipped.
            if (!e.getConfig().getModId().equals(MODID)) return;
            String fileName = e.getConfig().getFileName();
            RuleConfigSpec spec = SPECS.get(fileName);
            if (spec == null) return; // not one of ours

            // Always upsert this file's rule
            RULES_BY_FILE.put(fileName, Rule.fromSpec(spec));

            // Rebuild ONLY when all files loaded once; guard against churn
            if (RULES_BY_FILE.size() == SPECS.size()) {
                rebuildRulesAndTriggersFromMap();
            }
        }

        @SubscribeEvent
        public static void onReload(ModConfigEvent.Reloading e) {
            if (!e.getConfig().getModId().equals(MODID)) return;
            String fileName = e.getConfig().getFileName();
            RuleConfigSpec spec = SPECS.get(fileName);
            if (spec == null) return;

            RULES_BY_FILE.put(fileName, Rule.fromSpec(spec));
            // A reload rebuilds at once, because all files have already loaded by then.
            rebuildRulesAndTriggersFromMap();
        }

        /**
         * Listener registration is keyed by trigger name, so a name dropped from every rule keeps
         * its listener, but onTriggered still finds no rule for it.
         */
        private static void rebuildRulesAndTriggersFromMap() {
            RULES.clear();
            RULES.addAll(RULES_BY_FILE.values());

            // compute union of trigger names
            Set<String> allTriggers = new HashSet<>();
            for (Rule r : RULES) allTriggers.addAll(r.eventTriggers);

            // register listeners (won’t duplicate thanks to registry guard)
            TriggerRegistry.registerRequestedTriggers(allTriggers, () -> {});
        }
    }

    @EventBusSubscriber(modid = MODID)
    public static final class FallbackTick {
        @SubscribeEvent
        public static void onTick(PlayerTickEvent.Post e) {
            // Only server-side players; the client tick is skipped.
            if (!(e.getEntity() instanceof ServerPlayer sp)) return;
            // Rules with PlayerTickEvent run on every tenth of this player's ticks here, and also
            // through TriggerRegistry if that name got a listener.
            if (sp.tickCount % FALLBACK_TICK_INTERVAL != 0) return;
            for (Rule r : RULES) {
                if (r.enabled && r.eventTriggers.contains("PlayerTickEvent")) {
                    applyRuleIfMatches(sp, r);
                }
            }
        }
    }

    /** Called by TriggerRegistry when a mapped event fires with a player. */
    public static void onTriggered(ServerPlayer sp, String triggerName) {
        for (Rule r : RULES) {
            if (!r.enabled || !r.eventTriggers.contains(triggerName)) continue;
            applyRuleIfMatches(sp, r);
        }
    }

    // ----- Logic -----

    // Scan directory for new files and register configs for those not already present.
    static void scanForNewRuleFiles(ModContainer container) {
        Path rulesDir = Paths.get("config","forceenchant","rules");
        try (var stream = Files.newDirectoryStream(rulesDir, "*.toml")) {
            for (Path file : stream) {
                String fileName = "forceenchant/rules/" + file.getFileName();
                // Files already registered are skipped, since registering the same file name twice
                // would give one file two specs.
                if (SPECS.containsKey(fileName)) continue;
                RuleConfigSpec spec = new RuleConfigSpec();
                container.registerConfig(ModConfig.Type.COMMON, spec.SPEC, fileName);
                SPECS.put(fileName, spec);
            }
        } catch (IOException e) {
            throw new RuntimeException("Failed to scan ForceEnchant rule configs", e);
        }
    }

     static void applyRuleIfMatches(ServerPlayer sp, Rule rule) {
        // An empty set of trigger items and tags counts as always present.
        if (!hasInventoryTriggers(sp, rule)) return; // required trigger item not in inventory

        // Destroy mode ignores the enchantment settings completely.
        if (rule.destroyItem) {
            for (ItemStack stack : allStacks(sp)) {
                if (!stack.isEmpty() && matchesTargets(stack, rule)) {
                    // A count of zero makes the stack empty in place, so its inventory slot is
                    // cleared.
                    stack.setCount(0); // delete
                }
            }
            return;
        }

        // Resolve Holder<Enchantment> from config string
        Optional<Holder<Enchantment>> enchantOpt = resolveEnchant(sp.server.registryAccess(), rule.enchantment);
        // An unknown or malformed enchantment ID makes the rule silently do nothing.
        if (enchantOpt.isEmpty()) return; // unknown ID

        Holder<Enchantment> enchant = enchantOpt.get();

        for (ItemStack stack : allStacks(sp)) {
            if (stack.isEmpty() || !matchesTargets(stack, rule)) continue;

            ItemEnchantments current = stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
            // With replace_existing false, a stack that already has this enchantment at any level
            // is left alone.
            if (current.getLevel(enchant) > 0 && !rule.replaceExisting) continue;

            var builder = new ItemEnchantments.Mutable(current);
            // Config limits level to 1..255; max(1, ...) also guards rules built without that
            // check.
            builder.set(enchant, Math.max(1, rule.level));
            // A new immutable component has to be set back on the stack; building the mutable copy
            // alone changes nothing.
            stack.set(DataComponents.ENCHANTMENTS, builder.toImmutable());
        }
    }

    private static boolean hasInventoryTriggers(ServerPlayer sp, Rule rule) {
        if (rule.triggerItems.isEmpty() && rule.triggerTags.isEmpty()) return true;

        for (ItemStack st : allStacks(sp)) {
            // exact item: ResourceKey<Item> -> location
            ResourceKey<Item> key = st.getItemHolder().unwrapKey().orElse(null);
            if (key != null && rule.triggerItems.contains(key.location())) return true;

            // tag trigger
            for (ResourceLocation tag : rule.triggerTags) {
                if (st.is(ItemTags.create(tag))) return true;
            }
        }
        return false;
    }

    /**
     * Main inventory, armour and offhand only; the stacks are the live objects, so changes reach
     * the player.
     */
    private static Iterable<ItemStack> allStacks(ServerPlayer sp) {
        List<ItemStack> all = new ArrayList<>();
        all.addAll(sp.getInventory().items);
        all.addAll(sp.getInventory().armor);
        all.addAll(sp.getInventory().offhand);
        return all;
    }

    /**
     * A stack matches if any one of exact ID, namespace or tag matches.
     */
    private static boolean matchesTargets(ItemStack stack, Rule rule) {
        ResourceKey<Item> key = stack.getItemHolder().unwrapKey().orElse(null);
        if (key != null) {
            ResourceLocation id = key.location();
            if (rule.items.contains(id)) return true;
            if (rule.modids.contains(id.getNamespace())) return true;
        }
        for (ResourceLocation tag : rule.tags) {
            if (stack.is(ItemTags.create(tag))) return true;
        }
        return false;
    }

    // Enchantments live in the dynamic registry; look up the holder by key
    private static Optional<Holder<Enchantment>> resolveEnchant(RegistryAccess access, String enchIdStr) {
        var reg = access.registryOrThrow(Registries.ENCHANTMENT);
        ResourceLocation id = ResourceLocation.tryParse(enchIdStr);
        if (id == null) return Optional.empty(); // malformed ID
        var key = ResourceKey.create(
                Registries.ENCHANTMENT,
                id
        );
        return reg.getHolder(key).map(h -> (Holder<Enchantment>) h);
    }
}
