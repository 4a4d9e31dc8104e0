package com.veldemex.top10.hooks;

import java.lang.reflect.Method;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.plugin.RegisteredServiceProvider;

public final class VaultHook {
    private Object economy;
    private Method getBalance;

    public boolean setup() {
        try {
            // Looked up by name so Vault stays optional; if the plug-in or its economy service is
            // absent, setup returns false.
            if (Bukkit.getPluginManager().getPlugin("Vault") == null) return false;
            Class<?> cls = Class.forName("net.milkbowl.vault.economy.Economy");
            RegisteredServiceProvider<?> provider = Bukkit.getServicesManager().getRegistration(cls);
            if (provider == null || provider.getProvider() == null) return false;
            economy = provider.getProvider();
            getBalance = cls.getMethod("getBalance", OfflinePlayer.class);
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }

    public boolean available() {
        return economy != null && getBalance != null;
    }

    public double balance(OfflinePlayer player) {
        if (!available()) return 0;
        try {
            // Any invocation failure yields 0, the same as an unavailable hook.
            return ((Number) getBalance.invoke(economy, player)).doubleValue();
        } catch (Throwable ignored) {
            return 0;
        }
    }
}
