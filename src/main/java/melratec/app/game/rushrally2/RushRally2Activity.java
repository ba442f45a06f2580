/*
 * Game activity that runs the base racing activity's setup, then creates a Chartboost wrapper and
 * adds it to the inherited listener list. Its static block loads the native RushRally2 library
 * when the class is initialized.
 */
package melratec.app.game.rushrally2;

import android.os.Bundle;

import melratec.app.game.ruracinggame.RacingGameActivity;
import melratec.rusdk.ruchartboost.RuChartBoost;

import java.util.logging.Logger;

public class RushRally2Activity extends RacingGameActivity {
    private static final Logger LOGGER =
            Logger.getLogger("RuApp_RushRally2Activity");

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // Chartboost credentials
		String appID = "YOUR_CHARTBOOST_APP_ID";
		String appSignature = "YOUR_CHARTBOOST_APP_SIGNATURE";

		RuChartBoost chartboost = new RuChartBoost(this, appID, appSignature);
		m_activityListeners.add(chartboost);
	}
    static {
        try {
            System.loadLibrary("RushRally2");
        } catch (UnsatisfiedLinkError e){
            // If loading by library name fails, a second attempt passes the bare file name to
            // System.load. A failure there is only logged, so class initialization still
            // completes.
            try {
                LOGGER.info("UnsatisfiedLinkError System.loadLibrary(RushRally2), trying : System.load(libRushRally2.so)");
                System.load("libRushRally2.so");
            } catch (UnsatisfiedLinkError e2) {
                LOGGER.info("UnsatisfiedLinkError System.load(libRushRally2.so): " + e2.getMessage());
            }
        }
    }

}
