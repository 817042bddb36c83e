package com.jalnetor.catte.menu;

import com.badlogic.gdx.utils.ao;
import com.jalnetor.catte.GameConfig;
import com.jalnetor.catte.assets.AssetLoader;
import com.jalnetor.catte.data.GameData;
import com.jalnetor.catte.game.GameScreen;
import com.jalnetor.catte.game.SoundManager;
import com.jalnetor.catte.input.SingleTouchListener;
import com.jalnetor.catte.util2.GameDataHelper;
import com.jalnetor.catte.util2.UiHelper;

/**
 * Menu panel with the play, mission and other-games buttons, a footer bar, the player profile, a
 * mission badge and particle effects. The most recently built panel is reachable through instance.
 */
public class ScorePanel extends com.badlogic.gdx.f.a.e {
    public static ScorePanel instance;

    com.badlogic.gdx.f.a.b.d background;
    com.badlogic.gdx.f.a.e group;
    com.badlogic.gdx.f.a.b.d footer;
    com.badlogic.gdx.f.a.b.a_2 guideButton;
    com.badlogic.gdx.f.a.b.a_2 settingsButton;
    com.badlogic.gdx.f.a.b.a_2 rateButton;
    com.badlogic.gdx.f.a.b.a_2 spinButton;
    com.badlogic.gdx.f.a.b.d giftGlow;

    com.badlogic.gdx.f.a.b.d logoImage;
    b.a.a_2 figure;

    com.badlogic.gdx.utils.a_2<com.badlogic.gdx.graphics.g2d.f> particles;

    public com.badlogic.gdx.f.a.b.e scoreLabel;
    public com.badlogic.gdx.f.a.b.a_2 giftButton;
    public com.badlogic.gdx.f.a.b.a_2 playButton;
    com.badlogic.gdx.f.a.b.a_2 missionButton;
    com.badlogic.gdx.f.a.b.a_2 otherGamesButton;

    com.badlogic.gdx.f.a.b.d avatarImage;
    com.badlogic.gdx.f.a.b.d nameBox;
    com.badlogic.gdx.f.a.b.e nameLabel;
    com.badlogic.gdx.f.a.b.d avatarPic;
    com.badlogic.gdx.f.a.b.e highScoreLabel;

    com.badlogic.gdx.f.a.e badge;
    com.badlogic.gdx.f.a.e profileGroup;
    
    /**
     * instance is set before anything else so code reached during construction can already use
     * ScorePanel.instance. buildLayout must run before loadPlayerInfo and initParticles, because
     * both read actors it creates. layoutElements runs last so its positions replace the first
     * ones.
     */
    public ScorePanel() {
        instance = this;
        buildLayout();
        loadPlayerInfo();

        initParticles();

        layoutElements();
    }

    @Override
    public void a(com.badlogic.gdx.graphics.g2d.a_2 batch, float parentAlpha) {
        // Particles are drawn after the panel's own children, so they appear on top of the
        // buttons.
        super.a(batch, parentAlpha);

        drawParticles(batch);
    }

    /**
     * Effect positions are read from the play, mission and other-games buttons here.
     * layoutElements never moves these three buttons, so the positions stay valid.
     */
    void initParticles() {
        particles = new com.badlogic.gdx.utils.a_2<com.badlogic.gdx.graphics.g2d.f>();

        {
            final com.badlogic.gdx.graphics.g2d.f effect = new com.badlogic.gdx.graphics.g2d.f();
            effect.a(com.badlogic.gdx.g.e.b("Particle/star.p"), com.badlogic.gdx.g.e.b("Particle/"));
            particles.a(effect);
            effect.a(-GameConfig.screenWidth / 2 + 250, GameConfig.screenHeight / 2 - 100);
        }

        for (int i = 0; i < 3; i++) {
            final com.badlogic.gdx.graphics.g2d.f effect = new com.badlogic.gdx.graphics.g2d.f();
            effect.a(com.badlogic.gdx.g.e.b("Particle/buttonSlide01.p"), com.badlogic.gdx.g.e.b("Particle/"));
            effect.b(2.3f);
            if (i == 0) {
                effect.a(playButton.a(1) - 100, playButton.b(1) - 20);
            } else if (i == 1) {
                effect.a(missionButton.a(1) - 130, missionButton.b(1) - 5);
            } else if (i == 2) {
                effect.a(otherGamesButton.a(1) - 130, otherGamesButton.b(1));
            }

            // Each button effect starts 2.5 seconds after the previous one
            ao.b(new ao.a_2() {
                @Override
                public void run() {
                    particles.a(effect);
                }
            }, i * 2.5f);
        }
    }

