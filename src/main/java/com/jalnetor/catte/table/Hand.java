package com.jalnetor.catte.table;

import static com.jalnetor.catte.assets.AssetLoader.cardImagePath;
import static com.jalnetor.catte.assets.AssetLoader.getFont;
import static com.jalnetor.catte.assets.AssetLoader.getTexture;
import static com.jalnetor.catte.util2.ActorHelper.createLabelWithStyle;

import com.badlogic.gdx.f.a.e;
import com.badlogic.gdx.math.k;

/**
 * One row of cards for a player. Card size is the texture at cardImagePath(0) multiplied by scale.
 */
public class Hand extends e{

    public Player owner;
    public float scale;

    public float cardWidth;
    public float cardHeight;

    public com.badlogic.gdx.utils.a_2<Card> cards;

    e cardGroup;

    public com.badlogic.gdx.f.a.b.e reportLabel;

    public Hand(float _scale, Player _player) {
        this.owner = _player;
        this.scale = _scale;
        Card c = new Card();
        c.setTexture(getTexture(cardImagePath(0)));
        cardWidth = getTexture(cardImagePath(0)).a() * scale;
        cardHeight = getTexture(cardImagePath(0)).b() * scale;
        cards = new com.badlogic.gdx.utils.a_2<Card>();

        c.image.c(cardWidth, cardHeight);


        c.image.a(j() - cardWidth / 2, k() - cardHeight / 2);

        cardGroup = new e();
        b(cardGroup);

        reportLabel = createLabelWithStyle("Report", getFont("Fonts/Saira_ExtraBold.fnt"));
        reportLabel.d(0);
        reportLabel.e(1);
    }

    public void addCard(Card c) {
        cards.a(c);
        c.setHand(this);
        cardGroup.b(c);
    }

    /**
     * The x offset is (index - 2) * cardWidth * spacing, so index 2 sits at the centre. With width
     * 100 and spacing 0.5, index 0 is at -100 and index 4 is at +100.
     */
    public void layoutCards(float spacing) {
        int mid = (int) (cards.b / 2);
        int even = (cards.b + 1) % 2;

        for (Card c : cards) {
            c.animateTo(cardWidth, cardHeight);
            int index = cards.b(c, false);
            c.d(index);
            float x = (index - 2) * cardWidth * spacing + (0 * spacing * cardWidth / 2);
            // a raised card keeps its current height
            float y = (c.state == Card.CardState.UP && c.enabled) ?
                    c.image.k()
                    : k() - cardHeight / 2;
            c.moveTo(j() - cardWidth / 2 + x, y);
        }
    }

    public void alignTo(Hand hand2) {
        for (Card c : cards) {
            c.animateTo(cardWidth, cardHeight);
            c.moveTo(hand2.j() - cardWidth / 2, hand2.k() - cardHeight / 2);
        }
    }

    public void placeReport() {
        k p = a(new k(0,0));
        cardGroup.a(p.d, p.e);
    }

    /**
     * The child group and the list are emptied together, so they stay in step.
     */
    public void clearAll() {
        cardGroup.C();
        cards.d();
        reportLabel.a(false);
    }
}
