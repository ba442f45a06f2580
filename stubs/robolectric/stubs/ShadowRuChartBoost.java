// Part of the stand-in for the native game (see NativeGame): receives RuChartBoost's native method.
package stubs;

import melratec.rusdk.ruchartboost.RuChartBoost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(RuChartBoost.class)
public class ShadowRuChartBoost {
    @Implementation
    protected static void onCompletedVideo() {
        NativeGame.record("onCompletedVideo");
    }
}
