package com.jalnetor.catte.menu;

import com.badlogic.gdx.f.a.b.a_2;
import com.badlogic.gdx.f.a.b.d;
import com.badlogic.gdx.f.a.e;
import com.badlogic.gdx.f.a.f;
import com.badlogic.gdx.graphics.m;
import com.badlogic.gdx.math.j;
import com.badlogic.gdx.math.k;
import com.badlogic.gdx.math.l;
import com.jalnetor.catte.GameConfig;
import com.jalnetor.catte.assets.AssetLoader;
import com.jalnetor.catte.game.GameState;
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

/**
 * Overlay where the player arranges 13 cards into three rows of 5, 5 and 3. The card views in
 * `cards` are kept in the same index order as the player's hand.
 */
public class ArrangeScreen extends e {
    d background = new d(AssetLoader.getTexture("UI/overlay.jpg"));
    e cardGroup, slotGroup, buttonGroup;

    Player game;
    d[] cards;
    com.badlogic.gdx.f.a.b.e[] labels;
    d[] checks;

    public a_2 confirmButton, specialButton;

    public ArrangeScreen() {
        background.c(GameConfig.width, GameConfig.height);
        background.a(0, 0, 1);
        cardGroup = new e();
        slotGroup = new e();
        slotGroup.a(com.badlogic.gdx.f.a.i.disabled);
        buttonGroup = new e();

        // Children are added back to front: background, cards, then the slot overlays, then the
        // buttons.
        b((com.badlogic.gdx.f.a.b_2) background);
        b(cardGroup);
        b(slotGroup);
        b(buttonGroup);

        // card board
        game = GameTable.instance.game.getFirstPlayer();
        cards = new d[13];
        for (int i = 0; i < 13; i++) {
            // Every card starts with the image for index 0. The real faces are set in bindGame.
            final d cardImage = new d(AssetLoader.getTexture(AssetLoader.cardImagePath(0)));
            UiHelper.scaleActor(cardImage, 1.7f);
            cards[i] = cardImage;
            cardGroup.b(cardImage);
        }
        // Must run before the slot loop below, because placeCard and placeLabel read the cards'
        // positions.
        layoutCards();

        // card slots
        for (int i = 0; i < 3; i++) {
            d slotBg = new d(AssetLoader.getTexture("UI/overlay_black.png"));
            slotGroup.b(slotBg);
            // Slot i is anchored at the first card of row i, which is card 0, 5 or 10.
            placeCard(slotBg, i);
        }
        labels = new com.badlogic.gdx.f.a.b.e[3];
        for (int i = 0; i < 3; i++) {
            com.badlogic.gdx.f.a.b.e label = UiHelper.createLabelWithStyle("Mậu thầu", AssetLoader.getFont("Fonts/font_yellow.fnt"));
            label.a(com.badlogic.gdx.graphics.b_2.s_2);
            UiHelper.setFontScale(label, 0.75f);
            labels[i] = label;
            label.e(8);
            slotGroup.b(label);
            placeLabel(label, i);
        }
        checks = new d[3];
        for (int i = 0; i < 3; i++) {
            d checkImage = new d(AssetLoader.getTexture("UI/imgTrue.png"));
            checks[i] = checkImage;
            UiHelper.scaleActor(checkImage, 0.6f);
            slotGroup.b(checkImage);
        }
        // The checks start with the true image. The toggle listener in bindGame switches them
        // later.
        layoutChecks();

        addDragListeners();

        // buttons
        a_2 swapButton = UiHelper.createImageButton(AssetLoader.getTexture("UI/btnSwap.png"));
        UiHelper.scaleActor(swapButton, 0.5f);
        swapButton.a(-GameConfig.width / 2 + 50, cards[5].b(4) - 10, 8);

        confirmButton = UiHelper.createImageButton(AssetLoader.getTexture("UI/btnXepXong.png"));
        confirmButton.a(GameConfig.width / 2 - 30, -GameConfig.height / 2 + 30, 20);

        confirmButton.a(new SingleTouchListener() {
            @Override
            public void b(f event, float x, float y) {
                // Every button ignores touches while GameState.clickEnabled is false.
                if (!GameState.clickEnabled) {
                    return;
                }
                SoundManager.instance.playClick();
                GameState.handleClick();
                onConfirm();
            }
        });
        swapButton.a(new SingleTouchListener() {
            @Override
            public void b(f event, float x, float y) {
                if (!GameState.clickEnabled) {
                    return;
                }
                SoundManager.instance.playClick();
                GameState.handleClick();
                swapRows();
            }
        });


        specialButton = UiHelper.createImageButton(AssetLoader.getTexture("UI/btnMauBinh.png"));
        specialButton.a(confirmButton.a(1), confirmButton.b(2) + 50, 4);
        specialButton.a(new SingleTouchListener() {
            @Override
            public void b(f event, float x, float y) {
                if (!GameState.clickEnabled) {
                    return;
                }
                SoundManager.instance.playClick();
                GameState.handleClick();
                // Seat 0 is restored before confirming, so onConfirm acts on the restored move.
                GameTable.instance.game.seats.a(0).restoreMove();
                onConfirm();
            }
        });

        specialButton.c(1);
        com.badlogic.gdx.f.a.a.j pulse = com.badlogic.gdx.f.a.a.a_2.b(com.badlogic.gdx.f.a.a.a_2.a(
                com.badlogic.gdx.f.a.a.a_2.d(1.05f, 1.05f, 0.5f), com.badlogic.gdx.f.a.a.a_2.d(0.9f, 0.9f, 0.5f)));
        specialButton.a(pulse);

        // These positions are repeated in relayout. Change both together.
        buttonGroup.b(swapButton);
        buttonGroup.b(confirmButton);
        buttonGroup.b(specialButton);

    }

