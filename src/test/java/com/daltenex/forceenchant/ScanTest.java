/*
 * Checks /forceenchant scan. A level-1 source is rejected. Run twice by an operator, the scan
 * loads a rule file written after start exactly once. That rule's PlayerLoggedInEvent trigger then
 * enchants a given stick after /reloadconfig. Command output is captured by replacing System.out.
 */
package com.daltenex.forceenchant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import host.ExampleServer;
import net.minecraft.commands.CommandSourceStack;

class ScanTest {
    @Test
    void scanRegistersANewFileOnceForOperatorsAndItsNestedEventApplies() throws Exception {
        ExampleServer host = Hosts.start();
        Files.writeString(Hosts.RULES.resolve("02_login.toml"),
                "enchantment = \"minecraft:mending\"\nitems = [\"minecraft:stick\"]\ntags = []\n"
                        + "event_triggers = [\"PlayerLoggedInEvent\"]\n");
        // Level 1 fails the command's requirement, which the dispatcher reports as an unknown
        // command.
        assertThrows(CommandSyntaxException.class,
                () -> host.dispatcher.execute("forceenchant scan", new CommandSourceStack(1)));
        // One config before scanning, two after both scans, so the second scan adds nothing.
        assertEquals(1, host.container.getConfigs().size());

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        host.run("/forceenchant scan");
        host.run("/forceenchant scan");
        assertTrue(out.toString().startsWith("[forceenchant] Scanned config/forceenchant/rules for new files."));
        assertEquals(2, host.container.getConfigs().size());

        host.run("/reloadconfig");
        host.run("give minecraft:stick");
        host.run("event PlayerLoggedInEvent");
        assertEquals("minecraft:stick minecraft:mending=1\n", host.run("inv"));
    }
}
