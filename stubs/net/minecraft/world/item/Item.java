// Stand-in for Minecraft 1.21.1's Item (not served here): only a type here; stacks hold the item's holder.
package net.minecraft.world.item;

public class Item {
}
