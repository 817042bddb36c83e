/*
 * Acts as the root scene group of the menu side of the game: it builds every dialog and panel,
 * keeps the player's settings and table options in libGDX Preferences, and turns button actions
 * into a preference write followed by a refresh of the affected widgets. The constructor runs
 * initPanels, then setupScreen, refreshTable and refreshSettings, and the later steps use the
 * panels that initPanels creates. Money is stored as a decimal string under HighScore and is
 * parsed to long wherever it is read or changed. A static instance and the volatile canHandleInput
 * flag let other classes reach this screen and let a short background timer block clicks.
 */
package com.jalnetor.catte.game;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Array;
import com.jalnetor.catte.assets.AssetLoader;
import com.jalnetor.catte.data.GameData;
import com.jalnetor.catte.util.DebugFlags;
import com.jalnetor.catte.menu.MissionDialog;
import com.jalnetor.catte.menu.HowToPlayDialog;
import com.jalnetor.catte.menu.PlayerStatsPopup;
import com.jalnetor.catte.menu.SignUpDialog;
import com.jalnetor.catte.menu.LeaderboardWindow;
import com.jalnetor.catte.menu.WheelScreen;
import com.jalnetor.catte.menu.MoreGamesScreen;
import com.jalnetor.catte.menu.GameModeScreen;
import com.jalnetor.catte.menu.OverlayScreen;
import com.jalnetor.catte.menu.PauseDialog;
import com.jalnetor.catte.menu.BettingTable;
import com.jalnetor.catte.menu.RewardDialog;
import com.jalnetor.catte.menu.QuitDialog;
import com.jalnetor.catte.menu.RateDialog;
import com.jalnetor.catte.menu.ResumeDialog;
import com.jalnetor.catte.menu.RewardPopup;
import com.jalnetor.catte.menu.SettingsDialog;
import com.jalnetor.catte.menu.ArrangeScreen;
import com.jalnetor.catte.menu.ScorePanel;
import com.jalnetor.catte.menu.ConversationPanel;
import com.jalnetor.catte.menu.DailyGiftPanel;
import com.jalnetor.catte.menu.HourlyGiftPanel;
import com.jalnetor.catte.menu.FireworksGroup;
import com.jalnetor.catte.menu.ChestPanel;
import com.jalnetor.catte.palette.Palette;
import com.jalnetor.catte.game2.GameSaver;
import com.jalnetor.catte.util2.GameDataHelper;
import com.jalnetor.catte.util2.UiHelper;
import com.badlogic.gdx.scenes.scene2d.ui.Button;

public class GameScreen extends Group {

    /**
     * Set by the constructor before any panel is built, so code run during construction that reads
     * GameScreen.instance sees this object even while its panel fields are still null.
     */
    public static GameScreen instance;
    public OverlayScreen overlayScreen;
    public GameModeScreen gameModeScreen;
    public BettingTable betPanel;
    public ScorePanel scorePanel;
    public HowToPlayDialog howToPlayDialog;
    public SettingsDialog settingsDialog;
    public MoreGamesScreen moreGamesScreen;
    public PauseDialog pauseDialog;
    public ResumeDialog resumeDialog;
    public WheelScreen wheelScreen;
    public DailyGiftPanel dailyGiftPanel;
    public HourlyGiftPanel hourlyGiftPanel;
    public MissionDialog missionDialog;
    public SignUpDialog signUpDialog;
    public PlayerStatsPopup playerStatsPopup;
    public RewardPopup rewardPopup;
    public FireworksGroup fireworks;
    public ConversationPanel conversationPanel;
    public ChestPanel chestPanel;
    public ArrangeScreen arrangeScreen;
    public RateDialog rateDialog;
    public QuitDialog quitDialog;
    public RewardDialog rewardDialog;

    /**
     * Declared volatile because pauseInput's timer thread writes it while dispatchClick reads it
     * on the caller's thread.
     */
    public static volatile boolean canHandleInput;

