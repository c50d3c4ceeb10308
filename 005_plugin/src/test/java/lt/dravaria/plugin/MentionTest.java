/*
 * Runs the Mention plugin with Steve, Alex and Bob online and checks the output of the /sounds
 * command and of chat. /sounds on and off set each player's own choice. Chat text naming an online
 * player is highlighted, and only players who turned sounds on hear a sound.
 */
package lt.dravaria.plugin;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MentionTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	Server server;

	/** Loads the plugin from its plugin.yml as the server does; Steve, Alex and Bob are online. */
	String start(String... lines) throws IOException {
		server = new Server(folder.getRoot());
		server.load(new File("target/classes"));
		// Join output comes first in the returned text.
		return server.run("join Steve", "join Alex", "join Bob") + server.run(lines);
	}

	@Test
	public void enablesAndDisables() throws IOException {
		assertThat(start(), containsString("§a@§7§oMention§f§o was enabled!"));
		assertThat(server.run("stop"), containsString("§a@§7§oMention§f§o was disabled!"));
		File config = new File(folder.getRoot(), "plugins/Mention/config.yml");
		// The default highlight format, with {player} standing for the name.
		assertThat(new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8),
				containsString("mentioned: '&e@{player}'"));
	}

	@Test
	public void soundsTurnsTheSoundOnAndOff() throws IOException {
		// Steve's bare /sounds gets the help, Bob ends with sounds off, and the console is
		// refused.
		String out = start("Steve: /sounds", "Alex: /sounds on", "Bob: /sounds on", "Bob: /sounds off", "sounds on");
		assertThat(out, containsString("\n§cOnly players can use this command"));
		assertThat(out, containsString("[Steve] §b/sounds on§7 Turns on mentioning in the chat sound"));
		assertThat(out, containsString("[Alex] §aMention sounds turned on"));
		assertThat(out, containsString("[Bob] §cMention sounds turned off"));
		// An unknown argument produces no output at all.
		assertEquals("", server.run("Alex: /sounds loud"));
		// Alex and Bob are both named, but only Alex, whose sounds are on, hears it.
		out = server.run("Steve: Alex Bob");
		assertThat(out, containsString("Alex hears ENTITY_EXPERIENCE_BOTTLE_THROW"));
		assertThat(out, not(containsString("Bob hears")));
	}

	@Test
	public void chatHighlightsOnlinePlayers() throws IOException {
		// Each occurrence of an online name is highlighted; Carl is not online, so his name stays
		// plain.
		String out = start("Steve: hi Alex, Alex!", "Steve: hi Carl");
		assertThat(out, containsString("<Steve> hi §e@Alex§r, §e@Alex§r!\n<Steve> hi Carl\n"));
		// No one turned sounds on here, so no one hears anything.
		assertThat(out, not(containsString("hears")));
	}
}
