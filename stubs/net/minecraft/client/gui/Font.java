// Stand-in for Minecraft's net.minecraft.client.gui.Font, not the real class: every character is a
// 5 by 7 block in a 6 pixel cell.
package net.minecraft.client.gui;

public class Font {
    public int width(String text) {
        return text.length() * 6;
    }
}
