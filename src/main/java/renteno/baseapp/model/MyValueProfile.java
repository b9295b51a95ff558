/*
 * Holds popLevel, popToNext, popTotalNext, cash and power as mutable strings, read by position
 * from a five-field array, with a setter for each.
 */
package renteno.baseapp.model;

public class MyValueProfile
{
	/**
	 * These follow the same order as UserFullProfileData positions 4 to 8, so a full-profile array
	 * offset by four has this layout.
	 */
	private static int POP_LEVEL = 0;
	private static int POP_TO_NEXT = 1;
	private static int POP_TOTAL_NEXT = 2;
	private static int CASH = 3;
	private static int POWER = 4;
	
	private String popLevel;
	private String popToNext;
	private String popTotalNext;
	private String cash;
	private String power;
	
	/**
	 * Needs at least five elements, and no value is parsed or checked.
	 */
	public MyValueProfile(String[] info)
	{
		this.popLevel = info[POP_LEVEL];
		this.popToNext = info[POP_TO_NEXT];
		this.popTotalNext = info[POP_TOTAL_NEXT];
		this.cash = info[CASH];
		this.power = info[POWER];
	}
	
	public String getPopLevel()
	{
		return popLevel;
	}

	public void setPopLevel(String popLevel)
	{
		this.popLevel = popLevel;
	}

	public String getPopToNext()
	{
		return popToNext;
	}

	public void setPopToNext(String popToNext)
	{
		this.popToNext = popToNext;
	}

	public String getPopTotalNext()
	{
		return popTotalNext;
	}

	public void setPopTotalNext(String popTotalNext)
	{
		this.popTotalNext = popTotalNext;
	}

	public String getCash()
	{
		return cash;
	}
	
	public void setCash(String cash)
	{
		this.cash = cash;
	}
	
	public String getPower()
	{
		return power;
	}
	
	public void setPower(String power)
	{
		this.power = power;
	}
}
