/*
 * Bukkit plugin that highlights online players' names in chat and can ping the named player with a
 * sound. onEnable registers the chat listener and writes default config values. /sounds stores a
 * per-player flag in the static sounds map, which onChat reads after rewriting the message with
 * the configured "mentioned" format.
 */
package lt.dravaria.plugin;

import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Mention extends JavaPlugin implements Listener{
	
	public void onEnable() {
		getServer().getPluginManager().registerEvents(this, this);
		getConfig().options().copyDefaults(true);
		saveConfig();
		ConsoleCommandSender clogger = getServer().getConsoleSender();
		clogger.sendMessage(ChatColor.GREEN + "@" + ChatColor.GRAY + ChatColor.ITALIC + "Mention" + ChatColor.WHITE + ChatColor.ITALIC + " was enabled!");
		
	}
	
	public void onDisable() {
		ConsoleCommandSender clogger = getServer().getConsoleSender();
		clogger.sendMessage(ChatColor.GREEN + "@" + ChatColor.GRAY + ChatColor.ITALIC + "Mention" + ChatColor.WHITE + ChatColor.ITALIC + " was disabled!");
		saveConfig();
	}
	
	/**
	 * Concurrent because onChat reads it on the asynchronous chat thread while onCommand writes
	 * it.
	 */
	public static ConcurrentHashMap<Player, Boolean> sounds = new ConcurrentHashMap<Player, Boolean>();
	
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		if (!(sender instanceof Player)) {
			sender.sendMessage(ChatColor.RED + "Only players can use this command");
			return true;
		}
		Player p = (Player) sender;
		if (commandLabel.equalsIgnoreCase("sounds")) {
			if (args.length == 0) {
				p.sendMessage(ChatColor.DARK_GRAY + "--------------------------------");
				p.sendMessage("");
				p.sendMessage(ChatColor.AQUA + "/sounds on" + ChatColor.GRAY + " Turns on mentioning in the chat sound");
				p.sendMessage(ChatColor.AQUA + "/sounds off" + ChatColor.GRAY + " Turns off mentioning in the chat sound");
				p.sendMessage("");
				p.sendMessage(ChatColor.DARK_GRAY + "--------------------------------");
			} else {
				// Only exact, case-sensitive "off" or "on" change anything; other arguments are
				// ignored.
				if (args[0].equals("off")) {
					sounds.remove(p);
					sounds.put(p, false);
					
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("sounds_turned_off")));
				}
				if (args[0].equals("on")) {
					sounds.remove(p);
					sounds.put(p, true);
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("sounds_turned_on")));
				}
			}
		}
		
		return false;
	}
	
	@EventHandler
	public void onChat(AsyncPlayerChatEvent e){
		for (Player p : Bukkit.getOnlinePlayers()) {
			// Case-sensitive substring match, so the name "Alex" also matches inside "Alexander".
			if (e.getMessage().contains(p.getName())) {
				String cmsg = ChatColor.translateAlternateColorCodes('&', getConfig().getString("mentioned"));
				String cmsg2 = cmsg.replace("{player}", p.getName());
				// The name is used as a regex pattern, and RESET ends the highlight; e.g. "hi
				// Steve" with format "&e@{player}" becomes "hi §e@Steve§r".
				String msg = e.getMessage().replaceAll(p.getName(),
						cmsg2 + ChatColor.RESET);

				// Later players in the loop are matched against this already rewritten message.
				e.setMessage(msg);
				// Players who never used /sounds have no entry and get no sound
				if (Boolean.TRUE.equals(sounds.get(p))) {
					// Played at the mentioned player's own location with volume 2.0 and pitch 1.0.
					p.playSound(p.getLocation(), Sound.ENTITY_EXPERIENCE_BOTTLE_THROW, 2.0F, 1.0F);
				}
			}
		}
	}


}
