// Stand-in for Minecraft's net.minecraft.server.level.ServerLevel, not the real class: a level with
// players, saved data and its persistent entities kept as plain text in its folder.
package net.minecraft.server.level;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;
    private final ResourceKey<Level> dimension;
    private final Path folder;
    private final DimensionDataStorage dataStorage;
    private final List<ServerPlayer> players = new ArrayList<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Path folder, RandomSource random) {
        super(false, random);
        this.server = server;
        this.dimension = dimension;
        this.folder = folder;
        this.dataStorage = new DimensionDataStorage(folder.resolve("data"));
        loadEntities();
    }

    /** Reads back the entities the last save wrote; needs the entity types registered. */
    private void loadEntities() {
        Path file = folder.resolve("entities.txt");
        if (!Files.exists(file)) return;
        List<String> lines;
        try {
            lines = Files.readAllLines(file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (String line : lines) {
            String[] f = line.split(" ");
            Entity entity = BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse(f[0])).create(this);
            entity.moveTo(Double.parseDouble(f[1]), Double.parseDouble(f[2]), Double.parseDouble(f[3]),
                    Float.parseFloat(f[4]), Float.parseFloat(f[5]));
            addFreshEntity(entity);
        }
    }

    /** Writes the saved data and each persistent entity's type, position and rotation. */
    public void save() throws IOException {
        dataStorage.save();
        StringBuilder text = new StringBuilder();
        for (Entity e : entities) {
            // Only mobs that require persistence are written, so any other entity is lost on
            // reload. Minecraft saves most entities with their chunks.
            if (e instanceof Mob mob && mob.isPersistenceRequired()) {
                text.append(BuiltInRegistries.ENTITY_TYPE.getKey(e.getType())).append(' ').append(e.getX()).append(' ')
                        .append(e.getY()).append(' ').append(e.getZ()).append(' ').append(e.getYRot()).append(' ')
                        .append(e.getXRot()).append('\n');
            }
        }
        Files.createDirectories(folder);
        Files.writeString(folder.resolve("entities.txt"), text);
    }

    /**
     * hasTimeLeft is ignored, and day time always advances. Minecraft skips that when the
     * daylight-cycle game rule is off.
     */
    public void tick(BooleanSupplier hasTimeLeft) {
        gameTime++;
        dayTime++;
        tickEntities();
    }

    @Override public ServerLevel getLevel() { return this; }
    public MinecraftServer getServer() { return server; }
    public ResourceKey<Level> dimension() { return dimension; }
    public DimensionDataStorage getDataStorage() { return dataStorage; }
    @Override public List<ServerPlayer> players() { return players; }
    public Difficulty getDifficulty() { return server.getDifficulty(); }
    /**
     * The position is ignored. Minecraft's DifficultyInstance also weighs the day time, the time
     * players spent in the chunk and the moon phase.
     */
    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) { return new DifficultyInstance(getDifficulty()); }
    public void setDayTime(long time) { this.dayTime = time; }

    public void addNewPlayer(ServerPlayer player) {
        players.add(player);
        entities.add(player);
    }

    /** Each player in range of the sound, but the one excepted, hears it. */
    @Override
    public void playSound(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
                          float volume, float pitch) {
        double range = sound.getRange(volume);
        for (ServerPlayer player : players) {
            double dx = player.getX() - x, dy = player.getY() - y, dz = player.getZ() - z;
            if (player != except && dx * dx + dy * dy + dz * dz < range * range) player.heardSounds.add(sound);
        }
    }
}
