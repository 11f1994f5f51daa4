// Stand-in for Minecraft's net.minecraft.client.gui.screens.ReceivingLevelScreen, not the real class.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class ReceivingLevelScreen extends Screen {
    public ReceivingLevelScreen() {
        super(Component.literal("Loading terrain"));
    }
}
