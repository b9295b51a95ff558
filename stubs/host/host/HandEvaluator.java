// Part of the stand-in game server (see Servers): the show-down evaluation. The best five of
// seven cards scores as HandModel.translateHandValue reads it: the hand type in bits 24 and up,
// then 4-bit ranks, the ranks that decide first in the higher nibbles, so a higher value wins.
package host;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import renteno.holdem.model.CardModel;

public class HandEvaluator {
    public static int best(List<CardModel> cards) {
        int best = -1;
        int n = cards.size();
        for (int a = 0; a < n; a++)
            for (int b = a + 1; b < n; b++) {
                List<CardModel> five = new ArrayList<>(cards);
                five.remove(b);
                five.remove(a);
                if (five.size() == 5) {
                    best = Math.max(best, score(five));
                }
            }
        return n == 5 ? score(cards) : best;
    }

    /** Scores exactly five cards. */
    static int score(List<CardModel> five) {
        int[] count = new int[13];
        boolean flush = true;
        for (CardModel card : five) {
            count[card.rank]++;
            flush &= card.suit == five.get(0).suit;
        }
        // ranks ordered by how many there are, then by rank, highest first
        Integer[] ranks = five.stream().map(card -> card.rank).distinct().toArray(Integer[]::new);
        Arrays.sort(ranks, (x, y) -> count[y] != count[x] ? count[y] - count[x] : y - x);
        int top = straightTop(count);
        int type;
        if (top >= 0) {
            return ((flush ? 8 : 4) << 24) | (top << 16);
        } else if (flush) {
            type = 5;
        } else if (count[ranks[0]] == 4) {
            type = 7;
        } else if (count[ranks[0]] == 3) {
            type = ranks.length == 2 ? 6 : 3;
        } else if (count[ranks[0]] == 2) {
            type = ranks.length == 3 ? 2 : 1;
        } else {
            type = 0;
        }
        int value = type << 24;
        for (int i = 0; i < ranks.length; i++) {
            value |= ranks[i] << (4 * (4 - i));
        }
        return value;
    }

    /** The top rank of five ranks in a row, the ace also low under a five; -1 if none. */
    private static int straightTop(int[] count) {
        for (int top = 12; top >= 3; top--) {
            boolean run = true;
            for (int r = top; r > top - 5; r--) {
                run &= count[r < 0 ? 12 : r] == 1;
            }
            if (run) {
                return top;
            }
        }
        return -1;
    }
}
