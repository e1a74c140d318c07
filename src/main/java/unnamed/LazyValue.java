/*
 * A value computed once, on the first getValue, by the initializer it was given; later calls, from
 * any thread, return that same value.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class LazyValue {
    private Callable<?> initializer;
    private Object value;

    public LazyValue(Callable<?> initializer) {
        this.initializer = initializer;
    }

    public final synchronized Object getValue() {
        if (initializer != null) {
            try {
                value = initializer.call();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            initializer = null;
        }
        return value;
    }
}
