// Stand-in for the Bukkit API.
package org.bukkit.plugin.java;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

/** plugin.yml and the default config.yml come through the jar's class loader; the data folder stands beside the jar. */
public abstract class JavaPlugin implements Plugin {
    private final FileConfiguration description = new FileConfiguration();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Path configFile;
    private FileConfiguration config;

    public JavaPlugin() {
        try (Reader r = new InputStreamReader(getClass().getClassLoader().getResourceAsStream("plugin.yml"), UTF_8)) { description.load(r); configFile = Path.of(getClass().getProtectionDomain().getCodeSource().getLocation().toURI()).resolveSibling(getName()).resolve("config.yml"); }
        catch (Exception e) { throw new IllegalStateException("plugin.yml unreadable", e); }
    }
    public String getName() { return description.getString("name"); }
    public void onEnable() {}
    public Server getServer() { return Bukkit.getServer(); }
    /**
     * A plain logger named after the plug-in, whereas Bukkit's plugin logger also prefixes each
     * message with the plug-in name.
     */
    public Logger getLogger() { return Logger.getLogger(getName()); }
    public PluginCommand getCommand(String name) { return description.isConfigurationSection("commands." + name) ? commands.computeIfAbsent(name, n -> new PluginCommand()) : null; }
    public void saveDefaultConfig() {
        if (Files.exists(configFile)) return;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) { Files.createDirectories(configFile.getParent()); Files.copy(in, configFile); } catch (IOException e) { throw new UncheckedIOException(e); }
    }
    /**
     * Reads only the file on disk; unlike Bukkit, no defaults from the jar's config.yml are
     * attached, so a missing key gives the caller's default.
     */
    public void reloadConfig() { config = new FileConfiguration(); try (Reader r = Files.newBufferedReader(configFile)) { config.load(r); } catch (IOException e) { getLogger().warning("Cannot read " + configFile); } }
    public FileConfiguration getConfig() { if (config == null) reloadConfig(); return config; }
}
