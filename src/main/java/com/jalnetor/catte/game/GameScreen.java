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

/**
 * Owns every panel as a public field and exposes itself through the static `instance`, which the
 * panels' own code reaches back through.
 */
public class GameScreen extends Group {

    public static GameScreen instance;
    public OverlayScreen loginPanel;
    public GameModeScreen topBar;
    public BettingTable betPanel;
    public ScorePanel scorePanel;
    public HowToPlayDialog startPanel;
    public SettingsDialog playerSlots;
    public MoreGamesScreen gameOverPanel;
    public PauseDialog infoPanel;
    public ResumeDialog menuButtons;
    public WheelScreen giftPanel;
    public DailyGiftPanel confirmPanel;
    public HourlyGiftPanel betSelectDialog;
    public MissionDialog infoDialog;
    public SignUpDialog guideDialog;
    public PlayerStatsPopup missionDialog;
    public RewardPopup dailyRewardDialog;
    public FireworksGroup leaderboardPanel;
    public ConversationPanel conversationPanel;
    public ChestPanel chatPanel;
    public ArrangeScreen playerPanel;
    public RateDialog cardPanel;
    public QuitDialog spinPanel;
    public RewardDialog winLosePanel;

    public static volatile boolean canHandleInput;

    /**
     * Panels must exist before setupScreen, refreshTable and refreshSettings use them; clicks are
     * accepted only after all setup has run.
     */
    public GameScreen() {
        instance = this;
        initPanels();
        setupScreen();
        refreshTable();
        refreshSettings();
        GameDataHelper.loadGameList();
        canHandleInput = true;
        if (!DebugFlags.avatarEnabled) {
            guideDialog.loadAvatar();
        }
    }

    private void initPanels() {
        loginPanel = new OverlayScreen();
        betPanel = new BettingTable();
        scorePanel = new ScorePanel();

        topBar = new GameModeScreen();

        startPanel = new HowToPlayDialog();
        playerSlots = new SettingsDialog();
        gameOverPanel = new MoreGamesScreen();
        spinPanel = new QuitDialog();
        infoPanel = new PauseDialog();
        menuButtons = new ResumeDialog();
        giftPanel = new WheelScreen();
        confirmPanel = new DailyGiftPanel();
        betSelectDialog = new HourlyGiftPanel();
        infoDialog = new MissionDialog();
        guideDialog = new SignUpDialog();
        missionDialog = new PlayerStatsPopup();
        dailyRewardDialog = new RewardPopup();
        leaderboardPanel = new FireworksGroup();
        conversationPanel = new ConversationPanel();
        chatPanel = new ChestPanel();
        playerPanel = new ArrangeScreen();
        cardPanel = new RateDialog();
        winLosePanel = new RewardDialog();
    }

    private void setupScreen() {
        addActor(loginPanel);

        UiHelper.showInstantly(scorePanel);

        // When a daily gift is claimable, the overlay and gift panel open at once;
        // showFirstTimeInfo below hides both again on a first run.
        if (confirmPanel.canClaim) {
            OverlayScreen.instance.fadeIn();
            UiHelper.showInstantly(confirmPanel);
        }

        showFirstTimeInfo();
    }

    /**
     * Runs its body only while IsShowInfoFirst is false; the flag is stored before the UI work so
     * the body does not run a second time.
     */
    void showFirstTimeInfo() {
        Preferences prefs = GameData.instance.preferences;
        if (!prefs.getBoolean("IsShowInfoFirst")) {
            prefs.putBoolean("IsShowInfoFirst", true);
            prefs.flush();

            scorePanel.loadPlayerInfo();
            guideDialog.loadAvatar();

            // Hide overlay and daily gift panel
            OverlayScreen.instance.fadeOut();
            UiHelper.hideInstantly(confirmPanel);
        }
    }

    // ==================== Settings Actions ====================

    public void setCardType(int type) {
        Preferences prefs = GameData.instance.preferences;
        prefs.putInteger("TypeCard", type);
        prefs.flush();
        refreshSettings();
    }

    public void toggleSound() {
        Preferences prefs = GameData.instance.preferences;
        Palette.instance.animate = !Palette.instance.animate;
        prefs.putBoolean("IsSound", Palette.instance.animate);
        prefs.flush();
        refreshSettings();
    }

    public void toggleConversation() {
        Preferences prefs = GameData.instance.preferences;
        Palette.instance.vibrate = !Palette.instance.vibrate;
        prefs.putBoolean("IsShowConversation", Palette.instance.vibrate);
        prefs.flush();
        refreshSettings();
    }

    public void toggleGuide() {
        Preferences prefs = GameData.instance.preferences;
        Palette.instance.dark = !Palette.instance.dark;
        prefs.putBoolean("IsShowGuide", Palette.instance.dark);
        prefs.flush();
        refreshSettings();
    }

    // ==================== Score Bet & Table ====================

