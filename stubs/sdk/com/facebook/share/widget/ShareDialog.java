// Stand-in for the Facebook SDK (a sign-in service is not rebuilt): only the members that
// SocialService calls. The share dialog is an activity started with the link's
// fields as extras.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
	public static final String SHARE_ACTION = "com.facebook.SHARE";

	/**
	 * Starts an activity for this action directly, with no check that one exists, while the SDK
	 * picks the native app or web dialog.
	 */
	public static void show(Activity activity, ShareLinkContent content) {
		Intent intent = new Intent(SHARE_ACTION);
		intent.putExtra("url", String.valueOf(content.getContentUrl()));
		intent.putExtra("title", content.getContentTitle());
		intent.putExtra("description", content.getContentDescription());
		intent.putExtra("image_url", String.valueOf(content.getImageUrl()));
		activity.startActivity(intent);
	}
}
