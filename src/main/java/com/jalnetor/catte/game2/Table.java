/*
 * Runs a round of a 13-card game on libGDX timers. Cards from a shuffled draw pile are dealt to
 * the seats, each seat's cards are split into a five-card, a five-card and a three-card group, and
 * groups are ranked and compared position by position. Scores are settled through chained Timer
 * tasks from dealing through group-by-group matches, bonus and aces payouts, to saving. The static
 * instance, the seats and activePlayers arrays and the phase fields are shared state read across
 * those steps. reset must fill seats and reshuffle before dealCards, and checkGameEnd starts the
 * settlement chain once every seat has finished.
 */
package com.jalnetor.catte.game2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.jalnetor.catte.GameConfig;
import com.jalnetor.catte.data.GameData;
import com.jalnetor.catte.game.GameScreen;
import com.jalnetor.catte.game.GameTable;
import com.jalnetor.catte.game.SoundManager;
import com.jalnetor.catte.palette.Palette;
import com.jalnetor.catte.util2.IndexedLinkedMap;

import java.util.Comparator;

public class Table  {

	public Deck deck;
	/**
	 * players holds the four Player objects built by the constructor, with index 0 to 3; seats is
	 * the prefix of them that reset takes for the current round.
	 */
	public Array<Player> players;
	public Array<Player> seats;
  /**
   * drawCard takes cards from the end of this array; reset refills it from deck.cards and shuffles
   * it.
   */
  public Array<Card> drawPile;
  /**
   * Filled by gatherCards from one seat's groups and used as the last tie-breaker in
   * compareByCards and in the three-card case of compareByRank; cleared by reset and restart.
   */
  Array<Card> hostCards;

	/**
	 * Incremented by advanceRoundCounter and reported to GameConfig.tracker.
	 */
	int roundCount = 0;

	/**
	 * Multiplier for every payout in scoreFor and getPayoutForType; the constructor sets 2 and
	 * reset replaces it with GameTable.getBetScore().
	 */
	public int baseBet;

	public GameState state;


  public enum GameState {
    START, PLAYING, PAUSED, OVER
  }

	/**
	 * Seat offset where dealing starts; read from the "Host" preference by the constructor and by
	 * reset.
	 */
	public int host;

	ResultListener resultListener;
	StartListener startListener;
	DrawListener drawListener;
	EndListener endListener;
	SeatListener seatListener;
	DiscardListener discardListener;

	/**
	 * Set by the constructor to the newest Table; scoreFor and checkGameEnd go through it rather
	 * than this.
	 */
	public static Table instance;

	public int hostSeat;

	public Phase phase;

  /**
   * cancelled stops arrangeHand, prepareRound and checkGameEnd from going on; finished makes
   * checkGameEnd start settlement once, and reset and finishGame clear it.
   */
  boolean cancelled, finished;

  /**
   * When true, settleAces runs the aces payout and scoreFor gives rank 1 TUQUY and XAMCO the 20x
   * rate; reset copies it from Palette.
   */
  boolean acesRule;

  /**
   * Players still taking part in group comparisons; removeActivePlayer drops those settled early
   * by a special arrangement or an invalid arrangement.
   */
  Array<Player> activePlayers;

  public Array<Thread> threads = new Array<Thread>();

	/**
	 * KHONGANTRANG is the value hasArrangedPlayer, finishArrangement and classifyArrangement treat
	 * as "no special arrangement"; getPayoutForType pays 0 for it and a fixed multiple for each
	 * other value.
	 */
	public enum Arrangement {
		KHONGANTRANG, RONGLOC, SANHRONG, NAMDOIMOTXAM, LUCPHE, BATHUNG, BASANH,
		CUNGMAU12, CUNGMAU13
	}

  /**
   * Precondition: the stored "Host" value must be a valid index into seats.
   */
  void gatherCards() {
    int startingPlayer = GameData.instance.preferences.getInteger("Host");

    // Copies every card of every group of that seat into hostCards in group order; nothing is
    // cleared here, so calling it twice without a reset or restart adds each card twice.
    for (int i = 0; i < seats.get(startingPlayer).groups
        .size; i++) {
      for (Card card : seats.get(startingPlayer).groups
          .get(i)) {
        hostCards.add(card);
      }
    }
  }

  /**
   * Each scheduled deal task checks this first, so while it is false the pending tasks and the
   * final gatherCards task do nothing.
   */
  public boolean dealing = false;
	/**
	 * Schedules one Timer task per card, 0.01 s apart, then a final task 1 s after the last card.
	 * Example with 4 seats and 52 cards: the bound is 52 - 4*13 = 0, so all 52 cards go out, order
	 * runs 0 to 51 and the last card lands at 0.51 s and gatherCards at 1.51 s. With 2 seats the
	 * bound is 26, so 26 cards are dealt, 13 each.
	 */
	public void dealCards() {
    dealing = true;
		int cardCount = drawPile.size;

    // cards reserved for the player at index 0
    final Array<Card> copy = new Array<Card>();
		drawPile.removeAll(copy, false);

    int order = -1;
    // The inner loop decrements cardCount per card and also tests the bound, so dealing can stop
    // partway through a lap of the seats.
    while (cardCount > 52 - seats.size * 13) {
      for (int i = 0; i < seats.size
          && cardCount > 52 - seats.size * 13; cardCount--, i++) {
        order++;
        final int seatOffset = i;
        final int step = order;
        Timer.schedule(new Timer.Task() {

          @Override
          public void run() {
            if (dealing) {
              // The seat is chosen when the task runs: with host 2 and 4 seats, offsets 0 to 3
              // give seats 2, 3, 0, 1.
              Player p = seats.get(
                  (host + seatOffset) % seats.size);

              Card c;
              if (p.index == 0
                  && copy.size > p.copyGroups().size) {
                c = copy.get(p.copyGroups().size);
              }
              else {
                c = drawCard();
              }

							
							p.addCard(c);

							c.notifyDone();

              // Plays a sound on cards 0, 6, 12 and so on, which is 9 sounds for 52 cards.
              if (step % 6 == 0)
                SoundManager.instance
                    .playPlayCard();
            }
          }
        }, order * 0.01f);
      }
    }

    // Runs 1 s after the last card so that every hand is filled before gatherCards reads the host
    // seat and the result listener fires.
    Timer.schedule(new Timer.Task() {

      @Override
      public void run() {
        if (!dealing)
          return;
        gatherCards();
				notifyResult();
      }
    }, order * 0.01f + 1);

	}

	/**
	 * Always creates four players; seats stays empty until reset fills it.
	 */
	public Table(int numberPlayer, int baseBet, boolean itIsHost) {

		instance = this;
    this.deck = new Deck();

		this.players = new Array<Player>();
		seats = new Array<Player>();
		for (int j = 0; j < 4; j++) {
			Player p = new Player(this);
			players.add(p);
			p.index = j;
		}


    drawPile = new Array<Card>();
    drawPile.addAll(deck.cards);
    drawPile.shuffle();

    hostCards = new Array<Card>();

    this.baseBet = 2;

    state = GameState.OVER;
    host = GameData.instance.preferences.getInteger("Host");
    cancelled = false;
    acesRule = true;
    activePlayers = new Array<Player>();
    activePlayers.addAll(seats);
	}

	/**
	 * Returns null on an empty pile; otherwise takes the last card, removes it and lets the bet
	 * panel recount after each draw.
	 */
	Card drawCard() {

    if (drawPile.size == 0) {
      return null;
    }

    // peek returns the last element of a libGDX Array, so cards leave from the end of the shuffled
    // pile.
    Card card = drawPile.peek();
    drawPile.removeValue(card, false);

    GameScreen.instance.betPanel.checkBetCount();

    return card;
	}

	public Player getFirstPlayer() {
		return players.get(0);
	}

	/**
	 * Both cards must be in the array: indexOf gives -1 for a missing card, and set then throws.
	 */
	public static void swapCards(Array<Card> cards, Card card1,
			Card card2) {
		int index1 = cards.indexOf(card1, false);
		int index2 = cards.indexOf(card2, false);

		cards.set(index1, card2);
		cards.set(index2, card1);
	}

