/*
 * Checks the round's rules on the live Table that HeadlessGame.start builds, so every test shares
 * one table and one deck. Small helpers turn text such as "9s 10s" into cards taken from
 * Deck.instance by index, group them into three rows, and put the rows on a fresh Player. Each
 * test then calls the table's hand evaluation, comparison, arrangement checks, scoring or bot
 * search directly and compares the result with fixed expected values.
 */
package com.jalnetor.catte.game2;

import static com.jalnetor.catte.game2.Table.Arrangement.*;
import static com.jalnetor.catte.game2.Table.HandType.*;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.utils.Array;
import com.jalnetor.catte.HeadlessGame;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The rules of a round, through the table the running game built. */
class RulesTest {
    /**
     * Holds Table.instance itself, so fields set by one test, such as baseBet and acesRule, stay
     * set for the tests that run after it.
     */
    static Table table;

    @BeforeAll
    static void start() throws Exception {
        // The game has to be running before Table.instance and Deck.instance are read, because
        // these tests rely on the table the running game built.
        HeadlessGame.start();
        table = Table.instance;
    }

    /** Cards as "rank+suit", suits s c d h in the deck's order; 1 is the ace. */
    static Array<Card> h(String text) {
        Array<Card> cards = new Array<>();
        for (String token : text.split(" ")) {
            // The rank is everything before the last character, so "10s" gives 10 and "1h" gives
            // 1.
            int rank = Integer.parseInt(token.substring(0, token.length() - 1));
            int suit = "scdh".indexOf(token.charAt(token.length() - 1));
            // Cards are looked up by rank then suit, four to a rank with the ace first: "9s" gives
            // (9-1)*4+0 = 32, "1h" gives 3 and "13h" gives 51.
            cards.add(Deck.instance.cards.get((rank - 1) * 4 + suit));
        }
        return cards;
    }

    static Array<Array<Card>> rows(String front, String middle, String back) {
        Array<Array<Card>> rows = new Array<>();
        rows.add(h(front));
        rows.add(h(middle));
        rows.add(h(back));
        return rows;
    }

    static Player seat(Array<Array<Card>> rows) {
        Player p = new Player(table);
        p.index = 1;
        p.groups = rows;
        // Starting from KHONGANTRANG means each special case can pass only if classifyArrangement
        // overwrites the value; the plain case checks that it stays.
        p.currentCombo = KHONGANTRANG;
        return p;
    }

    @Test
    void evaluatesEveryHandType() {
        assertEquals(THUNGPHASANH, table.evaluateHand(h("9s 10s 11s 12s 13s")));
        assertEquals(TUQUY, table.evaluateHand(h("5s 5c 5d 5h 9s")));
        assertEquals(CULU, table.evaluateHand(h("5s 5c 5d 9h 9s")));
        assertEquals(THUNG, table.evaluateHand(h("2h 5h 9h 11h 13h")));
        assertEquals(SANH, table.evaluateHand(h("1s 2c 3d 4h 5s")));
        // Both the ace-low run 1 to 5 and the ace-high run 10 to ace count as SANH.
        assertEquals(SANH, table.evaluateHand(h("10s 11c 12d 13h 1s")));
        assertEquals(XAMCO, table.evaluateHand(h("7s 7c 7d 2h 9s")));
        assertEquals(THU, table.evaluateHand(h("7s 7c 9d 9h 2s")));
        assertEquals(DOI, table.evaluateHand(h("7s 7c 9d 10h 2s")));
        assertEquals(MAUTHAU, table.evaluateHand(h("2s 5c 9d 11h 13s")));
        // a three-card row is only ever a triple, a pair or high cards
        assertEquals(XAMCO, table.evaluateHand(h("7s 7c 7d")));
        assertEquals(DOI, table.evaluateHand(h("7s 7c 9d")));
        assertEquals(MAUTHAU, table.evaluateHand(h("2h 3h 4h")));
    }

    @Test
    void comparesHandsByTypeThenCards() {
        // The flush beats the straight in both orders, with 1 and -1, so compareHands ranks the
        // hand type before any card.
        assertEquals(1, table.compareHands(h("2h 5h 9h 11h 13h"), h("3s 4c 5d 6h 7s")));
        assertEquals(-1, table.compareHands(h("3s 4c 5d 6h 7s"), h("2h 5h 9h 11h 13h")));
        // the ace pair is the highest pair
        assertEquals(1, table.compareHands(h("1s 1c 9d 10h 2s"), h("13s 13c 9c 10d 2c")));
        // same pair: the kickers decide
        assertEquals(1, table.compareHands(h("9s 9c 13d 5h 2s"), h("9d 9h 12s 5c 2d")));
        // The ranks match card for card and only the suits differ, and the result is 0, so suits
        // never break a tie here.
        assertEquals(0, table.compareHands(h("9s 9c 13d 5h 2s"), h("9d 9h 13s 5c 2d")));
        // a triple in the back row beats a pair there
        assertEquals(1, table.compareHands(h("4s 4c 4d"), h("1s 1c 13d")));
    }

