/*
 * A bare Item subclass whose behaviour comes entirely from its Properties.
 */
package com.tortelix.nullified.items;

import net.minecraft.world.item.Item;

public class NullFragmentItem extends Item {

    public NullFragmentItem(Properties properties) {
        super(properties);
    }
}
