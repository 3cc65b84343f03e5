// Stand-in for Minecraft 1.21.1's ItemStack (not served here): an item, a count and data components.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public final class ItemStack {
    private static final Holder<Item> AIR = new Holder<>(ResourceKey.create(Registries.ITEM, ResourceLocation.parse("air")), Set.of());
    public static final ItemStack EMPTY = new ItemStack(AIR, 0);

    private final Holder<Item> item;
    private int count;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();

    public ItemStack(Holder<Item> item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() { return count <= 0 || item == AIR; }

    public void setCount(int count) { this.count = count; }

    /** As in the game, an empty stack is air. */
    public Holder<Item> getItemHolder() { return isEmpty() ? AIR : item; }

    public boolean is(TagKey<Item> tag) { return getItemHolder().is(tag); }

    @SuppressWarnings("unchecked")
    public <T> T getOrDefault(DataComponentType<T> type, T fallback) { return (T) components.getOrDefault(type, fallback); }

    /**
     * Returns nothing in this stub, unlike the game's set, which returns the component's previous
     * value.
     */
    public <T> void set(DataComponentType<T> type, T value) { components.put(type, value); }
}
