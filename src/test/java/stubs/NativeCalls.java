package stubs;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** Reads what the native game's stand-in received, running the main looper while waiting. */
public final class NativeCalls {
    public static void clear() {
        NativeGame.CALLS.clear();
    }

    public static List<String> names() {
        List<String> names = new ArrayList<String>();
        synchronized (NativeGame.CALLS) {
            for (NativeGame.Call call : NativeGame.CALLS) {
                names.add(call.name);
            }
        }
        return names;
    }

    /** The arguments of the first call whose name starts with prefix, waiting up to 20 s for it. */
    public static Object[] await(String prefix) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (NativeGame.CALLS) {
                for (NativeGame.Call call : NativeGame.CALLS) {
                    if (call.name.startsWith(prefix)) {
                        NativeGame.CALLS.remove(call);
                        return call.args;
                    }
                }
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        fail("no native call " + prefix + " in " + names());
        return null;
    }
}
