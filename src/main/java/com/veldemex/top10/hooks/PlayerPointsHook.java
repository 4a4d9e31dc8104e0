/*
 * Reads a player's points from the PlayerPoints plugin's API through reflection, with no
 * compile-time link to it. setup must run and succeed before points returns anything but zero.
 */
package com.veldemex.top10.hooks;

import java.lang.reflect.Method;
import java.util.UUID;

import org.bukkit.Bukkit;

public final class PlayerPointsHook {
    private Object api;
    private Method look;

    public boolean setup() {
        try {
            Class<?> cls = Class.forName("org.black_ixx.playerpoints.PlayerPoints");
            Object plugin = Bukkit.getPluginManager().getPlugin("PlayerPoints");
            // A found class only shows it is on the classpath; the plugin instance itself can
            // still be missing.
            if (plugin == null) return false;
            Method getApi = cls.getMethod("getAPI");
            api = getApi.invoke(plugin);
            look = api.getClass().getMethod("look", UUID.class);
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }

    public boolean available() {
        return api != null && look != null;
    }

    public double points(UUID uuid) {
        if (!available()) return 0;
        try {
            // Any failure, including a null or non-Number result, returns 0, so a broken lookup
            // reads as a player with no points.
            return ((Number) look.invoke(api, uuid)).doubleValue();
        } catch (Throwable ignored) {
            return 0;
        }
    }
}
