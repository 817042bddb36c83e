package com.jalnetor.catte.menu;

import com.jalnetor.catte.assets.AssetLoader;
import com.jalnetor.catte.game.GameScreen;
import com.jalnetor.catte.game.SoundManager;
import com.jalnetor.catte.input.SingleTouchListener;
import com.jalnetor.catte.util2.UiHelper;

/**
 * Asks whether to resume the last game. Each button hands the decision to GameScreen.
 */
public class ResumeDialog extends com.badlogic.gdx.f.a.e {

	public ResumeDialog() {
		buildUi();
		// Starts hidden, like the other dialogs.
		UiHelper.hideInstantly(this);
	}
	
	void buildUi() {
		//background image
		com.badlogic.gdx.f.a.b.d box = new com.badlogic.gdx.f.a.b.d(AssetLoader.getTexture("UI/imgBox.png"));
		box.a(0f, 0f, 1);
		
		//exit button
		com.badlogic.gdx.f.a.b.a_2 btnExit = UiHelper.createImageButton(AssetLoader.getTexture("UI/btnExit.png"));
		btnExit.f(1.25f);
		UiHelper.centerActorAt(btnExit, box.j() + box.l() - 20f, box.k() + box.m() - 20);
		
		//title label "RESUME LAST GAME?"
		com.badlogic.gdx.f.a.b.e title = UiHelper.createFontLabel("RESUME LAST GAME?", AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
		UiHelper.setFontScale(title, 3);
		title.a(0, box.b(2) - 60.0f, 1);
		
		//paragraph label "Want to continue..."
		com.badlogic.gdx.f.a.b.e paragraphLabel = UiHelper.createFontLabel("Want to continue your last game? If you play new game, you will lose 10x betting money!", AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
		UiHelper.setFontScale(paragraphLabel, 2.0f);
		paragraphLabel.d(box.l() - 30);
		paragraphLabel.c(true);
		paragraphLabel.e(2);
		paragraphLabel.a(0, box.b(2) - 150f, 2);
		
		//continue button
		com.badlogic.gdx.f.a.b.i btnContinue = UiHelper.createTextLabel("CONTINUE", 1f, com.badlogic.gdx.graphics.b_2.c, AssetLoader.getTexture("UI/btnYellow.png"), AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
		btnContinue.f(1.75f);
		UiHelper.centerActorAt(btnContinue, -260, -160);
	
		//new game button
		com.badlogic.gdx.f.a.b.i btnNewGame = UiHelper.createTextLabel("NEW GAME", 1f, com.badlogic.gdx.graphics.b_2.c, AssetLoader.getTexture("UI/btnGreen.png"), AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
		btnNewGame.f(1.75f);
		UiHelper.centerActorAt(btnNewGame, 260, -160);
		
		b(box);
		b(btnExit);
		b(title);
		b(paragraphLabel);
		b(btnContinue);
		b(btnNewGame);
		
		btnExit.a(new SingleTouchListener() {
			@Override
			public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
				// Same guard as the other buttons: the tap is ignored while input is paused, and
				// input is paused before acting so a double tap cannot fire twice.
				if (!GameScreen.canHandleInput) return;
				SoundManager.instance.playButtonClick();
				GameScreen.pauseInput();
				
				dismissResume();
			}
		});
		
		btnNewGame.a(new SingleTouchListener() {
			@Override
			public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
				if (!GameScreen.canHandleInput) return;
				SoundManager.instance.playButtonClick();
				GameScreen.pauseInput();

				// Neither NEW GAME nor CONTINUE hides this dialog here. That is left to the
				// GameScreen method each one calls.
				GameScreen.instance.newGame();
			}
		});
		
		btnContinue.a(new SingleTouchListener() {
			@Override
			public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
				if (!GameScreen.canHandleInput) return;
				SoundManager.instance.playButtonClick();
				GameScreen.pauseInput();
				
				GameScreen.instance.resumeGame();
			}
		});
	}

	/**
	 * Unlike the other dialogs, closing fades nothing here. It only calls cancelResume, so hiding
	 * this dialog also rests with GameScreen.
	 */
	public void dismissResume() {
		GameScreen.instance.cancelResume();
	}
}
