package com.jalnetor.catte.menu;

import com.jalnetor.catte.GameConfig;
import com.jalnetor.catte.assets.AssetLoader;
import com.jalnetor.catte.data.GameData;
import com.jalnetor.catte.game.GameScreen;
import com.jalnetor.catte.game.SoundManager;
import com.jalnetor.catte.input.SingleTouchListener;
import com.jalnetor.catte.util2.UiHelper;

/**
 * Bet setup screen with eight bet slots, a player count, an aces toggle and a begin button.
 * Choices go to GameScreen.instance, which must exist before any tap.
 */
public class GameModeScreen extends com.badlogic.gdx.f.a.e {
    public com.badlogic.gdx.f.a.b.a_2 acesButton;
    public com.badlogic.gdx.f.a.b.e warningLabel;
    public com.badlogic.gdx.f.a.b.e playersLabel;

    com.badlogic.gdx.f.a.b.h betTable;
    com.badlogic.gdx.f.a.b.a_2 closeButton;

    public GameModeScreen() {
        buildLayout();
        // The screen is built once and stays hidden until it is faded in.
        UiHelper.hideInstantly(this);
    }

    void buildLayout() {

        com.badlogic.gdx.f.a.b.e title=UiHelper.createDefaultLabel("GAME MODE:", AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
        UiHelper.setFontScale(title,3);
        title.a(0, 480, 2);

        warningLabel=UiHelper.createDefaultLabel("Not enough money to play this bet",AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
        warningLabel.a(com.badlogic.gdx.graphics.b_2.z);
        UiHelper.setFontScale(warningLabel,2f);
        warningLabel.d(GameConfig.screenWidth-30);
        warningLabel.c(true);
        warningLabel.e(2);
        warningLabel.a(0,400,2);

        closeButton=UiHelper.createImageButton(AssetLoader.getTexture("UI/btnExit.png"));
        closeButton.f(1.25f);

        com.badlogic.gdx.f.a.b.e playersTitle=UiHelper.createDefaultLabel("Number of player: ",AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
        playersTitle.e(8);
        UiHelper.setFontScale(playersTitle,2f);
        UiHelper.centerActorAt(playersTitle,-310,-150);
        
        com.badlogic.gdx.f.a.b.a_2 minusButton=UiHelper.createImageButton(AssetLoader.getTexture("UI/btnSub.png"));
        UiHelper.scaleActor(minusButton,.8f);
        UiHelper.centerActorAt(minusButton,100,-150);

        playersLabel=UiHelper.createDefaultLabel("6", AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
        UiHelper.setFontScale(playersLabel,3);
        UiHelper.centerActorAt(playersLabel,250,-150);

        com.badlogic.gdx.f.a.b.a_2 plusButton=UiHelper.createImageButton(AssetLoader.getTexture("UI/btnPlus.png"));
        UiHelper.scaleActor(plusButton,.8f);
        UiHelper.centerActorAt(plusButton,400,-150);

        com.badlogic.gdx.f.a.b.e acesTitle=UiHelper.createDefaultLabel("Aces: ",AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
        acesTitle.e(8);
        UiHelper.setFontScale(acesTitle,2f);
        UiHelper.centerActorAt(acesTitle,-120,-280);

        acesButton=UiHelper.createImageButton(AssetLoader.getTexture("UI/btnActive.png"));
        UiHelper.scaleActor(acesButton,0.7f);
        acesButton.a(120,-280,1);

        com.badlogic.gdx.f.a.b.a_2 beginButton=UiHelper.createTextLabel("BEGIN",1,com.badlogic.gdx.graphics.b_2.c,AssetLoader.getTexture("UI/btnYellow.png"),AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
        beginButton.f(1.7f);
        // acesButton must be positioned before this line reads from it.
        UiHelper.centerActorAt(beginButton,0,acesButton.b(4)-100);

        com.badlogic.gdx.f.a.b.d moneyOverBg=new com.badlogic.gdx.f.a.b.d(AssetLoader.getTexture("UI/money_overlay.png"));
        moneyOverBg.c(210,210);
         betTable=new com.badlogic.gdx.f.a.b.h();
        betTable.c(120);
        betTable.R().a(200).b(200);

        // There are exactly eight slots, and clearSelection assumes the same count. The row break
        // after index 3 makes two rows of four.
        for(int i = 0; i< 8; i++) {
            com.badlogic.gdx.f.a.e group=new com.badlogic.gdx.f.a.e();

            // The overlay is added to the group before the button, so it is child 0.
            // restoreSelection and clearSelection depend on that order.
            com.badlogic.gdx.f.a.b.d moneyOverlay=new com.badlogic.gdx.f.a.b.d(AssetLoader.getTexture("UI/money_overlay.png"));
            moneyOverlay.c(200,200);

            // The same index i selects the bet image here and is passed to setScoreBet.
            com.badlogic.gdx.f.a.b.a_2 scoreBetButton=UiHelper.createImageButton(AssetLoader.getTexture(AssetLoader.scoreBetImagePath(i)));
            scoreBetButton.c(160,160);
            scoreBetButton.a(moneyOverlay.a(1),moneyOverlay.b(1),1);

            group.b(moneyOverlay);
            group.b(scoreBetButton);

            betTable.d(group).c(0);
            if(i==3) {
                betTable.b_();
            }

            final  int index=i;
            scoreBetButton.a(new SingleTouchListener() {
                @Override
                public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
                    if(!GameScreen.canHandleInput)return;
                    SoundManager.instance.playButtonClick();

                    GameScreen.pauseInput();

                    // The slot index from 0 to 7 is passed, not a money amount.
                    GameScreen.instance.setScoreBet(index);
                }
            });
        }

        b(closeButton);
        b(title);
        b(beginButton);
        b(warningLabel);
       b(betTable);

        b(playersTitle);
        b(plusButton);
        b(minusButton);
        b(playersLabel);

        b(acesTitle);
        b(acesButton);

        beginButton.a(new SingleTouchListener() {
            @Override
            public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
                if(!GameScreen.canHandleInput)return;
                SoundManager.instance.playButtonClick();
        
                GameScreen.instance.onBetConfirm();
                GameScreen.pauseInput();
            }
        });

        closeButton.a(new SingleTouchListener() {
            @Override
            public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
                if(!GameScreen.canHandleInput)return;
                SoundManager.instance.playButtonClick();

                onBack();
                GameScreen.pauseInput();
            }
        });

        plusButton.a(new SingleTouchListener() {
            @Override
            public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
                // Unlike the other buttons, plus and minus skip the canHandleInput check and the
                // click sound. Any limit on the player count is left to GameScreen.
                GameScreen.instance.changeNumberOfPlayers(1);
            }
        });

        minusButton.a(new SingleTouchListener() {
            @Override
            public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
                GameScreen.instance.changeNumberOfPlayers(-1);
            }
        });
        
        acesButton.a(new SingleTouchListener() {
            @Override
            public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
                if(!GameScreen.canHandleInput)return;
                SoundManager.instance.playButtonClick();
        
                GameScreen.instance.toggleGuiBai();
                GameScreen.pauseInput();
            }
        });
    }

