/*
 * Runs the Wiped plugin on a Server in a temporary folder and checks its wipe command and join
 * handling. The wipe state is saved to config.yml, so a second start on the same folder reads it
 * back. While wipe is on, a joining player is kicked unless they are op or hold dravaria.joinwipe.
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

public class WipedTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	Server server;

	/** Loads the plugin from its plugin.yml as the server does, then runs the console lines. */
	String start(String... lines) throws IOException {
		server = new Server(folder.getRoot());
		// Relative to the working directory; the module must be built first.
		server.load(new File("target/classes"));
		return server.run(lines);
	}

	@Test
	public void enablesAndDisables() throws IOException {
		assertThat(start(), containsString("§aWiped Enabled"));
		assertThat(server.run("stop"), containsString("§aWiped Disabled"));
		File config = new File(folder.getRoot(), "plugins/Wiped/config.yml");
		// The default state is saved as false.
		assertThat(new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8), containsString("wipe: false"));
	}

	@Test
	public void wipeSetsTheStateThatHoldsAfterARestart() throws IOException {
		// "wipe" alone prints the usage; "wipe true" turns wipe mode on, and Steve, without
		// permission, does not turn it off.
		String out = start("wipe", "wipe true", "join Steve", "Steve: /wipe false", "wipe maybe");
		assertThat(out, containsString("/wipe <true|false|current>"));
		assertThat(out, containsString("§aServer has been put on wipe mode"));
		server.run("stop");
		// A new Server on the same folder must read the saved state, so "wipe current" reports
		// true.
		out = start("wipe current", "join Alex", "perm Alex dravaria.wipe", "Alex: /wipe false", "wipe current");
		assertThat(out, containsString("§cWipe State: true"));
		assertThat(out, containsString("[Alex] §aServer has been put on working mode"));
		assertThat(out, containsString("§cWipe State: false"));
	}

	@Test
	public void wipeKeepsPlainPlayersOut() throws IOException {
		// Carl is made op and Dave given dravaria.joinwipe before they join, so only Bob is
		// kicked.
		String out = start("wipe true", "join Bob", "op Carl", "join Carl", "perm Dave dravaria.joinwipe", "join Dave");
		assertThat(out, containsString("Bob was kicked: §bServer is on Maintenance Mode"));
		assertThat(out, not(containsString("Bob joined")));
		assertThat(out, containsString("Carl joined the game"));
		assertThat(out, containsString("Dave joined the game"));
		// Once wipe is off, Bob is let in.
		assertThat(server.run("wipe false", "join Bob"), containsString("Bob joined the game"));
	}
}
