/*
 * Drives the menu's gift, chest, wheel, mission, settings, profile and reminder panels through
 * clicks in the headless running game. After each action it checks the balance, the stored
 * preferences and the text of labels. All tests share GameScreen.instance's panels and one
 * Preferences object, so each test first writes the preference values its checks depend on. click,
 * call, run, waitFor, money, log, adLoaded and launchNotification come statically from
 * HeadlessGame. The helpers read textures back out of images and buttons, search actor trees, and
 * move the gift hours in GameConstants for the length of one body.
 */
package com.jalnetor.catte.menu;

import static com.jalnetor.catte.HeadlessGame.*;
import static com.jalnetor.catte.constants.GameConstants.*;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.jalnetor.catte.GameConfig;
import com.jalnetor.catte.HeadlessGame;
import com.jalnetor.catte.assets.AssetLoader;
import com.jalnetor.catte.daily.DailyReset;
import com.jalnetor.catte.game.GameScreen;
import com.jalnetor.catte.game.SoundManager;
import com.jalnetor.catte.palette.Palette;
import com.jalnetor.catte.util2.GameDataHelper;
import com.jalnetor.catte.util2.UiHelper;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.Calendar;

/** The menu's rewards and dialogs, driven through their buttons in the running game. */
class MenuRewardsTest {
    /**
     * Filled once from HeadlessGame.prefs(). Tests put keys here before acting and read them back
     * afterwards.
     */
    static Preferences prefs;

    @BeforeAll
    static void start() throws Exception {
        HeadlessGame.start();
        prefs = HeadlessGame.prefs();
    }

    static GameScreen menu() {
        return GameScreen.instance;
    }

    static Texture texture(Image image) {
        // The cast works only for a TextureRegionDrawable; any other drawable throws
        // ClassCastException.
        return ((TextureRegionDrawable) image.getDrawable()).getRegion().getTexture();
    }

    static Texture texture(Button button) {
        // Reads the style's up drawable, so it gives the idle image of the button, not its pressed
        // or checked one.
        return ((TextureRegionDrawable) button.getStyle().up).getRegion().getTexture();
    }

    static Actor find(Group group, Class<?> type) {
        for (Actor actor : group.getChildren()) {
            // The search is depth-first in child order: a nested Group is searched fully before
            // its later siblings, and null comes back when no actor of the type exists.
            if (type.isInstance(actor)) return actor;
            if (actor instanceof Group && find((Group) actor, type) != null) return find((Group) actor, type);
        }
        return null;
    }

    /** Runs the body with the gift hours moved (the code reads them from GameConstants), then puts them back. */
    static void withGiftHours(int first, int second, Body body) throws Exception {
        // The old hours are kept so the finally block can restore them even when an assertion
        // inside the body fails, and later tests then see the original hours.
        int oldFirst = firstGiftHour, oldSecond = secondGiftHour;
        firstGiftHour = first;
        secondGiftHour = second;
        try {
            body.call();
        } finally {
            firstGiftHour = oldFirst;
            secondGiftHour = oldSecond;
        }
    }

    interface Body { void call() throws Exception; }

