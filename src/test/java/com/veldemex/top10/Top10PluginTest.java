/*
 * Drives the plug-in end to end: each test creates a StandInServer on target/classes, types
 * console lines into it and searches the captured text for log lines, chat messages and the slots
 * of opened menus. All output goes into one buffer that run() reads and then clears, so each
 * assertion sees only what its own lines printed. The config file is deleted before and after
 * every test, so each test starts with no config on disk and edits never carry over to the next
 * test.
 */
package com.veldemex.top10;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.StandInServer;

/** Each test starts the stand-in server on the built classes and plugin.yml, as the README's start does on the jar. */
class Top10PluginTest {
    /**
     * JavaPlugin puts the data folder beside the code location under the plug-in's name, so
     * loading from target/classes puts the config here.
     */
    private static final Path CONFIG = Path.of("target/Top10Plugin/config.yml");
    /**
     * Shared by every server a test starts; run() empties it, so start-up output and earlier
     * batches never reach a later assertion.
     */
    private final ByteArrayOutputStream buf = new ByteArrayOutputStream();
    private StandInServer server;

    @BeforeEach @AfterEach void fresh() throws Exception { Files.deleteIfExists(CONFIG); }
    /**
     * Creating the server enables the plug-in at once, so run() with no lines returns just the
     * start-up output; a second call replaces the server but keeps any edited config on disk.
     */
    private String start(String... standIns) throws Exception { server = new StandInServer(new PrintStream(buf, true, UTF_8), "target/classes", List.of(standIns)); return run(); }
    /**
     * Fails on any output containing "error" or "usage:", which is how a plug-in exception or a
     * line the server could not parse makes a test fail.
     */
    private String run(String... lines) { for (String l : lines) server.line(l); String s = buf.toString(UTF_8); buf.reset(); assertFalse(s.contains("error") || s.contains("usage:"), s); return s; }
    /**
     * Plain text replacement in the YAML; if from is not found, the file is written back unchanged
     * and the test runs on the default values.
     */
    private void edit(String from, String to) throws Exception { Files.writeString(CONFIG, Files.readString(CONFIG).replace(from, to)); }
    private static void has(String out, String... parts) { for (String p : parts) assertTrue(out.contains(p), () -> p + " missing in\n" + out); }

    @Test void enableWritesTheConfigAndLoadsEveryCategory() throws Exception {
        has(start(), "Top10Plugin activado. Categorias: 5");
        assertTrue(Files.exists(CONFIG));
    }

    @Test void mainMenuNeedsTheUsePermissionAndAPlayer() throws Exception {
        start();
        has(run("join alice top10.use", "alice /top10"), "opened \"Top 10\"", "  0 GRAY_STAINED_GLASS_PANE", "  13 CLOCK \"Tiempo de juego\" [Quien mas");
        // bob joined without top10.use; the console passes every permission check but is refused
        // because it is not a player.
        has(run("join bob", "bob /top10", "console /top10"), "to bob: No tienes permiso.", "to CONSOLE: Solo jugadores pueden usar /top10.");
    }

    @Test void leaderboardRanksByValueThenNameAndBackReturns() throws Exception {
        start();
        // 144000 is shown as 2h 0m, which is 7200 seconds at 20 ticks a second; alice and carol
        // tie at 72000 and alice is ranked first by name.
        has(run("stat bob PLAY_ONE_MINUTE 144000", "stat carol PLAY_ONE_MINUTE 72000", "stat alice PLAY_ONE_MINUTE 72000", "join alice top10.use", "alice /top10", "click alice 13"),
                "  10 PLAYER_HEAD \"#1 bob\" [, Valor: 2h 0m, , Haz clic para volver al menu.] head=bob", "  11 PLAYER_HEAD \"#2 alice\"", "  12 PLAYER_HEAD \"#3 carol\"", "  40 ARROW \"Volver\"", "click 13 cancelled");
        has(run("click alice 40"), "opened \"Top 10\"", "click 40 cancelled");
    }

    @Test void reloadAndTabCompletionAreForAdminsAndTheConsole() throws Exception {
        // The edit is made while the server runs, so only the console reload below makes the
        // renamed category appear.
        start(); edit("&6Dinero", "&6Riqueza");
        // A tab line with no arguments passes one empty argument, and bob, without top10.admin,
        // gets no completions.
        has(run("join bob top10.use", "bob /top10 reload", "tab bob /top10"), "to bob: No tienes permiso.", "completions: []");
        has(run("join alice top10.admin", "tab alice /top10", "console /top10 reload"), "completions: [reload]", "to CONSOLE: Top10Plugin recargado correctamente.");
        // bob is still online from the earlier join and now sees the category title read back from
        // the edited file.
        has(run("bob /top10"), "10 GOLD_INGOT \"Riqueza\"");
    }

