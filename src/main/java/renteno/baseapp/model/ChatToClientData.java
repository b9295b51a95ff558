/*
 * Unpacks a nine-field incoming chat message into named string fields: the from and to ids, the
 * content, and display, avatar, game, pop, coin and power values.
 */
package renteno.baseapp.model;

public class ChatToClientData {
	/**
	 * These are the positions of the fields in the array. The constructor uses the same positions
	 * as literals, so a change here must be made there too.
	 */
	public static final int FROM_UID = 0;
	public static final int CONTENT = 1;
	public static final int DISPLAY = 2;
	public static final int AVATAR = 3;
	public static final int GAME = 4;
	public static final int POP = 5;
	public static final int COIN = 6;
	public static final int POWER = 7;
	public static final int TO_UID = 8;
	/**
	 * This is the minimum array length. A shorter array throws ArrayIndexOutOfBoundsException in
	 * the constructor.
	 */
	public static final int LENGTH = 9;

	private String fromUid;
	private String content;
	private String display;
	private String avatar;
	private String game;
	private String pop;
	private String coin;
	private String power;
	private String toUid;

	public ChatToClientData(String[] data)
	{
		this.fromUid = data[0];
		this.content = data[1];
		this.display = data[2];
		this.avatar = data[3];
		this.game = data[4];
		this.pop = data[5];
		this.coin = data[6];
		this.power = data[7];
		this.toUid = data[8];
	}

	public String getFromUid()
	{
		return this.fromUid;
	}

	public String getContent()
	{
		return this.content;
	}

	public String getDisplay()
	{
		return this.display;
	}

	public String getAvatar()
	{
		return this.avatar;
	}

	public String getGame()
	{
		return this.game;
	}

	public String getPop()
	{
		return this.pop;
	}

	public String getCoin()
	{
		return this.coin;
	}

	public String getPower()
	{
		return this.power;
	}

	public String getToUid()
	{
		return this.toUid;
	}
}
