// Stand-in for the Facebook SDK (a sign-in service is not rebuilt): only the members that
// SocialService calls. Nothing to set up: the graph is a local file (see GraphRequest).
package com.facebook;

import android.content.Context;

public class FacebookSdk {
	/**
	 * This ignores the context, whereas the Facebook SDK reads the application ID from it.
	 */
	public static void sdkInitialize(Context context) {}
}
