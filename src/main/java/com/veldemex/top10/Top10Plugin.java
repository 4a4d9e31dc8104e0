/*
 * Bukkit plugin entry point that reads each entry under the config's categories section into a
 * StatCategory, sets up the Vault and PlayerPoints hooks and builds the LeaderboardService, then
 * serves the /top10 command. onEnable calls loadAll before it creates the GUI, then starts a
 * repeating task that calls gui.refresh for every online player. The GUI reads categories(),
 * category(id) and leaderboards() back from this class. A reload replaces the category map
 * contents, the hooks and the service in place, so later GUI calls see the new objects.
 */
package com.veldemex.top10;

import com.veldemex.top10.config.CategoryType;
import com.veldemex.top10.config.StatCategory;
import com.veldemex.top10.config.ValueFormat;
import com.veldemex.top10.gui.Top10Gui;
import com.veldemex.top10.hooks.PlayerPointsHook;
import com.veldemex.top10.hooks.VaultHook;
import com.veldemex.top10.leaderboard.LeaderboardService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Statistic;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public final class Top10Plugin extends JavaPlugin implements TabExecutor {
    private final Map<String, StatCategory> categories = new HashMap<>();
    private VaultHook vault;
    private PlayerPointsHook points;
    private LeaderboardService leaderboards;
    private Top10Gui gui;

    @Override public void onEnable() {
        saveDefaultConfig(); loadAll();
        getCommand("top10").setExecutor(this); getCommand("top10").setTabCompleter(this);
        gui = new Top10Gui(this); Bukkit.getPluginManager().registerEvents(gui, this);
        // Converts seconds to ticks at 20 per second, with a floor of 20 ticks: 30 gives 600
        // ticks, while 0 or a negative value gives 20 ticks.
        long ticks = Math.max(20L, getConfig().getLong("settings.refresh-seconds", 30L)*20L);
        // The task runs on the main thread, first after one interval and then once per interval.
        Bukkit.getScheduler().runTaskTimer(this, () -> Bukkit.getOnlinePlayers().forEach(gui::refresh), ticks, ticks);
        getLogger().info("Top10Plugin activado. Categorias: " + categories.size());
    }

    public void loadAll() {
        // The file is re-read before the categories are cleared, so categories removed from the
        // file disappear, and both hooks are rebuilt on every load.
        reloadConfig(); categories.clear(); vault = new VaultHook(); points = new PlayerPointsHook();
        if (vault.setup()) getLogger().info("Vault detectado: ranking de dinero activo."); else getLogger().warning("Vault/economia no detectado: el ranking de dinero mostrara 0.");
        if (points.setup()) getLogger().info("PlayerPoints detectado: ranking de shards activo."); else getLogger().warning("PlayerPoints no detectado: el ranking de shards mostrara 0.");
        // Only the direct child keys of categories are read; each key becomes the category id.
        if (getConfig().isConfigurationSection("categories")) for (String id : getConfig().getConfigurationSection("categories").getKeys(false)) {
            String p = "categories."+id;
            // Any exception, such as a missing type (null before toUpperCase) or an unknown enum
            // name, skips only this category with a warning, and the rest still load.
            try {
                String display = color(getConfig().getString(p+".display-name", id)); String desc = getConfig().getString(p+".description", "");
                // The icon falls back to PAPER; the default slot of -1 keeps the category out of
                // the main menu, which places only slots from 0 to size-1.
                Material icon = material(getConfig().getString(p+".icon"), Material.PAPER); int slot = getConfig().getInt(p+".slot", -1);
                // Type has no default, so omitting it throws and drops the category.
                CategoryType type = CategoryType.valueOf(getConfig().getString(p+".type").toUpperCase());
                ValueFormat format = ValueFormat.valueOf(getConfig().getString(p+".value-format", "NUMBER").toUpperCase());
                String suffix = getConfig().getString(p+".suffix", "");
                // Unknown statistic names are warned about and dropped one by one instead of
                // rejecting the whole category.
                List<Statistic> stats = new ArrayList<>(); for (String s : getConfig().getStringList(p+".statistics")) {
                    try { stats.add(Statistic.valueOf(s.toUpperCase())); } catch (IllegalArgumentException ex) { getLogger().warning("Statistic desconocida en "+id+": "+s); }
                }
                // Optional single statistic; it stays null when unset or unrecognized.
                Statistic block = null; if (getConfig().isSet(p+".statistic")) try { block = Statistic.valueOf(getConfig().getString(p+".statistic").toUpperCase()); } catch (IllegalArgumentException ex) { getLogger().warning("Statistic de bloque desconocida en "+id); }
                List<Material> mats = parseMaterials(getConfig().getStringList(p+".materials"));
                categories.put(id, new StatCategory(id, display, desc, suffix, icon, slot, type, format, stats, block, mats));
            } catch (Exception ex) { getLogger().warning("No se pudo cargar categories."+id+": "+ex.getMessage()); }
        }
        // Built only after the map is filled, and given the hooks just created.
        leaderboards = new LeaderboardService(this, vault, points);
    }

    private List<Material> parseMaterials(List<String> raw) {
        // An empty list or any ALL_BLOCKS entry expands to every block material; Stream.toList
        // makes the result unmodifiable.
        if (raw.isEmpty() || raw.stream().anyMatch(s -> s.equalsIgnoreCase("ALL_BLOCKS"))) return Arrays.stream(Material.values()).filter(Material::isBlock).toList();
        // Unmatched names are dropped silently, so a list of only bad names yields an empty list,
        // not all blocks.
        List<Material> out = new ArrayList<>(); for (String s : raw) { Material m = material(s, null); if (m != null) out.add(m); } return out;
    }

    @Override public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Reload is checked before the player check, so the console can reload; it needs
        // top10.admin.
        if (args.length>0 && args[0].equalsIgnoreCase("reload")) { if (!sender.hasPermission("top10.admin")) { sender.sendMessage(color("&cNo tienes permiso.")); return true; } loadAll(); sender.sendMessage(color("&aTop10Plugin recargado correctamente.")); return true; }
        // Any other argument, or none, opens the main menu for players with top10.use.
        if (sender instanceof Player p) { if (!p.hasPermission("top10.use")) { p.sendMessage(color("&cNo tienes permiso.")); return true; } gui.openMain(p); return true; }
        sender.sendMessage("Solo jugadores pueden usar /top10."); return true;
    }
    /**
     * Suggests reload only for the first argument and only to holders of top10.admin.
     */
    @Override public List<String> onTabComplete(CommandSender s, Command c, String l, String[] a) { if (a.length==1 && s.hasPermission("top10.admin")) return List.of("reload"); return Collections.emptyList(); }

    /**
     * Returns a new list ordered by slot ascending; categories sharing a slot keep the HashMap's
     * iteration order.
     */
    public List<StatCategory> categories() { return categories.values().stream().sorted((a,b)->Integer.compare(a.slot(),b.slot())).toList(); }
    public StatCategory category(String id) { return categories.get(id); }
    public LeaderboardService leaderboards() { return leaderboards; }
    private String color(String s) { return ChatColor.translateAlternateColorCodes('&', s == null ? "" : s); }
    /**
     * A null name is matched as an empty string, and anything unmatched returns the fallback,
     * which may be null.
     */
    private Material material(String s, Material fallback) { Material m = Material.matchMaterial(s == null ? "" : s); return m == null ? fallback : m; }
}
