// Stand-in for the server API's enchantments, not the real list: only the ones a plugin names.
package org.bukkit.enchantments;

public enum Enchantment {
	DURABILITY, DAMAGE_ALL
}
