/*
 * The context that a ScopeProvider's work runs in.
 */
package unnamed;

public interface ExecutionContext {
}
