// Stand-in for Minecraft's net.minecraft.client.renderer.MultiBufferSource, not the real interface.
package net.minecraft.client.renderer;

public interface MultiBufferSource {
}
