/*
 * Builds the main menu screen: background, a pulsing play button, mission and other-games buttons,
 * a footer of shortcut buttons, a profile block, a mission badge, a logo, an animated figure and a
 * leaderboard window. The constructor runs buildLayout, then loadPlayerInfo, then initParticles,
 * then layoutElements; particles need the button positions from buildLayout, and layoutElements
 * replaces the first footer positions with screen-based ones. Each button listener checks
 * GameScreen.canHandleInput, plays a click, opens a dialog through GameScreen.instance, and pauses
 * input. The static instance field points to the most recently constructed panel.
 */
package com.jalnetor.catte.menu;

import com.badlogic.gdx.utils.Timer;
import com.jalnetor.catte.GameConfig;
import com.jalnetor.catte.assets.AssetLoader;
import com.jalnetor.catte.data.GameData;
import com.jalnetor.catte.game.GameScreen;
import com.jalnetor.catte.game.SoundManager;
import com.jalnetor.catte.input.SingleTouchListener;
import com.jalnetor.catte.util2.GameDataHelper;
import com.jalnetor.catte.util2.UiHelper;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.jalnetor.catte.render.SpineFigure;

public class ScorePanel extends Group {
    public static ScorePanel instance;

    Image background;
    Group footerGroup;
    Image footer;
    Button guideButton;
    Button settingsButton;
    Button rateButton;
    Button spinButton;
    Image giftGlow;

    Image logoImage;
    SpineFigure figure;

    Array<ParticleEffect> particles;

    public Label gameCountLabel;
    public Button giftButton;
    public Button playButton;
    Button missionButton;
    Button otherGamesButton;

    Image avatarFrame;
    Image nameBox;
    Label nameLabel;
    Image avatarPic;
    Label highScoreLabel;

    Group badge;
    Group profileGroup;
    
    public ScorePanel() {
        // Set before building, so code reaching ScorePanel.instance during construction sees this
        // object.
        instance = this;
        buildLayout();
        loadPlayerInfo();

        initParticles();

        layoutElements();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Particles are drawn after the children, so they appear above every actor in the panel.
        super.draw(batch, parentAlpha);

        drawParticles(batch);
    }

