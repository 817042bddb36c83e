/*
 * Builds the pause dialog that BettingTable.openMenu shows. It is a box with a title, a question
 * and three buttons, and it starts hidden. The close and continue buttons fade the overlay and
 * shrink the dialog, leaving the game as it was. The MENU button tears down the running game
 * first: it clears the shared libGDX Timer, interrupts and drops each thread in
 * Table.instance.threads, and calls cancelGame. It then hides the bet panel, clears the dealing
 * flag and refreshes the score panel.
 */
package com.jalnetor.catte.menu;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Timer;
import com.jalnetor.catte.assets.AssetLoader;
import com.jalnetor.catte.game.GameScreen;
import com.jalnetor.catte.game.SoundManager;
import com.jalnetor.catte.game2.Table;
import com.jalnetor.catte.input.SingleTouchListener;
import com.jalnetor.catte.util2.UiHelper;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.Group;

public class PauseDialog extends Group {
    public PauseDialog() {
        buildLayout();
        // The dialog starts hidden and appears only through the show animation in openMenu.
        UiHelper.hideInstantly(this);
    }

    private void buildLayout() {
        Image box = new Image(AssetLoader.getTexture("UI/imgBox.png"));

        box.setPosition(0, 0, Align.center);

        Button closeButton = UiHelper.createImageButton(AssetLoader.getTexture("UI/btnExit.png"));
        closeButton.setScale(1.25f);
        // The box is centred on the group origin, so box.getX() is minus half its width. This puts
        // the close button 20 units inside the box's top-right corner.
        UiHelper.centerActorAt(closeButton, box.getX() + box.getWidth()-20, box.getY() + box.getHeight()-20);

        Label titleLabel = UiHelper.createDefaultLabel("PAUSED", AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
        UiHelper.setFontScale(titleLabel, 3);
        // The title sits 60 units below the box top. The question's top edge is 150 units below
        // it, wrapped to the box width minus 30, leaving 15 on each side.
        titleLabel.setPosition(0, box.getY(Align.top)-60, Align.center);

        Label questionLabel = UiHelper.createDefaultLabel("Back to Menu?", AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
        UiHelper.setFontScale(questionLabel, 2);
        questionLabel.setWidth(box.getWidth() - 30);
        questionLabel.setWrap(true);
        questionLabel.setAlignment(Align.top);
        questionLabel.setPosition(0, box.getY(Align.top)-150, Align.top);

        TextButton menuButton = UiHelper.createTextButton("MENU", 1, Color.WHITE,
                AssetLoader.getTexture("UI/btnYellow.png"),AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
        menuButton.setScale(1.75f);
        // The two action buttons mirror each other at x = ±260, 160 units below the centre.
        UiHelper.centerActorAt(menuButton, -260, -160);

        TextButton continueButton = UiHelper.createTextButton("CONTINUE", 1, Color.WHITE,
                AssetLoader.getTexture("UI/btnGreen.png"),AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
        continueButton.setScale(1.75f);
        UiHelper.centerActorAt(continueButton, 260, -160);

        addActor(box);
        addActor(closeButton);
        addActor(titleLabel);
        addActor(questionLabel);
        addActor(menuButton);
        addActor(continueButton);

        // Add listener
        menuButton.addListener(new SingleTouchListener(){
            // This button carries the MENU text and is the only one here that ends the running
            // game. The other two buttons only call closeDialog.
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(!GameScreen.canHandleInput) return;
                SoundManager.instance.playButtonClick();
                GameScreen.pauseInput();
                // Clearing the shared Timer drops every scheduled task, so none fires against the
                // game that cancelGame is about to end.
                Timer.instance().clear();

                // Every thread in Table.instance.threads is interrupted before cancelGame runs.
                // The loop ends only when threads.size reaches zero, so each pass must shrink the
                // collection or the loop never exits.
                while(Table.instance.threads.size > 0){
                    // In a libGDX Array, peek returns the last element, and removeValue with false
                    // matches by equals, so the threads are removed from the end backward.
                    Thread t = Table.instance.threads.peek();
                    t.interrupt();
                    Table.instance.threads.removeValue(t, false);
                }
                // cancelGame runs only after the thread list is empty.
                Table.instance.cancelGame();

                UiHelper.playShrinkAnimation(PauseDialog.this);
                UiHelper.hideInstantly(GameScreen.instance.betPanel);
                OverlayScreen.fadeOut();
                // dealing is cleared after cancelGame, just before the score panel refresh.
                Table.instance.dealing = false;
                GameScreen.instance.scorePanel.refreshAll();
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

        continueButton.addListener(new SingleTouchListener(){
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
     * Does not touch game state; it only fades the overlay and shrinks this dialog.
     */
    public void closeDialog(){
        OverlayScreen.fadeOut();
        UiHelper.playShrinkAnimation(this);
    }
}
