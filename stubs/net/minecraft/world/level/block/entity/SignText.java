// Stand-in for Minecraft's net.minecraft.world.level.block.entity.SignText, not the real class.
package net.minecraft.world.level.block.entity;

import net.minecraft.network.chat.Component;

public class SignText {
    private final Component[] messages;

    public SignText() {
        this(new Component[] {Component.literal(""), Component.literal(""), Component.literal(""), Component.literal("")});
    }

    private SignText(Component[] messages) {
        this.messages = messages;
    }

    public SignText setMessage(int line, Component text) {
        Component[] changed = messages.clone();
        changed[line] = text;
        return new SignText(changed);
    }

    /**
     * The filtered flag is ignored here; Minecraft returns the filtered line when it is true.
     */
    public Component getMessage(int line, boolean filtered) {
        return messages[line];
    }
}
