/*
 * Builds a full-screen overlay where the first player arranges 13 cards into three rows: five at
 * the bottom, five in the middle and three on top. Card images live in cards in the same order as
 * the player's hand. Each rearrangement, by drag or by the swap button, swaps both the array and
 * the player through paired swapCards calls, then animateCards slides each image to the slot its
 * index maps to. bindGame loads the card faces and registers the player listeners that drive card
 * tints, the three hand-name labels and the check marks. Confirm and special both finish in
 * onConfirm, which hides the overlay and ends the game on the shared GameTable.
 */
package com.jalnetor.catte.menu;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.jalnetor.catte.GameConfig;
import com.jalnetor.catte.assets.AssetLoader;
import com.jalnetor.catte.game.GameTable;
import com.jalnetor.catte.game.SoundManager;
import com.jalnetor.catte.game2.Card;
import com.jalnetor.catte.game2.Deck;
import com.jalnetor.catte.game2.Player;
import com.jalnetor.catte.game2.Table;
import com.jalnetor.catte.input.SingleTouchListener;
import com.jalnetor.catte.palette.Palette;
import com.jalnetor.catte.screen.GameScreen;
import com.jalnetor.catte.util2.UiHelper;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;

/**
 * Coordinates inside this group are centered: the background spans the screen with its center at
 * (0,0), and buttons are placed at plus or minus half the screen size.
 */
public class ArrangeScreen extends Group {
    Image background = new Image(AssetLoader.getTexture("UI/overlay.jpg"));
    /**
     * Draw order follows the add order in the constructor: background, then cards, then slots with
     * labels and checks over the cards, then buttons.
     */
    Group cardGroup, slotGroup, buttonGroup;

    Player player;
    /**
     * Index i is the view for hand position i. Swaps reorder this array rather than textures, so
     * an image's index, not the image itself, decides where it is laid out.
     */
    Image[] cards;
    /**
     * One label per row: index 0 is the bottom row, 1 the middle and 2 the top, matching the
     * anchors in placeLabel.
     */
    Label[] labels;
    Image[] checks;

    public Button confirmButton, specialButton;
    Button swapButton;

