/*
 * Builds and runs the table view of a card round on a scene2d Group: it owns the background, four
 * seat actors, a pool of 52 card actors, and a game2 Table model whose events it turns into actor
 * changes. startGame checks the bet, clears the previous round, picks player numbers and a seat
 * mapping, then setupRound registers listeners on every model player and every draw-pile card
 * before dealing or restoring a saved round. Almost every listener hands its UI work to the render
 * thread through Gdx.app.postRunnable. startShowdown saves the round and arranges each opponent's
 * hand on its own thread. End-of-round methods update counters, quests and the high score kept in
 * GameData preferences.
 */
package com.jalnetor.catte.game;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.jalnetor.catte.GameConfig;
import com.jalnetor.catte.assets.AssetLoader;
import com.jalnetor.catte.constants.GameConstants;
import com.jalnetor.catte.data.GameData;
import com.jalnetor.catte.game2.Card;
import com.jalnetor.catte.game2.GameSaver;
import com.jalnetor.catte.game2.Player;
import com.jalnetor.catte.game2.PlayerProfile;
import com.jalnetor.catte.game2.Table;
import com.jalnetor.catte.menu.BettingTable;
import com.jalnetor.catte.menu.LeaderboardWindow;
import com.jalnetor.catte.menu.OverlayScreen;
import com.jalnetor.catte.menu.ScorePanel;
import com.jalnetor.catte.palette.Palette;
import com.jalnetor.catte.table.Hand;
import com.jalnetor.catte.util.DebugFlags;
import com.jalnetor.catte.util2.GameDataHelper;
import com.jalnetor.catte.util2.UiHelper;

