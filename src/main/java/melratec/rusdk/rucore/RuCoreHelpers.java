/*
 * Answers two device questions through static helpers: whether the current UI mode is television,
 * and whether the device matches one particular vendor. The vendor check looks first at the build
 * manufacturer string and then at which package installed this app.
 */
package melratec.rusdk.rucore;

import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;

public class RuCoreHelpers {

    /**
     * Returns true only when the UI mode service exists and reports the television mode type, so a
     * null service gives false.
     */
    public static boolean GetIsAndroidTV(Context a_Context) {
        UiModeManager uiModeManager = (UiModeManager) a_Context.getSystemService(Context.UI_MODE_SERVICE);

        if (uiModeManager != null) {
            if (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
                return true;
            }
        }

        return false;
    }

    public static boolean GetIsAmazonModel(Context a_Context) {
        boolean modelIsFromAmazon = false;
        String manufacturer = Build.MANUFACTURER;
        // The manufacturer is lowercased so that any capitalisation of the fixed value matches,
        // and a match skips the installer lookup entirely.
        if (manufacturer.toLowerCase().equals("amazon"))
        {
            modelIsFromAmazon = true;
        }
        else if (a_Context != null)
        {
            // the manufacturer may not report itself as "Amazon", so check the package installer as well
            try {
                PackageManager packageManager = a_Context.getPackageManager();
                // A null installer name, or any exception thrown in this block, leaves the result
                // false.
                String packageInstallerName = packageManager.getInstallerPackageName(a_Context.getPackageName());
                if (packageInstallerName != null)
                {
                    Log.d("RuCoreHelpers", "GetIsAmazonModel.packageInstallerName() = " + packageInstallerName);
                    if (packageInstallerName.equals("com.android.venezia")) {
                        modelIsFromAmazon = true;
                    }
                }
            }
            catch (Exception e) {}

        }
        return modelIsFromAmazon;
    }

};
