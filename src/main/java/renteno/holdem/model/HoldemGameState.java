/*
 * Defines the numbered table states of a hand, from waiting for players through each betting
 * street to showdown. An instance wraps one state code with an optional data string and a metadata
 * object. getStateName maps a code back to its constant name by reflection over the public static
 * fields, read once into a cached array.
 */
package renteno.holdem.model;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class HoldemGameState {

    public static final int State_Init = 0;
    public static final int State_WaitForStart = 1;
    public static final int State_Stateless_Player_SitIn = 2;

    public static final int State_WillPlayPreFlop = 11;
    public static final int State_DidDealPreFlopCards = 15;
    public static final int State_WaitForPlayerToBetPreFlop = 21;

    public static final int State_WillPlayFlop = 31;
    public static final int State_DidDealFlopCards = 35;
    public static final int State_WaitForPlayerToBetFlop = 41;

    public static final int State_WillPlayTurn = 51;
    public static final int State_DidDealTurnCards = 55;
    public static final int State_WaitForPlayerToBetTurn = 61;

    public static final int State_WillPlayRiver = 71;
    public static final int State_DidDealRiverCards = 75;
    public static final int State_WaitForPlayerToBetRiver = 81;

    public static final int State_WillPlayShowdown = 91;
    public static final int State_WillAnnounceLastPlayerAsWinner = 101;

    private static final Field[] fields = HoldemGameState.class.getFields();
    
    public final int state;
    public final String data;
    public Object metaData;

    public HoldemGameState(int value, String data) {
        this.state = value;
        this.data = data;
    }

    public HoldemGameState(int value) {
        this(value, null);
    }

    /**
     * Both metaData accessors synchronize on this instance; state and data are final and set once
     * in the constructor.
     */
    public synchronized Object getMetaData() {
        return this.metaData;
    }

    public synchronized void setMetaData(Object metaData) {
        this.metaData = metaData;
    }

    public static String getStateName(int value) {
        for (int i = 0; i < fields.length; i++) {
            try {
                // getFields also returns the public instance fields, which the static check skips;
                // getInt with a null target works only for static fields.
                if (Modifier.isStatic(fields[i].getModifiers())) {
                    if (fields[i].getInt(null) == value) {
                        return fields[i].getName();
                    }
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        // All constant values are distinct, so a match is unique; unknown codes give N/A.
        return "N/A";
    }
}
