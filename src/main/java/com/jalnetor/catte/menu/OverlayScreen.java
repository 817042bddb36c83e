/*
 * Provides a full-screen dimming image that sits behind pop-up panels and is shared through static
 * fields. fadeIn animates it to 80% opacity, restores its size and brings this group to the front.
 * fadeOut animates it to transparent and shrinks it to zero size. A tap on the visible overlay is
 * passed on to GameScreen.instance.dispatchClick. The constructor must run before either static
 * method is called.
 */
package com.jalnetor.catte.menu;

import com.jalnetor.catte.GameConfig;
import com.jalnetor.catte.assets.AssetLoader;
import com.jalnetor.catte.game.GameScreen;
import com.jalnetor.catte.game.SoundManager;
import com.jalnetor.catte.input.SingleTouchListener;
import com.jalnetor.catte.util2.UiHelper;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class OverlayScreen extends Group{
    public static OverlayScreen instance;
   /**
    * This is static so the static fadeIn and fadeOut can reach it without an instance.
    */
   static  Image overlay;

    public OverlayScreen() {
        instance=this;

        overlay=new Image(AssetLoader.getTexture("UI/overlay.jpg"));
        overlay.setSize(GameConfig.screenWidth,GameConfig.screenHeight);
        addActor(overlay);

        UiHelper.centerActorAt(overlay,0,0);
        // The overlay starts faded out, which also gives it zero size.
        fadeOut();

        overlay.addListener(new SingleTouchListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.instance.playButtonClick();
                GameScreen.instance.dispatchClick();
            }
        });

        // Since fadeOut just set the width to 0, this call does nothing during construction.
        fitOverlay();
    }

    public static void fadeIn() {
        SequenceAction fade = new SequenceAction();
        fade.addAction(Actions.alpha(0.8f,0.3f));
        overlay.addAction(fade);

        overlay.setSize(GameConfig.screenWidth,GameConfig.screenHeight);
        // Bringing this group to the front puts the overlay above the other children of its
        // parent, and any panel added later draws over it.
        instance.toFront();
    }

    public static void fadeOut() {
        SequenceAction fade = new SequenceAction();
        fade.addAction(Actions.alpha(0.0f, 0.3f));
        overlay.addAction(fade);

        // A zero-size image no longer catches touches, so taps reach whatever lies beneath it.
        overlay.setSize(0,0);
    }

    public void fitOverlay() {
        // Only an overlay that is showing is resized; a faded-out one keeps its zero size.
        if(overlay.getWidth()>0) {
            overlay.setSize(GameConfig.screenWidth,GameConfig.screenHeight);
            overlay.setPosition(0,0,Align.center);
        }
    }
}