    public void onConfirm() {
        closeOverlay();
        GameTable.instance.finishTurn();
        GameTable.instance.hideOverlay();
    }

    void onRoundEnd() {

    }

    public void bindGame() {
        // Colours are reset first; after that, the count listeners recolour each card.
        resetCardColors();
        for (int i = 0; i < 13; i++) {
            final d cardImage = cards[i];
            // Card i of the hand is drawn by cards[i], so the view order must match the hand
            // order.
            final Card card = game.copyGroups().a(i);
            UiHelper.setActorTexture(cardImage, AssetLoader.getTexture(AssetLoader.cardImagePath(Deck.instance.indexOf(card))));
            card.addCountListener(new Card.CountListener() {
                @Override
                public void onCount(int count) {
                    // The count is used as an index into Palette colors, so it must stay within
                    // that array.
                    cardImage.a(Palette.instance.colors[count]);
                }
            });
        }
        game.addGroupListener(new Player.GroupListener() {
            @Override
            public void onGroup(int fakeRound) {
                onRoundEnd();
            }
        });
        game.addCardListener(new Player.CardListener() {
            @Override
            public void onCard(int slot, Table.HandType type, boolean won, int seat) {
                String handName;
                if(won){
                    handName = Table.instance.getHandNameWithPosition(type,slot,seat);
                }else{
                    handName = Table.instance.getHandName(type);
                }
                // slot must be 0, 1 or 2, because only three labels exist.
                labels[slot].a(handName);
            }
        });
        game.setToggleListener(new Player.ToggleListener() {
            @Override
            public void onToggle(final int index, final boolean won) {
                // The texture change is wrapped in a Runnable instead of being applied inside the
                // callback.
                com.badlogic.gdx.g.a.a(new Runnable() {
                    @Override
                    public void run() {
                        m texture =
                                (won)
                                        ? AssetLoader.getTexture("UI/imgTrue.png")
                                        : AssetLoader.getTexture("UI/imgFalse.png");
                        UiHelper.setActorTexture(checks[index], texture);
                    }
                });
            }
        });
        game.resolveTurn();
        animateCards();
    }

    public void refresh() {
        bindGame();
        UiHelper.playFadeIn(this);
    }

    public void closeOverlay() {
        UiHelper.playHideAnimation(this);
    }


    /**
     * Uses the same targets as layoutCards, but gives each card a move toward its slot instead of
     * placing it directly.
     */
    void animateCards() {
        for (int i = 0; i < 13; i++) {
            d cardImage = cards[i];
            k position = slotPosition(i);
            cardImage.a(com.badlogic.gdx.f.a.a.a_2.a(position.d, position.e, 1, .25f));
        }
    }

    void layoutCards() {
        for (int i = 0; i < 13; i++) {
            d cardImage = cards[i];
            k position = slotPosition(i);
            cardImage.a(position.d, position.e, 1);
        }
    }

    void placeLabel(com.badlogic.gdx.f.a.b.e label, int index) {
        d anchor;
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
        label.a(anchor.j() + 40, anchor.k() - 10);
    }

    void placeCard(d slot, int index) {
        d anchor;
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
        slot.a(anchor.j(), anchor.k());
    }

    void layoutChecks() {
        k pos0 = slotPosition(0);
        // All three rows use card 0's width. A check sits half a card width plus 50 left of its
        // row's first card.
        checks[0].a(pos0.d - cards[0].l() / 2 - 50, pos0.e, 16);

        k pos1 = slotPosition(5);
        checks[1].a(pos1.d - cards[0].l() / 2 - 50, pos1.e, 16);

        k pos2 = slotPosition(10);
        checks[2].a(pos2.d - cards[0].l() / 2 - 50, pos2.e, 16);
    }

