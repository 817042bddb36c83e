/*
 * Main game screen, which builds a two-color polygon batch, an extend viewport sized from
 * GameConfig and a stage that takes input and catches the back key. showScreens is expected before
 * the screen is shown: it adds the table and game-screen actors, runs the daily checks, and then
 * calls setupRound. setupRound grants a reward when the app was opened from a reminder and then
 * reschedules reminders 2 and 4. resize writes the viewport's world size back into GameConfig and
 * passes the layout change to both actors through their static instances.
 */
package com.jalnetor.catte.screen;

import com.esotericsoftware.spine.utils.TwoColorPolygonBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.ScreenAdapter;
import com.jalnetor.catte.GameConfig;
import com.jalnetor.catte.daily.DailyReset;
import com.jalnetor.catte.data.GameData;
import com.jalnetor.catte.game.GameTable;
import com.jalnetor.catte.game.SoundManager;
import com.jalnetor.catte.menu.OverlayScreen;
import com.jalnetor.catte.util2.UiHelper;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

public class GameScreen extends ScreenAdapter {
    /**
     * Static, so each new GameScreen replaces the camera that other classes read.
     */
    public static OrthographicCamera camera;
    Stage stage;

    boolean isReady = false;
    Batch batch;

    public GameScreen() {
        batch = new TwoColorPolygonBatch(20000);

        camera = new OrthographicCamera();

        ExtendViewport viewport = new ExtendViewport(GameConfig.screenWidth, GameConfig.screenHeight, camera);
        stage = new Stage(viewport, batch);

        camera.position.set(0, 0, 0);
        Gdx.input.setInputProcessor(stage);
        Gdx.input.setCatchKey(Input.Keys.BACK, true);

        onInit();

        // The SoundManager reference is not kept.
        new SoundManager();
    }

    void onInit() {

    }

    public void showScreens() {
        // Both actors are added before setupRound, which reads GameTable.instance and the game
        // screen's instance.
        stage.addActor(new GameTable());

        DailyReset.checkDaily();
        DailyReset.initCounter();

        stage.addActor(new com.jalnetor.catte.game.GameScreen());
        setupRound();
    }

    public void setupRound() {
        // restoreState runs first, so a reward reads the amounts stored on the previous run before
        // they are overwritten with 5000000 and 10000000.
        restoreState();

        int money2 = getMoneyFor(2);
        int money4 = getMoneyFor(4);

        GameData.instance.preferences.putInteger("tiennhanduoc2", money2);
        GameData.instance.preferences.putInteger("tiennhanduoc4", money4);
        GameData.instance.preferences.flush();

        // Both ids are cancelled and then scheduled again, each with a title and a description
        // picked separately by randomInt(0, 3), so there are four choices for each.
        GameConfig.notifications.cancel(2);
        GameConfig.notifications.cancel(4);

        GameConfig.notifications.schedule(2, GameTable.instance.getTitle(GameData.randomInt(0, 3)),
                GameTable.instance.getDescription(GameData.randomInt(0, 3)), 2, 18);
        GameConfig.notifications.schedule(4, GameTable.instance.getTitle(GameData.randomInt(0, 3)),
                GameTable.instance.getDescription(GameData.randomInt(0, 3)), 4, 18);
    }

    public void restoreState() {
        final int launchId = GameConfig.notifications.getLaunchNotificationId();
        // If getLaunchNotificationId() reports -1, the state is skipped.
        if (launchId != -1) {
            final int money2 = GameData.instance.preferences.getInteger("tiennhanduoc2", 0);
            final int money4 = GameData.instance.preferences.getInteger("tiennhanduoc4", 0);

            // Reminder 2 takes its own amount, and every other id takes reminder 4's
            // amount. A missing key reads as 0.
            int reward = money4;
            if (launchId == 2) reward = money2;

            OverlayScreen.fadeIn();
            UiHelper.playShowAnimation(com.jalnetor.catte.game.GameScreen.instance.rewardDialog);
            GameTable.instance.addHighScore(reward, 50);
        }
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(1, 1, 1, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        stage.act(); // ACT
        stage.draw(); // DRAW
    }

    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height);

        // ExtendViewport can stretch one axis to match the window's aspect ratio, so the world
        // size read back here can be larger than the size it started with.
        int screenWidth = (int) stage.getViewport().getWorldWidth();
        int screenHeight = (int) stage.getViewport().getWorldHeight();

        GameConfig.screenHeight = screenHeight;
        GameConfig.screenWidth = screenWidth;
        refreshLayouts();
    }

    public void refreshLayouts() {
        com.jalnetor.catte.game.GameScreen.instance.refreshAll();
        GameTable.instance.resetLayoutState();
    }

    /**
     * Reminder 2 pays 5000000; any other id, 4 included, pays 10000000.
     */
    public int getMoneyFor(int reminder) {
        return reminder == 2 ? 5000000 : 10000000;
    }
}
