/*
 * Darkens and corrupts the pause screen more the longer it stays open. Intensity reaches 1 after
 * 400 wall-clock ticks (20 s). The opening handler stamps the open time and counts every pause.
 * Each render pass uses those two values to scale the overlay and vignette, to unlock glitch,
 * noise and text layers at set durations, and to show a pause-count line once the player has
 * paused more than five times. The three text lines sit at sh-24, sh-38 and sh-52, so they never
 * overlap.
 */
package com.tortelix.nullified.overlay;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ScreenEvent;

@EventBusSubscriber(modid = "nullified", bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public class NullPauseOverlay {

    /**
     * Stays -1 until the first pause. Rendering is skipped until then, rather than stamping the
     * time as the other overlays do.
     */
    private static long pauseOpenedAt = -1;
    /**
     * Counts every opening of the pause screen during the session. Nothing in the code shown
     * resets it.
     */
    private static int pauseCount = 0;

    private static final String[] CORRUPTED_LABELS = {
            "Back to Game",
            "Back to G■me",
            "B■ck t■ G■me",
            "■■■k t■ ■■me",
            "■■■■ ■■ ■■■■",
    };

    // Pause whispers — null watches you pause
    private static final String[] PAUSE_WHISPERS = {
            "You paused. It didn't.",
            "It's still moving.",
            "Pausing doesn't help.",
            "It knows you stopped.",
            "error.pause=irrelevant.",
            "It watched you press Escape.",
            "You can't pause this.",
            "null.state : unchanged",
            "It waited while you were away.",
            "The game paused. It didn't.",
    };

    @SubscribeEvent
    public static void onPauseOpen(ScreenEvent.Opening event) {
        if (!(event.getScreen() instanceof PauseScreen)) return;
        pauseOpenedAt = System.currentTimeMillis();
        pauseCount++;
    }

    @SubscribeEvent
    public static void onPausePost(ScreenEvent.Render.Post event) {
        if (!(event.getScreen() instanceof PauseScreen)) return;
        if (pauseOpenedAt < 0) return;

        Minecraft mc = Minecraft.getInstance();
        GuiGraphics g = event.getGuiGraphics();
        int sw = mc.getWindow().getGuiScaledWidth();
        int sh = mc.getWindow().getGuiScaledHeight();

        long t = System.currentTimeMillis() / 50;
        // Measured in wall-clock time, so it keeps advancing while the game itself is paused.
        long openDuration = (System.currentTimeMillis() - pauseOpenedAt) / 50; // ticks
        double intensity = Math.min(1.0, openDuration / 400.0); // grows darker over time

        // ── Dark overlay that intensifies the longer you sit on pause ──
        int darkAlpha = (int)(0x22 + intensity * 0x66);
        // Translucent black, whose alpha grows from 0x22 to 0x88.
        g.fill(0, 0, sw, sh, darkAlpha << 24);

        // ── Vignette ──
        int vignetteDepth = (int)(20 + intensity * 50);
        // From 20 to 70 pixels deep on each edge, with edge alpha from 0x44 to 0xAA fading
        // linearly inward.
        for (int i = 0; i < vignetteDepth; i++) {
            int a = (int)((0x44 + intensity * 0x66) * (1.0 - (double) i / vignetteDepth));
            g.fill(0, i, sw, i + 1, (a << 24) | 0x330000);
            g.fill(0, sh - i - 1, sw, sh - i, (a << 24) | 0x330000);
            g.fill(i, 0, i + 1, sh, (a << 24) | 0x330000);
            g.fill(sw - i - 1, 0, sw - i, sh, (a << 24) | 0x330000);
        }

        // ── Corrupted scanline ──
        if (openDuration > 80 && t % 11 < 3) {
            // After 4 seconds, in 3 of every 11 ticks, a strip 1 to 3 pixels tall is drawn. Its
            // alpha follows intensity rather than chance, and it is shifted sideways by -4 to 3.
            int gy = (int)(pseudoRand(t, 1) % sh);
            int gh = 1 + (int)(pseudoRand(t, 2) % 3);
            int ga = (int)(0x22 + intensity * 0x44);
            int go = (int)(pseudoRand(t, 3) % 8) - 4;
            g.fill(go, gy, sw + go, gy + gh, (ga << 24) | 0xFF0000);
        }

        // ── Pixel noise ──
        if (openDuration > 120) {
            // Scales with intensity: at 120 ticks, intensity is 0.3, which gives 6 pixels, and the
            // count peaks at 20.
            int noiseCount = (int)(intensity * 20);
            for (int i = 0; i < noiseCount; i++) {
                int nx = (int)(pseudoRand(t + i * 7, 4) % sw);
                int ny = (int)(pseudoRand(t + i * 11, 5) % sh);
                int na = (int)(0x11L + pseudoRand(t + i, 6) % 0x22);
                g.fill(nx, ny, nx + 1, ny + 1, (na << 24) | 0xFF2222);
            }
        }

        // ── Pause-specific whisper ──
        if (openDuration > 60) {
            // The whisper shows after 3 seconds and changes every 80 ticks (4 s).
            String whisper = PAUSE_WHISPERS[(int)((t / 80) % PAUSE_WHISPERS.length)];
            int wa = (int)(0x22 + Math.abs(Math.sin(t * 0.03)) * (0x44 + intensity * 0x44));
            g.drawString(mc.font,
                    Component.literal(whisper),
                    16, sh - 24,
                    (wa << 24) | 0xFF1A1A,
                    false);
        }

        // ── Pause count message — appears after multiple pauses ──
        if (pauseCount > 5 && t % 200 < 8) {
            // Appears only from the sixth pause on, in 8 of every 200 ticks.
            String countMsg = "null.log : pause #" + pauseCount + " noted.";
            int ca = 0x18 + (int)(Math.abs(Math.sin(t * 0.05)) * 0x28);
            g.drawString(mc.font,
                    Component.literal(countMsg),
                    16, sh - 38,
                    (ca << 24) | 0x882222,
                    false);
        }

        // ── Long pause — error line appears ──
        if (openDuration > 200 && t % 120 < 5) {
            String err = "error.null : observer_present | pause_ignored";
            // Shown after 10 seconds on pause, in 5 of every 120 ticks, with alpha from 0x18 to
            // 0x3F.
            int ea = 0x18 + (int)(pseudoRand(t, 7) % 0x28);
            g.drawString(mc.font,
                    Component.literal(err),
                    16, sh - 52,
                    (ea << 24) | 0x661111,
                    false);
        }
    }

    /**
     * Seeded by the wall-clock tick, so artifacts stay put for the 50 ms of each tick and then
     * jump.
     */
    private static long pseudoRand(long seed, int salt) {
        long x = seed * 6364136223846793005L + salt * 1442695040888963407L;
        return Math.abs(x >> 17);
    }
}
