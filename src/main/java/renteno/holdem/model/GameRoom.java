/*
 * Game room parsed by BaseGameRoom from a string array; an empty room type string becomes
 * game_room_type1.
 */
package renteno.holdem.model;

import renteno.baseapp.model.BaseGameRoom;

public class GameRoom extends BaseGameRoom {

    public GameRoom(String[] arr) {
        super(arr);

        if (roomTypeString.equals("")) {
            roomTypeString = "game_room_type1";
        }
    }
}
