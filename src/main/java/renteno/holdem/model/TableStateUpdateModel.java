/*
 * Data carrier for a table update; Table's constructor reads every field, and updateBasicData
 * reads all but tableType, totalSeats and players.
 */
package renteno.holdem.model;

import java.util.List;

public class TableStateUpdateModel {

    public String tableType;
    public int totalSeats;
    public List<PlayerModel> players;
    public int dealerSeatId;
    public StateModel prevState;
    public StateModel state;
    public int bet;
    public int minBet;
    public int bigBlind;
    public HandModel hand;
    public int pot;
    public ActorModel actor;
}
