/*
 * Runs the BossReferral plugin in a Server on a temporary folder, with Steve and Alex online from
 * the start, and checks the printed output and the saved config. A successful /refer pays both
 * players and records the referrer in config.yml, which blocks a second referral. The admin
 * command's clear removes that record, so the player can refer again.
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

public class BossReferralTest {

	/**
	 * The prefix as printed, codes already translated.
	 */
	static final String PREFIX = "§8[§eBossReferral§8] ";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	Server server;

	/** Loads the plugin from its plugin.yml as the server does; Steve and Alex are online. */
	String start(String... lines) throws IOException {
		server = new Server(folder.getRoot());
		server.load(new File("target/classes"));
		// Join output comes first in the returned text, then the output of the given lines.
		return server.run("join Steve", "join Alex") + server.run(lines);
	}

	File config() {
		return new File(folder.getRoot(), "plugins/BossReferral/config.yml");
	}

	String saved() throws IOException {
		// Throws if the plugin has not written its config yet.
		return new String(Files.readAllBytes(config().toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void enablesAndDisables() throws IOException {
		assertThat(start(), containsString("BossReferral Enabled"));
		// The default referrer prize, with %sender% standing in the command for the referring
		// player.
		assertThat(saved(), containsString("prize_sender: give %sender% diamond 2\n"));
		assertThat(server.run("stop"), containsString("BossReferral Disabled"));
	}

	@Test
	public void referWithoutPlayerShowsHelp() throws IOException {
		assertThat(start("Steve: /refer"), containsString("[Steve] §e§lBossReferral 1.3 §8---"));
	}

	@Test
	public void referralGivesBothPrizes() throws IOException {
		String out = start("Steve: /refer Alex", "show Steve", "show Alex");
		assertThat(out, containsString("[Steve] " + PREFIX + "§aYou referred Alex!"));
		assertThat(out, containsString("[Alex] " + PREFIX + "§aSteve referred you!"));
		// Steve gets two diamonds from prize_sender, while Alex gets one.
		assertThat(out, containsString("Steve at 0.0 64.0 0.0, health 20.0, level 0, cursor null\n  0: DIAMOND x2\n"));
		assertThat(out, containsString("Alex at 0.0 64.0 0.0, health 20.0, level 0, cursor null\n  0: DIAMOND x1\n"));
		// The referrer's name is stored as a section holding a uuid.
		assertThat(saved(), containsString("Steve:\n  uuid: "));
	}

	@Test
	public void refusalsGiveNoPrize() throws IOException {
		// Only the first "/refer Alex" should pay; Bob is offline, self-referral and the repeat
		// are refused, and so is the console.
		String out = start("Steve: /refer Bob", "Steve: /refer Steve", "Steve: /refer Alex", "Steve: /refer Alex",
				"refer Alex", "show Steve");
		assertThat(out, containsString("\n§cOnly players can use this command"));
		assertThat(out, containsString("[Steve] " + PREFIX + "§cThat player is not online!"));
		assertThat(out, containsString("[Steve] " + PREFIX + "§cYou cannot refer yourself!"));
		assertThat(out, containsString("[Steve] " + PREFIX + "§cYou have already referred a player!"));
		// Slot 0 still holds the first two diamonds and nothing was added after them.
		assertThat(out, containsString("  0: DIAMOND x2\n"));
		assertThat(out, not(containsString("1: DIAMOND")));
	}

	@Test
	public void clearLetsAPlayerReferAgain() throws IOException {
		config().getParentFile().mkdirs();
		// Presets an entry for Bob, who never joins, so the console can clear it.
		Files.write(config().toPath(), "Bob:\n  uuid: x\n".getBytes(StandardCharsets.UTF_8));
		// "/bossreferral" alone shows the admin help; clearing Steve lets his second "/refer Alex"
		// pay again, giving Alex a second diamond in slot 1.
		String out = start("Steve: /bossreferral", "Steve: /refer Alex", "Steve: /bossreferral clear Steve",
				"Steve: /refer Alex", "bossreferral clear Bob", "show Alex");
		assertThat(out, containsString("[Steve] §e§lBossReferral Admin §8---"));
		assertThat(out, containsString("[Steve] " + PREFIX + "§eSteve§7 uuid has been cleared from blacklist!"));
		assertThat(out, containsString("  1: DIAMOND x1\n"));
		assertThat(out, containsString("\n" + PREFIX + "§eBob§7 uuid has been cleared"));
		assertThat(saved(), not(containsString("Bob")));
	}
}
