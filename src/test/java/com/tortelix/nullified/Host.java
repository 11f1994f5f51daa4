package com.tortelix.nullified;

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

    static List<NullEntity> nulls(MinecraftServer server) {
        List<NullEntity> found = new ArrayList<>();
        for (ServerLevel level : server.getAllLevels()) {
            for (Entity entity : level.getEntities().getAll()) {
                if (entity instanceof NullEntity nullEntity) found.add(nullEntity);
            }
        }
        return found;
    }

    static List<String> messages(ServerPlayer player) {
        return player.receivedMessages.stream().map(Component::getString).toList();
    }
}
