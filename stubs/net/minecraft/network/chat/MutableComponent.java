// Stand-in for Minecraft's net.minecraft.network.chat.MutableComponent, not the real class.
package net.minecraft.network.chat;

public class MutableComponent implements Component {
    private final String text;

    MutableComponent(String text) {
        this.text = text;
    }

    @Override
    public String getString() {
        return text;
    }
}
