/*
 * Builds a popup with three touch rows stacked over a box texture, and each row opens a different
 * reward source: the daily gift panel, the hourly gift panel, or a rewarded ad. A full-screen
 * background image catches taps outside the box and hides the panel. refreshIndicators asks each
 * source whether it is ready and shows a circle beside each ready row. It then copies whether any
 * row is ready onto the score panel's gift glow, so one call keeps both in step. show, onExit and
 * a successful ad reward each run refreshIndicators again.
 */
package com.jalnetor.catte.menu;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.math.Vector2;
import com.jalnetor.catte.AdManager;
import com.jalnetor.catte.GameConfig;
import com.jalnetor.catte.assets.AssetLoader;
import com.jalnetor.catte.constants.GameConstants;
import com.jalnetor.catte.game.GameScreen;
import com.jalnetor.catte.game.SoundManager;
import com.jalnetor.catte.input.SingleTouchListener;
import com.jalnetor.catte.util2.UiHelper;
import com.badlogic.gdx.utils.Align;

/**
 * Three stacked touch rows over smallBox, each with an indicator in indicators. The row index
 * passed to onChestChosen is also the indicators index that refreshIndicators sets.
 */
public class ChestPanel extends Group {
    /**
     * Built with no drawable, so it draws nothing; it is sized to the screen only to receive taps
     * around the box.
     */
    Image background = new Image();
    Group container;
    Image smallBox;
    float rowHeight;
    Image[] indicators;

    public ChestPanel() {
        background.setSize(GameConfig.screenWidth, GameConfig.screenHeight);
        // Align.center puts the image's centre on the group origin, so a 1080 by 1920 screen gives
        // a span from -540 to 540 and from -960 to 960.
        background.setPosition(0.0f, 0.0f, Align.center);
        container = new Group();
        // Provisional offset only; placeContainer at the end of the constructor overwrites it.
        container.setPosition(370.0f, -430.0f);
        smallBox = new Image(AssetLoader.getTexture("UI/smallBox.png"));
        // Align.bottom puts the box's bottom centre at the container origin, so the box rises
        // upward from there, centred horizontally.
        smallBox.setPosition(0.0f, 0.0f, Align.bottom);
        // Each row is a third of smallBox.getHeight(), and rows sit at i * rowHeight. With getHeight() = 300 they
        // start at 0, 100 and 200.
        rowHeight = smallBox.getHeight() / 3.0f;
        addActor(background);
        addActor(container);
        indicators = new Image[3];
        container.addActor(smallBox);
        for (int i = 0; i < 3; i++) {
            Image slot = new Image();
            slot.setSize(smallBox.getWidth(), rowHeight);
            // Rows use the same bottom-centre anchor as smallBox, so they line up with it
            // horizontally and stack upward inside it.
            slot.setPosition(0.0f, i * rowHeight, Align.bottom);
            container.addActor(slot);
            Image indicator = new Image(AssetLoader.getTexture("UI/circle.png"));
            UiHelper.scaleActor(indicator, 0.5f);
            indicators[i] = indicator;
            // Align.left positions by the left edge's vertical middle, so the circle straddles the
            // row's top edge at its left end.
            indicator.setPosition(slot.getX(Align.left), slot.getY(Align.top), Align.left);
            container.addActor(indicator);
            // Copied to a final local so each listener keeps its own row number rather than the
            // loop variable.
            final int chestIndex = i;
            slot.addListener(new SingleTouchListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    onChestChosen(chestIndex);
                }
            });
        }
        background.addListener(new SingleTouchListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The same guard, sound, action and pauseInput sequence is used by every touch
                // handler in these panels.
                if (!GameScreen.canHandleInput) return;
                SoundManager.instance.playButtonClick();
                onExit();
                GameScreen.pauseInput();
            }
        });
        // Both calls read GameScreen.instance (scorePanel, dailyGiftPanel, hourlyGiftPanel) and
        // GameConfig.adManager, so those must exist before this panel is built.
        placeContainer();
        refreshIndicators();
    }

    // 0: daily gifts, 1: hourly gifts, 2: rewarded ad
    void onChestChosen(int index) {
        if (index == 0) {
            if (!GameScreen.canHandleInput) return;
            SoundManager.instance.playButtonClick();
            OverlayScreen.fadeIn();
            GameScreen.instance.dailyGiftPanel.reload();
            GameScreen.pauseInput();
            return;
        }
        if (index == 1) {
            if (!GameScreen.canHandleInput) return;
            SoundManager.instance.playButtonClick();
            OverlayScreen.fadeIn();
            GameScreen.instance.hourlyGiftPanel.reload();
            GameScreen.pauseInput();
            return;
        }
        if (index == 2) {
            if (!GameScreen.canHandleInput) return;
            SoundManager.instance.playButtonClick();
            // With no ad loaded, the tap still plays the click and pauses input but does nothing
            // else. Score is added only when the callback reports success.
            if (GameConfig.adManager.isAdLoaded()) {
                GameConfig.adManager.showRewardedAd(new AdManager.RewardCallback() {
                    @Override
                    public void onResult(boolean success) {
                        if (success) {
                            GameScreen.instance.addScore(GameConstants.adRewardMoney);
                            // Goes through GameScreen.instance.chestPanel rather than this, so it
                            // refreshes whichever panel the screen currently holds.
                            GameScreen.instance.chestPanel.refreshIndicators();
                        }
                    }
                });
            }
            GameScreen.pauseInput();
        }
    }

    public void show() {
        UiHelper.playFadeIn(this);
        // Refreshed on every show, because gift readiness and ad loading change while the panel is
        // hidden.
        refreshIndicators();
    }

    public void onExit() {
        UiHelper.playHideAnimation(this);
        refreshIndicators();
    }

    public void placeContainer() {
        background.setSize(GameConfig.screenWidth, GameConfig.screenHeight);
        background.setPosition(0.0f, 0.0f, Align.center);
        // Only the y of the converted point is used; the x comes straight from giftButton.getX(Align.center).
        Vector2 position = GameScreen.instance.scorePanel.giftButton.localToStageCoordinates(
                new Vector2(GameScreen.instance.scorePanel.giftButton.getX(Align.center), GameScreen.instance.scorePanel.giftButton.getY(Align.top)));
        // Because smallBox is anchored at its bottom centre, the box rises from the gift button's
        // top edge and is centred on the button's x.
        container.setPosition(GameScreen.instance.scorePanel.giftButton.getX(Align.center), position.y);
    }

    public void refreshIndicators() {
        // Every circle is hidden first, so a source that stopped being ready loses its circle.
        hideIndicators();
        if (GameScreen.instance.dailyGiftPanel.hasPendingClaims()) indicators[0].setVisible(true);
        // isRewardReady also rewrites the hourly panel's countdown label as a side effect.
        if (GameScreen.instance.hourlyGiftPanel.isRewardReady()) indicators[1].setVisible(true);
        if (GameConfig.adManager.isAdLoaded()) indicators[2].setVisible(true);
        // The glow turns on when at least one of the three circles was just made visible, and
        // turns off otherwise.
        GameScreen.instance.scorePanel.giftGlow.setVisible(hasAnyReady());
    }

    /**
     * Reads the visibility flags that refreshIndicators just set instead of asking the sources
     * again.
     */
    boolean hasAnyReady() {
        for (Image button : indicators) {
            if (button.isVisible()) return true;
        }
        return false;
    }

    void hideIndicators() {
        for (Image button : indicators) {
            button.setVisible(false);
        }
    }
}