    @Test
    void arrangementRowsMustNotGrowTowardsTheFront() {
        Array<Array<Card>> valid = rows("2h 5h 9h 11h 13h", "7s 7c 9d 10h 2s", "3s 6c 8d");
        // The same rows with the flush and the pair swapped leave a weaker row ahead of a stronger
        // one, which the table rejects.
        Array<Array<Card>> invalid = rows("7s 7c 9d 10h 2s", "2h 5h 9h 11h 13h", "3s 6c 8d");
        assertTrue(table.isValidArrangement(valid));
        assertFalse(table.isValidArrangement(invalid));
        Array<Array<Card>> weaker = rows("3s 4c 5d 6h 7s", "7d 7h 9s 10c 2d", "3c 6d 8h");
        // Row by row, the flush beats the straight and the other two rows are equal in rank, so
        // the valid arrangement wins.
        assertTrue(table.compareArrangements(valid, weaker) > 0);
        // An invalid arrangement gets -1 even against rows it would beat card for card.
        assertEquals(-1, table.compareArrangements(invalid, weaker));
    }

    @Test
    void classifiesEverySpecialArrangement() {
        Object[][] cases = {
            {RONGLOC, rows("1h 2h 3h 4h 5h", "6h 7h 8h 9h 10h", "11h 12h 13h")},
            {SANHRONG, rows("1h 2s 3h 4h 5h", "6h 7h 8h 9h 10h", "11h 12h 13h")},
            {CUNGMAU13, rows("1h 1d 3h 4h 5h", "6h 7h 8h 9h 10h", "11h 12h 12d")},
            {CUNGMAU12, rows("1h 1d 3h 4h 5h", "6h 7h 8h 9h 10h", "11h 12h 12s")},
            {BATHUNG, rows("2h 5h 9h 11h 13h", "2s 5s 9s 11s 13s", "3c 7c 12c")},
            {BASANH, rows("3s 4c 5d 6h 7s", "8s 9c 10d 11h 12s", "1s 2c 3d")},
            {LUCPHE, rows("2s 2c 3d 3h 4s", "5s 5c 6d 6h 4c", "7s 7c 9d")},
            {KHONGANTRANG, rows("2h 5h 9h 11h 13h", "7s 7c 9d 10h 2s", "3s 6c 8d")},
        };
        for (Object[] c : cases) {
            // Each case pairs the expected Arrangement with its three rows, and every case gets a
            // fresh Player.
            Player p = seat((Array<Array<Card>>) c[1]);
            table.classifyArrangement(p);
            assertEquals(c[0], p.currentCombo, c[0].toString());
        }
    }

    @Test
    void paysRowsAndSpecialHandsInBets() {
        // baseBet 2 with the aces rule off. The same straight flush pays 20 (10 bets) in row 0 and
        // 40 in row 1, four of a kind pays 16 and then 32, and a full house pays 8 in row 1 but
        // only the base 2 in row 0. In the three-card row 2, a triple pays 12 and a pair only the
        // base.
        table.baseBet = 2;
        table.acesRule = false;
        assertEquals(20, table.scoreFor(h("9s 10s 11s 12s 13s"), 0));
        assertEquals(40, table.scoreFor(h("9s 10s 11s 12s 13s"), 1));
        assertEquals(16, table.scoreFor(h("5s 5c 5d 5h 9s"), 0));
        assertEquals(32, table.scoreFor(h("5s 5c 5d 5h 9s"), 1));
        assertEquals(8, table.scoreFor(h("5s 5c 5d 9h 9s"), 1));
        assertEquals(2, table.scoreFor(h("5s 5c 5d 9h 9s"), 0));
        assertEquals(12, table.scoreFor(h("7s 7c 7d"), 2));
        assertEquals(2, table.scoreFor(h("7s 7c 9d"), 2));
        // The aces rule stays on in the shared table after this test.
        table.acesRule = true;
        // with the aces rule, aces in the back row or four aces pay 20 bets
        assertEquals(40, table.scoreFor(h("1s 1c 1d"), 2));
        assertEquals(40, table.scoreFor(h("1s 1c 1d 1h 9s"), 0));

        // The array is indexed by ordinal, so it has to follow the declaration order of
        // Table.Arrangement. The first constant pays 0.
        int[] payouts = {0, 144, 72, 72, 36, 36, 36, 48, 60};
        for (Table.Arrangement a : Table.Arrangement.values()) {
            assertEquals(payouts[a.ordinal()], table.getPayoutForType(a), a.toString());
        }
    }

    @Test
    void botFindsTheStrongestValidArrangement() {
        // The best split is the four 5s with the 2s kicker, then the five hearts as a flush, then
        // the three queens.
        Array<Card> hand = h("5s 5c 5d 5h 2s 3h 6h 8h 11h 13h 12s 12c 12d");
        Array<Array<Card>> best = table.enumerateArrangements(hand);
        assertTrue(table.isValidArrangement(best));
        assertEquals(TUQUY, table.evaluateHand(best.get(0)));
        assertEquals(THUNG, table.evaluateHand(best.get(1)));
        assertEquals(XAMCO, table.evaluateHand(best.get(2)));
        // All 13 cards have to end up in the three rows.
        assertEquals(13, best.get(0).size + best.get(1).size + best.get(2).size);
    }
}
