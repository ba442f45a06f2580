/*
 * All fields are public and set once in the constructor; getId returns the same value as reading
 * mId directly.
 */
package melratec.rusdk.rusocial;

/**
 * A user of a social network, as read from a Graph response.
 */
public class SocialUser
{
	public SocialUser(
			String id,
			String name,
			String pictureUrl,
			String network,
			String extra)
	{
		mId = id;
		mName = name;
		mPictureUrl = pictureUrl;
		mNetwork = network;
		mExtra = extra;
	}

	public String getId()
	{
		return mId;
	}

	public String mId;
	public String mName;
	public String mPictureUrl;
	public String mNetwork;
	public String mExtra;
}
