/*
 * Builds the in-game HUD as one scene2d group. It holds a bet box with a caption and the amount,
 * the new-game, arrange, menu and replay buttons, a blinking message label, a hidden banner image
 * and a victory particle effect. The constructor creates the actors, adds them to the group, wires
 * their clicks, loads the effect, and then re-lays the buttons against GameConfig's screen size,
 * which overrides the positions set at creation. Every click handler returns early unless
 * GameScreen.canHandleInput is set, and it calls GameScreen.pauseInput before acting.
 */
package com.jalnetor.catte.menu;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.jalnetor.catte.assets.AssetLoader;
import com.jalnetor.catte.game.GameScreen;
import com.jalnetor.catte.game.GameTable;
import com.jalnetor.catte.game.SoundManager;
import com.jalnetor.catte.game2.Table;
import com.jalnetor.catte.GameConfig;
import com.jalnetor.catte.data.GameData;
import com.jalnetor.catte.input.SingleTouchListener;
import com.jalnetor.catte.palette.Palette;
import com.jalnetor.catte.render.StageActor;
import com.jalnetor.catte.util2.GameDataHelper;
import com.jalnetor.catte.util2.UiHelper;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

public class BettingTable extends Group {
    public Button arrangeButton;
    public Button newGameButton;
    Button menuButton;
    Image betBox;
    public Label betLabel;
    public Label betAmountLabel;
    public Label messageLabel;
    public Image bannerImage;
    public Button replayButton;
    public StageActor victoryEffect;

    Group betGroup;

    /**
     * The order is required: listeners need the buttons that initButtons creates, and
     * layoutButtons reads arrangeButton's and menuButton's placed positions. The victory effect is
     * built here but only shows once attachVictoryEffect adds it.
     */
    public BettingTable(){
        initButtons();
        addActors();
        addListeners();
        createVictoryEffect();
        layoutButtons();
        initResetButton();
    }

    /**
     * Loads the particle definition and takes its images from the same folder. The effect is
     * scaled four times and lifted 40 units, but it stays detached from the group.
     */
    void createVictoryEffect(){
        ParticleEffect effect = new ParticleEffect();
        effect.load(Gdx.files.internal("Particle/victory/victory.p"),
                Gdx.files.internal("Particle/victory"));
        victoryEffect = new StageActor(effect);
        victoryEffect.setY(40f);
        effect.scaleEffect(4);
    }

    /**
     * If the effect is already a child, scene2d's addActor detaches it and re-adds it on top.
     * reset(false) restarts the emitters but keeps the 4x scale, which reset(true) would undo.
     */
    public void attachVictoryEffect(){
        addActor(victoryEffect);
        victoryEffect.getEffect().reset(false);
    }

