/*
 * Builds the rate prompt as a scene2d Group laid out around its own origin: a box image, an exit
 * button, a title, a wrapped paragraph and two text buttons. The constructor builds every child
 * and then passes the group to UiHelper.hideInstantly. Each listener checks
 * GameScreen.canHandleInput and returns when it is false; otherwise it plays the click and calls
 * GameScreen.pauseInput before acting. Exit and 5 STARS end in closeDialog, while LEAVE runs its
 * own longer teardown.
 */
package com.jalnetor.catte.menu;

import com.badlogic.gdx.utils.Timer;
import com.jalnetor.catte.GameConfig;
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

public class RateDialog extends Group {

	public RateDialog() {
		buildUi();
		UiHelper.hideInstantly(this);
	}
	
	private void buildUi() {
		
		//background image
		Image box = new Image(AssetLoader.getTexture("UI/imgBox.png"));
		// Centring the box on (0,0) makes its edges symmetric about the group origin, which the
		// box-relative positions below rely on.
		box.setPosition(0f, 0f, Align.center);
		
		//exit button
		Button btnExit = UiHelper.createImageButton(AssetLoader.getTexture("UI/btnExit.png"));
		btnExit.setScale(1.25f);
		// box.getX() + box.getWidth() is the box's right edge and the Y sum its top edge, so the
		// exit button is centred 20 units in from the top-right corner.
		UiHelper.centerActorAt(btnExit, box.getX() + box.getWidth() - 20f, box.getY() + box.getHeight() - 20);
		
		//title label "RATE GAME"
		Label title = UiHelper.createDefaultLabel("RATE GAME", AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
		UiHelper.setFontScale(title, 3);
		title.setPosition(0, box.getY(Align.top) - 60.0f, Align.center);
		
		//paragraph label "If you like our game..."
		Label paragraphLabel = UiHelper.createDefaultLabel("If you like our game please review it on Google Play !!!", AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
		UiHelper.setFontScale(paragraphLabel, 2.0f);
		// 30 narrower than the box, which leaves 15 on each side once the label is centred on x =
		// 0.
		paragraphLabel.setWidth(box.getWidth() - 30);
		paragraphLabel.setWrap(true);
		paragraphLabel.setAlignment(Align.top);
		// Anchored by its top edge 150 below the box top, so extra wrapped lines grow downward.
		paragraphLabel.setPosition(0, box.getY(Align.top) - 150f, Align.top);
		
		//leave button
		TextButton btnLeave = UiHelper.createTextButton("LEAVE", 1f, Color.WHITE, AssetLoader.getTexture("UI/btnYellow.png"), AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
		btnLeave.setScale(1.75f);
		// LEAVE and 5 STARS are mirrored at x = -260 and 260 on the same y = -160 row.
		UiHelper.centerActorAt(btnLeave, -260, -160);
	
		//5 stars button
		TextButton btn5Stars = UiHelper.createTextButton("5 STARS", 1f, Color.WHITE, AssetLoader.getTexture("UI/btnGreen.png"), AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
		btn5Stars.setScale(1.75f);
		UiHelper.centerActorAt(btn5Stars, 260, -160);
		
		addActor(box);
		addActor(btnExit);
		addActor(title);
		addActor(paragraphLabel);
		addActor(btnLeave);
		addActor(btn5Stars);
		
		btnLeave.addListener(new SingleTouchListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (!GameScreen.canHandleInput) return;
				SoundManager.instance.playButtonClick();
				GameScreen.pauseInput();
				
				// Timer.instance() is libGDX's shared timer, so clear cancels every task scheduled
				// on it, not only tasks tied to this dialog.
				Timer.instance().clear();
				UiHelper.playShrinkAnimation(RateDialog.this);
				// Unlike closeDialog, this path also hides GameScreen's score panel and re-adds
				// the bet panel's listeners.
				UiHelper.hideInstantly(GameScreen.instance.scorePanel);
				OverlayScreen.fadeOut();
				GameScreen.instance.betPanel.addListeners();
			}
		});
		
		btnExit.addListener(new SingleTouchListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (!GameScreen.canHandleInput) return;
				SoundManager.instance.playButtonClick();
				GameScreen.pauseInput();
				
				closeDialog();
			}
		});
		
		btn5Stars.addListener(new SingleTouchListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (!GameScreen.canHandleInput) return;
				SoundManager.instance.playButtonClick();
				GameScreen.pauseInput();

				// showRate is requested before closeDialog starts the overlay fade and shrink.
				GameConfig.adManager.showRate();
				closeDialog();
			}
		});
	}
	
	public void closeDialog() {
		// The overlay fade and the dialog shrink are started together, each as its own call.
		OverlayScreen.fadeOut();
		UiHelper.playShrinkAnimation(this);
	}
}
