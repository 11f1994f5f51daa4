package com.tortelix.nullified.effects;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Custom "Nullified" status effect. Removes all beneficial effects from a player and,
 * at higher amplifiers, randomly drops items from the player's inventory.
 */
public class NullificationEffect extends MobEffect {

    public NullificationEffect(MobEffectCategory category, int color) {
        super(category, color);
    }

    // Process only every 40 ticks (2 seconds). Removes all beneficial effects
    // and has a low chance to drop a random inventory item.
    @Override
    public boolean applyEffectTick(LivingEntity entity, int amplifier) {
        // Only players are affected. toList() snapshots the matching effects first, so
        // removeEffect does not change the collection while it is being streamed.
        if (entity instanceof Player player) {
            // Remove all beneficial effects
            player.getActiveEffects().stream()
                .filter(effect -> effect.getEffect().value().getCategory() == MobEffectCategory.BENEFICIAL)
                .toList()
                .forEach(effect -> player.removeEffect(effect.getEffect()));

            // Amplifier 2 (level III) and up has a 5% chance per processed tick, which means once
            // every 40 ticks.
            if (amplifier >= 2 && player.getRandom().nextInt(100) < 5) {
                List<ItemStack> items = new ArrayList<>();
                for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
                    ItemStack stack = player.getInventory().getItem(i);
                    if (!stack.isEmpty()) items.add(stack);
                }
                if (!items.isEmpty()) {
                    ItemStack toDrop = items.get(player.getRandom().nextInt(items.size()));
                    // A copy is dropped and the original is then zeroed so the slot empties
                    // instead of duplicating the item.
                    player.drop(toDrop.copy(), false);
                    toDrop.setCount(0);
                }
            }
        }
        return true;

    }
    @Override
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        // Runs only when the remaining duration is a multiple of 40; for example, a 100-tick
        // effect processes at 80 and 40.
        return duration % 40 == 0;
    }

}
