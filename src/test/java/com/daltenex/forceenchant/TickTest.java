/*
 * Starts with one rule that adds unbreaking to sticks on PlayerTickEvent and ticks two players
 * alternately. After nine ticks each, neither stick is enchanted. The tenth tick of each player
 * enchants both, so each player is reached on its own tenth tick, not on a shared count.
 */
package com.daltenex.forceenchant;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import host.ExampleServer;
import net.minecraft.server.level.ServerPlayer;

class TickTest {
    @Test
    void playersTickingInTurnAreEachReachedOnTheirTenthTick() throws Exception {
        ExampleServer host = Hosts.start("01_tick.toml", "enchantment = \"minecraft:unbreaking\"\n"
                + "items = [\"minecraft:stick\"]\ntags = []\nevent_triggers = [\"PlayerTickEvent\"]\n");
        ServerPlayer second = new ServerPlayer(host.server);
        host.run("give minecraft:stick");
        second.getInventory().items.set(0, ExampleServer.stack("minecraft:stick"));
        for (int i = 0; i < 9; i++) {
            ExampleServer.tick(host.player);
            ExampleServer.tick(second);
        }
        assertEquals("minecraft:stick\n".repeat(2), host.run("inv") + ExampleServer.inventory(second));
        ExampleServer.tick(host.player);
        ExampleServer.tick(second);
        assertEquals("minecraft:stick minecraft:unbreaking=1\n".repeat(2), host.run("inv") + ExampleServer.inventory(second));
    }
}
