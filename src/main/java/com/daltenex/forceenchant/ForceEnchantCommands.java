/*
 * Adds a server command, /forceenchant scan, that only gamemaster-level sources may run. It
 * registers a config for each rules .toml file that appeared since startup and then reports back.
 * The new file's values reach the rule list through the mod's config loading events, not through
 * this command.
 */
package com.daltenex.forceenchant;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

@EventBusSubscriber(modid = ForceEnchantMod.MODID)
public final class ForceEnchantCommands {
    @SubscribeEvent
    public static void register(RegisterCommandsEvent e) {
        CommandDispatcher<CommandSourceStack> d = e.getDispatcher();
        d.register(
                Commands.literal("forceenchant")
                        .then(Commands.literal("scan")
                                .requires(src -> src.hasPermission(Commands.LEVEL_GAMEMASTERS))
                                .executes(ctx -> {
                                    // Uses the container saved in the mod constructor. An
                                    // IOException while listing the folder surfaces as a
                                    // RuntimeException.
                                    ForceEnchantMod.scanForNewRuleFiles(ForceEnchantMod.container());
                                    // Passing true also echoes the message to other operators.
                                    ctx.getSource().sendSuccess(
                                            () -> Component.literal("[forceenchant] Scanned config/forceenchant/rules for new files. Run /reloadconfig to load values from disk."),
                                            true);
                                    // Brigadier treats a positive return as success.
                                    return Command.SINGLE_SUCCESS;
                                })
                        )
        );
    }
}
