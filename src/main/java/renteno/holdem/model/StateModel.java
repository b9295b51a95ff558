/*
 * Pairs a state code, named in HoldemGameState, with an optional data string.
 */
package renteno.holdem.model;

public class StateModel {

    public int state;
    public String data;

    public StateModel(int value, String data) {
        this.state = value;
        this.data = data;
    }
}
