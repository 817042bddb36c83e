/*
 * Boots the actual CatteGame once under libGDX's headless backend and lets JUnit threads drive it.
 * start swaps GameConfig's services for ones that record into log, points the service address at a
 * loopback address unless catte.test.server is set, wipes the stored preferences and blocks until
 * the menu's screen and table exist. run, call, waitFor and click each post work to the render
 * thread and wait for it, so game objects change only between frames.
 */
package com.jalnetor.catte;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.jalnetor.catte.data.GameData;
import com.jalnetor.catte.game.GameScreen;
import com.jalnetor.catte.game.GameTable;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/** Starts the real game once per test run under the headless backend, with a GL that accepts every shader. */
public class HeadlessGame {
    /**
     * Each platform call the game makes is appended here as text, such as "rate" or "cancel 3"; it
     * is written on the render thread and read by the tests.
     */
    public static final List<String> log = new ArrayList<>();
    public static int launchNotification = -1;
    public static boolean adLoaded = true;

    static boolean started;

    public static synchronized void start() throws Exception {
        // Every test class calls start; only the first call boots the game, and later calls return
        // at once and share it.
        if (started) return;
        started = true;
        GameConfig.adManager = new AdManager() {
            // Reports the video as watched at once, on the caller's thread.
            public void showRewardedAd(RewardCallback cb) { log.add("rewarded"); cb.onResult(true); }
            public boolean isAdLoaded() { return adLoaded; }
            public void showInterstitial() { log.add("interstitial"); }
            public void showRate() { log.add("rate"); }
        };
        GameConfig.notifications = new LocalNotifications() {
            public void schedule(int id, String title, String text, int days, int hour) {
                // Title and text are logged only as non-empty flags, so tests do not depend on
                // their wording.
                log.add("schedule " + id + " " + days + " " + hour + " " + !title.isEmpty() + " " + !text.isEmpty());
            }
            public void cancel(int id) { log.add("cancel " + id); }
            public int getLaunchNotificationId() { return launchNotification; }
        };
        GameConfig.tracker = new GameTracker() {
            public void notifyGameEnd() { log.add("game end"); }
            public void setGameCount(int count) { log.add("games " + count); }
        };
        GameConfig.serverUrl = System.getProperty("catte.test.server", "http://127.0.0.1:9");
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        new HeadlessApplication(new CatteGame() {
            @Override
            public void create() {
                // Set before super.create, so every shader the loading screen compiles meets
                // testGL.
                Gdx.gl = Gdx.gl20 = testGL();
                // Clearing and flushing makes the run start the way a first install would.
                Gdx.app.getPreferences("Phom").clear();
                Gdx.app.getPreferences("Phom").flush();
                super.create();
            }
        }, config);
        long end = System.currentTimeMillis() + 60000;
        // Polls every 50 ms for up to 60 s while loading runs on the render thread.
        while (GameScreen.instance == null || GameTable.instance == null) {
            if (System.currentTimeMillis() > end) throw new IllegalStateException("the game did not reach the menu");
            Thread.sleep(50);
        }
        // An empty round trip returns only after the render thread has run past the frame that set
        // the instances.
        run(() -> null);
    }

    /** Runs the call on the render thread and waits for its result. */
    public static <T> T run(Callable<T> call) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<>();
        // A thrown error travels back through the future, so it fails the test as an
        // ExecutionException instead of escaping the render loop.
        Gdx.app.postRunnable(() -> {
            try {
                result.complete(call.call());
            } catch (Throwable t) {
                result.completeExceptionally(t);
            }
        });
        return result.get(30, TimeUnit.SECONDS);
    }

    /** Runs the code on the render thread and waits for it. */
    public static void call(Runnable code) throws Exception {
        run(() -> { code.run(); return null; });
    }

    /** Waits for the render thread (and the timers it runs) for the given time. */
    public static void waitFor(float seconds) throws Exception {
        // Sleeping lets frames and Timer tasks run; the empty round trip then waits until the
        // render thread has caught up.
        Thread.sleep((long) (seconds * 1000));
        run(() -> null);
    }

    /** Taps the actor: runs its click listeners as a tap would, then waits out the input pause. */
    public static void click(Actor actor) throws Exception {
        run(() -> {
            // The event carries only its listener actor, with no stage, coordinates or pointer, so
            // listeners that read those see defaults.
            InputEvent event = new InputEvent();
            event.setListenerActor(actor);
            for (EventListener listener : actor.getListeners()) {
                // clicked is called directly, skipping the touchDown and touchUp tracking a
                // ClickListener does; listeners of other types are ignored.
                if (listener instanceof ClickListener) ((ClickListener) listener).clicked(event, 0, 0);
            }
            return null;
        });
        waitFor(0.3f);
    }

    public static com.badlogic.gdx.Preferences prefs() {
        return GameData.instance.preferences;
    }

    /** The stored balance. */
    public static long money() {
        // The balance is kept as a decimal string, not as a long preference.
        return Long.parseLong(prefs().getString("HighScore"));
    }

    static GL20 testGL() {
        // A dynamic proxy answers every GL20 method without a driver: void calls do nothing and
        // queries get neutral values.
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[] {GL20.class}, (proxy, method, args) -> {
            // Matches the void getters that write into a trailing IntBuffer, such as
            // glGetShaderiv(shader, pname, params).
            if (method.getReturnType() == void.class && args != null && args.length > 1 && args[args.length - 1] instanceof IntBuffer) {
                Object pname = args[args.length - 2];
                // Compile and link status read 1, so every shader program counts as built; any
                // other value queried this way reads 0.
                boolean status = pname.equals(GL20.GL_COMPILE_STATUS) || pname.equals(GL20.GL_LINK_STATUS);
                ((IntBuffer) args[args.length - 1]).put(0, status ? 1 : 0);
                return null;
            }
            Class<?> type = method.getReturnType();
            // Handles such as texture, buffer and shader ids come back as 1, so creation never
            // seems to fail; booleans read false.
            if (type == int.class) return 1;
            if (type == boolean.class) return false;
            if (type == float.class) return 0f;
            if (type == String.class) return "";
            return null;
        });
    }
}
