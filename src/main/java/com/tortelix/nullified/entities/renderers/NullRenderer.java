/*
 * Draws Null on the client using the player model, one fixed texture and a shadow radius of 0.5.
 * Each frame it adds a slight size pulse on top of the base scale. An eyes layer is attached, but
 * its render body draws nothing.
 */
package com.tortelix.nullified.entities.renderers;

import com.mojang.blaze3d.vertex.PoseStack;
import com.tortelix.nullified.Nullified;
import com.tortelix.nullified.entities.NullEntity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.ResourceLocation;

public class NullRenderer extends HumanoidMobRenderer<NullEntity, HumanoidModel<NullEntity>> {

    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(
        Nullified.MOD_ID, "textures/entity/null.png"
    );

    public NullRenderer(EntityRendererProvider.Context context) {
        // The PLAYER model layer gives Null player-shaped geometry, and 0.5f is the shadow radius.
        super(context, new HumanoidModel<>(context.bakeLayer(ModelLayers.PLAYER)), 0.5f);
        this.addLayer(new NullEyesLayer(this));
    }

    @Override
    public ResourceLocation getTextureLocation(NullEntity entity) {
        return TEXTURE;
    }

    @Override
    protected void scale(NullEntity entity, PoseStack poseStack, float partialTick) {
        // Subtle pulsing scale
        super.scale(entity, poseStack, partialTick);
        // With an amplitude of 0.015 the scale stays between 0.985 and 1.015. One cycle is 2π/0.08
        // ≈ 78.5 ticks, about 3.9 seconds at 20 ticks per second. tickCount is an integer and
        // partialTick is not used, so the size steps once per tick rather than smoothly.
        float pulse = 1.0f + (float)(Math.sin(entity.tickCount * 0.08) * 0.015);
        poseStack.scale(pulse, pulse, pulse);
    }

    /** Eyes overlay layer for Null; currently draws nothing */
    public static class NullEyesLayer extends RenderLayer<NullEntity, HumanoidModel<NullEntity>> {
        private static final ResourceLocation EYES_TEXTURE = ResourceLocation.fromNamespaceAndPath(
            Nullified.MOD_ID, "textures/entity/null_eyes.png"
        );

        public NullEyesLayer(NullRenderer renderer) {
            super(renderer);

        }

        @Override
        public void render(PoseStack poseStack, MultiBufferSource buffer, int packedLight,
                           NullEntity entity, float limbSwing, float limbSwingAmount,
                           float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        }
    }
}
