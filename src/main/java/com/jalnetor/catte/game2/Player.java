/*
 * Keeps one seat's hand as three card groups, together with per-opponent tallies and two money
 * counters, `score` and `balance`. Cards enter through `addCard` or `swapCards`, and both lead to
 * `resolveTurn`. `resolveTurn` sends group and card notices, asks `Table.instance` to evaluate and
 * classify the hand, sets each group's valid flag from neighbour comparisons, and re-marks the
 * cards of seat 0. `clearScores` seeds the per-opponent maps from `Table.instance.seats`, and
 * `addPoints`, `payOut` and `collectDebts` later read them. The UI follows state through the
 * listener interfaces: one listener of each kind, except card and group listeners, which are kept
 * in lists.
 */
package com.jalnetor.catte.game2;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Array;
import com.jalnetor.catte.data.GameData;
import com.jalnetor.catte.game.GameScreen;
import com.jalnetor.catte.game.SoundManager;
import com.jalnetor.catte.util2.IndexedLinkedMap;
import java.util.Map;

/**
 * Reset happens in two layers. `resetAll` clears cards, combos and score for a new deal. `reset`
 * clears score, bids and per-opponent tallies, and refills the table's active player list.
 */
public class Player {
    /**
     * The constructor adds exactly this many groups. Loops bounded by this constant and loops
     * bounded by `groups.size` agree as long as `groups` is not resized elsewhere.
     */
    private static final int HAND_GROUPS = 3;
    Table table;
    public PlayerProfile profile;
    /**
     * Set by `endGame` and cleared by `resetAll`.
     */
    public boolean finished;
    /**
     * Set by `collectDebts` only when at least one seat is busted, and cleared by `reset`.
     */
    public boolean settled;
    /**
     * `score` is moved by `settleScores`, `payOut` and `addScore` and persisted by `saveScore`,
     * while `balance` is moved by `addBonus`, `addAcesPayout` and `payWinners`.
     */
    public int score;
    public int balance;
    /**
     * Seat position. Seat 0 alone gets card markers, the win notice, pending combos and the
     * high-score preference key.
     */
    public int index;
    /**
     * Holds a seat-0 choice that is not one of the four immediate arrangements, until
     * `restoreMove` applies it.
     */
    Table.Arrangement pendingCombo;
    public Table.Arrangement currentCombo;
    /**
     * Keyed by every other seat. `payOut` pairs `scores` and `bets` by position, so the maps must
     * keep matching order, which `clearScores` gives by inserting into both in the same loop.
     */
    IndexedLinkedMap<Player, Integer> scores;
    IndexedLinkedMap<Player, Integer> bets;
    IndexedLinkedMap<Player, Integer> lastBets;
    /**
     * Only the size is read: `addPoints` appends one entry per call and `canAdvance` compares the
     * count.
     */
    Array<Integer> bids;

    ActionListener actionListener;
    ToggleListener toggleListener;
    TurnListener turnListener;
    MoveListener moveListener;
    WinListener winListener;
    LockListener lockListener;
    ZoneListener zoneListener;
    PhaseListener phaseListener;
    FinishListener finishListener;
    ScoreListener scoreListener;
    PointsListener pointsListener;
    ResetListener resetListener;
    public Array<Array<Card>> groups = new Array<>();
    Array<CardListener> cardListeners = new Array<>();
    Array<GroupListener> groupListeners = new Array<>();

    /**
     * Maps every other seat to 0 in all three maps, and leaves this player out.
     */
    public void clearScores() {
        scores.clear();
        bets.clear();
        lastBets.clear();
        for (Player player : Table.instance.seats) {
            if (player == this) continue;
            scores.put(player, 0);
            bets.put(player, 0);
            lastBets.put(player, 0);
        }
    }

    /**
     * True when every opponent tally is at least 3, and also true when the map is empty.
     */
    public boolean allReached() {
        for (int i = 0; i < scores.size(); i++) {
            if (scores.getValueAt(i) < 3) return false;
        }
        return true;
    }

