// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientLevel, not the real class: it
// records the particles added to it.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public final List<ParticleOptions> particles = new ArrayList<>();

    public ClientLevel(long seed) {
        super(true, RandomSource.create(seed));
    }

    @Override
    public List<? extends Player> players() {
        // Always empty here, unlike the game's ClientLevel, which lists its players.
        return List.of();
    }

    @Override
    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        particles.add(particle);
    }
}
