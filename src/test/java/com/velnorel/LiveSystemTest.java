/*
 * Drives the plug-in end to end through org.bukkit.Server: each test may write config.yml or
 * lives.yml into a JUnit temporary plugins folder, starts a server that prints into one shared
 * byte buffer, feeds it console lines through run, and compares the printed text and the saved
 * YAML. start and run both clear the buffer first, so each assertion sees only what its own lines
 * printed. restart builds a new server over the same folder to check what lasts on disk. The
 * AfterEach hook stops any server still running, so a test that stops its own server must null the
 * field.
 */
package com.velnorel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each job of the plug-in, through the stand-in server as its console drives it. */
class LiveSystemTest {

    /**
     * Several tests compare whole output with assertEquals, so this must match the plug-in's usage
     * line character for character.
     */
    private static final String USAGE = "Usage: /lives show [player] | add <player> <amount> | unban <player> | revive <player>";

    /**
     * JUnit gives each test a fresh folder, so a test starts with no config or saved lives unless
     * it writes them first.
     */
    @TempDir
    File plugins;

    /**
     * Kept across restarts: each start wraps this same buffer in a new PrintStream.
     */
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    private Server server;

    /** Starts the server; returns what it printed. */
    private String start() throws Exception {
        buffer.reset();
        // Auto-flush is on, so every println reaches the buffer before it is read back.
        server = new Server(plugins, new PrintStream(buffer, true, StandardCharsets.UTF_8));
        server.start();
        return buffer.toString(StandardCharsets.UTF_8);
    }

    /**
     * A new Server object knows no players, so anyone joined before the restart must join again
     * before uuid or online lookups work.
     */
    private String restart() throws Exception {
        server.stop();
        return start();
    }

    /** Runs console lines; returns what they printed, every placeholder filled. */
    private String run(String... lines) {
        buffer.reset();
        for (String line : lines) {
            server.handle(line);
        }
        String out = buffer.toString(StandardCharsets.UTF_8);
        // A leftover brace means a message placeholder was not filled in; the output itself
        // becomes the failure message.
        assertFalse(out.contains("{"), out);
        return out;
    }

    private Path data(String name) {
        // The data folder is named after plugin.yml's name, because Server.start creates the
        // plug-in's folder from it.
        return plugins.toPath().resolve("LiveSystem").resolve(name);
    }

    private void write(String name, String text) throws IOException {
        // Tests call write before start, when the plug-in has not yet created its folder.
        Files.createDirectories(data(name).getParent());
        Files.writeString(data(name), text);
    }

    private String uuid(String name) {
        // Works only for a name that has joined on the current server; for any other name the
        // lookup gives null and this throws NullPointerException.
        return Bukkit.getOfflinePlayerIfCached(name).getUniqueId().toString();
    }

    @AfterEach
    void stop() {
        // Null when the test already stopped the server itself, so onDisable does not run twice.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    void startsWritesItsFilesAndStops() throws Exception {
        assertTrue(start().contains("[LiveSystem] INFO: LiveSystem enabled."));
        assertTrue(Files.readString(data("config.yml")).contains("max-lives: 5"));
        assertTrue(Files.exists(data("lives.yml")));
        assertEquals("[console] " + USAGE + "\n", run("lives"));
        // With the default settings, one death leaves 1 of a maximum of 5, so a new player starts
        // with 2.
        assertEquals("[Steve] You lost a life! 1/5 left.\n", run("join Steve", "die Steve"));
        server.stop();
        // stop prints through the same buffer, but run was not used, so the buffer is read
        // directly.
        assertTrue(buffer.toString(StandardCharsets.UTF_8).contains("LiveSystem disabled."));
        assertTrue(Files.readString(data("lives.yml")).contains(uuid("Steve") + ": 1"));
        // Prevents the AfterEach hook from stopping the server again.
        server = null;
    }

    @Test
    void readsSettingsAndFallsBackToEnglish() throws Exception {
        write("config.yml", "starting-lives: 3\nmax-lives: 4\nlang: xx\n");
        // No lang/xx.yml exists, so the plug-in warns and falls back to English while still
        // reading both life settings, as the 3/4 shows.
        assertTrue(start().contains("WARNING: Language file 'lang/xx.yml' not found, falling back to English."));
        assertEquals("[Steve] You have 3/4 lives.\n", run("join Steve", "as Steve lives show"));
    }

