/*
 * Assembles one seat on the table as a group of three Hands, an InfoBox and a badge image. The
 * constructor builds the hands, badge and info box, then adds them so the info box is drawn lowest
 * and the badge highest. placeInfoBox puts the info box and its speech group for seats 0 to 3,
 * clearRound empties every hand and hides the bubble, stamp and badge, and showBadge pops the
 * badge in at a new size.
 */
package com.jalnetor.catte.table;

import static com.jalnetor.catte.util2.UiHelper.setActorTexture;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.jalnetor.catte.GameConfig;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.jalnetor.catte.assets.AssetLoader;

/**
 * One seat: three hands, an info box and an badge image that starts hidden.
 */
public class Player extends Group{

    public int seat;

    public String playerName;

    public Image badge;

    /**
     * Index 1 is the middle hand Card.wiggle sends played cards to.
     */
    public Hand[] hands;

    public InfoBox infoBox;

    public Player(int seat) {
        this.seat = seat;
        playerName = "Player" + seat;
        hands = new Hand[3];
        for (int i = 0; i < 3; i++) {
            // Scale 1.0 keeps each card at its texture size.
            Hand hand = new Hand(1.0f,this);
            hands[i] = hand;
        }
        badge = new Image(AssetLoader.getTexture("UI/img_binhlung.png"));
        badge.setVisible(false);
        createInfoBox();
        addChildren();
    }

    public Hand getHand(int index) {
        // Indexes of 3 or more return null; a negative index throws.
        if (index < hands.length) {
            return hands[index];
        }
        return null;
    }

    public void resetHand(int index) {
        // Only indexes 0 to 2 work here, since getHand's null would fail on clearAll.
        getHand(index).clearAll();
    }

    void createInfoBox() {
        // The box starts with a fixed name, a score of 1000000 and the avatar for this seat until
        // setPlayerInfo or the setters replace them.
        infoBox = new InfoBox("ToiLaAi", 1000000, seat);
    }

    void addChildren() {
        addActor(infoBox);
        // Adding in reverse draws hands[0] over hands[1] and hands[2]; the badge, added last, is
        // above everything.
        for (int i=2;i>=0;i--) {
            addActor(hands[i]);
        }
        addActor(badge);
    }

    /**
     * Seats 0 to 3 only; any other seat leaves the box where it is. Seat 0 hides its conversation.
     * The other seats move the group to an offset passed through infoBox.stageToLocalCoordinates. For a width of 1280,
     * seat 1 x is 640 - 110 = 530.
     */
    public void placeInfoBox() {
        Vector2 p = null;
        switch (seat) {
            case 0:{
                    // For a height of 720, ay is -360 and the box sits at y -160.
                    int ay = (-GameConfig.screenHeight / 2);
                    infoBox.setPosition(-350,ay+200);
                    infoBox.conversationGroup.setVisible(false);
            }break;
            case 1:{
                infoBox.setPosition((GameConfig.screenWidth / 2) - 110, 0);
                // The box is moved before the conversion, so the speech group lands at stage point
                // (800, 250) relative to the box's new place.
                p = infoBox.stageToLocalCoordinates(new Vector2(800,250));
                infoBox.conversationGroup.setPosition(p.x, p.y);
            }break;
            case 2:{
                // For a height of 720, the box y is 360 - 120 = 240.
                infoBox.setPosition(-350,(GameConfig.screenHeight / 2) - 120);
                p = infoBox.stageToLocalCoordinates(new Vector2(300,450));
                infoBox.conversationGroup.setPosition(p.x, p.y);
            }break;
            case 3:{
                infoBox.setPosition((-GameConfig.screenWidth / 2) + 110, 0);
                p = infoBox.stageToLocalCoordinates(new Vector2(-800,250));
                infoBox.conversationGroup.setPosition(p.x, p.y);
            }break;
            default:break;
        }
    }

    public void clearRound() {
        for (Hand hand : hands) {
            hand.clearAll();
        }
        // hideBubble also hides the stamp and removes the speech group.
        infoBox.hideBubble();
        badge.setVisible(false);
    }

    public void updateHands() {
        for (int i = 0; i < 3; i++) {
            hands[i].placeReport();
        }
    }

    public void showBadge(Texture texture) {
        badge.setVisible(true);
        // The anchor is captured before resizing, so the badge goes back to the same point at its
        // new size.
        Vector2 origin = new Vector2(badge.getX(Align.center), badge.getY(Align.bottom));
        badge.setSize(texture.getWidth(), texture.getHeight());
        setActorTexture(badge, texture);
        badge.setPosition(origin.x, origin.y, Align.bottom);
        badge.setOrigin(Align.center);
        // The scale snaps to zero, then swingOut overshoots past 1 before settling over 0.5 s; the
        // centre origin makes the badge grow from its middle.
        badge.addAction(Actions.sequence(
                Actions.scaleTo(0,0),
                Actions.scaleTo(1,1,0.5f, Interpolation.swingOut)
                ));
    }

    public void setBadgeVisible(boolean visible) {
        badge.setVisible(visible);
    }
}
