/*
 * Drives the game activity through a full host lifecycle, from create to destroy, with a back
 * press while it is resumed. After each step it prints whether the activity is finishing and what
 * NativeGame.CALLS holds, so the console shows which step sent what to the native game.
 */
import melratec.app.game.rushrally2.RushRally2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.NativeGame;

/**
 * Starts the game as its host would: Robolectric stands in for Android, the stubs/ stand-ins for
 * the native game and the SDKs. Run it with: mvn test -Dtest=StartGame
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

    /**
     * Runs one step and prints the state right after it, so each printed line reflects only the
     * steps run so far.
     */
    private static void step(String name, Runnable step, RushRally2Activity game) {
        step.run();
        System.out.println("== " + name + ": finishing " + game.isFinishing() + ", native game received " + NativeGame.CALLS);
    }

    @Test
    public void start() {
        ActivityController<RushRally2Activity> host = Robolectric.buildActivity(RushRally2Activity.class);
        RushRally2Activity game = host.get();
        step("create", host::create, game);
        step("start", host::start, game);
        step("resume", host::resume, game);
        step("back press", game::onBackPressed, game);
        step("pause", host::pause, game);
        step("stop", host::stop, game);
        step("destroy", host::destroy, game);
    }
}
