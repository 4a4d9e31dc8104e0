/*
 * Pairs a player with the score that ranked them.
 */
package com.veldemex.top10.leaderboard;

import org.bukkit.OfflinePlayer;

public record RankEntry(OfflinePlayer player, double value) {}
