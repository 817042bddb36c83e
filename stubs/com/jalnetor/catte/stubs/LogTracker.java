// Stand-in for the platform's game tracker: logs what it is told.
package com.jalnetor.catte.stubs;

import com.badlogic.gdx.Gdx;
import com.jalnetor.catte.GameTracker;

/**
 * Each GameTracker call here only writes one line to the app log under the tag "tracker".
 */
public class LogTracker implements GameTracker {
    public void notifyGameEnd() {
        Gdx.app.log("tracker", "game end");
    }

    public void setGameCount(int count) {
        Gdx.app.log("tracker", "games played: " + count);
    }
}
