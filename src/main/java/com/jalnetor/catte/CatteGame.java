package com.jalnetor.catte;

import com.badlogic.gdx.Game;
import com.jalnetor.catte.screen.LoadingScreen;

/** The libGDX Game: shows the loading screen, which leads on to the rest. */
public class CatteGame extends Game {
    @Override
    public void create() {
        GameConfig.game = this;
        setScreen(new LoadingScreen());
    }
}
