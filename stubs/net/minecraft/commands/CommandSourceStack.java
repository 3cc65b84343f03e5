// Stand-in for Minecraft 1.21.1's CommandSourceStack (not served here): who runs a command, and at which level.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

public final class CommandSourceStack {
    private final int permissionLevel;

    public CommandSourceStack(int permissionLevel) { this.permissionLevel = permissionLevel; }

    public boolean hasPermission(int level) { return permissionLevel >= level; }

    /**
     * Ignores broadcastToOps, unlike the game.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToOps) {
        System.out.println(message.get().getString());
    }
}
