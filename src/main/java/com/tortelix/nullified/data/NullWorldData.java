/*
 * Persists, per world, a tick counter, a spawned flag and a last-saved game time under one storage
 * key. get returns the stored instance: load builds it from an existing tag, and the no-argument
 * constructor builds it when no tag exists. Each mutator calls setDirty so that save writes all
 * three fields back.
 */
package com.tortelix.nullified.data;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Persisted world data for tracking Null's accumulated playtime and spawn state.
 * Stored in the overworld's DataStorage so it persists across sessions.
 */
public class NullWorldData extends SavedData {

    private static final String KEY = "nullified_data";

    private long accumulatedTicks = 0L;
    private boolean spawned = false;
    /**
     * Starts at -1 to mean "never set", but load reads a missing key as 0, so -1 only survives in
     * a newly created instance.
     */
    private long lastSavedGameTime = -1L;

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
        tag.putLong("accumulatedTicks", accumulatedTicks);
        tag.putBoolean("spawned", spawned);
        tag.putLong("lastSavedGameTime", lastSavedGameTime);
        return tag;
    }

    public static NullWorldData load(CompoundTag tag, HolderLookup.Provider provider) {
        NullWorldData data = new NullWorldData();
        data.accumulatedTicks = tag.getLong("accumulatedTicks");
        data.spawned = tag.getBoolean("spawned");
        data.lastSavedGameTime = tag.getLong("lastSavedGameTime");
        return data;
    }

    /**
     * computeIfAbsent caches the instance, so every caller shares one object, and a change is
     * written only after setDirty.
     */
    public static NullWorldData get(ServerLevel overworld) {
        return overworld.getDataStorage().computeIfAbsent(
            new SavedData.Factory<>(NullWorldData::new, NullWorldData::load),
            KEY
        );
    }

    public long getAccumulatedTicks() { return accumulatedTicks; }
    public boolean isSpawned() { return spawned; }
    public long getLastSavedGameTime() { return lastSavedGameTime; }

    /**
     * Adds the value as given, with no clamping, so a negative delta lowers the total.
     */
    public void addTicks(long ticks) {
        this.accumulatedTicks += ticks;
        setDirty();
    }

    public void markSpawned() {
        this.spawned = true;
        setDirty();
    }

    public void saveGameTime(long gameTime) {
        this.lastSavedGameTime = gameTime;
        setDirty();
    }
}