    // shows the overlay only behind the saved bet
    public void restoreSelection() {
        // Clears all eight slots first, so at most one slot stays marked.
        clearSelection();

        com.badlogic.gdx.n preferences= GameData.instance.preferences;
        // The saved "ScoreBet" must lie between 0 and 7, or the child lookup fails.
        int index=preferences.b("ScoreBet");

        com.badlogic.gdx.f.a.e slot=(com.badlogic.gdx.f.a.e) betTable.D().a(index);
        ((com.badlogic.gdx.f.a.b.d)(slot.D().a(0))).a(true);
    }

    void clearSelection() {
        for(int i=0;i<8;i++) {
            com.badlogic.gdx.f.a.e slot=(com.badlogic.gdx.f.a.e) betTable.D().a(i);
            ((com.badlogic.gdx.f.a.b.d)(slot.D().a(0))).a(false);
        }
    }

    public void onBack() {
        OverlayScreen.fadeOut();
        this.hide();
    }


    public void hideWarning() {
        warningLabel.a(false);
        UiHelper.playFadeIn(this);
    }

    public void hide() {
       UiHelper.playHideAnimation(this);
    }

    public void positionCloseButton() {
        // The button sits 65 in from each edge of the current screen size; with a width of 1920
        // that is 960-65 = 895. Call again whenever GameConfig dimensions change.
        closeButton.a(GameConfig.screenWidth/2-65,GameConfig.screenHeight/2-65,18);
    }
}
