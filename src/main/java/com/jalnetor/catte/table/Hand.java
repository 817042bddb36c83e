/*
 * Holds a seat's row of cards: an ordered Array of Card actors kept inside an inner cardGroup,
 * each sized from the cardImagePath(0) texture times scale. addCard ties a card to this hand,
 * which its raise and lower heights depend on; layoutCards spreads the cards in a centred row,
 * alignTo stacks them on another hand, and clearAll empties both the array and the group.
 */
package com.jalnetor.catte.table;

import static com.jalnetor.catte.assets.AssetLoader.cardImagePath;
import static com.jalnetor.catte.assets.AssetLoader.getFont;
import static com.jalnetor.catte.assets.AssetLoader.getTexture;
import static com.jalnetor.catte.util2.UiHelper.createDefaultLabel;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;

public class Hand extends Group{

    public Player owner;
    public float scale;

    public float cardWidth;
    public float cardHeight;

    public Array<Card> cards;

    Group cardGroup;

    public Label reportLabel;

    public Hand(float scale, Player owner) {
        this.owner = owner;
        this.scale = scale;
        // All cards share these dimensions, taken from the texture at index 0.
        cardWidth = getTexture(cardImagePath(0)).getWidth() * scale;
        cardHeight = getTexture(cardImagePath(0)).getHeight() * scale;
        cards = new Array<Card>();

        cardGroup = new Group();
        addActor(cardGroup);

        reportLabel = createDefaultLabel("Report", getFont("Fonts/Saira_ExtraBold.fnt"));
        reportLabel.setWidth(0f);
        reportLabel.setAlignment(Align.center);
    }

    public void addCard(Card c) {
        cards.add(c);
        // Card.raise and lower read this hand's y and cardHeight, so the link must be set before
        // the card can be tapped.
        c.setHand(this);
        cardGroup.addActor(c);
    }

    /**
     * The x offset is (index - mid) * cardWidth * spacing, plus half a step for an even count, so
     * the row is centred. With five cards, width 100 and spacing 0.5, index 0 is at -100 and
     * index 4 is at +100.
     */
    public void layoutCards(float spacing) {
        int mid = cards.size / 2;
        // even is 1 for an even count and 0 for an odd one: four cards, width 100, spacing 0.5
        // give mid 2 and offsets -75, -25, 25, 75.
        int even = (cards.size + 1) % 2;

        for (Card c : cards) {
            c.animateTo(cardWidth, cardHeight);
            int index = cards.indexOf(c, false);
            // Draw order follows array order, so later cards overlap earlier ones.
            c.setZIndex(index);
            float x = (index - mid) * cardWidth * spacing + (even * spacing * cardWidth / 2);
            // a raised card keeps its current height
            float y = (c.state == Card.CardState.UP && c.enabled) ?
                    c.image.getY()
                    : getY() - cardHeight / 2;
            // A raised card that is disabled falls back to the resting line; subtracting half a
            // card width centres each card on its offset from the hand's x.
            c.moveTo(getX() - cardWidth / 2 + x, y);
        }
    }

    public void alignTo(Hand target) {
        for (Card c : cards) {
            c.animateTo(cardWidth, cardHeight);
            // Every card goes to the same point, the target's centre, forming one stack.
            c.moveTo(target.getX() - cardWidth / 2, target.getY() - cardHeight / 2);
        }
    }

    public void placeReport() {
        // The stage origin converted into this hand's coordinates puts cardGroup's origin at stage
        // (0,0) wherever the hand sits.
        Vector2 p = stageToLocalCoordinates(new Vector2(0,0));
        cardGroup.setPosition(p.x, p.y);
    }

    public void clearAll() {
        // The removed cards keep their reference to this hand.
        cardGroup.clearChildren();
        cards.clear();
        reportLabel.setVisible(false);
    }
}
