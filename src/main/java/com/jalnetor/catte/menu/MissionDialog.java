/*
 * Shows four quests whose state lives in GameData's shared Preferences: daily games played, daily
 * games won, daily money gained and a repeatable count of rounds played. Each row shows a
 * description, a current/goal counter and a reward button. refreshProgress rereads the stored
 * counters and claim flags, restyles the buttons and sets the score panel's badge to the number of
 * finished but unclaimed quests. Claiming writes the quest's flag (or, for the repeatable quest,
 * resets its counter), flushes, adds the reward to the score and refreshes. Index 0 to 3 means the
 * same quest in every array and helper.
 */
package com.jalnetor.catte.menu;

import com.jalnetor.catte.assets.AssetLoader;
import com.jalnetor.catte.constants.GameConstants;
import com.jalnetor.catte.data.GameData;
import com.jalnetor.catte.game.GameScreen;
import com.jalnetor.catte.game.SoundManager;
import com.jalnetor.catte.input.SingleTouchListener;
import com.jalnetor.catte.util2.GameDataHelper;
import com.jalnetor.catte.util2.UiHelper;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

public class MissionDialog extends Group {

	Image missionBox;
	Button exitButton;
	Label titleLabel;
	Table missionTable;

	// Progress labels for the 4 missions
	Label[] progressLabels;

	// 4 buttons to collect rewards: Get Rewards/Completed
	TextButton[] rewardButtons;

	// Images for the 4 missions: Mission/Complete Mission
	Image[] missionImages;


	public MissionDialog() {
		buildLayout();
		addActors();
		addListeners();
		// Runs after addListeners so that markCompleted can strip the click listener from quests
		// already claimed in stored data.
		refreshProgress(); // Update this dialog based on current data
	}

	private void buildLayout() {
		missionBox = new Image(AssetLoader.getTexture("UI/missionBox.png"));
		// The box texture is stretched 1.5 times wider and 1.15 times taller, and the table and
		// exit button are sized and placed from these stretched bounds.
		missionBox.setHeight(missionBox.getHeight() * 1.15f);
		missionBox.setWidth(missionBox.getWidth() * 1.5f);
		UiHelper.centerActorAt(missionBox, 0, 0);

		exitButton = UiHelper.createImageButton(AssetLoader.getTexture("UI/btnExit.png"));
		exitButton.setScale(1.25f);
		UiHelper.centerActorAt(exitButton, missionBox.getX() + missionBox.getWidth() - 20, missionBox.getY() + missionBox.getHeight() - 20);

		progressLabels = new Label[4];
		rewardButtons = new TextButton[4];
		missionImages = new Image[4];

		titleLabel = UiHelper.createDefaultLabel("QUESTS:", AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
		UiHelper.setFontScale(titleLabel, 3);
		titleLabel.setPosition(0, missionBox.getY(Align.top) - 60, Align.center);

		missionTable = new Table();
		missionTable.setSize(missionBox.getWidth() * 0.9f, missionBox.getHeight() * 0.5f);
		// The table is 90% of the box width and half its height. Its top-centre sits 160 units
		// under the box top, which keeps the title, placed 60 under the top, clear of it.
		missionTable.setPosition(missionBox.getX(Align.center), missionBox.getY(Align.top) - 160, Align.top);
		missionTable.top().left();

		// Each row cell is 120 high with 20 padding below, so the four rows take 4 × (120 + 20) =
		// 560 units of height.
		missionTable.defaults().height(120.0f);

		for (int i = 0; i < 4; i++) {
			Group row = new Group();
			Image missionImage = new Image(AssetLoader.getTexture("UI/mission.png"));
			// The image starts at y 0 inside the row, so getY(Align.center) is half the image
			// height, and the three controls below are vertically centred on the image.
			missionImage.setWidth(missionTable.getWidth());
			missionImages[i] = missionImage;

			Label descLabel = UiHelper.createDefaultLabel("Nhiem vu bla bla bla", AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
			// The placeholder text given to createDefaultLabel is replaced below by the quest text
			// for index i.
			String description = "";
			descLabel.setWidth(500f);
			switch (i) {
				case 0:
					description = "Play " + GameConstants.dailyMatchesGoal + " games a day";
					break;
				case 1:
					description = "Win " + GameConstants.dailyWinMatchesGoal + " games a day";
					break;
				case 2:
					description = "Gain " + GameDataHelper.formatMoney(GameConstants.dailyMoneyGoal) + " a day";
					break;
				case 3:
					description = "Play " + GameConstants.progressMatchesGoal + " rounds";
					break;
				default:
					break;
			}
			UiHelper.setTextAndScaleToFit(descLabel, description, 1.0f);
			descLabel.setAlignment(Align.left);
			descLabel.setPosition(10, missionImage.getY(Align.center), Align.left);

			Label progressLabel = UiHelper.createDefaultLabel("(100/100)", AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
			progressLabel.setWidth(200f);
			// The counter starts 30 units right of the description's right edge. With the
			// description at x 10 and 500 wide, that is x 540.
			progressLabel.setPosition(descLabel.getX(Align.right) + 30, missionImage.getY(Align.center), Align.left);
			progressLabels[i] = progressLabel;

			TextButton rewardButton = UiHelper.createTextButton("Completed", 0.75f, Color.WHITE, AssetLoader.getTexture("UI/btnYellow.png"), AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
			UiHelper.setFontScale(rewardButton.getLabel(), 0.75f);
			rewardButton.setPosition(missionImage.getX(Align.right) - 80, missionImage.getY(Align.center), Align.right);
			rewardButtons[i] = rewardButton;

			row.addActor(missionImage);
			row.addActor(descLabel);
			row.addActor(progressLabel);
			row.addActor(rewardButton);

			// Add row into table
			missionTable.add(row).padBottom(20);
			missionTable.row();
		}

	}

	void addActors() {
		addActor(missionBox);
		addActor(exitButton);
		addActor(titleLabel);
		addActor(missionTable);
	}

	void addListeners() {
		exitButton.addListener(new SingleTouchListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (!GameScreen.canHandleInput) return;

				SoundManager.instance.playButtonClick();
				close();
				GameScreen.pauseInput();
			}
		});

		for (int i = 0; i < 4; i++) {
			// Captures a final copy of i, since the anonymous listener cannot read the changing
			// loop variable.
			final int index = i;
			rewardButtons[i].addListener(new SingleTouchListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					if (!GameScreen.canHandleInput) return;

					SoundManager.instance.playButtonClick();
					claimReward(index);
					GameScreen.pauseInput();
				}
			});
		}
	}

