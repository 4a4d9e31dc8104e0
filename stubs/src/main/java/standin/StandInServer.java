// Stand-in server (see README): not Minecraft. It loads a plug-in jar as a real server would and takes typed console lines.
package standin;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.*;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.*;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;
import org.black_ixx.playerpoints.PlayerPoints;
import org.bukkit.*;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.*;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public final class StandInServer implements Server, PluginManager, BukkitScheduler, ServicesManager {
    static final String USAGE = "usage: join NAME [PERM...] | stat NAME STATISTIC [MATERIAL] VALUE | NAME|console /CMD [ARGS] | tab NAME /CMD [ARGS] | click NAME SLOT | close NAME | quit NAME | tick N | money|points NAME AMOUNT";
    private final PrintStream out;
    private final Map<String, Human> players = new LinkedHashMap<>();
    private final Map<String, Plugin> plugins = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private final Map<Class<?>, Object> services = new HashMap<>();
    private final Map<UUID, Double> money = new HashMap<>();
    private final CommandSender console = new CommandSender() {
        public void sendMessage(String m) { out.println("to CONSOLE: " + ChatColor.stripColor(m)); }
        public boolean hasPermission(String p) { return true; }
        public String getName() { return "CONSOLE"; }
    };
    private PlayerPoints points;
    private long tick;

    /** Installs the named stand-ins (Vault, PlayerPoints), then loads the jar or class folder given and enables it. */
    public StandInServer(PrintStream out, String jar, List<String> standIns) throws Exception {
        this.out = out; Bukkit.setServer(this);
        Logger root = Logger.getLogger(""); for (Handler h : root.getHandlers()) root.removeHandler(h);
        root.addHandler(new Handler() { public void publish(LogRecord r) { out.println("[" + r.getLevel() + "] [" + r.getLoggerName() + "] " + r.getMessage()); } public void flush() {} public void close() {} });
        if (standIns.contains("Vault")) { plugins.put("Vault", () -> "Vault"); services.put(Economy.class, (Economy) p -> money.getOrDefault(p.getUniqueId(), 0.0)); }
        if (standIns.contains("PlayerPoints")) plugins.put("PlayerPoints", points = new PlayerPoints());
        URLClassLoader loader = new URLClassLoader(new URL[] { new File(jar).toURI().toURL() }, getClass().getClassLoader());
        FileConfiguration yml = new FileConfiguration(); try (Reader r = new InputStreamReader(loader.getResourceAsStream("plugin.yml"), UTF_8)) { yml.load(r); }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(yml.getString("main")).getDeclaredConstructor().newInstance();
        plugins.put(plugin.getName(), plugin);
        for (String c : yml.getConfigurationSection("commands").getKeys(false)) commands.put(c, plugin.getCommand(c));
        out.println("Enabling " + plugin.getName() + " " + yml.getString("version")); plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(System.out, args[0], List.of(args).subList(1, args.length));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, UTF_8)); for (String l; (l = in.readLine()) != null; ) server.line(l);
    }

    /** Runs one console line; a line it cannot read prints the usage. */
    public void line(String line) {
        if (line.isBlank()) return;
        String[] a = line.trim().split("\\s+");
        try {
            switch (a[0]) {
                case "join" -> { Human h = player(a[1]); h.perms = Set.of(Arrays.copyOfRange(a, 2, a.length)); h.online = true; out.println(a[1] + " joined"); }
                case "stat" -> { Statistic s = Statistic.valueOf(a[2]); int v = Integer.parseInt(a[a.length - 1]); player(a[1]).stats.put(a.length > 4 ? s + ":" + Material.valueOf(a[3]) : s.name(), v); }
                case "tab" -> command(a, 1, true);
                case "click" -> { Human h = viewing(a[1]); InventoryClickEvent e = new InventoryClickEvent(h.view, Integer.parseInt(a[2])); fire(e); out.println("click " + a[2] + (e.isCancelled() ? " cancelled" : " not cancelled")); }
                case "close" -> viewing(a[1]).close();
                // Clears the view without firing InventoryCloseEvent, whereas Bukkit closes an
                // open inventory, firing that event, when the player leaves.
                case "quit" -> { Human h = online(a[1]); fire(new PlayerQuitEvent(h)); h.view = null; h.online = false; out.println(a[1] + " left"); }
                case "tick" -> { for (long n = Long.parseLong(a[1]); n > 0; n--) { tick++; for (Task t : tasks) if (tick >= t.next[0]) { t.next[0] += Math.max(1, t.period); guarded(t.run); } } }
                case "money" -> { if (!plugins.containsKey("Vault")) out.println("Vault stand-in not installed"); else money.put(player(a[1]).id, Double.parseDouble(a[2])); }
                case "points" -> { if (points == null) out.println("PlayerPoints stand-in not installed"); else points.getAPI().set(player(a[1]).id, Integer.parseInt(a[2])); }
                default -> command(a, 0, false);
            }
        } catch (RuntimeException e) { out.println("? " + e.getMessage() + "; " + USAGE); }
    }

    private void command(String[] a, int i, boolean tab) {
        PluginCommand c = a.length > i + 1 && a[i + 1].startsWith("/") ? commands.get(a[i + 1].substring(1)) : null;
        if (c == null) throw new IllegalArgumentException("not a known command line");
        CommandSender sender = a[i].equals("console") ? console : online(a[i]);
        String label = a[i + 1].substring(1); String[] args = Arrays.copyOfRange(a, i + 2, a.length);
        if (tab) guarded(() -> out.println("completions: " + c.getTabCompleter().onTabComplete(sender, c, label, args.length == 0 ? new String[] { "" } : args)));
        else guarded(() -> { if (!c.getExecutor().onCommand(sender, c, label, args)) out.println("usage: /" + label); });
    }
    private void guarded(Runnable r) { try { r.run(); } catch (RuntimeException e) { out.println("Plug-in error: " + e); } }
    private void fire(Event e) {
        // Finds handlers only among public methods and calls them in registration order, whereas
        // Bukkit also registers non-public @EventHandler methods and orders handlers by priority.
        for (Listener l : listeners) for (Method m : l.getClass().getMethods()) if (m.isAnnotationPresent(EventHandler.class) && m.getParameterCount() == 1 && m.getParameterTypes()[0].isInstance(e))
            try { m.invoke(l, e); } catch (InvocationTargetException | IllegalAccessException x) { out.println("Plug-in error: " + (x.getCause() != null ? x.getCause() : x)); }
    }
    private Human player(String name) { return players.computeIfAbsent(name, Human::new); }
    private Human online(String name) { Human h = players.get(name); if (h == null || !h.online) throw new IllegalArgumentException(name + " is not online"); return h; }
    private Human viewing(String name) { Human h = online(name); if (h.view == null) throw new IllegalArgumentException(name + " has no inventory open"); return h; }
    private static String text(String s) { return String.valueOf(ChatColor.stripColor(s)); }

    /**
     * Lists every player any console line has named, including ones who never joined; Bukkit lists
     * only players who have played on the server.
     */
    public OfflinePlayer[] getOfflinePlayers() { return players.values().toArray(new OfflinePlayer[0]); }
    public Collection<? extends Player> getOnlinePlayers() { return players.values().stream().filter(h -> h.online).toList(); }
    /**
     * The holder is dropped and the size is not checked, whereas Bukkit requires a multiple of 9
     * up to 54 and throws IllegalArgumentException otherwise.
     */
    public Inventory createInventory(InventoryHolder owner, int size, String title) { return new Inv(title, new ItemStack[size]); }
    public PluginManager getPluginManager() { return this; }
    public BukkitScheduler getScheduler() { return this; }
    public ServicesManager getServicesManager() { return this; }
    /**
     * The plugin argument is ignored, and listeners stay registered for the life of the server.
     */
    public void registerEvents(Listener listener, Plugin plugin) { listeners.add(listener); }
    public Plugin getPlugin(String name) { return plugins.get(name); }
    /**
     * Ignores the plugin and keeps each task for good, since nothing here removes one, while
     * Bukkit tasks can be cancelled; a delay of 5 at tick 0 runs first at tick 5.
     */
    public BukkitTask runTaskTimer(Plugin plugin, Runnable run, long delay, long period) { Task t = new Task(run, period, new long[] { tick + Math.max(1, delay) }); tasks.add(t); return t; }
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) { T p = service.cast(services.get(service)); return p == null ? null : new RegisteredServiceProvider<>(p); }

    private record Task(Runnable run, long period, long[] next) implements BukkitTask {}
    private record Inv(String title, ItemStack[] items) implements Inventory { public void setItem(int index, ItemStack item) { items[index] = item; } }
    private record View(Human player, Inv inv) implements InventoryView { public String getTitle() { return inv.title; } public HumanEntity getPlayer() { return player; } }

    /** A player: online or not, with exactly the permissions given at join and the statistics set on the console. */
    private final class Human implements Player {
        final String name; final UUID id; final Map<String, Integer> stats = new HashMap<>(); Set<String> perms = Set.of(); boolean online; View view;
        Human(String name) { this.name = name; id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(UTF_8)); }
        public String getName() { return name; }
        public UUID getUniqueId() { return id; }
        public void sendMessage(String m) { out.println("to " + name + ": " + ChatColor.stripColor(m)); }
        /**
         * Checks only the names given at join; Bukkit also grants permission defaults, op status
         * and child permissions.
         */
        public boolean hasPermission(String p) { return perms.contains(p); }
        public int getStatistic(Statistic s) { if (s.getType() != Statistic.Type.UNTYPED) throw new IllegalArgumentException(s + " needs a " + s.getType()); return stats.getOrDefault(s.name(), 0); }
        public int getStatistic(Statistic s, Material m) {
            if (s.getType() != Statistic.Type.BLOCK && s.getType() != Statistic.Type.ITEM || s.getType() == Statistic.Type.BLOCK && !m.isBlock()) throw new IllegalArgumentException(s + " does not take " + m);
            return stats.getOrDefault(s + ":" + m, 0);
        }
        /** Closes the open view first, firing its close event, as a real server does. */
        public InventoryView openInventory(Inventory inventory) {
            close(); view = new View(this, (Inv) inventory);
            out.println(name + " opened \"" + text(view.inv.title) + "\"");
            ItemStack[] items = view.inv.items; for (int i = 0; i < items.length; i++) if (items[i] != null) {
                ItemMeta m = items[i].getItemMeta();
                out.println("  " + i + " " + items[i].getType() + " \"" + text(m.getDisplayName()) + "\"" + (m.getLore() == null ? "" : " " + m.getLore().stream().map(StandInServer::text).toList())
                        + (m instanceof SkullMeta s && s.getOwningPlayer() != null ? " head=" + s.getOwningPlayer().getName() : ""));
            }
            return view;
        }
        void close() { if (view == null) return; View v = view; view = null; out.println(name + " closed \"" + text(v.inv.title) + "\""); fire(new InventoryCloseEvent(v)); }
    }
}
