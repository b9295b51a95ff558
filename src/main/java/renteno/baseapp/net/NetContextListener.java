/*
 * Callbacks for a NetWorkerContext's connection, binding, disconnection and received messages.
 * Each call passes the context concerned.
 */
package renteno.baseapp.net;

public interface NetContextListener {
	
	void onConnected(NetWorkerContext ctx);
	
	void onFailedConnecting(NetWorkerContext ctx);
	
	void onBind(NetWorkerContext ctx);
	
	void onDisconnectedNormally(NetWorkerContext ctx);
	
	void onDisconnectedWithError(NetWorkerContext ctx);

	void onRecvMsg(NetWorkerContext ctx, Msg msg);
}
