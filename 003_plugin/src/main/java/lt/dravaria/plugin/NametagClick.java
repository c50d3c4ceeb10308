/*
 * Hands out glowing name tags by command and applies them when a player clicks one onto an item.
 * /ntc builds a tag whose display name is later copied onto the clicked item, while /ltc builds a
 * tag named bold gray "LORE TAG" whose lore lines are copied instead, and onClick tells the two
 * apart only by that name. The config flag console_use switches both commands between console-only
 * giving and permission-checked use by any sender. The shared prefix field goes in front of every
 * message read from the config.
 */
package lt.dravaria.plugin;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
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
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Acts as both the plugin's main class and its own listener, since onEnable registers this
 * instance with itself.
 */
public class NametagClick extends JavaPlugin implements Listener {
	/**
	 * Set when the plugin object is constructed, and again by the reload subcommand.
	 */
	@SuppressWarnings("deprecation")
	String prefix = ChatColor.translateAlternateColorCodes('&',
			this.getConfig().getString("prefix"));

	/**
	 * copyDefaults(true) makes each later saveConfig call write the bundled default value for any
	 * key the file lacks.
	 */
	public void onEnable() {
		this.getServer().getPluginManager().registerEvents(this, this);
		this.getConfig().options().copyDefaults(true);
		ConsoleCommandSender clogger = this.getServer().getConsoleSender();
		clogger.sendMessage(ChatColor.GREEN + "------------------------------");
		clogger.sendMessage(ChatColor.YELLOW + "NametagClick Enabled");
		clogger.sendMessage(ChatColor.GREEN + "------------------------------");
	}

	/**
	 * Also runs during the reload subcommand, just before onEnable runs again.
	 */
	public void onDisable() {
		ConsoleCommandSender clogger = this.getServer().getConsoleSender();
		clogger.sendMessage(ChatColor.GREEN + "------------------------------");
		clogger.sendMessage(ChatColor.RED + "NametagClick Disabled");
		clogger.sendMessage(ChatColor.GREEN + "------------------------------");
	}

	@SuppressWarnings("deprecation")
	@EventHandler
	public void onClick(InventoryClickEvent e) {
		// Acts only when a name tag is on the cursor and a real item is left-clicked; the copy
		// made below is edited so the clicked stack is replaced only once every check passes.
		if (e.getCursor().getType().equals(Material.NAME_TAG)) {
			if (e.isLeftClick() && e.getCurrentItem() != null && e.getCurrentItem().getType() != Material.AIR) {
				ItemStack itm = new ItemStack(e.getCurrentItem());
				ItemMeta itmm = itm.getItemMeta();
				// Plain name tags have no lore and are ignored; /ntc tags carry two hint lines and
				// /ltc tags carry the typed words.
				if (e.getCursor().getItemMeta().hasLore()) {
					// Clicking a tag onto another name tag returns without cancelling, so the
					// normal click still happens.
					if (itm.getType() == Material.NAME_TAG) {
						return;
					}
					// Only a single item may be tagged; for a stack of two or more, the else
					// branch sends stacked_items and leaves the click uncancelled.
					if (itm.getAmount() <= 1) {

						// A lore tag is recognised by its exact name, colour codes included; its
						// lore replaces the item's lore and the item's name is left alone.
						if (e.getCursor()
								.getItemMeta()
								.getDisplayName()
								.equals(ChatColor.GRAY
										+ ""
										+ ChatColor.BOLD
										+ "LORE TAG")) {

							itmm.setLore(e.getCursor().getItemMeta().getLore());
							itm.setItemMeta(itmm);
							// Clearing the cursor removes the whole cursor stack, so holding three
							// tags uses up all three; cancelling stops the game's own swap of
							// cursor and clicked item so the two set calls stand.
							if (e.getCurrentItem().getAmount() == 1) {
								e.setCursor(null);
								e.setCurrentItem(itm);
								e.setCancelled(true);
								// A green creeper-shaped firework with a trail and power 1 is
								// spawned at the clicking player's location, followed by the
								// config text under aproved_message.
								Firework f = e.getWhoClicked().getWorld().spawn(e.getWhoClicked().getLocation(), Firework.class);
								FireworkMeta fm = f.getFireworkMeta();
								fm.addEffect(FireworkEffect.builder().with(FireworkEffect.Type.CREEPER).withColor(Color.GREEN).trail(true).build());
								fm.setPower(1);
								f.setFireworkMeta(fm);
								e.getWhoClicked().sendMessage(prefix+ChatColor.translateAlternateColorCodes('&', getConfig().getString("aproved_message")));
							}
							// Returning here keeps a lore tag from falling through to the rename
							// below, even when the amount was not exactly 1.
							return;
						}
						// Any other lore-bearing tag, such as one from /ntc, copies its display
						// name onto the item.
						itmm.setDisplayName(e.getCursor().getItemMeta().getDisplayName());
						itm.setItemMeta(itmm);

						if (e.getCurrentItem().getAmount() == 1) {
							e.setCursor(null);
							e.setCurrentItem(itm);
							e.setCancelled(true);
							Firework f = e.getWhoClicked().getWorld().spawn(e.getWhoClicked().getLocation(), Firework.class);
							FireworkMeta fm = f.getFireworkMeta();
							fm.addEffect(FireworkEffect.builder().with(FireworkEffect.Type.CREEPER).withColor(Color.GREEN).trail(true).build());
							fm.setPower(1);
							f.setFireworkMeta(fm);
							e.getWhoClicked().sendMessage(prefix+ChatColor.translateAlternateColorCodes('&', getConfig().getString("aproved_message")));
						} else {
							e.setCancelled(true);
						}

					} else {
						e.getWhoClicked()
								.sendMessage(
										prefix
												+ ChatColor
														.translateAlternateColorCodes(
																'&',
																this.getConfig()
																		.getString(
																				"stacked_items")));
						return;
					}

				} else {
					return;
				}
			}
		}

	}

