// The example: does the server's part around the mod, on the stand-in host in stubs/ (loads the mod,
// its configs and commands, ticks a player, fires events). It is not part of the mod's jar.
package host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.daltenex.forceenchant.ForceEnchantMod;
import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Builds the mod's runtime around one ServerPlayer. The constructor must finish first: it
 * constructs the mod, registers its subscribers, posts the command event and loads configs. Until
 * then, run, tick and inventory reach no handlers.
 */
public final class ExampleServer {
    /**
     * Space-separated enchantment paths. Each is parsed with no namespace, so it becomes
     * minecraft:<path>, and is registered in the constructor's enchantment registry. An id not
     * listed here has no holder on this server.
     */
    private static final String ENCHANTMENTS = "aqua_affinity bane_of_arthropods binding_curse blast_protection breach "
            + "channeling density depth_strider efficiency feather_falling fire_aspect fire_protection flame fortune "
            + "frost_walker impaling infinity knockback looting loyalty luck_of_the_sea lure mending multishot piercing "
            + "power projectile_protection protection punch quick_charge respiration riptide sharpness silk_touch smite "
            + "soul_speed sweeping_edge swift_sneak thorns unbreaking vanishing_curse wind_burst";
    /** The vanilla item tags, given by the end of an item's id. */
    private static final Map<String, String> TAG_BY_SUFFIX = Map.of("_sword", "swords", "_pickaxe", "pickaxes",
            "_axe", "axes", "_shovel", "shovels", "_hoe", "hoes", "_helmet", "head_armor",
            "_chestplate", "chest_armor", "_leggings", "leg_armor", "_boots", "foot_armor");

    /**
     * The mod's container. Its configs are loaded at the end of construction and again by
     * /reloadconfig, and tests count them through getConfigs().
     */
    public final ModContainer container;
    /**
     * Holds /reloadconfig plus whatever the mod's RegisterCommandsEvent handlers add; run hands it
     * every line that starts with a slash.
     */
    public final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    public final MinecraftServer server;
    /**
     * The one player that run's give, event and inv act on; other players built on the same server
     * are reached only through tick and inventory.
     */
    public final ServerPlayer player;

