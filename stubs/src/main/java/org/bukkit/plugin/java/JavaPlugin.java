// Stand-in for the server API's plugin base class, not the real one. Its fields are set while
// the stand-in server creates the main class, so getConfig() works in the plugin's own fields.
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public class JavaPlugin implements Plugin {

	private final Server server = Bukkit.getServer();
	private final PluginDescriptionFile description = server.loading;
	private YamlConfiguration config;

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public Server getServer() {
		return server;
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	/** plugins/NAME/config.yml, with the jar's config.yml as defaults. */
	public YamlConfiguration getConfig() {
		if (config == null) {
			config = new YamlConfiguration(new File(server.folder, "plugins/" + description.getName() + "/config.yml"),
					description.loader.findResource("config.yml"));
		}
		return config;
	}

	/** The next getConfig() reads the file again. */
	public void reloadConfig() {
		config = null;
	}

	public void saveConfig() {
		getConfig().save();
	}
}