	public void close() {
		OverlayScreen.fadeOut();
		UiHelper.playShrinkAnimation(this);
	}

	public void refreshProgress() {
		updateProgressLabels();
		updateButtonStates();
		showCompletedImages();

		// Update the number of rewards ready to claim
		int count = 0;
		for (int i = 0; i < 4; i++) {
			if (isCompleted(i) && !isClaimed(i)) {
				count++;
			}
		}
		// Example: if games and wins have both reached their goals and only wins was claimed, the
		// loop counts quest 0 alone and the badge shows 1. Quest 3 is never reported claimed, so
		// it counts whenever its counter reaches the goal.
		GameScreen.instance.scorePanel.setBadgeCount(count);
	}

	// Update progress label based on stats
	void updateProgressLabels() {
		Preferences prefs = GameData.instance.preferences;
		int matches = prefs.getInteger(GameConstants.dailyRequestMatches);
		int winMatches = prefs.getInteger(GameConstants.dailyRequestWinMatches);
		int money = prefs.getInteger(GameConstants.dailyRequestMoney);
		int progressMatches = prefs.getInteger(GameConstants.progressRequestMatches);

		progressLabels[0].setText(matches + "/" + GameConstants.dailyMatchesGoal);
		progressLabels[1].setText(winMatches + "/" + GameConstants.dailyWinMatchesGoal);
		// Only the money counter is scaled to fit, and it shows raw numbers rather than going
		// through formatMoney as its description does.
		UiHelper.setTextAndScaleToFit(progressLabels[2], money + "/" + GameConstants.dailyMoneyGoal, 1.0f);
		progressLabels[3].setText(progressMatches + "/" + GameConstants.progressMatchesGoal);
	}

	// Update button label: Still in progress, completed, claimed
	void updateButtonStates() {
		Preferences prefs = GameData.instance.preferences;
		boolean matchesClaimed = prefs.getBoolean(GameConstants.dailyRequestMatchesClaimed);
		boolean winClaimed = prefs.getBoolean(GameConstants.dailyRequestWinClaimed);
		boolean moneyClaimed = prefs.getBoolean(GameConstants.dailyRequestMoneyClaimed);

		// Resets first so every button starts visible, yellow and labelled Get Rewards. The steps
		// below then mark claimed quests green and hide any quest whose goal is not met.
		resetRewardButtons();

		// Mark the claimed daily missions
		if (matchesClaimed)
			markCompleted(rewardButtons[0]);
		if (winClaimed)
			markCompleted(rewardButtons[1]);
		if (moneyClaimed)
			markCompleted(rewardButtons[2]);

		// Hiding comes after marking, so a claimed quest whose counter is now below its goal is
		// hidden as well.
		for (int i = 0; i < 4; i++) {
			// If not completed, mission in progress, turn the button off
			if (!isCompleted(i)) {
				rewardButtons[i].setVisible(false);
			}
		}
	}

