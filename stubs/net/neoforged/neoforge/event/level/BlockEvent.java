// Stand-in for NeoForge 21.1's BlockEvent (not served here): only the nested BreakEvent and its player.
package net.neoforged.neoforge.event.level;

import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;

public abstract class BlockEvent extends Event {
    /**
     * Not cancellable here, unlike NeoForge's BreakEvent.
     */
    public static class BreakEvent extends BlockEvent {
        private final Player player;

        public BreakEvent(Player player) { this.player = player; }

        public Player getPlayer() { return player; }
    }
}
