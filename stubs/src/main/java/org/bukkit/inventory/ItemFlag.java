// Stand-in for the server API's item flags, not the real list: only the one a plugin names.
package org.bukkit.inventory;

public enum ItemFlag {
	HIDE_ENCHANTS
}
