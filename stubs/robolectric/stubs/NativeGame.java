// Stand-in for libRushRally2.so, the native engine and game, which can't load on the JVM and is not
// rebuilt. The shadows beside this file receive the calls of the Java classes' native methods;
// each call is logged and recorded here, in order, for the tests and the example to read.
package stubs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

public final class NativeGame {
    private static final Logger LOGGER = Logger.getLogger("RuApp_NativeGame");

    /** One call of a native method: its name and arguments. */
    public static final class Call {
        public final String name;
        public final Object[] args;

        Call(String name, Object[] args) {
            this.name = name;
            this.args = args;
        }

        @Override
        public String toString() {
            return name + Arrays.deepToString(args);
        }
    }

    public static final List<Call> CALLS = Collections.synchronizedList(new ArrayList<Call>());

    static void record(String name, Object... args) {
        Call call = new Call(name, args);
        LOGGER.info("native " + call);
        CALLS.add(call);
    }
}
