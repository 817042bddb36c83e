/*
 * Holds the player's online profile and calls the web service's leaderboard routes. init must run
 * first, since it sets playerId from the stored profile or a new random one. Every call then
 * appends a route to GameConfig.serverUrl and passes it to request, which fetches it on a single
 * daemon worker and posts the outcome back to the render thread, so calls run in the order they
 * were made. A non-null JSON is stored in leaderboardData before onSuccess runs; a null result
 * calls onFail instead.
 */
package com.jalnetor.catte.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.JsonValue;
import com.jalnetor.catte.GameConfig;
import com.jalnetor.catte.util2.HttpUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The online profile and leaderboard client of the game's web service (GameConfig.serverUrl).
 * Requests run one after another on a background thread; callbacks come back on the render thread.
 */
public class DebugFlags {
    /**
     * Set only by init: true whenever a server address is configured.
     */
    public static boolean onlineEnabled;
    public static boolean signedUp;
    public static String playerName = "";
    public static int selectedAvatar;
    public static JsonValue leaderboardData;

    static String playerId;
    /**
     * One daemon thread, so queued requests run one at a time in submission order and never keep
     * the program alive at exit.
     */
    static final ExecutorService requests = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "leaderboard");
        thread.setDaemon(true);
        return thread;
    });

    /** Runs before GameData exists, so it reads the preferences itself. */
    public static void init() {
        Preferences prefs = Gdx.app.getPreferences("Phom");
        onlineEnabled = GameConfig.serverUrl != null && !GameConfig.serverUrl.isEmpty();
        signedUp = prefs.getBoolean("SignedUpOnline");
        playerName = prefs.getString("PlayerName");
        selectedAvatar = prefs.getInteger("PlayerAvatar");
        playerId = prefs.getString("PlayerId");
        // Kept on sign-up: GameData wipes the preferences on the first start, after this runs.
        if (playerId.isEmpty()) playerId = StringUtils.randomString(16);
    }

    /** Sends the name SignUpDialog saved just before (on desktop the field is typed into, no text-input result). */
    public static void signUp(Runnable onFail, final Runnable onSuccess) {
        playerName = Gdx.app.getPreferences("Phom").getString("PlayerName");
        // Only the typed name is URL-encoded; the id and the avatar number go into the query as
        // they are.
        request("/leaderboard/signup?id=" + playerId + "&name=" + StringUtils.urlEncode(playerName)
                + "&avatar=" + selectedAvatar, onFail, new Runnable() {
            public void run() {
                // The flag and the id are stored only after the service has answered, so a failed
                // sign-up stores nothing.
                signedUp = true;
                Preferences prefs = Gdx.app.getPreferences("Phom");
                prefs.putBoolean("SignedUpOnline", true);
                prefs.putString("PlayerId", playerId);
                prefs.flush();
                onSuccess.run();
            }
        });
    }

    public static void submitScore(long score, Runnable onFail, Runnable onSuccess) {
        request("/leaderboard/submit?id=" + playerId + "&score=" + score, onFail, onSuccess);
    }

    public static void fetchTopScores(int board, Runnable onFail, Runnable onSuccess) {
        request("/leaderboard/top?board=" + board, onFail, onSuccess);
    }

    public static void fetchMyRank(int board, Runnable onFail, Runnable onSuccess) {
        request("/leaderboard/rank?board=" + board + "&id=" + playerId, onFail, onSuccess);
    }

    /** Fetches the route and hands its JSON to onSuccess through leaderboardData, or calls onFail. */
    static void request(final String route, final Runnable onFail, final Runnable onSuccess) {
        // The link is built on the calling thread, so a request already queued keeps the address
        // it was made with.
        final String link = GameConfig.serverUrl + route;
        requests.execute(new Runnable() {
            public void run() {
                final JsonValue data = HttpUtil.fetchJsonValue(link);
                Gdx.app.postRunnable(new Runnable() {
                    public void run() {
                        if (data == null) {
                            onFail.run();
                            return;
                        }
                        // One shared field: each success overwrites it, but onSuccess runs in the
                        // same posted task right after the write, so it always reads its own
                        // request's data.
                        leaderboardData = data;
                        onSuccess.run();
                    }
                });
            }
        });
    }
}
