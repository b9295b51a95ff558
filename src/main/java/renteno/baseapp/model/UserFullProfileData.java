/*
 * Unpacks a user's full profile from an eleven-field string array into read-only strings. The
 * fields are gid, uid, avatar, display, the pop values, cash, power and two time fields.
 */
package renteno.baseapp.model;

public class UserFullProfileData
{
	/**
	 * The constructor reads each field through these positions. They are public and not final, so
	 * their values at construction time decide the layout.
	 */
	public static int GID = 0;
	public static int UID = 1;
	public static int AVATAR = 2;
	public static int DISPLAY = 3;
	public static int POP_LEVEL = 4;
	public static int POP_TO_NEXT = 5;
	public static int POP_TOTAL_NEXT = 6;
	public static int CASH = 7;
	public static int POWER = 8;
	public static int CREATE_TIME = 9;
	public static int LAST_LOGIN = 10;
	/**
	 * This is the minimum array length. A shorter array throws ArrayIndexOutOfBoundsException.
	 */
	public static int LENGTH = 11;
	
	private String gid;
	private String uid;
	private String avatar;
	private String display;
	private String popLevel;
	private String popToNext;
	private String popTotalNext;
	private String cash;
	private String power;
	private String createTime;
	private String lastLogin;
	
	public UserFullProfileData(String[] data)
	{
		this.gid = data[GID];
		this.uid = data[UID];
		this.avatar = data[AVATAR];
		this.display = data[DISPLAY];
		this.popLevel = data[POP_LEVEL];
		this.popToNext = data[POP_TO_NEXT];
		this.popTotalNext = data[POP_TOTAL_NEXT];
		this.cash = data[CASH];
		this.power = data[POWER];
		// The times stay as the strings they arrived as, and nothing here parses them.
		this.createTime = data[CREATE_TIME];
		this.lastLogin = data[LAST_LOGIN];
	}
	
	public String getGid()
	{
		return gid;
	}
	
	public String getUid()
	{
		return uid;
	}
	
	public String getAvatar()
	{
		return avatar;
	}
	
	public String getDisplay()
	{
		return display;
	}
	
	public String getPopLevel()
	{
		return popLevel;
	}
	
	public String getPopToNext()
	{
		return popToNext;
	}
	
	public String getPopTotalNext()
	{
		return popTotalNext;
	}
	
	public String getCash()
	{
		return cash;
	}
	
	public String getPower()
	{
		return power;
	}
	
	public String getCreateTime()
	{
		return createTime;
	}
	
	public String getLastLogin()
	{
		return lastLogin;
	}
}
