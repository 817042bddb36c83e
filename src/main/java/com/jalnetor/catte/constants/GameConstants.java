/*
 * Holds shared game settings as public static fields: string values naming counters and claim
 * flags, numeric goals and gift hours, and money amounts for gifts and rewards. None of them is
 * final, so any code can reassign them at run time.
 */
package com.jalnetor.catte.constants;

public class GameConstants {
    public static String firstLoginInDay = "FIRST_LOGIN_IN_DAY";
    public static String spinsAvailable = "SO_LUOT_DUOC_QUAY";
    public static String spinResult = "KET_QUA_QUAY";

    public static String dailyLoginCardsToday = "SO_QUA_TRONG_NGAY_DAILY_LOGIN";
    public static String dailyLoginCardsClaimed = "SO_QUA_DA_NHAN_DAILY_LOGIN";

    public static String hourlyGiftCards = "SO_QUA_DAILY_GIFT";

    public static String dailyRequestMatches = "SO_TRAN_DAILY_REQUEST";
    public static String dailyRequestWinMatches = "SO_TRAN_THANG_DAILY_REQUEST";
    public static String progressRequestMatches = "SO_TRAN_PROGRESS_REQUESET";
    public static String dailyRequestMoney = "TIEN_KIEM_DUOC_DAILY_REQUEST";

    public static String dailyRequestMatchesClaimed = "DA_NHAN_SO_TRAN_DAILY_REQUEST";
    public static String dailyRequestWinClaimed = "DA_NHAN_SO_TRAN_THANG_DAILY_REQUEST";
    public static String dailyRequestMoneyClaimed = "DA_NHAN_TIEN_KIEM_DUOC_DAILY_REQUEST";

    public static int dailyMatchesGoal = 20;

    public static int dailyWinMatchesGoal = 10;
    public static int dailyMoneyGoal = 100000;
    public static int progressMatchesGoal = 500;
    public static int firstGiftHour = 12;
    public static int secondGiftHour = 20;

    public static int lastGiftMinute = 59;

    public static String totalMatches = "TONG_SO_TRAN";
    public static String totalWinMatches = "TONG_SO_TRAN_THANG";

    public static int hourlyGiftMoney = 500000;

    /**
     * Seven entries rising by 100000, from 400000 to 1000000; valid indexes are 0 to 6.
     */
    public static int dailyGiftAmounts[] = new int[] {
            400000, 500000, 600000, 700000, 800000, 900000, 1000000
    };

    /**
     * Ten entries in unsorted order, the largest (5000000) at index 0 and the smallest (100000) at
     * index 7; valid indexes are 0 to 9.
     */
    public static int rewardAmounts[] = new int[] {
            5000000, 200000, 1500000, 900000, 300000,
            1000000, 500000, 100000, 2000000, 700000
    };

    public static int matchesReward = 500000;
    public static int winMatchesReward = 1000000;
    public static int moneyReward = 300000;

    public static int progressReward = 10000000;
    public static int adRewardMoney = 500000;
}
