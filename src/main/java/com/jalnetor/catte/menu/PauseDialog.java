package com.jalnetor.catte.menu;

import com.badlogic.gdx.f.a.b.a_2;
import com.badlogic.gdx.f.a.b.d;
import com.badlogic.gdx.f.a.b.e;
import com.badlogic.gdx.f.a.b.i;
import com.badlogic.gdx.f.a.f;
import com.badlogic.gdx.graphics.b_2;
import com.badlogic.gdx.utils.ao;
import com.jalnetor.catte.assets.AssetLoader;
import com.jalnetor.catte.game.GameScreen;
import com.jalnetor.catte.game.SoundManager;
import com.jalnetor.catte.game2.Table;
import com.jalnetor.catte.input.SingleTouchListener;
import com.jalnetor.catte.util2.UiHelper;

public class PauseDialog extends com.badlogic.gdx.f.a.e {
    /**
     * Built fully and then hidden at once, so the dialog stays out of sight until something else
     * shows it.
     */
    public PauseDialog() {
        buildLayout();
        UiHelper.hideInstantly(this);
    }

    private void buildLayout() {
        d box = new d(AssetLoader.getTexture("UI/imgBox.png"));

        box.a(0, 0, 1);

        a_2 closeButton = UiHelper.createImageButton(AssetLoader.getTexture("UI/btnExit.png"));
        closeButton.f(1.25f);
        UiHelper.centerActorAt(closeButton, box.j() + box.l()-20, box.k() + box.m()-20);

        e titleLabel = UiHelper.createDefaultLabel("PAUSED", AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
        UiHelper.setFontScale(titleLabel, 3);
        titleLabel.a(0, box.b(2)-60, 1);

        e questionLabel = UiHelper.createDefaultLabel("Back to Menu?", AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
        UiHelper.setFontScale(questionLabel, 2);
        questionLabel.d(box.l() - 30);
        questionLabel.c(true);
        questionLabel.e(2);
        questionLabel.a(0, box.b(2)-150, 2);

        i continueButton = UiHelper.createTextLabel("MENU", 1, b_2.c,
                AssetLoader.getTexture("UI/btnYellow.png"),AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
        continueButton.f(1.75f);
        UiHelper.centerActorAt(continueButton, -260, -160);

        i quitButton = UiHelper.createTextLabel("CONTINUE", 1, b_2.c,
                AssetLoader.getTexture("UI/btnGreen.png"),AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
        quitButton.f(1.75f);
        UiHelper.centerActorAt(quitButton, 260, -160);

        b(box);
        b(closeButton);
        b(titleLabel);
        b(questionLabel);
        b(continueButton);
        b(quitButton);

        // Add listener
        continueButton.a(new SingleTouchListener(){
            // This button carries the MENU text and is the only one here that ends the running
            // game. The other two buttons only call returnToMenu.
            @Override
            public void b(f event, float x, float y) {
                // Every handler in this dialog starts with the same guard: nothing happens unless
                // GameScreen.canHandleInput is set.
                if(!GameScreen.canHandleInput) return;
                SoundManager.instance.playButtonClick();
                GameScreen.pauseInput();
                ao.a().c();

                // Every thread in Table.instance.threads is interrupted before cancelGame runs.
                // The loop ends only when threads.b reaches zero, so each pass must shrink the
                // collection or the loop never exits.
                while(Table.instance.threads.b > 0){
                    Thread t = Table.instance.threads.b();
                    t.interrupt();
                    Table.instance.threads.c(t, false);
                }
                Table.instance.cancelGame();

                UiHelper.playFadeOutAnimation(PauseDialog.this);
                UiHelper.hideInstantly(GameScreen.instance.betPanel);
                OverlayScreen.fadeOut();
                // Cleared only after the threads are interrupted and the game is cancelled.
                Table.instance.dealing = false;
                GameScreen.instance.scorePanel.refresh();
            }
        });

        closeButton.a(new SingleTouchListener(){
            @Override
            public void b(f event, float x, float y) {
                if(!GameScreen.canHandleInput) return;
                SoundManager.instance.playButtonClick();
                GameScreen.pauseInput();
                returnToMenu();
            }
        });

        quitButton.a(new SingleTouchListener(){
            @Override
            public void b(f event, float x, float y) {
                if(!GameScreen.canHandleInput) return;
                SoundManager.instance.playButtonClick();
                GameScreen.pauseInput();
                returnToMenu();
            }
        });
    }

    /**
     * Fades out the overlay and this dialog only. Table is not touched, so the current game
     * carries on.
     */
    public void returnToMenu(){
        OverlayScreen.fadeOut();
        UiHelper.playFadeOutAnimation(this);
    }
}
