// Stand-in for the server API's click event, not the real one: a left click on a slot of the
// inventory the player has open or of their own.
package org.bukkit.event.inventory;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent {

	private final Player player;
	private final Inventory inventory;
	private final Inventory clicked;
	private final int slot;
	private boolean cancelled;

	/** The inventory is the one the player has open, or their own; clicked holds the slot. */
	public InventoryClickEvent(Player player, Inventory inventory, Inventory clicked, int slot) {
		this.player = player;
		this.inventory = inventory;
		this.clicked = clicked;
		this.slot = slot;
	}

	public Player getWhoClicked() {
		return player;
	}

	public Inventory getInventory() {
		return inventory;
	}

	public boolean isLeftClick() {
		return true;
	}

	public Inventory getClickedInventory() {
		return clicked;
	}

	public ItemStack getCurrentItem() {
		return orAir(clicked.slots[slot]);
	}

	public void setCurrentItem(ItemStack item) {
		clicked.slots[slot] = item;
	}

	public ItemStack getCursor() {
		return orAir(player.cursor);
	}

	public void setCursor(ItemStack item) {
		player.cursor = item;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	/** A cancelled click does not swap the cursor and the slot. */
	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	private static ItemStack orAir(ItemStack item) {
		return item != null ? item : new ItemStack(Material.AIR);
	}
}