    public void clearCardStates() {
        for (Array<Card> group : groups) {
            for (Card card : group) {
                card.notifyCount(0);
            }
        }
    }

    /**
     * Matches tallies of exactly -3 only, so a tally below -3 is not returned.
     */
    public Array<Player> findBustedSeats() {
        Array<Player> claimants = new Array<>();
        for (int i = 0; i < scores.size(); i++) {
            Map.Entry<Player, Integer> entry = scores.getEntryAt(i);
            if (entry.getValue() == -3) {
                claimants.add(entry.getKey());
            }
        }
        return claimants;
    }

    /**
     * For each busted seat, its running bet total moves from that seat's balance to this one. For
     * example, a bet total of 40 gives +40 here and -40 there.
     */
    public void collectDebts() {
        for (Player claimant : findBustedSeats()) {
            int amount = getDebt(claimant);
            addBonus(amount);
            claimant.addBonus(-amount);
            settled = true;
        }
    }

    /**
     * Returns the running total kept in `bets`, not the latest stake.
     */
    int getDebt(Player debtor) { return bets.get(debtor); }

    /**
     * Per-opponent maps stay empty until `clearScores` runs, and `profile` stays null until it is
     * assigned, which `resetAll` checks.
     */
    public Player(Table table) {
        for (int i = 0; i < HAND_GROUPS; i++) {
            groups.add(new Array<>());
        }
        this.table = table;
        scores = new IndexedLinkedMap<>();
        bets = new IndexedLinkedMap<>();
        lastBets = new IndexedLinkedMap<>();
        bids = new Array<>();
    }

    public void addBonus(int amount) {
        balance += amount;
    }

    public void sortGroups() {
        for (int i = 0; i < groups.size; i++) {
            Table.instance.sortHand(groups.get(i));
        }
        refreshGroups();
    }

    /**
     * `finished` is set before `Table.instance.checkGameEnd` is called.
     */
    public void endGame() {
        if (index == 0) notifyWin();
        setCardsEnabled(true);
        finished = true;
        notifyLock(false);
        Table.instance.checkGameEnd();
    }

    /**
     * Flattens the groups into one list in group order, swaps two flat positions, and deals them
     * back through `addCard`, which refills 5, then 5, then the rest. For example, `src` 4 and
     * `dst` 5 swap the last card of group 0 with the first of group 1.
     */
    public void swapCards(int src, int dst) {
        Array<Card> cards = copyGroups();
        cards.swap(src, dst);
        clearGroups();
        for (int i = 0; i < cards.size; i++) {
            addCard(cards.get(i));
        }
        resolveTurn();
    }

    void clearGroups() {
        for (Array<Card> group : groups) {
            group.clear();
        }
    }

    /**
     * Only seat 0 gets markers. Cards returned by getKickers keep count 0, and every other card
     * gets count 1. getKickers works on a snapshot of the groups, so the hand itself is not
     * passed to it.
     */
    void markBlocked() {
        if (index != 0) return;
        Array<Card> blocked = new Array<>();
        Array<Array<Card>> original = new Array<>();
        while (original.size < HAND_GROUPS) original.add(new Array<>());
        for (int i = 0; i < HAND_GROUPS; i++) {
            original.get(i).addAll(groups.get(i));
        }
        for (Array<Card> group : original) {
            blocked.addAll(Table.instance.getKickers(group));
        }
        for (Array<Card> group : groups) {
            for (Card card : group) {
                // `removeValue` with `identity` false matches by `equals` and removes one
                // occurrence, so each blocked entry spares at most one card from count 1.
                if (blocked.removeValue(card, false)) continue;
                card.notifyCount(1);
            }
        }
    }

    /**
     * Runs the same notice pass as the start of `resolveTurn`, without evaluation or markers.
     */
    public void update() {
        for (int i = 0; i < HAND_GROUPS; i++) {
            notifyPhase(i);
            for (Card card : groups.get(i)) {
                card.notifyPair(index, i);
            }
            notifyGroup(i);
        }
    }

