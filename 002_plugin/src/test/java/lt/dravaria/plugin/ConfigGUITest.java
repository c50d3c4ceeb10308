/*
 * Loads NametagClick and then the ConfigGUI plugin into one Server, so the ConfigGUI menu can
 * reach another plugin's config as well as its own. Each start gives Steve configgui.use and
 * returns the join output together with the output of the given lines. The tests check the
 * command's refusals, the main menu, changing ConfigGUI's own keys and another plugin's keys
 * through chat, keeping two players' pending choices apart, and cancelling.
 */
package lt.dravaria.plugin;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConfigGUITest {

    /**
     * A fresh folder per test, so neither plugin's config.yml carries over between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    Server server;

    /**
     * Loads NametagClick (001, built before this module), whose config is the other plugin's here,
     * then this plugin from its plugin.yml as the server does; Steve may use the menus.
     */
    String start(String... lines) throws IOException {
        server = new Server(folder.getRoot());
        // Both paths are relative to the working directory, and NametagClick is loaded before
        // ConfigGUI.
        server.load(new File("../001_plugin/target/classes"));
        server.load(new File("target/classes"));
        return server.run("join Steve", "perm Steve configgui.use") + server.run(lines);
    }

    String saved(String plugin) throws IOException {
        // Readable only once the named plugin has written its file; Files.readAllBytes throws if
        // the file is missing.
        File file = new File(folder.getRoot(), "plugins/" + plugin + "/config.yml");
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void enablesAndDisables() throws IOException {
        assertThat(start(), containsString("Plugin §7'ConfigGUI'§cloaded!"));
        assertThat(server.run("stop"), containsString("Plugin §7'ConfigGUI'§cunloaded!"));
        // After stop the file holds the default usage message in its & form.
        assertThat(saved("ConfigGUI"), containsString("incorrect_usage: '&cUsage: /cgui'"));
    }

    @Test
    public void commandOpensTheMenu() throws IOException {
        // Alex lacks permission, "/cgui x" gets the usage reply, and the console is refused;
        // "/configgui" opens the menu for Steve.
        String out = start("join Alex", "Alex: /cgui", "Steve: /cgui x", "cgui", "Steve: /configgui", "show Steve");
        assertThat(out, containsString("[Alex] §cNo permission"));
        assertThat(out, containsString("\n§cOnly players can use this command"));
        assertThat(out, containsString("[Steve] §cUsage: /cgui"));
        // Slot 12 leads to another plugin and slot 14 to ConfigGUI's own keys.
        assertThat(out, containsString("Open: §8Configure\n  12: GOLD_AXE x1 name=§6Other"));
        assertThat(out, containsString("  14: IRON_AXE x1 name=§cConfigGUI"));
    }

    @Test
    public void ownConfigChangesFromTheChat() throws IOException {
        String out = start("Steve: /cgui", "Steve click 14", "show Steve");
        // Each key is an ender pearl named after the key, with its current value, translated, in
        // the lore.
        assertThat(out, containsString("Open: §8ConfigGUI\n  0: ENDER_PEARL x1 name=§bincorrect_usage"
                + " lore=[§7Current:, §a§cUsage: /cgui]"));
        // Alex picks another plugin's key before Steve types his value.
        out = server.run("Steve click 0", "join Alex", "op Alex", "Alex: /cgui", "Alex click 12", "Alex: NametagClick",
                "Alex click 0", "Steve: hello there", "show Steve");
        assertThat(out, containsString("[Steve] §bFrom: §9&cUsage: /cgui§b Change it to or type §ccancel"));
        assertThat(out, containsString("cursor null\n"));
        assertThat(out, containsString("[Steve] §aChanged!"));
        // The value Steve typed is consumed and not shown as chat.
        assertThat(out, not(containsString("<Steve>")));
        assertThat(saved("ConfigGUI"), containsString("incorrect_usage: hello there"));
        // Alex never typed a value, so NametagClick's config is never written.
        assertFalse(new File(folder.getRoot(), "plugins/NametagClick/config.yml").exists());
    }

    @Test
    public void otherPluginConfigChangesFromTheChat() throws IOException {
        File other = new File(folder.getRoot(), "plugins/NametagClick/config.yml");
        other.getParentFile().mkdirs();
        // Presets a nested section so the menu must list the key inside it.
        Files.write(other.toPath(), "tags:\n  bob: x\n".getBytes(StandardCharsets.UTF_8));
        // "Nametag" matches no plugin; the second attempt uses the exact name and opens that
        // plugin's menu.
        String out = start("Steve: /cgui", "Steve click 12", "Steve: Nametag", "Steve: /cgui", "Steve click 12",
                "Steve: NametagClick", "show Steve");
        assertThat(out, containsString("[Steve] §ePlease enter plugin to configure or type §ccancel"));
        assertThat(out, containsString("[Steve] §cPlugin not found!"));
        // A section is no key to set; only the keys inside it are.
        assertThat(out, containsString("  0: ENDER_PEARL x1 name=§btags.bob"));
        assertThat(out, containsString("Open: §8NametagClick\n"));
        assertThat(out, containsString("  3: ENDER_PEARL x1 name=§bconsole_use lore=[§7Current:, §afalse]"));
        // The new value takes effect at once: Steve's /ntc is refused, just as if console_use had
        // been set from the start.
        out = server.run("Steve click 3", "Steve: true", "Steve: /ntc Steve Bob");
        assertThat(out, containsString("[Steve] §aChanged!"));
        assertThat(out, containsString("Only the console can use this command"));
        assertThat(saved("NametagClick"), containsString("console_use: true"));
    }

    @Test
    public void cancelOrNoPermissionChangesNothing() throws IOException {
        // After cancel, "hello" is ordinary chat and ConfigGUI writes no config.
        String out = start("Steve: /cgui", "Steve click 14", "Steve click 0", "Steve: cancel", "Steve: hello");
        assertThat(out, containsString("[Steve] §cCanceled!"));
        assertThat(out, containsString("<Steve> hello"));
        assertFalse(new File(folder.getRoot(), "plugins/ConfigGUI/config.yml").exists());
        // Alex clicks his own inventory outside any ConfigGUI menu, and the test expects no plugin
        // prompt.
        out = server.run("join Alex", "perm Alex ntc.use", "Alex: /ntc Alex Other", "Alex click 0");
        assertThat(out, not(containsString("Please enter plugin")));
    }
}
