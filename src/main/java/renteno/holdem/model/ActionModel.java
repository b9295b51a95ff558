/*
 * Describes one betting action as a type code plus a chip amount, with a display label for each
 * code.
 */
package renteno.holdem.model;

import renteno.baseapp.util.D;

public class ActionModel {
    /**
     * Codes are distinct, non-contiguous ints; getType and print both key off these values.
     */
    public static final int AllIn = 0;
    public static final int Bet = 3;
    public static final int BigBlind = 5;
    public static final int SmallBlind = 7;
    public static final int Call = 9;
    public static final int Check = 11;
    public static final int Continue = 13;
    public static final int Fold = 15;
    public static final int Raise = 17;

    public int type;
    public int amount;

    public String print() {
        // Builds a log string from the type code, passed with this class to D.getFieldName,
        // followed by the amount in parentheses.
        return D.getFieldName(ActionModel.class, type) + "(" + amount + ")";
    }

    public String getType() {
        // Any type outside the nine constants throws IllegalStateException, so type must hold one
        // of them before a label is requested.
        switch (type) {
            case SmallBlind:
                return "Small Blind";
            case BigBlind:
                return "Big Blind";
            case Raise:
                return "Raise";
            case AllIn:
                return "All-In!";
            case Bet:
                return "Bet";
            case Call:
                return "Call";
            case Check:
                return "Check";
            case Continue:
                return "Continue";
            case Fold:
                return "Fold";
            default:
                throw new IllegalStateException();
        }
    }
}
