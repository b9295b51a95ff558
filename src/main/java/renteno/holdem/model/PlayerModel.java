/*
 * Holds one seated player's table data: chips, bet, cards, last action and allowed actions, with a
 * one-line log formatter.
 */
package renteno.holdem.model;

import renteno.baseapp.util.D;

import java.util.List;

public class PlayerModel {
    
    /**
     * State codes are not contiguous; Table ignores Watching and Gaming_Leaving updates and resets
     * bets only in Gaming.
     */
    public static final int State_Watching = 0;
    public static final int State_SitIn = 2;
    public static final int State_Gaming = 3;
    public static final int State_Gaming_Leaving = 5;

    public int seatId;
    public String uid;
    public int coinOnTable;
    public HandModel hand;
    public int handValue;
    public int state;
    public int bet;
    public ActionModel action;
    public List<ActionModel> allowedActions;

    public String print() {
        StringBuilder sb = new StringBuilder();
        sb.append("seatId:" + seatId + " uid:" + uid + " state:" + state + " coin:" + coinOnTable + " bet:" + bet + " action:" + (action != null ? action.print() : "N/A"));
        // The hand value is appended only when nonzero, and a missing hand prints N/A.
        sb.append(" hand:" + (hand != null ? hand.print() : "N/A") + (handValue != 0 ? " handValue:" + D.toHex(handValue) : ""));
        return sb.toString();
    }
}