    void initButtons(){
        arrangeButton = UiHelper.createImageButton(AssetLoader.getTexture("UI/btnXep.png"));
        UiHelper.scaleActor(arrangeButton, 0.7f);
        // This position is temporary, because layoutButtons moves the button again.
        arrangeButton.setPosition(750, -450, Align.center);

        newGameButton = UiHelper.createImageButton(AssetLoader.getTexture("UI/btnVanMoi.png"));
        newGameButton.setScale(1f);
        UiHelper.centerActorAt(newGameButton, 0, 0);

        menuButton = UiHelper.createImageButton(AssetLoader.getTexture("UI/btnMenu.png"));
        menuButton.setPosition(845, 440, Align.center);

        betGroup = new Group();
        // betGroup has no size yet, so Align.center leaves it at (0, 0). layoutButtons later pins
        // it near the top-left corner.
        betGroup.setPosition(0, 0, Align.center);

        betBox = new Image(AssetLoader.getTexture("UI/boxTienCuoc.png"));
        // The top-left anchor makes the box hang below the group origin, so the children extend
        // downward from the corner where layoutButtons puts the group.
        betBox.setPosition(0, 0, Align.topLeft);

        betLabel = UiHelper.createDefaultLabel("BETTING: ", AssetLoader.getFont("Fonts/Saira_Regular.fnt"));
        UiHelper.setFontScale(betLabel, 1.5f);
        betLabel.setAlignment(Align.left);
        // The caption's left edge sits 40 units into the box and is centred on the box vertically.
        betLabel.setPosition(betBox.getX(Align.left)+40, betBox.getY(Align.center), Align.left);

        betAmountLabel = UiHelper.createDefaultLabel("Tien cuoc: ", AssetLoader.getFont("Fonts/Saira_Regular.fnt"));
        UiHelper.setFontScale(betAmountLabel, 1.5f);
        betAmountLabel.setColor(Color.GREEN);
        betAmountLabel.setAlignment(Align.left);
        betAmountLabel.setWidth(170f);
        // The amount starts 80 units right of the caption's right edge, on the same centre line.
        // The fixed 170-unit width is the room that updateBetLabel fits the amount into.
        betAmountLabel.setPosition(betLabel.getX(Align.right) + 80, betLabel.getY(Align.center), Align.left);

        betGroup.addActor(betBox);
        betGroup.addActor(betLabel);
        betGroup.addActor(betAmountLabel);

        // message label
        messageLabel = UiHelper.createDefaultLabel("", AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
        UiHelper.setFontScale(messageLabel, 2f);
        messageLabel.setPosition(0, -220, Align.center);
        messageLabel.setColor(Color.BLACK);

        // Fades to transparent over 1 s and back over 1 s. Repeating forever makes the message
        // blink on a 2-second cycle.
        SequenceAction pulse = Actions.sequence(Actions.alpha(0, 1),
                Actions.alpha(1, 1));
        messageLabel.addAction(Actions.forever(pulse));

        // chip image
        bannerImage = new Image(AssetLoader.getTexture("UI/img_chi1.png"));
        // The banner starts on the arrange button's centre and stays hidden until showBanner runs.
        bannerImage.setPosition(arrangeButton.getX(Align.center), arrangeButton.getY(Align.center), Align.center);
        bannerImage.setVisible(false);

        // The replay button gets its only position in layoutButtons.
        replayButton = UiHelper.createImageButton(AssetLoader.getTexture("UI/btnXemLai.png"));
    }

    /**
     * Builds a RESET text button that wipes stored preferences through
     * GameData.instance.resetPreferences when it is clicked.
     */
    void initResetButton(){
        TextButton resetButton = UiHelper.createTextButton("RESET", 1, Color.BLACK,
                AssetLoader.getTexture("UI/btnGreen.png"),AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
        resetButton.setScale(0.5f);
        UiHelper.centerActorAt(resetButton, 550, 480);

        resetButton.addListener(new SingleTouchListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                GameData.instance.resetPreferences();
            }
        });
    }

    /**
     * Add order sets draw order, so later actors draw above earlier ones: the banner covers the
     * message label and the replay button is topmost.
     */
    void addActors(){
        addActor(arrangeButton);
        addActor(newGameButton);
        addActor(menuButton);
        addActor(betGroup);
        addActor(messageLabel);
        addActor(bannerImage);
        addActor(replayButton);
    }

    /**
     * Captures the banner's current right edge and vertical centre before the texture changes.
     * After resizing to the new texture, the right edge is restored, so a wider image grows
     * leftward; for example, a 400-wide texture keeps its right edge at anchor.x and extends left
     * from there.
     */
    public void showBanner(Texture img){
        Vector2 anchor = new Vector2(bannerImage.getX(Align.right), bannerImage.getY(Align.center));

        UiHelper.setActorTexture(bannerImage, img);
        bannerImage.setSize(img.getWidth(), img.getHeight());
        UiHelper.scaleActor(bannerImage, 0.75f);
        bannerImage.setPosition(anchor.x, anchor.y, Align.right);

        bannerImage.setVisible(true);
        // The origin is set after sizing so that the pop-in scales around the banner's middle. The
        // animation goes from scale 0 to 1 over 0.5 s and overshoots slightly with swingOut.
        bannerImage.setOrigin(Align.center);
        bannerImage.addAction(Actions.sequence(Actions.scaleTo(0, 0),
                Actions.scaleTo(1, 1,0.5f, Interpolation.swingOut)));
    }