    public void clearCards() {
        for (Array<Card> group : groups) {
            for (Card card : group) {
                card.notifyCount(0);
            }
        }
    }

    /**
     * The order matters: notices first, then evaluation, then clearing counts, then `markBlocked`.
     * Clearing before marking stops stale count-1 markers from surviving a rearrangement.
     */
    public void resolveTurn() {
        for (int i = 0; i < HAND_GROUPS; i++) {
            notifyPhase(i);
            for (Card card : groups.get(i)) {
                card.notifyPair(index, i);
            }
            notifyGroup(i);
        }
        evaluateGroups(false);
        clearCardStates();
        markBlocked();
    }

    /**
     * `notifyCard` reads the first card of each group, so with any card listener registered every
     * group must hold a card, or libGDX `Array.get` throws. `classifyArrangement` runs last, after
     * the toggles are updated.
     */
    public void evaluateGroups(boolean animate) {
        for (int i = 0; i < groups.size; i++) {
            notifyCard(i, Table.instance.evaluateHand(groups.get(i)), animate);
        }
        applyLocks();
        GameScreen.instance.arrangeScreen.specialButton.setVisible(false);
        Table.instance.classifyArrangement(this);
    }

    void notifyCard(int offset, Table.HandType type, boolean animate) {
        for (CardListener listener : cardListeners) {
            listener.onCard(offset, type, animate, groups.get(offset).get(0).rank);
        }
    }

    public void addGroupListener(GroupListener groupListener) {
        groupListeners.add(groupListener);
    }

    public void notifyGroup(int group) {
        if (groupListeners != null) {
            for (GroupListener listener : groupListeners) {
                listener.onGroup(group);
            }
        }
    }

    void notifyToggle(int group, boolean valid) {
        if (toggleListener != null) toggleListener.onToggle(group, valid);
    }

    public void setToggleListener(ToggleListener toggleListener) {
        this.toggleListener = toggleListener;
    }

    public void notifyAction() {
        if (actionListener != null) actionListener.onAction();
    }

    public void setActionListener(ActionListener listener) {
        actionListener = listener;
    }

    void notifyZone(Table.Arrangement zone) {
        if (zoneListener != null) zoneListener.onZone(zone);
    }

    /**
     * The flag is inverted, so enabling cards calls `notifyFace(false)`.
     */
    public void setCardsEnabled(boolean enabled) {
        boolean locked = !enabled;
        for (Array<Card> group : groups) {
            for (Card card : group) {
                card.notifyFace(locked);
            }
        }
    }

    public void setGroupLocked(int group, boolean locked) {
        for (Card card : groups.get(group)) {
            card.notifySelect(locked);
        }
    }

    public void setAllLocked(boolean locked) {
        for (int i = 0; i < HAND_GROUPS; i++) {
            setGroupLocked(i, locked);
        }
    }

    public void setZoneListener(ZoneListener listener) {
        zoneListener = listener;
    }

    // Fills the first group that has fewer than five cards; overflow goes to the last group.
    public void addCard(Card card) {
        int phase = 0;
        // For example, sizes 5,3,0 send the card to group 1, and sizes 5,5,3 send it to group 2,
        // which has no cap. Only the chosen group gets notices.
        if (groups.get(phase).size >= 5) {
            phase = groups.get(1).size < 5 ? 1 : 2;
        }
        groups.get(phase).add(card);
        notifyPhase(phase);
        for (Card element : groups.get(phase)) {
            element.notifyPair(index, phase);
        }
    }

    void notifyPhase(int phase) {
        if (phaseListener != null) phaseListener.onPhase(phase);
    }

    public void setWinListener(WinListener listener) {
        winListener = listener;
    }

    public void setFinishListener(FinishListener listener) {
        finishListener = listener;
    }

