/*
 * Full-screen loading view: a background, a logo, a percentage label and a spinner image that is
 * turned a little on every frame; the loading code sets the text through setProgress.
 */
package com.jalnetor.catte.menu;

import com.jalnetor.catte.GameConfig;
import com.jalnetor.catte.util2.UiHelper;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class LoadingScreen extends Group{
    Image background, logo;
    Image spinner;
    Label percentLabel;

    public LoadingScreen() {
        background=new Image(UiHelper.loadTexture("UI/backgroundStart.jpg"));
        background.setSize(GameConfig.screenWidth,GameConfig.screenHeight);
        // Centring on 0,0 makes the background cover the area from minus half to plus half the
        // screen size.
        background.setPosition(0,0,Align.center);
        logo=new Image(UiHelper.loadTexture("UI/logo.png"));
        logo.setPosition(0,170,Align.center);

        spinner=new Image(UiHelper.loadTexture("UI/loading_circle.png"));
        UiHelper.scaleActor(spinner,0.25f);
        // The origin is set to the centre so the spinner turns in place rather than around its
        // corner.
        spinner.setOrigin(Align.center);

        percentLabel=UiHelper.createFontLabel("0%","Saira_ExtraBold");
        percentLabel.setPosition(0,-200,Align.center);
        // The spinner is centred on the percentage label, so the number shows inside the circle.
        spinner.setPosition(percentLabel.getX(Align.center),percentLabel.getY(Align.center),Align.center);
        UiHelper.setFontScale(percentLabel,2f);

        Label loadingLabel=UiHelper.createFontLabel("LOADING...","Saira_ExtraBold");
        UiHelper.setFontScale(loadingLabel,2f);
        loadingLabel.setPosition(0,-350,Align.center);

        addActor(background);
        addActor(logo);
        addActor(loadingLabel);
        addActor(spinner);
        addActor(percentLabel);
    }

    @Override
    public void act(float delta) {
     super.act(delta);
     // The rotation is a fixed degree per act call, not scaled by delta, so the spin speed follows
     // the frame rate; a negative value turns it clockwise.
     spinner.rotateBy(-1f);
    }

    public void setProgress(int n) {
        // For example, 42 becomes "42%".
        percentLabel.setText(n+"%");

    }

    public void resetBackground() {
        // Re-fits the background after the screen size has changed.
        background.setSize(GameConfig.screenWidth,GameConfig.screenHeight);
        background.setPosition(0,0,Align.center);
    }
}
