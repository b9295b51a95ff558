/*
 * Holds a list of cards and, through translateHandValue, turns a packed integer hand value into
 * flags showing which board and hole cards make up that hand. The value keeps the hand category in
 * bits 24 and up and card ranks in 4-bit fields below it; each category case pulls its ranks out
 * low nibble first and marks matching cards. The board's five cards and the player's two are
 * joined into one seven-card list, scanned in order, and the marks are split back into a
 * five-entry and a two-entry array.
 */
package renteno.holdem.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class HandModel {

    public List<CardModel> cards;

    public String print() {
        // Prints each card's own print output inside brackets, each followed by a space.
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        for (CardModel cardModel : cards) {
            sb.append(cardModel.print() + " ");
        }
        sb.append("]");
        return sb.toString();
    }
    
    /**
     * Result of translateHandValue: the category, plus flags aligned index for index with the
     * table and player card lists.
     */
    public static class HandValueResult{
        public int type;
        public boolean[] tableResult;
        public boolean[] playerResult;
    }

    // Marks which of the five table cards and two player cards form the hand encoded in value.
    public static HandValueResult translateHandValue(int value, List<CardModel> tableHandCards, List<CardModel> playerHandCards) {
        // Indexes 0-4 are the table cards and 5-6 the player cards, in list order; fewer than
        // seven cards in total can make cards.get throw IndexOutOfBoundsException.
        boolean[] result = new boolean[7];
        List<CardModel> cards = new ArrayList<CardModel>();
        cards.addAll(tableHandCards);
        cards.addAll(playerHandCards);
        // Arithmetic shift: a negative value gives a negative type and reaches the default case,
        // as does any type above 8.
        final int handType = value >> 24;

        switch (handType) {
            case 0: {
                // high card: five ranks, one per nibble
                List<Integer> ranks = new ArrayList<Integer>();

                // Example: 0x000C9742 yields ranks 2, 4, 7, 9, 12 in that order.
                for (int i = 0; i < 5; i++) {
                    ranks.add(value & 0xf);
                    value = value >> 4;
                }

                for (int i = 0; i < result.length; i++) {
                    if (ranks.isEmpty()) {
                        break;
                    }

                    // Each rank marks at most one card and is then removed, so a second card of
                    // the same rank stays unmarked; the outer loop stops once all five ranks are
                    // placed.
                    Iterator<Integer> iterator = ranks.iterator();
                    while (iterator.hasNext()) {
                        Integer r = (Integer) iterator.next();
                        if (cards.get(i).rank == r) {
                            result[i] = true;
                            iterator.remove();
                            break;
                        }
                    }
                }

                break;
            }
            case 1: {
                // one pair: three kickers, then the pair rank
                value = value >> 4; // skip the lowest nibble

                List<Integer> ranks = new ArrayList<Integer>();

                // Kickers come from bits 4-15 and the pair rank from bits 16-19.
                for (int i = 0; i < 3; i++) {
                    ranks.add(value & 0xf);
                    value = value >> 4;
                }

                final int pairVal = value & 0xf;

                for (int i = 0; i < result.length; i++) {
                    Iterator<Integer> iterator = ranks.iterator();
                    while (iterator.hasNext()) {
                        Integer r = (Integer) iterator.next();
                        if (cards.get(i).rank == r) {
                            result[i] = true;
                            iterator.remove();
                            break;
                        }
                    }
                    
                    // Every card of the pair rank not already marked as a kicker is marked,
                    // however many there are.
                    if (!result[i] && cards.get(i).rank == pairVal) {
                        result[i] = true;
                    }
                }

                break;
            }
            case 2: {
                // two pair: one kicker, then both pair ranks
                value = value >> 8; // skip the two lowest nibbles

                List<Integer> ranks = new ArrayList<Integer>();

                // A single kicker comes from bits 8-11; the pair ranks follow in bits 12-15 and
                // 16-19.
                for (int i = 0; i < 1; i++) {
                    ranks.add(value & 0xf);
                    value = value >> 4;
                }

                final int pair1 = value & 0xf;
                final int pair2 = (value >> 4) & 0xf;

                for (int i = 0; i < result.length; i++) {
                    Iterator<Integer> iterator = ranks.iterator();
                    while (iterator.hasNext()) {
                        Integer r = (Integer) iterator.next();
                        if (cards.get(i).rank == r) {
                            result[i] = true;
                            iterator.remove();
                            break;
                        }
                    }
                    
                    // Cards of either pair rank are all marked; a third pair on the board stays
                    // unmarked unless it matches the kicker.
                    if (!result[i] && (cards.get(i).rank == pair1 || cards.get(i).rank == pair2)) {
                        result[i] = true;
                    }
                }

                break;
            }
            case 3: {
                // three of a kind: two kickers, then the three rank
                value = value >> 8; // skip the two lowest nibbles

                List<Integer> ranks = new ArrayList<Integer>();

                // Two kickers come from bits 8-15, then the three rank from bits 16-19.
                for (int i = 0; i < 2; i++) {
                    ranks.add(value & 0xf);
                    value = value >> 4;
                }

                final int three = value & 0xf;

                for (int i = 0; i < result.length; i++) {
                    Iterator<Integer> iterator = ranks.iterator();
                    while (iterator.hasNext()) {
                        Integer r = (Integer) iterator.next();
                        if (cards.get(i).rank == r) {
                            result[i] = true;
                            iterator.remove();
                            break;
                        }
                    }
                    
                    if (!result[i] && cards.get(i).rank == three) {
                        result[i] = true;
                    }
                }

                break;
            }
            case 4: {
                // straight: five consecutive ranks down from the highest
                int rank = (value >> 16) & 0xf;

                List<Integer> ranks = new ArrayList<Integer>();

                for (int i = 0; i < 5; i++) {
                    // below the two comes the ace of a five-high straight
                    ranks.add(rank < 0 ? 12 : rank);
                    rank--;
                }

                // Each rank marks only the first matching card, so a paired rank inside the
                // straight marks one card.
                for (int i = 0; i < result.length; i++) {
                    Iterator<Integer> iterator = ranks.iterator();
                    while (iterator.hasNext()) {
                        Integer r = (Integer) iterator.next();
                        if (cards.get(i).rank == r) {
                            result[i] = true;
                            iterator.remove();
                            break;
                        }
                    }
                }

                break;
            }
            case 5: {
                // flush: the median of the sorted suits is the flush suit
                List<Integer> suits = new ArrayList<Integer>();
                for (CardModel c : cards) {
                    suits.add(c.suit);
                }

                // Sorted, index 3 lies inside any run of five or more equal suits among seven, so
                // it is the flush suit whenever one suit has five cards.
                Collections.sort(suits);

                final int targetSuit = suits.get(3);
                List<Integer> ranks = new ArrayList<Integer>();

                for (int i = 0; i < 5; i++) {
                    ranks.add(value & 0xf);
                    value = value >> 4;
                }

                for (int i = 0; i < result.length; i++) {
                    // Only cards of the flush suit are matched against the five rank nibbles, each
                    // rank once.
                    if (cards.get(i).suit == targetSuit) {
                        Iterator<Integer> iterator = ranks.iterator();
                        while (iterator.hasNext()) {
                            Integer r = (Integer) iterator.next();
                            if (cards.get(i).rank == r) {
                                result[i] = true;
                                iterator.remove();
                                break;
                            }
                        }
                    }
                }

                break;
            }
            case 6: {
                // full house: the three rank, then the pair rank
                value = value >> 12;

                final int c = value & 0xf;
                final int b = (value >> 4) & 0xf;
                // only two cards of the pair rank, which may be a second set of three
                int pairCards = 0;

                for (int i = 0; i < result.length; i++) {
                    // && binds tighter than ||, so every card of rank b is marked, while pairCards
                    // counts only cards of rank c and caps them at two; with two sets of three,
                    // the third c card stays unmarked.
                    if (cards.get(i).rank == b || cards.get(i).rank == c && pairCards++ < 2) {
                        result[i] = true;
                    }
                }

                break;
            }
            case 7: {
                // four of a kind: one kicker, then the four rank
                value = value >> 12;

                List<Integer> ranks = new ArrayList<Integer>();

                for (int i = 0; i < 1; i++) {
                    ranks.add(value & 0xf);
                    value = value >> 4;
                }

                final int four = value & 0xf;

                for (int i = 0; i < result.length; i++) {
                    Iterator<Integer> iterator = ranks.iterator();
                    while (iterator.hasNext()) {
                        Integer r = (Integer) iterator.next();
                        if (cards.get(i).rank == r) {
                            result[i] = true;
                            iterator.remove();
                            break;
                        }
                    }
                    
                    // All cards of the four rank are marked; the kicker marks one card.
                    if (!result[i] && cards.get(i).rank == four) {
                        result[i] = true;
                    }
                }

                break;
            }
            case 8: {
                // straight flush: five consecutive ranks of the flush suit
                List<Integer> suits = new ArrayList<Integer>();
                for (CardModel c : cards) {
                    suits.add(c.suit);
                }

                Collections.sort(suits);

                // The same median-suit rule as the flush case picks the suit.
                final int targetSuit = suits.get(3);

                // Ranks are derived downward from bits 16-19 as in the straight case, but only
                // cards of that suit can match.
                int rank = (value >> 16) & 0xf;

                List<Integer> ranks = new ArrayList<Integer>();

                for (int i = 0; i < 5; i++) {
                    // below the two comes the ace of a five-high straight
                    ranks.add(rank < 0 ? 12 : rank);
                    rank--;
                }

                for (int i = 0; i < result.length; i++) {
                    if (cards.get(i).suit == targetSuit) {
                        Iterator<Integer> iterator = ranks.iterator();
                        while (iterator.hasNext()) {
                            Integer r = (Integer) iterator.next();
                            if (cards.get(i).rank == r) {
                                result[i] = true;
                                iterator.remove();
                                break;
                            }
                        }
                    }
                }

                break;
            }
            default:
                // Any category outside 0-8 throws IllegalStateException.
                throw new IllegalStateException();
        }
        
        // Copies the seven flags into separate arrays so callers can index the table and player
        // cards directly.
        HandValueResult handValueResult = new HandValueResult();
        handValueResult.type = handType;
        handValueResult.tableResult = new boolean[5];
        for (int i = 0; i < 5; i++) {
            handValueResult.tableResult[i] = result[i];
        }
        
        handValueResult.playerResult = new boolean[2];
        for (int i = 0; i < 2; i++) {
            handValueResult.playerResult[i] = result[i + 5];
        }
        
        return handValueResult;
    }
}