    public void setMoveListener(MoveListener listener) {
        moveListener = listener;
    }

    public void notifyWin() {
        if (winListener != null) winListener.onWin();
    }

    public void setLockListener(LockListener listener) {
        lockListener = listener;
    }

    public void notifyFinish() {
        if (finishListener != null) finishListener.onFinish();
    }

    public void setPhaseListener(PhaseListener listener) {
        phaseListener = listener;
    }

    public void notifyLock(boolean value) {
        if (lockListener != null) lockListener.onLock(value);
    }

    /**
     * Gives each card its position within the group, starting at 0.
     */
    public void arrangeGroup(int group) {
        Array<Card> hand = groups.get(group);
        for (int i = 0; i < hand.size; i++) {
            hand.get(i).notifyValue(i);
        }
    }

    public void setScoreListener(ScoreListener listener) {
        scoreListener = listener;
    }

    /**
     * `notifyScore` and `saveScore` pass the total score, while `addScore` passes only the change,
     * so a score listener gets both kinds of value.
     */
    public void notifyScore() {
        if (scoreListener != null) scoreListener.onScore(score);
    }

    public void setPointsListener(PointsListener listener) {
        pointsListener = listener;
    }

    public void notifyPoints() {
        if (pointsListener != null) pointsListener.onPoints(score);
    }

    public void setResetListener(ResetListener listener) {
        resetListener = listener;
    }

    void notifyReset() {
        if (resetListener != null) resetListener.onReset();
    }

    public void notifyCount(int group, int tint) {
        for (Card card : groups.get(group)) {
            card.notifyCount(tint);
        }
    }

    public void resetCards(int group) {
        for (int i = 0; i < groups.size; i++) {
            Array<Card> cards = groups.get(i);
            for (int j = 0; j < cards.size; j++) {
                cards.get(j).notifyCount(0);
            }
        }
    }

    /**
     * Only rank-1 cards change: their count is cleared and they are flipped, with groups visited
     * from last to first.
     */
    public void highlightAces(boolean payout) {
        for (int i = groups.size - 1; i >= 0; i--) {
            for (Card card : groups.get(i)) {
                if (card.rank != 1) continue;
                card.notifyCount(0);
                card.notifyFlip(true);
            }
        }
    }

    /**
     * Own aces times seat count, minus `Table.instance.countAces()`, times `baseBet`. For example,
     * 2 aces at 4 seats with a count of 4 gives 2*4-4 = 4, so `balance` gains 4 times `baseBet`.
     * The result can be negative.
     */
    public void addAcesPayout() {
        int multiplier = 0;
        for (Array<Card> group : groups) {
            for (Card card : group) {
                if (card.rank != 1) continue;
                ++multiplier;
            }
        }
        multiplier *= Table.instance.seats.size;
        multiplier -= Table.instance.countAces();
        balance += multiplier * Table.instance.baseBet;
    }

    /**
     * For seat 0, the four listed arrangements take effect at once and enable the cards, while any
     * other arrangement waits in `pendingCombo`. The zone notice goes out in both cases. Other
     * seats apply the arrangement directly, with no zone notice.
     */
    public void selectMove(Table.Arrangement type) {
        if (index == 0) {
            if (type == Table.Arrangement.RONGLOC || type == Table.Arrangement.SANHRONG || type == Table.Arrangement.CUNGMAU13 || type == Table.Arrangement.CUNGMAU12) {
                currentCombo = type;
                setCardsEnabled(true);
            } else {
                pendingCombo = type;
            }
            notifyZone(type);
        } else {
            currentCombo = type;
        }
    }

    /**
     * Every other seat loses the payout of `currentCombo`, and this seat gains it once per
     * opponent. For example, 4 seats and a payout of 6 give -6 to each of three seats and +18
     * here. These fields change directly, with no score notice. With no other seats, the local
     * score stays 0.
     */
    public void settleScores() {
        for (int i = 0; i < HAND_GROUPS; i++) {
            resetCards(i);
        }
        int score = 0;
        for (Player player : Table.instance.seats) {
            if (player == this) continue;
            score = Table.instance.getPayoutForType(currentCombo);
            player.score -= score;
        }
        this.score += score * (Table.instance.seats.size - 1);
        notifyMove(currentCombo);
        setAllLocked(true);
    }

