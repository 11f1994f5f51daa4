/*
 * Tells whether an overlay drew on a screen by comparing the screen's own rendering with a full
 * client frame. Each overlay class is registered alone on the NeoForge event bus while all six
 * screens are shown in turn. A difference is expected exactly on that overlay's own screens. Last,
 * the title overlay's image must appear at one sample point in at least one of three frames.
 */
package com.tortelix.nullified;

import static org.junit.jupiter.api.Assertions.*;

import com.tortelix.nullified.overlay.NullLoadingOverlay;
import com.tortelix.nullified.overlay.NullOptionsOverlay;
import com.tortelix.nullified.overlay.NullPauseOverlay;
import com.tortelix.nullified.overlay.NullTitleScreenOverlay;
import com.tortelix.nullified.overlay.NullWorldSelectOverlay;

import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.LevelLoadingScreen;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.ReceivingLevelScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.options.OptionsScreen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.Test;

/** Job 13: each menu overlay draws over its own screens and no others. */
class NullOverlayTest {
    /**
     * The client singleton that every helper renders through.
     */
    private static final Minecraft MC = Minecraft.getInstance();
    private static final List<Screen> SCREENS = List.of(new TitleScreen(), new SelectWorldScreen(), new LevelLoadingScreen(),
            new ReceivingLevelScreen(), new OptionsScreen(), new PauseScreen());
    /**
     * Maps each overlay class to the screen classes it may draw over. The loading overlay owns
     * both loading screens.
     */
    private static final Map<Class<?>, List<Class<?>>> OWN_SCREENS = Map.of(
            NullTitleScreenOverlay.class, List.of(TitleScreen.class),
            NullWorldSelectOverlay.class, List.of(SelectWorldScreen.class),
            NullLoadingOverlay.class, List.of(LevelLoadingScreen.class, ReceivingLevelScreen.class),
            NullOptionsOverlay.class, List.of(OptionsScreen.class),
            NullPauseOverlay.class, List.of(PauseScreen.class));

    /**
     * getRGB returns every pixel row by row as ARGB ints, with the image width as scan size.
     */
    private static int[] pixels(BufferedImage image) {
        return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
    }

    /** The screen as it draws itself, with no overlay. */
    private static int[] bare(Screen screen) {
        // A fresh surface at GUI-scaled size, drawn with the mouse at 0,0 and partial tick 0.
        GuiGraphics graphics = new GuiGraphics(MC.getWindow().getGuiScaledWidth(), MC.getWindow().getGuiScaledHeight());
        screen.render(graphics, 0, 0, 0);
        return pixels(graphics.image);
    }

    private static boolean overlaid(Screen screen) {
        // Equal pixels mean nothing but the screen drew. Any difference is taken as an overlay.
        return !Arrays.equals(bare(screen), pixels(MC.renderFrame().image));
    }

    @Test
    void eachOverlayDrawsOnItsOwnScreensOnly() throws InterruptedException {
        ModLoader.load(Dist.CLIENT);

        // The pause overlay waits for a pause screen to open.
        MC.screen = new PauseScreen();
        // The screen is assigned to the field instead of set with setScreen, so the frame must
        // still match the bare screen.
        assertFalse(overlaid(MC.screen));

        // Every overlay is unregistered first, so that only the one registered in the loop can
        // draw.
        OWN_SCREENS.keySet().forEach(NeoForge.EVENT_BUS::unregister);
        for (Map.Entry<Class<?>, List<Class<?>>> overlay : OWN_SCREENS.entrySet()) {
            NeoForge.EVENT_BUS.register(overlay.getKey());
            for (Screen screen : SCREENS) {
                MC.setScreen(screen);
                assertEquals(overlay.getValue().contains(screen.getClass()), overlaid(screen), overlay.getKey() + " on " + screen);
            }
            // Removed again so the next overlay is tested alone.
            NeoForge.EVENT_BUS.unregister(overlay.getKey());
        }

        // The title image shows, tinted, left of the menu, but for brief flickers.
        NeoForge.EVENT_BUS.register(NullTitleScreenOverlay.class);
        MC.setScreen(new TitleScreen());
        boolean shown = false;
        for (int frame = 0; frame < 3 && !shown; frame++) {
            // Samples one pixel at a quarter of the width and half the height. It counts as shown
            // when red is above 150 and above blue. For example, 0xFFC01020 has red 192 and blue
            // 32.
            int pixel = MC.renderFrame().image.getRGB(MC.getWindow().getGuiScaledWidth() / 4, MC.getWindow().getGuiScaledHeight() / 2);
            shown = (pixel >> 16 & 0xFF) > 150 && (pixel >> 16 & 0xFF) > (pixel & 0xFF);
            // A 120 ms gap between frames, so that one brief flicker cannot cover all three
            // samples.
            Thread.sleep(120);
        }
        assertTrue(shown);
    }
}
