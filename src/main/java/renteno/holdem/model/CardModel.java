package renteno.holdem.model;

/**
 * One card. rank is 0 to 12 (0 is a two, 12 an ace); suit is 0 to 3 (clubs, diamonds, hearts,
 * spades).
 */
public class CardModel {
    private static final String RANKS = "23456789TJQKA";
    private static final String SUITS = "cdhs";

    public int rank;
    public int suit;

    public String print() {
        return "" + RANKS.charAt(rank) + SUITS.charAt(suit);
    }
}
