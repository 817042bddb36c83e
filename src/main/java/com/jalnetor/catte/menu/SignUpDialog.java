/*
 * Full-screen dialog where a player types a name and picks one of ten avatars; the choice is saved
 * to preferences and sent online. loadAvatar reads the saved avatar, highlights its button and
 * shows the dialog. Tapping an avatar dims the whole grid and brightens the chosen one. SAVE hides
 * the dialog, writes name and avatar, refreshes the score panel and stats popup, then calls
 * DebugFlags.signUp; on success it submits a score of 0 and reloads the leaderboard.
 * createNameField builds the text field and replaces the on-screen keyboard with the platform text
 * prompt, and a static flag keeps more than one prompt from opening.
 */
package com.jalnetor.catte.menu;

import java.util.Iterator;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Align;
import com.jalnetor.catte.GameConfig;
import com.jalnetor.catte.assets.AssetLoader;
import com.jalnetor.catte.data.GameData;
import com.jalnetor.catte.game.GameScreen;
import com.jalnetor.catte.game.SoundManager;
import com.jalnetor.catte.input.SingleTouchListener;
import com.jalnetor.catte.util.DebugFlags;
import com.jalnetor.catte.util2.UiHelper;

public class SignUpDialog extends Group {
	Image background;
	Label titleLabel;
	Label avatarTitleLabel;
	Table avatarGrid;
	TextButton signUpButton;
	int selectedAvatar;
	public TextField nameField;
	
	public SignUpDialog() {
		initViews();
		addActors();
		addListeners();
	}
	
