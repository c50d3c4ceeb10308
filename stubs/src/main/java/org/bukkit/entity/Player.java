// Stand-in for the server API's players, not the real one: a player known to the stand-in
// server by name, online or not, with what the console sets and shows.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Player extends CommandSender {

	public boolean op;
	public final Set<String> permissions = new HashSet<String>();
	public double health = 20;
	/** The stack held on the cursor, or null. */
	public ItemStack cursor;
	/** The inventory the player has open, or null. */
	public Inventory open;
	private final Inventory inventory = new Inventory(36, "Inventory");
	private int level;
	private Location location;

	public Player(String name) {
		super(name);
	}

	/** The same for a name each time. */
	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(getName().getBytes(StandardCharsets.UTF_8));
	}

	public boolean isOp() {
		return op;
	}

	@Override
	public boolean hasPermission(String permission) {
		return op || permissions.contains(permission);
	}

	@Override
	public void sendMessage(String message) {
		getServer().print("[" + getName() + "] " + message);
	}

	public Inventory getInventory() {
		return inventory;
	}

	public void openInventory(Inventory inventory) {
		open = inventory;
		getServer().print(getName() + " opens " + inventory.getName());
	}

	public void closeInventory() {
		if (open != null) {
			getServer().print(getName() + " closes " + open.getName());
			open = null;
		}
	}

	public double getHealth() {
		return health;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public Location getLocation() {
		return location;
	}

	public void teleport(Location location) {
		this.location = location;
	}

	public Server getWorld() {
		return getServer();
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		getServer().print(getName() + " hears " + sound);
	}
}