    @Test
    void clampsSettings() throws Exception {
        // Every value here is out of range: starting-lives 0 shows as 1, a ban of -2 hours is
        // announced as 1 hour, and lives-after-ban 7 ends up as the maximum 3.
        write("config.yml", "starting-lives: 0\nmax-lives: 3\nban-duration-hours: -2\nlives-after-ban: 7\n");
        start();
        assertEquals("[Steve] You have 1/3 lives.\n", run("join Steve", "as Steve lives show"));
        String out = run("die Steve", "lives show Steve");
        assertTrue(out.contains("[broadcast] Steve lost their last life and is banned for 1 hours."), out);
        assertTrue(out.endsWith("[console] Steve has 3/3 lives.\n"), out);
    }

    @Test
    void clampsStoredLivesAndSkipsBadKeys() throws Exception {
        write("config.yml", "max-lives: 3\n");
        // The file holds a key that is not a UUID and a count above max-lives 3; the rewritten
        // file is expected to keep only Steve's entry, at 3.
        write("lives.yml", "lives:\n  not-a-uuid: 2\n  " + "5627dd98-e6be-3c21-b8a8-e92344183641: 5\n");
        start();
        run("join Steve", "die Steve");
        assertEquals("[console] Steve has 3/3 lives.\n", run("lives show Steve"));
        assertEquals("lives:\n  " + uuid("Steve") + ": 3\n", Files.readString(data("lives.yml")));
    }

    @Test
    void deathCostsALife() throws Exception {
        start();
        // Adding one life brings Steve to 3, so his two deaths print 2/5 and then 1/5.
        run("join Steve", "join Alex", "lives add Steve 1");
        assertEquals("[Steve] You lost a life! 2/5 left.\n[Steve] You lost a life! 1/5 left.\n"
                + "[Alex] You lost a life! 1/5 left.\n", run("die Steve", "die Steve", "die Alex"));
        String saved = Files.readString(data("lives.yml"));
        assertTrue(saved.contains(uuid("Steve") + ": 1") && saved.contains(uuid("Alex") + ": 1"), saved);
        // A player on their last life is expected to have a red list name.
        assertEquals("Steve <red>Steve\nAlex <red>Alex\n", run("list"));
    }

    @Test
    void lastLifeEliminates() throws Exception {
        start();
        String out = run("join Steve", "join Alex", "die Steve", "die Steve");
        // The kick may land a few milliseconds after the ban starts, so the time left can read as
        // 11 hours; (?s) lets the leading .* match across earlier lines.
        assertTrue(out.matches("(?s).*\\[Steve] You have no lives left \\(0/5\\)\\.\n"
                + "\\[broadcast] Steve lost their last life and is banned for 12 hours\\.\n"
                + "\\[kick Steve] You are eliminated\\. Ban ends in 1[12]h.* \\(1[12] h, \\d+ min, \\d+ s\\)\\.\n"), out);
        // Steve was kicked and is offline, so only Alex is listed.
        assertEquals("Alex Alex\n", run("list"));
        String saved = Files.readString(data("lives.yml"));
        // After the elimination, Steve is saved at 1 life, with an entry under eliminations right
        // after the lives section.
        assertTrue(saved.contains("lives:\n  " + uuid("Steve") + ": 1\neliminations:\n  " + uuid("Steve") + ": "), saved);
    }

    @Test
    void joinKicksBannedAndWelcomesBackWhenTheBanEnded() throws Exception {
        start();
        run("join Steve", "die Steve", "die Steve");
        assertTrue(run("join Steve").startsWith("[kick Steve] You are eliminated. Ban ends in 1"));
        server.stop();
        // An elimination value of 1000 is expected to count as a ban that has already ended: the
        // welcome-back message appears and the eliminations section is gone from the file.
        write("lives.yml", "lives:\n  " + uuid("Steve") + ": 1\neliminations:\n  " + uuid("Steve") + ": 1000\n");
        start();
        assertEquals("[Steve] Your ban has ended. Welcome back!\nSteve <red>Steve\n", run("join Steve", "list"));
        assertFalse(Files.readString(data("lives.yml")).contains("eliminations"));
    }

