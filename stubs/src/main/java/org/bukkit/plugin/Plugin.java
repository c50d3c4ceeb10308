// Stand-in for the server API's plugin type, not the real one.
package org.bukkit.plugin;

import org.bukkit.configuration.file.YamlConfiguration;

public interface Plugin {

	YamlConfiguration getConfig();

	void saveConfig();
}
