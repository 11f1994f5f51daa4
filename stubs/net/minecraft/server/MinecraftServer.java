// Stand-in for Minecraft's net.minecraft.server.MinecraftServer, not the real class: an overworld
// and a nether on a world folder and a seed, started when made, ticked and saved on request.
package net.minecraft.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private Difficulty difficulty = Difficulty.NORMAL;

    public MinecraftServer(Path worldFolder, long seed) {
        RandomSource random = RandomSource.create(seed);
        for (ResourceKey<Level> key : List.of(Level.OVERWORLD, Level.NETHER)) {
            Path folder = worldFolder.resolve(key.location().getPath());
            levels.put(key, new ServerLevel(this, key, folder, RandomSource.create(random.nextLong())));
        }
        NeoForge.EVENT_BUS.post(new ServerStartingEvent());
    }

    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }
    public Iterable<ServerLevel> getAllLevels() { return levels.values(); }
    public PlayerList getPlayerList() { return playerList; }
    public Difficulty getDifficulty() { return difficulty; }

    /**
     * The forced flag is ignored. Minecraft leaves a locked difficulty unchanged unless forced.
     */
    public void setDifficulty(Difficulty difficulty, boolean forced) {
        this.difficulty = difficulty;
    }

    public void tickServer(BooleanSupplier hasTimeLeft) {
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(this));
        for (ServerLevel level : levels.values()) level.tick(hasTimeLeft);
        for (ServerPlayer player : List.copyOf(playerList.getPlayers())) {
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(player));
            player.tick();
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
        }
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    /**
     * The three flags are ignored, and the result is true whenever no IOException occurs.
     * Minecraft passes the flags on to chunk saving.
     */
    public boolean saveEverything(boolean suppressLogs, boolean flush, boolean force) {
        try {
            for (ServerLevel level : levels.values()) level.save();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return true;
    }
}