	/**
	 * Sorts in place with Card.compareByRank; descending swaps the operands instead of negating
	 * the result. A null list is ignored.
	 */
	public static void sortByRank(Array<Card> cards,
			final boolean descending) {
    if (cards == null) return;
		cards.sort(new Comparator<Card>() {

			@Override
			public int compare(Card o, Card t1) {
				return compareCards(o, t1);
			}

			public int compareCards(Card card1, Card card2) {
				return descending ? Card.compareByRank(card2, card1)
            : Card.compareByRank(card1, card2);
			}
		});
	}

	/**
	 * Same as sortByRank, but ordered by Card.compareByPower, which the ace branches of the
	 * comparers rely on.
	 */
	void sortByPower(Array<Card> cards, final boolean descending) {
    if (cards == null) return;
		cards.sort(new Comparator<Card>() {

			@Override
			public int compare(Card o, Card t1) {
				return compareCards(o, t1);
			}

			public int compareCards(Card card1, Card card2) {

				return descending ? Card.compareByPower(card2, card1)
            : Card.compareByPower(card1, card2);
			}
		});
	}

	/**
	 * removeAll with identity false matches cards by equals, one removal per element of cards2.
	 */
	void removeCards(Array<Card> cards1, Array<Card> cards2) {

		cards1.removeAll(cards2, false);
	}

	void notifyResult() {
		if (resultListener != null) {
			resultListener.onResult();
		}
	}

	public void setResultListener(ResultListener listener) {
		resultListener = listener;
	}

  /**
   * Restores per-round state: players, seats from the first "NumberPlayer" players, a freshly
   * shuffled pile, bet, host, flags, aces rule and phase CHUANHANBAI.
   */
  public void reset() {
    // reset players
    for (Player player : players) {
      player.resetAll();
    }
		seats.clear();

    int numPlayer = GameData.instance.preferences
        .getInteger("NumberPlayer");
		// "NumberPlayer" must be at most 4, because players holds only four entries and get throws
		// past that.
		for (int i = 0; i < numPlayer; i++) {
			seats.add(players.get(i));
		}

    drawPile.clear();
    drawPile.addAll(deck.cards);
    drawPile.shuffle();
    hostCards.clear();
    baseBet = GameTable.getBetScore();
    state = GameState.OVER;
    host = GameData.instance.preferences.getInteger("Host");
		hostSeat = host;
    cancelled = false;
    finished = false;
    acesRule = Palette.instance.acesRule;
    // Drops the count listeners on every card of Deck.instance so that listeners from the last
    // round do not fire again.
    for (Card card : Deck.instance.cards) {
      card.countListeners.clear();
    }
    roundOver = false;
    phase = Phase.CHUANHANBAI;

  }

	/**
	 * Pools the three groups, which must total 13 cards because enumerateArrangements indexes
	 * positions 0 to 12, and replaces p.groups with the best split found. If no split qualifies,
	 * the player gets three empty groups.
	 */
	public void arrangeHand(final Player p) {

		Array<Card> cardList = new Array<Card>();
		cardList.addAll(p.groups.get(0));
		cardList.addAll(p.groups.get(1));
		cardList.addAll(p.groups.get(2));

		Array<Array<Card>> arrangements = enumerateArrangements(cardList);

    // The search can take long, so a player who finished or a game cancelled meanwhile keeps its
    // current groups.
    if (p.finished || cancelled) return;

		p.groups = arrangements;

		// sortGroups and endGame run on the render thread whichever thread ran the search.
		Gdx.app.postRunnable(new Runnable() {

			@Override
			public void run() {
				p.sortGroups();
				p.endGame();
			}
		});
	}

	/**
	 * Only five-card groups can be flushes; every adjacent pair must share a suit, which makes all
	 * five the same suit.
	 */
	boolean isFlush(Array<Card> cards) {
		if (cards.size != 5)
			return false;

		for (int i = 0; i < cards.size - 1; i++) {
			if (cards.get(i + 1).suit != cards.get(i).suit)
				return false;
		}

		return true;
	}

	/**
	 * Sorts the list it is given, so callers pass copies. Ranks must be consecutive when ordered
	 * by rank or else when ordered by power. evaluateHand calls this only when all ranks are
	 * distinct.
	 */
	boolean isStraight(Array<Card> cards) {
		if (cards.size != 5) { return false; }

		sortByRank(cards,false);

    Array<Card> cardList2 = new Array<Card>();
		for (int i = 0; i < cards.size - 1; i++) {
			if (cards.get(i + 1).rank - cards.get(i).rank != 1) {
				cardList2.clear();
        cardList2.addAll(cards);
				sortByPower(cardList2,false);
				for (int j = 0; j < cardList2.size - 1; j++) {
					if (cardList2.get(j + 1).getPower()
							- cardList2.get(j).getPower() != 1) { return false; }
				}
				break;
			}
		}

		return true;
	}

	/**
	 * Works on a copy so the sorting done in isStraight leaves the caller's order alone. Example:
	 * ranks 5,5,5,9,9 give max 3 and two repeated ranks, so CULU; 7,7,7 gives max 3 and one
	 * repeated rank, so XAMCO. An empty list gives max 1 and no pairs, which makes it MAUTHAU.
	 */
	public HandType evaluateHand(Array<Card> cards) {

		Array<Card> cardList1 = new Array<Card>(cards);

		IndexedLinkedMap<Integer, Integer> rankMap = countRanks(cardList1);
		int max = maxCount(rankMap);
		int num = countPairs(rankMap);
		if (max > 1) {
			if (max == 4) return HandType.TUQUY;
			if (max == 3) {
				if (num > 1)
					return HandType.CULU;
				else return HandType.XAMCO;
			}

			if (num > 1)
				return HandType.THU;
			else {
				return HandType.DOI;
			}
		}

		// Reached only when every rank is distinct; three-card groups fail both checks here and
		// end as MAUTHAU.
		boolean isFlush = isFlush(cardList1);
		boolean isStraight = isStraight(cardList1);

		if (isStraight && isFlush) {
			return HandType.THUNGPHASANH;
		}

		if (isStraight)
			return HandType.SANH;
		if (isFlush)
			return HandType.THUNG;
		return HandType.MAUTHAU;
	}

	/**
	 * Starts at 1, so a map with no entries, or with every count at 1, gives 1.
	 */
	int maxCount(IndexedLinkedMap<Integer, Integer> map) {
		int max = 1;
		for (int i = 0; i < map.size(); i++) {
			int value = map.getValueAt(i);
			if (value > max) max = value;
		}
		return max;
	}

	/**
	 * Counts each rank seen at least twice, so a trio or a quad counts once as well.
	 */
	int countPairs(IndexedLinkedMap<Integer, Integer> map) {
		int count = 0;
		for (int i = 0; i < map.size(); i++) {
			int value = map.getValueAt(i);
			if (value > 1) count++;
		}
		return count;
	}

	/**
	 * Maps rank to count, with keys in first-seen order.
	 */
	IndexedLinkedMap<Integer, Integer> countRanks(Array<Card> cards) {

		IndexedLinkedMap<Integer, Integer> map = new IndexedLinkedMap<Integer, Integer>();

		for (int i = 0; i < cards.size; i++) {
			Card card = cards.get(i);
			int key = card.rank;
			if (map.containsKey(key) == false)
				map.put(key, 1);
			else map.put(key, map.get(key) + 1);
		}

		return map;
	}

	/**
	 * Sorts the list it is given; passes when the three cards are consecutive by rank or, failing
	 * that, by power.
	 */
	boolean isThreeStraight(Array<Card> cards) {

		if (cards.size != 3) { return false; }

		sortByRank(cards,false);

		if (cards.get(1).rank - cards.get(0).rank == 1
				&& cards.get(2).rank - cards.get(1).rank == 1) {
			return true;
		}

		sortByPower(cards,false);

		if (cards.get(1).getPower() - cards.get(0).getPower() == 1
				&& cards.get(2).getPower() - cards.get(1).getPower() == 1) {
			return true;
		}

		return false;
	}

	boolean isThreeSameSuit(Array<Card> cards) {

		if (cards.size != 3) { return false; }

		for (int i = 0; i < 2; i++) {
			if (cards.get(i).suit != cards.get(i + 1).suit)
				return false;
		}

		return true;
	}

	/**
	 * Returns 1, -1 or 0, with 1 meaning cards1 wins; resolveMatch switches on exactly these
	 * values.
	 */
	public int compareHands(Array<Card> cards1, Array<Card> cards2) {

		HandType type1 = evaluateHand(cards1);
		HandType type2 = evaluateHand(cards2);

		return compareTypes(cards1, cards2, type1, type2);
	}

