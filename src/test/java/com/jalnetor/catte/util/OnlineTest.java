/*
 * Runs the leaderboard, online sign-up and more-games features of the live headless game against a
 * LocalWebService. A fresh service is started for each test on a free local port, and
 * GameConfig.serverUrl points the game at it. Each test seeds the service over HTTP with get, sets
 * the game going through its own methods or clicks, and then uses await to poll until the labels
 * or tables it builds match. Reflection reads the buttons and lists held in fields, and Gdx.net is
 * swapped for a proxy to catch links being opened. Players never carry over between tests, because
 * each has its own server, but the game and its preferences do.
 */
package com.jalnetor.catte.util;

import static com.jalnetor.catte.HeadlessGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.jalnetor.catte.GameConfig;
import com.jalnetor.catte.HeadlessGame;
import com.jalnetor.catte.data.GameData;
import com.jalnetor.catte.game.GameScreen;
import com.jalnetor.catte.menu.LeaderboardWindow;
import com.jalnetor.catte.menu.MoreGamesScreen;
import com.jalnetor.catte.stubs.LocalWebService;
import com.jalnetor.catte.util2.GameDataHelper;
import com.jalnetor.catte.util2.HttpUtil;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Leaderboard, online sign-up and "more games" against the web-service stand-in (stubs/) on a free local port. */
class OnlineTest {
    /**
     * The running game's preferences, shared by all tests; a value put here is what the game
     * reads.
     */
    static Preferences prefs;
    LocalWebService server;
    String url;

    @BeforeAll
    static void start() throws Exception {
        HeadlessGame.start();
        prefs = HeadlessGame.prefs();
    }