	 void initViews() {
		background = new Image(AssetLoader.getTexture("UI/overlay.jpg"));
		// Covers the whole screen centred on the group origin; resizeBackground repeats this when
		// the screen size changes.
		background.setSize(GameConfig.screenWidth, GameConfig.screenHeight);
		background.setPosition(0, 0, Align.center);
		
		titleLabel = UiHelper.createDefaultLabel("NEW PLAYER INFO:", 
				AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
		UiHelper.setFontScale(titleLabel, 3);
		titleLabel.setPosition(0, GameConfig.screenHeight/2 - 100, Align.center);
		
		avatarTitleLabel = UiHelper.createDefaultLabel("Select Avatar", 
				AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
		UiHelper.setFontScale(avatarTitleLabel, 1.5f);
		avatarTitleLabel.setPosition(0, 100, Align.center);
		
		avatarGrid = new Table();
		avatarGrid.defaults().width(150).height(150).pad(25f);
		// Ten buttons with a row break after index 4 give two rows of five. Each button's child
		// index equals its avatar index, which loadAvatar relies on.
		for(int i = 0; i < 10; i++) {
			final Button avatarButton = UiHelper.createImageButton(AssetLoader
					.getTexture(AssetLoader.avatarImagePath(i)));
			// Drops the listeners already on the button so only the handler below reacts to taps.
			avatarButton.clearListeners();
			
			// Copied to a final local so the anonymous listener can capture this button's avatar
			// number.
			final int index = i;
			avatarButton.addListener(new SingleTouchListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					if (!GameScreen.canHandleInput) return;
			    	SoundManager.instance.playButtonClick();
			    	
			    	// Dims every grid button to 40% alpha, then restores the tapped one, so
			    	// exactly one looks selected.
			    	Iterator<Actor> iter = avatarGrid.getChildren().iterator();
			    	while (iter.hasNext()) {
			    		iter.next().getColor().a = .4f;
			    	}
			    	
			    	avatarButton.getColor().a = 1f;
			    	selectedAvatar = index;
			    	GameScreen.pauseInput();
				}
			});
			
			avatarGrid.add(avatarButton);
			if (i == 4) avatarGrid.row();
		}
		avatarGrid.setY(-150f);
		
		signUpButton = UiHelper.createTextButton("SAVE", 
				1.5f, Color.WHITE, 
				AssetLoader.getTexture("UI/btnGreen.png"), 
				AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
		signUpButton.setPosition(0, -450, Align.center);
		
		// The helper adds the field to this group itself, so addActors only needs to bring it to
		// the front.
		nameField = createNameField("Player Name", "Player", 
				Color.BLACK, 0, 300, Align.center, 400, 70, this);
	}
	
	void addActors() {
		addActor(background);
		addActor(titleLabel);
		addActor(avatarTitleLabel);
		addActor(avatarGrid);
		addActor(signUpButton);
		// Moves the field to the end of the children, so it draws above the full-screen background
		// and receives touches first.
		nameField.toFront();
	}
	
	void addListeners() {
		signUpButton.addListener(new SingleTouchListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (!GameScreen.canHandleInput) return;
		    	SoundManager.instance.playButtonClick();
		    	// The profile is saved and the UI refreshed before the online sign-up starts, so
		    	// local data is kept even if the request fails.
		    	hide();
		    	saveProfile();
		    	refreshProfile();
		    	
		    	// loadLeaderboard reads this static when filling the player's own rank row.
		    	DebugFlags.selectedAvatar = selectedAvatar;
		    	
		    	// update online data
		    	DebugFlags.signUp(new Runnable() {
					public void run() {
						message = "Sign up failed, please try later";
						succeeded = false;
						showMessage(message);
					}
				}, new Runnable() {
					public void run() {
						message = "Sign up succeed!";
						succeeded = true;
						showMessage(message);
						// update leaderboard
	        			DebugFlags.submitScore(0, 
	        					new Runnable() {
									public void run() {}
								}, new Runnable() {
									public void run() {}
								});
	        			// Requires a LeaderboardWindow to have been constructed, since instance is
	        			// set only in its constructor.
	        			LeaderboardWindow.instance
	        					.loadLeaderboard();
					}
				});
		    	
		    	GameScreen.pauseInput();
		    	
			}
		});		
	}
	
	/**
	 * close() hides the dialog; loadAvatar is what makes it visible.
	 */
	public void close() {
		hide(); // hide immediately
	}
	
	void hide() {
		UiHelper.hideInstantly(this);
	}
	
	void saveProfile() {
		Preferences prefs = GameData
				.instance
				.preferences;
		
		// Stores the field's text as it stands, together with the selected avatar index.
		prefs.putString("PlayerName", nameField.getText());
		prefs.putInteger("PlayerAvatar", selectedAvatar);
		prefs.flush();
	}
	
	public void refreshProfile() {
		GameScreen.instance.scorePanel.loadPlayerInfo();
		GameScreen.instance.playerStatsPopup.refresh();
	}
	
	public void loadAvatar() {
		int avatar = GameData.instance
				.preferences.getInteger(
						"PlayerAvatar");
		
		// The saved avatar is used directly as a grid child index, so it must be between 0 and 9.
		Button selectedButton = 
				(Button) avatarGrid.getChildren().get(avatar);
		
    	Iterator<Actor> iter = avatarGrid.getChildren().iterator();
    	while (iter.hasNext()) {
    		iter.next().getColor().a = .4f;
    	}
    	
    	selectedButton.getColor().a = 1f;
    	selectedAvatar = avatar;
    	
    	UiHelper.showInstantly(this);
	}
	
	public void resizeBackground() {
		background.setSize(GameConfig.screenWidth, GameConfig.screenHeight);
		background.setPosition(0, 0, Align.center);
	}
	
	/**
	 * Written by the sign-up callbacks; showMessage ignores its argument, so these values are only
	 * stored.
	 */
	static boolean succeeded;
	static String message = "";
	
	static void showMessage(String message) {
		// messages are not displayed
	}
	
	/**
	 * Set to 1 while a text prompt is open and reset to 0 on input or cancel, so repeated focus
	 * events don't open a second prompt.
	 */
	static int requesting = 0;
	
	public static TextField 
	createNameField(
			final String title, 
			String defaultName, 
			Color fontColor,
			float x, float y,
			int align,
			float width, float height,
			final Group parent) {
		// Cursor, selection highlight and background drawables for the field style.
		TextureRegionDrawable cur = new TextureRegionDrawable(
				new TextureRegion(
					AssetLoader.getTexture("UI/cursor.png")));
		
		TextureRegionDrawable sel = new TextureRegionDrawable(
				new TextureRegion(
					AssetLoader.getTexture("UI/tfSelection.png")));
		
		TextureRegionDrawable bg = new TextureRegionDrawable(
				new TextureRegion(
					AssetLoader.getTexture("UI/tfbackground.png")));
		
		TextField.TextFieldStyle style = 
				new TextField.TextFieldStyle(
						AssetLoader
								.getFont(
										"Fonts/Saira_ExtraBold.fnt"), 
										fontColor, cur, sel, bg);
		final TextField field = new TextField(defaultName, style);
		field.setSize(width, height);
		field.setPosition(x, y, align);
		field.setAlignment(Align.center);
		parent.addActor(field);
		
		// TextField calls show when it wants a keyboard; this opens the platform text-input prompt
		// instead.
		field.setOnscreenKeyboard(new TextField.OnscreenKeyboard() {
			@Override
			public void show(boolean focused) {
				if (requesting == 1) return;
				requesting = 1;
				
				Gdx.input
					.getTextInput(new Input.TextInputListener() {
						@Override
						public void input(String text) {
							// The typed name also goes to DebugFlags.playerName, which
							// loadLeaderboard shows in the player's rank row.
							DebugFlags.playerName = text;
							showMessage(message);
							field.setText(text);
							requesting = 0;
						}
						@Override
						public void canceled() {
							requesting = 0;
						}
					}, title, field.getText(), "");
			}
		});
		
		return field;
	}
}
