/*
 * Queues and fetches the game's textures, bitmap fonts and sounds through one static libGDX
 * AssetManager. The constructor creates that manager, loadAll queues every asset, and the manager
 * must then finish loading before getTexture or getFont can return anything, because
 * AssetManager.get fails for assets that are not yet loaded. The path helpers build file names
 * from an index, and loadAll uses the same helpers, so a path built later matches the key it was
 * queued under. Both getters switch the returned texture to Linear filtering on every call.
 */
package com.jalnetor.catte.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

public class AssetLoader {

	/**
	 * Shared by the whole program; SoundManager copies this reference. It is null until an
	 * AssetLoader is constructed, and constructing a second AssetLoader replaces it with a new,
	 * empty manager.
	 */
	public static AssetManager manager;

	public AssetLoader() {
		manager = new AssetManager();
	}

	/**
	 * loadAll queues only img_chi1 to img_chi3 (listed by name), so an index outside 1 to 3 gives
	 * a path that getTexture cannot fetch.
	 */
	public static final String chiImagePath(int index) {
		return "UI/img_chi" + index + ".png";
	}

	public static final String scoreBetImagePath(int index) {
		return "UI/scoreBet" + index + ".png";
	}

	public static final String avatarImagePath(int index) {
		// Indexes above 13 fall back to avatar 13, so 20 gives UI/ava_13.png; negative indexes
		// pass through unchanged. The loadAll loop queues 0 to 13, so every clamped non-negative
		// index has a loaded texture.
		int clamped = index > 13 ? 13 : index;
		return "UI/ava_" + clamped + ".png";
	}

	public static final String dayImagePath(int index) {
		return "UI/day" + index + ".png";
	}

	public static final String emoticonCryPath(int index) {
		return "UI/emoticon_cry_" + index + ".png";
	}

	public static final String emoticonSmilePath(int index) {
		return "UI/emoticon_smile_" + index + ".png";
	}

	public static final String cardImagePath(int index) {
		return "CardsImage/" + index + ".png";
	}

	/**
	 * loadAll queues back_0 to back_3, and these are the only card backs
	 * GameScreen.refreshSettings can fetch by the stored card type.
	 */
	public static final String cardBackImagePath(int index) {
		return "CardsImage/back_" + index + ".png";
	}