    public void setScoreBet(int bet) {
        GameData.instance.preferences.putInteger("ScoreBet", bet);
        GameData.instance.preferences.flush();
        refreshTable();

        // The threshold is ten times GameTable.getBetScore(): a bet score of 5000 requires 50000.
        if (!canAffordBet()) {
            instance.topBar.warningLabel.setVisible(true);
            instance.topBar.warningLabel.setText(
                    "You need to have " + GameDataHelper.formatMoney((long) (GameTable
                            .getBetScore() * 10)) + " to play this bet!");
        } else {
            instance.topBar.warningLabel.setVisible(false);
        }
    }

    /**
     * Flips the stored IsGuiBai; refreshTable then copies it into Palette.instance.enabled and
     * swaps the button texture.
     */
    public void toggleGuiBai() {
        Preferences prefs = GameData.instance.preferences;
        prefs.putBoolean("IsGuiBai", !prefs.getBoolean("IsGuiBai"));
        prefs.flush();
        refreshTable();
    }

    /**
     * Builds a new ascending list of eight amounts, 5000 to 1000000, on every call.
     */
    public Array<Integer> createBetList() {
        Array<Integer> bets = new Array<Integer>();
        bets.add(Integer.valueOf(5000));
        bets.add(Integer.valueOf(10000));
        bets.add(Integer.valueOf(20000));
        bets.add(Integer.valueOf(50000));
        bets.add(Integer.valueOf(100000));
        bets.add(Integer.valueOf(200000));
        bets.add(Integer.valueOf(500000));
        bets.add(Integer.valueOf(1000000));
        return bets;
    }

    void refreshSettings() {
        Preferences prefs = GameData.instance.preferences;

        // typeCard indexes both cardButtons and the card-back path, so it must fit the cardButtons
        // array and the 0..3 backs AssetLoader loads.
        int typeCard = prefs.getInteger("TypeCard");

        // Dim all card buttons, highlight selected
        for (int i = 0; i < 4; i++) {
            for (com.badlogic.gdx.scenes.scene2d.ui.Button btn : playerSlots.cardButtons) {
                btn.getColor().a = 0.4f;
            }
        }
        playerSlots.cardButtons[typeCard].getColor().a = 1f;

        // Card back texture for the selected type
        Palette.instance.font = AssetLoader.getTexture(AssetLoader.cardBackImagePath(typeCard));

        // Sound toggle
        Palette.instance.animate = prefs.getBoolean("IsSound");
        setToggleState(playerSlots.soundToggle, Palette.instance.animate);

        // Conversation toggle
        Palette.instance.vibrate = prefs.getBoolean("IsShowConversation");
        setToggleState(playerSlots.botsChatToggle, Palette.instance.vibrate);

        // Guide toggle
        Palette.instance.dark = prefs.getBoolean("IsShowGuide");
        setToggleState(playerSlots.guideToggle, Palette.instance.dark);
    }

    void refreshTable() {
        topBar.restoreSelection();
        topBar.playersLabel.setText("" + GameData.instance.preferences.getInteger("NumberPlayer"));

        boolean guiBai = GameData.instance.preferences.getBoolean("IsGuiBai");
        Palette.instance.enabled = guiBai;
        if (guiBai)
            UiHelper.setBackgroundTexture(topBar.acesButton, AssetLoader.getTexture("UI/btnActive.png"));
        else
            UiHelper.setBackgroundTexture(topBar.acesButton, AssetLoader.getTexture("UI/btnUnActive.png"));
    }

    /**
     * The current count is parsed from the label text, which refreshTable fills from NumberPlayer,
     * so the label must always hold an integer.
     */
    public void changeNumberOfPlayers(int delta) {
        CharSequence text = topBar.playersLabel.getText();
        int count = Integer.parseInt(text.toString()) + delta;

        // Only 2..4 players are allowed: with the label at 4 and a delta of +1 the result is 5,
        // which is ignored and nothing is saved.
        if (count < 2 || count > 4)
            return;

        GameData.instance.preferences.putInteger("NumberPlayer", count);
        GameData.instance.preferences.flush();
        refreshTable();
    }

    // ==================== Input Handling ====================

    public void dispatchClick() {
        // The first panel whose f() is true takes the click, so the order below sets the priority;
        // playerPanel, topBar and dailyRewardDialog take it with no action.
        if (!canHandleInput)
            return;

        if (playerPanel.hasParent()) {
            return;
        } else if (betSelectDialog.hasParent()) {
            betSelectDialog.onClose();
            return;
        } else if (confirmPanel.hasParent()) {
            confirmPanel.onClose();
            return;
        } else if (infoDialog.hasParent()) {
            infoDialog.close();
            return;
        } else if (startPanel.hasParent()) {
            startPanel.close();
            return;
        } else if (guideDialog.hasParent()) {
            guideDialog.show();
            return;
        } else if (gameOverPanel.hasParent()) {
            gameOverPanel.close();
            return;
        } else if (topBar.hasParent()) {
            return;
        } else if (infoPanel.hasParent()) {
            infoPanel.returnToMenu();
            return;
        } else if (spinPanel.hasParent()) {
            spinPanel.closeDialog();
            return;
        } else if (menuButtons.hasParent()) {
            menuButtons.dismissResume();
            return;
        } else if (dailyRewardDialog.hasParent()) {
            return;
        } else if (playerSlots.hasParent()) {
            playerSlots.closeDialog();
            return;
        } else if (conversationPanel.hasParent()) {
            conversationPanel.close();
            return;
        } else if (missionDialog.hasParent()) {
            missionDialog.hide();
            return;
        } else if (giftPanel.hasParent()) {
            giftPanel.exitScreen();
            return;
        } else if (betPanel.hasParent()) {
            betPanel.openMenu();
            return;
        } else if (chatPanel.hasParent()) {
            chatPanel.onExit();
            return;
        } else if (scorePanel.hasParent()) {
            scorePanel.openSpinPanel();
            return;
        }

        // Reached only when no listed panel took the click.
        pauseInput();
    }

