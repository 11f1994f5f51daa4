// Stand-in for Minecraft's net.minecraft.world.level.block.Blocks, not the real class: the blocks
// the mod and its input use.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Blocks {
    public static final Block AIR = passable("air");
    public static final Block STONE = solid("stone");
    public static final Block GRASS_BLOCK = solid("grass_block");
    public static final Block DIRT = solid("dirt");
    public static final Block COBBLESTONE = solid("cobblestone");
    public static final Block BEDROCK = solid("bedrock");
    public static final Block OAK_PLANKS = solid("oak_planks");
    public static final Block SPRUCE_PLANKS = solid("spruce_planks");
    public static final Block BIRCH_PLANKS = solid("birch_planks");
    public static final Block JUNGLE_PLANKS = solid("jungle_planks");
    public static final Block ACACIA_PLANKS = solid("acacia_planks");
    public static final Block DARK_OAK_PLANKS = solid("dark_oak_planks");
    public static final Block OAK_LOG = solid("oak_log");
    public static final Block SPRUCE_LOG = solid("spruce_log");
    public static final Block BIRCH_LOG = solid("birch_log");
    public static final Block JUNGLE_LOG = solid("jungle_log");
    public static final Block ACACIA_LOG = solid("acacia_log");
    public static final Block DARK_OAK_LOG = solid("dark_oak_log");
    public static final Block OAK_LEAVES = register("oak_leaves", new LeavesBlock(Block.Properties.of().noOcclusion()));
    public static final Block GLASS = clear("glass");
    public static final Block TINTED_GLASS = clear("tinted_glass");
    public static final Block GLASS_PANE = clear("glass_pane");
    public static final Block OAK_DOOR = clear("oak_door");
    public static final Block SPRUCE_DOOR = clear("spruce_door");
    public static final Block BIRCH_DOOR = clear("birch_door");
    public static final Block JUNGLE_DOOR = clear("jungle_door");
    public static final Block ACACIA_DOOR = clear("acacia_door");
    public static final Block DARK_OAK_DOOR = clear("dark_oak_door");
    public static final Block IRON_DOOR = clear("iron_door");
    public static final Block WHITE_STAINED_GLASS = clear("white_stained_glass");
    public static final Block WHITE_STAINED_GLASS_PANE = clear("white_stained_glass_pane");
    public static final Block ORANGE_STAINED_GLASS = clear("orange_stained_glass");
    public static final Block ORANGE_STAINED_GLASS_PANE = clear("orange_stained_glass_pane");
    public static final Block CYAN_STAINED_GLASS = clear("cyan_stained_glass");
    public static final Block CYAN_STAINED_GLASS_PANE = clear("cyan_stained_glass_pane");
    public static final Block PURPLE_STAINED_GLASS = clear("purple_stained_glass");
    public static final Block PURPLE_STAINED_GLASS_PANE = clear("purple_stained_glass_pane");
    public static final Block BLUE_STAINED_GLASS = clear("blue_stained_glass");
    public static final Block BLUE_STAINED_GLASS_PANE = clear("blue_stained_glass_pane");
    public static final Block GREEN_STAINED_GLASS = clear("green_stained_glass");
    public static final Block GREEN_STAINED_GLASS_PANE = clear("green_stained_glass_pane");
    public static final Block BROWN_STAINED_GLASS = clear("brown_stained_glass");
    public static final Block BROWN_STAINED_GLASS_PANE = clear("brown_stained_glass_pane");
    public static final Block BLACK_STAINED_GLASS = clear("black_stained_glass");
    public static final Block BLACK_STAINED_GLASS_PANE = clear("black_stained_glass_pane");
    public static final Block WHITE_WOOL = solid("white_wool");
    public static final Block ORANGE_WOOL = solid("orange_wool");
    public static final Block MAGENTA_WOOL = solid("magenta_wool");
    public static final Block LIGHT_BLUE_WOOL = solid("light_blue_wool");
    public static final Block YELLOW_WOOL = solid("yellow_wool");
    public static final Block LIME_WOOL = solid("lime_wool");
    public static final Block PINK_WOOL = solid("pink_wool");
    public static final Block GRAY_WOOL = solid("gray_wool");
    public static final Block LIGHT_GRAY_WOOL = solid("light_gray_wool");
    public static final Block CYAN_WOOL = solid("cyan_wool");
    public static final Block PURPLE_WOOL = solid("purple_wool");
    public static final Block BLUE_WOOL = solid("blue_wool");
    public static final Block BROWN_WOOL = solid("brown_wool");
    public static final Block GREEN_WOOL = solid("green_wool");
    public static final Block RED_WOOL = solid("red_wool");
    public static final Block BLACK_WOOL = solid("black_wool");
    public static final Block NETHERRACK = solid("netherrack");
    public static final Block SOUL_SAND = solid("soul_sand");
    public static final Block SOUL_SOIL = solid("soul_soil");
    public static final Block OBSIDIAN = solid("obsidian");
    public static final Block BLACKSTONE = solid("blackstone");
    public static final Block BASALT = solid("basalt");
    public static final Block CRYING_OBSIDIAN = solid("crying_obsidian");
    public static final Block COAL_BLOCK = solid("coal_block");
    public static final Block BOOKSHELF = solid("bookshelf");
    public static final Block CRAFTING_TABLE = solid("crafting_table");
    public static final Block FURNACE = solid("furnace");
    public static final Block CHEST = clear("chest");
    public static final Block TORCH = passable("torch");
    public static final Block WALL_TORCH = passable("wall_torch");
    public static final Block OAK_SIGN = passable("oak_sign");
    public static final Block FIRE = passable("fire");

    /**
     * Each block here is a plain Block with only collision and occlusion set, unlike Minecraft,
     * where doors, torches, signs, chests and fire have their own Block subclasses and every block
     * sets hardness, sound and map colour.
     */
    private static Block solid(String name) {
        return register(name, new Block(Block.Properties.of()));
    }

    private static Block clear(String name) {
        return register(name, new Block(Block.Properties.of().noOcclusion()));
    }

    private static Block passable(String name) {
        return register(name, new Block(Block.Properties.of().noCollission()));
    }

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(name), block);
    }
}
