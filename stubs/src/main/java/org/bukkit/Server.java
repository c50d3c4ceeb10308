// Stand-in for the Minecraft server, not the real one: it loads the plugin jars named on its
// command line and runs console lines from standard input, as shared/standin.md describes.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The server, which also serves as the plugin manager, the scheduler and the world that the
 * plugins reach through it.
 */
public class Server {

	/** Plugins that log to the "Minecraft" logger print on the console, as on a real server. */
	private static final Logger MINECRAFT = Logger.getLogger("Minecraft");

	static {
		MINECRAFT.setUseParentHandlers(false);
		MINECRAFT.addHandler(new Handler() {
			public void publish(LogRecord record) {
				Bukkit.getServer().print(record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		});
	}

	private static final Pattern PLAYER_LINE = Pattern.compile("(\\w+): (.*)");

	/** The folder that holds plugins/NAME/config.yml. */
	public final File folder;
	/** The plugin whose main class is being created; JavaPlugin reads it in its fields. */
	public PluginDescriptionFile loading;
	final Set<Player> online = new LinkedHashSet<Player>();
	private final Map<String, Player> players = new HashMap<String, Player>();
	private final Map<String, JavaPlugin> plugins = new LinkedHashMap<String, JavaPlugin>();
	private final Map<String, Command> commands = new HashMap<String, Command>();
	/** Each handler is its plugin, its listener and its method. */
	private final List<Object[]> handlers = new ArrayList<Object[]>();
	private final List<Map.Entry<Long, Runnable>> tasks = new ArrayList<Map.Entry<Long, Runnable>>();
	private final ConsoleCommandSender console = new ConsoleCommandSender();
	private final StringBuilder out = new StringBuilder();
	private boolean stopped;

	public Server(File folder) {
		this.folder = folder;
		Bukkit.server = this;
	}

	public static void main(String[] jars) throws IOException {
		Server server = new Server(new File("."));
		for (String jar : jars) {
			server.load(new File(jar));
		}
		System.out.print(server.run());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; !server.stopped && (line = in.readLine()) != null;) {
			System.out.print(server.run(line));
		}
		if (!server.stopped) {
			System.out.print(server.run("stop"));
		}
	}

	/** Loads a plugin jar (or folder) with a class loader of its own, then enables it. */
	public void load(File jar) throws IOException {
		URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader()) {
			// The jar's own classes come first, so that each jar has its own.
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				synchronized (getClassLoadingLock(name)) {
					Class<?> loaded = findLoadedClass(name);
					try {
						return loaded != null ? loaded : findClass(name);
					} catch (ClassNotFoundException e) {
						return super.loadClass(name, resolve);
					}
				}
			}
		};
		PluginDescriptionFile description = new PluginDescriptionFile(loader);
		if (plugins.containsKey(description.getName())) {
			print("Refused " + jar + ": a plugin named " + description.getName() + " is already loaded");
			return;
		}
		loading = description;
		JavaPlugin plugin;
		try {
			plugin = (JavaPlugin) loader.loadClass((String) description.yaml.get("main")).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IOException(e);
		}
		plugins.put(description.getName(), plugin);
		@SuppressWarnings("unchecked")
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.yaml.get("commands");
		if (declared != null) {
			for (Map.Entry<String, Map<String, Object>> entry : declared.entrySet()) {
				Map<String, Object> options = entry.getValue() != null ? entry.getValue() : Collections.<String, Object>emptyMap();
				// Only the usage and the aliases are read, so any declared permission is never
				// checked and onCommand runs for any sender; Bukkit tests a command's permission
				// before calling onCommand.
				Command command = new Command(plugin, (String) options.get("usage"));
				commands.put(entry.getKey().toLowerCase(), command);
				for (Object alias : (List<?>) options.getOrDefault("aliases", Collections.emptyList())) {
					commands.put(alias.toString().toLowerCase(), command);
				}
			}
		}
		enablePlugin(plugin);
	}

	/** Handles console lines, each followed by the tasks it scheduled; returns what was printed. */
	public String run(String... lines) {
		for (String line : lines) {
			try {
				line(line);
				while (!tasks.isEmpty()) {
					tasks.sort(Map.Entry.<Long, Runnable>comparingByKey());
					tasks.remove(0).getValue().run();
				}
			} catch (RuntimeException e) {
				fail(e);
			}
		}
		String printed = out.toString();
		out.setLength(0);
		return printed;
	}

	void line(String line) {
		Matcher said = PLAYER_LINE.matcher(line);
		if (said.matches()) {
			Player player = player(said.group(1));
			String text = said.group(2);
			if (text.startsWith("/")) {
				command(player, text.substring(1));
			} else {
				AsyncPlayerChatEvent chat = call(new AsyncPlayerChatEvent(player, text));
				if (!chat.isCancelled()) {
					print("<" + player.getName() + "> " + chat.getMessage());
				}
			}
			return;
		}
		String[] words = line.trim().split(" +");
		switch (words[0]) {
		case "join":
			join(player(words[1]), words.length > 4 ? new Location(Double.parseDouble(words[2]),
					Double.parseDouble(words[3]), Double.parseDouble(words[4])) : new Location(0, 64, 0));
			break;
		case "op":
			player(words[1]).op = true;
			break;
		case "perm":
			player(words[1]).permissions.add(words[2]);
			break;
		case "give":
			player(words[1]).getInventory().addItem(new ItemStack(Material.valueOf(words[2].toUpperCase()),
					words.length > 3 ? Integer.parseInt(words[3]) : 1));
			break;
		case "level":
			player(words[1]).setLevel(Integer.parseInt(words[2]));
			break;
		case "health":
			player(words[1]).health = Double.parseDouble(words[2]);
			break;
		case "show":
			show(player(words[1]));
			break;
		case "stop":
			for (JavaPlugin plugin : plugins.values()) {
				disablePlugin(plugin);
			}
			stopped = true;
			break;
		default:
			if (words.length == 3 && words[1].equals("click")) {
				click(player(words[0]), Integer.parseInt(words[2]));
			} else {
				command(console, line);
			}
		}
	}

	private Player player(String name) {
		Player player = players.get(name.toLowerCase());
		if (player == null) {
			player = new Player(name);
			players.put(name.toLowerCase(), player);
		}
		return player;
	}

	private void join(Player player, Location at) {
		player.teleport(at);
		// Only the login event fires, and this method prints the join line itself; Bukkit also
		// fires PlayerJoinEvent.
		PlayerLoginEvent login = call(new PlayerLoginEvent(player));
		if (login.getResult() == PlayerLoginEvent.Result.ALLOWED) {
			online.add(player);
			print(player.getName() + " joined the game");
		} else {
			print(player.getName() + " was kicked: " + login.getKickMessage());
		}
	}

	private void command(CommandSender sender, String line) {
		String[] words = line.trim().split(" +");
		Command command = commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command");
			return;
		}
		try {
			if (!command.plugin.onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))
					&& command.usage != null) {
				sender.sendMessage(command.usage.replace("<command>", words[0]));
			}
		} catch (RuntimeException e) {
			fail(e);
			sender.sendMessage("An internal error occurred while attempting to perform this command");
		}
	}

	/**
	 * A left click on a slot of the inventory the player has open, else of their own. As in a real
	 * inventory view, the slots past the open inventory's are the player's own.
	 */
	private void click(Player player, int slot) {
		Inventory top = player.open != null ? player.open : player.getInventory();
		Inventory clicked = slot < top.slots.length ? top : player.getInventory();
		int index = clicked == top ? slot : slot - top.slots.length;
		InventoryClickEvent click = call(new InventoryClickEvent(player, top, clicked, index));
		if (!click.isCancelled()) {
			ItemStack held = player.cursor;
			player.cursor = clicked.slots[index];
			clicked.slots[index] = held;
		}
	}

	private void show(Player player) {
		print(player.getName() + " at " + player.getLocation() + ", health " + player.getHealth() + ", level "
				+ player.getLevel() + ", cursor " + player.cursor);
		showSlots(player.getInventory());
		if (player.open != null) {
			print("Open: " + player.open.getName());
			showSlots(player.open);
		}
	}

	private void showSlots(Inventory inventory) {
		for (int slot = 0; slot < inventory.slots.length; slot++) {
			if (inventory.slots[slot] != null) {
				print("  " + slot + ": " + inventory.slots[slot]);
			}
		}
	}

	/** Sends the event to every handler that takes its type. */
	private <T> T call(T event) {
		// Handlers run in the order they were registered, with no priorities; Bukkit orders them
		// by EventPriority.
		for (Object[] handler : new ArrayList<Object[]>(handlers)) {
			Method method = (Method) handler[2];
			if (method.getParameterTypes()[0].isInstance(event)) {
				try {
					method.invoke(handler[1], event);
				} catch (InvocationTargetException e) {
					fail(e.getCause());
				} catch (IllegalAccessException e) {
					fail(e);
				}
			}
		}
		return event;
	}

	private void fail(Throwable error) {
		StringWriter trace = new StringWriter();
		error.printStackTrace(new PrintWriter(trace));
		print(trace.toString().trim());
	}

	public void print(String line) {
		out.append(line).append('\n');
	}

	public Server getPluginManager() {
		// The server itself, unlike Bukkit, which returns a separate PluginManager.
		return this;
	}

	public Server getScheduler() {
		// The server itself, unlike Bukkit, which returns a separate BukkitScheduler.
		return this;
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		// Only public methods are found here; Bukkit also registers private handler methods
		// declared on the listener class.
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class)) {
				handlers.add(new Object[] {plugin, listener, method});
			}
		}
	}

	public void enablePlugin(JavaPlugin plugin) {
		// No enabled flag is kept, so a second call runs onEnable again; Bukkit skips a plugin
		// that is already enabled.
		plugin.onEnable();
	}

	public void disablePlugin(JavaPlugin plugin) {
		plugin.onDisable();
		// The plugin's queued tasks stay and still run after the current line; Bukkit cancels a
		// disabled plugin's tasks.
		handlers.removeIf(handler -> handler[0] == plugin);
	}

	/** Runs the task once the current console line is handled; shorter delays run first. */
	public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
		// The delay only orders the queue and is not counted in ticks as in Bukkit, and the result
		// is the queue length rather than a Bukkit task id.
		tasks.add(new AbstractMap.SimpleEntry<Long, Runnable>(delay, task));
		return tasks.size();
	}

	public Player getPlayer(String name) {
		Player exact = Bukkit.getPlayerExact(name);
		if (exact != null) {
			return exact;
		}
		// The first online name with the prefix, in join order, is returned; Bukkit picks the
		// match closest in length.
		for (Player player : online) {
			if (player.getName().toLowerCase().startsWith(name.toLowerCase())) {
				return player;
			}
		}
		return null;
	}

	/** The world: only fireworks are spawned in it. */
	public Firework spawn(Location at, Class<Firework> type) {
		// No entity is placed in any world: the location is only printed, and the new Firework is
		// not tied to it.
		print("Firework spawned at " + at);
		return new Firework();
	}
}
