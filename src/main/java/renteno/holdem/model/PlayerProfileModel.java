/*
 * Plain profile record for a player: coins, identity, avatar, level and seat.
 */
package renteno.holdem.model;

public class PlayerProfileModel {

    public int coin;
    public String uid;
    public String displayName;
    public String avatar;
    public String attribute;
    public int scoreLevel;
    public int seatId;
}
