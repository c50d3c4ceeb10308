/*
 * Blocks logins while a "wipe" flag in the plugin config is true, and provides a wipe command to
 * set or show that flag. Enabling registers this same instance as the listener, so onJoin reads
 * the flag on each login that the command writes and saves.
 */
package lt.dravaria.plugin;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Wiped extends JavaPlugin implements Listener{

	@Override
public void onEnable() {
        // Without this registration, onJoin would never receive login events.
        getServer().getPluginManager().registerEvents(this, this);
		getConfig().options().copyDefaults(true);
        // Saving after copyDefaults writes any default keys into the config file on disk.
        saveConfig();
        ConsoleCommandSender clogger = getServer().getConsoleSender();
        clogger.sendMessage(ChatColor.GREEN + "Wiped Enabled");
    }
	@Override
public void onDisable() {
        ConsoleCommandSender clogger = getServer().getConsoleSender();
        clogger.sendMessage(ChatColor.GREEN + "Wiped Disabled");
        saveConfig();
    }

        @EventHandler
        
        public void onJoin(PlayerLoginEvent e){
        	// Ops and holders of dravaria.joinwipe always get in. A missing "wipe" key reads as
        	// false, so logins stay open until the key is set true.
        	if (!e.getPlayer().isOp() && !e.getPlayer().hasPermission("dravaria.joinwipe") && (getConfig().getBoolean("wipe") == true)){
        		e.disallow(PlayerLoginEvent.Result.KICK_OTHER, ChatColor.AQUA + "Server is on Maintenance Mode");
        	}
        }
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args){
	
	if (commandLabel.equalsIgnoreCase("wipe")) {
		if (sender.hasPermission("dravaria.wipe")){
		// Returning false makes Bukkit show the command's usage text.
		if (args.length == 0){
			return false;
		}
		// Matching is case-sensitive, so "True" falls through to the final return false.
		if (args[0].equals("true")){
			getConfig().set("wipe", true);
			saveConfig();
			sender.sendMessage(ChatColor.GREEN + "Server has been put on wipe mode");
			return true;
		}
		if (args[0].equals("false")){
			getConfig().set("wipe", false);
			saveConfig();
			sender.sendMessage(ChatColor.GREEN + "Server has been put on working mode");
			return true;
		}
		if (args[0].equals("current")){
			sender.sendMessage(ChatColor.RED + "Wipe State: " + getConfig().getString("wipe"));
			return true;
		}
		}
		}

	// Other labels, senders without dravaria.wipe, and unknown arguments all end here.
	return false;
	
	}
}
