/*
 * Builds the settings panel: a resized box, a close button, four left-aligned row labels, three
 * toggle buttons, four card-back buttons and a SAVE button, all positioned around the group
 * origin. The constructor builds the children and then passes the group to UiHelper.hideInstantly.
 * Every listener gates on GameScreen.canHandleInput, plays the click and calls
 * GameScreen.pauseInput. The toggle and card listeners pass each change straight to a GameScreen
 * method, while close and SAVE both only call closeDialog. The buttons are public fields, so other
 * classes can reach them after construction.
 */
package com.jalnetor.catte.menu;

import com.jalnetor.catte.assets.AssetLoader;
import com.jalnetor.catte.game.GameScreen;
import com.jalnetor.catte.game.SoundManager;
import com.jalnetor.catte.input.SingleTouchListener;
import com.jalnetor.catte.util2.UiHelper;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class SettingsDialog extends Group {

	public Button soundToggle;
	public Button botsChatToggle;
	public Button guideToggle;
	/**
	 * Holds exactly four buttons, one per card-back index 0 to 3, filled by the first loop in
	 * buildUi.
	 */
	public Button[] cardButtons;

	public SettingsDialog() {
		buildUi();
		UiHelper.hideInstantly(this);
	}
	
	private void buildUi() {
		// background image
		Image background = new Image(
				AssetLoader.getTexture("UI/imgBox.png"));
		// The size is set before centring, so centerActorAt works from the 1470 by 900 box rather
		// than the texture's own size.
		background.setSize(1470, 900);
		UiHelper.centerActorAt(background, 0, 0);

		//exit button
		Button close = UiHelper.createImageButton(AssetLoader.getTexture("UI/btnExit.png"));
		close.setScale(1.25f);
		// Right and top edges minus 20 place the close button just inside the top-right corner of
		// the resized box.
		UiHelper.centerActorAt(close, background.getX() + background.getWidth() - 20f, background.getY() + background.getHeight() - 20);

		//title label "SETTING"
		Label title = UiHelper.createDefaultLabel("SETTING", AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
		UiHelper.setFontScale(title, 3);
		UiHelper.centerActorAt(title, 0, 380);
		
		//"Sound" label
		Label soundLabel = UiHelper.createDefaultLabel("Sound", AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
		soundLabel.setAlignment(Align.left);
		UiHelper.setFontScale(soundLabel, 1.5f);
		// The four rows step down by 125: y = 200, 75, -50 and -175, each label's left edge at x =
		// -590.
		soundLabel.setPosition(-590, 200, Align.left);
		
		//"Bots Chat" label
		Label botsChatLabel = UiHelper.createDefaultLabel("Bots Chat", AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
		botsChatLabel.setAlignment(Align.left);
		UiHelper.setFontScale(botsChatLabel, 1.5f);
		botsChatLabel.setPosition(-590, 75, Align.left);
		
		//"Ingame Guide" label
		Label guideLabel = UiHelper.createDefaultLabel("Ingame Guide", AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
		guideLabel.setAlignment(Align.left);
		UiHelper.setFontScale(guideLabel, 1.5f);
		guideLabel.setPosition(-590, -50, Align.left);
		
		//"Types of Cards" label
		Label cardTypesLabel = UiHelper.createDefaultLabel("Types of Cards", AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
		cardTypesLabel.setAlignment(Align.left);
		UiHelper.setFontScale(cardTypesLabel, 1.5f);
		cardTypesLabel.setPosition(-590, -175, Align.left);

		//"Save" button
		Button save = UiHelper.createTextButton("SAVE", 1.5f, Color.WHITE,
				AssetLoader.getTexture("UI/btnYellow.png"),
				AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
		save.setScale(1.25f);
		// SAVE sits below the last row at y = -345; its listener does the same as close, since
		// each setting is already applied when its own button is tapped.
		UiHelper.centerActorAt(save, 0, -345);
		
		//button Sound On/Off
		soundToggle = UiHelper.createImageButton(AssetLoader.getTexture("UI/btnActive.png"));
		UiHelper.scaleActor(soundToggle, 0.75f);
		// The toggles share column x = 150 and reuse the row heights 200, 75 and -50 of their
		// labels.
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
		cardButtons = new Button[4];
		// Starting at (-157, -175) puts the card row on the Types of Cards height, with centres at
		// x = -157, 13, 183 and 353.
		Vector2 cardPos = new Vector2(-157, -175);
		for (int i = 0; i < 4; i++) {
			// cardBackImagePath(i) picks the texture for index i, so array slot, texture and the
			// index later sent to setCardType all match.
			Button cardButton = UiHelper.createImageButton(AssetLoader.getTexture(AssetLoader.cardBackImagePath(i)));
			UiHelper.scaleActor(cardButton, 0.75f);
			// Each button sits 170 further along than the previous one: cardPos.x plus 0, 170, 340
			// and 510 for indices 0 to 3.
			UiHelper.centerActorAt(cardButton, cardPos.x + 170 * i, cardPos.y);
			cardButtons[i] = cardButton;
		}
		
		addActor(background);
		addActor(close);
		addActor(title);
		addActor(soundLabel);
		addActor(botsChatLabel);
		addActor(guideLabel);
		addActor(cardTypesLabel);
		addActor(soundToggle);
		addActor(botsChatToggle);
		addActor(guideToggle);
		addActor(save);
		// Added last, so the card buttons draw above every other child of the group.
		for (Button cardButton: cardButtons)
			addActor(cardButton);
		
		close.addListener(new SingleTouchListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (!GameScreen.canHandleInput) return;
				SoundManager.instance.playButtonClick();
				GameScreen.pauseInput();

				closeDialog();
			}
		});
		
		save.addListener(new SingleTouchListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (!GameScreen.canHandleInput) return;
				SoundManager.instance.playButtonClick();
				GameScreen.pauseInput();

				closeDialog();
			}
		});
		
		for (int i = 0; i < 4; i++) {
			Button cardButton = this.cardButtons[i];
			// clearListeners removes whatever listeners the button already carries, so after this
			// each card button has only the one added below.
			cardButton.clearListeners();
			// The loop variable is copied into a final local so each listener keeps its own index
			// for setCardType.
			final int cardIndex = i;
			cardButton.addListener(new SingleTouchListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					if (!GameScreen.canHandleInput) return;
					SoundManager.instance.playButtonClick();
					GameScreen.pauseInput();
					
					// The index, 0 to 3, is the card button's position in cardButtons and is
					// handed to GameScreen unchanged.
					GameScreen.instance.setCardType(cardIndex);
				}
			});
		}
		
		soundToggle.addListener(new SingleTouchListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (!GameScreen.canHandleInput) return;
				SoundManager.instance.playButtonClick();
				// The click sound is requested before toggleSound runs, so the tap that switches
				// sound changes it only after the click has been asked for.
				GameScreen.pauseInput();
				
				GameScreen.instance.toggleSound();
			}
		});
		
		botsChatToggle.addListener(new SingleTouchListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (!GameScreen.canHandleInput) return;
				SoundManager.instance.playButtonClick();
				GameScreen.pauseInput();
				
				// The switch itself lives in GameScreen; this button only forwards the tap.
				GameScreen.instance.toggleConversation();
			}
		});
		
		guideToggle.addListener(new SingleTouchListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (!GameScreen.canHandleInput) return;
				SoundManager.instance.playButtonClick();
				GameScreen.pauseInput();
				
				GameScreen.instance.toggleGuide();
			}
		});
	}
	
	/**
	 * Close and SAVE both end here: the overlay fade and the dialog shrink start together.
	 */
	public void closeDialog() {
		OverlayScreen.fadeOut();
		UiHelper.playShrinkAnimation(this);
	}
}
