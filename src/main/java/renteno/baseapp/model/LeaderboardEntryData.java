/*
 * Unpacks one leaderboard row from a thirteen-field string array into read-only strings. The
 * fields run from id and rank through uid, name, avatar, level and score to coin, win, lose, tie,
 * quit and power.
 */
package renteno.baseapp.model;

public class LeaderboardEntryData
{
	/**
	 * These are the positions of the fields in a row. The constructor reads the same positions as
	 * literals, so both must change together.
	 */
	public static final int ID = 0;
	public static final int RANK = 1;
	public static final int UID = 2;
	public static final int NAME = 3;
	public static final int AVATAR = 4;
	public static final int LEVEL = 5;
	public static final int SCORE = 6;
	public static final int COIN = 7;
	public static final int WIN = 8;
	public static final int LOSE = 9;
	public static final int TIE = 10;
	public static final int QUIT = 11;
	public static final int POWER = 12;
	/**
	 * This is the minimum row length. Shorter arrays throw ArrayIndexOutOfBoundsException.
	 */
	public static final int LENGTH = 13;

	private final String id;
	private final String rank;
	private final String uid;
	private final String name;
	private final String avatar;
	private final String level;
	private final String score;
	private final String coin;
	private final String win;
	private final String lose;
	private final String tie;
	private final String quit;
	private final String power;

	/**
	 * Every value stays a string, so rank or score must be parsed before sorting by number. As
	 * text, "10" sorts before "9".
	 */
	public LeaderboardEntryData(String[] data)
	{
		this.id = data[0];
		this.rank = data[1];
		this.uid = data[2];
		this.name = data[3];
		this.avatar = data[4];
		this.level = data[5];
		this.score = data[6];
		this.coin = data[7];
		this.win = data[8];
		this.lose = data[9];
		this.tie = data[10];
		this.quit = data[11];
		this.power = data[12];
	}

	public String getId()
	{
		return id;
	}

	public String getRank()
	{
		return rank;
	}

	public String getUid()
	{
		return uid;
	}

	public String getName()
	{
		return name;
	}

	public String getAvatar()
	{
		return avatar;
	}

	public String getLevel()
	{
		return level;
	}

	public String getScore()
	{
		return score;
	}

	public String getCoin()
	{
		return coin;
	}

	public String getWin()
	{
		return win;
	}

	public String getLose()
	{
		return lose;
	}

	public String getTie()
	{
		return tie;
	}

	public String getQuit()
	{
		return quit;
	}

	public String getPower()
	{
		return power;
	}
}
