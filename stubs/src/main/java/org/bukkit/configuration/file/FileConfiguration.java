// Stand-in for the Bukkit API; load is for the host.
package org.bukkit.configuration.file;

import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.Yaml;

/** A YAML tree read with SnakeYAML; paths use '.', and each nested map is a section. */
public class FileConfiguration implements ConfigurationSection {
    private Map<?, ?> root;
    public FileConfiguration() { this(new LinkedHashMap<>()); }
    private FileConfiguration(Map<?, ?> root) { this.root = root; }
    /**
     * A top level that is not a map, such as a bare list, becomes an empty tree here, whereas
     * Bukkit's YamlConfiguration throws InvalidConfigurationException.
     */
    public void load(Reader reader) { root = new Yaml().load(reader) instanceof Map<?, ?> m ? m : new LinkedHashMap<>(); }
    private Object get(String path) { Object o = root; for (String k : path.split("\\.")) o = o instanceof Map<?, ?> m ? m.get(k) : null; return o; }
    private List<?> list(String path) { return get(path) instanceof List<?> l ? l : List.of(); }
    public Set<String> getKeys(boolean deep) { Set<String> keys = new LinkedHashSet<>(); root.forEach((k, v) -> { keys.add(k.toString()); if (deep && v instanceof Map<?, ?> m) new FileConfiguration(m).getKeys(true).forEach(s -> keys.add(k + "." + s)); }); return keys; }
    public String getString(String path) { return getString(path, null); }
    public String getString(String path, String def) { Object o = get(path); return o == null ? def : o.toString(); }
    public int getInt(String path, int def) { return get(path) instanceof Number n ? n.intValue() : def; }
    public long getLong(String path, long def) { return get(path) instanceof Number n ? n.longValue() : def; }
    public boolean getBoolean(String path, boolean def) { return get(path) instanceof Boolean b ? b : def; }
    public List<String> getStringList(String path) { return list(path).stream().filter(Objects::nonNull).map(Object::toString).toList(); }
    /**
     * Drops string entries, whereas Bukkit's getIntegerList also parses numeric strings.
     */
    public List<Integer> getIntegerList(String path) { return list(path).stream().filter(o -> o instanceof Number).map(o -> ((Number) o).intValue()).toList(); }
    public boolean isSet(String path) { return get(path) != null; }
    public boolean isConfigurationSection(String path) { return get(path) instanceof Map; }
    public ConfigurationSection getConfigurationSection(String path) { return get(path) instanceof Map<?, ?> m ? new FileConfiguration(m) : null; }
}