	/**
	 * A lower HandType ordinal wins, so TUQUY (1) against CULU (2) returns 1. Equal types sort
	 * copies by type and compare them card by card.
	 */
	int compareTypes(Array<Card> cards1, Array<Card> cards2,
			HandType type1, HandType type2) {
		if (type1.ordinal() < type2.ordinal()) {
			return 1;
		}
		else if (type1.ordinal() > type2.ordinal()) {
			return -1;
		}

		Array<Card> cardList1 = new Array<Card>();
		cardList1.addAll(cards1);
		sortByType(cardList1, type1);

		Array<Card> cardList2 = new Array<Card>();
		cardList2.addAll(cards2);
		sortByType(cardList2, type2);

		return compareByCards(cardList1, cardList2, type1);
	}

	/**
	 * For differing types the result is type2 - type1, so the sign says which type is stronger
	 * and the size is the ordinal gap. Example: THU (6) against DOI (7) gives 1; DOI (7)
	 * against TUQUY (1) gives -6.
	 */
	int compareRanks(Array<Card> cards1, Array<Card> cards2,
			int type1, int type2) {
		if (type1 != type2) {
			return type2 - type1;
		}
		else {
			// Copies are sorted so the arrangement's own groups keep their order.
			Array<Card> clonedCards1 = new Array<Card>(
					cards1);
			sortByType(clonedCards1, HandType.values()[type1]);
			Array<Card> clonedCards2 = new Array<Card>(
					cards2);
			sortByType(clonedCards2, HandType.values()[type2]);
			return compareWithinType(clonedCards1, clonedCards2,
					HandType.values()[type1]);
		}
	}

	/**
	 * Same-rank TUQUY and CULU hands are settled on position 4, and same-rank THU hands on
	 * positions 0 and 2; everything else goes to compareByRank.
	 */
	int compareWithinType(Array<Card> cards1, Array<Card> cards2,
			HandType handType) {
		if (handType == HandType.TUQUY || handType == HandType.CULU) {
			if (cards1.get(0).rank == cards2.get(0).rank) {
				if (cards1.get(4).getPower() > cards2.get(4).getPower())
					return -1;
				else if (cards1.get(4).getPower() < cards2.get(4).getPower()) return 1;
				else return 0;
			}
		}

		if (handType == HandType.THU) {

			if (cards1.get(0).rank == cards2.get(0).rank) {
				if (cards1.get(0).getPower() > cards2.get(0).getPower())
					return 1;
				else if (cards1.get(0).getPower() < cards2.get(0)
						.getPower()) {
					return -1;
				}
				else {
					if (cards1.get(2).getPower() > cards2.get(2)
							.getPower())
						return -1;
					else if (cards1.get(2).getPower() < cards2.get(2)
							.getPower())
						return 1;
					else return 0;
				}
			}
		}

		return compareByRank(cards1, cards2, handType);
	}

	/**
	 * Reorders in place so the cards that define the type come first and the kickers last.
	 * compareByCards and getKickers read those positions.
	 */
	public void sortByType(Array<Card> cards, HandType handType) {

		if (handType == HandType.THUNG) {
			sortByPower(cards,true);
			return;
		}

		// Example: 5,4,3,2,1 sorted by rank descending has rank 2 at index 3, so the rank order
		// stands with the ace last; 6,5,4,3,2 has rank 3 there and is re-sorted by power.
		if (handType == HandType.SANH || handType == HandType.THUNGPHASANH) {
			sortByRank(cards,true);
			Card secondLast = cards.get(cards.size - 2);
			if (secondLast.rank == 2) { return; }
			sortByPower(cards,true);
			return;
		}

		// A lone card sorted ahead of the quad is swapped to the end: ranks 9,4,4,4,4 become
		// 4,4,4,4,9.
		if (handType == HandType.TUQUY) {
			sortByRank(cards,true);
			Card card1 = cards.get(0);
			Card card2 = cards.get(1);
			if (card1.rank != card2.rank) {
				swapCards(cards, card1, cards.get(4));
			}

			return;
		}

		// When cards 1 and 2 differ, the pair sorted ahead of the trio is moved behind it: P P T T
		// T becomes T T T P P.
		if (handType == HandType.CULU) {
			sortByPower(cards,true);
			Card card2 = cards.get(1);
			Card card3 = cards.get(2);
			if (card2.rank != card3.rank) {
				Card card1 = cards.get(0);
				cards.removeValue(card1,false);
				cards.removeValue(card2,false);
				cards.add(card1);
				cards.add(card2);
			}
			return;
		}

		// The first index whose neighbours share its rank is the middle of the trio: for A B T T T
		// that is index 3, and the result is T T T A B. A three-card trio is found at index 1 and
		// keeps its order.
		if (handType == HandType.XAMCO) {

			sortByPower(cards,true);

			for (int i = 1; i < cards.size - 1; i++) {
				if (cards.get(i + 1).rank == cards.get(i).rank
						&& cards.get(i - 1).rank == cards.get(i).rank) {
					Array<Card> cardList = new Array<Card>();
					cardList.add(cards.get(i - 1));
					cardList.add(cards.get(i));
					cardList.add(cards.get(i + 1));
					// removeCards takes the trio out of cards, and insertCards puts it back at the
					// front.
					removeCards(cards, cardList);
					insertCards(cards, cardList, 0);
					return;
				}
			}
		}

		// A single ahead of both pairs (S P P Q Q) is moved to the end; a single between them (P P
		// S Q Q) is moved from index 2 to the end, giving P P Q Q S either way.
		if (handType == HandType.THU) {

			sortByPower(cards,true);

			if (cards.get(0).rank != cards.get(1).rank) {
				Card card = cards.get(0);
				cards.removeValue(card,false);
				cards.add(card);
			} else if (cards.get(4).rank == cards.get(3).rank) {
				Card card = cards.get(2);
				cards.removeValue(card,false);
				cards.add(card);
			}

			return;

		}

		// Moves the first adjacent equal pair to the front; the second insert at 0 puts card2
		// ahead of card1.
		if (handType == HandType.DOI) {

			sortByPower(cards,true);

			for (int j = 0; j < cards.size - 1; j++) {
				if (cards.get(j).rank == cards.get(j + 1).rank) {
					Card card1 = cards.get(j);
					Card card2 = cards.get(j + 1);
					cards.removeValue(card1,false);
					cards.removeValue(card2,false);
					cards.insert(0, card1);
					cards.insert(0, card2);
					return;
				}
			}
		}

		if (handType == HandType.MAUTHAU) {
			sortByPower(cards,true);
			return;
		}

	}

	public void sortHand(Array<Card> cards) {
		sortByType(cards, evaluateHand(cards));
	}

	/**
	 * XAMCO and TUQUY compare only the first two positions, which both belong to the set. When
	 * either lead card has rank 1, every position is compared by power rather than by rank.
	 */
	int compareByCards(Array<Card> cards1, Array<Card> cards2,
			HandType t) {
		int loop = 5;

		if (t == HandType.XAMCO || t == HandType.TUQUY) {
			loop = 2;
		}

		for (int j = 0; j < loop; j++) {
			// Three-card groups run out at position 3. Between two such groups, hostCards
			// membership of the lead card decides; a 3-card group loses to a longer one.
			if (j == 3) {
				if (cards1.size == 3 && cards2.size == 3) {
					if (hostCards.contains(cards1.get(0),false)) return 1;
					if (hostCards.contains(cards2.get(0),false)) return -1;
					return 0;
				}
				if (cards1.size == 3) return -1;

				if (cards2.size == 3) return 1;

			}

			if (cards1.get(0).rank != 1 && cards2.get(0).rank != 1) { // no-ace
				if (cards1.get(j).rank > cards2.get(j).rank) return 1;
				if (cards1.get(j).rank < cards2.get(j).rank) return -1;
			}
			else { // has ace
				if (cards1.get(j).getPower() > cards2.get(j).getPower())
					return 1;
				if (cards1.get(j).getPower() < cards2.get(j).getPower())
					return -1;
			}
		}

		// Remaining ties go to the hand whose lead card is in hostCards, which gatherCards fills
		// from one seat's groups.
		if (hostCards.contains(cards1.get(0),false)) { return 1; }

		if (hostCards.contains(cards2.get(0),false)) { return -1; }

		return 0;
	}

