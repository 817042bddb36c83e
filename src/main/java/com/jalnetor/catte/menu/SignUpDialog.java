package com.jalnetor.catte.menu;

import java.util.Iterator;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.f.a.b.a_2;
import com.badlogic.gdx.f.a.b.i;
import com.badlogic.gdx.f.a.c.l;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.n;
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

/**
 * New-player form: name field, ten-avatar grid and a SAVE button that stores the profile and
 * starts the online sign-up.
 */
public class SignUpDialog extends Group {
	Image background;
	Label titleLabel;
	Label avatarTitleLabel;
	Table avatarGrid;
	i signUpButton;
	int selectedAvatar;
	public TextField nameField;
	
	public SignUpDialog() {
		initViews();
		addActors();
		addListeners();
	}
	
	 void initViews() {
		background = new Image(AssetLoader.getTexture("UI/overlay.jpg"));
		background.c(GameConfig.width, GameConfig.height);
		background.a(0, 0, Align.center);
		
		titleLabel = UiHelper.createDefaultLabel("NEW PLAYER INFO:", 
				AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
		UiHelper.setFontScale(titleLabel, 3);
		titleLabel.a(0, GameConfig.height/2 - 100, Align.center);
		
		avatarTitleLabel = UiHelper.createDefaultLabel("Select Avatar", 
				AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
		UiHelper.setFontScale(avatarTitleLabel, 1.5f);
		avatarTitleLabel.a(0, 100, Align.center);
		
		avatarGrid = new Table();
		avatarGrid.R().a(150).b(150).c(25f);
		// Ten buttons with a row break after index 4, giving two rows of five. loadAvatar looks up
		// the grid child at the saved avatar number, so the buttons must stay in
		// avatarImagePath(i) order.
		for(int i = 0; i < 10; i++) {
			final a_2 avatarButton = UiHelper.createImageButton(AssetLoader
					.getTexture(AssetLoader.avatarImagePath(i)));
			avatarButton.c();
			
			// Copied into a final local so the listener keeps this button's index.
			final int index = i;
			avatarButton.a(new SingleTouchListener() {
				@Override
				public void onClick(InputEvent event, float x, float y) {
					if (!GameScreen.canHandleInput) return;
			    	SoundManager.instance.playButtonClick();
			    	
			    	// Every button is set to .4 and only the tapped one to 1, so one button at a
			    	// time carries the value 1.
			    	Iterator<Actor> iter = avatarGrid.D().iterator();
			    	while (iter.hasNext()) {
			    		iter.next().v().L = .4f;
			    	}
			    	
			    	avatarButton.v().L = 1f;
			    	selectedAvatar = index;
			    	GameScreen.pauseInput();
				}
			});
			
			avatarGrid.d(avatarButton);
			if (i == 4) avatarGrid.b_();
		}
		avatarGrid.c(-150);
		
		signUpButton = UiHelper.createTextLabel("SAVE", 
				1.5f, Color.c, 
				AssetLoader.getTexture("UI/btnGreen.png"), 
				AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
		signUpButton.a(0, -450, Align.center);
		
		nameField = createNameField("Player Name", "Player", 
				Color.b, 0, 300, Align.center, 400, 70, this);
	}
	
	void addActors() {
		b(background);
		b(titleLabel);
		b(avatarTitleLabel);
		b(avatarGrid);
		b(signUpButton);
		nameField.w();
	}
	
	void addListeners() {
		signUpButton.a(new SingleTouchListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				if (!GameScreen.canHandleInput) return;
		    	SoundManager.instance.playButtonClick();
		    	// The profile is saved and the panels refreshed locally before the online request,
		    	// so they do not depend on it succeeding.
		    	hide();
		    	saveProfile();
		    	refreshRanking();
		    	
		    	// Set before signUp so the online data uses the avatar chosen here.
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
	        			LeaderboardWindow.instance
	        					.loadLeaderboard();
					}
				});
		    	
		    	GameScreen.pauseInput();
		    	
			}
		});		
	}
	
	/**
	 * show() leaves the dialog hidden; loadAvatar is what makes it visible.
	 */
	public void show() {
		hide(); // hide immediately
	}
	
	void hide() {
		UiHelper.hideInstantly(this);
	}
	
	void saveProfile() {
		Preferences prefs = GameData
				.instance
				.preferences;
		
		// An empty field saves an empty name.
		prefs.a("PlayerName", 
				!nameField.H().equals("") ? 
						nameField.H() : "");
		// If no avatar was tapped, this saves 0, the int default.
		prefs.a("PlayerAvatar", selectedAvatar);
		prefs.b();
	}
	
	public void refreshRanking() {
		GameScreen.instance.scorePanel.refresh();
		GameScreen.instance.missionDialog.refresh();
	}
	
	@SuppressWarnings("unchecked")
	public void loadAvatar() {
		int avatar = GameData.instance
				.preferences.b(
						"PlayerAvatar");
		
		a_2 selectedButton = 
				(a_2) avatarGrid.D().a(avatar);
		
    	Iterator<Actor> iter = avatarGrid.D().iterator();
    	while (iter.hasNext()) {
    		iter.next().v().L = .4f;
    	}
    	
    	selectedButton.v().L = 1f;
    	selectedAvatar = avatar;
    	
    	UiHelper.showInstantly(this);
	}
	
	/**
	 * Call after GameConfig.width or height changes so the overlay still covers the screen.
	 */
	public void resizeBackground() {
		background.c(GameConfig.width, GameConfig.height);
		background.a(0, 0, Align.center);
	}
	
	static boolean succeeded;
	static String message = "";
	
	static void showMessage(String message) {
		// messages are not displayed
	}
	
	/**
	 * Shared by every name field: 1 while a text-input request is open, so a second request is not
	 * started. It goes back to 0 only in input or canceled.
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
		l cur = new l(
				new n(
					AssetLoader.getTexture("UI/cursor.png")));
		
		l sel = new l(
				new n(
					AssetLoader.getTexture("UI/tfSelection.png")));
		
		l bg = new l(
				new n(
					AssetLoader.getTexture("UI/tfbackground.png")));
		
		TextField.TextFieldStyle tfstyle = 
				new TextField.TextFieldStyle(
						AssetLoader
								.getFont(
										"Fonts/Saira_ExtraBold.fnt"), 
										fontColor, cur, sel, bg);
		final TextField jt = new TextField(defaultName, tfstyle);
		jt.c(width, height);
		jt.a(x, y, align);
		jt.g(1);
		parent.b(jt);
		
		// Text entry goes through a text-input request, and the field is updated from its result.
		jt.a(new TextField.OnscreenKeyboard() {
			@Override
			public void show(boolean focused) {
				if (requesting == 1) return;
				requesting = 1;
				
				Gdx.d
					.a(new Input.TextInputListener() {
						@Override
						public void input(String text) {
							DebugFlags.playerName = text;
							showMessage(message);
							jt.a(text);
							requesting = 0;
						}
						@Override
						public void canceled() {
							requesting = 0;
						}
					}, title, jt.H(), "");
			}
		});
		
		return jt;
	}
}
