/*
 * All fields start null, and any that the native code leaves unset stays null.
 */
package melratec.rusdk.rusocial;

/**
 * A link to share: filled by the native code, read by SocialService.postFeed.
 */
public class SocialFeed
{
	public String mName;
	public String mDescription;
	public String mUrl;
	public String mPictureUrl;
}
