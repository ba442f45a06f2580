package melratec.rusdk.rusocial;

/**
 * An app request to send; SocialService.postRequest does not send it yet.
 */
public class SocialRequest
{
}
