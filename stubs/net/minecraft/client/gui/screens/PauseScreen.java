// Stand-in for Minecraft's net.minecraft.client.gui.screens.PauseScreen, not the real class.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class PauseScreen extends Screen {
    public PauseScreen() {
        super(Component.literal("Game Menu"));
    }
}
