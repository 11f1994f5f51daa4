// Stand-in for Minecraft's net.minecraft.world.level.ServerLevelAccessor, not the real interface.
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;

public interface ServerLevelAccessor {
    ServerLevel getLevel();
}
