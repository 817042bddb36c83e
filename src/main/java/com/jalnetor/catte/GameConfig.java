/*
 * Static state shared by the whole program; the launcher writes the services and the address
 * before the game starts, and everything reads them after that.
 */
package com.jalnetor.catte;

import com.badlogic.gdx.Game;

/**
 * The program's shared settings: the design size (overwritten with the viewport's world size on
 * every resize), the Game, the platform services the start hands in, and the web-service address.
 */
public class GameConfig {
    public static int screenWidth = 1920, screenHeight = 1080;

    public static Game game;

    public static AdManager adManager;
    public static LocalNotifications notifications;
    public static GameTracker tracker;

    /**
     * DebugFlags.init treats a null or empty address as offline.
     */
    public static String serverUrl = "https://api.games.example";
}
