package com.jalnetor.catte.menu;

import com.jalnetor.catte.GameConfig;
import com.jalnetor.catte.assets.AssetLoader;
import com.jalnetor.catte.game.GameScreen;
import com.jalnetor.catte.game.SoundManager;
import com.jalnetor.catte.render.StageActor;
import com.jalnetor.catte.util2.GameDataHelper;
import com.jalnetor.catte.util2.UiHelper;

/**
 * Full-screen reward popup. It shows the bonus amount, plays the coin sound and closes itself with
 * no button.
 */
public class RewardPopup extends com.badlogic.gdx.f.a.e {
	com.badlogic.gdx.f.a.b.d overlay, giftBox;
	com.badlogic.gdx.f.a.b.e amountLabel;
	StageActor coinEffect;
	
	public RewardPopup() {
		overlay = new com.badlogic.gdx.f.a.b.d(AssetLoader.getTexture("UI/overlay.jpg"));
		overlay.v().L = 0.85f;
		overlay.c(GameConfig.WIDTH, GameConfig.HEIGHT);
		overlay.a(0, 0, 1);
		
		giftBox = new com.badlogic.gdx.f.a.b.d(AssetLoader.getTexture("UI/giftbox.png"));
		UiHelper.scaleActor(giftBox, 2f);
		giftBox.a(0, 0, 1);
		
		// This "+10000" text is overwritten on every showReward call.
		amountLabel = UiHelper.createFontLabel("+10000", AssetLoader.getFont("Fonts/font_gold.fnt"));
		amountLabel.a(com.badlogic.gdx.graphics.b_2.s_2);
		UiHelper.setFontScale(amountLabel, 2.5f);
		
		com.badlogic.gdx.graphics.g2d.f p = new com.badlogic.gdx.graphics.g2d.f();
		p.a(com.badlogic.gdx.g.e.b("Particle/coin.p"), com.badlogic.gdx.g.e.b("Particle"));
		coinEffect = new StageActor(p);
		UiHelper.scaleAnimations(p, 2f);
		
		b(overlay);
		b(giftBox);
		b(coinEffect);
		b(amountLabel);
	}
	
	public void showReward(int moneyBonus) {
		coinEffect.getEffect().b();
		amountLabel.a("+" + GameDataHelper.formatMoney(moneyBonus));
		amountLabel.b();
		amountLabel.a(0, -150, 1);
		// Paired with the a(true) in the Runnable below. The label keeps this setting until the
		// queued sequence reaches that Runnable.
		amountLabel.a(false);
		amountLabel.a(com.badlogic.gdx.f.a.a.a_2.a(com.badlogic.gdx.f.a.a.a_2.d(0.5f), com.badlogic.gdx.f.a.a.a_2.a(new Runnable() {
			
			@Override
			public void run() {
				amountLabel.a(true);
			}
		}), com.badlogic.gdx.f.a.a.a_2.b(0f, 200f, 1f, com.badlogic.gdx.math.d.M)));
		
		b();
		a(0f, 0f);
		// Reset on every call before showPopup, so repeated rewards start from the same value.
		v().L = 0f;
		GameScreen.instance.showPopup(this);
		w();
		a(com.badlogic.gdx.f.a.a.a_2.c(0.5f));
		// This sequence ends by calling closeReward, which calls hidePopup only from its own
		// queued Runnable.
		a(com.badlogic.gdx.f.a.a.a_2.a(com.badlogic.gdx.f.a.a.a_2.d(2f), com.badlogic.gdx.f.a.a.a_2.a(new Runnable() {
			
			@Override
			public void run() {
				com.badlogic.gdx.g.a.a("Chay", "tat reward");
				closeReward();
			}
		})));
		
		SoundManager.instance.playCoin();
	}
	
	public void closeReward () {
		b();
		a(com.badlogic.gdx.f.a.a.a_2.a(com.badlogic.gdx.f.a.a.a_2.b(0.5f), com.badlogic.gdx.f.a.a.a_2.a(new Runnable() {
			
			@Override
			public void run() {
				GameScreen.instance.hidePopup(RewardPopup.this);
			}
		})));
	}
}
