package com.jalnetor.catte.menu;

import com.jalnetor.catte.assets.AssetLoader;
import com.jalnetor.catte.game.GameScreen;
import com.jalnetor.catte.game.SoundManager;
import com.jalnetor.catte.input.SingleTouchListener;
import com.jalnetor.catte.util2.UiHelper;

/**
 * Settings dialog with three toggles, four card-back choices and a SAVE button.
 */
public class SettingsDialog extends com.badlogic.gdx.f.a.e {

	public com.badlogic.gdx.f.a.b.a_2 soundToggle;
	public com.badlogic.gdx.f.a.b.a_2 botsChatToggle;
	public com.badlogic.gdx.f.a.b.a_2 guideToggle;
	public com.badlogic.gdx.f.a.b.a_2[] cardButtons;

	public SettingsDialog() {
		buildUi();
		UiHelper.hideInstantly(this);
	}
	
	private void buildUi() {
		// background image
		com.badlogic.gdx.f.a.b.d background = new com.badlogic.gdx.f.a.b.d(
				AssetLoader.getTexture("UI/imgBox.png"));
		background.c(1470, 900);
		UiHelper.centerActorAt(background, 0, 0);

		//exit button
		com.badlogic.gdx.f.a.b.a_2 close = UiHelper.createImageButton(AssetLoader.getTexture("UI/btnExit.png"));
		close.f(1.25f);
		UiHelper.centerActorAt(close, background.j() + background.l() - 20f, background.k() + background.m() - 20);

		//title label "SETTING"
		com.badlogic.gdx.f.a.b.e title = UiHelper.createFontLabel("SETTING", AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
		UiHelper.setFontScale(title, 3);
		UiHelper.centerActorAt(title, 0, 380);
		
		//"Sound" label
		com.badlogic.gdx.f.a.b.e soundLabel = UiHelper.createFontLabel("Sound", AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
		soundLabel.e(8);
		UiHelper.setFontScale(soundLabel, 1.5f);
		// Labels sit at x = -590 in rows 125 apart (200, 75, -50, -175). The toggles at x = 150
		// use the same y values, so a row change must be made in both places.
		soundLabel.a(-590, 200, 8);
		
		//"Bots Chat" label
		com.badlogic.gdx.f.a.b.e botsChatLabel = UiHelper.createFontLabel("Bots Chat", AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
		botsChatLabel.e(8);
		UiHelper.setFontScale(botsChatLabel, 1.5f);
		botsChatLabel.a(-590, 75, 8);
		
		//"Ingame Guide" label
		com.badlogic.gdx.f.a.b.e guideLabel = UiHelper.createFontLabel("Ingame Guide", AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
		guideLabel.e(8);
		UiHelper.setFontScale(guideLabel, 1.5f);
		guideLabel.a(-590, -50, 8);
		
		//"Types of Cards" label
		com.badlogic.gdx.f.a.b.e cardTypesLabel = UiHelper.createFontLabel("Types of Cards", AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
		cardTypesLabel.e(8);
		UiHelper.setFontScale(cardTypesLabel, 1.5f);
		cardTypesLabel.a(-590, -175, 8);

		//"Save" button
		com.badlogic.gdx.f.a.b.a_2 save = UiHelper.createTextLabel("SAVE", 1.5f, com.badlogic.gdx.graphics.b_2.c,
				AssetLoader.getTexture("UI/btnYellow.png"),
				AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
		save.f(1.25f);
		UiHelper.centerActorAt(save, 0, -345);
		
		//button Sound On/Off
		soundToggle = UiHelper.createImageButton(AssetLoader.getTexture("UI/btnActive.png"));
		UiHelper.scaleActor(soundToggle, 0.75f);
		UiHelper.centerActorAt(soundToggle, 150, 200);

		//button Bots Chat On/Off
		botsChatToggle = UiHelper.createImageButton(AssetLoader.getTexture("UI/btnActive.png"));
		UiHelper.scaleActor(botsChatToggle, 0.75f);
		UiHelper.centerActorAt(botsChatToggle, 150, 75);

		
		//button Ingame Guide On/Off
		guideToggle = UiHelper.createImageButton(AssetLoader.getTexture("UI/btnActive.png"));
		UiHelper.scaleActor(guideToggle, 0.75f);
		UiHelper.centerActorAt(guideToggle, 150, -50);

		//types of cards
		cardButtons = new com.badlogic.gdx.f.a.b.a_2[4];
		com.badlogic.gdx.math.k cardPos = new com.badlogic.gdx.math.k(-157, -175);
		for (int i = 0; i < 4; i++) {
			com.badlogic.gdx.f.a.b.a_2 cardButton = UiHelper.createImageButton(AssetLoader.getTexture(AssetLoader.cardBackImagePath(i)));
			UiHelper.scaleActor(cardButton, 0.75f);
			// Each button sits 170 further along than the previous one: cardPos.d plus 0, 170, 340
			// and 510 for indices 0 to 3.
			UiHelper.centerActorAt(cardButton, cardPos.d + 170 * i, cardPos.e);
			cardButtons[i] = cardButton;
		}
		
		b(background);
		b(close);
		b(title);
		b(soundLabel);
		b(botsChatLabel);
		b(guideLabel);
		b(cardTypesLabel);
		b(soundToggle);
		b(botsChatToggle);
		b(guideToggle);
		b(save);
		for (com.badlogic.gdx.f.a.b.a_2 cardButton: cardButtons)
			b(cardButton);
		
		close.a(new SingleTouchListener() {
			@Override
			public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
				// Same guard as in the other dialogs: ignored while input is paused, and input is
				// paused before acting so a double tap runs once.
				if (!GameScreen.canHandleInput) return;
				SoundManager.instance.playButtonClick();
				GameScreen.pauseInput();

				closeDialog();
			}
		});
		
		// SAVE does the same as the close button. The toggles and card buttons call GameScreen
		// directly when tapped, and this handler writes nothing itself.
		save.a(new SingleTouchListener() {
			@Override
			public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
				if (!GameScreen.canHandleInput) return;
				SoundManager.instance.playButtonClick();
				GameScreen.pauseInput();

				closeDialog();
			}
		});
		
		for (int i = 0; i < 4; i++) {
			com.badlogic.gdx.f.a.b.a_2 cardButton = this.cardButtons[i];
			cardButton.c();
			// The loop variable is copied into a final local so each listener keeps its own index
			// for selectCardType.
			final int cardIndex = i;
			cardButton.a(new SingleTouchListener() {
				@Override
				public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
					if (!GameScreen.canHandleInput) return;
					SoundManager.instance.playButtonClick();
					GameScreen.pauseInput();
					
					GameScreen.instance.selectCardType(cardIndex);
				}
			});
		}
		
		soundToggle.a(new SingleTouchListener() {
			@Override
			public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
				if (!GameScreen.canHandleInput) return;
				SoundManager.instance.playButtonClick();
				GameScreen.pauseInput();
				
				GameScreen.instance.toggleSound();
			}
		});
		
		botsChatToggle.a(new SingleTouchListener() {
			@Override
			public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
				if (!GameScreen.canHandleInput) return;
				SoundManager.instance.playButtonClick();
				GameScreen.pauseInput();
				
				GameScreen.instance.toggleConversation();
			}
		});
		
		guideToggle.a(new SingleTouchListener() {
			@Override
			public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
				if (!GameScreen.canHandleInput) return;
				SoundManager.instance.playButtonClick();
				GameScreen.pauseInput();
				
				GameScreen.instance.toggleGuide();
			}
		});
	}
	
	/**
	 * Fades the overlay and this dialog. Both the close button and SAVE use it.
	 */
	public void closeDialog() {
		OverlayScreen.fadeOut();
		UiHelper.playFadeOutAnimation(this);
	}
}
