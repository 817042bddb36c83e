package com.jalnetor.catte.table;

import static com.jalnetor.catte.util2.ActorHelper.setActorTexture;

import com.badlogic.gdx.f.a.b.d;
import com.badlogic.gdx.f.a.e;
import com.badlogic.gdx.graphics.m;
import com.badlogic.gdx.math.k;
import com.jalnetor.catte.GameConfig;

/**
 * One seat: three hands, an info box and an avatar image that starts hidden.
 */
public class Player extends e{

    public int seat;

    public String playerName;

    public d avatar;

    public Hand[] hands;

    public InfoBox infoBox;

    public Player(int _seat) {
        seat = _seat;
        // For example, seat 2 gives "Player2".
        playerName = "Player" + _seat;
        hands = new Hand[3];
        for (int i = 0; i < 3; i++) {
            Hand hand = new Hand(1.0f,this);
            hands[i] = hand;
        }
        avatar = new d(com.jalnetor.catte.assets.AssetLoader.getTexture("UI/img_binhlung.png"));
        avatar.a(false);
        createInfoBox();
        addChildren();
    }

    /**
     * Returns null when index is 3 or more. A negative index throws. resetHand with index 3 or
     * more throws on the null.
     */
    public Hand getHand(int index) {
        if (index < hands.length) {
            return hands[index];
        }
        return null;
    }

    public void resetHand(int index) {
        getHand(index).clearAll();
    }

    void createInfoBox() {
        infoBox = new InfoBox("ToiLaAi", 1000000, seat);
    }

    void addChildren() {
        b(infoBox);
        // Added in reverse order: hand 2 first and hand 0 last.
        for (int i=2;i>=0;i--) {
            b(hands[i]);
        }
        b(avatar);
    }

    /**
     * Seats 0 to 3 only; any other seat leaves the box where it is. Seat 0 hides its conversation.
     * The other seats move the group to an offset passed through infoBox.a. For a width of 1280,
     * seat 1 x is 640 - 110 = 530.
     */
    public void placeInfoBox() {
        k p = null;
        switch (seat) {
            case 0:{
                    int ay = (-GameConfig.height / 2);
                    infoBox.a(-350,ay+200);
                    infoBox.conversationGroup.a(false);
            }break;
            case 1:{
                infoBox.a((GameConfig.width / 2) - 110, 0);
                p = infoBox.a(new k(800,250));
                infoBox.conversationGroup.a(p.d, p.e);
            }break;
            case 2:{
                infoBox.a(-350,(GameConfig.height / 2) - 120);
                p = infoBox.a(new k(300,450));
                infoBox.conversationGroup.a(p.d, p.e);
            }break;
            case 3:{
                infoBox.a((-GameConfig.width / 2) + 110, 0);
                p = infoBox.a(new k(-800,250));
                infoBox.conversationGroup.a(p.d, p.e);
            }break;
            default:break;
        }
    }

    public void clearRound() {
        for (Hand hand : hands) {
            hand.clearAll();
        }
        infoBox.hideBubble();
        avatar.a(false);
    }

    public void updateHands() {
        for (int i = 0; i < 3; i++) {
            hands[i].placeReport();
        }
    }

    public void drawAvatar(m texture) {
        avatar.a(true);
        // The anchor is captured before resizing, so the avatar goes back to the same point at its
        // new size.
        k origin = new k(avatar.a(1), avatar.b(4));
        avatar.c(texture.a(), texture.b());
        setActorTexture(avatar, texture);
        avatar.a(origin.d, origin.e, 4);
        avatar.c(1);
        avatar.a(com.badlogic.gdx.f.a.a.a_2.a(
                com.badlogic.gdx.f.a.a.a_2.a(0,0),
                com.badlogic.gdx.f.a.a.a_2.d(1,1,0.5f, com.badlogic.gdx.math.d.M)
                ));
    }

    public void setAvatarVisible(boolean b) {
        avatar.a(false);
    }
}
