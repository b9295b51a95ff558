/*
 * Checks HandModel.translateHandValue and the test host's HandEvaluator against one table of nine
 * hands. The translation takes a hand value with the board and hole cards, and must mark exactly
 * the cards that make the hand and report the type held in the value's top byte. The evaluator
 * must produce those same values from all seven cards and must rank hands in the right order.
 */
package renteno.holdem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import host.HandEvaluator;
import renteno.holdem.model.CardModel;
import renteno.holdem.model.HandModel;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class HandModelTest {
    /** Board, hole cards, the hand value, then which of the seven cards make it: one a hand type, 0 to 8. */
    private static final Object[][] HANDS = {
            {"2c 5d 9h Jc Ks", "7d 3h", 0x000B9753, ".xxxxx."},
            {"2c 5d 9h Js Ks", "9d 3h", 0x0107B930, ".xxxxx."},
            {"2c 5d 9h Js Ks", "9d Kh", 0x020B7900, "..xxxxx"},
            {"2c 5d 9h Js Ks", "9d 9c", 0x0307B900, "..xxxxx"},
            {"2c 5d 6h 7s Ks", "8d 9c", 0x04070000, ".xxx.xx"},
            {"2h 5h 9h Jh Ks", "Ah 3c", 0x050C9730, "xxxx.x."},
            {"2c 2d 9h Js Ks", "2h 9c", 0x06007000, "xxx..xx"},
            {"2c 2d 2h Js Ks", "2s 9c", 0x0700B000, "xxx.xx."},
            {"5s 6s 7s 8s Kd", "9s Ac", 0x08070000, "xxxx.x."},
    };

    /** Cards as rank and suit letters, e.g. "Ah Kd 2c". */
    static List<CardModel> cards(Object text) {
        List<CardModel> cards = new ArrayList<>();
        // Splits on single spaces, so a double space gives an empty token and charAt(0) throws.
        for (String card : ((String) text).split(" ")) {
            CardModel model = new CardModel();
            // indexOf gives -1 for an unknown letter, which is then stored as the rank or suit.
            model.rank = "23456789TJQKA".indexOf(card.charAt(0));
            model.suit = "cdhs".indexOf(card.charAt(1));
            cards.add(model);
        }
        return cards;
    }

    @Test
    public void translationMarksTheCardsOfEachHandType() {
        for (Object[] hand : HANDS) {
            HandModel.HandValueResult result = HandModel.translateHandValue((int) hand[2], cards(hand[0]), cards(hand[1]));
            // Board marks come first, then hole-card marks, to match the seven-character strings
            // in HANDS. For example, ".xxxxx." for the first hand marks 5d 9h Jc Ks and the hole
            // card 7d.
            StringBuilder marks = new StringBuilder();
            for (boolean mark : result.tableResult) {
                marks.append(mark ? 'x' : '.');
            }
            for (boolean mark : result.playerResult) {
                marks.append(mark ? 'x' : '.');
            }
            assertEquals(hand[0] + " " + hand[1], hand[3], marks.toString());
            // The type is the value shifted right by 24, so 0x0107B930 gives type 1.
            assertEquals((int) hand[2] >> 24, result.type);
        }
    }

    @Test(expected = IllegalStateException.class)
    public void translationRefusesAnUnknownHandType() {
        // 9 << 24 puts type 9 in the top byte, one past the types 0 to 8 in HANDS.
        HandModel.translateHandValue(9 << 24, cards(HANDS[0][0]), cards(HANDS[0][1]));
    }

    @Test
    public void showDownEvaluationGivesTheValuesTheTranslationReads() {
        for (Object[] hand : HANDS) {
            List<CardModel> seven = cards(hand[0]);
            seven.addAll(cards(hand[1]));
            // Values are compared as hex strings so that a mismatch prints in the same form as the
            // table.
            assertEquals(hand[0] + " " + hand[1], Integer.toHexString((int) hand[2]), Integer.toHexString(HandEvaluator.best(seven)));
        }
        // the higher value wins: ace-high over king-high, a five-high straight (ace low) over two pairs
        assertTrue(HandEvaluator.best(cards("Ac Kc Qc Jc Tc 2d 3d")) > HandEvaluator.best(cards("9c Kc Qc Jc Tc 2d 3d")));
        assertTrue(HandEvaluator.best(cards("Ac 2d 3h 4s 5c 9d 9h")) > HandEvaluator.best(cards("Ac Ad 3h 4s 9c 9d Kh")));
    }
}
