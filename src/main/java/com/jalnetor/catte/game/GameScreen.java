package com.jalnetor.catte.game;

import com.badlogic.gdx.f.a.e;
import com.badlogic.gdx.graphics.m;
import com.badlogic.gdx.n;
import com.badlogic.gdx.utils.a_2;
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
import com.jalnetor.catte.state.GameState;
import com.jalnetor.catte.util2.GameDataHelper;
import com.jalnetor.catte.util2.UiHelper;

/**
 * Owns every panel as a public field and exposes itself through the static `instance`, which the
 * panels' own code reaches back through.
 */
public class GameScreen extends e {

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

    public static boolean canHandleInput;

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
        b(loginPanel);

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
        n prefs = GameData.instance.preferences;
        if (!prefs.a("IsShowInfoFirst")) {
            prefs.a("IsShowInfoFirst", true);
            prefs.b();

            scorePanel.refreshInfo();
            guideDialog.loadAvatar();

            // Hide overlay and daily gift panel
            OverlayScreen.instance.fadeOut();
            UiHelper.hideInstantly(confirmPanel);
        }
    }

    // ==================== Settings Actions ====================

    public void setCardType(int type) {
        n prefs = GameData.instance.preferences;
        prefs.a("TypeCard", type);
        prefs.b();
        refreshSettings();
    }

    public void toggleSound() {
        n prefs = GameData.instance.preferences;
        Palette.instance.animate = !Palette.instance.animate;
        prefs.a("IsSound", Palette.instance.animate);
        prefs.b();
        refreshSettings();
    }

    public void toggleConversation() {
        n prefs = GameData.instance.preferences;
        Palette.instance.vibrate = !Palette.instance.vibrate;
        prefs.a("IsShowConversation", Palette.instance.vibrate);
        prefs.b();
        refreshSettings();
    }

    public void toggleGuide() {
        n prefs = GameData.instance.preferences;
        Palette.instance.dark = !Palette.instance.dark;
        prefs.a("IsShowGuide", Palette.instance.dark);
        prefs.b();
        refreshSettings();
    }

    // ==================== Score Bet & Table ====================

    public void setScoreBet(int bet) {
        GameData.instance.preferences.a("ScoreBet", bet);
        GameData.instance.preferences.b();
        refreshTable();

        // The threshold is ten times GameTable.getBetScore(): a bet score of 5000 requires 50000.
        if (!canAffordBet()) {
            instance.topBar.warningLabel.a(true);
            instance.topBar.warningLabel.a(
                    "You need to have " + GameDataHelper.formatMoney((long) (GameTable
                            .getBetScore() * 10)) + " to play this bet!");
        } else {
            instance.topBar.warningLabel.a(false);
        }
    }

    /**
     * Flips the stored IsGuiBai; refreshTable then copies it into Palette.instance.enabled and
     * swaps the button texture.
     */
    public void toggleGuiBai() {
        n prefs = GameData.instance.preferences;
        prefs.a("IsGuiBai", !prefs.a("IsGuiBai"));
        prefs.b();
        refreshTable();
    }

    /**
     * Builds a new ascending list of eight amounts, 5000 to 1000000, on every call.
     */
    public a_2<Integer> createBetList() {
        a_2<Integer> bets = new a_2<Integer>();
        bets.a(Integer.valueOf(5000));
        bets.a(Integer.valueOf(10000));
        bets.a(Integer.valueOf(20000));
        bets.a(Integer.valueOf(50000));
        bets.a(Integer.valueOf(100000));
        bets.a(Integer.valueOf(200000));
        bets.a(Integer.valueOf(500000));
        bets.a(Integer.valueOf(1000000));
        return bets;
    }

    void refreshSettings() {
        n prefs = GameData.instance.preferences;

        // typeCard indexes both cardButtons and the card-back path, so it must fit the cardButtons
        // array and the 0..3 backs AssetLoader loads.
        int typeCard = prefs.b("TypeCard");

        // Dim all card buttons, highlight selected
        for (int i = 0; i < 4; i++) {
            for (com.badlogic.gdx.f.a.b.a_2 btn : playerSlots.cardButtons) {
                btn.v().L = 0.4f;
            }
        }
        playerSlots.cardButtons[typeCard].v().L = 1f;

        // Card back texture for the selected type
        Palette.instance.font = AssetLoader.getTexture(AssetLoader.cardBackImagePath(typeCard));

        // Sound toggle
        Palette.instance.animate = prefs.a("IsSound");
        setToggleState(playerSlots.soundToggle, Palette.instance.animate);

        // Conversation toggle
        Palette.instance.vibrate = prefs.a("IsShowConversation");
        setToggleState(playerSlots.botsChatToggle, Palette.instance.vibrate);

        // Guide toggle
        Palette.instance.dark = prefs.a("IsShowGuide");
        setToggleState(playerSlots.guideToggle, Palette.instance.dark);
    }

    void refreshTable() {
        topBar.restoreSelection();
        topBar.playersLabel.a("" + GameData.instance.preferences.b("NumberPlayer"));

        boolean guiBai = GameData.instance.preferences.a("IsGuiBai");
        Palette.instance.enabled = guiBai;
        if (guiBai)
            UiHelper.setActorTexture(topBar.acesButton, AssetLoader.getTexture("UI/btnActive.png"));
        else
            UiHelper.setActorTexture(topBar.acesButton, AssetLoader.getTexture("UI/btnUnActive.png"));
    }

    /**
     * The current count is parsed from the label text, which refreshTable fills from NumberPlayer,
     * so the label must always hold an integer.
     */
    public void changeNumberOfPlayers(int delta) {
        CharSequence text = topBar.playersLabel.C();
        int count = Integer.parseInt(text.toString()) + delta;

        // Only 2..4 players are allowed: with the label at 4 and a delta of +1 the result is 5,
        // which is ignored and nothing is saved.
        if (count < 2 || count > 4)
            return;

        GameData.instance.preferences.a("NumberPlayer", count);
        GameData.instance.preferences.b();
        refreshTable();
    }

    // ==================== Input Handling ====================

    public void dispatchClick() {
        // The first panel whose f() is true takes the click, so the order below sets the priority;
        // playerPanel, topBar and dailyRewardDialog take it with no action.
        if (!canHandleInput)
            return;

        if (playerPanel.f()) {
            return;
        } else if (betSelectDialog.f()) {
            betSelectDialog.onClose();
            return;
        } else if (confirmPanel.f()) {
            confirmPanel.onClose();
            return;
        } else if (infoDialog.f()) {
            infoDialog.close();
            return;
        } else if (startPanel.f()) {
            startPanel.close();
            return;
        } else if (guideDialog.f()) {
            guideDialog.show();
            return;
        } else if (gameOverPanel.f()) {
            gameOverPanel.close();
            return;
        } else if (topBar.f()) {
            return;
        } else if (infoPanel.f()) {
            infoPanel.returnToMenu();
            return;
        } else if (spinPanel.f()) {
            spinPanel.closeDialog();
            return;
        } else if (menuButtons.f()) {
            menuButtons.dismissResume();
            return;
        } else if (dailyRewardDialog.f()) {
            return;
        } else if (playerSlots.f()) {
            playerSlots.closeDialog();
            return;
        } else if (conversationPanel.f()) {
            conversationPanel.close();
            return;
        } else if (missionDialog.f()) {
            missionDialog.hide();
            return;
        } else if (giftPanel.f()) {
            giftPanel.exitScreen();
            return;
        } else if (betPanel.f()) {
            betPanel.openMenu();
            return;
        } else if (chatPanel.f()) {
            chatPanel.onExit();
            return;
        } else if (scorePanel.f()) {
            scorePanel.onBackPressed();
            return;
        }

        // Reached only when no listed panel took the click.
        pauseInput();
    }

    // ==================== Game Flow ====================

    public void onPlayClicked() {
        // Both branches fade the overlay in; with a saved game the menuButtons panel is shown,
        // otherwise it is faded out and the warning hidden.
        if (GameState.instance.hasSavedGame()) {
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
        GameState.instance.clear();
        UiHelper.playFadeOutAnimation(instance.menuButtons);
        instance.topBar.hideWarning();
    }

    public void onCancel() {
        OverlayScreen.instance.fadeOut();
        UiHelper.playFadeOutAnimation(instance.menuButtons);
    }

    public void onBetConfirm() {
        if (!canAffordBet()) {
            instance.topBar.warningLabel.a(true);
            instance.topBar.warningLabel.a(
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
        long money = Long.parseLong(GameData.instance.preferences.c("HighScore"));
        return money >= GameTable.getBetScore() * 10;
    }

    /**
     * Charges ten times the bet score when a saved game exists, with a floor of 50000: 120000
     * minus 10000 × 10 gives 20000, which is raised to 50000.
     */
    void deductBet() {
        if (!GameState.instance.hasSavedGame())
            return;

        long money = Long.parseLong(GameData.instance.preferences.c("HighScore"))
                - GameTable.getBetScore() * 10;

        // Minimum money floor
        if (money < 50000L) {
            money = 50000L;
        }

        GameData.instance.preferences.a("HighScore", "" + money);
        GameData.instance.preferences.b();
        instance.scorePanel.refreshMoney();

        GameState.instance.clear();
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

    public void setToggleState(com.badlogic.gdx.f.a.b.a_2 toggle, boolean on) {
        m texture = on ? AssetLoader.getTexture("UI/btnActive.png") : AssetLoader.getTexture("UI/btnUnActive.png");
        UiHelper.setActorTexture(toggle, texture);
    }

    // ==================== Score ====================

    public void addScore(int amount) {
        n prefs = GameData.instance.preferences;
        // The amount is added as a long, so the sum does not wrap at the int range; a negative
        // amount lowers the balance with no floor.
        long money = Long.parseLong(prefs.c("HighScore")) + amount;
        prefs.a("HighScore", "" + money);
        prefs.b();

        // The balance is stored before the reward dialog and leaderboard are refreshed, so both
        // see the new value.
        dailyRewardDialog.showReward(amount);
        scorePanel.refreshInfo();
        LeaderboardWindow.instance.loadLeaderboard();
    }

    // ==================== Lifecycle ====================

    public void updateAll() {
        playerPanel.refresh();
    }

    public void onDispose() {
    }

    public void refreshAll() {
        scorePanel.updateLayout();
        betPanel.layoutButtons();
        guideDialog.resizeBackground();
        chatPanel.placeCounter();
        topBar.positionCloseButton();
        loginPanel.fitOverlay();
        playerPanel.relayout();
    }

}
