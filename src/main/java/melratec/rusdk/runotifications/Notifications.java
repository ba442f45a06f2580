package melratec.rusdk.runotifications;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import java.util.logging.Logger;

/**
 * Static helpers that post and cancel local notifications for an activity. Each posted
 * notification gets its ID from a process-wide counter.
 */
public class Notifications
{
	// Library Data
	private static final String LOGGER_PREFIX = "RuApp_";
	private static final Logger LOGGER = Logger.getLogger(LOGGER_PREFIX + Notifications.class.getName());

	// Static utility class
	Notifications()
	{
	}

	public static int triggerNotification(Activity activity, String title, String text, String largeIconName,
			String smallIconName)
	{
		// Create and configure the intent
		// Note: on Android, a brand new intent is created, which will try to open up the splash screen
		// configure the intent, so that it restores an already running activity, so we can preserve
		// our game state
		Intent newIntent = new Intent(activity.getApplicationContext(), activity.getClass());
		// SINGLE_TOP reuses the activity if it is already on top instead of starting a new
		// instance. CLEAR_TOP removes any activities stacked above it.
		newIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// Get the icon IDs for the notification
		Resources resources = activity.getResources();

		// getIdentifier returns 0 when no drawable has this name, so a misspelled icon name gives
		// resource ID 0.
		int smallIconID = resources.getIdentifier(smallIconName, "drawable", activity.getPackageName());
		Bitmap largeIcon = BitmapFactory.decodeResource(resources, resources.getIdentifier(largeIconName, "drawable",
				activity.getPackageName()));

		// Create the notification intent
		PendingIntent contentIntent = PendingIntent.getActivity(activity.getApplicationContext(), 0, newIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		// Create the android notification
		Notification notification = new NotificationCompat.Builder(activity.getApplicationContext())
				.setSmallIcon(smallIconID).setLargeIcon(largeIcon).setContentTitle(title).setContentText(text)
				.setContentIntent(contentIntent).setAutoCancel(true).build();

		// Get the notification manager
		NotificationManager notificationManager = (NotificationManager) activity
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// Create an ID for the notification
		int notificationID = m_NumCreatedNotifications++;

		// Dispatch the notification
		notificationManager.notify(notificationID, notification);

		// Keep this value and pass it to cancelNotification to remove this notification.
		return notificationID;
	}

	public static void cancelNotification(Activity activity, int notificationID)
	{
		// Get the notification manager
		NotificationManager notificationManager = (NotificationManager) activity
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// Cancel the notification
		notificationManager.cancel(notificationID);
	}

	public static void cancelAllNotifications(Activity activity)
	{
		// Get the notification manager
		NotificationManager notificationManager = (NotificationManager) activity
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// Cancel all notifications
		notificationManager.cancelAll();
	}

	/**
	 * Starts at 0 in every process, so IDs from an earlier run can be reused by new notifications.
	 */
	private static int m_NumCreatedNotifications = 0;
}
