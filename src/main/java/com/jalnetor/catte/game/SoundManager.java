/*
 * Plays the game's short sound effects from the shared asset manager, fetching each one by the
 * path that AssetLoader.loadAll queued it under. The constructor copies AssetLoader.manager, so an
 * AssetLoader must be built first, and the sounds must have finished loading before any play call.
 */
package com.jalnetor.catte.game;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.jalnetor.catte.assets.AssetLoader;
import com.jalnetor.catte.palette.Palette;

/**
 * Each play method does nothing while Palette.instance.soundOn is false; GameScreen.toggleSound
 * flips that flag and stores it as IsSound.
 */
public class SoundManager {

	public static SoundManager instance;
	/**
	 * A copy of the reference taken at construction; if a later AssetLoader replaces its manager,
	 * this field does not change.
	 */
	public AssetManager assets;

	public SoundManager() {
		instance = this;
		assets = AssetLoader.manager;
	}

	public void playButtonClick() {
		if (!Palette.instance.soundOn)
			return;
		assets.get("Sounds/buttonClick.mp3", Sound.class).play();
	}

	public void playDownCards() {
		if (!Palette.instance.soundOn)
			return;
		assets.get("Sounds/downcards.mp3", Sound.class).play();
	}

	public void playEatCard() {
		if (!Palette.instance.soundOn)
			return;
		assets.get("Sounds/eatcard.wav", Sound.class).play();
	}

	public void playLose() {
		if (!Palette.instance.soundOn)
			return;
		assets.get("Sounds/lose.wav", Sound.class).play();
	}

	public void playPlayCard() {
		if (!Palette.instance.soundOn)
			return;
		assets.get("Sounds/playcard.wav", Sound.class).play();
	}

	public void playWin() {
		if (!Palette.instance.soundOn)
			return;
		assets.get("Sounds/win.mp3", Sound.class).play();
	}

	public void playCoin() {
		if (!Palette.instance.soundOn)
			return;
		assets.get("Sounds/coin.wav", Sound.class).play();
	}
}
