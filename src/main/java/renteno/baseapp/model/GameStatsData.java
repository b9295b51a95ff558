/*
 * Holds one player's game stats, read by fixed positions 0 to 4 of a string array as gid, uid,
 * level, score to next and total score to next. The two ids never change after construction, while
 * level and both scores can be replaced through setters.
 */
package renteno.baseapp.model;

public class GameStatsData
{
	private static int GID = 0;
	private static int UID = 1;
	private static int LEVEL = 2;
	private static int SCORE_TO_NEXT = 3;
	private static int SCORE_TOTAL_NEXT = 4;

	private String gid;
	private String uid;
	private String level;
	private String scoreToNext;
	private String scoreTotalNext;

	/**
	 * The array needs at least five entries, or ArrayIndexOutOfBoundsException is thrown. Values
	 * are kept as strings and never parsed.
	 */
	public GameStatsData(String[] data)
	{
		this.gid = data[GID];
		this.uid = data[UID];
		this.level = data[LEVEL];
		this.scoreToNext = data[SCORE_TO_NEXT];
		this.scoreTotalNext = data[SCORE_TOTAL_NEXT];
	}

	public String getGid()
	{
		return gid;
	}

	public String getUid()
	{
		return uid;
	}

	public String getLevel()
	{
		return level;
	}

	public void setLevel(String level)
	{
		this.level = level;
	}

	public String getScoreToNext()
	{
		return scoreToNext;
	}

	public void setScoreToNext(String scoreToNext)
	{
		this.scoreToNext = scoreToNext;
	}

	public String getScoreTotalNext()
	{
		return scoreTotalNext;
	}

	public void setScoreTotalNext(String scoreTotalNext)
	{
		this.scoreTotalNext = scoreTotalNext;
	}
}
