/*
 * A client-only mod-bus subscriber that binds Null's entity type to NullRenderer. The constructor
 * reference lets the game build the renderer with its context when renderers are created.
 */
package com.tortelix.nullified.events;

import com.tortelix.nullified.Nullified;
import com.tortelix.nullified.entities.ModEntities;
import com.tortelix.nullified.entities.renderers.NullRenderer;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

// MOD-bus event handler — registers entity renderers
@EventBusSubscriber(modid = Nullified.MOD_ID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class RenderEvents {

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Calling get() works here because this event fires after the deferred entity register has
        // been filled.
        event.registerEntityRenderer(ModEntities.NULL_ENTITY.get(), NullRenderer::new);
    }
}
