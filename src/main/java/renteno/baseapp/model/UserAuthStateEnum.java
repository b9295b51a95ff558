/*
 * Four user login states: Offline, Anonymous, Authenticated and ErrorAndWillOffline.
 */
package renteno.baseapp.model;

public enum UserAuthStateEnum
{
	Offline, // user当前是否在线。
    Anonymous,
	Authenticated,
    ErrorAndWillOffline
}
