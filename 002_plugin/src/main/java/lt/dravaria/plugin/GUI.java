/*
 * Builds the chest menus that ConfigGUI's click handler reads by item display name: a main menu
 * with two buttons, and a key list with one ender pearl per leaf config key. openPlugin and
 * openOther differ only in which plugin's config they read and in the menu title. A pearl's name,
 * once its colors are stripped, is exactly its key path.
 */
package lt.dravaria.plugin;

import java.util.ArrayList;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class GUI {
    /**
     * Builds a 27-slot menu of three rows. Slots 12 and 14 sit in the middle row, fourth and sixth
     * from the left, with "Other" to the left of "ConfigGUI". Those two names must match the
     * strings that invClick compares.
     */
    public static void openMain(Player p) {
        Inventory inv = Bukkit.createInventory(null, 27, ChatColor.DARK_GRAY + "Configure");
        ItemStack itm = new ItemStack(Material.IRON_AXE);
        ItemMeta itmm = itm.getItemMeta();
        itmm.setDisplayName(ChatColor.RED + "ConfigGUI");
        ArrayList<String> ar = new ArrayList<>();
        ar.add(ChatColor.GRAY + "Configure this");
        ar.add(ChatColor.GRAY + "Plugin");
        itmm.setLore(ar);
        itm.setItemMeta(itmm);
        inv.setItem(14, itm);

        ItemStack sitm = new ItemStack(Material.GOLD_AXE);
        ItemMeta sitmm = sitm.getItemMeta();
        sitmm.setDisplayName(ChatColor.GOLD + "Other");
        ArrayList<String> sar = new ArrayList<>();
        sar.add(ChatColor.GRAY + "Configure Other");
        sar.add(ChatColor.GRAY + "By typing name of plugin!");
        sitmm.setLore(sar);
        sitm.setItemMeta(sitmm);
        inv.setItem(12, sitm);
        p.openInventory(inv);
    }
    public static void openPlugin(Player p) {
        // Reads this plugin's config by name through the plugin manager, the same object that
        // ConfigGUI puts in cfg for the "ConfigGUI" button.
        YamlConfiguration config = (YamlConfiguration) Bukkit.getPluginManager().getPlugin("ConfigGUI").getConfig();
        Inventory inv = Bukkit.createInventory(null, 54,  ChatColor.DARK_GRAY + "ConfigGUI");
        // getKeys(true) returns section keys as well as leaf keys, as dotted paths such as "a.b".
        // Each leaf key becomes a pearl named by that path; a section has no value of its own to set.
        for (Object o : config.getKeys(true).toArray()) {
            if (config.isConfigurationSection(o.toString())) continue;
            ItemStack itm = new ItemStack(Material.ENDER_PEARL);
            ItemMeta itmm = itm.getItemMeta();
            itmm.setDisplayName(ChatColor.AQUA + o.toString());
            ArrayList<String> ar = new ArrayList<>();
            ar.add(ChatColor.GRAY + "Current:");
            // The lore shows the value's text with &-codes rendered as colors, so it can look
            // different from the raw text that a reply stores.
            ar.add(ChatColor.GREEN + ChatColor.translateAlternateColorCodes('&', config.getString(o.toString())));
            itmm.setLore(ar);
            itm.setItemMeta(itmm);
            // addItem fills the first free slots in order, so at most 54 leaf keys get a pearl;
            // the leftovers it returns are not used.
            inv.addItem(itm);
        }
        p.openInventory(inv);
    }
    public static void openOther(Player p, String plugin) {
        // The named plugin must be loaded; onChat checks this before it schedules this call.
        YamlConfiguration config = (YamlConfiguration) Bukkit.getPluginManager().getPlugin(plugin).getConfig();
        Inventory inv = Bukkit.createInventory(null, 54,  ChatColor.DARK_GRAY + plugin);
        for (Object o : config.getKeys(true).toArray()) {
            if (config.isConfigurationSection(o.toString())) continue;
            ItemStack itm = new ItemStack(Material.ENDER_PEARL);
            ItemMeta itmm = itm.getItemMeta();
            itmm.setDisplayName(ChatColor.AQUA + o.toString());
            ArrayList<String> ar = new ArrayList<>();
            ar.add(ChatColor.GRAY + "Current:");
            ar.add(ChatColor.GREEN + ChatColor.translateAlternateColorCodes('&', config.getString(o.toString())));
            itmm.setLore(ar);
            itm.setItemMeta(itmm);
            inv.addItem(itm);
        }
        p.openInventory(inv);
    }
}
