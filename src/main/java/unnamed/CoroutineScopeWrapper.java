/*
 * Wraps an ExecutionContext so it can serve as a ScopeProvider. toString renders as
 * "CoroutineScope(coroutineContext=" plus the context's own text plus ")".
 */
package unnamed;

public final class CoroutineScopeWrapper implements ScopeProvider {
    public final ExecutionContext context;

    public CoroutineScopeWrapper(ExecutionContext context) {
        this.context = context;
    }

    @Override
    public final ExecutionContext getCoroutineContext() {
        return this.context;
    }

    @Override
    public final String toString() {
        return "CoroutineScope(coroutineContext=" + getCoroutineContext() + ')';
    }
}
