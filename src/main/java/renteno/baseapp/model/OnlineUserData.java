/*
 * Read-only user record built from a string array, where positions 0, 1 and 2 give the uid,
 * display name and avatar. The array needs at least three entries.
 */
package renteno.baseapp.model;

public class OnlineUserData
{
	private static int UID = 0;
	private static int DISPLAY = 1;
	private static int AVATAR = 2;

	private String uid;
	private String display;
	private String avatar;

	public OnlineUserData(String[] data)
	{
		this.uid = data[UID];
		this.display = data[DISPLAY];
		this.avatar = data[AVATAR];
	}

	public String getUid()
	{
		return uid;
	}

	public String getDisplay()
	{
		return display;
	}

	public String getAvatar()
	{
		return avatar;
	}
}
