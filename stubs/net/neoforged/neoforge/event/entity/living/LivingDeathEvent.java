// Stand-in for NeoForge 21.1's LivingDeathEvent (not served here); players are the only entities here.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;

public class LivingDeathEvent extends Event {
    private final Player entity;

    public LivingDeathEvent(Player entity) { this.entity = entity; }

    /**
     * Returns Player here; NeoForge's returns LivingEntity.
     */
    public Player getEntity() { return entity; }
}