	/**
	 * Only queues the loads; nothing is read from disk until the manager is updated or finishes
	 * loading. It must run after the constructor, because manager is null before that.
	 */
	public static void loadAll() {
		loadTexture("UI/backgroundGamePlay.jpg");
		loadTexture("UI/backgroundStart.jpg");
		loadTexture("UI/box_left.png");
		loadTexture("UI/boxInfo.png");
		loadTexture("UI/boxNameMenu.png");
		loadTexture("UI/boxTienCuoc.png");
		loadTexture("UI/btn_daily.png");
		loadTexture("UI/btn_edit.png");
		loadTexture("UI/btn_spin.png");
		loadTexture("UI/btnActive.png");
		loadTexture("UI/btnAvatarMenu.png");
		loadTexture("UI/btnBatDauMenu.png");
		loadTexture("UI/btnCaiDat.png");
		loadTexture("UI/btnGameKhac.png");
		loadTexture("UI/btnGift.png");
		loadTexture("UI/btnGreen.png");
		loadTexture("UI/btnGuide.png");
		loadTexture("UI/btnMenu.png");
		loadTexture("UI/btnNhiemVu.png");
		loadTexture("UI/btnRate.png");
		loadTexture("UI/btnTopDaiGia.png");
		loadTexture("UI/btnUnActive.png");
		loadTexture("UI/btnVanMoi.png");
		loadTexture("UI/btnXep.png");
		loadTexture("UI/btnYellow.png");
		loadTexture("UI/circle_wheel.png");
		loadTexture("UI/complete_mission.png");
		loadTexture("UI/conversation.png");
		loadTexture("UI/logo_maubinh_small.png");
		loadTexture("UI/footer.png");
		loadTexture("UI/giftbox.png");
		loadTexture("UI/icon_card.png");
		loadTexture("UI/icon_money.png");
		loadTexture("UI/icon_winRate.png");
		loadTexture("UI/imgBox.png");
		loadTexture("UI/leaderboard_box.png");
		loadTexture("UI/mission.png");
		loadTexture("UI/money_overlay.png");
		loadTexture("UI/circle.png");
		loadTexture("UI/overlay.jpg");
		loadTexture("UI/popup_small.png");
		loadTexture("UI/smallBox.png");
		loadTexture("UI/myRankBox.png");
		loadTexture("UI/btnSpinMenu.png");
		loadTexture("UI/btnExit.png");
		loadTexture("UI/circle_outside.png");
		loadTexture("UI/shadow.png");
		loadTexture("UI/missionBox.png");
		loadTexture("UI/imgTrue.png");
		loadTexture("UI/imgFalse.png");
		loadTexture("UI/btnSwap.png");
		loadTexture("UI/btnXepXong.png");
		loadTexture("UI/img3Sanh.png");
		loadTexture("UI/img3Thung.png");
		loadTexture("UI/img_donghoa.png");
		loadTexture("UI/imgLucPhe.png");
		loadTexture("UI/imgRongCuon.png");
		loadTexture("UI/imgSanhRong.png");
		loadTexture("UI/btnMauBinh.png");
		loadTexture("UI/btnPlus.png");
		loadTexture("UI/btnSub.png");
		loadTexture("UI/img_batsap3lang.png");
		loadTexture("UI/img_binhlung.png");
		loadTexture("UI/img_chi1.png");
		loadTexture("UI/img_chi2.png");
		loadTexture("UI/img_chi3.png");
		loadTexture("UI/img_tinhat.png");
		loadTexture("UI/img_sap3chi.png");
		loadTexture("UI/img_thang.png");
		loadTexture("UI/img_thua.png");
		loadTexture("UI/img_hue.png");
		loadTexture("UI/img_ketthuc.png");
		loadTexture("UI/img_maubinh.png");
		loadTexture("UI/overlay_black.png");
		loadTexture("UI/btnXemLai.png");
		loadTexture("UI/tfbackground.png");
		loadTexture("UI/tfSelection.png");
		loadTexture("UI/cursor.png");


		loadFont("Fonts/font_blue.fnt");
		loadFont("Fonts/font_gold.fnt");
		loadFont("Fonts/font_purple.fnt");
		loadFont("Fonts/font_silver.fnt");
		loadFont("Fonts/font_yellow.fnt");
		loadFont("Fonts/purpleRankpurpleRank.fnt");
		loadFont("Fonts/Saira_ExtraBold.fnt");
		loadFont("Fonts/Saira_Regular.fnt");

		// All loop bounds are inclusive: 8 bet images (0 to 7), 14 avatars through the clamping
		// helper, 7 day images starting at 1, 2 of each emoticon, 52 card faces and 4 card backs.
		for (int i = 0; i <= 7; i++) {
			loadTexture(scoreBetImagePath(i));
		}

		for (int i = 0; i < 14; i++) {
			loadTexture(avatarImagePath(i));
		}

		for (int i = 1; i <= 7; i++) {
			loadTexture(dayImagePath(i));
		}

		for (int i = 0; i <= 1; i++) {
			loadTexture(emoticonCryPath(i));
		}

		for (int i = 0; i <= 1; i++) {
			loadTexture(emoticonSmilePath(i));
		}

		for (int i = 0; i <= 51; i++) {
			loadTexture(cardImagePath(i));
		}

		for (int i = 0; i <= 3; i++) {
			loadTexture(cardBackImagePath(i));
		}

		// Sounds
		manager.load("Sounds/buttonClick.mp3", Sound.class);
		// Sounds are queued by these exact strings, which must match SoundManager's paths
		// character for character, because get looks assets up by exact key.
		manager.load("Sounds/downcards.mp3", Sound.class);
		manager.load("Sounds/eatcard.wav", Sound.class);
		manager.load("Sounds/lose.wav", Sound.class);
		manager.load("Sounds/playcard.wav", Sound.class);
		manager.load("Sounds/coin.wav", Sound.class);
		manager.load("Sounds/win.mp3", Sound.class);
	}

	static void loadTexture(String path) {
		manager.load(path, Texture.class);
	}

	/**
	 * The filter is reapplied to the shared texture on each call, so every caller fetching this
	 * path ends up with the same Linear setting.
	 */
	public static Texture getTexture(String path) {
		Texture texture = manager.get(path, Texture.class);
		texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		return texture;
	}

	static void loadFont(String path) {
		manager.load(path, BitmapFont.class);
	}

	public static BitmapFont getFont(String path) {
		BitmapFont font = manager.get(path, BitmapFont.class);
		// The same Linear setting, reached through the font's getRegion().getTexture() chain, is reapplied on each
		// call.
		font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		return font;
	}
}