    @Test void openLeaderboardIsRebuiltEveryRefreshUntilClosedOrQuit() throws Exception {
        // The first start writes the default config, which is then edited; the second start reads
        // the 2-second refresh.
        start(); edit("refresh-seconds: 30", "refresh-seconds: 2"); start();
        run("stat alice PLAY_ONE_MINUTE 72000", "join alice top10.use", "alice /top10", "click alice 13", "stat alice PLAY_ONE_MINUTE 144000");
        // Two seconds are 40 ticks, so the first 39 must not reopen the view and the 40th rebuilds
        // it with alice's new 144000.
        assertFalse(run("tick 39").contains("opened"));
        has(run("tick 1"), "\"#1 alice\" [, Valor: 2h 0m");
        // After a close, two full periods pass with no rebuild; the lines below check the same
        // after a quit.
        assertFalse(run("close alice", "tick 80").contains("opened"));
        run("alice /top10", "click alice 13", "quit alice");
        assertFalse(run("tick 80").contains("opened"));
    }

    @Test void statisticsAreSummedAndZeroesHiddenUnlessConfigured() throws Exception {
        start();
        // Walking 10000 plus sprinting 2345 is 12345 cm, shown as 123.45 m; stone 5 plus dirt 3 is
        // shown as 8 bloques.
        String out = run("stat alice WALK_ONE_CM 10000", "stat alice SPRINT_ONE_CM 2345", "stat alice MINE_BLOCK STONE 5", "stat alice MINE_BLOCK DIRT 3", "join alice top10.use", "join bob top10.use", "alice /top10", "click alice 15", "click alice 40", "click alice 16");
        has(out, "\"#1 alice\" [, Valor: 123.45 m,", "\"#1 alice\" [, Valor: 8 bloques,");
        // bob has only zero values, so with show-zero-values off he has no rank.
        assertFalse(out.contains("#2"), out);
        edit("show-zero-values: false", "show-zero-values: true");
        has(run("console /top10 reload", "alice /top10", "click alice 16"), "\"#2 bob\" [, Valor: 0 bloques,");
    }

    @Test void brokenCategoriesAreSkippedAndUnknownStatisticsDropped() throws Exception {
        start();
        // a has only a slot and b an unknown type, so both must be reported and skipped; saltos
        // still loads with JUMP after FLYING_PIG is reported.
        edit("categories:", "categories:\n  a:\n    slot: 1\n  b:\n    type: NOPE\n  saltos:\n    type: STATISTIC\n    slot: 3\n    statistics: [JUMP, FLYING_PIG, MINE_BLOCK]");
        has(run("console /top10 reload", "stat alice JUMP 7", "join alice top10.use", "alice /top10", "click alice 3"),
                "No se pudo cargar categories.a", "No se pudo cargar categories.b", "Statistic desconocida en saltos: FLYING_PIG", "\"#1 alice\" [, Valor: 7,");
    }

    @Test void moneyRankingReadsVaultBalances() throws Exception {
        has(start("Vault", "PlayerPoints"), "Vault detectado: ranking de dinero activo.", "PlayerPoints detectado: ranking de shards activo.");
        // The reload must log Vault detection again; 1234567.891 shows with grouping and two
        // decimals, while 50 shows with none.
        has(run("money bob 50", "money alice 1234567.891", "join alice top10.use", "console /top10 reload", "alice /top10", "click alice 10"),
                "Vault detectado", "  10 PLAYER_HEAD \"#1 alice\" [, Valor: 1,234,567.89 $,", "  11 PLAYER_HEAD \"#2 bob\" [, Valor: 50 $,");
    }

    @Test void shardsRankingReadsPlayerPoints() throws Exception {
        start("PlayerPoints");
        has(run("points alice 3", "points bob 12", "join alice top10.use", "alice /top10", "click alice 11"), "\"#1 bob\" [, Valor: 12 shards,", "\"#2 alice\" [, Valor: 3 shards,");
    }

    @Test void withoutVaultAndPlayerPointsBothRankingsStayEmpty() throws Exception {
        has(start(), "Vault/economia no detectado", "PlayerPoints no detectado");
        // Without either plug-in, the server refuses the money and points lines and neither
        // leaderboard may show a head.
        String out = run("money alice 5", "points alice 5", "join alice top10.use", "alice /top10", "click alice 10", "click alice 40", "click alice 11");
        has(out, "Vault stand-in not installed", "PlayerPoints stand-in not installed");
        assertFalse(out.contains("PLAYER_HEAD"), out);
    }
}
