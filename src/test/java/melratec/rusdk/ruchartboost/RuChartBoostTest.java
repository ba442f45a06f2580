/*
 * Drives RuChartBoost's banner and video calls on a launched game activity. It checks what gets
 * shown, what reaches the native side and how a shown banner takes the next back press. Each test
 * clears the recorded native calls after launch, so only its own calls count.
 */
package melratec.rusdk.ruchartboost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Libraries.CBLogging;

import melratec.app.game.rushrally2.RushRally2Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.NativeCalls;

@RunWith(RobolectricTestRunner.class)
public class RuChartBoostTest {
    private RushRally2Activity activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(RushRally2Activity.class).setup().get();
        NativeCalls.clear();
    }

    @Test
    public void preloadedBannerShowsUntilABackPress() {
        RuChartBoost.PreloadBanner(activity);
        assertTrue(RuChartBoost.GetHasBanner(activity));

        RuChartBoost.ShowBanner(activity);
        // Showing completes only once the main looper runs its pending work, and after that the
        // preloaded banner is used up.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(RuChartBoost.GetHasBanner(activity));

        // The first press closes the shown banner instead of the activity; the second press
        // finishes the activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void completedVideoReachesNativeCode() {
        RuChartBoost.PreloadVideo(activity);
        assertTrue(RuChartBoost.GetHasVideo(activity));

        RuChartBoost.ShowVideo(activity);
        NativeCalls.await("onCompletedVideo");
        assertFalse(RuChartBoost.GetHasVideo(activity));
    }

    @Test
    public void showingBeforePreloadingShowsNothing() {
        RuChartBoost.ShowVideo(activity);
        RuChartBoost.ShowBanner(activity);
        shadowOf(Looper.getMainLooper()).idle();

        // With nothing preloaded, no native call arrives and the back press reaches the activity.
        assertTrue(NativeCalls.names().isEmpty());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void debugLogSetsTheSdkLevel() {
        assertEquals(CBLogging.Level.ALL, Chartboost.getLoggingLevel());
        // After launch the level is ALL; passing false turns SDK logging fully off.
        new RuChartBoost(activity, "app", "signature").EnableDebugLog(false);
        assertEquals(CBLogging.Level.NONE, Chartboost.getLoggingLevel());
    }
}
