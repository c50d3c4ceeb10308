// Stand-in for the server API's command senders, not the real one: it sends as the console,
// which has every permission; Player changes that.
package org.bukkit.command;

import org.bukkit.Bukkit;
import org.bukkit.Server;

public class CommandSender {

	private final String name;

	public CommandSender(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	public boolean hasPermission(String permission) {
		return true;
	}

	public void sendMessage(String message) {
		getServer().print(message);
	}
}