import java.util.Arrays;
import java.util.Random;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class GameTable extends Group {
    /**
     * Set by the constructor; each new GameTable replaces the previous one here.
     */
    public static GameTable instance;
    /**
     * Static, so it is shared across instances; resetTable clears it to null at the start of each
     * round.
     */
    public static Card selectedCard;
    /**
     * Static and created by the constructor; resetTable empties it but never replaces it.
     */
    public static Array<Card> pendingActors;
    /**
     * Profile numbers of the seated players in model order, with 0 in front for the local player.
     * generateNumbers builds it when the NumberPlayer setting changes, and assignRandomNumbers
     * refills it from the profiles actually seated.
     */
    public Array<Integer> playerNumbers;
    /**
     * Seat actors in model order, so seats[i] shows game.seats.get(i). applySeatOrder rebuilds it
     * from allSeats, so with fewer than four players an index can point at a different screen
     * position than its own number.
     */
    public com.jalnetor.catte.table.Player[] seats;
    public Table game;
    /**
     * The four seat actors in creation order, never reordered; applySeatOrder copies from it and
     * updateSeatVisibility walks it to show or hide each position.
     */
    com.jalnetor.catte.table.Player[] allSeats;
    /**
     * One profile per entry of playerNumbers, in the same order; setupRound hands profiles.get(i)
     * to model player i.
     */
    Array<PlayerProfile> profiles;
    /**
     * Created once and reused every round. setupRound binds draw-pile card i to cards[i], so the
     * draw pile may hold at most 52 cards.
     */
    com.jalnetor.catte.table.Card[] cards;
    Image background;
    Group cardArea;
    /**
     * Temporary actors added through addTemporary; resetTable removes all of them at once.
     */
    Array<Actor> scoreLabels;
    Array<Actor> overlays;
    Array<Actor> resultActors;
    /**
     * Wins counted in this session while no rating has been recorded; it lives only in memory and
     * starts at 0 on each construction.
     */
    int rateCounter = 0;
    /**
     * Re-read from the isRate preference on every win in updateMatchStats, so the in-memory value
     * only matters between those reads.
     */
    boolean rated = false;

    /**
     * Shared singletons come first, then the actors, then the model and saver; the card area is
     * created before the seats, which sets the drawing order worked out in createSeats.
     */
    public GameTable() {
        instance = this;
        DebugFlags.init();
        new GameData();
        new Palette();
        // Must run before initSeats, because createSeats calls background.toBack() at its end.
        initBackground();
        seats = new com.jalnetor.catte.table.Player[4];
        initCardArea();
        initSeats();
        pendingActors = new Array<>();
        scoreLabels = new Array<>();
        overlays = new Array<>();
        resultActors = new Array<>();
        game = new Table(2, 4, false);
        new GameSaver();
        com.jalnetor.catte.table.Card.flipAll = false;
        // Re-centres the background and places each seat again; the seats were already placed once
        // inside initSeats.
        resetLayoutState();
    }

    /**
     * Card actors live in their own group so setupRound can stack, re-add and remove them without
     * touching seats or labels.
     */
    void initCardArea() {
        cardArea = new Group();
        addActor(cardArea);
        this.cards = new com.jalnetor.catte.table.Card[52];
        // Needs cardArea to exist, since createCards adds each new card to it.
        createCards();
    }

    /**
     * Starts a fresh round, or with replay true restores the saved one. The order matters: the
     * table is cleared first, setupPlayers must fill profiles before setupRound reads them, and
     * updatePlayers runs on the model players once they are set up.
     */
    public void startGame(boolean replay) {
        // When the bet cannot be afforded, the game-mode screen opens with a warning and the
        // method returns before anything on the table is reset.
        if (!GameScreen.instance.canAffordBet()) {
            OverlayScreen.fadeIn();
            GameScreen.instance.gameModeScreen.open();
            GameScreen.instance.gameModeScreen.warningLabel.setVisible(true);
            // The sum quoted is ten times getBetScore, passed through formatMoney.
            GameScreen.instance.gameModeScreen.warningLabel.setText("You need to have " + GameDataHelper.formatMoney(getBetScore() * 10) + " to play this bet!");
            return;
        }
        this.resetTable();
        GameScreen.instance.betPanel.updateBetLabel();
        setupPlayers();
        hideButtons();
        // replay becomes setupRound's continueGame flag; true restores the saved draw pile instead
        // of starting over.
        setupRound(replay);
        updatePlayers();
    }

    /**
     * allSeats is copied only after layout, so it holds all four seats in creation order before
     * any remapping by applySeatOrder.
     */
    void initSeats() {
        createSeats();
        layoutSeats();
        allSeats = Arrays.copyOf(seats, seats.length);
    }

    /**
     * Numbers and seat mapping are rebuilt only on the first call or when the NumberPlayer setting
     * no longer matches playerNumbers' size; otherwise the profiles from the last round are reused
     * as they are.
     */
    void setupPlayers() {
        if (playerNumbers == null || playerNumbers.size != GameData.instance.preferences.getInteger("NumberPlayer")) {
            createPlayerNumbers();
            // Runs after the numbers exist, because the seat mapping depends on the same
            // NumberPlayer setting.
            applySeatOrder();
        }
    }

    /**
     * Creates one profile per number, in list order, so profiles index 0 is the local player
     * (number 0).
     */
    private void createPlayerNumbers() {
        playerNumbers = generateNumbers();
        profiles = new Array<>();
        for (int i = 0; i < playerNumbers.size; i++) {
            profiles.add(new PlayerProfile(playerNumbers.get(i)));
        }
    }

    /**
     * Offsetting by half the screen puts the image's centre at the group's origin; for example a
     * 1280-wide screen puts its left edge at -640. positionSeat's offsets are measured from that
     * centre.
     */
    private void initBackground() {
        background = new Image(AssetLoader.getTexture("UI/backgroundGamePlay.jpg"));
        background.setSize(GameConfig.screenWidth, GameConfig.screenHeight);
        background.setPosition(-GameConfig.screenWidth / 2, -GameConfig.screenHeight / 2);
        addActor(background);
    }

    /**
     * Drawing order comes out as: background, seats 3, 2, 1, 0, card area, then the twelve report
     * labels. Each seat is sent to the back as it is added, so later seats sit behind earlier
     * ones, and the background is sent behind them all at the end.
     */
    void createSeats() {
        for (int i = 0; i < 4; i++) {
            seats[i] = new com.jalnetor.catte.table.Player(i);
            addActor(seats[i]);
            seats[i].toBack();
        }
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 3; j++) {
                // Report labels are children of this group, not of their hands, so they draw above
                // the cards and positionSeat places them in table coordinates.
                addActor(seats[i].hands[j].reportLabel);
            }
        }
        background.toBack();
    }

    /**
     * Called once during construction; resetLayoutState repeats the same placement later.
     */
    void layoutSeats() {
        for (int i = 0; i < 4; i++) {
            positionSeat(seats[i]);
        }
    }

    /**
     * Hand 0 goes to a fixed spot chosen by the seat's own number (0 bottom, 1 right, 2 top, 3
     * left); any other number leaves it at the origin. Everything else is then placed relative to
     * hand 0.
     */
    void positionSeat(com.jalnetor.catte.table.Player seat) {
        Vector2 pos = new Vector2(0, 0);
        switch (seat.seat) {
            case 0:
                pos = new Vector2(0, -GameConfig.screenHeight / 2 + 100);
                seat.hands[0].setPosition(pos.x, pos.y);
                break;
            case 1:
                pos = new Vector2(GameConfig.screenWidth / 2 - 450, -100);
                seat.hands[0].setPosition(pos.x, pos.y);
                break;
            case 2:
                pos = new Vector2(0, GameConfig.screenHeight / 2 - 300);
                seat.hands[0].setPosition(pos.x, pos.y);
                break;
            case 3:
                pos = new Vector2(-GameConfig.screenWidth / 2 + 450, -100);
                seat.hands[0].setPosition(pos.x, pos.y);
                break;
        }
        // Hands 1 and 2 stack upward at 0.8 card heights apart; with a cardHeight of 100 the three
        // hands sit at y, y+80 and y+160.
        seat.hands[1].setPosition(pos.x, pos.y + seat.hands[0].cardHeight * 0.8f);
        seat.hands[2].setPosition(pos.x, pos.y + seat.hands[0].cardHeight * 0.8f * 2);
        seat.placeInfoBox();
        seat.updateHands();
        // Reads the info box position, so it must follow placeInfoBox; the badge's bottom sits 200
        // below the info box.
        seat.badge.setPosition(seat.infoBox.getX(), seat.infoBox.getY() - 200, Align.bottom);
        // Each report label sits 30 below its own hand, left-aligned to the hand's x.
        for (int i = 0; i < 3; i++)
            seat.hands[i].reportLabel.setPosition(seat.hands[i].getX(), seat.hands[i].getY() - 30, Align.left);
    }

    /**
     * Index 0, the local player, is skipped. Any opponent whose profile score is below ten times
     * baseBet gets a new number from 1 to 12 and a saved score. Afterwards every player is reset
     * and playerNumbers is rebuilt in seat order.
     */
    void assignRandomNumbers() {
        // Starts as a copy of the current numbers and also collects each newly chosen one, so two
        // opponents replaced in the same call cannot draw the same number.
        Array<Integer> available = new Array<>(playerNumbers);
        for (int i = 1; i < game.seats.size; i++) {
            Player player = game.seats.get(i);
            // opponents that cannot cover the bet are replaced by a fresh profile
            if (player.profile.score < game.baseBet * 10) {
                Preferences prefs = GameData.instance.preferences;
                // Gives a whole number from 10 to 29, which becomes a saved score from 10,000,000
                // to 29,000,000 after the multiply below.
                int randomScore =  (int) (Math.random() * 20 + 10);
                Random rnd = new Random();
                int number = rnd.nextInt(12) + 1;
                while (playerNumbers.contains(number, false) || available.contains(number, false))
                    number = rnd.nextInt(12) + 1;
                available.add(number);
                player.profile.seat = number;
                // The new score is stored under the new number; resetAll below loads it into the
                // profile.
                prefs.putString("ScoreOfPlayer" + player.profile.seat,String.valueOf(randomScore * 1000000));
                prefs.flush();
            }
        }
        // Rebuilt from the profiles actually seated, so replaced opponents' new numbers take the
        // place of the old ones.
        playerNumbers.clear();
        for (int i = 0; i < game.seats.size; i++) {
            Player player = game.seats.get(i);
            player.resetAll();
            // seats[i] is the actor mapped to model player i, so the info box shows that player's
            // profile.
            seats[i].infoBox.setPlayerInfo(player.profile);
            playerNumbers.add(player.profile.seat);
        }
    }

    /**
     * Resets the model, registers a listener for each model event and each draw-pile card, then
     * deals for a new round or resumes a saved one. Listeners are registered on the model objects
     * every time this runs.
     */
    void setupRound(boolean continueGame) {
        game.reset();
        game.state = Table.GameState.START;
        if (!continueGame) {
            // The old save is discarded before the new table is saved.
            GameSaver.instance.discardSave();
            GameSaver.instance.saveTable();
        }
        if (continueGame) {
            // The draw pile is replaced by cards parsed from the saved ListCardOnTable string, so
            // the binding loop below ties actors to the saved cards.
            game.drawPile.clear();
            GameDataHelper.parseItems(GameData.instance.preferences.getString("ListCardOnTable"), game.drawPile);
        }
        // Unlike most listeners here, this one calls startShowdown directly, without postRunnable,
        // so it runs on whichever thread fires the event.
        game.setResultListener(new Table.ResultListener() {
            @Override
            public void onResult() {
                startShowdown();
            }
        });
        game.setSeatListener(new Table.SeatListener() {
            @Override
            public void onSeat(final int index) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // The model's index is passed as index + 1 to chiImagePath, so index 0
                        // asks for image 1.
                        GameScreen.instance.betPanel.showBanner(AssetLoader.getTexture(AssetLoader.chiImagePath(index + 1)));
                    }
                });
            }
        });
        game.setStartListener(new Table.StartListener() {
            @Override
            public void onStart() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        GameScreen.instance.betPanel.showBanner(AssetLoader.getTexture("UI/img_ketthuc.png"));
                        // Hides every seat's stamp; onMove turns a seat's stamp back on.
                        for (com.jalnetor.catte.table.Player seat : seats) {
                            seat.infoBox.setStampVisible(false);
                        }
                    }
                });
            }
        });
        game.setDiscardListener(new Table.DiscardListener() {
            @Override
            public void onDiscard() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        showSpecialResult(AssetLoader.getTexture("UI/img_batsap3lang.png"));
                    }
                });
            }
        });
        game.setEndListener(new Table.EndListener() {
            @Override
            public void onEnd() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        GameScreen.instance.betPanel.showBanner(AssetLoader.getTexture("UI/img_tinhat.png"));
                    }
                });
            }
        });
        // Only game.seats.size players get listeners; the final copies let each listener update
        // the seat actor it was created for.
        for (int i = 0; i < game.seats.size; i++) {
            final com.jalnetor.catte.table.Player seat = seats[i];
            final Player player = game.seats.get(i);
            // Requires profiles to hold at least game.seats.size profiles, which setupPlayers
            // ensures through startGame.
            player.profile = profiles.get(i);
            player.setPhaseListener(new Player.PhaseListener() {
                @Override
                public void onPhase(final int phase) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            seat.resetHand(phase);
                        }
                    });
                }
            });
            player.addGroupListener(new Player.GroupListener() {
                @Override
                public void onGroup(final int group) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            layoutHand(seat, group);
                        }
                    });
                }
            });
            player.setFinishListener(new Player.FinishListener() {
                @Override
                public void onFinish() {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // Only model player 0 reloads the score panel's high score; every
                            // player's info box is refreshed.
                            if (player.index == 0) {
                                GameScreen.instance.scorePanel.loadHighScore();
                            }
                            seat.infoBox.setPlayerInfo(player.profile);
                        }
                    });
                }
            });
            player.setScoreListener(new Player.ScoreListener() {
                @Override
                public void onScore(final int scoreChange) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            showScoreChange(seat, scoreChange);
                        }
                    });
                }
            });
            player.addCardListener(new Player.CardListener() {
                @Override
                public void onCard(final int group, final Table.HandType handType, final boolean animate, final int rank) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            String value;
                            // Without animation the label shows the plain hand name and keeps its
                            // current font. With animation it gets the name with group and rank,
                            // in purple for bonus hands, silver for High Card and blue otherwise.
                            if (!animate) {
                                value = Table.instance.getHandName(handType);
                            }
                            else value = Table.instance.getHandNameWithPosition(handType, group, rank);

                            Label label = seat.hands[group].reportLabel;
                            if (animate)
                                if(game.isBonusHand(handType, group, rank)){
                                    label.setStyle(new Label.LabelStyle(AssetLoader.getFont("Fonts/font_purple.fnt"), Color.WHITE));
                                    System.out.println("dac biet: "+value);
                                }
                                else{
                                    if(value=="High Card"){
                                        label.setStyle(new Label.LabelStyle(AssetLoader.getFont("Fonts/font_silver.fnt"), Color.WHITE));
                                    }
                                    else{
                                        label.setStyle(new Label.LabelStyle(AssetLoader.getFont("Fonts/font_blue.fnt"), Color.WHITE));
                                        System.out.println("bt: "+value);
                                    }
                                }
                            label.setText(value);
                        }
                    });
                }
            });
            // Called directly, without postRunnable. The four listed arrangements mark seat 0
            // finished and confirm at once; any other arrangement only shows the special button.
            player.setZoneListener(new Player.ZoneListener() {
                @Override
                public void onZone(final Table.Arrangement arrangement) {
                    if (arrangement != Table.Arrangement.RONGLOC && arrangement != Table.Arrangement.SANHRONG
                            && arrangement != Table.Arrangement.CUNGMAU13 && arrangement != Table.Arrangement.CUNGMAU12) {
                        GameScreen.instance.arrangeScreen.specialButton.setVisible(true);
                    } else {
                        // an instant-win arrangement ends the round for the local player
                        game.seats.get(0).finished = true;
                        GameScreen.instance.arrangeScreen.onConfirm();
                    }
                }
            });
            player.setResetListener(new Player.ResetListener() {
                @Override
                public void onReset() {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // Both this listener and onAction below show a badge on the player's
                            // own seat, each with a different texture.
                            seat.showBadge(AssetLoader.getTexture("UI/img_binhlung.png"));
                        }
                    });
                }
            });
            player.setActionListener(new Player.ActionListener() {
                @Override
                public void onAction() {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            seat.showBadge(AssetLoader.getTexture("UI/img_sap3chi.png"));
                        }
                    });
                }
            });
            player.setMoveListener(new Player.MoveListener() {
                @Override
                public void onMove(final Table.Arrangement arrangement) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            seat.infoBox.setStampVisible(true);
                            // Stamps the seat, then plays the full special-result effect with the
                            // image getHandImage picks for the arrangement.
                            showSpecialResult(getHandImage(arrangement));
                        }
                    });
                }
            });
            player.setWinListener(new Player.WinListener() {
                @Override
                public void onWin() {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // Hides all three report labels; onTurn below shows one group's label
                            // again.
                            for (int j = 0; j < 3; j++) {
                                seat.hands[j].reportLabel.setVisible(false);
                            }
                        }
                    });
                }
            });
            player.setTurnListener(new Player.TurnListener() {
                @Override
                public void onTurn(final int group) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            seat.hands[group].reportLabel.setVisible(true);
                        }
                    });
                }
            });
            player.setPointsListener(new Player.PointsListener() {
                @Override
                public void onPoints(final int points) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // Positive, zero and negative points each pick a different badge
                            // texture.
                            if (points > 0) {
                                seat.showBadge(AssetLoader.getTexture("UI/img_thang.png"));
                            } else if (points == 0) {
                                seat.showBadge(AssetLoader.getTexture("UI/img_hue.png"));
                            }else{
                                seat.showBadge(AssetLoader.getTexture("UI/img_thua.png"));
                            }
                        }
                    });
                }
            });

        }
        // Draw-pile card i is tied to cards[i], re-added to cardArea and offset by 0.7 and 1.2 per
        // index, so card 10 sits at (7, 12) and the pile slants up and to the right.
        for (int i = 0; i < game.drawPile.size; i++) {
            final com.jalnetor.catte.table.Card tableCard = cards[i];
            cardArea.addActor(tableCard);
            tableCard.image.setPosition(0.7f * i, 1.2f * i, Align.center);
            final Card card = game.drawPile.get(i);
            card.setPairListener(new Card.PairListener() {
                @Override
                public void onPair(final int seat, final int group) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // seat selects from the current seats order, so it matches the
                            // mapping set by applySeatOrder.
                            seats[seat].getHand(group).addCard(tableCard);
                        }
                    });
                }
            });
            card.setSelectListener(new Card.SelectListener() {
                @Override
                public void onSelect(final boolean isSelected) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // The model's selection state decides whether the actor is face up.
                            tableCard.setFaceUp(isSelected, card);
                        }
                    });
                }
            });
            card.setValueListener(new Card.ValueListener() {
                @Override
                public void onValue(final int order) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // order is passed on as the flip delay argument, so cards flip one
                            // after another rather than all at once.
                            tableCard.flipWithDelay(card, order);
                        }
                    });
                }
            });
            card.setDoneListener(new Card.DoneListener() {
                @Override
                public void onDone() {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            tableCard.wiggle();
                        }
                    });
                }
            });
            card.addCountListener(new Card.CountListener() {
                @Override
                public void onCount(final int tint) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            tableCard.setTint(tint);
                        }
                    });
                }
            });
            // An empty anonymous Tag is attached; it adds no behaviour of its own.
            card.setTag(new Card.Tag() {
            });
            card.setFaceListener(new Card.FaceListener() {
                @Override
                public void onFace(final boolean isFront) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            tableCard.setEnabled(isFront);
                        }
                    });
                }
            });
            // As with the Tag above, this Mark has no body.
            card.setMark(new Card.Mark() {
            });
            card.setFlipListener(new Card.FlipListener() {
                @Override
                public void onFlip(final boolean topCard) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // addActor on a group appends the actor after its current children,
                            // even when it is already a child, so the flipped card is drawn on top
                            // of the pile.
                            cardArea.addActor(tableCard);
                        }
                    });
                }
            });
            card.setHoverListener(new Card.HoverListener() {
                @Override
                public void onHover(final boolean isHovered) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // true removes the actor at once. false clears any running actions so
                            // they cannot fight the slide, moves the image 1000 units up over half
                            // a second, and removes the actor when the move ends.
                            if (isHovered) {
                                cardArea.removeActor(tableCard);
                            } else {
                                // slide the card off the table before removing it
                                tableCard.image.clearActions();
                                tableCard.image.addAction(Actions.sequence(Actions.moveBy(0, 1000, 0.5f, Interpolation.swingIn), Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        cardArea.removeActor(tableCard);
                                    }
                                })));

                            }
                        }
                    });
                }
            });
        }
        // Runs after model players have their profiles, because it reads and replaces profile data
        // and then resets each player.
        assignRandomNumbers();
        if (!continueGame) {

            game.dealCards();

        } else {
            // After loading, every draw-pile card gets notifyHover(false), the same call
            // startShowdown makes before its reveal.
            GameSaver.instance.loadGameState();
            for (Card crd : game.drawPile) {
                crd.notifyHover(false);

            }
            // A restored round resumes according to its saved phase. saveShowdownState always saves
            // XEPBAI, so a save made at showdown comes back through startShowdown.
            switch (game.phase) {
                case XEPBAI: {
                    GameScreen.instance.betPanel.arrangeButton.setVisible(true);
                    startShowdown();
                    break;
                }
                case CHUANHANBAI: {

                    game.dealCards();

                    break;
                }
                case TINHTIEN: {
                    game.restart();
                    break;
                }
                case TINHTIENXONG: {
                    Gdx.app.log("End game", "endgame");
                }
            }
        }
    }

    /**
     * Lays the group's hand out with a spacing factor of 0.7.
     */
    void layoutHand(com.jalnetor.catte.table.Player seat, int group) {
        seat.getHand(group).layoutCards(0.7f);
    }

    /**
     * Moves the round to showdown: it deselects the cards, gathers the hands, locks the first
     * player, saves the state and arranges each opponent.
     */
    void startShowdown() {
        // If any player's groups do not hold 5, 5 and 3 cards, a new round is started with replay
        // false and nothing below runs.
        if (!isArrangementValid()) {
            startGame(false);
            return;
        }
        for (Card crd : game.drawPile) {
            crd.notifyHover(false);
        }
        animateReveal();
        scheduleReveal();
        lockLocalPlayer();
        // Saved before the threads start, so the save holds the dealt hands and no thread changes
        // them while it is written.
        saveShowdownState();
        // Each opponent is arranged on its own new thread and the threads are not joined. Model
        // player 0 is skipped.
        for (final Player player : game.seats) {
            if (player.index == 0) continue;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    game.arrangeHand(player);
                }
            }).start();

        }
    }

    /**
     * Group j must hold sizes[j] cards: groups of 5, 5 and 3 pass, while 5, 4 and 4 fail at group
     * 1. A player with fewer groups passes, but more than three groups would index past the sizes
     * array.
     */
    boolean isArrangementValid() {
        int[] sizes = {5, 5, 3};
        for (int i = 0; i < game.seats.size; i++) {
            Player player = game.seats.get(i);
            for (int j = 0; j < player.groups.size; j++) {
                if (player.groups.get(j).size != sizes[j])
                    return false;
            }
        }
        return true;
    }

    /**
     * Every card actor rotates back to 0 about its centre over 0.2 s, and every hand is aligned to
     * hand 1 of its seat, hand 1 included. The sound plays after 0.5 s only if the model is still
     * dealing then.
     */
    void animateReveal() {
        for (com.jalnetor.catte.table.Card card : cards) {
            card.image.setOrigin(Align.center);
            card.image.addAction(Actions.rotateTo(0.0f, 0.2f));
        }
        for (com.jalnetor.catte.table.Player seat : seats) {
            for (Hand hand : seat.hands) {
                hand.alignTo(seat.hands[1]);
            }
        }
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                if (!game.dealing) return;
                SoundManager.instance.playDownCards();
            }
        }, 0.5F);
    }

    /**
     * Uses the same 0.5 s delay as the sound. If game.dealing is false by then, the arrange button
     * stays hidden and no player's turn is resolved.
     */
    void scheduleReveal() {
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                if (!game.dealing) return;
                GameScreen.instance.betPanel.arrangeButton.setVisible(true);
                for (int i = 0; i < game.seats.size; i++) {
                    Player player = game.seats.get(i);
                    player.resolveTurn();
                }
            }
        }, 0.5F);
    }

    /**
     * State and phase are forced to START and XEPBAI before anything is written, so restoring this
     * save enters the XEPBAI branch of setupRound. The four saves then run in the order below.
     */
    void saveShowdownState() {
        game.state = Table.GameState.START;
        game.phase = Table.Phase.XEPBAI;
        GameSaver.instance.saveGameState();
        GameSaver.instance.saveHands();
        GameSaver.instance.savePlayState();
        GameSaver.instance.saveHost();
    }

    void lockLocalPlayer() {
        game.getFirstPlayer().lockAll();
    }

    void updatePlayers() {
        for (int i = 0; i < game.seats.size; i++) {
            Player player = game.seats.get(i);
            player.update();
        }
    }

    /**
     * Puts 0 first, then draws distinct numbers from 1 to 12 until the list holds NumberPlayer
     * entries. For 4 players a result might be [0, 7, 3, 11]; with NumberPlayer of 1 or less it is
     * just [0].
     */
    Array<Integer> generateNumbers() {
        Array<Integer> numbers = new Array<>();
        int max = GameData.instance.preferences.getInteger("NumberPlayer");
        Random rnd = new Random();
        // the local player always takes number 0
        numbers.add(0);
        while (numbers.size < max) {
            int number = rnd.nextInt(12) + 1;
            // Redraws until the number is not already in the list, which keeps all numbers
            // distinct.
            while (numbers.contains(number, false)) {
                number = rnd.nextInt(12) + 1;
            }
            numbers.add(number);
        }
        return numbers;
    }

    /**
     * Clears the last round everywhere it shows: selection and pending state, every card actor,
     * every mapped seat, the model game, buttons, temporary actors, fireworks, banner and replay
     * button.
     */
    public void resetTable() {
        selectedCard = null;
        pendingActors.clear();
        com.jalnetor.catte.table.Card.flipAll = false;
        GameScreen.instance.betPanel.setMessage("");
        for (com.jalnetor.catte.table.Card card : cards) {
            card.reset();
        }
        for (com.jalnetor.catte.table.Player seat : seats)
            seat.clearRound();
        game.cancelGame();
        hideButtons();

        removeAll(scoreLabels);
        removeAll(overlays);
        removeAll(resultActors);
        GameScreen.instance.fireworks.removeFromStage();
        GameScreen.instance.betPanel.setBannerVisible(false);
        GameScreen.instance.betPanel.replayButton.setVisible(false);
    }

    void hideButtons() {
        BettingTable panel = GameScreen.instance.betPanel;
        panel.arrangeButton.setVisible(false);
        panel.newGameButton.setVisible(false);
    }

    /**
     * Each card image is centred on cardArea's position, which is still the origin when this runs
     * from initCardArea.
     */
    void createCards() {
        for (int i = 0; i < cards.length; i++) {
            com.jalnetor.catte.table.Card card = new com.jalnetor.catte.table.Card();
            cardArea.addActor(card);
            card.image.setPosition(cardArea.getX() - card.image.getWidth() / 2, cardArea.getY() - card.image.getHeight() / 2);
            cards[i] = card;
        }
    }

    /**
     * Tracks the actor in the given list as well as adding it, so resetTable can remove it early
     * with removeAll.
     */
    void addTemporary(Array<Actor> array, Actor actor) {
        array.add(actor);
        addActor(actor);
    }

    /**
     * Removes every actor in the list from this group, then empties the list so the next round
     * starts fresh.
     */
    void removeAll(Array<Actor> array) {
        for (Actor actor : array) {
            removeActor(actor);
        }
        array.clear();
    }

    /**
     * The ScoreBet preference is an index into the list createBetList returns, not an amount; an
     * index out of that list's range makes get throw.
     */
    public static int getBetScore() {
        return GameScreen.instance.createBetList().get(GameData.instance.preferences.getInteger("ScoreBet"));
    }

    @Override
    public void act(float delta) {
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
            GameScreen.instance.dispatchClick();
        }
        super.act(delta);
    }

    /**
     * positionSeat picks each position from the actor's own seat number, so calling this after
     * applySeatOrder does not move actors to their mapped slots.
     */
    public void resetLayoutState() {
        background.setSize(GameConfig.screenWidth, GameConfig.screenHeight);
        background.setPosition(0, 0, Align.center);
        for (int i = 0; i < 4; i++) {
            positionSeat(seats[i]);
        }
    }

    /**
     * Ends the game for the model's first player only.
     */
    public void endGame() {
        game.getFirstPlayer().endGame();
    }

    public void hideArrangeButton() {
        GameScreen.instance.betPanel.arrangeButton.setVisible(false);
    }

    /**
     * Adds two labels above and below hand 0 of the seat: a large signed amount and a smaller
     * count of bets, gold for zero or more and silver for less. Both drift up 100 units over 1 s
     * and are removed after 2 s.
     */
    void showScoreChange(final com.jalnetor.catte.table.Player seat, int points) {
        Label label;
        if (points >= 0) label = UiHelper.createDefaultLabel("", AssetLoader.getFont("Fonts/font_gold.fnt"));
        else label = UiHelper.createDefaultLabel("", AssetLoader.getFont("Fonts/font_silver.fnt"));
        label.setWidth(0f);
        label.setAlignment(Align.center);
        UiHelper.scaleActor(label, 1.5f);
        label.setPosition(seat.getHand(0).getX(), seat.getHand(0).getY() + 80, Align.center);
        String build = "";
        if (points >= 0) build += "+";
        else if (points < 0) build += "-";
        // The sign comes from the prefix and the amount from Math.abs, so -3000 shows as "-"
        // followed by formatMoney(3000).
        label.setText(build + GameDataHelper.formatMoney(Math.abs(points)));
        label.addAction(Actions.moveBy(0f, 100f, 1f));
        final Label finalLabel = label;
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                // The timer removes the label and drops it from scoreLabels; if resetTable removed
                // it first, this finds nothing to do.
                removeActor(finalLabel);
                scoreLabels.removeValue(finalLabel, false);
            }
        }, 2);
        addTemporary(scoreLabels, label);

        if (points >= 0) label = UiHelper.createDefaultLabel("", AssetLoader.getFont("Fonts/font_gold.fnt"));
        else label = UiHelper.createDefaultLabel("", AssetLoader.getFont("Fonts/font_silver.fnt"));
        UiHelper.scaleActor(label, 0.75f);
        label.setWidth(0f);
        label.setAlignment(Align.center);
        label.setPosition(seat.getHand(0).getX(), seat.getHand(0).getY() - 30, Align.center);
        build = "";
        if (points >= 0) build += "(Win ";
        else if (points < 0) build += "(Lose ";
        // The second label shows the amount in bets: 3000 points with a baseBet of 1000 reads
        // "(Win 3 bet)".
        build += Math.abs(points) / game.baseBet;
        label.setText(build + " bet)");
        label.addAction(Actions.moveBy(0f, 100f, 1f));
        final Label finalLabel2 = label;
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                removeActor(finalLabel2);
                scoreLabels.removeValue(finalLabel2, false);
            }
        }, 2);
        addTemporary(scoreLabels, label);


    }

    public void hideBetPanel() {
        GameScreen.instance.betPanel.setBannerVisible(false);
    }

    public void hideBadges() {
        for (int i = 0; i < seats.length; i++)
            seats[i].setBadgeVisible(false);

    }

    /**
     * The same texture goes onto victory effect layers 2 and 3, after which the effect is
     * attached, the fireworks start and the win sound plays.
     */
    void showSpecialResult(Texture texture) {
        GameScreen.instance.betPanel.victoryEffect.addToLayer(texture, 2);
        GameScreen.instance.betPanel.victoryEffect.addToLayer(texture, 3);
        GameScreen.instance.betPanel.attachVictoryEffect();
        GameScreen.instance.fireworks.startEffect();
        SoundManager.instance.playWin();
    }

    /**
     * CUNGMAU12 and CUNGMAU13 share one image. Any arrangement not listed is logged and gets the
     * overlay image.
     */
    Texture getHandImage(Table.Arrangement arrangement) {
        switch (arrangement) {
            case BASANH: {

                return AssetLoader.getTexture("UI/img3Sanh.png");
            }
            case LUCPHE:
                return AssetLoader.getTexture("UI/imgLucPhe.png");
            case BATHUNG: {
                return AssetLoader.getTexture("UI/img3Thung.png");
            }
            case CUNGMAU12:
                return AssetLoader.getTexture("UI/img_donghoa.png");
            case CUNGMAU13:
                return AssetLoader.getTexture("UI/img_donghoa.png");
            case RONGLOC:
                return AssetLoader.getTexture("UI/imgRongCuon.png");
            case SANHRONG:
                return AssetLoader.getTexture("UI/imgSanhRong.png");
            default:
                Gdx.app.log("Error", "Loi an trang");
                return AssetLoader.getTexture("UI/overlay.jpg");
        }
    }

    /**
     * Starts from the creation order each time, so earlier remaps do not pile up. With 2 players
     * model seat 1 uses allSeats[2], opposite seat 0; with 3 players model seat 2 uses
     * allSeats[3]. Other counts keep seats in creation order.
     */
    void applySeatOrder() {
        seats = Arrays.copyOf(allSeats, allSeats.length);
        int numPlayers = GameData.instance.preferences.getInteger("NumberPlayer");
        switch (numPlayers) {
            case 2:
                assignSeat(1, 2);
                break;
            case 3:
                assignSeat(2, 3);
                break;
            case 4:
                break;
        }
        updateSeatVisibility(numPlayers);
    }

    /**
     * A screen seat is shown only if it is among the first numPlayers entries of seats. For 2
     * players allSeats[0] and allSeats[2] are shown and the other two are hidden.
     */
    void updateSeatVisibility(int numPlayers) {
        for (int i = 0; i < allSeats.length; i++) {
            if (!isSeatUsed(numPlayers, i)) {
                allSeats[i].setVisible(false);
            } else {
                allSeats[i].setVisible(true);
            }
        }
    }

    /**
     * Compares references, so it checks which actor fills each slot, not which number it has.
     */
    boolean isSeatUsed(int numPlayers, int seatIndex) {
        for (int i = 0; i < numPlayers; i++) {
            if (allSeats[seatIndex] == seats[i]) return true;
        }
        return false;
    }

    void assignSeat(int index, int seatNum) {
        seats[index] = allSeats[seatNum];

    }

    /**
     * Adds a winning score to the daily counter, capped at GameConstants.dailyMoneyGoal. Scores of
     * zero or less, or a counter already at the cap, change nothing.
     */
    void rewardCoins(int score) {
        if (score <= 0) return;
        Preferences prefs = GameData.instance.preferences;
        int dailyMoney = prefs.getInteger(GameConstants.dailyRequestMoney);
        if (dailyMoney >= GameConstants.dailyMoneyGoal) return;
        if (score > 0) {
            dailyMoney += score;
        }
        if (dailyMoney >= GameConstants.dailyMoneyGoal) {
            dailyMoney = GameConstants.dailyMoneyGoal;

        }
        prefs.putInteger(GameConstants.dailyRequestMoney, dailyMoney);
        prefs.flush();
    }

    /**
     * Returns at once when game.roundOver is set; this method does not set that flag. The order is
     * quests, match stats, the coin reward for the first player's score, then emotes.
     */
    public void recordRoundResult() {

        if (game.roundOver) return;
        updateDailyQuests();
        updateMatchStats();
        Player player = game.getFirstPlayer();
        rewardCoins(player.score);
        showResultEmotes();
    }

    /**
     * Every call counts a match; a win is counted only when model player 0 has a positive score,
     * and only wins advance rateCounter.
     */
    void updateMatchStats() {
        Preferences prefs = GameData.instance.preferences;
        int totalMatches = prefs.getInteger(GameConstants.totalMatches);
        totalMatches++;
        prefs.putInteger(GameConstants.totalMatches, totalMatches);
        if (game.seats.get(0).score > 0) {
            int totalWinMatches = prefs.getInteger(GameConstants.totalWinMatches);
            totalWinMatches++;
            prefs.putInteger(GameConstants.totalWinMatches, totalWinMatches);
            rated = prefs.getBoolean("isRate");
            if (!rated) {
                // ask for a rating after the third win in this session
                rateCounter++;
                if (rateCounter > 2) {
                    UiHelper.playShowAnimation(GameScreen.instance.rateDialog);
                    rated = true;
                    // Saving isRate as true means later sessions read rated as true and never
                    // count toward the dialog again.
                    prefs.putBoolean("isRate", true);
                    prefs.flush();
                }
            }
        }

        prefs.flush();
    }

    /**
     * Three counters each go up by one until they reach their goals: daily matches, daily wins
     * (only when model player 0 scored above 0) and overall progress. One local variable is reused
     * for all three reads.
     */
    void updateDailyQuests() {
        Preferences prefs = GameData.instance.preferences;
        int dailyRequestMatches = prefs.getInteger(GameConstants.dailyRequestMatches);
        if (dailyRequestMatches < GameConstants.dailyMatchesGoal) {
            dailyRequestMatches++;
            prefs.putInteger(GameConstants.dailyRequestMatches, dailyRequestMatches);
        }
        if (game.seats.get(0).score > 0) {
            dailyRequestMatches = prefs.getInteger(GameConstants.dailyRequestWinMatches);
            if (dailyRequestMatches < GameConstants.dailyWinMatchesGoal) {
                dailyRequestMatches++;
                prefs.putInteger(GameConstants.dailyRequestWinMatches, dailyRequestMatches);
            }
        }
        dailyRequestMatches = prefs.getInteger(GameConstants.progressRequestMatches);
        if (dailyRequestMatches < GameConstants.progressMatchesGoal) {
            dailyRequestMatches++;
            prefs.putInteger(GameConstants.progressRequestMatches, dailyRequestMatches);
        }
        prefs.flush();
    }

    void showResultEmotes() {
        // Posted to the render thread; seats[i] is the actor mapped to model player i, and players
        // with a score of exactly 0 get no bubble.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < game.seats.size; i++) {
                    int score = game.seats.get(i).score;
                    if (score == 0) continue;
                    Texture texture;
                    if (score > 0) {
                        texture = AssetLoader.getTexture(AssetLoader.emoticonSmilePath((int) (Math.random() * 1)));
                    } else {
                        texture = AssetLoader.getTexture(AssetLoader.emoticonCryPath((int) (Math.random() * 1)));
                    }
                    seats[i].infoBox.showBubble(texture);
                }
            }
        });
    }

    /**
     * Adds score, which may be negative, to the stored HighScore, which must parse as a long. If
     * the sum is below 0, nothing is saved and false is returned: with 500 stored, a score of -800
     * gives -300, so 500 stays.
     */
    public boolean addHighScore(long score, float delay) {


        score = score + Long.parseLong(GameData.instance.preferences.getString("HighScore"));
        if (score < 0) {
            return false;
        }
        GameData.instance.preferences.putString("HighScore", score + "");
        GameData.instance.preferences.flush();
        // The leaderboard and score panel reload only after the new total is flushed, so they read
        // the saved value.
        LeaderboardWindow.instance.loadLeaderboard();
        ScorePanel.instance.loadHighScore();
        return true;
    }

    public void onResume() {

    }

    public void onPause() {

    }

    /**
     * Numbers 0 to 3 each map to a title; any other number gives an empty string.
     */
    public String getTitle(int num) {
        String title = "";
        switch (num) {
            case 0:
                title = "1st Chinese Poker";
                break;
            case 1:
                title = "Exciting Chinese Poker";
                break;
            case 2:
                title = "Super Chinese Poker";
                break;
            case 3:
                title = "Great Fun Poker Game";
                break;
        }
        return title;

    }

    /**
     * Uses the same 0 to 3 numbering as getTitle, and also gives an empty string for any other
     * number.
     */
    public String getDescription(int num) {
        String description = "";
        switch (num) {
            case 0:
                description = "Not running out of money!";
                break;
            case 1:
                description = "Enter game and receive gifts";
                break;
            case 2:
                description = "Challenge with other players!";
                break;
            case 3:
                description = "Why don't you get play now!";
                break;
        }
        return description;
    }
}