	/**
	 * The same walk as compareByCards without the closing hostCards tie-break, so a full tie of
	 * five-card groups returns 0.
	 */
	int compareByRank(Array<Card> cards1, Array<Card> cards2,
			HandType t) {
		int loop = 5;

		if (t == HandType.XAMCO || t == HandType.TUQUY) loop = 2;

		for (int j = 0; j < loop; j++) {

			if (j == 3) {
				if (cards1.size == 3 && cards2.size == 3) {
					if (hostCards.contains(cards1.get(0),false)) return 1;
					if (hostCards.contains(cards2.get(0),false)) return -1;
					return 0;
				}
				if (cards1.size == 3) return -1;

				if (cards2.size == 3) return 1;

			}

			if (cards1.get(0).rank != 1 && cards2.get(0).rank != 1) { // no-ace
				if (cards1.get(j).rank > cards2.get(j).rank) { return 1; }
				if (cards1.get(j).rank < cards2.get(j).rank) { return -1; }
			}
			else { // has ace
				if (cards1.get(j).getPower() > cards2.get(j).getPower())
				{ return 1; }
				if (cards1.get(j).getPower() < cards2.get(j).getPower())
				{ return -1; }
			}
		}

		return 0;
	}

	/**
	 * Sums compareRanks over the three groups, so different types add their ordinal gap. Example:
	 * a TUQUY (1) against a THU (6) in group 0 adds 5, and losing groups 1 and 2 within their
	 * types adds -2 at most, so a1 still ranks higher at 3.
	 */
	int compareArrangements(Array<Array<Card>> a1,
      Array<Array<Card>> a2) {
		if (!isValidArrangement(a1)
				&& !isValidArrangement(a2))
			return 0;

		if (!isValidArrangement(a1))
			return -1;

		if (!isValidArrangement(a2))
			return 1;

		int result = 0;

		int t1, t2;

		t1 = evaluateHand(a1.get(0)).ordinal();
		t2 = evaluateHand(a2.get(0)).ordinal();

		int r1 = compareRanks(a1.get(0), a2.get(0), t1, t2);

		result += r1;

		t1 = evaluateHand(a1.get(1)).ordinal();
		t2 = evaluateHand(a2.get(1)).ordinal();

		int r2 = compareRanks(a1.get(1), a2.get(1), t1, t2);

		result += r2;

		t1 = evaluateHand(a1.get(2)).ordinal();
		t2 = evaluateHand(a2.get(2)).ordinal();

		int r3 = compareRanks(a1.get(2), a2.get(2), t1, t2);

		result += r3;

		return result;
	}

	/**
	 * Breaks a zero sum in favour of the arrangement with fewer MAUTHAU groups.
	 */
	int compareWithBonus(Array<Array<Card>> a1,
      Array<Array<Card>> a2) {

		int result = compareArrangements(a1, a2);

		if (result == 0) {

			int countA1 = countHighCards(a1);
			int countA2 = countHighCards(a2);

			if (countA1 < countA2) return 1;
			if (countA1 > countA2) return -1;
		}

		return result;
	}

	int countHighCards(Array<Array<Card>> arrangement) {

		int result = 0;

    for (Array<Card> groupCards : arrangement) {
			if (evaluateHand(groupCards) == HandType.MAUTHAU) {
				result++;
			}
		}

		return result;
	}

	/**
	 * Tries every 5-card choice for group 0 (1287 of 13), skipping MAUTHAU and any choice weaker
	 * than the current best group 0. For each survivor it tries every 3-card choice of the
	 * remaining 8 for group 2 (56), and the last five cards form group 1. A candidate replaces
	 * best only when it is valid and compareWithBonus ranks it strictly higher, so ties keep the
	 * earlier one.
	 */
	Array<Array<Card>> enumerateArrangements(
      Array<Card> cardList) {
		Array<Array<Card>> best = new Array<Array<Card>>();
		Array<Array<Card>> candidate = new Array<Array<Card>>();
		for (int i = 0; i < 3; i++) {
      best.add(new Array<Card>());
      candidate.add(new Array<Card>());
		}

    Array<Card> clonedCards = new Array<Card>();

		for (int cardIndex1 = 0; cardIndex1 < 13 - 4; cardIndex1++) {
			for (int cardIndex2 = cardIndex1 + 1; cardIndex2 < 13 - 3; cardIndex2++) {
				for (int cardIndex3 = cardIndex2 + 1; cardIndex3 < 13 - 2; cardIndex3++) {
					for (int cardIndex4 = cardIndex3 + 1; cardIndex4 < 13 - 1; cardIndex4++) {
						for (int cardIndex5 = cardIndex4 + 1; cardIndex5 < 13; cardIndex5++) {
							clonedCards.clear();
							clonedCards.addAll(cardList);
              candidate.get(0).clear();
              candidate.get(0).add(
                  clonedCards.get(cardIndex1));
              candidate.get(0).add(
                  clonedCards.get(cardIndex2));
              candidate.get(0).add(
                  clonedCards.get(cardIndex3));
              candidate.get(0).add(
                  clonedCards.get(cardIndex4));
              candidate.get(0).add(
                  clonedCards.get(cardIndex5));

							// arrange cards for 1st group
							HandType t = evaluateHand(candidate.get(0));

							if (t == HandType.MAUTHAU) { continue; }

              // Leaves the 8 cards outside group 0, in their original order, which cardIndex6 to
              // cardIndex8 index as 0 to 7.
              clonedCards.removeAll(candidate.get(0),false);

              // pick first best to compare
              HandType bestType = evaluateHand(best.get(0));

              // discard this iteration if weaker than
              // current best
              if (best.get(0).size > 0 && compareRanks(
                  candidate.get(0), best.get(0),
                  t.ordinal(), bestType.ordinal()) < 0) { continue; }

							for (int cardIndex6 = 0; cardIndex6 < 6; cardIndex6++) {
								for (int cardIndex7 = cardIndex6 + 1; cardIndex7 < 7; cardIndex7++) {
									for (int cardIndex8 = cardIndex7 + 1; cardIndex8 < 8; cardIndex8++) {
                    candidate.get(2).clear();
                    candidate.get(2).add(
                        clonedCards.get(cardIndex6));
                    candidate.get(2).add(
                        clonedCards.get(cardIndex7));
                    candidate.get(2).add(
                        clonedCards.get(cardIndex8));

										// A fresh copy per three-card choice, so the five
										// leftovers always come from the same eight.
										Array<Card> clonedCards2 = new Array<Card>();
										clonedCards2.addAll(clonedCards);
                    removeCards(clonedCards2,
                        candidate.get(2));
                    candidate.get(1).clear();
                    candidate.get(1).addAll(clonedCards2);

										if (isValidArrangement(candidate)) {
                      if (best.get(0).size == 0
                          || compareWithBonus(candidate,
                          best) > 0) {

                        // candidate is reused on every iteration, so the winner is copied card by card
                        // into best rather than kept by reference.
                        best.get(0).clear();
                        best.get(0).addAll(candidate.get(0));

                        best.get(1).clear();
                        best.get(1).addAll(candidate.get(1));

                        best.get(2).clear();
                        best.get(2).addAll(candidate.get(2));

											}
										}
									}
								}
							}

						}
					}
				}
			}
		}

		return best;
	}

	/**
	 * Requires group 0 to be at least as strong as group 1 and group 1 at least as strong as group
	 * 2; compareHands > -1 accepts both a win and a tie.
	 */
	public boolean isValidArrangement(Array<Array<Card>> arrangement) {

		if (compareHands(arrangement.get(0), arrangement.get(1)) > -1
				&& compareHands(arrangement.get(1),
						arrangement.get(2)) > -1)
			return true;
		return false;
	}

