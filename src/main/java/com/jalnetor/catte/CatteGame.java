/*
 * The program's Game: create publishes it in GameConfig.game and opens the loading screen, and
 * every frame, after the current screen has drawn, an Escape press goes to GameScreen's click
 * dispatch once a GameScreen exists.
 */
package com.jalnetor.catte;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.jalnetor.catte.game.GameScreen;
import com.jalnetor.catte.screen.LoadingScreen;

/** The libGDX Game: shows the loading screen, which leads on to the rest. */
public class CatteGame extends Game {
    @Override
    public void create() {
        GameConfig.game = this;
        setScreen(new LoadingScreen());
    }

    @Override
    public void render() {
        super.render();
        // A desktop keyboard has no Back key (read by GameTable.act): Escape stands in for it.
        if (Gdx.input.isKeyJustPressed(Input.Keys.ESCAPE) && GameScreen.instance != null) {
            GameScreen.instance.dispatchClick();
        }
    }
}
