/*
 * Checks how RacingGameActivity forwards events: which listeners a launched RushRally2Activity
 * holds, that every lifecycle step reaches an added listener in order, and that a listener
 * returning true stops a back press or an activity result from going further. Listeners are added
 * straight to the protected list, which the test can reach because it shares the package.
 */
package melratec.app.game.ruracinggame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import melratec.app.game.rushrally2.RushRally2Activity;
import melratec.rusdk.ruchartboost.RuChartBoost;
import melratec.rusdk.rucore.RuActivityListener;
import melratec.rusdk.rusocial.SocialService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RacingGameActivityTest {

    /** Records the events it receives and answers the two boolean ones with consume. */
    static class RecordingListener implements RuActivityListener {
        final List<String> events = new ArrayList<String>();
        boolean consume;

        public void onActivityStart() { events.add("start"); }
        public void onActivityResume() { events.add("resume"); }
        public void onActivityPause() { events.add("pause"); }
        public void onActivityStop() { events.add("stop"); }
        public void onActivityDestroy() { events.add("destroy"); }
        public void onActivitySaveInstanceState(Bundle outState) { events.add("save"); }
        public boolean onActivityBackPressed() { events.add("back"); return consume; }
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) { events.add("result " + requestCode); return consume; }
    }

    @Test
    public void launchRegistersSocialServiceAndChartboost() {
        RushRally2Activity activity = Robolectric.buildActivity(RushRally2Activity.class).setup().get();

        // setup() runs the whole launch, which leaves the social service first and the game's own
        // Chartboost listener second.
        assertEquals(2, activity.m_activityListeners.size());
        // Compared with == because the service is one shared instance, not an equal copy.
        assertTrue(activity.m_activityListeners.get(0) == SocialService.getInstance());
        assertTrue(activity.m_activityListeners.get(1) instanceof RuChartBoost);
    }

    @Test
    public void lifecycleReachesEveryListener() {
        // Only create() runs before the listener is added, so the listener sees every later step
        // and nothing from creation.
        ActivityController<RushRally2Activity> controller = Robolectric.buildActivity(RushRally2Activity.class).create();
        RecordingListener listener = new RecordingListener();
        controller.get().m_activityListeners.add(listener);

        // The events must come back in this chain's order, with save after pause, which shows that
        // each callback is forwarded exactly once.
        controller.start().resume().pause().saveInstanceState(new Bundle()).stop().destroy();

        assertEquals(List.of("start", "resume", "pause", "save", "stop", "destroy"), listener.events);
    }

    @Test
    public void backPressConsumedByAListenerKeepsTheActivity() {
        RushRally2Activity activity = Robolectric.buildActivity(RushRally2Activity.class).setup().get();
        RecordingListener listener = new RecordingListener();
        activity.m_activityListeners.add(listener);

        listener.consume = true;
        // The built-in listeners pass this press on, so it reaches the recording listener, which
        // consumes it and keeps the activity open.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        listener.consume = false;
        // This time no listener consumes the press, so the base handling runs and the activity
        // starts finishing.
        activity.onBackPressed();
        assertEquals(List.of("back", "back"), listener.events);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void activityResultStopsAtTheListenerThatTakesIt() {
        RushRally2Activity activity = Robolectric.buildActivity(RushRally2Activity.class).setup().get();
        RecordingListener first = new RecordingListener();
        RecordingListener second = new RecordingListener();
        activity.m_activityListeners.add(first);
        activity.m_activityListeners.add(second);

        first.consume = true;
        // The first listener takes request code 7, so the second listener is never called.
        activity.onActivityResult(7, 0, null);

        assertEquals(List.of("result 7"), first.events);
        assertTrue(second.events.isEmpty());
    }
}
