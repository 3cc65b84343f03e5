/*
 * Holds one rule file's values as plain fields, copied once by fromSpec, so matching code reads
 * sets instead of config handles. Each load or reload of the file builds a fresh Rule.
 */
package com.daltenex.forceenchant;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public final class Rule {
    public boolean enabled;
    public boolean destroyItem;

    public String enchantment;
    public int level;
    public boolean replaceExisting;

    public Set<ResourceLocation> items = new HashSet<>();
    public Set<ResourceLocation> tags  = new HashSet<>();
    public Set<String> modids          = new HashSet<>();

    public Set<ResourceLocation> triggerItems = new HashSet<>();
    public Set<ResourceLocation> triggerTags  = new HashSet<>();
    public Set<String> eventTriggers          = new HashSet<>();

    /**
     * Item and tag IDs go through ResourceLocation.parse, which throws on a malformed ID. The spec
     * checks list entries with the same parse, and the sets drop duplicate entries.
     */
    public static Rule fromSpec(RuleConfigSpec spec) {
        Rule r = new Rule();
        r.enabled = spec.ENABLED.get();
        r.destroyItem = spec.DESTROY_ITEM.get();

        r.enchantment = spec.ENCHANTMENT.get();
        r.level = spec.LEVEL.get();
        r.replaceExisting = spec.REPLACE_EXISTING.get();

        spec.ITEMS.get().forEach(s -> r.items.add(ResourceLocation.parse(s)));
        spec.TAGS.get().forEach(s -> r.tags.add(ResourceLocation.parse(s)));
        r.modids.addAll(spec.MODIDS.get());

        spec.TRIGGER_ITEMS.get().forEach(s -> r.triggerItems.add(ResourceLocation.parse(s)));
        spec.TRIGGER_TAGS.get().forEach(s -> r.triggerTags.add(ResourceLocation.parse(s)));

        // Trimmed because trigger names are matched by exact contains checks, so "
        // PlayerTickEvent" would otherwise never fire.
        spec.EVENT_TRIGGERS.get().forEach(s -> r.eventTriggers.add(s.trim()));

        return r;
    }
}
