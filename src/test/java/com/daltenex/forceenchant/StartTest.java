/*
 * Starts with no rule files and checks the one config the mod writes itself: on LivingDeathEvent
 * the pickaxe and sword are destroyed and the stick is spared. The file is then edited to target
 * sticks at level 3 without destroying, listing the event by full class name plus PlayerEvent.
 * After /reloadconfig, the same event gives the stick vanishing_curse 3.
 */
package com.daltenex.forceenchant;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import host.ExampleServer;

class StartTest {
    @Test
    void defaultRuleIsWrittenLoadedOnItsEventAndReloadedWithFullAndAbstractEventNames() throws Exception {
        ExampleServer host = Hosts.start();
        Path rule = Hosts.RULES.resolve("01_vanishing_swords.toml");
        assertEquals(1, host.container.getConfigs().size());
        host.run("give minecraft:iron_pickaxe");
        host.run("give minecraft:diamond_sword");
        host.run("give minecraft:stick");
        host.run("event LivingDeathEvent");
        assertEquals("minecraft:stick\n", host.run("inv"));

        Files.writeString(rule, Files.readString(rule).replace("destroy_item = true", "destroy_item = false")
                .replace("minecraft:iron_pickaxe", "minecraft:stick").replace("level = 1", "level = 3")
                .replace("\"LivingDeathEvent\"", "\"net.neoforged.neoforge.event.entity.living.LivingDeathEvent\", \"PlayerEvent\""));
        host.run("/reloadconfig");
        host.run("event LivingDeathEvent");
        assertEquals("minecraft:stick minecraft:vanishing_curse=3\n", host.run("inv"));
    }
}
