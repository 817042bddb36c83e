package com.jalnetor.catte.menu;

import com.jalnetor.catte.GameConfig;
import com.jalnetor.catte.assets.AssetLoader;
import com.jalnetor.catte.game.GameScreen;
import com.jalnetor.catte.game.SoundManager;
import com.jalnetor.catte.input.SingleTouchListener;
import com.jalnetor.catte.util2.UiHelper;

/**
 * Shared dimming layer. Its static fields are set by the constructor, so fadeIn and fadeOut need
 * one OverlayScreen built first.
 */
public class OverlayScreen extends com.badlogic.gdx.f.a.e{
    public static OverlayScreen instance;
   static  com.badlogic.gdx.f.a.b.d overlay;

    public OverlayScreen() {
        instance=this;

        overlay=new com.badlogic.gdx.f.a.b.d(AssetLoader.getTexture("UI/overlay.jpg"));
        overlay.c(GameConfig.screenWidth,GameConfig.screenHeight);
        b(overlay);

        UiHelper.centerActorAt(overlay,0,0);
        // The overlay starts faded out. fadeOut passes 0,0 where fadeIn passes the screen size, so
        // taps only reach the listener while shown.
        fadeOut();

        overlay.a(new SingleTouchListener() {
            @Override
            public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
                SoundManager.instance.playButtonClick();
                // A tap on the dimmed area is forwarded to GameScreen.dispatchClick.
                GameScreen.instance.dispatchClick();
            }
        });

        fitOverlay();
    }

    public static void fadeIn() {
        com.badlogic.gdx.f.a.a.o p = new com.badlogic.gdx.f.a.a.o();
        p.a(com.badlogic.gdx.f.a.a.a_2.c(0.8f,0.3f));
        overlay.a(p);

        overlay.c(GameConfig.screenWidth,GameConfig.screenHeight);
        instance.w();
    }

    public static void fadeOut() {
        com.badlogic.gdx.f.a.a.o p = new com.badlogic.gdx.f.a.a.o();
        p.a(com.badlogic.gdx.f.a.a.a_2.c(0.0f, 0.3f));
        overlay.a(p);

        overlay.c(0,0);
    }

    public void fitOverlay() {
        // This only resizes while fadeIn's screen size is in effect. A faded-out overlay keeps its
        // 0,0 size.
        if(overlay.l()>0) {
            overlay.c(GameConfig.screenWidth,GameConfig.screenHeight);
            overlay.a(0,0,1);
        }
    }
}
