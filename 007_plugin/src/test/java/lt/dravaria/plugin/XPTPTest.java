/*
 * Runs the XPTP plugin with Steve and Alex at known, separate positions and checks /xptp, which
 * moves the caller to another online player for a level cost. The cost comes from config.yml, five
 * by default. A missing name, an offline target, a target holding xptp.notallow, too few levels or
 * missing health is refused without taking any levels.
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

public class XPTPTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    Server server;

    /** Loads the plugin from its plugin.yml as the server does; Steve and Alex stand apart. */
    String start(String... lines) throws IOException {
        server = new Server(folder.getRoot());
        server.load(new File("target/classes"));
        // Steve stands at 0 64 0 and Alex at 100 70 -20, so a teleport shows in Steve's position.
        return server.run("join Steve 0 64 0", "join Alex 100 70 -20") + server.run(lines);
    }

    @Test
    public void enablesAndDisables() throws IOException {
        assertThat(start(), containsString("XPTPEnabled"));
        assertThat(server.run("stop"), containsString("XPTPDisabled"));
        File config = new File(folder.getRoot(), "plugins/XPTP/config.yml");
        // The default cost is five levels.
        assertThat(new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8),
                containsString("teleportcost: 5"));
    }

    @Test
    public void xptpTeleportsForLevels() throws IOException {
        // Seven levels minus the cost of 5 leaves Steve at level 2, standing at Alex's position.
        String out = start("level Steve 7", "Steve: /xptp Alex", "show Steve");
        assertThat(out, containsString("[Steve] §c§l- 5 Levels\nSteve at"));
        assertThat(out, containsString("Steve at 100.0 70.0 -20.0, health 20.0, level 2,"));
    }

    @Test
    public void refusalsCostNothing() throws IOException {
        // Carl holds xptp.notallow; at level 4 Steve is short of the cost, and at level 7 with
        // health 19 he is refused for health, and the console is refused too.
        String out = start("join Carl", "perm Carl xptp.notallow", "level Steve 4", "Steve: /xptp",
                "Steve: /xptp Bob", "Steve: /xptp Carl", "Steve: /xptp Alex", "level Steve 7", "health Steve 19",
                "Steve: /xptp Alex", "xptp Alex", "show Steve");
        assertThat(out, containsString("\n§cOnly players can use this command"));
        assertThat(out, containsString("[Steve] §cIncorrect Usage: /xptp <Player>"));
        assertThat(out, containsString("[Steve] §cThat player is not online!"));
        assertThat(out, containsString("[Steve] §cYou cannot teleport to that player!"));
        assertThat(out, containsString("[Steve] §cYou do not have enough levels!"));
        assertThat(out, containsString("[Steve] §cYou need full health to teleport!"));
        // Steve is unmoved, with level 7 and health 19 intact.
        assertThat(out, containsString("Steve at 0.0 64.0 0.0, health 19.0, level 7,"));
        assertThat(out, not(containsString("Levels")));
    }
}
