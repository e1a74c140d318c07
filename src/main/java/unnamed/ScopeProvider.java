/*
 * Something that offers an ExecutionContext to run in.
 */
package unnamed;

public interface ScopeProvider {
    ExecutionContext getCoroutineContext();
}
