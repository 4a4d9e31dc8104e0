/*
 * Builds ranked leaderboards by scoring every offline player the server knows for one stat
 * category. Scores come from summed vanilla statistics or from an economy hook. top calls value
 * for each player and drops non-finite scores. Unless the show-zero-values setting is on, it also
 * drops scores of zero or less, then sorts and truncates.
 */
package com.veldemex.top10.leaderboard;

import com.veldemex.top10.config.StatCategory;
import com.veldemex.top10.hooks.PlayerPointsHook;
import com.veldemex.top10.hooks.VaultHook;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Statistic;
import org.bukkit.plugin.java.JavaPlugin;

public final class LeaderboardService {
    private final JavaPlugin plugin;
    private final VaultHook vault;
    private final PlayerPointsHook points;

    public LeaderboardService(JavaPlugin plugin, VaultHook vault, PlayerPointsHook points) {
        this.plugin = plugin;
        this.vault = vault;
        this.points = points;
    }

    public List<RankEntry> top(StatCategory category, int limit) {
        List<RankEntry> entries = new ArrayList<>();
        boolean showZero = plugin.getConfig().getBoolean("settings.show-zero-values", false);

        for (OfflinePlayer player : plugin.getServer().getOfflinePlayers()) {
            double value = value(player, category);
            if (!Double.isFinite(value)) continue;
            if (!showZero && value <= 0) continue;
            entries.add(new RankEntry(player, value));
        }

        // Highest value comes first. Ties sort by name case-insensitively, and a null name counts
        // as empty, so it sorts ahead of named players.
        entries.sort(Comparator.comparingDouble(RankEntry::value).reversed()
                .thenComparing(e -> e.player().getName() == null ? "" : e.player().getName(), String.CASE_INSENSITIVE_ORDER));
        // With 25 entries and limit 10, the first ten are copied out rather than returned as a
        // subList view. limit must not be negative.
        return entries.size() <= limit ? entries : new ArrayList<>(entries.subList(0, limit));
    }

    public double value(OfflinePlayer p, StatCategory c) {
        return switch (c.type()) {
            // Sums each listed statistic; any statistic that getStatistic rejects adds 0.
            case STATISTIC -> c.statistics().stream().mapToDouble(s -> simpleStatistic(p, s)).sum();
            case BLOCK_STATISTIC -> blockStatistic(p, c.blockStatistic(), c.materials());
            case VAULT_ECONOMY -> vault.balance(p);
            case PLAYERPOINTS_ECONOMY -> points.points(p.getUniqueId());
        };
    }

    private double simpleStatistic(OfflinePlayer p, Statistic statistic) {
        try {
            return p.getStatistic(statistic);
        } catch (IllegalArgumentException ignored) {
            return 0;
        }
    }

    private double blockStatistic(OfflinePlayer p, Statistic stat, List<Material> materials) {
        if (stat == null) return 0;
        double total = 0;
        for (Material m : materials) {
            // Materials that the statistic rejects are skipped, so the total counts only the
            // accepted ones.
            try { total += p.getStatistic(stat, m); } catch (IllegalArgumentException ignored) {}
        }
        return total;
    }
}
