/*
 * Builds one playing card as a scene2d group around a single Image, and moves that image up, down,
 * through a flip or across the table with timed actions. A tap reaches onTap, which does nothing
 * unless the card is enabled; otherwise the static flipAll flag picks either exclusive selection
 * (selectAndRaise drops every card in the owning hand first) or an independent toggle (raise and
 * lower). Raise and lower heights are measured from the owning Hand's y and cardHeight, so setHand
 * must run before a tap. reset puts the card back to face down, disabled, lowered and tint 0.
 */
package com.jalnetor.catte.table;

import static com.jalnetor.catte.assets.AssetLoader.cardImagePath;
import static com.jalnetor.catte.assets.AssetLoader.getTexture;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Timer;
import com.jalnetor.catte.game.GameTable;
import com.jalnetor.catte.game2.Deck;
import com.jalnetor.catte.input.SingleTouchListener;
import com.jalnetor.catte.palette.Palette;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class Card extends Group{

    /**
     * UP means the image sits 60 units above the hand's resting line; onTap and Hand.layoutCards
     * both read it.
     */
    public CardState state;

    /**
     * flipWithDelay sets this before its delay starts, so a second call during the wait returns at
     * once.
     */
    public boolean faceUp;

    public interface FlipListener {
        void onFlip(boolean up, boolean all);
    }

    public Hand hand;
    public Image image;

    int index;

    boolean enabled;
    FlipListener listener;

    Action moveAction;

    public Card() {
        // The card starts with the texture at cardImagePath(0); reset then swaps in the card back
        // if Palette.instance.cardBack is loaded. initInput and reset both use image, so it is
        // created first.
        image = new Image(getTexture(cardImagePath(0)));
        image.setOrigin(Align.center);
        addActor(image);
        initInput();
        reset();
    }

    public void setTexture(Texture tex) {
        TextureRegionDrawable draw = new TextureRegionDrawable(new TextureRegion(tex));
        image.setDrawable(draw);
    }

    void initInput() {
        image.addListener(new SingleTouchListener(){
            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor button) {
                onTap();
            }
        });
    }

    void onTap() {
        if (!enabled) return;
        // With flipAll false, tapping a lowered card leaves it the only raised card in its hand;
        // with flipAll true each card toggles on its own.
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

    public void raise() {
        // Removing the pending layout move stops it from pulling the image back toward its old
        // target while the raise runs.
        if (moveAction != null) {
            image.removeAction(moveAction);
        }
        // The resting line is hand.getY() - cardHeight / 2 and the raised line is 60 above it:
        // with hand y 100 and card height 140, rest is 30 and raised is 90.
        float y = hand.getY() - hand.cardHeight / 2 + 60;
        image.addAction(Actions.moveTo(image.getX(), y, 0.2f));
        notifyFlip(true);
        state = CardState.UP;
    }

    void selectAndRaise() {
        // Every card, this one included, is sent to the resting line and marked DOWN; this card's
        // raise is added afterwards, so on its image the raise is applied last each frame and the
        // card ends raised.
        for (Card card : hand.cards) {
            card.image.addAction(Actions.moveTo(card.image.getX(),
                    hand.getY() - hand.cardHeight / 2, 0.2f));
            card.state = CardState.DOWN;
        }
        float y = hand.getY() - hand.cardHeight / 2 + 60;
        image.addAction(Actions.moveTo(image.getX(), y, 0.2f));
        notifyFlip(true);
        state = CardState.UP;
    }

    void lower() {
        float y = hand.getY() - hand.cardHeight / 2;
        image.addAction(Actions.moveTo(image.getX(), y, 0.2f));
        notifyFlip(false);
        state = CardState.DOWN;
    }

    public enum CardState {
        UP,DOWN
    }

    /**
     * Static, so one setting is shared by all cards; notifyFlip also hands it to the listener.
     */
    public static boolean flipAll = false;

    public void setHand(Hand hand) {
        this.hand = hand;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Face down uses Palette.instance.cardBack as the drawable. Face up uses the deck image at this
     * card's index in Deck.instance.
     */
    public void setFaceUp(boolean faceUp, com.jalnetor.catte.game2.Card card) {
        this.faceUp = faceUp;
        TextureRegionDrawable draw = null;
        if (!faceUp) {
            draw = new TextureRegionDrawable(new TextureRegion(Palette.instance.cardBack));
        } else {
            // The face texture is chosen by the card's position in Deck.instance.
            draw = new TextureRegionDrawable(new TextureRegion(getTexture(cardImagePath(Deck.instance.indexOf(card)))));
        }
        image.setDrawable(draw);
    }

    public void flipWithDelay(com.jalnetor.catte.game2.Card card, int time) {
        // faceUp is set now rather than after the flip, which is what makes repeat calls return
        // early.
        if (faceUp) return;
        faceUp = true;
        // each unit of time waits a tenth of a second
        Timer.schedule(new Timer.Task(){
            @Override
            public void run() {
                // A null card skips the animation but faceUp stays true.
                if (card == null) return;
                // The image narrows to zero width over 0.2 s, then widens over 0.2 s; the texture
                // swap runs in parallel at the start of widening, while the image is edge-on.
                image.addAction(Actions.sequence(
                        Actions.scaleTo(0,1,0.2f),
                        Actions.run(new Runnable(){
                            @Override
                            public void run() {
                                image.addAction(Actions.parallel(
                                        Actions.scaleTo(1,1,0.2f),
                                        Actions.run(new Runnable(){
                                            @Override
                                            public void run() {
                                                // If dealing has ended by this point the card still
                                                // plays the flip but keeps its old drawable.
                                                if (!GameTable.instance.game.dealing) return;
                                                TextureRegionDrawable draw = new TextureRegionDrawable(new TextureRegion(getTexture(cardImagePath(Deck.instance.indexOf(card)))));
                                                image.setDrawable(draw);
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
        // sizeTo resizes the image to x by y over 0.4 s; the centre origin is computed from the
        // size at the moment of this call.
        image.addAction(Actions.sizeTo(x, y, 0.4f));
        image.setOrigin(Align.center);
    }

    /**
     * The action is kept in moveAction so raise() can hand it to image.removeAction before starting its own
     * move.
     */
    public void moveTo(float x, float y) {
        moveAction = Actions.moveTo(x, y, 0.4f);
        image.addAction(moveAction);
    }

    public void notifyFlip(boolean up) {
        if (listener != null) {
            listener.onFlip(up, flipAll);
        }
    }

    /**
     * tint must be a valid position in Palette.instance.colors.
     */
    public void setTint(int tint) {
        image.setColor(Palette.instance.colors[tint]);
    }

    /**
     * The card-back drawable and size are applied only once Palette.instance.cardBack is loaded. The
     * other fields are reset either way.
     */
    public void reset() {
        // Clearing actions stops any move, flip or wiggle in progress before the fields are reset.
        image.clearActions();
        if (Palette.instance.cardBack != null) {
            image.setDrawable(new TextureRegionDrawable(new TextureRegion(Palette.instance.cardBack)));
            image.setSize(Palette.instance.cardBack.getWidth(), Palette.instance.cardBack.getHeight());
        }
        setTint(0);
        faceUp = false;
        enabled = false;
        state = CardState.DOWN;
        index = -1;
    }

    public void wiggle() {
        // toFront draws this card above its siblings while it flies.
        toFront();
        // The target is the middle hand of the owning player, offset by up to 20 units on each
        // axis and turned to a random angle in [0, 360), so played cards land scattered.
        Hand middle = hand.owner.hands[1];
        Vector2 target = new Vector2(
                middle.getX() + (float) (Math.random() * 40 - 20),
                middle.getY() + (float) (Math.random() * 40 - 20)
        );

        float randomRot = (float) (Math.random() * 360);
        image.addAction(Actions.parallel(
                        Actions.rotateTo(randomRot, 0.5f),
                        Actions.moveToAligned(target.x, target.y, Align.center,0.5f)
                ));
    }
}
