// Stand-in for Minecraft's net.minecraft.nbt.CompoundTag, not the real class: numbers by key,
// written and read as plain "key=value" lines.
package net.minecraft.nbt;

import java.util.Map;
import java.util.TreeMap;

public class CompoundTag {
    private final Map<String, Long> values = new TreeMap<>();

    public void putLong(String key, long value) { values.put(key, value); }
    public void putBoolean(String key, boolean value) { values.put(key, value ? 1L : 0L); }
    public long getLong(String key) { return values.getOrDefault(key, 0L); }
    public boolean getBoolean(String key) { return getLong(key) != 0; }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        values.forEach((key, value) -> text.append(key).append('=').append(value).append('\n'));
        return text.toString();
    }

    public static CompoundTag parse(String text) {
        CompoundTag tag = new CompoundTag();
        for (String line : text.split("\n")) {
            int eq = line.indexOf('=');
            // Lines without a key before '=' are skipped here. Minecraft reads tag text with
            // TagParser, which throws on malformed input instead.
            if (eq > 0) tag.putLong(line.substring(0, eq), Long.parseLong(line.substring(eq + 1).trim()));
        }
        return tag;
    }
}
