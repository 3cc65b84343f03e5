package com.daltenex.forceenchant;

import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Turns event names from rule files into bus listeners that find the acting player by reflection
 * and pass it to ForceEnchantMod.onTriggered.
 */
public final class TriggerRegistry {
    // --- extractors: event -> player (nullable)
    private static final Map<String, Function<Object, ServerPlayer>> EXTRACTORS = new HashMap<>();
    /**
     * A name, or the simple name that ends a fully qualified one, needs an entry here to ever get a
     * listener; a name without one is skipped even if its event class exists.
     */
    private static void put(String name, Function<Object, ServerPlayer> fn) { EXTRACTORS.put(name, fn); }

    static {
        // Player-centric via getEntity()
        put("PlayerTickEvent",   TriggerRegistry::getPlayerViaGetEntity);
        put("PlayerLoggedInEvent", TriggerRegistry::getPlayerViaGetEntity);
        put("PlayerRespawnEvent",  TriggerRegistry::getPlayerViaGetEntity);
        put("PlayerChangedDimensionEvent", TriggerRegistry::getPlayerViaGetEntity);

        put("EntityItemPickupEvent", TriggerRegistry::getPlayerViaGetEntity);
        put("ItemCraftedEvent",      TriggerRegistry::getPlayerViaGetEntity);
        put("ItemSmeltedEvent",      TriggerRegistry::getPlayerViaGetEntity);
        put("PlayerEvent",           TriggerRegistry::getPlayerViaGetEntity);

        put("RightClickItem",  TriggerRegistry::getPlayerViaGetEntity);
        put("RightClickBlock", TriggerRegistry::getPlayerViaGetEntity);
        put("LeftClickBlock",  TriggerRegistry::getPlayerViaGetEntity);

        // Living-entity -> if player, else null
        put("LivingDeathEvent", TriggerRegistry::getPlayerIfLivingEntity);
        put("LivingHurtEvent",  TriggerRegistry::getPlayerIfLivingEntity);
        put("LivingEquipmentChangeEvent", TriggerRegistry::getPlayerIfLivingEntity);

        // Entity joining a level
        put("EntityJoinLevelEvent", ev -> {
            try {
                // Any reflection failure, or a non-player entity, gives null.
                Object ent = ev.getClass().getMethod("getEntity").invoke(ev);
                return ent instanceof ServerPlayer sp ? sp : null;
            } catch (Throwable t) { return null; }
        });

        // Block break: actor -> player; else null
        put("BlockEvent$BreakEvent", ev -> {
            try {
                Object pl = ev.getClass().getMethod("getPlayer").invoke(ev);
                return pl instanceof ServerPlayer sp ? sp : null;
            } catch (Throwable t) { return null; }
        });
    }

    /**
     * The method is looked up on the runtime class on every event.
     */
    private static ServerPlayer getPlayerViaGetEntity(Object ev) {
        try {
            Object p = ev.getClass().getMethod("getEntity").invoke(ev);
            return p instanceof ServerPlayer sp ? sp : null;
        } catch (Throwable t) { return null; }
    }

    private static ServerPlayer getPlayerIfLivingEntity(Object ev) {
        try {
            Object living = ev.getClass().getMethod("getEntity").invoke(ev);
            return living instanceof ServerPlayer sp ? sp : null;
        } catch (Throwable t) { return null; }
    }

    // ---- Public API: register listeners for requested triggers (once per name) ----

    private static final Set<String> REGISTERED_EVENTS = ConcurrentHashMap.newKeySet();

    /**
     * A name is recorded in REGISTERED_EVENTS before its class and extractor are checked, so a
     * name that fails is not tried again on later calls.
     */
    public static void registerRequestedTriggers(Set<String> requested, Runnable onAnyTrigger) {
        if (requested == null || requested.isEmpty()) return;
        IEventBus bus = NeoForge.EVENT_BUS;

        for (String name : requested) {
            if (name == null || name.isBlank()) continue;
            // The bus has no way to remove a listener here, so each name is registered at most
            // once.
            if (!REGISTERED_EVENTS.add(name)) continue; // already registered

            Class<? extends Event> eventClass = findEventClass(name);
            if (eventClass == null) continue; // not found

            // A fully qualified name is looked up without its package, then without its outer class.
            String simple = name.substring(name.lastIndexOf('.') + 1);
            Function<Object, ServerPlayer> extractor = EXTRACTORS.getOrDefault(
                    simple, EXTRACTORS.get(simple.substring(simple.indexOf('$') + 1)));
            if (extractor == null) continue; // no mapping

            registerTyped(bus, eventClass, extractor::apply, sp -> ForceEnchantMod.onTriggered(sp, name), onAnyTrigger);
        }
    }

    private static <T extends Event> void registerTyped(
            IEventBus bus,
            Class<T> cls,
            Function<T, ServerPlayer> extractor,
            Consumer<ServerPlayer> onPlayer,
            Runnable onAnyTrigger) {
        // The listener is registered for the loaded class, so the bus delivers that event type and
        // its subtypes.
        bus.addListener(cls, ev -> {
            ServerPlayer sp = extractor.apply(ev);
            if (sp != null) onPlayer.accept(sp);
            else if (onAnyTrigger != null) onAnyTrigger.run();
        });
    }

    /**
     * Tries the name as given, then with each common package prefix; the first concrete Event
     * subclass found wins, since the bus refuses listeners for abstract events.
     */
    private static Class<? extends Event> findEventClass(String simpleOrFqcn) {
        // exact class
        Class<? extends Event> c = tryLoadEvent(simpleOrFqcn);
        if (c != null) return c;

        // common NeoForge packages
        String[] pkgs = {
                "net.neoforged.neoforge.event.entity.player.",
                "net.neoforged.neoforge.event.entity.player.PlayerEvent$",
                "net.neoforged.neoforge.event.entity.player.PlayerInteractEvent$",
                "net.neoforged.neoforge.event.entity.living.",
                "net.neoforged.neoforge.event.entity.",
                "net.neoforged.neoforge.event.level.",
                "net.neoforged.neoforge.event.server.",
                "net.neoforged.neoforge.event."
        };
        for (String p : pkgs) {
            c = tryLoadEvent(p + simpleOrFqcn);
            if (c != null) return c;
        }
        return null;
    }

    private static Class<? extends Event> tryLoadEvent(String fqcn) {
        try {
            Class<?> k = Class.forName(fqcn);
            return Event.class.isAssignableFrom(k) && !Modifier.isAbstract(k.getModifiers())
                    ? k.asSubclass(Event.class) : null;
        } catch (ClassNotFoundException ignored) {
            return null;
        }
    }
}
