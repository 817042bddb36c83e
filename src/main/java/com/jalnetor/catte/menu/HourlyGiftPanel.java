/*
 * Runs two timed gift windows per day. The hourlyGiftCards preference counts the windows still
 * ahead, and refreshState drops windows whose hour has passed and sets the message to match. Each
 * second, a countdown driven by act shows the time to the next window and reveals the claim button
 * once the current hour matches the pending window. Claiming adds hourlyGiftMoney to the score,
 * lowers the stored count and runs refreshState again. The field remaining caches the count that
 * picks the countdown target, while the readiness checks read the preference directly.
 */
package com.jalnetor.catte.menu;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.Preferences;
import com.jalnetor.catte.assets.AssetLoader;
import com.jalnetor.catte.constants.GameConstants;
import com.jalnetor.catte.data.GameData;
import com.jalnetor.catte.game.GameScreen;
import com.jalnetor.catte.game.SoundManager;
import com.jalnetor.catte.input.SingleTouchListener;
import com.jalnetor.catte.util2.UiHelper;

import java.util.Calendar;
import java.util.Date;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Tracks two timed gifts per day through the hourlyGiftCards preference: 2 means both slots are
 * ahead, 1 only the later one, 0 none until tomorrow.
 */
public class HourlyGiftPanel extends Group {
    Image background;
    Button closeButton;
    Label titleLabel;
    Label messageLabel;
    TextButton claimButton;
    Label timerLabel;

    /**
     * Cached copy of hourlyGiftCards, set by refreshState and claimGift; it picks which window the
     * timer counts toward.
     */
    int remaining;
    int tickCounter = 0;
    /**
     * Starts at 1 so the first act call updates the timer at once instead of after a second.
     */
    float tickAccumulator = 1f;

    public HourlyGiftPanel() {
        buildUi();
        addActors();
        attachListeners();
        refreshState();
    }

