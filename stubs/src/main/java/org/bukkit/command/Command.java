// Stand-in for the server API's commands, not the real class: a command of a plugin's
// plugin.yml, with its usage.
package org.bukkit.command;

import org.bukkit.plugin.java.JavaPlugin;

public class Command {

	public final JavaPlugin plugin;
	/** The usage from plugin.yml, or null when it declares none. */
	public final String usage;

	public Command(JavaPlugin plugin, String usage) {
		this.plugin = plugin;
		this.usage = usage;
	}
}
