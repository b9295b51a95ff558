/*
 * Callback type whose single method is handed a ServerEvent.
 */
package renteno.baseapp.model;

public interface IServerEventHandler
{
	void handleServerEvent(ServerEvent event);
}