	/**
	 * The label is compared as typed, so only ntc and ltc in any letter case are handled here.
	 */
	public boolean onCommand(CommandSender sender, Command cmd,
			String commandLabel, String[] args) {
		if (commandLabel.equalsIgnoreCase("ntc")) {

			// With console_use true, /ntc is console-only: players get the console_only message,
			// the console needs no permission, and names may be up to 30 characters.
			if (this.getConfig().getBoolean("console_use") == true) {

				if (sender instanceof Player) {
					@SuppressWarnings("deprecation")
					String consoleOnly = ChatColor.translateAlternateColorCodes('&',
							this.getConfig().getString("console_only"));
					sender.sendMessage(prefix + consoleOnly);

				} else {

					// Zero or one argument prints the usage message; exactly two give a tag, and
					// three or more do nothing except save the config.
					if (args.length <= 1) {
						@SuppressWarnings("deprecation")
						String usage = ChatColor.translateAlternateColorCodes('&',
								this.getConfig().getString("incorrect_usage"));
						sender.sendMessage(prefix + usage);
					}
					if (args.length == 2) {
						@SuppressWarnings("deprecation")
						Player target = sender.getServer().getPlayer(args[0]);
						if (target == null) {
							sender.sendMessage(ChatColor.RED + "Player is not online");
							return true;
						}
						String displayname = args[1];
						// The limit counts the raw argument before & codes are translated, so
						// "&cSword" counts as 7 characters.
						if (displayname.length() > 30) {
							sender.sendMessage(ChatColor.RED
									+ "Message is too long");
						}
						if (displayname.length() <= 30) {
							ItemStack nametag = new ItemStack(
									Material.NAME_TAG, 1);
							ItemMeta nametagmeta = nametag.getItemMeta();
							// The hidden enchantment gives the tag the enchanted glint without an
							// enchantment line; true allows the level regardless of the
							// enchantment's normal limits.
							nametagmeta.addEnchant(Enchantment.DURABILITY, 1,
									true);
							nametagmeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
							nametagmeta.setDisplayName(ChatColor
									.translateAlternateColorCodes('&',
											displayname));
							ArrayList<String> namet = new ArrayList<String>();
							namet.add(ChatColor.GRAY + "" + ChatColor.ITALIC
									+ "Drop this on iteam");
							namet.add(ChatColor.GRAY + ""
									+ ChatColor.ITALIC
									+ "That you want to rename");
							nametagmeta.setLore(namet);
							nametag.setItemMeta(nametagmeta);
							target.getInventory().addItem(nametag);
						}

					}
					// Runs after every console /ntc call, writing any missing default keys into
					// the file.
					this.saveConfig();
				}
			} else {
				// With console_use false, any sender with ntc.use may run /ntc, players included.
				if (sender.hasPermission("ntc.use")) {

					// Reads the file again first, then disabling and re-enabling runs onDisable and
					// onEnable again.
					if (args.length > 0 && args[0].equals("reload")) {
						this.reloadConfig();
						prefix = ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("prefix"));
						Bukkit.getPluginManager().disablePlugin(this);
						Bukkit.getPluginManager().enablePlugin(this);
						sender.sendMessage(prefix + ChatColor.GREEN + "Plugin reloaded");
						return true;
					}

					// values and config open the menus only for players; from the console these
					// words fall through to the give branch, where one argument just prints usage.
					if (args.length > 0 && args[0].equals("values") && sender instanceof Player) {
						ConfigGUI.openValues((Player) sender);
						return true;
					}
					if (args.length > 0 && args[0].equals("config") && sender instanceof Player) {
						ConfigGUI.openMenu((Player) sender);
						return true;
					} else {
						if (args.length <= 1) {
							String usage = ChatColor.translateAlternateColorCodes(
									'&', this.getConfig().getString(
											"incorrect_usage"));
							sender.sendMessage(prefix + usage);
						}
						if (args.length == 2) {
							@SuppressWarnings("deprecation")
							Player target = sender.getServer().getPlayer(
									args[0]);
							if (target == null) {
								sender.sendMessage(ChatColor.RED + "Player is not online");
								return true;
							}
							String displayname = args[1];
							// The limit here is stricter than the console path, at most 9
							// characters: "&aBlade12" (9) passes but "&aBlade123" (10) is refused.
							if (displayname.length() >= 10) {
								sender.sendMessage(ChatColor.RED
										+ "Message is too long");
							}
							if (displayname.length() < 10) {
								ItemStack nametag = new ItemStack(
										Material.NAME_TAG, 1);
								ItemMeta nametagmeta = nametag.getItemMeta();
								nametagmeta.addEnchant(
										Enchantment.DURABILITY, 1, true);
								nametagmeta
										.addItemFlags(ItemFlag.HIDE_ENCHANTS);
								nametagmeta
										.setDisplayName(ChatColor
												.translateAlternateColorCodes(
														'&', displayname));
								ArrayList<String> namet = new ArrayList<String>();
								namet.add(ChatColor.GRAY + ""
										+ ChatColor.ITALIC
										+ "Drop this on iteam");
								namet.add(ChatColor.GRAY
										+ ""
										+ ChatColor.ITALIC
										+ "That you want to rename");
								nametagmeta.setLore(namet);
								nametag.setItemMeta(nametagmeta);
								target.getInventory().addItem(nametag);
							}

						}
						this.saveConfig();
					}
				} else {
					sender.sendMessage(ChatColor.RED
							+ "No permission");
					return true;
				}
			}

		}

