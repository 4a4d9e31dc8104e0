// Stand-in for the Bukkit API.
package org.bukkit.inventory;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemStack {
    private final Material type;
    private ItemMeta meta;
    public ItemStack(Material type) { this.type = type; }
    public Material getType() { return type; }
    public ItemMeta getItemMeta() { return meta != null ? meta : new Meta(); }
    public boolean setItemMeta(ItemMeta meta) { this.meta = meta; return true; }

    /**
     * Every item's meta is a SkullMeta here, whatever its material; Bukkit gives SkullMeta only
     * for player heads and skulls.
     */
    private static final class Meta implements SkullMeta {
        private String name; private List<String> lore; private OfflinePlayer owner;
        public void setDisplayName(String name) { this.name = name; }
        public String getDisplayName() { return name; }
        public void setLore(List<String> lore) { this.lore = lore; }
        public List<String> getLore() { return lore; }
        public boolean setOwningPlayer(OfflinePlayer owner) { this.owner = owner; return true; }
        public OfflinePlayer getOwningPlayer() { return owner; }
    }
}
