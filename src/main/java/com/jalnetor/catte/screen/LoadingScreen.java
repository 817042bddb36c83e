package com.jalnetor.catte.screen;

import com.badlogic.gdx.f.a.h;
import com.badlogic.gdx.g;
import com.badlogic.gdx.graphics.g2d.l;
import com.badlogic.gdx.p;
import com.jalnetor.catte.GameConfig;
import com.jalnetor.catte.assets.AssetLoader;

public class LoadingScreen extends p {
    l atlas;
    h stage;

    com.jalnetor.catte.menu.LoadingScreen progressView;

    boolean navigated = false;
    boolean assetsLoaded = false;

    GameScreen gameScreen;

    public LoadingScreen() {
        new AssetLoader();

        atlas = new l();

        com.badlogic.gdx.graphics.j camera = new com.badlogic.gdx.graphics.j();
        com.badlogic.gdx.utils.c.a_2 viewport = new com.badlogic.gdx.utils.c.a_2(GameConfig.screenWidth, GameConfig.screenHeight, camera);
        stage = new h(viewport, atlas);

        camera.a.a(0, 0, 0);
        g.d.a(stage);
        g.d.b(true);

        // GameScreen is built here on this thread, before the loading thread starts.
        gameScreen = new GameScreen();
        progressView = new com.jalnetor.catte.menu.LoadingScreen();
        stage.b(progressView);

        // loadAll runs off this thread, and assetsLoaded flips only after it returns.
        new Thread(new Runnable() {
            @Override
            public void run() {
                AssetLoader.loadAll();
                assetsLoaded = true;
            }
        }).start();
    }

    void startLoading() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                g.a.a(new Runnable() {
                    @Override
                    public void run() {
                        // showScreens runs before GameConfig.game.a receives gameScreen, so the
                        // round is set up first.
                        gameScreen.showScreens();
                        GameConfig.game.a(gameScreen);
                    }
                });
            }
        }).start();
    }

    @Override
    public void a(float delta) {
        g.g.glClearColor(1, 1, 1, 1);
        g.g.glClear(16384); // GL_COLOR_BUFFER_BIT

        // Both the flag and AssetLoader.manager.a() must hold. Until then only the progress view
        // is updated.
        if (assetsLoaded && AssetLoader.manager.a()) {
            startLoading();
        }
        else {
            float progress = AssetLoader.manager.c();
            // The fraction becomes a whole percentage. For example, 0.456 becomes 45.
            progressView.setProgress((int)(progress * 100));
        }

        stage.b(); // ACT
        stage.a(); // DRAW
    }

    @Override
    public void a(int width, int height) {
        stage.i().a(width, height);

        int screenWidth = (int) stage.i().b();
        int screenHeight = (int) stage.i().c();

        // The viewport's sizes, not the raw width and height, go into GameConfig before
        // updateLayout runs.
        GameConfig.screenHeight = screenHeight;
        GameConfig.screenWidth = screenWidth;
        updateLayout();
    }

    public void updateLayout() {
        progressView.resetBackground();
    }
}