	/**
	 * Records a zero result both ways when either player is inactive or has an invalid
	 * arrangement. Otherwise the winner of group index takes scoreFor of its own group. Example
	 * with baseBet 2, index 1 and a non-ace TUQUY winning: A is credited 1 with price 32 and B -1
	 * with price 32.
	 */
	void resolveMatch(Player playerA, Player playerB, int index) {

    if (!isActivePlayer(playerA) || !isActivePlayer(playerB)) {
      playerA.addPoints(playerB, 0, 0);
      playerB.addPoints(playerA, 0, 0);
      return;
    }
    
    if (!isValidArrangement(playerA.groups)
        || !isValidArrangement(playerB.groups)) {
      playerA.addPoints(playerB, 0, 0);
      playerB.addPoints(playerA, 0, 0);
      return;
    }

		int compareResult = compareHands(
        playerA.groups.get(index),
        playerB.groups.get(index));

		switch (compareResult) {

		case 1:

      int price = scoreFor(
          playerA.groups.get(index), index);

      playerA.addPoints(playerB, 1, price);
      playerB.addPoints(playerA, -1, price);
			break;

		case -1:

      int price2 = scoreFor(
          playerB.groups.get(index), index);

      playerA.addPoints(playerB, -1, price2);
      playerB.addPoints(playerA, 1, price2);

			break;
		case 0:
      playerA.addPoints(playerB, 0, 0);
      playerB.addPoints(playerA, 0, 0);
			break;
		}
	}

	boolean isActivePlayer(Player p) {
		return getActivePlayers().contains(p,false);
	}

	/**
	 * Multiplies baseBet by factors that depend on the group position. Example with baseBet 2:
	 * TUQUY in group 1 pays 32, and XAMCO in group 2 pays 12, or 40 when it holds rank 1 and
	 * acesRule is on. Anything unmatched pays 2.
	 */
	public int scoreFor(Array<Card> cardSet, int groupIndex) {

		if (evaluateHand(cardSet) == HandType.THUNGPHASANH) {
			if (groupIndex == 0) { return baseBet * 10; }

			if (groupIndex == 1) { return baseBet * 20; }
		}

    if (evaluateHand(cardSet) == HandType.TUQUY) {

			Array<Card> copy = new Array<Card>();
			copy.addAll(cardSet);
			sortHand(copy);

			if (copy.get(0).rank == 1
          && instance.acesRule) { return baseBet * 20; }

			if (groupIndex == 0) { return baseBet * 8; }

			if (groupIndex == 1) { return baseBet * 16; }
		}

		if (evaluateHand(cardSet) == HandType.CULU) {
			if (groupIndex == 1) { return baseBet * 4; }
		}

		if (evaluateHand(cardSet) == HandType.XAMCO) {
			if (groupIndex == 2) {

        if (hasRank(cardSet, 1)
            && instance.acesRule) { return baseBet * 20; }

        return baseBet * 6;
			}
		}

    return baseBet * 1;
	}

	boolean hasRank(Array<Card> cardSet, int rank) {

    for (Card card : cardSet) {
			if (card.rank == rank) { return true; }
		}

		return false;
	}
  

  /**
   * Set by finishGame and cleared by reset.
   */
  public boolean roundOver = false;

	boolean hasArrangedPlayer() {

    for (Player p : seats) {
			if (p.currentCombo != Arrangement.KHONGANTRANG) { return true; }
		}

		return false;
	}

	/**
	 * Settles every seat that holds a special arrangement and takes it out of activePlayers; the
	 * removal touches activePlayers, not the seats array being looped.
	 */
	void finishArrangement() {
    for (int i = 0; i < seats.size; i++) {
			Player p = seats.get(i);
			if (p.currentCombo != Arrangement.KHONGANTRANG) {
        p.settleScores();
        removeActivePlayer(p);
			}
		}
	}

	/**
	 * Called by checkGameEnd once every seat has finished; clears the tie-break cards before the
	 * round restarts.
	 */
	public void restart() {

    hostCards.clear();

		beginRound();
	}

	/**
	 * Resets the table UI and players' groups at once, then resets players and reveals hands 0.5 s
	 * later.
	 */
	public void beginRound() {
		prepareRound();

		Timer.schedule(new Timer.Task() {

			@Override
			public void run() {
        resetPlayers();
				revealHands();
			}
		}, 0.5f);

	}

	/**
	 * The table UI is resumed even when cancelled; only the per-player preparation is skipped.
	 */
	void prepareRound() {
    GameTable.instance.hideBadges();
    GameTable.instance.onResume();

		GameScreen.instance.betPanel.setBannerVisible(false);

    if (cancelled) return;

		// prepare players for new round
    for (Player p : seats) {
			p.sortGroups();
			p.notifyWin();
			for (int i = 0; i < 3; i++) {
        p.notifyCount(i, 0);
			}
		}

		for (Player p : seats) {
      p.setAllLocked(false);
		}
	}

  void resetPlayers() {
    for (int i = 0; i < seats.size; i++) {
      seats.get(i).reset();
    }
  }

	/**
	 * With special arrangements, settles them, shows scores after 2 s and, 2.5 s later, marks the
	 * removed players' groups before playTurn, 4.5 s in all; otherwise playTurn runs at once.
	 */
	void revealHands() {

		if (hasArrangedPlayer()) {

			finishArrangement();

			Timer.schedule(new Timer.Task() {

				@Override
				public void run() {
					for (Player player : seats) {
						player.notifyScore();
					}

					Timer.schedule(new Timer.Task() {

						@Override
						public void run() {
							for (Player player : seats) {
								// Players still active are skipped; only those removed by
								// finishArrangement have their three groups marked here.
								if (activePlayers
										.contains(
												player,
                    false)) {
									continue;
								}

                for (int i = 0; i < 3; i++)
                {
									player.notifyCount(i, 1);
								}
							}

							playTurn();
						}
					}, 2.5f);
				}
			}, 2.0f);
		}
		else {
			playTurn();
		}
	}

	/**
	 * If any active player has an invalid arrangement, those players pay the others and leave
	 * activePlayers before the group comparisons start 1.5 s later.
	 */
	void playTurn() {

    if (hasInvalidArrangement()) {
			resolveBets();
      SoundManager.instance.playEatCard();
      System.out.print("eat");
			Timer.schedule(new Timer.Task() {

				@Override
				public void run() {
					playRound();
				}
			}, 1.5f);
		}
		else {
      playRound();
		}

	}

	/**
	 * With two or more active players, group stages start at 0, 4 and 8 s. Each stage is matched
	 * 1.5 s after its start (1.5, 5.5, 9.5) and tidied 2.5 s after it (2.5, 6.5, 10.5), and
	 * resolveRound follows at 12 s. With fewer players nothing is compared and results show at
	 * once.
	 */
	void playRound() {

    // turnList is the same Array as activePlayers, not a copy.
    Array<Player> turnList = activePlayers;

    for (Player player : turnList) {
			player.evaluateGroups(true);
		}

    if (turnList.size > 1) {
			for (int i = 0; i < 3; i++) {
				// Captures i for the task, which runs after the loop has moved on.
				final int roundIndex = i;
				Timer.schedule(new Timer.Task() {

					@Override
					public void run() {
              for (int i = 0; i < activePlayers.size; i++) {
                Player player = activePlayers.get(i);
								player.arrangeGroup(roundIndex);
								player.notifyTurn(roundIndex);
                player.setCardFlag(roundIndex, true);
							}

							notifySeatChange(roundIndex);

							SoundManager.instance.playDownCards();

							Timer.schedule(new Timer.Task() {

								@Override
								public void run() {
									GameTable.instance.hideBetPanel();
                  for (int i = 0; i < activePlayers.size; i++) {
                    Player p1 = activePlayers.get(i);
                    // Both orders of each pair are visited, so resolveMatch runs twice for every
                    // pair of players.
                    for (int j = 0; j < activePlayers.size; j++) {
                      Player p2 = activePlayers.get(j);
                      if (p1 == p2) {
												continue;
                      }

                      // A pair is not compared on this group when either player canAdvance on it.
                      if (p1.canAdvance(roundIndex)
                          || p2.canAdvance(roundIndex))
													continue;

                      resolveMatch(p1, p2, roundIndex);

                    }
                  }

                  for (int i = 0; i < activePlayers.size; i++) {
                    activePlayers.get(i).addPendingScore(roundIndex);

                  }

                  SoundManager.instance.playCoin();
								}
							}, 1.5f);

							Timer.schedule(new Timer.Task() {

								@Override
								public void run() {

                  for (int i = 0; i < activePlayers.size; i++) {
                    Player p = activePlayers.get(i);

										p.notifyCount(roundIndex, 1);
										p.notifyWin();
                    p.setCardFlag(roundIndex, false);
									}

								}
							}, 2.5f);

						}
					}, i * 4);
			}

			Timer.schedule(new Timer.Task() {

				@Override
				public void run() {

					for (int i = 0; i < seats.size; i++) {
						seats.get(i).refreshGroups();
					}

          resolveRound();

				}
			}, 12);

		}
		else {

			for (int i = 0; i < seats.size; i++) {
				seats.get(i).refreshGroups();
			}

      showResults();
		}
	}

