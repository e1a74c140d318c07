/*
 * Wraps a CoroutineContext so it can serve as a CoroutineScope. toString renders as
 * "CoroutineScope(coroutineContext=" plus the context's own text plus ")".
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;

public final class CoroutineScopeWrapper implements CoroutineScope {
    public final CoroutineContext context;

    public CoroutineScopeWrapper(CoroutineContext context) {
        this.context = context;
    }

    @Override
    public final CoroutineContext getCoroutineContext() {
        return this.context;
    }

    @Override
    public final String toString() {
        return "CoroutineScope(coroutineContext=" + getCoroutineContext() + ')';
    }
}
