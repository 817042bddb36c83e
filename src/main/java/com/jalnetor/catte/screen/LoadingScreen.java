/*
 * Startup screen that loads assets on a background thread while showing progress, then hands over
 * to GameScreen. The constructor creates the AssetLoader, its own stage and the GameScreen, and
 * starts a thread that runs AssetLoader.loadAll and then sets assetsLoaded. Each render polls the
 * asset manager; once loading is finished it sets navigated and calls openGameScreen a single
 * time.
 */
package com.jalnetor.catte.screen;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.ScreenAdapter;
import com.jalnetor.catte.GameConfig;
import com.jalnetor.catte.assets.AssetLoader;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

public class LoadingScreen extends ScreenAdapter {
    SpriteBatch batch;
    Stage stage;

    com.jalnetor.catte.menu.LoadingScreen progressView;

    /**
     * Keeps openGameScreen from running again, because render is still called after the hand-over
     * has started.
     */
    boolean navigated = false;
    boolean assetsLoaded = false;

    GameScreen gameScreen;

    public LoadingScreen() {
        new AssetLoader();

        batch = new SpriteBatch();

        OrthographicCamera camera = new OrthographicCamera();
        ExtendViewport viewport = new ExtendViewport(GameConfig.screenWidth, GameConfig.screenHeight, camera);
        stage = new Stage(viewport, batch);

        camera.position.set(0, 0, 0);
        Gdx.input.setInputProcessor(stage);
        Gdx.input.setCatchKey(Input.Keys.BACK, true);

        // The GameScreen constructor sets the input processor to its own stage, replacing the one
        // set just above.
        gameScreen = new GameScreen();
        progressView = new com.jalnetor.catte.menu.LoadingScreen();
        stage.addActor(progressView);

        new Thread(new Runnable() {
            @Override
            public void run() {
                AssetLoader.loadAll();
                assetsLoaded = true;
            }
        }).start();
    }

    void openGameScreen() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // postRunnable moves the work onto the render thread, where libGDX allows actors
                // and graphics resources to be created.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // showScreens runs before GameConfig.game.setScreen receives gameScreen, so the
                        // round is set up first.
                        gameScreen.showScreens();
                        GameConfig.game.setScreen(gameScreen);
                    }
                });
            }
        }).start();
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(1, 1, 1, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Both the flag and AssetLoader.manager.update() must hold. Until then only the progress view
        // is updated.
        if (!navigated && assetsLoaded && AssetLoader.manager.update()) {
            navigated = true;
            openGameScreen();
        }
        else if (!navigated) {
            float progress = AssetLoader.manager.getProgress();
            // The 0 to 1 fraction becomes a whole percent; for example 0.456 gives 45.
            progressView.setProgress((int)(progress * 100));
        }

        stage.act(); // ACT
        stage.draw(); // DRAW
    }

    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height);

        int screenWidth = (int) stage.getViewport().getWorldWidth();
        int screenHeight = (int) stage.getViewport().getWorldHeight();

        GameConfig.screenHeight = screenHeight;
        GameConfig.screenWidth = screenWidth;
        updateLayout();
    }

    public void updateLayout() {
        progressView.resetBackground();
    }
}