  /**
   * Only when some balance is non-zero after collecting debts: reveal after 1 s, credit balances
   * 1.5 s later, then finishRound after 1 s more.
   */
  void resolveRound() {
    if (applyRoundScores()) {
      Timer.schedule(new Timer.Task() {

        @Override
        public void run() {
          SoundManager.instance.playEatCard();

          notifyCardsRevealed();
          for (int i = 0; i < activePlayers.size; i++) {
            Player p = activePlayers.get(i);
            if (p.settled) {
              p.notifyAction();
            }
            if (p.balance > 0) {
              for (int j = 0; j < 3; j++) {
                p.resetCards(j);
              }
            }
          }

          Timer.schedule(new Timer.Task() {

            @Override
            public void run() {

              for (int i = 0; i < activePlayers.size; i++) {
                Player p = activePlayers.get(i);
                // Credits non-zero balances, and also settled players whose balance is zero.
                if (p.balance != 0 || p.settled) {
                  p.addScore(p.balance);
                }
              }

              SoundManager.instance.playCoin();

              Timer.schedule(new Timer.Task() {

                @Override
                public void run() {

                  finishRound();

                }
              }, 1f);

            }
          }, 1.5f);
        }
      }, 1f);
    }
    else {
      finishRound();
    }
  }

  /**
   * A winner gets marked, paid 2.5 s later with fireworks, then results show 1.5 s after that;
   * with no winner results show after 1.5 s.
   */
  void finishRound() {

    Player winner = findWinningPlayer();

    if (winner != null) {
      SoundManager.instance.playPlayCard();
      markWinner(winner);

      Timer.schedule(new Timer.Task() {

        @Override
        public void run() {
          winner.payOut();
          GameScreen.instance.fireworks.startEffect();

          Timer.schedule(new Timer.Task() {

            @Override
            public void run() {
              showResults();
            }
          }, 1.5f);
        }
      }, 2.5f);

    }
    else {
      Timer.schedule(new Timer.Task() {

        @Override
        public void run() {
          showResults();
        }
      }, 1.5f);
    }

  }

  /**
   * Shows and locks all three groups of every seat before the aces step.
   */
  void showResults() {

    for (int i = 0; i < seats.size; i++) {

      Player p = seats.get(i);

      for (int j = 0; j < 3; j++) {
        p.notifyCount(j, 1);
        p.setGroupLocked(j, true);
      }
    }
    GameTable.instance.hideBadges();
    settleAces();
  }

  /**
   * With the aces rule on, settlement takes 0.5 + 1.5 + 2 + 1 = 5 s before prepareNextTurn; without it,
   * 0.5 s.
   */
  void settleAces() {
    if (acesRule) {
			notifyDealEnd();
			Timer.schedule(new Timer.Task() {

				@Override
				public void run() {
					SoundManager.instance.playPlayCard();

					// payAces zeroes every balance before each seat adds its aces payout, so
					// earlier balances are not credited again 1.5 s later.
					payAces();

					for (int i = 0; i < seats.size; i++) {
						seats.get(i).highlightAces(true);
					}

					Timer.schedule(new Timer.Task() {

						@Override
						public void run() {

              for (int i = 0; i < seats.size; i++) {
								Player p = seats.get(i);
								p.addScore(p.balance);
							}
              SoundManager.instance.playCoin();

							Timer.schedule(new Timer.Task() {

								@Override
								public void run() {
									for (int i = 0; i < seats.size; i++) {
										seats.get(i)
												.highlightAces(false);
									}

									Timer.schedule(new Timer.Task() {

										@Override
										public void run() {

											prepareNextTurn();

										}
									}, 1f);

								}
							}, 2f);

						}
					}, 1.5f);

				}
			}, 0.5f);
		}
		else {
			Timer.schedule(new Timer.Task() {

				@Override
				public void run() {
					prepareNextTurn();
				}
			}, 0.5f);
		}
  }

	/**
	 * Clears each seat's cards for all three groups, then finishGame runs 1 s later.
	 */
	void prepareNextTurn() {

    for (int i = 0; i < seats.size; i++) {
			seats.get(i).refreshGroups();
		}

		notifyStart();

		for (int i = 0; i < seats.size; i++) {
      Player p = seats.get(i);

			for (int j = 0; j < 3; j++) {
				p.resetCards(j);
			}
		}

    Timer.schedule(new Timer.Task() {

			@Override
			public void run() {
        finishGame();
			}
		}, 1.0f);
	}

	/**
	 * Saves each seat's score; player 0 hears the win sound and fireworks when its score is 0 or
	 * more. Sets state OVER and phase TINHTIENXONG, writes "IsPlaying" 0 and shows the new-game
	 * buttons 2 s later.
	 */
	void finishGame() {

    for (int i = 0; i < seats.size; i++) {
      Player p = seats.get(i);
      p.saveScore();
      p.notifyPoints();

		}

     if (getFirstPlayer().score < 0) {
       SoundManager.instance.playLose();
    } else {
       SoundManager.instance.playWin();
       GameScreen.instance.fireworks.startEffect();
    }

    state = GameState.OVER;
    phase = Phase.TINHTIENXONG;

		GameSaver.instance.saveGameState();
		GameSaver.instance.savePlayState();
    GameData.instance.preferences.putInteger("IsPlaying", 0);
    GameScreen.instance.onDispose();
    GameTable.instance.recordRoundResult();

    roundOver = true;
    // Clearing finished lets checkGameEnd start settlement again in the next round.
    finished = false;

		Timer.schedule(new Timer.Task() {

			@Override
			public void run() {
        advanceRoundCounter();
			}
		}, 2);
	}

  void advanceRoundCounter() {
    GameConfig.tracker.notifyGameEnd();
		roundCount++;
		GameConfig.tracker.setGameCount(roundCount);
		GameScreen.instance.betPanel.newGameButton
				.setVisible(true);
		GameScreen.instance.betPanel.replayButton
				.setVisible(true);
	}

	void notifyStart() {
		if (startListener != null) {
			startListener.onStart();
		}
	}

	void notifyDealEnd() {
		if (endListener != null) {
			endListener.onEnd();
		}
	}

	public void setStartListener(StartListener listener) {
		this.startListener = listener;
	}

	public interface DrawListener {
		void onDraw();
	}

	public interface StartListener {
		void onStart();
	}

	public interface EndListener {
		void onEnd();
	}

	public interface SeatListener {
		void onSeat(int index);
	}

	void notifySeatChange(int index) {
		if (seatListener != null) {
			seatListener.onSeat(index);
		}
	}

	public void setSeatListener(SeatListener listener) {
		seatListener = listener;
	}


	public void setEndListener(EndListener listener) {
		this.endListener = listener;
	}

	/**
	 * Sorts the list it is given; the list must not be empty, because get(0) throws. Example:
	 * ranks 1,1,2,5 give 3.
	 */
	int countDistinctRanks(Array<Card> cards) {

		sortByRank(cards,false);

		Card reference = cards.get(0);

		int matchingLevel = 1;

		for (int index = 1; index < cards.size; index++) {
			if (cards.get(index).rank != reference.rank) {
				reference = cards.get(index);
				matchingLevel++;
			}
		}

		return matchingLevel;
	}

	/**
	 * Compares by identity to skip the card itself, so only another card with the same rank
	 * counts.
	 */
	boolean containsSameRank(Array<Card> cards, Card card) {

    for (Card c : cards) {
			if (c == card) continue;
			if (c.rank == card.rank) { return true; }
		}
		return false;
	}

	/**
	 * Removes at most two cards of the rank; the i-- keeps the index on the card that shifted into
	 * the removed slot.
	 */
	void removeRank(Array<Card> row, int rank) {
		int removedCount = 0;
		for (int i = 0; i < row.size; i++) {
			if (row.get(i).rank == rank) {
				row.removeIndex(i);
				i--;
				removedCount++;
				if (removedCount == 2) break;
			}
		}

	}

