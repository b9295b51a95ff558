/*
 * Chat room built from a string array handled entirely by BaseChatRoom.
 */
package renteno.holdem.model;

import renteno.baseapp.model.BaseChatRoom;

public class ChatRoom extends BaseChatRoom {

    public ChatRoom(String[] arr) {
        super(arr);
    }
}