    /**
     * Returns the grid centre for a hand index. The rows are 0–4, 5–9 and 10–12, and the columns
     * are offset so that index%5 == 2 is at x = 0. Example: index 11 gives x = -1 × width and y =
     * height. Each step adds 45 to the card size.
     */
    k slotPosition(int index) {
        float width = cards[0].l() + 45;
        float height = cards[0].m() + 45;

        float y;
        if (index <= 4) {
            y = -height;
        } else if (index <= 9) {
            y = 0;
        } else {
            y = height;
        }

        int x;
        x = index % 5 - 2;

        return new k(x * width, y);
    }


    void addDragListeners() {
        for (int i = 0; i < 13; i++) {
            final d cardImage = cards[i];
            cardImage.a(new SingleTouchListener() {
                // dragging: the card follows the pointer
                @Override
                public void a(f event, float x, float y, int pointer) {
                    // Reads the raw pointer position and converts it through GameScreen.camera,
                    // rather than using the listener's x and y.
                    l touch = new l(com.badlogic.gdx.g.d.a(), com.badlogic.gdx.g.d.b(), 0);
                    l world = GameScreen.camera.a(touch);
                    cardImage.a(world.a, world.b, 1);
                    super.a(event, x, y, pointer);
                }

                // pressed: bring the card to the front
                @Override
                public boolean a(f event, float x, float y, int pointer, int button) {
                    cardImage.w();
                    return super.a(event, x, y, pointer, button);
                }

                // released: swap with the nearest overlapping card
                @Override
                public void b(f event, float x, float y, int pointer, int button) {
                    super.b(event, x, y, pointer, button);
                    d target = findNearest(cardImage);
                    if (target != null) {
                        int targetIndex = indexOf(target);
                        int cardIndex = indexOf(cardImage);
                        swapCards(targetIndex, cardIndex);
                        // The views and the player's hand are swapped with the same pair of
                        // indices, so they stay in step.
                        game.placeCard(targetIndex, cardIndex);
                    }
                    // Runs even when no target is found, so a card dropped on empty space returns
                    // to its slot.
                    animateCards();
                }
            });
        }
    }

    /**
     * Returns null when nothing overlaps. Among overlapping cards it picks the one whose position
     * is closest; on a tie, the earlier index wins.
     */
    d findNearest(d card) {
        com.badlogic.gdx.utils.a_2<d> nearby = findNeighbors(card);
        if (nearby.b == 0) return null;
        else if (nearby.b == 1) return nearby.a(0);
        else {
            d closest = nearby.a(0);
            for (int i = 1; i < nearby.b; i++) {
                d ref = nearby.a(i);
                if (distance(ref, card) < distance(closest, card)) {
                    closest = ref;
                }
            }
            return closest;
        }
    }

    com.badlogic.gdx.utils.a_2<d> findNeighbors(d card) {
        com.badlogic.gdx.utils.a_2<d> result = new com.badlogic.gdx.utils.a_2<>();
        j cr = bounds(card);
        for (int ii = 0; ii < 13; ii++) {
            d c = cards[ii];
            j rn = bounds(c);
            // The dragged card is skipped, so it never counts as its own neighbour.
            if (card != c && cr.a(rn)) {
                result.a(new d[]{c});
            }
        }
        return result;
    }

    j bounds(d card) {
        return new j(card.j(), card.k(), card.l(), card.m());
    }

    float distance(d c1, d c2) {
        return com.badlogic.gdx.math.k.a(c1.j(), c1.k(), c2.j(), c2.k());
    }

    /**
     * Swaps only the views. Callers must also call game.placeCard to keep the hand aligned.
     */
    void swapCards(int first, int second) {
        d temp = cards[first];
        cards[first] = cards[second];
        cards[second] = temp;
    }

    int indexOf(d card) {
        for (int i = 0; i < cards.length; i++) {
            if (cards[i] == card) {
                return i;
            }
        }
        // Returns -1 when the card is not in the array.
        return -1;
    }

    void swapRows() {
        // Swaps the first and second rows index by index. The three-card row is left in place.
        for (int i = 0; i < 5; i++) {
            swapCards(i, i + 5);
            game.placeCard(i, i + 5);
        }
        animateCards();
    }

    /**
     * Repeats the constructor's placement of the buttons and background. Keep the two in sync.
     */
    public void relayout() {
        confirmButton.a(GameConfig.width / 2 - 30, -GameConfig.height / 2 + 30, 20);
        specialButton.a(confirmButton.a(1), confirmButton.b(2) + 50, 4);
        background.c(GameConfig.width, GameConfig.height);
        background.a(0,0,1);
    }

    void resetCardColors(){
        for (int i = 0; i < 13; i++) {
            final d cardImage = cards[i];
            cardImage.a(Palette.instance.colors[0]);
        }
    }

}
