/*
 * Builds a quit-confirmation box with the same layout as the pause dialog: a title, a wrapped
 * question, a close button in the corner, and two buttons at ±260. Unlike the pause and reward
 * dialogs, the constructor does not hide it, so it starts as a visible group. The close and
 * continue buttons both fade the overlay and shrink the dialog. The QUIT button ends the
 * application through libGDX.
 */
package com.jalnetor.catte.menu;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.jalnetor.catte.assets.AssetLoader;
import com.jalnetor.catte.game.GameScreen;
import com.jalnetor.catte.game.SoundManager;
import com.jalnetor.catte.input.SingleTouchListener;
import com.jalnetor.catte.util2.UiHelper;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.Group;

public class QuitDialog extends Group {
    public QuitDialog(){
        buildLayout();
    }

    void buildLayout(){
        Image box = new Image(AssetLoader.getTexture("UI/imgBox.png"));

        box.setPosition(0, 0, Align.center);

        Button closeButton = UiHelper.createImageButton(AssetLoader.getTexture("UI/btnExit.png"));
        closeButton.setScale(1.25f);
        // The box is centred on the origin, so this puts the close button 20 units inside the
        // box's top-right corner.
        UiHelper.centerActorAt(closeButton, box.getX() + box.getWidth()-20, box.getY() + box.getHeight()-20);

        Label titleLabel = UiHelper.createDefaultLabel("QUIT GAME", AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
        UiHelper.setFontScale(titleLabel, 3);
        titleLabel.setPosition(0, box.getY(Align.top)-60, Align.center);

        Label questionLabel = UiHelper.createDefaultLabel("Want to quit?", AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
        UiHelper.setFontScale(questionLabel, 2);
        // The question wraps within the box width minus 30 units, with its top 150 units below the
        // box top.
        questionLabel.setWidth(box.getWidth() - 30);
        questionLabel.setWrap(true);
        questionLabel.setAlignment(Align.top);
        questionLabel.setPosition(0, box.getY(Align.top)-150, Align.top);

        TextButton quitButton = UiHelper.createTextButton("QUIT", 1, Color.WHITE,
                AssetLoader.getTexture("UI/btnYellow.png"),AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
        quitButton.setScale(1.75f);
        // QUIT and CONTINUE mirror each other at x = ±260, 160 units below the centre.
        UiHelper.centerActorAt(quitButton, -260, -160);

        TextButton continueButton = UiHelper.createTextButton("CONTINUE", 1, Color.WHITE,
                AssetLoader.getTexture("UI/btnGreen.png"),AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
        continueButton.setScale(1.75f);
        UiHelper.centerActorAt(continueButton, 260, -160);

        addActor(box);
        addActor(closeButton);
        addActor(titleLabel);
        addActor(questionLabel);
        addActor(quitButton);
        addActor(continueButton);

        // Add listener
        closeButton.addListener(new SingleTouchListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(!GameScreen.canHandleInput) return;
                SoundManager.instance.playButtonClick();
                GameScreen.pauseInput();
                closeDialog();
            }
        });

        continueButton.addListener(new SingleTouchListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(!GameScreen.canHandleInput) return;
                SoundManager.instance.playButtonClick();
                GameScreen.pauseInput();
                closeDialog();
            }
        });

        quitButton.addListener(new SingleTouchListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(!GameScreen.canHandleInput) return;
                SoundManager.instance.playButtonClick();
                GameScreen.pauseInput();
                // Asks the libGDX backend to shut the application down instead of closing the
                // dialog, so no overlay fade or shrink is played.
                Gdx.app.exit();
            }
        });
    }

    /**
     * Shared by the close and continue buttons: it fades the overlay, then plays the shrink
     * animation on this dialog.
     */
    public void closeDialog(){
        // Close overlay screen
        OverlayScreen.fadeOut();

        // Close quit dialog
        UiHelper.playShrinkAnimation(this);
    }
}
