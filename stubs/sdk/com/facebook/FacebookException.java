// Stand-in for the Facebook SDK (a sign-in service is not rebuilt): only the members that
// SocialService calls.
package com.facebook;

public class FacebookException extends RuntimeException {
	public FacebookException(String message) {
		super(message);
	}
}
