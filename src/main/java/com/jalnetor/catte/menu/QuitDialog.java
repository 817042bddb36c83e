package com.jalnetor.catte.menu;

import com.badlogic.gdx.f.a.b.a_2;
import com.badlogic.gdx.f.a.b.d;
import com.badlogic.gdx.f.a.b.e;
import com.badlogic.gdx.f.a.b.i;
import com.badlogic.gdx.f.a.f;
import com.badlogic.gdx.g;
import com.badlogic.gdx.graphics.b_2;
import com.jalnetor.catte.assets.AssetLoader;
import com.jalnetor.catte.game.GameScreen;
import com.jalnetor.catte.game.SoundManager;
import com.jalnetor.catte.input.SingleTouchListener;
import com.jalnetor.catte.util2.UiHelper;

public class QuitDialog extends com.badlogic.gdx.f.a.e {
    /**
     * Unlike PauseDialog and RewardDialog, this constructor does not call hideInstantly, so the
     * dialog is left as built.
     */
    public QuitDialog(){
        buildLayout();
    }

    void buildLayout(){
        d box = new d(AssetLoader.getTexture("UI/imgBox.png"));

        box.a(0, 0, 1);

        a_2 closeButton = UiHelper.createImageButton(AssetLoader.getTexture("UI/btnExit.png"));
        closeButton.f(1.25f);
        UiHelper.centerActorAt(closeButton, box.j() + box.l()-20, box.k() + box.m()-20);

        e titleLabel = UiHelper.createDefaultLabel("QUIT GAME", AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
        UiHelper.setFontScale(titleLabel, 3);
        titleLabel.a(0, box.b(2)-60, 1);

        e questionLabel = UiHelper.createDefaultLabel("Want to quit?", AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
        UiHelper.setFontScale(questionLabel, 2);
        questionLabel.d(box.l() - 30);
        questionLabel.c(true);
        questionLabel.e(2);
        questionLabel.a(0, box.b(2)-150, 2);

        i quitButton = UiHelper.createTextLabel("QUIT", 1, b_2.c,
                AssetLoader.getTexture("UI/btnYellow.png"),AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
        quitButton.f(1.75f);
        UiHelper.centerActorAt(quitButton, -260, -160);

        i continueButton = UiHelper.createTextLabel("CONTINUE", 1, b_2.c,
                AssetLoader.getTexture("UI/btnGreen.png"),AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
        continueButton.f(1.75f);
        UiHelper.centerActorAt(continueButton, 260, -160);

        b(box);
        b(closeButton);
        b(titleLabel);
        b(questionLabel);
        b(quitButton);
        b(continueButton);

        // Add listener
        closeButton.a(new SingleTouchListener(){
            @Override
            public void b(f event, float x, float y) {
                // Ignored unless GameScreen.canHandleInput is set. pauseInput is called before the
                // dialog starts closing.
                if(!GameScreen.canHandleInput) return;
                SoundManager.instance.playButtonClick();
                GameScreen.pauseInput();
                closeDialog();
            }
        });

        // Continue behaves exactly like the close button: both only call closeDialog.
        continueButton.a(new SingleTouchListener(){
            @Override
            public void b(f event, float x, float y) {
                if(!GameScreen.canHandleInput) return;
                SoundManager.instance.playButtonClick();
                GameScreen.pauseInput();
                closeDialog();
            }
        });

        quitButton.a(new SingleTouchListener(){
            @Override
            public void b(f event, float x, float y) {
                if(!GameScreen.canHandleInput) return;
                SoundManager.instance.playButtonClick();
                GameScreen.pauseInput();
                // This handler does not call closeDialog, so neither the overlay nor this dialog
                // is faded before this call runs.
                g.a.e();
            }
        });
    }

    /**
     * Shared by the close and continue buttons. It fades the overlay as well as this dialog.
     */
    public void closeDialog(){
        // Close overlay screen
        OverlayScreen.fadeOut();

        // Close quit dialog
        UiHelper.playFadeOutAnimation(this);
    }
}
