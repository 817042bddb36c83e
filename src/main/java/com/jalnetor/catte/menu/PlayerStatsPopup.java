/*
 * Popup showing the local player's avatar, name, rounds played, win rate and high score, all read
 * from GameData preferences. The constructor builds every actor around the group origin, adds them
 * in draw order, then wires the buttons. show() calls refresh() before animating, so the values
 * reflect the preferences at that moment. The edit button opens the sign-up dialog, and exit fades
 * the overlay and shrinks the popup. Both handlers ignore taps unless GameScreen.canHandleInput is
 * set, and call GameScreen.pauseInput after acting.
 */
package com.jalnetor.catte.menu;

import java.text.DecimalFormat;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnetor.catte.assets.AssetLoader;
import com.jalnetor.catte.data.GameData;
import com.jalnetor.catte.game.GameScreen;
import com.jalnetor.catte.game.SoundManager;
import com.jalnetor.catte.input.SingleTouchListener;
import com.jalnetor.catte.util2.GameDataHelper;
import com.jalnetor.catte.util2.UiHelper;
import com.jalnetor.catte.constants.GameConstants;

public class PlayerStatsPopup extends Group {
	Image background;
	Image infoBox;
	Image avatarImage;
	Button exitButton;
	Button editButton;
	Label playerNameLabel;
	Label moneyLabel;
	Label winRateLabel;
	Label totalRoundsLabel;
	Label roundsValueLabel;
	Label winRateValueLabel;
	Label highScoreLabel;
	Image cardIcon;
	Image winRateIcon;
	Image moneyIcon;
	
	public PlayerStatsPopup() {
		initViews();
		addActors();
		addListeners();
	}
	
