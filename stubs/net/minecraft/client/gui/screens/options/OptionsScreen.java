// Stand-in for Minecraft's net.minecraft.client.gui.screens.options.OptionsScreen, not the real class.
package net.minecraft.client.gui.screens.options;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class OptionsScreen extends Screen {
    public OptionsScreen() {
        super(Component.literal("Options"));
    }
}