	boolean isThirteenRanks(Array<Card> cards) {
		return countDistinctRanks(cards) == 13;
	}

	/**
	 * Thirteen distinct ranks and every adjacent card of the same suit, which makes all thirteen
	 * one suit.
	 */
	boolean isSameSuitRun(Array<Card> cards) {

		if (!isThirteenRanks(cards)) { return false; }

		for (int i = 0; i < cards.size - 1; i++) {
			if (cards.get(i).suit != cards.get(i + 1).suit) { return false; }
		}

		return true;
	}

	/**
	 * Repeatedly removes two cards of any rank that still has a partner. Example: six pairs and a
	 * single leave 1 card; five pairs and a trio leave one card of the trio, also true.
	 */
	boolean reducesToOne(Array<Card> cards) {
    Array<Card> condensed = new Array<Card>();

		condensed.addAll(cards);

		sortByRank(condensed,false);

		for (int i = 0; i < condensed.size; i++) {

			if (containsSameRank(condensed,
					condensed.get(i))) {
				removeRank(condensed,
            condensed.get(i).rank);
				i--;
			}
		}

		return condensed.size == 1;
	}

  /**
   * Groups 0 and 1 must be TUQUY or THU and group 2 DOI. After sortByType their odd cards sit at
   * positions 4, 4 and 2, and at least two of those three must share a rank. All 13 cards must
   * then reduce to one.
   */
  boolean isSpecialArrangement(Array<Array<Card>> cards) {

    Array<Array<Card>> cardLayout = new Array<Array<Card>>();

    while (cardLayout.size < 3) {
      cardLayout.add(new Array<Card>());
		}

    for (int i = 0; i < 3; i++) {
      cardLayout.get(i).addAll(cards.get(i));
		}

    sortHand(cardLayout.get(0));
    sortHand(cardLayout.get(1));
    sortHand(cardLayout.get(2));

    if (evaluateHand(cardLayout.get(0)) != HandType.TUQUY
        && evaluateHand(cardLayout.get(0)) != HandType.THU) return false;

    Array<Card> doubles = new Array<Card>();

    doubles.add(cardLayout.get(0).get(4));

    if (evaluateHand(cardLayout.get(1)) != HandType.TUQUY
        && evaluateHand(cardLayout.get(1)) != HandType.THU) { return false; }

    doubles.add(cardLayout.get(1).get(4));

    if (evaluateHand(cardLayout.get(2)) != HandType.DOI) return false;

    doubles.add(cardLayout.get(2).get(2));

		sortByRank(doubles,false);

    // After the rank sort, matching odd cards are adjacent, so failing both comparisons means all
    // three differ.
    if (doubles.get(0).rank != doubles.get(1).rank
        && doubles.get(1).rank != doubles.get(2).rank) { return false; }

    Array<Card> combinedCards = new Array<Card>();

    combinedCards.addAll(cards.get(0));
    combinedCards.addAll(cards.get(1));
    combinedCards.addAll(cards.get(2));

    return reducesToOne(combinedCards);

	}

  /**
   * Suit ordinals 0–1 and 2–3 form two sets, chosen by the first card; at most one later card may
   * fall outside the set. Example: 12 cards in the set and 1 outside pass.
   */
  boolean isTwoColorSet(Array<Card> cards) {

    Card reference = cards.get(0);

    Array<Integer> acceptedSuits = new Array<Integer>();

    if (reference.suit.ordinal() <= 1) {
			acceptedSuits.add(0);
			acceptedSuits.add(1);
		}
		else {
			acceptedSuits.add(2);
			acceptedSuits.add(3);
		}

    int disallowedCount = 0;

		for (int i = 1; i < cards.size; i++) {

      if (acceptedSuits
          .contains(cards.get(i).suit.ordinal(),false)) {
				continue;
			}
			else {
				disallowedCount++;
				if (disallowedCount >= 2) { return false; }
			}
		}

		return true;
	}

	/**
	 * Every card must share the first card's suit set; classifyArrangement tests this before
	 * isTwoColorSet, so a full 13 lands on CUNGMAU13.
	 */
	boolean isOneColorSet(Array<Card> cardSet) {

		Card referenceCard = cardSet.get(0);

		Array<Integer> validSuits = new Array<Integer>();

		if (referenceCard.suit.ordinal() <= 1) {
			validSuits.add(0);
			validSuits.add(1);
		}
		else {
			validSuits.add(2);
			validSuits.add(3);
		}

		for (int index = 1; index < cardSet.size; index++) {

			if (validSuits
          .contains(cardSet.get(index).suit.ordinal(),false)) {
				continue;
			}
			else {
				return false;
			}
		}

		return true;
	}

	/**
	 * Groups 0 and 1 must be THUNG or THUNGPHASANH and the three-card group must be all one suit.
	 */
	boolean isThreeFlushes(Array<Array<Card>> cardGroups) {
		if (evaluateHand(cardGroups.get(0)) == HandType.THUNG
				|| evaluateHand(cardGroups.get(0)) == HandType.THUNGPHASANH) {
			if (evaluateHand(cardGroups.get(1)) == HandType.THUNG
					|| evaluateHand(cardGroups.get(1)) == HandType.THUNGPHASANH) {
        if (isThreeSameSuit(cardGroups.get(2))) { return true; }
			}
		}
		return false;
	}

	/**
	 * isThreeStraight sorts group 2, which here is classifyArrangement's copy.
	 */
	boolean isThreeStraights(Array<Array<Card>> cards) {
		if (evaluateHand(cards.get(0)) == HandType.SANH
				|| evaluateHand(cards.get(0)) == HandType.THUNGPHASANH) {
			if (evaluateHand(cards.get(1)) == HandType.SANH
					|| evaluateHand(cards.get(1)) == HandType.THUNGPHASANH) {
        if (isThreeStraight(cards.get(2))) { return true; }
			}
		}

		return false;
	}

	/**
	 * Does nothing if an arrangement is already chosen; tests run in a fixed order and the first
	 * match wins, so a one-suit 13-rank hand gets RONGLOC rather than SANHRONG. With no match,
	 * currentCombo is left as it was.
	 */
	public void classifyArrangement(Player p) {

		if (p.currentCombo != Arrangement.KHONGANTRANG) return;

    Array<Card> cards = new Array<Card>();

    cards.addAll(p.groups.get(0));
    cards.addAll(p.groups.get(1));
    cards.addAll(p.groups.get(2));

		if (isSameSuitRun(cards)) {
			p.selectMove(Arrangement.RONGLOC);
			return;
		}

		if (isThirteenRanks(cards)) {
			p.selectMove(Arrangement.SANHRONG);
			return;
		}

		if (isOneColorSet(cards)) {
			p.selectMove(Arrangement.CUNGMAU13);
			return;
		}

		if (isTwoColorSet(cards)) {
			p.selectMove(Arrangement.CUNGMAU12);
			return;
		}

    // Copies the groups because the checks below sort what they are given.
    Array<Array<Card>> groups = new Array<Array<Card>>();

		for (int index = 0; index < 3; index++) {
      groups.add(new Array<Card>());
      groups.get(index).addAll(p.groups.get(index));
		}

		if (isThreeFlushes(groups)) {
			p.selectMove(Arrangement.BATHUNG);
			return;
		}

		if (isThreeStraights(groups)) {
			p.selectMove(Arrangement.BASANH);
			return;
		}

		if (isSpecialArrangement(groups)) {
			p.selectMove(Arrangement.LUCPHE);
			return;
		}

	}

  /**
   * Sorts the list it is given via sortHand, then returns the cards outside the defining set:
   * position 4 for TUQUY and THU, positions 3–4 for a five-card XAMCO, positions 2 on for DOI, and
   * every card for MAUTHAU. Flushes, straights and CULU give an empty list.
   */
  public Array<Card> getKickers(Array<Card> cards) {

    sortHand(cards);

    Array<Card> result = new Array<Card>();

    if (evaluateHand(cards) == HandType.TUQUY) {
      result.add(cards.get(4));
      return result;
    }

    if (evaluateHand(cards) == HandType.XAMCO) {

      if (cards.size == 3) return result;

      result.add(cards.get(3));

      result.add(cards.get(4));
      return result;
    }


    if (evaluateHand(cards) == HandType.THU) {
      result.add(cards.get(4));
      return result;
    }


    if (evaluateHand(cards) == HandType.DOI) {
      for (int index = 2; index < cards.size; index++) {
        result.add(cards.get(index));
      }
      return result;
    }


    if (evaluateHand(cards) == HandType.MAUTHAU) {
      result.addAll(cards);
      return result;
    }

    return result;
  }

