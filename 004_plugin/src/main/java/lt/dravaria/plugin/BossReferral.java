/*
 * Runs a one-time referral: /refer pays a prize to both the sender and a named online player by
 * running configured console commands, then stores the sender's UUID under their name in the
 * config so a second referral is refused. /bossreferral clear removes that record so the player
 * can refer again. Message and prize strings come from the config, with & colour codes and
 * %sender%/%target% placeholders. onEnable copies config defaults and saves them before any
 * command reads those keys.
 */
package lt.dravaria.plugin;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class BossReferral extends JavaPlugin{
	
	@Override
	public void onEnable(){
		this.getConfig().options().copyDefaults(true);
		this.saveConfig();
		ConsoleCommandSender clogger = this.getServer().getConsoleSender();
		clogger.sendMessage(ChatColor.GREEN + "------------------------------");
		clogger.sendMessage(ChatColor.YELLOW + "BossReferral Enabled");
		clogger.sendMessage(ChatColor.GREEN + "------------------------------");
	}
	
	@Override
	public void onDisable(){
		ConsoleCommandSender clogger = this.getServer().getConsoleSender();
		clogger.sendMessage(ChatColor.GREEN + "------------------------------");
		clogger.sendMessage(ChatColor.RED + "BossReferral Disabled");
		clogger.sendMessage(ChatColor.GREEN + "------------------------------");
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args){
		// The prefix is read from the config on every command, so edits to the saved config apply
		// without a restart.
		String prefix = ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("command_prefix"));
		// Null for the console or other non-player senders; only /refer requires a player.
		Player player = sender instanceof Player ? (Player) sender : null;
		
		if (commandLabel.equalsIgnoreCase("refer")) {
			if (player == null) {
				sender.sendMessage(ChatColor.RED + "Only players can use this command");
				return true;
			}
			// With no arguments the help text is shown. Two or more arguments match neither branch
			// and do nothing.
			if (args.length == 0){
				player.sendMessage(ChatColor.YELLOW  + ""  + ChatColor.BOLD +"BossReferral 1.3 " + ChatColor.DARK_GRAY + "----------------------");
				player.sendMessage("");
				player.sendMessage(ChatColor.YELLOW + "/refer" + ChatColor.GOLD + " (player)" + ChatColor.GRAY + " Refer a friend on this server!");
				player.sendMessage("");
				player.sendMessage(ChatColor.DARK_GRAY + "----------------------------------------");					
			}
			if (args.length == 1){
				// getPlayer may match a name prefix, so the exact-name check below decides whether
				// the target is online.
				Player target = player.getServer().getPlayer(args[0]);
				if (Bukkit.getPlayerExact(args[0]) == null){
					player.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("player_not_online")));
				// A player who has already referred someone is stored under "<name>.uuid"
				} else if (this.getConfig().getString(player.getName() + ".uuid", "").equals(player.getUniqueId().toString())) {
					player.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("one_use_command")));	
				} else if (Bukkit.getPlayerExact(args[0]) == null){
					player.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("player_not_online")));				
				} else if (sender.getName().equals(target.getName())){
					player.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("same_player")));
				} else {
					
					// Each template has both placeholders replaced. For example, "give %target%
					// diamond 1" with target Alex becomes "give Alex diamond 1".
					String targetPrize = this.getConfig().getString("prize_target");
					targetPrize = targetPrize.replace("%target%", target.getName());
					targetPrize = targetPrize.replace("%sender%", player.getName());		
					String senderPrize = this.getConfig().getString("prize_sender");
					senderPrize = senderPrize.replace("%sender%", player.getName());
					senderPrize = senderPrize.replace("%target%", target.getName());
					String targetMessage = this.getConfig().getString("message_target");
					targetMessage = targetMessage.replace("%target%", target.getName());
					targetMessage = targetMessage.replace("%sender%", player.getName());	
					String senderMessage = this.getConfig().getString("message_sender");
					senderMessage = senderMessage.replace("%sender%", player.getName());
					senderMessage = senderMessage.replace("%target%", target.getName());
					
					// Prizes run as the console, with console permissions, not the player's.
					Bukkit.dispatchCommand(this.getServer().getConsoleSender(), targetPrize);
					Bukkit.dispatchCommand(this.getServer().getConsoleSender(), senderPrize);
					
					player.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', senderMessage));
					target.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', targetMessage));
					
					// The record is written only after both prizes are paid, and the save keeps
					// the one-use check in force across restarts.
					this.getConfig().set(player.getName() + ".uuid", player.getUniqueId().toString());
					this.saveConfig();
				}
			}
		} if (commandLabel.equalsIgnoreCase("bossreferral")) {
			if (args.length == 0){
				sender.sendMessage(ChatColor.YELLOW  + ""  + ChatColor.BOLD +"BossReferral Admin " + ChatColor.DARK_GRAY + "----------------------");
				sender.sendMessage("");
				sender.sendMessage(ChatColor.YELLOW + "/bossreferral clear" + ChatColor.GOLD + " (player)" + ChatColor.GRAY + " Remove player from uuid blacklist");
				sender.sendMessage("");
				sender.sendMessage(ChatColor.DARK_GRAY + "----------------------------------------");					
			} else if (args[0].equalsIgnoreCase("clear") && args.length == 2){	
				Player clear = sender.getServer().getPlayer(args[1]);
				// Offline players can still be cleared by the name as typed
				String clearName = clear != null ? clear.getName() : args[1];
				// Setting the name key to null removes the whole section, including its .uuid
				// entry.
				this.getConfig().set(clearName, null);
				this.saveConfig();
				sender.sendMessage(prefix + ChatColor.YELLOW + clearName + ChatColor.GRAY + " uuid has been cleared from blacklist!");
			}
		}
		// Always false, even after a handled command, and Bukkit treats false as a failed command
		// and shows its usage text, if any.
		return false;
}
}
