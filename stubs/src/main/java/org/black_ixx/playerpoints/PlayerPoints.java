// Stand-in for the PlayerPoints plug-in (see README): only the members the plug-in calls, and set for the host.
package org.black_ixx.playerpoints;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.plugin.Plugin;

public class PlayerPoints implements Plugin {
    private final API api = new API();
    public String getName() { return "PlayerPoints"; }
    public API getAPI() { return api; }

    public static class API {
        private final Map<UUID, Integer> points = new ConcurrentHashMap<>();
        public int look(UUID player) { return points.getOrDefault(player, 0); }
        public void set(UUID player, int amount) { points.put(player, amount); }
    }
}