    @BeforeEach
    void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and the games file path is taken relative to
        // the working directory.
        server = new LocalWebService(0, Path.of("stubs/games.txt"));
        url = "http://127.0.0.1:" + server.port();
        // Every request the game makes from here on goes to this server.
        GameConfig.serverUrl = url;
    }

    @AfterEach
    void stopServer() {
        // Stopping after each test frees the port and drops every player the test registered.
        server.stop();
    }

    @Test
    void leaderboardListsTopPlayersAndMyRankAndRefreshesAfterBalanceChange() throws Exception {
        get("/leaderboard/signup?id=ann&name=Ann&avatar=3");
        get("/leaderboard/submit?id=ann&score=3000000");
        get("/leaderboard/signup?id=bob&name=Bob&avatar=5");
        get("/leaderboard/submit?id=bob&score=500000");
        get("/leaderboard/signup?id=" + DebugFlags.playerId + "&name=Me&avatar=4");
        // The local flags and HighScore match the sign-up above, so the game's own row reads Me
        // with a balance of 1,000,000 before the change.
        DebugFlags.playerName = "Me";
        DebugFlags.selectedAvatar = 4;
        prefs.putString("HighScore", "1000000");

        // 1,000,000 plus 500,000 gives the $1.500.000 expected in the second row and in the
        // own-rank row that ends the list.
        call(() -> GameScreen.instance.addScore(500000));
        // Labels come three per row: rank, name and balance. The first nine are the top list
        // sorted by score (Ann, Me, Bob), and the last three are the player's own row.
        List<String> expected = List.of("1", "Ann", "$3.000.000", "2", "Me", "$1.500.000", "3", "Bob", "$500.000",
                "2", "Me", "$1.500.000");
        await(() -> labels(LeaderboardWindow.instance).equals(expected));

        // 100 richer players: the list stops at 100 rows, the 100th and my row (103rd) read "99+".
        for (int i = 0; i < 100; i++) {
            get("/leaderboard/signup?id=p" + i + "&name=P" + i + "&avatar=1");
            get("/leaderboard/submit?id=p" + i + "&score=" + (5000000 + i));
        }
        // Adding 1 makes the balance 1,500,001, and the list has to load again to show it.
        call(() -> GameScreen.instance.addScore(1));
        // The service returns at most 100 players, P99 first down to P0 in 100th place, and Me
        // ranks 102nd behind Ann. With the own row that makes 101 rows and 303 labels; the last
        // nine are rows 99 and 100 and the own row, where every rank past 99 shows as "99+".
        List<String> tail = List.of("99", "P1", "$5.000.001", "99+", "P0", "$5.000.000", "99+", "Me", "$1.500.001");
        await(() -> labels(LeaderboardWindow.instance).size() == 303
                && labels(LeaderboardWindow.instance).subList(294, 303).equals(tail));
        assertEquals(List.of("1", "P99", "$5.000.099"), labels(LeaderboardWindow.instance).subList(0, 3));
    }

    @Test
    void signUpRegistersWithTheServiceAndIsNotAskedAgain() throws Exception {
        // A first start: DebugFlags.init runs before GameData wipes the preferences.
        call(() -> { prefs.clear(); DebugFlags.init(); GameData.instance.resetPreferences(); });
        String id = DebugFlags.playerId;
        assertFalse(DebugFlags.signedUp);

        run(() -> {
            // The form needs an avatar and a name before its button sends anything.
            GameScreen.instance.signUpDialog.loadAvatar();
            GameScreen.instance.signUpDialog.nameField.setText("Hana Vo");
            return null;
        });
        // The button is read from its field by reflection and then clicked like a tap.
        click((Actor) field(GameScreen.instance.signUpDialog, "signUpButton"));
        // Top list row and my-rank row: the sign-up, both score submissions and both fetches are done.
        await(() -> labels(LeaderboardWindow.instance).lastIndexOf("Hana Vo") > labels(LeaderboardWindow.instance).indexOf("Hana Vo"));
        // The fresh server holds only this player, with the starting 1,000,000 balance and avatar
        // 0, so its position is 1.
        assertEquals("[{\"score\":1000000,\"name\":\"Hana Vo\",\"avatar\":0}]", get("/leaderboard/top?board=2"));
        assertEquals("{\"score\":1000000,\"position\":1}", get("/leaderboard/rank?board=2&id=" + id));
        assertTrue(prefs.getBoolean("SignedUpOnline"));

        // The next start reads the same player back and so does not open the form.
        call(() -> DebugFlags.init());
        assertTrue(DebugFlags.signedUp);
        assertEquals(id, DebugFlags.playerId);
    }

    @Test
    void moreGamesListsEightWithIconsCountsThemAndOpensTheLink() throws Exception {
        MoreGamesScreen panel = GameScreen.instance.moreGamesScreen;
        // The child count is taken first so the await can spot the one new table.
        int tables = run(() -> panel.getChildren().size);
        call(() -> GameDataHelper.loadGameList());
        // peek is the last child, the table just added. Waiting for the icons too means the
        // downloads have replaced every placeholder.
        await(() -> panel.getChildren().size == tables + 1 && iconsLoaded((Group) panel.getChildren().peek()));
        Table table = (Table) panel.getChildren().peek();
        assertEquals(8, table.getChildren().size);
        // The menu's game counter must agree with the number of buttons.
        assertEquals("8", GameScreen.instance.scorePanel.gameCountLabel.getText().toString());
        String name = ((TextButton) table.getChildren().first()).getText().toString();

        List<String> opened = new ArrayList<>();
        Net net = Gdx.net;
        // Every Net method answers true, and openURI records its link instead of opening anything.
        Gdx.net = (Net) Proxy.newProxyInstance(Net.class.getClassLoader(), new Class[] {Net.class}, (proxy, method, args) -> {
            if (method.getName().equals("openURI")) opened.add((String) args[0]);
            return true;
        });
        try {
            click((Actor) field(GameScreen.instance.scorePanel, "otherGamesButton"));
            // otherGamesButton must put the panel on the menu before its buttons can be tapped.
            assertSame(GameScreen.instance, panel.getParent());
            click(table.getChildren().first());
        } finally {
            // This is restored in finally so that a failed click still leaves the real Net in
            // place.
            Gdx.net = net;
        }
        assertEquals(1, opened.size());
        assertTrue(opened.get(0).startsWith("market://details?id="), opened.get(0));
        assertTrue(get("/z/YOUR_APP_ID").contains("\"name_vi\":\"" + name + "\",\"packageUrl\":\"" + opened.get(0).substring(20) + "\""));

        // Closing may animate, so the test polls until the panel has left its parent.
        click(panel.getChildren().get(1)); // X
        await(() -> panel.getParent() == null);
    }

    @Test
    void withoutTheServerTheLeaderboardAndListStayEmpty() throws Exception {
        int port;
        // Opening and at once closing a socket on port 0 yields a port that was free a moment ago,
        // so connections to it are expected to fail.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        GameConfig.serverUrl = "http://127.0.0.1:" + port;
        Table rankList = (Table) field(LeaderboardWindow.instance, "rankList");
        MoreGamesScreen panel = GameScreen.instance.moreGamesScreen;
        // The rank list is emptied first so that any row added by the load would show.
        int tables = run(() -> { rankList.clearChildren(); return panel.getChildren().size; });
        run(() -> {
            LeaderboardWindow.instance.loadLeaderboard();
            GameDataHelper.loadGameList();
            return null;
        });
        // 1.5 seconds gives the failed requests time to come back before the test checks that
        // nothing was added.
        waitFor(1.5f);
        assertEquals(0, (int) run(() -> rankList.getChildren().size));
        assertEquals(tables, (int) run(() -> panel.getChildren().size));
    }

    String get(String route) {
        // The route is a path with its query on the current test's server.
        return HttpUtil.fetchText(url + route);
    }

    /** The texts of every label under the actor, depth first. */
    static List<String> labels(Actor actor) {
        List<String> texts = new ArrayList<>();
        if (actor instanceof Label) texts.add(((Label) actor).getText().toString());
        // The order follows each group's child order, which the expected lists above rely on.
        if (actor instanceof Group) for (Actor child : ((Group) actor).getChildren()) texts.addAll(labels(child));
        return texts;
    }

    /** Every game button shows its downloaded 128 x 128 icon (the placeholder is 45 x 45). */
    static boolean iconsLoaded(Group table) {
        for (Actor button : table.getChildren()) {
            if (((TextureRegionDrawable) ((TextButton) button).getStyle().up).getRegion().getTexture().getWidth() != 128) return false;
        }
        return true;
    }

    static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, not its superclasses, and
        // throws NoSuchFieldException when the field is absent; setAccessible lets a private field
        // be read.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Polls the condition on the render thread for up to 10 seconds. */
    static void await(Callable<Boolean> condition) throws Exception {
        // fail throws, so the loop ends there; otherwise the condition runs again every 100 ms.
        long end = System.currentTimeMillis() + 10000;
        while (!run(condition)) {
            if (System.currentTimeMillis() > end) fail("timed out");
            Thread.sleep(100);
        }
    }
}
