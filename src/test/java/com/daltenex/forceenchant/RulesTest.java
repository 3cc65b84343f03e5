/*
 * Checks ForceEnchantMod.applyRuleIfMatches on hand-built Rule objects and players, then checks
 * how RuleConfigSpec corrects bad values. One ExampleServer, started once with no rule files,
 * serves every test. Each test builds its own players on it, so inventories do not carry over.
 * sharpness gives the base rule that tests copy and change, and results are compared as inventory
 * text.
 */
package com.daltenex.forceenchant;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import host.ExampleServer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/** The rules that the jobs rest on, applied to players of the example's server. */
class RulesTest {
    private static ExampleServer host;

    @BeforeAll
    static void start() throws Exception {
        host = Hosts.start();
    }

    /** Sharpness on iron pickaxes, swords and anything of namespace othermod. */
    private static Rule sharpness(int level) {
        // replaceExisting starts true, so a rule from here overwrites an existing level unless a
        // test clears it.
        Rule rule = new Rule();
        rule.enchantment = "minecraft:sharpness";
        rule.level = level;
        rule.replaceExisting = true;
        rule.items.add(ResourceLocation.parse("minecraft:iron_pickaxe"));
        rule.tags.add(ResourceLocation.parse("minecraft:swords"));
        rule.modids.add("othermod");
        return rule;
    }

    private static ServerPlayer playerWith(String... mainItems) {
        ServerPlayer player = new ServerPlayer(host.server);
        // Fills main slots from 0 in argument order; armour and offhand stay empty.
        for (int i = 0; i < mainItems.length; i++) player.getInventory().items.set(i, ExampleServer.stack(mainItems[i]));
        return player;
    }

    @Test
    void matchesByItemTagOrNamespaceInMainArmourAndOffhand() {
        // The stick matches no item, tag or namespace, so it stays bare. othermod:ruby and
        // othermod:boots match by namespace, and stone_sword matches by the swords tag that stack
        // gives _sword ids.
        ServerPlayer player = playerWith("minecraft:iron_pickaxe", "minecraft:stick", "othermod:ruby");
        player.getInventory().armor.set(0, ExampleServer.stack("othermod:boots"));
        player.getInventory().offhand.set(0, ExampleServer.stack("minecraft:stone_sword"));
        ForceEnchantMod.applyRuleIfMatches(player, sharpness(2));
        assertEquals("""
                minecraft:iron_pickaxe minecraft:sharpness=2
                minecraft:stick
                othermod:ruby minecraft:sharpness=2
                othermod:boots minecraft:sharpness=2
                minecraft:stone_sword minecraft:sharpness=2
                """, ExampleServer.inventory(player));
    }

    @Test
    void keepsAnExistingLevelIgnoresAnUnknownOrMalformedEnchantmentAndDestroys() {
        ServerPlayer player = playerWith("minecraft:iron_pickaxe", "minecraft:stick");
        ForceEnchantMod.applyRuleIfMatches(player, sharpness(2));
        // With level 2 already on the pickaxe, a rule at 5 without replaceExisting leaves 2.
        // Neither the unknown id nor the uppercase one, which ResourceLocation rejects, changes
        // anything.
        Rule keep = sharpness(5);
        keep.replaceExisting = false;
        ForceEnchantMod.applyRuleIfMatches(player, keep);
        Rule unknown = sharpness(5);
        unknown.enchantment = "minecraft:no_such_enchantment";
        ForceEnchantMod.applyRuleIfMatches(player, unknown);
        unknown.enchantment = "minecraft:Sharpness";
        ForceEnchantMod.applyRuleIfMatches(player, unknown);
        assertEquals("minecraft:iron_pickaxe minecraft:sharpness=2\nminecraft:stick\n", ExampleServer.inventory(player));

        // destroyItem removes the matching pickaxe instead of enchanting it, so only the stick is
        // left.
        Rule destroy = sharpness(1);
        destroy.destroyItem = true;
        ForceEnchantMod.applyRuleIfMatches(player, destroy);
        assertEquals("minecraft:stick\n", ExampleServer.inventory(player));
    }

    @Test
    void appliesOnlyWhileATriggerItemOrTagIsInTheInventory() {
        // Either trigger alone is enough: the totem matches by id and the golden axe by the axes
        // tag; the player with neither gets nothing.
        Rule gated = sharpness(1);
        gated.triggerItems.add(ResourceLocation.parse("minecraft:totem_of_undying"));
        gated.triggerTags.add(ResourceLocation.parse("minecraft:axes"));
        ServerPlayer without = playerWith("minecraft:iron_pickaxe");
        ServerPlayer withItem = playerWith("minecraft:iron_pickaxe", "minecraft:totem_of_undying");
        ServerPlayer withTag = playerWith("minecraft:iron_pickaxe", "minecraft:golden_axe");
        for (ServerPlayer player : new ServerPlayer[] {without, withItem, withTag}) {
            ForceEnchantMod.applyRuleIfMatches(player, gated);
        }
        assertEquals("minecraft:iron_pickaxe\n", ExampleServer.inventory(without));
        assertEquals("minecraft:iron_pickaxe minecraft:sharpness=1\nminecraft:totem_of_undying\n",
                ExampleServer.inventory(withItem));
        assertEquals("minecraft:iron_pickaxe minecraft:sharpness=1\nminecraft:golden_axe\n",
                ExampleServer.inventory(withTag));
    }

    @Test
    void theSpecCorrectsMalformedValuesBeforeTheRuleReadsThem() throws Exception {
        // Holds an uppercase, spaced item id, an uppercase mod id and level 256. The asserts
        // expect minecraft:iron_pickaxe, no mod ids and level 1.
        Path file = Files.writeString(Path.of("malformed.toml"),
                "items = [\"Minecraft:Iron Pickaxe\"]\nmodids = [\"OtherMod\"]\nlevel = 256\n");
        RuleConfigSpec spec = new RuleConfigSpec();
        // Loading through the spec lets its corrections run before fromSpec reads the values.
        spec.SPEC.load(file);
        Rule rule = Rule.fromSpec(spec);
        assertEquals(Set.of(ResourceLocation.parse("minecraft:iron_pickaxe")), rule.items);
        assertEquals(Set.of(), rule.modids);
        assertEquals(1, rule.level);
    }
}
