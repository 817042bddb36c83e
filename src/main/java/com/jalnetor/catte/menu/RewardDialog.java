/*
 * Builds a reward notice box and hides it at construction, with the same box, title and
 * close-button layout as the other dialogs. The message uses an explicit line break and also wraps
 * to the box width. The CLAIM NOW button and the close button run the same steps: check and pause
 * input, play the click, and close the dialog.
 */
package com.jalnetor.catte.menu;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.graphics.Color;
import com.jalnetor.catte.assets.AssetLoader;
import com.jalnetor.catte.game.GameScreen;
import com.jalnetor.catte.game.SoundManager;
import com.jalnetor.catte.input.SingleTouchListener;
import com.jalnetor.catte.util2.UiHelper;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.Group;

public class RewardDialog extends Group {
    public RewardDialog(){
        buildLayout();
        // The dialog starts hidden until some caller shows it.
        UiHelper.hideInstantly(this);
    }

    private void buildLayout() {
        Image box = new Image(AssetLoader.getTexture("UI/imgBox.png"));

        box.setPosition(0, 0, Align.center);

        Button closeButton = UiHelper.createImageButton(AssetLoader.getTexture("UI/btnExit.png"));
        closeButton.setScale(1.25f);
        // The close button is centred 20 units inside the top-right corner of the origin-centred
        // box.
        UiHelper.centerActorAt(closeButton, box.getX() + box.getWidth()-20, box.getY() + box.getHeight()-20);

        Label titleLabel = UiHelper.createDefaultLabel("CONGRATULATION",
                AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
        UiHelper.setFontScale(titleLabel, 3);
        titleLabel.setPosition(0, box.getY(Align.top)-60, Align.center);

        Label messageLabel = UiHelper.createDefaultLabel("You just got rewarded!!!\nPlay game to get it.",
                AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
        UiHelper.setFontScale(messageLabel, 2);
        messageLabel.setWidth(box.getWidth() - 30);
        messageLabel.setWrap(true);
        messageLabel.setAlignment(Align.top);
        // The text breaks at the newline and also wraps within the box width minus 30, with its
        // top 150 units below the box top.
        messageLabel.setPosition(0, box.getY(Align.top)-150, Align.top);

        TextButton claimButton = UiHelper.createTextButton("CLAIM NOW", 1, Color.WHITE,
                AssetLoader.getTexture("UI/btnYellow.png"),AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
        claimButton.setScale(2f);
        // The single action button is centred horizontally, 180 units below the centre, and drawn
        // at twice its size.
        UiHelper.centerActorAt(claimButton, 0, -180);

        addActor(box);
        addActor(closeButton);
        addActor(titleLabel);
        addActor(messageLabel);
        addActor(claimButton);

        // Add listener
        claimButton.addListener(new SingleTouchListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(!GameScreen.canHandleInput) return;
                SoundManager.instance.playButtonClick();
                GameScreen.pauseInput();
                closeDialog();
            }
        });

        closeButton.addListener(new SingleTouchListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(!GameScreen.canHandleInput) return;
                SoundManager.instance.playButtonClick();
                GameScreen.pauseInput();
                closeDialog();
            }
        });
    }

    /**
     * Used by both buttons: it fades the overlay, then plays the shrink animation on this dialog.
     */
    public void closeDialog(){
        // Close overlay screen
        OverlayScreen.fadeOut();
        // Close reward dialog
        UiHelper.playShrinkAnimation(this);
    }
}
