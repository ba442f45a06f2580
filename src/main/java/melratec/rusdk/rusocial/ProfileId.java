/*
 * Pairs a user id with the network type that the id belongs to.
 */
package melratec.rusdk.rusocial;

/**
 * The user a requested profile picture belongs to.
 */
public class ProfileId
{
	public ProfileId(
			String id,
			String idType)
	{
		mId = id;
		mIdType = idType;
	}

	public String mId;
	public String mIdType;
}
