/*
 * Test helpers that start a server the way the tests need it and then read or seed its state.
 * server() loads the mod and opens a world folder, and join() adds a player named Steve. tickTo
 * and tick advance the server by overworld game time. nulls, addNull, messages and nullMessages
 * find Nulls, place one and read chat. Every other helper takes the server that server() returned.
 */
package com.tortelix.nullified;

import com.tortelix.nullified.entities.ModEntities;
import com.tortelix.nullified.entities.NullEntity;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

/** Starts the host the way the game does: the loader, then a server on a world folder. */
final class Host {
    private Host() {
    }

    static MinecraftServer server(Path world) {
        // The loader runs before the server is built, so the mod's registrations exist when the
        // world opens.
        ModLoader.load(Dist.CLIENT);
        return new MinecraftServer(world, 42);
    }

    static ServerPlayer join(MinecraftServer server) {
        ServerPlayer player = new ServerPlayer(server, server.overworld(), "Steve");
        server.getPlayerList().placeNewPlayer(player);
        return player;
    }

    /** Ticks until the overworld's game time reaches the given time. */
    static void tickTo(MinecraftServer server, long gameTime) {
        while (server.overworld().getGameTime() < gameTime) server.tickServer(() -> true);
    }

    /**
     * Relative form of tickTo. With game time at 300, tick(server, 600) ticks until time 900, and
     * tick(server, 0) does nothing.
     */
    static void tick(MinecraftServer server, int ticks) {
        tickTo(server, server.overworld().getGameTime() + ticks);
    }

    /**
     * Walks every level, so a Null in the nether is found too. Returns a new list, which is empty
     * when there are none.
     */
    static List<NullEntity> nulls(MinecraftServer server) {
        List<NullEntity> found = new ArrayList<>();
        for (ServerLevel level : server.getAllLevels()) {
            for (Entity entity : level.getEntities().getAll()) {
                if (entity instanceof NullEntity nullEntity) found.add(nullEntity);
            }
        }
        return found;
    }

    /** A Null placed in the overworld, as the arrival places it. */
    static NullEntity addNull(MinecraftServer server, double x, double y, double z) {
        // Created against the overworld, moved with yaw and pitch 0, and only then added, so it
        // enters the world already at its final spot.
        NullEntity nullEntity = ModEntities.NULL_ENTITY.get().create(server.overworld());
        nullEntity.moveTo(x, y, z, 0, 0);
        server.overworld().addFreshEntity(nullEntity);
        return nullEntity;
    }

    /**
     * Keeps only lines with the "<null> " prefix that Null's chat carries. The player's own lines
     * start "<Steve> " and are dropped.
     */
    static List<String> nullMessages(ServerPlayer player) {
        return messages(player).stream().filter(m -> m.startsWith("<null> ")).toList();
    }

    /**
     * Each received Component is reduced to its plain string, in the order received.
     */
    static List<String> messages(ServerPlayer player) {
        return player.receivedMessages.stream().map(Component::getString).toList();
    }
}
