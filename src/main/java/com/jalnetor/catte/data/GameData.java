/*
 * Keeps the game's settings and scores in a libGDX Preferences store named "Phom" and offers a
 * shared random-number helper. The constructor publishes itself in the static instance field,
 * writes defaults only when the "Host" key is absent, then raises low stored player scores and
 * flushes. randomInt reads instance.random, so it works only after a GameData has been
 * constructed.
 */
package com.jalnetor.catte.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.jalnetor.catte.constants.GameConstants;
import com.jalnetor.catte.game2.GameSaver;

import java.util.Random;

public class GameData {
    /**
     * Set by the constructor; randomInt and other classes reach the store through it.
     */
    public static GameData instance;

    private Random random;

    public Preferences preferences;

    public GameData() {
        instance = this;

        preferences = Gdx.app.getPreferences("Phom");
        initDefaultsIfMissing();
        resetLowScores();
        preferences.flush();

        random = new Random();
    }

    private void initDefaultsIfMissing() {
        if (!preferences.contains("Host")) {
            resetPreferences();
        }
    }

    /**
     * Keys ScoreOfPlayer1 to ScoreOfPlayer12 hold scores as strings, and any below 500000 is
     * replaced with a random whole number of millions from 10 to 29; for example Math.random() of
     * 0.5 gives 20, stored as "20000000".
     */
    void resetLowScores() {
        for (int i = 1; i < 13; ++i) {
            long score = Long.parseLong(preferences.getString("ScoreOfPlayer" + i));
            if (score < 500000) {
                int value = (int)(Math.random() * 20 + 10);
                preferences.putString("ScoreOfPlayer" + i, String.valueOf((long)value*1000000));
                preferences.flush();
            }
        }
    }

    public void resetPreferences() {
        // Every key and every save is wiped first, so afterwards the store holds only the defaults
        // written below.
        preferences.clear();
        preferences.flush();
        GameSaver.deleteAllSaves();

        preferences.putInteger("Host", 0);
        preferences.putString("HighScore", "1000000");
        preferences.putInteger("ScoreBet", 0);
        preferences.putInteger("NumberPlayer", 4);
        preferences.putBoolean("IsSound", true);
        preferences.putBoolean("IsShowConversation", true);
        preferences.putBoolean("IsShowGuide", true);

        preferences.putInteger("TypeCard", 0);
        preferences.putInteger(GameConstants.totalMatches, 0);
        preferences.putInteger(GameConstants.totalWinMatches, 0);
        preferences.putBoolean("IsShowInfoFirst", false);
        preferences.putBoolean("IsShowRankFirst", false);
        preferences.putString("PlayerName", "Player");
        preferences.putInteger("PlayerAvatar", 0);
        preferences.putString("LastData", "");
        for (int i = 1; i < 13; ++i) {
            int value = (int)(Math.random() * 20 + 10);
            preferences.putString("ScoreOfPlayer" + i, String.valueOf((long)value*1000000));
            preferences.flush();
        }
        // Ten entries, KetQuaVan0 to KetQuaVan9, start at -1.
        for (int i = 0; i < 10; ++i) {
            preferences.putInteger("KetQuaVan" + i, -1);
            preferences.flush();
        }
    }

    /**
     * Both ends are inclusive: randomInt(0, 3) calls nextInt(4) and returns 0 to 3.
     */
    public static int randomInt(int min, int max) {
        return min + instance.random.nextInt((max - min) + 1);
    }
}
