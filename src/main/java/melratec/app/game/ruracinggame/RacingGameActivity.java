/*
 * Fans each Android lifecycle callback of the game activity out to the listeners in
 * m_activityListeners, in list order. For start through destroy and for state saving, the
 * platform's own handling runs first, so listeners see an activity whose base callback has already
 * completed. Back presses and activity results go the other way: listeners are asked first, and
 * the first one that returns true ends the dispatch, so neither the base handling nor any later
 * listener sees that event.
 */
package melratec.app.game.ruracinggame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import melratec.rusdk.rucore.RuActivityListener;
import melratec.rusdk.rusocial.SocialService;

import java.util.ArrayList;

/**
 * Base activity of the racing games. It hands every lifecycle event to the registered activity
 * listeners; the social service is registered here, the game adds its own listeners in onCreate.
 */
public class RacingGameActivity extends Activity {

	/**
	 * Dispatch iterates this list directly, so a listener must not add or remove entries while a
	 * callback is running, or the loop throws ConcurrentModificationException.
	 */
	protected ArrayList<RuActivityListener> m_activityListeners = new ArrayList<RuActivityListener>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The social service is one shared instance; each onCreate binds it to this activity again
		// and adds it to this activity's own list.
		SocialService socialService = SocialService.getInstance();
		socialService.create(this, this);
		m_activityListeners.add(socialService);
	}

	@Override
	protected void onStart() {
		super.onStart();
		for (RuActivityListener listener : m_activityListeners) {
			listener.onActivityStart();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		for (RuActivityListener listener : m_activityListeners) {
			listener.onActivityResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		for (RuActivityListener listener : m_activityListeners) {
			listener.onActivityPause();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		for (RuActivityListener listener : m_activityListeners) {
			listener.onActivityStop();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		for (RuActivityListener listener : m_activityListeners) {
			listener.onActivityDestroy();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		for (RuActivityListener listener : m_activityListeners) {
			listener.onActivitySaveInstanceState(outState);
		}
	}

	@Override
	public void onBackPressed() {
		// A listener that handled the back press (an ad on screen) keeps the activity from
		// handling it as well.
		for (RuActivityListener listener : m_activityListeners) {
			if (listener.onActivityBackPressed()) {
				return;
			}
		}
		// Reached only when no listener returned true; with an empty list every press gets here.
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		for (RuActivityListener listener : m_activityListeners) {
			if (listener.onActivityResult(requestCode, resultCode, data)) {
				return;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
