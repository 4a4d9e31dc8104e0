/*
 * Listener that builds two chest menus: a main menu with one icon per category at its slot, and a
 * leaderboard view with player heads for the top ten. openCategory maps each player to the
 * category they are viewing. It is set in openLeaderboard, cleared on close or quit, and read by
 * refresh, which the plugin's timer calls to reopen the same leaderboard with fresh values.
 * Inventories are created with no holder, so clicks are recognized by comparing the view's
 * uncolored title with the configured titles.
 */
package com.veldemex.top10.gui;

import com.veldemex.top10.Top10Plugin;
import com.veldemex.top10.config.StatCategory;
import com.veldemex.top10.leaderboard.RankEntry;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public final class Top10Gui implements Listener {
    /**
     * The pattern groups thousands and keeps up to two decimals: 1234567.891 becomes
     * "1,234,567.89" and 5.0 becomes "5". The map is concurrent, though all calls shown run on the
     * main thread.
     */
    private final Top10Plugin plugin; private final Map<UUID,String> openCategory = new ConcurrentHashMap<>(); private final DecimalFormat decimal = new DecimalFormat("#,##0.##");
    public Top10Gui(Top10Plugin plugin){this.plugin=plugin;}

    public void openMain(Player player) {
        int size = plugin.getConfig().getInt("settings.main-size", 27); Inventory inv = Bukkit.createInventory(null,size,color(plugin.getConfig().getString("settings.main-title","&8Top 10")));
        // The filler fills every slot first, so the category icons placed next overwrite it.
        if (plugin.getConfig().getBoolean("menu-filler.enabled",true)) { ItemStack filler=item(mat(plugin.getConfig().getString("menu-filler.material"),Material.GRAY_STAINED_GLASS_PANE),color(plugin.getConfig().getString("menu-filler.name"," ")),List.of()); for(int i=0;i<size;i++) inv.setItem(i,filler); }
        // Categories whose slot falls outside 0 to size-1 are skipped; the description line is
        // added only when it is non-blank.
        for (StatCategory c : plugin.categories()) if (c.slot()>=0&&c.slot()<size){ List<String> lore=new ArrayList<>(); if(c.description()!=null&&!c.description().isBlank()) lore.add(color(c.description())); lore.add(""); lore.add(color("&eHaz clic para ver el Top 10")); inv.setItem(c.slot(),item(c.icon(),c.displayName(),lore)); }
        player.openInventory(inv);
    }

    public void openLeaderboard(Player player, StatCategory c) {
        // Color codes are stripped from the display name before substitution, so the title keeps
        // its own colors.
        int size=plugin.getConfig().getInt("settings.leaderboard-size",45); String title=plugin.getConfig().getString("settings.leaderboard-title","&8Top 10: %category%").replace("%category%",ChatColor.stripColor(c.displayName())); Inventory inv=Bukkit.createInventory(null,size,color(title));
        // Fewer than ten configured slots makes it fall back to the default ten, so slots.get(i)
        // below is valid for every i under 10.
        List<RankEntry> top=plugin.leaderboards().top(c,10); List<Integer> slots=plugin.getConfig().getIntegerList("settings.leaderboard-slots"); if(slots.size()<10) slots=List.of(10,11,12,13,14,15,16,19,20,21);
        // The rank shown is i+1. With fewer than ten entries, the remaining slots stay empty, and
        // a head whose slot is out of range is not placed.
        for(int i=0;i<Math.min(10,top.size());i++){RankEntry e=top.get(i); ItemStack head=new ItemStack(Material.PLAYER_HEAD); SkullMeta meta=(SkullMeta)head.getItemMeta(); if(meta!=null){meta.setOwningPlayer(e.player()); meta.setDisplayName(color("&6&l#"+(i+1)+" &f"+safeName(e.player()))); meta.setLore(List.of("",color("&7Valor: &e"+format(e.value(),c)),"",color("&8Haz clic para volver al menu."))); head.setItemMeta(meta);} if(slots.get(i)>=0&&slots.get(i)<size) inv.setItem(slots.get(i),head);}
        int back=plugin.getConfig().getInt("settings.back-button-slot",40); if(back>=0&&back<size) inv.setItem(back,item(Material.ARROW,color("&c&lVolver"),List.of(color("&7Volver al menu de rankings."))));
        player.openInventory(inv);
        // Opening the inventory closes the previous one, whose close handler clears the entry
        openCategory.put(player.getUniqueId(),c.id());
    }

    /**
     * Does nothing unless a leaderboard is being tracked for the player, or if a reload removed
     * that category.
     */
    public void refresh(Player player){ String id=openCategory.get(player.getUniqueId()); if(id==null) return; StatCategory c=plugin.category(id); if(c!=null) openLeaderboard(player,c); }
    /**
     * The leaderboard prefix is the title with %category% removed, then uncolored and trimmed, so
     * "&8Top 10: %category%" gives "Top 10:". Any click in a matching view is cancelled so items
     * cannot be taken. In the main menu the raw slot is matched against category slots; in a
     * leaderboard only the back-button slot acts.
     */
    @EventHandler public void click(InventoryClickEvent e){ if(!(e.getWhoClicked() instanceof Player p)) return; String title=ChatColor.stripColor(e.getView().getTitle()); String main=ChatColor.stripColor(color(plugin.getConfig().getString("settings.main-title","&8Top 10"))); String lbPrefix=ChatColor.stripColor(color(plugin.getConfig().getString("settings.leaderboard-title","&8Top 10: %category%").replace("%category%",""))).trim(); if(!title.equals(main)&&!title.startsWith(lbPrefix)) return; e.setCancelled(true); if(title.equals(main)){ for(StatCategory c:plugin.categories()) if(c.slot()==e.getRawSlot()){openLeaderboard(p,c);return;} } else if(e.getRawSlot()==plugin.getConfig().getInt("settings.back-button-slot",40)) openMain(p); }
    /**
     * Clears tracking so the timer stops reopening a menu the player closed.
     */
    @EventHandler public void close(InventoryCloseEvent e){ if(e.getPlayer() instanceof Player p) openCategory.remove(p.getUniqueId()); }
    @EventHandler public void quit(PlayerQuitEvent e){ openCategory.remove(e.getPlayer().getUniqueId()); }
    private String safeName(OfflinePlayer p){ return p.getName()==null?"Desconocido":p.getName(); }
    /**
     * MONEY and NUMBER share the decimal pattern; DISTANCE divides by 100 first, so 250000 shows
     * as "2,500". The suffix is appended in every case.
     */
    private String format(double raw,StatCategory c){ return switch(c.format()){ case MONEY,NUMBER -> decimal.format(raw)+c.suffix(); case TIME -> formatTime(raw)+c.suffix(); case DISTANCE -> decimal.format(raw/100.0)+c.suffix(); }; }
    /**
     * The value is read as ticks: 1,800,000 ticks is 90000 s, which gives "1d 1h 0m". Under a day,
     * the day part is left out, as in "2h 5m".
     */
    private String formatTime(double ticks){ long sec=(long)(ticks/20.0); long d=sec/86400, h=(sec%86400)/3600, m=(sec%3600)/60; return d>0?d+"d "+h+"h "+m+"m":h+"h "+m+"m"; }
    /**
     * When meta is null the item is returned without a name or lore.
     */
    private ItemStack item(Material m,String name,List<String> lore){ ItemStack i=new ItemStack(m); ItemMeta meta=i.getItemMeta(); if(meta!=null){meta.setDisplayName(name); meta.setLore(lore); i.setItemMeta(meta);} return i; }
    private Material mat(String s,Material f){Material m=Material.matchMaterial(s==null?"":s);return m==null?f:m;} private String color(String s){return ChatColor.translateAlternateColorCodes('&',s==null?"":s);}
}
