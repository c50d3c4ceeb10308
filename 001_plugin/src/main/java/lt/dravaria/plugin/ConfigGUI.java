/*
 * Builds two 27-slot chest menus for editing the plugin's configuration: an entry menu holding one
 * item, and a list of each config key with its current value. NametagClick opens both from
 * commands and recognises clicks in them only by their titles, so the "Config" and "Values" titles
 * here must match the ones its listener compares against.
 */
package lt.dravaria.plugin;

import static org.bukkit.ChatColor.translateAlternateColorCodes;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ConfigGUI {

  /**
   * Looked up once, when the class is first used, from the plugin registered as "NametagClick"; it
   * is the same live configuration object that chat edits change.
   */
  static YamlConfiguration config = (YamlConfiguration) Bukkit.getPluginManager().getPlugin("NametagClick").getConfig();

  public static void openMenu(Player player) {
    Inventory inv = Bukkit.createInventory(null, 27, ChatColor.DARK_GRAY + "Config");

    ItemStack item = new ItemStack(Material.IRON_AXE);
    ItemMeta meta = item.getItemMeta();
    meta.setDisplayName(ChatColor.RED + "Change Values");
    List<String> lore = new ArrayList<String>();
    lore.add(ChatColor.GRAY + "Change Messages");
    lore.add(ChatColor.GRAY + "Toggle Features");
    meta.setLore(lore);
    item.setItemMeta(meta);

    // Slot 13 is the centre of the 3-by-9 grid.
    inv.setItem(13, item);

    player.openInventory(inv);
  }

  public static void openValues(Player player) {
    Inventory inv = Bukkit.createInventory(null, 27, ChatColor.DARK_GRAY + "Values");
    int slots = 0;
    // getKeys(true) also returns nested section paths; keys fill slots in order from 0, and the
    // inventory has only slots 0 to 26.
    for (Object key : config.getKeys(true).toArray()) {
      ItemStack item = new ItemStack(Material.PAPER);
      ItemMeta meta = item.getItemMeta();
      // The click handler strips colour from this name and uses the rest as the config key to
      // edit.
      meta.setDisplayName(ChatColor.GREEN + key.toString());
      List<String> lore = new ArrayList<String>();
      lore.add(ChatColor.GRAY + "Now set to:");
      lore.add(ChatColor.DARK_GRAY + translateAlternateColorCodes('&', config.getString(key.toString())));
      meta.setLore(lore);
      item.setItemMeta(meta);
      inv.setItem(slots, item);
      slots++;
    }
    player.openInventory(inv);
  }
}
