// Stand-in for the Facebook SDK (a sign-in service is not rebuilt): only the members that
// SocialService calls.
package com.facebook;

public interface FacebookCallback<RESULT> {
	void onSuccess(RESULT result);

	void onCancel();

	void onError(FacebookException error);
}
