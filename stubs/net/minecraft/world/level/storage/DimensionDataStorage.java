// Stand-in for Minecraft's net.minecraft.world.level.storage.DimensionDataStorage, not the real class:
// each saved data is a plain text file in the level's data folder.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Path dataFolder;

    public DimensionDataStorage(Path dataFolder) {
        this.dataFolder = dataFolder;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        return (T) cache.computeIfAbsent(name, key -> {
            Path file = dataFolder.resolve(key + ".txt");
            try {
                // Registries are passed as null here, where Minecraft passes the level's lookup.
                return Files.exists(file)
                        ? factory.deserializer().apply(CompoundTag.parse(Files.readString(file)), null)
                        : factory.constructor().get();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    public void save() throws IOException {
        for (Map.Entry<String, SavedData> entry : cache.entrySet()) {
            if (!entry.getValue().isDirty()) continue;
            Files.createDirectories(dataFolder);
            Files.writeString(dataFolder.resolve(entry.getKey() + ".txt"), entry.getValue().save(new CompoundTag(), null).toString());
            entry.getValue().setDirty(false);
        }
    }
}
