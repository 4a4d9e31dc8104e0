/*
 * Data source a category ranks, picked by its config type.
 */
package com.veldemex.top10.config;

public enum CategoryType { VAULT_ECONOMY, PLAYERPOINTS_ECONOMY, STATISTIC, BLOCK_STATISTIC }
