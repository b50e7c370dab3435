// Stand-in for a Minecraft server, not a real one: it loads plug-ins through their plugin.yml,
// keeps the boss bars, players, listeners and repeating tasks, and lets ticks pass when told to.
package stub;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.KeyedBossBar;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server implements PluginManager, BukkitScheduler {

	private final File pluginsFolder;
	private final List<URL> sources = new ArrayList<>();
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final Map<Listener, Plugin> listeners = new LinkedHashMap<>();
	private final Map<Integer, Task> tasks = new LinkedHashMap<>();
	private final Map<NamespacedKey, Bar> bars = new LinkedHashMap<>();
	private final Map<String, OnlinePlayer> players = new LinkedHashMap<>();
	private int nextTaskId = 1;
	private long currentTick;

	/** A fresh server, the one that Bukkit's statics hand on to from now on. */
	public Server(File pluginsFolder) {
		this.pluginsFolder = pluginsFolder;
		Bukkit.setServer(this);
	}

	/** Loads and enables the plug-in in a jar or classes folder, through its plugin.yml. */
	public void load(URL source) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] {source}, Server.class.getClassLoader());
		Map<String, Object> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		String name = (String) description.get("name");
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		Map<?, ?> commands = (Map<?, ?>) description.getOrDefault("commands", Map.of());
		List<String> commandNames = new ArrayList<>();
		for (Object command : commands.keySet()) {
			commandNames.add(command.toString());
		}
		plugin.init(name, new File(pluginsFolder, name), commandNames);
		sources.add(source);
		plugins.add(plugin);
		plugin.onEnable();
	}

	/** onDisable for each plug-in; their tasks are cancelled and their listeners dropped. */
	public void disable() {
		for (JavaPlugin plugin : plugins) {
			plugin.onDisable();
			tasks.values().removeIf(task -> task.plugin == plugin);
			listeners.values().removeIf(owner -> owner == plugin);
		}
		plugins.clear();
	}

	/** Disables the plug-ins and loads them again; boss bars stay registered. */
	public void reload() throws Exception {
		disable();
		List<URL> again = new ArrayList<>(sources);
		sources.clear();
		for (URL source : again) {
			load(source);
		}
	}

	public OnlinePlayer join(String name, boolean op) {
		OnlinePlayer player = new OnlinePlayer(name, op);
		players.put(name, player);
		callEvent(new PlayerJoinEvent(player));
		return player;
	}

	public OnlinePlayer getPlayer(String name) {
		OnlinePlayer player = players.get(name);
		if (player == null) {
			throw new IllegalArgumentException("Unknown player: " + name);
		}
		return player;
	}

	/** A player, or another sender, types a command line without its "/": the first word picks the command. */
	public void command(CommandSender sender, String line) {
		String[] words = line.split(" ");
		PluginCommand command = findCommand(words[0]);
		// The boolean that onCommand returns is ignored, so no usage text follows false as in
		// Bukkit, and an unknown command throws from findCommand where Bukkit's dispatch just
		// reports failure.
		command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	/** What the command's tab completer offers for a partly typed line; a trailing space starts an empty argument. */
	public List<String> tabComplete(OnlinePlayer player, String line) {
		String[] words = line.split(" ", -1);
		if (words.length == 1) {
			// A line without a space yet gives no suggestions here, where Bukkit offers matching
			// command names.
			return List.of();
		}
		PluginCommand command = findCommand(words[0]);
		return command.getTabCompleter().onTabComplete(player, command, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	private PluginCommand findCommand(String name) {
		for (JavaPlugin plugin : plugins) {
			if (plugin.getCommand(name) != null) {
				return plugin.getCommand(name);
			}
		}
		throw new IllegalArgumentException("Unknown command: " + name);
	}

	/** Lets ticks pass; a task that throws is reported and keeps its schedule. */
	public void tick(int count) {
		for (int i = 0; i < count; i++) {
			currentTick++;
			for (Task task : new ArrayList<>(tasks.values())) {
				if (tasks.containsKey(task.id) && task.next <= currentTick) {
					task.next += task.period;
					try {
						task.runnable.run();
					} catch (RuntimeException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	public Collection<? extends KeyedBossBar> getBossBars() {
		return bars.values();
	}

	public Collection<OnlinePlayer> getOnlinePlayers() {
		return players.values();
	}

	public KeyedBossBar createBossBar(NamespacedKey key, String title, BarColor color, BarStyle style) {
		if (bars.containsKey(key)) {
			throw new IllegalArgumentException("Boss bar " + key + " already exists");
		}
		Bar bar = new Bar(key, title, color);
		bars.put(key, bar);
		return bar;
	}

	public KeyedBossBar getBossBar(NamespacedKey key) {
		return bars.get(key);
	}

	public boolean removeBossBar(NamespacedKey key) {
		return bars.remove(key) != null;
	}

	@Override
	public void registerEvents(Listener listener, Plugin plugin) {
		listeners.put(listener, plugin);
	}

	@Override
	public void callEvent(Event event) {
		for (Listener listener : new ArrayList<>(listeners.keySet())) {
			// Only public handler methods are found, while Bukkit also takes a listener's declared
			// non-public ones.
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
						&& method.getParameterTypes()[0].isInstance(event)) {
					try {
						method.invoke(listener, event);
					} catch (InvocationTargetException e) {
						// A handler that throws stops the whole call here, whereas Bukkit logs it
						// and goes on to the remaining handlers.
						throw new RuntimeException(e.getCause());
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		}
	}

	@Override
	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable runnable, long delay, long period) {
		Task task = new Task(nextTaskId++, plugin, runnable, currentTick + Math.max(1, delay), period);
		tasks.put(task.id, task);
		return task.id;
	}

	@Override
	public void cancelTask(int taskId) {
		tasks.remove(taskId);
	}

	private static final class Task {
		final int id;
		final Plugin plugin;
		final Runnable runnable;
		long next;
		final long period;

		Task(int id, Plugin plugin, Runnable runnable, long next, long period) {
			this.id = id;
			this.plugin = plugin;
			this.runnable = runnable;
			this.next = next;
			this.period = period;
		}
	}
}
