/*
 * Holds static helpers for money text, the cross-promotion game list, card saving and bot names.
 * saveItems stores cards as one preference string, and parseItems reads it back, mapping each
 * entry through createItem to a card of Deck.instance. loadGameList does its network and JSON work
 * on a new thread, then posts texture creation and the call to GameScreen.instance.moreGamesScreen
 * to the render thread.
 */
package com.jalnetor.catte.util2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.jalnetor.catte.GameConfig;
import com.jalnetor.catte.data.GameData;
import com.jalnetor.catte.game.GameScreen;
import com.jalnetor.catte.game2.Card;
import com.jalnetor.catte.game2.Deck;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class GameDataHelper {

	/**
	 * Formats money string using decimal format, separated by dot.
	 */
	public static String formatMoney(long money) {
		// Groups with dots in place of the US commas, so 1234567 gives "$1.234.567".
		DecimalFormat formatter = (DecimalFormat) DecimalFormat.getInstance(Locale.US);
		DecimalFormatSymbols symbols = formatter.getDecimalFormatSymbols();

		symbols.setGroupingSeparator('.');
		formatter.setDecimalFormatSymbols(symbols);
		return "$" + formatter.format(money);
	}

	public static void loadGameList() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Any exception on this thread is swallowed, and addGameLinks is then never called.
				String data = HttpUtil
						.fetchText(GameConfig.serverUrl + "/z/YOUR_APP_ID");
				JsonReader parser = new JsonReader();
				try {
					JsonValue res = parser.parse(data);
					res = res.get("crossData");
					List<JsonValue> games = new ArrayList<JsonValue>();
					for (int i = 0; i < res.size; i++) {
						games.add(res.get(i));
					}
					// Shuffling before the cut below makes the games shown a random pick from the
					// list.
					Collections.shuffle(games);
					// Caps the list at eight entries; with five games the three arrays hold five
					// each.
					final String[] names = new String[games.size() > 8 ? 8 : games.size()];
					final String[] packageNames = new String[names.length];
					final String[] iconUrl = new String[names.length];
					for (int i = 0; i < names.length; i++) {
						names[i] = games.get(i).getString("name_vi");
						packageNames[i] = games.get(i).getString("packageUrl");
						iconUrl[i] = games.get(i).getString("icon128");
					}
					// Textures need the render thread, so the icons and the screen update run
					// there; the arrays are final so this Runnable can read them.
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							Texture[] packageIcons = new Texture[iconUrl.length];
							for (int i = 0; i < iconUrl.length; i++) {
								packageIcons[i] = new RemoteImage(iconUrl[i], 180, 180).texture;
								packageIcons[i].setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
							}
							GameScreen.instance.moreGamesScreen.addGameLinks(names, packageIcons, packageNames);
						}
					});
				} catch (Exception e) {

				}
			}

		}).start();
	}

	public static void parseItems(String str, Array<Card> items) {
		// saveItems writes an empty string for no cards, which this skips, and ",3|0,12|2" for two
		// cards, whose leading comma is cut below before the split into "3|0" and "12|2".
		if (str.length() <= 2)
			return;
		str = str.substring(1, str.length());
		String[] entries = str.split(",");
		for (int i = 0; i < entries.length; i++) {
			String[] parts = entries[i].split("\\|");
			Card item = createItem(parts[0], parts[1]);
			items.add(item);
		}
	}

	public static Card createItem(String rankText, String suitText) {
		// The suit text is a Card.Suit ordinal, as saveItems writes it; the result is the first
		// deck card for which compareByRank gives 0, or null when none does.
		Card card = new Card(Integer.parseInt(rankText), Card.Suit.values()[Integer.parseInt(suitText)]);
		for (Card card2 : Deck.instance.cards) {
			if (Card.compareByRank(card2, card) == 0) {
				return card2;
			}
		}
		return null;
	}

	public static void saveItems(Array<Card> items, String arrayName) {
		String value = "";
		for (int i = 0; i < items.size; i++) {
			value += "," + items.get(i).rank + "|" + items.get(i).suit.ordinal();
		}
		GameData.instance.preferences.putString(arrayName, value);
		GameData.instance.preferences.flush();
	}

	public static String getBotName(int index) {
		switch (index) {
		case 0:
			return "Mapleleaf";
		case 1:
			return "riverstone";
		case 2:
			return "quickfox";
		case 3:
			return "blue_pine";
		case 4:
			return "sunnyhill";
		case 5:
			return "KT205";
		case 6:
			return "ember42";
		case 7:
			return "Falcon";
		case 8:
			return "Titan2000";
		case 9:
			return "lotuspond";
		case 10:
			return "zephyrr";
		case 11:
			return "Moonreed";
		case 12:
			return "tinyrex";
		default:
			return "null";
		}
	}
}
