/*
 * Draws a time-driven overlay on top of the world selection screen after it renders: a darkening
 * tint, a red vignette, scan lines, red glitch slices and marks, and faint flickering text. onOpen
 * records when the screen opened and counts openings, and onPost reads both so the effects
 * strengthen with time on screen and with repeat visits. Time is the wall clock in 50 ms steps,
 * and pseudoRand hashes each step with a salt, so every effect holds steady within one step and
 * jumps to new values at the next. All state is static and shared by every opening.
 */
package com.tortelix.nullified.overlay;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ScreenEvent;

@EventBusSubscriber(modid = "nullified", bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public class NullWorldSelectOverlay {

    /**
     * A value of -1 means no opening has been recorded yet.
     */
    private static long openedAt = -1;
    /**
     * Never reset, so the tint and the visit warning keep growing for as long as the class stays
     * loaded.
     */
    private static int visitCount = 0;

    // Whispers tailored for the world selection screen
    private static final String[] WORLD_WHISPERS = {
        "It's in there.", "It was created when you were.",
        "null.world : already occupied.", "You think you're selecting. It selected you.",
        "error.world=unsafe.", "null.entity : waiting inside.",
        "Don't go back.", "It knows which world you'll pick.",
        "null.spawn : confirmed.", "It remembers the last time you played.",
    };

    private static final String[] WORLD_ERRORS = {
        "null.observer : present",
        "error.safe=false",
        "entity_count : 1 unknown",
        "last_seen : never",
        "null.tracking : active",
    };

    private static final char[] CORRUPT = {'\u25A0', '\u2588', '\u00D7', '\uFFFD', '\u25CF', '\u2592'};

    @SubscribeEvent
    public static void onOpen(ScreenEvent.Opening event) {
        if (!(event.getScreen() instanceof SelectWorldScreen)) return;
        // Reset on every opening so the intensity ramp starts again from zero.
        openedAt = System.currentTimeMillis();
        visitCount++;
    }

    @SubscribeEvent
    public static void onPost(ScreenEvent.Render.Post event) {
        if (!(event.getScreen() instanceof SelectWorldScreen)) return;

        // Falls back to the first rendered frame as the start time if no Opening event was seen.
        if (openedAt < 0) openedAt = System.currentTimeMillis();

        Minecraft mc = Minecraft.getInstance();
        GuiGraphics g = event.getGuiGraphics();
        int sw = mc.getWindow().getGuiScaledWidth();
        int sh = mc.getWindow().getGuiScaledHeight();
        long t = System.currentTimeMillis() / 50;
        // Example: five seconds after opening, elapsed is 100 and intensity is 0.4.
        long elapsed = (System.currentTimeMillis() - openedAt) / 50;

        // Corruption ramps up with time on screen, reaching full after 250 ticks
        double intensity = Math.min(1.0, elapsed / 250.0);

        // === DARK TINT — gets darker with intensity and repeated visits
        int baseAlpha = (int)(0x22 + intensity * 0x55 + visitCount * 5);
        // At full intensity and one visit the alpha is 0x22 + 0x55 + 5 = 0x7C; the 0x99 cap takes
        // over from the seventh visit at full intensity.
        g.fill(0, 0, sw, sh, Math.min(baseAlpha, 0x99) << 24);

        // === RED VIGNETTE — borders close in over time
        int vd = (int)(20 + intensity * 45);
        // Depth grows from 20 to 65 pixels, and each band's alpha fades linearly from the screen
        // edge inward.
        for (int i = 0; i < vd; i++) {
            double ratio = 1.0 - (double)i / vd;
            int va = (int)((0x33 + intensity * 0x55) * ratio);
            g.fill(0, i, sw, i + 1, va << 24 | 0x220000);
            g.fill(0, sh - i - 1, sw, sh - i, va << 24 | 0x220000);
            g.fill(i, 0, i + 1, sh, va << 24 | 0x220000);
            g.fill(sw - i - 1, 0, sw - i, sh, va << 24 | 0x220000);
        }

        // === SCAN LINES
        for (int y = 0; y < sh; y += 4) {
            // Every fourth row gets a nearly transparent black line.
            g.fill(0, y, sw, y + 1, 0x09000000);
        }

        // === GLITCH SLICE
        if (t % 11 < 2) {
            // pseudoRand is never negative, so the modulo keeps the row in 0..sh-1 and the offset
            // below in -5..4.
            int gy = (int)(pseudoRand(t, 1) % sh);
            int goff = (int)(pseudoRand(t, 2) % 10) - 5;
            int ga = (int)(0x18 + pseudoRand(t, 3) % 0x2A);
            g.fill(goff, gy, sw + goff, gy + 1, (ga << 24) | 0xFF0000);
        }

        // === RANDOM SMALL DAMAGE ZONES
        if (t % 71 < 3) {
            int bx = (int)(pseudoRand(t, 4) % sw);
            int by = (int)(pseudoRand(t, 5) % sh);
            int bw = 3 + (int)(pseudoRand(t, 6) % 10);
            int ba = (int)(0x1A + pseudoRand(t, 7) % 0x2A);
            g.fill(bx, by, bx + bw, by + 2, (ba << 24) | 0xFF2222);
        }

        // === SYSTEM ERROR LINES — brighter with intensity
        if (elapsed > 30) {
            // The error message advances every 70 steps, about 3.5 seconds, once 30 steps have
            // passed since opening.
            String worldErr = WORLD_ERRORS[(int)((t / 70) % WORLD_ERRORS.length)];
            // Alpha pulses between 0x1A and 0x4A at zero intensity, with the peak rising to 0x7A
            // at full intensity.
            int wea = (int)(0x1A + Math.abs(Math.sin(t * 0.03)) * (0x30 + intensity * 0x30));
            int listBottom = sh / 2 + 60;
            g.drawString(mc.font, Component.literal(worldErr), sw / 2 - mc.font.width(worldErr) / 2,
                listBottom, (wea << 24) | 0xAA1111, false);
        }

        // === WHISPER TEXT
        String whisper = WORLD_WHISPERS[(int)((t / 85) % WORLD_WHISPERS.length)];
        int wa = (int)(0x1A + Math.abs(Math.sin(t * 0.022)) * (0x33 + intensity * 0x44));
        g.drawString(mc.font, Component.literal(whisper), 16, sh - 55,
            (wa << 24) | 0xFF1111, false);

        // === Blinking system text — like a debug overlay the player isn't supposed to see
        if (t % 140 < 6) {
            String sysErr = "null.spawn : world=" + ((char)(0x22 + (t % 5)))
                + " | tick=" + (t % 9999) + " | state=idle";
            int sea = (int)(0x14 + pseudoRand(t, 8) % 0x1A);
            g.drawString(mc.font, Component.literal(sysErr), 16, sh - 40,
                (sea << 24) | 0x661111, false);
        }

        // === Visit count warning — shown after more than 3 visits
        if (visitCount > 3 && t % 200 < 8) {
            // Shown for 8 of every 200 steps, about 0.4 seconds in every 10, and only after the
            // fourth opening.
            String visitMsg = "null.log : world_select #" + visitCount + " | still_watching";
            int vma = (int)(0x18 + pseudoRand(t, 9) % 0x22);
            g.drawString(mc.font, Component.literal(visitMsg), 16, sh - 25,
                (vma << 24) | 0x882222, false);
        }

        // === Periodic horizontal tears near title
        if (t % 53 < 4) {
            // Tears fall in an 80-pixel band centred horizontally, on rows 9 to 18.
            int titleY = 14;
            for (int i = 0; i < 6; i++) {
                int px = sw / 2 - 40 + (int)(pseudoRand(t + i * 3, 10) % 80);
                int py = titleY + (int)(pseudoRand(t + i, 11) % 10) - 5;
                int pa = 0x22 + (int)(pseudoRand(t + i*7, 12) % 0x33);
                g.fill(px, py, px + 2, py + 1, (pa << 24) | 0xFF0000);
            }
        }
    }

    /**
     * Multiplies with 64-bit wraparound, drops the low 17 bits, and takes the absolute value so
     * callers can use the result with modulo as an index; each salt gives a different value from
     * the same step.
     */
    private static long pseudoRand(long seed, int salt) {
        long x = seed * 6364136223846793005L + salt * 1442695040888963407L;
        return Math.abs(x >> 17);
    }
}
