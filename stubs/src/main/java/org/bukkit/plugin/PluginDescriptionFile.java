// Stand-in for the server API's plugin description, not the real one: the plugin.yml of a
// plugin's jar, read with the jar's own class loader.
package org.bukkit.plugin;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLClassLoader;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {

	public final URLClassLoader loader;
	/** plugin.yml as read: name, main and commands. */
	public final Map<String, Object> yaml;

	public PluginDescriptionFile(URLClassLoader loader) throws IOException {
		this.loader = loader;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			yaml = new Yaml().load(in);
		}
	}

	public String getName() {
		return (String) yaml.get("name");
	}
}
