/*
 * Plays whole rounds on the shared headless game through the game's own buttons, dialogs and
 * timers. fresh stops anything left running, hides the overlays and stores the money, bots and
 * options. dealSaved writes chosen hands as a round saved mid-arrangement and resumes it, so a
 * test controls every card. finish polls the screen until the new-game button returns and gathers
 * in Shown what each seat displayed. The asserts then compare those labels, badges and textures
 * with stored balances and preferences; bet tile 0 stakes 5 000 a bet.
 */
package com.jalnetor.catte.game;

import static com.jalnetor.catte.HeadlessGame.*;
import static com.jalnetor.catte.constants.GameConstants.*;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.jalnetor.catte.HeadlessGame;
import com.jalnetor.catte.assets.AssetLoader;
import com.jalnetor.catte.game2.Card;
import com.jalnetor.catte.game2.GameSaver;
import com.jalnetor.catte.game2.Player;
import com.jalnetor.catte.game2.Table;
import com.jalnetor.catte.menu.GameModeScreen;
import com.jalnetor.catte.palette.Palette;
import com.jalnetor.catte.util2.UiHelper;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/** A round from the menu to the result, through the buttons, the deal, the bots and the timers of the running game. */
class RoundTest {
    static Preferences prefs;

    // Rows are back | middle | front, cards "rank+suit" with suits s c d h in the deck's order (1 is the ace).
    static final String STRONG = "9h 10h 11h 12h 13h | 1s 1c 1d 1h 13s | 12s 12c 12d";
    /**
     * Each row of WEAK loses to the same row of STRONG, so STRONG scoops against it.
     */
    static final String WEAK = "2s 2c 2d 4h 5s | 6c 7d 8h 10s 10c | 9d 11s 3c";

    @BeforeAll
    static void start() throws Exception {
        HeadlessGame.start();
        prefs = HeadlessGame.prefs();
    }

    static GameScreen s() {
        return GameScreen.instance;
    }

    static Table game() {
        return GameTable.instance.game;
    }

    /**
     * Widgets are found by child index, so these tests follow each screen's child order.
     */
    static Actor child(Group group, int index) {
        return group.getChildren().get(index);
    }

    static String text(Actor label) {
        return ((Label) label).getText().toString();
    }