		// /ltc mirrors /ntc but builds a lore tag whose display name is fixed and whose lore comes
		// from the typed words.
		if (commandLabel.equalsIgnoreCase("ltc")) {

			if (this.getConfig().getBoolean("console_use") == true) {

				if (sender instanceof Player) {
					@SuppressWarnings("deprecation")
					String consoleOnly = ChatColor.translateAlternateColorCodes('&',
							this.getConfig().getString("console_only"));
					sender.sendMessage(prefix + consoleOnly);
				} else {
					// Unlike console /ntc, this path also checks ltc.use and accepts two or more
					// arguments.
					if (sender.hasPermission("ltc.use")) {
					if (args.length <= 1) {
						@SuppressWarnings("deprecation")
						String usage = ChatColor.translateAlternateColorCodes('&',
								this.getConfig().getString("incorrect_usage"));
						sender.sendMessage(prefix + usage);
					}
					if (args.length >= 2) {
						@SuppressWarnings("deprecation")
						Player target = sender.getServer().getPlayer(args[0]);
						if (target == null) {
							sender.sendMessage(ChatColor.RED + "Player is not online");
							return true;
						}
						String displayname = args[1];
						// Only args[1], the first lore word, is measured; later words may be any
						// length.
						if (displayname.length() > 30) {
							sender.sendMessage(ChatColor.RED
									+ "Message is too long");
						}
						if (displayname.length() <= 30) {
							ItemStack nametag = new ItemStack(
									Material.NAME_TAG, 1);
							ItemMeta nametagmeta = nametag.getItemMeta();
							// /ltc uses DAMAGE_ALL where /ntc uses DURABILITY; both are hidden, so
							// the two tags look alike and onClick separates them by name.
							nametagmeta.addEnchant(Enchantment.DAMAGE_ALL, 1,
									true);
							nametagmeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
							nametagmeta.setDisplayName(ChatColor.GRAY + ""
									+ ChatColor.BOLD + "LORE TAG");
							ArrayList<String> namet = new ArrayList<String>();
							// Every argument except the target's name becomes a lore line
							for (String word : args) {
								// Any argument equal to the typed target or the player's exact
								// name is dropped, not only the first.
								if (!word.equals(target.getName()) && !word.equals(args[0])) {
								// Each argument is a single word, so underscores stand for spaces:
								// "/ltc Steve &aSharp_edge Old" gives a green "Sharp edge" line
								// and an "Old" line.
								String arg = word.replaceAll("_", " ");
									namet.add(ChatColor.translateAlternateColorCodes('&', arg));
								}
							}

							nametagmeta.setLore(namet);
							nametag.setItemMeta(nametagmeta);
							target.getInventory().addItem(nametag);
						}

					} 
					this.saveConfig();
				} else {
					sender.sendMessage(ChatColor.RED
							+ "No permission");
					return true;
				}
				}
			}else{
				// Builds the same lore tag as the console path, but for any sender with ltc.use
				// and with args[1] kept under 10 characters.
				if (sender.hasPermission("ltc.use")) {
					if (args.length <= 1) {
						@SuppressWarnings("deprecation")
						String usage = ChatColor.translateAlternateColorCodes('&',
								this.getConfig().getString("incorrect_usage"));
						sender.sendMessage(prefix + usage);
					}
					if (args.length >= 2) {
						@SuppressWarnings("deprecation")
						Player target = sender.getServer().getPlayer(args[0]);
						if (target == null) {
							sender.sendMessage(ChatColor.RED + "Player is not online");
							return true;
						}
						String displayname = args[1];
						if (displayname.length() >= 10) {
							sender.sendMessage(ChatColor.RED
									+ "Message is too long");
						}
						if (displayname.length() < 10) {
							ItemStack nametag = new ItemStack(
									Material.NAME_TAG, 1);
							ItemMeta nametagmeta = nametag.getItemMeta();
							nametagmeta.addEnchant(Enchantment.DAMAGE_ALL, 1,
									true);
							nametagmeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
							nametagmeta.setDisplayName(ChatColor.GRAY + ""
									+ ChatColor.BOLD + "LORE TAG");
							ArrayList<String> namet = new ArrayList<String>();
							for (String word : args) {
								if (!word.equals(target.getName()) && !word.equals(args[0])) {
									String arg = word.replaceAll("_", " ");
									namet.add(ChatColor.translateAlternateColorCodes('&', arg));
								}
					

							}

							nametagmeta.setLore(namet);
							nametag.setItemMeta(nametagmeta);
							target.getInventory().addItem(nametag);
						}

					}this.saveConfig();	
				} else {
					sender.sendMessage(ChatColor.RED
							+ "No permission");
					return true;
				}
				}
			}

			// Reached by every path that did not return true earlier, including finished /ntc and
			// /ltc runs and any other label; Bukkit then shows the command's usage text from
			// plugin.yml.
			return false;
		}

	}
