package com.jalnetor.catte.menu;

import java.text.DecimalFormat;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.f.a.b.a_2;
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

/**
 * Stats popup showing avatar, name, total rounds, win rate and high score, all read from GameData
 * preferences each time refresh() runs.
 */
public class PlayerStatsPopup extends Group {
	Image background;
	Image infoBox;
	Image avatarImage;
	a_2 exitButton;
	a_2 editButton;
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
	
	/**
	 * initViews must run first: addActors and addListeners use the fields it assigns and would hit
	 * null otherwise.
	 */
	public PlayerStatsPopup() {
		initViews();
		addActors();
		addListeners();
	}
	
	void initViews() {
		background = new Image(
				AssetLoader.getTexture("UI/popup_small.png"));
		background.a(0, 0, Align.center);
		
		// btn exit
		exitButton = UiHelper.createImageButton(
				AssetLoader.getTexture("UI/btnExit.png"));
		exitButton.f(1.25f);
		UiHelper.centerActorAt(exitButton,
				background.j() + background.l() - 20, 
				background.k() + background.m() - 20);
		
		// icon
		avatarImage = new Image(
				AssetLoader.getTexture(
						AssetLoader.avatarImagePath(0)));
		avatarImage.c(166, 166);
		UiHelper.scaleActor(avatarImage, 1.5f);
		avatarImage.a(0, 138, Align.center);
		
		//info box
		infoBox = new Image(
				AssetLoader.getTexture("UI/boxInfo.png"));
		UiHelper.scaleActor(infoBox, 1.5f);
		infoBox.a(0, 138, Align.center);
		
		// player name
		playerNameLabel = 
				UiHelper.createDefaultLabel("Player", 
						AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
		playerNameLabel.a(Color.b);
		playerNameLabel.d(250f);
		playerNameLabel.a(0, 35, Align.center);
		
		editButton = UiHelper.createImageButton(
				AssetLoader.getTexture("UI/btn_edit.png"));
		UiHelper.scaleActor(editButton, 1.5f);
		editButton.a(210, 45, Align.center);
		
		// card icon
		cardIcon = new Image(
				AssetLoader.getTexture("UI/icon_card.png"));
		cardIcon.a(-320, -120, Align.center);
		
		// winRate icon
		winRateIcon = new Image(
				AssetLoader.getTexture("UI/icon_winRate.png"));
		winRateIcon.a(-100, -120, Align.center);
		
		// money icon
		moneyIcon = new Image(
				AssetLoader.getTexture("UI/icon_money.png"));
		moneyIcon.a(170, -120, Align.center);
		
		// total rounds label
		totalRoundsLabel = 
				UiHelper.createDefaultLabel("Total Rounds", 
						AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
		totalRoundsLabel.e(Align.left);
		totalRoundsLabel.a(-285, -120, Align.left);
		
		// win rate label
		winRateLabel = 
				UiHelper.createDefaultLabel("Win Rate", 
						AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
		winRateLabel.e(Align.left);
		winRateLabel.a(-60, -120, Align.left);
		
		// money label
		moneyLabel = 
				UiHelper.createDefaultLabel("Money", 
						AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
		moneyLabel.e(Align.left);
		moneyLabel.a(210, -120, Align.left);
		
		// rounds value label
		roundsValueLabel = 
				UiHelper.createDefaultLabel("100", 
						AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
		roundsValueLabel.a(Color.s_2);
		roundsValueLabel.c(220, 150);
		roundsValueLabel.c(true);
		roundsValueLabel.a(-255, -160, Align.top);
		
		// win rate value label
		winRateValueLabel = 
				UiHelper.createDefaultLabel("25%", 
						AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
		winRateValueLabel.a(Color.s_2);
		winRateValueLabel.c(220, 150);
		winRateValueLabel.c(true);
		winRateValueLabel.a(0, -160, Align.top);
		
		// money value label
		highScoreLabel = 
				UiHelper.createDefaultLabel("999999", 
						AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
		highScoreLabel.a(Color.s_2);
		highScoreLabel.c(220, 150);
		highScoreLabel.c(true);
		highScoreLabel.a(255, -160, Align.top);
	}
	
	void addActors() {
		b(background);
		b(exitButton);
		b(avatarImage);
		b(infoBox);
		b(editButton);
		b(cardIcon);
		b(winRateIcon);
		b(moneyIcon);
		b(totalRoundsLabel);
		b(roundsValueLabel);
		b(moneyLabel);
		b(highScoreLabel);
		b(winRateLabel);
		b(winRateValueLabel);
		b(playerNameLabel);
	}
	
	void addListeners() {
		editButton.a(new SingleTouchListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				// Taps are ignored while GameScreen.canHandleInput is false; pauseInput is called
				// last, after the click's work is done.
				if (!GameScreen.canHandleInput) return;
				SoundManager.instance.playButtonClick();
				GameScreen.instance.guideDialog.refreshTable();
				GameScreen.pauseInput();
			}
		});
		
		exitButton.a(new SingleTouchListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				if (!GameScreen.canHandleInput) return;
				SoundManager.instance.playButtonClick();
				hide();
				GameScreen.pauseInput();
			}
		});
	}
	
	public void hide() {
		OverlayScreen.fadeOut();
		UiHelper.playFadeOutAnimation(this);
	}
	
	public void show() {
		// refresh runs before the animation so the popup never appears with stale values.
		refresh();
		UiHelper.playShowAnimation(this);
	}
	
	public void refresh() {
		Preferences prefs = 
				GameData.instance.preferences;
		
		UiHelper.setActorTexture(avatarImage, 
				AssetLoader.getTexture(
						AssetLoader.avatarImagePath(
								prefs.b(
										"PlayerAvatar"))));
		
		UiHelper.setProgressTextAndValue(playerNameLabel, 
				prefs.c("PlayerName"), 1f);
		
		// Both counts are read as ints from keys defined in GameConstants.
		int totalWinMatches = prefs.b(
				com.jalnetor.catte.constants.GameConstants.totalWinMatches);
		int totalMatches = prefs.b(
				com.jalnetor.catte.constants.GameConstants.totalMatches);
		
		// update info
		roundsValueLabel.a(totalMatches+"");
		// With no matches the rate stays 0 and shows "0.00%"; float 0/0 would give NaN instead.
		float winRate = 0;
		if (totalMatches != 0) {
			// The cast makes this float division; in int division any count of wins below the
			// total gives 0.
			winRate = (float)totalWinMatches / totalMatches;
		}
		
		// Always two decimals: 3 wins of 8 matches gives 0.375, shown as "37.50%".
		DecimalFormat df = new DecimalFormat("0.00");
		
		winRateValueLabel.a(df.format(winRate * 100) + "%");
		
		// Long.parseLong throws NumberFormatException unless the stored "HighScore" text is a
		// plain integer.
		highScoreLabel.a(
				GameDataHelper.formatMoney(
						Long.parseLong(
								prefs.c("HighScore"))));
	}
}
