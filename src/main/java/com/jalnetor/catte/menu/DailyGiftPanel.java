package com.jalnetor.catte.menu;

import com.badlogic.gdx.f.a.b.a_2;
import com.badlogic.gdx.f.a.b.d;
import com.badlogic.gdx.f.a.b.h;
import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.f.a.e;
import com.badlogic.gdx.f.a.f;
import com.badlogic.gdx.n;
import com.jalnetor.catte.assets.AssetLoader;
import com.jalnetor.catte.constants.GameConstants;
import com.jalnetor.catte.data.GameData;
import com.jalnetor.catte.game.GameScreen;
import com.jalnetor.catte.game.SoundManager;
import com.jalnetor.catte.input.SingleTouchListener;
import com.jalnetor.catte.util2.GameDataHelper;
import com.jalnetor.catte.util2.UiHelper;

/**
 * Seven day slots. The dailyLoginCardsClaimed count is both the index of the next slot in grid and
 * the index into GameConstants.betAmounts, which must hold at least seven entries.
 */
public class DailyGiftPanel extends e {
    h grid;
    public boolean canClaim;

    public DailyGiftPanel() {
        buildUi();
        refreshState();
    }

    void buildUi() {
        d background = new d(AssetLoader.getTexture("UI/imgBox.png"));
        background.c(background.l() * 1.25f, background.m() * 1.25f);
        UiHelper.centerActorAt(background, 0.0f, 0.0f);

        a_2 closeButton = UiHelper.createImageButton(AssetLoader.getTexture("UI/btnExit.png"));
        closeButton.f(1.25f);
        UiHelper.centerActorAt(closeButton,
                background.j() + background.l() - 20.0f,
                background.k() + background.m() - 20.0f);

        com.badlogic.gdx.f.a.b.e titleLabel = UiHelper.createLabelWithStyle("DAILY GIFTS:", AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
        UiHelper.setFontScale(titleLabel, 3.0f);
        titleLabel.a(0.0f, background.b(2) - 60.0f, 1);

        grid = new h();
        grid.c(-40.0f);
        grid.R().a(200.0f).b(200.0f);
        grid.e(1);

        // (i + 1) % 4 is zero only at i = 3 within this loop, so grid.b_() runs once, after the
        // fourth slot.
        for (int i = 0; i < 7; i++) {
            e slot = new e();
            a_2 dayImage = UiHelper.createImageButton(AssetLoader.getTexture(AssetLoader.dayImagePath(i + 1)));
            dayImage.a(115.0f, 130.0f, 1);
            dayImage.c();

            d shadow = new d(AssetLoader.getTexture("UI/shadow.png"));
            shadow.a(115.0f, 130.0f, 1);
            shadow.a(false);

            com.badlogic.gdx.f.a.b.e amountLabel = UiHelper.createLabelWithStyle(GameDataHelper.formatMoney(10000L), AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
            amountLabel.d(100.0f);
            UiHelper.setProgressText(amountLabel, GameDataHelper.formatMoney(GameConstants.betAmounts[i]));
            amountLabel.a(115.0f, 25.0f, 1);

            // Child order matters: updateSlots casts child 0 of each slot to a_2 and slot.D().b()
            // to b_2.
            slot.b(dayImage);
            slot.b(amountLabel);
            slot.b(shadow);
            grid.d(slot).a(80.0f, 100.0f, 0.0f, 100.0f);
            if ((i + 1) % 4 == 0) {
                grid.b_();
            }
        }

        b(background);
        b(closeButton);
        b(titleLabel);
        b(grid);

        closeButton.a(new SingleTouchListener() {
            @Override
            public void b(f event, float x, float y) {
                if (!GameScreen.canHandleInput) return;
                SoundManager.instance.playButtonClick();
                onClose();
                GameScreen.pauseInput();
            }
        });
    }

    public void onClose() {
        OverlayScreen.fadeOut();
        UiHelper.playFadeOutAnimation(this);
    }

    void refreshState() {
        n preferences = GameData.instance.preferences;
        int claimed = preferences.b(GameConstants.dailyLoginCardsClaimed);
        int gifts = preferences.b(GameConstants.dailyGiftCards);
        // Restart the seven-day cycle once every day has been claimed
        if (claimed >= 7 && gifts > 0) {
            preferences.a(GameConstants.dailyLoginCardsClaimed, 0);
            preferences.b();
        }
        updateSlots();
        if (GameScreen.instance.chatPanel != null) {
            GameScreen.instance.chatPanel.refreshState();
        }
    }

    /**
     * Needs claimedCount at most the slot count, and below it whenever todayCards is positive, or
     * the grid and betAmounts lookups go out of range.
     */
    void updateSlots() {
        n preferences = GameData.instance.preferences;
        int todayCards = preferences.b(GameConstants.dailyLoginCardsToday);
        int claimedCount = preferences.b(GameConstants.dailyLoginCardsClaimed);
        for (int i = 0; i < claimedCount; i++) {
            e slot = (e) grid.D().a(i);
            ((b_2) slot.D().b()).a(true);
            ((a_2) slot.D().a(0)).a(com.badlogic.gdx.f.a.a.a_2.a(1.0f));
        }
        // Later slots get the 0.5 action value; the claimable slot is given 1.0 again below.
        for (int i = claimedCount; i < grid.D().b; i++) {
            ((a_2) ((e) grid.D().a(i)).D().a(0)).a(com.badlogic.gdx.f.a.a.a_2.a(0.5f));
        }
        if (todayCards <= 0) {
            canClaim = false;
            return;
        }
        canClaim = true;
        e slot = (e) grid.D().a(claimedCount);
        a_2 dayButton = (a_2) slot.D().a(0);
        dayButton.a(com.badlogic.gdx.f.a.a.a_2.a(1.0f));
        ((b_2) slot.D().b()).a(false);
        // The amount is fixed when the listener is attached, from the slot index at that moment.
        final int amount = GameConstants.betAmounts[claimedCount];
        dayButton.a(new SingleTouchListener() {
            @Override
            public void b(f event, float x, float y) {
                if (!GameScreen.canHandleInput) return;
                SoundManager.instance.playButtonClick();
                claimSlot(amount);
                GameScreen.pauseInput();
            }
        });
    }

    /**
     * State is refreshed before the show animation starts.
     */
    public void reload() {
        refreshState();
        UiHelper.playShowAnimation(this);
    }

    /**
     * True while dailyLoginCardsToday is positive; dailyLoginCardsClaimed is not consulted.
     */
    public boolean hasPendingClaims() {
        return GameData.instance.preferences.b(GameConstants.dailyLoginCardsToday) > 0;
    }

    void claimSlot(int amount) {
        n preferences = GameData.instance.preferences;
        int todayCards = preferences.b(GameConstants.dailyLoginCardsToday);
        int claimedCount = preferences.b(GameConstants.dailyLoginCardsClaimed);
        // A tap with no card left for today changes nothing.
        if (todayCards <= 0) return;
        todayCards--;
        claimedCount++;
        preferences.a(GameConstants.dailyLoginCardsToday, todayCards);
        preferences.a(GameConstants.dailyLoginCardsClaimed, claimedCount);
        preferences.b();
        // Both counts are written before refreshState, so updateSlots sees the new claimedCount
        // and opens the following slot only if today's cards remain.
        refreshState();
        GameScreen.instance.addScore(amount);
    }
}
