/*
 * Saves an in-progress round to the shared preferences under fixed keys and restores it. Phase and
 * game state are stored as enum ordinals, each seat's three groups as serialized strings, each
 * seat's combo as an ordinal, and the host cards as a list. The save methods are separate calls,
 * and loadGameState reads all of these keys and indexes enum values by the stored ordinals, so
 * they must have run first. The constructor captures Table.instance, so the table must exist
 * before a saver is made.
 */
package com.jalnetor.catte.game2;

import com.badlogic.gdx.Preferences;
import com.jalnetor.catte.data.GameData;
import com.jalnetor.catte.util2.GameDataHelper;

public class GameSaver {

    public static GameSaver instance;
    Preferences prefs;
    Table table;

    public GameSaver()
    {
        instance=this;
        prefs= GameData.instance.preferences;
        table=Table.instance;
    }

    public void savePlayState()
    {
        prefs.putInteger("PlayState",table.phase.ordinal());
        prefs.flush();
    }

    public void saveHands()
    {
        for(int i=0;i<table.seats.size;i++)
        {
            Player player=table.seats.get(i);
            for(int j=0;j<3;j++)
            {
                // Each group gets its own key from the group number and the player's index, so
                // group 2 of player 1 is stored as Chi2Player1.
                GameDataHelper.saveItems(player.groups.get(j),"Chi"+j+"Player"+player.index);
            }
        }
        prefs.flush();
    }
    public void saveHost()
    {
        GameDataHelper.saveItems(table.hostCards, "ListHost");
    }
    public void saveGameState()
    {
        prefs.putInteger("GameState", table.state.ordinal());
        prefs.flush();
    }
    public void discardSave()
    {
        removeSaved();
    }
    /**
     * Static version of removeSaved for use without an instance; it removes GameState and, for
     * player indexes 0 to 3, every group key and AnTrang key, then flushes.
     */
    public static void deleteAllSaves()
    {
        Preferences prefs= GameData.instance.preferences;
        String stateKey = "GameState";
        if (prefs.contains(stateKey)) {
            prefs.remove(stateKey);
        }
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 3; j++) {
                String handKey = "Chi" + j + "Player" + i;
                if (prefs.contains(handKey)) {
                    prefs.remove(handKey);
                }
            }
            String comboKey = "AnTrang"+i;
            if (prefs.contains(comboKey)) {
                prefs.remove(comboKey);
            }
        }
        prefs.flush();
    }

    void removeSaved()
    {
        String stateKey = "GameState";
        if (prefs.contains(stateKey)) {
            prefs.remove(stateKey);
        }
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 3; j++) {
                String handKey = "Chi" + j + "Player" + i;
                if (prefs.contains(handKey)) {
                    prefs.remove(handKey);
                }
            }
            String comboKey = "AnTrang"+i;
            if (prefs.contains(comboKey)) {
                prefs.remove(comboKey);
            }
        }
        prefs.flush();
    }

    public void saveAnTrang()
    {
        for(int i=0;i<table.seats.size;i++)
        {
            Player player=table.seats.get(i);
            // Stores the combo as its ordinal, so player index 2 writes AnTrang2.
            prefs.putInteger("AnTrang"+player.index,player.currentCombo.ordinal());
        }
        prefs.flush();
    }
    public void saveTable()
    {
        GameDataHelper.saveItems(Table.instance.drawPile,"ListCardOnTable");
    }

    public boolean hasSavedGame()
    {
        boolean hasState=GameData.instance.preferences.contains("GameState");
        if (hasState) {
            // A stored OVER ordinal counts as no save, and any other stored state counts as
            // resumable.
            return GameData.instance.preferences.getInteger("GameState")!= Table.GameState.OVER.ordinal();
        }
        return false;
    }

    public void loadGameState() {
        // Ordinals index values() directly, so stored numbers must match the current enum order; a
        // missing PlayState reads as 0, the first phase.
        table.phase= Table.Phase.values()[prefs.getInteger("PlayState")];
        table.state= Table.GameState.values()[prefs.getInteger("GameState")];
        table.dealing=true;
        for(int i=0;i<table.seats.size;i++)
        {
            Player player=table.seats.get(i);
            for(int j=0;j<3;j++)
            {
                GameDataHelper.parseItems(prefs.getString("Chi"+j+"Player"+i),
                        table.seats.get(i).groups.get(j));
                // Cards parsed into this group are removed from the draw pile, matched by equals
                // rather than identity.
                table.drawPile.removeAll(player.groups.get(j),false);
            }
            table.seats.get(i).currentCombo= Table.Arrangement.values()[prefs.getInteger("AnTrang"+i)];
        }
        GameDataHelper.parseItems(prefs.getString("ListHost"),table.hostCards);
        // Groups are refreshed in a second pass, after every seat's groups and the host cards have
        // been parsed.
        for(int i=0;i<table.seats.size;i++){
            table.seats.get(i).refreshGroups();
        }
    }
}
