// Stand-in for NeoForge's mod loader (net.neoforged.fml.ModLoader), not the real one: it finds each
// META-INF/neoforge.mods.toml on the classpath, builds the @Mod class of each mod id found there with
// its own mod bus, registers the @EventBusSubscriber classes beside it and fires the startup events.
package net.neoforged.fml;

import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public class ModLoader {
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    private static final Pattern MOD_ID = Pattern.compile("^\\s*modId\\s*=\\s*\"([^\"]+)\"", Pattern.MULTILINE);
    private static boolean loaded;

    /** Loads every mod on the classpath once for this game, for the given side. */
    public static synchronized void load(Dist dist) {
        if (loaded) return;
        loaded = true;
        try {
            List<IEventBus> modBuses = new ArrayList<>();
            for (URL toml : Collections.list(ModLoader.class.getClassLoader().getResources(MODS_TOML))) {
                Path root = Path.of(toml.toURI()).getParent().getParent();
                for (String table : Files.readString(Path.of(toml.toURI())).split("\\[\\[")) {
                    Matcher id = MOD_ID.matcher(table);
                    // Mod ids are read with a pattern instead of a TOML parser, so a modId written
                    // in another form, such as with single quotes, is missed, unlike NeoForge.
                    if (table.startsWith("mods]]") && id.find()) modBuses.add(loadMod(id.group(1), root, dist));
                }
            }
            for (IEventBus modBus : modBuses) {
                for (Registry<?> registry : BuiltInRegistries.REGISTRY) modBus.post(new RegisterEvent(registry));
                modBus.post(new EntityAttributeCreationEvent());
                modBus.post(new RegisterSpawnPlacementsEvent());
                if (dist.isClient()) modBus.post(new EntityRenderersEvent.RegisterRenderers());
            }
        } catch (IOException | URISyntaxException | ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to load mods", e);
        }
    }

    private static IEventBus loadMod(String modId, Path root, Dist dist) throws IOException, ReflectiveOperationException {
        IEventBus modBus = BusBuilder.builder().build();
        List<Class<?>> subscribers = new ArrayList<>();
        Class<?> modClass = null;
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(p -> p.toString().endsWith(".class")).toList()) {
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                Class<?> type = Class.forName(name.substring(0, name.length() - 6), false, ModLoader.class.getClassLoader());
                Mod mod = type.getAnnotation(Mod.class);
                EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
                if (mod != null && mod.value().equals(modId)) modClass = type;
                if (subscriber != null && subscriber.modid().equals(modId) && Arrays.asList(subscriber.value()).contains(dist)) {
                    subscribers.add(type);
                }
            }
        }
        if (modClass == null) throw new IllegalStateException("No @Mod class for mod id " + modId);
        // Only a public constructor taking just the mod bus is found here; NeoForge also accepts
        // ones taking the mod container or the side.
        modClass.getConstructor(IEventBus.class).newInstance(modBus);
        for (Class<?> type : subscribers) {
            boolean modBusEvents = type.getAnnotation(EventBusSubscriber.class).bus() == EventBusSubscriber.Bus.MOD;
            (modBusEvents ? modBus : NeoForge.EVENT_BUS).register(type);
        }
        return modBus;
    }
}
