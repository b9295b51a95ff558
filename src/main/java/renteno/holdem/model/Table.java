/*
 * Keeps the client's view of one poker table: type, seats, dealer, states, bets, pot, board and
 * current actor. The constructor builds it from a TableStateUpdateModel. Later updates come in two
 * parts, updateBasicData for table-wide fields and updatePlayers for seats, which merge into
 * existing PlayerModel objects rather than replacing them. print produces a framed multi-line dump
 * of the whole table.
 */
package renteno.holdem.model;

import java.util.List;

public class Table {

    public Table(TableStateUpdateModel tableStateUpdateModel) {
        tableType = TableType.valueOf(tableStateUpdateModel.tableType);
        totalSeats = tableStateUpdateModel.totalSeats;
        // The seat count is fixed here; later updates never resize the array.
        seats = new PlayerModel[totalSeats];

        // Players are placed by list position, not by their seatId; more players than totalSeats
        // throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < tableStateUpdateModel.players.size(); i++) {
            seats[i] = tableStateUpdateModel.players.get(i);
        }

        dealerSeatId = tableStateUpdateModel.dealerSeatId;
        prevState = tableStateUpdateModel.prevState;
        state = tableStateUpdateModel.state;
        bet = tableStateUpdateModel.bet;
        minBet = tableStateUpdateModel.minBet;
        bigBlind = tableStateUpdateModel.bigBlind;
        hand = tableStateUpdateModel.hand;
        pot = tableStateUpdateModel.pot;
        actor = tableStateUpdateModel.actor;
    }

    /**
     * Refreshes everything except table type, seat count and seats.
     */
    public void updateBasicData(TableStateUpdateModel tableStateUpdateModel) {
        dealerSeatId = tableStateUpdateModel.dealerSeatId;
        state = tableStateUpdateModel.state;
        prevState = tableStateUpdateModel.prevState;
        bet = tableStateUpdateModel.bet;
        minBet = tableStateUpdateModel.minBet;
        bigBlind = tableStateUpdateModel.bigBlind;
        hand = tableStateUpdateModel.hand;
        pot = tableStateUpdateModel.pot;
        actor = tableStateUpdateModel.actor;
    }

    public void updatePlayers(List<PlayerModel> players) {
        for (PlayerModel playerModel : players) {
            updatePlayer(playerModel);
        }
    }

    public void updatePlayer(PlayerModel playerModel) {
        // Updates with a seat outside 0 to totalSeats-1, or in the Watching or Gaming_Leaving
        // state, are dropped and leave that seat as it was.
        if (playerModel.seatId < 0 || playerModel.seatId >= totalSeats || playerModel.state == PlayerModel.State_Watching || playerModel.state == PlayerModel.State_Gaming_Leaving) {
            return;
        }

        PlayerModel pm = seats[playerModel.seatId];
        if (pm == null) {
            // An empty seat keeps the incoming object itself.
            seats[playerModel.seatId] = playerModel;
        } else {
            // The stored player's seatId and uid are kept; the other fields are overwritten.
            pm.coinOnTable = playerModel.coinOnTable;
            pm.state = playerModel.state;
            pm.bet = playerModel.bet;
            pm.handValue = playerModel.handValue;
            
            // A null hand in the update keeps the cards already known.
            if (playerModel.hand != null) {
                pm.hand = playerModel.hand;
            }
            pm.action = playerModel.action;
            pm.allowedActions = playerModel.allowedActions;
        }
    }

    public String print() {
        StringBuilder sb = new StringBuilder();
        sb.append("\nvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv\n");
        sb.append("type:" + tableType + " totalSeats:" + totalSeats + "\n");
        // prevState, state and hand must be non-null here, or print throws NullPointerException.
        sb.append("state:" + HoldemGameState.getStateName(prevState.state) + "->" + HoldemGameState.getStateName(state.state) + "\n");
        sb.append("bet:" + bet + " minBet:" + minBet + " pot:" + pot + " board:" + hand.print() + "\n");
        sb.append("dealerSeatId:" + dealerSeatId + "\n");
        sb.append("actor:" + (actor != null ? actor.print() : "N/A") + "\n");
        sb.append("players:" + "\n");
        for (int i = 0; i < totalSeats; i++) {
            PlayerModel playerModel = seats[i];
            if (playerModel != null) {
                sb.append(playerModel.print() + "\n");
            } else {
                sb.append("seatId:" + i + " N/A\n");
            }
        }
        sb.append("^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^");
        return sb.toString();
    }

    private TableType tableType;
    private int totalSeats;
    private PlayerModel[] seats;
    private int dealerSeatId;
    private StateModel prevState;
    private StateModel state;
    private int bet;
    private int minBet;
    private int bigBlind;
    private HandModel hand;
    private int pot;
    private ActorModel actor;

    /**
     * Returns the internal array, so changes made through it alter this table.
     */
    public PlayerModel[] getSeats() {
        return seats;
    }

    public int getDealerSeatId() {
        return dealerSeatId;
    }

    public StateModel getState() {
        return state;
    }

    public StateModel getPrevState() {
        return prevState;
    }

    public int getBet() {
        return bet;
    }

    public int getMinBet() {
        return minBet;
    }

    public HandModel getHand() {
        return hand;
    }

    public int getPot() {
        return pot;
    }

    public ActorModel getActor() {
        return actor;
    }

    public TableType getTableType() {
        return tableType;
    }

    public void resetPlayerBets() {
        for (PlayerModel playerModel : seats) {
            // Only players in State_Gaming get their bet cleared; seated players in other states
            // keep theirs.
            if (playerModel != null && playerModel.state == PlayerModel.State_Gaming) {
                playerModel.bet = 0;
            }
        }
    }

    public int getBigBlind() {
        return bigBlind;
    }
}
