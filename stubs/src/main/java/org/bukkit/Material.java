// Stand-in for the server API's materials, not the real list: the ones the plugins name, and
// the diamonds and sword given on the console.
package org.bukkit;

public enum Material {
	AIR, NAME_TAG, PAPER, IRON_AXE, GOLD_AXE, ENDER_PEARL, DIAMOND, DIAMOND_SWORD
}