    // ==================== Game Flow ====================

    public void onPlayClicked() {
        // Both branches fade the overlay in; with a saved game the menuButtons panel is shown,
        // otherwise it is faded out and the warning hidden.
        if (GameSaver.instance.hasSavedGame()) {
            OverlayScreen overlay = OverlayScreen.instance;
            overlay.fadeIn();
            UiHelper.playShowAnimation(instance.menuButtons);
        } else {
            OverlayScreen overlay = OverlayScreen.instance;
            overlay.fadeIn();

            instance.topBar.hideWarning();

            UiHelper.playFadeOutAnimation(instance.menuButtons);
        }
    }

    public void onExit() {
        OverlayScreen.instance.fadeOut();
        UiHelper.hideInstantly(instance.scorePanel);
        UiHelper.playFadeOutAnimation(instance.topBar);
        UiHelper.playFadeOutAnimation(instance.menuButtons);
        UiHelper.showInstantly(instance.betPanel);
        GameTable.instance.startGame(true);
    }

    public void onNewGame() {
        // deductBet checks hasSavedGame, so it has to run before the clear below.
        deductBet();
        GameSaver.instance.discardSave();
        UiHelper.playFadeOutAnimation(instance.menuButtons);
        instance.topBar.hideWarning();
    }

    public void onCancel() {
        OverlayScreen.instance.fadeOut();
        UiHelper.playFadeOutAnimation(instance.menuButtons);
    }

    public void onBetConfirm() {
        if (!canAffordBet()) {
            instance.topBar.warningLabel.setVisible(true);
            instance.topBar.warningLabel.setText(
                    "You need to have " + GameDataHelper.formatMoney((long) (GameTable
                            .getBetScore() * 10)) + " to play this bet!");
        } else {
            OverlayScreen.instance.fadeOut();
            UiHelper.hideInstantly(instance.scorePanel);
            instance.topBar.hide();
            UiHelper.showInstantly(instance.betPanel);
            GameTable.instance.startGame(false);
        }
    }

    boolean canAffordBet() {
        // HighScore is stored as a string; a non-numeric value makes Long.parseLong throw
        // NumberFormatException.
        long money = Long.parseLong(GameData.instance.preferences.getString("HighScore"));
        return money >= GameTable.getBetScore() * 10;
    }

    /**
     * Charges ten times the bet score when a saved game exists, with a floor of 50000: 120000
     * minus 10000 × 10 gives 20000, which is raised to 50000.
     */
    void deductBet() {
        if (!GameSaver.instance.hasSavedGame())
            return;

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

    /**
     * Blocks dispatchClick for about 100 ms from a separate thread; the flag ends up true whether
     * or not the sleep is interrupted.
     */
    public static void pauseInput() {
        canHandleInput = false;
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

    public void setToggleState(com.badlogic.gdx.scenes.scene2d.ui.Button toggle, boolean on) {
        Texture texture = on ? AssetLoader.getTexture("UI/btnActive.png") : AssetLoader.getTexture("UI/btnUnActive.png");
        UiHelper.setBackgroundTexture(toggle, texture);
    }

    // ==================== Score ====================

    public void addScore(int amount) {
        Preferences prefs = GameData.instance.preferences;
        // The amount is added as a long, so the sum does not wrap at the int range; a negative
        // amount lowers the balance with no floor.
        long money = Long.parseLong(prefs.getString("HighScore")) + amount;
        prefs.putString("HighScore", "" + money);
        prefs.flush();

        // The balance is stored before the reward dialog and leaderboard are refreshed, so both
        // see the new value.
        dailyRewardDialog.showReward(amount);
        scorePanel.loadPlayerInfo();
        LeaderboardWindow.instance.loadLeaderboard();
    }

    // ==================== Lifecycle ====================

    public void updateAll() {
        playerPanel.refresh();
    }

    public void onDispose() {
    }

    public void refreshAll() {
        scorePanel.layoutElements();
        betPanel.layoutButtons();
        guideDialog.resizeBackground();
        chatPanel.placeCounter();
        topBar.positionCloseButton();
        loginPanel.fitOverlay();
        playerPanel.relayout();
    }

}