    @Test
    void netherStarGivesALifeUpToTheMax() throws Exception {
        start();
        // Clicking with an empty hand uses no star and prints nothing.
        assertEquals("", run("join Steve", "click Steve"));
        // Four stars go to the first free slot, 0; Steve starts at 2, so two clicks give 3/5 and
        // 4/5.
        assertEquals("[Steve] You gained a life! 3/5.\n[Steve] You gained a life! 4/5.\n",
                run("give Steve NETHER_STAR 4", "click Steve", "click Steve"));
        // The click at the maximum is refused and takes no star, so one of the four is left in
        // slot 0.
        assertEquals("[Steve] You gained a life! 5/5.\n[Steve] You already have the most lives (5).\n"
                + "Steve Steve 0:NETHER_STAR x1\n", run("click Steve", "click Steve", "list"));

        write("config.yml", "nether-star-enabled: false\n");
        // restart reloads config.yml, so with stars turned off the click below leaves the new star
        // in place.
        restart();
        assertEquals("Steve Steve 0:NETHER_STAR x1\n", run("join Steve", "give Steve NETHER_STAR 1", "click Steve", "list"));
    }

    @Test
    void marksTheLastLife() throws Exception {
        write("config.yml", "last-life-particle: true\n");
        start();
        // wait 1 advances the scheduler by 20 ticks.
        String out = run("join Steve", "join Alex", "die Steve", "wait 1", "list");
        // Only Steve is on his last life, so all four dust lines printed during that second belong
        // to him.
        assertEquals(4, out.lines().filter("[particle] DUST x1 at 0.0 65.2 0.0 #FF0000 size 1.0"::equals).count(), out);
        assertTrue(out.endsWith("Steve <red>Steve\nAlex Alex\n"), out);
        // With 2 lives Steve gets no more particles and his list name is no longer red.
        assertEquals("[console] Added 1 lives to Steve: now 2/5.\n[Steve] Added 1 lives to Steve: now 2/5.\n"
                + "Steve Steve\nAlex Alex\n", run("lives add Steve 1", "wait 1", "list"));

        // Turning off last-life-enabled removes both the red name and the particles, even though
        // last-life-particle is still true.
        write("config.yml", "last-life-enabled: false\nlast-life-particle: true\n");
        restart();
        assertEquals("[Steve] You lost a life! 1/5 left.\nSteve Steve\n", run("join Steve", "die Steve", "wait 1", "list"));
    }

    @Test
    void answersUsage() throws Exception {
        start();
        // A bare command, an unknown subcommand and an add with no amount each give the usage
        // line, sent to whoever ran it.
        assertEquals("[console] " + USAGE + "\n[Steve] " + USAGE + "\n[console] " + USAGE + "\n",
                run("lives", "join Steve", "as Steve lives bogus", "lives add Steve"));
    }

    @Test
    void showsLives() throws Exception {
        start();
        // Alex is made op so he may view other players; Steve quits and is still found as a cached
        // offline player.
        run("join Steve", "join Alex", "op Alex", "die Steve", "quit Steve");
        assertEquals("[console] The console has no lives: use /lives show <player>.\n"
                        + "[Alex] You have 2/5 lives.\n[Alex] Steve has 1/5 lives.\n[Alex] Unknown player.\n",
                run("lives show", "as Alex lives show", "as Alex lives show Steve", "as Alex lives show Nobody"));
        // The command also answers under its namespaced label.
        assertEquals("[Alex] Steve has 1/5 lives.\n", run("as Alex livesystem:lives show Steve"));
        // Bob is not op, so asking about someone else is refused.
        assertEquals("[Bob] You may not view other players' lives.\n", run("join Bob", "as Bob lives show Alex"));
    }

    @Test
    void addsLives() throws Exception {
        start();
        run("join Steve", "join Alex");
        // Both "x" and "0" are rejected with the same message, hence repeat(2).
        assertEquals("[Alex] You do not have permission to do that.\n"
                        + "[console] The amount must be a whole number above 0.\n".repeat(2)
                        + "[console] Unknown player.\n",
                run("as Alex lives add Steve 1", "lives add Steve x", "lives add Steve 0", "lives add Nobody 1"));
        // Nine lives are added but the count stops at the maximum, while the message still reports
        // 9.
        assertEquals("[console] Added 9 lives to Steve: now 5/5.\n[Steve] Added 9 lives to Steve: now 5/5.\n",
                run("lives add Steve 9"));
        // Alex is eliminated and Steve goes offline, so the next messages reach only the console.
        run("die Alex", "die Alex", "die Steve", "quit Steve");
        assertEquals("[console] Added 1 lives to Steve: now 5/5.\n[console] Added 1 lives to Alex: now 2/5.\n",
                run("lives add Steve 1", "lives add Alex 1"));
        // No kick line is expected when Alex joins after the extra life.
        assertEquals("[Alex] You have 2/5 lives.\n", run("join Alex", "as Alex lives show"));
    }