    /**
     * Builds a new flat list in group order, which holds the same `Card` objects.
     */
    public Array<Card> copyGroups() {
        Array<Card> cards = new Array<>();
        for (Array<Card> group : groups) {
            cards.addAll(group);
        }
        return cards;
    }

    /**
     * Each opponent pays its running bet total times the seat count over 2, multiplied before the
     * integer division. For example, a bet of 5 at 3 seats gives 15/2 = 7. Each payer's listener
     * gets the negative amount, and this seat gets the sum.
     */
    public void payOut() {
        clearCardStates();
        int totalPayout = 0;
        for (int i = 0; i < scores.size(); ++i) {
            int playerPayout = bets.getValueAt(i) * Table.instance.seats.size / 2;
            scores.getEntryAt(i).getKey().addScore(-playerPayout);
            totalPayout += playerPayout;
        }
        addScore(totalPayout);
        SoundManager.instance.playCoin();
    }

    public void addScore(int amount) {
        score += amount;
        if (scoreListener != null) {
            scoreListener.onScore(amount);
        }
    }

    /**
     * Sums the latest stake from every opponent and adds it through `addScore`.
     */
    public void addPendingScore(int multiplier) {
        int total = 0;
        for (int i = 0; i < lastBets.size(); ++i) {
            total += lastBets.getValueAt(i);
        }
        addScore(total);
    }

    void notifyMove(Table.Arrangement zone) {
        if (moveListener != null) {
            moveListener.onMove(zone);
        }
    }

    /**
     * Applies the combo held back by `selectMove` and enables the cards.
     */
    public void restoreMove() {
        currentCombo = pendingCombo;
        setCardsEnabled(true);
    }

    public void setCardFlag(int groupIndex, boolean flag) {
        for (int i = 0; i < groups.get(groupIndex).size; ++i) {
            groups.get(groupIndex).get(i).notifyFlip(flag);
        }
    }

    public void lockGroup(int group) {
        for (Card card : groups.get(group)) {
            card.notifySelect(true);
        }
    }

    public void lockAll() {
        for (int i = 0; i < HAND_GROUPS; i++) {
            lockGroup(i);
        }
    }

    public boolean canAdvance(int group) {
        // Example: with 4 active players, group 0 needs 3 bids and group 1 needs 6. Each
        // addPoints call adds one bid.
        int gate = (group + 1) * (Table.instance.getActivePlayers().size - 1);
        return bids.size >= gate;
    }

    /**
     * Refills the shared `Table.instance.activePlayers` with all seats, so calling this on any one
     * player affects the whole table.
     */
    public void reset() {
        settled = false;
        bids.clear();
        score = 0;
        clearScores();
        Table.instance.activePlayers.clear();
        Table.instance.activePlayers.addAll(Table.instance.seats);
    }

    public void addPoints(Player opponent, int base, int multiplier) {
        // opponent must be a key put by clearScores. scores and bets keep running totals, while
        // lastBets keeps only the latest stake.
        scores.put(opponent, scores.get(opponent) + base);
        // For example, two calls with `base` 2 and `multiplier` 3 leave `scores` at +4, `bets` at
        // +12 and `lastBets` at 6.
        bets.put(opponent, bets.get(opponent) + base * multiplier);
        lastBets.put(opponent, base * multiplier);
        bids.add(0);
    }

