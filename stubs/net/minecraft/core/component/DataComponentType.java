// Stand-in for Minecraft 1.21.1's DataComponentType (not served here): the key of one kind of stack data.
package net.minecraft.core.component;

public final class DataComponentType<T> {
}
