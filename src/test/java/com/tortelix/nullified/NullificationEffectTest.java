/*
 * Exercises the Nullified effect on a Host server. The first test gives a player speed,
 * regeneration, poison and a 100-tick Nullified. It checks that the two beneficial effects vanish
 * on the first processing tick while poison stays, and that Nullified lasts exactly its 100 ticks.
 * The second test fills every fourth inventory slot and runs an 8000-tick effect, first at
 * amplifier 1 with no drops, then at 2 with drops matching the emptied slots. It also shows that a
 * Null keeps its effects.
 */
package com.tortelix.nullified;

import static org.junit.jupiter.api.Assertions.*;

import com.tortelix.nullified.effects.ModEffects;
import com.tortelix.nullified.entities.ModEntities;
import com.tortelix.nullified.entities.NullEntity;

import java.nio.file.Path;
import java.util.stream.StreamSupport;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 10: the Nullified effect, processed every 40 ticks for its whole duration. */
class NullificationEffectTest {

    /**
     * Counts every item entity in the overworld, wherever it landed, so all of the player's drops
     * are seen.
     */
    private static long itemsOnGround(MinecraftServer server) {
        return StreamSupport.stream(server.overworld().getEntities().getAll().spliterator(), false)
                .filter(ItemEntity.class::isInstance).count();
    }

    @Test
    void beneficialEffectsGoAndTheEffectLastsItsDuration(@TempDir Path world) {
        MinecraftServer server = Host.server(world);
        ServerPlayer player = Host.join(server);
        player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 1000, 0));
        player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 1000, 0));
        player.addEffect(new MobEffectInstance(MobEffects.POISON, 1000, 0));
        player.addEffect(new MobEffectInstance(ModEffects.NULLIFIED, 100, 0));

        // A 100-tick effect is first processed with 80 ticks left, on its 21st tick.
        Host.tick(server, 20);
        assertTrue(player.hasEffect(MobEffects.MOVEMENT_SPEED));
        Host.tick(server, 1);
        // Speed and regeneration are beneficial and go on this first processing tick; poison is
        // harmful and stays.
        assertFalse(player.hasEffect(MobEffects.MOVEMENT_SPEED));
        assertFalse(player.hasEffect(MobEffects.REGENERATION));
        assertTrue(player.hasEffect(MobEffects.POISON));
        // 78 more ticks reach tick 99 with one tick left, so the effect is not cut short; the
        // 100th tick ends it.
        Host.tick(server, 78);
        assertTrue(player.hasEffect(ModEffects.NULLIFIED));
        Host.tick(server, 1);
        assertFalse(player.hasEffect(ModEffects.NULLIFIED));
    }

    @Test
    void onlyAPlayerAtAmplifierTwoAndUpDropsItemsAndOnlyPlayersLoseEffects(@TempDir Path world) {
        MinecraftServer server = Host.server(world);
        ServerPlayer player = Host.join(server);
        // Slots 0, 4, … 40 each get 8 netherrack: 11 stacks, reaching armour slot 36 and offhand
        // slot 40.
        for (int slot = 0; slot < 41; slot += 4) player.getInventory().setItem(slot, new ItemStack(Items.NETHERRACK, 8));

        player.addEffect(new MobEffectInstance(ModEffects.NULLIFIED, 40 * 200, 1));
        Host.tick(server, 40 * 200);
        // Many processing rounds at amplifier 1 must drop nothing.
        assertEquals(0, itemsOnGround(server));

        player.addEffect(new MobEffectInstance(ModEffects.NULLIFIED, 40 * 200, 2));
        Host.tick(server, 40 * 200);
        long dropped = itemsOnGround(server);
        assertTrue(dropped > 0);
        long emptied = 0;
        for (int slot = 0; slot < 41; slot += 4) {
            if (player.getInventory().getItem(slot).isEmpty()) emptied++;
        }
        // Each item entity on the ground must match one slot that is now empty.
        assertEquals(dropped, emptied);

        NullEntity nullEntity = ModEntities.NULL_ENTITY.get().create(server.overworld());
        server.overworld().addFreshEntity(nullEntity);
        nullEntity.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 1000, 0));
        nullEntity.addEffect(new MobEffectInstance(ModEffects.NULLIFIED, 400, 2));
        // 100 ticks of a 400-tick effect pass processing at 360 and 320 ticks left, two rounds at
        // amplifier 2, yet the non-player Null keeps both effects.
        Host.tick(server, 100);
        assertTrue(nullEntity.hasEffect(MobEffects.MOVEMENT_SPEED));
        assertTrue(nullEntity.hasEffect(ModEffects.NULLIFIED));
    }
}