	public interface ResultListener {
		void onResult();
	}

	/**
	 * reset sets CHUANHANBAI, checkGameEnd TINHTIEN and finishGame TINHTIENXONG.
	 */
	public static enum Phase {
		CHUANHANBAI, MAYXEPBAI, PLAYERXEPBAI, TINHTIEN, TINHTIENXONG, XEPBAI
	}

	/**
	 * The declaration order is the strength order: compareTypes prefers the lower ordinal and
	 * compareRanks returns ordinal gaps, so reordering the constants changes every result.
	 */
	public static enum HandType {
    THUNGPHASANH, TUQUY, CULU, THUNG, SANH, XAMCO, THU, DOI, MAUTHAU
	}


  public Array<Player> getActivePlayers() {
    return activePlayers;
	}

  // true if any active player's balance is non-zero after collecting debts
  boolean applyRoundScores() {
    Array<Player> activeList = getActivePlayers();
    
    // Balances are zeroed first so that only debts collected by this call are counted.
    for (Player p : activeList) {
      p.balance = 0;

    }

    for (Player player : activeList) {
      player.collectDebts();
    }

    for (Player p : activeList) {
      if (p.balance != 0) return true;
  }

    return false;
  }

  void notifyCardsRevealed() {
    if (drawListener != null) {
			drawListener.onDraw();
		}
  }

  /**
   * Needs more than two active players; returns the first seat, in seat order, whose allReached
   * holds.
   */
  Player findWinningPlayer() {

    if (activePlayers.size <= 2) return null;

    for (Player p : seats) {
      if (p.allReached()) return p;
      }
    return null;
    }

  /**
   * The winner's groups are reset while every other active player's groups get notifyCount(i, 1).
   */
  void markWinner(Player winner) {
    if (discardListener != null) {
      discardListener.onDiscard();
      }

    for (Player p : activePlayers) {
      for (int i = 0; i < 3; i++) {

        if (p == winner) {
          p.resetCards(i);
        } else {
          p.notifyCount(i, 1);
        }

      }
    }
  }

  public interface DiscardListener {
    void onDiscard();
  }

  public void setDiscardListener(DiscardListener listener) {
    this.discardListener = listener;
  }

  /**
   * Example with baseBet 2: RONGLOC pays 144 and CUNGMAU12 pays 48; KHONGANTRANG or null pays 0.
   */
  public int getPayoutForType(Arrangement status) {
    if (status == Arrangement.RONGLOC) {
      return baseBet * 72;
    }

    if (status == Arrangement.SANHRONG) {
      return baseBet * 36;
    }

    if (status == Arrangement.NAMDOIMOTXAM) {
      return baseBet * 36;
    }

    if (status == Arrangement.LUCPHE) {
      return baseBet * 18;
    }

    if (status == Arrangement.BATHUNG) {
      return baseBet * 18;
    }

    if (status == Arrangement.BASANH) {
      return baseBet * 18;
    }

    if (status == Arrangement.CUNGMAU13) {
      return baseBet * 30;
    }

    if (status == Arrangement.CUNGMAU12) {
      return baseBet * 24;
    }


    return 0;
  }

  boolean hasInvalidArrangement() {
    for (Player p : activePlayers) {
      if (!isValidArrangement(p.groups)) return true;
    }
    return false;
	}

  /**
   * Each player with an invalid arrangement pays every valid one, every active balance is added to
   * its score, and losers leave activePlayers only after the loops over it end.
   */
  void resolveBets() {
    for (Player p : activePlayers) {
      p.balance = 0;
    }

    Array<Player> winners = new Array<Player>();
    Array<Player> losers = new Array<Player>();

    for (Player p : activePlayers) {
      if (!isValidArrangement(p.groups)) {
        losers.add(p);
      } else {
        winners.add(p);
      }
    }

    for (Player p : losers) {
      p.payWinners(winners);
    }

    for (Player p : activePlayers) {
      p.score += p.balance;
	}

    for (Player p : losers) {
      removeActivePlayer(p);
    }
	}

  /**
   * Also clears the player's cards, not only its membership.
   */
  void removeActivePlayer(Player p) {
    activePlayers.removeValue(p,false);
    p.clearCards();
	}

	public int countAces() {
		int count = 0;
		for (Player p : seats) {
      for (Array<Card> group : p.groups) {
        for (Card card : group) {
					if (card.rank == 1) count++;
				}
			}
		}
		return count;
	}

	/**
	 * Zeroes every balance first, so each seat's aces payout is counted from 0.
	 */
	void payAces() {
    for (int i = 0; i < seats.size; i++) {
      seats.get(i).balance = 0;
    }

    for (int i = 0; i < seats.size; i++) {
      seats.get(i).addAcesPayout();
    }
	}

	/**
	 * Returns until every seat has finished, and returns if the game was cancelled or settlement
	 * already began. finished is set before restart so that a call during settlement returns
	 * early.
	 */
	public void checkGameEnd() {
		if (cancelled) return;
    for (int i = 0; i < seats.size; i++) {
			if (!seats.get(i).finished) return;
		}

		if (finished) return;

    instance.phase = Phase.TINHTIEN;
		GameSaver.instance.savePlayState();
		GameSaver.instance.saveHands();
		GameSaver.instance.saveAnTrang();
		finished = true;

		restart();

		GameTable.instance.onPause();
	}


	public void cancelGame() {
    cancelled = true;

	}

	/**
	 * Returns "" when type matches none of the constants, for example null.
	 */
	public String getHandName(HandType type) {

		if (type == HandType.THUNGPHASANH) return "Straight Flush";

		if (type == HandType.TUQUY) return "4 of a Kind";

		if (type == HandType.CULU) return "Full House";

		if (type == HandType.THUNG) return "Flush";

		if (type == HandType.SANH) return "Straight";

		if (type == HandType.XAMCO) return "3 of a Kind";

		if (type == HandType.THU) return "2 Pairs";

		if (type == HandType.DOI) return "Pair";

		if (type == HandType.MAUTHAU) return "High Card";

		return "";
	}

	/**
	 * group is the row index: 1 gives the "in Mid" names and 2 the "in
	 * Front" ones. The rank 1 checks come before the general position names they overlap with.
	 */
	public String getHandNameWithPosition(HandType type,
			int group, int rank) {

		if (type == HandType.THUNGPHASANH && group == 1)
			return "Straight Flush in Mid";

		// A rank 1 TUQUY is named "Aces" in any group, ahead of the "in Mid" name.
		if (type == HandType.TUQUY && rank == 1)
			return "4 of a Kind Aces";

    if (type == HandType.XAMCO && rank == 1 && group == 2) { return "3 of a Kind Aces"; }

		if (type == HandType.TUQUY && group == 1)
			return "4 of a Kind in Mid";

    if (type == HandType.CULU && group == 1) { return "Full House in Mid"; }

		if (type == HandType.XAMCO && group == 2)
			return "3 of a Kind in Front";

		

		return getHandName(type);
	}

	/**
	 * THUNGPHASANH and TUQUY count in any group, CULU only in group 1 and XAMCO only in group 2.
	 */
	public boolean isBonusHand(HandType type, int group, int rank) {
		if (type == HandType.THUNGPHASANH) return true;

		if (type == HandType.TUQUY) return true;

		if (type == HandType.XAMCO && rank == 1 && group == 2) return true;

    if (type == HandType.CULU && group == 1) return true;

		if (type == HandType.XAMCO && group == 2) return true;

		return false;
	}

  /**
   * Inserts g2's cards in order starting at index, stopping when g1 has grown by g2.size. Example:
   * g1 [D, E], g2 [A, B, C], index 0 gives [A, B, C, D, E].
   */
  void insertCards(Array<Card> g1, Array<Card> g2,
      int index) {
    int size1 = g1.size + g2.size;
    for (int i = 0; g1.size < size1; i++) {
      g1.insert(i + index, g2.get(i));
    }
  }

}
