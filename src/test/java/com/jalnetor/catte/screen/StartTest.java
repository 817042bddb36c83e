/*
 * Drives the whole program headless through the one live Game that HeadlessGame starts for the
 * class. restart puts up a fresh LoadingScreen and waits until it has built a new menu, and the
 * tests then read the actors that menu exposes. A key press and the app's exit are faked by
 * swapping Gdx.input or Gdx.app for a java.lang.reflect.Proxy. The proxy answers one method and
 * forwards the rest to the real object, which is always put back afterwards. State carries over
 * between tests, so a test first closes what an earlier one may have left open.
 */
package com.jalnetor.catte.screen;

import static com.jalnetor.catte.HeadlessGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jalnetor.catte.GameConfig;
import com.jalnetor.catte.HeadlessGame;
import com.jalnetor.catte.game.GameScreen;
import com.jalnetor.catte.game.GameTable;
import com.jalnetor.catte.menu.OverlayScreen;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicBoolean;

/** The start, the resize and the Back key, through the Game the program starts. */
class StartTest {
    @BeforeAll
    static void boot() throws Exception {
        HeadlessGame.start();
    }

    /** Starts the program's flow again from the loading screen and waits for the menu. */
    static LoadingScreen restart(boolean firstRun) throws Exception {
        // A new menu replaces GameScreen.instance, so the old reference is what the wait below
        // compares against.
        GameScreen old = GameScreen.instance;
        LoadingScreen loading = run(() -> {
            if (firstRun) {
                // Clearing and flushing the "Phom" preferences makes the loading screen see a
                // first run, which is what opens the sign-up form.
                Gdx.app.getPreferences("Phom").clear();
                Gdx.app.getPreferences("Phom").flush();
            }
            LoadingScreen screen = new LoadingScreen();
            GameConfig.game.setScreen(screen);
            return screen;
        });
        // Polls every 50 ms for at most 600 tries, about 30 seconds; on a timeout it just returns
        // and the caller's asserts decide.
        for (int i = 0; i < 600 && GameScreen.instance == old; i++) Thread.sleep(50);
        // A few more frames let the panels that open after the menu get into place.
        waitFor(0.2f);
        return loading;
    }

    /**
     * Searches depth first for a Label whose whole text matches the regex: String.matches anchors
     * both ends, so "\\d+%" finds "42%" but not "Loading 42%". It returns null when no label
     * matches.
     */
    static Label labelMatching(Group group, String pattern) {
        for (Actor actor : group.getChildren()) {
            if (actor instanceof Label && ((Label) actor).getText().toString().matches(pattern)) return (Label) actor;
            // The subgroup is searched twice, once to test and once to return; a null from the
            // first search moves on to the next sibling.
            if (actor instanceof Group && labelMatching((Group) actor, pattern) != null) return labelMatching((Group) actor, pattern);
        }
        return null;
    }

    static boolean overlayShown() throws Exception {
        // The overlay counts as shown when its first child, the dim, has a width above zero.
        return run(() -> ((Group) OverlayScreen.instance).getChildren().first().getWidth() > 0);
    }

    @Test
    void splashThenMenuWithSignUpOnFirstRunAndDailyGiftLater() throws Exception {
        LoadingScreen loading = restart(true);
        assertNotNull(labelMatching(loading.progressView, "\\d+%"));
        assertTrue(GameConfig.game.getScreen() instanceof com.jalnetor.catte.screen.GameScreen);
        GameScreen menu = GameScreen.instance;
        assertTrue(menu.scorePanel.hasParent());
        // The starting balance is written with dots between the thousands.
        assertNotNull(labelMatching(menu.scorePanel, "\\$1\\.000\\.000"));
        assertTrue(menu.signUpDialog.hasParent(), "the sign-up form opens on a first run");
        assertFalse(menu.dailyGiftPanel.hasParent());
        assertTrue(log.contains("cancel 2") && log.contains("schedule 4 4 18 true true"));

        // This restart keeps the preferences written by the first one, so it counts as a later
        // start.
        restart(false);
        assertTrue(GameScreen.instance.dailyGiftPanel.hasParent(), "today's gift opens at a later start");
        assertTrue(overlayShown());
    }

