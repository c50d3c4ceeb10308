/*
 * Runs the NametagClick plugin inside a Server built on a temporary folder and checks the text
 * each run of console and player lines produces. start builds the server and loads the plugin, and
 * startWithSteve also adds a player holding both use permissions. Later server.run calls reuse
 * that server, so inventory and config state persist within one test. The tests cover tag
 * commands, console_use, applying tags by clicking, reload from the file on disk, and the commands
 * that open the menus.
 */
package lt.dravaria.plugin;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.hamcrest.MatcherAssert.assertThat;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class NametagClickTest {

	/**
	 * The prefix as printed, with its & codes already turned into § codes.
	 */
	static final String PREFIX = "§7[§aNametagClick§7] ";
	/**
	 * Thirty characters: accepted from the console, while one more character is refused.
	 */
	static final String THIRTY = "012345678901234567890123456789";

	/**
	 * JUnit gives each test a fresh folder, so no config.yml survives from another test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Null until start runs; later runs in a test reuse it.
	 */
	Server server;

	/** Loads the plugin from its plugin.yml as the server does, then runs the console lines. */
	String start(String... lines) throws IOException {
		server = new Server(folder.getRoot());
		// Resolved against the working directory, so the tests must run from the module root after
		// a build.
		server.load(new File("target/classes"));
		return server.run(lines);
	}

	File config() {
		return new File(folder.getRoot(), "plugins/NametagClick/config.yml");
	}

	/**
	 * Alex, who joins without permissions, is the player expected to get "No permission".
	 */
	String startWithSteve(String... lines) throws IOException {
		start("join Steve", "perm Steve ntc.use", "perm Steve ltc.use");
		return server.run(lines);
	}

	@Test
	public void enablesAndDisables() throws IOException {
		assertThat(start(), containsString("NametagClick Enabled"));
		assertThat(server.run("stop"), containsString("NametagClick Disabled"));
	}

	@Test
	public void ntcGivesANameTag() throws IOException {
		// Only "&aBob" should produce a tag; the other lines fail on permission, missing name, a
		// ten-character name and an offline player.
		String out = startWithSteve("join Alex", "Alex: /ntc Steve Bob", "Steve: /ntc Steve",
				"Steve: /ntc Steve 0123456789", "Steve: /ntc Steve &aBob", "Steve: /ntc Nobody Bob", "show Steve");
		assertThat(out, containsString("[Alex] §cNo permission"));
		assertThat(out, containsString("[Steve] §cPlayer is not online"));
		assertThat(out, containsString("[Steve] " + PREFIX + "§cUsage: /ntc"));
		assertThat(out, containsString("[Steve] §cMessage is too long"));
		// The & code in the argument is translated in the item name.
		assertThat(out, containsString("  0: NAME_TAG x1 name=§aBob lore=[§7§oDrop this on iteam, §7§oThat you want to"
				+ " rename] enchants={DURABILITY=1} flags=[HIDE_ENCHANTS]"));
		assertThat(out, not(containsString("1: NAME_TAG")));
	}

	@Test
	public void ltcGivesALoreTag() throws IOException {
		// Only "&aSharp Fast_blade Steve" should produce a tag, so exactly one lands in slot 0.
		String out = startWithSteve("join Alex", "Alex: /ltc Steve Sharp", "Steve: /ltc Steve 0123456789",
				"Steve: /ltc Steve &aSharp Fast_blade Steve", "Steve: /ltc Nobody Sharp", "show Steve");
		assertThat(out, containsString("[Alex] §cNo permission"));
		assertThat(out, containsString("[Steve] §cPlayer is not online"));
		assertThat(out, containsString("[Steve] §cMessage is too long"));
		// The underscore becomes a space, and the trailing "Steve" is not a lore line.
		assertThat(out, containsString("  0: NAME_TAG x1 name=§7§lLORE TAG lore=[§aSharp, Fast blade] enchants={DAMAGE_ALL=1}"));
		assertThat(out, not(containsString("1: NAME_TAG")));
	}

	@Test
	public void consoleUseLeavesTheTagsToTheConsole() throws IOException {
		config().getParentFile().mkdirs();
		// Written before start so console_use is true when the plugin is enabled.
		Files.write(config().toPath(), "console_use: true\n".getBytes(StandardCharsets.UTF_8));
		// Steve is op, yet his /ltc is refused; the console's ntc and ltc fill slots 0 and 1.
		String out = start("join Steve", "op Steve", "Steve: /ltc Steve Bob", "ntc Steve " + THIRTY,
				"ltc Steve " + THIRTY + " two", "ltc Nobody Sharp", "show Steve");
		// Console replies have no "[name]" marker, so they are matched after a newline.
		assertThat(out, containsString("\n§cPlayer is not online"));
		assertThat(out, containsString("[Steve] " + PREFIX + "§cOnly the console can use this command"));
		assertThat(out, containsString("  0: NAME_TAG x1 name=" + THIRTY + " lore=[§7§oDrop"));
		assertThat(out, containsString("  1: NAME_TAG x1 name=§7§lLORE TAG lore=[" + THIRTY + ", two]"));
		assertThat(out, not(containsString("too long")));
		// Thirty-one characters, one past the console's allowance, so no tag reaches slot 2.
		out = server.run("ltc Steve " + THIRTY + "0", "show Steve");
		assertThat(out, containsString("§cMessage is too long"));
		assertThat(out, not(containsString("2: NAME_TAG")));
	}

	@Test
	public void aTagChangesASingleItem() throws IOException {
		// Slots: 0 the sword, 1 two diamonds, 2 the name tag, 3 the lore tag.
		String out = startWithSteve("give Steve diamond_sword", "give Steve diamond 2", "Steve: /ntc Steve &aBob",
				"Steve: /ltc Steve Sharp", "Steve click 2", "Steve click 0", "Steve click 3", "Steve click 0");
		// Slots 2 then 0 put the name tag on the sword, and 3 then 0 put the lore tag on it.
		assertThat(out, containsString("Firework spawned at 0.0 64.0 0.0\n[Steve] " + PREFIX + "§aItem changed!"));
		// Dropping the new tag on the stack of two diamonds is refused, and the two simply swap,
		// leaving the diamonds on the cursor.
		out = server.run("Steve: /ntc Steve Ann", "Steve click 2", "Steve click 1", "show Steve");
		assertThat(out, containsString("[Steve] " + PREFIX + "§cOnly a single item can be changed"));
		assertThat(out, containsString("cursor DIAMOND x2\n  0: DIAMOND_SWORD x1 name=§aBob lore=[Sharp] enchants={}"
				+ " flags=[]\n  1: NAME_TAG x1 name=Ann"));
		assertThat(out, not(containsString("Firework")));
		// A tag put down on an empty slot is only moved.
		out = server.run("Steve click 5", "Steve click 1", "Steve click 9", "show Steve");
		assertThat(out, containsString("cursor null\n"));
		assertThat(out, not(containsString("Exception")));
	}

	@Test
	public void reloadReadsTheFileAndRestarts() throws IOException {
		// Started before the file is written, so only reload can pick up the new prefix.
		startWithSteve();
		config().getParentFile().mkdirs();
		// Overwrites the config with only a new prefix, in & form.
		Files.write(config().toPath(), "prefix: '&bNew '\n".getBytes(StandardCharsets.UTF_8));
		String out = server.run("Steve: /ntc reload");
		assertThat(out, containsString("NametagClick Disabled\n§a------------------------------\n"
				+ "§a------------------------------\n§eNametagClick Enabled"));
		// The reply already uses the prefix read from disk.
		assertThat(out, containsString("[Steve] §bNew §aPlugin reloaded"));
		// Reload leaves the file's prefix as written.
		assertThat(new String(Files.readAllBytes(config().toPath()), StandardCharsets.UTF_8),
				containsString("prefix: '&bNew '"));
	}

	@Test
	public void configCommandsOpenTheMenus() throws IOException {
		// The console's "ntc values" gets the usage reply instead of a menu.
		String out = startWithSteve("Steve: /ntc config", "show Steve", "ntc values");
		assertThat(out, containsString("\n" + PREFIX + "§cUsage: /ntc"));
		assertThat(out, containsString("Open: §8Config\n  13: IRON_AXE x1 name=§cChange Values"));
		out = server.run("Steve: /ntc values", "show Steve");
		// "/ntc values" opens a menu also titled Config, with the prefix key in slot 0.
		assertThat(out, containsString("Open: §8Config\n  0: PAPER x1 name=§aPrefix"));
	}
}
