package com.jalnetor.catte.menu;

import com.badlogic.gdx.f.a.b.d;
import com.badlogic.gdx.f.a.e;
import com.badlogic.gdx.f.a.f;
import com.badlogic.gdx.math.k;
import com.jalnetor.catte.AdService;
import com.jalnetor.catte.GameConfig;
import com.jalnetor.catte.assets.AssetLoader;
import com.jalnetor.catte.constants.GameConstants;
import com.jalnetor.catte.game.GameScreen;
import com.jalnetor.catte.game.SoundManager;
import com.jalnetor.catte.input.SingleTouchListener;
import com.jalnetor.catte.util2.UiHelper;

/**
 * Three stacked touch rows over smallBox, each with an indicator in chestButtons. The row index
 * passed to onChestChosen is also the chestButtons index that refreshButtons sets.
 */
public class ChestPanel extends e {
    d background = new d();
    e container;
    d smallBox;
    float rowHeight;
    d[] chestButtons;

    public ChestPanel() {
        background.c(GameConfig.WIDTH, GameConfig.HEIGHT);
        background.a(0.0f, 0.0f, 1);
        container = new e();
        container.a(370.0f, -430.0f);
        smallBox = new d(AssetLoader.getTexture("UI/smallBox.png"));
        smallBox.a(0.0f, 0.0f, 4);
        // Each row is a third of smallBox.m(), and rows sit at i * rowHeight. With m() = 300 they
        // start at 0, 100 and 200.
        rowHeight = smallBox.m() / 3.0f;
        b(background);
        b(container);
        chestButtons = new d[3];
        container.b(smallBox);
        for (int i = 0; i < 3; i++) {
            d slot = new d();
            slot.c(smallBox.l(), rowHeight);
            slot.a(0.0f, i * rowHeight, 4);
            container.b(slot);
            d indicator = new d(AssetLoader.getTexture("UI/circle.png"));
            UiHelper.scaleActor(indicator, 0.5f);
            chestButtons[i] = indicator;
            indicator.a(slot.a(8), slot.b(2), 8);
            container.b(indicator);
            // Copied to a final local because the anonymous listener cannot capture the changing
            // loop variable i.
            final int chestIndex = i;
            slot.a(new SingleTouchListener() {
                @Override
                public void b(f event, float x, float y) {
                    onChestChosen(chestIndex);
                }
            });
        }
        background.a(new SingleTouchListener() {
            @Override
            public void b(f event, float x, float y) {
                if (!GameScreen.canHandleInput) return;
                SoundManager.instance.playButtonClick();
                onExit();
                GameScreen.pauseInput();
            }
        });
        // Both calls read GameScreen.instance (scorePanel, confirmPanel, betSelectDialog) and
        // GameConfig.ads, so those must exist before this panel is built.
        placeCounter();
        refreshButtons();
    }

    // 0: daily gifts, 1: hourly gifts, 2: rewarded ad
    void onChestChosen(int index) {
        if (index == 0) {
            if (!GameScreen.canHandleInput) return;
            SoundManager.instance.playButtonClick();
            OverlayScreen.fadeIn();
            GameScreen.instance.confirmPanel.reload();
            GameScreen.pauseInput();
            return;
        }
        if (index == 1) {
            if (!GameScreen.canHandleInput) return;
            SoundManager.instance.playButtonClick();
            OverlayScreen.fadeIn();
            GameScreen.instance.betSelectDialog.reload();
            GameScreen.pauseInput();
            return;
        }
        if (index == 2) {
            if (!GameScreen.canHandleInput) return;
            SoundManager.instance.playButtonClick();
            // With no ad loaded, the tap still clicks and pauses input but grants nothing. Score
            // is added only when the callback reports success.
            if (GameConfig.ads.isAdLoaded()) {
                GameConfig.ads.showAd(new AdService.AdCallback() {
                    @Override
                    public void onResult(boolean success) {
                        if (success) {
                            GameScreen.instance.addScore(GameConstants.minMoney);
                            GameScreen.instance.chatPanel.refreshState();
                        }
                    }
                });
            }
            GameScreen.pauseInput();
        }
    }

    public void onCollect() {
        UiHelper.playFadeIn(this);
        refreshButtons();
    }

    public void onExit() {
        UiHelper.playHideAnimation(this);
        refreshButtons();
    }

    public void placeCounter() {
        background.c(GameConfig.WIDTH, GameConfig.HEIGHT);
        background.a(0.0f, 0.0f, 1);
        // Only the y of the converted point is used; the x comes straight from chestIcon.a(1).
        k position = GameScreen.instance.scorePanel.chestIcon.b(
                new k(GameScreen.instance.scorePanel.chestIcon.a(1), GameScreen.instance.scorePanel.chestIcon.b(2)));
        container.a(GameScreen.instance.scorePanel.chestIcon.a(1), position.e);
    }

    public void refreshButtons() {
        // Everything is switched off first, so a row whose condition is now false does not stay on
        // from an earlier refresh.
        hideAllButtons();
        if (GameScreen.instance.confirmPanel.hasPendingClaims()) chestButtons[0].a(true);
        if (GameScreen.instance.betSelectDialog.isRewardReady()) chestButtons[1].a(true);
        if (GameConfig.ads.isAdLoaded()) chestButtons[2].a(true);
        // Must follow the three checks, since hasAnyReady reads the indicator state they just set.
        GameScreen.instance.scorePanel.readyIndicator.a(hasAnyReady());
    }

    boolean hasAnyReady() {
        for (d button : chestButtons) {
            if (button.i()) return true;
        }
        return false;
    }

    void hideAllButtons() {
        for (d button : chestButtons) {
            button.a(false);
        }
    }
}
