package com.jalnetor.catte.table;

import static com.jalnetor.catte.assets.AssetLoader.cardImagePath;
import static com.jalnetor.catte.assets.AssetLoader.getTexture;

import com.badlogic.gdx.f.a.a.a_2;
import com.badlogic.gdx.f.a.b.d;
import com.badlogic.gdx.f.a.c.l;
import com.badlogic.gdx.f.a.e;
import com.badlogic.gdx.f.a.f;
import com.badlogic.gdx.graphics.g2d.n;
import com.badlogic.gdx.graphics.m;
import com.badlogic.gdx.math.k;
import com.badlogic.gdx.utils.ao;
import com.jalnetor.catte.game.GameTable;
import com.jalnetor.catte.game2.Deck;
import com.jalnetor.catte.input.SingleTouchListener;
import com.jalnetor.catte.palette.Palette;

/**
 * A card on the table: one image plus raise state (UP or DOWN) and face state. The constructor
 * ends with reset(), so a new card starts disabled, face down, DOWN and with index -1.
 */
public class Card extends e{

    public CardState state;

    public boolean faceUp;

    public interface FlipListener {
        void onFlip(boolean up, boolean all);
    }

    public Hand hand;
    public d image;

    int index;

    boolean enabled;
    FlipListener listener;

    com.badlogic.gdx.f.a.a_2 moveAction;

    public Card() {
        image = new d(getTexture(cardImagePath(0)));
        image.c(1);
        b(image);
        initInput();
        reset();
    }

    public void setTexture(m tex) {
        l draw = new l(new n(tex));
        image.a(draw);
    }

    void initInput() {
        image.a(new SingleTouchListener(){
            @Override
            public void touchDown(f event, float x, float y, int pointer, com.badlogic.gdx.f.a.b_2 button) {
                onTap();
            }
        });
    }

    /**
     * Taps are ignored until setEnabled(true). When flipAll is false, raising a card goes through
     * selectAndRaise, so at most one card in the hand stays UP. When flipAll is true, each card
     * toggles on its own.
     */
    void onTap() {
        if (!enabled) return;
        if (!flipAll) {
            if (state == CardState.DOWN) {
                selectAndRaise();
            } else {
                lower();
            }
        } else {
            if (state == CardState.DOWN) {
                raise();
            } else {
                lower();
            }
        }
    }

    /**
     * The raised target is 60 above the resting value that lower() uses. The listener is notified
     * before state changes, so during onFlip this card still reports its old state.
     */
    public void raise() {
        if (moveAction != null) {
            image.b(moveAction);
        }
        float nuY = hand.k() - hand.cardHeight / 2 + 60;
        image.a((a_2.a(image.j(), nuY, 0.2f)));
        notifyFlip(true);
        state = CardState.UP;
    }

    /**
     * Every card in the hand, this one included, is sent back to rest and marked DOWN before this
     * card is raised. A null hand throws here.
     */
    void selectAndRaise() {
        for (Card card : hand.cards) {
            card.image.a((a_2.a(card.image.j(),
                    hand.k() - hand.cardHeight / 2, 0.2f)));
            card.state = CardState.DOWN;
        }
        float nuY = hand.k() - hand.cardHeight / 2 + 60;
        image.a((a_2.a(image.j(), nuY, 0.2f)));
        notifyFlip(true);
        state = CardState.UP;
    }

    void lower() {
        float nuY = hand.k() - hand.cardHeight / 2;
        image.a((a_2.a(image.j(), nuY, 0.2f)));
        notifyFlip(false);
        state = CardState.DOWN;
    }

    public enum CardState {
        UP,DOWN
    }

    /**
     * Shared by all cards. It decides the tap mode and is also passed to the listener as the all
     * flag.
     */
    public static boolean flipAll = false;

    public void setHand(Hand hand) {
        this.hand = hand;
    }

    public void setEnabled(boolean b) {
        this.enabled = b;
    }

    /**
     * Face down uses Palette.instance.font as the drawable. Face up uses the deck image at this
     * card's index in Deck.instance.
     */
    public void setFaceUp(boolean b, com.jalnetor.catte.game2.Card card) {
        faceUp = b;
        l draw = null;
        if (!b) {
            draw = new l(new n(com.jalnetor.catte.palette.Palette.instance.font));
        } else {
            draw = new l(new n(getTexture(cardImagePath(Deck.instance.indexOf(card)))));
        }
        image.a(draw);
    }

    /**
     * faceUp is set at once, so a second call during the delay does nothing. For example, time 5
     * starts after 0.5 s. With a null card, or when the game is not ready, faceUp stays true but
     * the texture is not swapped.
     */
    public void flipWithDelay(com.jalnetor.catte.game2.Card card, int time) {
        if (faceUp) return;
        faceUp = true;
        // each unit of time waits a tenth of a second
        ao.b(new ao.a_2(){
            @Override
            public void run() {
                if (card == null) return;
                image.a(a_2.a(
                        a_2.d(0,1,0.2f),
                        a_2.a(new Runnable(){
                            @Override
                            public void run() {
                                image.a(a_2.b(
                                        a_2.d(1,1,0.2f),
                                        a_2.a(new Runnable(){
                                            @Override
                                            public void run() {
                                                if (!GameTable.instance.game.ready) return;
                                                l draw = new l(new n(getTexture(cardImagePath(Deck.instance.indexOf(card)))));
                                                image.a(draw);
                                            }
                                        })
                                ));
                            }
                        })
                ));
            }
        }, time * 0.1f);
    }

    public void animateTo(float x, float y) {
        if (image == null) return;
        image.a(a_2.c(x, y, 0.4f));
        image.c(1);
    }

    /**
     * The action is kept in moveAction so raise() can hand it to image.b before starting its own
     * move.
     */
    public void moveTo(float x, float y) {
        moveAction = a_2.a(x, y, 0.4f);
        image.a(moveAction);
    }

    public void notifyFlip(boolean up) {
        if (listener != null) {
            listener.onFlip(up, flipAll);
        }
    }

    /**
     * index must be a valid position in Palette.instance.colors.
     */
    public void showFrame(int index) {
        image.a(com.jalnetor.catte.palette.Palette.instance.colors[index]);
    }

    /**
     * The font-based drawable and size are applied only once Palette.instance.font is loaded. The
     * other fields are reset either way.
     */
    public void reset() {
        image.b();
        if (Palette.instance.font != null) {
            image.a(new l(new n(Palette.instance.font)));
            image.c(Palette.instance.font.a(), Palette.instance.font.b());
        }
        showFrame(0);
        faceUp = false;
        enabled = false;
        state = CardState.DOWN;
        index = -1;
    }

    /**
     * The target is offset from the owner's hands[1] by a random amount from -20 up to 20 on each
     * axis. Rotation is 0 to 360. Both steps take 0.5 s. This needs hand and hand.owner to be set.
     */
    public void wiggle() {
        w();
        Hand desk = hand.owner.hands[1];
        k target = new k(
                desk.j() + ((float) (Math.random() * 40 + (-20))),
                desk.k() + ((float) (Math.random() * 40 + (-20)))
        );

        float randomRot = (float) (Math.random() * 360) + 0;
        image.a(a_2.b(
                        a_2.b(randomRot, 0.5f),
                        a_2.a(target.d, target.e, 1,0.5f)
                ));
    }
}
