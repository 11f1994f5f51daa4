/*
 * Tints the options screen dark red after it renders, and the effect grows over 300 wall-clock
 * ticks (15 s) from its opening. Like the loading overlay, it stamps openedAt on opening and
 * derives t and elapsed ticks in each render. The resulting intensity scales the overlay and the
 * four-sided vignette. Timed windows of t then add glitch lines, pixel noise, a rotating whisper
 * and an occasional error line.
 */
package com.tortelix.nullified.overlay;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.options.OptionsScreen;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ScreenEvent;

@EventBusSubscriber(modid = "nullified", bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public class NullOptionsOverlay {

    /**
     * Holds -1 until the options screen first opens or renders. Each opening resets it.
     */
    private static long openedAt = -1;

    private static final String[] OPTION_WHISPERS = {
            "null.settings : irrelevant.",
            "These don't protect you.",
            "null.observer : adjusting",
            "error.config=ignored.",
            "It doesn't care about your FOV.",
            "null.presence : not a setting.",
            "You can't turn this off.",
            "No option for this.",
    };

    @SubscribeEvent
    public static void onOpen(ScreenEvent.Opening event) {
        if (!(event.getScreen() instanceof OptionsScreen)) return;
        openedAt = System.currentTimeMillis();
    }

    @SubscribeEvent
    public static void onPost(ScreenEvent.Render.Post event) {
        if (!(event.getScreen() instanceof OptionsScreen)) return;

        // Covers a render that arrives before any Opening event has set the stamp.
        if (openedAt < 0) openedAt = System.currentTimeMillis();

        Minecraft mc = Minecraft.getInstance();
        GuiGraphics g = event.getGuiGraphics();
        int sw = mc.getWindow().getGuiScaledWidth();
        int sh = mc.getWindow().getGuiScaledHeight();

        long t = System.currentTimeMillis() / 50;
        long elapsed = (System.currentTimeMillis() - openedAt) / 50;
        double intensity = Math.min(1.0, elapsed / 300.0);

        // ── Dark red overlay ──
        int darkAlpha = (int)(0x18 + intensity * 0x44);
        // Alpha runs from 0x18 to 0x5C as intensity reaches 1.
        g.fill(0, 0, sw, sh, (darkAlpha << 24) | 0x1A0000);

        // ── Vignette ──
        int vd = (int)(15 + intensity * 35);
        // Unlike the loading vignette, this one shades all four edges. Corner pixels get two
        // fills, so they end up darker.
        for (int i = 0; i < vd; i++) {
            int a = (int)((0x33 + intensity * 0x55) * (1.0 - (double)i / vd));
            g.fill(0, i, sw, i + 1, (a << 24) | 0x220000);
            g.fill(0, sh - i - 1, sw, sh - i, (a << 24) | 0x220000);
            g.fill(i, 0, i + 1, sh, (a << 24) | 0x220000);
            g.fill(sw - i - 1, 0, sw - i, sh, (a << 24) | 0x220000);
        }

        // ── Glitch lines ──
        if (elapsed > 60 && t % 13 < 2) {
            // Draws one full-width line, shifted sideways by -3 to 2, in 2 of every 13 ticks after
            // 3 seconds.
            int gy = (int)(pseudoRand(t, 1) % sh);
            int ga = (int)(0x18L + pseudoRand(t, 2) % 0x28);
            int goff = (int)(pseudoRand(t, 3) % 6) - 3;
            g.fill(goff, gy, sw + goff, gy + 1, (ga << 24) | 0xFF0000);
        }

        // ── Pixel noise ──
        if (elapsed > 100 && t % 17 < 3) {
            // From 1 to 6 single pixels, drawn in 3 of every 17 ticks after 5 seconds.
            int count = 1 + (int)(intensity * 5);
            for (int i = 0; i < count; i++) {
                int nx = (int)(pseudoRand(t + i * 7, 4) % sw);
                int ny = (int)(pseudoRand(t + i * 11, 5) % sh);
                int na = (int)(0x11L + pseudoRand(t + i, 6) % 0x22);
                g.fill(nx, ny, nx + 1, ny + 1, (na << 24) | 0xFF1111);
            }
        }

        // ── Whisper ──
        if (elapsed > 40) {
            // The whisper changes every 90 ticks (4.5 s).
            String w = OPTION_WHISPERS[(int)((t / 90) % OPTION_WHISPERS.length)];
            // The sine amplitude grows from 0x28 to 0x50 with intensity, so the peak alpha goes
            // from 0x40 to 0x68.
            int wa = (int)(0x18 + Math.abs(Math.sin(t * 0.025)) * (0x28 + intensity * 0x28));
            g.drawString(mc.font,
                    Component.literal(w),
                    16, sh - 24,
                    (wa << 24) | 0xFF1111,
                    false);
        }

        // ── Error line ──
        if (t % 180 < 5) {
            // Shown in 5 of every 180 ticks, one line above the whisper. The tick value wraps at
            // 9999.
            String err = "error.null : options_irrelevant | tick=" + (t % 9999);
            int ea = 0x14 + (int)(pseudoRand(t, 7) % 0x1A);
            g.drawString(mc.font,
                    Component.literal(err),
                    16, sh - 38,
                    (ea << 24) | 0x661111,
                    false);
        }
    }

    /**
     * Same generator as the other overlays. It returns the same value for the same tick and salt,
     * so a frame's artifacts hold steady within one 50 ms tick.
     */
    private static long pseudoRand(long seed, int salt) {
        long x = seed * 6364136223846793005L + salt * 1442695040888963407L;
        return Math.abs(x >> 17);
    }
}
