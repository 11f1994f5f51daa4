/*
 * Looks up Null's renderer in the client renderer table, checks its texture, and records the x of
 * every PoseStack.scale call over 80 render ticks to check for a small pulse around 1. It then
 * ticks the entity 700 times in a client level to count soul particles, and 700 more times while
 * invisible to see none.
 */
package com.tortelix.nullified;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.vertex.PoseStack;
import com.tortelix.nullified.entities.ModEntities;
import com.tortelix.nullified.entities.NullEntity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

import org.junit.jupiter.api.Test;

/** Job 12: Null is drawn by its registered renderer and gives off soul particles while visible. */
class NullRendererTest {

    @Test
    @SuppressWarnings("unchecked")
    void nullIsDrawnPulsingWithItsTextureAndShedsSoulParticlesWhileVisible() {
        ModLoader.load(Dist.CLIENT);
        // Looked up by the registered entity type. The cast is unchecked because the table's
        // renderers are generic.
        EntityRenderer<NullEntity> renderer = (EntityRenderer<NullEntity>) EntityRenderers
                .createEntityRenderers(new EntityRendererProvider.Context()).get(ModEntities.NULL_ENTITY.get());
        ClientLevel level = new ClientLevel(3);
        NullEntity nullEntity = ModEntities.NULL_ENTITY.get().create(level);

        assertEquals(ResourceLocation.fromNamespaceAndPath("nullified", "textures/entity/null.png"),
                renderer.getTextureLocation(nullEntity));
        List<Float> scales = new ArrayList<>();
        // Records the x of each scale call and then delegates, so rendering itself is unchanged.
        PoseStack poseStack = new PoseStack() {
            @Override
            public void scale(float x, float y, float z) {
                scales.add(x);
                super.scale(x, y, z);
            }
        };
        for (int tick = 0; tick < 80; tick++) {
            // tickCount is set directly, which steps the pulse through ticks 0..79 without ticking
            // the entity.
            nullEntity.tickCount = tick;
            renderer.render(nullEntity, 0, 0, poseStack, new MultiBufferSource() { }, 0);
        }
        // Every scale must stay within 1 ± 0.015, and the spread over 0.025 proves the value
        // actually changes.
        assertTrue(scales.stream().allMatch(s -> s >= 0.985f && s <= 1.015f));
        assertTrue(scales.stream().max(Float::compare).get() - scales.stream().min(Float::compare).get() > 0.025f);

        for (int i = 0; i < 700; i++) nullEntity.tick();
        // Over 700 ticks there must be 61..149 particles, about one every 5 to 11 ticks.
        assertTrue(level.particles.size() > 60 && level.particles.size() < 150);
        assertTrue(level.particles.stream().allMatch(p -> p == ParticleTypes.SOUL));
        // Cleared so the invisible run counts from zero.
        level.particles.clear();
        nullEntity.setInvisible(true);
        for (int i = 0; i < 700; i++) nullEntity.tick();
        assertTrue(level.particles.isEmpty());
    }
}
