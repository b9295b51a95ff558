/*
 * Keeps the user's email, password, display name and avatar as encrypted entries in the "user"
 * preferences file through BaseDAO.
 */
package renteno.baseapp.dao;

public class UserDAO extends BaseDAO
{
	public UserDAO()
	{
		super("user");
	}

	public String getEmail()
	{
		String email = get("email", "");
		// Empty means unset, because setEmail saves null as an empty string.
		if ("".equals(email))
		{
			email = null;
		}
		return email;
	}

	public void setEmail(String email)
	{
		put("email", email == null ? "" : email);
	}

	public String getPw()
	{
		return get("pw", "");
	}

	public void setPw(String pw)
	{
		put("pw", pw);
	}

	public void setDisplayName(String displayName)
	{
		put("display", displayName);
	}

	public String getDisplayName()
	{
		return get("display", "");
	}

	public void setAvatar(String avatar)
	{
		put("avatar", avatar);
	}

	public String getAvatar()
	{
		return get("avatar", "");
	}
}