    @Test
    void unbans() throws Exception {
        start();
        run("join Steve", "join Alex", "die Steve", "die Steve");
        assertEquals("[Alex] You do not have permission to do that.\n[console] Unknown player.\n"
                        + "[console] The ban of Steve was removed.\n",
                run("as Alex lives unban Steve", "lives unban Nobody", "lives unban Steve"));
        // Unbanning Alex, who is not banned, still reports a removal and tells the online Alex;
        // Steve then rejoins with no kick and a red name.
        assertEquals("[console] The ban of Alex was removed.\n[Alex] Your ban has been lifted.\n"
                + "Steve <red>Steve\nAlex Alex\n", run("lives unban Alex", "join Steve", "list"));
    }

    @Test
    void revives() throws Exception {
        start();
        run("join Steve", "join Alex", "join Bob", "op Alex", "die Steve", "die Steve");
        assertEquals("[Bob] You do not have permission to do that.\n"
                + "[Alex] You need a nether star to revive a player.\n", run("as Bob lives revive Steve", "as Alex lives revive Steve"));
        // DIRT fills slot 0 and the two stars slot 1; one revive takes one star and leaves one.
        run("give Alex DIRT 1", "give Alex NETHER_STAR 2");
        assertEquals("[Alex] Unknown player.\n[Alex] You cannot revive yourself.\n[Alex] Bob is not eliminated.\n"
                        + "[Alex] Steve was revived by Alex.\nAlex Alex 0:DIRT x1 1:NETHER_STAR x1\nBob Bob\n",
                run("as Alex lives revive Nobody", "as Alex lives revive Alex", "as Alex lives revive Bob",
                        "as Alex lives revive Steve", "list"));
        // Steve is eliminated again so that the next revive attempts have a target.
        run("join Steve", "die Steve");
        // Bob's only star is in the off-hand (slot 40), which the revive cannot take.
        run(Collections.nCopies(40, "give Bob DIRT 1").toArray(new String[0]));
        assertEquals("[Bob] You need a nether star to revive a player.\n",
                run("op Bob", "give Bob NETHER_STAR 1", "as Bob lives revive Steve"));
        // The console can revive without any star.
        assertEquals("[console] Steve was revived by Console.\n", run("lives revive Steve"));
        // A revived player joins with no kick and no message.
        assertEquals("", run("join Steve"));
    }

    @Test
    void completesTheCommand() throws Exception {
        start();
        run("join Steve", "join Alex", "op Alex");
        // Alex is op and is offered player names for show; Steve is not, so his show completion is
        // empty.
        assertEquals("[tab] show add unban revive\n[tab] revive\n[tab] Steve Alex\n[tab] 1 2 3\n"
                        + "[tab] Steve Alex\n[tab] \n",
                run("tab Alex lives ", "tab Alex lives RE", "tab Alex lives add ", "tab Alex lives add Steve ",
                        "tab Alex lives show ", "tab Steve lives show "));
    }

    @Test
    void keepsLivesAndBansOverARestart() throws Exception {
        start();
        // Steve ends with 1 life and Alex is eliminated; both are expected to survive the restart.
        run("join Steve", "join Alex", "die Steve", "die Alex", "die Alex");
        restart();
        assertEquals("[Steve] You have 1/5 lives.\n", run("join Steve", "as Steve lives show"));
        assertTrue(run("join Alex").startsWith("[kick Alex] You are eliminated. Ban ends in 1"));
    }

    @Test
    void formatsTheTimeLeft() {
        // 90,061,000 ms is 90,061 s, which is 25 h, 1 min and 1 s.
        assertEquals("25h 1m 1s", LiveSystem.formatRemaining(90_061_000));
        // 3,605,000 ms is 1 h, 0 min and 5 s; the zero minutes are left out.
        assertEquals("1h 5s", LiveSystem.formatRemaining(3_605_000));
        // 120,999 ms is 120 s with 999 ms dropped, so only "2m" remains.
        assertEquals("2m", LiveSystem.formatRemaining(120_999));
        // Under one second, every part is zero and "0s" is shown.
        assertEquals("0s", LiveSystem.formatRemaining(999));
    }
}