    /**
     * refreshSettings and refreshTable fetch textures through AssetLoader.getTexture, so the
     * assets must already be loaded when this constructor runs.
     */
    public GameScreen() {
        instance = this;
        initPanels();
        setupScreen();
        refreshTable();
        refreshSettings();
        GameDataHelper.loadGameList();
        canHandleInput = true;
        // On a first run with signedUp false, loadAvatar runs twice: once inside showFirstTimeInfo
        // and again here.
        if (!DebugFlags.signedUp) {
            signUpDialog.loadAvatar();
        }
    }

    private void initPanels() {
        overlayScreen = new OverlayScreen();
        betPanel = new BettingTable();
        scorePanel = new ScorePanel();

        gameModeScreen = new GameModeScreen();

        howToPlayDialog = new HowToPlayDialog();
        settingsDialog = new SettingsDialog();
        moreGamesScreen = new MoreGamesScreen();
        quitDialog = new QuitDialog();
        pauseDialog = new PauseDialog();
        resumeDialog = new ResumeDialog();
        wheelScreen = new WheelScreen();
        dailyGiftPanel = new DailyGiftPanel();
        hourlyGiftPanel = new HourlyGiftPanel();
        missionDialog = new MissionDialog();
        signUpDialog = new SignUpDialog();
        playerStatsPopup = new PlayerStatsPopup();
        rewardPopup = new RewardPopup();
        fireworks = new FireworksGroup();
        conversationPanel = new ConversationPanel();
        chestPanel = new ChestPanel();
        arrangeScreen = new ArrangeScreen();
        rateDialog = new RateDialog();
        rewardDialog = new RewardDialog();
    }

    private void setupScreen() {
        // Only the overlay is added as a child directly; the other panels appear through UiHelper
        // and OverlayScreen calls.
        addActor(overlayScreen);

        UiHelper.showInstantly(scorePanel);

        // canClaim is read right after the panel is constructed, so its value at that point
        // decides whether the gift panel opens at start.
        if (dailyGiftPanel.canClaim) {
            OverlayScreen.fadeIn();
            UiHelper.showInstantly(dailyGiftPanel);
        }

        showFirstTimeInfo();
    }

    void showFirstTimeInfo() {
        Preferences prefs = GameData.instance.preferences;
        // Preferences.getBoolean returns false for a missing key, so this branch runs once per
        // install. It stores true, then takes down the overlay and daily gift panel that
        // setupScreen may have just shown.
        if (!prefs.getBoolean("IsShowInfoFirst")) {
            prefs.putBoolean("IsShowInfoFirst", true);
            prefs.flush();

            scorePanel.loadPlayerInfo();
            signUpDialog.loadAvatar();

            // Hide overlay and daily gift panel
            OverlayScreen.fadeOut();
            UiHelper.hideInstantly(dailyGiftPanel);
        }
    }

    // ==================== Settings Actions ====================

    public void setCardType(int type) {
        // type becomes an index into settingsDialog.cardButtons and selects back_<type>, so it
        // must be a valid button index and one of the queued backs 0 to 3.
        Preferences prefs = GameData.instance.preferences;
        prefs.putInteger("TypeCard", type);
        prefs.flush();
        refreshSettings();
    }

    public void toggleSound() {
        Preferences prefs = GameData.instance.preferences;
        // Flips the in-memory flag and stores it; refreshSettings then reads it back from
        // preferences, so without the put the refresh would restore the old value. The flush
        // writes it to storage.
        Palette.instance.soundOn = !Palette.instance.soundOn;
        prefs.putBoolean("IsSound", Palette.instance.soundOn);
        prefs.flush();
        refreshSettings();
    }

    public void toggleConversation() {
        Preferences prefs = GameData.instance.preferences;
        // Follows the same flip, store and refresh steps as toggleSound, for the conversation
        // flag.
        Palette.instance.showConversation = !Palette.instance.showConversation;
        prefs.putBoolean("IsShowConversation", Palette.instance.showConversation);
        prefs.flush();
        refreshSettings();
    }

