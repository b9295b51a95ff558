/*
 * Holds a game room read by position from a nine-field string array, and turns its numeric state
 * into a label. The display field also serves as the host name, and the state can be changed after
 * construction.
 */
package renteno.baseapp.model;

public class BaseGameRoom
{
	protected String name_;
	protected String id_;
	protected boolean hasPW_;
	/**
	 * Nothing in this class assigns pw_, so getPW returns null unless a subclass sets it.
	 */
	protected String pw_;
	protected String maxPlayerNum_;
	protected String minPlayerNum_;
	protected String currentPlayerNum_;

	protected String roomTypeString;
	/**
	 * Nothing in this class assigns it, so it stays false unless a subclass sets it.
	 */
	protected boolean isTimeDelay;
	protected String display_;

	protected int state_;

	protected int matchTimerId;
	protected int turnTimerId;

	public static final int WAITING = 0x3000;
	public static final int READY = 0x3003;
	public static final int STARTED = 0x3005;
	public static final int OVER = 0x3009;
	public static final int QUIT = 0x3007;


	public BaseGameRoom(String[] data)
	{
		this.name_ = data[0];
		this.id_ = data[1];
		this.roomTypeString = data[2];
		// Unlike BaseChatRoom, index 3 here is the maximum and index 4 the minimum player count.
		this.maxPlayerNum_ = data[3];
		this.minPlayerNum_ = data[4];
		this.currentPlayerNum_ = data[5];
		this.display_ = data[6];
		// hasPW_ stays false for any value except "y".
		if (data[7].equals("y"))
			hasPW_ = true;
		else if (data[7].equals("n"))
			hasPW_ = false;

		this.state_ = Integer.parseInt(data[8]);
	}

	public String getRoomStateString()
	{
		String s;
		// QUIT and OVER both read "Ending", and any unlisted value gives an empty string.
		switch (state_)
		{
		case WAITING:
			s = "Waiting";
			break;
		case READY:
			s = "Ready";
			break;
		case STARTED:
			s = "Gaming";
			break;
		case QUIT:
			s = "Ending";
			break;
		case OVER:
			s = "Ending";
			break;
		default:
			s = "";
			break;
		}
		return s;
	}

	public boolean hasPW()
	{
		return hasPW_;
	}

	public String getName()
	{
		return name_;
	}

	public String getId()
	{
		return id_;
	}

	public String getType()
	{
		return roomTypeString;
	}

	public String getPW()
	{
		return pw_;
	}

	public String getCurrentPlayerNumber()
	{
		return currentPlayerNum_;
	}

	public String getMaxPlayerNumber()
	{
		return maxPlayerNum_;
	}

	public void setHost(String mHost)
	{
		this.display_ = mHost;
	}

	public boolean getIsTimeDelay()
	{
		return this.isTimeDelay;
	}

	public String getHost()
	{
		return display_;
	}

    public void setState(int mState) {
        this.state_ = mState;
    }

	public int getState()
	{
		return state_;
	}

}
