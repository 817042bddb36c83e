/*
 * Builds a fixed help dialog around the origin: a 1800 by 950 box, a title, an exit button at the
 * box's top-right corner and a vertically scrolling block of wrapped rules text. The dialog is
 * hidden as soon as it is built and other code shows it. Its exit button closes it by fading the
 * overlay and playing the shrink animation, but only while GameScreen's input flag allows clicks.
 */
package com.jalnetor.catte.menu;

import com.jalnetor.catte.assets.AssetLoader;
import com.jalnetor.catte.game.GameScreen;
import com.jalnetor.catte.game.SoundManager;
import com.jalnetor.catte.input.SingleTouchListener;
import com.jalnetor.catte.util2.UiHelper;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class HowToPlayDialog extends Group {

	public HowToPlayDialog() {
		buildLayout();
		// Hides only after buildLayout has added every child, so the whole dialog starts out
		// hidden until a caller shows it.
		UiHelper.hideInstantly(this);
	}

	private void buildLayout() {
		Image background = new Image(AssetLoader.getTexture("UI/imgBox.png"));
		// The box is placed at 0,0 through centerActorAt, and the exit button, title and text are
		// all positioned relative to that point.
		background.setSize(1800, 950);
		UiHelper.centerActorAt(background, 0, 0);

		Button exitButton = UiHelper.createImageButton(AssetLoader.getTexture("UI/btnExit.png"));
		exitButton.setScale(1.25f);
		// getX()+getWidth() and getY()+getHeight() are the box's right and top edges, so the
		// button goes 20 units in from the top-right corner on each axis.
		UiHelper.centerActorAt(exitButton, background.getX() + background.getWidth() - 20, background.getY() + background.getHeight() - 20);

		Label titleLabel = UiHelper.createDefaultLabel("HOW TO PLAY CHINESE POKER:", AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
		UiHelper.setFontScale(titleLabel, 3);
		// The title sits at y 380, near the top of the box and above the text area, which is
		// centred at y -50.
		UiHelper.centerActorAt(titleLabel, 0, 380);

		// Add order sets draw order: the box goes first so the button and title draw over it, and
		// buildIntroText then adds the text table last, on top.
		addActor(background);
		addActor(exitButton);
		addActor(titleLabel);

		buildIntroText();

		exitButton.addListener(new SingleTouchListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Clicks that arrive while GameScreen.canHandleInput is false are ignored
				// outright, with no sound and no close.
				if (!GameScreen.canHandleInput) return;

				SoundManager.instance.playButtonClick();
				close();
				// pauseInput runs after close, the same click sequence that MissionDialog's
				// buttons use.
				GameScreen.pauseInput();
			}
		});
	}

	private void buildIntroText() {
		// Create root container contains scrolling label
		Table introTable = new Table();
		// The 1600 by 700 table bounds the scroll area, and its cell stretches the ScrollPane to
		// fill it.
		introTable.setWidth(1600f);
		introTable.setHeight(700f);
		UiHelper.centerActorAt(introTable, 0, -50);

		// Create scrolling label
		Label introLabel = UiHelper.createDefaultLabel("INTRODUCTION:\n" +
				"The game uses a standard deck of cards - 52 cards. Each player will be dealt 13 cards, arranged in 3 Rounds (or Hands). The first and second Hand consists of 5 cards, the last Hand consists of 3 cards. The player must arrange the front Hand stronger than the next Hand. When all players are ready, the cards are compared for each Hand. The player who wins the most Hand will win.\n" +
				" +Cards:\n" +
				"A card consists of two parts, a number and a suit: an 8♣ card has a number: 8 and a suit is ♣ (Club).\n" +
				"The value of the card depends only on the number. Strength ratings are as follows:\n" +
				"A (Ace) > K (King) > Q (Queen) > J (Jack) > 10 > 9 > 8 > 7 >...> 3 > 2.\n" +
				" +Royalties:\n" +
				"The player's cards are arranged in sets called: Royalties. The strength of Royalties increases in the following order:\n" +
				"- High Card: There are no links between the cards.\n" +
				"Ex: A♠ Q♣ 10♥ 9♦ 8♥\n" +
				"- Pair: 7♦, 7♣, 10♠, Q♣, A♠\n" +
				"- 2 Pairs: J♦ J♣ 9♠ 9♥ K♣\n" +
				"- 3 of a Kind: Three cards of the same rank.Ex: K♥ K♦ K♣, A♣, 2♠\n" +
				"- Straight: Five cards in a sequence, but not of the same suit. A, 2, 3, 4, 5 is also the weakest straight.\n" +
				"Ex: J♥ 10♦ 9♣ 8♠ 7♦\n" +
				"- Flush: Any five cards of the same suit, but not in a sequence. Ex: 7♦ Q♦ 10♦ K♦ A♦ \n" +
				"- Full House: Three of a kind with a pair. Ex: Q♥ Q♦ Q♠ 9♣ 9♠\n" +
				"- 4 of a Kind: All four cards of the same rank. Ex: Q♥ Q♦ Q♣ Q♠, K♠\n" +
				"- Straight Flush: Five cards in a sequence, all in the same suit. Ex: Q♥ J♥ 10♥ 9♥ 8♥\n" +
				"- Royal Flush: A, K, Q, J, 10, all the same suit. Ex: A♠ K♠ Q♠ J♠ 10♠ \n\n" +
				"GAMEPLAY:\n" +
				"  - At the beginning, each person has 13 cards, arranged in 3 hand. Players have 60 seconds to arrange their cards so that the first hand is stronger than the next.\n" +
				"  - Players can arrange cards or follow the suggestion of the machine.\n" +
				"  - After the time is up or all players are ready, start comparing cards. Each player in turn will compare each Hand. Each 5-second comparison consists of showing the set, the set name, and the number of wins updated.\n" +
				"  - If a Player has a special Royalties, that player will win all without comparing the cards.\n" +
				"  - If the strength of all hands is equal, then draw.\n\n" +
				" +Special Royalties cases: With decreasing strength as follows:\n" +
				"  - Super Dragon: 13 cards from 2 to Ace and the same suit. The player wins 72 * bet.\n" +
				"  - Dragon: 13 cards from 2 to Ace. The player wins 36 * bet.\n" +
				"  - 5 Pairs and 1 Three of a Kind: The player wins 36 * bet.\n" +
				"  - 6 Pairs: The player wins 18 * bet.\n" +
				"  - 3 Flushes: The player wins 18 * bet.\n" +
				"  - 3 Straights: The player wins 18 * bet.\n" +
				"  - 13 Cards Same Color: The player has 13 cards of the same color (Red of Black). The player wins 30 * bet. \n" +
				"  - 12 Cards Same Color: The player has 12 cards of the same color (Red of Black). The player wins 24 * bet.\n" +
				" +Note: In the game, there is a player with a Super Dragon, Dragon, Same Color royalties, the game will automatically announce Big Win and finish the cards. In the remaining cases, the player must figure out a way to get a 'Special' card, when the right arrangement of the game will show a 'Special' button, click that button to get Big Win, otherwise will compare 3 Hands as usual. This gives players the flexibility in arranging to find special cards to apply in practice.\n\n" +
				" +Other special Card Sets:\n" +
				"  - 3 of a Kind in Front Hand:  The player wins 6 * bet. If that is a 3 of a Kind Aces, The player wins 20 * bet.\n" +
				"  - Full House in Mid Hand:  The player wins 4 * bet.\n" +
				"  - 4 of a Kind in Back Hand:  The player wins 8 * bet.\n" +
				"  - 4 of a Kind in Mid Hand:  The player wins 16 * bet. If that is a 4 of a Kind Aces, The player wins 20 * bet.\n" +
				"  - Straight Flush in Back Hand:  The player wins 10 * bet.\n" +
				"  - Straight Flush in Mid Hand:  The player wins 20 * bet.\n\n" +
				" +SCORING:\n" +
				"  - Winner:  The player will win the bet money from the loser.\n" +
				"  - Loser:  The player will lose the bet money.\n" +
				"  - Player lose all 3 Hands:  Double the losing money.\n" +
				"  - Defeat all Players:  There is 1 player who defeat all 3 other Players, double the losing money for each defeated player.\n" +
				" +Aces:  Player will gain/loss (Total players x Number of Aces that player kept - Number of the Aces in the game) x bet money. \n",
				AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
		introLabel.setAlignment(Align.left);
		// Wrapping needs a width. The label gets it from the content table's cell through expand
		// and fill, and that cell in turn follows the scroll pane's width.
		introLabel.setWrap(true);
		UiHelper.setFontScale(introLabel, 1.5f);

		Table contentTable = new Table();
		contentTable.add(introLabel).expand().fill();

		ScrollPane scrollPane = new ScrollPane(contentTable);
		// Horizontal scrolling is off and vertical scrolling is on, so the wrapped text keeps the
		// pane's width and any extra height is reached by scrolling up and down.
		scrollPane.setScrollingDisabled(true, false);
		introTable.add(scrollPane).fill().expand();
		// Add container label into dialog
		addActor(introTable);
	}

	public void close() {
		// Fades the shared overlay through OverlayScreen and then runs the shrink animation on
		// this group; the exit button's handler reaches this.
		OverlayScreen.fadeOut();
		UiHelper.playShrinkAnimation(this);
	}
}
