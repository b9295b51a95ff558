/*
 * Pairs the user's chat-room status (OutOfRoom, Joining or InRoom) with an optional data object,
 * and passes both to State.
 */
package renteno.baseapp.model;

import renteno.baseapp.util.State;

public class UserChatRoomState extends State<UserChatRoomState.UserChatRoomStateEnum>
{
	public enum UserChatRoomStateEnum
	{
		OutOfRoom, Joining, InRoom
	}

	public UserChatRoomState(UserChatRoomStateEnum type, Object data)
	{
		super(type, data);
	}

	public UserChatRoomState(UserChatRoomStateEnum type)
	{
		super(type);
	}
}
