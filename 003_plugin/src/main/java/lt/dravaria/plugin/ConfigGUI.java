/*
 * Builds and opens two 27-slot chest menus, each titled dark gray "Config" and holding one named
 * item with two gray lore lines; the /ntc config and /ntc values subcommands open them for the
 * sending player.
 */
package lt.dravaria.plugin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ConfigGUI {

	/**
	 * Slot 13 is the middle of the three 9-slot rows (row 1, column 4, counting from 0), so the
	 * axe sits centred.
	 */
	public static void openMenu(Player player){
		Inventory inv = Bukkit.createInventory(null, 3*9, ChatColor.DARK_GRAY + "Config");
		ItemStack item = new ItemStack(Material.IRON_AXE);
		ItemMeta itemMeta = item.getItemMeta();
		itemMeta.setDisplayName(ChatColor.RED + "Change Values");
		List<String> lore = new ArrayList<String>();
		lore.add(ChatColor.GRAY + "Change Messages");
		lore.add(ChatColor.GRAY + "Toggle Features");	
		itemMeta.setLore(lore);
		item.setItemMeta(itemMeta);
		inv.setItem(13, item);
		player.openInventory(inv);
	}

	
	/**
	 * Uses the same size and title as openMenu, so both screens carry the same name; the paper
	 * goes in the top-left slot 0.
	 */
	public static void openValues(Player player){
		Inventory inv = Bukkit.createInventory(null, 3*9, ChatColor.DARK_GRAY + "Config");
		ItemStack item = new ItemStack(Material.PAPER);
		ItemMeta itemMeta = item.getItemMeta();
		itemMeta.setDisplayName(ChatColor.GREEN + "Prefix");
		List<String> lore = new ArrayList<String>();
		lore.add(ChatColor.GRAY + "Click to");
		lore.add(ChatColor.GRAY + "Change!");	
		itemMeta.setLore(lore);
		item.setItemMeta(itemMeta);
		inv.setItem(0, item);
		player.openInventory(inv);
	}
	
	
}
