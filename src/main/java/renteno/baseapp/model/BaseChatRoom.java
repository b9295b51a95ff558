/*
 * Builds a read-only chat-room record from a string array of at least nine fields, and fills in
 * defaults when the type or display is empty.
 */
package renteno.baseapp.model;

public class BaseChatRoom {
	protected final String name;
	protected final String id;
	protected final String type;

    /**
     * RUNNING has the same value as BaseGameRoom.STARTED.
     */
    public static final int RUNNING = 0x3005;
    public static final int DELETING = 0x3008;

	protected final String maxPlayerNum;
	protected final String currentPlayerNum;
    protected final String display;
	protected final boolean hasPW;
	protected final int state;

	public BaseChatRoom(String[] data)
	{
		this.name = data[0];
		this.id = data[1];
		this.type = "".equals(data[2]) ? "Chat Room" : data[2];
		// Index 3 is not read, and the player counts stay as strings.
		this.maxPlayerNum = data[4];
		this.currentPlayerNum = data[5];
		// With an empty display, current 3 and maximum 8 give "[3/8]".
		this.display = "".equals(data[6]) ? "[" + currentPlayerNum + "/" + maxPlayerNum + "]" : data[6];

		boolean hasPWLocal = false;
		// Any flag other than "y" leaves hasPW false.
		if (data[7].equals("y"))
		{
			hasPWLocal = true;
		}
		else if (data[7].equals("n"))
		{
			hasPWLocal = false;
		}
		this.hasPW = hasPWLocal;

		// Throws NumberFormatException if the state field is not a decimal integer.
		this.state = Integer.parseInt(data[8]);
	}

	public boolean hasPW()
	{
		return hasPW;
	}

	public String getName()
	{
		return name;
	}

	public String getId()
	{
		return id;
	}

	public String getType()
	{
		return type;
	}

	public String getCurrentPlayerNumber()
	{
		return currentPlayerNum;
	}

	public String getMaxPlayerNumber()
	{
		return maxPlayerNum;
	}

	public String getDisplay()
	{
		return display;
	}

    public int getState()
    {
        return state;
    }
}