    public void toggleGuide() {
        Preferences prefs = GameData.instance.preferences;
        // Follows the same flip, store and refresh steps as toggleSound, for the guide flag.
        Palette.instance.showGuide = !Palette.instance.showGuide;
        prefs.putBoolean("IsShowGuide", Palette.instance.showGuide);
        prefs.flush();
        refreshSettings();
    }

    // ==================== Score Bet & Table ====================

    public void setScoreBet(int bet) {
        // The bet is stored and flushed before refreshTable runs. The warning then appears when
        // the money is below ten times GameTable.getBetScore(); for example, a bet score of 20000
        // needs 200000.
        GameData.instance.preferences.putInteger("ScoreBet", bet);
        GameData.instance.preferences.flush();
        refreshTable();

        if (!canAffordBet()) {
            instance.gameModeScreen.warningLabel.setVisible(true);
            instance.gameModeScreen.warningLabel.setText(
                    "You need to have " + GameDataHelper.formatMoney(GameTable
                            .getBetScore() * 10) + " to play this bet!");
        } else {
            instance.gameModeScreen.warningLabel.setVisible(false);
        }
    }

    /**
     * Flips the stored IsGuiBai; refreshTable then copies it into Palette.instance.acesRule and
     * swaps the button texture.
     */
    public void toggleGuiBai() {
        Preferences prefs = GameData.instance.preferences;
        // A missing key reads as false, so the first toggle stores true.
        prefs.putBoolean("IsGuiBai", !prefs.getBoolean("IsGuiBai"));
        prefs.flush();
        refreshTable();
    }

    /**
     * Builds a new Array on every call, holding eight stakes in ascending order from 5000 to
     * 1000000.
     */
    public Array<Integer> createBetList() {
        Array<Integer> bets = new Array<Integer>();
        bets.add(5000);
        bets.add(10000);
        bets.add(20000);
        bets.add(50000);
        bets.add(100000);
        bets.add(200000);
        bets.add(500000);
        bets.add(1000000);
        return bets;
    }

    void refreshSettings() {
        Preferences prefs = GameData.instance.preferences;

        // A missing TypeCard reads as 0, the first card type; a value outside the range of
        // cardButtons throws ArrayIndexOutOfBoundsException at the highlight below.
        int typeCard = prefs.getInteger("TypeCard");

        // Dim all card buttons, highlight selected
        for (Button btn : settingsDialog.cardButtons) {
            // Every button is first dimmed to 40% alpha, so only the selected one ends at full
            // opacity.
            btn.getColor().a = 0.4f;
        }
        settingsDialog.cardButtons[typeCard].getColor().a = 1f;

        // Card back texture for the selected type
        Palette.instance.cardBack = AssetLoader.getTexture(AssetLoader.cardBackImagePath(typeCard));

        // Sound toggle
        Palette.instance.soundOn = prefs.getBoolean("IsSound");
        // Missing keys read as false, so sound, conversation and guide stay off until a value has
        // been stored.
        setToggleState(settingsDialog.soundToggle, Palette.instance.soundOn);

        // Conversation toggle
        Palette.instance.showConversation = prefs.getBoolean("IsShowConversation");
        setToggleState(settingsDialog.botsChatToggle, Palette.instance.showConversation);

        // Guide toggle
        Palette.instance.showGuide = prefs.getBoolean("IsShowGuide");
        setToggleState(settingsDialog.guideToggle, Palette.instance.showGuide);
    }

