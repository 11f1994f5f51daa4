// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayer, not the real class: it keeps
// and prints what it receives, and its chat, placing and breaking post the host's events.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.ServerChatEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    /** What the player has received and heard, in order. */
    public final List<Component> receivedMessages = new ArrayList<>();
    public final List<SoundEvent> heardSounds = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.server = server;
        moveTo(0.5, level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, 0, 0), 0.5, 0, 0);
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    @Override
    public void sendSystemMessage(Component message) {
        receivedMessages.add(message);
        System.out.println(message.getString());
    }

    /** The player says a line in chat. */
    public void chat(String text) {
        Component line = Component.literal("<" + getName().getString() + "> " + text);
        if (NeoForge.EVENT_BUS.post(new ServerChatEvent(this, text, line)).isCanceled()) return;
        for (ServerPlayer player : server.getPlayerList().getPlayers()) player.sendSystemMessage(line);
    }

    /** The player places a block. */
    public void placeBlock(BlockPos pos, BlockState state) {
        serverLevel().setBlock(pos, state, 3);
        NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(serverLevel(), pos, state, this));
    }

    /** The player breaks a block. */
    public void destroyBlock(BlockPos pos) {
        NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(serverLevel(), pos, serverLevel().getBlockState(pos), this));
        serverLevel().setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }
}
