package com.jalnetor.catte.screen;

import com.a.a.b.e;
import com.badlogic.gdx.f.a.h;
import com.badlogic.gdx.g;
import com.badlogic.gdx.graphics.j;
import com.badlogic.gdx.p;
import com.jalnetor.catte.GameConfig;
import com.jalnetor.catte.daily.DailyReset;
import com.jalnetor.catte.data.GameData;
import com.jalnetor.catte.game.GameTable;
import com.jalnetor.catte.game.SoundManager;
import com.jalnetor.catte.menu.OverlayScreen;
import com.jalnetor.catte.util2.UiHelper;

public class GameScreen extends p {
    public static j camera;
    h stage;

    boolean isReady = false;
    com.badlogic.gdx.graphics.g2d.a_2 batch;

    public GameScreen() {
        batch = new e(20000);

        camera = new j();

        com.badlogic.gdx.utils.c.a_2 viewport = new com.badlogic.gdx.utils.c.a_2(GameConfig.screenWidth, GameConfig.screenHeight, camera);
        stage = new h(viewport, batch);

        camera.a.a(0, 0, 0);
        g.d.a(stage);
        g.d.b(true);

        onInit();

        SoundManager s = new SoundManager();
    }

    void onInit() {

    }

    public void showScreens() {
        stage.b(new GameTable());

        DailyReset.checkDaily();
        DailyReset.initCounter();

        stage.b(new com.jalnetor.catte.game.GameScreen());
        // setupRound reads GameTable.instance and game.GameScreen.instance, so it runs after both
        // are added.
        setupRound();
    }

    public void setupRound() {
        // This must run before the writes below, because it reads the tiennhanduoc2 and
        // tiennhanduoc4 values stored by the previous round.
        restoreState();

        // getMoneyFor gives 5000000 for 2 and 10000000 for 4.
        int money2 = getMoneyFor(2);
        int money4 = getMoneyFor(4);

        GameData.instance.preferences.a("tiennhanduoc2", money2);
        GameData.instance.preferences.a("tiennhanduoc4", money4);
        GameData.instance.preferences.b();

        GameConfig.tableLayout.b(2);
        GameConfig.tableLayout.b(4);

        // Title and description each draw their own index, so they can come from different
        // entries.
        GameConfig.tableLayout.a(2, GameTable.instance.getTitle(GameData.randomInt(0, 3)),
                GameTable.instance.getDescription(GameData.randomInt(0, 3)), 2, 18);
        GameConfig.tableLayout.a(4, GameTable.instance.getTitle(GameData.randomInt(0, 3)),
                GameTable.instance.getDescription(GameData.randomInt(0, 3)), 4, 18);
    }

    public void restoreState() {
        final int numberPlayers = GameConfig.tableLayout.e();
        // If e() reports -1, the state is skipped.
        if (numberPlayers != -1) {
            final int money2 = GameData.instance.preferences.b("tiennhanduoc2", 0);
            final int money4 = GameData.instance.preferences.b("tiennhanduoc4", 0);

            // A count of 1 takes the two-player amount, and every other count takes the
            // four-player amount. A missing key reads as 0.
            int perfectMoney = money4;
            if (numberPlayers == 1) perfectMoney = money2;

            OverlayScreen.fadeIn();
            UiHelper.playShowAnimation(com.jalnetor.catte.game.GameScreen.instance.winLosePanel);
            GameTable.instance.addHighScore(perfectMoney, 50);
        }
    }

    @Override
    public void a(float delta) {
        g.g.glClearColor(1, 1, 1, 1);
        g.g.glClear(16384); // GL_COLOR_BUFFER_BIT

        stage.b(); // ACT
        stage.a(); // DRAW
    }

    @Override
    public void a(int width, int height) {
        // GameConfig takes the viewport's sizes after its update, not the raw width and height,
        // and is set before refreshLayouts runs.
        stage.i().a(width, height);

        int screenWidth = (int) stage.i().b();
        int screenHeight = (int) stage.i().c();

        GameConfig.screenHeight = screenHeight;
        GameConfig.screenWidth = screenWidth;
        refreshLayouts();
    }

    public void refreshLayouts() {
        com.jalnetor.catte.game.GameScreen.instance.refreshAll();
        GameTable.instance.resetLayout();
    }

    public int getMoneyFor(int player) {
        // Any value other than 2, including 4, gets 10000000.
        return player == 2 ? 5000000 : 10000000;
    }
}