    void initParticles() {
        particles = new Array<ParticleEffect>();

        {
            final ParticleEffect effect = new ParticleEffect();
            // The star effect is added right away, placed 250 right of the left edge and 100 below
            // the top.
            effect.load(Gdx.files.internal("Particle/star.p"), Gdx.files.internal("Particle/"));
            particles.add(effect);
            effect.setPosition(-GameConfig.screenWidth / 2 + 250, GameConfig.screenHeight / 2 - 100);
        }

        for (int i = 0; i < 3; i++) {
            final ParticleEffect effect = new ParticleEffect();
            effect.load(Gdx.files.internal("Particle/buttonSlide01.p"), Gdx.files.internal("Particle/"));
            effect.scaleEffect(2.3f);
            if (i == 0) {
                // The slide effects are offset left of each button's centre; these buttons keep
                // their buildLayout positions because layoutElements does not move them.
                effect.setPosition(playButton.getX(Align.center) - 100, playButton.getY(Align.center) - 20);
            } else if (i == 1) {
                effect.setPosition(missionButton.getX(Align.center) - 130, missionButton.getY(Align.center) - 5);
            } else if (i == 2) {
                effect.setPosition(otherGamesButton.getX(Align.center) - 130, otherGamesButton.getY(Align.center));
            }

            // Each button effect starts 2.5 seconds after the previous one
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    particles.add(effect);
                }
            }, i * 2.5f);
        }
    }

    void drawParticles(Batch batch) {
        // The batch is switched to the stage camera so particle coordinates match the centred
        // coordinates the actors use.
        batch.setProjectionMatrix(getStage().getCamera().combined);

        for (ParticleEffect effect : particles) {
            // Each effect advances by the frame's delta only while the panel is drawn, so hidden
            // frames do not move the particles on.
            effect.update(Gdx.graphics.getDeltaTime());
            effect.draw(batch);
        }
    }

    /**
     * The positions given here to the footer and the buttons inside footerGroup are replaced in
     * layoutElements. giftGlow gets its position only there.
     */
    void buildLayout() {
        background = new Image(AssetLoader.getTexture("UI/backgroundStart.jpg"));
        background.setSize(GameConfig.screenWidth, GameConfig.screenHeight);

        // Centring the full-screen background on (0,0) makes the group origin the screen centre
        // for every offset below.
        UiHelper.centerActorAt(background, 0, 0);

        playButton = UiHelper.createImageButton(AssetLoader.getTexture("UI/btnBatDauMenu.png"));
        playButton.setPosition(620, 290, Align.center);

        missionButton = UiHelper.createImageButton(AssetLoader.getTexture("UI/btnNhiemVu.png"));
        missionButton.setPosition(620, 45, Align.center);

        otherGamesButton = UiHelper.createImageButton(AssetLoader.getTexture("UI/btnGameKhac.png"));
        otherGamesButton.setPosition(620, -190, Align.center);

        footerGroup = new Group();
        // The footer group's origin is the bottom edge of the screen, so children placed with y
        // measured upward sit on that edge.
        footerGroup.setPosition(0, -GameConfig.screenHeight / 2);

        footer = new Image(AssetLoader.getTexture("UI/footer.png"));
        footer.setPosition(0, 0, Align.bottom);

        guideButton = UiHelper.createImageButton(AssetLoader.getTexture("UI/btnGuide.png"));
        guideButton.setPosition(-663, 63, Align.center);

        rateButton = UiHelper.createImageButton(AssetLoader.getTexture("UI/btnRate.png"));
        rateButton.setPosition(-380, 63, Align.center);

        giftButton = UiHelper.createImageButton(AssetLoader.getTexture("UI/btnGift.png"));
        giftButton.setPosition(380, 63, Align.center);

        giftGlow = new Image(AssetLoader.getTexture("UI/circle.png"));
        UiHelper.scaleActor(giftGlow, 0.6f);

        settingsButton = UiHelper.createImageButton(AssetLoader.getTexture("UI/btnCaiDat.png"));
        settingsButton.setPosition(663, 63, Align.center);

        spinButton = UiHelper.createImageButton(AssetLoader.getTexture("UI/btnSpinMenu.png"));
        spinButton.setPosition(0, 0, Align.bottom);

        footerGroup.addActor(footer);
        footerGroup.addActor(guideButton);
        footerGroup.addActor(rateButton);
        footerGroup.addActor(giftButton);
        footerGroup.addActor(settingsButton);
        footerGroup.addActor(spinButton);
        // giftGlow is added after the footer buttons, so it draws above them.
        footerGroup.addActor(giftGlow);

        // This circle and gameCountLabel both sit near the top-right corner of otherGamesButton, 20
        // and 17 in from that corner.
        Image countCircle = new Image(AssetLoader.getTexture("UI/circle.png"));
        countCircle.setScale(1.25f);
        UiHelper.centerActorAt(countCircle, otherGamesButton.getX() + otherGamesButton.getWidth() - 20, otherGamesButton.getY() + otherGamesButton.getHeight() - 20);

        gameCountLabel = UiHelper.createDefaultLabel("0", AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
        UiHelper.setFontScale(gameCountLabel, 1.6f);
        UiHelper.centerActorAt(gameCountLabel, otherGamesButton.getX() + otherGamesButton.getWidth() - 17, otherGamesButton.getY() + otherGamesButton.getHeight() - 17);

        // Profile
        profileGroup = new Group();
        // Children use the group origin as the avatar's top-left corner; layoutElements later
        // moves the whole group.
        profileGroup.setPosition(0, 0, Align.center);

        avatarFrame = new Image(AssetLoader.getTexture("UI/btnAvatarMenu.png"));
        avatarFrame.setSize(125, 125);
        // Anchored by its top-left, the 125-tall frame spans y -125 to 0 inside profileGroup.
        avatarFrame.setPosition(0, 0, Align.topLeft);

        avatarPic = new Image(AssetLoader.getTexture(AssetLoader.avatarImagePath(0)));
        avatarPic.setSize(108, 108);
        // avatarPic (108) is centred on avatarFrame (125), leaving a border of about 8.5 on each
        // side.
        avatarPic.setPosition(avatarFrame.getX(Align.center), avatarFrame.getY(Align.center), Align.center);

        nameBox = new Image(AssetLoader.getTexture("UI/boxNameMenu.png"));
        // The name box starts 145 right of the frame's left edge, leaving 20 after the 125-wide
        // frame, and its vertical centre is 90 below the frame's top.
        nameBox.setPosition(145, -90, Align.left);

        nameLabel = UiHelper.createDefaultLabel("Alex Morgan", AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
        UiHelper.setFontScale(nameLabel, 1.3f);
        nameLabel.setAlignment(Align.left);
        // The name sits 65 above the name box centre, left-aligned with the box.
        nameLabel.setPosition(nameBox.getX(Align.left), nameBox.getY(Align.center) + 65, Align.left);

        highScoreLabel = UiHelper.createDefaultLabel("alex morgan", AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
        // 20 narrower than the name box, so left-aligned score text stays inside it when the label
        // is centred on the box.
        highScoreLabel.setWidth(nameBox.getWidth() - 20);
        highScoreLabel.setAlignment(Align.left);
        highScoreLabel.setPosition(nameBox.getX(Align.center), nameBox.getY(Align.center), Align.center);

        profileGroup.addActor(avatarFrame);
        profileGroup.addActor(avatarPic);
        profileGroup.addActor(nameBox);
        profileGroup.addActor(nameLabel);
        profileGroup.addActor(highScoreLabel);

        // Badge
        badge = new Group();

        Image badgeCircle = new Image(AssetLoader.getTexture("UI/circle.png"));
        UiHelper.scaleActor(badgeCircle, 1.25f);

        Label badgeLabel = UiHelper.createDefaultLabel("0", AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
        UiHelper.setFontScale(badgeLabel, 1.6f);
        // setBadgeCount reads badge child index 1 as this label, so badgeCircle must stay the
        // first child and this label the second.
        badgeLabel.setPosition(badgeCircle.getX(Align.center), badgeCircle.getY(Align.center), Align.center);

        badge.addActor(badgeCircle);
        badge.addActor(badgeLabel);

        // The badge centre sits 40 left of and 60 below missionButton's top-right corner.
        badge.setPosition(missionButton.getX(Align.topRight) - 40, missionButton.getY(Align.topRight) - 60, Align.center);

        logoImage = new Image(AssetLoader.getTexture("UI/logo_maubinh_small.png"));
        logoImage.setPosition(-GameConfig.screenWidth / 2 + 100, GameConfig.screenHeight / 2 - 180);

        figure = new SpineFigure(SpineFigure.load("china_model/figure"));
        // This first root position is replaced in layoutElements, which ties the figure's height
        // to the spin button.
        figure.skeleton.getRootBone().setPosition(-180, 0);
        figure.setAnimation(0, "animation", true);

        // Add order is draw order: background at the back, then menu buttons, the figure and the
        // leaderboard window, with the badge, footer, profile and logo on top.
        addActor(background);
        addActor(playButton);
        addActor(missionButton);
        addActor(otherGamesButton);
        addActor(countCircle);
        addActor(gameCountLabel);
        addActor(figure);
        addActor(new LeaderboardWindow());
        addActor(badge);
        addActor(footerGroup);
        addActor(profileGroup);
        addActor(logoImage);

        playButton.addListener(new SingleTouchListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!GameScreen.canHandleInput) return;
                SoundManager.instance.playButtonClick();
                GameScreen.instance.onPlayClicked();
                // Unlike most of the other listeners, this one does not call OverlayScreen.fadeIn
                // before opening the next screen.
                GameScreen.pauseInput();
            }
        });

        missionButton.addListener(new SingleTouchListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!GameScreen.canHandleInput) return;
                SoundManager.instance.playButtonClick();
                OverlayScreen.fadeIn();
                GameScreen.instance.missionDialog.showDialog();
                GameScreen.pauseInput();
            }
        });

        guideButton.addListener(new SingleTouchListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!GameScreen.canHandleInput) return;
                SoundManager.instance.playButtonClick();
                OverlayScreen.fadeIn();
                UiHelper.playShowAnimation( GameScreen.instance.howToPlayDialog);
                GameScreen.pauseInput();
            }
        });

        settingsButton.addListener(new SingleTouchListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!GameScreen.canHandleInput) return;
                SoundManager.instance.playButtonClick();
                OverlayScreen.fadeIn();
                UiHelper.playShowAnimation( GameScreen.instance.settingsDialog);
                GameScreen.pauseInput();
            }
        });

        otherGamesButton.addListener(new SingleTouchListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!GameScreen.canHandleInput) return;
                SoundManager.instance.playButtonClick();
                OverlayScreen.fadeIn();
                UiHelper.playShowAnimation( GameScreen.instance.moreGamesScreen);
                GameScreen.pauseInput();
            }
        });

        spinButton.addListener(new SingleTouchListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!GameScreen.canHandleInput) return;
                SoundManager.instance.playButtonClick();
                OverlayScreen.fadeIn();
                GameScreen.instance.wheelScreen.show();
                GameScreen.pauseInput();
            }
        });

        // With the origin at the centre, the scale loop pulses the button in place, growing to
        // 1.05 and shrinking to 0.9 with each half taking 0.5 seconds.
        playButton.setOrigin(Align.center);
        playButton.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.05f, 1.05f, 0.5f), Actions.scaleTo(0.9f, 0.9f, 0.5f))));

        giftButton.addListener(new SingleTouchListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!GameScreen.canHandleInput) return;
                SoundManager.instance.playButtonClick();
                GameScreen.instance.chestPanel.show();
                GameScreen.pauseInput();
            }
        });

        avatarPic.addListener(new SingleTouchListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!GameScreen.canHandleInput) return;
                SoundManager.instance.playButtonClick();
                OverlayScreen.fadeIn();
                GameScreen.instance.playerStatsPopup.show();
                GameScreen.pauseInput();
            }
        });

        rateButton.addListener(new SingleTouchListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!GameScreen.canHandleInput) return;
                SoundManager.instance.playButtonClick();
                GameScreen.pauseInput();
                GameConfig.adManager.showRate();
            }
        });
    }

    /**
     * Has the same input guard as the buttons; it opens the quit dialog, asks for an interstitial
     * ad, then pauses input.
     */
    public void onBackPressed(){
        if (!GameScreen.canHandleInput) return;
        OverlayScreen.fadeIn();
        UiHelper.playShowAnimation( GameScreen.instance.quitDialog);
        GameConfig.adManager.showInterstitial();
        GameScreen.pauseInput();
    }

    public void loadHighScore() {
        // The stored HighScore string is parsed with Long.parseLong, so it must hold a decimal
        // integer or a NumberFormatException is thrown; the formatted text is then scaled to fit
        // the label at a scale of at most 1.
        UiHelper.setTextAndScaleToFit(highScoreLabel, GameDataHelper.formatMoney(Long.parseLong(GameData.instance.preferences.getString("HighScore"))), 1f);
    }

    public void loadPlayerInfo() {
        Preferences p = GameData.instance.preferences;

        nameLabel.setText(p.getString("PlayerName"));
        // The stored avatar index picks the texture through AssetLoader.avatarImagePath, the same
        // mapping used for the default avatar 0 in buildLayout.
        UiHelper.setActorTexture(avatarPic, AssetLoader.getTexture(AssetLoader.avatarImagePath(p.getInteger("PlayerAvatar"))));
        loadHighScore();
    }

    // The badge is removed while the count is zero
    public void setBadgeCount(int badgeCount) {
        // Any non-zero count, negative ones included, shows the badge.
        if (badgeCount == 0) {
            removeActor(badge);
        } else {
            // In scene2d, adding an actor that already has a parent takes it off that parent
            // first, so the badge is never doubled and it moves to the end of the child order,
            // which draws it above the footer and profile.
            addActor(badge);
            ((Label) badge.getChildren().get(1)).setText("" + badgeCount);
        }
    }

    public void refreshAll(){
        // Reloads the leaderboard and mission progress, fades the panel in, then refreshes the
        // chest indicators; it relies on LeaderboardWindow.instance and GameScreen.instance
        // already being set.
        LeaderboardWindow.instance.loadLeaderboard();
        GameScreen.instance.missionDialog.refreshProgress();
        UiHelper.playFadeIn(this);
        GameScreen.instance.chestPanel.refreshIndicators();
    }

    public void layoutElements() {
        // Puts the avatar's top-left 45 right of the left edge and 135 above the bottom; with the
        // 125-tall frame hanging below that point, its bottom ends 10 above the screen's bottom
        // edge.
        profileGroup.setPosition(-GameConfig.screenWidth / 2 + 45, -GameConfig.screenHeight / 2 + 135);

        background.setSize(GameConfig.screenWidth, GameConfig.screenHeight);
        background.setPosition(0,0, Align.center);

        footerGroup.setPosition(0, -GameConfig.screenHeight / 2);

        // Height is screenWidth * getHeight() / getWidth() of the footer texture. For example, with a screenWidth
        // of 1280 and a texture returning 150 and 1920, the height is 100.
        footer.setSize(GameConfig.screenWidth, GameConfig.screenWidth * AssetLoader.getTexture("UI/footer.png").getHeight() / AssetLoader.getTexture("UI/footer.png").getWidth());
        footer.setPosition(0, 0, Align.bottom);
        // Guide and settings are measured from the right edge: with a screenWidth of 1280 they
        // land at x 320 and 585, while gift and rate stay at a fixed 330 and -330.
        guideButton.setPosition(GameConfig.screenWidth / 2 - 320, 57, Align.center);
        settingsButton.setPosition(GameConfig.screenWidth / 2 - 55, 57, Align.center);
        giftButton.setPosition(330, 70, Align.center);
        // The glow is centred on the gift button's top-left corner, so it has to be placed after
        // the gift button moves.
        giftGlow.setPosition(giftButton.getX(Align.left), giftButton.getY(Align.top), Align.center);
        rateButton.setPosition(-330, 70, Align.center);
        spinButton.setPosition(0, 0, Align.bottom);

        // The spin button centre is passed through spinButton's localToStageCoordinates, and the
        // figure's root bone is set 20 above the y of the resulting point, at x -280.
        Vector2 spinPosition = spinButton.localToStageCoordinates(new Vector2(spinButton.getX(Align.center), spinButton.getY(Align.center)));
        figure.skeleton.getRootBone().setPosition(-280, spinPosition.y + 20);
    }
}