    public ArrangeScreen() {
        background.setSize(GameConfig.screenWidth, GameConfig.screenHeight);
        background.setPosition(0, 0, Align.center);
        cardGroup = new Group();
        slotGroup = new Group();
        // Disabled so that the slot backgrounds, labels and checks drawn above the cards never
        // take the touches meant for the cards beneath them.
        slotGroup.setTouchable(Touchable.disabled);
        buttonGroup = new Group();

        addActor(background);
        addActor(cardGroup);
        addActor(slotGroup);
        addActor(buttonGroup);

        // card board
        player = GameTable.instance.game.getFirstPlayer();
        cards = new Image[13];
        for (int i = 0; i < 13; i++) {
            // Every card starts with the texture for index 0; the real faces are set in bindGame.
            final Image cardImage = new Image(AssetLoader.getTexture(AssetLoader.cardImagePath(0)));
            UiHelper.scaleActor(cardImage, 1.7f);
            cards[i] = cardImage;
            cardGroup.addActor(cardImage);
        }
        // Must run before the slot loop below, because placeSlot and placeLabel read the cards'
        // positions.
        layoutCards();

        // card slots
        for (int i = 0; i < 3; i++) {
            Image slotBg = new Image(AssetLoader.getTexture("UI/overlay_black.png"));
            slotGroup.addActor(slotBg);
            placeSlot(slotBg, i);
        }
        labels = new Label[3];
        for (int i = 0; i < 3; i++) {
            Label label = UiHelper.createDefaultLabel("Mậu thầu", AssetLoader.getFont("Fonts/font_yellow.fnt"));
            label.setColor(Color.YELLOW);
            UiHelper.setFontScale(label, 0.75f);
            labels[i] = label;
            label.setAlignment(Align.left);
            slotGroup.addActor(label);
            placeLabel(label, i);
        }
        checks = new Image[3];
        for (int i = 0; i < 3; i++) {
            Image checkImage = new Image(AssetLoader.getTexture("UI/imgTrue.png"));
            checks[i] = checkImage;
            UiHelper.scaleActor(checkImage, 0.6f);
            slotGroup.addActor(checkImage);
        }
        // Checks are laid out from slotPosition, so unlike slots and labels they do not depend on
        // where the cards currently sit.
        layoutChecks();

        addDragListeners();

        // buttons
        swapButton = UiHelper.createImageButton(AssetLoader.getTexture("UI/btnSwap.png"));
        UiHelper.scaleActor(swapButton, 0.5f);
        // Placed relative to the bottom of cards[5], the first middle-row card, which at this
        // point is centered at (-2 * width, 0).
        swapButton.setPosition(-GameConfig.screenWidth / 2 + 50, cards[5].getY(Align.bottom) - 10, Align.left);

        confirmButton = UiHelper.createImageButton(AssetLoader.getTexture("UI/btnXepXong.png"));
        confirmButton.setPosition(GameConfig.screenWidth / 2 - 30, -GameConfig.screenHeight / 2 + 30, Align.bottomRight);

        confirmButton.addListener(new SingleTouchListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Every button ignores touches while GameScreen.canHandleInput is false.
                if (!com.jalnetor.catte.game.GameScreen.canHandleInput) {
                    return;
                }
                SoundManager.instance.playButtonClick();
                // Input is paused before the action runs, so further taps on any of these buttons
                // are dropped by the check above while it stays paused.
                com.jalnetor.catte.game.GameScreen.pauseInput();
                onConfirm();
            }
        });
        swapButton.addListener(new SingleTouchListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!com.jalnetor.catte.game.GameScreen.canHandleInput) {
                    return;
                }
                SoundManager.instance.playButtonClick();
                com.jalnetor.catte.game.GameScreen.pauseInput();
                swapRows();
            }
        });


        specialButton = UiHelper.createImageButton(AssetLoader.getTexture("UI/btnMauBinh.png"));
        specialButton.setPosition(confirmButton.getX(Align.center), confirmButton.getY(Align.top) + 50, Align.bottom);
        specialButton.addListener(new SingleTouchListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!com.jalnetor.catte.game.GameScreen.canHandleInput) {
                    return;
                }
                SoundManager.instance.playButtonClick();
                com.jalnetor.catte.game.GameScreen.pauseInput();
                // Differs from the confirm button only by calling restoreMove on seat 0 before
                // finishing through onConfirm.
                GameTable.instance.game.seats.get(0).restoreMove();
                onConfirm();
            }
        });

        specialButton.setOrigin(Align.center);
        // Scales between 1.05 and 0.9 around the center origin set above, taking one second per
        // full cycle.
        RepeatAction pulse = Actions.forever(Actions.sequence(
                Actions.scaleTo(1.05f, 1.05f, 0.5f), Actions.scaleTo(0.9f, 0.9f, 0.5f)));
        specialButton.addAction(pulse);

        buttonGroup.addActor(swapButton);
        buttonGroup.addActor(confirmButton);
        buttonGroup.addActor(specialButton);

    }

    /**
     * Starts the hide animation, then ends the game and hides the arrange button; both the confirm
     * and the special button finish here.
     */
    public void onConfirm() {
        closeOverlay();
        GameTable.instance.endGame();
        GameTable.instance.hideArrangeButton();
    }

    void onRoundEnd() {

    }

    /**
     * Resets tints, loads the face of each hand card into cards[i], registers the player
     * listeners, asks the player to resolve its turn, then animates the cards into their slots.
     */
    public void bindGame() {
        resetCardColors();
        for (int i = 0; i < 13; i++) {
            final Image cardImage = cards[i];
            // copyGroups is called again for each card; position i of that list is what cards[i]
            // shows.
            final Card card = player.copyGroups().get(i);
            // The texture path is keyed by the card's position in Deck.instance, not by the hand
            // position.
            UiHelper.setActorTexture(cardImage, AssetLoader.getTexture(AssetLoader.cardImagePath(Deck.instance.indexOf(card))));
            card.addCountListener(new Card.CountListener() {
                @Override
                public void onCount(int tint) {
                    // The tint is used as an index into Palette colors, so it must stay within
                    // that array.
                    cardImage.setColor(Palette.instance.colors[tint]);
                }
            });
        }
        player.addGroupListener(new Player.GroupListener() {
            @Override
            public void onGroup(int group) {
                onRoundEnd();
            }
        });
        player.addCardListener(new Player.CardListener() {
            @Override
            public void onCard(int group, Table.HandType type, boolean animate, int rank) {
                // With animate set, the name includes the group and rank positions; otherwise it
                // is just the hand type's name.
                String handName;
                if(animate){
                    handName = Table.instance.getHandNameWithPosition(type,group,rank);
                }else{
                    handName = Table.instance.getHandName(type);
                }
                // group must be 0, 1 or 2, because only three labels exist.
                labels[group].setText(handName);
            }
        });
        player.setToggleListener(new Player.ToggleListener() {
            @Override
            public void onToggle(final int group, final boolean valid) {
                // postRunnable defers the texture change to the application thread, whichever
                // thread calls onToggle.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        Texture texture =
                                valid
                                        ? AssetLoader.getTexture("UI/imgTrue.png")
                                        : AssetLoader.getTexture("UI/imgFalse.png");
                        UiHelper.setActorTexture(checks[group], texture);
                    }
                });
            }
        });
        // Runs after the listeners are registered, so any callbacks it fires reach the labels,
        // tints and checks.
        player.resolveTurn();
        animateCards();
    }

    /**
     * Rebinds the current hand and plays the fade-in on this whole overlay.
     */
    public void refresh() {
        bindGame();
        UiHelper.playFadeIn(this);
    }

    public void closeOverlay() {
        UiHelper.playHideAnimation(this);
    }


    /**
     * Slides each card to the slot its current index maps to over 0.25 seconds; after a swap, the
     * two swapped images move and the others stay.
     */
    void animateCards() {
        for (int i = 0; i < 13; i++) {
            Image cardImage = cards[i];
            Vector2 position = slotPosition(i);
            cardImage.addAction(Actions.moveToAligned(position.x, position.y, Align.center, .25f));
        }
    }

    /**
     * Same targets as animateCards, but set at once; used during construction so anchors are valid
     * before the slots and labels read them.
     */
    void layoutCards() {
        for (int i = 0; i < 13; i++) {
            Image cardImage = cards[i];
            Vector2 position = slotPosition(i);
            cardImage.setPosition(position.x, position.y, Align.center);
        }
    }

    /**
     * Anchors each row's label to that row's first card: the bottom-left corner plus 40 across and
     * 10 down. Any other index falls back to the bottom row.
     */
    void placeLabel(Label label, int index) {
        Image anchor;
        switch (index) {
            case 0:
                anchor = cards[0];
                break;
            case 1:
                anchor = cards[5];
                break;
            case 2:
                anchor = cards[10];
                break;
            default:
                anchor = cards[0];
        }
        label.setPosition(anchor.getX() + 40, anchor.getY() - 10);
    }

    /**
     * Puts the slot background's bottom-left corner on the bottom-left corner of the row's first
     * card (index 0, 5 or 10).
     */
    void placeSlot(Image slot, int index) {
        Image anchor;
        switch (index) {
            case 0:
                anchor = cards[0];
                break;
            case 1:
                anchor = cards[5];
                break;
            case 2:
                anchor = cards[10];
                break;
            default:
                anchor = cards[0];
        }
        slot.setPosition(anchor.getX(), anchor.getY());
    }

    void layoutChecks() {
        Vector2 pos0 = slotPosition(0);
        // Right edge of each check is 50 to the left of the row's first card, using half the width
        // of cards[0] as the card half-width.
        checks[0].setPosition(pos0.x - cards[0].getWidth() / 2 - 50, pos0.y, Align.right);

        Vector2 pos1 = slotPosition(5);
        checks[1].setPosition(pos1.x - cards[0].getWidth() / 2 - 50, pos1.y, Align.right);

        Vector2 pos2 = slotPosition(10);
        checks[2].setPosition(pos2.x - cards[0].getWidth() / 2 - 50, pos2.y, Align.right);
    }

    /**
     * Maps a hand index to a slot center. For example, index 7 gives y = 0 and x = 7 % 5 - 2 = 0,
     * so (0, 0); index 12 gives y = height and column 0; index 3 gives y = -height and x = width.
     */
    Vector2 slotPosition(int index) {
        float width = cards[0].getWidth() + 45;
        float height = cards[0].getHeight() + 45;

        float y;
        if (index <= 4) {
            y = -height;
        } else if (index <= 9) {
            y = 0;
        } else {
            y = height;
        }

        // Columns run from -2 to 2, so the three top-row cards (10, 11, 12) take columns -2, -1
        // and 0 and line up with the left side of the rows below.
        int x = index % 5 - 2;

        return new Vector2(x * width, y);
    }


    void addDragListeners() {
        for (int i = 0; i < 13; i++) {
            final Image cardImage = cards[i];
            cardImage.addListener(new SingleTouchListener() {
                // dragging: the card follows the pointer
                @Override
                public void touchDragged(InputEvent event, float x, float y, int pointer) {
                    // Uses the raw pointer rather than the listener's local x and y, unprojects it
                    // through the camera, and centers the card on the result as if it were in this
                    // group's coordinates.
                    Vector3 touch = new Vector3(Gdx.input.getX(), Gdx.input.getY(), 0);
                    Vector3 world = GameScreen.camera.unproject(touch);
                    cardImage.setPosition(world.x, world.y, Align.center);
                    super.touchDragged(event, x, y, pointer);
                }

                // pressed: bring the card to the front
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    cardImage.toFront();
                    return super.touchDown(event, x, y, pointer, button);
                }

                // released: swap with the nearest overlapping card
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    // Whether or not a target is found, animateCards returns every card to its
                    // slot, so a drop on empty space snaps the card back.
                    super.touchUp(event, x, y, pointer, button);
                    Image target = findNearest(cardImage);
                    if (target != null) {
                        // Both images come from cards, so neither lookup returns -1 here.
                        int targetIndex = indexOf(target);
                        int cardIndex = indexOf(cardImage);
                        swapCards(targetIndex, cardIndex);
                        player.swapCards(targetIndex, cardIndex);
                    }
                    animateCards();
                }
            });
        }
    }

    /**
     * Returns null when the dropped card overlaps nothing, the only neighbor when there is one,
     * and otherwise the neighbor at the smallest distance; ties keep the earlier card in array
     * order.
     */
    Image findNearest(Image card) {
        Array<Image> nearby = findNeighbors(card);
        if (nearby.size == 0) return null;
        else if (nearby.size == 1) return nearby.get(0);
        else {
            Image closest = nearby.get(0);
            for (int i = 1; i < nearby.size; i++) {
                Image ref = nearby.get(i);
                if (distance(ref, card) < distance(closest, card)) {
                    closest = ref;
                }
            }
            return closest;
        }
    }

    /**
     * Tests the dropped card's rectangle against every other card's rectangle, skipping the card
     * itself.
     */
    Array<Image> findNeighbors(Image card) {
        Array<Image> result = new Array<>();
        Rectangle cardBounds = bounds(card);
        for (int i = 0; i < 13; i++) {
            Image c = cards[i];
            Rectangle otherBounds = bounds(c);
            if (card != c && cardBounds.overlaps(otherBounds)) {
                result.add(c);
            }
        }
        return result;
    }

    Rectangle bounds(Image card) {
        return new Rectangle(card.getX(), card.getY(), card.getWidth(), card.getHeight());
    }

    /**
     * Measures between bottom-left corners; for cards of equal size, this equals the distance
     * between their centers.
     */
    float distance(Image c1, Image c2) {
        return Vector2.dst(c1.getX(), c1.getY(), c2.getX(), c2.getY());
    }

    /**
     * Swaps only the views. Callers must also call player.swapCards to keep the hand aligned.
     */
    void swapCards(int first, int second) {
        Image temp = cards[first];
        cards[first] = cards[second];
        cards[second] = temp;
    }

    /**
     * Matches by reference and returns -1 if the image is not in cards.
     */
    int indexOf(Image card) {
        for (int i = 0; i < cards.length; i++) {
            if (cards[i] == card) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Exchanges the bottom row (0 to 4) with the middle row (5 to 9) in both the views and the
     * player; the top row is untouched.
     */
    void swapRows() {
        for (int i = 0; i < 5; i++) {
            swapCards(i, i + 5);
            player.swapCards(i, i + 5);
        }
        animateCards();
    }

    /**
     * Reapplies the constructor's button and background placement from the current GameConfig
     * screen size; the swap button again follows whichever image is at cards[5].
     */
    public void relayout() {
        swapButton.setPosition(-GameConfig.screenWidth / 2 + 50, cards[5].getY(Align.bottom) - 10, Align.left);
        confirmButton.setPosition(GameConfig.screenWidth / 2 - 30, -GameConfig.screenHeight / 2 + 30, Align.bottomRight);
        specialButton.setPosition(confirmButton.getX(Align.center), confirmButton.getY(Align.top) + 50, Align.bottom);
        background.setSize(GameConfig.screenWidth, GameConfig.screenHeight);
        background.setPosition(0,0,Align.center);
    }

    /**
     * Palette color 0 is the tint every card starts from before count callbacks change it.
     */
    void resetCardColors(){
        for (int i = 0; i < 13; i++) {
            final Image cardImage = cards[i];
            cardImage.setColor(Palette.instance.colors[0]);
        }
    }

}