    static int hourNow() {
        // The hour on the local clock, from 0 to 23. The gift-hour tests set their hours relative
        // to it.
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    static Button dayTile(DailyGiftPanel panel, int day) {
        // Each grid child is a Group whose first child is the tile's button, and day is its
        // zero-based place in the grid.
        return (Button) ((Group) panel.grid.getChildren().get(day)).getChildren().get(0);
    }

    // Job 1
    @Test
    void dailyGiftPaysTodaysTileAndMovesTheCycle() throws Exception {
        DailyGiftPanel panel = menu().dailyGiftPanel;
        // Two tiles claimed and one card for today make tile index 2 the one to claim.
        prefs.putInteger(dailyLoginCardsClaimed, 2);
        prefs.putInteger(dailyLoginCardsToday, 1);
        // Child 1 of the chest's container is the row that opens the daily gift.
        click(menu().chestPanel.container.getChildren().get(1));
        assertTrue(panel.hasParent(), "the chest's first row opens the daily gift");
        long before = money();
        click(dayTile(panel, 2));
        // The tile pays 600000, moves the claimed count from 2 to 3, and uses up today's card. The
        // popup writes the amount with dots between the thousands.
        assertEquals(before + 600000, money());
        assertEquals(3, prefs.getInteger(dailyLoginCardsClaimed));
        assertEquals(0, prefs.getInteger(dailyLoginCardsToday));
        assertEquals("+$600.000", menu().rewardPopup.amountLabel.getText().toString());
        assertFalse(panel.canClaim);
        click(panel.getChildren().get(1));
        // The wait lets the closing animation finish, since hasParent stays true until the panel
        // has left the stage.
        waitFor(0.7f);
        assertFalse(panel.hasParent());
    }

    @Test
    void dailyGiftCycleRestartsOnItsOwnCounterAndOldTilesPayNothing() throws Exception {
        DailyGiftPanel panel = menu().dailyGiftPanel;
        // Day 8 after the hourly gifts are gone: no card for today yet, nothing is reset.
        prefs.putInteger(dailyLoginCardsClaimed, 7);
        prefs.putInteger(dailyLoginCardsToday, 0);
        prefs.putInteger(hourlyGiftCards, 0);
        call(panel::reload);
        assertEquals(7, prefs.getInteger(dailyLoginCardsClaimed));
        assertFalse(panel.canClaim);
        prefs.putInteger(dailyLoginCardsToday, 1);
        call(panel::reload);
        assertEquals(0, prefs.getInteger(dailyLoginCardsClaimed), "a new day's card restarts the cycle");
        assertTrue(panel.canClaim);

        // Yesterday's tile keeps no listener after the next refresh.
        prefs.putInteger(dailyLoginCardsClaimed, 1);
        call(panel::reload);
        // Moving the count from 1 to 2 and reloading makes tile 1 yesterday's tile. Clicking it
        // changes neither the balance nor today's card, while tile 2 still pays 600000.
        prefs.putInteger(dailyLoginCardsClaimed, 2);
        call(panel::reload);
        long before = money();
        click(dayTile(panel, 1));
        assertEquals(before, money());
        assertEquals(1, prefs.getInteger(dailyLoginCardsToday));
        click(dayTile(panel, 2));
        assertEquals(before + 600000, money());
        call(panel::onClose);
    }

    // Job 2
    @Test
    void hourlyGiftPaysInsideItsHours() throws Exception {
        HourlyGiftPanel panel = menu().hourlyGiftPanel;
        int hour = hourNow();
        // Both gift hours are set to the current hour, so both gifts are due now. Each claim pays
        // 500000 and uses one of the two cards.
        withGiftHours(hour, hour, () -> {
            prefs.putInteger(hourlyGiftCards, 2);
            click(menu().chestPanel.container.getChildren().get(3));
            // The wait lets the panel open and refresh before its button and message are read.
            waitFor(1.2f);
            assertTrue(panel.hasParent());
            assertTrue(panel.claimButton.isVisible());
            assertEquals("Tap the button to get the reward!", panel.messageLabel.getText().toString());
            long before = money();
            click(panel.claimButton);
            assertEquals(before + 500000, money());
            assertEquals(1, prefs.getInteger(hourlyGiftCards));
            // The button hides right after a claim. It shows again after the next wait because the
            // second hour is also now.
            assertFalse(panel.claimButton.isVisible());
            waitFor(1.2f);
            click(panel.claimButton);
            assertEquals(before + 1000000, money(), "the second gift hour pays too");
            assertEquals(0, prefs.getInteger(hourlyGiftCards));
            assertEquals("Time out, wait for tomorrow!", panel.messageLabel.getText().toString());
            call(panel::onClose);
        });
    }

    @Test
    void hourlyGiftDropsPassedHoursAndCountsDownToTheNext() throws Exception {
        HourlyGiftPanel panel = menu().hourlyGiftPanel;
        int hour = hourNow();
        // Both hours lie ahead, so nothing is ready and the countdown is under two hours, which is
        // why its hour digits are 00 or 01. The expected text is fixed for each gift: 12pm while
        // the first gift is next and 8pm while only the second is left, whatever hours are set.
        withGiftHours(hour + 1, hour + 2, () -> {
            prefs.putInteger(hourlyGiftCards, 2);
            call(panel::refreshState);
            assertEquals("Get more rewards at 12pm!", panel.messageLabel.getText().toString());
            assertFalse(run(panel::isRewardReady));
            assertTrue(panel.timerLabel.getText().toString().matches("0[01]:\\d\\d:\\d\\d"));
        });
        // The first hour has just passed, so its card is dropped and one card is left for the
        // second hour.
        withGiftHours(hour - 1, hour + 1, () -> {
            call(panel::refreshState);
            assertEquals(1, prefs.getInteger(hourlyGiftCards), "the first hour has passed");
            assertEquals("Get more rewards at 8pm!", panel.messageLabel.getText().toString());
        });
        // Both hours have passed, so no card is left.
        withGiftHours(hour - 2, hour - 1, () -> {
            call(panel::refreshState);
            assertEquals(0, prefs.getInteger(hourlyGiftCards));
            assertEquals("Time out, wait for tomorrow!", panel.messageLabel.getText().toString());
        });
    }

    // Job 3
    @Test
    void chestShowsReadyRowsAndPaysForAnAd() throws Exception {
        ChestPanel chest = menu().chestPanel;
        // With today's card ready and no hourly cards, indicator 0 lights and indicator 1 does
        // not. Indicator 2 lights while an ad is loaded, and any lit row turns on the score
        // panel's gift glow.
        prefs.putInteger(dailyLoginCardsToday, 1);
        prefs.putInteger(hourlyGiftCards, 0);
        click(menu().scorePanel.giftButton);
        assertTrue(chest.hasParent());
        assertTrue(chest.indicators[0].isVisible());
        assertFalse(chest.indicators[1].isVisible());
        assertTrue(chest.indicators[2].isVisible());
        assertTrue(menu().scorePanel.giftGlow.isVisible());

        prefs.putInteger(dailyLoginCardsToday, 0);
        // adLoaded goes back to true in finally, because the ad row clicked below needs a loaded
        // ad.
        adLoaded = false;
        try {
            call(chest::refreshIndicators);
            assertFalse(chest.indicators[0].isVisible() || chest.indicators[2].isVisible());
            assertFalse(menu().scorePanel.giftGlow.isVisible(), "no glow when nothing is ready");
        } finally {
            adLoaded = true;
        }
        log.clear();
        long before = money();
        // Child 5 is the ad row. Watching the ad writes "rewarded" to the log and pays 500000.
        click(chest.container.getChildren().get(5));
        assertTrue(log.contains("rewarded"));
        assertEquals(before + 500000, money());
        // Clicking the background closes the chest.
        click(chest.background);
        waitFor(0.5f);
        assertFalse(chest.hasParent());
    }

    // Job 4
    @Test
    void wheelSpinsOnceThenOffersAnAdForAChance() throws Exception {
        WheelScreen wheel = menu().wheelScreen;
        prefs.putInteger(spinsAvailable, 1);
        click(menu().scorePanel.spinButton);
        assertTrue(wheel.hasParent());
        assertEquals("Chances: 1", wheel.chancesLabel.getText().toString());
        long before = money();
        click(wheel.spinButton);
        // Moves the wheel on by 8 seconds and then one short step more. After that the spin has
        // ended and the prize has been paid.
        call(() -> { wheel.act(8f); wheel.act(0.1f); });
        // The segment comes from the final rotation. Both the stored spinResult and the payment
        // have to match it.
        int segment = wheel.segmentAt(wheel.wheel.getRotation());
        assertEquals(0, prefs.getInteger(spinsAvailable));
        assertEquals(segment, prefs.getInteger(spinResult));
        assertEquals(before + rewardAmounts[segment], money());
        assertTrue(wheel.chancesLabel.getText().toString().startsWith("Your rewards: $"));

        ConversationPanel ask = menu().conversationPanel;
        // Buttons 6 and 2 each close the dialog without an ad and leave the spins at 0. Button 5,
        // below, watches the ad and gives back one spin.
        for (int button : new int[] {6, 2}) {
            click(wheel.spinButton);
            assertTrue(ask.hasParent(), "no chance left: the dialog asks for an ad");
            click(ask.getChildren().get(button));
            waitFor(0.5f);
            assertFalse(ask.hasParent());
            assertEquals(0, prefs.getInteger(spinsAvailable));
        }
        log.clear();
        click(wheel.spinButton);
        click(ask.getChildren().get(5));
        assertTrue(log.contains("rewarded"));
        assertEquals(1, prefs.getInteger(spinsAvailable));
        assertEquals("Chances: 1", wheel.chancesLabel.getText().toString());
        click(wheel.exitButton);
        waitFor(0.5f);
        assertFalse(wheel.hasParent());
    }

    @Test
    void wheelSegmentForAnAngle() {
        WheelScreen wheel = GameScreen.instance.wheelScreen;
        // Ten segments of 36 degrees each. 35.9 is still segment 0, 36 starts segment 1, and 360
        // wraps back to 0.
        assertEquals(0, wheel.segmentAt(0f));
        assertEquals(0, wheel.segmentAt(35.9f));
        assertEquals(1, wheel.segmentAt(36f));
        assertEquals(9, wheel.segmentAt(359.9f));
        assertEquals(0, wheel.segmentAt(360f));
        // 3500.7 minus nine full turns (3240) is 260.7, and 260.7 / 36 = 7.2, which gives segment
        // 7.
        assertEquals(7, wheel.segmentAt(3500.7f));
        // r*36+18 is the middle of segment r, and 720 adds two full turns. For r = 3 this is 846,
        // and 846 - 720 = 126, which falls in segment 3.
        for (int r = 0; r < 10; r++) assertEquals(r, wheel.segmentAt(r * 36 + 18 + 720), "the stored result's angle points back at it");
        assertEquals(100000, wheel.rewardFor(7));
        assertEquals(5000000, wheel.rewardFor(0));
    }

    // Job 5
    @Test
    void missionsShowProgressPayOnceAndCountOnTheBadge() throws Exception {
        MissionDialog missions = menu().missionDialog;
        ScorePanel panel = menu().scorePanel;
        // The match, money and repeatable goals are met, but wins are 9 of 10. So three missions
        // can be claimed, which the badge shows as "3", and the reward button of the wins mission
        // is hidden.
        prefs.putInteger(dailyRequestMatches, 20);
        prefs.putInteger(dailyRequestWinMatches, 9);
        prefs.putInteger(dailyRequestMoney, 100000);
        prefs.putInteger(progressRequestMatches, 500);
        for (String key : new String[] {dailyRequestMatchesClaimed, dailyRequestWinClaimed, dailyRequestMoneyClaimed}) prefs.putBoolean(key, false);
        click(panel.missionButton);
        assertTrue(missions.hasParent());
        assertEquals("20/20", missions.progressLabels[0].getText().toString());
        assertEquals("9/10", missions.progressLabels[1].getText().toString());
        assertFalse(missions.rewardButtons[1].isVisible());
        assertEquals("Get Rewards", missions.rewardButtons[0].getText().toString());
        Label badge = (Label) panel.badge.getChildren().get(1);
        assertEquals("3", badge.getText().toString());

        long before = money();
        // The first claim pays 500000, stores the claimed flag and relabels the button, so a
        // second click pays nothing.
        click(missions.rewardButtons[0]);
        assertEquals(before + 500000, money());
        assertTrue(prefs.getBoolean(dailyRequestMatchesClaimed));
        assertEquals("Completed", missions.rewardButtons[0].getText().toString());
        click(missions.rewardButtons[0]);
        assertEquals(before + 500000, money(), "a claimed mission pays once");
        // The repeatable mission pays 10000000 and sets its counter back to 0. That leaves only
        // the money mission, and the badge shows 1.
        click(missions.rewardButtons[3]);
        assertEquals(before + 10500000, money());
        assertEquals(0, prefs.getInteger(progressRequestMatches), "the repeatable mission starts again");
        assertEquals("1", badge.getText().toString());
        click(missions.rewardButtons[2]);
        // Once nothing can be claimed, the badge is taken off its parent, not just set to 0.
        assertFalse(panel.badge.hasParent(), "no badge with nothing to claim");
        click(missions.exitButton);
    }

    @Test
    void missionGoals() throws Exception {
        MissionDialog missions = GameScreen.instance.missionDialog;
        String[] keys = {dailyRequestMatches, dailyRequestWinMatches, dailyRequestMoney, progressRequestMatches};
        int[] goals = {20, 10, 100000, 500};
        int[] rewards = {500000, 1000000, 300000, 10000000};
        for (int i = 0; i < 4; i++) {
            // For each mission, one short of the goal is not completed and reaching the goal
            // exactly is.
            prefs.putInteger(keys[i], goals[i] - 1);
            assertFalse(missions.isCompleted(i));
            prefs.putInteger(keys[i], goals[i]);
            assertTrue(missions.isCompleted(i));
            assertEquals(rewards[i], missions.getReward(i));
        }
        // With the repeatable counter at 0, claimReward(3) leaves the balance unchanged.
        prefs.putInteger(progressRequestMatches, 0);
        long before = money();
        call(() -> missions.claimReward(3));
        assertEquals(before, money(), "an unfinished mission pays nothing");
    }

    // Job 6
    @Test
    void everyPaymentShowsTheCoinPopupAndTheNewBalance() throws Exception {
        RewardPopup popup = menu().rewardPopup;
        long before = money();
        // addScore adds the amount, opens the popup with "+$123.000", and sets the score label to
        // the new balance in formatMoney's format.
        call(() -> menu().addScore(123000));
        assertEquals(before + 123000, money());
        assertTrue(popup.hasParent());
        assertEquals("+$123.000", popup.amountLabel.getText().toString());
        assertEquals(GameDataHelper.formatMoney(before + 123000),
                menu().scorePanel.highScoreLabel.getText().toString());
        // After 3.5 seconds the popup has closed by itself.
        waitFor(3.5f);
        assertFalse(popup.hasParent(), "the popup closes by itself");
    }

    // Job 7
    @Test
    void settingsStoreTogglesAndTheCardBack() throws Exception {
        SettingsDialog settings = menu().settingsDialog;
        // All three settings start on, so one click on each toggle turns it off, both in the
        // preferences and in Palette.
        prefs.putBoolean("IsSound", true);
        prefs.putBoolean("IsShowConversation", true);
        prefs.putBoolean("IsShowGuide", true);
        click(menu().scorePanel.settingsButton);
        assertTrue(settings.hasParent());
        click(settings.soundToggle);
        click(settings.botsChatToggle);
        click(settings.guideToggle);
        assertFalse(prefs.getBoolean("IsSound") || prefs.getBoolean("IsShowConversation") || prefs.getBoolean("IsShowGuide"));
        assertFalse(Palette.instance.soundOn || Palette.instance.showConversation || Palette.instance.showGuide);
        assertSame(AssetLoader.getTexture("UI/btnUnActive.png"), texture(settings.soundToggle));

        // Sound off: no play method reaches the sounds (an empty manager would throw).
        AssetManager sounds = SoundManager.instance.assets;
        // An empty AssetManager replaces the sound assets. While sound is off, none of the play
        // calls throws, so none reaches the manager. Once sound is on, playCoin throws. The
        // finally block puts the real assets back.
        SoundManager.instance.assets = new AssetManager();
        try {
            call(() -> {
                SoundManager s = SoundManager.instance;
                s.playButtonClick(); s.playCoin(); s.playWin(); s.playLose(); s.playDownCards(); s.playEatCard(); s.playPlayCard();
            });
            click(settings.soundToggle);
            assertThrows(Exception.class, () -> call(SoundManager.instance::playCoin), "sound on plays");
        } finally {
            SoundManager.instance.assets = sounds;
        }
        assertTrue(prefs.getBoolean("IsSound"));

        // Guide off: the table's hint line keeps its text.
        call(() -> { menu().betPanel.messageLabel.setText("hint"); menu().betPanel.setMessage(""); });
        assertEquals("hint", menu().betPanel.messageLabel.getText().toString());
        call(() -> menu().betPanel.messageLabel.setText(""));

        // Choosing back 2 stores TypeCard 2 and dims the other choices to 0.4. A newly built table
        // Card then shows that back.
        click(settings.cardButtons[2]);
        assertEquals(2, prefs.getInteger("TypeCard"));
        assertEquals(1f, settings.cardButtons[2].getColor().a);
        assertEquals(0.4f, settings.cardButtons[0].getColor().a);
        Texture back = AssetLoader.getTexture(AssetLoader.cardBackImagePath(2));
        com.jalnetor.catte.table.Card card = run(com.jalnetor.catte.table.Card::new);
        assertSame(back, texture(card.image), "face-down cards use the chosen back");
        // Child 10 is SAVE and child 1 is the X; both close the dialog.
        click(settings.getChildren().get(10));
        waitFor(0.7f);
        assertFalse(settings.hasParent(), "SAVE closes");
        click(menu().scorePanel.settingsButton);
        click(settings.getChildren().get(1));
        waitFor(0.7f);
        assertFalse(settings.hasParent(), "X closes");
        // Sets the card back to 0 and turns bot chat and guide back on. Sound is already back on
        // from the click above.
        call(() -> menu().setCardType(0));
        if (!prefs.getBoolean("IsShowConversation")) call(menu()::toggleConversation);
        if (!prefs.getBoolean("IsShowGuide")) call(menu()::toggleGuide);
    }

    // Job 8
    @Test
    void rulesScrollAndClose() throws Exception {
        HowToPlayDialog rules = menu().howToPlayDialog;
        click(menu().scorePanel.guideButton);
        waitFor(0.6f);
        assertTrue(rules.hasParent());
        // A maxY above 0 means the content is taller than the pane. The pane scrolls only
        // vertically.
        ScrollPane pane = (ScrollPane) find(rules, ScrollPane.class);
        assertTrue(pane.getMaxY() > 0, "the rules are longer than the box");
        assertTrue(pane.isScrollY() && !pane.isScrollX());
        click(rules.getChildren().get(1));
        waitFor(0.7f);
        assertFalse(rules.hasParent());
    }

    // Job 9
    @Test
    void profileShowsStatsAndTheSignUpFormSavesNameAndAvatar() throws Exception {
        PlayerStatsPopup profile = menu().playerStatsPopup;
        SignUpDialog form = menu().signUpDialog;
        // 3 wins out of 8 rounds gives 37.5, shown with two decimals as "37.50%".
        prefs.putInteger(totalMatches, 8);
        prefs.putInteger(totalWinMatches, 3);
        click(menu().scorePanel.avatarPic);
        assertTrue(profile.hasParent());
        assertEquals("8", profile.roundsValueLabel.getText().toString());
        assertEquals("37.50%", profile.winRateValueLabel.getText().toString());
        assertEquals(GameDataHelper.formatMoney(money()), profile.highScoreLabel.getText().toString());

        prefs.putInteger("PlayerAvatar", 4);
        click(profile.editButton);
        assertTrue(form.hasParent());
        // The stored avatar 4 starts fully opaque. Choosing 7 makes it opaque and dims 4 to 0.4.
        assertEquals(1f, form.avatarGrid.getChildren().get(4).getColor().a, "the saved avatar is marked");
        call(() -> form.nameField.setText("Ada"));
        click(form.avatarGrid.getChildren().get(7));
        assertEquals(1f, form.avatarGrid.getChildren().get(7).getColor().a);
        assertEquals(0.4f, form.avatarGrid.getChildren().get(4).getColor().a);
        // Signing up stores the name and the avatar and updates both the score panel and the
        // profile.
        click(form.signUpButton);
        assertFalse(form.hasParent());
        assertEquals("Ada", prefs.getString("PlayerName"));
        assertEquals(7, prefs.getInteger("PlayerAvatar"));
        Texture avatar = AssetLoader.getTexture(AssetLoader.avatarImagePath(7));
        assertEquals("Ada", menu().scorePanel.nameLabel.getText().toString());
        assertSame(avatar, texture(menu().scorePanel.avatarPic));
        assertEquals("Ada", profile.playerNameLabel.getText().toString());
        assertSame(avatar, texture(profile.avatarImage));

        // An empty name is stored as it is.
        click(profile.editButton);
        call(() -> form.nameField.setText(""));
        click(form.signUpButton);
        assertEquals("", prefs.getString("PlayerName"));
        assertEquals("", menu().scorePanel.nameLabel.getText().toString());
        click(profile.exitButton);
    }

    // Job 10
    @Test
    void rateButtonAsksTheAdManager() throws Exception {
        // Clearing the log leaves only the entries this click writes.
        log.clear();
        click(menu().scorePanel.rateButton);
        assertTrue(log.contains("rate"));
    }

    // Job 11
    @Test
    void comebackRewardPaysTheAmountOfTheReminderThatOpenedTheProgram() throws Exception {
        // This screen is com.jalnetor.catte.screen.GameScreen, not the menu's GameScreen, and it
        // is the one whose setupRound reads launchNotification.
        com.jalnetor.catte.screen.GameScreen screen = (com.jalnetor.catte.screen.GameScreen) GameConfig.game.getScreen();
        RewardDialog dialog = menu().rewardDialog;
        try {
            for (int id : new int[] {-1, 4, 2}) {
                launchNotification = id;
                // The dialog is hidden before each round, so hasParent reflects only this round's
                // setupRound.
                call(() -> UiHelper.hideInstantly(dialog));
                log.clear();
                long before = money();
                call(screen::setupRound);
                // Reminder 2 pays 5000000, reminder 4 pays 10000000, and -1 pays nothing and opens
                // no dialog.
                long paid = id == 2 ? 5000000 : id == 4 ? 10000000 : 0;
                assertEquals(before + paid, money(), "reminder " + id);
                assertEquals(id != -1, dialog.hasParent());
                // Every setupRound cancels reminders 2 and 4 and schedules them again, in exactly
                // this order, whichever reminder opened the program.
                assertEquals(java.util.List.of("cancel 2", "cancel 4", "schedule 2 2 18 true true", "schedule 4 4 18 true true"), log);
            }
        } finally {
            // Setting launchNotification back to -1 keeps later rounds from paying.
            launchNotification = -1;
        }
        // The amounts paid are kept under these keys, one per reminder id.
        assertEquals(5000000, prefs.getInteger("tiennhanduoc2"));
        assertEquals(10000000, prefs.getInteger("tiennhanduoc4"));
        assertEquals("CONGRATULATION", ((Label) dialog.getChildren().get(2)).getText().toString());
        // Child 2 is the title and child 4 is CLAIM NOW.
        click(dialog.getChildren().get(4));
        waitFor(0.7f);
        assertFalse(dialog.hasParent(), "CLAIM NOW closes");
    }

    // The daily reset's hours: two hourly gifts before the first gift hour, one before the second, none after.
    @Test
    void dailyResetGiftCountFollowsTheHourAndTheStoredDay() throws Exception {
        int hour = hourNow();
        // Pairs of gift hours relative to now: the first hour not yet passed, only the first
        // passed, and both passed. They should leave 2, 1 and 0 hourly gifts.
        int[][] hours = {{hour, hour + 1}, {hour - 1, hour}, {hour - 2, hour - 1}};
        int[] gifts = {2, 1, 0};
        for (int i = 0; i < 3; i++) {
            int expected = gifts[i];
            withGiftHours(hours[i][0], hours[i][1], () -> {
                Calendar today = Calendar.getInstance();
                // The day key is the year times 1000 plus the day of the year. It is set to today,
                // so a reset still runs on that same stored day.
                prefs.putInteger(firstLoginInDay, today.get(Calendar.YEAR) * 1000 + today.get(Calendar.DAY_OF_YEAR));
                // 9 is not a possible count, so any value it is replaced with shows that the reset
                // ran.
                prefs.putInteger(hourlyGiftCards, 9);
                call(DailyReset::checkDaily);
                assertEquals(expected, prefs.getInteger(hourlyGiftCards), "a reset is due on the stored day itself");
            });
        }
        prefs.putInteger(spinsAvailable, 0);
        // After the checks above, another call on the same day does not refill the spins.
        call(DailyReset::checkDaily);
        assertEquals(0, prefs.getInteger(spinsAvailable), "not again before the next day");
    }
}
