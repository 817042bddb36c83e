package com.jalnetor.catte.game2;

import com.badlogic.gdx.Preferences;
import com.jalnetor.catte.data.GameData;
import com.jalnetor.catte.util2.GameDataHelper;

/**
 * Stores table state in preferences under fixed keys. Enums are stored by ordinal, so reordering
 * an enum changes what saved games mean.
 */
public class GameSaver {

    public static GameSaver instance;
    Preferences prefs;
    Table state;

    public GameSaver()
    {
        instance=this;
        prefs= GameData.instance.preferences;
        // Captures Table.instance once, so the table must exist before this saver.
        state=Table.instance;
    }

    public void savePlayState()
    {
        prefs.putInteger("PlayState",state.phase.ordinal());
        prefs.b();
    }

    public void saveHands()
    {
        for(int i=0;i<state.seats.size;i++)
        {
            Player player=state.seats.a(i);
            for(int j=0;j<3;j++)
            {
                // Keys use player.index, not the loop position.
                GameDataHelper.saveItems(player.groups.a(j),"Chi"+j+"Player"+player.index);
            }
        }
        prefs.b();
    }
    public void saveHost()
    {
        GameDataHelper.saveItems(state.discardPile, "ListHost");
    }
    public void saveGameState()
    {
        prefs.putInteger("GameState", state.state.ordinal());
        prefs.b();
    }
    public void discardSave()
    {
        removeSaved();
    }
    /**
     * Deletes GameState, hands and combos for seats 0–3. PlayState, ListHost and ListCardOnTable
     * stay. Afterwards hasSavedGame returns false.
     */
    public static void deleteAllSaves()
    {
        Preferences prefs= GameData.instance.preferences;
        String userStatus = "GameState";
        if (prefs.d(userStatus)) {
            prefs.e(userStatus);
        }
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 3; j++) {
                String channel = "Chi" + j + "Player" + i;
                if (prefs.d(channel)) {
                    prefs.e(channel);
                }
            }
            String loginDate = "AnTrang"+i;
            if (prefs.d(loginDate)) {
                prefs.e(loginDate);
            }
        }
        prefs.b();
    }

    /**
     * Removes the same keys as deleteAllSaves, through this instance's preferences.
     */
    void removeSaved()
    {
        String userStatus = "GameState";
        if (prefs.d(userStatus)) {
            prefs.e(userStatus);
        }
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 3; j++) {
                String channel = "Chi" + j + "Player" + i;
                if (prefs.d(channel)) {
                    prefs.e(channel);
                }
            }
            String loginDate = "AnTrang"+i;
            if (prefs.d(loginDate)) {
                prefs.e(loginDate);
            }
        }
        prefs.b();
    }

    public void saveAnTrang()
    {
        for(int i=0;i<state.seats.size;i++)
        {
            Player player=state.seats.a(i);
            prefs.putInteger("AnTrang"+player.index,player.currentCombo.ordinal());
        }
        prefs.b();
    }
    public void saveTable()
    {
        GameDataHelper.saveItems(Table.instance.drawPile,"ListCardOnTable");
    }

    /**
     * True only when a state is stored and it is not OVER.
     */
    public boolean hasSavedGame()
    {
        boolean hasState=GameData.instance.preferences.d("GameState");
        if (hasState) {
            return GameData.instance.preferences.getInteger("GameState")!= Table.GameState.OVER.ordinal();
        }
        return false;
    }

    /**
     * Stored ordinals must be in range for the current enums, or values() indexing throws. Hands
     * and combos are read by position, so each seat's index must equal its position.
     */
    public void loadGameState() {
        state.phase= Table.Phase.values()[prefs.getInteger("PlayState")];
        state.state= Table.GameState.values()[prefs.getInteger("GameState")];
        state.dealing=true;
        for(int i=0;i<state.seats.size;i++)
        {
            Player player=state.seats.a(i);
            for(int j=0;j<3;j++)
            {
                GameDataHelper.parseItems(prefs.getString("Chi"+j+"Player"+i),
                        state.seats.a(i).groups.a(j));
                state.drawPile.a(player.groups.a(j),false);
            }
            state.seats.a(i).currentCombo= Table.Arrangement.values()[prefs.getInteger("AnTrang"+i)];
        }
        GameDataHelper.parseItems(prefs.getString("ListHost"),state.discardPile);
        // A separate pass so every seat refreshes only after all hands and the host pile are
        // loaded.
        for(int i=0;i<state.seats.size;i++){
            state.seats.a(i).refresh();
        }
    }
}
