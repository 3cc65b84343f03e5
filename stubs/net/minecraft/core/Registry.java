// Stand-in for Minecraft 1.21.1's Registry (not served here): holders looked up by key.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceKey<T>, Holder<T>> holders = new HashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    public ResourceKey<? extends Registry<T>> key() { return key; }

    public void register(ResourceLocation id) {
        ResourceKey<T> entry = ResourceKey.create(key, id);
        holders.put(entry, new Holder<>(entry, Set.of()));
    }

    /** Empty for a key that was never registered. */
    public Optional<Holder<T>> getHolder(ResourceKey<T> entry) { return Optional.ofNullable(holders.get(entry)); }
}
