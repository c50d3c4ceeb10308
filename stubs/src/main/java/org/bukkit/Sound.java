// Stand-in for the server API's sounds, not the real list: only the one a plugin names.
package org.bukkit;

public enum Sound {
	ENTITY_EXPERIENCE_BOTTLE_THROW
}
