/*
 * Callbacks for a NetWorker's connection, disconnection, errors and incoming Msg objects.
 */
package renteno.baseapp.net;

public interface NetListener {

	public void onConnected(NetWorker nw);
	
	public void onDisconnected(NetWorker nw);

	public void onError(NetWorker nw, Exception ex);
	
	public void onRecvMsg(NetWorker nw, Msg msg);
}
