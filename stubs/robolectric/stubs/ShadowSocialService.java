// Part of the stand-in for the native game (see NativeGame): receives SocialService's native
// methods; the two boolean ones answer true.
package stubs;

import melratec.rusdk.rusocial.SocialService;
import melratec.rusdk.rusocial.SocialUser;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SocialService.class)
public class ShadowSocialService {
    @Implementation
    protected void onSessionRequestUserSuccess(SocialUser user) {
        NativeGame.record("onSessionRequestUserSuccess", user);
    }

    @Implementation
    protected void onSessionRequestUserFailure(String error) {
        NativeGame.record("onSessionRequestUserFailure", error);
    }

    @Implementation
    protected void onSessionRequestFriendsSuccess(SocialUser[] friends) {
        NativeGame.record("onSessionRequestFriendsSuccess", (Object) friends);
    }

    @Implementation
    protected void onSessionRequestFriendsFailure(String error) {
        NativeGame.record("onSessionRequestFriendsFailure", error);
    }

    @Implementation
    protected boolean onSessionRequestProfilePictureSuccess(String id, String idType, String url, int width, int height, byte[] pictureBuffer) {
        NativeGame.record("onSessionRequestProfilePictureSuccess", id, idType, url, width, height, pictureBuffer);
        return true;
    }

    @Implementation
    protected boolean onSessionRequestProfilePictureFailure(String id, String idType, String error) {
        NativeGame.record("onSessionRequestProfilePictureFailure", id, idType, error);
        return true;
    }

    @Implementation
    protected void onLoginSuccess() {
        NativeGame.record("onLoginSuccess");
    }

    @Implementation
    protected void onLoginError(String error) {
        NativeGame.record("onLoginError", error);
    }

    @Implementation
    protected void onRequestPublishPermissionsSuccess() {
        NativeGame.record("onRequestPublishPermissionsSuccess");
    }

    @Implementation
    protected void onRequestPublishPermissionsFailure(String error) {
        NativeGame.record("onRequestPublishPermissionsFailure", error);
    }
}
