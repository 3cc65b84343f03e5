// Stand-in for Minecraft 1.21.1's Player (not served here): its inventory and the ticks it has lived.
package net.minecraft.world.entity.player;

public abstract class Player {
    public int tickCount;
    private final Inventory inventory = new Inventory();

    public Inventory getInventory() { return inventory; }
}
