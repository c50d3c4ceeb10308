/*
 * Gives players glowing name tags and "LORE TAG" items by command, and applies them when such a
 * tag is left-clicked onto a single item. It also drives the ConfigGUI menus and a chat prompt
 * that rewrites config values. The fields input, inputPlayer and inputKey carry one pending edit
 * between the handlers: onInv sets them when a value item is clicked, and onChat takes that
 * player's next chat line and saves it under the key. The console_use setting switches both
 * commands between console-only use and permission-checked player use.
 */
package lt.dravaria.plugin;

import static org.bukkit.ChatColor.translateAlternateColorCodes;

import java.util.ArrayList;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.FireworkEffect.Type;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class NametagClick extends JavaPlugin implements Listener {

  /**
   * Computed once when the instance is constructed, so later edits to the prefix key do not change
   * this field.
   */
  String prefix = translateAlternateColorCodes('&', getConfig().getString("prefix"));
  /**
   * Only one edit can be pending for the whole server; a second player clicking a value overwrites
   * the first player's key and UUID.
   */
  boolean input = false;
  UUID inputPlayer;
  String inputKey;

  public void onEnable() {
    getServer().getPluginManager().registerEvents(this, this);
    getConfig().options().copyDefaults(true);
    ConsoleCommandSender clogger = getServer().getConsoleSender();
    clogger.sendMessage(ChatColor.GREEN +"------------------------------");
    clogger.sendMessage(ChatColor.YELLOW + "NametagClick Enabled");
    clogger.sendMessage(ChatColor.GREEN + "------------------------------");
  }

  public void onDisable() {
    ConsoleCommandSender clogger = getServer().getConsoleSender();
    clogger.sendMessage(ChatColor.GREEN + "------------------------------");
    clogger.sendMessage(ChatColor.RED + "NametagClick Disabled");
    clogger.sendMessage(ChatColor.GREEN + "------------------------------");
  }

  @EventHandler
  public void onClick(InventoryClickEvent e) {
    // Only a left click with a name tag held on the cursor onto a non-empty slot is handled.
    if ((e.getCursor().getType().equals(Material.NAME_TAG)) && (e.isLeftClick()) && (e.getCurrentItem() != null)
        && (e.getCurrentItem().getType() != Material.AIR)) {

      // Works on a copy of the clicked stack, which replaces the original only once every check
      // has passed.
      ItemStack itm = new ItemStack(e.getCurrentItem());
      ItemMeta itmm = itm.getItemMeta();

      // Tags made by ntc or ltc always carry lore, so plain name tags fall through and the game
      // handles them as usual.
      if (!e.getCursor().getItemMeta().hasLore()) {
        return;
      }
      if (itm.getType() == Material.NAME_TAG) {
        return;
      }
      if (e.getCursor().getAmount() > 1) {
        return;
      }
      // A stack of items is refused with the stacked_items message rather than being renamed as a
      // whole.
      if (itm.getAmount() > 1) {
        e.getWhoClicked().sendMessage(prefix + translateAlternateColorCodes('&', getConfig().getString("stacked_items")));
        return;
      }
      // The exact coloured name that ltc gives its tags marks a lore tag; any other tag with lore
      // is treated as a rename tag.
      if (e.getCursor().getItemMeta().getDisplayName().equals(ChatColor.GRAY + "" + ChatColor.BOLD + "LORE TAG")){
        itmm.setLore(e.getCursor().getItemMeta().getLore());
        itm.setItemMeta(itmm);
        if (e.getCurrentItem().getAmount() == 1) {
          // The cursor is cleared so the tag is used up, and the event is cancelled so the game's
          // own swap does not undo the replacement.
          e.setCursor(null);
          e.setCurrentItem(itm);
          e.setCancelled(true);
          // A green creeper-shaped firework with power 1 is spawned at the player as feedback.
          Firework f = e.getWhoClicked().getWorld().spawn(e.getWhoClicked().getLocation(), Firework.class);
          FireworkMeta fm = f.getFireworkMeta();
          fm.addEffect(FireworkEffect.builder().with(Type.CREEPER).withColor(Color.GREEN).trail(true).build());
          fm.setPower(1);
          f.setFireworkMeta(fm);
          e.getWhoClicked().sendMessage(prefix + translateAlternateColorCodes('&', getConfig().getString("aproved_message")));
        }
      } else {
        // The tag's display name, colours included, becomes the item's name.
        itmm.setDisplayName(e.getCursor().getItemMeta().getDisplayName());
        itm.setItemMeta(itmm);
        if (e.getCurrentItem().getAmount() == 1) {
          e.setCursor(null);
          e.setCurrentItem(itm);
          e.setCancelled(true);
          Firework f = e.getWhoClicked().getWorld().spawn(e.getWhoClicked().getLocation(), Firework.class);
          FireworkMeta fm = f.getFireworkMeta();
          fm.addEffect(FireworkEffect.builder().with(Type.CREEPER).withColor(Color.GREEN).trail(true).build());
          fm.setPower(1);
          f.setFireworkMeta(fm);
          e.getWhoClicked().sendMessage(prefix + translateAlternateColorCodes('&', getConfig().getString("aproved_message")));
        } else {
          e.setCancelled(true);
        }
      }
    }
  }

  // Config GUI

  @SuppressWarnings("deprecation")
  @EventHandler
  public void onInv(InventoryClickEvent e) {
    Player p = (Player) e.getWhoClicked();
    // Both menus are recognised only by their titles, which must match those set in ConfigGUI.
    if ((e.getInventory().getName().equals(ChatColor.DARK_GRAY + "Config")) || (e.getInventory().getName().equals(ChatColor.DARK_GRAY + "Values"))) {

      // Clicks on empty slots or in the player's own inventory are blocked but otherwise ignored.
      if ((e.getCurrentItem() == null) || (e.getCurrentItem().getType() == Material.AIR) || (e.getClickedInventory() != e.getInventory())) {
        e.setCancelled(true);
      }
      else {
        e.setCancelled(true);
        // For items in the Values menu, this is the config key path.
        String message = ChatColor.stripColor(e.getCurrentItem().getItemMeta().getDisplayName());
        // Any item other than the "Change Values" axe starts an edit. The current value is then
        // shown between blank lines, and the menu is closed so the player can type a new one.
        if (!message.equalsIgnoreCase("Change Values")) {
          input = true;
          inputPlayer = p.getUniqueId();
          inputKey = message;
          p.sendMessage(" ");
          p.sendMessage(" ");
          p.sendMessage(" ");
          e.getWhoClicked().sendMessage(ChatColor.YELLOW + "From: " + ChatColor.GOLD + getConfig().getString(message) +
            ChatColor.YELLOW + " Enter new in chat! or type " + ChatColor.RED + "cancel");
          p.sendMessage(" ");
          p.sendMessage(" ");
          p.sendMessage(" ");
          p.closeInventory();
        } else {
          switch (message) {
            case "Change Values":
              e.getWhoClicked().closeInventory();
              // The values menu opens 5 ticks later instead of inside the click event that has
              // just closed this inventory.
              getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
                public void run() {
                  ConfigGUI.openValues(p);
                }
              }, 5L);
              break;
          }

        }
      }
    }
  }

  @SuppressWarnings("deprecation")
  @EventHandler
  public void onChat(AsyncPlayerChatEvent e) {
    // Reacts only while an edit is pending and only to the player who started it; other chat
    // passes through unchanged.
    if (input && e.getPlayer().getUniqueId().equals(inputPlayer)) {
      // Typing "cancel" in any letter case drops the edit without touching the config.
      if (e.getMessage().equalsIgnoreCase("cancel")) {
        input = false;
        e.setCancelled(true);
        e.getPlayer().sendMessage(ChatColor.RED + "Canceled!");
      }
      else {
        // Only the exact lowercase "true" or "false" is stored as a boolean. "True" is stored as
        // text, and "&aHi" is stored with & converted to a colour code.
        getConfig().set(inputKey, e.getMessage().matches("true|false") ? Boolean.valueOf(e.getMessage())
          : ChatColor.translateAlternateColorCodes('&', e.getMessage()));
        // Cancelling keeps the new value out of public chat.
        e.setCancelled(true);
        e.getPlayer().sendMessage(ChatColor.GREEN + "Changed!");
        input = false;
        // Writes the changed value to the config file straight away.
        saveConfig();
      }
    }
  }

  // Item Commands

  @Override
  public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
    if (commandLabel.equalsIgnoreCase("ntc")){
      // When console_use is true, only the console may run ntc; players get the console_only
      // message.
      if (getConfig().getBoolean("console_use")){
        if (sender instanceof Player){
          sender.sendMessage(prefix + translateAlternateColorCodes('&', getConfig().getString("console_only")));
        }else{
          // With fewer than two arguments the usage message is sent. Only exactly two arguments
          // (player, name) give a tag, so three or more do nothing here.
          if (args.length <= 1) {
            sender.sendMessage(prefix + translateAlternateColorCodes('&', getConfig().getString("incorrect_usage")));
          }
          if (args.length == 2) {
            Player target = sender.getServer().getPlayer(args[0]);
            if (target == null) {
              sender.sendMessage(ChatColor.RED + "Player is not online");
              return true;
            }
            String displayname = args[1];

            // The console may use up to 30 characters, counted before & codes are converted.
            if (displayname.length() > 30) {
              sender.sendMessage(ChatColor.RED + "Message is too long");
            }
            if (displayname.length() <= 30) {
              ItemStack nametag = new ItemStack(Material.NAME_TAG);

              ItemMeta nametagmeta = nametag.getItemMeta();
              // The hidden enchantment makes the tag glow without showing an enchantment line.
              nametagmeta.addEnchant(Enchantment.DURABILITY, 1, true);
              nametagmeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
              nametagmeta.setDisplayName(translateAlternateColorCodes('&', displayname));

              ArrayList<String> namet = new ArrayList<String>();
              // This lore is what onClick requires before it accepts a tag.
              namet.add(ChatColor.GRAY + "" + ChatColor.ITALIC + "Drop this on iteam");
              namet.add(ChatColor.GRAY + "" + ChatColor.ITALIC + "That you want to rename");
              nametagmeta.setLore(namet);

              nametag.setItemMeta(nametagmeta);

              target.getInventory().addItem(nametag);
            }
          }
          saveConfig();
        }
      }else {
        // Players and console alike need ntc.use when console_use is false.
        if (!sender.hasPermission("ntc.use")) {
          sender.sendMessage(ChatColor.RED + "No permission");
          return true;
        }
        // Saves first so that config edits are on disk before the plugin is disabled and enabled
        // again.
        if(args.length > 0 && args[0].equals("reload")){
          saveConfig();
          Bukkit.getPluginManager().disablePlugin(this);
          Bukkit.getPluginManager().enablePlugin(this);
          sender.sendMessage(prefix + ChatColor.GREEN + "Plugin reloaded");
          return true;
        }else if (args.length > 0 && args[0].equals("values") && sender instanceof Player){
          ConfigGUI.openValues((Player) sender);
          return true;
        }else if (args.length > 0 && args[0].equals("config") && sender instanceof Player){
          ConfigGUI.openMenu((Player) sender);
          return true;
        }
        if (args.length <= 1) {
          sender.sendMessage(prefix + translateAlternateColorCodes('&', getConfig().getString("incorrect_usage")));
        }
        if (args.length == 2) {
          Player target = sender.getServer().getPlayer(args[0]);
          if (target == null) {
            sender.sendMessage(ChatColor.RED + "Player is not online");
            return true;
          }
          String displayname = args[1];

          // In this mode the raw name must be under 10 characters, so "&c&lExcalibur" (13
          // characters) is refused.
          if (displayname.length() >= 10) {
            sender.sendMessage(ChatColor.RED + "Message is too long");
          }
          if (displayname.length() < 10) {
            ItemStack nametag = new ItemStack(Material.NAME_TAG);

            ItemMeta nametagmeta = nametag.getItemMeta();
            nametagmeta.addEnchant(Enchantment.DURABILITY, 1, true);
            nametagmeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
            nametagmeta.setDisplayName(translateAlternateColorCodes('&', displayname));

            ArrayList<String> namet = new ArrayList<String>();
            namet.add(ChatColor.GRAY + "" + ChatColor.ITALIC + "Drop this on iteam");
            namet.add(ChatColor.GRAY + "" + ChatColor.ITALIC + "That you want to rename");
            nametagmeta.setLore(namet);

            nametag.setItemMeta(nametagmeta);

            target.getInventory().addItem(nametag);
          }
        }
        saveConfig();
      }
     }
    if(commandLabel.equalsIgnoreCase("ltc")){
      if (getConfig().getBoolean("console_use")){
        if (sender instanceof Player){
          sender.sendMessage(prefix + translateAlternateColorCodes('&', getConfig().getString("console_only")));
        }else{
          // In console-only mode the ltc.use check is still made against the console sender.
          if (!sender.hasPermission("ltc.use")) {
            sender.sendMessage(ChatColor.RED + "No permission");
            return true;
          }
          if (args.length <= 1) {
            sender.sendMessage(prefix + translateAlternateColorCodes('&', getConfig().getString("incorrect_usage")));
          }
          // Unlike ntc, any number of arguments from two up is accepted; each one after the player
          // becomes a lore line.
          if (args.length >= 2) {
            Player target = sender.getServer().getPlayer(args[0]);
            if (target == null) {
              sender.sendMessage(ChatColor.RED + "Player is not online");
              return true;
            }
            String displayname = args[1];

            // Only args[1], the first lore line, is checked against the length limit; later lines
            // are not.
            if (displayname.length() > 30) {
              sender.sendMessage(ChatColor.RED + "Message is too long");
            }
            if (displayname.length() <= 30) {
              ItemStack nametag = new ItemStack(Material.NAME_TAG);

              ItemMeta nametagmeta = nametag.getItemMeta();
              nametagmeta.addEnchant(Enchantment.DAMAGE_ALL, 1, true);
              nametagmeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
              // This fixed name is what onClick looks for to treat the tag as a lore tag.
              nametagmeta.setDisplayName(ChatColor.GRAY + "" + ChatColor.BOLD + "LORE TAG");

              ArrayList<String> namet = new ArrayList<String>();
              // Words equal to args[0] or to the matched player's name are skipped, so "/ltc Steve
              // &aSharp_blade Heavy" gives the lore lines "§aSharp blade" and "Heavy". A later
              // word that repeats the player's name is dropped as well.
              for(String word : args) { 
                if(!word.equals(target.getName()) && !word.equals(args[0])){
                  String arg = word.replaceAll("_", " ");
                  namet.add(translateAlternateColorCodes('&', arg));
                }
              }
              nametagmeta.setLore(namet);

              nametag.setItemMeta(nametagmeta);

              target.getInventory().addItem(nametag);
            }
          }
          saveConfig();
        }
      }else{
        if (!sender.hasPermission("ltc.use")) {
          sender.sendMessage(ChatColor.RED + "No permission");
          return true;
        }
        if (args.length <= 1) {
          sender.sendMessage(prefix + translateAlternateColorCodes('&', getConfig().getString("incorrect_usage")));
        }
        if (args.length >= 2) {
          Player target = sender.getServer().getPlayer(args[0]);
          if (target == null) {
            sender.sendMessage(ChatColor.RED + "Player is not online");
            return true;
          }
          String displayname = args[1];

          // Same limit as ntc in player mode: the first lore word must be under 10 characters.
          if (displayname.length() >= 10) {
            sender.sendMessage(ChatColor.RED + "Message is too long");
          }
          if (displayname.length() < 10) {
            ItemStack nametag = new ItemStack(Material.NAME_TAG);

            ItemMeta nametagmeta = nametag.getItemMeta();
            nametagmeta.addEnchant(Enchantment.DAMAGE_ALL, 1, true);
            nametagmeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
            nametagmeta.setDisplayName(ChatColor.GRAY + "" + ChatColor.BOLD + "LORE TAG");

            ArrayList<String> namet = new ArrayList<String>();
            for(String word : args) { 
              if(!word.equals(target.getName()) && !word.equals(args[0])){
                String arg = word.replaceAll("_", " ");
                namet.add(translateAlternateColorCodes('&', arg));
              }
            }
            nametagmeta.setLore(namet);

            nametag.setItemMeta(nametagmeta);

            target.getInventory().addItem(nametag);
          }
        }
        saveConfig();
      }
    }
    // Reached by every path that does not return earlier, including completed ntc and ltc
    // commands; false makes Bukkit send the command's usage text.
    return false;
  }
}
