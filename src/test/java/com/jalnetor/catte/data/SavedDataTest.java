/*
 * Checks what the game keeps in its "Phom" preferences, using the shared headless game. The first
 * test resets to first-run values, checks the defaults, and checks that a new GameData refills
 * only bots below 500 000. The second runs DailyReset.checkDaily on a new day, again on the same
 * day, and across a year change. The third saves a dealt round with GameSaver and reloads it after
 * a reset. Game calls go through HeadlessGame.run so that they happen on the render thread.
 */
package com.jalnetor.catte.data;

import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Array;
import com.jalnetor.catte.HeadlessGame;
import com.jalnetor.catte.constants.GameConstants;
import com.jalnetor.catte.daily.DailyReset;
import com.jalnetor.catte.game2.Card;
import com.jalnetor.catte.game2.GameSaver;
import com.jalnetor.catte.game2.Player;
import com.jalnetor.catte.game2.Table;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.Calendar;
import java.util.GregorianCalendar;

/** What the game keeps in its preferences: first-run defaults, bot money, the daily reset, a saved round. */
class SavedDataTest {
    /**
     * The game's own Preferences object, so values put here are seen by the game without a flush.
     */
    static Preferences prefs;

    @BeforeAll
    static void start() throws Exception {
        HeadlessGame.start();
        prefs = HeadlessGame.prefs();
    }

    @Test
    void firstRunDefaultsAndBotRefills() throws Exception {
        HeadlessGame.run(() -> {
            GameData.instance.resetPreferences();
            GameData.instance.resetLowScores();
            return null;
        });
        assertEquals("1000000", prefs.getString("HighScore"));
        assertEquals(4, prefs.getInteger("NumberPlayer"));
        assertEquals("Player", prefs.getString("PlayerName"));
        assertTrue(prefs.getBoolean("IsSound"));
        // Bots are keyed ScoreOfPlayer1 to ScoreOfPlayer12 and start within [10 000 000, 30 000
        // 000).
        for (int i = 1; i < 13; i++) {
            long money = Long.parseLong(prefs.getString("ScoreOfPlayer" + i));
            assertTrue(money >= 10000000 && money < 30000000, "bot " + i + " has " + money);
        }
        // One bot just under 500 000 and one exactly at it: only the first is refilled, so the
        // threshold is strict.
        prefs.putString("ScoreOfPlayer3", "499999");
        prefs.putString("ScoreOfPlayer4", "500000");
        HeadlessGame.run(() -> new GameData());
        assertTrue(Long.parseLong(prefs.getString("ScoreOfPlayer3")) >= 10000000);
        assertEquals("500000", prefs.getString("ScoreOfPlayer4"));
    }

    @Test
    void dailyResetRunsOncePerDay() throws Exception {
        // A stored day of 0 is earlier than any encoded day, so the check below resets.
        prefs.putInteger(GameConstants.firstLoginInDay, 0);
        prefs.putInteger(GameConstants.spinsAvailable, 0);
        prefs.putInteger(GameConstants.dailyLoginCardsToday, 0);
        prefs.putBoolean(GameConstants.dailyRequestWinClaimed, true);
        HeadlessGame.call(() -> DailyReset.checkDaily());

        Calendar now = new GregorianCalendar();
        int hour = now.get(Calendar.HOUR_OF_DAY), minute = now.get(Calendar.MINUTE);
        // The hourly gift cards left depend on the clock: 2 up to 12:59, 1 until 20:59, 0 after
        // that. For example, at 15:30 the hour 15 is neither past 20 nor up to 12, so the value is
        // 1.
        int gifts = hour > 20 || hour == 20 && minute > 59 ? 0 : hour < 12 || hour == 12 && minute <= 59 ? 2 : 1;
        assertEquals(1, prefs.getInteger(GameConstants.spinsAvailable));
        assertEquals(-1, prefs.getInteger(GameConstants.spinResult));
        assertEquals(1, prefs.getInteger(GameConstants.dailyLoginCardsToday));
        assertFalse(prefs.getBoolean(GameConstants.dailyRequestWinClaimed));
        assertEquals(gifts, prefs.getInteger(GameConstants.hourlyGiftCards));

        // The stored marker is the next day, encoded as year * 1000 + day of year; for example,
        // day 32 of year Y is Y * 1000 + 32.
        now.add(Calendar.DATE, 1);
        assertEquals(now.get(Calendar.YEAR) * 1000 + now.get(Calendar.DAY_OF_YEAR), prefs.getInteger(GameConstants.firstLoginInDay));
        prefs.putInteger(GameConstants.spinsAvailable, 0);
        // Same day again: the marker is still ahead, so no spin is granted.
        HeadlessGame.call(() -> DailyReset.checkDaily());
        assertEquals(0, prefs.getInteger(GameConstants.spinsAvailable));

        // the last check was on 30 December of last year: the next day it stored is past, though its day-of-year is not
        prefs.putInteger(GameConstants.firstLoginInDay, (now.get(Calendar.YEAR) - 1) * 1000 + 365);
        // (Y - 1) * 1000 + 365 is below Y * 1000 + 1, so the marker counts as past even though 365
        // exceeds today's day of year, and the spin is granted again.
        HeadlessGame.call(() -> DailyReset.checkDaily());
        assertEquals(1, prefs.getInteger(GameConstants.spinsAvailable));
    }

    @Test
    void savedRoundComesBackCardForCard() throws Exception {
        Table table = Table.instance;
        Array<Array<Card>> dealt = HeadlessGame.run(() -> {
            table.reset();
            Array<Array<Card>> rows = new Array<>();
            // Deals 5, 5 and 3 cards into each seat's rows and records a copy of every row,
            // indexed seat * 3 + row.
            for (int i = 0; i < table.seats.size; i++) {
                Player p = table.seats.get(i);
                for (int row = 0; row < 3; row++) {
                    for (int k = 0; k < (row == 2 ? 3 : 5); k++) p.groups.get(row).add(table.drawPile.pop());
                    rows.add(new Array<>(p.groups.get(row)));
                }
            }
            table.phase = Table.Phase.PLAYERXEPBAI;
            table.state = Table.GameState.PLAYING;
            GameSaver saver = GameSaver.instance;
            saver.savePlayState();
            saver.saveGameState();
            saver.saveHands();
            saver.saveAnTrang();
            saver.saveHost();
            saver.saveTable();
            return rows;
        });
        assertTrue(GameSaver.instance.hasSavedGame());

        HeadlessGame.run(() -> {
            // Resetting first means that rows matching afterwards can only have come from the
            // save.
            table.reset();
            GameSaver.instance.loadGameState();
            return null;
        });
        assertEquals(Table.Phase.PLAYERXEPBAI, table.phase);
        assertEquals(Table.GameState.PLAYING, table.state);
        for (int i = 0; i < table.seats.size; i++) {
            for (int row = 0; row < 3; row++) {
                assertEquals(dealt.get(i * 3 + row), table.seats.get(i).groups.get(row));
            }
        }
        // The deal emptied the pile, so it must read back empty rather than as the reset left it.
        assertEquals(0, table.drawPile.size);

        // Removing the save keeps it from reaching later tests.
        GameSaver.instance.discardSave();
        assertFalse(GameSaver.instance.hasSavedGame());
    }
}
