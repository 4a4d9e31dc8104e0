// Stand-in for the Bukkit API.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
    String getName();
    UUID getUniqueId();
    int getStatistic(Statistic statistic);
    int getStatistic(Statistic statistic, Material material);
}
