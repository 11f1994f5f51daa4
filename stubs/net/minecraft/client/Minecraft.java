// Stand-in for Minecraft's client, net.minecraft.client.Minecraft, not the real class: a window, a
// font, the open screen and frames painted into an image.
package net.minecraft.client;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;
import javax.imageio.ImageIO;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static Minecraft instance;
    public final Font font = new Font();
    private final Window window = new Window(427, 240);
    private final Map<ResourceLocation, BufferedImage> textures = new HashMap<>();
    @Nullable public Screen screen;

    public static Minecraft getInstance() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    public Window getWindow() {
        return window;
    }

    public void setScreen(@Nullable Screen screen) {
        NeoForge.EVENT_BUS.post(new ScreenEvent.Opening(this.screen, screen));
        this.screen = screen;
    }

    /** One frame of the open screen, with the host's render events around it. */
    public GuiGraphics renderFrame() {
        GuiGraphics graphics = new GuiGraphics(window.getGuiScaledWidth(), window.getGuiScaledHeight());
        if (screen != null) {
            NeoForge.EVENT_BUS.post(new ScreenEvent.Render.Pre(screen, graphics, 0, 0, 0));
            screen.render(graphics, 0, 0, 0);
            NeoForge.EVENT_BUS.post(new ScreenEvent.Render.Post(screen, graphics, 0, 0, 0));
        }
        return graphics;
    }

    /** The texture at assets/namespace/path on the classpath; a missing one is an error. */
    public BufferedImage loadTexture(ResourceLocation location) {
        return textures.computeIfAbsent(location, key -> {
            String path = "/assets/" + key.getNamespace() + "/" + key.getPath();
            try (InputStream in = Minecraft.class.getResourceAsStream(path)) {
                if (in == null) throw new IllegalStateException("Missing texture " + key);
                return ImageIO.read(in);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }
}
