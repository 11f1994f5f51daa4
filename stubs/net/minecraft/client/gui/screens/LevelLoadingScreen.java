// Stand-in for Minecraft's net.minecraft.client.gui.screens.LevelLoadingScreen, not the real class.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class LevelLoadingScreen extends Screen {
    public LevelLoadingScreen() {
        super(Component.literal("Loading world"));
    }
}