    /**
     * Effects join this list only when their delay has passed, so a button effect is neither
     * advanced nor drawn before then.
     */
    void drawParticles(com.badlogic.gdx.graphics.g2d.a_2 batch) {
        batch.a(e().l().f);

        for (com.badlogic.gdx.graphics.g2d.f effect : particles) {
            effect.a(com.badlogic.gdx.g.b.f());
            effect.a(batch);
        }
    }

    /**
     * The positions given here to the footer and the buttons inside group are replaced in
     * layoutElements. giftGlow gets its position only there.
     */
    void buildLayout() {
        background = new com.badlogic.gdx.f.a.b.d(AssetLoader.getTexture("UI/backgroundStart.jpg"));
        background.c(GameConfig.screenWidth, GameConfig.screenHeight);

        UiHelper.setActorPosition(background, 0, 0);

        playButton = UiHelper.createButton(AssetLoader.getTexture("UI/btnBatDauMenu.png"));
        playButton.a(620, 290, 1);

        missionButton = UiHelper.createButton(AssetLoader.getTexture("UI/btnNhiemVu.png"));
        missionButton.a(620, 45, 1);

        otherGamesButton = UiHelper.createButton(AssetLoader.getTexture("UI/btnGameKhac.png"));
        otherGamesButton.a(620, -190, 1);

        group = new com.badlogic.gdx.f.a.e();
        group.a(0, -GameConfig.screenHeight / 2);

        footer = new com.badlogic.gdx.f.a.b.d(AssetLoader.getTexture("UI/footer.png"));
        footer.a(0, 0, 4);

        guideButton = UiHelper.createButton(AssetLoader.getTexture("UI/btnGuide.png"));
        guideButton.a(-663, 63, 1);

        rateButton = UiHelper.createButton(AssetLoader.getTexture("UI/btnRate.png"));
        rateButton.a(-380, 63, 1);

        giftButton = UiHelper.createButton(AssetLoader.getTexture("UI/btnGift.png"));
        giftButton.a(380, 63, 1);

        giftGlow = new com.badlogic.gdx.f.a.b.d(AssetLoader.getTexture("UI/circle.png"));
        UiHelper.setActorScale(giftGlow, 0.6f);

        settingsButton = UiHelper.createButton(AssetLoader.getTexture("UI/btnCaiDat.png"));
        settingsButton.a(663, 63, 1);

        spinButton = UiHelper.createButton(AssetLoader.getTexture("UI/btnSpinMenu.png"));
        spinButton.a(0, 0, 4);

        group.b(footer);
        group.b(guideButton);
        group.b(rateButton);
        group.b(giftButton);
        group.b(settingsButton);
        group.b(spinButton);
        group.b(giftGlow);

        // This circle and scoreLabel both sit near the top-right corner of otherGamesButton, 20
        // and 17 in from that corner.
        com.badlogic.gdx.f.a.b.d d = new com.badlogic.gdx.f.a.b.d(AssetLoader.getTexture("UI/circle.png"));
        d.f(1.25f);
        UiHelper.setActorPosition(d, otherGamesButton.j() + otherGamesButton.l() - 20, otherGamesButton.k() + otherGamesButton.m() - 20);

        scoreLabel = UiHelper.createLabel("0", AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
        UiHelper.setActorScale(scoreLabel, 1.6f);
        UiHelper.setActorPosition(scoreLabel, otherGamesButton.j() + otherGamesButton.l() - 17, otherGamesButton.k() + otherGamesButton.m() - 17);

        // Profile
        profileGroup = new com.badlogic.gdx.f.a.e();
        profileGroup.a(0, 0, 1);

        avatarImage = new com.badlogic.gdx.f.a.b.d(AssetLoader.getTexture("UI/btnAvatarMenu.png"));
        avatarImage.c(125, 125);
        avatarImage.a(0, 0, 10);

        avatarPic = new com.badlogic.gdx.f.a.b.d(AssetLoader.getTexture(AssetLoader.getAvatarPath(0)));
        avatarPic.c(108, 108);
        // avatarPic (108) is centred on avatarImage (125), leaving a border of about 8.5 on each
        // side.
        avatarPic.a(avatarImage.a(1), avatarImage.b(1), 1);

        nameBox = new com.badlogic.gdx.f.a.b.d(AssetLoader.getTexture("UI/boxNameMenu.png"));
        nameBox.a(145, -90, 8);

        nameLabel = UiHelper.createLabel("Alex Morgan", AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
        UiHelper.setActorScale(nameLabel, 1.3f);
        nameLabel.e(8);
        // Starts at nameBox's left side, 65 above its centre.
        nameLabel.a(nameBox.a(8), nameBox.b(1) + 65, 8);

        highScoreLabel = UiHelper.createLabel("alex morgan", AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
        // Width is nameBox's width minus 20.
        highScoreLabel.d(nameBox.l() - 20);
        highScoreLabel.e(8);
        highScoreLabel.a(nameBox.a(1), nameBox.b(1), 1);

        profileGroup.b(avatarImage);
        profileGroup.b(avatarPic);
        profileGroup.b(nameBox);
        profileGroup.b(nameLabel);
        profileGroup.b(highScoreLabel);

        // Badge
        badge = new com.badlogic.gdx.f.a.e();

        com.badlogic.gdx.f.a.b.d badgeCircle = new com.badlogic.gdx.f.a.b.d(AssetLoader.getTexture("UI/circle.png"));
        UiHelper.setActorScale(badgeCircle, 1.25f);

        com.badlogic.gdx.f.a.b.e badgeLabel = UiHelper.createLabel("0", AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
        UiHelper.setActorScale(badgeLabel, 1.6f);
        badgeLabel.a(badgeCircle.a(1), badgeCircle.b(1), 1);

        // setBadgeCount reads child index 1 of badge and casts it to a label, so badgeCircle must
        // be added first and badgeLabel second.
        badge.b(badgeCircle);
        badge.b(badgeLabel);

        badge.a(missionButton.a(18) - 40, missionButton.b(18) - 60, 1);

        logoImage = new com.badlogic.gdx.f.a.b.d(AssetLoader.getTexture("UI/logo_maubinh_small.png"));
        logoImage.a(-GameConfig.screenWidth / 2 + 100, GameConfig.screenHeight / 2 - 180);

        figure = new b.a.a_2(b.a.a_2.a("china_model/figure"));
        figure.l.d().a(-180, 0);
        figure.a(0, "animation", true);

        b(background);
        b(playButton);
        b(missionButton);
        b(otherGamesButton);
        b(d);
        b(scoreLabel);
        b(figure);
        b(new LeaderboardWindow());
        b(badge);
        b(group);
        b(profileGroup);
        b(logoImage);

        // Every handler below returns early while GameScreen.canHandleInput is false and calls
        // GameScreen.pauseInput after it acts. rateButton pauses input before showRate is called,
        // and giftButton does not fade in the overlay.
        playButton.a(new SingleTouchListener() {
            @Override
            public void onClick(com.badlogic.gdx.f.a.f event, float x, float y) {
                if (!GameScreen.canHandleInput) return;
                SoundManager.instance.playButtonClick();
                GameScreen.instance.onPlayClicked();
                GameScreen.pauseInput();
            }
        });

        missionButton.a(new SingleTouchListener() {
            @Override
            public void onClick(com.badlogic.gdx.f.a.f event, float x, float y) {
                if (!GameScreen.canHandleInput) return;
                SoundManager.instance.playButtonClick();
                OverlayScreen.fadeIn();
                GameScreen.instance.infoDialog.open();
                GameScreen.pauseInput();
            }
        });

        guideButton.a(new SingleTouchListener() {
            @Override
            public void onClick(com.badlogic.gdx.f.a.f event, float x, float y) {
                if (!GameScreen.canHandleInput) return;
                SoundManager.instance.playButtonClick();
                OverlayScreen.fadeIn();
                UiHelper.playShowAnimation( GameScreen.instance.startPanel);
                GameScreen.pauseInput();
            }
        });

        settingsButton.a(new SingleTouchListener() {
            @Override
            public void onClick(com.badlogic.gdx.f.a.f event, float x, float y) {
                if (!GameScreen.canHandleInput) return;
                SoundManager.instance.playButtonClick();
                OverlayScreen.fadeIn();
                UiHelper.playShowAnimation( GameScreen.instance.playerSlots);
                GameScreen.pauseInput();
            }
        });

        otherGamesButton.a(new SingleTouchListener() {
            @Override
            public void onClick(com.badlogic.gdx.f.a.f event, float x, float y) {
                if (!GameScreen.canHandleInput) return;
                SoundManager.instance.playButtonClick();
                OverlayScreen.fadeIn();
                UiHelper.playShowAnimation( GameScreen.instance.gameOverPanel);
                GameScreen.pauseInput();
            }
        });

        spinButton.a(new SingleTouchListener() {
            @Override
            public void onClick(com.badlogic.gdx.f.a.f event, float x, float y) {
                if (!GameScreen.canHandleInput) return;
                SoundManager.instance.playButtonClick();
                OverlayScreen.fadeIn();
                GameScreen.instance.giftPanel.open();
                GameScreen.pauseInput();
            }
        });

        playButton.c(1);
        com.badlogic.gdx.f.a.a.a_2.b(com.badlogic.gdx.f.a.a.a_2.a(com.badlogic.gdx.f.a.a.a_2.d(1.05f, 1.05f, 0.5f), com.badlogic.gdx.f.a.a.a_2.d(0.9f, 0.9f, 0.5f)));

        giftButton.a(new SingleTouchListener() {
            @Override
            public void onClick(com.badlogic.gdx.f.a.f event, float x, float y) {
                if (!GameScreen.canHandleInput) return;
                SoundManager.instance.playButtonClick();
                GameScreen.instance.chatPanel.show();
                GameScreen.pauseInput();
            }
        });

        avatarPic.a(new SingleTouchListener() {
            @Override
            public void onClick(com.badlogic.gdx.f.a.f event, float x, float y) {
                if (!GameScreen.canHandleInput) return;
                SoundManager.instance.playButtonClick();
                OverlayScreen.fadeIn();
                GameScreen.instance.missionDialog.open();
                GameScreen.pauseInput();
            }
        });

        rateButton.a(new SingleTouchListener() {
            @Override
            public void onClick(com.badlogic.gdx.f.a.f event, float x, float y) {
                if (!GameScreen.canHandleInput) return;
                SoundManager.instance.playButtonClick();
                GameScreen.pauseInput();
                GameConfig.adManager.showRate();
            }
        });
    }

    /**
     * Unlike the button handlers, this plays no click sound. It also shows an interstitial ad.
     */
    public void openSpinPanel(){
        if (!GameScreen.canHandleInput) return;
        OverlayScreen.fadeIn();
        UiHelper.playShowAnimation( GameScreen.instance.spinPanel);
        GameConfig.adManager.showInterstitial();
        GameScreen.pauseInput();
    }

    /**
     * The stored "HighScore" text must parse as a long; otherwise parseLong throws
     * NumberFormatException and the label is not updated.
     */
    public void loadHighScore() {
        UiHelper.setLabelText(highScoreLabel, GameDataHelper.formatMoney(Long.parseLong(GameData.instance.preferences.c("HighScore"))), 1);
    }

    /**
     * Needs nameLabel, avatarPic and highScoreLabel to exist, so it may only run after
     * buildLayout.
     */
    public void loadPlayerInfo() {
        com.badlogic.gdx.n p = GameData.instance.preferences;

        nameLabel.a(p.c("PlayerName"));
        UiHelper.setActorTexture(avatarPic, AssetLoader.getTexture(AssetLoader.getAvatarPath(p.b("PlayerAvatar"))));
        loadHighScore();
    }

    // The badge is removed while the count is zero
    public void setBadgeCount(int badgeCount) {
        // Any nonzero count, negative included, shows the badge with the number as its text.
        if (badgeCount == 0) {
            c(badge);
        } else {
            b(badge);
            ((com.badlogic.gdx.f.a.b.e) badge.D().a(1)).a("" + badgeCount);
        }
    }

    public void refreshAll(){
        LeaderboardWindow.instance.loadLeaderboard();
        GameScreen.instance.infoDialog.refresh();
        UiHelper.playFadeIn(this);
        GameScreen.instance.chatPanel.refresh();
    }

    /**
     * Positions here depend on GameConfig.screenWidth and screenHeight, so this method must run
     * again whenever they change.
     */
    public void layoutElements() {
        // Places the profile 45 in from the left edge and 135 above the bottom edge.
        profileGroup.a(-GameConfig.screenWidth / 2 + 45, -GameConfig.screenHeight / 2 + 135);

        background.c(GameConfig.screenWidth, GameConfig.screenHeight);
        background.a(0,0, 1);

        group.a(0, -GameConfig.screenHeight / 2);

        // Height is screenWidth * b() / a() of the footer texture. For example, with a screenWidth
        // of 1280 and a texture returning 150 and 1920, the height is 100.
        footer.c(GameConfig.screenWidth, GameConfig.screenWidth * AssetLoader.getTexture("UI/footer.png").b() / AssetLoader.getTexture("UI/footer.png").a());
        footer.a(0, 0, 4);
        // Measured from the right edge. With a screenWidth of 1280 the guide button lands at x 320
        // and the settings button at x 585.
        guideButton.a(GameConfig.screenWidth / 2 - 320, 57, 1);
        settingsButton.a(GameConfig.screenWidth / 2 - 55, 57, 1);
        giftButton.a(330, 70, 1);
        // Must come after giftButton is placed, because its position is read here.
        giftGlow.a(giftButton.a(8), giftButton.b(2), 1);
        rateButton.a(-330, 70, 1);
        spinButton.a(0, 0, 4);

        // spinButton must already be placed. The figure is then put 20 above the converted centre
        // of spinButton, at x -280.
        com.badlogic.gdx.math.k spinPosition = spinButton.b(new com.badlogic.gdx.math.k(spinButton.a(1), spinButton.b(1)));
        figure.l.d().a(-280, spinPosition.e + 20);
    }
}
