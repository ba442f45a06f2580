package melratec.rusdk.rusocial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import melratec.rusdk.rucore.RuActivityListener;
import melratec.rusdk.rucore.RuImageDownloader;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton that links Facebook login, Graph requests and profile picture downloads
 * to the native callbacks declared below.
 */
public class SocialService implements RuActivityListener,
		RuImageDownloader.RuImageDownloaderListener
{
	private
			SocialService()
	{
	}

	/**
	 * create() must run before any other method, because the handler, activity and callback
	 * manager are only assigned there.
	 */
	public static
			SocialService
			getInstance()
	{
		if (instance == null)
		{
			instance = new SocialService();
		}

		return instance;
	}

	public void create(
			Context context,
			Activity activity)
	{
		// A Handler built without a Looper binds to the calling thread. create() therefore decides
		// which thread executeRequestAsynchronously posts to.
		mUIHandler = new Handler();
		mActivity = activity;

		// Initialize the social sdk
		FacebookSdk.sdkInitialize(context);

		// Create the callback manager
		mCallbackManager = CallbackManager.Factory.create();

		// Register for facebook login and set up the facebook callbacks
		LoginManager.getInstance().registerCallback(
				mCallbackManager,
				new FacebookCallback<LoginResult>()
				{
					@Override
					public void onSuccess(LoginResult loginResult)
					{
						onLoginSuccess();
					}

					@Override
					public void onCancel()
					{
						// A cancelled login is reported through the error path with the message
						// "Cancelled".
						onLoginError("Cancelled");
					}

					@Override
					public void onError(FacebookException exception)
					{
						onLoginError(exception.getMessage());
					}
				});
	}

	public void login()
	{
		LoginManager.getInstance().logInWithReadPermissions(mActivity,
				Arrays.asList("public_profile", "user_friends"));
	}

	public void logout()
	{
		// Make sure we are currently logged in
		if (isLoggedIn())
		{
			// Released any outstanding resources for
			// profile pictures download
			cleanupProfilePicturesDownload();

			// Perform logout
			LoginManager.getInstance().logOut();
		}
	}

	/**
	 * Only checks that a current token exists. Expiry and granted permissions are not checked
	 * here.
	 */
	public boolean isLoggedIn()
	{
		AccessToken accessToken = AccessToken.getCurrentAccessToken();

		return (accessToken != null);
	}

	public void requestUser()
	{
		// Make sure we are currently logged in
		if (isLoggedIn())
		{
			// Create user request
			AccessToken accessToken = AccessToken.getCurrentAccessToken();
			GraphRequest userRequest = createUserRequest(accessToken);

			// We need to set our callback method
			userRequest.setCallback(new GraphRequest.Callback()
			{
				public void onCompleted(GraphResponse response)
				{
					// Handle session user request failure
					FacebookRequestError error = response.getError();
					if (error != null)
					{
						LOGGER.info("requestUser::onCompleted() failure");
						onSessionRequestUserFailure(error.getErrorMessage());
					}
					// Handle session user request success
					else
					{
						// Create User
						SocialUser user = createSocialUser(response.getJSONObject());

						LOGGER.info("requestUser::onCompleted() success - id " + user.getId());

						// Notify listeners
						onSessionRequestUserSuccess(user);
					}
				}
			});

			// Execute user request
			executeRequestAsynchronously(userRequest);
		}
		// Handle not logged in case
		else
		{
			onSessionRequestUserFailure("requestUser() failure - Not logged in");
		}
	}

	private GraphRequest createUserRequest(AccessToken accessToken)
	{
		// Set up the request for getting the current user's id, name and profile picture
		GraphRequest graphRequest = GraphRequest.newGraphPathRequest(accessToken, "me", null);
		Bundle parameters = new Bundle();
		parameters.putString("fields", "id, name, picture");
		graphRequest.setParameters(parameters);

		return graphRequest;
	}

	public void requestFriends()
	{
		// Make sure we are currently logged in
		if (isLoggedIn())
		{
			// Create friends request
			AccessToken accessToken = AccessToken.getCurrentAccessToken();
			GraphRequest friendsRequest = createFriendsRequest(accessToken);

			// We need to set our callback method
			friendsRequest.setCallback(new GraphRequest.Callback()
			{
				public void onCompleted(GraphResponse response)
				{
					// Handle session friends request failure
					FacebookRequestError error = response.getError();
					if (error != null)
					{
						LOGGER.info("requestFriends::onCompleted() failure");
						onSessionRequestFriendsFailure(error.getErrorMessage());
					}
					// Handle session friends request success
					else
					{
						JSONObject objectResponse = response.getJSONObject();
						LOGGER.info("response: " + objectResponse.toString());

						// If the "data" array is missing, the failure is only logged. Neither the
						// success nor the failure native callback is called.
						try
						{
							JSONArray data = objectResponse.getJSONArray("data");

							// Create friends
							SocialUser[] friends = createSocialUsers(data);

							// Notify listeners
							onSessionRequestFriendsSuccess(friends);
						}
						catch (Exception ex)
						{
							LOGGER.info("requestFriends::onCompleted() no data array found");
						}
					}
				}
			});

			// Execute friends request
			executeRequestAsynchronously(friendsRequest);
		}
		// Handle not logged in case
		else
		{
			onSessionRequestFriendsFailure("requestFriends() failure - Not logged in");
		}
	}

	private GraphRequest createFriendsRequest(AccessToken accessToken)
	{
		// Create Facebook Graph Request
		// Set up the request for getting the current user's friends' id, name and profile picture.
		GraphRequest request = GraphRequest.newGraphPathRequest(accessToken, "me/friends", null);
		Bundle parameters = new Bundle();
		parameters.putString("fields", "id, name, picture");
		request.setParameters(parameters);

		return request;
	}

	public void requestProfilePictures(
			final String[] profileIds,
			final String[] profileIdTypes,
			final String[] profileImageUrls,
			int maxWidth)
	{
		// Make sure we handle any of the expected exception
		try
		{
			// Guards the task and the URL map, which the download callbacks and
			// cleanupProfilePicturesDownload also read or reset.
			synchronized (this)
			{
				// Do we need to initialize
				if (mProfilePicturesTask == null)
				{
					// Start the profile picture downloading task
					mProfilePicturesTask = RuImageDownloader.startTask(
							this,
							maxWidth,
							maxWidth);

					// The map is only created together with the task. Both are cleared together in
					// cleanupProfilePicturesDownload.
					mProfilePictureUrlToProfileIdMapping = new HashMap<String, ProfileId>();
				}

				// Iterate through all image urls
				for (int i = 0; i < profileImageUrls.length; ++i)
				{
					// For Google URLs, any existing "?sz=" value is replaced with maxWidth. For
					// example, "pic.jpg?sz=50" with maxWidth 128 becomes "pic.jpg?sz=128". The
					// caller's array is changed in place.
					if (profileIdTypes[i].equals(SOCIAL_NETWORK_GOOGLE))
					{
						int szParameterPos = profileImageUrls[i].lastIndexOf(PROFILE_PIC_URL_SIZE_SUBSTRING);
						if (szParameterPos != -1)
						{
							// Trim out the size parameter
							profileImageUrls[i] = profileImageUrls[i].substring(0, szParameterPos);

							// Add our own size parameter
							profileImageUrls[i] += PROFILE_PIC_URL_SIZE_SUBSTRING;
							profileImageUrls[i] += maxWidth;
						}
					}

					// Create profile id
					ProfileId profileId = new ProfileId(
							profileIds[i],
							profileIdTypes[i]);

					// Update the url to user mapping to be able to perform
					// reverse lookup for the upcoming image downloads
					mProfilePictureUrlToProfileIdMapping.put(
							profileImageUrls[i],
							profileId);
				}

				// Request profile pictures downloads
				mProfilePicturesTask.addImages(profileImageUrls);
			}
		}
		catch (Exception ex)
		{
			LOGGER.info("requestProfilePictures() exception : " + ex.getMessage());
		}
	}

	// Creates social users from a Json array
	private SocialUser[] createSocialUsers(JSONArray data)
	{
		int dataLength = data.length();
		// An entry that fails to parse stays null in the returned array.
		SocialUser[] users = new SocialUser[dataLength];

		for (int i = 0; i < dataLength; i++)
		{
			try
			{
				users[i] = createSocialUser(data.getJSONObject(i));

			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}

		return users;
	}

	// Creates a social user from a Json Object
	private SocialUser createSocialUser(JSONObject userObject)
	{
		SocialUser socialUser;

		try
		{
			LOGGER.info(userObject.toString());

			// Read the id
			String id = userObject.has("id") ? userObject.getString("id")
					: UNKNOWN_USER_ID;

			// Read the name
			String name = userObject.has("name") ? userObject.getString("name")
					: "name-unknown";

			// Read the picture
			String pictureUrl = userObject.has("picture") ? userObject.getJSONObject("picture")
					.getJSONObject("data")
					.getString("url") : "";

			// Create the social user
			socialUser = new SocialUser(
					id,
					name,
					pictureUrl,
					SOCIAL_NETWORK,
					"");
		}
		catch (JSONException ex)
		{
			// Handle parsing exception
			LOGGER.info("CreateSocialUser JSON parse error - " + ex.getMessage());

			// Create a default unknown social user
			socialUser = new SocialUser(
					UNKNOWN_USER_ID,
					"name-unknown",
					"",
					"none",
					"");
		}

		return socialUser;
	}

	/**
	 * Requests always run on the thread of the handler created in create(), whatever thread calls
	 * this.
	 */
	private void executeRequestAsynchronously(final GraphRequest request)
	{
		// Let's make sure we submit the request with in the UI Thread context
		mUIHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				// Execute request
				request.executeAsync();
			}
		});
	}

	/**
	 * Implemented in native code. These are the results delivered back to the native side.
	 */
	public native void onSessionRequestUserSuccess(SocialUser user);

	public native void onSessionRequestUserFailure(String error);

	public native void onSessionRequestFriendsSuccess(SocialUser[] friends);

	public native void onSessionRequestFriendsFailure(String error);

	public native boolean onSessionRequestProfilePictureSuccess(
			String id,
			String idType,
			String url,
			int width,
			int height,
			byte[] pictureBuffer);

	public native boolean onSessionRequestProfilePictureFailure(
			String id,
			String idType,
			String error);

	public native void onLoginSuccess();

	public native void onLoginError(String error);

	public boolean hasPublishPermissions()
	{
		// Validate we have an access token
		AccessToken at = AccessToken.getCurrentAccessToken();
		// A missing token or permission set counts as having no publish permission.
		if ((at == null) || (at.getPermissions() == null))
		{
			// Nothing to do here
			return false;
		}

		// Check the list of declared permissions for publishing and make
		// sure it got the permission
		return at.getPermissions().contains("publish_actions");
	}

	public void requestPublishPermissions()
	{
		LoginManager.getInstance().logInWithPublishPermissions(
				mActivity,
				Arrays.asList("publish_actions"));
	}

	public native void onRequestPublishPermissionsSuccess();

	public native void onRequestPublishPermissionsFailure(String error);

	public void postMessage(
			String targetId,
			String message)
	{
		if (isLoggedIn())
		{
			// Create the bundle
			Bundle parameters = new Bundle();
			parameters.putString("message", message);

			// Create the publish action
			String graphAction = "/" + targetId + "/feed";
			GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(),
					graphAction,
					parameters,
					HttpMethod.POST,
					new GraphRequest.Callback()
					{
						public void onCompleted(GraphResponse response)
						{
							// The result of the request is ignored
						}
					});

			executeRequestAsynchronously(request);
		}
	}

	public void postFeed(SocialFeed socialFeed)
	{
		if (isLoggedIn())
		{
			// Build the link content
			ShareLinkContent linkContent = new ShareLinkContent.Builder()
					.setContentUrl(Uri.parse(socialFeed.mUrl))
					.setContentDescription(socialFeed.mDescription)
					.setContentTitle(socialFeed.mName)
					.setImageUrl(Uri.parse(socialFeed.mPictureUrl)).build();

			// Dispatch the dialog
			ShareDialog.show(
					mActivity,
					linkContent);
		}
	}

	public void postRequest(SocialRequest socialRequest)
	{
		if (isLoggedIn())
		{

		}
	}

	@Override
	public boolean onActivityResult(
			int requestCode,
			int resultCode,
			Intent intent)
	{
		// Pass on the information to the Facebook callback manger
		mCallbackManager.onActivityResult(
				requestCode,
				resultCode,
				intent);

		// Always returns false after forwarding the result to the callback manager.
		return false;
	}

	@Override
	public void onActivityStart()
	{
	}

	@Override
	public void onActivityResume()
	{
	}

	@Override
	public void onActivityPause()
	{
	}

	@Override
	public void onActivityStop()
	{
	}

	@Override
	public void onActivityDestroy()
	{
	}

	@Override
	public void onActivitySaveInstanceState(Bundle outState)
	{
	}

	@Override
	public boolean onActivityBackPressed()
	{
		return false;
	}

	@Override
	public void onDownloadImageSuccess(String requestId, int imageWidth, int imageHeight, byte[] imageBuffer)
	{
		synchronized (this)
		{
			// A null map means no pictures were requested or logout cleared them. Results that
			// arrive late are dropped.
			if (mProfilePictureUrlToProfileIdMapping != null)
			{
				// requestId is the image URL that was used as the key in requestProfilePictures.
				ProfileId profileId = mProfilePictureUrlToProfileIdMapping.get(requestId);
				if (profileId != null)
				{
					onSessionRequestProfilePictureSuccess(
							profileId.mId,
							profileId.mIdType,
							requestId,
							imageWidth,
							imageHeight,
							imageBuffer);
				}
			}
		}
	}

	@Override
	public void onDownloadImageFailure(String requestId, String error)
	{
		synchronized (this)
		{
			if (mProfilePictureUrlToProfileIdMapping != null)
			{
				ProfileId profileId = mProfilePictureUrlToProfileIdMapping.get(requestId);
				if (profileId != null)
				{
					onSessionRequestProfilePictureFailure(
							profileId.mId,
							profileId.mIdType,
							error);
				}
			}
		}
	}

	@SuppressWarnings("unused")
	private String getUserIdFromPictureUrl(String pictureUrl)
	{
		// Find the last separator
		int lastSeparator = pictureUrl.lastIndexOf('/');
		// For example, "a/b/x_123_y.jpg" becomes "x_123_y.jpg", splits into three tokens and
		// yields "123". With fewer than three tokens the unknown ID is returned.
		pictureUrl = pictureUrl.substring(lastSeparator + 1);

		// Fetch the user id from the file name
		String[] urlTokens = pictureUrl.split("_");

		if (urlTokens.length > 2)
		{
			return urlTokens[1];
		}
		else
		{
			return UNKNOWN_USER_ID;
		}
	}

	private void cleanupProfilePicturesDownload()
	{
		synchronized (this)
		{
			// Shutdown the download image task
			if (mProfilePicturesTask != null)
			{
				RuImageDownloader.stopTask(mProfilePicturesTask);
			}

			// Both are reset, so the next requestProfilePictures call starts a new task and an
			// empty map.
			mProfilePicturesTask = null;
			mProfilePictureUrlToProfileIdMapping = null;
		}
	}

	// Private Data
	private static SocialService instance = null;

	private static final String PROFILE_PIC_URL_SIZE_SUBSTRING = "?sz=";
	/**
	 * Network name stored on every user parsed from a Facebook response.
	 */
	private static String SOCIAL_NETWORK = "Facebook";
	private static String SOCIAL_NETWORK_GOOGLE = "Google";
	private static final String LOGGER_PREFIX = "RuApp_";
	private static final String UNKNOWN_USER_ID = "id-unknown";
	private static final Logger LOGGER = Logger.getLogger(LOGGER_PREFIX + SocialService.class.getName());

	private Activity mActivity;
	private CallbackManager mCallbackManager;
	private Handler mUIHandler;

	// Profile pictures handling
	private Map<String, ProfileId> mProfilePictureUrlToProfileIdMapping;
	private RuImageDownloader.RuDownloadImagesTask mProfilePicturesTask;
}
