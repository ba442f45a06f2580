// Stand-in for the Facebook SDK (a sign-in service is not rebuilt): only the members that
// SocialService calls. Login starts the sign-in activity for result with the
// requested permissions in EXTRA_PERMISSIONS; its result comes back through the CallbackManager:
// RESULT_OK with the granted permissions in EXTRA_PERMISSIONS, RESULT_CANCELED, or an EXTRA_ERROR.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LoginManager {
	public static final String LOGIN_ACTION = "com.facebook.LOGIN";
	public static final String EXTRA_PERMISSIONS = "permissions";
	public static final String EXTRA_ERROR = "error";
	public static final int REQUEST_CODE = 0xface;

	private static LoginManager instance;

	public static LoginManager getInstance() {
		if (instance == null) {
			instance = new LoginManager();
		}
		return instance;
	}

	public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
		callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.ResultHandler() {
			public void onActivityResult(int resultCode, Intent data) {
				finishLogin(resultCode, data, callback);
			}
		});
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		// The Facebook SDK throws FacebookException when a publish permission is passed here; this
		// stub accepts any permission.
		logIn(activity, permissions);
	}

	public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
		// The Facebook SDK throws FacebookException when a read permission is passed here; this
		// stub accepts any permission.
		logIn(activity, permissions);
	}

	public void logOut() {
		// The Facebook SDK's logOut also clears the current Profile.
		AccessToken.setCurrentAccessToken(null);
	}

	private void logIn(Activity activity, Collection<String> permissions) {
		Intent intent = new Intent(LOGIN_ACTION);
		intent.putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<String>(permissions));
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	private void finishLogin(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
		String error = data != null ? data.getStringExtra(EXTRA_ERROR) : null;
		if (error != null) {
			callback.onError(new FacebookException(error));
		} else if (resultCode == Activity.RESULT_OK) {
			// Permissions granted before stay granted
			Set<String> permissions = new HashSet<String>();
			AccessToken current = AccessToken.getCurrentAccessToken();
			if (current != null) {
				permissions.addAll(current.getPermissions());
			}
			List<String> granted = data != null ? data.getStringArrayListExtra(EXTRA_PERMISSIONS) : null;
			if (granted != null) {
				permissions.addAll(granted);
			}
			AccessToken accessToken = new AccessToken(permissions);
			AccessToken.setCurrentAccessToken(accessToken);
			callback.onSuccess(new LoginResult());
		} else {
			callback.onCancel();
		}
	}
}
