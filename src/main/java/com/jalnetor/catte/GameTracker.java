/*
 * Implementations arrive from the launcher through GameConfig.tracker; the headless game used by
 * the tests logs each call as text.
 */
package com.jalnetor.catte;

/** The platform's game-end tracker. */
public interface GameTracker {
    void notifyGameEnd();

    void setGameCount(int count);
}
