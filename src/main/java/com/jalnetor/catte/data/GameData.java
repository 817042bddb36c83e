package com.jalnetor.catte.data;

import com.badlogic.gdx.g;
import com.badlogic.gdx.n;
import com.jalnetor.catte.constants.GameConstants;
import com.jalnetor.catte.game2.GameSaver;

import java.util.Random;

public class GameData {
    public static GameData instance;

    private Random random;

    public n preferences;

    public GameData() {
        // randomInt reads instance.random, which is assigned only at the end, so nothing may call
        // it until this constructor returns.
        instance = this;

        preferences = g.a.a("Phom");
        // Defaults go in before resetLowScores, which parses the stored value of every
        // ScoreOfPlayer key.
        initDefaultsIfMissing();
        resetLowScores();
        preferences.b();

        random = new Random();
    }

    private void initDefaultsIfMissing() {
        // resetPreferences writes Host, so this key is the one checked.
        if (!preferences.d("Host")) {
            resetPreferences();
        }
    }

    void resetLowScores() {
        // Players are numbered 1 to 12.
        for (int i = 1; i < 13; ++i) {
            long score = Long.parseLong(preferences.c("ScoreOfPlayer" + i));
            // A score below 500000 is raised to 10 to 29 million. For example, a random 0.5 gives
            // 20, which is stored as "20000000".
            if (score < 500000) {
                int value = (int)(Math.random() * 20 + 10);
                preferences.a("ScoreOfPlayer" + i, String.valueOf((long)value*1000000));
                preferences.b();
            }
        }
    }

    public void resetPreferences() {
        preferences.a();
        preferences.b();
        // Saved games are deleted along with the preferences.
        GameSaver.deleteAllSaves();

        preferences.a("Host", 0);
        preferences.a("HighScore", "1000000");
        preferences.a("ScoreBet", 0);
        preferences.a("NumberPlayer", 4);
        preferences.a("IsSound", true);
        preferences.a("IsShowConversation", true);
        preferences.a("IsShowGuide", true);

        preferences.a("TypeCard", 0);
        preferences.a(GameConstants.totalMatches, 0);
        preferences.a(GameConstants.totalWinMatches, 0);
        preferences.a("IsShowInfoFirst", false);
        preferences.a("IsShowRankFirst", false);
        preferences.a("PlayerName", "Player");
        preferences.a("PlayerAvatar", 0);
        preferences.a("LastData", "");
        for (int i = 1; i < 13; ++i) {
            int value = (int)(Math.random() * 20 + 10);
            preferences.a("ScoreOfPlayer" + i, String.valueOf((long)value*1000000));
            preferences.b();
        }
        for (int i = 0; i < 10; ++i) {
            // There are ten KetQuaVan slots, 0 to 9, and each starts at -1.
            preferences.a("KetQuaVan" + i, -1);
            preferences.b();
        }
    }

    public static int randomInt(int min, int max) {
        // Both bounds are inclusive, so randomInt(0, 3) gives 0 to 3. If max is below min, nextInt
        // throws IllegalArgumentException.
        return min + instance.random.nextInt((max - min) + 1);
    }
}