    void refreshTable() {
        gameModeScreen.restoreSelection();
        // changeNumberOfPlayers later parses this label text, so the label must hold a plain
        // integer; a missing NumberPlayer shows 0.
        gameModeScreen.playersLabel.setText("" + GameData.instance.preferences.getInteger("NumberPlayer"));

        boolean guiBai = GameData.instance.preferences.getBoolean("IsGuiBai");
        // Palette.instance.acesRule mirrors the stored flag after every refresh, including the one
        // in the constructor.
        Palette.instance.acesRule = guiBai;
        if (guiBai)
            UiHelper.setBackgroundTexture(gameModeScreen.acesButton, AssetLoader.getTexture("UI/btnActive.png"));
        else
            UiHelper.setBackgroundTexture(gameModeScreen.acesButton, AssetLoader.getTexture("UI/btnUnActive.png"));
    }

    public void changeNumberOfPlayers(int delta) {
        CharSequence text = gameModeScreen.playersLabel.getText();
        // The count comes from the label, not from preferences. For example, label 4 with delta +1
        // gives 5, which fails the 2 to 4 range and leaves everything unchanged.
        int count = Integer.parseInt(text.toString()) + delta;

        if (count < 2 || count > 4)
            return;

        GameData.instance.preferences.putInteger("NumberPlayer", count);
        GameData.instance.preferences.flush();
        refreshTable();
    }

    // ==================== Input Handling ====================

    public void dispatchClick() {
        // The first panel whose hasParent() is true takes the click, so the order below sets the priority;
        // arrangeScreen, gameModeScreen and rewardPopup take it with no action.
        if (!canHandleInput)
            return;

        // While pauseInput's timer is running, every click is dropped at the guard above, before
        // this chain is reached.
        if (arrangeScreen.hasParent()) {
            return;
        } else if (hourlyGiftPanel.hasParent()) {
            hourlyGiftPanel.onClose();
            return;
        } else if (dailyGiftPanel.hasParent()) {
            dailyGiftPanel.onClose();
            return;
        } else if (missionDialog.hasParent()) {
            missionDialog.close();
            return;
        } else if (howToPlayDialog.hasParent()) {
            howToPlayDialog.close();
            return;
        } else if (signUpDialog.hasParent()) {
            signUpDialog.close();
            return;
        } else if (moreGamesScreen.hasParent()) {
            moreGamesScreen.close();
            return;
        } else if (gameModeScreen.hasParent()) {
            return;
        } else if (pauseDialog.hasParent()) {
            pauseDialog.closeDialog();
            return;
        } else if (quitDialog.hasParent()) {
            quitDialog.closeDialog();
            return;
        } else if (resumeDialog.hasParent()) {
            resumeDialog.dismissResume();
            return;
        } else if (rewardPopup.hasParent()) {
            return;
        } else if (settingsDialog.hasParent()) {
            settingsDialog.closeDialog();
            return;
        } else if (conversationPanel.hasParent()) {
            conversationPanel.close();
            return;
        } else if (playerStatsPopup.hasParent()) {
            playerStatsPopup.hide();
            return;
        } else if (wheelScreen.hasParent()) {
            wheelScreen.exitScreen();
            return;
        } else if (betPanel.hasParent()) {
            betPanel.openMenu();
            return;
        } else if (chestPanel.hasParent()) {
            chestPanel.onExit();
            return;
        } else if (scorePanel.hasParent()) {
            scorePanel.onBackPressed();
            return;
        }

        // Reached only when none of the listed panels is attached; it blocks further clicks for
        // about 100 ms.
        pauseInput();
    }

    // ==================== Game Flow ====================

    public void onPlayClicked() {
        // Both branches fade the overlay in; with a saved game the resumeDialog panel is shown,
        // otherwise it shrinks away and the game mode screen opens without its warning.
        if (GameSaver.instance.hasSavedGame()) {
            OverlayScreen.fadeIn();
            UiHelper.playShowAnimation(instance.resumeDialog);
        } else {
            OverlayScreen.fadeIn();

            instance.gameModeScreen.open();

            UiHelper.playShrinkAnimation(instance.resumeDialog);
        }
    }

