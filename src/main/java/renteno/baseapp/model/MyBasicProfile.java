/*
 * User data whose array also carries an email at position 3, after the three fields the superclass
 * reads.
 */
package renteno.baseapp.model;

public class MyBasicProfile extends OnlineUserData
{
	private static int EMAIL = 3;

	private String email;

	public MyBasicProfile(String[] info)
	{
		super(info);
		this.email = info[EMAIL];
	}

	public String getEmail()
	{
		return email;
	}
}
