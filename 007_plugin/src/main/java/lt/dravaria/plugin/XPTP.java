/*
 * Bukkit plugin that lets a player spend experience levels to teleport to another online player
 * with /xptp. On enable it writes the bundled default config entries into the saved config;
 * onCommand later reads the level cost and the message texts from it, and those texts use & colour
 * codes. A teleport happens only when a player sender names an online target without the
 * xptp.notallow permission, has health of exactly 20 and holds at least the configured cost in
 * levels.
 */
package lt.dravaria.plugin;

import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class XPTP extends JavaPlugin {

    public XPTP() {

    }

    @Override
    public void onEnable() {
        // Merges the defaults into the loaded config, so keys like teleportcost and the message
        // strings exist before the config is saved back to disk.
        getConfig().options().copyDefaults(true);
        saveConfig();
        PluginDescriptionFile pdfFile = this.getDescription();
        Logger logger = Logger.getLogger("Minecraft");
        logger.info(pdfFile.getName() + "Enabled");

    }

    @Override
    public void onDisable() {
        PluginDescriptionFile pdfFile = this.getDescription();
        Logger logger = Logger.getLogger("Minecraft");
        logger.info(pdfFile.getName() + "Disabled");
    }

    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String args[]) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "Only players can use this command");
            return true;
        }
        Player player = (Player) sender;
        // Compares the label as typed, not cmd.getName(), so an alias other than xptp falls
        // through to return false.
        if (commandLabel.equalsIgnoreCase("xptp")) {
            if (args.length == 0) {
                player.sendMessage(ChatColor.RED + "Incorrect Usage: /xptp <Player>");
            } else if (args.length == 1) {
                // The exact-name check decides whether the target is online, so getPlayer below is
                // reached only after that name matched.
                if (Bukkit.getPlayerExact(args[0]) == null) {
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&',this.getConfig().getString("noplayer")));
                } else {
                    Player targetPlayer = player.getServer().getPlayer(args[0]);
                    Location targetPlayerLocation = targetPlayer.getLocation();
                    if (targetPlayer.hasPermission("xptp.notallow")) {
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&',this.getConfig().getString("nontpperson")));
                    } else {
                        // Health must equal 20.0 exactly; any lower value skips the cost check and
                        // is handled by the lesshealth branch below.
                        if (player.getHealth() == 20D) {
                            if (player.getLevel() < this.getConfig().getInt("teleportcost")) {
                                player.sendMessage(ChatColor.translateAlternateColorCodes('&',this.getConfig().getString("notenoughtlevels")));
                            }
                            // Example: with teleportcost 5 and level 12, the player is moved, left
                            // at level 7 and told "- 5 Levels"; at level 4 they get only the
                            // notenoughtlevels message.
                            if (player.getLevel() >= this.getConfig().getInt("teleportcost")) {
                                player.teleport(targetPlayerLocation);
                                player.setLevel(player.getLevel() - this.getConfig().getInt("teleportcost"));
                                player.sendMessage(ChatColor.RED + "" + ChatColor.BOLD + "- " + this.getConfig().getInt("teleportcost") + " Levels");
                                return true;
                            }
                        }
                    }
                    // Sits outside the permission check, so it runs for any online target whenever
                    // health is below 20.
                    if (player.getHealth() < 20D) {
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&',this.getConfig().getString("lesshealth")));
                    }
                }
            }
        }
        // Returning false makes Bukkit also send the usage text declared for the command, even
        // after one of the refusals above was sent.
        return false;
    }
}