    public void resumeGame() {
        // Restores a saved game. Unlike onBetConfirm, no canAffordBet check runs before
        // GameTable.instance.startGame(true).
        OverlayScreen.fadeOut();
        UiHelper.hideInstantly(instance.scorePanel);
        UiHelper.playShrinkAnimation(instance.gameModeScreen);
        UiHelper.playShrinkAnimation(instance.resumeDialog);
        UiHelper.showInstantly(instance.betPanel);
        GameTable.instance.startGame(true);
    }

    public void onNewGame() {
        // deductBet returns at once when there is no save; when there is one, it charges the
        // player and discards the save itself, so the discardSave below is then a second call.
        deductBet();
        GameSaver.instance.discardSave();
        UiHelper.playShrinkAnimation(instance.resumeDialog);
        instance.gameModeScreen.open();
    }

    public void onCancel() {
        OverlayScreen.fadeOut();
        UiHelper.playShrinkAnimation(instance.resumeDialog);
    }

    public void onBetConfirm() {
        // Uses the same ten-times-the-bet test as setScoreBet; the game is started with
        // startGame(false) only when the test passes.
        if (!canAffordBet()) {
            instance.gameModeScreen.warningLabel.setVisible(true);
            instance.gameModeScreen.warningLabel.setText(
                    "You need to have " + GameDataHelper.formatMoney(GameTable
                            .getBetScore() * 10) + " to play this bet!");
        } else {
            OverlayScreen.fadeOut();
            UiHelper.hideInstantly(instance.scorePanel);
            instance.gameModeScreen.hide();
            UiHelper.showInstantly(instance.betPanel);
            GameTable.instance.startGame(false);
        }
    }

    boolean canAffordBet() {
        // HighScore must hold a decimal long, or Long.parseLong throws NumberFormatException.
        long money = Long.parseLong(GameData.instance.preferences.getString("HighScore"));
        return money >= GameTable.getBetScore() * 10;
    }

    void deductBet() {
        if (!GameSaver.instance.hasSavedGame())
            return;

        // Abandoning a saved game costs ten times the bet score.
        long money = Long.parseLong(GameData.instance.preferences.getString("HighScore"))
                - GameTable.getBetScore() * 10;

        // Minimum money floor
        if (money < 50000L) {
            money = 50000L;
        }

        GameData.instance.preferences.putString("HighScore", "" + money);
        GameData.instance.preferences.flush();
        instance.scorePanel.loadHighScore();

        GameSaver.instance.discardSave();
        LeaderboardWindow.instance.loadLeaderboard();
    }

    public static void pauseInput() {
        canHandleInput = false;
        // Each call starts its own thread that sleeps 100 ms and then re-enables input; an
        // interrupt ends the wait early, with input still re-enabled.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    canHandleInput = true;
                }
                canHandleInput = true;
            }
        }).start();
    }

    public void setToggleState(Button toggle, boolean on) {
        Texture texture = on ? AssetLoader.getTexture("UI/btnActive.png") : AssetLoader.getTexture("UI/btnUnActive.png");
        UiHelper.setBackgroundTexture(toggle, texture);
    }

    // ==================== Score ====================

    public void addScore(int amount) {
        Preferences prefs = GameData.instance.preferences;
        // amount is added as given, so a negative amount lowers the balance; the new value is
        // flushed before the popup, score panel and leaderboard reload.
        long money = Long.parseLong(prefs.getString("HighScore")) + amount;
        prefs.putString("HighScore", "" + money);
        prefs.flush();

        rewardPopup.showReward(amount);
        scorePanel.loadPlayerInfo();
        LeaderboardWindow.instance.loadLeaderboard();
    }

    // ==================== Lifecycle ====================

    public void openArrangeScreen() {
        arrangeScreen.refresh();
    }

    public void onDispose() {
    }

    public void refreshAll() {
        scorePanel.layoutElements();
        betPanel.layoutButtons();
        signUpDialog.resizeBackground();
        chestPanel.placeContainer();
        gameModeScreen.positionCloseButton();
        overlayScreen.fitOverlay();
        arrangeScreen.relayout();
    }

}
