/*
 * Pairs the user's game-room status (OutOfRoom, Joining or InRoom) with an optional data object,
 * and passes both to State.
 */
package renteno.baseapp.model;

import renteno.baseapp.util.State;

public class UserGameRoomState extends State<UserGameRoomState.UserGameRoomStateEnum>
{
	public enum UserGameRoomStateEnum
	{
		OutOfRoom, Joining, InRoom
	}

	public UserGameRoomState(UserGameRoomStateEnum type, Object data)
	{
		super(type, data);
	}

	public UserGameRoomState(UserGameRoomStateEnum type)
	{
		super(type);
	}
}
