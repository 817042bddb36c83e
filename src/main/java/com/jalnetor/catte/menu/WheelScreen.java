/*
 * Runs a prize wheel of 10 equal segments whose spin count and last result are kept in GameData
 * preferences. A tap on spin checks that a spin is left, then turns the wheel by a random amount.
 * When the turn ends, it maps the final angle to a segment, saves the new count and the segment,
 * and adds that segment's reward to the score. The label shows the spins left or, once none
 * remain, the last reward. A particle effect is drawn on top of the children every frame.
 */
package com.jalnetor.catte.menu;

import com.jalnetor.catte.assets.AssetLoader;
import com.jalnetor.catte.constants.GameConstants;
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
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;

public class WheelScreen extends Group{
    Image outerCircle,wheel;
    Button spinButton;
    Label chancesLabel;
    Button exitButton;
    boolean spinning;
    Array<ParticleEffect> particles;

    /**
     * Each segment covers 360 / 10 = 36 degrees; segmentAt and the start angle both rely on this
     * integer step.
     */
    int segments=10;

    public WheelScreen() {
        createActors();
        addActors();
        addListeners();

        initParticles();
    }

    private void createActors() {
        outerCircle=new Image(AssetLoader.getTexture("UI/circle_outside.png"));
        outerCircle.setPosition(0,0,Align.center);
        outerCircle.setOrigin(Align.center);

        wheel=new Image(AssetLoader.getTexture("UI/circle_wheel.png"));
        wheel.setPosition(0,0,Align.center);
        wheel.setOrigin(Align.center);
      wheel.setRotation((float)(Math.random()*360.0));
       // point the wheel at the middle of the last won segment
       if(GameData.instance.preferences.contains(GameConstants.spinResult))
            wheel.setRotation(GameData.instance.preferences.getInteger(GameConstants.spinResult)*(360/segments)+(360/(segments*2)));

        spinButton=UiHelper.createImageButton(AssetLoader.getTexture("UI/btn_spin.png"));
        spinButton.setPosition(0,0,Align.center);

        chancesLabel=UiHelper.createDefaultLabel("",AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
        UiHelper.setFontScale(chancesLabel,1.5f);
        chancesLabel.setPosition(0,450,Align.center);

        exitButton=UiHelper.createImageButton(AssetLoader.getTexture("UI/btnExit.png"));
        exitButton.setPosition(800,450,Align.center);

        updateChancesLabel();

        spinning=false;
    }

    void addActors() {
        addActor(outerCircle);
        addActor(wheel);
        addActor(spinButton);
        addActor(chancesLabel);
        addActor(exitButton);

        addActor(chancesLabel);
    }

    void addListeners() {
        spinButton.addListener(new SingleTouchListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(!GameScreen.canHandleInput)return;

                SoundManager.instance.playButtonClick();
                spin();
                GameScreen.pauseInput();
            }
        });

        exitButton.addListener(new SingleTouchListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(!GameScreen.canHandleInput)return;

                SoundManager.instance.playButtonClick();
                exitScreen();
                GameScreen.pauseInput();
            }
        });
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch,parentAlpha);

        this.drawParticles(batch);
    }

    void initParticles() {
        particles=new Array<ParticleEffect>();
        ParticleEffect effect=new ParticleEffect();
        // A single particle effect is loaded from internal files; its images are looked up in the
        // Particle folder.
        effect.load(Gdx.files.internal("Particle/circleSlide.p"),Gdx.files.internal("Particle/"));
        effect.scaleEffect(4.75f);
        // The effect is placed 25 units right of the outer circle's centre and 50 units below its
        // top edge.
        effect.setPosition(outerCircle.getX(Align.center)+25,outerCircle.getY(Align.top)-50);

        particles.add(effect);
    }

    void drawParticles(Batch batch) {
        // The stage camera's matrix is set so that the particles draw in stage coordinates; this
        // only runs during draw, when the group is on a stage.
        batch.setProjectionMatrix(this.getStage().getCamera().combined);

        for(ParticleEffect effect:particles) {
            // Each effect advances by the frame's delta time while it is drawn.
            effect.update(Gdx.graphics.getDeltaTime());
            effect.draw(batch);
        }
    }

    void spin() {
        if(!canSpin()) {
            // With no spins left, GameScreen's conversation panel is shown and the wheel stays
            // still.
            UiHelper.playFadeIn(GameScreen.instance.conversationPanel);
            return;
        }

        // The flag stops a second tap from adding another rotation while one is running;
        // onSpinResult clears it.
        if(spinning)return;
        spinning=true;

        // The wheel turns 3000 to 4000 degrees over 7 seconds, slowing as it goes. rotateBy adds
        // to the current angle, so the total keeps growing from spin to spin.
        wheel.addAction(Actions.sequence(Actions.rotateBy((float)(Math.random()*1000+3000),7f, Interpolation.circleOut),
               Actions.run(new Runnable() {
                   @Override
                   public void run() {
                       int segment = segmentAt(wheel.getRotation());
                       onSpinResult(segment);
                   }
               })));
    }

    void onSpinResult(int segment) {
        Preferences preferences=GameData.instance.preferences;
        int spinsAvailable=preferences.getInteger(GameConstants.spinsAvailable);
        spinsAvailable--;
        // The count is decremented only when the wheel stops, not when it starts.
        preferences.putInteger(GameConstants.spinsAvailable,spinsAvailable);
        preferences.putInteger(GameConstants.spinResult,segment);
        // The count and the result are flushed to storage before the reward is given.
        preferences.flush();

        awardSegment(segment);

        updateChancesLabel();
        spinning=false;
    }

    boolean canSpin() {
        return GameData.instance.preferences.getInteger(GameConstants.spinsAvailable)>0;
    }

    public void exitScreen() {
        OverlayScreen.fadeOut();

        hide();
    }
    
    int segmentAt(float angle) {
        // The modulo strips whole turns before dividing by the segment size. For example, 3726.5
        // gives 126.5, which becomes 126, and 126 / 36 = 3.
        return ((int) (angle%360))/(360/segments);
    }

    void awardSegment(int segment) {
        GameScreen.instance.addScore(rewardFor(segment));
    }

    int rewardFor(int segment) {
        // GameConstants.rewardAmounts must have an entry for each segment index from 0 to 9.
        return GameConstants.rewardAmounts[segment];
    }

    void updateChancesLabel() {
        Preferences preferences=GameData.instance.preferences;
        int spinsAvailable=preferences.getInteger(GameConstants.spinsAvailable);

        if(spinsAvailable>0) {
            chancesLabel.setText("Chances: " + spinsAvailable);

        } else {
            // If no result was ever stored, getInteger returns 0, so segment 0's reward is shown.
            int result=preferences.getInteger(GameConstants.spinResult);
            int reward=rewardFor(result);

            chancesLabel.setText("Your rewards: "+GameDataHelper.formatMoney(reward));
        }
    }

    public void show() {
        UiHelper.playFadeIn(this);
    }

    public void hide() {
        UiHelper.playHideAnimation(this);
    }
}
