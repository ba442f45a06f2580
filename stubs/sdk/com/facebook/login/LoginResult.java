// Stand-in for the Facebook SDK (a sign-in service is not rebuilt): only the members that
// SocialService calls.
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {
	private final AccessToken accessToken;

	LoginResult(AccessToken accessToken) {
		this.accessToken = accessToken;
	}
}
