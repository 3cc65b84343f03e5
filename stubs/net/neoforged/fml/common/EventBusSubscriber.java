// Stand-in for NeoForge 21.1's @EventBusSubscriber (not served here): the loader registers the class on `bus`.
package net.neoforged.fml.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EventBusSubscriber {
    String modid() default "";

    Bus bus() default Bus.GAME;

    /** GAME is NeoForge.EVENT_BUS; MOD is the mod's own bus. */
    enum Bus { GAME, MOD }
}