	void initViews() {
		background = new Image(
				AssetLoader.getTexture("UI/popup_small.png"));
		background.setPosition(0, 0, Align.center);
		
		// btn exit
		exitButton = UiHelper.createImageButton(
				AssetLoader.getTexture("UI/btnExit.png"));
		exitButton.setScale(1.25f);
		// Centres the exit button 20 px in from the background's top-right corner.
		UiHelper.centerActorAt(exitButton,
				background.getX() + background.getWidth() - 20, 
				background.getY() + background.getHeight() - 20);
		
		// icon
		avatarImage = new Image(
				AssetLoader.getTexture(
						AssetLoader.avatarImagePath(0)));
		// Resizing to 166x166 and then scaling by 1.5 makes the avatar fill the frame centred at
		// (0,138).
		avatarImage.setSize(166, 166);
		UiHelper.scaleActor(avatarImage, 1.5f);
		avatarImage.setPosition(0, 138, Align.center);
		
		//info box
		infoBox = new Image(
				AssetLoader.getTexture("UI/boxInfo.png"));
		UiHelper.scaleActor(infoBox, 1.5f);
		// Same centre as the avatar; it is added after the avatar, so the box draws over it as a
		// frame.
		infoBox.setPosition(0, 138, Align.center);
		
		// player name
		playerNameLabel = 
				UiHelper.createDefaultLabel("Player", 
						AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
		playerNameLabel.setColor(Color.BLACK);
		playerNameLabel.setWidth(250f);
		playerNameLabel.setPosition(0, 35, Align.center);
		
		editButton = UiHelper.createImageButton(
				AssetLoader.getTexture("UI/btn_edit.png"));
		UiHelper.scaleActor(editButton, 1.5f);
		editButton.setPosition(210, 45, Align.center);
		
		// card icon
		cardIcon = new Image(
				AssetLoader.getTexture("UI/icon_card.png"));
		// Three columns (rounds, win rate, money) share y = -120; each header label starts just
		// right of its icon.
		cardIcon.setPosition(-320, -120, Align.center);
		
		// winRate icon
		winRateIcon = new Image(
				AssetLoader.getTexture("UI/icon_winRate.png"));
		winRateIcon.setPosition(-100, -120, Align.center);
		
		// money icon
		moneyIcon = new Image(
				AssetLoader.getTexture("UI/icon_money.png"));
		moneyIcon.setPosition(170, -120, Align.center);
		
		// total rounds label
		totalRoundsLabel = 
				UiHelper.createDefaultLabel("Total Rounds", 
						AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
		totalRoundsLabel.setAlignment(Align.left);
		totalRoundsLabel.setPosition(-285, -120, Align.left);
		
		// win rate label
		winRateLabel = 
				UiHelper.createDefaultLabel("Win Rate", 
						AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
		winRateLabel.setAlignment(Align.left);
		winRateLabel.setPosition(-60, -120, Align.left);
		
		// money label
		moneyLabel = 
				UiHelper.createDefaultLabel("Money", 
						AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
		moneyLabel.setAlignment(Align.left);
		moneyLabel.setPosition(210, -120, Align.left);
		
		// rounds value label
		roundsValueLabel = 
				UiHelper.createDefaultLabel("100", 
						AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
		roundsValueLabel.setColor(Color.YELLOW);
		// Value labels are 220x150 with wrapping, top-aligned 40 px below their headers so long
		// values flow downward.
		roundsValueLabel.setSize(220, 150);
		roundsValueLabel.setWrap(true);
		roundsValueLabel.setPosition(-255, -160, Align.top);
		
		// win rate value label
		winRateValueLabel = 
				UiHelper.createDefaultLabel("25%", 
						AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
		winRateValueLabel.setColor(Color.YELLOW);
		winRateValueLabel.setSize(220, 150);
		winRateValueLabel.setWrap(true);
		winRateValueLabel.setPosition(0, -160, Align.top);
		
		// money value label
		highScoreLabel = 
				UiHelper.createDefaultLabel("999999", 
						AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
		highScoreLabel.setColor(Color.YELLOW);
		highScoreLabel.setSize(220, 150);
		highScoreLabel.setWrap(true);
		highScoreLabel.setPosition(255, -160, Align.top);
	}
	
	/**
	 * Add order is draw order; the name label goes last so it draws above the info box.
	 */
	void addActors() {
		addActor(background);
		addActor(exitButton);
		addActor(avatarImage);
		addActor(infoBox);
		addActor(editButton);
		addActor(cardIcon);
		addActor(winRateIcon);
		addActor(moneyIcon);
		addActor(totalRoundsLabel);
		addActor(roundsValueLabel);
		addActor(moneyLabel);
		addActor(highScoreLabel);
		addActor(winRateLabel);
		addActor(winRateValueLabel);
		addActor(playerNameLabel);
	}
	
	void addListeners() {
		editButton.addListener(new SingleTouchListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (!GameScreen.canHandleInput) return;
				SoundManager.instance.playButtonClick();
				// loadAvatar both preselects the saved avatar and makes the sign-up dialog
				// visible.
				GameScreen.instance.signUpDialog.loadAvatar();
				GameScreen.pauseInput();
			}
		});
		
		exitButton.addListener(new SingleTouchListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (!GameScreen.canHandleInput) return;
				SoundManager.instance.playButtonClick();
				hide();
				GameScreen.pauseInput();
			}
		});
	}
	
	public void hide() {
		OverlayScreen.fadeOut();
		UiHelper.playShrinkAnimation(this);
	}
	
	public void show() {
		// Refreshing before the animation means the popup never shows values left over from its
		// last showing.
		refresh();
		UiHelper.playShowAnimation(this);
	}
	
	public void refresh() {
		Preferences prefs = 
				GameData.instance.preferences;
		
		UiHelper.setActorTexture(avatarImage, 
				AssetLoader.getTexture(
						AssetLoader.avatarImagePath(
								prefs.getInteger(
										"PlayerAvatar"))));
		
		UiHelper.setTextAndScaleToFit(playerNameLabel, 
				prefs.getString("PlayerName"), 1f);
		
		int totalWinMatches = prefs.getInteger(
				GameConstants.totalWinMatches);
		int totalMatches = prefs.getInteger(
				GameConstants.totalMatches);
		
		// update info
		roundsValueLabel.setText(totalMatches+"");
		float winRate = 0;
		// Guards the division; with zero matches the label shows "0.00%".
		if (totalMatches != 0) {
			winRate = (float)totalWinMatches / totalMatches;
		}
		
		// Two fixed decimals: 7 wins out of 25 matches gives 0.28, which displays as "28.00%".
		DecimalFormat df = new DecimalFormat("0.00");
		
		winRateValueLabel.setText(df.format(winRate * 100) + "%");
		
		// HighScore is stored as text and parsed; a non-numeric value throws
		// NumberFormatException.
		highScoreLabel.setText(
				GameDataHelper.formatMoney(
						Long.parseLong(
								prefs.getString("HighScore"))));
	}
}
