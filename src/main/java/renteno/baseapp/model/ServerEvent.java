/*
 * Event handed to IServerEventHandler. It is tagged with one ServerEventEnum kind and may carry a
 * data object, and both are passed to State.
 */
package renteno.baseapp.model;

import renteno.baseapp.util.State;

public class ServerEvent extends State<ServerEvent.ServerEventEnum>
{
	public enum ServerEventEnum
	{
		InfoServerStateChanged,
		AuthStateChanged,
		GameRoomStateChanged,
		ChatRoomStateChanged,
		MyGameStatsChanged,
		MyBasicProfileChanged,
		MyValueProfileChanged,
		MsgRecvd;
	}

	public ServerEvent(ServerEventEnum type)
	{
		super(type);
	}

	public ServerEvent(ServerEventEnum type, Object data)
	{
		super(type, data);
	}
}
