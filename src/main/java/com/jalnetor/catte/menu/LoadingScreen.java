package com.jalnetor.catte.menu;

import com.jalnetor.catte.GameConfig;
import com.jalnetor.catte.util2.UiHelper;

/**
 * Splash screen built entirely in the constructor; setProgress and resetBackground are the only
 * updates from outside.
 */
public class LoadingScreen extends com.badlogic.gdx.f.a.e{
    com.badlogic.gdx.f.a.b.d background, logo;
    com.badlogic.gdx.f.a.b.d spinner;
    com.badlogic.gdx.f.a.b.e percentLabel;

    public LoadingScreen() {
        background=new com.badlogic.gdx.f.a.b.d(UiHelper.loadTexture("UI/backgroundStart.jpg"));
        background.c(GameConfig.screenWidth,GameConfig.screenHeight);
        background.a(0,0,1);
        logo=new com.badlogic.gdx.f.a.b.d(UiHelper.loadTexture("UI/logo.png"));
        logo.a(0,170,1);

        spinner=new com.badlogic.gdx.f.a.b.d(UiHelper.loadTexture("UI/loading_circle.png"));
        UiHelper.scaleActor(spinner,0.25f);
        spinner.c(1);

        percentLabel=UiHelper.createFontLabel("0%","Saira_ExtraBold");
        percentLabel.a(0,-200,1);
        // percentLabel must be placed first, because the spinner takes its coordinates from it.
        spinner.a(percentLabel.a(1),percentLabel.b(1),1);
        UiHelper.setFontScale(percentLabel,2f);

        com.badlogic.gdx.f.a.b.e loadingLabel=UiHelper.createFontLabel("LOADING...","Saira_ExtraBold");
        UiHelper.setFontScale(loadingLabel,2f);
        loadingLabel.a(0,-350,1);

        b(background);
        b(logo);
        b(loadingLabel);
        b(spinner);
        b(percentLabel);
    }

    @Override
    public void a(float delta) {
     super.a(delta);
     spinner.h(-1);
    }

    public void setProgress(int n) {
        // A value of 42 shows as "42%".
        percentLabel.a(n+"%");

    }

    public void resetBackground() {
        // Repeats the constructor's sizing with the current GameConfig dimensions, so call it
        // after those change.
        background.c(GameConfig.screenWidth,GameConfig.screenHeight);
        background.a(0,0,1);
    }
}
