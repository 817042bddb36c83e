package com.jalnetor.catte.menu;

import com.badlogic.gdx.f.a.b.a_2;
import com.badlogic.gdx.f.a.b.d;
import com.badlogic.gdx.f.a.b.e;
import com.badlogic.gdx.f.a.b.i;
import com.badlogic.gdx.f.a.f;
import com.badlogic.gdx.g;
import com.badlogic.gdx.graphics.b_2;
import com.badlogic.gdx.graphics.m;
import com.badlogic.gdx.math.k;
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
import com.jalnetor.catte.util2.NumberFormatter;
import com.jalnetor.catte.util2.UiHelper;

/**
 * Holds the in-game buttons, the bet display, the message label and the chip image. The
 * constructor steps must keep their order.
 */
public class BettingTable extends com.badlogic.gdx.f.a.e {
    public a_2 arrangeButton;
    public a_2 newGameButton;
    a_2 menuButton;
    d betBox;
    public e betLabel;
    public e betAmountLabel;
    public e messageLabel;
    public d chipImage;
    public a_2 replayButton;
    public StageActor victoryEffect;

    com.badlogic.gdx.f.a.e betGroup;

    /**
     * initButtons must run first. addActors, addListeners and layoutButtons all dereference the
     * fields it assigns and would throw NullPointerException before that.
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
     * Built once here. attachVictoryEffect reuses this same StageActor on every call rather than
     * building a new one.
     */
    void createVictoryEffect(){
        com.badlogic.gdx.graphics.g2d.f e = new com.badlogic.gdx.graphics.g2d.f();
        e.a(g.e.b("Particle/victory/victory.p"),
                g.e.b("Particle/victory"));
        victoryEffect = new StageActor(e);
        victoryEffect.c(40);
        e.b(4);
    }

    public void attachVictoryEffect(){
        b(victoryEffect);
        victoryEffect.A().a(false);
    }

