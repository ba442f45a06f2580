/*
 * Posts two notifications from a launched game activity and checks their ids, content, icons,
 * reopen intent and cancellation through the shadow notification manager.
 */
package melratec.rusdk.runotifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import melratec.app.game.rushrally2.RushRally2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    @Test
    public void notificationReopensTheActivityAndIsCancelled() {
        Activity activity = Robolectric.buildActivity(RushRally2Activity.class).setup().get();
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);

        int first = Notifications.triggerNotification(activity, "Race", "Your car is ready", "icon", "icon");
        int second = Notifications.triggerNotification(activity, "Race", "Again", "icon", "icon");
        // Each call returns a new id, so the second notification does not replace the first.
        assertNotEquals(first, second);

        Notification notification = shadowOf(manager).getNotification(first);
        assertEquals("Race", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your car is ready", notification.extras.getString(Notification.EXTRA_TEXT));
        // The auto-cancel bit must be set; other flags may be set as well.
        assertEquals(Notification.FLAG_AUTO_CANCEL, notification.flags & Notification.FLAG_AUTO_CANCEL);
        // The small icon is found by its name among this package's drawable resources.
        assertEquals(activity.getResources().getIdentifier("icon", "drawable", activity.getPackageName()),
                notification.getSmallIcon().getResId());
        // A large icon must also be set.
        assertNotNull(notification.getLargeIcon());
        Intent reopen = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(RushRally2Activity.class.getName(), reopen.getComponent().getClassName());
        // Exactly these two flags: tapping brings the existing activity back rather than stacking
        // a new one on top of it.
        assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP, reopen.getFlags());

        Notifications.cancelNotification(activity, first);
        // Cancelling by id removes only the first notification and leaves the second.
        assertEquals(1, shadowOf(manager).size());
        Notifications.cancelAllNotifications(activity);
        // Cancelling all removes whatever is left.
        assertEquals(0, shadowOf(manager).size());
    }
}
