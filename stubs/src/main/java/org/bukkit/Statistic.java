// Stand-in for the Bukkit API.
package org.bukkit;

/**
 * Holds only seven of Bukkit's statistics.
 */
public enum Statistic {
    PLAY_ONE_MINUTE, WALK_ONE_CM, SPRINT_ONE_CM, JUMP, MINE_BLOCK(Type.BLOCK), USE_ITEM(Type.ITEM), KILL_ENTITY(Type.ENTITY);
    private final Type type;
    Statistic() { this(Type.UNTYPED); }
    Statistic(Type type) { this.type = type; }
    public Type getType() { return type; }
    public enum Type { UNTYPED, ITEM, BLOCK, ENTITY }
}