    void initButtons(){
        arrangeButton = UiHelper.createImageButton(AssetLoader.getTexture("UI/btnXep.png"));
        UiHelper.scaleActor(arrangeButton, 0.7f);
        arrangeButton.a(750, -450, 1);

        newGameButton = UiHelper.createImageButton(AssetLoader.getTexture("UI/btnVanMoi.png"));
        newGameButton.f(1f);
        UiHelper.centerActorAt(newGameButton, 0, 0);

        menuButton = UiHelper.createImageButton(AssetLoader.getTexture("UI/btnMenu.png"));
        menuButton.a(845, 440, 1);

        betGroup = new com.badlogic.gdx.f.a.e();
        betGroup.a(0, 0, 1);

        betBox = new d(AssetLoader.getTexture("UI/boxTienCuoc.png"));
        betBox.a(0, 0, 10);

        betLabel = UiHelper.createDefaultLabel("BETTING: ", AssetLoader.getFont("Fonts/Saira_Regular.fnt"));
        UiHelper.setFontScale(betLabel, 1.5f);
        betLabel.e(8);
        betLabel.a(betBox.a(8)+40, betBox.b(1), 8);

        betAmountLabel = UiHelper.createDefaultLabel("Tien cuoc: ", AssetLoader.getFont("Fonts/Saira_Regular.fnt"));
        UiHelper.setFontScale(betAmountLabel, 1.5f);
        betAmountLabel.a(b_2.n);
        betAmountLabel.e(8);
        betAmountLabel.d(170);
        betAmountLabel.a(betLabel.a(16) + 80, betLabel.b(1), 8);

        betGroup.b(betBox);
        betGroup.b(betLabel);
        betGroup.b(betAmountLabel);

        // message label
        messageLabel = UiHelper.createDefaultLabel("", AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
        UiHelper.setFontScale(messageLabel, 2f);
        messageLabel.a(0, -220, 1);
        messageLabel.a(b_2.b);

        com.badlogic.gdx.f.a.a.o pulse = com.badlogic.gdx.f.a.a.a_2.a(com.badlogic.gdx.f.a.a.a_2.c(0, 1),
                com.badlogic.gdx.f.a.a.a_2.c(1, 1));
        messageLabel.a(com.badlogic.gdx.f.a.a.a_2.b(pulse));

        // chip image
        chipImage = new d(AssetLoader.getTexture("UI/img_chi1.png"));
        chipImage.a(arrangeButton.a(1), arrangeButton.b(1), 1);
        chipImage.a(false);

        replayButton = UiHelper.createImageButton(AssetLoader.getTexture("UI/btnXemLai.png"));
    }

    void initResetButton(){
        i resetButton = UiHelper.createTextLabel("RESET", 1, b_2.b,
                AssetLoader.getTexture("UI/btnGreen.png"),AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
        resetButton.f(0.5f);
        UiHelper.centerActorAt(resetButton, 550, 480);

        resetButton.a(new SingleTouchListener(){
            @Override
            public void b(f event, float x, float y) {
                GameData.instance.resetPreferences();
            }
        });
    }

    void addActors(){
        b(arrangeButton);
        b(newGameButton);
        b(menuButton);
        b(betGroup);
        b(messageLabel);
        b(chipImage);
        b(replayButton);
    }

    public void placeChip(m img){
        // Read before the texture, size and scale change, so the final positioning call uses
        // values taken from the chip as it was before.
        k bp = new k(chipImage.a(16), chipImage.b(1));

        UiHelper.setActorTexture(chipImage, img);
        chipImage.c(img.a(), img.b());
        UiHelper.scaleActor(chipImage, 0.75f);
        chipImage.a(bp.d, bp.e, 16);

        chipImage.a(true);
        chipImage.c(1);
        chipImage.a(com.badlogic.gdx.f.a.a.a_2.a(com.badlogic.gdx.f.a.a.a_2.a(0, 0),
                com.badlogic.gdx.f.a.a.a_2.d(1, 1,0.5f, com.badlogic.gdx.math.d.M)));
    }

    public void setChipVisible(boolean vis){
        chipImage.a(false);
    }

    void addListeners(){
        // listeners
        newGameButton.a(new SingleTouchListener(){
            @Override
            public void b(f event, float x, float y) {
                if(!GameScreen.canHandleInput) return;
                SoundManager.instance.playButtonClick();
                GameScreen.pauseInput();
                GameTable.instance.startGame(false);
            }
        });

        menuButton.a(new SingleTouchListener(){
            @Override
            public void b(f event, float x, float y) {
                if(!GameScreen.canHandleInput) return;
                GameScreen.pauseInput();
                SoundManager.instance.playButtonClick();
                openMenu();
            }
        });

        arrangeButton.a(new SingleTouchListener(){
            @Override
            public void b(f event, float x, float y) {
                if(!GameScreen.canHandleInput) return;
                GameScreen.pauseInput();
                SoundManager.instance.playButtonClick();
                GameScreen.instance.updateAll();
            }
        });

        replayButton.a(new SingleTouchListener(){
            @Override
            public void b(f event, float x, float y) {
                if(!GameScreen.canHandleInput) return;
                GameScreen.pauseInput();
                SoundManager.instance.playButtonClick();
                replayButton.a(false);
                newGameButton.a(false);
                Table.instance.restart();
            }
        });
    }

    public void updateBetLabel(){
        // The int score is widened to long for formatMoney.
        int v = GameTable.getBetScore();
        UiHelper.setProgressTextAndValue(betAmountLabel, NumberFormatter.formatMoney((long) v),
                1.5f);
    }

    public void openMenu(){
        // fade in overlay screen
        OverlayScreen.fadeIn();
        UiHelper.playShowAnimation(GameScreen.instance.infoPanel);
    }

    public void setMessage(String msg){
        // Messages are applied only when Palette.instance.dark is true. Otherwise the label keeps
        // whatever text it had.
        if(!Palette.instance.dark) return;
        messageLabel.a(msg);
    }

    public void checkBetCount() {
        int count = GameTable.instance.game.bets.b;

        if (count > 0) {
            String msg = ""+count;
        }
    }

    public void layoutButtons() {
        // Coordinates are offsets from this group's origin, built from half the configured size.
        // With width 1920 and height 1080, betGroup goes to (-930, 510) and menuButton to (910,
        // 490).
        betGroup.a(-GameConfig.width / 2 + 30, GameConfig.height / 2 - 30);

        menuButton.a(GameConfig.width / 2 - 50, GameConfig.height / 2 - 50, 18);

        // arrangeButton must be placed before chipImage, because the next line reads
        // arrangeButton.b(1).
        arrangeButton.a(GameConfig.width / 2 - 200, -GameConfig.height / 2 + 100, 1);
        chipImage.a(GameConfig.width/2 - 100, arrangeButton.b(1), 16);

        // Depends on menuButton having been placed above, for the same reason.
        replayButton.a(menuButton.a(8)-100, menuButton.b(1), 16);
    }
}
