/*
 * Immutable record of one configured leaderboard category, built by Top10Plugin.loadAll and read
 * by the GUI. The slot sets both where the icon goes in the main menu and the order of
 * categories(); -1 keeps it out of the menu. The lists are stored as passed in, not copied.
 */
package com.veldemex.top10.config;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.Statistic;

public final class StatCategory {
    private final String id, displayName, description, suffix; private final Material icon; private final int slot; private final CategoryType type;
    /**
     * blockStatistic may be null, and materials may be the unmodifiable all-blocks list from
     * parseMaterials.
     */
    private final ValueFormat format; private final List<Statistic> statistics; private final Statistic blockStatistic; private final List<Material> materials;
    public StatCategory(String id,String displayName,String description,String suffix,Material icon,int slot,CategoryType type,ValueFormat format,List<Statistic> statistics,Statistic blockStatistic,List<Material> materials){this.id=id;this.displayName=displayName;this.description=description;this.suffix=suffix;this.icon=icon;this.slot=slot;this.type=type;this.format=format;this.statistics=statistics;this.blockStatistic=blockStatistic;this.materials=materials;}
    public String id(){return id;} public String displayName(){return displayName;} public String description(){return description;} public String suffix(){return suffix;} public Material icon(){return icon;} public int slot(){return slot;} public CategoryType type(){return type;} public ValueFormat format(){return format;} public List<Statistic> statistics(){return statistics;} public Statistic blockStatistic(){return blockStatistic;} public List<Material> materials(){return materials;}
}
