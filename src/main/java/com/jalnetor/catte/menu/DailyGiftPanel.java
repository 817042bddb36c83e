/*
 * Shows a seven-day login calendar whose progress lives in two preference integers: cards
 * available today and days already claimed. refreshState restarts the count after a full week, and
 * updateSlots then repaints the grid from those two values. It marks claimed days, dims the rest
 * and arms only the next day's button when a card is available. Claiming spends a card, advances
 * the claimed count, saves, repaints and adds that day's amount to the score. Because
 * hasPendingClaims feeds the chest panel's first indicator, every state refresh also refreshes
 * that panel.
 */
package com.jalnetor.catte.menu;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.Preferences;
import com.jalnetor.catte.assets.AssetLoader;
import com.jalnetor.catte.constants.GameConstants;
import com.jalnetor.catte.data.GameData;
import com.jalnetor.catte.game.GameScreen;
import com.jalnetor.catte.game.SoundManager;
import com.jalnetor.catte.input.SingleTouchListener;
import com.jalnetor.catte.util2.GameDataHelper;
import com.jalnetor.catte.util2.UiHelper;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * Seven day slots. The dailyLoginCardsClaimed count is both the index of the next slot in grid and
 * the index into GameConstants.dailyGiftAmounts, which must hold at least seven entries.
 */
public class DailyGiftPanel extends Group {
    Table grid;
    /**
     * Holds whether todayCards was positive at the last updateSlots call.
     */
    public boolean canClaim;

    public DailyGiftPanel() {
        buildUi();
        refreshState();
    }