    public void setBannerVisible(boolean vis){
        bannerImage.setVisible(vis);
    }

    void addListeners(){
        // listeners
        newGameButton.addListener(new SingleTouchListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(!GameScreen.canHandleInput) return;
                SoundManager.instance.playButtonClick();
                GameScreen.pauseInput();
                // Passes false to GameTable.instance.startGame.
                GameTable.instance.startGame(false);
            }
        });

        menuButton.addListener(new SingleTouchListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(!GameScreen.canHandleInput) return;
                GameScreen.pauseInput();
                SoundManager.instance.playButtonClick();
                openMenu();
            }
        });

        arrangeButton.addListener(new SingleTouchListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(!GameScreen.canHandleInput) return;
                GameScreen.pauseInput();
                SoundManager.instance.playButtonClick();
                GameScreen.instance.openArrangeScreen();
            }
        });

        replayButton.addListener(new SingleTouchListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(!GameScreen.canHandleInput) return;
                GameScreen.pauseInput();
                SoundManager.instance.playButtonClick();
                // Hides both the replay and the new-game buttons before Table.instance.restart
                // runs.
                replayButton.setVisible(false);
                newGameButton.setVisible(false);
                Table.instance.restart();
            }
        });
    }

    /**
     * Formats GameTable.getBetScore() and fits it into the 170-wide amount label with a font scale
     * of 1.5.
     */
    public void updateBetLabel(){
        UiHelper.setTextAndScaleToFit(betAmountLabel, GameDataHelper.formatMoney(GameTable.getBetScore()),
                1.5f);
    }

    /**
     * Reached from the menu button after input is paused. It fades in the overlay and plays the
     * show animation on GameScreen.instance.pauseDialog.
     */
    public void openMenu(){
        // fade in overlay screen
        OverlayScreen.fadeIn();
        UiHelper.playShowAnimation(GameScreen.instance.pauseDialog);
    }

    public void setMessage(String msg){
        // Messages are applied only when Palette.instance.showGuide is true. Otherwise the label keeps
        // whatever text it had.
        if(!Palette.instance.showGuide) return;
        messageLabel.setText(msg);
    }

    public void checkBetCount() {
        int count = GameTable.instance.game.drawPile.size;

        if (count > 0) {
            String msg = ""+count;
        }
    }

    /**
     * Coordinates are relative to a group origin at the centre of the screen. For a 1920x1080
     * screen, betGroup sits at (-930, 510) and the menu button's top-right corner sits at (910,
     * 490).
     */
    public void layoutButtons() {
        betGroup.setPosition(-GameConfig.screenWidth / 2 + 30, GameConfig.screenHeight / 2 - 30);

        menuButton.setPosition(GameConfig.screenWidth / 2 - 50, GameConfig.screenHeight / 2 - 50, Align.topRight);

        // arrangeButton must be placed before bannerImage, because the next line reads
        // arrangeButton.getY(Align.center).
        arrangeButton.setPosition(GameConfig.screenWidth / 2 - 200, -GameConfig.screenHeight / 2 + 100, Align.center);
        // With 1920 width, the arrange button's centre is (760, -440), and the banner's right edge
        // lands at 860 on that same centre line.
        bannerImage.setPosition(GameConfig.screenWidth/2 - 100, arrangeButton.getY(Align.center), Align.right);

        // The replay button's right edge sits 100 units left of the menu button's left edge,
        // sharing its vertical centre.
        replayButton.setPosition(menuButton.getX(Align.left)-100, menuButton.getY(Align.center), Align.right);
    }
}
