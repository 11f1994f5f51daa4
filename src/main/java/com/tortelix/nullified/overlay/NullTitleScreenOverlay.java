package com.tortelix.nullified.overlay;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ScreenEvent;

@EventBusSubscriber(modid = "nullified", bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public class NullTitleScreenOverlay {

    private static final ResourceLocation NULL_IMAGE =
        ResourceLocation.fromNamespaceAndPath("nullified", "textures/gui/null_title.png");

    private static final int IMG_SRC_W = 1365;
    private static final int IMG_SRC_H = 768;

    private static final long SESSION_SEED = System.currentTimeMillis();

    private static final String[] WHISPERS = {
        "It found you.", "You opened the game.", "It was already here.", "Run.",
        "null", "It has been watching since the beginning.", "You were never alone.",
        "It knows your name.", "Don't look behind you.", "It followed you home.",
        "You can't close your eyes forever.", "It remembers you.", "The door was already open.",
        "It doesn't sleep.", "You felt it too, didn't you.", "It smiled when you loaded the world.",
        "Something is standing behind you right now.", "It has been counting your steps.",
        "You should not have come back.",
        "error.session=active.", "error.presence=confirmed.", "null.entity : tracking",
        "", "", ""  // silence entries
    };

    private static final char[] GLITCH_CHARS = {
        '\u0000', '\u25A0', '\u2588', '\u2592', '\u2593', '\u00D7', '\uFFFD', '\u25CF', '\u2665', '\u00B6'
    };

    @SubscribeEvent
    public static void onTitlePre(ScreenEvent.Render.Pre event) {
        if (!(event.getScreen() instanceof TitleScreen)) return;

        Minecraft mc = Minecraft.getInstance();
        GuiGraphics g = event.getGuiGraphics();
        int sw = mc.getWindow().getGuiScaledWidth();
        int sh = mc.getWindow().getGuiScaledHeight();
        long t = System.currentTimeMillis() / 50;

        g.fill(0, 0, sw, sh, 0xFF000000);

        float scaleX = (float) sw / IMG_SRC_W;
        float scaleY = (float) sh / IMG_SRC_H;
        float scale = Math.max(scaleX, scaleY);

        int drawW = (int)(IMG_SRC_W * scale);
        int drawH = (int)(IMG_SRC_H * scale);
        int drawX = (sw - drawW) / 2;
        int drawY = (sh - drawH) / 2;

        drawY += (int)(Math.sin(t * 0.018) * 2.5);

        // Entity progression: tint oscillates slowly, offset per session
        double progression = 0.5 + 0.5 * Math.sin(t * 0.003 + SESSION_SEED * 0.0001);
        float rTint = (float)(0.75 + progression * 0.25);
        float gTint = (float)(0.75 - progression * 0.20);

        boolean shortFlicker = (t % 97 == 0);
        boolean longFlicker = (t % 311 > 308);
        boolean isFlickering = shortFlicker || longFlicker;

        if (!isFlickering) {
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            RenderSystem.setShaderColor(rTint, gTint * 0.9f, gTint * 0.88f, 1.0f);
            g.blit(NULL_IMAGE, drawX, drawY, 0, 0, drawW, drawH, drawW, drawH);
            RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
            RenderSystem.disableBlend();
        }

        // Horizontal glitch
        if (t % 7 < 2) {
            int glitchY = (int)(pseudoRand(t, 1) % sh);
            int glitchH = 1 + (int)(pseudoRand(t, 2) % 4);
            int glitchOff = (int)(pseudoRand(t, 3) % 12) - 6;
            int glitchA = 68 + (int)(pseudoRand(t, 4) % 68);
            g.fill(glitchOff, glitchY, sw + glitchOff, glitchY + glitchH,
                (glitchA << 24) | 0xFF0000);
        }

        // Scan line sweep
        if (t % 200 < 8) {
            int scanX = (int)((t * 13 + SESSION_SEED) % sw);
            for (int i = 0; i < sh; i += 2) {
                int a = 24 + (int)(pseudoRand(t + i, 5) % 34);
                g.fill(scanX, i, scanX + 1, i + 1, (a << 24) | 0xFFFFFF);
            }
        }

        // Base vignette
        for (int i = 0; i < 70; i++) {
            int a = (int)(0xDD * (1.0 - i / 70.0));
            g.fill(0, i, sw, i + 1, a << 24);
            g.fill(0, sh - i - 1, sw, sh - i, a << 24);
        }
        for (int i = 0; i < 90; i++) {
            int a = (int)(0xBB * (1.0 - i / 90.0));
            g.fill(i, 0, i + 1, sh, a << 24);
            g.fill(sw - i - 1, 0, sw - i, sh, a << 24);
        }

        // Darken the right half behind the menu, with a gradient edge
        int menuX = sw / 2 - 10;
        for (int i = 0; i < 30; i++) {
            int a = (int)(0xAA * (i / 30.0));
            g.fill(menuX + i, 0, menuX + i + 1, sh, a << 24);
        }
        g.fill(menuX + 30, 0, sw, sh, 0xAA000000);

        // Whisper text, can be partially corrupted
        String whisper = WHISPERS[(int)((t / 100) % WHISPERS.length)];
        if (!whisper.isEmpty()) {
            // Corrupt text characters based on progression
            if (progression > 0.6 && t % 13 < 3) {
                whisper = corruptText(whisper, t, progression);
            }
            int wAlpha = (int)(0x44 + Math.abs(Math.sin(t * 0.022)) * 0x88);
            g.drawString(mc.font, Component.literal(whisper), 16, sh - 40,
                (wAlpha << 24) | 0xFF1A1A, false);
        }

        // Error line — appears briefly, then vanishes
        if (t % 150 < 6) {
            String errLine = generateErrorLine(t);
            int errAlpha = 0x22 + (t % 150 < 3 ? 0x44 : 0x22); // brief bright flash
            g.drawString(mc.font, Component.literal(errLine), 16, sh - 56,
                (errAlpha << 24) | 0x882222, false);
        }
    }

    @SubscribeEvent
    public static void onTitlePost(ScreenEvent.Render.Post event) {
        if (!(event.getScreen() instanceof TitleScreen)) return;

        Minecraft mc = Minecraft.getInstance();
        GuiGraphics g = event.getGuiGraphics();
        int sw = mc.getWindow().getGuiScaledWidth();
        int sh = mc.getWindow().getGuiScaledHeight();
        long t = System.currentTimeMillis() / 50;

        // Noise particles
        if (t % 3 == 0) {
            for (int i = 0; i < 40; i++) {
                int nx = (int)(pseudoRand(t + i * 7, 6) % sw);
                int ny = (int)(pseudoRand(t + i * 11, 7) % sh);
                int na = 8 + (int)(pseudoRand(t + i, 8) % 24);
                g.fill(nx, ny, nx + 1, ny + 1, (na << 24) | 0xFFFFFF);
            }
        }

        // Periodic horizontal tears
        if (t % 41 < 4) {
            int titleY = sh / 4;
            for (int i = 0; i < 8; i++) {
                int px = sw / 2 - 80 + (int)(pseudoRand(t + i * 3, 9) % 160);
                int py = titleY + (int)(pseudoRand(t + i * 5, 10) % 30) - 15;
                int pa = 0x33 + (int)(pseudoRand(t + i, 11) % 68);
                g.fill(px, py, px + 2, py + 1, (pa << 24) | 0xFF0000);
            }
        }
    }

    private static String corruptText(String input, long t, double intensity) {
        StringBuilder sb = new StringBuilder(input);
        int corruptions = (int)(intensity * 3);
        for (int i = 0; i < corruptions; i++) {
            int idx = (int)(pseudoRand(t + i * 17, 12) % sb.length());
            char glitch = GLITCH_CHARS[(int)(pseudoRand(t + i, 13) % GLITCH_CHARS.length)];
            sb.setCharAt(idx, glitch);
        }
        return sb.toString();
    }

    private static String generateErrorLine(long t) {
        String[] templates = {
            "error.entity=null | state=active | tick=" + (t % 9999),
            "null.presence : confirmed | distance=unknown",
            "error.log=missing | last_entry=" + (t % 100) + "t ago",
            "warning : observer detected | id=null",
            "session." + (SESSION_SEED % 1000) + " : entity present",
            "error.type=nullified | query=rejected",
        };
        return templates[(int)((t / 6) % templates.length)];
    }

    private static long pseudoRand(long seed, int salt) {
        long x = seed * 6364136223846793005L + salt * 1442695040888963407L;
        return Math.abs(x >> 17);
    }
}
