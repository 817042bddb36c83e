/*
 * Shows a prompt asking whether to resume the last game, using the same box, corner exit button,
 * title, wrapped paragraph and mirrored two-button layout around the group origin as the other
 * dialogs. The constructor builds the children and then passes the group to
 * UiHelper.hideInstantly. Each listener gates on GameScreen.canHandleInput, plays the click and
 * calls GameScreen.pauseInput, then hands the choice to GameScreen: exit goes through
 * dismissResume to onCancel, CONTINUE to resumeGame and NEW GAME to onNewGame. No listener here
 * fades or shrinks the dialog itself.
 */
package com.jalnetor.catte.menu;

import com.jalnetor.catte.assets.AssetLoader;
import com.jalnetor.catte.game.GameScreen;
import com.jalnetor.catte.game.SoundManager;
import com.jalnetor.catte.input.SingleTouchListener;
import com.jalnetor.catte.util2.UiHelper;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

public class ResumeDialog extends Group {

	public ResumeDialog() {
		buildUi();
		UiHelper.hideInstantly(this);
	}
	
	/**
	 * Package-private rather than private, but each call adds another six children and three
	 * listeners, so it runs once, from the constructor.
	 */
	void buildUi() {
		//background image
		Image box = new Image(AssetLoader.getTexture("UI/imgBox.png"));
		box.setPosition(0f, 0f, Align.center);
		
		//exit button
		Button btnExit = UiHelper.createImageButton(AssetLoader.getTexture("UI/btnExit.png"));
		btnExit.setScale(1.25f);
		// Right and top box edges minus 20 put the exit button just inside the top-right corner.
		UiHelper.centerActorAt(btnExit, box.getX() + box.getWidth() - 20f, box.getY() + box.getHeight() - 20);
		
		//title label "RESUME LAST GAME?"
		Label title = UiHelper.createDefaultLabel("RESUME LAST GAME?", AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
		UiHelper.setFontScale(title, 3);
		title.setPosition(0, box.getY(Align.top) - 60.0f, Align.center);
		
		//paragraph label "Want to continue..."
		Label paragraphLabel = UiHelper.createDefaultLabel("Want to continue your last game? If you play new game, you will lose 10x betting money!", AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
		UiHelper.setFontScale(paragraphLabel, 2.0f);
		paragraphLabel.setWidth(box.getWidth() - 30);
		paragraphLabel.setWrap(true);
		paragraphLabel.setAlignment(Align.top);
		// Width 30 less than the box with wrapping, anchored by its top 150 below the box top.
		paragraphLabel.setPosition(0, box.getY(Align.top) - 150f, Align.top);
		
		//continue button
		TextButton btnContinue = UiHelper.createTextButton("CONTINUE", 1f, Color.WHITE, AssetLoader.getTexture("UI/btnYellow.png"), AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
		btnContinue.setScale(1.75f);
		// CONTINUE on the left and NEW GAME on the right, mirrored about x = 0 on the y = -160
		// row.
		UiHelper.centerActorAt(btnContinue, -260, -160);
	
		//new game button
		TextButton btnNewGame = UiHelper.createTextButton("NEW GAME", 1f, Color.WHITE, AssetLoader.getTexture("UI/btnGreen.png"), AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
		btnNewGame.setScale(1.75f);
		UiHelper.centerActorAt(btnNewGame, 260, -160);
		
		addActor(box);
		addActor(btnExit);
		addActor(title);
		addActor(paragraphLabel);
		addActor(btnContinue);
		addActor(btnNewGame);
		
		btnExit.addListener(new SingleTouchListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// A tap refused here returns before the click sound, so nothing plays while input
				// is blocked.
				if (!GameScreen.canHandleInput) return;
				SoundManager.instance.playButtonClick();
				GameScreen.pauseInput();
				
				dismissResume();
			}
		});
		
		btnNewGame.addListener(new SingleTouchListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (!GameScreen.canHandleInput) return;
				SoundManager.instance.playButtonClick();
				GameScreen.pauseInput();

				// Starting the new game is left entirely to GameScreen; this listener does nothing
				// after the call.
				GameScreen.instance.onNewGame();
			}
		});
		
		btnContinue.addListener(new SingleTouchListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (!GameScreen.canHandleInput) return;
				SoundManager.instance.playButtonClick();
				GameScreen.pauseInput();
				
				// Resuming is likewise handed to GameScreen with no further step in this listener.
				GameScreen.instance.resumeGame();
			}
		});
	}

	/**
	 * Unlike the other dialogs, closing fades nothing here. It only calls onCancel, so hiding
	 * this dialog also rests with GameScreen.
	 */
	public void dismissResume() {
		GameScreen.instance.onCancel();
	}
}
