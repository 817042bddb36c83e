/*
 * Desktop entry point: it fills GameConfig's services with the desktop implementations and an
 * optional server address, then opens a 1280 x 720 window running CatteGame.
 */
package com.jalnetor.catte;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.jalnetor.catte.stubs.DesktopAds;
import com.jalnetor.catte.stubs.DesktopNotifications;
import com.jalnetor.catte.stubs.LogTracker;

/** Starts the game in a desktop window. -Dcatte.server=URL points it at another web service. */
public class DesktopLauncher {
    public static void main(String[] args) {
        GameConfig.adManager = new DesktopAds();
        GameConfig.notifications = new DesktopNotifications();
        GameConfig.tracker = new LogTracker();
        // The property replaces the address only when it is set; otherwise the built-in one stays.
        GameConfig.serverUrl = System.getProperty("catte.server", GameConfig.serverUrl);

        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Chinese Poker");
        config.setWindowedMode(1280, 720);
        // The services above must be set first, because this constructor starts the game loop and
        // returns only when the window closes.
        new Lwjgl3Application(new CatteGame(), config);
    }
}
