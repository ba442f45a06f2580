/*
 * Callbacks that RacingGameActivity forwards in registration order; a true from the back-press or
 * result method stops the forwarding, so later listeners miss that event.
 */
package melratec.rusdk.rucore;

import android.content.Intent;
import android.os.Bundle;

/**
 * Receives the lifecycle events of the game activity. The two boolean methods return true when
 * the listener consumed the event.
 */
public interface RuActivityListener {

	void onActivityStart();

	void onActivityResume();

	void onActivityPause();

	void onActivityStop();

	void onActivityDestroy();

	void onActivitySaveInstanceState(Bundle outState);

	boolean onActivityBackPressed();

	boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
