package com.jalnetor.catte.game;

import com.badlogic.gdx.a.e;
import com.badlogic.gdx.b.b_2;
import com.jalnetor.catte.assets.AssetLoader;
import com.jalnetor.catte.palette.Palette;

/**
 * Each play method does nothing while Palette.instance.animate is false; GameScreen.toggleSound
 * flips that flag and stores it as IsSound.
 */
public class SoundManager {

	public static SoundManager instance;
	public e assets;

	/**
	 * Copies AssetLoader.manager once, so AssetLoader has to be constructed first.
	 */
	public SoundManager() {
		instance = this;
		assets = AssetLoader.manager;
	}

	public void playButtonClick() {
		if (!Palette.instance.animate)
			return;
		assets.a("Sounds/buttonClick.mp3", b_2.class).a();
	}

	public void playDownCards() {
		if (!Palette.instance.animate)
			return;
		assets.a("Sounds/downcards.mp3", b_2.class).a();
	}

	public void playEatCard() {
		if (!Palette.instance.animate)
			return;
		assets.a("Sounds/eatcard.wav", b_2.class).a();
	}

	public void playLose() {
		if (!Palette.instance.animate)
			return;
		assets.a("Sounds/lose.wav", b_2.class).a();
	}

	public void playPlayCard() {
		if (!Palette.instance.animate)
			return;
		assets.a("Sounds/playcard.wav", b_2.class).a();
	}

	public void playWin() {
		if (!Palette.instance.animate)
			return;
		assets.a("Sounds/win.mp3", b_2.class).a();
	}

	public void playCoin() {
		if (!Palette.instance.animate)
			return;
		assets.a("Sounds/coin.wav", b_2.class).a();
	}
}
