/*
 * Checks the device helpers in RuCoreHelpers by changing the simulated UI mode, maker and
 * installer.
 */
package melratec.rusdk.rucore;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class RuCoreHelpersTest {
    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void androidTvIsTheTelevisionUiMode() {
        assertFalse(RuCoreHelpers.GetIsAndroidTV(context));
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        // Switching the UI mode to television turns the answer to true.
        shadowOf(uiModeManager).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        assertTrue(RuCoreHelpers.GetIsAndroidTV(context));
    }

    @Test
    public void amazonByMakerInAnyCaseOrByInstaller() {
        ShadowBuild.setManufacturer("Google");
        assertFalse(RuCoreHelpers.GetIsAmazonModel(context));
        // A null context is accepted and counts as not Amazon when the maker doesn't match.
        assertFalse(RuCoreHelpers.GetIsAmazonModel(null));

        // The installer package recorded for this app is enough on its own, even though the maker
        // is still Google.
        context.getPackageManager().setInstallerPackageName(context.getPackageName(), "com.android.venezia");
        assertTrue(RuCoreHelpers.GetIsAmazonModel(context));

        ShadowBuild.setManufacturer("AMAZON");
        // An upper-case maker still matches, and the maker check needs no context.
        assertTrue(RuCoreHelpers.GetIsAmazonModel(null));
    }
}
