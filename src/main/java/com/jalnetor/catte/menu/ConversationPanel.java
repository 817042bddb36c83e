package com.jalnetor.catte.menu;

import com.jalnetor.catte.AdManager;
import com.jalnetor.catte.GameConfig;
import com.jalnetor.catte.assets.AssetLoader;
import com.jalnetor.catte.constants.GameConstants;
import com.jalnetor.catte.data.GameData;
import com.jalnetor.catte.game.GameScreen;
import com.jalnetor.catte.game.SoundManager;
import com.jalnetor.catte.input.SingleTouchListener;
import com.jalnetor.catte.util2.UiHelper;

/**
 * Dialog offering a rewarded video when the player has no spins left.
 */
public class ConversationPanel extends com.badlogic.gdx.f.a.e {

    public ConversationPanel() {
        buildLayout();
    }

    void buildLayout() {
        com.badlogic.gdx.f.a.b.d overlay = new com.badlogic.gdx.f.a.b.d(AssetLoader.getTexture("UI/overlay.jpg"));
        overlay.c(GameConfig.screenWidth, GameConfig.screenHeight);
        overlay.a(0, 0, 1);
        overlay.v().L = 0.8f;
        b(overlay);

        com.badlogic.gdx.f.a.b.d box = new com.badlogic.gdx.f.a.b.d(AssetLoader.getTexture("UI/imgBox.png"));
        box.a(0, 0, 1);

        com.badlogic.gdx.f.a.b.a_2 exitButton = UiHelper.createButton(AssetLoader.getTexture("UI/btnExit.png"));
        exitButton.f(1.25f);
        // Puts the exit button on the box's top-right corner, 20 in from each side.
        UiHelper.setActorPosition(exitButton, box.j() + box.l() - 20, box.k() + box.m() - 20);

        com.badlogic.gdx.f.a.b.e titleLabel = UiHelper.createLabel("OUT OF CHANCES", AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
        UiHelper.setActorScale(titleLabel, 3);
        titleLabel.a(0, box.b(2) - 60, 1);

        com.badlogic.gdx.f.a.b.e messageLabel = UiHelper.createLabel("Watch a video to get more chances to spin the wheel?", AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
        UiHelper.setActorScale(messageLabel, 2);
        // Message width is the box width minus 60.
        messageLabel.d(box.l() - 60);
        messageLabel.c(true);
        messageLabel.e(2);
        messageLabel.a(0, box.b(2) - 150, 2);

        com.badlogic.gdx.f.a.b.i watchButton = UiHelper.createTextButton("WATCH", 1, com.badlogic.gdx.graphics.b_2.c, AssetLoader.getTexture("UI/btnYellow.png"), AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
        watchButton.f(1.75f);
        UiHelper.setActorPosition(watchButton, -260, -160);

        com.badlogic.gdx.f.a.b.i noButton = UiHelper.createTextButton("NO", 1, com.badlogic.gdx.graphics.b_2.c, AssetLoader.getTexture("UI/btnGreen.png"), AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
        noButton.f(1.75f);
        UiHelper.setActorPosition(noButton, 260, -160);

        b(box);
        b(exitButton);
        b(titleLabel);
        b(messageLabel);
        b(watchButton);
        b(noButton);

        // The exit and NO buttons behave the same way: they close the dialog without changing any
        // data.
        exitButton.a(new SingleTouchListener() {
            @Override
            public void onClick(com.badlogic.gdx.f.a.f event, float x, float y) {
                if (!GameScreen.canHandleInput) return;
                SoundManager.instance.playButtonClick();
                GameScreen.pauseInput();
                close();
            }
        });

        noButton.a(new SingleTouchListener() {
            @Override
            public void onClick(com.badlogic.gdx.f.a.f event, float x, float y) {
                if (!GameScreen.canHandleInput) return;
                SoundManager.instance.playButtonClick();
                GameScreen.pauseInput();
                close();
            }
        });

        watchButton.a(new SingleTouchListener() {
            @Override
            public void onClick(com.badlogic.gdx.f.a.f event, float x, float y) {
                if (!GameScreen.canHandleInput) return;
                // Input is paused before the click sound plays, and the dialog closes before the
                // ad is requested.
                GameScreen.pauseInput();
                SoundManager.instance.playButtonClick();
                close();
                GameConfig.adManager.showRewardedAd(new AdManager.RewardCallback() {
                    @Override
                    public void onResult(boolean canReward) {
                        // Preferences change only when canReward is true. giftPanel is refreshed
                        // after every result, so it shows the current state whether or not the
                        // reward was granted.
                        if (canReward) {
                            com.badlogic.gdx.n p = GameData.instance.preferences;
                            p.a(GameConstants.spinsAvailable, 1);
                            p.b();
                        }
                        GameScreen.instance.giftPanel.refresh();
                    }
                });
            }
        });
    }

    /**
     * Only hides the dialog; input is not paused here.
     */
    public void close() {
        UiHelper.playHideAnimation(this);
    }
}
