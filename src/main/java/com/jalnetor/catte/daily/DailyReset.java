package com.jalnetor.catte.daily;

import com.badlogic.gdx.Preferences;
import com.jalnetor.catte.constants.GameConstants;
import com.jalnetor.catte.data.GameData;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DailyReset {

    /**
     * Due when the stored day is not after today. A day is year * 1000 + day-of-year, so it keeps
     * growing across the new year. An absent key reads as 0, so the first check is always due.
     */
    static boolean isDue(String key) {
        Preferences preferences = GameData.instance.preferences;
        GregorianCalendar calendar = new GregorianCalendar();
        Date date = new Date();
        calendar.setTime(date);
        int savedDay = preferences.getInteger(key);
        int today = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
        return savedDay <= today;
    }

    static void scheduleNextDay(String key) {
        Preferences preferences = GameData.instance.preferences;
        GregorianCalendar gregorianCalendar = new GregorianCalendar();
        Date date = new Date();
        gregorianCalendar.setTime(date);
        // Adding one day rolls over months and years, so on 31 December the stored value is
        // 1 January of the next year.
        gregorianCalendar.add(Calendar.DATE, 1);//set day after
        int nextday = gregorianCalendar.get(Calendar.YEAR) * 1000 + gregorianCalendar.get(Calendar.DAY_OF_YEAR);//year and day of the year
        preferences.putInteger(key, nextday);
        preferences.flush();
    }

    /**
     * At most one reset per calendar day. The next day is stored before resetting, so the reset
     * does not repeat on a later check the same day.
     */
    public static void checkDaily() {
        Preferences preferences = GameData.instance.preferences;

        // The claimed-cards counter is only set to 0 here. resetDailyValues never resets it.
        if (!preferences.contains(GameConstants.dailyLoginCardsClaimed)) {
            preferences.putInteger(GameConstants.dailyLoginCardsClaimed, 0);
        }
        if (DailyReset.isDue(GameConstants.firstLoginInDay)) {
            DailyReset.scheduleNextDay(GameConstants.firstLoginInDay);
            DailyReset.resetDailyValues();
        }
    }

    public static void initCounter() {
        Preferences preferences = GameData.instance.preferences;
        if (!preferences.contains(GameConstants.progressRequestMatches)) {
            preferences.putInteger(GameConstants.progressRequestMatches, 0);
        }
    }

    /**
     * Restores the daily values: one spin, no spin result, one login card, zero request progress
     * and unclaimed request rewards.
     */
    static void resetDailyValues() {
        Preferences preferences = GameData.instance.preferences;

        //reset spin
        preferences.putInteger(GameConstants.spinsAvailable, 1);
        preferences.putInteger(GameConstants.spinResult, -1);
        preferences.putInteger(GameConstants.dailyLoginCardsToday, 1);
        preferences.putInteger(GameConstants.dailyRequestMatches, 0);
        preferences.putInteger(GameConstants.dailyRequestWinMatches, 0);
        preferences.putInteger(GameConstants.dailyRequestMoney, 0);

        preferences.putBoolean(GameConstants.dailyRequestMatchesClaimed, false);
        preferences.putBoolean(GameConstants.dailyRequestWinClaimed, false);
        preferences.putBoolean(GameConstants.dailyRequestMoneyClaimed, false);

        // the number of gift cards depends on the current time of day
        int gifts = 0;
        Date date = new Date();
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        int minute = calendar.get(Calendar.MINUTE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // After secondGiftHour:lastGiftMinute gives 0. At or before firstGiftHour:lastGiftMinute gives 2.
        // Anything in between gives 1. The 0 test runs first.
        if (hour > GameConstants.secondGiftHour || hour == GameConstants.secondGiftHour
            && minute > GameConstants.lastGiftMinute) {
            gifts = 0;
        } else if (hour <= GameConstants.firstGiftHour
            && (hour != GameConstants.firstGiftHour || minute <= GameConstants.lastGiftMinute)) {
            gifts = 2;
        } else {
            gifts = 1;
        }

        preferences.putInteger(GameConstants.hourlyGiftCards, gifts);
        preferences.flush();
    }
}
