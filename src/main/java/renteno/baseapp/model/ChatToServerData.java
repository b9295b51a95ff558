/*
 * Packs an outgoing chat message into a two-element string array.
 */
package renteno.baseapp.model;

public class ChatToServerData {
	public static final int CONTENT = 0;
	public static final int TO_UID = 1;
	public static final int LENGTH = 2;

	private String content;
	private String toUid;

	public ChatToServerData(String toUid, String content)
	{
		this.content = content;
		this.toUid = toUid;
	}

	public String[] getStrings()
	{
		// The order is content, then recipient, matching CONTENT and TO_UID, even though the
		// constructor takes the recipient first.
		return new String[] {this.content, this.toUid};
	}
}