    @Test
    void resizeRelaysOutTheMenuAndTheTable() throws Exception {
        // A 960 by 1080 window gives a screenHeight of 2160 and a 1920 by 1080 one gives 1080;
        // both fit a world 1920 units wide (1080 × 1920 / 960 = 2160), and the table's first child
        // follows that height.
        call(() -> GameConfig.game.resize(960, 1080));
        assertEquals(2160, GameConfig.screenHeight);
        assertEquals(2160f, run(() -> GameTable.instance.getChildren().first().getHeight()));
        // Restoring 1920 by 1080 keeps the later tests on the usual layout.
        call(() -> GameConfig.game.resize(1920, 1080));
        assertEquals(1080, GameConfig.screenHeight);
        assertEquals(1080f, run(() -> GameTable.instance.getChildren().first().getHeight()));
    }

    /** Presses Back for one frame, as a phone's Back key would. */
    static void pressBack() throws Exception {
        // The real input is kept so it can be restored once the press is over.
        Input real = Gdx.input;
        AtomicBoolean pressed = new AtomicBoolean(true);
        // Key code 4 is Input.Keys.BACK. The proxy answers true to the first
        // isKeyJustPressed(BACK) and false after that, so only one frame sees the press; every
        // other call goes to the real input.
        run(() -> Gdx.input = (Input) Proxy.newProxyInstance(Input.class.getClassLoader(), new Class[] {Input.class},
                (proxy, method, args) -> method.getName().equals("isKeyJustPressed") && args[0].equals(4)
                        ? pressed.getAndSet(false) : method.invoke(real, args)));
        // Frames run while the proxy is in place so the game polls the key.
        waitFor(0.2f);
        run(() -> Gdx.input = real);
        // The extra half second lets a closing or opening panel finish before the caller checks
        // hasParent.
        waitFor(0.5f);
    }

    @Test
    void backClosesTheTopPanelThenAsksToQuit() throws Exception {
        GameScreen menu = GameScreen.instance;
        while (menu.signUpDialog.hasParent()) pressBack();
        // reload reopens today's gift so that Back has a panel to close on top of the menu.
        call(() -> menu.dailyGiftPanel.reload());
        waitFor(0.5f);
        assertTrue(menu.dailyGiftPanel.hasParent());
        pressBack();
        assertFalse(menu.dailyGiftPanel.hasParent(), "Back closes the daily gift first");
        assertFalse(menu.quitDialog.hasParent());

        // Clearing the log makes the interstitial check apply only to the press below.
        log.clear();
        pressBack();
        assertTrue(menu.quitDialog.hasParent(), "with only the menu open Back asks to quit");
        assertTrue(log.contains("interstitial"));
        assertTrue(overlayShown());
        // The overlay's first child is the dim layer behind the dialog.
        click(OverlayScreen.instance.getChildren().first());
        waitFor(0.5f);
        assertFalse(menu.quitDialog.hasParent(), "a tap on the dim closes the dialog");

        // Children 1 and 5 of the quit dialog both close it without quitting.
        for (int button : new int[] {1, 5}) {
            pressBack();
            click(menu.quitDialog.getChildren().get(button));
            waitFor(0.5f);
            assertFalse(menu.quitDialog.hasParent());
        }

        pressBack();
        Application real = Gdx.app;
        AtomicBoolean exited = new AtomicBoolean();
        // getAndSet(true) records the exit call, and && false makes the handler return false,
        // which a void method ignores. The real exit never runs, so the test JVM keeps going.
        run(() -> Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class[] {Application.class},
                (proxy, method, args) -> method.getName().equals("exit") ? exited.getAndSet(true) && false : method.invoke(real, args)));
        try {
            // Child 4 of the quit dialog is the QUIT button.
            click(menu.quitDialog.getChildren().get(4));
        } finally {
            // This is restored in finally so that a failing click still leaves the real
            // Application in place.
            run(() -> Gdx.app = real);
        }
        assertTrue(exited.get(), "QUIT ends the program");
    }
}
