// Stand-in for Minecraft's net.minecraft.client.gui.GuiGraphics, not the real class: it paints into
// an image, blending by alpha.
package net.minecraft.client.gui;

import java.awt.image.BufferedImage;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    /** The frame, opaque black until painted. */
    public final BufferedImage image;

    public GuiGraphics(int width, int height) {
        this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        for (int y = Math.max(0, Math.min(y1, y2)); y < Math.min(image.getHeight(), Math.max(y1, y2)); y++) {
            for (int x = Math.max(0, Math.min(x1, x2)); x < Math.min(image.getWidth(), Math.max(x1, x2)); x++) {
                blend(x, y, color);
            }
        }
    }

    /** A colour whose alpha is under 4 is drawn opaque, as the game's font does. */
    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        // dropShadow is ignored here, whereas the game's drawString with it set also paints a
        // darker copy one pixel down and right.
        int argb = (color & 0xFC000000) == 0 ? color | 0xFF000000 : color;
        String s = text.getString();
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) != ' ') fill(x + i * 6, y, x + i * 6 + 5, y + 7, argb);
        }
        return x + font.width(s);
    }

    /** Draws the texture region (u, v, width, height) of a texture taken as textureWidth by textureHeight. */
    public void blit(ResourceLocation atlas, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        BufferedImage texture = Minecraft.getInstance().loadTexture(atlas);
        float[] tint = RenderSystem.getShaderColor();
        for (int dy = 0; dy < height; dy++) {
            for (int dx = 0; dx < width; dx++) {
                if (x + dx < 0 || y + dy < 0 || x + dx >= image.getWidth() || y + dy >= image.getHeight()) continue;
                int sx = (int) ((u + dx) / textureWidth * texture.getWidth());
                int sy = (int) ((v + dy) / textureHeight * texture.getHeight());
                int c = texture.getRGB(Math.min(sx, texture.getWidth() - 1), Math.min(sy, texture.getHeight() - 1));
                int a = (int) ((c >>> 24) * tint[3]);
                int r = (int) (((c >> 16) & 0xFF) * tint[0]);
                int g = (int) (((c >> 8) & 0xFF) * tint[1]);
                int b = (int) ((c & 0xFF) * tint[2]);
                blend(x + dx, y + dy, a << 24 | r << 16 | g << 8 | b);
            }
        }
    }

    private void blend(int x, int y, int argb) {
        float a = (argb >>> 24) / 255f;
        int under = image.getRGB(x, y);
        int r = Math.round(((argb >> 16) & 0xFF) * a + ((under >> 16) & 0xFF) * (1 - a));
        int g = Math.round(((argb >> 8) & 0xFF) * a + ((under >> 8) & 0xFF) * (1 - a));
        int b = Math.round((argb & 0xFF) * a + (under & 0xFF) * (1 - a));
        image.setRGB(x, y, r << 16 | g << 8 | b);
    }
}