    /**
     * For each winner and each group, twice `scoreFor` moves from this balance to the winner's
     * balance. The reset notice and the locking follow the transfers.
     */
    public void payWinners(Array<Player> winners) {
        for (int i = 0; i < HAND_GROUPS; i++) {
            resetCards(i);
        }
        for (Player winner : winners) {
            for (int i = 0; i < HAND_GROUPS; i++) {
                int amount = Table.instance.scoreFor(winner.groups.get(i), i) * 2;
                balance -= amount;
                winner.balance += amount;
            }
        }
        notifyReset();
        setAllLocked(true);
    }

    /**
     * The listener hears the total even when the round is over. Only otherwise is the score added
     * to the profile, floored at 50000 for seat 0, written under a seat-specific preference key,
     * and flushed so it persists.
     */
    public void saveScore() {
        if (scoreListener != null) scoreListener.onScore(score);
        if (!Table.instance.roundOver) {
            profile.score += score;
            if (index == 0 && profile.score < 50000L) {
                profile.score = 50000L;
            }
            Preferences prefs = GameData.instance.preferences;
            if (index == 0) prefs.putString("HighScore", String.valueOf(profile.score));
            else prefs.putString("ScoreOfPlayer" + profile.seat, String.valueOf(profile.score));
            prefs.flush();
            notifyFinish();
        }
    }

    /**
     * Leaves `balance` and the per-opponent maps untouched. Only cards, profile data, combos,
     * `finished` and `score` are reset.
     */
    public void resetAll() {
        for (Array<Card> arr : groups) arr.clear();
        if (profile != null) profile.load();
        finished = false;
        pendingCombo = Table.Arrangement.KHONGANTRANG;
        currentCombo = Table.Arrangement.KHONGANTRANG;
        score = 0;
    }

    public void refreshGroups() {
        resolveTurn();
    }

    public void addCardListener(CardListener listener) {
        cardListeners.add(listener);
    }

    /**
     * A flag of -1 reports the group as invalid, and any other flag reports it as valid.
     */
    void applyLocks() {
        Array<Integer> locks = computeLocks();
        for (int i = 0; i < HAND_GROUPS; i++) {
            if (locks.get(i) == -1) {
                notifyToggle(i, false);
            } else notifyToggle(i, true);
        }
    }

    // -1 marks both groups of a neighbouring pair that compares below 1.
    Array<Integer> computeLocks() {
        Array<Integer> flags = new Array<>();
        while (flags.size < HAND_GROUPS) {
            flags.add(1);
        }
        // Group 1 can be flagged by either comparison. For example, results 1 and 0 give flags 1,
        // -1, -1.
        if (Table.instance.compareHands(groups.get(0), groups.get(1)) < 1) {
            flags.set(0, -1);
            flags.set(1, -1);
        }
        if (Table.instance.compareHands(groups.get(1), groups.get(2)) < 1) {
            flags.set(1, -1);
            flags.set(2, -1);
        }
        return flags;
    }

    public void notifyTurn(int turns) {
        if (turnListener != null) turnListener.onTurn(turns);
    }

    public void setTurnListener(TurnListener listener) {
        turnListener = listener;
    }

    public static interface CardListener {
        public void onCard(int group, Table.HandType type, boolean animate, int rank);
    }

    public static interface PhaseListener {
        public void onPhase(int group);
    }

    public static interface FinishListener {
        public void onFinish();
    }

    public static interface MoveListener {
        public void onMove(Table.Arrangement arrangement);
    }

    public static interface TurnListener {
        public void onTurn(int turn);
    }

    public static interface ZoneListener {
        public void onZone(Table.Arrangement arrangement);
    }

    public static interface ResetListener {
        public void onReset();
    }

    public static interface GroupListener {
        public void onGroup(int group);
    }

    public static interface WinListener {
        public void onWin();
    }

    public static interface LockListener {
        public void onLock(boolean locked);
    }

    public static interface PointsListener {
        public void onPoints(int points);
    }

    public static interface ScoreListener {
        public void onScore(int amount);
    }

    public static interface ToggleListener {
        public void onToggle(int group, boolean valid);
    }

    public static interface ActionListener {
        public void onAction();
    }
}
