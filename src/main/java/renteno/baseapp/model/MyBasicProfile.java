package renteno.baseapp.model;

public class MyBasicProfile
{
	private static int UID = 0;
	private static int DISPLAY = 1;
	private static int AVATAR = 2;
	private static int EMAIL = 3;

	private String uid;
	private String display;
	private String avatar;
	private String email;

	public MyBasicProfile(String[] info)
	{
		this.uid = info[UID];
		this.display = info[DISPLAY];
		this.avatar = info[AVATAR];
		this.email = info[EMAIL];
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

	public String getEmail()
	{
		return email;
	}
}
