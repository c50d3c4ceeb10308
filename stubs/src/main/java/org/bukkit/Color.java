// Stand-in for the server API's colours, not the real class: only the one a plugin names.
package org.bukkit;

public enum Color {
	GREEN
}