	// Reset all 4 buttons to initial state: Get Rewards, enabled
	void resetRewardButtons() {
		for (int i = 0; i < 4; i++) {
			rewardButtons[i].setVisible(true);
			UiHelper.setButtonTexture(rewardButtons[i], AssetLoader.getTexture("UI/btnYellow.png"));
			rewardButtons[i].setText("Get Rewards");
		}
	}

	void markCompleted(TextButton button) {
		UiHelper.setButtonTexture(button, AssetLoader.getTexture("UI/btnGreen.png"));
		button.setText("Completed");
		// clearListeners drops the click listener added in addListeners, and resetRewardButtons
		// does not add one back, so a button marked here stops responding to clicks.
		button.clearListeners();
	}

	void showCompletedImages() {
		Preferences prefs = GameData.instance.preferences;
		boolean matchesClaimed = prefs.getBoolean(GameConstants.dailyRequestMatchesClaimed);
		boolean winClaimed = prefs.getBoolean(GameConstants.dailyRequestWinClaimed);
		boolean moneyClaimed = prefs.getBoolean(GameConstants.dailyRequestMoneyClaimed);

		// Show images based on claimed state
		if (matchesClaimed)
			UiHelper.setActorTexture(missionImages[0], AssetLoader.getTexture("UI/complete_mission.png"));
		if (winClaimed)
			UiHelper.setActorTexture(missionImages[1], AssetLoader.getTexture("UI/complete_mission.png"));
		if (moneyClaimed)
			UiHelper.setActorTexture(missionImages[2], AssetLoader.getTexture("UI/complete_mission.png"));
	}

	void claimReward(int index) {
		// If not completed yet or had been claimed
		if (!isCompleted(index))
			return;
		if (isClaimed(index))
			return;

		Preferences prefs = GameData.instance.preferences;

		// Quests 0 to 2 pay once per stored flag, so the claim is recorded. Quest 3 has no flag
		// and becomes claimable again by zeroing its counter: a counter at its goal drops to 0,
		// and the button hides on refresh.
		if (index < 3) {
			// Mark as claimed
			prefs.putBoolean(getClaimedKey(index), true);
			prefs.flush();
		} else {
			// Reset progress of the repeatable mission
			prefs.putInteger(GameConstants.progressRequestMatches, 0);
			prefs.flush();
		}

		// Grant the reward
		GameScreen.instance.addScore(getReward(index));

		// Refresh this board
		refreshProgress();
	}

	int getReward(int index) {
		if (index == 0)
			return GameConstants.matchesReward;
		if (index == 1)
			return GameConstants.winMatchesReward;
		if (index == 2)
			return GameConstants.moneyReward;
		if (index == 3)
			return GameConstants.progressReward;

		// Any index outside 0 to 3 logs and yields a reward of 0.
		Gdx.app.log("Loi ID Nhiem vu", "loi");
		return 0;
	}

	String getClaimedKey(int index) {
		if (index == 0)
			return GameConstants.dailyRequestMatchesClaimed;
		if (index == 1)
			return GameConstants.dailyRequestWinClaimed;
		if (index == 2)
			return GameConstants.dailyRequestMoneyClaimed;

		// Only indices 0 to 2 have a claimed key, and claimReward calls this only for an index
		// below 3.
		System.out.println("Loi ID");
		return "";
	}

	/**
	 * Quest 3 and any other index report unclaimed, so the repeatable quest's reward is offered
	 * each time its counter reaches the goal.
	 */
	boolean isClaimed(int index) {
		Preferences prefs = GameData.instance.preferences;
		if (index == 0)
			return prefs.getBoolean(GameConstants.dailyRequestMatchesClaimed);
		if (index == 1)
			return prefs.getBoolean(GameConstants.dailyRequestWinClaimed);
		if (index == 2)
			return prefs.getBoolean(GameConstants.dailyRequestMoneyClaimed);
		else return false;
	}

	// Check the stats for completed mission
	boolean isCompleted(int index) {
		// All four counters are read on every call, though only one is compared. A counter equal
		// to its goal counts as complete.
		Preferences prefs = GameData.instance.preferences;
		int matches = prefs.getInteger(GameConstants.dailyRequestMatches);
		int winMatches = prefs.getInteger(GameConstants.dailyRequestWinMatches);
		int money = prefs.getInteger(GameConstants.dailyRequestMoney);
		int progressMatches = prefs.getInteger(GameConstants.progressRequestMatches);

		if (index == 0 && matches >= GameConstants.dailyMatchesGoal)
			return true;
		if (index == 1 && winMatches >= GameConstants.dailyWinMatchesGoal)
			return true;
		if (index == 2 && money >= GameConstants.dailyMoneyGoal)
			return true;
		if (index == 3 && progressMatches >= GameConstants.progressMatchesGoal)
			return true;

		return false;
	}

	public void showDialog() {
		// Rereads stored progress before the show animation, so counters changed since
		// construction are displayed.
		refreshProgress();

		UiHelper.playShowAnimation(this);
	}
}
