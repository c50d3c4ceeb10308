/*
 * Lets a player with configgui.use edit the config of this plugin or any other loaded plugin
 * through chest menus and chat. The command opens the main menu. Its buttons either open this
 * plugin's key list or ask in chat for another plugin's name, after which that plugin's key list
 * opens. Clicking a key's ender pearl arms a chat prompt, and the player's next chat line is
 * written to that key and saved. The per-player maps carry state between these steps, so a click
 * must fill cfg, pl and message before the matching chat reply arrives.
 */
package lt.dravaria.plugin;

import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class ConfigGUI extends JavaPlugin  implements Listener{
    /**
     * Pending chat prompt for each player: "plugin" waits for a plugin name, while "input1" and
     * "input2" wait for a new value. A player who is not in this map chats normally.
     */
    ConcurrentHashMap<Player, String> input = new ConcurrentHashMap<Player, String>();
    /**
     * Holds the key path chosen by each player's last clicked ender pearl. This map and the two
     * below are kept per player, so one player's click or plugin name does not change another's.
     */
    ConcurrentHashMap<Player, String> message = new ConcurrentHashMap<Player, String>();
    /**
     * The config object of the plugin each player is editing. It is that plugin's own getConfig()
     * result, so set() on it changes the live config that the matching pl entry's saveConfig()
     * writes.
     */
    ConcurrentHashMap<Player, YamlConfiguration> cfg = new ConcurrentHashMap<Player, YamlConfiguration>();
    /**
     * The plugin whose config is held in cfg, kept so its saveConfig() can be called after each
     * change.
     */
    ConcurrentHashMap<Player, Plugin> pl = new ConcurrentHashMap<Player, Plugin>();
    /**
     * Registers this class as the listener for both its chat and click handlers; without this, no
     * menu click or chat reply would reach the code below.
     */
    public void onEnable() {
        getServer().getPluginManager().registerEvents (this, this);
        getConfig().options().copyDefaults(true);
        ConsoleCommandSender clogger = this.getServer().getConsoleSender();
        clogger.sendMessage(ChatColor.DARK_RED + "////////////////////////////////////////////////");
        clogger.sendMessage(ChatColor.RED + "Plugin " + ChatColor.GRAY +"'ConfigGUI'" + ChatColor.RED+ "loaded!");
        clogger.sendMessage(ChatColor.GRAY + "" + ChatColor.ITALIC + "Demo Crew");
        clogger.sendMessage(ChatColor.DARK_RED + "////////////////////////////////////////////////");
    }
    public void onDisable() {
        ConsoleCommandSender clogger = this.getServer().getConsoleSender();
        clogger.sendMessage(ChatColor.DARK_RED + "////////////////////////////////////////////////");
        clogger.sendMessage(ChatColor.RED + "Plugin " + ChatColor.GRAY +"'ConfigGUI'" + ChatColor.RED + "unloaded!");
        clogger.sendMessage(ChatColor.GRAY + "" + ChatColor.ITALIC + "Demo Crew");
        clogger.sendMessage(ChatColor.DARK_RED + "////////////////////////////////////////////////");
        // Writes this plugin's own config to disk on unload.
        saveConfig();
    }
    /**
     * Consumes a chat line that answers a pending prompt. Each handled branch removes the prompt,
     * so one reply is used only once. "cancel" is checked first, so it can never be stored as a
     * value. This event can fire off the server thread, so opening a menu is passed to the
     * scheduler.
     */
    @EventHandler
    public void onChat(AsyncPlayerChatEvent e) {
        if(input.containsKey(e.getPlayer())) {
            if(e.getMessage().equals("cancel")) {
                input.remove(e.getPlayer());
                e.setCancelled(true);
                e.getPlayer().sendMessage(ChatColor.RED + "Canceled!");
                return;
            }
            // Typing the exact name of a loaded plugin stores its config and the plugin, then
            // opens its key list. An unknown name clears the prompt, and no menu opens.
            if(input.get(e.getPlayer()).equals("plugin")) {
                e.setCancelled(true);
                if (Bukkit.getPluginManager().getPlugin(e.getMessage()) == null) {
                    input.remove(e.getPlayer());
                    e.getPlayer().sendMessage(ChatColor.RED + "Plugin not found!");
                    return;
                }
                cfg.put(e.getPlayer(), (YamlConfiguration) Bukkit.getPluginManager().getPlugin(e.getMessage()).getConfig());
                pl.put(e.getPlayer(), Bukkit.getPluginManager().getPlugin(e.getMessage()));
                // Runs openOther on the server thread 5 ticks later, because inventories are
                // opened from the server thread.
                Bukkit.getScheduler().scheduleSyncDelayedTask(this,
                        new Runnable() { public void run() {
                            GUI.openOther(e.getPlayer(), e.getMessage());  }}, 5L);
                input.remove(e.getPlayer());
                return;
            } if(input.get(e.getPlayer()).equals("input1")) {
                if (e.getMessage().equals("true")) {
                    e.getPlayer().sendMessage("tr");
                    cfg.get(e.getPlayer()).set(message.get(e.getPlayer()), true);
                    pl.get(e.getPlayer()).saveConfig();
                } else if (e.getMessage().equals("false")){
                    e.getPlayer().sendMessage("fl");
                    cfg.get(e.getPlayer()).set(message.get(e.getPlayer()), false);
                    pl.get(e.getPlayer()).saveConfig();
                } else {
                    e.getPlayer().sendMessage("nrm");
                    cfg.get(e.getPlayer()).set(message.get(e.getPlayer()), e.getMessage());
                    pl.get(e.getPlayer()).saveConfig();
                }
                    input.remove(e.getPlayer());
                    e.setCancelled(true);
                    e.getPlayer().sendMessage(ChatColor.GREEN + "Changed!");
                return;
            } if(input.get(e.getPlayer()).equals("input2")) {
                if (e.getMessage().equals("true")) {
                    e.getPlayer().sendMessage("tr");
                    cfg.get(e.getPlayer()).set(message.get(e.getPlayer()), true);
                    pl.get(e.getPlayer()).saveConfig();
                } else if (e.getMessage().equals("false")) {
                    e.getPlayer().sendMessage("fl");
                    cfg.get(e.getPlayer()).set(message.get(e.getPlayer()), false);
                    pl.get(e.getPlayer()).saveConfig();
                } else {
                    e.getPlayer().sendMessage("nrm");
                    cfg.get(e.getPlayer()).set(message.get(e.getPlayer()), e.getMessage());
                    pl.get(e.getPlayer()).saveConfig();
                }
                input.remove(e.getPlayer());
                e.setCancelled(true);
                e.getPlayer().sendMessage(ChatColor.GREEN + "Changed!");
                return;
            }
        }
    }
    /**
     * Routes clicks on named items. The main menu's two buttons open a key list or ask for a
     * plugin name, and an ender pearl in a key list arms a value prompt. Every click routed to a
     * button or a pearl is cancelled, so the item stays in place.
     */
    @SuppressWarnings("deprecation")
    @EventHandler
    public void invClick(InventoryClickEvent e) {


        ItemStack gui = e.getCurrentItem();
        // Ignores empty slots, items without meta or a display name, and clickers lacking configgui.use.
        if(gui == null || gui.getType() == Material.AIR || !gui.hasItemMeta() || !gui.getItemMeta().hasDisplayName() || !e.getWhoClicked().hasPermission("configgui.use")) return;
        // Colors are stripped because the menus set colored names, and a pearl's bare name is its
        // config key path. A key named exactly "Other" or "ConfigGUI" is treated as a menu button
        // here.
        String item = ChatColor.stripColor(gui.getItemMeta().getDisplayName());
        if (item.equals("Other") || item.equals("ConfigGUI") ) {
            e.setCancelled(true);
            switch (item) {
                case "Other":
                    e.getWhoClicked().closeInventory();
                    // Arms the plugin-name prompt that onChat answers.
                    input.put((Player) e.getWhoClicked(), "plugin");
                    e.getWhoClicked().sendMessage(" ");
                    e.getWhoClicked().sendMessage(ChatColor.YELLOW + "Please enter plugin to configure or type " + ChatColor.RED + "cancel");
                    e.getWhoClicked().sendMessage(" ");
                    break;
                case "ConfigGUI":
                    e.getWhoClicked().closeInventory();
                    // Loads this plugin's own config into the per-player maps before the list
                    // opens, so pearl clicks and replies read and write it.
                    cfg.put((Player) e.getWhoClicked(), (YamlConfiguration) Bukkit.getPluginManager().getPlugin("ConfigGUI").getConfig());
                    pl.put((Player) e.getWhoClicked(), Bukkit.getPluginManager().getPlugin("ConfigGUI"));
                    // Opens the key list on the server thread 5 ticks later, after the current
                    // menu has closed.
                    Bukkit.getScheduler().scheduleSyncDelayedTask(this,
                            new Runnable() {
                                public void run() {
                                    GUI.openPlugin((Player) e.getWhoClicked());
                                }
                            }, 5L);
                    break;
            }
        } else {
            // In this branch only ender pearls count; a click on any other named item passes
            // through uncancelled.
            if (gui.getType() != Material.ENDER_PEARL) return;
            e.setCancelled(true);
            if (ChatColor.stripColor(e.getWhoClicked().getInventory().getName()).equals("ConfigGUI")) {
                e.getWhoClicked().closeInventory();
                input.put((Player) e.getWhoClicked(), "input1");
                e.getWhoClicked().sendMessage(" ");
                // Shows the key's current value from the config held in cfg, which an earlier menu
                // click must have set.
                e.getWhoClicked().sendMessage(ChatColor.AQUA + "From: " + ChatColor.BLUE + cfg.get(e.getWhoClicked()).getString(item) + ChatColor.AQUA + " Change it to or type " + ChatColor.RED + "cancel");
                e.getWhoClicked().sendMessage(" ");
                // Remembers the key path that onChat will write the reply to.
                message.put((Player) e.getWhoClicked(), item);
            } else {
                e.getWhoClicked().closeInventory();
                input.put((Player) e.getWhoClicked(), "input2");
                e.getWhoClicked().sendMessage(" ");
                e.getWhoClicked().sendMessage(ChatColor.AQUA + "From: " + ChatColor.BLUE + cfg.get(e.getWhoClicked()).getString(item) + ChatColor.AQUA + " Change it to or type " + ChatColor.RED + "cancel");
                e.getWhoClicked().sendMessage(" ");
                message.put((Player) e.getWhoClicked(), item);
            }
        }
    }




    /**
     * Handles /cgui and /configgui. Only a player with configgui.use who gives no arguments gets
     * the main menu. Any argument sends the incorrect_usage text from config, with &-codes turned
     * into colors.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
        // Sender as player
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "Only players can use this command");
            return true;
        }
        Player p = (Player) sender;

        // Commands
        if (commandLabel.equalsIgnoreCase("cgui") || commandLabel.equalsIgnoreCase("configgui") ) {
            if (args.length > 0) {
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("incorrect_usage")));
            } else {
                if (sender.hasPermission("configgui.use")) {
                    GUI.openMain(p);
                } else {
                    sender.sendMessage(ChatColor.RED + "No permission");
                }
            }
        }
        return false;
    }

}
