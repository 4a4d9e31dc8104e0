// Stand-in for the Bukkit API.
package org.bukkit;

import java.util.Locale;

/**
 * Only these eleven materials exist, so matchMaterial gives null for any other name.
 */
public enum Material {
    STONE(true), DIRT(true), GRAY_STAINED_GLASS_PANE(true), PLAYER_HEAD(true),
    PAPER(false), ARROW(false), GOLD_INGOT(false), AMETHYST_SHARD(false), CLOCK(false), LEATHER_BOOTS(false), DIAMOND_PICKAXE(false);
    private final boolean block;
    Material(boolean block) { this.block = block; }
    public boolean isBlock() { return block; }
    public static Material matchMaterial(String name) { try { return valueOf(name.trim().toUpperCase(Locale.ROOT).replace(' ', '_')); } catch (IllegalArgumentException e) { return null; } }
}
