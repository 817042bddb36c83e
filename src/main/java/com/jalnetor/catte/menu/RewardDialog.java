package com.jalnetor.catte.menu;

import com.badlogic.gdx.f.a.b.a_2;
import com.badlogic.gdx.f.a.b.d;
import com.badlogic.gdx.f.a.b.e;
import com.badlogic.gdx.f.a.b.i;
import com.badlogic.gdx.f.a.f;
import com.badlogic.gdx.graphics.b_2;
import com.jalnetor.catte.assets.AssetLoader;
import com.jalnetor.catte.game.GameScreen;
import com.jalnetor.catte.game.SoundManager;
import com.jalnetor.catte.input.SingleTouchListener;
import com.jalnetor.catte.util2.UiHelper;

public class RewardDialog extends com.badlogic.gdx.f.a.e {
    /**
     * Hidden as soon as it is built, so it appears only when shown from elsewhere.
     */
    public RewardDialog(){
        buildLayout();
        UiHelper.hideInstantly(this);
    }

    private void buildLayout() {
        d box = new d(AssetLoader.getTexture("UI/imgBox.png"));

        box.a(0, 0, 1);

        a_2 closeButton = UiHelper.createImageButton(AssetLoader.getTexture("UI/btnExit.png"));
        closeButton.f(1.25f);
        UiHelper.centerActorAt(closeButton, box.j() + box.l()-20, box.k() + box.m()-20);

        e titleLabel = UiHelper.createDefaultLabel("CONGRATULATION",
                AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
        UiHelper.setFontScale(titleLabel, 3);
        titleLabel.a(0, box.b(2)-60, 1);

        e messageLabel = UiHelper.createDefaultLabel("You just got rewarded!!!\nPlay game to get it.",
                AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
        UiHelper.setFontScale(messageLabel, 2);
        messageLabel.d(box.l() - 30);
        messageLabel.c(true);
        messageLabel.e(2);
        messageLabel.a(0, box.b(2)-150, 2);

        i claimButton = UiHelper.createTextLabel("CLAIM NOW", 1, b_2.c,
                AssetLoader.getTexture("UI/btnYellow.png"),AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
        claimButton.f(2f);
        UiHelper.centerActorAt(claimButton, 0, -180);

        b(box);
        b(closeButton);
        b(titleLabel);
        b(messageLabel);
        b(claimButton);

        // Add listener
        claimButton.a(new SingleTouchListener(){
            // Claiming does the same as closing: both handlers end in closeDialog, and nothing is
            // granted anywhere in this class.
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

        closeButton.a(new SingleTouchListener(){
            @Override
            public void b(f event, float x, float y) {
                if(!GameScreen.canHandleInput) return;
                SoundManager.instance.playButtonClick();
                GameScreen.pauseInput();
                closeDialog();
            }
        });
    }

    /**
     * Shared by both buttons. It fades the overlay as well as the dialog.
     */
    public void closeDialog(){
        // Close overlay screen
        OverlayScreen.fadeOut();
        // Close reward dialog
        UiHelper.playFadeOutAnimation(this);
    }
}