    private void buildUi() {
        background = new Image(AssetLoader.getTexture("UI/imgBox.png"));
        background.setSize(background.getWidth() * 1.25f, background.getHeight() * 1.25f);
        UiHelper.centerActorAt(background, 0.0f, 0.0f);

        closeButton = UiHelper.createImageButton(AssetLoader.getTexture("UI/btnExit.png"));
        closeButton.setScale(1.25f);
        UiHelper.centerActorAt(closeButton,
                background.getX() + background.getWidth() - 20.0f,
                background.getY() + background.getHeight() - 20.0f);

        titleLabel = UiHelper.createDefaultLabel("HOURLY LOGIN GIFTS (12h-13h, 19h-20h)", AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
        UiHelper.setFontScale(titleLabel, 3.0f);
        titleLabel.setPosition(0.0f, background.getY(Align.top) - 50.0f, Align.top);

        messageLabel = UiHelper.createDefaultLabel("You have received daily gift!", AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
        UiHelper.setFontScale(messageLabel, 3.0f);
        UiHelper.centerActorAt(messageLabel, 0.0f, 120.0f);

        claimButton = UiHelper.createTextButton("Get Rewards", 1.5f, Color.WHITE, AssetLoader.getTexture("UI/btnYellow.png"), AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
        UiHelper.scaleActor(claimButton, 1.75f);
        claimButton.setPosition(0.0f, -280.0f, Align.center);

        // Empty until the first countdown tick or isRewardReady call fills it.
        timerLabel = UiHelper.createDefaultLabel("", AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
        timerLabel.setPosition(0.0f, -50.0f, Align.center);
        timerLabel.setColor(Color.YELLOW);
        UiHelper.setFontScale(timerLabel, 3.0f);
    }

    void addActors() {
        addActor(background);
        addActor(closeButton);
        addActor(titleLabel);
        addActor(claimButton);
        addActor(messageLabel);
        addActor(timerLabel);
    }

    void attachListeners() {
        claimButton.addListener(new SingleTouchListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!GameScreen.canHandleInput) return;
                SoundManager.instance.playButtonClick();
                claimGift();
                GameScreen.pauseInput();
            }
        });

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
        OverlayScreen.fadeOut();
        UiHelper.playShrinkAnimation(this);
    }

    void refreshState() {
        // Hidden on every refresh; updateCountdown shows it again when the current hour matches
        // the pending window.
        claimButton.setVisible(false);
        Preferences preferences = GameData.instance.preferences;
        remaining = preferences.getInteger(GameConstants.hourlyGiftCards);
        // Both values are local time from the default Calendar.
        int minutes = Calendar.getInstance().getTime().getMinutes();
        int hours = Calendar.getInstance().getTime().getHours();
        // Drop a gift slot whose hour has already passed
        if (hours <= GameConstants.firstGiftHour && (hours != GameConstants.firstGiftHour || minutes <= GameConstants.lastGiftMinute)
                || remaining != 2) {
            // A slot has passed when the hour is later, or the same hour with minutes above
            // lastGiftMinute. A count of 2 drops at most to 1 per call; if both slots have passed, the
            // next call takes it to 0.
            if ((hours > GameConstants.secondGiftHour
                    || hours == GameConstants.secondGiftHour && minutes > GameConstants.lastGiftMinute) && remaining == 1) {
                // Here a count of 1 becomes 0 once the second window is past. A count of 0 or
                // below passes through unchanged.
                remaining--;
            }
        } else {
            // Reached only with a count of 2 after the first window. With firstGiftHour 12 and
            // lastGiftMinute 59, 13:10 makes hours greater than 12, so 2 becomes 1.
            remaining--;
        }
        // Written back on every call, even when the count did not change.
        preferences.putInteger(GameConstants.hourlyGiftCards, remaining);
        preferences.flush();
        if (remaining <= 0) {
            messageLabel.setText("Time out, wait for tomorrow!");
            // Returning here also skips the chest panel refresh below.
            return;
        }
        if (remaining == 1) {
            messageLabel.setText("Get more rewards at 8pm!");
        } else if (remaining == 2) {
            messageLabel.setText("Get more rewards at 12pm!");
        }
        if (GameScreen.instance.chestPanel != null) {
            GameScreen.instance.chestPanel.refreshIndicators();
        }
    }

    void enableClaim() {
        // The message and timer are set once per reveal instead of on every countdown tick.
        if (claimButton.isVisible()) return;
        claimButton.setVisible(true);
        messageLabel.setText("Tap the button to get the reward!");
        timerLabel.setText("00:00");
    }

    void claimGift() {
        Preferences preferences = GameData.instance.preferences;
        // Paid without checking the count; the button is reachable only after enableClaim, which
        // runs when the stored count matches the current window.
        GameScreen.instance.addScore(GameConstants.hourlyGiftMoney);
        remaining = preferences.getInteger(GameConstants.hourlyGiftCards);
        remaining--;
        preferences.putInteger(GameConstants.hourlyGiftCards, remaining);
        preferences.flush();
        // refreshState hides the button again, and may drop the next window too if its hour has
        // already passed.
        refreshState();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Runs every frame; updateCountdown limits its own work to about once a second.
        updateCountdown();
    }

    long secondsUntil(Date date) {
        // Millisecond difference divided down to whole seconds, truncating toward zero, so it is
        // negative once the target has passed.
        return (date.getTime() - Calendar.getInstance().getTime().getTime()) / 1000L;
    }

    String formatRemaining(Date date) {
        long secondsLeft = secondsUntil(date);
        // Past targets show the two-field 00:00, while future ones use the three-field form below.
        if (secondsLeft < 0L) return "00:00";
        return formatSeconds(secondsLeft);
    }

    String formatSeconds(long totalSeconds) {
        // 3725 seconds gives 3725 / 3600 = 1 hour, 125 / 60 = 2 minutes and 3725 % 60 = 5 seconds,
        // so the result is "01:02:05".
        int hours = (int) (totalSeconds / 3600L);
        int minutes = (int) ((totalSeconds % 3600L) / 60L);
        int seconds = (int) (totalSeconds % 60L);
        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }

    /**
     * Also rewrites timerLabel. Readiness uses the stored hourlyGiftCards value, not the field, and
     * compares only the hour, so it holds for that whole hour.
     */
    public boolean isRewardReady() {
        Date now = Calendar.getInstance().getTime();
        Calendar target = Calendar.getInstance();
        // A count of 2 targets the first window today, 1 the second window today, and anything
        // else the first window tomorrow, each at minute and second zero.
        if (remaining == 2) {
            target.set(Calendar.HOUR_OF_DAY, GameConstants.firstGiftHour);
        } else if (remaining == 1) {
            target.set(Calendar.HOUR_OF_DAY, GameConstants.secondGiftHour);
        } else {
            target.add(Calendar.DATE, 1);
            target.set(Calendar.HOUR_OF_DAY, GameConstants.firstGiftHour);
        }
        target.set(Calendar.MINUTE, 0);
        target.set(Calendar.SECOND, 0);
        timerLabel.setText(formatRemaining(target.getTime()));
        if (now.getHours() == GameConstants.firstGiftHour && GameData.instance.preferences.getInteger(GameConstants.hourlyGiftCards) == 2) {
            return true;
        }
        return now.getHours() == GameConstants.secondGiftHour && GameData.instance.preferences.getInteger(GameConstants.hourlyGiftCards) == 1;
    }

    void updateCountdown() {
        // With no windows left the countdown stops, and the timer keeps whatever it last showed.
        if (remaining == 0) return;
        tickAccumulator += Gdx.graphics.getDeltaTime();
        // Ticks off Gdx frame time until at least a second has built up, then resets the total to
        // zero, dropping any excess.
        if (tickAccumulator < 1f) return;
        tickAccumulator = 0f;
        Date now = Calendar.getInstance().getTime();
        Calendar target = Calendar.getInstance();
        if (remaining == 2) {
            target.set(Calendar.HOUR_OF_DAY, GameConstants.firstGiftHour);
        } else if (remaining == 1) {
            target.set(Calendar.HOUR_OF_DAY, GameConstants.secondGiftHour);
        } else {
            target.add(Calendar.DATE, 1);
            target.set(Calendar.HOUR_OF_DAY, GameConstants.firstGiftHour);
        }
        target.set(Calendar.MINUTE, 0);
        target.set(Calendar.SECOND, 0);
        timerLabel.setText(formatRemaining(target.getTime()));
        // The same hour-and-stored-count test as isRewardReady, but here a match reveals the claim
        // button.
        if (now.getHours() == GameConstants.firstGiftHour && GameData.instance.preferences.getInteger(GameConstants.hourlyGiftCards) == 2) {
            enableClaim();
        } else if (now.getHours() == GameConstants.secondGiftHour && GameData.instance.preferences.getInteger(GameConstants.hourlyGiftCards) == 1) {
            enableClaim();
        }
    }

    public void reload() {
        UiHelper.playShowAnimation(this);
        // Running refreshState on every open drops any window that passed while the panel was
        // closed.
        refreshState();
    }
}