    /**
     * A button is read through its up drawable; both kinds are expected to hold a
     * TextureRegionDrawable.
     */
    static Texture texture(Actor actor) {
        if (actor instanceof Button) return ((TextureRegionDrawable) ((Button) actor).getStyle().up).getRegion().getTexture();
        return ((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion().getTexture();
    }

    /**
     * The assertSame checks below need AssetLoader to return the same Texture object for a path
     * each time.
     */
    static Texture ui(String name) {
        return AssetLoader.getTexture("UI/" + name + ".png");
    }

    /** Stops the round's timers and bots, so that no other test meets a round still running. */
    @AfterAll
    static void stop() throws Exception {
        // Pending Timer tasks are dropped and the round is cancelled; dealing is cleared too,
        // because the pause test reads it.
        call(() -> {
            Timer.instance().clear();
            game().cancelGame();
            game().dealing = false;
        });
        waitFor(0.3f);
    }

    /** Stops whatever an earlier round left running and returns to the menu with the given money and options. */
    static void fresh(long money, int players, int bet, boolean aces) throws Exception {
        // Reusing stop means each test begins with no timers or bots running.
        stop();
        call(() -> {
            GameScreen s = s();
            // Hiding without animation leaves the screen settled before the next click.
            for (Group g : new Group[] {s.gameModeScreen, s.resumeDialog, s.pauseDialog, s.rateDialog, s.arrangeScreen, s.betPanel}) UiHelper.hideInstantly(g);
            UiHelper.showInstantly(s.scorePanel);
            GameSaver.instance.discardSave();
            prefs.putString("HighScore", "" + money);
            // Every bot gets 20 000 000, enough for any bet; the expected bot balances below start
            // from this value.
            for (int i = 1; i <= 12; i++) prefs.putString("ScoreOfPlayer" + i, "20000000");
            prefs.putInteger("NumberPlayer", players);
            prefs.putInteger("ScoreBet", bet);
            prefs.putBoolean("IsGuiBai", aces);
            // A true isRate keeps the rating dialog away unless a test clears it.
            prefs.putBoolean("isRate", true);
            prefs.flush();
            // Redraws the table from the values just stored.
            s.refreshTable();
            // Input may have been left blocked by the previous test.
            GameScreen.canHandleInput = true;
        });
    }

    /**
     * Turns "9h 10h" into ",9|3,10|3": each card becomes ",rank|suit" with s=0, c=1, d=2, h=3, the
     * row form the save uses.
     */
    static String items(String row) {
        StringBuilder out = new StringBuilder();
        for (String card : row.trim().split(" +")) {
            out.append(',').append(card, 0, card.length() - 1).append('|').append("scdh".indexOf(card.charAt(card.length() - 1)));
        }
        return out.toString();
    }

    /** Deals the given hands (seat 0 first; "*" takes the lowest cards left) as a round saved while arranging, then PLAY and CONTINUE bring it back. */
    static void dealSaved(String... hands) throws Exception {
        // The stored pile is the full deck in order, 1|0 to 13|3, while left keeps the names that
        // no hand has taken.
        StringBuilder pile = new StringBuilder();
        List<String> left = new ArrayList<>();
        for (int i = 0; i < 52; i++) {
            // Card i is rank i / 4 + 1 and suit i % 4; for example, i = 5 gives "2|1", named "2c".
            pile.append(',').append(i / 4 + 1).append('|').append(i % 4);
            left.add((i / 4 + 1) + "scdh".substring(i % 4, i % 4 + 1));
        }
        prefs.putString("ListCardOnTable", pile.toString());
        // Named cards are removed first, so a "*" hand never takes a card that another hand names.
        for (String hand : hands) for (String card : hand.split("[ |]+")) left.remove(card);
        for (int i = 0; i < hands.length; i++) {
            if (hands[i].equals("*")) {
                // The subList is a view: clearing it after the join removes these 13 from left, so
                // a second "*" gets the next 13 in deck order.
                List<String> c = left.subList(0, 13);
                hands[i] = String.join(" ", c.subList(0, 5)) + " | " + String.join(" ", c.subList(5, 10)) + " | " + String.join(" ", c.subList(10, 13));
                c.clear();
            }
            String[] rows = hands[i].split("\\|");
            // Rows are keyed ChiNPlayerM, with N being 0 for the back row, 1 for the middle and 2
            // for the front.
            for (int j = 0; j < 3; j++) prefs.putString("Chi" + j + "Player" + i, items(rows[j]));
            prefs.putInteger("AnTrang" + i, 0);
        }
        prefs.putInteger("GameState", Table.GameState.START.ordinal());
        prefs.putInteger("PlayState", Table.Phase.XEPBAI.ordinal());
        prefs.flush();
        click(s().scorePanel.playButton);
        assertTrue(s().resumeDialog.hasParent(), "PLAY offers the saved round");
        click(child(s().resumeDialog, 4));
        waitFor(1);
    }

    static Array<Card> cards(Player p) {
        return p.copyGroups();
    }

    /** The arrange screen's card image shown in slot index (rows 0-4, 5-9, 10-12). */
    static Image slot(int index) {
        // Child 1 of the arrange screen holds the card images; child 2 holds the row names and
        // checks.
        Group cards = (Group) child(s().arrangeScreen, 1);
        Image any = (Image) child(cards, 0);
        // Slots sit a card's size plus 45 apart around the group's origin, with columns -2 to 2,
        // the back row below and the front row above; for example, index 6 expects x = -w, y = 0.
        float w = any.getWidth() + 45, h = any.getHeight() + 45;
        float x = (index % 5 - 2) * w, y = index <= 4 ? -h : index <= 9 ? 0 : h;
        Image best = null;
        // The card whose centre is nearest wins, so small shifts from layout or animation still
        // find the right card.
        for (Actor a : cards.getChildren()) {
            if (best == null || Math.hypot(a.getX(1) - x, a.getY(1) - y) < Math.hypot(best.getX(1) - x, best.getY(1) - y)) best = (Image) a;
        }
        return best;
    }

    /** Presses a card of the arrange screen, moves it onto another card and lets go. */
    static void drag(int from, int onto) throws Exception {
        call(() -> {
            Image card = slot(from), target = slot(onto);
            InputEvent event = new InputEvent();
            event.setListenerActor(card);
            // Every listener is cast to ClickListener; the card is moved between press and release
            // so that the drop lands on the target.
            for (EventListener l : card.getListeners()) {
                ((ClickListener) l).touchDown(event, 1, 1, 0, 0);
                card.setPosition(target.getX(), target.getY());
                ((ClickListener) l).touchUp(event, 1, 1, 0, 0);
            }
        });
        waitFor(0.4f);
    }

    static String rowNames() throws Exception {
        // Children 3 to 5 of the slot group name the back, middle and front hands.
        Group slots = (Group) child(s().arrangeScreen, 2);
        return run(() -> text(child(slots, 3)) + "/" + text(child(slots, 4)) + "/" + text(child(slots, 5)));
    }

    static String checks() throws Exception {
        Group slots = (Group) child(s().arrangeScreen, 2);
        return run(() -> {
            String out = "";
            // A row shows + when its check image is imgTrue; a pair of 2s behind a pair of aces
            // gives "--+".
            for (int i = 6; i < 9; i++) out += texture(child(slots, i)) == ui("imgTrue") ? "+" : "-";
            return out;
        });
    }

    /** What a round showed until the new-game button came back: labels, banners, badges and stamps per game seat. */
    static class Shown {
        final int n;
        final List<List<String>> labels = new ArrayList<>();
        final List<Set<Texture>> badges = new ArrayList<>();
        final Set<Texture> banners = new HashSet<>();
        final Set<Integer> stamped = new HashSet<>();
        final List<Set<Texture>> bubbles = new ArrayList<>();
        /**
         * Identity keys count each label once across polls, even when two labels carry the same
         * text.
         */
        final IdentityHashMap<Actor, Boolean> seen = new IdentityHashMap<>();
        /**
         * Stays true once the victory effect and the fireworks have been seen on stage together.
         */
        boolean effects;

        Shown(int n) {
            this.n = n;
            for (int i = 0; i < n; i++) {
                labels.add(new ArrayList<>());
                badges.add(new HashSet<>());
                bubbles.add(new HashSet<>());
            }
        }

        void note() {
            GameTable table = GameTable.instance;
            for (Actor label : table.scoreLabels) {
                // Labels already noted are skipped; a new label goes to the seat whose first hand
                // is nearest.
                if (seen.put(label, true) != null) continue;
                int seat = 0;
                for (int i = 1; i < n; i++) {
                    if (distance(label, table.seats[i]) < distance(label, table.seats[seat])) seat = i;
                }
                labels.get(seat).add(text(label));
            }
            if (s().betPanel.bannerImage.isVisible()) banners.add(texture(s().betPanel.bannerImage));
            for (int i = 0; i < n; i++) {
                if (table.seats[i].badge.isVisible()) badges.get(i).add(texture(table.seats[i].badge));
                if (table.seats[i].infoBox.stamp.isVisible()) stamped.add(i);
                // Child 4 of an info box is the image whose emoticon textures the rating test
                // checks.
                if (child(table.seats[i].infoBox, 4).isVisible()) bubbles.get(i).add(texture(child(table.seats[i].infoBox, 4)));
            }
            effects |= s().betPanel.victoryEffect.hasParent() && s().fireworks.hasParent();
        }

        static double distance(Actor label, com.jalnetor.catte.table.Player seat) {
            // Measured from the label's centre to a point 50 units above the hand's origin.
            return Math.hypot(label.getX(1) - seat.getHand(0).getX(), label.getY(1) - seat.getHand(0).getY() - 50);
        }

        List<String> money(int seat) {
            List<String> out = new ArrayList<>();
            // Labels starting with "(" are bet counts such as "(Win 48 bet)"; the rest, in the
            // order they appeared, are money.
            for (String t : labels.get(seat)) if (!t.startsWith("(")) out.add(t);
            return out;
        }
    }

    /** Runs the timers until the round's end brings the new-game button back. */
    static Shown finish(int seats) throws Exception {
        Shown shown = new Shown(seats);
        long end = System.currentTimeMillis() + 60000;
        // Noting the screen and checking the button in one render-thread call keeps the two
        // consistent; polls are 100 ms apart, for up to 60 s.
        while (!run(() -> { shown.note(); return s().betPanel.newGameButton.isVisible(); })) {
            assertTrue(System.currentTimeMillis() < end, "the round never ended");
            Thread.sleep(100);
        }
        return shown;
    }

    static void confirm() throws Exception {
        // Opens the arrange screen and confirms the rows as they were dealt.
        click(s().betPanel.arrangeButton);
        click(s().arrangeScreen.confirmButton);
    }

    @Test
    void gameModeSetsPlayersBetAndAces() throws Exception {
        fresh(1000000, 3, 0, false);
        click(s().scorePanel.playButton);
        GameModeScreen mode = s().gameModeScreen;
        assertTrue(mode.hasParent());
        // Child 7 lowers the count: two presses from 3 stop at 2.
        click(child(mode, 7));
        click(child(mode, 7));
        assertEquals(2, prefs.getInteger("NumberPlayer"));
        // Child 6 raises it: three presses from 2 stop at 4.
        click(child(mode, 6));
        click(child(mode, 6));
        click(child(mode, 6));
        assertEquals(4, prefs.getInteger("NumberPlayer"));
        assertEquals("4", text(mode.playersLabel));

        // Child 4 holds eight bet tiles; child 1 of a tile selects it, and child 0 marks the tile
        // selected.
        Group tiles = (Group) child(mode, 4);
        // Tile 7 asks for 10 000 000 while only 1 000 000 is held, so the warning shows and BEGIN,
        // child 2, does not start.
        click(child((Group) child(tiles, 7), 1));
        assertEquals(7, prefs.getInteger("ScoreBet"));
        for (int i = 0; i < 8; i++) assertEquals(i == 7, child((Group) child(tiles, i), 0).isVisible());
        assertTrue(mode.warningLabel.isVisible());
        assertEquals("You need to have $10.000.000 to play this bet!", text(mode.warningLabel));
        click(child(mode, 2));
        assertFalse(s().betPanel.hasParent(), "BEGIN without the money only warns");
        assertTrue(mode.warningLabel.isVisible());
        // Tile 2 is within reach, so the warning goes away.
        click(child((Group) child(tiles, 2), 1));
        assertEquals(2, prefs.getInteger("ScoreBet"));
        assertFalse(mode.warningLabel.isVisible());

        click(mode.acesButton);
        assertTrue(prefs.getBoolean("IsGuiBai"));
        assertSame(ui("btnActive"), texture(mode.acesButton));
        click(mode.acesButton);
        assertFalse(prefs.getBoolean("IsGuiBai"));
        assertSame(ui("btnUnActive"), texture(mode.acesButton));

        // Child 0 closes the mode screen.
        click(child(mode, 0));
        waitFor(0.5f);
        assertFalse(mode.hasParent());
    }

    @Test
    void dealGivesThirteenCardsToEachSeatPlacedForTheCount() throws Exception {
        // The seats shown out of four, per player count: seats 0 and 2 with 2 players, seats 0, 1
        // and 3 with 3, and all four with 4.
        int[][] shown = {{0, 2}, {0, 1, 3}, {0, 1, 2, 3}};
        for (int n = 2; n <= 4; n++) {
            fresh(2000000, n, 4, false);
            // with 10 x 100.000 to cover, every opponent holding 600.000 is replaced by one with fresh money
            for (int i = 1; i <= 12; i++) prefs.putString("ScoreOfPlayer" + i, "600000");
            click(s().scorePanel.playButton);
            click(child(s().gameModeScreen, 2));
            assertFalse(s().scorePanel.hasParent());
            assertTrue(s().betPanel.hasParent());
            waitFor(2);
            GameTable table = GameTable.instance;
            // all catches a card dealt twice; numbers catches a bot seated twice.
            Set<Card> all = new HashSet<>();
            Set<Integer> numbers = new HashSet<>();
            for (int i = 0; i < n; i++) {
                Player p = game().seats.get(i);
                assertEquals(5, p.groups.get(0).size);
                assertEquals(5, p.groups.get(1).size);
                assertEquals(3, p.groups.get(2).size);
                for (Card c : cards(p)) assertTrue(all.add(c));
                int views = 0;
                // The table's card views must add up to the same 13 cards the model holds.
                for (com.jalnetor.catte.table.Hand hand : table.seats[i].hands) views += hand.cards.size;
                assertEquals(13, views);
                assertEquals(p.profile.name, text(child(table.seats[i].infoBox, 2)));
                if (i > 0) {
                    assertTrue(p.profile.seat >= 1 && p.profile.seat <= 12 && numbers.add(p.profile.seat));
                    assertEquals(prefs.getString("ScoreOfPlayer" + p.profile.seat), "" + p.profile.score);
                    assertTrue(p.profile.score >= 10000000, "the new opponent covers the bet");
                }
            }
            // Exactly the n - 1 bots seated got fresh money; every other bot keeps 600 000.
            int refilled = 0;
            for (int i = 1; i <= 12; i++) {
                if (Long.parseLong(prefs.getString("ScoreOfPlayer" + i)) >= 10000000) {
                    refilled++;
                    assertTrue(numbers.contains(i));
                }
            }
            assertEquals(n - 1, refilled);
            for (int i = 0; i < 4; i++) {
                boolean used = false;
                for (int k : shown[n - 2]) used |= k == i;
                assertEquals(used, table.allSeats[i].isVisible(), n + " players, seat " + i);
            }
        }
    }

    @Test
    void arrangingByDragAndSwapThenConfirmOrSpecialHand() throws Exception {
        fresh(1000000, 2, 0, false);
        dealSaved("2s 2c 5d 9h 11s | 1s 1c 13d 8h 4s | 7d 6h 3c", "*");
        click(s().betPanel.arrangeButton);
        assertTrue(s().arrangeScreen.hasParent());
        // A pair of 2s behind a pair of aces breaks the back-over-middle order, so the first two
        // rows are marked.
        assertEquals("Pair/Pair/High Card", rowNames());
        assertEquals("--+", checks());

        // After this button the back row starts with an ace and the names stay Pair/Pair/High
        // Card, so the two pairs have changed rows.
        click(child((Group) child(s().arrangeScreen, 3), 0));
        waitFor(0.4f);
        Player me = game().seats.get(0);
        assertEquals(1, me.groups.get(0).get(0).rank);
        assertEquals("Pair/Pair/High Card", rowNames());
        assertEquals("+++", checks());
        // Colour 1 marks the cards that make up a row's hand; colour 0 marks the others.
        assertEquals(Palette.instance.colors[1], slot(0).getColor(), "the pair is tinted");
        assertEquals(Palette.instance.colors[0], slot(2).getColor(), "a kicker is not");

        // Slot 5 holds a 2 and slot 10 the 7 of diamonds, so the drag swaps them between the
        // middle and front rows.
        drag(5, 10);
        assertEquals(2, me.groups.get(2).get(0).rank);
        assertEquals(7, me.groups.get(1).get(0).rank);
        assertEquals("Pair/High Card/High Card", rowNames());
        assertEquals("+++", checks());
        // These cards form no special hand, so the special button stays hidden.
        assertFalse(s().arrangeScreen.specialButton.isVisible());

        click(s().arrangeScreen.confirmButton);
        waitFor(0.5f);
        assertFalse(s().arrangeScreen.hasParent());
        assertFalse(s().betPanel.arrangeButton.isVisible());
        assertTrue(me.finished);
        assertEquals(Table.Phase.TINHTIEN.ordinal(), prefs.getInteger("PlayState"), "every seat is done: the comparison starts");

        fresh(1000000, 2, 0, false);
        // Six pairs (aces, kings, queens 12c/12h, jacks, nines, sevens) and a lone 3c, so the
        // special button offers LUCPHE.
        dealSaved("1s 1h 13s 13d 12c | 11d 11c 9s 9h 12h | 7s 7d 3c", "*");
        click(s().betPanel.arrangeButton);
        assertTrue(s().arrangeScreen.specialButton.isVisible());
        click(s().arrangeScreen.specialButton);
        me = game().seats.get(0);
        assertEquals(Table.Arrangement.LUCPHE, me.currentCombo);
        assertTrue(me.finished);

        fresh(1000000, 2, 0, false);
        // Every card is a spade or a club, so the hand is one colour and is settled as soon as it
        // is dealt.
        dealSaved("1s 1c 13s 13c 12s | 11s 11c 9s 9c 12c | 7s 7c 3s", "*");
        me = game().seats.get(0);
        assertEquals(Table.Arrangement.CUNGMAU13, me.currentCombo, "one colour ends the turn by itself");
        assertTrue(me.finished);
        assertEquals(Table.Phase.TINHTIEN.ordinal(), prefs.getInteger("PlayState"));
    }

    @Test
    void botsArrangeTheirOwnHandsWhileYouArrange() throws Exception {
        fresh(1000000, 3, 0, false);
        // Two triples (kings and aces) and a pair of 9s: the bot is expected to put a CULU in its
        // back row.
        String bot = "2s 3c 4d 6h 8s | 13s 13c 13d 9h 9s | 1s 1c 1d";
        dealSaved("*", bot, "*");
        Player me = game().seats.get(0);
        for (int i = 1; i < 3; i++) {
            Player p = game().seats.get(i);
            // The bots are done as soon as the save is resumed, before the player acts.
            assertTrue(p.finished, "bot " + i + " is done");
            assertEquals(13, cards(p).size);
            assertTrue(game().isValidArrangement(p.groups), "bot " + i + " rows " + p.groups);
        }
        Player first = game().seats.get(1);
        assertEquals(Table.HandType.CULU, game().evaluateHand(first.groups.get(0)), "the bot builds its back row from the triples");
        assertFalse(me.finished);
        assertTrue(s().betPanel.arrangeButton.isVisible());
        // The save stays in XEPBAI until the player confirms.
        assertEquals(Table.Phase.XEPBAI.ordinal(), prefs.getInteger("PlayState"));
    }

    static List<String> list(String... texts) {
        return java.util.Arrays.asList(texts);
    }

    @Test
    void showdownPaysSpecialHandsFirstThenRowsScoopsAndAces() throws Exception {
        fresh(1000000, 4, 0, true);
        // Three flush rows make BATHUNG; the next hand's three straight rows make BASANH.
        String flushes = "2s 3s 4s 6s 7s | 2c 3c 4c 6c 7c | 2d 3d 4d";
        String straights = "6h 7h 8c 9d 10c | 5c 6d 7d 8s 9c | 2h 3h 4h";
        // Seat 3 holds no special hand and no ace; STRONG holds all four aces.
        dealSaved(STRONG, flushes, straights, "5s 5d 5h 8d 8h | 9s 10s 10d 11s 11c | 11d 13c 13d");
        assertEquals(Table.Arrangement.BATHUNG, game().seats.get(1).currentCombo);
        assertEquals(Table.Arrangement.BASANH, game().seats.get(2).currentCombo);
        confirm();
        Shown shown = finish(4);

        // bet 5.000: each special takes 18 bets from every other seat; the two normal hands then compare
        // their rows (straight flush in the back 10, quad aces 20, three queens in front 6), the
        // scoop doubles them, and four aces in one hand take 3 x 4 - 4 = 12 bets (4 from each other seat)
        assertEquals(list("-$180.000", "+$50.000", "+$100.000", "+$30.000", "+$180.000", "+$60.000", "+$240.000"), shown.money(0));
        // Seat 0's net above is -180 000 + 2 × 180 000 + 60 000 = +240 000. Seats 1 and 2 each
        // take 18 bets from seats 0 and 3 (36 bets, 180 000) but nothing from each other, then pay
        // 4 bets for the aces.
        assertEquals(list("+$180.000", "-$20.000", "+$160.000"), shown.money(1));
        assertEquals(list("+$180.000", "-$20.000", "+$160.000"), shown.money(2));
        // Seat 3 pays every amount seat 0 takes, plus its 4 bets for the aces: -180 000 - 360 000
        // - 20 000 = -560 000.
        assertEquals(list("-$180.000", "-$50.000", "-$100.000", "-$30.000", "-$180.000", "-$20.000", "-$560.000"), shown.money(3));
        // 240 000 / 5 000 = 48 bets; seat 3's 560 000 is 112 bets.
        assertTrue(shown.labels.get(0).contains("(Win 48 bet)"));
        assertTrue(shown.labels.get(3).contains("(Lose 112 bet)"));
        // Stamps go only to the two special hands.
        assertEquals(Set.of(1, 2), shown.stamped);
        assertTrue(shown.effects, "the special-hand image plays with fireworks");
        for (String banner : new String[] {"img_chi1", "img_chi2", "img_chi3", "img_tinhat", "img_ketthuc"}) {
            assertTrue(shown.banners.contains(ui(banner)), banner);
        }
        assertTrue(shown.badges.get(3).contains(ui("img_sap3chi")));

        assertEquals(1240000, money());
        // The player has 1 000 000 + 240 000; the bots start at 20 000 000 and gain 160 000 or
        // lose 560 000.
        long[] expected = {1240000, 20160000, 20160000, 19440000};
        GameTable table = GameTable.instance;
        for (int i = 0; i < 4; i++) {
            Player p = game().seats.get(i);
            if (i > 0) assertEquals("" + expected[i], prefs.getString("ScoreOfPlayer" + p.profile.seat));
            assertEquals(com.jalnetor.catte.util2.GameDataHelper.formatMoney(expected[i]), text(child(table.seats[i].infoBox, 3)));
            // Only seat 3 lost.
            assertSame(ui(i == 3 ? "img_thua" : "img_thang"), texture(table.seats[i].badge));
            for (com.jalnetor.catte.table.Hand hand : table.seats[i].hands) {
                for (com.jalnetor.catte.table.Card c : hand.cards) assertTrue(c.faceUp);
            }
        }

        // the next burst releases the textures that the fireworks before it loaded
        call(s().fireworks::startEffect);
        // Time for the first burst to load its textures.
        waitFor(1.2f);
        int released = run(() -> {
            int held = Texture.getNumManagedTextures();
            s().fireworks.startEffect();
            s().fireworks.removeFromStage();
            return held - Texture.getNumManagedTextures();
        });
        assertTrue(released > 0);
    }

    @Test
    void invalidHandPaysTheValidOneTwiceEachRow() throws Exception {
        fresh(1000000, 2, 0, false);
        // A high-card back row behind a pair of aces in the middle makes this hand invalid.
        dealSaved("2s 3c 5d 9h 11s | 1s 1c 13d 8h 4s | 7d 6h 12c", "*");
        confirm();
        Shown shown = finish(2);
        Player bot = game().seats.get(1);
        int owed = 0;
        // Each of the bot's rows counts twice; for example, row values of 5 000 each give owed = 2
        // × 15 000 = 30 000, shown as "(Lose 6 bet)".
        for (int i = 0; i < 3; i++) owed += 2 * game().scoreFor(bot.groups.get(i), i);
        assertEquals(1000000 - owed, money());
        assertEquals("" + (20000000 + owed), prefs.getString("ScoreOfPlayer" + bot.profile.seat));
        assertTrue(shown.labels.get(0).contains("(Lose " + owed / 5000 + " bet)"), shown.labels.get(0).toString());
        assertTrue(shown.badges.get(0).contains(ui("img_binhlung")));
        assertSame(ui("img_thang"), texture(GameTable.instance.seats[1].badge));
    }

    @Test
    void roundEndCountsAsksForARatingOnceAndReplaysWithoutPaying() throws Exception {
        fresh(1000000, 2, 0, false);
        // All six counters start at 0, so each must count exactly this one round.
        String[] counters = {totalMatches, totalWinMatches, dailyRequestMatches, dailyRequestWinMatches, progressRequestMatches, dailyRequestMoney};
        for (String key : counters) prefs.putInteger(key, 0);
        prefs.putBoolean("isRate", false);
        // With isRate false and rateCounter at 2, this win brings up the rating dialog.
        GameTable.instance.rateCounter = 2;
        dealSaved(STRONG, WEAK);
        confirm();
        Shown shown = finish(2);

        // straight flush in the back 10, quad aces in the middle 16 (no aces rule), three queens 6: 32 bets, doubled by the scoop
        assertEquals(list("+$50.000", "+$80.000", "+$30.000", "+$160.000", "+$320.000"), shown.money(0));
        // In bets the labels read 10, 16 and 6, their sum 32 as +160 000, then 64 after the scoop
        // as +320 000: the player ends at 1 000 000 + 320 000 and the bot at 20 000 000 - 320 000.
        assertEquals(1320000, money());
        assertEquals("19680000", prefs.getString("ScoreOfPlayer" + game().seats.get(1).profile.seat));
        int[] counted = {1, 1, 1, 1, 1, dailyMoneyGoal};
        for (int i = 0; i < counters.length; i++) assertEquals(counted[i], prefs.getInteger(counters[i]), counters[i]);
        assertTrue(shown.bubbles.get(0).contains(ui("emoticon_smile_0")));
        assertTrue(shown.bubbles.get(1).contains(ui("emoticon_cry_0")));

        assertTrue(s().rateDialog.hasParent(), "the third win asks for a rating");
        assertTrue(prefs.getBoolean("isRate"));
        log.clear();
        // Child 5 of the rate dialog calls showRate, which the headless game logs as "rate".
        click(child(s().rateDialog, 5));
        assertTrue(log.contains("rate"));
        waitFor(0.5f);
        assertFalse(s().rateDialog.hasParent());
        // Child 1 (X) and child 4 (LEAVE) each close the dialog, which is reopened before each
        // press.
        for (int button : new int[] {1, 4}) {
            call(() -> UiHelper.playShowAnimation(s().rateDialog));
            click(child(s().rateDialog, button));
            waitFor(0.5f);
            assertFalse(s().rateDialog.hasParent(), button == 1 ? "X" : "LEAVE");
        }
        assertFalse(s().scorePanel.hasParent(), "LEAVE keeps the main menu hidden");

        assertTrue(s().betPanel.replayButton.isVisible());
        click(s().betPanel.replayButton);
        assertFalse(s().betPanel.newGameButton.isVisible());
        shown = finish(2);
        assertEquals("+$320.000", shown.money(0).get(shown.money(0).size() - 1));
        // The replay shows the same outcome but neither pays nor counts a match.
        assertEquals(1320000, money(), "a replay does not pay again");
        assertEquals(1, prefs.getInteger(totalMatches));
        assertFalse(s().rateDialog.hasParent());

        // NEW GAME deals a fresh round straight away.
        click(s().betPanel.newGameButton);
        waitFor(2);
        assertFalse(s().betPanel.newGameButton.isVisible());
        assertEquals(13, cards(game().seats.get(0)).size);
        assertTrue(s().betPanel.arrangeButton.isVisible());
    }

    /**
     * Presses PLAY, then BEGIN (child 2 of the mode screen) with the options fresh stored, and
     * waits two seconds for the deal.
     */
    static void begin() throws Exception {
        click(s().scorePanel.playButton);
        click(child(s().gameModeScreen, 2));
        waitFor(2);
    }

    /**
     * Child 2 of the bet panel opens the pause dialog; its child 4 returns to the menu, saving the
     * round.
     */
    static void pauseToMenu() throws Exception {
        click(child(s().betPanel, 2));
        click(child(s().pauseDialog, 4));
        waitFor(0.6f);
    }

    @Test
    void pauseClosesOrCancelsTheRound() throws Exception {
        fresh(1000000, 2, 0, false);
        begin();
        // CONTINUE (child 5) and X (child 1) both close the pause dialog while the deal goes on.
        for (int button : new int[] {5, 1}) {
            click(child(s().betPanel, 2));
            assertTrue(s().pauseDialog.hasParent());
            click(child(s().pauseDialog, button));
            waitFor(0.6f);
            assertFalse(s().pauseDialog.hasParent(), button == 5 ? "CONTINUE" : "X");
            assertTrue(game().dealing);
        }
        pauseToMenu();
        assertFalse(game().dealing);
        assertFalse(s().betPanel.hasParent());
        assertTrue(s().scorePanel.hasParent());
        assertTrue(GameSaver.instance.hasSavedGame());
    }

    @Test
    void savedRoundResumesWhereItStoodOrCostsTenBets() throws Exception {
        fresh(1000000, 2, 0, false);
        begin();
        Array<Card> dealt = cards(game().seats.get(0));
        pauseToMenu();
        click(s().scorePanel.playButton);
        assertTrue(s().resumeDialog.hasParent());
        // Child 1 closes the resume dialog and keeps the save.
        click(child(s().resumeDialog, 1));
        waitFor(0.6f);
        assertFalse(s().resumeDialog.hasParent());

        click(s().scorePanel.playButton);
        // Child 4 continues the saved round.
        click(child(s().resumeDialog, 4));
        waitFor(1);
        assertTrue(s().betPanel.hasParent());
        assertEquals(dealt, cards(game().seats.get(0)), "arranging goes on with the same cards");
        assertTrue(s().betPanel.arrangeButton.isVisible());

        confirm();
        pauseToMenu();
        // Once every seat has confirmed, the save holds the TINHTIEN phase.
        assertEquals(Table.Phase.TINHTIEN.ordinal(), prefs.getInteger("PlayState"));
        click(s().scorePanel.playButton);
        click(child(s().resumeDialog, 4));
        com.jalnetor.catte.table.Hand botBack = GameTable.instance.seats[1].hands[0];
        // The bot's back row comes back face down and is turned within 2.5 s as the comparison
        // restarts.
        assertFalse(botBack.cards.get(0).faceUp);
        waitFor(2.5f);
        assertTrue(botBack.cards.get(0).faceUp, "the comparison starts again");

        pauseToMenu();
        click(s().scorePanel.playButton);
        // Child 5 drops the save for ten bets, 1 000 000 - 10 × 5 000 = 950 000, and then the mode
        // screen opens.
        click(child(s().resumeDialog, 5));
        waitFor(0.6f);
        assertEquals(950000, money());
        assertFalse(GameSaver.instance.hasSavedGame());
        assertTrue(s().gameModeScreen.hasParent());
        assertFalse(s().resumeDialog.hasParent());

        // Ten bets taken from 70 000 would leave 20 000, but the balance stops at 50 000.
        fresh(70000, 2, 0, false);
        // A START GameState alone makes PLAY offer the resume dialog.
        prefs.putInteger("GameState", Table.GameState.START.ordinal());
        click(s().scorePanel.playButton);
        click(child(s().resumeDialog, 5));
        assertEquals(50000, money(), "never below 50.000");

        // a save whose rows are not 5 / 5 / 3 is not played on: a new deal starts instead
        fresh(1000000, 2, 0, false);
        // Rows of 4, 6 and 3 cards.
        dealSaved("2s 5c 8d 11h | 3s 6c 9d 12h 13s 4c | 7d 10h 1s", "*");
        waitFor(2);
        Player me = game().seats.get(0);
        assertEquals(5, me.groups.get(0).size);
        assertEquals(5, me.groups.get(1).size);
        assertEquals(3, me.groups.get(2).size);
    }
}
