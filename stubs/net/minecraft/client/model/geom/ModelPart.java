// Stand-in for Minecraft's net.minecraft.client.model.geom.ModelPart, not the real class.
package net.minecraft.client.model.geom;

public final class ModelPart {
}
