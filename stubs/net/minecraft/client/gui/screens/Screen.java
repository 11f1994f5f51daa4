// Stand-in for Minecraft's net.minecraft.client.gui.screens.Screen, not the real class: it draws
// its title.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;

    protected Screen(Component title) {
        this.title = title;
    }

    /**
     * Draws only the centred title at y 20; the game's Screen draws its background and widgets
     * instead.
     */
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        Minecraft mc = Minecraft.getInstance();
        int x = (mc.getWindow().getGuiScaledWidth() - mc.font.width(title.getString())) / 2;
        graphics.drawString(mc.font, title, x, 20, 0xFFFFFF, true);
    }
}
