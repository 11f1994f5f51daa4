/*
 * Draws a growing corruption layer over the world-loading and level-receiving screens, after
 * vanilla has rendered them. The opening handler stamps loadStartedAt. Each render pass derives a
 * wall-clock tick t and the ticks elapsed since that stamp. Elapsed ticks become a 0-to-1 progress
 * value that darkens the screen, adds more glitch strips, picks more corrupted loading text and
 * deepens the vignette. Placement comes from pseudoRand seeded by t, so every frame within one 50
 * ms tick draws the same artifacts.
 */
package com.tortelix.nullified.overlay;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.LevelLoadingScreen;
import net.minecraft.client.gui.screens.ReceivingLevelScreen;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ScreenEvent;

@EventBusSubscriber(modid = "nullified", bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public class NullLoadingOverlay {

    @SubscribeEvent
    public static void onLoadingOpen(ScreenEvent.Opening event) {
        if (!(event.getScreen() instanceof LevelLoadingScreen) &&
                !(event.getScreen() instanceof ReceivingLevelScreen)) return;
        // Reset on every opening of either loading screen, so each load restarts the corruption
        // from zero.
        loadStartedAt = System.currentTimeMillis();
    }

    /**
     * Holds -1 until a loading screen has opened or rendered.
     */
    private static long loadStartedAt = -1;

    private static final String[] LOADING_CORRUPTIONS = {
            "Loading world...",
            "Loading w■rld...",
            "L■■ding w■rld...",
            "null.world : loading",
            "null.entity : initializing",
            "error.presence : establishing",
            "Loading...",
            "null.observer : placed",
            "entity=null | state=idle | target=pending",
            "world loaded. null loaded.",
            "L■■■■■■ ■■■■■...",
    };

    private static final String[] LOADING_SUBTEXTS = {
            "It entered when you did.",
            "null.spawn : scheduled",
            "Preparing your world. And something else.",
            "error.log : entry created",
            "It knows you're coming.",
            "null.patience : infinite",
            "Don't rush. It isn't.",
            "Generating terrain. Placing observer.",
    };

    @SubscribeEvent
    public static void onLoadingPost(ScreenEvent.Render.Post event) {
        if (!(event.getScreen() instanceof LevelLoadingScreen) &&
                !(event.getScreen() instanceof ReceivingLevelScreen)) return;

        // Covers a loading screen that renders without an Opening event having set the stamp.
        if (loadStartedAt < 0) loadStartedAt = System.currentTimeMillis();

        Minecraft mc = Minecraft.getInstance();
        GuiGraphics g = event.getGuiGraphics();
        int sw = mc.getWindow().getGuiScaledWidth();
        int sh = mc.getWindow().getGuiScaledHeight();

        long t = System.currentTimeMillis() / 50;
        long elapsed = (System.currentTimeMillis() - loadStartedAt) / 50; // ~= ticks

        // Increasing corruption over time
        double progress = Math.min(1.0, elapsed / 300.0); // full corruption after ~15s

        // ── Dark overlay — intensifies over time ──
        int baseAlpha = 0x33 + (int)(progress * 0x44);
        // Only the alpha byte is set, so the fill is translucent black. The alpha runs from 0x33
        // at the start to 0x77 at full progress.
        g.fill(0, 0, sw, sh, baseAlpha << 24);

        // ── Scanlines ──
        for (int y = 0; y < sh; y += 3)
            g.fill(0, y, sw, y + 1, 0x11000000);

        // ── Glitch scan artifacts — random horizontal strips ──
        if (elapsed > 20 && t % 9 < 2) {
            // Between 1 and 5 strips, shown only in 2 of every 9 ticks after the first second. For
            // example, progress 0.5 gives 1 + 2 = 3 strips.
            int numGlitch = 1 + (int)(progress * 4);
            for (int i = 0; i < numGlitch; i++) {
                // Each field takes its own salt and a seed offset by i, so strips drawn in the
                // same tick land at different places.
                int gy = (int)(pseudoRand(t + i * 13, 1) % sh);
                int gw = 20 + (int)(pseudoRand(t + i, 2) % (sw / 3));
                int gx = (int)(pseudoRand(t + i * 7, 3) % (sw - gw));
                int gh = 1 + (int)(pseudoRand(t + i, 4) % 2);
                // Strip alpha runs from 0x18 to 0x3F.
                int ga = (int)(0x18L + pseudoRand(t + i, 5) % 0x28);
                // Horizontal offset — simulate desync
                int off = (int)(pseudoRand(t + i * 3, 6) % 16) - 8;
                // The colour is red, with the random alpha in the top byte.
                g.fill(gx + off, gy, gx + gw + off, gy + gh,
                        (ga << 24) | 0xFF0000);
            }
        }

        // ── Random pixel blips ──
        if (t % 61 < 3) {
            // A single blip appears in 3 of every 61 ticks, 2 to 9 pixels wide and 1 to 4 tall.
            int bx = (int)(pseudoRand(t, 7) % sw);
            int by = (int)(pseudoRand(t, 8) % sh);
            int bw = 2 + (int)(pseudoRand(t, 9) % 8);
            int bh = 1 + (int)(pseudoRand(t, 10) % 4);
            int ba = (int)(0x22L + pseudoRand(t, 11) % 0x33);
            g.fill(bx, by, bx + bw, by + bh, (ba << 24) | 0xFF2222);
        }

        // ── Main loading text — corrupt over time ──
        int corruptIndex = Math.min(
                (int)(progress * (LOADING_CORRUPTIONS.length - 1)),
                LOADING_CORRUPTIONS.length - 1
        );
        // Flicker back to the earlier stage most of the time
        if (t % 20 < 14) corruptIndex = Math.max(0, corruptIndex - 1);

        // The index rises with progress. At progress 0.5 it is (int)(0.5 × 10) = 5, and in 14 of
        // every 20 ticks the flicker above drops it to 4.
        String mainText = LOADING_CORRUPTIONS[corruptIndex];
        // Pulses between 0xBB and 0xFF. The min below keeps the sum within one byte.
        int textAlpha = 0xBB + (int)(Math.abs(Math.sin(t * 0.04)) * 0x44);
        g.drawString(mc.font,
                Component.literal(mainText),
                sw / 2 - mc.font.width(mainText) / 2,
                sh / 2 + 16,
                (Math.min(textAlpha, 0xFF) << 24) | 0xFF1A1A,
                false);

        // ── Subtext ──
        if (elapsed > 40) {
            // Rotates to the next line every 60 ticks, so all 8 lines cycle in 24 seconds.
            String sub = LOADING_SUBTEXTS[(int)((t / 60) % LOADING_SUBTEXTS.length)];
            int subAlpha = (int)(0x22 + Math.abs(Math.sin(t * 0.025)) * 0x44);
            g.drawString(mc.font,
                    Component.literal(sub),
                    sw / 2 - mc.font.width(sub) / 2,
                    sh / 2 + 30,
                    (subAlpha << 24) | 0xAA1111,
                    false);
        }

        // ── Corrupted coordinates — appear randomly ──
        if (t % 100 < 6) {
            // The distance shown ranges from 80 to 159.
            String coords = "null.spawn : x=? z=? | distance=" +
                    (80 + (int)(pseudoRand(t, 12) % 80));
            int ca = 0x18 + (int)(pseudoRand(t, 13) % 0x22);
            g.drawString(mc.font,
                    Component.literal(coords),
                    16, sh - 24,
                    (ca << 24) | 0x661111,
                    false);
        }

        // ── Subtle progress ghost bar ──
        int barW = sw / 2;
        // Half the screen wide and centred, just above the main text.
        int barX = (sw - barW) / 2;
        int barY = sh / 2 + 8;
        int barH = 3;
        // Ghost bar — position jumps unpredictably
        int ghostOff = (int)(pseudoRand(t, 14) % 4) - 2;
        // The offset of -2 to 1 shifts the bar on both axes at once.
        int ghostA = 0x22 + (int)(pseudoRand(t, 15) % 0x22);
        g.fill(barX + ghostOff, barY + ghostOff,
                barX + barW + ghostOff, barY + barH + ghostOff,
                (ghostA << 24) | 0xFF0000);

        // ── Corruption vignette — gets worse over time ──
        int vd = (int)(30 + progress * 40);
        // The band grows from 30 to 70 rows at both the top and bottom edges. Alpha falls linearly
        // from the edge inward: at progress 0, row 15 of 30 gets 0x55 × 0.5 = 42.
        for (int i = 0; i < vd; i++) {
            int va = (int)((0x55 + progress * 0x55) * (1.0 - (double)i / vd));
            g.fill(0, i, sw, i + 1, (va << 24) | 0x110000);
            g.fill(0, sh - i - 1, sw, sh - i, (va << 24) | 0x110000);
        }
    }

    /**
     * Mixes seed and salt with a multiply-add, keeps the high bits by shifting right 17, and takes
     * the absolute value. After the shift the value cannot be Long.MIN_VALUE, so the result is
     * never negative, and callers can use it with % directly.
     */
    private static long pseudoRand(long seed, int salt) {
        long x = seed * 6364136223846793005L + salt * 1442695040888963407L;
        return Math.abs(x >> 17);
    }
}
