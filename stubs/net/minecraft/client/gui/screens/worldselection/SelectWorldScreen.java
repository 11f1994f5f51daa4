// Stand-in for Minecraft's net.minecraft.client.gui.screens.worldselection.SelectWorldScreen, not the real class.
package net.minecraft.client.gui.screens.worldselection;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class SelectWorldScreen extends Screen {
    public SelectWorldScreen() {
        super(Component.literal("Select World"));
    }
}
