// Stand-in for Minecraft's net.minecraft.network.chat.Component, not the real interface.
package net.minecraft.network.chat;

public interface Component {
    String getString();

    static MutableComponent literal(String text) {
        return new MutableComponent(text);
    }
}
