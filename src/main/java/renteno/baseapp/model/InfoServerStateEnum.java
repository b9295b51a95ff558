/*
 * Two connection states for the info server, Offline and Connected.
 */
package renteno.baseapp.model;

public enum InfoServerStateEnum
{
	Offline, // app当前是否能连上后台InfoServer。
	Connected
}