    /** Starts as the loader and the server do, in the working directory's config/ folder. */
    public ExampleServer() throws Exception {
        // The mod bus is new for each instance, while the game-wide bus is the static
        // NeoForge.EVENT_BUS.
        IEventBus modBus = BusBuilder.builder().build();
        // The mod id comes from the @Mod annotation, so it can be compared with the modid that
        // each @EventBusSubscriber names below.
        String modId = ForceEnchantMod.class.getAnnotation(Mod.class).value();
        container = new ModContainer(modId, modBus);
        // The mod is constructed before any config is loaded; loadConfigs runs only at the end of
        // this constructor.
        new ForceEnchantMod(container);

        // The loader registers every @EventBusSubscriber class of the mod on the bus it names.
        String pkg = ForceEnchantMod.class.getPackageName();
        // Where the mod's classes come from; Files.list below expects this to be a directory, as
        // compiled classes on a test classpath are.
        Path classes = Path.of(ForceEnchantMod.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        // Files.list is not recursive, so only the mod's own package is scanned; a subscriber
        // class in a subpackage is never registered.
        try (var files = Files.list(classes.resolve(pkg.replace('.', '/')))) {
            for (Path file : (Iterable<Path>) files::iterator) {
                String name = file.getFileName().toString();
                if (!name.endsWith(".class")) continue;
                // Strips the .class ending. A nested class file such as Outer$Inner.class keeps
                // its $ and loads by that binary name.
                Class<?> type = Class.forName(pkg + "." + name.substring(0, name.length() - ".class".length()));
                EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
                // Classes without the annotation, or subscribing for another mod id, are skipped.
                // The rest go on this instance's mod bus when they ask for the MOD bus, and on
                // NeoForge.EVENT_BUS otherwise.
                if (subscriber == null || !subscriber.modid().equals(modId)) continue;
                (subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(type);
            }
        }

        // This command has no requires, so a source of any permission level may run it.
        dispatcher.register(Commands.literal("reloadconfig").executes(ctx -> {
            container.loadConfigs();
            return 1;
        }));
        // The mod's handlers add their commands to this same dispatcher; this post has to come
        // after subscriber registration, or no handler receives it.
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        container.loadConfigs();

        // Only the ids in ENCHANTMENTS exist here, so getHolder for any other key gives an empty
        // Optional.
        Registry<Enchantment> enchantments = new Registry<>(Registries.ENCHANTMENT);
        for (String id : ENCHANTMENTS.split(" ")) enchantments.register(ResourceLocation.parse(id));
        // Enchantments are the server's only registry; registryOrThrow for items or any other key
        // throws IllegalStateException.
        server = new MinecraftServer(new RegistryAccess(enchantments));
        player = new ServerPlayer(server);
    }

    /**
     * Makes a one-item stack whose holder carries tags picked by the end of the id's path. For
     * example, minecraft:golden_axe ends in _axe and gets minecraft:axes, while minecraft:stick
     * gets none. An id with characters that ResourceLocation rejects throws
     * IllegalArgumentException.
     */
    public static ItemStack stack(String id) {
        ResourceLocation location = ResourceLocation.parse(id);
        Set<TagKey<Item>> tags = new HashSet<>();
        TAG_BY_SUFFIX.forEach((suffix, tag) -> {
            // Tag names carry no namespace, so they parse as minecraft:<tag>.
            if (location.path().endsWith(suffix)) tags.add(ItemTags.create(ResourceLocation.parse(tag)));
        });
        return new ItemStack(new Holder<>(ResourceKey.create(Registries.ITEM, location), tags), 1);
    }

    /** One tick of a player: its tick count goes up, then PlayerTickEvent.Post is posted. */
    public static void tick(ServerPlayer player) {
        // The count goes up before the post, so handlers see the new value; a fresh player's tenth
        // call shows 10.
        player.tickCount++;
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
    }

    /** Each non-empty stack of main inventory, armour and offhand, a line each, with its enchantments. */
    public static String inventory(Player player) {
        StringBuilder out = new StringBuilder();
        var inventory = player.getInventory();
        // Lines come in order: main slots 0 to 35, then the four armour slots, then the offhand.
        // Tests compare text in this order.
        for (List<ItemStack> slots : List.of(inventory.items, inventory.armor, inventory.offhand)) {
            for (ItemStack stack : slots) {
                if (stack.isEmpty()) continue;
                out.append(stack.getItemHolder().key().location());
                // A stack never enchanted has no component and reads as ItemEnchantments.EMPTY, so
                // its line is the id alone.
                ItemEnchantments enchantments = stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
                for (Holder<Enchantment> enchantment : enchantments.keySet()) {
                    // Each enchantment prints as a space and then id=level, in keySet's iteration
                    // order.
                    out.append(' ').append(enchantment.key().location()).append('=').append(enchantments.getLevel(enchantment));
                }
                out.append('\n');
            }
        }
        // With no non-empty stack at all, the result is (empty) rather than an empty string.
        return out.length() == 0 ? "(empty)\n" : out.toString();
    }

    /** Runs one console line and returns what it prints. */
    public String run(String line) throws Exception {
        // Runs the rest at permission level 4. sendSuccess prints to stdout, not into the returned
        // string, and an unknown command throws CommandSyntaxException.
        if (line.startsWith("/")) {
            dispatcher.execute(line.substring(1), new CommandSourceStack(4));
            return "";
        }
        // Splits on runs of spaces after trimming. For give, event or tick, a missing second word
        // throws ArrayIndexOutOfBoundsException at words[1].
        String[] words = line.trim().split(" +");
        switch (words[0]) {
            case "give" -> {
                List<ItemStack> slots = player.getInventory().items;
                int free = 0;
                while (free < slots.size() && !slots.get(free).isEmpty()) free++;
                // Fills the first empty main slot: slot 0 on a fresh player, then slot 1. Armour
                // and offhand are never filled.
                if (free == slots.size()) return "inventory full\n";
                slots.set(free, stack(words[1]));
            }
            // Each event wraps player; an unknown name throws before anything is posted.
            case "event" -> NeoForge.EVENT_BUS.post(switch (words[1]) {
                case "LivingDeathEvent" -> new LivingDeathEvent(player);
                case "BreakEvent" -> new BlockEvent.BreakEvent(player);
                case "PlayerLoggedInEvent" -> new PlayerEvent.PlayerLoggedInEvent(player);
                default -> throw new IllegalArgumentException("unknown event: " + words[1]);
            });
            case "tick" -> {
                // Ticks player n times. An n of zero or less does nothing, and a non-number throws
                // NumberFormatException.
                for (int i = Integer.parseInt(words[1]); i > 0; i--) tick(player);
            }
            case "inv" -> {
                return inventory(player);
            }
            default -> throw new IllegalArgumentException("unknown line: " + line);
        }
        return "";
    }

    /**
     * Reads stdin until end of input and skips blank lines. An exception from one line prints as
     * "error: " plus its message, and the loop goes on.
     */
    public static void main(String[] args) throws Exception {
        ExampleServer server = new ExampleServer();
        System.out.println("Ready: give <item id> | event <LivingDeathEvent|BreakEvent|PlayerLoggedInEvent> | tick <n> | inv | /<command>");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            try {
                System.out.print(server.run(line));
            } catch (Exception e) {
                System.out.println("error: " + e.getMessage());
            }
        }
    }
}
