package com.jalnetor.catte.menu;

import com.badlogic.gdx.utils.ao;
import com.jalnetor.catte.GameConfig;
import com.jalnetor.catte.assets.AssetLoader;
import com.jalnetor.catte.game.GameScreen;
import com.jalnetor.catte.game.SoundManager;
import com.jalnetor.catte.input.SingleTouchListener;
import com.jalnetor.catte.util2.UiHelper;

/**
 * Rating prompt with LEAVE and 5 STARS choices. It is built once and stays hidden until something
 * shows it.
 */
public class RateDialog extends com.badlogic.gdx.f.a.e {

	public RateDialog() {
		buildUi();
		// Hidden right after it is built, so creating the dialog never makes it appear on screen.
		UiHelper.hideInstantly(this);
	}
	
	private void buildUi() {
		
		//background image
		com.badlogic.gdx.f.a.b.d box = new com.badlogic.gdx.f.a.b.d(AssetLoader.getTexture("UI/imgBox.png"));
		box.a(0f, 0f, 1);
		
		//exit button
		com.badlogic.gdx.f.a.b.a_2 btnExit = UiHelper.createImageButton(AssetLoader.getTexture("UI/btnExit.png"));
		btnExit.f(1.25f);
		UiHelper.centerActorAt(btnExit, box.j() + box.l() - 20f, box.k() + box.m() - 20);
		
		//title label "RATE GAME"
		com.badlogic.gdx.f.a.b.e title = UiHelper.createFontLabel("RATE GAME", AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
		UiHelper.setFontScale(title, 3);
		title.a(0, box.b(2) - 60.0f, 1);
		
		//paragraph label "If you like our game..."
		com.badlogic.gdx.f.a.b.e paragraphLabel = UiHelper.createFontLabel("If you like our game please review it on Google Play !!!", AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
		UiHelper.setFontScale(paragraphLabel, 2.0f);
		paragraphLabel.d(box.l() - 30);
		paragraphLabel.c(true);
		paragraphLabel.e(2);
		paragraphLabel.a(0, box.b(2) - 150f, 2);
		
		//leave button
		com.badlogic.gdx.f.a.b.i btnLeave = UiHelper.createTextLabel("LEAVE", 1f, com.badlogic.gdx.graphics.b_2.c, AssetLoader.getTexture("UI/btnYellow.png"), AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
		btnLeave.f(1.75f);
		UiHelper.centerActorAt(btnLeave, -260, -160);
	
		//5 stars button
		com.badlogic.gdx.f.a.b.i btn5Stars = UiHelper.createTextLabel("5 STARS", 1f, com.badlogic.gdx.graphics.b_2.c, AssetLoader.getTexture("UI/btnGreen.png"), AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
		btn5Stars.f(1.75f);
		UiHelper.centerActorAt(btn5Stars, 260, -160);
		
		b(box);
		b(btnExit);
		b(title);
		b(paragraphLabel);
		b(btnLeave);
		b(btn5Stars);
		
		btnLeave.a(new SingleTouchListener() {
			@Override
			public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
				// Every handler here returns early while GameScreen.canHandleInput is false, then
				// calls pauseInput before acting. A second tap that arrives during the fade is
				// dropped instead of running the action twice.
				if (!GameScreen.canHandleInput) return;
				SoundManager.instance.playButtonClick();
				GameScreen.pauseInput();
				
				// LEAVE does more than closeDialog. It also hides the main menu at once and calls
				// addListeners on the betting table, while closeDialog only fades the overlay and
				// this dialog.
				ao.a().c();
				UiHelper.playFadeOutAnimation(RateDialog.this);
				UiHelper.hideInstantly(GameScreen.instance.mainMenu);
				OverlayScreen.fadeOut();
				GameScreen.instance.bettingTable.addListeners();
			}
		});
		
		btnExit.a(new SingleTouchListener() {
			@Override
			public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
				if (!GameScreen.canHandleInput) return;
				SoundManager.instance.playButtonClick();
				GameScreen.pauseInput();
				
				closeDialog();
			}
		});
		
		btn5Stars.a(new SingleTouchListener() {
			@Override
			public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
				if (!GameScreen.canHandleInput) return;
				SoundManager.instance.playButtonClick();
				GameScreen.pauseInput();

				// The rate page is opened first, then the dialog closes the same way as with the
				// exit button.
				GameConfig.playStore.openRatePage();
				closeDialog();
			}
		});
	}
	
	public void closeDialog() {
		OverlayScreen.fadeOut();
		UiHelper.playFadeOutAnimation(this);
	}
}
