/*
 * Shows a timed reward popup over the game screen: a dim full-screen overlay, a gift box, a coin
 * particle effect and a rising amount label. The constructor builds the actors once; showReward
 * resets and restarts them, adds the group to GameScreen.instance and queues its own close.
 * closeReward fades the group out and removes it from GameScreen.
 */
package com.jalnetor.catte.menu;

import com.jalnetor.catte.GameConfig;
import com.jalnetor.catte.assets.AssetLoader;
import com.jalnetor.catte.game.GameScreen;
import com.jalnetor.catte.game.SoundManager;
import com.jalnetor.catte.render.StageActor;
import com.jalnetor.catte.util2.GameDataHelper;
import com.jalnetor.catte.util2.UiHelper;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class RewardPopup extends Group {
	/**
	 * Held as fields so each showReward call reuses the same actors rather than rebuilding them.
	 */
	Image overlay, giftBox;
	Label amountLabel;
	StageActor coinEffect;
	
	public RewardPopup() {
		overlay = new Image(AssetLoader.getTexture("UI/overlay.jpg"));
		// 0.85 alpha leaves the game faintly visible behind the screen-sized overlay.
		overlay.getColor().a = 0.85f;
		overlay.setSize(GameConfig.screenWidth, GameConfig.screenHeight);
		overlay.setPosition(0, 0, Align.center);
		
		giftBox = new Image(AssetLoader.getTexture("UI/giftbox.png"));
		UiHelper.scaleActor(giftBox, 2f);
		giftBox.setPosition(0, 0, Align.center);
		
		// Placeholder text; showReward replaces it before every display.
		amountLabel = UiHelper.createDefaultLabel("+10000", AssetLoader.getFont("Fonts/font_gold.fnt"));
		amountLabel.setColor(Color.YELLOW);
		UiHelper.setFontScale(amountLabel, 2.5f);
		
		ParticleEffect effect = new ParticleEffect();
		effect.load(Gdx.files.internal("Particle/coin.p"), Gdx.files.internal("Particle"));
		coinEffect = new StageActor(effect);
		UiHelper.scaleEmitters(effect, 2f);
		
		// Children draw in add order, so the amount label ends up above the coins, gift box and
		// overlay.
		addActor(overlay);
		addActor(giftBox);
		addActor(coinEffect);
		addActor(amountLabel);
	}
	
	public void showReward(int moneyBonus) {
		// Reset so the coin effect restarts from its beginning on every reward, not from where the
		// last one stopped.
		coinEffect.getEffect().reset();
		amountLabel.setText("+" + GameDataHelper.formatMoney(moneyBonus));
		// Clearing first stops a move left over from an earlier reward before the label is
		// repositioned.
		amountLabel.clearActions();
		amountLabel.setPosition(0, -150, Align.center);
		// Paired with the setVisible(true) in the Runnable below. The label keeps this setting until the
		// queued sequence reaches that Runnable.
		amountLabel.setVisible(false);
		// Trace: the label starts centred at y = -150, appears after 0.5 s, then rises 200 over 1
		// s with swingOut, ending centred at y = 50.
		amountLabel.addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(new Runnable() {
			
			@Override
			public void run() {
				amountLabel.setVisible(true);
			}
		}), Actions.moveBy(0f, 200f, 1f, Interpolation.swingOut)));
		
		// Drops any fade or pending close still queued from a previous call, so the new 2 s timer
		// starts fresh.
		clearActions();
		setPosition(0f, 0f);
		// Reset on every call before addActor, so repeated rewards start from the same value.
		getColor().a = 0f;
		GameScreen.instance.addActor(this);
		toFront();
		// The fade-in and the delayed close sequence run in parallel: full alpha at 0.5 s,
		// closeReward at 2 s, removal at about 2.5 s.
		addAction(Actions.fadeIn(0.5f));
		// This sequence ends by calling closeReward, which calls removeActor only from its own
		// queued Runnable.
		addAction(Actions.sequence(Actions.delay(2f), Actions.run(new Runnable() {
			
			@Override
			public void run() {
				Gdx.app.log("Chay", "tat reward");
				closeReward();
			}
		})));
		
		SoundManager.instance.playCoin();
	}
	
	public void closeReward () {
		// An early call cancels the fade-in and the pending delayed close; fadeOut then runs from
		// whatever alpha the group has now.
		clearActions();
		addAction(Actions.sequence(Actions.fadeOut(0.5f), Actions.run(new Runnable() {
			
			@Override
			public void run() {
				GameScreen.instance.removeActor(RewardPopup.this);
			}
		})));
	}
}
