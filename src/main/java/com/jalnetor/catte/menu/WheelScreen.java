package com.jalnetor.catte.menu;

import com.jalnetor.catte.assets.AssetLoader;
import com.jalnetor.catte.constants.GameConstants;
import com.jalnetor.catte.data.GameData;
import com.jalnetor.catte.game.GameScreen;
import com.jalnetor.catte.game.SoundManager;
import com.jalnetor.catte.input.SingleTouchListener;
import com.jalnetor.catte.util2.GameDataHelper;
import com.jalnetor.catte.util2.UiHelper;

/**
 * Prize wheel with ten equal segments. The remaining spin count and the last result are kept in
 * GameData preferences, so both survive restarts.
 */
public class WheelScreen extends com.badlogic.gdx.f.a.e{
    com.badlogic.gdx.f.a.b.d outerCircle,wheel;
    com.badlogic.gdx.f.a.b.a_2 spinButton;
    com.badlogic.gdx.f.a.b.e chancesLabel;
    com.badlogic.gdx.f.a.b.a_2 exitButton;
    boolean spinning;
    com.badlogic.gdx.utils.a_2<com.badlogic.gdx.graphics.g2d.f> particles;

    /**
     * Each segment spans 360/10 = 36 degrees, and half a segment is 18.
     */
    int segments=10;

    public WheelScreen() {
        createActors();
        addActors();
        addListeners();

        initParticles();
    }

    private void createActors() {
        outerCircle=new com.badlogic.gdx.f.a.b.d(AssetLoader.getTexture("UI/circle_outside.png"));
        outerCircle.a(0,0,1);
        outerCircle.c(1);

        wheel=new com.badlogic.gdx.f.a.b.d(AssetLoader.getTexture("UI/circle_wheel.png"));
        wheel.a(0,0,1);
        wheel.c(1);
      // The random start angle is kept only when no result has been saved yet.
      wheel.g((float)(Math.random()*360.0));
       // point the wheel at the middle of the last won segment
       if(GameData.instance.preferences.d(GameConstants.spinResult))
            wheel.g(GameData.instance.preferences.b(GameConstants.spinResult)*(360/segments)+(360/(segments*2)));

        spinButton=UiHelper.createImageButton(AssetLoader.getTexture("UI/btn_spin.png"));
        spinButton.a(0,0,1);

        chancesLabel=UiHelper.createDefaultLabel("",AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
        UiHelper.setFontScale(chancesLabel,1.5f);
        chancesLabel.a(0,450,1);

        exitButton=UiHelper.createImageButton(AssetLoader.getTexture("UI/btnExit.png"));
        exitButton.a(800,450,1);

        updateChancesLabel();

        spinning=false;
    }

    void addActors() {
        b(outerCircle);
        b(wheel);
        b(spinButton);
        b(chancesLabel);
        b(exitButton);

        b(chancesLabel);
    }

    void addListeners() {
        spinButton.a(new SingleTouchListener() {
            @Override
            public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
                // Taps are dropped while GameScreen.canHandleInput is false, and then no sound or
                // spin happens.
                if(!GameScreen.canHandleInput)return;

                SoundManager.instance.playButtonClick();
                spin();
                GameScreen.pauseInput();
            }
        });

        exitButton.a(new SingleTouchListener() {
            @Override
            public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
                if(!GameScreen.canHandleInput)return;

                SoundManager.instance.playButtonClick();
                exitScreen();
                GameScreen.pauseInput();
            }
        });
    }

    @Override
    public void a(com.badlogic.gdx.graphics.g2d.a_2 batch, float parentAlpha) {
        super.a(batch,parentAlpha);

        this.drawParticles(batch);
    }

    void initParticles() {
        particles=new com.badlogic.gdx.utils.a_2<com.badlogic.gdx.graphics.g2d.f>();
        com.badlogic.gdx.graphics.g2d.f effect=new com.badlogic.gdx.graphics.g2d.f();
        effect.a(com.badlogic.gdx.g.e.b("Particle/circleSlide.p"),com.badlogic.gdx.g.e.b("Particle/"));
        effect.b(4.75f);
        effect.a(outerCircle.a(1)+25,outerCircle.b(2)-50);

        particles.a(effect);
    }

    void drawParticles(com.badlogic.gdx.graphics.g2d.a_2 batch) {
        batch.a(this.e().l().f);

        for(com.badlogic.gdx.graphics.g2d.f effect:particles) {
            effect.a(com.badlogic.gdx.g.b.f());
            effect.a(batch);
        }
    }

    void spin() {
        // This check comes before the spinning guard. The count only drops when a result arrives,
        // so it stays above zero for the whole spin.
        if(!canSpin()) {
            UiHelper.playFadeIn(GameScreen.instance.notEnoughMoneyLabel);
            return;
        }

        // The flag is cleared only in onSpinResult, so taps during a spin are ignored.
        if(spinning)return;
        spinning=true;

        // A random amount between 3000 and 4000 means the landing segment is not fixed in advance.
        wheel.a(com.badlogic.gdx.f.a.a.a_2.a(com.badlogic.gdx.f.a.a.a_2.b((float)(Math.random()*1000+3000),7f, com.badlogic.gdx.math.d.G),
               com.badlogic.gdx.f.a.a.a_2.a(new Runnable() {
                   @Override
                   public void run() {
                       // The segment is read from the wheel's final angle only after the spin
                       // sequence ends.
                       int   segment = segmentAt(wheel.u());
                       onSpinResult(segment);
                   }
               })));
    }

    void onSpinResult(int segment) {
        com.badlogic.gdx.n preferences=GameData.instance.preferences;
        int spinsAvailable=preferences.b(GameConstants.spinsAvailable);
        spinsAvailable--;
        // The count and the result are saved before the reward is paid. updateChancesLabel and the
        // next createActors both read spinResult.
        preferences.a(GameConstants.spinsAvailable,spinsAvailable);
        preferences.a(GameConstants.spinResult,segment);
        preferences.b();

        awardSegment(segment);

        updateChancesLabel();
        spinning=false;
    }

    boolean canSpin() {
        return GameData.instance.preferences.b(GameConstants.spinsAvailable)>0;
    }

    public void exitScreen() {
        OverlayScreen.fadeOut();

        hide();
    }
    
    int segmentAt(float angle) {
        // For example, 3500.7 % 360 = 260.7, which becomes 260, and 260/36 = 7. Any non-negative
        // angle gives a value from 0 to 9.
        return ((int) (angle%360))/(360/segments);
    }

    void awardSegment(int segment) {
        GameScreen.instance.addScore(rewardFor(segment));
    }

    int rewardFor(int segment) {
        // segment must be a valid index into rewardAmounts.
        return GameConstants.rewardAmounts[segment];
    }

    void updateChancesLabel() {
        com.badlogic.gdx.n preferences=GameData.instance.preferences;
        int spinsAvailable=preferences.b(GameConstants.spinsAvailable);

        if(spinsAvailable>0) {
            chancesLabel.a("Chances: " + spinsAvailable);

        } else {
            // With no spins left, the label shows the prize for the last saved segment.
            int result=preferences.b(GameConstants.spinResult);
            int reward=rewardFor(result);

            chancesLabel.a("Your rewards: "+(GameDataHelper.formatMoney(reward)));
        }
    }

    public void show() {
        UiHelper.playFadeIn(this);
    }

    public void hide() {
        UiHelper.playHideAnimation(this);
    }
}
