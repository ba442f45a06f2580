// Stand-in for the Facebook SDK (a sign-in service is not rebuilt): only the members that
// SocialService calls. The current token of the logged-in user, with the permissions granted to it.
package com.facebook;

import java.util.Set;

public class AccessToken {
	private static AccessToken currentAccessToken;
	private final Set<String> permissions;

	public AccessToken(Set<String> permissions) {
		this.permissions = permissions;
	}

	public static AccessToken getCurrentAccessToken() { return currentAccessToken; }

	/**
	 * The token is held in memory only; the Facebook SDK also persists it.
	 */
	public static void setCurrentAccessToken(AccessToken accessToken) { currentAccessToken = accessToken; }

	public Set<String> getPermissions() { return permissions; }
}
