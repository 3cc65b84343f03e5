/*
 * Declares the keys, comments, defaults and validators for one rule file and builds them into
 * SPEC. A new instance is made per file, so each file's values sit behind their own handles, which
 * Rule.fromSpec reads when that file loads or reloads.
 */
package com.daltenex.forceenchant;

import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.ModConfigSpec;

public final class RuleConfigSpec {
    /**
     * The spec handed to registerConfig; the value fields below only hold file values once the
     * loader has read the file.
     */
    public final ModConfigSpec SPEC;

    public final ModConfigSpec.BooleanValue ENABLED;
    public final ModConfigSpec.BooleanValue DESTROY_ITEM;
    public final ModConfigSpec.ConfigValue<String> ENCHANTMENT;
    public final ModConfigSpec.IntValue LEVEL;
    public final ModConfigSpec.BooleanValue REPLACE_EXISTING;

    public final ModConfigSpec.ConfigValue<List<? extends String>> ITEMS;
    public final ModConfigSpec.ConfigValue<List<? extends String>> TAGS;
    public final ModConfigSpec.ConfigValue<List<? extends String>> MODIDS;

    public final ModConfigSpec.ConfigValue<List<? extends String>> TRIGGER_ITEMS;
    public final ModConfigSpec.ConfigValue<List<? extends String>> TRIGGER_TAGS;
    public final ModConfigSpec.ConfigValue<List<? extends String>> EVENT_TRIGGERS;

    public RuleConfigSpec() {
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();

        ENABLED = b.comment("Enable this rule").define("enabled", true);
        DESTROY_ITEM = b.comment("If true, matching items will be destroyed instead of enchanted")
                .define("destroy_item", false);

        ENCHANTMENT = b.comment("Enchantment ID to apply")
                .define("enchantment", "minecraft:vanishing_curse");
        LEVEL = b.comment("Enchantment level")
                .defineInRange("level", 1, 1, 255);
        REPLACE_EXISTING = b.comment("Overwrite enchant level if already present")
                .define("replace_existing", true);

        Supplier<List<? extends String>> EMPTY = List::of;
        // Supplies the starting value of an element added to any of the lists below.
        Supplier<String> NEW_STRING = () -> "";

        // Event names are only checked to be strings; a name with no matching event class or
        // extractor simply gets no listener later.
        Predicate<Object> IS_STRING = o -> o instanceof String;
        Predicate<Object> IS_RL = o -> o instanceof String s && isValidRL(s);
        // Namespaces use isValidNamespace instead of a full ID parse, so entries are bare mod IDs
        // such as minecraft.
        Predicate<Object> IS_NAMESPACE = o -> o instanceof String s && isValidNamespace(s);

        // These defaults apply when the file lacks the key; for example, items falls back to the
        // single iron pickaxe ID.
        ITEMS = b.comment("Exact item IDs to target (e.g. minecraft:diamond_sword)")
                .defineList("items", () -> List.of("minecraft:iron_pickaxe"), NEW_STRING, IS_RL);

        TAGS = b.comment("Item tag IDs to target (e.g. minecraft:swords)")
                .defineList("tags", () -> List.of("minecraft:swords"), NEW_STRING, IS_RL);

        MODIDS = b.comment("Whole namespaces to target (e.g. minecraft)")
                .defineList("modids", EMPTY, NEW_STRING, IS_NAMESPACE);

        TRIGGER_ITEMS = b.comment("Inventory trigger item IDs (any present activates rule)")
                .defineList("trigger_items", EMPTY, NEW_STRING, IS_RL);

        TRIGGER_TAGS = b.comment("Inventory trigger tag IDs (any present activates rule)")
                .defineList("trigger_tags", EMPTY, NEW_STRING, IS_RL);

        EVENT_TRIGGERS = b.comment(
                        """
                        NeoForge/Minecraft event names that trigger this rule. Use simple names or FQCNs.
                        Examples: PlayerTickEvent, PlayerLoggedInEvent, PlayerRespawnEvent, LivingDeathEvent,
                        BlockEvent$BreakEvent, RightClickItem, RightClickBlock, LeftClickBlock, EntityJoinLevelEvent,
                        EntityItemPickupEvent, ItemCraftedEvent""")
                .defineList("event_triggers", () -> List.of("LivingDeathEvent"), NEW_STRING, IS_STRING);

        // Must run after every define call, because entries defined later would not be part of
        // SPEC.
        SPEC = b.build();
    }

    /**
     * Validity is whatever ResourceLocation.parse accepts: minecraft:swords passes, while
     * Minecraft:Swords throws and returns false, since IDs must be lowercase.
     */
    private static boolean isValidRL(String s) {
        try {
            ResourceLocation.parse(s);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean isValidNamespace(String s) {
        // Needs one or more lowercase letters, digits, underscores, dots or hyphens: my-mod
        // passes, while My Mod fails on the uppercase letters and the space.
        return s != null && s.matches("[a-z0-9_.-]+");
    }

}
