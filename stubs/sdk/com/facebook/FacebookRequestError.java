// Stand-in for the Facebook SDK (a sign-in service is not rebuilt): only the members that
// SocialService calls.
package com.facebook;

public class FacebookRequestError {
	private final String errorMessage;

	public FacebookRequestError(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getErrorMessage() { return errorMessage; }
}