    void buildUi() {
        Image background = new Image(AssetLoader.getTexture("UI/imgBox.png"));
        // Enlarges the box texture by a quarter in both directions.
        background.setSize(background.getWidth() * 1.25f, background.getHeight() * 1.25f);
        UiHelper.centerActorAt(background, 0.0f, 0.0f);

        Button closeButton = UiHelper.createImageButton(AssetLoader.getTexture("UI/btnExit.png"));
        closeButton.setScale(1.25f);
        // Centres the close button 20 units inside the box's top-right corner.
        UiHelper.centerActorAt(closeButton,
                background.getX() + background.getWidth() - 20.0f,
                background.getY() + background.getHeight() - 20.0f);

        Label titleLabel = UiHelper.createDefaultLabel("DAILY GIFTS:", AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
        UiHelper.setFontScale(titleLabel, 3.0f);
        titleLabel.setPosition(0.0f, background.getY(Align.top) - 60.0f, Align.center);

        grid = new Table();
        grid.setY(-40.0f);
        // Every cell is 200 by 200 before padding.
        grid.defaults().width(200.0f).height(200.0f);
        grid.align(Align.center);

        // (i + 1) % 4 is zero only at i = 3 within this loop, so grid.row() runs once, after the
        // fourth slot.
        for (int i = 0; i < 7; i++) {
            Group slot = new Group();
            // Day images are numbered from 1, so slot i shows day i + 1.
            Button dayImage = UiHelper.createImageButton(AssetLoader.getTexture(AssetLoader.dayImagePath(i + 1)));
            dayImage.setPosition(115.0f, 130.0f, Align.center);
            // Cleared so the button reacts only to the claim listener that updateSlots attaches to
            // the next day.
            dayImage.clearListeners();

            Image shadow = new Image(AssetLoader.getTexture("UI/shadow.png"));
            shadow.setPosition(115.0f, 130.0f, Align.center);
            // The shadow starts hidden; updateSlots shows it on each claimed day.
            shadow.setVisible(false);

            // Created with a placeholder amount, then given this day's amount through setTextToFit
            // within the 100-unit width.
            Label amountLabel = UiHelper.createDefaultLabel(GameDataHelper.formatMoney(10000L), AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
            amountLabel.setWidth(100.0f);
            UiHelper.setTextToFit(amountLabel, GameDataHelper.formatMoney(GameConstants.dailyGiftAmounts[i]));
            amountLabel.setPosition(115.0f, 25.0f, Align.center);

            // Child order matters: updateSlots takes child 0 of each slot as the day button and the last
            // child as its shadow.
            slot.addActor(dayImage);
            slot.addActor(amountLabel);
            slot.addActor(shadow);
            // Pad order is top, left, bottom, right, so each cell takes 200 + 100 + 100 = 400
            // across, and the four-slot top row is 1600 wide.
            grid.add(slot).pad(80.0f, 100.0f, 0.0f, 100.0f);
            if ((i + 1) % 4 == 0) {
                grid.row();
            }
        }

        addActor(background);
        addActor(closeButton);
        addActor(titleLabel);
        addActor(grid);

        closeButton.addListener(new SingleTouchListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!GameScreen.canHandleInput) return;
                SoundManager.instance.playButtonClick();
                onClose();
                GameScreen.pauseInput();
            }
        });
    }

    public void onClose() {
        // Fades the overlay that ChestPanel.onChestChosen faded in when it opened this panel.
        OverlayScreen.fadeOut();
        UiHelper.playShrinkAnimation(this);
    }

    void refreshState() {
        Preferences preferences = GameData.instance.preferences;
        // libGDX Preferences return 0 for a missing key, so a new profile starts on day one with
        // no cards.
        int claimed = preferences.getInteger(GameConstants.dailyLoginCardsClaimed);
        int gifts = preferences.getInteger(GameConstants.dailyLoginCardsToday);
        // Restart the seven-day cycle once every day has been claimed
        if (claimed >= 7 && gifts > 0) {
            // The reset waits for a new card. With claimed 7 and gifts 0, all seven shadows stay
            // shown. With claimed 7 and gifts 1, the count drops to 0 and day one becomes
            // claimable.
            preferences.putInteger(GameConstants.dailyLoginCardsClaimed, 0);
            preferences.flush();
        }
        updateSlots();
        // chestPanel may not be set yet when this runs, so the refresh is skipped in that case.
        if (GameScreen.instance.chestPanel != null) {
            GameScreen.instance.chestPanel.refreshIndicators();
        }
    }

    /**
     * Needs claimedCount at most the slot count, and below it whenever todayCards is positive, or
     * the grid and dailyGiftAmounts lookups go out of range.
     */
    void updateSlots() {
        // Clears the listeners first so a day button never carries two claim listeners or stays
        // armed after its day is claimed.
        for (int i = 0; i < grid.getChildren().size; i++) {
            ((Group) grid.getChildren().get(i)).getChildren().get(0).clearListeners();
        }
        Preferences preferences = GameData.instance.preferences;
        int todayCards = preferences.getInteger(GameConstants.dailyLoginCardsToday);
        int claimedCount = preferences.getInteger(GameConstants.dailyLoginCardsClaimed);
        for (int i = 0; i < claimedCount; i++) {
            Group slot = (Group) grid.getChildren().get(i);
            // peek returns the last child, which buildUi made the shadow.
            slot.getChildren().peek().setVisible(true);
            slot.getChildren().get(0).addAction(Actions.alpha(1.0f));
        }
        // Days not yet claimed are dimmed to half alpha, including the next day; the code below
        // brightens that one again if a card is available.
        for (int i = claimedCount; i < grid.getChildren().size; i++) {
            ((Group) grid.getChildren().get(i)).getChildren().get(0).addAction(Actions.alpha(0.5f));
        }
        // With no card today, no button is armed and canClaim stays false until a card arrives.
        if (todayCards <= 0) {
            canClaim = false;
            return;
        }
        canClaim = true;
        // With claimedCount 2 and a card available, index 2 (day three) is brightened and pays
        // dailyGiftAmounts[2].
        Group slot = (Group) grid.getChildren().get(claimedCount);
        Button dayButton = (Button) slot.getChildren().get(0);
        dayButton.addAction(Actions.alpha(1.0f));
        // Hides the shadow in case this slot was shown as claimed before the count was reset.
        slot.getChildren().peek().setVisible(false);
        // Captured now, so the listener pays this day's value even after the counts change.
        final int amount = GameConstants.dailyGiftAmounts[claimedCount];
        dayButton.addListener(new SingleTouchListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!GameScreen.canHandleInput) return;
                SoundManager.instance.playButtonClick();
                claimSlot(amount);
                GameScreen.pauseInput();
            }
        });
    }

    public void reload() {
        refreshState();
        // State is refreshed before the panel animates in, so it opens already showing current
        // progress.
        UiHelper.playShowAnimation(this);
    }

    public boolean hasPendingClaims() {
        // Ready means at least one card is left today, whatever the claimed count.
        return GameData.instance.preferences.getInteger(GameConstants.dailyLoginCardsToday) > 0;
    }

    void claimSlot(int amount) {
        Preferences preferences = GameData.instance.preferences;
        int todayCards = preferences.getInteger(GameConstants.dailyLoginCardsToday);
        int claimedCount = preferences.getInteger(GameConstants.dailyLoginCardsClaimed);
        // Checks the stored count again so a tap on a stale listener pays nothing when no card is
        // left.
        if (todayCards <= 0) return;
        todayCards--;
        claimedCount++;
        preferences.putInteger(GameConstants.dailyLoginCardsToday, todayCards);
        preferences.putInteger(GameConstants.dailyLoginCardsClaimed, claimedCount);
        preferences.flush();
        // Repainting here moves the armed listener to the following day before the score is added.
        refreshState();
        GameScreen.instance.addScore(amount);
    }
}
