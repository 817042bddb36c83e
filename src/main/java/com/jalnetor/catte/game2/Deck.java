/*
 * Builds a 52-card deck ordered by rank, then suit, and publishes the latest one in the static
 * instance field.
 */
package com.jalnetor.catte.game2;

import com.badlogic.gdx.utils.Array;

public class Deck {
    public static Deck instance;
    public Array<Card> cards;

    public Deck()
    {
        instance =this;
        buildDeck();
    }

    void buildDeck()
    {
        cards=new Array<>();
        // index starts at -1 so the first card is 1 BICH; every fourth card moves to the next
        // rank, ending at 13 CO.
        int index=-1;
        int rank=1;
        for(int i=0;i<52;i++){
            index++;
            if(index==4){
                rank++;
                index=0;
            }
            Card card=new Card(rank,Card.Suit.values()[index]);
            cards.add(card);
        }
    }

    public int indexOf(Card c)
    {
        return cards.indexOf(c,false);
    }
}
