// Stand-in for Minecraft 1.21.1's Holder (not served here): a registry entry's key and the tags bound to it.
package net.minecraft.core;

import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public record Holder<T>(ResourceKey<T> key, Set<TagKey<T>> tags) {
    public Optional<ResourceKey<T>> unwrapKey() { return Optional.of(key); }

    public boolean is(TagKey<T> tag) { return tags.contains(tag); }
}
