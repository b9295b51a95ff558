/*
 * Names the states a network context can be in, from Offline to Disposed.
 */
package renteno.baseapp.net;

public enum NetContextState {
	Offline,
	Connecting,
	Connected,
	ErrorAndWillDisconnect,
	Disposed,
}
