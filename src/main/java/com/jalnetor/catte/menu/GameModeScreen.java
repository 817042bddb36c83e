/*
 * Builds the game-mode panel, which starts hidden: a title, a warning label, a close button,
 * player-count minus and plus buttons, an aces toggle, a BEGIN button and a grid of eight bet
 * slots. Every handler forwards its action to the shared GameScreen.instance. Most of them first
 * check GameScreen.canHandleInput and then call GameScreen.pauseInput, so one tap is handled at a
 * time. restoreSelection reads the saved bet index from preferences and marks that slot. open and
 * onBack show the panel and dismiss it together with the shared OverlayScreen.
 */
package com.jalnetor.catte.menu;

import com.jalnetor.catte.GameConfig;
import com.jalnetor.catte.assets.AssetLoader;
import com.jalnetor.catte.data.GameData;
import com.jalnetor.catte.game.GameScreen;
import com.jalnetor.catte.game.SoundManager;
import com.jalnetor.catte.input.SingleTouchListener;
import com.jalnetor.catte.util2.UiHelper;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class GameModeScreen extends Group {
    public Button acesButton;
    public Label warningLabel;
    public Label playersLabel;

    /**
     * Holds the eight slot Groups in the order they were added, which clearSelection and
     * restoreSelection index directly; in each slot, child 0 is the money overlay and child 1 is
     * the bet button.
     */
    Table betTable;
    Button closeButton;

    public GameModeScreen() {
        buildLayout();
        // Applied after the layout is built, so the panel stays invisible until open() fades it
        // in.
        UiHelper.hideInstantly(this);
    }

    void buildLayout() {

        Label title=UiHelper.createDefaultLabel("GAME MODE:", AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
        UiHelper.setFontScale(title,3);
        title.setPosition(0, 480, Align.top);

        warningLabel=UiHelper.createDefaultLabel("Not enough money to play this bet",AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
        warningLabel.setColor(Color.RED);
        UiHelper.setFontScale(warningLabel,2f);
        warningLabel.setWidth(GameConfig.screenWidth-30);
        // The width is the screen width less 30, and wrapping is on, so a long message breaks onto
        // new lines instead of running past the screen edges.
        warningLabel.setWrap(true);
        warningLabel.setAlignment(Align.top);
        warningLabel.setPosition(0,400,Align.top);

        closeButton=UiHelper.createImageButton(AssetLoader.getTexture("UI/btnExit.png"));
        closeButton.setScale(1.25f);

        Label playersTitle=UiHelper.createDefaultLabel("Number of player: ",AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
        playersTitle.setAlignment(Align.left);
        UiHelper.setFontScale(playersTitle,2f);
        UiHelper.centerActorAt(playersTitle,-310,-150);
        
        Button minusButton=UiHelper.createImageButton(AssetLoader.getTexture("UI/btnSub.png"));
        UiHelper.scaleActor(minusButton,.8f);
        UiHelper.centerActorAt(minusButton,100,-150);

        playersLabel=UiHelper.createDefaultLabel("6", AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
        UiHelper.setFontScale(playersLabel,3);
        UiHelper.centerActorAt(playersLabel,250,-150);

        Button plusButton=UiHelper.createImageButton(AssetLoader.getTexture("UI/btnPlus.png"));
        UiHelper.scaleActor(plusButton,.8f);
        UiHelper.centerActorAt(plusButton,400,-150);

        Label acesTitle=UiHelper.createDefaultLabel("Aces: ",AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
        acesTitle.setAlignment(Align.left);
        UiHelper.setFontScale(acesTitle,2f);
        UiHelper.centerActorAt(acesTitle,-120,-280);

        acesButton=UiHelper.createImageButton(AssetLoader.getTexture("UI/btnActive.png"));
        UiHelper.scaleActor(acesButton,0.7f);
        acesButton.setPosition(120,-280,Align.center);

        Button beginButton=UiHelper.createTextButton("BEGIN",1,Color.WHITE,AssetLoader.getTexture("UI/btnYellow.png"),AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
        beginButton.setScale(1.7f);
        // The button is centred 100 units below the aces button's bottom edge, so acesButton must
        // already be scaled and positioned at this point.
        UiHelper.centerActorAt(beginButton,0,acesButton.getY(Align.bottom)-100);

         betTable=new Table();
        betTable.setY(120f);
        // Each cell defaults to 200x200, the same size as a slot's money overlay.
        betTable.defaults().width(200).height(200);

        for(int i = 0; i< 8; i++) {
            Group group=new Group();

            Image moneyOverlay=new Image(AssetLoader.getTexture("UI/money_overlay.png"));
            moneyOverlay.setSize(200,200);

            // The loop index selects the bet image, and the same index is later passed to
            // setScoreBet, so image i and bet i always match.
            Button scoreBetButton=UiHelper.createImageButton(AssetLoader.getTexture(AssetLoader.scoreBetImagePath(i)));
            scoreBetButton.setSize(160,160);
            // The overlay sits at 0,0 with size 200, so its centre is 100,100; the 160-unit button
            // centred there spans 20 to 180, leaving a 20-unit ring of overlay around it.
            scoreBetButton.setPosition(moneyOverlay.getX(Align.center),moneyOverlay.getY(Align.center),Align.center);

            group.addActor(moneyOverlay);
            group.addActor(scoreBetButton);

            betTable.add(group).pad(0);
            // The row break after the fourth slot gives two rows of four: slots 0 to 3 on top and
            // 4 to 7 below.
            if(i==3) {
                betTable.row();
            }

            // A final copy of i is taken so that each listener keeps its own slot number rather
            // than the loop's last value.
            final  int index=i;
            scoreBetButton.addListener(new SingleTouchListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The guard comes before the sound, so a tap while input is paused does
                    // nothing at all.
                    if(!GameScreen.canHandleInput)return;
                    SoundManager.instance.playButtonClick();

                    GameScreen.pauseInput();

                    GameScreen.instance.setScoreBet(index);
                }
            });
        }

        addActor(closeButton);
        addActor(title);
        addActor(beginButton);
        addActor(warningLabel);
       addActor(betTable);

        addActor(playersTitle);
        addActor(plusButton);
        addActor(minusButton);
        addActor(playersLabel);

        addActor(acesTitle);
        addActor(acesButton);

        beginButton.addListener(new SingleTouchListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(!GameScreen.canHandleInput)return;
                SoundManager.instance.playButtonClick();
        
                // The bet is confirmed before input is paused.
                GameScreen.instance.onBetConfirm();
                GameScreen.pauseInput();
            }
        });

        closeButton.addListener(new SingleTouchListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(!GameScreen.canHandleInput)return;
                SoundManager.instance.playButtonClick();

                onBack();
                GameScreen.pauseInput();
            }
        });

        plusButton.addListener(new SingleTouchListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Unlike the other buttons, the player-count buttons neither check canHandleInput,
                // play a sound nor pause input, so every tap applies its +1 or -1 at once.
                GameScreen.instance.changeNumberOfPlayers(1);
            }
        });

        minusButton.addListener(new SingleTouchListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                GameScreen.instance.changeNumberOfPlayers(-1);
            }
        });
        
        acesButton.addListener(new SingleTouchListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(!GameScreen.canHandleInput)return;
                SoundManager.instance.playButtonClick();
        
                GameScreen.instance.toggleGuiBai();
                GameScreen.pauseInput();
            }
        });
    }

    // shows the overlay only behind the saved bet
    public void restoreSelection() {
        // Clearing first leaves exactly one slot marked.
        clearSelection();

        Preferences preferences= GameData.instance.preferences;
        // Preferences.getInteger returns 0 when the key is absent, so slot 0 is marked by default;
        // a stored value outside 0 to 7 makes the next get throw.
        int index=preferences.getInteger("ScoreBet");

        Group slot=(Group) betTable.getChildren().get(index);
        slot.getChildren().get(0).setVisible(true);
    }

    void clearSelection() {
        // This relies on the eight slot Groups being the table's only children, in slot order.
        for(int i=0;i<8;i++) {
            Group slot=(Group) betTable.getChildren().get(i);
            slot.getChildren().get(0).setVisible(false);
        }
    }

    public void onBack() {
        // The shared dimming overlay fades along with this panel, because open() does not fade it
        // itself.
        OverlayScreen.fadeOut();
        this.hide();
    }


    public void open() {
        // The warning is reset on every open, so an earlier message does not reappear.
        warningLabel.setVisible(false);
        UiHelper.playFadeIn(this);
    }

    public void hide() {
       UiHelper.playHideAnimation(this);
    }

    public void positionCloseButton() {
        // With a screen width of 1920, the top-right corner lands at x = 960 - 65 = 895; the
        // button sits 65 units in from the top and right edges, measured from this group's origin.
        closeButton.setPosition(GameConfig.screenWidth/2-65,GameConfig.screenHeight/2-65,Align.topRight);
    }
}
