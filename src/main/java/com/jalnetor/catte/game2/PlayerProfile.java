/*
 * Loads the display data for one seat from preferences. Seat 0 is the local player, with the saved
 * high score, name and chosen avatar. Every other seat is a bot with its own stored score, a name
 * from GameDataHelper and the avatar numbered by its seat.
 */
package com.jalnetor.catte.game2;

import com.badlogic.gdx.graphics.Texture;
import com.jalnetor.catte.assets.AssetLoader;
import com.jalnetor.catte.data.GameData;
import com.jalnetor.catte.util2.GameDataHelper;

public class PlayerProfile {

    public int seat;
    public long score;
    public Texture avatar;
    public String name;

    public PlayerProfile(int seat)
    {
        this.seat=seat;
        load();
    }

    public void load(){
        if(seat==0) {
            // Scores are kept as strings in preferences and parsed to long here.
            score=Long.parseLong(GameData.instance.preferences.getString("HighScore"));
            name=GameData.instance.preferences.getString("PlayerName");
            avatar= AssetLoader.getTexture(AssetLoader.avatarImagePath(GameData.instance.preferences.getInteger("PlayerAvatar")));
        } else {
            score=Long.parseLong(GameData.instance.preferences.getString("ScoreOfPlayer"+seat));
            name = GameDataHelper.getBotName(seat);
            avatar= AssetLoader.getTexture(AssetLoader.avatarImagePath(seat));
            // a bot using the player's own avatar shows the default one instead
            if(seat==GameData.instance.preferences.getInteger("PlayerAvatar")){
                // For example, if PlayerAvatar is 2, seat 2 shows avatar 0.
                avatar= AssetLoader.getTexture(AssetLoader.avatarImagePath(0));
            }
        }
    }
}
