/*
 * Registers the mod's items under the "nullified" namespace. One deferred register holds two
 * single-stack, fire-resistant items: a NullFragmentItem and a plain Item.
 */
package com.tortelix.nullified.items;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModItems {

    /**
     * The suppliers run only once this register is attached to a mod event bus and registration
     * fires. Until then the holders below have no item to return.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(BuiltInRegistries.ITEM, "nullified");

    // Null Fragment
    public static final DeferredHolder<Item, NullFragmentItem> NULL_FRAGMENT =
            ITEMS.register("null_fragment", () ->
                    new NullFragmentItem(
                            new Item.Properties().stacksTo(1).fireResistant()
                    )
            );

    // Null Core
    public static final DeferredHolder<Item, Item> NULL_CORE =
            ITEMS.register("null_core", () ->
                    new Item(
                            new Item.Properties().stacksTo(1).fireResistant()
                    )
            );
}
